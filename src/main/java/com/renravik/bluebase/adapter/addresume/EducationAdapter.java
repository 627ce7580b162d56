/*
 * Binds a resume's education entries to the shared experience row, putting school, time,
 * profession and description into the row's four text slots.
 */
package com.renravik.bluebase.adapter.addresume;

import android.content.Context;

import com.renravik.bluebase.activity.lookjob.resume.AddSchoolingActivity;
import com.renravik.entity.Education;

import java.util.List;

/** 简历教育经历适配器（mode为update时可编辑，show时仅显示） */
public class EducationAdapter extends ResumeRowAdapter<Education> {

	public EducationAdapter(Context context, List<Education> list, int jobUserId, String mode) {
		// Edits open AddSchoolingActivity with the entry under the extra "education", and the
		// result returns with request code 6.
		super(context, list, mode, AddSchoolingActivity.class, "education", 6);
	}

	@Override
	protected String[] texts(Education education) {
		return new String[] { education.getSchool(), education.getTime(), education.getProfession(), education.getDes() };
	}
}
