/*
 * Lets the user search the teaser list by header prefix, teaser type and solved state, and opens
 * the chosen teaser. onCreate loads every teaser once and hands that full list to a TeaserAdapter.
 * The text field and both spinners each call updateFilter, which rebuilds a filtered list from the
 * full one and swaps it into the adapter. A row tap reads the teaser at that position in the
 * adapter's current list and starts DisplayTeaserActivity for it. If loading fails, an error
 * dialog is shown instead and no listeners are attached.
 */
package com.garnovel.brainteasers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserDatabaseException;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeaserTypeHumanName;
import com.garnovel.brainteasers.data.TeaserUnsolvedHumanName;
import com.garnovel.brainteasers.data.TeasersManager;
import com.garnovel.brainteasers.logging.Logger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends SherlockActivity {

	private static final String TAG = "SearchActivity";

	/**
	 * Analytics tracker; each list tap is reported to it as a click event.
	 */
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		getSupportActionBar().setIcon(R.drawable.app_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Google analytics
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		final ListView lstTeasers = (ListView) findViewById(R.id.lstTeasers);

		final Spinner cboTeaserType = (Spinner) findViewById(R.id.cboTeaserType);
		final Spinner cboTeaserUnsolved = (Spinner) findViewById(R.id.cboTeaserUnsolved);
		final EditText txtTeaserNameText = (EditText) findViewById(R.id.txtTeaserNameText);

		// The device locale's language picks which teaser set the manager loads.
		final LanguageCode languageCode = LanguageCode.getLanguageCodeSafely(getResources().getConfiguration().locale.getLanguage());
		TeasersManager manager = new TeasersManager(SearchActivity.this, languageCode);

		try {
			// The full list is captured by every listener below, so each filter pass starts from
			// all teasers rather than from the previous result.
			final List<Teaser> teasers = manager.getTeasers(null);

			final TeaserAdapter teaserAdapter = new TeaserAdapter(this, teasers);

			lstTeasers.setAdapter(teaserAdapter);

			txtTeaserNameText.addTextChangedListener(new TextWatcher() {

				// When the text changes we just call the updateFilter again
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				// Runs after every edit, including deletions, so clearing the field restores the
				// unfiltered list.
				public void afterTextChanged(Editable s) {
					updateFilter(txtTeaserNameText, cboTeaserType, cboTeaserUnsolved, teasers, teaserAdapter);
				}
			});

			// Index 0 of this array is the "all types" entry, which updateFilter reads as no type
			// filter.
			final ArrayAdapter<TeaserTypeHumanName> spinnerTeaserTypes = new ArrayAdapter<TeaserTypeHumanName>(this, android.R.layout.simple_spinner_item,
					getTeaserTypeNames());
			spinnerTeaserTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			cboTeaserType.setAdapter(spinnerTeaserTypes);
			cboTeaserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					updateFilter(txtTeaserNameText, cboTeaserType, cboTeaserUnsolved, teasers, teaserAdapter);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Entries are ordered all, unsolved, solved; updateFilter treats index 0 as no filter.
			final ArrayAdapter<TeaserUnsolvedHumanName> teaserUnsolvedAdapter = new ArrayAdapter<TeaserUnsolvedHumanName>(this,
					android.R.layout.simple_spinner_item, getTeaserUnsolvedNames());
			teaserUnsolvedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			cboTeaserUnsolved.setAdapter(teaserUnsolvedAdapter);
			cboTeaserUnsolved.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					updateFilter(txtTeaserNameText, cboTeaserType, cboTeaserUnsolved, teasers, teaserAdapter);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			lstTeasers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// Start activity for viewing teaser here...

					Teaser teaser = (Teaser) teaserAdapter.getItem(position);
					tracker.trackEvent("Clicks", "SearchActivity", teaser.getUniqueName(), null);

					Intent intent = new Intent(getApplicationContext(), DisplayTeaserActivity.class);
					// The receiving activity gets the type as its enum name and the teaser's ID
					// under the key "Position".
					intent.putExtra("TeaserType", teaser.getType().name());
					intent.putExtra("Position", teaser.getID());
					startActivity(intent);
				}
			});

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		} catch (final TeaserDatabaseException e) {
			// The dialog cannot be cancelled by back or an outside touch; OK only dismisses it,
			// leaving an empty search screen.
			Logger.e(TAG, "Unable to load teasers for search", e);

			final AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).create();
			alertDialog.setTitle("Error");
			alertDialog.setMessage("Unable to load teasers for search");
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Keeps a teaser only if it passes all three filters: type, solved state, and a
	 * case-insensitive header prefix match. For example, text "ri" keeps the header "Riddle one",
	 * because its first two characters "Ri" equal "ri" when case is ignored. Empty text has length
	 * 0, and the empty prefix always matches, so every header passes.
	 */
	private void updateFilter(EditText txtTeaserNameText, Spinner cboTeaserType, Spinner cboTeaserUnsolved, List<Teaser> teasers,
			TeaserAdapter teaserAdapter) {

		int textlength = txtTeaserNameText.getText().length();
		List<Teaser> filteredTeasers = new ArrayList<Teaser>();

		TeaserType teaserTypeFilter = null;
		// Position 0 is the "all" entry, which has no teaserType, so the type filter stays null.
		if (cboTeaserType.getSelectedItemPosition() > 0) {
			teaserTypeFilter = ((TeaserTypeHumanName) cboTeaserType.getSelectedItem()).teaserType;
		}

		Boolean unsolved = null;
		if (cboTeaserUnsolved.getSelectedItemPosition() > 0) {
			unsolved = ((TeaserUnsolvedHumanName) cboTeaserUnsolved.getSelectedItem()).unsolved;
		}

		for (int i = 0; i < teasers.size(); i++) {
			Teaser teaser = teasers.get(i);

			// Both teasers with no type selected, and teasers with the selected type should be added
			if (teaserTypeFilter == null || teaser.getType() == teaserTypeFilter) {
				// Both teasers with no unsolved is selected, and teasers with the selected unsolved should be added
				if (unsolved == null || teaser.isUnsolved() == unsolved) {
					String teaserHeader = teaser.getHeader();
					// A header shorter than the typed text cannot match, and skipping it keeps
					// subSequence from going out of range.
					if (textlength <= teaserHeader.length()) {
						if (txtTeaserNameText.getText().toString().equalsIgnoreCase((String) teaserHeader.subSequence(0, textlength))) {
							filteredTeasers.add(teasers.get(i));
						}
					}
				}
			}
		}

		// The adapter only swaps its list reference, so the notify call is what makes the ListView
		// redraw.
		teaserAdapter.setTeaserItems(filteredTeasers);
		teaserAdapter.notifyDataSetChanged();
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
	 * Serves whichever list it was last given; onCreate passes the full list, and updateFilter
	 * replaces it with filtered copies.
	 */
	private class TeaserAdapter extends BaseAdapter {

		private List<Teaser> teasers = null;
		private Activity context = null;

		public TeaserAdapter(Activity context, List<Teaser> teasers) {
			this.context = context;
			this.teasers = teasers;
		}

		public void setTeaserItems(List<Teaser> filteredTeasers) {

			teasers = filteredTeasers;
		}

		public int getCount() {
			return teasers.size();
		}

		public Object getItem(int location) {
			return teasers.get(location);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through convertView, so the strike-through flag is set or cleared
		 * explicitly each time; otherwise a reused row would keep the previous teaser's styling.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			if (rowView == null) {
				rowView = context.getLayoutInflater().inflate(R.layout.search_item, null);
			}

			final TextView txtTeaserHeader = (TextView) rowView.findViewById(R.id.txtTeaserHeader);

			Teaser teaser = teasers.get(position);

			String text = teaser.getHeader();

			// Unsolved headers are drawn plain, and solved ones are struck through.
			if (teaser.isUnsolved()) {
				// Remove line through effect
				txtTeaserHeader.setPaintFlags(txtTeaserHeader.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			} else {
				// Set line through effect
				txtTeaserHeader.setPaintFlags(txtTeaserHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			txtTeaserHeader.setText(text);

			rowView.setTag(getItem(position));

			return rowView;
		}
	}

	/**
	 * Builds the type spinner entries: a fixed "all types" entry at index 0, then one entry per
	 * filterable type. Each name comes from a string resource "teaserType" plus the enum name, or
	 * the raw enum name if no such resource exists (getIdentifier returns 0).
	 */
	public TeaserTypeHumanName[] getTeaserTypeNames() {
		final List<TeaserType> types = TeaserType.getFilterableValues();
		final TeaserTypeHumanName[] teaserTypeNames = new TeaserTypeHumanName[types.size() + 1];

		teaserTypeNames[0] = new TeaserTypeHumanName();
		teaserTypeNames[0].humanName = getString(R.string.search_all_teaser_types);

		for (int i = 0; i < types.size(); i++) {
			final int resourceId = getResources().getIdentifier("teaserType" + types.get(i).name(), "string", getPackageName());

			String teaserTypeHumanName = types.get(i).name();

			if (resourceId > 0) {
				teaserTypeHumanName = getResources().getString(resourceId);
			}

			teaserTypeNames[i + 1] = new TeaserTypeHumanName();
			teaserTypeNames[i + 1].teaserType = types.get(i);
			teaserTypeNames[i + 1].humanName = teaserTypeHumanName;
		}

		// Sorting starts at index 1 so the "all" entry stays first, where updateFilter expects it.
		Arrays.sort(teaserTypeNames, 1, teaserTypeNames.length);
		return teaserTypeNames;
	}

	public TeaserUnsolvedHumanName[] getTeaserUnsolvedNames() {
		final TeaserUnsolvedHumanName[] unsolvedHumanNames = new TeaserUnsolvedHumanName[3];

		unsolvedHumanNames[0] = new TeaserUnsolvedHumanName();
		unsolvedHumanNames[0].humanName = getString(R.string.teaserUnsolvedAll);
		// A null unsolved value means no solved-state filter.
		unsolvedHumanNames[0].unsolved = null;

		unsolvedHumanNames[1] = new TeaserUnsolvedHumanName();
		unsolvedHumanNames[1].humanName = getString(R.string.teaserUnsolved);
		unsolvedHumanNames[1].unsolved = true;

		unsolvedHumanNames[2] = new TeaserUnsolvedHumanName();
		unsolvedHumanNames[2].humanName = getString(R.string.teaserSolved);
		unsolvedHumanNames[2].unsolved = false;

		return unsolvedHumanNames;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean handled = false;

		final int itemId = item.getItemId();

		// Only the action bar's up/home item is handled; returning false for other items leaves
		// them to default handling.
		if (itemId == android.R.id.home) {
			showHome();

			handled = true;
		}

		return handled;
	}

	private void showHome() {
		final Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// CLEAR_TOP returns to an existing HomeActivity in the task and closes the activities
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}
}
