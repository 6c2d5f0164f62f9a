/*
 * Image button that adds one custom drawable state, either spoiler-alert or normal, picked by a
 * boolean flag, so a state-list drawable in its resources can style the two cases differently.
 */
package com.garnovel.brainteasers.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.garnovel.brainteasers.R;

public class GuessButton extends ImageButton {

	private boolean spoilerAlert = false;
	
	private static final int[] STATE_SPOILER_ALERT = { R.attr.state_spoiler_alert };
	private static final int[] STATE_NORMAL = { R.attr.state_normal };
	
	public GuessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Two extra slots are reserved beyond what the caller asked for, while exactly one custom
		// state is merged in, so one slot stays spare.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
		if(spoilerAlert)
		{
		    mergeDrawableStates(drawableState, STATE_SPOILER_ALERT);
		}
		else
		{
			mergeDrawableStates(drawableState, STATE_NORMAL);
		}
		return drawableState;
	}
	
	public void setSpoilerAlert(boolean flag)
	{
		this.spoilerAlert = flag;
	}

}
