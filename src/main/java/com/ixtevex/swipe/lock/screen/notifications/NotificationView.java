package com.ixtevex.swipe.lock.screen.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtevex.swipe.lock.screen.R;

public class NotificationView extends RecyclerView.ViewHolder {

	final TextView tvAppName, tvTitle, tvText, tvTime;

	public NotificationView(View itemView) {
		super(itemView);
		tvAppName = itemView.findViewById(R.id.tvAppName);
		tvTitle = itemView.findViewById(R.id.tvTitle);
		tvText = itemView.findViewById(R.id.tvText);
		tvTime = itemView.findViewById(R.id.tvTime);
	}
}
