package com.ixtevex.swipe.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevex.swipe.lock.screen.listener.OnItemClickListener;
import com.ixtevex.swipe.lock.screen.listener.RecyclerItemTouchHelper;
import com.ixtevex.swipe.lock.screen.notifications.NotificationAdapter;
import com.ixtevex.swipe.lock.screen.notifications.NotificationItem;
import com.ixtevex.swipe.lock.screen.notifications.NotificationView;

import glowpad.GlowPadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SwipeToUnlock extends Activity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    ImageView ivflashlight, iv4backGround;
    KeyguardManager.KeyguardLock k1;
    ImageView droid, home, phone;
    int selectedImageViewX, selectedImageViewY, home_x, home_y;
    int[] droidpos;
    boolean inDragMode;
    protected RelativeLayout notificationLayout;
    protected int unreadMessagesCount;
    protected int Missed;
    int windowwidth, windowheight;
    boolean callStateIdle = false;

    private TextView tvUnreadMessages, tvUnreadMissedCalls;
    private GlowPadView glowPad;
    private RecyclerView notificationList;
    private NotificationAdapter adapter;
    private List<NotificationItem> notificationItems;
    private BroadcastReceiver notificationRefreshedListener;
    private StateListener phoneStateListener;

    private WindowManager.LayoutParams params;
    private WindowManager winMan;
    private RelativeLayout wrapperView;
    private RelativeLayout.LayoutParams layoutParams;
    private Runnable runnableCallsAndSms;
    private Handler handlerCallsAndSms;
    private boolean onceWakedScreen = false;
    Camera cam = null;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            int LAYOUT_FLAG;
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for overlay windows from
            // apps, so TYPE_PHONE is used only below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // The window does not take focus and passes outside touches through, but is laid out
            // over the whole screen and shown above the system keyguard, which it also asks to
            // dismiss.
            final int LAYOUT_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

            this.params  = new WindowManager.LayoutParams(LAYOUT_FLAG, LAYOUT_FLAGS, PixelFormat.TRANSLUCENT);
            this.winMan = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
            this.wrapperView = new RelativeLayout(getBaseContext());
            // The activity's own window gets the same overlay type and flags as the wrapper
            // window.
            getWindow().setAttributes(this.params);
            View.inflate(this, R.layout.swipetounlock, this.wrapperView);
            // The lock screen UI lives in this separately added window, not in the activity's
            // content view, so every lookup below goes through wrapperView and onDestroy must
            // remove it from the WindowManager.
            this.winMan.addView(this.wrapperView, this.params);

            checkCallsAndSmsCounter();

            //For getting notification data
            notificationItems = new ArrayList<>();

            //Note: StatusBarNotification is Available only from Android Marshmallow
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationItems.clear();
            // getActiveNotifications exists only from Marshmallow, so older devices start with an
            // empty list and are filled only by the refresh broadcast.
            if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
                notificationItems.addAll(Utils.getNotificationItems(statusBarNotifications));
            }
            final Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");

            DigitalClock Dclock = wrapperView.findViewById(R.id.Dclock);
            Dclock.setTypeface(myFont);

            notificationList = wrapperView.findViewById(R.id.notification_list);

            // Replaces the whole list in place rather than swapping the reference, because the
            // adapter holds this same list object; an intent without "data" leaves the list
            // unchanged.
            notificationRefreshedListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ArrayList<NotificationItem> data = intent.getParcelableArrayListExtra("data");
                    if (data != null) {
                        notificationItems.clear();
                        notificationItems.addAll(data);

                        if (notificationList != null) {
                            notificationList.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            };

            // Registered here and unregistered in onDestroy; the action string must match whatever
            // sends the refresh broadcast.
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationRefreshedListener, new IntentFilter("com.ixtevex.swipe.lock.screen.notification_refresh"));
            notificationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            notificationList.setItemAnimator(new DefaultItemAnimator());
            notificationList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            adapter = new NotificationAdapter(notificationItems, new OnItemClickListener() {
                @Override
                public void onItemClicked(NotificationItem item) {
                    finish();
                }
            });
            notificationList.setAdapter(adapter);

            // No drag directions, only left and right swipes, which are reported to onSwiped.
            ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, SwipeToUnlock.this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(notificationList);

            this.iv4backGround = this.wrapperView.findViewById(R.id.ivmain4bg);

            ivflashlight = this.wrapperView.findViewById(R.id.ivflashlight);
            if (Constant.bolflash) {
                ivflashlight.setImageResource(R.drawable.torch_bt_on);
            } else {
                ivflashlight.setImageResource(R.drawable.torch_bt_off);
            }

            ivflashlight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Constant.bolflash) {
                        ivflashlight.setImageResource(R.drawable.torch_bt_off);
                        turnOffFlashLight();
                        Constant.bolflash = false;
                    } else {
                        turnOnFlashLight();
                        if (cam != null) {
                            ivflashlight.setImageResource(R.drawable.torch_bt_on);
                            Constant.bolflash = true;
                        }
                    }
                }
            });
            if (PreferenceData.getRandomWallpaper(this)) {
                // The shared index wraps to 0 once it reaches the length of bgs_ad, so
                // wallpapers480by800 is indexed on the assumption that it has at least as many
                // entries.
                if (Constant.randomIndex4Wallpaper >= SetWallpapers.bgs_ad.length) {
                    Constant.randomIndex4Wallpaper = 0;
                }
                if (!MainActivity.wallpapers480by800.isEmpty()) {
                    // onPause advances the shared index, so the next lock screen shows the following
                    // wallpaper.
                    iv4backGround.setImageBitmap(MainActivity.wallpapers480by800.get(Constant.randomIndex4Wallpaper));
                } else {
                    iv4backGround.setImageBitmap(BitmapFactory.decodeResource(getResources(), SetWallpapers.bgs_ad[0]));
                }
            } else {
                if (SetWallpapers.bgalleryWallpaperForLockScreenSET) {
                    try {
                        if (Constant.galleryWallpaperForLockScreen != null) {
                            iv4backGround.setImageBitmap(Constant.galleryWallpaperForLockScreen);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The stored position indexes wallpapers480by800 directly, with no range
                    // check.
                    int lockScreenBGPos = PreferenceData.getLockScreenBGPos(getBaseContext());
                    if (!MainActivity.wallpapers480by800.isEmpty()) {
                        iv4backGround.setImageBitmap(MainActivity.wallpapers480by800.get(lockScreenBGPos));
                    }
                }
            }

            notificationLayout = wrapperView.findViewById(R.id.layoutNotification);
            tvUnreadMessages = wrapperView.findViewById(R.id.tvUnredMsg);
            tvUnreadMissedCalls = wrapperView.findViewById(R.id.tvMissedCall);

            glowPad = wrapperView.findViewById(R.id.incomingCallWidget);
            glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {

                @Override
                public void onReleased(View v, int handle) {

                }

                @Override
                public void onGrabbedStateChange(View v, int handle) {

                }

                @Override
                public void onGrabbed(View v, int handle) {

                }

                @Override
                public void onFinishFinalAnimation() {
                }

                @Override
                public void onTrigger(View v, int target) {
                    // Only target 0 unlocks by finishing the activity; any other target just
                    // resets the pad.
                    if (target == 0) {
                        glowPad.reset(true);
                        finish();
                    } else {
                        glowPad.reset(true);
                    }
                }
            });

            try {
                // The call listener is registered only while the locker is enabled, so calls close
                // and restore the lock screen only in that case.
                if (PreferenceData.getLockerStatus(this)) {
                    phoneStateListener = new StateListener();
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // The screen size read here bounds the drag position in onSlideTouch.
                windowwidth = this.getWindowManager().getDefaultDisplay().getWidth();
                System.out.println("windowwidth" + windowwidth);
                windowheight = this.getWindowManager().getDefaultDisplay().getHeight();
                System.out.println("windowheight" + windowheight);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof NotificationView) {
            adapter.removeItem(viewHolder.getAdapterPosition(), this);
        }
    }

    /**
     * Only ACTION_MOVE moves the view; it follows the raw screen coordinates of the finger.
     */
    public void onSlideTouch(View view, MotionEvent motionEvent) {
        final int X = (int) motionEvent.getRawX();
        final int Y = (int) motionEvent.getRawY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_UP:

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                this.layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                int currentIntLeft = X;
                int currentIntTop = Y;

                // keep the dragged view inside the screen bounds
                if (currentIntLeft > windowwidth)
                    currentIntLeft = windowwidth;
                if (currentIntTop > windowheight)
                    currentIntTop = windowheight;

                // The fixed offsets place the view's top-left 25 px left of and 75 px above the
                // touch point, e.g. a touch at (300, 500) gives margins (275, 425).
                this.layoutParams.leftMargin = (currentIntLeft - 25);
                this.layoutParams.topMargin = (currentIntTop - 75);

                view.setLayoutParams(this.layoutParams);
                break;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            System.out.println("alokkkkkkkkkkkkkkkkk");
            return true;
        }
        return false;
    }

    /**
     * Wakes the screen only when the unread SMS or missed call count is positive and differs from
     * the count seen at the last wake.
     */
    public void Wakescreen() {

        // A zero count resets its stored previous value, so the next new message or call counts as
        // a change again.
        if (unreadMessagesCount == 0) {
            Constant.previoussmscounter = 0;
        }
        if (Missed == 0) {
            Constant.previouscallscounter = 0;
        }

        if ((unreadMessagesCount > 0 && unreadMessagesCount != Constant.previoussmscounter) || (Missed > 0 && Missed != Constant.previouscallscounter)) {

            if (PreferenceData.getLockerStatus(this)) {
                Constant.previoussmscounter = unreadMessagesCount;
                Constant.previouscallscounter = Missed;

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isScreenOn()) {
                    // onceWakedScreen is never reset in this class, so this wakes the screen at
                    // most once per activity instance.
                    if (!onceWakedScreen) {
                        @SuppressWarnings("deprecation")
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                        | PowerManager.ON_AFTER_RELEASE, "MyLock");
                        // The full wake lock turns the screen on and releases itself after 3000
                        // ms; the partial lock keeps the CPU running for the same 3000 ms.
                        wakeLock.acquire(3000);
                        onceWakedScreen = true;
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                        wakeLock.acquire(3000);

                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            handlerCallsAndSms.removeCallbacks(runnableCallsAndSms);
            this.winMan.removeView(this.wrapperView);
            this.wrapperView.removeAllViews();

            if (Constant.bolflash) {
                turnOffFlashLight();
                Constant.bolflash = false;
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationRefreshedListener);
            // A lock screen closed by a call keeps its listener until the call ends.
            if (phoneStateListener != null && !callStateIdle) {
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Cleanup errors are only logged, so super.onDestroy always runs.
            MainApplication.activityFinished();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // These calls keep MainApplication's record of whether this activity is resumed, paused or
        // finished.
        MainApplication.activityResumed();
        super.onResume();
    }

    @Override
    public void finish() {
        MainApplication.activityFinished();
        super.finish();
    }

    @Override
    protected void onPause() {
        // Advances the shared wallpaper index before the wrap check, so the index is already in
        // range when the next lock screen reads it.
        Constant.randomIndex4Wallpaper++;
        if (PreferenceData.getRandomWallpaper(this)) {
            if (Constant.randomIndex4Wallpaper >= SetWallpapers.bgs_ad.length) {
                Constant.randomIndex4Wallpaper = 0;
            }
            if (!MainActivity.wallpapers480by800.isEmpty()) {
                iv4backGround.setImageBitmap(MainActivity.wallpapers480by800.get(Constant.randomIndex4Wallpaper));
            } else {
                iv4backGround.setImageBitmap(BitmapFactory.decodeResource(getResources(), SetWallpapers.bgs_ad[0]));
            }
        }

        MainApplication.activityPaused();
        super.onPause();
    }

    /**
     * The torch opens the camera, sets torch mode and starts a preview on a throwaway
     * SurfaceTexture, because some devices only light the flash while a preview is running.
     */
    public void turnOnFlashLight() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_ANY)) {
                // The opened camera is kept in cam until turnOffFlashLight releases it; no other
                // app can use it in the meantime.
                cam = Camera.open();
                Parameters p = cam.getParameters();
                p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                SurfaceTexture dummySurface = new SurfaceTexture(0);
                try {
                    cam.setPreviewTexture(dummySurface);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cam.startPreview();

                // The autofocus callback does nothing; only the call itself is made.
                cam.autoFocus(new AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception throws in turning on flashlight.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the preview and then releases the camera; cam is set to null so a later
     * turnOnFlashLight opens a fresh instance.
     */
    public void turnOffFlashLight() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_ANY)) {
                cam.stopPreview();
                cam.release();
                cam = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception throws in turning off flashlight.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats both connected and connecting networks as online; with no active network it returns
     * false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Counts the unread SMS and new missed calls, shows them and wakes the screen on a change, first
     * after onCreate has looked up the views, then every few seconds until onDestroy.
     */
    private void checkCallsAndSmsCounter() {
        handlerCallsAndSms = new Handler();
        runnableCallsAndSms = new Runnable() {
            @Override
            public void run() {
                unreadMessagesCount = count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + " = ?", "0");
                Missed = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                        String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
                tvUnreadMessages.setText(String.valueOf(unreadMessagesCount));
                tvUnreadMissedCalls.setText(String.valueOf(Missed));
                Wakescreen();
                handlerCallsAndSms.postDelayed(this, 5000);
            }
        };
        handlerCallsAndSms.post(runnableCallsAndSms);
    }

    /**
     * A provider that answers nothing, or refuses without the permission, counts as 0.
     */
    private int count(Uri uri, String selection, String... selectionArgs) {
        try (Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null)) {
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_POWER || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }

    /**
     * A ringing or answered call closes the lock screen and sets callStateIdle; when the call
     * returns to idle, the lock screen is started again only if that flag is set and the locker is
     * enabled.
     */
    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callStateIdle = true;
                    finish();
                    break;

                case TelephonyManager.CALL_STATE_RINGING: {
                    callStateIdle = true;
                    finish();
                }
                break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // bring the lock screen back once the call has ended
                    if (PreferenceData.getLockerStatus(SwipeToUnlock.this) && callStateIdle) {
                        Intent i = new Intent(getBaseContext(), SwipeToUnlock.class);
                        SwipeToUnlock.this.startActivity(i);
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                        // Clearing the flag stops later idle events from starting another lock
                        // screen without a call in between.
                        callStateIdle = false;
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
