package com.garnovel.brainteasers;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserDatabaseException;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeaserTypeHumanName;
import com.garnovel.brainteasers.data.TeasersManager;
import com.garnovel.brainteasers.logging.Logger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

/**
 * The launcher. Builds the teaser database on the first start, lists every teaser type and opens
 * the chosen one. A teaser still remembered from the last visit is opened again.
 */
public class HomeActivity extends SherlockActivity {

	private static final String TAG = "HomeActivity";

	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		getSupportActionBar().setIcon(R.drawable.app_icon);

		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		final LanguageCode languageCode = LanguageCode.getLanguageCodeSafely(getResources().getConfiguration().locale.getLanguage());
		TeasersManager manager = new TeasersManager(this, languageCode);

		// On the first start this runs the database creation behind its progress dialog, which
		// also resets the remembered teaser to 0.
		manager.forceDatabaseCreation();

		final TeaserTypeHumanName[] teaserTypeNames = getTeaserTypeNames();

		ListView lstTeaserTypes = (ListView) findViewById(R.id.lstTeaserTypes);
		lstTeaserTypes.setAdapter(new ArrayAdapter<TeaserTypeHumanName>(this, android.R.layout.simple_list_item_1, teaserTypeNames));
		lstTeaserTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TeaserType teaserType = teaserTypeNames[position].teaserType;
				tracker.trackEvent("Clicks", "Home", teaserType.name(), null);

				Intent intent = new Intent(getApplicationContext(), DisplayTeaserActivity.class);
				intent.putExtra(DisplayTeaserActivity.INTENT_TEASER_TYPE, teaserType.name());
				startActivity(intent);
			}
		});

		long lastSelectedTeaserID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("LastSelectedPreferenceID", 0);
		if (lastSelectedTeaserID != 0) {
			showLastSelectedTeaser(manager, lastSelectedTeaserID);
		}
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

	/**
	 * Opens the remembered teaser in its own category. A teaser that does not load in the current
	 * language is skipped.
	 */
	private void showLastSelectedTeaser(TeasersManager manager, long teaserID) {
		try {
			Teaser teaser = manager.getTeaser(teaserID);

			if (teaser != null) {
				Intent intent = new Intent(getApplicationContext(), DisplayTeaserActivity.class);
				intent.putExtra(DisplayTeaserActivity.INTENT_TEASER_TYPE, teaser.getType().name());
				intent.putExtra(DisplayTeaserActivity.INTENT_SELECTED_TEASER_ID, teaser.getID());
				startActivity(intent);
			}
		} catch (TeaserDatabaseException e) {
			// The home screen stays; the teaser can still be opened from its category.
			Logger.e(TAG, "Unable to load last selected teaser", e);
		}
	}

	/**
	 * One entry per TeaserType in declaration order, labelled by its "teaserType" string resource,
	 * or by the enum name when there is none.
	 */
	private TeaserTypeHumanName[] getTeaserTypeNames() {
		final TeaserType[] types = TeaserType.values();
		final TeaserTypeHumanName[] teaserTypeNames = new TeaserTypeHumanName[types.length];

		for (int i = 0; i < types.length; i++) {
			final int resourceId = getResources().getIdentifier("teaserType" + types[i].name(), "string", getPackageName());

			teaserTypeNames[i] = new TeaserTypeHumanName();
			teaserTypeNames[i].teaserType = types[i];
			teaserTypeNames[i].humanName = resourceId > 0 ? getString(resourceId) : types[i].name();
		}

		return teaserTypeNames;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.menu_item_search, 0, getString(R.string.menu_item_search)).setIcon(R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, R.id.menu_item_settings, 0, getString(R.string.menu_item_settings)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, R.id.menu_item_about, 0, getString(R.string.menu_item_about)).setIcon(R.drawable.ic_menu_info_details).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> target = null;

		if (item.getItemId() == R.id.menu_item_search) {
			target = SearchActivity.class;
		} else if (item.getItemId() == R.id.menu_item_settings) {
			target = SettingsActivity.class;
		} else if (item.getItemId() == R.id.menu_item_about) {
			target = AboutActivity.class;
		}

		if (target == null) {
			return false;
		}

		tracker.trackEvent("Clicks", "HomeMenu", target.getSimpleName(), null);
		startActivity(new Intent(getApplicationContext(), target));
		return true;
	}
}
