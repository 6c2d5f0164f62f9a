/*
 * Checks the language preference and the about screen. Two helpers do most of the work. One opens
 * the Reasoning category and reads its first header. The other sets the language through the
 * settings screen, expects that screen to finish and start again, and then checks the summary it
 * shows. The language tests compare the first header before and after a switch, or after the
 * stored preference is applied when the application is created again.
 */
package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovel.brainteasers.data.TeaserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

	/**
	 * Each call opens a new teaser screen from the same home activity, so it reads the current
	 * language's data every time.
	 */
	private static String firstHeader(HomeActivity home) {
		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Reasoning.ordinal());
		ViewPager pager = (ViewPager) display.findViewById(R.id.viewPagerTeaser);
		return ((DisplayTeaserActivity.TeaserFragmentAdapter) pager.getAdapter()).getTeaser(0).getHeader();
	}

	@SuppressWarnings("deprecation")
	private static void chooseLanguage(HomeActivity home, String code) {
		AppTestSupport.selectMenuItem(home, R.id.menu_item_settings);
		SettingsActivity settings = AppTestSupport.openNextStarted(home, SettingsActivity.class);
		ListPreference language = (ListPreference) settings.getPreferenceScreen().findPreference("pref_language");

		// Setting the value is expected to finish the settings screen and start a new one. The
		// assertions that follow depend on that.
		language.setValue(code);

		assertTrue(settings.isFinishing());
		SettingsActivity reopened = AppTestSupport.openNextStarted(settings, SettingsActivity.class);
		ListPreference shown = (ListPreference) reopened.getPreferenceScreen().findPreference("pref_language");
		// The expected summary comes from a string resource named "language_" plus the code, so
		// "sk" looks up "language_sk".
		assertEquals(reopened.getString(reopened.getResources().getIdentifier("language_" + code, "string", reopened.getPackageName())), shown.getSummary().toString());
	}

	@Test
	public void languageSettingSwitchesTheTeasersShown() {
		HomeActivity home = AppTestSupport.startApp();
		assertEquals("Short months", firstHeader(home));

		chooseLanguage(home, "sk");
		assertEquals("Krátke mesiace", firstHeader(home));

		chooseLanguage(home, "en");
		assertEquals("Short months", firstHeader(home));
	}

	@Test
	public void storedLanguageIsAppliedWhenTheAppStarts() {
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes the preference synchronously, so it is stored before onCreate reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_language", "sk").commit();

		// Running the application's onCreate again applies the stored language the same way a
		// fresh start would.
		app.onCreate();

		assertEquals("Krátke mesiace", firstHeader(AppTestSupport.startApp()));
	}

	@Test
	public void aboutOpensFromHomeAndTeaserMenus() {
		HomeActivity home = AppTestSupport.startApp();
		AppTestSupport.selectMenuItem(home, R.id.menu_item_about);
		AboutActivity about = AppTestSupport.openNextStarted(home, AboutActivity.class);
		// The first child of the content frame is the inflated layout. Its first two children are
		// the title and the about text.
		ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Brain Teasers", ((TextView) layout.getChildAt(0)).getText().toString());
		assertEquals(about.getString(R.string.about_text), ((TextView) layout.getChildAt(1)).getText().toString());

		DisplayTeaserActivity display = AppTestSupport.openCategory(home, TeaserType.Time.ordinal());
		// A true result shows that the teaser screen's menu handled the about item.
		assertTrue(AppTestSupport.selectMenuItem(display, R.id.menu_item_about));
		AppTestSupport.openNextStarted(display, AboutActivity.class);
	}
}
