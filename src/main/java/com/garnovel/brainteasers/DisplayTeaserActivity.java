/*
 * Shows brain teasers of one category, or the favorites, or a random selection, as a swipeable
 * pager with one full-page fragment per teaser. onCreate reads the category and the starting
 * teaser ID from the launching intent and resolves a localized title. initialize then loads the
 * list through TeasersManager, builds the pager adapter and wires the answer, solve and hint
 * buttons. Each page change goes through onTeaserChanged, which refreshes the buttons and the
 * "name n/total" action bar title, stores the teaser ID in the default shared preferences and
 * marks the teaser solved in the background. The options menu offers sharing, favorite toggling,
 * search, home and about, and several of these exits reset the stored ID to 0.
 */
package com.garnovel.brainteasers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserDatabaseException;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.data.TeasersManager;
import com.garnovel.brainteasers.interactivesolution.activity.InteractiveSolutionActivity;
import com.garnovel.brainteasers.interactivesolution.dialog.HintSolutionDialog;
import com.garnovel.brainteasers.interactivesolution.dialog.InteractiveSolutionDialog;
import com.garnovel.brainteasers.logging.Logger;
import com.garnovel.brainteasers.share.FacebookShare;
import com.garnovel.brainteasers.share.Share;
import com.garnovel.brainteasers.utils.StringUtils;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Owns the pager, its adapter and the TeasersManager, all set up by initialize. getCurrentTeaser
 * returns null until the adapter exists, and updateContext, onTeaserChanged and the menu handlers
 * all take that null into account.
 */
public class DisplayTeaserActivity extends SherlockFragmentActivity
{
	private static final String TAG = "DisplayTeaserActivity";
	/**
	 * Upper bound passed to getRandomTeasers when the Random type is shown.
	 */
	private static final int MAX_RANDOM_TEASERS = 30;
	public static final String INTENT_TEASER_TYPE = "TeaserType";
	/**
	 * The value under this key is read with getLong as a teaser ID, not as a pager index;
	 * getTeaserPosition turns it into an index.
	 */
	public static final String INTENT_SELECTED_TEASER_ID = "Position";
	/**
	 * Argument key under which TeaserFragmentAdapter.getItem stores the parcelable teaser and
	 * TeaserDetailFragment reads it back.
	 */
	private static final String EXTRA_TEASER = "Teaser";
	/**
	 * An answer image name may hold several names joined by this divider; displayAnswer keeps only
	 * the first.
	 */
	private static final String IMAGE_NAME_DIVIDER = ";";

	/**
	 * Prefix of the action bar title. It stays "" when neither string resource exists and becomes
	 * "Unknown" if the lookup throws.
	 */
	private String teaserTypeHumanName = "";
	private TeaserType teaserType;
	private TeasersManager teasersManager = null;
	private ViewPager viewPager;
	private TeaserFragmentAdapter teasersAdapter;
	/**
	 * Null until onCreateOptionsMenu runs, so updateContext only changes the star icon once the
	 * menu has been built.
	 */
	private MenuItem menuItemFavorites = null;
	private Tracker tracker;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_teaser);

		getSupportActionBar().setIcon(R.drawable.app_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The context must be set before getTracker is called, because the tracker is built from
		// it.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		Bundle extra = getIntent().getExtras();

		// Assumes the launching intent carries extras; the type string must match a TeaserType
		// constant name for valueOf to succeed.
		final String type = extra.getString(INTENT_TEASER_TYPE);

		if (type != null)
		{
			teaserType = TeaserType.valueOf(type);

			try
			{
				// Resource names are built from the enum name, e.g. the type Favorites looks up
				// "teaserTypeFavoritesSmall" and "teaserTypeFavorites"; getIdentifier returns 0
				// for a missing name, which the checks below treat as absent.
				int identifierSmall = getResources().getIdentifier("teaserType" + teaserType.name() + "Small", "string", getPackageName());
				int identifier = getResources().getIdentifier("teaserType" + teaserType.name(), "string", getPackageName());

				// The short label is used only in portrait on a device that reports a phone type;
				// in every other case the full label is used if it exists.
				if (identifierSmall > 0 && isPortraitMode() && isPhone())
				{
					teaserTypeHumanName = getResources().getString(identifierSmall);
				}
				else if (identifier > 0)
				{
					teaserTypeHumanName = getResources().getString(identifier);
				}

			}
			catch (Exception ex)
			{
				Logger.e(TAG, "Unable to load teaser type human name", ex);
				teaserTypeHumanName = "Unknown";
			}
		}

		// Defaults to 0 when absent; an ID that matches no loaded teaser lands the pager on the
		// first page.
		long selectedTeaserID = extra.getLong(INTENT_SELECTED_TEASER_ID, 0);

		initialize(teaserType, selectedTeaserID);
		onTeaserChanged(getCurrentTeaser());
	}

	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Runs on the UI thread. The buttons, title and remembered teaser are updated immediately, so
	 * leaving at once still clears what is remembered. The database write goes to a background
	 * task, so simply viewing a teaser marks it solved.
	 */
	protected void onTeaserChanged(final Teaser teaser)
	{
		if (teaser != null)
		{
			updateContext(teaser);
			updateLastSelectedTeaserPreferenceID(teaser.getID());

			// The database write runs off the UI thread so swiping is not held up; the teaser is
			// captured as final for use inside the task.
			new AsyncTask<Void, Void, Void>()
			{

				@Override
				protected Void doInBackground(Void... params)
				{
					updateTeaserToSolved(teaser.getID());
					return null;
				}
			}.execute();
		}
	}

	/**
	 * Any phone type other than PHONE_TYPE_NONE counts as a phone, so a device without a telephony
	 * radio gets the full category label.
	 */
	private boolean isPhone()
	{
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
		{
			return false;
		}
		return true;
	}

	/**
	 * Every orientation other than landscape, including square or undefined, is treated as
	 * portrait.
	 */
	private boolean isPortraitMode()
	{
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Picks the query by type: Favorites and Random are filtered by the language code of the
	 * current locale, and every other type is loaded by category. On a TeaserDatabaseException the
	 * error is logged and a dismiss-only dialog is shown; teasers then stays null, so the no-data
	 * dialog below also opens.
	 */
	private void initialize(TeaserType teaserType, long selectedTeaserID)
	{
		List<Teaser> teasers = null;

		// getLanguageCodeSafely maps the locale's two-letter language to a LanguageCode; the same
		// code is given to the manager and to the favorite and random queries.
		LanguageCode languageCode = LanguageCode.getLanguageCodeSafely(getResources().getConfiguration().locale.getLanguage());

		teasersManager = new TeasersManager(this, languageCode);

		if (teaserType.equals(TeaserType.Favorites))
		{
			try
			{
				teasers = teasersManager.getFavoriteTeasers(languageCode);
			}
			catch (TeaserDatabaseException e)
			{
				Logger.e(TAG, "Unable to load favorite teasers", e);

				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Unable to load favorite teasers");
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}
		else if (teaserType.equals(TeaserType.Random))
		{
			try
			{
				teasers = teasersManager.getRandomTeasers(languageCode, MAX_RANDOM_TEASERS);
			}
			catch (TeaserDatabaseException e)
			{
				Logger.e(TAG, "Unable to load random teasers", e);

				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Unable to load random teasers");
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}
		else
		{
			try
			{
				teasers = teasersManager.getTeasers(teaserType);
			}
			catch (TeaserDatabaseException e)
			{
				Logger.e(TAG, "Unable to load teasers by category", e);

				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Unable to load teasers by category");
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}

		}

		// With no teasers the adapter is never created, so getCurrentTeaser stays null and the
		// later onTeaserChanged call does nothing; pressing OK finishes the activity.
		if (teasers == null || teasers.size() == 0)
		{
			new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.teasers_no_data)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					DisplayTeaserActivity.this.finish();
				}

			}).create().show();
		}
		else
		{
			initialize(teasers, selectedTeaserID);
		}
	}

	/**
	 * Must run only with a non-empty list: getTeaserPosition returns 0 for an empty list and the
	 * button handlers expect a current teaser.
	 */
	private void initialize(List<Teaser> teasers, long selectedTeaserID)
	{
		teasersAdapter = new TeaserFragmentAdapter(getSupportFragmentManager(), teasers);

		viewPager = (ViewPager) findViewById(R.id.viewPagerTeaser);

		viewPager.setAdapter(teasersAdapter);

		int position = teasersAdapter.getTeaserPosition(selectedTeaserID);

		// The starting page is set before the listener is attached, so it fires no onPageSelected;
		// the onTeaserChanged call at the end of this method covers the first teaser instead.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			public void onPageSelected(int position)
			{
				onTeaserChanged(getCurrentTeaser());
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			public void onPageScrollStateChanged(int state)
			{

			}
		});

		Button btnAnswer = (Button) findViewById(R.id.btnShowTeaserAnswer);
		btnAnswer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tracker.trackEvent("Clicks", "Teasers", "ShowAnswer", null);
				displayAnswer(getCurrentTeaser());
			}
		});

		Button btnShowInteractiveSolution = (Button) findViewById(R.id.btnSolve);
		btnShowInteractiveSolution.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tracker.trackEvent("Clicks", "Teasers", "InteractiveSolution", null);

				Teaser teaser = getCurrentTeaser();
				// The button is also disabled by updateContext when there is no interactive
				// solution; this check guards clicks that arrive anyway.
				if (teaser.hasInteractiveSolution())
				{
					displayInteractiveSolution(teaser);
				}
			}
		});

		Button btnShowHint = (Button) findViewById(R.id.btnShowTeaserHint);
		btnShowHint.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tracker.trackEvent("Clicks", "Teasers", "ShowHint", null);

				Teaser teaser = getCurrentTeaser();
				if (teaser.hasHintText())
				{
					showHint(teaser);
				}
			}
		});

		onTeaserChanged(getCurrentTeaser());
	}

	/**
	 * Returns null before the adapter exists, and also when the pager index is at or beyond the
	 * list size, because getTeaser returns null there.
	 */
	private Teaser getCurrentTeaser()
	{
		return teasersAdapter == null ? null : teasersAdapter.getTeaser(viewPager.getCurrentItem());
	}

	private void nextTeaser()
	{
		if (isAdapterLastItem())
		{
			return;
		}

		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private void previousTeaser()
	{
		if (isAdapterFirstItem())
		{
			return;
		}

		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	private boolean isAdapterFirstItem()
	{
		return viewPager.getCurrentItem() == 0;
	}

	private boolean isAdapterLastItem()
	{
		return viewPager.getAdapter().getCount() - 1 == viewPager.getCurrentItem();
	}

	/**
	 * Hands the header, answer text, first image name and the whole teaser to AnswerCustomDialog
	 * through its arguments bundle.
	 */
	private void displayAnswer(Teaser teaser)
	{
		Bundle bundle = new Bundle();
		bundle.putString("HEADER", teaser.getHeader());
		bundle.putString("TEXT", teaser.getAnswer().getText());

		String imageName = teaser.getAnswer().getImageName();
		if (!StringUtils.isEmptyOrNull(imageName) && imageName.contains(IMAGE_NAME_DIVIDER))
		{
			// For example "scales;scales2" becomes "scales"; a name without the divider, or an
			// empty or null name, is passed through unchanged.
			imageName = imageName.split(IMAGE_NAME_DIVIDER)[0];
		}

		bundle.putString("IMAGE_NAME", imageName);

		bundle.putParcelable("TEASER", teaser);

		AnswerCustomDialog briefDialog = AnswerCustomDialog.newInstance();
		briefDialog.setArguments(bundle);
		briefDialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Only called when hasHintText is true, so getHintSolution is expected to be non-null here.
	 */
	private void showHint(Teaser teaser)
	{
		Bundle bundle = new Bundle();
		bundle.putString("HEADER", teaser.getHeader());
		bundle.putString("TEXT", teaser.getHintSolution().getHintText());

		HintSolutionDialog dialog = HintSolutionDialog.newInstance();
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "dialog");
	}
        
        /**
         * A fullscreen solution starts its own activity; any other solution is shown as a dialog
         * fragment that receives both the teaser and its solution.
         */
        protected void displayInteractiveSolution(final Teaser teaser)
        {
            if (teaser.getSolution().isFullscreen())
            {
                // This request code is not matched in onActivityResult, so this activity's result is
                // ignored.
                startActivityForResult(InteractiveSolutionActivity.createStartingIntent(teaser.getSolution(), getApplicationContext()), InteractiveSolutionActivity.REQUEST_CODE_DISPLAY_SOLUTION_ACTIVITY_CODE);     
            }
            else
            {
                InteractiveSolutionDialog dialog = InteractiveSolutionDialog.createInteractiveSolutionDialog(teaser.getSolution());

                Bundle bundle = new Bundle();
                bundle.putParcelable("TEASER", teaser);
                bundle.putParcelable("SOLUTION", teaser.getSolution());
                dialog.setArguments(bundle);

                dialog.show(getSupportFragmentManager(), "dialog");
            }
        }
        
        public void onClickAbout(View view)
        {
            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
        }

	/**
	 * Toggles the favorite flag of the current teaser. The in-memory flag changes only after the
	 * database call succeeds, so on failure the teaser keeps its old state; updateContext at the
	 * end redraws the star icon from that flag.
	 */
	private void setFavorites()
	{
		Teaser teaser = getCurrentTeaser();

		if (teaser != null)
		{
			if (!teaser.isFavorite())
			{
				try
				{
					teasersManager.addToFavorites(teaser.getID());
					teaser.setFavorite(true);
				}
				catch (TeaserDatabaseException e)
				{
					Logger.e(TAG, "Unable to add teaser to favorite list", e);

					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Unable add teaser to favorite list");
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}

			}
			else
			{
				try
				{
					teasersManager.removeFromFavorites(teaser.getID());
					teaser.setFavorite(false);
				}
				catch (TeaserDatabaseException e)
				{
					Logger.e(TAG, "Unable to remove teaser from favorite list", e);

					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Unable to remove teaser from favorite list");
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}

			}
		}

		updateContext(teaser);
	}

	private void searchTeasers()
	{
		Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
		startActivity(intent);
	}

	public void onClickHome(View v)
	{
		goHome(DisplayTeaserActivity.this);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and finishes the
	 * activities stacked above it, including this one.
	 */
	public void goHome(Context context)
	{
		final Intent intent = new Intent(context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Enables the buttons and sets the title and star icon from the given teaser; a null teaser
	 * disables all three buttons and shows "name - empty".
	 */
	private void updateContext(Teaser teaser)
	{
		Button btnAnswer = (Button) findViewById(R.id.btnShowTeaserAnswer);
		Button btnShowInteractiveSolution = (Button) findViewById(R.id.btnSolve);
		Button btnShowHint = (Button) findViewById(R.id.btnShowTeaserHint);

		if (teaser == null)
		{
			btnAnswer.setEnabled(false);
			btnShowInteractiveSolution.setEnabled(false);
			btnShowHint.setEnabled(false);

			String titleWithCount = String.format("%s - %s", teaserTypeHumanName, "empty");

			setActionBarTitle(titleWithCount);
		}
		else
		{
			// The answer button stays enabled if the answer has either text or an image; only when
			// both are empty or null is it disabled.
			if (StringUtils.isEmptyOrNull(teaser.getAnswer().getText()) && StringUtils.isEmptyOrNull(teaser.getAnswer().getImageName()))
			{
				btnAnswer.setEnabled(false);
			}
			else
			{
				btnAnswer.setEnabled(true);
			}

			if (teaser.hasInteractiveSolution())
			{
				btnShowInteractiveSolution.setEnabled(true);
				btnShowInteractiveSolution.refreshDrawableState();
			}
			else
			{
				btnShowInteractiveSolution.setEnabled(false);
			}

			// The label is chosen separately from the enabled state: "solve" when the teaser has a
			// solution other than multiple choice, otherwise the options label.
			if (teaser.haveOtherThanMultipleChoiceSolution())
			{
				btnShowInteractiveSolution.setText(R.string.btn_teaser_solve);
			}
			else
			{
				btnShowInteractiveSolution.setText(R.string.btn_teaser_options);
			}

			if (teaser.hasHintText())
			{
				btnShowHint.setEnabled(true);
				btnShowHint.refreshDrawableState();
			}
			else
			{
				btnShowHint.setEnabled(false);
			}

			// The pager index is zero-based, so the third of twenty teasers in a category named
			// Logic shows "Logic 3/20".
			String titleWithCount = String.format("%s %s/%s", teaserTypeHumanName, getAdapterCurrentIndex() + 1, getAdapterItemCount());

			setActionBarTitle(titleWithCount);

			if (menuItemFavorites != null)
			{
				if (teaser.isFavorite())
				{
					menuItemFavorites.setIcon(R.drawable.btn_star_big_on_pressed);
				}
				else
				{
					menuItemFavorites.setIcon(R.drawable.ic_menu_star);
				}
			}
		}
	}

	/**
	 * commit() writes synchronously, on the UI thread, so a later clear always lands after it. A
	 * stored value of 0 means no teaser is remembered.
	 */
	private void updateLastSelectedTeaserPreferenceID(long teaserID)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong("LastSelectedPreferenceID", teaserID);
		editor.commit();
	}

	/**
	 * Writes 0 rather than removing the key, so any reader sees the same "nothing remembered"
	 * value either way.
	 */
	private void clearLastSelectedTeaserID()
	{
		updateLastSelectedTeaserPreferenceID(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The stored ID is cleared before super handles the key, which for Back finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			clearLastSelectedTeaserID();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the AsyncTask's background thread; a failure is only logged, so the teaser simply
	 * stays unsolved.
	 */
	private void updateTeaserToSolved(long teaserID)
	{
		try
		{
			teasersManager.updateTeaserToSolved(teaserID);
		}
		catch (TeaserDatabaseException e)
		{
			Logger.e(TAG, "Unable to update teaser to solved", e);
		}
	}

	public void setActionBarTitle(String title)
	{
		ActionBar ab = getSupportActionBar();
		ab.setTitle(title);
	}

	private int getAdapterItemCount()
	{
		return teasersAdapter.getCount();
	}

	private int getAdapterCurrentIndex()
	{
		return viewPager.getCurrentItem();
	}

	/**
	 * Builds a share submenu with Facebook and a general share, then the favorite star, search and
	 * about. updateContext runs at the end because the star item only exists from here on, so its
	 * icon must be set now for the current teaser.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SubMenu shareItem = menu.addSubMenu(getString(R.string.menu_item_share_item));

		shareItem.add(0, R.id.menu_item_share_facebook, 0, getString(R.string.menu_item_share_via_facebook)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		shareItem.add(0, R.id.menu_item_share_other, 0, getString(R.string.menu_item_share_via_all));

		menuItemFavorites = menu.add(0, R.id.menu_item_favorite, 0, getString(R.string.menu_item_favorites));
		menuItemFavorites.setIcon(R.drawable.ic_menu_star);
		menuItemFavorites.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		MenuItem shareMenuItem = shareItem.getItem();
		shareMenuItem.setIcon(R.drawable.ic_menu_share);
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(0, R.id.menu_item_search, 0, getString(R.string.menu_item_search)).setIcon(R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, R.id.menu_item_about, 0, getString(R.string.menu_item_about)).setIcon(R.drawable.ic_menu_info_details).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		updateContext(getCurrentTeaser());
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home, about and search clear the stored teaser ID before leaving, while sharing and favorite
	 * toggling keep it. Unmatched item IDs return false.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		if (item.getItemId() == android.R.id.home)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "Home", null);
			clearLastSelectedTeaserID();
			showHome();
		}
		else if (item.getItemId() == R.id.menu_item_share_facebook)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "ShareViaFacebook", null);
			Share.shareViaFacebook(this, getCurrentTeaser());
		}
		else if (item.getItemId() == R.id.menu_item_share_twitter)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "ShareViaTwitter", null);
			Share.shareViaTwitter(this, getCurrentTeaser());
		}
		else if (item.getItemId() == R.id.menu_item_share_googleplus)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "ShareViaGooglePlus", null);
			Share.shareViaGooglePlus(this, getCurrentTeaser());
		}
		else if (item.getItemId() == R.id.menu_item_share_other)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "ShareViaAll", null);
			Share.shareViaAll(this, getCurrentTeaser());
		}
		else if (item.getItemId() == R.id.menu_item_about)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "About", null);
			clearLastSelectedTeaserID();
			showAbout();
		}
		else if (item.getItemId() == R.id.menu_item_favorite)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "AddFavorite", null);
			setFavorites();
		}
		else if (item.getItemId() == R.id.menu_item_search)
		{
			tracker.trackEvent("Clicks", "DisplayTeaserMenu", "Search", null);
			clearLastSelectedTeaserID();
			searchTeasers();
		}
		else
		{
			handled = false;
		}

		return handled;
	}

	/**
	 * Same flag as goHome, but started from the application context.
	 */
	private void showHome()
	{
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	private void showAbout()
	{
		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a Facebook login that opened a session triggers a Facebook post of the teaser
		// currently shown.
		if (requestCode == Share.CODE_FB_LOGIN && resultCode == FacebookLoginActivity.RESULT_SESSION_OPENED)
		{
			FacebookShare.postTeaserOnFacebook(Session.getActiveSession(), this, getCurrentTeaser());
		}
	}

	/**
	 * Renders one teaser: its header, question text parsed as HTML, and an optional question image
	 * loaded from the assets.
	 */
	public static class TeaserDetailFragment extends Fragment
	{
		private Teaser teaser = null;

		public static TeaserDetailFragment newInstance()
		{
			TeaserDetailFragment f = new TeaserDetailFragment();

			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View v = inflater.inflate(R.layout.fragment_teaser, container, false);

			TextView questionTextView = (TextView) v.findViewById(R.id.txtQuestionText);
			TextView txtTeaserName = (TextView) v.findViewById(R.id.txtTeaserName);
			ImageView questionImage = (ImageView) v.findViewById(R.id.pnlQuestionImage);

			ScrollView scrollViewQuestion = (ScrollView) v.findViewById(R.id.scrollView1);
			// Resets the scroll position so a recreated page starts at the top of the question.
			scrollViewQuestion.scrollTo(0, 0);

			Bundle bundle = getArguments();
			// The arguments are set by TeaserFragmentAdapter.getItem; if no teaser is found, the
			// view is returned unfilled.
			teaser = bundle.getParcelable(EXTRA_TEASER);

			if (teaser != null)
			{
				// Fires each time the pager creates this view, not only once per teaser, because
				// FragmentPagerAdapter can create a view again for a fragment it keeps.
				EasyTracker.getTracker().trackEvent("teaser", "show", teaser.getUniqueName(), teaser.getID());

				questionTextView.setText(Html.fromHtml(teaser.getQuestion().getText()));

				txtTeaserName.setText(teaser.getHeader());

				if (!StringUtils.isEmptyOrNull(teaser.getQuestion().getImageName()))
				{
					questionImage.setVisibility(View.VISIBLE);

					// The asset path is built from the image name, e.g. "pond" becomes
					// "questions/pond.png"; a missing file throws IOException, which is logged and
					// leaves the view without a bitmap.
					String drawableName = "questions/" + teaser.getQuestion().getImageName() + ".png";

					try
					{
						InputStream imageStream = getActivity().getAssets().open(drawableName);
						Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
						imageStream.close();

						// The image is doubled without filtering, e.g. a 150x100 bitmap becomes
						// 300x200; the int casts truncate any fraction.
						float scale = 2f;

						int imageWidth = (int) (originalBitmap.getWidth() * scale);
						int imageHeight = (int) (originalBitmap.getHeight() * scale);

						Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, imageWidth, imageHeight, false);

						questionImage.setImageBitmap(scaledBitmap);
					}
					catch (IOException ex)
					{
						Logger.e(TAG, "Unable to load image: " + drawableName, ex);
					}
				}
				else
				{
					questionImage.setVisibility(View.GONE);
				}
			}

			return v;
		}

	}

	/**
	 * A list-backed pager adapter; it creates one TeaserDetailFragment per position and resolves
	 * teaser IDs to positions.
	 */
	public static class TeaserFragmentAdapter extends FragmentPagerAdapter
	{
		private List<Teaser> teasers = null;

		public TeaserFragmentAdapter(FragmentManager fm, List<Teaser> teasers)
		{
			super(fm);

			this.teasers = teasers;
		}

		public Teaser getTeaser(int location)
		{
			// Returns null for any index at or beyond the list size instead of throwing.
			return teasers.size() > location ? teasers.get(location) : null;
		}

		/**
		 * Linear scan that returns the first matching position, or 0 when no teaser has the ID or
		 * the list is empty.
		 */
		public int getTeaserPosition(long teaserID)
		{
			int position = 0;

			for (int i = 0; i < teasers.size(); i++)
			{
				if (teasers.get(i).getID() == teaserID)
				{
					position = i;
					break;
				}
			}

			return position;
		}

		@Override
		public int getCount()
		{
			return teasers.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			TeaserDetailFragment f = TeaserDetailFragment.newInstance();
			Bundle args = new Bundle();
			args.putParcelable(EXTRA_TEASER, teasers.get(position));
			f.setArguments(args);

			return f;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Returns "" when the list is null or the position is past its end.
			return teasers != null && teasers.size() > position ? teasers.get(position).getHeader() : "";
		}
	}

	/**
	 * A pager adapter whose page count comes from a Cursor and a projection of column names.
	 */
	public static class TeaserFragmentCursorAdapter extends FragmentPagerAdapter
	{
		private Cursor cursor;
		private String[] projection;

		public Cursor getCursor()
		{
			return cursor;
		}

		/**
		 * Only a different cursor triggers notifyDataSetChanged; the previous cursor is not closed
		 * here, so the caller keeps that responsibility.
		 */
		public void swapCursor(Cursor newCursor)
		{
			if (cursor != newCursor)
			{
				cursor = newCursor;
				notifyDataSetChanged();
			}
		}
 
		public TeaserFragmentCursorAdapter(FragmentManager fm, String[] projection, Cursor cursor)
		{
			super(fm);

			this.cursor = cursor;
			this.projection = projection;
		}

		public Teaser getTeaser(int location)
		{
			return null;
		}

		public int getTeaserPosition(int selectedTeaserID)
		{
			return 0;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			
			if(cursor != null)
			{
				cursor.moveToPosition(position);
				
				try
				{
					fragment = TeaserDetailFragment.newInstance();
				}
				catch(Exception ex)
				{
					throw new RuntimeException(ex);
				}
				
				Bundle args = new Bundle();
				
				for(int i=0; i < projection.length; i++)
				{
					args.putString(projection[i], cursor.getString(i));
				}
				
				fragment.setArguments(args);
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			// A null cursor counts as zero pages.
			return cursor == null ? 0 : cursor.getCount();
		}
	}
}
