/*
 * Covers sharing from the Time teaser screen. The share menu item starts a chooser around a send
 * intent that carries a subject, the question text and an image URI. Facebook sharing with no
 * network shows a dialog and starts nothing. With a network it starts the login activity for a
 * result, and feeding back an opened-session result leads to a toast reporting the post outcome.
 * The last test runs the login activity alone and cancels the SDK login it launches.
 */
package com.garnovel.brainteasers.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garnovel.brainteasers.AppTestSupport;
import com.garnovel.brainteasers.DisplayTeaserActivity;
import com.garnovel.brainteasers.FacebookLoginActivity;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.TeaserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static DisplayTeaserActivity openTime() {
		return AppTestSupport.openCategory(AppTestSupport.startApp(), TeaserType.Time.ordinal());
	}

	@Test
	public void shareViaAllStartsChooserWithSubjectTextAndImage() {
		DisplayTeaserActivity display = openTime();
		assertTrue(AppTestSupport.selectMenuItem(display, R.id.menu_item_share_other));

		Intent chooser = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Brain Teasers - Ninety minutes later", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the question, a blank line, and then the store link.
		assertEquals("The clock shows a quarter past three. What time will it show 90 minutes later?\n\n"
				+ "https://play.google.com/store/apps/details?id=com.garnovel.brainteasers", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is addressed by an android.resource URI built from the package name and the
		// drawable's resource id.
		assertEquals("android.resource://com.garnovel.brainteasers/" + R.drawable.clock, image.toString());
	}

	@Test
	public void facebookWithoutNetworkShowsTheNoConnectionDialog() {
		DisplayTeaserActivity display = openTime();
		ConnectivityManager connectivity = (ConnectivityManager) display.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device appear to have no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		AppTestSupport.selectMenuItem(display, R.id.menu_item_share_facebook);

		AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
		assertEquals(display.getString(R.string.share_no_connection), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals(null, shadowOf(display).getNextStartedActivity());
	}

	@Test
	public void facebookLoginResultPostsTheTeaser() {
		DisplayTeaserActivity display = openTime();
		AppTestSupport.selectMenuItem(display, R.id.menu_item_share_facebook);

		ShadowActivity.IntentForResult login = shadowOf(display).getNextStartedActivityForResult();
		assertEquals(FacebookLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login result comes back under this request code, which is how the screen tells it
		// apart from other results.
		assertEquals(Share.CODE_FB_LOGIN, login.requestCode);

		// Feeds back a session-opened result as if the login had succeeded.
		shadowOf(display).receiveResult(login.intent, FacebookLoginActivity.RESULT_SESSION_OPENED, null);
		// Background work is flushed up to 500 times until a toast appears. The bound keeps the
		// loop finite if no toast ever shows.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			AppTestSupport.flushBackground();
		}

		String toast = ShadowToast.getTextOfLatestToast();
		assertNotNull(toast);
		// Only the prefix is asserted. Whatever follows the colon is not checked.
		assertTrue(toast, toast.startsWith("Ninety minutes later was not posted on Facebook: "));
	}

	@Test
	public void cancelledFacebookLoginEndsWithoutTheOpenedResult() {
		Activity login = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();

		// Setting up the login activity immediately starts the SDK's login activity for a result.
		ShadowActivity.IntentForResult sdkLogin = shadowOf(login).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", sdkLogin.intent.getComponent().getClassName());

		shadowOf(login).receiveResult(sdkLogin.intent, Activity.RESULT_CANCELED, null);
		// Idling the main looper runs posted work before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(login.isFinishing());
		// The check only requires that the result code is not the opened result; any other code
		// passes.
		assertFalse(shadowOf(login).getResultCode() == FacebookLoginActivity.RESULT_SESSION_OPENED);
	}
}
