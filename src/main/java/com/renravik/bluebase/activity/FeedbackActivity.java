/*
 * Collects a contact value and a feedback text and posts them with the user id, closing the screen
 * when the server answers success. The right header icon opens a speech dictation dialog, and the
 * recognized text is appended to the feedback field. Recognizer parameters come from the
 * com.iflytek.setting preferences. The recognizer is created in initView and released in
 * onDestroy, so initView must run before any click reaches the dictation branch.
 */
package com.renravik.bluebase.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.IatSettings;
import com.renravik.bluebase.utils.JsonParser;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lin_feedback)
	private LinearLayout lin;

	// 头部
	/** 头部标题 */
	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;
	/** 头部右侧按钮 */
	@ViewInject(R.id.img_right)
	private ImageView headRight;
	// 返回按钮
	@ViewInject(R.id.img_back)
	private LinearLayout imgBack;
	// 评论内容
	@ViewInject(R.id.et_feedback_content)
	private EditText etContent;
	// 联系方式
	@ViewInject(R.id.et_feedback_code)
	private EditText etCode;
	// 提交评论
	@ViewInject(R.id.tv_feedback_btncomment)
	private TextView tvsend;
	// 语音听写对象
	private SpeechRecognizer mIat;
	/**
	 * Preferences named com.iflytek.setting. IatSettings.setParam reads them into mIat, and the
	 * iat_show entry decides whether the dialog opens.
	 */
	private SharedPreferences mSharedPreferences;

	// 语音听写UI
	private RecognizerDialog iatDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.feedback);
		BlueApplication.getIntense().addActivity(this);
		initView();
		loding = "dialog";
	}

	private void initView() {
		ViewUtils.inject(this);
		headRight.setImageDrawable(getResources()
				.getDrawable(R.drawable.yuyin));
		headTitle.setText(R.string.feedback);

		headRight.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tvsend.setOnClickListener(this);
		etCode.setOnClickListener(this);
		// The recognizer and the dialog share IatSettings.mInitListener. mIat must exist before
		// img_right is tapped, because setParam writes into it, and before onDestroy, which
		// releases it.
		mIat = SpeechRecognizer.createRecognizer(FeedbackActivity.this,
				IatSettings.mInitListener);
		iatDialog = new RecognizerDialog(FeedbackActivity.this, IatSettings.mInitListener);
		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交评论
		case R.id.tv_feedback_btncomment:
			// Contact is checked before content, so when both are empty only the contact prompt
			// appears. Because of trim, input made only of spaces counts as empty.
			String code = etCode.getText().toString().trim();
			String content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showShortToast("请输入您的联系方式！");
				break;
			} else if (TextUtils.isEmpty(content)) {
				showShortToast("请输入您宝贵的意见！");
				break;
			}
			params = new RequestParams();
			params.addBodyParameter("userId", String.valueOf(BlueApplication.user.getUserId()));
			params.addBodyParameter("code", code);
			params.addBodyParameter("content", content);
			// loadView comes just before the post, and the handler's endView pairs with it when
			// the what 1 reply arrives.
			loadView();
			ClientHttp
					.getInstance()
					.postMonth(
							"http://203.0.113.10:8080/BlueBaseServer/feedBackController/save.do",
							params, handler, 1);
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.img_right:
			IatSettings.setParam(mSharedPreferences, mIat);
			boolean isShowDialog = mSharedPreferences.getBoolean(
					"iat_show", true);
			// iat_show defaults to true, so the dialog opens unless that preference was stored as
			// false. When it is false, the tap does nothing further.
			if (isShowDialog) {
				// 显示听写对话框
				iatDialog.setListener(recognizerDialogListener);
				iatDialog.show();
			}
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			message = msg.obj.toString();
			if (msg.what == 1) {
				endView();
				// Any reply other than success, such as a server error text, is shown as it is and
				// the screen stays open for another try.
				if (message.equals("success")) {
					showShortToast("意见提交成功！");
					finish();
				} else {
					showShortToast(message);
				}
			}
		};
	};
	
	// 听写监听器
		private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

			// 听写结果回调接口
			public void onResult(RecognizerResult results, boolean isLast) {
				// Results can arrive in several pieces. Appending keeps earlier pieces and
				// anything already typed; for example, typed "Hi " followed by a dictated "there"
				// gives "Hi there".
				String text = JsonParser.parseIatResult(results.getResultString());
					etContent.append(text);
			}

			// 识别回调错误
			public void onError(SpeechError error) {
			}

		};
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			 // 退出时释放连接
	        mIat.cancel();
	        mIat.destroy();
		}
}
