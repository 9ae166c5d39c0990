/*
 * Long-running started service that owns the socket keep-alive and shows persistent app
 * notifications. onStartCommand keeps the messenger from the start intent, publishes itself in the
 * static instance and schedules ConnectionKeeperTask on a daemon Timer. That task reads and writes
 * this object's socketConnection, userToken and currentPeriod. Other code reaches the service
 * through getInstance and sends text over the shared SocketClient with sendMessage.
 */
package com.selmevo.heytaxi.usuario.nodeservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.networking.SocketClient;

import java.util.Timer;

public class NodeService extends IntentService  {
	/**
	 * Periods are in milliseconds and used as Timer periods: 20000 between heartbeats once
	 * connected, 5000 between reconnect attempts.
	 */
	static int heartbeatPeriod = 20000;
	static int retryPeriod = 5000;
	
	Messenger messenger;
	
	String name;
	Timer timer;
	String userToken;
	/**
	 * Set by the keeper task; the Timer reads it only when onStartCommand schedules, so a change
	 * takes effect at the next start command.
	 */
	public int currentPeriod = retryPeriod;
	/**
	 * Set in onCreate and onStartCommand; the keeper task passes it to every new SocketClient.
	 */
	static NodeService instance;
	boolean running = false;
	public SocketClient socketConnection; 
	static NotificationManager notificationManager;
	
	public static NodeService getInstance() {
		return instance;
	}
	public void setName(String userName) {
		this.name = userName;
	}
	
	/**
	 * Removes every notification this app has posted, including the persistent ones below.
	 */
	public void cancelNotifications() {
		notificationManager = (NotificationManager) CustomTaxiApp.getInstance().getSystemService( Context.NOTIFICATION_SERVICE );
        notificationManager.cancelAll();
	}
	
 
	 /* Show a notification while this service is running.
	  */
	 
	 public void showUserNotification(String text) {
		 // Posts a notification that opens DashboardActivity; it uses id 1 like
		 // showTaxiNotification, so each replaces the other.
		 Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		 notificationManager = (NotificationManager) CustomTaxiApp.getInstance().getSystemService( Context.NOTIFICATION_SERVICE );
		
		 int icon = R.drawable.launcher;
		 CharSequence title = "HeyTaxi!";
		 long when = System.currentTimeMillis();
		  
		 final Notification notification =
		    new Notification(icon, title, when);
		 
		 Intent notificationIntent =
		    new Intent(CustomTaxiApp.getInstance().getApplicationContext(), DashboardActivity.class);
		 
		 PendingIntent contentIntent =
		   PendingIntent.getActivity(CustomTaxiApp.getInstance().getApplicationContext(), 0, notificationIntent, 0);
		 
		 notification.setLatestEventInfo(CustomTaxiApp.getInstance().getApplicationContext(),
		    title, text, contentIntent);
		 
		 // FLAG_NO_CLEAR keeps it from being swiped away; cancelNotifications removes it.
		 notification.flags = Notification.FLAG_NO_CLEAR;
		 notificationManager.notify(1, notification);


	 }
	 /* Show a notification while this service is running.
	  */
	 
	 public void showTaxiNotification(String text) {
		 // Same steps as showUserNotification, except that a tap opens TaxiServiceActivity.
		 Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		 notificationManager = (NotificationManager) CustomTaxiApp.getInstance().getSystemService( Context.NOTIFICATION_SERVICE );
		 
		 int icon = R.drawable.launcher;
		 CharSequence title = "HeyTaxi!";
		 long when = System.currentTimeMillis();
		  
		 final Notification notification =
		    new Notification(icon, title, when);
		 
		 Intent notificationIntent =
		    new Intent(CustomTaxiApp.getInstance().getApplicationContext(), TaxiServiceActivity.class);
		 
		 PendingIntent contentIntent =
		   PendingIntent.getActivity(CustomTaxiApp.getInstance().getApplicationContext(), 0, notificationIntent, 0);
		 
		 notification.setLatestEventInfo(CustomTaxiApp.getInstance().getApplicationContext(),
		    title, text, contentIntent);
		 
		 notification.flags = Notification.FLAG_NO_CLEAR;
		 
		 notificationManager.notify(1, notification);


	 }
	 
	public NodeService() {
		super("NodeService");
	}	 
 
	public void sendMessage(String message) {
		// Does nothing while no SocketClient exists.
		if(SocketClient.getInstance() != null) {
			SocketClient.getInstance().sendMessage(message);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
	}
	
	@Override
	public void onCreate() {
    	super.onCreate();

        instance = this;
                
    }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("NodeService", "onHandleIntent");
		messenger = intent.getParcelableExtra(NodeService.class.getName());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("PA", "onStartCommand");
		try{
			// A messenger already held is never replaced. A sticky restart can pass a null intent,
			// whose NullPointerException is logged so the start continues.
			if(messenger==null){
				messenger = intent.getParcelableExtra(NodeService.class.getName());	
			}
		}catch(NullPointerException e){
			Log.e("NodeService", "fallo MEssenger "+e.getMessage());
		}
		
		instance = this;
		running = true;
		// A new start command replaces the keeper timer, so only one keeper task runs.
		if (timer != null) timer.cancel();
		timer= new Timer(true);
		// The first run fires at once, then repeats every currentPeriod milliseconds.
		timer.scheduleAtFixedRate(new ConnectionKeeperTask(this), 0, currentPeriod);
		
		if(instance==null){
			instance = this;
		}
		// START_STICKY asks the system to restart the service after it is killed.
		return Service.START_STICKY;
	}

}
