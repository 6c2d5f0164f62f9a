package com.garnovel.brainteasers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What Question and Answer share: HTML text and an optional image, placed before or after the
 * text.
 */
public abstract class TextWithImage implements Parcelable {
	private String text;
	private String imageName;
	private ImagePlacement imagePlacement;

	protected TextWithImage() {
	}

	/**
	 * The placement is given as the database stores it, an ImagePlacement number such as "10".
	 * Null or an unknown number leaves it null.
	 */
	protected TextWithImage(String text, String imageName, String imagePlacementNumber) {
		this.text = text;
		this.imageName = imageName;
		for (ImagePlacement placement : ImagePlacement.values()) {
			if (String.valueOf(placement.getNumber()).equals(imagePlacementNumber)) {
				this.imagePlacement = placement;
			}
		}
	}

	protected TextWithImage(Parcel in) {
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
