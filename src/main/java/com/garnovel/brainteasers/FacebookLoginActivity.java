package com.garnovel.brainteasers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.garnovel.brainteasers.logging.Logger;

import java.util.Arrays;

/**
 * Opens a Facebook session allowed to publish. An opened session ends this activity with result
 * 1, which the caller's onActivityResult for Share.CODE_FB_LOGIN turns into a post. A failed or
 * cancelled login ends it without that result.
 */
public class FacebookLoginActivity extends Activity {
	private static final String TAG = "FacebookLoginActivity";

	public static final int RESULT_SESSION_OPENED = 1;

	private static final String PERMISSION_PUBLISH = "publish_actions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Session session = new Session(getApplicationContext());
		Session.setActiveSession(session);

		session.openForPublish(new Session.OpenRequest(this).setPermissions(Arrays.asList(PERMISSION_PUBLISH)).setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (exception != null) {
					Logger.e(TAG, "Facebook login ended with " + state, exception);
				}

				if (state.isOpened()) {
					setResult(RESULT_SESSION_OPENED);
					finish();
				} else if (state.isClosed()) {
					finish();
				}
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SDK's login screen reports back here; the session turns it into a state change.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
