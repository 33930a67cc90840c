package com.ixtevex.swipe.lock.screen.notifications;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a row of the lock screen's list shows of one notification, and the key that cancels it.
 */
public class NotificationItem implements Parcelable {

	public final String key, appName, title, text;
	public final long postTime;

	public NotificationItem(String key, String appName, String title, String text, long postTime) {
		this.key = key;
		this.appName = appName;
		this.title = title;
		this.text = text;
		this.postTime = postTime;
	}

	protected NotificationItem(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(appName);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeLong(postTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
		@Override
		public NotificationItem createFromParcel(Parcel in) {
			return new NotificationItem(in);
		}

		@Override
		public NotificationItem[] newArray(int size) {
			return new NotificationItem[size];
		}
	};
}
