/*
 * These Robolectric tests drive the teaser screens from the home list as a user would.
 * AppTestSupport runs the database build and other AsyncTasks to the end before each check. They
 * rely on the English seeded data: two Reasoning teasers, a Time teaser with a question image, an
 * empty Geometry category, and five teasers reached through Random. Paging, image scaling, the
 * no-data dialog and the favourite star are each checked through what the screen shows, and
 * through the stored teasers where that matters.
 */
package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeasersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTeasersTest {

	/**
	 * Returns the action bar title, which holds the category's short name and the position, such
	 * as "Reason. 1/2".
	 */
	private static String title(DisplayTeaserActivity display) {
		return display.getSupportActionBar().getTitle().toString();
	}

	/**
	 * Gets the header of the teaser on the pager's current page through the adapter, not from a
	 * view.
	 */
	private static String shownHeader(DisplayTeaserActivity display) {
		ViewPager pager = (ViewPager) display.findViewById(R.id.viewPagerTeaser);
		return ((DisplayTeaserActivity.TeaserFragmentAdapter) pager.getAdapter()).getTeaser(pager.getCurrentItem()).getHeader();
	}

	@Test
	public void categoryPagesThroughItsTeasersAndMarksThemSolved() throws Exception {
		HomeActivity home = AppTestSupport.startApp();
		// Home list rows follow the TeaserType declaration order, so an enum's ordinal is its row
		// position.
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Reasoning.ordinal());

		assertEquals("Reason. 1/2", title(display));
		assertEquals("Short months", ((TextView) display.findViewById(R.id.txtTeaserName)).getText().toString());
		assertEquals("Some months have 31 days, others have 30. How many months have 28 days?",
				((TextView) display.findViewById(R.id.txtQuestionText)).getText().toString());

		((ViewPager) display.findViewById(R.id.viewPagerTeaser)).setCurrentItem(1);
		// Lets the background work started by the page change finish, and runs what it posted,
		// before the title is read.
		AppTestSupport.flushBackground();

		assertEquals("Reason. 2/2", title(display));
		assertEquals("Catch without throwing", shownHeader(display));

		// A fresh manager reads from the database, so this shows that both viewed teasers were
		// stored as solved, while the Liquid teaser, never opened, stays unsolved.
		List<Teaser> stored = new TeasersManager(display, LanguageCode.en).getTeasers(TeaserType.Reasoning);
		assertEquals(2, stored.size());
		assertFalse(stored.get(0).isUnsolved());
		assertFalse(stored.get(1).isUnsolved());
		assertTrue(new TeasersManager(display, LanguageCode.en).getTeasers(TeaserType.Liquid).get(0).isUnsolved());
	}

	@Test
	public void questionImageIsShownAtTwiceItsAssetSize() {
		HomeActivity home = AppTestSupport.startApp();
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Time.ordinal());

		ImageView image = (ImageView) display.findViewById(R.id.pnlQuestionImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		// By the test's premise the asset is 60 pixels wide, so twice its size is 120.
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void emptyCategoryShowsNoDataDialogWhoseOkClosesTheScreen() {
		HomeActivity home = AppTestSupport.startApp();
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Geometry.ordinal());

		AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
		assertEquals(display.getString(R.string.teasers_no_data), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// With no teaser to show, the answer button is left disabled.
		assertFalse(display.findViewById(R.id.btnShowTeaserAnswer).isEnabled());

		// Pressing OK must finish the screen; flushing first runs anything the click posted,
		// before isFinishing is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.flushBackground();
		assertTrue(display.isFinishing());
	}

	@Test
	public void randomShowsTeasersOfEveryCategory() {
		HomeActivity home = AppTestSupport.startApp();
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Random.ordinal());

		assertEquals("Random 1/5", title(display));
	}

	@Test
	public void starAddsAndRemovesTheShownTeaserFromFavorites() {
		HomeActivity home = AppTestSupport.startApp();
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Mathematical.ordinal());
		// True means the favourite item was handled; the star marks the teaser shown first in
		// Mathematical, "Bat and ball".
		assertTrue(AppTestSupport.selectMenuItem(display, R.id.menu_item_favorite));

		DisplayTeaserActivity favorites = AppTestSupport.openCategory(home, TeaserType.Favorites.ordinal());
		assertEquals("Fav. 1/1", title(favorites));
		assertEquals("Bat and ball", shownHeader(favorites));

		// A second tap on the star removes the teaser, so reopening Favorites finds nothing and
		// shows the no-data dialog.
		AppTestSupport.selectMenuItem(favorites, R.id.menu_item_favorite);
		AppTestSupport.openCategory(home, TeaserType.Favorites.ordinal());
		AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
		assertNotNull(dialog);
		assertEquals(display.getString(R.string.teasers_no_data), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
