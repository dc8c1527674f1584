/*
 * Shows a WebView as the whole screen and loads the intent's "url" extra only when the intent asks
 * for it.
 */
package com.weldelio.web.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		WebView webView=new WebView(this);
		setContentView(webView);
		String url=getIntent().getStringExtra("url");
		// A missing "type" extra reads as 0, so the page loads only for type 1 with a non-empty
		// URL, and otherwise the WebView stays blank.
		if(getIntent().getIntExtra("type",0)==1&&url!=null&&url.length()>0)
			webView.loadUrl(url);
	}
	
}
