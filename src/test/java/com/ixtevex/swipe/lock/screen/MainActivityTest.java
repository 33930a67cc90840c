package com.ixtevex.swipe.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);
	private final ShadowActivity shadow = shadowOf(main);

	@Test
	public void lockerSwitchKeepsItsStateStartsTheLockerAndAsksForAccess() {
		main.findViewById(R.id.sLocker).performClick();
		assertTrue(PreferenceData.getLockerStatus(main));
		assertEquals(LockerService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		List<String> settings = new ArrayList<String>();
		for (Intent asked; (asked = shadow.getNextStartedActivity()) != null;) {
			settings.add(asked.getAction());
		}
		assertTrue(settings.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
		assertTrue(settings.contains("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
		assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.READ_SMS));

		main.findViewById(R.id.sLocker).performClick();
		assertFalse(PreferenceData.getLockerStatus(main));
		assertEquals(LockerService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void randomWallpapersSwitchKeepsItsState() {
		assertTrue(PreferenceData.getRandomWallpaper(main));
		main.findViewById(R.id.sRandomWallpapers).performClick();
		assertFalse(PreferenceData.getRandomWallpaper(main));
		main.findViewById(R.id.sRandomWallpapers).performClick();
		assertTrue(PreferenceData.getRandomWallpaper(main));
	}

	@Test
	public void wallpapersButtonOpensTheWallpaperScreen() {
		main.findViewById(R.id.bWallpapers).performClick();
		Intent next = shadow.getNextStartedActivity();
		assertEquals(SetWallpapers.class.getName(), next.getComponent().getClassName());
	}
}
