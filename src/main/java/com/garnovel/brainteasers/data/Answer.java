/*
 * Holds a teaser's answer and adds nothing to TextWithImage except the Parcelable plumbing.
 * CREATOR rebuilds it through the Parcel constructor, so an answer can travel inside bundles and
 * intents.
 */
package com.garnovel.brainteasers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of a teaser.
 */
public class Answer extends TextWithImage {

	public Answer() {
	}

	public Answer(String text, String imageName, String imagePlacementNumber) {
		super(text, imageName, imagePlacementNumber);
	}

	public Answer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
		public Answer createFromParcel(Parcel in) {
			return new Answer(in);
		}

		public Answer[] newArray(int size) {
			return new Answer[size];
		}
	};
}
