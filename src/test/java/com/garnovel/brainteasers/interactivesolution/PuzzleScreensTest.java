/*
 * Drives the interactive solution screens. The liquid screen is opened from the Liquid category's
 * solve button, and a how-to-play dialog is shown first. A move is a tap on a container followed
 * by a tap on where the water goes: the source, the drain or another tank. The tap helper replays
 * such sequences. The other tests build screens directly from an intent created from a solution,
 * either built by hand or loaded through TeaserLoader.
 */
package com.garnovel.brainteasers.interactivesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovel.brainteasers.AppTestSupport;
import com.garnovel.brainteasers.DisplayTeaserActivity;
import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.data.LanguageCode;
import com.garnovel.brainteasers.data.Teaser;
import com.garnovel.brainteasers.data.TeaserLoader;
import com.garnovel.brainteasers.data.TeaserType;
import com.garnovel.brainteasers.interactivesolution.activity.EinsteinSolutionActivity;
import com.garnovel.brainteasers.interactivesolution.activity.InteractiveSolutionActivity;
import com.garnovel.brainteasers.interactivesolution.activity.LiquidSolutionActivity;
import com.garnovel.brainteasers.interactivesolution.activity.TransportSolutionActivity;
import com.garnovel.brainteasers.interactivesolution.control.WaterTank;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidTank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleScreensTest {

	private static LiquidSolutionActivity openLiquid() {
		DisplayTeaserActivity display = AppTestSupport.openCategory(AppTestSupport.startApp(), TeaserType.Liquid.ordinal());
		display.findViewById(R.id.btnSolve).performClick();
		return AppTestSupport.openNextStarted(display, LiquidSolutionActivity.class);
	}

	/**
	 * Clicks each view in the order given, so pairs of ids form container-then-target moves.
	 */
	private static void tap(LiquidSolutionActivity liquid, int... ids) {
		for (int id : ids) {
			liquid.findViewById(id).performClick();
		}
	}

	private static int amount(LiquidSolutionActivity liquid, int id) {
		return ((WaterTank) liquid.findViewById(id)).getAmount();
	}

	private static String text(LiquidSolutionActivity liquid, int id) {
		return ((TextView) liquid.findViewById(id)).getText().toString();
	}

	@Test
	public void liquidPuzzleIsSolvedByFillingPouringAndDraining() {
		LiquidSolutionActivity liquid = openLiquid();
		AlertDialog howToPlay = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(howToPlay.isShowing());
		howToPlay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("Required: 4 ", text(liquid, R.id.txtWaterAmountsRequired));
		assertEquals("Move limit: 6", text(liquid, R.id.txtMaxMoves));
		// Container C is invisible, so this puzzle uses two tanks.
		assertEquals(View.INVISIBLE, liquid.findViewById(R.id.imgContainerC).getVisibility());

		int a = R.id.imgContainerA, b = R.id.imgContainerB;
		// Tank A fills to its capacity of 5 from the source.
		tap(liquid, a, R.id.imgWaterSource);
		assertEquals(5, amount(liquid, a));
		// Pouring A into B, which holds 3, leaves A at 2.
		tap(liquid, a, b);
		assertEquals(2, amount(liquid, a));
		assertEquals(3, amount(liquid, b));
		// Drain B, pour A's 2 into B, then refill A to 5. That makes five moves, with no toast
		// yet.
		tap(liquid, b, R.id.imgWaterDrain, a, b, a, R.id.imgWaterSource);
		assertNull(ShadowToast.getTextOfLatestToast());
		// B has room for only 1 more, so A drops to 4. This meets the target of 4 on the sixth
		// move, exactly at the limit.
		tap(liquid, a, b);

		assertEquals(4, amount(liquid, a));
		assertEquals("Moves: 6", text(liquid, R.id.txtMoves));
		assertEquals(liquid.getString(R.string.solution_message_correct_answer), ShadowToast.getTextOfLatestToast());
		// Once the puzzle is solved, the tanks are disabled.
		assertFalse(liquid.findViewById(a).isEnabled());

		// Restart sets the amounts and the move count back to 0 and re-enables the tanks.
		liquid.findViewById(R.id.btnRestartSolution).performClick();
		assertEquals(0, amount(liquid, a));
		assertEquals("Moves: 0", text(liquid, R.id.txtMoves));
		assertTrue(liquid.findViewById(a).isEnabled());

		// Tapping B and then restarting drops the pending selection. The source tap that follows
		// moves nothing and counts no move.
		tap(liquid, b);
		liquid.findViewById(R.id.btnRestartSolution).performClick();
		tap(liquid, R.id.imgWaterSource);
		assertEquals(0, amount(liquid, b));
		assertEquals("Moves: 0", text(liquid, R.id.txtMoves));
	}

	@Test
	public void moveLimitLocksTheTanksAndHowToPlayCanBeTurnedOff() {
		LiquidSolutionActivity liquid = openLiquid();
		AlertDialog howToPlay = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) howToPlay.findViewById(R.id.chckDontDisplayAgain)).setChecked(true);
		howToPlay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		int a = R.id.imgContainerA;
		// Three rounds of fill-then-drain on A make six moves, which hits the limit of 6. The
		// tanks and the source are then disabled.
		for (int i = 0; i < 3; i++) {
			tap(liquid, a, R.id.imgWaterSource, a, R.id.imgWaterDrain);
		}

		assertEquals("Moves: 6", text(liquid, R.id.txtMoves));
		assertEquals(liquid.getString(R.string.liquid_no_more_moves), ShadowToast.getTextOfLatestToast());
		assertFalse(liquid.findViewById(a).isEnabled());
		assertFalse(liquid.findViewById(R.id.imgWaterSource).isEnabled());

		// The recorded latest dialog is cleared, so a null afterwards shows that the reopened
		// screen showed no dialog.
		ShadowDialog.reset();
		openLiquid();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void limitedSourceGivesOnlyWhatRemains() {
		// The solution has ID 1 and no spoiler, with tanks of 5 and 3, a target of 1, and a source
		// limited to 4.
		LiquidSolution solution = new LiquidSolution(1, false);
		for (int capacity : new int[] { 5, 3 }) {
			LiquidTank tank = new LiquidTank();
			tank.setCapacity(capacity);
			tank.setAmount(0);
			solution.addLiquidTank(tank);
		}
		solution.addTargetAmount(1);
		solution.setWaterAmount(4);
		Intent intent = InteractiveSolutionActivity.createStartingIntent(solution, RuntimeEnvironment.getApplication());
		LiquidSolutionActivity liquid = Robolectric.buildActivity(LiquidSolutionActivity.class, intent).setup().get();
		assertEquals("Water left: 4", text(liquid, R.id.txtWaterAmountRemaining));

		// A can hold 5, but the source has only 4, so A gets 4 and the source is left with 0.
		tap(liquid, R.id.imgContainerA, R.id.imgWaterSource);
		assertEquals(4, amount(liquid, R.id.imgContainerA));
		assertEquals("Water left: 0", text(liquid, R.id.txtWaterAmountRemaining));

		// Filling B from the empty source leaves it at 0, and the move count stays at 1.
		tap(liquid, R.id.imgContainerB, R.id.imgWaterSource);
		assertEquals(0, amount(liquid, R.id.imgContainerB));
		assertEquals("Moves: 1", text(liquid, R.id.txtMoves));
	}

	@Test
	public void einsteinScreenShowsOneSpinnerPerColumnValueOfTheLoadedSolution() {
		Teaser teaser = new TeaserLoader(RuntimeEnvironment.getApplication()).getTeasers(TeaserType.Einstein, LanguageCode.en).get(0);
		Intent intent = InteractiveSolutionActivity.createStartingIntent(teaser.getSolution(), RuntimeEnvironment.getApplication());

		EinsteinSolutionActivity einstein = Robolectric.buildActivity(EinsteinSolutionActivity.class, intent).setup().get();

		// The content frame's first child holds three spinners, one per column value (cat, dog,
		// fish). Each lists the same three values in the loader's order.
		LinearLayout content = (LinearLayout) ((ViewGroup) einstein.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, content.getChildCount());
		Spinner first = (Spinner) content.getChildAt(0);
		assertEquals(3, first.getAdapter().getCount());
		assertEquals("fish", first.getAdapter().getItem(2));
	}

	@Test
	public void transportScreenOpensForTheLoadedSolution() {
		Teaser teaser = new TeaserLoader(RuntimeEnvironment.getApplication()).getTeasers(TeaserType.Transport, LanguageCode.en).get(0);
		Intent intent = InteractiveSolutionActivity.createStartingIntent(teaser.getSolution(), RuntimeEnvironment.getApplication());

		TransportSolutionActivity transport = Robolectric.buildActivity(TransportSolutionActivity.class, intent).setup().get();

		ViewGroup content = (ViewGroup) ((ViewGroup) transport.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Transport", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
