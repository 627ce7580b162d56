// Stand-in for the Easemob demo's DemoHXSDKHelper: the app's HXSDKHelper.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

/** 环信初始化 */
public class DemoHXSDKHelper extends HXSDKHelper {
}
