package com.ixtevex.swipe.lock.screen.listener;

import com.ixtevex.swipe.lock.screen.notifications.NotificationItem;

public interface OnItemClickListener {
	void onItemClicked(NotificationItem item);
}
