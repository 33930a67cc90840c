package com.ixtevex.swipe.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// the main screen makes the lock screen's wallpapers, as in the app
		Robolectric.setupActivity(MainActivity.class);
		MainApplication.activityFinished();
		Constant.bolflash = false;
		Constant.previoussmscounter = Constant.previouscallscounter = 0;
		SetWallpapers.bgalleryWallpaperForLockScreenSET = false;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private static SwipeToUnlock lockScreen() {
		return Robolectric.setupActivity(SwipeToUnlock.class);
	}

	private static View find(SwipeToUnlock lock, int id) {
		return lock.iv4backGround.getRootView().findViewById(id);
	}

	private static Bitmap background(SwipeToUnlock lock) {
		return ((BitmapDrawable) lock.iv4backGround.getDrawable()).getBitmap();
	}

	private void screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffBringsUpOneLockScreenWhileTheLockerIsOn() {
		Robolectric.setupService(LockerService.class);
		screenOff();
		assertNull(shadowOf(app).getNextStartedActivity());

		PreferenceData.setLockerStatus(app, true);
		screenOff();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SwipeToUnlock.class.getName(), started.getComponent().getClassName());

		Robolectric.buildActivity(SwipeToUnlock.class, started).setup();
		screenOff();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backgroundFollowsTheRandomSettingAndTheWallpaperScreensChoice() {
		assertEquals(SetWallpapers.bgs_ad.length, MainActivity.wallpapers480by800.size());
		assertEquals(480, MainActivity.wallpapers480by800.get(0).getWidth());
		Constant.randomIndex4Wallpaper = 16;
		ActivityController<SwipeToUnlock> random = Robolectric.buildActivity(SwipeToUnlock.class).setup();
		assertSame(MainActivity.wallpapers480by800.get(16), background(random.get()));
		assertNotSame(Typeface.DEFAULT, ((TextView) find(random.get(), R.id.Dclock)).getTypeface());
		random.pause();
		assertSame(MainActivity.wallpapers480by800.get(0), background(random.get()));

		PreferenceData.setRandomWallpaper(app, false);
		PreferenceData.setLockScreenBGPos(app, 6);
		assertSame(MainActivity.wallpapers480by800.get(6), background(lockScreen()));

		SetWallpapers.bgalleryWallpaperForLockScreenSET = true;
		Constant.galleryWallpaperForLockScreen = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		assertSame(Constant.galleryWallpaperForLockScreen, background(lockScreen()));
	}

	private static void drag(View pad, float towards) {
		float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f;
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + towards * pad.getWidth(), y, 0));
	}

	@Test
	public void glowPadTargetZeroUnlocksAndAnotherOnlyResets() {
		SwipeToUnlock lock = lockScreen();
		View pad = find(lock, R.id.incomingCallWidget);
		drag(pad, -0.4f);
		assertFalse(lock.isFinishing());
		assertTrue(MainApplication.isLockScreenUp());
		drag(pad, 0.4f);
		assertTrue(lock.isFinishing());
		assertFalse(MainApplication.isLockScreenUp());
	}

	@Test
	public void torchTurnsOnAndOffAndGoesOffWithTheLockScreen() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		ActivityController<SwipeToUnlock> controller = Robolectric.buildActivity(SwipeToUnlock.class).setup();
		SwipeToUnlock lock = controller.get();
		lock.ivflashlight.performClick();
		Camera camera = lock.cam;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.torch_bt_on, shadowOf(lock.ivflashlight.getDrawable()).getCreatedFromResId());

		lock.ivflashlight.performClick();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.torch_bt_off, shadowOf(lock.ivflashlight.getDrawable()).getCreatedFromResId());

		lock.ivflashlight.performClick();
		camera = lock.cam;
		controller.destroy();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(Constant.bolflash);
	}

	@Test
	public void aCallClosesTheLockScreenWhichComesBackOnceWhenItEnds() {
		PreferenceData.setLockerStatus(app, true);
		ActivityController<SwipeToUnlock> unlocked = Robolectric.buildActivity(SwipeToUnlock.class).setup();
		unlocked.get().finish();
		unlocked.destroy();
		SwipeToUnlock lock = lockScreen();
		TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(lock.isFinishing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(SwipeToUnlock.class.getName(),
				shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(lock).getNextStartedActivity());
		// the closed lock screen no longer answers a later call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void keysAreHandledAsWritten() {
		SwipeToUnlock lock = lockScreen();
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_CAMERA, null));
		assertFalse(lock.onKeyDown(KeyEvent.KEYCODE_BACK, null));
	}

	@Test
	public void slideMovesTheViewLeftOfAndAboveTheFingerWithinTheScreen() {
		SwipeToUnlock lock = lockScreen();
		View view = lock.ivflashlight;
		lock.onSlideTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(75, params.leftMargin);
		assertEquals(125, params.topMargin);
		lock.onSlideTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 9000, 9000, 0));
		assertEquals(lock.windowwidth - 25, params.leftMargin);
		assertEquals(lock.windowheight - 75, params.topMargin);
	}

	/** The device's SMS or call log, for one authority. */
	public static class DeviceProvider extends ContentProvider {
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			db.execSQL("CREATE TABLE t (read INTEGER, type INTEGER, new INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("t", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("t", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static ContentValues row(String column, int value, String column2, int value2) {
		ContentValues row = new ContentValues();
		row.put(column, value);
		row.put(column2, value2);
		return row;
	}

	@Test
	public void unreadSmsAndMissedCallsAreShownAndANewCountWakesTheScreen() {
		ContentProvider sms = Robolectric.setupContentProvider(DeviceProvider.class, "sms");
		ContentProvider calls = Robolectric.setupContentProvider(DeviceProvider.class, "call_log");
		Uri inbox = Telephony.Sms.Inbox.CONTENT_URI, log = CallLog.Calls.CONTENT_URI;
		sms.insert(inbox, row("read", 0, "type", 1));
		sms.insert(inbox, row("read", 0, "type", 1));
		sms.insert(inbox, row("read", 1, "type", 1));
		calls.insert(log, row("type", CallLog.Calls.MISSED_TYPE, "new", 1));
		calls.insert(log, row("type", CallLog.Calls.MISSED_TYPE, "new", 0));
		calls.insert(log, row("type", CallLog.Calls.INCOMING_TYPE, "new", 1));
		PreferenceData.setLockerStatus(app, true);
		shadowOf(app.getSystemService(android.os.PowerManager.class)).setIsInteractive(false);

		ActivityController<SwipeToUnlock> first = Robolectric.buildActivity(SwipeToUnlock.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", ((TextView) find(first.get(), R.id.tvUnredMsg)).getText().toString());
		assertEquals("1", ((TextView) find(first.get(), R.id.tvMissedCall)).getText().toString());
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		first.destroy();

		ShadowPowerManager.clearWakeLocks();
		lockScreen();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowPowerManager.getLatestWakeLock());

		sms.insert(inbox, row("read", 0, "type", 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
	}
}
