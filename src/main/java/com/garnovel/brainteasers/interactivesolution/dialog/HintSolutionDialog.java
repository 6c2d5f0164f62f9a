/*
 * Shows a hint as an alert dialog whose title and HTML body come from the fragment's arguments,
 * after reporting an analytics event. newInstance sets no arguments, so callers must supply
 * ARGUMENT_HEADER and ARGUMENT_TEXT through setArguments before the dialog is created.
 */
package com.garnovel.brainteasers.interactivesolution.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.logging.Logger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class HintSolutionDialog extends SherlockDialogFragment {
	private static final String TAG = "HintSolutionDialog";
	
	public static final String ARGUMENT_HEADER = "HEADER";
	public static final String ARGUMENT_TEXT = "TEXT";
	
	private Tracker tracker;
	
    public static HintSolutionDialog newInstance() {
        return new HintSolutionDialog();
    }    
    
	@Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tracker is given the activity context before getTracker is called, so this line has
        // to run first.
        EasyTracker.getInstance().setContext(getActivity());

		tracker =  EasyTracker.getTracker();
        tracker.trackEvent("Dialogs", "Solutions", "HintSolution", null);
        
	    Logger.d(TAG, "HintSolutionDialog.onCreateDialog called");

	    Bundle bundle = getArguments();
	    
	    // Both values are read without checks, and the text is rendered as HTML so tags in it
	    // format the hint.
	    String title = bundle.getString(ARGUMENT_HEADER);
	    String hintText = bundle.getString(ARGUMENT_TEXT);
	    
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.interactive_solution_hint_text, null);

		TextView txtHintText = (TextView)v.findViewById(R.id.txtHintText);
		txtHintText.setText(Html.fromHtml(hintText));
		
		return new AlertDialog.Builder(getActivity())
				                        .setTitle(title)
				                        .setView(v)
                                        .setPositiveButton(getString(R.string.answer_btn_ok), 
                                                           new DialogInterface.OnClickListener() {
                                                    			   
                                                    			   // OK only dismisses; nothing is passed back to the
                                                    			   // caller.
                                                    			   public void onClick(DialogInterface dialog, int whichButton) {
                                                    			       dialog.dismiss();
                                                    			   } 
                                                            }) 
				                        .create(); 
	  }
}
