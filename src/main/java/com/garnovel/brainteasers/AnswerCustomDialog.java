/*
 * Builds the answer dialog from its arguments bundle. The header becomes the title and the text is
 * rendered as HTML. An optional asset image is scaled up, and two share buttons hand the parceled
 * teaser to Share and log a Share event. The tracker is fetched first, so opening the dialog is
 * logged as a Dialogs event and the click listeners can reuse the same tracker later. Nothing is
 * written back.
 */
package com.garnovel.brainteasers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.logging.Logger;
import com.garnovel.brainteasers.share.Share;
import com.garnovel.brainteasers.utils.StringUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;

/**
 * Shows a teaser's answer: the text as HTML, the answer image when there is one, and the share
 * buttons. OK only dismisses the dialog.
 */
public class AnswerCustomDialog extends SherlockDialogFragment {
	/**
	 * Tag passed to Logger when the answer image cannot be opened.
	 */
	private static final String TAG = "AnswerCustomDialog";

	/**
	 * Keys that onCreateDialog reads from getArguments(); the value under ARGUMENT_TEASER must be
	 * a parcelable Teaser.
	 */
	public static final String ARGUMENT_HEADER = "HEADER";
	public static final String ARGUMENT_TEXT = "TEXT";
	public static final String ARGUMENT_IMAGE_NAME = "IMAGE_NAME";
	public static final String ARGUMENT_TEASER = "TEASER";

	/**
	 * Assigned in onCreateDialog before the listeners are attached, so it is set by the time a
	 * share button is clicked.
	 */
	private Tracker tracker;

	/**
	 * Returns a dialog without arguments; a bundle must be set with setArguments before it is
	 * shown, or getArguments() in onCreateDialog returns null.
	 */
	public static AnswerCustomDialog newInstance() {
		return new AnswerCustomDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		EasyTracker.getInstance().setContext(getActivity());

		tracker = EasyTracker.getTracker();
		tracker.trackEvent("Dialogs", "Answer", "AnswerCustomDialog", null);

		// The arguments bundle must be supplied, as DisplayTeaserActivity.displayAnswer builds it.
		Bundle bundle = getArguments();

		String title = bundle.getString(ARGUMENT_HEADER);
		String answerText = bundle.getString(ARGUMENT_TEXT);
		String imageName = bundle.getString(ARGUMENT_IMAGE_NAME);
		final Teaser teaser = bundle.getParcelable(ARGUMENT_TEASER);

		View v = LayoutInflater.from(getActivity()).inflate(R.layout.answer_dialog, null);

		TextView txtAnswerText = (TextView) v.findViewById(R.id.txtAnswerText);
		// A null or empty text shows as an empty view instead of passing null to Html.fromHtml.
		txtAnswerText.setText(Html.fromHtml(StringUtils.isEmptyOrNull(answerText) ? "" : answerText));

		ImageView pnlAnswerImage = (ImageView) v.findViewById(R.id.pnlAnswerImage);
		// Hidden first, so the image only appears once its asset has been decoded and set.
		pnlAnswerImage.setVisibility(View.GONE);
		if (!StringUtils.isEmptyOrNull(imageName)) {
			// Loads "solutions/<name>.png" from assets at twice its size, as the multiple-choice
			// dialog does.
			String drawableName = "solutions/" + imageName + ".png";
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getAssets().open(drawableName));

				// The width and height are doubled: for example, a 60x40 asset becomes 120x80, and
				// the int casts lose nothing at this whole-number scale.
				float scale = 2.0f;
				int scaledWidth = (int) (bitmap.getWidth() * scale);
				int scaledHeight = (int) (bitmap.getHeight() * scale);

				// Passing false turns off filtering, so the enlarged bitmap is sampled without
				// smoothing.
				pnlAnswerImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false));
				pnlAnswerImage.setVisibility(View.VISIBLE);
			} catch (IOException ex) {
				// A missing image leaves the view hidden.
				Logger.e(TAG, "Unable to load image: " + drawableName, ex);
			}
		}

		Button btnShareViaFacebook = (Button) v.findViewById(R.id.btnShareViaFacebook);
		btnShareViaFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Share.shareViaFacebook(getActivity(), teaser);
				// The event label is the teaser's unique name, so the shared teaser can be told
				// apart in the analytics.
				tracker.trackEvent("Share", "AnswerDialog - Facebook", teaser.getUniqueName(), null);
			}
		});

		Button btnShareViaAll = (Button) v.findViewById(R.id.btnShareViaAll);
		btnShareViaAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Share.shareViaAll(getActivity(), teaser);
				tracker.trackEvent("Share", "AnswerDialog - ViaAll", teaser.getUniqueName(), null);
			}
		});

		// The custom view sits under the title, and the only button is OK, which dismisses the
		// dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setView(v)
				.setPositiveButton(getString(R.string.answer_btn_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
