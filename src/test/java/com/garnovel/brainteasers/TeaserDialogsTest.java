/*
 * Checks the dialogs that the teaser screen's buttons open, and how the buttons reflect the
 * current teaser. Each test starts the app and opens a category, which lands on its first teaser.
 * The click helper presses a button, flushes background work, and looks up the fragment tagged
 * "dialog". It asserts the fragment's exact class and that its dialog is showing. The tests then
 * read views inside the dialog by id, and for the multiple-choice and number dialogs they click
 * options and digits to follow the answer checking.
 */
package com.garnovel.brainteasers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.interactivesolution.dialog.HintSolutionDialog;
import com.garnovel.brainteasers.interactivesolution.dialog.MultipleChoiceSolutionDialog;
import com.garnovel.brainteasers.interactivesolution.dialog.NumberSolutionDialog;
import com.garnovel.brainteasers.interactivesolution.dialog.TimeSolutionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeaserDialogsTest {

	/**
	 * Starts a fresh app for every call, so state from earlier tests doesn't carry over.
	 */
	private static DisplayTeaserActivity open(TeaserType type) {
		return AppTestSupport.openCategory(AppTestSupport.startApp(), type.ordinal());
	}

	/** Clicks a button of the teaser screen and returns the dialog fragment it shows. */
	private static DialogFragment click(DisplayTeaserActivity display, int buttonId, Class<?> expected) {
		display.findViewById(buttonId).performClick();
		// Background work is flushed before the fragment is looked up, so that anything queued by
		// the click has run first.
		AppTestSupport.flushBackground();
		DialogFragment fragment = (DialogFragment) display.getSupportFragmentManager().findFragmentByTag("dialog");
		// Compares classes for equality, so a subclass of the expected dialog would fail.
		assertEquals(expected, fragment.getClass());
		assertTrue(fragment.getDialog().isShowing());
		return fragment;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void answerShowsHeaderTextAndAnswerImage() {
		DisplayTeaserActivity display = open(TeaserType.Time);
		AlertDialog dialog = (AlertDialog) click(display, R.id.btnShowTeaserAnswer, AnswerCustomDialog.class).getDialog();

		// The title is read through the shadow because the dialog is built with an AlertDialog
		// title.
		assertEquals("Ninety minutes later", shadowOf(dialog).getTitle().toString());
		assertEquals("A quarter to five: 4:45.", text(dialog, R.id.txtAnswerText));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pnlAnswerImage).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pnlShareButtons).getVisibility());
	}

	@Test
	public void buttonsFollowWhatTheTeaserHas() {
		DisplayTeaserActivity display = open(TeaserType.Reasoning);
		assertTrue(display.findViewById(R.id.btnShowTeaserHint).isEnabled());
		assertTrue(display.findViewById(R.id.btnSolve).isEnabled());
		// The first Reasoning teaser labels its solve button with the options text. The Time
		// teaser uses the solve text instead.
		assertEquals(display.getString(R.string.btn_teaser_options), ((Button) display.findViewById(R.id.btnSolve)).getText().toString());

		((ViewPager) display.findViewById(R.id.viewPagerTeaser)).setCurrentItem(1);
		AppTestSupport.flushBackground();
		assertFalse(display.findViewById(R.id.btnShowTeaserHint).isEnabled());
		assertFalse(display.findViewById(R.id.btnSolve).isEnabled());
		assertTrue(display.findViewById(R.id.btnShowTeaserAnswer).isEnabled());

		Dialog answer = click(display, R.id.btnShowTeaserAnswer, AnswerCustomDialog.class).getDialog();
		assertEquals("A cold.", text(answer, R.id.txtAnswerText));
		// This answer has no image, so its image panel is GONE. The Time answer's panel is
		// VISIBLE.
		assertEquals(View.GONE, answer.findViewById(R.id.pnlAnswerImage).getVisibility());
	}

	@Test
	public void hintShowsTheHintText() {
		Dialog dialog = click(open(TeaserType.Reasoning), R.id.btnShowTeaserHint, HintSolutionDialog.class).getDialog();

		assertEquals("Read the question word by word.", text(dialog, R.id.txtHintText));
	}

	@Test
	public void multipleChoiceStrikesWrongPickAndRevealsOnRightPick() {
		Dialog dialog = click(open(TeaserType.Reasoning), R.id.btnSolve, MultipleChoiceSolutionDialog.class).getDialog();
		RadioButton one = (RadioButton) dialog.findViewById(R.id.rdbItemA);
		RadioButton twelve = (RadioButton) dialog.findViewById(R.id.rdbItemB);
		assertEquals("One", one.getText().toString());
		// Option D is hidden because this teaser offers fewer than four choices.
		assertEquals(View.GONE, dialog.findViewById(R.id.rdbItemD).getVisibility());

		// "One" is a wrong pick. It ends up disabled, unchecked and struck through, and the answer
		// stays hidden.
		one.performClick();
		assertFalse(one.isEnabled());
		assertFalse(one.isChecked());
		assertTrue((one.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.GONE, dialog.findViewById(R.id.txtAnswerText).getVisibility());

		// Option B is the right pick. It reveals the answer text and share buttons, sets the
		// header to the correct-answer string, and shows a toast.
		twelve.performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtAnswerText).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pnlShareButtons).getVisibility());
		assertEquals(dialog.getContext().getString(R.string.solution_correct_answer), text(dialog, R.id.txtSolutionTeaserHeader));
		assertEquals("Correct answer!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void numberKeypadChecksTypedNumber() {
		Dialog dialog = click(open(TeaserType.Mathematical), R.id.btnSolve, NumberSolutionDialog.class).getDialog();

		// A zero pressed as the first digit leaves the field empty, so no leading zero is entered.
		dialog.findViewById(R.id.btnNumberZero).performClick();
		assertEquals("", text(dialog, R.id.txtNumber));
		dialog.findViewById(R.id.btnNumber3).performClick();
		assertEquals("3", text(dialog, R.id.txtNumber));
		assertEquals(View.GONE, dialog.findViewById(R.id.txtAnswerText).getVisibility());
		assertTrue(dialog.findViewById(R.id.btnNumber5).isEnabled());

		// Clearing the last digit removes the 3. Typing 5 then gives "5", which reveals the
		// answer, hides the keypad table and disables that digit.
		dialog.findViewById(R.id.btnNumberClearLast).performClick();
		dialog.findViewById(R.id.btnNumber5).performClick();
		assertEquals("5", text(dialog, R.id.txtNumber));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtAnswerText).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.pnlTable).getVisibility());
		assertFalse(dialog.findViewById(R.id.btnNumber5).isEnabled());
	}

	@Test
	public void timeDialogShowsItsTeaser() {
		DisplayTeaserActivity display = open(TeaserType.Time);
		assertEquals(display.getString(R.string.btn_teaser_solve), ((Button) display.findViewById(R.id.btnSolve)).getText().toString());

		AlertDialog dialog = (AlertDialog) click(display, R.id.btnSolve, TimeSolutionDialog.class).getDialog();
		assertEquals("Ninety minutes later", shadowOf(dialog).getTitle().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pnlShareButtons).getVisibility());
	}
}
