/*
 * Loads paged notices from a server and shows them in a pull-to-refresh list under one of two
 * tabs. Each request goes through ClientHttp together with the handler and a message code. Code 1
 * is a first load (on open, on a tab switch or on a retry), and code 2 is the next page. The reply
 * text arrives in handleMessage, is parsed with BlueApplication.mapper into the tab's model type,
 * appended to the gathered list and bound to or notified on the adapter. Code 3 is sent locally by
 * pull-down and only ends the refresh. BlueApplication.statement is 1 while a pull or load-more is
 * pending and is set back to 0 once handled.
 */
package com.renravik.bluebase.activity.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.BaseActivity;
import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.lookjob.resume.ResumeDetailActivity;
import com.renravik.bluebase.adapter.news.JobSystemNewsAdapter;
import com.renravik.bluebase.adapter.news.RecruitNewsAdapter;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.News;
import com.renravik.entity.RecruitUser;
import com.renravik.model.RecruitNewsModel;
import com.renravik.view.OnRefreshListener;
import com.renravik.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged notice list in one of two tabs. Tab 1 holds the recruiter's own notices and tab 2
 * holds system news. The field tab holds the current tab, and page is the 1-based page to request
 * next.
 */
public class RecruitNewsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_head_title)
    private TextView      headTitle;
    /**
     * listAll and sysListAll gather every loaded page for their tab. list and sysList hold only the
     * most recent page as parsed.
     */
    private List<RecruitNewsModel> listAll                = new ArrayList<RecruitNewsModel>();
    private List<RecruitNewsModel> list                   = new ArrayList<RecruitNewsModel>();
    private List<News> sysListAll = new ArrayList<News>();
    private List<News> sysList                   = new ArrayList<News>();
    @ViewInject(R.id.img_back)
    private LinearLayout  imgBack;
    @ViewInject(R.id.list_Noticelist)
    private RefreshListView noticelist;
    /**
     * Three places change this: onLoadMoring raises it, refrences lowers it after a failed page,
     * and a tab switch resets it to 1.
     */
    private int                    page                   = 1;
    private RecruitNewsAdapter recruitNewsAdapter;
    private JobSystemNewsAdapter sysnoticeListAdapter;
    @ViewInject(R.id.img_offine)
    private ImageView             rel_offine;
    @ViewInject(R.id.iv_notice_imgColl)
    private ImageView             imgColl;
    @ViewInject(R.id.tv_notice_User)
    private TextView noticeUser;
    @ViewInject(R.id.tv_notice_System)
    private TextView noticeSystem;
    /**
     * Only onClick changes it. The handler and refrences read it when a reply arrives to choose
     * the model class, so a reply is parsed for whichever tab is showing at that moment.
     */
    private int                    tab                    = 1;
    private RecruitUser recruitUser;



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, including the local code 3.
            endView();
            // Stores the reply in the inherited message field, which refrences reads for code 2,
            // so this assignment must come before the switch. msg.obj must not be null, and that
            // is why onPullDownRefresh sends an empty string.
            message = msg.obj.toString();
            switch (msg.what) {
                case 1:
                    try {
                        // Both markers apply only to code 1 replies. ERROR shows the offline
                        // image, and tapping it retries the load. FAIL shows imgColl and refreshes
                        // the adapters only when both of them exist.
                        if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
                            if (message.equals(Contest.ERROR)) {
                                rel_offine.setVisibility(View.VISIBLE);
                            } else {
                                if (recruitNewsAdapter != null && sysnoticeListAdapter!=null) {
                                    recruitNewsAdapter.notifyDataSetChanged();
                                    sysnoticeListAdapter.notifyDataSetChanged();
                                }
                                imgColl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A good reply hides both markers before parsing, so they stay hidden
                            // even if parsing then throws.
                            rel_offine.setVisibility(View.GONE);
                            imgColl.setVisibility(View.GONE);
                            if (tab==1) {
                                // The whole reply is read as a list of the tab's model, and list
                                // keeps just this page.
                                list = BlueApplication.mapper.readValue(message, analyze(RecruitNewsModel.class));
                                listAll.addAll(list);
                                // A new adapter is built on each first load; a later code 2 reply
                                // builds one only if no first load did.
                                recruitNewsAdapter = new RecruitNewsAdapter(getApplicationContext(), listAll);
                                noticelist.setAdapter(recruitNewsAdapter);
                            }else{
                                sysList = BlueApplication.mapper.readValue(message, analyze(News.class));
                                sysListAll.addAll(sysList);
                                sysnoticeListAdapter = new JobSystemNewsAdapter(getApplicationContext(), sysListAll);
                                noticelist.setAdapter(sysnoticeListAdapter);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // refrences handles a page reply, using the message stored above.
                    refrences();
                    break;
                case 3:
                    // Pull-down reloads nothing. It only closes the refresh header and clears
                    // statement.
                    noticelist.onRefreshFinish();
                    BlueApplication.statement = 0;
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_list);
        BlueApplication.getIntense().addActivity(RecruitNewsActivity.this);
        initView();
        // The first load asks for tab 1, page 1, with code 1.
        searchJobs(1);
    }

    private void initView() {
        ViewUtils.inject(this);
        rel_offine.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        noticeUser.setOnClickListener(this);
        noticeSystem.setOnClickListener(this);
        headTitle.setText(R.string.Notice);
        // If no recruiter is stored, searchJobs and searchSysJobs send nothing, so the list stays
        // empty and the handler gets no reply.
        recruitUser = Shared.getRecruitUser(getApplicationContext());
        noticelist.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Sets the same flag as load-more, which the code 3 handler clears.
                BlueApplication.statement = 1;
                Message msg = new Message();
                msg.what = 3;
                msg.obj = "";
                handler.sendMessage(msg);
            }

            @Override
            public void onLoadMoring() {
                // The next page is requested only when networkAvailable allows it. page is raised before the
                // call, so a FAIL or ERROR reply must lower it again.
                if (networkAvailable) {
                    BlueApplication.statement = 1;
                    page++;
                    if (tab==1) {
                        searchJobs(2);
                    }else{
                        searchSysJobs(2);
                    }

                }
            }
        });
        noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only tab 1 items open a resume. The job user id comes from the tag on the item's
                // name view, and an item whose name view has no tag is ignored.
                if (tab==1) {
                    TextView tv = (TextView) view.findViewById(R.id.TV2_Rnoticeitem_name);
                    if(tv.getTag()!=null){
                        bundle = new Bundle();
                        bundle.putString("jobUserId", tv.getTag().toString());
                        startActivity(ResumeDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    private void refrences() {
        try {
            noticelist.onRefreshFinish();
            // 更新操作
            if (message.equals(Contest.FAIL) || message.equals(Contest.ERROR)) {
                // Undoes the raise from onLoadMoring. For example, with pages 1 and 2 loaded,
                // load-more asks for 3; if that fails, page drops back to 2, so the next pull asks
                // for 3 again.
                page--;
            } else {
                if (tab==1) {
                    list = BlueApplication.mapper.readValue(message, analyze(RecruitNewsModel.class));
                    listAll.addAll(list);
                    // A failed first load built no adapter, so the first page that arrives builds it.
                    if (recruitNewsAdapter == null) {
                        recruitNewsAdapter = new RecruitNewsAdapter(getApplicationContext(), listAll);
                        noticelist.setAdapter(recruitNewsAdapter);
                    }
                    recruitNewsAdapter.notifyDataSetChanged();
                }else{
                    sysList = BlueApplication.mapper.readValue(message, analyze(News.class));
                    sysListAll.addAll(sysList);
                    if (sysnoticeListAdapter == null) {
                        sysnoticeListAdapter = new JobSystemNewsAdapter(getApplicationContext(), sysListAll);
                        noticelist.setAdapter(sysnoticeListAdapter);
                    }
                    sysnoticeListAdapter.notifyDataSetChanged();
                }
            }
            BlueApplication.statement = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts recruitId and page as body fields. The value of what is passed through and comes back
     * as msg.what, choosing between first-load and next-page handling.
     */
    private void searchJobs(int what) {
        if (recruitUser != null) {
            // Only this tab's request calls loadView first, while every reply calls endView.
            loadView();
            params = new RequestParams();
            params.addBodyParameter("recruitId", String.valueOf(recruitUser.getRecruitId()));
            params.addBodyParameter("page", String.valueOf(page));
            ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/recruitNewsController/findRecruitNews.do", params, handler, what);
        }
    }
    /**
     * Posts only page and a fixed type of 2, with no recruiter id, yet it still needs recruitUser
     * to be set before it sends anything.
     */
    private void searchSysJobs(int what) {
        if (recruitUser != null) {
            params = new RequestParams();
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("type", "2");
           ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/news/finNews.do", params, handler, what);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice_User:
                // Switching tabs resets paging to 1 and clears only the other tab's lists, telling
                // their adapter. The current lists are then refilled by a fresh first load with code 1.
                if (tab!=1){
                    page=1;
                    tab=1;
                    sysList.clear();
                    sysListAll.clear();
                    if (sysnoticeListAdapter != null) {
                        sysnoticeListAdapter.notifyDataSetChanged();
                    }
                    searchJobs(1);
                }
                break;
            case R.id.tv_notice_System:
                if (tab!=2) {
                    page=1;
                    tab = 2;
                    list.clear();
                    listAll.clear();
                    if (recruitNewsAdapter != null) {
                        recruitNewsAdapter.notifyDataSetChanged();
                    }
                    searchSysJobs(1);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_offine:
                // The retry reloads the tab that is showing with code 1.
                if (tab==1) {
                    searchJobs(1);
                }else{
                    searchSysJobs(1);
                }
                break;
        }
    }
    @Override
    protected void onPause() {
        // Calls endView whenever the activity pauses, even if a request is still pending.
        endView();
        super.onPause();
    }
}
