/*
 * Builds a dialog for a time teaser that takes no input. It logs that the dialog opened, inflates
 * the time layout titled with the teaser header, wires two share buttons that each share the
 * teaser and log a share event, and closes on OK.
 */
package com.garnovel.brainteasers.interactivesolution.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.interactivesolution.solution.TimeSolution;
import com.garnovel.brainteasers.share.Share;
import com.google.analytics.tracking.android.EasyTracker;

public class TimeSolutionDialog extends InteractiveSolutionDialog<TimeSolution> {

	private TextView txtSolutionTeaserHeader;
	private TextView txtAnswerText;
	private LinearLayout pnlShareButtons;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The tracker stored here is the one the share handlers use when they are clicked.
		EasyTracker.getInstance().setContext(getActivity());
		this.tracker = EasyTracker.getTracker();
		tracker.trackEvent("Dialogs", "Solutions", "TimeSolution", null);
		Bundle bundle = getArguments();
		// The "TEASER" argument must be present, because its header and unique name are used
		// below.
		final Teaser teaser = bundle.getParcelable("TEASER");
		final String title = teaser.getHeader();
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.interactive_solution_time, null);
		TimeSolution interactiveSolution = bundle.getParcelable("SOLUTION");
		txtAnswerText = (TextView) v.findViewById(R.id.txtAnswerText);
		txtSolutionTeaserHeader = (TextView) v.findViewById(R.id.txtSolutionTeaserHeader);
		pnlShareButtons = (LinearLayout) v.findViewById(R.id.pnlShareButtons);
		// The dialog takes no answer, so its share panel shows from the start.
		pnlShareButtons.setVisibility(View.VISIBLE);
		Button btnShareViaFacebook = (Button) v.findViewById(R.id.btnShareViaFacebook);
		// Each share handler captures the teaser and logs its unique name under a label naming
		// this dialog and the share route.
		btnShareViaFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share.shareViaFacebook(getActivity(), teaser);
				tracker.trackEvent("Share", "TimeSolutionDialog - Facebook", teaser.getUniqueName(), null);
			}
		});
		Button btnShareViaAll = (Button) v.findViewById(R.id.btnShareViaAll);
		btnShareViaAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share.shareViaAll(getActivity(), teaser);
				tracker.trackEvent("Share", "TimeSolutionDialog - ViaAll", teaser.getUniqueName(), null);
			}
		});
		// The positive button only dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setView(v)
		.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create();
	}
}
