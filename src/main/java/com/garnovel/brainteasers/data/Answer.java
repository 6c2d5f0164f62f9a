package com.garnovel.brainteasers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of a teaser: HTML text and an optional image, placed before or after the text.
 */
public class Answer implements Parcelable {
	private String text;
	private String imageName;
	private ImagePlacement imagePlacement;

	public Answer() {
	}

	/**
	 * The placement is given as the database stores it, an ImagePlacement number such as "10".
	 * Null or an unknown number leaves it null.
	 */
	public Answer(String text, String imageName, String imagePlacementNumber) {
		this.text = text;
		this.imageName = imageName;
		for (ImagePlacement placement : ImagePlacement.values()) {
			if (String.valueOf(placement.getNumber()).equals(imagePlacementNumber)) {
				this.imagePlacement = placement;
			}
		}
	}

	public Answer(Parcel in) {
		text = in.readString();
		imageName = in.readString();
		String placement = in.readString();
		imagePlacement = placement == null ? null : ImagePlacement.valueOf(placement);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(imageName);
		dest.writeString(imagePlacement == null ? null : imagePlacement.name());
	}

	public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
		public Answer createFromParcel(Parcel in) {
			return new Answer(in);
		}

		public Answer[] newArray(int size) {
			return new Answer[size];
		}
	};

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImagePlacement(ImagePlacement imagePlacement) {
		this.imagePlacement = imagePlacement;
	}
}
