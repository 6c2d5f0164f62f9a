/*
 * Runs the interactive water-pouring puzzle: the player selects one of up to four tanks, then
 * fills it from the source, empties it into the drain, or pours it into another tank. Every click
 * goes through onClick, which routes to a handler and then calls refresh, so the labels are
 * updated and the goal is checked again. The selection, move count and remaining water are shared
 * fields that initialize resets, both on first start and from the restart button. Reaching the
 * move limit or the target amounts disables all controls.
 */
package com.garnovel.brainteasers.interactivesolution.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.interactivesolution.control.WaterTank;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidTank;

import java.util.ArrayList;
import java.util.List;

public class LiquidSolutionActivity extends InteractiveSolutionActivity<LiquidSolution> implements View.OnTouchListener, View.OnClickListener {
	/**
	 * A solution water amount of 99 means an unlimited source, and 0 means there is no source at
	 * all.
	 */
	private static final int INFINITE_WATER_AMOUNT = 99;

	private static final String PREFERENCE_DISPLAY_HOW_TO_PLAY = "PREFERENCE_DISPLAY_HOW_TO_PLAY";
	private static final boolean PREFERENCE_DISPLAY_HOW_TO_PLAY_DEFAULT = true;

	private int _remainingWater = INFINITE_WATER_AMOUNT;
	private int _moves = 0;

	private TextView txtWaterAmountsRequired;
	private TextView txtWaterAmountRemaining;
	private TextView txtMaxMoves;
	private TextView txtMoves;
	private TextView txtLiquidLabelFill;

	private WaterTank imgContainerA;
	private WaterTank imgContainerB;
	private WaterTank imgContainerC;
	private WaterTank imgContainerD;
	private ImageView imgWaterSource;
	private ImageView imgWaterDrain;

	private WaterTank[] waterTanks;
	private static int MAX_TANKS = 4;

	/**
	 * 1-based index into waterTanks of the selected tank, where 0 means no tank is selected.
	 */
	private int liquidTankSelectedID = 0;

	/**
	 * Drag state for onTouch: the finger's offset from the view's margins, and the margins saved
	 * on press.
	 */
	private int xDelta;
	private int yDelta;
	private int originalPositionX;
	private int originalPositionY;
	private ViewGroup root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interactive_solution_liquid_portrait);

		txtMaxMoves = (TextView) findViewById(R.id.txtMaxMoves);
		txtMoves = (TextView) findViewById(R.id.txtMoves);
		txtWaterAmountRemaining = (TextView) findViewById(R.id.txtWaterAmountRemaining);
		txtWaterAmountsRequired = (TextView) findViewById(R.id.txtWaterAmountsRequired);
		txtLiquidLabelFill = (TextView) findViewById(R.id.txtLiquidLabelFill);
		root = (ViewGroup) findViewById(R.id.pnlLiquidLayout);

		imgContainerA = (WaterTank) findViewById(R.id.imgContainerA);
		imgContainerB = (WaterTank) findViewById(R.id.imgContainerB);
		imgContainerC = (WaterTank) findViewById(R.id.imgContainerC);
		imgContainerD = (WaterTank) findViewById(R.id.imgContainerD);
		waterTanks = new WaterTank[] { imgContainerA, imgContainerB, imgContainerC, imgContainerD };

		imgWaterSource = (ImageView) findViewById(R.id.imgWaterSource);
		imgWaterSource.setOnClickListener(this);

		imgWaterDrain = (ImageView) findViewById(R.id.imgWaterDrain);
		imgWaterDrain.setOnClickListener(this);

		ImageButton btnRestartSolution = (ImageButton) findViewById(R.id.btnRestartSolution);
		btnRestartSolution.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initialize(getSolution());
			}
		});

		// The remaining-water label is hidden for an unlimited source and when there is no source.
		if (getSolution().getWaterAmount() == INFINITE_WATER_AMOUNT || getSolution().getWaterAmount() == 0) {
			txtWaterAmountRemaining.setVisibility(View.INVISIBLE);
		}

		// A maximum of 0 moves means there is no limit, so its label is hidden.
		if (getSolution().getMaxMoves() == 0) {
			txtMaxMoves.setVisibility(View.INVISIBLE);
		}

		if (getSolution().getWaterAmount() == 0) {
			imgWaterSource.setVisibility(View.INVISIBLE);
			txtLiquidLabelFill.setVisibility(View.INVISIBLE);
		}

		// initialize ends with refresh, which checks the goal, so a solution whose targets already
		// hold at start ends at once.
		initialize(getSolution());
		displayHintHowToPlay();
	}

	private void initialize(LiquidSolution solution) {
		setMaxMovesLabel(solution.getMaxMoves());
		setGoalAmountsLabel(solution.getTargetWaterAmounts());
		prepareLiquidTanks(solution);

		_moves = 0;
		_remainingWater = solution.getWaterAmount();
		liquidTankSelectedID = 0;

		refresh();
	}

	private void displayHintHowToPlay() {
		// getPreferences stores the flag per activity, so the hint shows on every start of this
		// screen until the box is checked.
		final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();

		boolean displayHowToPlay = preferences.getBoolean(PREFERENCE_DISPLAY_HOW_TO_PLAY, PREFERENCE_DISPLAY_HOW_TO_PLAY_DEFAULT);

		if (displayHowToPlay) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.how_to_play_liquid, null);

			CheckBox chckBoxDontDisplayAgain = (CheckBox) v.findViewById(R.id.chckDontDisplayAgain);
			chckBoxDontDisplayAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the box stores false and unchecking stores true again; each change
					// is committed at once.
					editor.putBoolean(PREFERENCE_DISPLAY_HOW_TO_PLAY, !isChecked);
					editor.commit();
				}
			});

			Dialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.how_to_play_title)).setView(v).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();

			dialog.show();
		}
	}

	private void refresh() {
		setMovesLabel(_moves);
		setRemainingWater(_remainingWater);
		checkForCorrectSolution();
	}

	private void prepareLiquidTanks(LiquidSolution solution) {
		waterTanks = new WaterTank[] { imgContainerA, imgContainerB, imgContainerC, imgContainerD };

		for (int i = 0; i < MAX_TANKS; i++) {
			WaterTank waterTank = waterTanks[i];

			if (i < solution.getLiquidTanks().size()) {
				LiquidTank liquidTank = solution.getLiquidTanks().get(i);

				waterTank.setOnClickListener(this);

				waterTank.setCapacity(liquidTank.getCapacity());
				waterTank.setAmount(liquidTank.getAmount());
				waterTank.setSelected(false);

			} else {
				// Hidden tanks are skipped by checkForCorrectSolution.
				waterTank.setVisibility(View.INVISIBLE);
			}
		}

		// Re-enables the controls that a finished game or the move limit disabled, which the
		// restart button needs.
		enableAllInteractiveParts(true);
	}

	/**
	 * Each target amount must sit in its own visible tank, matched greedily in list order. Targets
	 * 4 and 4 with tanks holding 4, 3 and 4 use the first and third tanks. With tanks 4, 3 and 3,
	 * the second target finds only the already used first tank, so the check fails. An empty
	 * target list counts as solved.
	 */
	private void checkForCorrectSolution() {
		List<Integer> targetWaterAmounts = getSolution().getTargetWaterAmounts();
		List<Integer> alreadyCountedAsAnswer = new ArrayList<Integer>();

		boolean allTargetAmountsAreReady = true;

		for (int i = 0; i < targetWaterAmounts.size(); i++) {
			int targetWaterAmount = targetWaterAmounts.get(i);

			boolean targetAmountFoundInTank = false;

			for (int j = 0; j < waterTanks.length; j++) {
				WaterTank waterTank = waterTanks[j];

				if (waterTank.getVisibility() == View.VISIBLE && !alreadyCountedAsAnswer.contains(j)) {
					if (waterTank.getAmount() == targetWaterAmount) {
						alreadyCountedAsAnswer.add(j);
						targetAmountFoundInTank = true;
						break;
					}
				}
			}

			if (!targetAmountFoundInTank) {
				allTargetAmountsAreReady = false;
				break;
			}
		}

		if (allTargetAmountsAreReady) {
			enableAllInteractiveParts(false);

			onCorrectAnswer();
		}

	}

	private void setRemainingWater(int remainingWater) {
		txtWaterAmountRemaining.setText(String.format(getString(R.string.liquid_water_remaining), remainingWater));
	}

	private void setMovesLabel(int moves) {
		txtMoves.setText(String.format(getString(R.string.liquid_moves), moves));
	}

	private void setMaxMovesLabel(int maxMoves) {
		txtMaxMoves.setText(String.format(getString(R.string.liquid_max_moves), maxMoves));
	}

	private void setGoalAmountsLabel(List<Integer> targetWaterAmounts) {
		StringBuilder sb = new StringBuilder();
		for (Integer amount : targetWaterAmounts) {
			sb.append(amount).append(", ");
		}

		// Removes only the comma of the trailing separator, so amounts 3 and 5 give "3, 5 ".
		sb.delete(sb.length() - 2, sb.length() - 1);

		String formattedText = String.format(getString(R.string.liquid_required_amounts), sb.toString());
		txtWaterAmountsRequired.setText(formattedText);
	}

	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			originalPositionX = lParams.leftMargin;
			originalPositionY = lParams.topMargin;
			// Stores the finger position relative to the current margins, so ACTION_MOVE keeps the
			// view at the same offset under the finger.
			xDelta = X - lParams.leftMargin;
			yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_UP:
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.leftMargin = originalPositionX;
			params.topMargin = originalPositionY;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			layoutParams.leftMargin = X - xDelta;
			layoutParams.topMargin = Y - yDelta;
			layoutParams.rightMargin = -250;
			layoutParams.bottomMargin = -250;
			view.setLayoutParams(layoutParams);
			break;
		}

		root.invalidate();
		// Returning true consumes the gesture, so later move and up events keep coming to this
		// listener.
		return true;
	}

	public void onClick(View view) {
		if (view == imgContainerA) {
			handleLiquidTankClick((WaterTank) view, 1);

		} else if (view == imgContainerB) {
			handleLiquidTankClick((WaterTank) view, 2);

		} else if (view == imgContainerC) {
			handleLiquidTankClick((WaterTank) view, 3);

		} else if (view == imgContainerD) {
			handleLiquidTankClick((WaterTank) view, 4);

		} else if (view == imgWaterSource) {
			handleLiquidSourceClick();

		} else if (view == imgWaterDrain) {
			handleLiquidDrainClick();

		}

		// Runs after every click, including clicks that changed nothing, so the labels and the
		// goal check stay current.
		refresh();

	}

	private void handleLiquidSourceClick() {
		// Fill and drain act only on a selected tank; with none selected, the click only triggers
		// the refresh.
		if (liquidTankSelectedID > 0) {
			setLiquidTankFull(liquidTankSelectedID);
		}
	}

	private void handleLiquidDrainClick() {
		if (liquidTankSelectedID > 0) {
			setLiquidTankEmpty(liquidTankSelectedID);
		}
	}

	private void handleLiquidTankClick(WaterTank view, int id) {
		// Clicking the selected tank again deselects it. With another tank selected, the selected
		// tank is poured into the clicked one. A move is counted and the selection cleared only
		// when the pour returns more than zero; otherwise the selection stays. With nothing
		// selected, the clicked tank becomes selected.
		if (liquidTankSelectedID == id) {
			setLiquidTankSelected(0);
		} else if (liquidTankSelectedID > 0) {
			WaterTank waterTankMarked = getLiquidTank(liquidTankSelectedID);
			WaterTank waterTankBeingClicked = getLiquidTank(id);

			if (waterTankBeingClicked.fillInWithOtherLiquidTank(waterTankMarked) > 0) {
				addMove();
				setLiquidTankSelected(0);
			}
		} else {
			setLiquidTankSelected(id);
		}
	}

	private void setLiquidTankFull(int id) {
		WaterTank waterTank = getLiquidTank(id);
		// A limited source gives at most what remains of it.
		int water = waterTank.getCapacity() - waterTank.getAmount();
		// Example: capacity 5, amount 2 and 2 left in the source give water = min(3, 2) = 2, which
		// leaves the source at 0.
		if (_remainingWater != INFINITE_WATER_AMOUNT) {
			water = Math.min(water, _remainingWater);
			_remainingWater -= water;
		}

		// A tank that is already full, or an empty source, costs no move.
		if (water > 0) {
			waterTank.setAmount(waterTank.getAmount() + water);
			addMove();
			setLiquidTankSelected(0);
		}
	}

	private void setLiquidTankEmpty(int id) {
		// Draining an already empty tank costs no move and keeps the selection.
		if (getLiquidTank(id).getAmount() > 0) {
			getLiquidTank(id).setAmount(0);
			addMove();
			setLiquidTankSelected(0);
		}
	}

	private void addMove() {
		_moves++;

		int maxMoves = getSolution().getMaxMoves();
		// Only an exact hit of the limit disables the controls. refresh still checks the goal
		// after that move, so a last move that solves the puzzle shows both messages.
		if (maxMoves != 0) {
			if (_moves == maxMoves) {
				enableAllInteractiveParts(false);
				Toast.makeText(getApplicationContext(), getString(R.string.liquid_no_more_moves), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void enableAllInteractiveParts(boolean enabled) {
		imgWaterDrain.setEnabled(enabled);
		enableWaterSource(enabled);

		for (WaterTank waterTank : waterTanks) {
			waterTank.setEnabled(enabled);
		}
	}

	private void enableWaterSource(boolean enabled) {
		// Without a source, the source control stays disabled even when everything else is
		// enabled.
		if (getSolution().getWaterAmount() != 0) {
			imgWaterSource.setEnabled(enabled);
		} else {
			imgWaterSource.setEnabled(false);
		}
	}

	private void setLiquidTankSelected(int id) {
		if (id == 0) {
			// Clearing uses the current selection to drop its highlight, so callers pass 0 only
			// while a tank is selected.
			waterTanks[liquidTankSelectedID - 1].setSelected(false);
			liquidTankSelectedID = 0;
		} else {
			waterTanks[id - 1].setSelected(true);
			liquidTankSelectedID = id;
		}
	}

	private WaterTank getLiquidTank(int id) {
		// Converts the 1-based tank id to the array index; id 0 is not valid here.
		return waterTanks[id - 1];
	}
}
