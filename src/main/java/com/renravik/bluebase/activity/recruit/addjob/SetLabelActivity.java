/*
 * Lets the user choose skill labels for one job category and returns the choice, joined by
 * underscores, to the screen that opened it. initView reads a Jobsort and any earlier selection
 * from the intent extras. It splits the category's comma-separated skills into the list that backs
 * the grid, then marks the earlier picks in the adapter's map. The add dialog and the confirm
 * button share that list and map: new labels go into both, and the map decides what is returned.
 */
package com.renravik.bluebase.activity.recruit.addjob;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.adapter.business.LableChildAdapter;
import com.renravik.entity.Jobsort;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置技能标签
 */
public class SetLabelActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 确定按钮
	@ViewInject(R.id.tv_head_right)
	private TextView headRight;
	// 标题栏
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	// 添加按钮
	@ViewInject(R.id.tv_lable_addLabel)
	private ImageView tv_addLabel;

	@ViewInject(R.id.gv_lable_businessChild)
	private GridView gridView;

	/**
	 * Assigned to the newest instance in onCreate, so other code can reach the running screen
	 * through this static field.
	 */
	public static SetLabelActivity activity = null;

	// 添加标签对话框
	private Dialog alertDialog = null;

	// 存放标签的数据源
	private List<String> list = new ArrayList<String>();

	// 已选中的技能
	private String skill = null;

	// 适配器
	private LableChildAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this call because Android rejects window
		// features once content has been set.
		setContentView(R.layout.set_label);
		activity = this;
		BlueApplication.getIntense().addActivity(this);
		initView();
	}

	private void initView() {
		// Fills the @ViewInject fields, so it must run before any listener is attached to them.
		ViewUtils.inject(this);
		imgBack.setOnClickListener(this);
		headRight.setOnClickListener(this);
		tv_addLabel.setOnClickListener(this);
		headRight.setText(R.string.Determine);
		// bundle is a field inherited from BaseActivity.
		bundle = getIntent().getExtras();
		// 得到传来的行业数据
		if (bundle != null) {
			Jobsort jobSort = (Jobsort) bundle.getSerializable("jobSort");
			skill = bundle.getString("skill");
			if (jobSort != null) {
				// 设置adapter
				adapter = new LableChildAdapter(getApplicationContext(), list);
				headTitle.setText(jobSort.getName());
				if (jobSort.getSkill() != null) {
					// For example, a category skill string "Java,SQL" gives the list [Java, SQL].
					String[] labels = jobSort.getSkill().split(",");
					for (int i = 0; i < labels.length; i++) {
						list.add(labels[i]);
					}
					// 得到已选的技能。是否存在，存在就选中
					if (skill != null && skill.length() > 0) {
						// Earlier picks use underscores, for example "Java_Go": Java is only
						// marked, while Go is not in the list and is appended, giving [Java, SQL,
						// Go] with both marked; this whole step sits inside the getSkill null
						// check.
						String[] skills = skill.split("_");
						if (skills != null && skills.length > 0) {
							for (int j = 0; j < skills.length; j++) {
								// Key and value are the same label, so a label picked twice is
								// stored once.
								adapter.map.put(skills[j], skills[j]);
								int k = -1;
								// 判断技能是否存在
								for (int i = 0; i < list.size(); i++) {
									if (skills[j].equals(list.get(i)))
										k = i;
								}
								// 不存在添加到集合中
								if (k == -1)
									list.add(skills[j]);
							}
						}
					}
				}
				gridView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_head_right:
			if (adapter.map.size() > 0) {
				Intent intent = new Intent(this, SendJobActivity.class);
				StringBuffer sb = new StringBuffer();
				// Each selected label is followed by "_" and the last one is cut off, for example
				// {Java, Go} gives "Java_Go_" and then "Java_Go"; the order follows the map's
				// iteration.
				for (String key : adapter.map.keySet()) {
					sb.append(adapter.map.get(key) + "_");
				}
				intent.putExtra("LabelName",
						sb.toString().substring(0, sb.toString().length() - 1));

				// The caller matches on result code 3 and the "LabelName" extra.
				this.setResult(3, intent);
				finish();
			} else {
				showShortToast("请选择技能！");
			}

			break;
		case R.id.tv_lable_addLabel:
			// The dialog opens only while fewer than five labels are selected; a null adapter also
			// falls through to the limit toast.
			if (adapter != null && adapter.map.size() < 5) {
				View view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.add_skill, null);

				// show() returns the dialog, which is kept so both buttons can cancel it.
				alertDialog = new AlertDialog.Builder(this).setView(view)
						.show();
				// 关闭对话框按钮
				TextView tvCancel = (TextView) view
						.findViewById(R.id.tv_skill_cancel);
				TextView tvOk = (TextView) view.findViewById(R.id.tv_skill_ok);
				// 技能名称编辑框
				final EditText et = (EditText) view
						.findViewById(R.id.et_skill_Name);

				// 确定添加技能
				tvOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This local skill shadows the field holding the earlier selection.
						String skill = et.getText().toString().trim();
						if (TextUtils.isEmpty(skill)) // 判断是否为空
							showShortToast("请输入技能名称！");
						else if (skill.length() > 5) // 判断是否大于5个字符
							showShortToast("文字个数不能大于5！");
						else {
							// An entered label is always selected, and it is added to the grid
							// only when it is not already there.
							adapter.map.put(skill, skill);
							if (!list.contains(skill)) // 已有的标签只选中，不再添加
								list.add(skill);
							// Redraws the grid so the new label and its selected state appear.
							adapter.notifyDataSetChanged();
							alertDialog.cancel();
						}
					}
				});
				// 关闭对话框
				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
			} else {
				showShortToast("最多可选5个！");
			}
			break;
		}
	}
}
