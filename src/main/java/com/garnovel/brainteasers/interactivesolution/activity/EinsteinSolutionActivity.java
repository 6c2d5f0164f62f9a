/*
 * Builds the Einstein puzzle screen from the solution passed to the base activity. A vertical
 * LinearLayout gets one Spinner for each value of every column, in column order, and then becomes
 * the content view.
 */
package com.garnovel.brainteasers.interactivesolution.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garnovel.brainteasers.interactivesolution.solution.EinsteinColumn;
import com.garnovel.brainteasers.interactivesolution.solution.EinsteinFillinSolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Einstein variant; it shows the spinners made for the solution's columns, one under another.
 */
public class EinsteinSolutionActivity extends InteractiveSolutionActivity<EinsteinFillinSolution> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// getSolution is only filled after super.onCreate, so this loop must stay after that call.
		for (Spinner spinner : createSpinnerList(getSolution())) {
			layout.addView(spinner);
		}
		setContentView(layout);
	}
	
	private List<Spinner> createSpinnerList(EinsteinFillinSolution solution) {
		List<Spinner> spinners = new ArrayList<Spinner>();

		for (int i=0; i < solution.getColumns().size(); i++) {
			EinsteinColumn column = solution.getColumns().get(i);			
			// A column with three values yields three spinners, and each one offers all three of
			// that column's strings as choices.
			for (int j=0; j < column.getValues().size(); j++) {
				Spinner spinner = new Spinner(this);
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, column.getStringValues());	
				// The closed spinner and its drop-down list both use the same platform drop-down
				// row layout.
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);												
				spinner.setAdapter(arrayAdapter);
				
				spinners.add(spinner);
			}
		}
	
		return spinners;
	}
}
