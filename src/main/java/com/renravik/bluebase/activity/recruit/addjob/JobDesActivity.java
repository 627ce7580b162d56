/*
 * Lets the user write a text, either typed or dictated through the iFlytek speech dialog, and
 * returns it to the activity that started this one. The extra "type" picks the purpose: "recruit"
 * means a job description, and any other value means a self-assessment. The field is prefilled
 * from the extra "jobdes". Saving rejects empty trimmed text and otherwise finishes with result
 * code 6 under key "jobdes" or 8 under key "assess". The recognizer is created in initView and
 * released in onDestroy.
 */
package com.renravik.bluebase.activity.recruit.addjob;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.lookjob.resume.AddResumeActivity;
import com.renravik.bluebase.utils.IatSettings;
import com.renravik.bluebase.utils.JsonParser;

/**
 * 添加职位描述
 *
 */
public class JobDesActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_head_title)
    private TextView        headTitle;
    @ViewInject(R.id.tv_head_right)
    private TextView        headRight;
    @ViewInject(R.id.et_jobdes)
    private EditText etJobdes;
    @ViewInject(R.id.rel_jobdes_yuyin)
    private RelativeLayout yuyin;
    @ViewInject(R.id.img_back)
    private LinearLayout img_back;
    private String                type;
    //语音听写对象
    private SpeechRecognizer                   mIat;
    private RecognizerDialog                  iatDialog;

    //缓存
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.job_des);
        BlueApplication.getIntense().addActivity(JobDesActivity.this);
        initView();
    }

    private void initView() {
        ViewUtils.inject(this);
        headRight.setText(R.string.keep);
        headRight.setOnClickListener(this);
        img_back.setOnClickListener(this);
        yuyin.setOnClickListener(this);
        // The caller must pass extras that include "type". Any value other than "recruit" takes
        // the assessment path, both here and in onClick.
        type = getIntent().getExtras().getString("type");
        if (type.equals("recruit")) {
            headTitle.setText(R.string.job_des);
        } else {
            headTitle.setText(R.string.job_assess);
        }
        etJobdes.setText(getIntent().getExtras().getString("jobdes"));

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(JobDesActivity.this,IatSettings.mInitListener);
        // 初始化听写Dialog
        iatDialog = new RecognizerDialog(JobDesActivity.this, IatSettings.mInitListener);
        // The same preferences are passed to IatSettings.setParam and read for the "iat_show" flag
        // when the voice button is tapped.
        mSharedPreferences=getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_head_right:
                // The text is trimmed, so input made only of whitespace counts as empty.
                String jobdes = etJobdes.getText().toString().trim();
                if (TextUtils.isEmpty(jobdes)) {
                    if (type.equals("recruit")) {
                        showShortToast("请输入职位描述！");
                    } else {
                        showShortToast("请输入自我评价！");
                    }
                } else {
                    Intent intent = null;
                    if (type.equals("recruit")) {
                        // The class in this intent is never launched. setResult only carries the
                        // extras back to the activity that started this one for a result, with
                        // code 6 here and 8 below.
                        intent = new Intent(JobDesActivity.this, SendJobActivity.class);
                        intent.putExtra("jobdes", jobdes);
                        setResult(6, intent);
                    } else {
                        intent = new Intent(JobDesActivity.this, AddResumeActivity.class);
                        intent.putExtra("assess", jobdes);
                        setResult(8, intent);
                    }
                    finish();
                }
                break;
            case R.id.rel_jobdes_yuyin:
                // Parameters are reapplied on each tap, so changed saved settings take effect on
                // the next dictation.
                IatSettings.setParam(mSharedPreferences,mIat);
                // The flag defaults to true. When it is stored as false, tapping does nothing.
                boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
                if (isShowDialog) {
                    // 显示听写对话框
                    iatDialog.setListener(recognizerDialogListener);
                    iatDialog.show();
                }
                break;
        }
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
                // Each result, partial or last, is appended, so dictation adds to typed text
                // instead of replacing it, and isLast is not checked.
                String text = JsonParser.parseIatResult(results.getResultString());
                etJobdes.append(text);
        }

        /**
         * 识别回调错误.
         */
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
