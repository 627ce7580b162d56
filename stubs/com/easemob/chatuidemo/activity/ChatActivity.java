// Stand-in for the Easemob demo's chat screen: a plain screen built in code naming the chat partner
// (extra "userName", phone "userId") and the job (extra "jobName"; "company" is also passed).
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 聊天 */
public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView title = new TextView(this);
		title.setTextSize(20);
		title.setText("与" + getIntent().getStringExtra("userName") + "聊天");
		TextView job = new TextView(this);
		job.setText(getIntent().getStringExtra("jobName"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 32);
		root.addView(title);
		root.addView(job);
		setContentView(root);
	}
}
