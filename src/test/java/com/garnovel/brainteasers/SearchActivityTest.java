/*
 * Drives the search screen under Robolectric and checks the teaser list after each filter change.
 * The screen is reached from the home menu, and its list is read back through the list view's
 * adapter. Each test changes the header text box, the type spinner or the solved-state spinner,
 * then checks how many teasers remain and which ones they are. The second test taps a row and
 * checks which category and page the teaser screen opens on.
 */
package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeaserTypeHumanName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static SearchActivity openSearch(HomeActivity home) {
		AppTestSupport.selectMenuItem(home, R.id.menu_item_search);
		return AppTestSupport.openNextStarted(home, SearchActivity.class);
	}

	private static ListAdapter list(SearchActivity search) {
		return ((ListView) search.findViewById(R.id.lstTeasers)).getAdapter();
	}

	/**
	 * After a spinner changes, pending background work is flushed so that the assertions that
	 * follow see the refreshed list.
	 */
	private static void select(SearchActivity search, int spinnerId, int position) {
		((Spinner) search.findViewById(spinnerId)).setSelection(position);
		AppTestSupport.flushBackground();
	}

	private static int typePosition(SearchActivity search, TeaserType type) {
		Spinner spinner = (Spinner) search.findViewById(R.id.cboTeaserType);
		// The loop starts at 1 and never checks position 0. The test selects position 0 on its own
		// when it wants to drop the type filter.
		for (int i = 1; i < spinner.getCount(); i++) {
			if (((TeaserTypeHumanName) spinner.getItemAtPosition(i)).teaserType == type) {
				return i;
			}
		}
		// Fails the test outright if no spinner entry carries the requested type.
		throw new AssertionError(type + " is not offered");
	}

	@Test
	public void filtersByHeaderPrefixTypeAndSolvedState() {
		HomeActivity home = AppTestSupport.startApp();
		AppTestSupport.openCategory(home, TeaserType.Mathematical.ordinal());
		SearchActivity search = openSearch(home);
		// With no filter set, the list holds five teasers. The solved-state checks below split
		// these as 4 + 1.
		assertEquals(5, list(search).getCount());

		((EditText) search.findViewById(R.id.txtTeaserNameText)).setText("sHo");
		// The mixed-case prefix "sHo" still matches "Short months", so the header match ignores
		// case.
		assertEquals(1, list(search).getCount());
		assertEquals("Short months", ((Teaser) list(search).getItem(0)).getHeader());

		((EditText) search.findViewById(R.id.txtTeaserNameText)).setText("");
		select(search, R.id.cboTeaserType, typePosition(search, TeaserType.Reasoning));
		assertEquals(2, list(search).getCount());

		select(search, R.id.cboTeaserType, 0);
		// Solved-state position 2 leaves one teaser and position 1 leaves four, which together
		// account for all five.
		select(search, R.id.cboTeaserUnsolved, 2);
		assertEquals(1, list(search).getCount());
		assertEquals("Bat and ball", ((Teaser) list(search).getItem(0)).getHeader());
		// A null convertView forces the adapter to build a new row view.
		TextView row = (TextView) list(search).getView(0, null, null);
		// Masking keeps only the strike-through bit, so other paint flags don't affect the check.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		select(search, R.id.cboTeaserUnsolved, 1);
		assertEquals(4, list(search).getCount());
	}

	@Test
	public void tappingATeaserOpensItInItsCategory() {
		SearchActivity search = openSearch(AppTestSupport.startApp());

		// Row 1 opens as page 2 of 2 in its own category. The title shows this, and so does the
		// pager's teaser at index 1.
		shadowOf((ListView) search.findViewById(R.id.lstTeasers)).performItemClick(1);
		DisplayTeaserActivity display = AppTestSupport.openNextStarted(search, DisplayTeaserActivity.class);

		assertEquals("Reason. 2/2", display.getSupportActionBar().getTitle().toString());
		ViewPager pager = (ViewPager) display.findViewById(R.id.viewPagerTeaser);
		assertEquals("Catch without throwing", ((DisplayTeaserActivity.TeaserFragmentAdapter) pager.getAdapter()).getTeaser(1).getHeader());
	}
}
