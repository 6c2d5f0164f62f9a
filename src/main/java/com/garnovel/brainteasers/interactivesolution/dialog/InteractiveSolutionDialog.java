/*
 * Base for dialogs where a teaser is answered interactively; it remembers whether the correct
 * answer has been reached and keeps that flag across recreation through the saved state.
 * Subclasses call super.onCreateDialog first to restore the flag, build their own dialog, and call
 * onCorrectAnswer when the answer is right. The static factory picks the subclass from the
 * solution's runtime type; the dialog it returns has no arguments, so the teaser and solution go
 * in under ARGUMENT_TEASER and ARGUMENT_SOLUTION.
 */
package com.garnovel.brainteasers.interactivesolution.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.interactivesolution.solution.InteractiveSolution;
import com.garnovel.brainteasers.interactivesolution.solution.MultipleChoiceSolution;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TimeSolution;
import com.google.analytics.tracking.android.Tracker;

public abstract class InteractiveSolutionDialog<T extends InteractiveSolution> extends SherlockDialogFragment {

	private static final String EXTRA_ANSWER_EVENT_CALLED = "EXTRA_ANSWER_EVENT_CALLED";

	public static final String ARGUMENT_TEASER = "TEASER";
	public static final String ARGUMENT_SOLUTION = "SOLUTION";
	
	private T solution;
	
	protected Tracker tracker;
	
	/**
	 * tracked to indicate that a solution has been found
	 */
	protected boolean correctAnswerEventCalled = false;
	
	/**
	 * Needs to be called upon finding the correct answer.
	 */
	protected void onCorrectAnswer() {
		// The flag shows the toast only the first time; later calls, including replays after the
		// flag is restored, skip it.
		if (!correctAnswerEventCalled) {
			correctAnswerEventCalled = true;
			
			String correctAnswerMessage = getString(R.string.solution_message_correct_answer); //TODO: maybe replace it with something more exciting than simple toast?
			Toast toast = Toast.makeText(getActivity(), correctAnswerMessage, Toast.LENGTH_SHORT);
			// Places the toast at the top, 50 pixels down.
			toast.setGravity(Gravity.TOP, 0, 50);
			toast.show();
		}
	}
	
	/**
	 * Called whenever an incorrect answer is found.
	 */
	protected void onIncorrectAnswer() {
		
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
            correctAnswerEventCalled = savedInstanceState.getBoolean(EXTRA_ANSWER_EVENT_CALLED);
        }
		// Only restores state; each subclass builds and returns the real dialog.
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stored under the same key that onCreateDialog reads back.
		savedInstanceState.putBoolean(EXTRA_ANSWER_EVENT_CALLED, correctAnswerEventCalled);
	}

	private T getSolution() {
		return solution;
	}

	public static InteractiveSolutionDialog createInteractiveSolutionDialog(InteractiveSolution interactiveSolution) {
		if (interactiveSolution == null) {
			throw new NullPointerException("InteractiveSolution cannot be null!");
		}
		
		InteractiveSolutionDialog dialog;

		
		// The first matching type wins; any other solution type is rejected.
		if (interactiveSolution instanceof MultipleChoiceSolution) {
			dialog = new MultipleChoiceSolutionDialog();
		} else if (interactiveSolution instanceof NumberSolution) {
			dialog = new NumberSolutionDialog();
		} else if (interactiveSolution instanceof TimeSolution) {
			dialog = new TimeSolutionDialog();
		} else {
			throw new IllegalArgumentException("InteractiveSolution type not supported:" + interactiveSolution.getClass());
		}
		
		return dialog;
	}
}
