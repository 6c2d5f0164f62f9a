package com.garnovel.brainteasers.data;

public enum ImagePlacement {
	/**
	 * These numbers, not the ordinals, identify a placement, so reordering the constants keeps
	 * them.
	 */
	BeforeText(1), AfterText(10);

	private int number;

	/**
	 * @param number
	 *            the number of this placement
	 */
	private ImagePlacement(int number) {
		this.number = number;
	}

	/**
	 * Returns the number that identifies this placement.
	 * 
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}
};
