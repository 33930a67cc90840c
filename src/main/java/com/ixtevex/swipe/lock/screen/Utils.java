package com.ixtevex.swipe.lock.screen;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.ixtevex.swipe.lock.screen.notifications.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * One item a notification, with what its row shows and the key that cancels it.
	 */
	public static List<NotificationItem> getNotificationItems(StatusBarNotification[] notifications) {
		List<NotificationItem> items = new ArrayList<NotificationItem>();
		for (StatusBarNotification sbn : notifications) {
			Bundle extras = sbn.getNotification().extras;
			items.add(new NotificationItem(sbn.getKey(), sbn.getPackageName(),
					String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")),
					String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")),
					sbn.getPostTime()));
		}
		return items;
	}
}
