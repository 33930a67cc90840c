package com.ixtevex.swipe.lock.screen.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtevex.swipe.lock.screen.NotificationService;
import com.ixtevex.swipe.lock.screen.R;
import com.ixtevex.swipe.lock.screen.listener.OnItemClickListener;

import java.util.List;

/**
 * Binds the rows over the list it is given, which its owner refills in place.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationView> {

	private final List<NotificationItem> items;
	private final OnItemClickListener listener;

	public NotificationAdapter(List<NotificationItem> items, OnItemClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public NotificationView onCreateViewHolder(ViewGroup parent, int viewType) {
		return new NotificationView(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.notification_item, parent, false));
	}

	@Override
	public void onBindViewHolder(NotificationView holder, int position) {
		final NotificationItem item = items.get(position);
		holder.tvAppName.setText(item.appName);
		holder.tvTitle.setText(item.title);
		holder.tvText.setText(item.text);
		holder.tvTime.setText(DateFormat.getTimeFormat(holder.itemView.getContext()).format(item.postTime));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClicked(item);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Removes the row and has the notification listener cancel the notification, so that the next
	 * refresh does not bring it back.
	 */
	public void removeItem(int position, Context context) {
		NotificationItem item = items.remove(position);
		notifyItemRemoved(position);
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent(NotificationService.ACTION_CANCEL).putExtra(NotificationService.EXTRA_KEY, item.key));
	}
}
