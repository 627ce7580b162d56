/*
 * Presents an array of skill strings as list rows, one skillitem text per entry; a null array
 * yields no rows.
 */
package com.renravik.bluebase.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renravik.bluebase.R;

/** 技能标签适配器 */
public class SkillAdapter extends BaseAdapter {
	private Context context;
	private String[] skills;

	public SkillAdapter(Context context, String[] skills) {
		this.context = context;
		this.skills = skills;
	}

	@Override
	public int getCount() {
		return skills != null ? skills.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the skill string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the given row when there is one and only rewrites its text. The label is looked up on
	 * each call, since no holder is kept.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.skillitem, null);
		}
		((TextView) view.findViewById(R.id.tv_skill_item)).setText(skills[position]);
		return view;
	}
}
