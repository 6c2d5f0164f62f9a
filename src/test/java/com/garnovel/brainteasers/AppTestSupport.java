package com.garnovel.brainteasers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app as a user does: from the launcher, with AsyncTasks on one background thread that a
 * test can wait for.
 */
public final class AppTestSupport {

	private static ExecutorService background;

	private AppTestSupport() {
	}

	/** Starts HomeActivity and waits until the first start's database creation has finished. */
	public static HomeActivity startApp() {
		startBackground();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		flushBackground();
		return home;
	}

	/** Runs every AsyncTask from now on, one at a time, on a thread that flushBackground waits for. */
	public static void startBackground() {
		background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Waits for every AsyncTask started so far, then runs what they posted to the main thread. */
	public static void flushBackground() {
		for (int i = 0; i < 3; i++) {
			try {
				background.submit(new Runnable() {
					public void run() {
					}
				}).get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNextStarted(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("Expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		flushBackground();
		return controller.get();
	}

	/** Taps the home screen's entry at the given position and opens the teaser screen. */
	public static DisplayTeaserActivity openCategory(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.lstTeaserTypes);
		shadowOf(list).performItemClick(position);
		return openNextStarted(home, DisplayTeaserActivity.class);
	}

	/**
	 * Builds the options menu through the activity's panel, as ABS does on the device (the
	 * platform's own menu, since its sub-menus keep their items), and selects the item with the
	 * given id.
	 */
	public static boolean selectMenuItem(Activity activity, int itemId) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		boolean handled = activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
		flushBackground();
		return handled;
	}

	public static Dialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}
}
