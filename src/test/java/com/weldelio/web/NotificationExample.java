/*
 * Runs under Robolectric as a manual demo that posts one MessageNotification with id 1. It builds
 * it either from a JSON "message" system property or from separate title, content, type, action,
 * url and image properties, then prints the posted notification's fields. It then fires the
 * notification's content intent and prints the activity intent that started. If that intent names
 * a component, it boots MainActivity with it and prints the URL its WebView loaded.
 */
package com.weldelio.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ishow.web.R;
import com.weldelio.web.activity.MainActivity;
import com.weldelio.web.util.MessageNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: posts a notification from system properties, prints it and taps it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationExample{
	
	@Test
	public void run() throws Exception{
		Application app=RuntimeEnvironment.getApplication();
		String message=System.getProperty("message");
		// When "message" is set, the separate properties are ignored; the "image" property's value
		// is never read, and setting it only adds a blank 8x8 bitmap.
		if(message!=null)
			new MessageNotification(app,new JSONObject(message),1);
		else
			new MessageNotification(app,System.getProperty("title",""),System.getProperty("content",""),Integer.getInteger("type",0),Integer.getInteger("action",0),"",1,System.getProperty("url",""),System.getProperty("image")==null?null:Bitmap.createBitmap(8,8,Bitmap.Config.ARGB_8888));
		// Id 1 matches the id passed to both constructors, so this reads back the notification
		// just posted.
		Notification n=shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		// The custom view entry is true only when the notification carries RemoteViews built from
		// R.layout.view, which the tests tie to a supplied bitmap.
		System.out.println("icon: "+app.getResources().getResourceEntryName(n.icon)+"\nticker: "+n.tickerText+"\ntitle: "+n.extras.get(Notification.EXTRA_TITLE)+"\ntext: "+n.extras.get(Notification.EXTRA_TEXT)+"\nflags: "+n.flags+"\ncustom view: "+(n.contentView!=null&&n.contentView.getLayoutId()==R.layout.view));
		n.contentIntent.send();
		Intent intent=shadowOf(app).getNextStartedActivity();
		System.out.println("tap starts: "+intent.toUri(Intent.URI_INTENT_SCHEME));
		// An implicit intent, such as the ACTION_VIEW intent the tests expect for type 1, has no
		// component, so the WebView step is skipped.
		if(intent.getComponent()!=null){
			MainActivity activity=Robolectric.buildActivity(MainActivity.class,intent).setup().get();
			System.out.println("WebView loaded: "+shadowOf((WebView)shadowOf(activity).getContentView()).getLastLoadedUrl());
		}
	}
	
}
