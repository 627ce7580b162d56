/*
 * Recruiter identity check. The user picks a front and a back ID photo, and each is kept as Base64
 * from showPhoto. Submit runs only when both are present, posts them, and on a reply other than
 * FAIL or ERROR stores it under "recruitUser" and closes. Request codes 1 and 2 tell the two photo
 * picks apart.
 */
package com.renravik.bluebase.activity.recruit.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;

/**
 * 招聘者身份认证
 */
public class CarIdActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back) private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title) private TextView headTitle;
	@ViewInject(R.id.tv_head_right) private TextView headRight;
	@ViewInject(R.id.iv_carId_Position) private ImageView iv_position;
	@ViewInject(R.id.iv_carId_Behind) private ImageView iv_behind;

	/**
	 * Both must be non-null before submit is allowed. A later pick for the same side replaces the
	 * earlier one.
	 */
	private String imgPositive, imgBehind;//正反面照片的Base64

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_id);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		ViewUtils.inject(this);
		headTitle.setText("身份认证");
		headRight.setText("提交");
		// The header's right text becomes the submit button and gets the tv_head_right case in
		// onClick.
		headRight.setVisibility(View.VISIBLE);
		headRight.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		iv_position.setOnClickListener(this);
		iv_behind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.iv_carId_Position:
			// Request code 1 marks the front photo, and 2 below marks the back.
			pickPhoto(1);
			break;
		case R.id.iv_carId_Behind:
			pickPhoto(2);
			break;
		case R.id.tv_head_right:
			// Stops here with a toast until both sides are chosen. No request is sent.
			if (imgPositive == null || imgBehind == null) {
				showShortToast("请选择身份证正面和反面照片！");
				break;
			}
			params = new RequestParams();
			params.addBodyParameter("imgPositive", imgPositive);
			params.addBodyParameter("imgBehind", imgBehind);
			// The loading view is closed by endView in the handler.
			loadView();
			ClientHttp.getInstance().postMonth(
					"http://203.0.113.10:8080/BlueBaseServer/personalController/saveProve.do",
					params, handler, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick that returns data counts. A cancel keeps the photos chosen
		// earlier.
		if (resultCode == RESULT_OK && data != null) {
			// Any request code other than 1 is treated as the back photo.
			String base64 = showPhoto(data, requestCode == 1 ? iv_position : iv_behind);
			if (base64 != null) {
				if (requestCode == 1)
					imgPositive = base64;
				else
					imgBehind = base64;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			// A reply equal to Contest.FAIL or Contest.ERROR keeps the screen open. Any other
			// reply counts as success.
			if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
				showShortToast("提交失败！");
				return;
			}
			// Uses the same "recruitUser" key that the recruiter profile screen writes, so it
			// replaces that cached value.
			Shared.writeString(getApplicationContext(), "recruitUser", message);
			showShortToast("提交成功！");
			finish();
		}
	};
}
