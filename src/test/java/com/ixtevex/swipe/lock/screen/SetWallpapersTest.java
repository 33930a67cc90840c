/*
 * Drives the wallpaper screen under Robolectric with native graphics, opening it each time through
 * the main screen's button and checking what its buttons leave in the wallpaper manager, the lock
 * screen, the gallery picture view and the banner. SetWallpapers.bgalleryWallpaperForLockScreenSET
 * is static, so it outlives a test and is shared by every screen instance. The gallery test goes
 * through two launched activities in turn, the picker and then the crop screen, using answer for
 * each.
 */
package com.ixtevex.swipe.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpapersTest {

	/**
	 * The same application object serves the wallpaper manager, the preferences and the
	 * connectivity shadow below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static SetWallpapers wallpaperScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.bWallpapers).performClick();
		// The screen is built from the intent that the main screen's button started, so it gets
		// whatever extras the app itself passes.
		SetWallpapers screen = Robolectric.buildActivity(SetWallpapers.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		shadowOf(main).clearNextStartedActivities();
		return screen;
	}

	@Test
	public void homeScreenSetsThePagedToWallpaper() {
		// The gallery test leaves this static flag true, so it is cleared before the paged
		// wallpaper is expected.
		SetWallpapers.bgalleryWallpaperForLockScreenSET = false;
		SetWallpapers screen = wallpaperScreen();
		ViewPager pager = screen.findViewById(R.id.viewpagerWallpapers);
		assertEquals(17, pager.getAdapter().getCount());
		pager.setCurrentItem(5);
		screen.findViewById(R.id.bHSW).performClick();
		// Page 5 is checked against bg6, so page indices run one behind the drawable numbers.
		assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.bg6));
	}

	@Test
	public void lockScreenKeepsThePagedToWallpaperForTheLockScreen() {
		SetWallpapers.bgalleryWallpaperForLockScreenSET = false;
		SetWallpapers screen = wallpaperScreen();
		((ViewPager) screen.findViewById(R.id.viewpagerWallpapers)).setCurrentItem(4);
		screen.findViewById(R.id.bLSW).performClick();
		// Random wallpaper is switched off before the lock screen starts, so its background should
		// be the one chosen with bLSW.
		PreferenceData.setRandomWallpaper(app, false);
		SwipeToUnlock lock = Robolectric.setupActivity(SwipeToUnlock.class);
		// assertSame requires the very Bitmap held at index 4 of MainActivity.wallpapers480by800,
		// not an equal copy.
		assertSame(MainActivity.wallpapers480by800.get(4), ((BitmapDrawable) lock.iv4backGround.getDrawable()).getBitmap());
	}

	/** Starts the activity that the screen asked for, as Android resolves it, and hands its result back. */
	private void answer(SetWallpapers screen) throws Exception {
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The package manager picks the activity that declares the asked action, as on a device.
		String name = app.getPackageManager().resolveActivity(asked, 0).activityInfo.name;
		Activity answering = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(asked))
				.setup().get();
		if (answering instanceof luminous.PickActivity) {
			// The picker stub's only child is its list, and its first row is the one picture
			// written by the test.
			ListView list = (ListView) ((ViewGroup) answering.findViewById(android.R.id.content)).getChildAt(0);
			list.performItemClick(null, 0, 0);
		}
		// Hands the answer back as the screen's activity result, then runs whatever the screen
		// posted to the main looper.
		shadowOf(screen).receiveResult(asked, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPickedPictureIsCroppedToThreeByFourAndShownAndACancelledPickChangesNothing() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "square.png"))) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// AsyncTasks run on the calling thread, so any background decode is over before the next
		// line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SetWallpapers screen = wallpaperScreen();
		ImageView shown = screen.findViewById(R.id.ivgallerywallpaper);

		screen.findViewById(R.id.bfromGallery).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// A cancelled pick must leave the picture view gone and start nothing further.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, shown.getVisibility());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		screen.findViewById(R.id.bfromGallery).performClick();
		// The first answer is the picker; the second is the crop screen that the screen starts
		// with the picked path.
		answer(screen);
		answer(screen);
		assertEquals(View.VISIBLE, shown.getVisibility());
		Bitmap cropped = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// For the 400 by 400 square a 3:4 crop keeps width min(400, 400*3/4) = 300 and height
		// 300*4/3 = 400.
		assertEquals(300, cropped.getWidth());
		assertEquals(400, cropped.getHeight());

		screen.findViewById(R.id.bLSW).performClick();
		assertTrue(SetWallpapers.bgalleryWallpaperForLockScreenSET);
		// a reopened screen shows the picture and keeps it as the choice
		SetWallpapers reopened = wallpaperScreen();
		reopened.findViewById(R.id.bHSW).performClick();
		// The reopened screen must set the same cropped Bitmap instance as the system wallpaper.
		assertSame(cropped, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		reopened.findViewById(R.id.bLSW).performClick();
		assertTrue(SetWallpapers.bgalleryWallpaperForLockScreenSET);
		// Going back to the stock wallpapers on the first screen shows the pager again.
		screen.findViewById(R.id.bfromWallpapers).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.viewpagerWallpapers).getVisibility());
	}

	@Test
	public void theBannerIsShownOnlineAndHiddenOffline() {
		assertEquals(View.VISIBLE, wallpaperScreen().findViewById(R.id.adLayout).getVisibility());
		// Robolectric starts with a connected network; a null active network makes the next screen
		// see itself offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, wallpaperScreen().findViewById(R.id.adLayout).getVisibility());
	}
}
