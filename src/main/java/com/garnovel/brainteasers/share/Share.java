/*
 * Static helpers that turn a Teaser into an outgoing share. The subject comes from the teaser
 * header and the body from its question text plus a store link. The question image can be attached
 * as a drawable resource stream. shareViaAll, shareTeaser and sendTeaser build ACTION_SEND intents
 * and open a chooser. The Google Plus and Twitter methods send fixed text to a single named app
 * package. The Facebook path first checks connectivity, then either posts through FacebookShare or
 * starts a login activity that reports back under CODE_FB_LOGIN. Every public share method throws
 * NullPointerException for a null context or teaser before doing any work.
 */
package com.garnovel.brainteasers.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.text.Html;

import com.garnovel.brainteasers.FacebookLoginActivity;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.utils.NetworkUtils;
import com.garnovel.brainteasers.utils.StringUtils;
import com.facebook.Session;
import com.facebook.SessionState;

public final class Share {

    /**
     * Request code passed to startActivityForResult when login is needed; the calling activity
     * receives it in onActivityResult.
     */
    public static final int CODE_FB_LOGIN = 801;

    public static void shareViaAll(Context context, Teaser teaser) {
        if (context == null) throw new NullPointerException("context");
        if (teaser == null) throw new NullPointerException("teaser");

        // Subject and body come from the same helpers that shareTeaser and sendTeaser use, so all
        // three send identical text.
        String subject          = getMessageSubject(teaser);
        String message          = getMessageContentWithLinkToGooglePlay(teaser);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        // getIdentifier returns 0 when no drawable matches, and the helper also returns 0 when
        // there is no image name; in both cases no attachment is added.
        int resourceId      = getMessageDrawableResourceId(context, teaser);
        if (resourceId > 0)
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));

        // createChooser shows the app picker on every share instead of going straight to a default
        // ACTION_SEND handler.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.shareVia)));
    }

    public static void shareViaGooglePlus(Activity activity, Teaser teaser) {
        if (activity == null) throw new NullPointerException("activity");
        if (teaser == null) throw new NullPointerException("teaser");

        // ShareCompat builds an ACTION_SEND intent, and setPackage limits it to one app. If that
        // app is not installed, startActivity throws ActivityNotFoundException.
        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText("This site has lots of great information about Android! http://www.android.com")
                .setType("text/plain")
                .getIntent()
                .setPackage("com.google.android.apps.plus");
        activity.startActivity(shareIntent);
    }

    public static void shareViaTwitter(Activity activity, Teaser teaser) {
        if (activity == null) throw new NullPointerException("activity");
        if (teaser == null) throw new NullPointerException("teaser");

        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText("This site has lots of great information about Android! http://www.android.com")
                .setType("text/plain")
                .getIntent()
                .setPackage("com.google.android.apps.plus");
        activity.startActivity(shareIntent);
    }

    public static void shareViaFacebook(Activity activity, Teaser teaser) {
        if (activity == null) throw new NullPointerException("activity");
        if (teaser == null) throw new NullPointerException("teaser");

        // When offline, the method only shows an informational dialog and shares nothing. The OK
        // listener is empty because pressing the button already dismisses the dialog.
        if (!NetworkUtils.haveNetworkConnection(activity)) {

            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            alertDialog.setTitle(activity.getString(R.string.share_connection));
            alertDialog.setMessage(activity.getString(R.string.share_no_connection));

            alertDialog.setButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });

            alertDialog.show();
        }
        else {

            // Reuses the active session if there is one; otherwise it creates a new, unopened
            // session from the application context.
            Session session = Session.getActiveSession();

            if (session == null)
                session = new Session(activity.getApplicationContext());

            // Only an OPENED or CREATED_TOKEN_LOADED session is used for posting. Any other state
            // goes through the login activity, whose result returns under CODE_FB_LOGIN.
            if (session == null || (session.getState() != SessionState.OPENED && session.getState() != SessionState.CREATED_TOKEN_LOADED)) {
                Intent intent = new Intent(activity, FacebookLoginActivity.class);
                activity.startActivityForResult(intent, Share.CODE_FB_LOGIN);
            }
            else {
                FacebookShare.postTeaserOnFacebook(session, activity, teaser);
            }
        }
    }

    public static void shareTeaser(Context context, Teaser teaser) {
        if (context == null) throw new NullPointerException("context");
        if (teaser == null) throw new NullPointerException("teaser");

        String subject          = getMessageSubject(teaser);
        String message          = getMessageContentWithLinkToGooglePlay(teaser);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        int resourceId      = getMessageDrawableResourceId(context, teaser);
        if (resourceId > 0)
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));

        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.shareVia)));
    }

    public static void sendTeaser(Context context, Teaser teaser) {
        if (context == null) throw new NullPointerException("context");
        if (teaser == null) throw new NullPointerException("teaser");

        String   aEmailList[] = { "" };

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // The image/png type limits the chooser to apps that accept that type, unlike the
        // text/plain type used by shareTeaser.
        emailIntent.setType("image/png");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);

        String subject      = getMessageSubject(teaser);
        String message      = getMessageContentWithLinkToGooglePlay(teaser);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        int resourceId      = getMessageDrawableResourceId(context, teaser);
        if (resourceId > 0)
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));

        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.sendMail)));
    }

    /**
     * A header of "Bridge" gives "Brain Teasers - Bridge"; a null header gives "Brain Teasers -
     * null".
     */
    public static String getMessageSubject(Teaser teaser) {
        return "Brain Teasers - " + teaser.getHeader();
    }

    public static String getMessageContent(Teaser teaser) {
        StringBuilder content = new StringBuilder();
        // Html.fromHtml parses the markup, and appending the result keeps only its characters. For
        // example, "<b>Why?</b>" becomes "Why?" followed by a blank line.
        content.append(Html.fromHtml(teaser.getQuestion().getText())).append("\n\n");
        return content.toString();
    }

    public static String getMessageContentWithLinkToGooglePlay(Teaser teaser) {
        StringBuilder content = new StringBuilder();
        // The store link comes after the two newlines left by getMessageContent, so it sits on its
        // own line after a blank one.
        content.append(getMessageContent(teaser)).append("https://play.google.com/store/apps/details?id=com.garnovel.brainteasers");
        return content.toString();
    }

    public static int getMessageDrawableResourceId(Context context, Teaser teaser) {

        int resourceId = 0;

        // For an empty or null image name, getIdentifier is skipped and the result stays 0, which
        // the callers treat as no attachment.
        if (!StringUtils.isEmptyOrNull(teaser.getQuestion().getImageName())) {
            resourceId = context.getResources().getIdentifier(teaser.getQuestion().getImageName(), "drawable", context.getPackageName());
        }

        return resourceId;
    }


}
