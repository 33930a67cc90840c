package com.ixtevex.swipe.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixtevex.swipe.lock.screen.notifications.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationService listener = Robolectric.setupService(NotificationService.class);

	private static Notification notification(String title) {
		return new Notification.Builder(RuntimeEnvironment.getApplication(), "lock")
				.setContentTitle(title).setContentText(title + " text").build();
	}

	private static RecyclerView list(SwipeToUnlock lock) {
		shadowOf(Looper.getMainLooper()).idle();
		return lock.iv4backGround.getRootView().findViewById(R.id.notification_list);
	}

	private static String title(RecyclerView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void activeNotificationsAreListedOnStart() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(7, notification("Hello"));
		RecyclerView list = list(Robolectric.setupActivity(SwipeToUnlock.class));
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Hello", title(list, 0));
		assertEquals("Hello text",
				((TextView) list.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
	}

	@Test
	public void theListFollowsTheRefreshAndASwipedRowIsCancelled() {
		RecyclerView list = list(Robolectric.setupActivity(SwipeToUnlock.class));
		shadowOf(listener).addActiveNotification("a.b", 1, notification("First"));
		listener.onNotificationPosted(null);
		shadowOf(listener).addActiveNotification("a.b", 2, notification("Second"));
		listener.onNotificationPosted(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getItemCount());

		swipe(list.getChildAt(0));
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(1, listener.getActiveNotifications().length);
		listener.onNotificationRemoved(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Second", title(list, 0));

		LocalBroadcastManager.getInstance(context)
				.sendBroadcast(new Intent("com.ixtevex.swipe.lock.screen.notification_refresh"));
		assertEquals(1, list.getAdapter().getItemCount());
	}

	private static void swipe(View row) {
		RecyclerView list = (RecyclerView) row.getParent();
		float y = row.getY() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int x = 30; x <= list.getWidth(); x += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	@Test
	public void aTapOnARowClosesTheLockScreen() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, notification("Tap"));
		ActivityController<SwipeToUnlock> controller = Robolectric.buildActivity(SwipeToUnlock.class).setup();
		SwipeToUnlock lock = controller.get();
		list(lock).getChildAt(0).performClick();
		assertTrue(lock.isFinishing());
		assertFalse(MainApplication.isLockScreenUp());
		controller.destroy();
		// the lock screen's views are out of their window
		assertNull(lock.iv4backGround.getRootView().getParent());
	}

	@Test
	public void anItemSurvivesAParcel() {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		items.add(new NotificationItem("k", "a.b", "Title", "Text", 42L));
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedList(items);
		parcel.setDataPosition(0);
		NotificationItem back = parcel.createTypedArrayList(NotificationItem.CREATOR).get(0);
		assertEquals("k", back.key);
		assertEquals("Title", back.title);
		assertEquals(42L, back.postTime);
	}
}
