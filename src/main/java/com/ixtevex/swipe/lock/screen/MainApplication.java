package com.ixtevex.swipe.lock.screen;

import android.app.Application;

public class MainApplication extends Application {

	/**
	 * Whether a lock screen is up: from its first onResume until it finishes. The locker reads it
	 * so that a screen going off brings up one lock screen, not another on top of it.
	 */
	private static boolean lockScreenUp = false;

	public static boolean isLockScreenUp() {
		return lockScreenUp;
	}

	public static void activityResumed() {
		lockScreenUp = true;
	}

	public static void activityPaused() {
		// A paused lock screen is still up: the screen going off pauses the very lock screen that
		// the locker must not start again.
	}

	public static void activityFinished() {
		lockScreenUp = false;
	}
}
