/*
 * These Robolectric tests cover the launcher: the first-start database build behind a progress
 * dialog, the list of every teaser type, the three menu entries, and the reopening of the last
 * viewed teaser. Most tests start through AppTestSupport.startApp, which waits for the background
 * work to finish. One test swaps in an executor that never runs anything, to show that the teasers
 * exist without it.
 */
package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeasersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void firstStartBuildsDatabaseBehindProgressDialogAndListsEveryType() {
		HomeActivity home = AppTestSupport.startApp();

		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Exactly one dialog was shown, the progress dialog, and it is closed once the database
		// creation has finished.
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0) instanceof ProgressDialog);
		assertFalse(dialogs.get(0).isShowing());

		ListView list = (ListView) home.findViewById(R.id.lstTeaserTypes);
		assertEquals(TeaserType.values().length, list.getAdapter().getCount());
		// Row labels come from the "teaserType" string resources, or fall back to the enum name
		// when there is none.
		assertEquals("Reasoning", list.getAdapter().getItem(0).toString());
		assertEquals("Random", list.getAdapter().getItem(TeaserType.Random.ordinal()).toString());
	}

	@Test
	public void firstOpenReturnsWithTheTeasersInPlace() throws Exception {
		// This executor drops every task, so no AsyncTask ever runs. The Reasoning teasers must
		// still be stored right after setup, so the first open does not rely on background work
		// for its data.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
			}
		});
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		assertEquals(2, new TeasersManager(home, LanguageCode.en).getTeasers(TeaserType.Reasoning).size());
	}

	@Test
	public void menuReachesSearchSettingsAndAbout() {
		HomeActivity home = AppTestSupport.startApp();

		// Each item must report itself handled and start its own screen; openNextStarted checks
		// the started activity by class name.
		assertTrue(AppTestSupport.selectMenuItem(home, R.id.menu_item_search));
		AppTestSupport.openNextStarted(home, SearchActivity.class);
		assertTrue(AppTestSupport.selectMenuItem(home, R.id.menu_item_settings));
		AppTestSupport.openNextStarted(home, SettingsActivity.class);
		assertTrue(AppTestSupport.selectMenuItem(home, R.id.menu_item_about));
		AppTestSupport.openNextStarted(home, AboutActivity.class);
	}

	@Test
	public void nextStartReopensTheRememberedTeaserUntilBackForgetsIt() {
		HomeActivity home = AppTestSupport.startApp();
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Reasoning.ordinal());
		((ViewPager) display.findViewById(R.id.viewPagerTeaser)).setCurrentItem(1);
		// Paging to the second teaser makes it the remembered one for the next start.
		AppTestSupport.flushBackground();

		// A new HomeActivity finds the remembered id and starts DisplayTeaserActivity on that
		// teaser, page 2 of 2.
		HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
		DisplayTeaserActivity reopened = AppTestSupport.openNextStarted(restarted, DisplayTeaserActivity.class);
		assertEquals("Reason. 2/2", reopened.getSupportActionBar().getTitle().toString());

		// Back on the teaser screen clears the remembered id, so the third start opens nothing.
		reopened.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The -1 default tells a missing key apart from a stored 0, so this proves 0 was written.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(home).getLong("LastSelectedPreferenceID", -1));
		HomeActivity third = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull(shadowOf(third).getNextStartedActivity());
	}
}
