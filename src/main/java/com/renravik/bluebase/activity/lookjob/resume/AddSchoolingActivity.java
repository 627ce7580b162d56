/*
 * Lets the user add, edit or delete one education entry of a resume, and hands the outcome back to
 * the caller as an activity result. initView reads resumeId, jobUserId and an optional Education
 * from the extras and fills in the form. School and major come back from BasicActivity through
 * onActivityResult, and dates come from a SlideDateTimePicker whose listener keeps the start no
 * later than the end. save() and the delete button post to the server, and the handler turns the
 * reply into result 6 (the saved Education) or result 7 (the deleted id) before finishing. TIME,
 * date and education are shared by the click handler, the picker listener and the network handler.
 */
package com.renravik.bluebase.activity.lookjob.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.recruit.user.BasicActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.ConvertDateUtils;
import com.renravik.entity.Education;
import com.renravik.view.datatime.SlideDateTimeListener;
import com.renravik.view.datatime.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加教育
 */
public class AddSchoolingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_head_title)
    private TextView headTitle;
    @ViewInject(R.id.tv_head_right)
    private TextView headRight;
    @ViewInject(R.id.RL_addEDU_school)
    private RelativeLayout rladdeduschool;//选择学校
    @ViewInject(R.id.RL_addEDU_profession)
    private RelativeLayout rladdeduprofession;//专业
    @ViewInject(R.id.tv_addEDU_startTime)
    private TextView addedustartTime;//开始时间
    @ViewInject(R.id.tv_addEDU_endTime)
    private TextView addeduendTime;//结束时间
    @ViewInject(R.id.et_addEDU_des)
    private EditText addedudes;//描述
    @ViewInject(R.id.tv_addEDU_del)
    private TextView addedudel;//删除
    @ViewInject(R.id.tv_addEDU_save)
    private TextView addedusave;//保存
    @ViewInject(R.id.img_back)
    private LinearLayout imgBack;//返回
    @ViewInject(R.id.tv_addEDU_school)
    private TextView addeduschool;//学校名称
    @ViewInject(R.id.tv_addEDU_profession)
    private TextView addeduprofession;//专业名称

    /**
     * Reused for both the school and the major picker; putExtra replaces "type" and "data" on each
     * click, so the last click decides what BasicActivity receives.
     */
    private Intent intent = new Intent();
    private int resumeId;
    /**
     * Initial date for the picker, set from the tapped date field just before showTime().
     */
    private Date date = null;
    /**
     * Holds 3 while the start date is being picked and 4 for the end date; the listener treats any
     * value other than 3 as the end date.
     */
    private int TIME;//保存时间的类型
    /**
     * Non-null when an existing entry is being edited; replaced by the server's copy after a save,
     * and read for its id after a delete.
     */
    private Education education;

    private String jobUserId = null;
    /**
     * Receives the replies to the save request (what 1) and the delete request (what 2) posted in
     * this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Closes the loading view that loadView() opened before the request, whatever the
                // reply.
                endView();
                // A null obj throws here and lands in the catch, which shows the save-failed
                // toast.
                message = msg.obj.toString();
                switch (msg.what) {
                    case 1:
                        if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
                            showShortToast(message);
                        } else {
                            // Any other reply is parsed as the saved entry in JSON; a parse
                            // failure also ends in the catch.
                            education = BlueApplication.mapper.readValue(message, Education.class);
                            if (education != null) {
                                Intent intent = new Intent(AddSchoolingActivity.this, AddResumeActivity.class);
                                bundle = new Bundle();
                                bundle.putSerializable("education", education);
                                intent.putExtras(bundle);
                                // Result code 6 tells the caller that a saved Education is in the
                                // "education" extra.
                                setResult(6, intent);
                                finish();
                                showShortToast("保存成功！");
                            }
                        }
                        break;
                    case 2:
                        // A delete counts as done only on the literal reply "success". education
                        // is non-null here because the delete request is sent only when it is.
                        if (message.equals("success")) {
                            Intent intent = new Intent(AddSchoolingActivity.this, AddResumeActivity.class);
                            intent.putExtra("educationId", String.valueOf(education.getEducationId()));
                            // Result code 7 carries the deleted entry's id as a string in
                            // "educationId".
                            setResult(7, intent);
                            finish();
                            showShortToast("已删除！");
                        } else {
                            showShortToast(message);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("保存失败！");
            }
        }
    };
    /**
     * 选择时间参数
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                // Formatting to the day pattern and parsing back drops the time of day, so two
                // picks on the same day compare equal.
                date = mFormatter.parse(mFormatter.format(date));// 只比较日期，不比较时刻
                // For a start date with an end date already set, compareDate(end, picked) must be
                // 1 or 0, meaning the end is on or after the pick. For example, an end of
                // 2015年06月30日 and a pick of 2015年09月01日 give -1, so the toast shows and the start
                // field keeps its old value.
                if (TIME == 3) {//开始时间
                    if (!TextUtils.isEmpty(addeduendTime.getText().toString().trim())) {
                        int i = compareDate(mFormatter.parse(addeduendTime.getText().toString()), date);
                        if (i == 1 || i == 0) {
                            addedustartTime.setText(mFormatter.format(date));
                        } else {
                            showShortToast("开始日期不能大于结束日期");
                        }
                    } else {
                        addedustartTime.setText(mFormatter.format(date));
                    }
                } else {//结束时间
                    // An end date needs a start date first; compareDate(start, picked) of -1 or 0
                    // means the start is on or before the pick.
                    if (!TextUtils.isEmpty(addedustartTime.getText().toString())) {
                        int i = compareDate(mFormatter.parse(addedustartTime.getText().toString()), date);
                        if (i == -1 || i == 0) {
                            addeduendTime.setText(mFormatter.format(date));
                        } else {
                            showShortToast("开始日期不能大于结束日期");
                        }
                    } else {
                        showShortToast("请先选择开始日期！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_education);
        BlueApplication.getIntense().addActivity(this);
        initView();
        loding = "dialog";
    }

    private void initView() {
        ViewUtils.inject(this);
        headTitle.setText(R.string.job_school);
        headRight.setText(R.string.keep);
        addedustartTime.setOnClickListener(this);
        addeduendTime.setOnClickListener(this);
        headRight.setOnClickListener(this);
        addedudel.setOnClickListener(this);
        addedusave.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        rladdeduschool.setOnClickListener(this);
        rladdeduprofession.setOnClickListener(this);
        // Both picker launches go to BasicActivity; only the extras differ.
        intent.setClass(getApplicationContext(), BasicActivity.class);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when resumeId is absent, and a 0 here makes save() send nothing.
            resumeId = bundle.getInt("resumeId");
            jobUserId = bundle.getString("jobUserId");
            education = (Education) bundle.getSerializable("education");
            if (education != null) {
                addedudel.setVisibility(View.VISIBLE);
                addeduschool.setText(education.getSchool());
                addeduprofession.setText(education.getProfession());
                // Splitting on "-" undoes the startTime + "-" + endTime join made in save(). Dates
                // in the yyyy年MM月dd日 form contain no "-", so the split leaves two parts.
                String[] times = education.getTime().split("-");
                addedustartTime.setText(times[0]);
                addeduendTime.setText(times[1]);
                addedudes.setText(education.getDes());
            } else {
                // The delete button stays hidden unless an existing entry was passed in.
                addedudel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RL_addEDU_school:
                intent.putExtra("type", "school");
                intent.putExtra("data", addeduschool.getText().toString().trim());
                // Both pickers use request code 1; onActivityResult tells them apart by the result
                // code instead.
                startActivityForResult(intent, 1);
                break;
            case R.id.RL_addEDU_profession:
                intent.putExtra("type", "profession");
                intent.putExtra("data", addeduprofession.getText().toString().trim());
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_addEDU_startTime://开始时间
                date = ConvertDateUtils.newInstance().getDate(addedustartTime);
                TIME = 3;
                showTime();
                break;
            case R.id.tv_addEDU_endTime://结束时间
                date = ConvertDateUtils.newInstance().getDate(addeduendTime);
                TIME = 4;
                showTime();
                break;
            case R.id.tv_addEDU_del:
                // With no existing entry there is nothing on the server to delete, so the tap does
                // nothing.
                if (education != null) {
                    params = new RequestParams();
                    params.addBodyParameter("jobUserId", jobUserId);
                    params.addBodyParameter("educationId", String.valueOf(education.getEducationId()));
                    loadView();
                    // The reply arrives in handler as what 2.
                    ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/educationController/delete.do", params, handler, 2);
                }
                break;
            case R.id.tv_addEDU_save:
                save();
                break;
            case R.id.img_back:
                finish();
                break;
            // The header button and the save button both run the same save().
            case R.id.tv_head_right:
                save();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the four required fields in order and shows a toast for the first one that is empty;
     * the description may be left empty.
     */
    private void save() {
        String school = addeduschool.getText().toString().trim();
        String profession = addeduprofession.getText().toString().trim();
        String startTime = addedustartTime.getText().toString().trim();
        String endTime = addeduendTime.getText().toString().trim();
        String schoolDes = addedudes.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            showShortToast("请输入学校名称！");
        } else if (TextUtils.isEmpty(profession)) {
            showShortToast("请输入专业名称！");
        } else if (TextUtils.isEmpty(startTime)) {
            showShortToast("请输入开始时间");
        } else if (TextUtils.isEmpty(endTime)) {
            showShortToast("请输入结束日期");
        } else if (resumeId != 0) {
            params = new RequestParams();
            // educationId is sent only when editing, so a new entry goes to the server without
            // one.
            if (education != null) {
                params.addBodyParameter("educationId", String.valueOf(education.getEducationId()));
            }
            params.addBodyParameter("jobUserId", jobUserId);
            params.addBodyParameter("resumeId", String.valueOf(resumeId));
            params.addBodyParameter("school", school);
            params.addBodyParameter("profession", profession);
            // Stored as one string, for example 2011年09月01日-2015年06月30日; initView splits it back
            // into the two date fields.
            params.addBodyParameter("time", startTime + "-" + endTime);
            params.addBodyParameter("des", schoolDes);
            loadView();
            // The reply arrives in handler as what 1.
            ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/educationController/saveEducation.do", params, handler, 1);
        }
    }

    private void showTime() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setInitialDate(date).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The switch is on the resultCode set by BasicActivity: 1 for school, 2 for major. A
            // null data, as when the picker closes without a result, changes nothing.
            switch (resultCode) {//1：学校 2：专业
                case 1:
                    addeduschool.setText(data.getStringExtra("data"));
                    break;
                case 2:
                    addeduprofession.setText(data.getStringExtra("data"));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Method: compareDate
     * @Description: 如果d1>d2返回1、表明d2在d1之前 <br />
     * -1、表明d2在d1之后 <br />
     * 相等的日期则返回0
     */

    private int compareDate(Date d1, Date d2) {
        // For example, d1 = 2015年06月30日 and d2 = 2015年09月01日 give -1, because d2 is after d1.
        return d1.getTime() > d2.getTime() ? 1 : d1.getTime() < d2.getTime() ? -1 : 0;
    }

}
