/*
 * Binds a resume's work entries to the shared experience row, putting company, time, position and
 * description into the row's four text slots.
 */
package com.renravik.bluebase.adapter.addresume;

import android.content.Context;

import com.renravik.bluebase.activity.lookjob.resume.AddJobaskActivity;
import com.renravik.entity.JobPosition;

import java.util.List;

/** 简历工作经历适配器（mode为update时可编辑，show时仅显示） */
public class JobPositionAdapter extends ResumeRowAdapter<JobPosition> {

	public JobPositionAdapter(Context context, List<JobPosition> list, int jobUserId, String mode) {
		// Edits open AddJobaskActivity with the entry under the extra "jobPosition", and the
		// result returns with request code 4.
		super(context, list, mode, AddJobaskActivity.class, "jobPosition", 4);
	}

	@Override
	protected String[] texts(JobPosition jobPosition) {
		return new String[] { jobPosition.getCompany(), jobPosition.getTime(), jobPosition.getPosition(), jobPosition.getDes() };
	}
}
