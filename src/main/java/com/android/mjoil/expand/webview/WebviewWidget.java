/*
 * A WebView subclass that configures itself in each constructor: scripts and storage on, zoom off,
 * cache mode chosen by connectivity, downloads handed to other apps, and a progress strip drawn as
 * a child view. Its client cancels loads on certificate errors, URL-decodes tapped links and sends
 * any whose decoded text contains "param" to Navigator.webUrlIntentManage instead of loading them.
 * The chrome client records each page title, read back through getWebTitle. Both loadUrl variants
 * call setCookie before loading, and the back key walks page history before the default handling.
 */
package com.android.mjoil.expand.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.android.mjoil.R;
import com.android.mjoil.util.DensityUtils;
import com.android.mjoil.util.Logger;
import com.android.mjoil.util.Navigator;
import com.blankj.utilcode.utils.NetworkUtils;

import java.net.URLDecoder;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewWidget extends WebView {

	/**
	 * Last title reported by onReceivedTitle; null until a page reports one.
	 */
	private String webTitle;

	public WebviewWidget(Context context) {
		super(context);
		// Every constructor runs the same setup, so views inflated from layouts and created in
		// code behave alike.
		initWebView();
	}

	public WebviewWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	public WebviewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	private void setCookie(String url){
	}

	/**
	 * Thin strip drawn over the page; onProgressChanged sets its width and colour.
	 */
	View progressBar;
	
	private void initWebView(){
		setHorizontalScrollBarEnabled(false);//水平不显示 
		setVerticalScrollBarEnabled(false); //垂直不显示
		setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		
		this.removeJavascriptInterface("searchBoxJavaBridge_");  
		this.removeJavascriptInterface("accessibility");  
		this.removeJavascriptInterface("accessibilityTraversal");  
		progressBar = new View(this.getContext());
		// Child index 0, zero size at the top-left; the first progress report sizes it.
		this.addView(progressBar, 0, new AbsoluteLayout.LayoutParams(0, 0, 0,0));
		WebSettings webSetting = this.getSettings();

		webSetting.setJavaScriptEnabled(true);//打开Javascript支持
		webSetting.setDomStorageEnabled(true);// HTML5_Web本地缓存
		webSetting.setSupportZoom(false); //不支持放大缩小
		webSetting.setBuiltInZoomControls(false); //  不显示缩放按钮
		webSetting.setSavePassword(false);

		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setAllowFileAccess(true);//允许访问文件
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);  
		// While a network is connected, pages always come from the network. Otherwise cached
		// copies are used even when stale, and the network only when nothing is cached.
		if (NetworkUtils.isConnected(getContext())) {
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		this.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not saved here. The URL is handed to whatever app handles
				// ACTION_VIEW, if one does.
				Uri uri = Uri.parse(url);
	    		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		this.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				float[] density = DensityUtils.getDensity(getContext());
				// At 0 and 100 the strip turns transparent, hiding it when a load completes;
				// between them it is red.
				if (newProgress !=0 && newProgress !=100) {
					progressBar.setBackgroundResource(R.color.kRedColor);
				}else{
					progressBar.setBackgroundResource(android.R.color.transparent);
				}
				// The strip's width is newProgress percent of density[1], the screen width. For
				// example, 40 with density[1] = 1080 gives 432 px. The strip is 3 dp tall.
				int width = (int)(density[1]*1.0f/100*newProgress);
				LayoutParams layout = new AbsoluteLayout.LayoutParams(width, DensityUtils.dp2px(getContext(), 3),0,0);
				progressBar.setLayoutParams(layout);
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(view != null){
					// Stored only when the view argument is non-null.
					webTitle = title;
				}
			}
		});
		this.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);	
			}
			
			// 证书校验失败时记录日志
			@Override  
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) 
			{
				Logger.debug("SslError"+ view.getUrl());
				handler.cancel(); //证书错误时停止加载
			}
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Both the "param" test and the fallback to super use the decoded text. A
					// decode exception is printed and the undecoded link falls through to super.
					url = URLDecoder.decode(url , "utf-8");
					Logger.debug(url);
					// Any decoded link containing "param" anywhere, including "shareparam", is
					// routed to Navigator and not loaded here.
					if (url.contains("param")) {
						Navigator.webUrlIntentManage(getContext(), url);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	/*
	 * 
	 * 获取url中指定参数的值
	 * 
	 */
	public String getValueByName(String url, String name){
		String result = "";
		// Without "?" the whole URL is split. Returns the value of the first pair whose key is
		// name. For example, "a?x=1&y=2" with "y" gives "2". No match gives "".
		int index = url.indexOf("?");
		String temp = url.substring(index+1);
		String[] strs = temp.split("&");
		for(String str:strs){
			if(str.startsWith(name + "=")){
				result = str.substring(name.length() + 1);
				break;
			}
		}
		return result;
	}
	

	
	/**
	 * Returns the last page title reported, or null before any page reports one.
	 */
	public String getWebTitle(){
		return webTitle;
	}
	

	
	@Override
	public void loadUrl(String url) {
		// setCookie runs before every load through either variant.
		setCookie(url);
		super.loadUrl(url);
	}
	@Override
	public void loadUrl(String url, Map<String, String> extraHeaders) {
		setCookie(url);
		super.loadUrl(url, extraHeaders);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back press steps through page history while any exists; otherwise it goes to the
		// default WebView handling.
		if((keyCode ==KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && canGoBack()){
			goBack(); //goBack()表示返回WebView的上一页面 
			result =  true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
