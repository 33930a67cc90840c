/*
 * Shared mutable static state: preference key strings, counters and flags, and the cropped gallery
 * bitmap that SetWallpapers stores after a crop and reads back to show or apply it.
 */
package com.ixtevex.swipe.lock.screen;

import android.graphics.Bitmap;

public class Constant {
	public static String SHARE_PREFERENCE = "sharePreference";
	public static String blockerstatus = "lockerStatus";
	public static String bRandomWallpapers = "WallpapersChangeRandomly";
	public static String activeEmail = "mail";
	public static String bShowCalls = "isCallsShown";
	public static String bShowSms = "isSmsShown";
	public static boolean bolflash = false;
	public static String bWakeScreen = "screenWakeState";

	public static int previouscallscounter = 0;
	public static int previoussmscounter = 0;

	/**
	 * This string is used as a preference key by PreferenceData, not as the stored position.
	 */
	public static String position_bg = "0";
	
	public static boolean wallpaperResizedArray = false;

	
	public static Bitmap galleryWallpaperForLockScreen;
	public static int randomIndex4Wallpaper = 1;
	
}
