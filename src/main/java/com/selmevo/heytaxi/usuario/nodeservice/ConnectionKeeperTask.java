/*
 * Runs on the service's Timer and keeps one socket client alive, reading and writing NodeService's
 * package fields directly. Each run rebuilds the SocketClient when there is none or its socket is
 * down, clearing the user token and setting the retry period. While the client reports connected
 * and ready, it reloads the stored user token, sets the heartbeat period and sends the channel
 * registration frame again, so registration repeats on every run.
 */
package com.selmevo.heytaxi.usuario.nodeservice;

import android.util.Log;

import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.networking.SocketClient;

import java.util.TimerTask;

class ConnectionKeeperTask extends TimerTask {
    final NodeService service;
	ConnectionKeeperTask(NodeService nodeService) {
		this.service = nodeService;
	}
	
	@Override
    public void run() {
		if(service.socketConnection==null){
			service.currentPeriod = service.retryPeriod;
			service.socketConnection=null;
			service.userToken = null;
			// A new client gets the application context, the static service instance and the
			// service's messenger.
			service.socketConnection = new SocketClient(service.getApplicationContext(), NodeService.instance, service.messenger);
			Log.d("NodeService", "Creando de nuevo1");
		}
		
		try{
		// If there is no client instance or socket yet, the exception is only logged and this run
		// makes no new client.
		if(! (SocketClient.isConnected() || SocketClient.isReady()) 
				|| SocketClient.getInstance().socket.isInputShutdown() ||SocketClient.getInstance().socket.isOutputShutdown()){
			service.currentPeriod = service.retryPeriod;
			service.socketConnection=null;
			service.userToken = null;
			service.socketConnection = new SocketClient(service.getApplicationContext(), NodeService.instance, service.messenger);
			Log.d("NodeService", "Creando de nuevo2");
		}
		}catch(Exception e){
			
			Log.d("NodeService", "Reconectar??????????????????????????????????????????????????????????????");
		}
		// This branch drops the client reference without making a new one; the null check at the
		// start of the next run creates it.
		if (!SocketClient.isConnected() && SocketClient.isReady()) {
			try {
				service.currentPeriod = service.retryPeriod;
				service.socketConnection = null;
				service.userToken = null;
				Log.d("NodeService", "Creando de nuevo3");
			}catch(IllegalStateException e){
				service.socketConnection = null;
				 Log.e("NodeService", "Trying to reconnect");
				
				 Log.d("NodeService", "Creando de nuevo4");
				 service.userToken = null;
			}
		}
		if(SocketClient.isConnected() && SocketClient.isReady()) {
			service.currentPeriod = service.heartbeatPeriod;
			service.userToken = SharedPrefs.getString("UserToken", "user_token", CustomTaxiApp.getInstance());
			try {
			// The registration frame is sent between two carriage-return messages.
			SocketClient.getInstance() .sendMessage("\r");
			SocketClient.getInstance().sendMessage("TRAMA;client-user-register-on-channel;" + service.userToken);
			SocketClient.getInstance().sendMessage("\r");
			} catch (NullPointerException e) {
				Log.e("NodeService", "ClientSocket closed?");
			}
		Log.d("NodeService", "HEART client-user-register-on-channel:");
		}
	}
}
