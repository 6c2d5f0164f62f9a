/*
 * Shows a multiple-choice teaser as up to seven radio buttons filled from the solution's choice
 * items, with the answer text, an optional answer image and share buttons hidden at first. Each
 * button carries its ChoiceItem as its tag, and the check listener reads it. A wrong pick is
 * unchecked, struck through and disabled. The right pick calls onCorrectAnswer, which reveals the
 * hidden parts, hides the wrong choices and locks the rest. Because the base class restores its
 * solved flag, a recreated dialog replays onCorrectAnswer to show the solved state again.
 */
package com.garnovel.brainteasers.interactivesolution.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.interactivesolution.solution.ChoiceItem;
import com.garnovel.brainteasers.interactivesolution.solution.MultipleChoiceSolution;
import com.garnovel.brainteasers.logging.Logger;
import com.garnovel.brainteasers.share.Share;
import com.garnovel.brainteasers.utils.StringUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MultipleChoiceSolutionDialog extends InteractiveSolutionDialog<MultipleChoiceSolution> implements CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "MultipleChoiceSolutionDialog";

	/**
	 * Seven buttons in layout order A to G; index i shows choice item i.
	 */
	private RadioButton[] rdbItems;
	private TextView txtAnswerText;
	private ImageView pnlAnswerImage;
	private TextView txtSolutionTeaserHeader;
	private LinearLayout pnlShareButtons;
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the solved check near the end, since it restores
        // correctAnswerEventCalled from the saved state.
        super.onCreateDialog(savedInstanceState);
        
        EasyTracker.getInstance().setContext(getActivity());

        tracker =  EasyTracker.getTracker();
        tracker.trackEvent("Dialogs", "Solutions", "MultipleChoiceSolution", null);
		
	    Bundle bundle = getArguments();
	    
    	// Its header becomes the title and its answer fills the hidden panels.
    	final Teaser teaser = bundle.getParcelable(ARGUMENT_TEASER);
	    String title = teaser.getHeader();
	    
	    LayoutInflater inflater = LayoutInflater.from(getActivity());

		View v = inflater.inflate(R.layout.interactive_solution_multichoice, null);

		MultipleChoiceSolution interactiveSolution = bundle.getParcelable(ARGUMENT_SOLUTION);

		RadioGroup rdbGroup = (RadioGroup) v.findViewById(R.id.rdbGroupMultichoice);
		rdbGroup.clearCheck();
		
		rdbItems = getRdbItems(v);
		
		txtAnswerText = (TextView)v.findViewById(R.id.txtAnswerText);
		txtSolutionTeaserHeader = (TextView)v.findViewById(R.id.txtSolutionTeaserHeader);
		
		txtAnswerText.setText(Html.fromHtml(teaser.getAnswer().getText()));
		txtAnswerText.setVisibility(View.GONE);
		
		pnlAnswerImage = (ImageView)v.findViewById(R.id.pnlAnswerImage);
		pnlAnswerImage.setVisibility(View.GONE);
		if (!StringUtils.isEmptyOrNull(teaser.getAnswer().getImageName())) {
			// Images come from assets by name, e.g. an image name of maze opens
			// solutions/maze.png.
			String drawableName = "solutions/" + teaser.getAnswer().getImageName() + ".png";
			
			Bitmap bitmap = null;
			try {
				InputStream imageStream = getActivity().getAssets().open(drawableName);
				bitmap = BitmapFactory.decodeStream(imageStream);
				imageStream.close();

				//TODO: Put this magic number into the config file
				float scale = 2.0f;
				// Doubles each side without filtering, e.g. 120x80 becomes 240x160.
				int scaledWidth = (int)(bitmap.getWidth() * scale);
				int scaledHeight = (int)(bitmap.getHeight() * scale);
				
				//TODO: Sometimes images get very small spot, maybe find a way to scale in such situation?
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
				
				pnlAnswerImage.setImageBitmap(scaledBitmap);
				// Marks that an image loaded; onCorrectAnswer shows the panel only when this is
				// set, so a failed load keeps it hidden.
				pnlAnswerImage.setTag(true);
			} catch (IOException ex) {
				Logger.e(TAG, "Unable to load image: " + drawableName, ex);
			}
			
		}
		
		pnlShareButtons = (LinearLayout)v.findViewById(R.id.pnlShareButtons);
		pnlShareButtons.setVisibility(View.GONE);
		
		Button btnShareViaFacebook = (Button)v.findViewById(R.id.btnShareViaFacebook);
		btnShareViaFacebook.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                Share.shareViaFacebook(getActivity(), teaser);
                // tracker was assigned earlier in onCreateDialog, before any click can happen.
                tracker.trackEvent("Share", "MultipleChoiceDialog - Facebook", teaser.getUniqueName(), null);
            }
        });
		
		Button btnShareViaAll = (Button)v.findViewById(R.id.btnShareViaAll);
		btnShareViaAll.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                Share.shareViaAll(getActivity(), teaser);
                tracker.trackEvent("Share", "MultipleChoiceDialog - ViaAll", teaser.getUniqueName(), null);
            }
        });
		
		List<ChoiceItem> choiceItems = interactiveSolution.getChoiceItems();
		if (choiceItems != null) {
			// Buttons past the number of choices are hidden and choices past seven are ignored;
			// with four choices, A to D show and E to G are gone. Buttons with no choice get no
			// tag, so the listener and onCorrectAnswer skip them.
			int length = rdbItems.length;
			for (int i = 0; i < length; i++) {
				RadioButton rdbItem = rdbItems[i];
				if (i < choiceItems.size()) {
					ChoiceItem choiceItem = choiceItems.get(i);
					rdbItem.setText(choiceItem.getValue());
					rdbItem.setTag(choiceItem);
					rdbItem.setOnCheckedChangeListener(this);
					
					rdbItem.setVisibility(View.VISIBLE);
				} else {
					rdbItem.setVisibility(View.GONE);
				}
			}
		}
		
		if (correctAnswerEventCalled) {
			// Replays the solved state after recreation; the toast does not repeat because the
			// base method finds the flag already set.
			onCorrectAnswer();
		}
		
		return new AlertDialog.Builder(getActivity())
				                        .setTitle(title)
				                        .setView(v)
                                        .setPositiveButton(getString(R.string.btn_ok), 
                                                           new DialogInterface.OnClickListener() {
                                                    			   
                                                    			   public void onClick(DialogInterface dialog, int whichButton) {
                                                    			       dialog.dismiss();
                                                    			   } 
                                                            }) 
				                        .create(); 
	  }

	/**
	 * The array order decides which choice lands on which button, so it must follow A to G.
	 */
	private RadioButton[] getRdbItems(View v) {
		RadioButton rdbItemA = (RadioButton)v.findViewById(R.id.rdbItemA);
		RadioButton rdbItemB = (RadioButton)v.findViewById(R.id.rdbItemB);
		RadioButton rdbItemC = (RadioButton)v.findViewById(R.id.rdbItemC);
		RadioButton rdbItemD = (RadioButton)v.findViewById(R.id.rdbItemD);
		RadioButton rdbItemE = (RadioButton)v.findViewById(R.id.rdbItemE);
		RadioButton rdbItemF = (RadioButton)v.findViewById(R.id.rdbItemF);
		RadioButton rdbItemG = (RadioButton)v.findViewById(R.id.rdbItemG);
		
		return new RadioButton[]{rdbItemA, rdbItemB, rdbItemC, rdbItemD, rdbItemE, rdbItemF, rdbItemG};
	}

	/**
	 * Also fires on unchecking. Unchecking a wrong pick re-enters here with isChecked false; the
	 * inner setChecked(false) then changes nothing, so the chain stops.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ChoiceItem choiceItem = (ChoiceItem)buttonView.getTag();
		if (choiceItem != null) {
			if (choiceItem.isCorrect()) {
				onCorrectAnswer();
			} else {
				buttonView.setChecked(false);
				buttonView.setPaintFlags(buttonView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				buttonView.setEnabled(false);
			}
		
		}
	}
	
	@Override
	public void onCorrectAnswer() {
		super.onCorrectAnswer();
		
		//TODO: I should fade in all the informations - use fade in effect!!!
		
		//TODO: I should reset here the background, for all non checked items!
		
		txtAnswerText.setVisibility(View.VISIBLE);
		if (pnlAnswerImage.getTag() != null && (Boolean)pnlAnswerImage.getTag()) {
			pnlAnswerImage.setVisibility(View.VISIBLE);
		}
		
		txtSolutionTeaserHeader.setText(R.string.solution_correct_answer);
		
		pnlShareButtons.setVisibility(View.VISIBLE);
		
		// Every tagged button is disabled, wrong ones are hidden and the correct one is checked,
		// so only the right answer stays on screen.
		for (int i = 0; i < rdbItems.length; i++) {
			RadioButton rdbItem = rdbItems[i];
			ChoiceItem choiceItem = (ChoiceItem)rdbItem.getTag();
			if (choiceItem != null) {
				rdbItem.setEnabled(false);
				
				if (!choiceItem.isCorrect()) {
					rdbItem.setVisibility(View.GONE);
				} 
				
				if (choiceItem.isCorrect()) {
					// Checking here fires onCheckedChanged, which calls onCorrectAnswer once more;
					// that pass finds the button already checked, so no further callback or toast
					// follows.
					rdbItem.setChecked(true);
				}
			}
		}
	}
}
