package com.ixtevex.swipe.lock.screen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	/** Where SetWallpapers copies the picked picture and has it cropped. */
	public static File mFileTemp;
	/** SetWallpapers.bgs_ad scaled for the lock screen, in that order. */
	public static List<Bitmap> wallpapers480by800 = new ArrayList<Bitmap>();

	Switch sLocker, sRandomWallpapers;
	Button bWallpapers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mFileTemp = new File(getFilesDir(), "temp_photo.jpg");

		if (!Constant.wallpaperResizedArray) {
			for (int bg : SetWallpapers.bgs_ad) {
				wallpapers480by800.add(Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(), bg), 480, 800, true));
			}
			Constant.wallpaperResizedArray = true;
		}

		boolean lockerOn = PreferenceData.getLockerStatus(this);
		if (lockerOn) {
			startService(new Intent(this, LockerService.class));
		}

		sLocker = findViewById(R.id.sLocker);
		sLocker.setChecked(lockerOn);
		sLocker.setOnCheckedChangeListener(this);

		sRandomWallpapers = findViewById(R.id.sRandomWallpapers);
		sRandomWallpapers.setChecked(PreferenceData.getRandomWallpaper(this));
		sRandomWallpapers.setOnCheckedChangeListener(this);

		bWallpapers = findViewById(R.id.bWallpapers);
		bWallpapers.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sLocker:
			PreferenceData.setLockerStatus(this, isChecked);
			Intent locker = new Intent(this, LockerService.class);
			if (isChecked) {
				startService(locker);
				askForLockScreenAccess();
			} else {
				stopService(locker);
			}
			break;

		case R.id.sRandomWallpapers:
			PreferenceData.setRandomWallpaper(this, isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SetWallpapers.class));
	}

	/**
	 * The lock screen draws over other apps, reads the SMS, call log and call state, lights the
	 * torch and lists the notifications: each is granted by the user.
	 */
	private void askForLockScreenAccess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName())));
			}
			requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
					Manifest.permission.CAMERA }, 1);
		}
		if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
			startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
		}
	}
}
