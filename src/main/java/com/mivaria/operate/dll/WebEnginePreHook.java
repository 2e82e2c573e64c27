/*
 * Turns web speed-up on in the shared WebEngineConf singleton and installs a new
 * MyWebViewClientSystem as its client.
 */
package com.mivaria.operate.dll;

import android.content.Context;

import com.mivaria.operate.dll.WebClient.MyWebViewClientInterface;
import com.mivaria.operate.dll.WebClient.MyWebViewClientSystem;
import com.mivaria.operate.dll.WebClient.WebEngineConf;

/**
 * 启动网页加速
 *
 */

public class WebEnginePreHook {
	/**
	 * One callback for the whole process, null until the setter runs; each later call replaces it.
	 */
	public static MyWebViewClientInterface myWebViewClientInterface;

	public static void preHook(Context context, int i) {
		WebEngineConf.getInstance().setIsWebSpeedUp(true);
		WebEngineConf.getInstance().setWebClient(new MyWebViewClientSystem());
	}

	public static void setMyWebViewClientInterface(MyWebViewClientInterface myWebViewClientInterface) {
		WebEnginePreHook.myWebViewClientInterface = myWebViewClientInterface;
	}
}
