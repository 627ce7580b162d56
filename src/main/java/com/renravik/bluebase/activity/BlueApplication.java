/*
 * Process-wide setup, exposed through static fields. onCreate builds the JSON mapper, disk cache,
 * image loader and its default display options, speech utility, chat helper and two typefaces,
 * then restores the saved user from JSON. All these steps share one try block, so a failure in any
 * step skips the ones after it, including restoring the user. The instance also tracks activities
 * registered with addActivity. toLogin clears the saved user, finishes those activities and opens
 * the login screen.
 */
package com.renravik.bluebase.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renravik.bluebase.R;
import com.renravik.bluebase.utils.ACache;
import com.renravik.bluebase.utils.Shared;
import com.renravik.entity.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局初始化
 */
public class BlueApplication extends Application {
	/**
	 * IP followed by PORT forms the server base prefix.
	 */
	public static final String IP = "http://203.0.113.10";
	public static final String PORT = ":8080/BlueBaseServer";
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static DisplayImageOptions options;
	public static ImageLoader imageLoader;
	public static Typeface typeFace1;
	public static Typeface typeFace2;
	public static BlueApplication application;
	public List<Activity> activities = new ArrayList<Activity>();
	public static ObjectMapper mapper = null;
	public static User user = null;
	public static int statement = 0;
	public static ACache aCache; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Recorded first, so getIntense returns this instance from here on.
			application = this;
			mapper = new ObjectMapper();
			aCache = ACache.get(BlueApplication.this);
			//初始化图片框架
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)  
	        .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽  
	        .threadPoolSize(10)//线程池内加载的数量  
	        .threadPriority(Thread.NORM_PRIORITY - 2)  
	        .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
	        .memoryCacheSize(5 * 1024 * 1024)   
	        .denyCacheImageMultipleSizesInMemory()
	        .discCacheSize(50 * 1024 * 1024)
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密  
	        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())//将保存的时候的URI名称用HASHCODE加密  
	        .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序  
	        .discCacheFileCount(100) //缓存到文件的最多个数  
	        .writeDebugLogs()
	        .build();
	        //开始自动配置  
	        imageLoader = ImageLoader.getInstance();  
	        // init must run before any image is displayed. The configuration keeps a 5 MB LRU
	        // memory cache and a disc cache of 50 MB or 100 files, takes tasks in LIFO order, and
	        // names disc files with the last generator set, the hash-code one.
	        imageLoader.init(config); 
			// Default options show the user placeholder while loading, for empty URIs and on
			// failure, cache on disc only and use RGB_565. At 2 bytes per pixel, a 480×800 image
			// needs 768,000 bytes instead of 1,536,000 in ARGB_8888.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.userpic_default)
			.showImageForEmptyUri(R.drawable.userpic_default)
			.showImageOnFail(R.drawable.userpic_default)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
	        .delayBeforeLoading(100)//加载前延迟100毫秒
			.build();
	        //初始化讯飞语音
	        SpeechUtility.createUtility(BlueApplication.this, "appid=YOUR_IFLYTEK_APPID");
	        //初始化环信聊天
	        DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	        // The chat helper is initialized with the application context so it does not hold on
	        // to any one activity.
	        hxSDKHelper.onInit(getApplicationContext());
	        
	        typeFace1 = Typeface.createFromAsset(this.getAssets(), "fonts/fzltxh_gbk.TTF");
	        typeFace2 = Typeface.createFromAsset(this.getAssets(), "fonts/text.TTF");
	        // If nothing is stored under "userInfo", user stays null and the app starts logged
	        // out; otherwise the JSON is parsed into a User.
	        String strUserInfo = Shared.readString(getApplicationContext(), "userInfo");
	        if (strUserInfo != null) {
	        	user = mapper.readValue(strUserInfo, User.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取Application实例
	 * @return BlueApplication
	 */
	public static BlueApplication getIntense(){
		// Returns the instance recorded in onCreate, or constructs one if none has been recorded.
		if (application == null) {
			application = new BlueApplication();
		}
		return application;
	}
	/**
	 * 获取集合中的activity
	 * @return List<Activity>
	 */
	public List<Activity> getActivities(){
		return activities;
	}
	/**
	 * 添加activity
	 * @param activity
	 */
	public void addActivity(Activity activity){
		// Entries are added here and finished by toLogin; this class never removes them.
		this.activities.add(activity);
	}
	/**
	 * 退出登录并跳转到登陆页面
	 */
	public void toLogin(){
		//1、将保存的登陆成功的信息置为空
		user = null;
		// Writing null clears the saved login, so the next launch restores no user.
		Shared.writeString(application, "userInfo", null);
		//2、将当前打开的Activity全部关闭
		for(int i = 0;i<getIntense().getActivities().size();i++){
			if (getIntense().getActivities().get(i) != null) {
				getIntense().getActivities().get(i).finish();
			}
		}
		//3、跳转到登陆页面
		Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
		// NEW_TASK is required because the start comes from an application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
