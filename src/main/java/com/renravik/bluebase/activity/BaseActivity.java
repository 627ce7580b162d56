/*
 * Shared base screen offering toasts, activity launches, ListView sizing, a full-screen bottom
 * popup, a loading dialog, a keyword search popup, photo picking and an option picker. The picker
 * flow runs getDialog, then mHandler, then showDialog. getDialog saves the anchor view, target
 * TextView, type, caller handler and index into fields. If the matching static list in Contest is
 * empty, it fetches the list from the server first. On confirm, the choice goes into the TextView
 * and the money, jobTime, schooling or jobtype fields, and a message is posted to the caller's
 * handler. searchData later sends those fields as query filters.
 */
package com.renravik.bluebase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.fasterxml.jackson.databind.JavaType;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.renravik.bluebase.R;
import com.renravik.bluebase.activity.lookjob.resume.SearchResumeActivity;
import com.renravik.bluebase.activity.recruit.user.BasicActivity;
import com.renravik.bluebase.activity.recruit.recreitjob.SearchRecruitActivity;
import com.renravik.bluebase.http.ClientHttp;
import com.renravik.bluebase.utils.Base64Img;
import com.renravik.bluebase.utils.Contest;
import com.renravik.bluebase.utils.GetGPS;
import com.renravik.bluebase.utils.NetworkAvailable;
import com.renravik.bluebase.utils.ProgressDialogUtils;
import com.renravik.view.PickerScrollView;
import com.renravik.view.PickerScrollView.onSelectListener;
import com.renravik.view.Pickers;
import com.renravik.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity{
	protected PopupWindow mPopuwindow = null;
	protected Bundle bundle = null;
	protected String message = null;
	protected Bitmap bitmap = null;
	/**
	 * money, jobTime and schooling are written by the picker's confirm button and read by
	 * searchData; null means the first entry or placeholder label was chosen.
	 */
	protected String money = null;
	protected String jobTime = null;
	protected String schooling = null;
	protected String jobtype = null;
	/**
	 * Passed as the text argument when starting and stopping the progress dialog; this class never
	 * assigns it.
	 */
	protected String loding = null;
	/**
	 * Static, so one value is shared by every screen; it is refreshed in onCreate and onResume.
	 */
	public static boolean networkAvailable;
	protected RequestParams params = null;
	protected View parentView = null;
	/**
	 * Current picker selection; getDialog resets it to null so showDialog can fall back to the
	 * TextView text or the list's first entry.
	 */
	private String data = null;
	/**
	 * type, handler, index and tv are saved by getDialog because the server reply reaches mHandler
	 * after getDialog has returned.
	 */
	private String type = null;
	private List<String> strList = null;
	private Handler handler;
	private int index;
	private TextView tv ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removes the window's background drawable, so the content layout must paint its own
		// background.
		getWindow().setBackgroundDrawable(null);
		// Sampled before super.onCreate so subclasses can read the flag while building their
		// views.
		networkAvailable = NetworkAvailable.isNetworkAvailable(this);
		super.onCreate(savedInstanceState);
	}
	/**
	 * 显示短时间的Toast
	 * @param str
	 */
	protected void showShortToast(String str){
		Toast.makeText(getApplicationContext(),str, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 跳转到其他Activity
	 * @param activity
	 * @param bundle
	 */
	protected void startActivity(Class<?> activity,Bundle bundle){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), activity);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	/**
	 * 跳转到其他Activity并等待返回结果
	 * @param activity
	 * @param bundle
	 * @param requestCode
	 */
	protected void startForResultActivity(Class<?> activity,Bundle bundle,int requestCode){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), activity);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivityForResult(intent,requestCode);
	}
	/**
	 * 动态设置listview高度
	 * @param listView
	 */
	protected void setListViewHeight(ListView listView){
		// Without an adapter there is nothing to measure, and the current height is kept.
		ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // A null convertView makes the adapter build a fresh row for each position, so every
            // row is measured independently.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers appear only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2
        // = 154 px, and 0 rows give 0 thanks to Math.max.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
	}
	/**
	 * 弹出底部pop
	 * @param parent
	 * @param x
	 * @param y
	 * @param view
	 */
	protected void bottomPopupWindow(View parent,int x,int y,View view){
		// Both sizes fill the parent, so the popup covers the screen and the layout itself places
		// its content at the bottom.
		mPopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		// A background drawable is set so outside touches and the back key can dismiss the popup.
		mPopuwindow.setBackgroundDrawable(cd);
		mPopuwindow.setOutsideTouchable(true);
		mPopuwindow.setFocusable(true);
		mPopuwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);//设置软键盘弹出方式
		// Each setSoftInputMode call replaces the previous value, so ADJUST_RESIZE is the mode in
		// effect and the popup resizes when the keyboard opens.
		mPopuwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopuwindow.setAnimationStyle(R.style.animation);
		// Each call creates a new popup and overwrites mPopuwindow; parent must be non-null and
		// attached to a window.
		mPopuwindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
	}
	/**
	 * 使用jackson将json字符串中首字符为[的转成list集合
	 * @param clazz
	 * @return JavaType
	 */
	public JavaType analyze(Class<?> clazz){
		// Builds the ArrayList<clazz> type for mapper.readValue; analyze(User.class) gives
		// ArrayList<User>. It needs BlueApplication.mapper, which is created in the application's
		// onCreate.
		return BlueApplication.mapper.getTypeFactory().constructParametricType(ArrayList.class, clazz);
	}
	/**
	 * 显示数据加载动画
	 */
	protected void loadView(){
		// Stops the dialog first, so the utility is asked to stop any earlier dialog before a new
		// one starts.
		endView();
		ProgressDialogUtils.getInstance().startProgressDialog(BaseActivity.this,loding);
	}
	/**
	 * 结束数据加载动画
	 */
	protected void endView(){
		ProgressDialogUtils.getInstance().stopProgressDialog(BaseActivity.this,loding);
	}
	/**
	 * 点击list集合中没有数据则向后台查询
	 * mHandler里面请求数据并弹出dialog
	 * showDialog仅弹出dialog里面设置数据
	 * @param parentView
	 * @param tv
	 * @param type
	 */
	protected void getDialog(View parentView,TextView tv,String type,Handler handler,int index){
		this.parentView = parentView;
		this.tv = tv;
		this.type = type;
		this.handler = handler;
		this.index = index;
		// Clears the previous selection so a value from an earlier picker does not leak into this
		// one.
		data = null;
		params = new RequestParams();
		// Types match by substring, so "money" and "selectmoney" both take this branch; the first
		// matching branch wins. The server type codes are money 3, jobTime 1, schooling 2, jobtype
		// 4, and every reply arrives at mHandler as what 1.
		if(type.indexOf("money") != -1 && Contest.MONEY.size() == 0) {
			params.addBodyParameter("type", "3");
			loadView();
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/parameterController/findParameter.do",params, mHandler, 1);
		}
		else if(type.indexOf("jobTime") != -1 && Contest.JOBTIME.size() == 0){
			params.addBodyParameter("type", "1");
			loadView();
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/parameterController/findParameter.do",params, mHandler, 1);
		}else if(type.indexOf("schooling") != -1 && Contest.schoolings.size() == 0){
			params.addBodyParameter("type", "2");
			loadView();
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/parameterController/findParameter.do",params, mHandler, 1);
		}else if(type.indexOf("jobtype") != -1 && Contest.JOBTYPE.size() == 0){
			params.addBodyParameter("type", "4");
			loadView();
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/parameterController/findParameter.do",params, mHandler, 1);
		}else{
			// Used when the list is already cached, or when the type is "Sex", which never needs a
			// request; posting what 2 shows the picker on a later loop turn through the same
			// handler path as a reply.
			Message message = new Message();
			message.what = 2;
			message.obj = "";
			mHandler.sendMessage(message);
		}
	}
	/**
	 * Handles both the server reply (what 1) and the cached path (what 2), and opens the picker
	 * only after the list is available.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				endView();
				// An empty reply, or one equal to Contest.FAIL or Contest.ERROR, only ends the
				// loading dialog, and no picker appears.
				if (!TextUtils.isEmpty(msg.obj.toString())) {
					message = msg.obj.toString();
					if(!message.equals(Contest.FAIL) && !message.equals(Contest.ERROR)){
						// Parses a JSON string array by hand: ["A","B"] becomes "A","B", then A,B,
						// then the entries A and B. Values containing commas would be split apart.
						message = message.substring(1,message.length()-1);//去掉字符’[‘和‘]’
						message = message.replace("\"", "");
						String[] str = message.split(",");
						if (str != null) {
							for (int i = 0; i < str.length; i++) {
								// Entries go into the static Contest list for the lifetime of the
								// process, so later getDialog calls find it non-empty and skip the
								// request.
								if(type.indexOf("money") != -1){
									Contest.MONEY.add(str[i]);
								}else if(type.indexOf("jobTime") != -1){
									Contest.JOBTIME.add(str[i]);
								}else if(type.indexOf("schooling") != -1){
									Contest.schoolings.add(str[i]);
								}else if(type.indexOf("jobtype") != -1){
									Contest.JOBTYPE.add(str[i]);
								}
							}
						}
						showDialog();
					}
				}
			}
			if (2 == msg.what) {
				showDialog();
			}
		}
	};
	/**
	 * 显示弹出dialog
	 */
	private void showDialog(){
		// The selected list must hold at least one entry, because the fallback reads get(0). The
		// type must contain one of the five keys, or strList keeps whatever value it last had.
		View pickerView = getLayoutInflater().inflate(R.layout.picker_layout, null);
		RelativeLayout rel = (RelativeLayout)pickerView.findViewById(R.id.picker_rel);
		bottomPopupWindow(parentView, 0, 0, pickerView);
		PickerScrollView pickerscrlllview = (PickerScrollView)pickerView.findViewById(R.id.pickerscrlllview);
		Button complete = (Button)pickerView.findViewById(R.id.picker_yes);
		List<Pickers> list = new ArrayList<Pickers>();
		if(type.indexOf("money") != -1){
			strList = Contest.MONEY;
			// Non-empty TextView text becomes the preselected value; otherwise data stays null and
			// falls back to the first entry.
			if(!tv.getText().toString().equals(""))
				data = tv.getText().toString();
			if(data == null){
				data = Contest.MONEY.get(0);
			}
		}else if(type.indexOf("jobTime") != -1){
			strList = Contest.JOBTIME;
			if(!tv.getText().toString().equals(""))
				data = tv.getText().toString();
			if(data == null){
				data = Contest.JOBTIME.get(0);
			}
		}else if(type.indexOf("schooling") != -1){
			strList = Contest.schoolings;
			if(!tv.getText().toString().equals(""))
				data = tv.getText().toString();
			if(data == null){
				data = Contest.schoolings.get(0);
			}
		}else if(type.indexOf("Sex") != -1){
			// The sex list is rebuilt with its two fixed values on every call, so it never grows.
			Contest.sex.clear();
			Contest.sex.add("男");
			Contest.sex.add("女");
			strList = Contest.sex;
			if(!tv.getText().toString().equals(""))
				data = tv.getText().toString();
			if(data == null){
				data = Contest.sex.get(0);
			}
		}else if(type.indexOf("jobtype") != -1){
			strList = Contest.JOBTYPE;
			if(!tv.getText().toString().equals(""))
				data = tv.getText().toString();
			if(data == null){
				data = Contest.JOBTYPE.get(0);
			}
		}
		int len = strList.size();
		for(int i = 0;i<len;i++){
			list.add(new Pickers(strList.get(i)));
    	}
		pickerscrlllview.setData(list);
		// getIndex has no jobtype branch, so for jobtype it searches the JOBTYPE list that
		// showDialog just placed in strList.
		pickerscrlllview.setSelected(getIndex(type,tv.getText().toString()));
		pickerscrlllview.setOnSelectListener(new onSelectListener() {	
			@Override
			public void onSelect(Pickers pickers) {
				// Tracks the entry under the wheel as it scrolls; the confirm button reads it.
				data = pickers.getShowConetnt();
			}
		});
		complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing the first entry or the placeholder label clears the filter to null. For
				// the exact type "selectmoney", the TextView then shows 薪水; for other money types
				// it shows the first entry. Any other choice is stored in money.
				if(type.indexOf("money") != -1){
					if(data.equals(Contest.MONEY.get(0)) || data.equals("薪水")){
						if(type.equals("selectmoney")){
							data = "薪水";
						}else{
							data = Contest.MONEY.get(0);
						}
						money = null;
					}else{
						money = data;
					}
				}else if(type.indexOf("jobTime") != -1){
					if(data.equals(Contest.JOBTIME.get(0)) || data.equals("经验")){
						if(type.equals("selectjobTime")){
							data = "经验";
						}else{
							data = Contest.JOBTIME.get(0);
						}
						jobTime = null;
					}else{
						jobTime = data;
					}
				}else if(type.indexOf("schooling") != -1){
					if(data.equals(Contest.schoolings.get(0)) || data.equals("学历")){
						if(type.equals("selectschooling")){
							data = "学历";
						}else{
							data = Contest.schoolings.get(0);
						}
						schooling = null;
					}else{
						schooling = data;
					}
				}else if(type.indexOf("Sex") != -1){
					// Applies only when data is null, and then defaults to 男.
					if (data == null && TextUtils.isEmpty(data)) {
						data = "男";
					}
				}else if(type.indexOf("jobtype") != -1){
					if(data.equals(Contest.JOBTYPE.get(0))){
						data = Contest.JOBTYPE.get(0);
					}
					// Every confirmed job type is stored, including the first entry.
					jobtype = data;
				}
				Message message = new Message();
				// what and obj both carry index, so the caller's handler can tell which picker
				// finished.
				message.what = index;
				message.obj = index;
				handler.sendMessage(message);
				tv.setText(data);
				// The field is nulled after dismissing, because the next popup replaces it with a
				// new instance.
				mPopuwindow.dismiss();
				mPopuwindow = null;
			}
		});
		// A tap on the picker_rel container closes the picker without changing the TextView or the
		// filters.
		rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopuwindow.dismiss();
				mPopuwindow = null;
			}
		});
	}
	/**
	 * Returns the position of property in the list chosen by type, or 0 when it is absent; with
	 * duplicates the last match wins. For example, [A, B, C] with "B" gives 1, and with "X" gives
	 * 0. It also rewrites strList and rebuilds Contest.sex.
	 */
	private int getIndex(String type,String property){
		int index = 0;
		if(type.indexOf("money") != -1){
			strList = Contest.MONEY;
		}else if(type.indexOf("jobTime") != -1){
			strList = Contest.JOBTIME;
		}else if(type.indexOf("schooling") != -1){
			strList = Contest.schoolings;
		}else if(type.indexOf("Sex") != -1){
			Contest.sex.clear();
			Contest.sex.add("男");
			Contest.sex.add("女");
			strList = Contest.sex;
		}
		if(strList!=null){
			for (int i = 0,len = strList.size(); i < len; i++) {
				if(property.equals(strList.get(i))){
					index = i;
				}
			}
		}
		return index;
	}
	/**
	 * 弹出关键字搜索框
	 * @param type
	 */
	protected void searchByKeyword(final String type){
		// Anchors on parentView, which must already be set, for example by getDialog or by a
		// subclass.
		View searchView = getLayoutInflater().from(getApplicationContext()).inflate(R.layout.search, null);
		bottomPopupWindow(parentView,0, 0, searchView);
		LinearLayout imgBack = (LinearLayout) searchView.findViewById(R.id.img_back);
		final EditText et_keyword = (SearchEditText)searchView.findViewById(R.id.et_search);
		TextView tv_btnSearch = (TextView) searchView.findViewById(R.id.tv_search_btnSearch);
		//点击返回
		imgBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopuwindow.dismiss();
				mPopuwindow = null;
			}
		});
		//点击查询
		tv_btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String keyword = et_keyword.getText().toString().trim();
				// The checks run in order: empty, then characters, then length. A long string
				// containing a symbol gets the characters message, while "java工程师" (6 characters,
				// all allowed) passes.
				if (TextUtils.isEmpty(keyword)) {
					showShortToast("请输入要搜索的关键字！");
				}else if(!keyword.matches("^[A-Za-z\\d\\u4E00-\\u9FA5]+$")){
					showShortToast("只允许中文、字母和数字，请不要输入特殊字符");
				}else if (keyword.length()> 10) {
					showShortToast("输入的关键字不要大于10个！");
				} else{
					bundle = new Bundle();
					bundle.putString("keyword", keyword);
					// The type "resume" opens the resume search; every other value opens the
					// recruit search. Both receive the text under the key "keyword".
					if(type.equals("resume")){
						startActivity(SearchResumeActivity.class, bundle);
					}else{
						startActivity(SearchRecruitActivity.class, bundle);
					}
					// The popup stays open after a validation error and closes only after a search
					// starts.
					mPopuwindow.dismiss();
					mPopuwindow = null;
				}
			}
		});
	}
	/**
	 * 查询
	 * @param type
	 * @param page
	 * @param handler
	 * @param index
	 * @param keyword
	 */
	protected void searchData(String type,int page,Handler handler,int index,String keyword){
		// Sends the picker filters, which may be null, and the page number. The keyword is added
		// only when it is non-null.
		params = new RequestParams();
		params.addBodyParameter("money", money);//薪资
		params.addBodyParameter("jobTime", jobTime);//从业经验  
		params.addBodyParameter("schooling", schooling);//学历
		params.addBodyParameter("page", String.valueOf(page));//都要传的参数
		if (keyword != null) {
			params.addBodyParameter("keyword", keyword);//按关键字查询的时候要传此参数，否则不传
		}
		 // Resume screens query the resume endpoint. Recruit screens also send the GPS longitude
		 // and latitude and query the jobs endpoint. For any other type the parameters are built
		 // but no request is sent.
		 if(type.equals("ResumeListActivity") || type.equals("SearchResumeActivity")){
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/resumeController/findResme.do", params,handler, index); 
		}else if(type.equals("RecruitListActivity") || type.equals("SearchRecruitActivity")){
			params.addBodyParameter("longitude", GetGPS.getIntesen().longitude);
			params.addBodyParameter("latitude", GetGPS.getIntesen().latitude);
			ClientHttp.getInstance().postMonth("http://203.0.113.10:8080/BlueBaseServer/jobController/findJobs.do", params,handler, index); 
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onStart() {
		MobclickAgent.onPause(this);
		super.onStart();
	}
	@Override
	protected void onResume() {
		// The network flag is checked again on every resume, because connectivity may have changed
		// while the screen was hidden.
		networkAvailable = NetworkAvailable.isNetworkAvailable(this);
		HXSDKHelper.getInstance().getNotifier().reset();
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	/**
	 * 从相册选择照片
	 * @param requestCode
	 */
	protected void pickPhoto(int requestCode){
		// The picked image comes back through onActivityResult with requestCode; its Intent is
		// meant for showPhoto.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, requestCode);
	}
	/**
	 * 把相册选回的照片显示在iv上
	 * @param data
	 * @param iv
	 * @return 照片的Base64，读不出时为null
	 */
	protected String showPhoto(Intent data,ImageView iv){
		try {
			// Decodes the image at full size from the returned URI. The bitmap is kept in a field
			// so onDestroy can recycle it. Any exception, such as a null Intent or an unreadable
			// URI, leads to a null return.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				// The returned Base64 text comes from Base64Img for the same bitmap shown in iv.
				return Base64Img.getInstance().Bitmap2StrByBase64(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 打开单项编辑页，结果以BasicActivity的结果码返回
	 * @param type
	 * @param tv
	 * @param requestCode
	 */
	protected void basic(String type,TextView tv,int requestCode){
		// Passes the edit type and the TextView's trimmed text as the "type" and "data" extras.
		Intent intent = new Intent(this, BasicActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", tv.getText().toString().trim());
		startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onDestroy() {
		if (params != null) {
			params = null;
		}
		if (bundle != null) {
			bundle = null;
		}
		if (parentView != null) {
			parentView = null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			// Recycling frees the pixel memory of the photo loaded by showPhoto; that bitmap must
			// not be drawn afterwards.
			bitmap.recycle();
			bitmap = null;
		}
		finish();
		super.onDestroy();
	}
}
