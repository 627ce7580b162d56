package com.renravik.bluebase.adapter.addresume;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.lookjob.resume.AddSchoolingActivity;
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.entity.Education;

import java.util.List;

/** 简历教育经历适配器（mode为update时可编辑，show时仅显示） */
public class EducationAdapter extends BaseAdapter {
	private Context context = null;
	private List<Education> list = null;
	private String mode = null;
	private LayoutInflater inflater = null;

	public EducationAdapter(Context context, List<Education> list, int jobUserId, String mode) {
		this.context = context;
		this.list = list;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.position_item, null);
			holder.company = (TextView) convertView.findViewById(R.id.tv_position_company);
			holder.update = (LinearLayout) convertView.findViewById(R.id.lin_position_update);
			holder.time = (TextView) convertView.findViewById(R.id.tv_position_time);
			holder.name = (TextView) convertView.findViewById(R.id.tv_position_name);
			holder.des = (TextView) convertView.findViewById(R.id.tv_position_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Education education = list.get(position);
		holder.company.setText(education.getSchool());
		holder.time.setText(education.getTime());
		holder.name.setText(education.getProfession());
		holder.des.setText(education.getDes());
		if ("update".equals(mode)) {
			holder.update.setVisibility(View.VISIBLE);
			// 编辑教育经历，结果返回简历页面
			holder.update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddResumeActivity.activity, AddSchoolingActivity.class);
					intent.putExtra("resumeId", AddResumeActivity.activity.resume.getResumeId());
					// 简历页建适配器时求职者尚未读出，构造参数为0，故取简历的求职者
					intent.putExtra("jobUserId", String.valueOf(AddResumeActivity.activity.resume.getJobUser().getJobUserId()));
					intent.putExtra("education", education);
					AddResumeActivity.activity.startActivityForResult(intent, 6);
				}
			});
		} else {
			holder.update.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView company;
		private LinearLayout update;
		private TextView time;
		private TextView name;
		private TextView des;
	}
}
