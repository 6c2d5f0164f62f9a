/*
 * Common base for the puzzle-solution screens. createStartingIntent picks the screen class from
 * the solution's runtime type and stores the solution as an intent extra. onCreate reads that
 * extra back into the typed field that subclasses reach through getSolution. Subclasses must call
 * super.onCreate before they use getSolution, and they call onCorrectAnswer when the player solves
 * the puzzle.
 */
package com.garnovel.brainteasers.interactivesolution.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.interactivesolution.solution.EinsteinFillinSolution;
import com.garnovel.brainteasers.interactivesolution.solution.InteractiveSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TransportSolution;

public abstract class InteractiveSolutionActivity<T extends InteractiveSolution> extends Activity {
	public static final String INTENT_SOLUTION = "INTERACTIVE_SOLUTION";
	
	public static final int REQUEST_CODE_DISPLAY_SOLUTION_ACTIVITY_CODE = 1; 

	private T solution = null;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unchecked cast relies on the extra under INTENT_SOLUTION matching this screen's type
		// T, which createStartingIntent arranges by choosing the class from the same object.
		solution = (T) getIntent().getExtras().getParcelable(INTENT_SOLUTION);
	}
	
	public static Intent createStartingIntent(InteractiveSolution solution, Context context) {
		Class<?> targetActivityClass = null;
				
		if (solution instanceof EinsteinFillinSolution) {
			targetActivityClass = EinsteinSolutionActivity.class;
		} else if (solution instanceof LiquidSolution) {
			targetActivityClass = LiquidSolutionActivity.class;
		} else if (solution instanceof TransportSolution) {
			targetActivityClass = TransportSolutionActivity.class;
		} else {
			// Any other solution type, including null, ends here with an IllegalArgumentException.
			throw new IllegalArgumentException("Solution not supported! Type: " + solution);
		}
		
		Intent intent = new Intent(context, targetActivityClass);
		intent.putExtra(InteractiveSolutionActivity.INTENT_SOLUTION, solution);
		
		return intent;
	}

	protected T getSolution() {
		return solution;
	}
	
	protected void onCorrectAnswer() {
		String correctAnswerMessage = getString(R.string.solution_message_correct_answer);
		
		Toast toast = Toast.makeText(this, correctAnswerMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}
}
