/*
 * Edits a job seeker's profile. It first shows cached values from Shared.getJobUser and the name
 * from BlueApplication.user. Photo, sex, birthday, email and address are changed through a photo
 * picker, a dialog, a date picker and sub-screens. Save posts every field, plus the photo only if
 * a new one was picked, then stores the server reply under "jobUser". When the isFirst extra is
 * present, a successful save also opens LookJobMainActivity before closing.
 */
package com.renravik.bluebase.activity.lookjob.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.JobUser;
import com.renravik.view.RoundImageView;
import com.renravik.view.datatime.SlideDateTimeListener;
import com.renravik.view.datatime.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 求职者个人资料
 */
public class UpdateJobUserActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_back) private LinearLayout imgBack;
	@ViewInject(R.id.tv_head_title) private TextView headTitle;
	@ViewInject(R.id.tv_head_right) private TextView headRight;
	@ViewInject(R.id.rel_jobuserinfo_pic) private RelativeLayout rel_pic;
	@ViewInject(R.id.riv_jobuserinfo_pic) private RoundImageView riv_pic;
	@ViewInject(R.id.tv_jobuserinfo_name) private TextView tv_name;
	@ViewInject(R.id.rel_jobuserinfo_sex) private RelativeLayout rel_sex;
	@ViewInject(R.id.tv_jobuserinfo_sex) private TextView tv_sex;
	@ViewInject(R.id.rel_jobuserinfo_birthday) private RelativeLayout rel_birthday;
	@ViewInject(R.id.tv_jobuserinfo_birthday) private TextView tv_birthday;
	@ViewInject(R.id.rel_jobuserinfo_email) private RelativeLayout rel_email;
	@ViewInject(R.id.tv_jobuserinfo_email) private TextView tv_email;
	@ViewInject(R.id.rel_jobuserinfo_address) private RelativeLayout rel_address;
	@ViewInject(R.id.tv_jobuserinfo_address) private TextView tv_address;
	@ViewInject(R.id.tv_jobuserinfo_keep) private TextView tv_keep;

	/**
	 * Used both to parse the shown birthday and to format the picked date, so the text always
	 * round-trips in yyyy-MM-dd form, for example "1990-05-01".
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Only checked for null, so any value present, even an empty string, counts as a first visit.
	 */
	private String isFirst;
	/**
	 * Stays null until a photo is picked, and then the save request includes it.
	 */
	private String userPic;//新选头像的Base64

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The root view is kept in parentView because it is passed to getDialog when the sex
		// picker opens.
		parentView = getLayoutInflater().inflate(R.layout.jobuser_info, null);
		setContentView(parentView);
		BlueApplication.getIntense().addActivity(this);
		loding = "dialog";
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		headTitle.setText("个人资料");
		headRight.setVisibility(View.GONE);
		imgBack.setOnClickListener(this);
		rel_pic.setOnClickListener(this);
		rel_sex.setOnClickListener(this);
		rel_birthday.setOnClickListener(this);
		rel_email.setOnClickListener(this);
		rel_address.setOnClickListener(this);
		tv_keep.setOnClickListener(this);
		isFirst = getIntent().getStringExtra("isFirst");
		// BlueApplication.user must already be set when this screen opens.
		tv_name.setText(BlueApplication.user.getUserName());
		JobUser jobUser = Shared.getJobUser(getApplicationContext());
		// With no cached profile, the fields keep their layout defaults.
		if (jobUser != null) {
			tv_sex.setText(jobUser.getUserSex());
			tv_birthday.setText(jobUser.getBirthDay());
			tv_email.setText(jobUser.getEmail());
			tv_address.setText(jobUser.getAddress());
			// The saved photo is loaded only when its URL is non-empty, so the default image stays
			// otherwise.
			if (!TextUtils.isEmpty(jobUser.getUserPic()))
				BlueApplication.imageLoader.displayImage(jobUser.getUserPic(),
						new ImageViewAware(riv_pic), BlueApplication.options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rel_jobuserinfo_pic://从相册选择头像
			// The picked photo comes back through onActivityResult in its RESULT_OK branch.
			pickPhoto(1);
			break;
		case R.id.rel_jobuserinfo_sex:
			getDialog(parentView, tv_sex, "Sex", handler, 2);
			break;
		case R.id.rel_jobuserinfo_birthday:
			// Starts from today. If the shown text does not parse, for example an empty field, the
			// exception is swallowed and the picker opens on the current date.
			Date date = new Date();
			try {
				date = formatter.parse(tv_birthday.getText().toString());
			} catch (Exception e) {
			}
			new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener)
					.setInitialDate(date).build().show();
			break;
		case R.id.rel_jobuserinfo_email:
			// onActivityResult matches on result code, not request code, so the sub-screens must
			// answer with 3 for email and 5 for address.
			basic("jobEmail", tv_email, 3);
			break;
		case R.id.rel_jobuserinfo_address:
			basic("address", tv_address, 5);
			break;
		case R.id.tv_jobuserinfo_keep:
			params = new RequestParams();
			// All four fields are sent trimmed, including empty ones.
			params.addBodyParameter("userSex", tv_sex.getText().toString().trim());
			params.addBodyParameter("birthDay", tv_birthday.getText().toString().trim());
			params.addBodyParameter("email", tv_email.getText().toString().trim());
			params.addBodyParameter("address", tv_address.getText().toString().trim());
			if (userPic != null)
				params.addBodyParameter("userPic", userPic);
			// The loading view stays up until the handler runs endView.
			loadView();
			ClientHttp.getInstance().postMonth(
					"http://203.0.113.10:8080/BlueBaseServer/personalController/saveJobUser.do",
					params, handler, 1);
			break;
		default:
			break;
		}
	}

	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// The picked date replaces the field text in the same format the parser expects.
			tv_birthday.setText(formatter.format(date));
		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, such as one from a cancelled pick, changes nothing.
		if (data != null) {
			switch (resultCode) {
			case RESULT_OK://头像
				// showPhoto returns the Base64 of the photo or null. On null, any earlier pick is
				// kept.
				String pic = showPhoto(data, riv_pic);
				if (pic != null)
					userPic = pic;
				break;
			case 3://邮箱
				tv_email.setText(data.getStringExtra("data"));
				break;
			case 5://住址
				tv_address.setText(data.getStringExtra("data"));
				break;
			default:
				break;
			}
		}
		// The base class still gets every result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endView();
			message = msg.obj.toString();
			if (msg.what == 1) {
				// The reply is treated as failure only when it equals Contest.FAIL or
				// Contest.ERROR. Any other text counts as the saved profile.
				if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
					showShortToast("保存失败！");
					return;
				}
				// The reply text replaces the cached profile under "jobUser".
				Shared.writeString(getApplicationContext(), "jobUser", message);
				showShortToast("保存成功！");
				// The next screen is started before this one finishes, so the user lands on the
				// job seeker main page after the first setup.
				if (isFirst != null)
					startActivity(LookJobMainActivity.class, null);
				finish();
			}
		}
	};
}
