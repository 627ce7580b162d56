// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields of an activity (and its superclasses) by findViewById.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** 控件注入 */
public class ViewUtils {

	public static void inject(Activity activity) {
		try {
			for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					ViewInject inject = f.getAnnotation(ViewInject.class);
					if (inject != null) {
						f.setAccessible(true);
						f.set(activity, activity.findViewById(inject.value()));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
