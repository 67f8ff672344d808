/*
 * Four text fields with getters, setters and Parcelable support. writeToParcel and the private
 * Parcel constructor handle the fields in the same order, and City's parcel code stores each Poll
 * through that pair.
 */
package org.bradenia.aqi.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pollutant reading of a city or a monitoring point, filled by the parser from a Poll
 * element's children. Parcelable because a City carries its polls into saved state.
 */
public class Poll implements Parcelable {

	private String name;
	private String value;
	private String count;
	private String iaqi;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIaqi() {
		return iaqi;
	}

	public void setIaqi(String iaqi) {
		this.iaqi = iaqi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in the Parcel constructor.
		out.writeString(name);
		out.writeString(value);
		out.writeString(count);
		out.writeString(iaqi);
	}

	/**
	 * City's createTypedArray uses this to rebuild each element.
	 */
	public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {

		@Override
		public Poll createFromParcel(Parcel in) {
			return new Poll(in);
		}

		@Override
		public Poll[] newArray(int size) {
			return new Poll[size];
		}
	};

	/**
	 * Reached only through CREATOR.
	 */
	private Poll(Parcel in) {
		name = in.readString();
		value = in.readString();
		count = in.readString();
		iaqi = in.readString();
	}

	/**
	 * Used by the parser before it fills the fields through the setters.
	 */
	public Poll() {
		super();
	}
}
