package com.garnovel.brainteasers.share;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.Teaser;

/**
 * Posts a teaser to the user's Facebook feed through the Facebook SDK.
 */
public final class FacebookShare {

    private FacebookShare() {
    }

    /**
     * Posts Share's subject and message, with the store link, as a status update of the session's
     * user. A toast tells whether it was posted, or the SDK's reason why not.
     */
    public static void postTeaserOnFacebook(Session session, final Activity activity, final Teaser teaser) {
        if (activity == null) throw new NullPointerException("activity");
        if (teaser == null) throw new NullPointerException("teaser");

        String message = Share.getMessageSubject(teaser) + "\n\n" + Share.getMessageContentWithLinkToGooglePlay(teaser);

        Request.newStatusUpdateRequest(session, message, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                FacebookRequestError error = response.getError();

                String text;
                if (error == null) {
                    text = activity.getString(R.string.share_facebook_posted, teaser.getHeader());
                } else {
                    text = activity.getString(R.string.share_facebook_failed, teaser.getHeader(), error.getErrorMessage());
                }

                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        }).executeAsync();
    }
}
