/*
 * Shows the preference screen and keeps the language entry's summary in step with the stored
 * value. While the screen is resumed it listens for preference changes. A language change applies
 * the new language app-wide, then finishes and relaunches this screen so it redraws in that
 * language.
 */
package com.garnovel.brainteasers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * The stored preference key and the preference's key on the screen are both "pref_language".
	 */
	private static final String KEY_PREF_LANGUAGE = "pref_language";
	private static final String KEY_LANGUAGE_LIST_PREFERENCE = "pref_language";

	private ListPreference listPreference;

	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the analytics tracker
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		addPreferencesFromResource(R.xml.preferences);

		listPreference = (ListPreference) getPreferenceScreen().findPreference(KEY_LANGUAGE_LIST_PREFERENCE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
		// The summary is refreshed on each resume, because the stored value may have changed while
		// the screen was away.
		setLanguageListPreferenceSummary(sp.getString(KEY_PREF_LANGUAGE, ""));

		// Registered here and removed in onPause, so changes are only handled while the screen is
		// in the foreground.
		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
		sp.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(KEY_PREF_LANGUAGE)) {
			String languageValue = sharedPreferences.getString(key, "");
			setLanguageListPreferenceSummary(languageValue);

			BrainTeaserApplication.updateLanguage(this.getApplicationContext(), languageValue);

			finish();
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Maps a code such as "en" to the string resource "language_en"; if there is no such resource,
	 * the current summary is left as it is.
	 */
	private void setLanguageListPreferenceSummary(String languageCode) {
		int resourceID = getResources().getIdentifier("language_" + languageCode, "string", getPackageName());

		if (resourceID > 0) {
			final String languageHumanName = getString(resourceID);
			listPreference.setSummary(languageHumanName);
		}
	}
}
