/*
 * Builds a Teaser with a liquid solution, writes it to a Parcel, and reads it back through
 * CREATOR. It then checks that the teaser ID, the solution's ID and spoiler flag, the tank
 * capacity and the move limit all survive the round trip.
 */
package com.garnovel.brainteasers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidTank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeaserParcelTest {

	@Test
	public void teaserBuiltWithItsIdKeepsItAndItsSolutionsIdAndSpoilerFlagThroughAParcel() {
		Teaser teaser = new Teaser(7, "Two jugs", TeaserType.Liquid, new Question("Measure 4.", null, null), new Answer("Fill, pour, drain.", null, null));
		// The arguments are the solution's ID (7) and its spoiler flag (true), as the assertions
		// after the round trip confirm.
		LiquidSolution liquid = new LiquidSolution(7, true);
		LiquidTank tank = new LiquidTank();
		tank.setCapacity(5);
		tank.setAmount(0);
		liquid.addLiquidTank(tank);
		liquid.setMaxMoves(6);
		teaser.addSolution(liquid);

		Parcel parcel = Parcel.obtain();
		teaser.writeToParcel(parcel, 0);
		// The read position is rewound to 0; otherwise reading would start after the written data.
		parcel.setDataPosition(0);
		Teaser copy = Teaser.CREATOR.createFromParcel(parcel);
		// The parcel goes back to the pool only after the copy has been fully read.
		parcel.recycle();

		assertEquals(7, copy.getID());
		LiquidSolution copied = (LiquidSolution) copy.getSolution();
		assertEquals(7, copied.getID());
		assertTrue(copied.hasSpoilerAlert());
		assertEquals(5, copied.getLiquidTanks().get(0).getCapacity());
		assertEquals(6, copied.getMaxMoves());
	}
}
