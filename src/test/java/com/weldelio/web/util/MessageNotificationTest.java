/*
 * Robolectric tests that build notifications through each MessageNotification constructor. Each
 * test reads back what the shadow NotificationManager recorded under the given id: title, text,
 * icon, flags, custom view and content intent. The tap tests fire the content intent and boot
 * MainActivity from the intent it started, which shows the URL its WebView loads.
 */
package com.weldelio.web.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.RemoteViews;

import com.ishow.web.R;
import com.weldelio.web.activity.MainActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest{
	
	private Application app=RuntimeEnvironment.getApplication();
	/**
	 * Posted notifications are read back by id through this shadow of the app's
	 * NotificationManager.
	 */
	private ShadowNotificationManager manager=shadowOf(app.getSystemService(NotificationManager.class));
	
	@Test
	public void postsTextNotification(){
		new MessageNotification(app,"Hello","<b>Room</b> ready",0,1,"7",5,"");
		Notification n=manager.getNotification(5);
		assertEquals("Hello",shadowOf(n).getContentTitle());
		// The bold markup is gone from the stored text, so the content string is parsed as HTML
		// rather than shown literally.
		assertEquals("Room ready",shadowOf(n).getContentText());
		assertEquals(R.drawable.icon,n.icon);
		// Action 1 sets both auto-cancel and ongoing; the next test shows that action 0 keeps only
		// auto-cancel of the two.
		assertEquals(Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT,n.flags);
	}
	
	@Test
	public void sameIdReplacesAndErrorPostsNothing(){
		new MessageNotification(app,"Hello","a",0,1,"7",5,"");
		new MessageNotification(app,"Again","b",0,0,"8",5,"");
		Notification n=manager.getNotification(5);
		assertEquals("Again",shadowOf(n).getContentTitle());
		// Masking to the two bits keeps any other flags the notification carries from affecting
		// the check.
		assertEquals(Notification.FLAG_AUTO_CANCEL,n.flags&(Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT));
		// Type 1 with a null url posts nothing, so id 6 stays empty.
		new MessageNotification(app,"Ad","c",1,0,"9",6,null);
		assertNull(manager.getNotification(6));
	}
	
	@Test
	public void tapOpensLandingPage() throws Exception{
		assertEquals("http://localhost/offer",tap("http://localhost/offer"));
		// An empty url still starts MainActivity, but its WebView loads nothing, so the last
		// loaded URL is null.
		assertNull(tap(""));
	}
	
	private String tap(String url) throws Exception{
		new MessageNotification(app,"T","c",0,0,"1",1,url);
		manager.getNotification(1).contentIntent.send();
		// setup runs onCreate, which decides from the intent's extras whether the WebView loads
		// the url.
		MainActivity activity=Robolectric.buildActivity(MainActivity.class,shadowOf(app).getNextStartedActivity()).setup().get();
		return shadowOf((WebView)shadowOf(activity).getContentView()).getLastLoadedUrl();
	}
	
	@Test
	public void pictureUsesCustomView(){
		new MessageNotification(app,"P","c",0,0,"1",2,"",Bitmap.createBitmap(2,2,Bitmap.Config.ARGB_8888));
		RemoteViews view=manager.getNotification(2).contentView;
		assertEquals(R.layout.view,view.getLayoutId());
		assertEquals("com.ishow.web",view.getPackage());
	}
	
	@Test
	public void adOpensLandingPage(){
		new MessageNotification(app,"Ad","c",1,0,"1",3,"http://localhost/ad");
		Notification n=manager.getNotification(3);
		// Ad notifications may use any one of four icons, so the test accepts any of them.
		assertTrue(Arrays.asList(R.drawable.ad1,R.drawable.ad2,R.drawable.ad3,R.drawable.ad4).contains(n.icon));
		Intent intent=shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals("http://localhost/ad",intent.getDataString());
	}
	
	@Test
	public void pushMessageReadsJson() throws Exception{
		new MessageNotification(app,new JSONObject("{\"title\":\"T\",\"content\":\"C\",\"infotype\":1}"),4);
		Notification n=manager.getNotification(4);
		assertEquals("T",shadowOf(n).getContentTitle());
		assertEquals("C",shadowOf(n).getContentText());
		assertEquals(Intent.ACTION_VIEW,shadowOf(n.contentIntent).getSavedIntent().getAction());
		// With no keys, the title falls back to empty and the tap opens MainActivity instead of an
		// ACTION_VIEW intent.
		new MessageNotification(app,new JSONObject(),4);
		n=manager.getNotification(4);
		assertEquals("",shadowOf(n).getContentTitle());
		assertEquals(MainActivity.class.getName(),shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
}
