/*
 * Reads and writes three values in the app's default SharedPreferences under keys from Constant:
 * the locker flag (false when unset), the random-wallpaper flag (true when unset) and the
 * lock-screen wallpaper index (0 when unset). Each setter calls commit, so the write finishes
 * before the call returns.
 */
package com.ixtevex.swipe.lock.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
	public static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static Boolean getLockerStatus(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(Constant.blockerstatus,
				false);
	}

	public static void setLockerStatus(Context ctx, Boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(Constant.blockerstatus, value);
		editor.commit();
	}

	public static Boolean getRandomWallpaper(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(Constant.bRandomWallpapers,
				true);
	}
	
	public static void setRandomWallpaper(Context ctx, Boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(Constant.bRandomWallpapers, value);
		editor.commit();
	}
	
	/**
	 * SetWallpapers stores its current pager index here, which indexes its 17-entry bgs_ad array.
	 */
	public static void setLockScreenBGPos(Context ctx, int value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(Constant.position_bg, value);
		editor.commit();
	}

	public static int getLockScreenBGPos(Context ctx) {
		return getSharedPreferences(ctx).getInt(Constant.position_bg, 0);
	}
}
