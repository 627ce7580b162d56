// Stand-in for the Easemob HXNotifier: no chat messages arrive here, so there is no notification to reset.
package com.easemob.applib.model;

/** 消息通知 */
public class HXNotifier {

	public void reset() {
	}
}
