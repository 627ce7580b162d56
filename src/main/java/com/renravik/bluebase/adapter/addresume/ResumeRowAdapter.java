/*
 * Provides a list adapter base for resume experience rows: a subclass supplies four display
 * strings per item, and getView writes them into a reused position_item row. In "update" mode each
 * row shows an edit area. Tapping it starts the subclass's editor activity from the static
 * AddResumeActivity.activity, passing the resume id, the resume's job user id and the item itself.
 * The result is therefore delivered to that resume page under the subclass's request code. Any
 * other mode hides the edit area.
 */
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
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;

import java.io.Serializable;
import java.util.List;

/** 简历经历行（position_item）适配器的共用部分：mode为update时行内可编辑，结果返回简历页面；show时仅显示 */
public abstract class ResumeRowAdapter<T extends Serializable> extends BaseAdapter {
	private List<T> list = null;
	private String mode = null;
	private LayoutInflater inflater = null;
	/**
	 * The activity class opened to edit a row; key is the extra name the item is sent under, and
	 * requestCode tags the returned result.
	 */
	private Class<?> editor;
	private String key;
	private int requestCode;

	protected ResumeRowAdapter(Context context, List<T> list, String mode, Class<?> editor, String key, int requestCode) {
		this.list = list;
		this.mode = mode;
		this.editor = editor;
		this.key = key;
		this.requestCode = requestCode;
		inflater = LayoutInflater.from(context);
	}

	/** 一行的单位、时间、名称、描述 */
	protected abstract String[] texts(T item);

	/**
	 * A null list counts as empty, so the list shows no rows instead of failing.
	 */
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
		// texts must return at least four entries, in the order unit, time, name, description.
		final T item = list.get(position);
		String[] texts = texts(item);
		holder.company.setText(texts[0]);
		holder.time.setText(texts[1]);
		holder.name.setText(texts[2]);
		holder.des.setText(texts[3]);
		if ("update".equals(mode)) {
			holder.update.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a reused row always edits the item it
			// currently shows.
			holder.update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddResumeActivity.activity, editor);
					intent.putExtra("resumeId", AddResumeActivity.activity.resume.getResumeId());
					// 简历页建适配器时求职者尚未读出，构造参数为0，故取简历的求职者
					intent.putExtra("jobUserId", String.valueOf(AddResumeActivity.activity.resume.getJobUser().getJobUserId()));
					intent.putExtra(key, item);
					// Started on the resume activity rather than the adapter's context, so that
					// activity receives onActivityResult.
					AddResumeActivity.activity.startActivityForResult(intent, requestCode);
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
