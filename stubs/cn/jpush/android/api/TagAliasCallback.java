// Stand-in for the JPush TagAliasCallback: outcome of setting the push alias.
package cn.jpush.android.api;

import java.util.Set;

/** 别名设置回调 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
