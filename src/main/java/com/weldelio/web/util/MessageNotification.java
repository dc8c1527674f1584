/*
 * Builds and immediately posts a status-bar notification from the constructor arguments or from a
 * JSON payload. Each constructor stores its fields and then calls init, which picks the content by
 * type: 0 opens MainActivity with the landing page as an extra, and 1 shows a random ad icon and
 * opens the landing page as a URI. Any other type posts a notification with only the app icon and
 * the title. A bitmap, when given, replaces the title and text with a custom image layout.
 */
package com.weldelio.web.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.widget.RemoteViews;

import com.ishow.web.R;
import com.weldelio.web.DHotelApplication;
import com.weldelio.web.activity.MainActivity;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * 类作用描述 
 * 消息通知栏的各种情况
 */

public class MessageNotification{
	
	private String title="";
	private String content="";
	private int type=0;
	private String id="";
	private static ArrayList<Integer> iconList=new ArrayList<Integer>();
	private Random random=new Random(4);
	private NotificationManager manager;
	private int action_type=0;
	private Notification notification;
	private String packagename="";
	private String landPage="";
	private Bitmap bitmap=null;
	private Context context;
	/**
	 * Default notification id, which every constructor overwrites; posting again with the same id
	 * replaces the notification already shown.
	 */
	private int NF_ID=7777;
	
	public MessageNotification(Context context,String title,String content,int type,int action_type,String id,int notifyid,String landPage){
		this.context=context;
		this.title=title;
		this.content=content;
		this.type=type;
		this.id=id;
		NF_ID=notifyid;
		this.landPage=landPage;
		this.action_type=action_type;
		init();
	}
	
	public MessageNotification(Context context,String title,String content,int type,int action_type,String id,int notifyid,String landPage,Bitmap bitmap){
		this.context=context;
		this.title=title;
		this.content=content;
		this.type=type;
		this.id=id;
		NF_ID=notifyid;
		this.landPage=landPage;
		this.action_type=action_type;
		this.bitmap=bitmap;
		init();
	}
	
	/**
	 * Reads title, content, infotype and infoid only, so the landing page stays empty and
	 * action_type stays 0, giving a notification that is only auto-cancelling.
	 */
	public MessageNotification(Context context,JSONObject jsonObject,int notifyid){
		this.context=context;
		this.title=jsonObject.optString("title",title);
		this.content=jsonObject.optString("content",content);
		this.type=jsonObject.optInt("infotype", 0);
		this.id=jsonObject.optString("infoid","");
		NF_ID=notifyid;
		init();
	}
	
	/**
	 * Public, so calling it again rebuilds and reposts the notification from the current fields;
	 * any exception is printed and nothing further is posted.
	 */
	public void init(){
		try{
			// Refilled on every call, so the static list holds only the four ad icons.
			iconList.clear();
			iconList.add(R.drawable.ad1);
			iconList.add(R.drawable.ad2);
			iconList.add(R.drawable.ad3);
			iconList.add(R.drawable.ad4);
			
			packagename=DHotelApplication.getContext().getPackageName();
			
			notification = new Notification(R.drawable.icon,title,System.currentTimeMillis());
			//通知栏
			if(type==0){
				notification.icon=R.drawable.icon;
				if(bitmap!=null){
					RemoteViews contentView = new RemoteViews(packagename, R.layout.view); 
					contentView.setImageViewBitmap(R.id.image, bitmap);
					notification.contentView = contentView;
				}else{
					notification.setLatestEventInfo(context,title, Html.fromHtml(content).toString(), notification.contentIntent);
				}
				Intent appIntent = new Intent(context, MainActivity.class);
				appIntent.putExtra("type",1);
				appIntent.putExtra("url",landPage);
				appIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);  
		        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				// An action_type of 1 sets the flags to exactly auto-cancel plus ongoing, so the
				// notification cannot be swiped away but still clears when tapped; other values
				// keep the existing flags and add auto-cancel.
				if(action_type==1)
					notification.flags=Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT;
				else
					notification.flags=notification.flags|Notification.FLAG_AUTO_CANCEL;
		        // A timestamp URI makes each intent unequal to earlier ones, so
		        // FLAG_UPDATE_CURRENT with request code 0 does not overwrite the url extra of a
		        // notification still showing.
		        appIntent.setData(Uri.parse("custom://"+System.currentTimeMillis())); 
				notification.contentIntent=PendingIntent.getActivity(context, 0,appIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
			}
			//广告栏
			if(type==1){
				// Math.random() is below 1, so the index is 0 to 3; for example, 0.87 times 4 is
				// 3.48, which truncates to 3 and picks ad4.
				notification.icon=iconList.get((int)(Math.random()*4));
				Uri content_url = Uri.parse(landPage);
				if(bitmap!=null){
					RemoteViews contentView = new RemoteViews(packagename, R.layout.view); 
					contentView.setImageViewBitmap(R.id.image, bitmap);
					notification.contentView = contentView;
				}else{
					notification.setLatestEventInfo(context,title, Html.fromHtml(content).toString(), notification.contentIntent);
				}
				// With no timestamp in the URI, two ad notifications with the same landing page
				// share one pending intent.
				Intent appIntent=new Intent(Intent.ACTION_VIEW, content_url);
				appIntent.setData(content_url);
				if(action_type==1)
					notification.flags=Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT;
				else
					notification.flags=notification.flags|Notification.FLAG_AUTO_CANCEL;
				notification.contentIntent=PendingIntent.getActivity(context, 0,appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
				
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NF_ID, notification);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
