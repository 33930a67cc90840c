package com.ixtevex.swipe.lock.screen.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtevex.swipe.lock.screen.R;

public class NotificationView extends RecyclerView.ViewHolder {

	final TextView tvAppName, tvTitle, tvText, tvTime;

	public NotificationView(View itemView) {
		super(itemView);
		tvAppName = (TextView) itemView.findViewById(R.id.tvAppName);
		tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		tvText = (TextView) itemView.findViewById(R.id.tvText);
		tvTime = (TextView) itemView.findViewById(R.id.tvTime);
	}
}
