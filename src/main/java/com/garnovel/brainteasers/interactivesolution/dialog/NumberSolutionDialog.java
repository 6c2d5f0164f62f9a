/*
 * Shows a teaser's number puzzle as a dialog with a twelve-button keypad. Each key press builds a
 * string of digits, which is displayed and then, after every change, parsed as a double and
 * compared with the solution's number. On a match, the keypad and prompt are hidden, the answer
 * text and share buttons appear, and every keypad button is disabled so the entry can no longer
 * change. The teaser and solution come from the fragment arguments. All keypad clicks go through
 * one handler into appendToText, clearLastChar or clearAll, and each of those ends in
 * onTextChanged.
 */
package com.garnovel.brainteasers.interactivesolution.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.logging.Logger;
import com.garnovel.brainteasers.share.Share;
import com.google.analytics.tracking.android.EasyTracker;

public class NumberSolutionDialog extends InteractiveSolutionDialog<NumberSolution> implements View.OnClickListener {
	private static final String DECIMAL_POINT_SEPARATOR = ".";
	/**
	 * Caps the entry length; together with the second check in appendToText, the text stops
	 * growing at 19 characters.
	 */
	private static final int MAX_NUMBER_TEXT_LENGTH = 20;
	private double correctNumber;
	private TextView txtCorrectNumber;
	private TextView txtPickNumber;
	private TextView txtAnswerText;
	/**
	 * Digits entered so far; both the displayed text and the answer check read from this builder.
	 */
	private StringBuilder sbNumberText = new StringBuilder();
	private LinearLayout pnlShareButtons;
	private TableLayout pnlTable;
	private Button[] buttons;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The tracker stored here is also the one the share button handlers use when clicked.
		EasyTracker.getInstance().setContext(getActivity());
		this.tracker = EasyTracker.getTracker();
		tracker.trackEvent("Dialogs", "Solutions", "NumberSolution", null);
		Bundle bundle = getArguments();
		// Both the "TEASER" and "SOLUTION" argument entries must be present, since the calls on
		// them below need non-null objects.
		final Teaser teaser = bundle.getParcelable("TEASER");
		final String title = teaser.getHeader();
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.interactive_solution_number, null);
		NumberSolution interactiveSolution = bundle.getParcelable("SOLUTION");
		correctNumber = interactiveSolution.getNumber();
		txtCorrectNumber = (TextView) v.findViewById(R.id.txtNumber);
		txtCorrectNumber.setText("");
		pnlShareButtons = (LinearLayout) v.findViewById(R.id.pnlShareButtons);
		// The share buttons and answer text stay hidden until onCorrectAnswer reveals them.
		pnlShareButtons.setVisibility(View.GONE);
		pnlTable = (TableLayout) v.findViewById(R.id.pnlTable);
		txtPickNumber = (TextView) v.findViewById(R.id.txtPickNumber);
		txtAnswerText = (TextView) v.findViewById(R.id.txtAnswerText);
		txtAnswerText.setText(Html.fromHtml(teaser.getAnswer().getText()));
		txtAnswerText.setVisibility(View.GONE);
		Button btnShareViaFacebook = (Button) v.findViewById(R.id.btnShareViaFacebook);
		btnShareViaFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share.shareViaFacebook(getActivity(), teaser);
				tracker.trackEvent("Share", "NumberSolutionDialog - Facebook", teaser.getUniqueName(), null);
			}
		});
		Button btnShareViaAll = (Button) v.findViewById(R.id.btnShareViaAll);
		btnShareViaAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share.shareViaAll(getActivity(), teaser);
				tracker.trackEvent("Share", "NumberSolutionDialog - ViaAll", teaser.getUniqueName(), null);
			}
		});
		buttons = new Button[] {
				(Button) v.findViewById(R.id.btnNumber1),
				(Button) v.findViewById(R.id.btnNumber2),
				(Button) v.findViewById(R.id.btnNumber3),
				(Button) v.findViewById(R.id.btnNumber4),
				(Button) v.findViewById(R.id.btnNumber5),
				(Button) v.findViewById(R.id.btnNumber6),
				(Button) v.findViewById(R.id.btnNumber7),
				(Button) v.findViewById(R.id.btnNumber8),
				(Button) v.findViewById(R.id.btnNumber9),
				(Button) v.findViewById(R.id.btnNumberZero),
				(Button) v.findViewById(R.id.btnNumberClearAll),
				(Button) v.findViewById(R.id.btnNumberClearLast)
		};
		// This dialog is the listener for all twelve keypad buttons, and onClick tells them apart
		// by view id.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		// OK only dismisses the dialog; nothing about the entry is kept.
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

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			switch (id) {
			case R.id.btnNumber1:
				appendToText("1");
				break;
			case R.id.btnNumber2:
				appendToText("2");
				break;
			case R.id.btnNumber3:
				appendToText("3");
				break;
			case R.id.btnNumber4:
				appendToText("4");
				break;
			case R.id.btnNumber5:
				appendToText("5");
				break;
			case R.id.btnNumber6:
				appendToText("6");
				break;
			case R.id.btnNumber7:
				appendToText("7");
				break;
			case R.id.btnNumber8:
				appendToText("8");
				break;
			case R.id.btnNumber9:
				appendToText("9");
				break;
			case R.id.btnNumberClearAll:
				clearAll();
				break;
			case R.id.btnNumberZero:
				appendToText("0");
				break;
			case R.id.btnNumberClearLast:
				clearLastChar();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Appends only when the entry is under the cap, the key is not a leading or second decimal
	 * point, and the key is not a leading zero; the inner check then appends only while the length
	 * is at most 18. For example, pressing 0 on an empty entry is ignored, while 1 then 0 gives
	 * "10".
	 */
	private void appendToText(String text) {
		if (sbNumberText.length() < MAX_NUMBER_TEXT_LENGTH
				&& !(sbNumberText.length() == 0 && DECIMAL_POINT_SEPARATOR.equalsIgnoreCase(text))
				&& !(sbNumberText.indexOf(DECIMAL_POINT_SEPARATOR) >= 0 && DECIMAL_POINT_SEPARATOR.equalsIgnoreCase(text))
				&& !(sbNumberText.length() == 0 && "0".equalsIgnoreCase(text))) {
			if (sbNumberText.length() <= MAX_NUMBER_TEXT_LENGTH - 2) {
				sbNumberText.append(text);
				onTextChanged();
			}
		}
	}

	private void clearLastChar() {
		if (sbNumberText.length() > 0) {
			// Removing the last digit also reruns the answer check, so backing up to the correct
			// number counts as a match.
			sbNumberText.deleteCharAt(sbNumberText.length() - 1);
			onTextChanged();
		}
	}

	private void clearAll() {
		// A new builder replaces the old one, so the display shows an empty string and the check
		// skips parsing.
		sbNumberText = new StringBuilder();
		onTextChanged();
	}

	private void onTextChanged() {
		txtCorrectNumber.setText(sbNumberText.toString());
		checkIfAnswerIsCorrect();
	}

	/**
	 * Parses the whole entry as a double and compares it exactly with the solution's number. With
	 * correctNumber 42.0, typing 4 gives 4.0 and no match, then 2 gives 42.0 and triggers
	 * onCorrectAnswer. An empty entry is never parsed, and a parse failure is only logged, leaving
	 * the keypad usable.
	 */
	private void checkIfAnswerIsCorrect() {
		try {
			String currentText = sbNumberText.toString();
			if (currentText != null && currentText.length() > 0) {
				Double currentValue = Double.valueOf(currentText);
				if (currentValue.doubleValue() == correctNumber) {
					onCorrectAnswer();
					setButtonsEnabled(false);
				}
			}
		} catch (NumberFormatException ex) {
			Logger.e("NumberSolutionDialog", "Unable to parse string to double: " + sbNumberText, ex);
		}
	}

	/**
	 * Called with false after a correct answer, which disables the two clear buttons along with
	 * the digits.
	 */
	private void setButtonsEnabled(boolean enabled) {
		for (int i = 0, length = buttons.length; i < length; i++) {
			buttons[i].setEnabled(enabled);
		}
	}

	@Override
	public void onCorrectAnswer() {
		super.onCorrectAnswer();
		// Swaps the input views for the result views; the entered number stays visible beside the
		// answer text.
		pnlTable.setVisibility(View.GONE);
		txtPickNumber.setVisibility(View.GONE);
		txtAnswerText.setVisibility(View.VISIBLE);
		txtCorrectNumber.setVisibility(View.VISIBLE);
		pnlShareButtons.setVisibility(View.VISIBLE);
	}
}
