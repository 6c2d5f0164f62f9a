/*
 * Holds a teaser's question and adds no fields of its own to TextWithImage. Its CREATOR and Parcel
 * constructor let a question be rebuilt from a Parcel, as Answer is.
 */
package com.garnovel.brainteasers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The question of a teaser.
 */
public class Question extends TextWithImage {

	public Question() {
	}

	public Question(String text, String imageName, String imagePlacementNumber) {
		super(text, imageName, imagePlacementNumber);
	}

	public Question(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
