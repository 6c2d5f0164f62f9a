package com.garnovel.brainteasers;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.garnovel.brainteasers.utils.StringUtils;

import java.util.Locale;

/**
 * Applies the language chosen in Settings (pref_language) when the app starts.
 */
public class BrainTeaserApplication extends Application {

	private static final String KEY_PREF_LANGUAGE = "pref_language";

	@Override
	public void onCreate() {
		super.onCreate();

		updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_PREF_LANGUAGE, ""));
	}

	/**
	 * Puts the default locale and the resources of the given context on the language code. An
	 * empty code changes nothing.
	 */
	public static void updateLanguage(Context context, String languageCode) {
		if (StringUtils.isEmptyOrNull(languageCode)) {
			return;
		}

		Locale locale = new Locale(languageCode);
		Locale.setDefault(locale);

		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
