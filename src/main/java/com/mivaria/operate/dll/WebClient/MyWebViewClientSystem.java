package com.mivaria.operate.dll.WebClient;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaria.operate.dll.WebEnginePreHook;
import com.mivaria.operate.support.AlLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView配置
 *
 */

public class MyWebViewClientSystem extends WebViewClient implements MyWebViewClientInterface {
	public static WebView sWebView;
	public String filename;
	public String changeword;
	public String replaceword;
	public boolean speedpend = false;
	public boolean jssinterface = false;
	public Handler handler = new Handler(Looper.getMainLooper());
	public String jsgear;

	public WebResourceResponse isSetJs(WebResourceRequest request) throws Exception {
		String url=request.getUrl().toString();
		AlLog.v("[GT] WebHook: url ="+url);
		if(url.toLowerCase().matches(".*[.](jpg|png|json|mp3|mp4|css|webp|plist|atlas|tmx|ico|fnt).*")){
			return  null ;
		}
		String accept = request.getRequestHeaders().get("Accept");
		String mimeType = accept.replaceAll(",.*", "");
		if(mimeType.toLowerCase().matches("image[/].*")){
			return  null ;
		}
		if(mimeType.toLowerCase().matches(".*[/]css")){
			return  null ;
		}
		if(!mimeType.toLowerCase().matches(".*[/](html|js|[*])")){
			return null ;
		}
		if(url.contains(filename)||mimeType.toLowerCase().matches(filename.replace("#mimeType=",""))){
			AlLog.v("[GT] isSetJs: contains = "+url);
			try {
				InputStream remote = HttpTool.doHttp(request, new OnSetStr() {
					@Override
					public String onSetStr(String str) {
						if (str.trim().toUpperCase().length() <= 30) {
							return str;
						} else {
							try {
								str = str.replace(changeword, replaceword.replace("#jsgearJs", jsgear));
								AlLog.v("[GT] replace str = \r\n%s", str);
								speedpend = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
							return str;
						}
					}
				});
				if (remote == null) {
					AlLog.v("[GT] return null;");
					return null;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("Access-Control-Allow-Origin", "*");
				WebResourceResponse response = new WebResourceResponse(mimeType, "utf-8", remote);
				response.setResponseHeaders(map);
				if (response.getResponseHeaders() != null && filename != null && changeword != null && replaceword != null) {
					AlLog.v("[GT] setResponseHeaders ok:%s,filename:%s,changeword:%s,replaceword:%s", response.getResponseHeaders(), filename, changeword, replaceword);
				}
				return response;
			} catch (Exception e) {
				Log.e("dev_user", "[GT] web engine wrong error:" + e.getMessage());
				return null;
			}
		}else{
			return  null ;
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(final WebView webView, WebResourceRequest request) {
		if(!WebEngineConf.getInstance().getIsWebSpeedUp()){
			return super.shouldInterceptRequest(webView,request);
		}
		try{
			if(speedpend){
				speedpend  = false;
				changespped(WebEngineConf.getInstance().getCurrentSpeed());
			}
			if(!jssinterface){
				AlLog.v("设置ssbq_Object");
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.addJavascriptInterface(new MyWebViewClientSystem(),"ssbq_Object");
					}
				});
				jssinterface = true;
			}
			WebEnginePreHook.setMyWebViewClientInterface(this);
			if(filename == null)	{
				filename = WebEngineConf.getInstance().getFilename();
			}
			if(changeword == null){
				changeword = WebEngineConf.getInstance().getChangeword();
			}
			if(replaceword == null){
				replaceword = WebEngineConf.getInstance().getReplaceword();
			}
			if(jsgear == null){
				jsgear = WebEngineConf.getInstance().getJsgear();
			}
			sWebView = webView;
			WebResourceResponse value = isSetJs(request);
			if(value == null) {
				AlLog.v("[GT] isSetJs not work");
				return super.shouldInterceptRequest(webView, request);
			}else{
				return value;
			}
		} catch (Exception e) {
			return super.shouldInterceptRequest(webView, request);
		}
	}
	@Override
	@JavascriptInterface
	public void changespped(final double speed){
		AlLog.v("[GT] change system web chrome:"+speed);
		WebEngineConf.getInstance().setCurrentSpeed(speed);
		if(sWebView!=null && WebEngineConf.getInstance().getReplaceword().contains("jsgearJs")){
			sWebView.post(new Runnable() {
				@Override
				public void run() {
					sWebView.loadUrl("javascript:changewebspeed("+speed+")");
				}
			});
		}
	}
	@JavascriptInterface
	public double getTimescale(){
		return WebEngineConf.getInstance().getCurrentSpeed();
	}
}
