package com.ixtevex.swipe.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtevex.swipe.lock.screen.notifications.NotificationItem;

import java.util.ArrayList;

/**
 * Sends the active notifications to the lock screen whenever one is posted or removed, and
 * cancels the ones that the lock screen swipes away.
 */
public class NotificationService extends NotificationListenerService {

	public static final String ACTION_REFRESH = "com.ixtevex.swipe.lock.screen.notification_refresh";
	public static final String ACTION_CANCEL = "com.ixtevex.swipe.lock.screen.notification_cancel";
	public static final String EXTRA_KEY = "key";

	private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			cancelNotification(intent.getStringExtra(EXTRA_KEY));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter(ACTION_CANCEL));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		sendRefresh();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		sendRefresh();
	}

	private void sendRefresh() {
		Intent refresh = new Intent(ACTION_REFRESH);
		refresh.putParcelableArrayListExtra("data",
				new ArrayList<NotificationItem>(Utils.getNotificationItems(getActiveNotifications())));
		LocalBroadcastManager.getInstance(this).sendBroadcast(refresh);
	}
}
