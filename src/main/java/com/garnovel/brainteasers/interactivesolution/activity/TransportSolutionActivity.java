/*
 * Shows the transport puzzle screen by setting its fixed layout after the base activity has loaded
 * the TransportSolution from the intent.
 */
package com.garnovel.brainteasers.interactivesolution.activity;

import android.os.Bundle;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.interactivesolution.solution.TransportSolution;

public class TransportSolutionActivity extends InteractiveSolutionActivity<TransportSolution> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interactive_solution_transport);
	}
}
