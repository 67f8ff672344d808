/*
 * Holds six string header fields that SaxCityParser fills from the System element, and lets the
 * object pass between Android components as a Parcelable. writeToParcel writes the fields in one
 * fixed order, and the private Parcel constructor reads them back in that same order. Any field
 * that is added or moved must therefore change in both places together.
 */
package org.bradenia.aqi.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class AQISystem implements Parcelable {

	private String region;
	private String publicOrg;
	private String updateTime;
	private String CityTitle;
	private String PointerTitle;
	private String MapsTitle;
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPublicOrg() {
		return publicOrg;
	}

	public void setPublicOrg(String publicOrg) {
		this.publicOrg = publicOrg;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCityTitle() {
		return CityTitle;
	}

	public void setCityTitle(String cityTitle) {
		CityTitle = cityTitle;
	}

	public String getPointerTitle() {
		return PointerTitle;
	}

	public void setPointerTitle(String pointerTitle) {
		PointerTitle = pointerTitle;
	}

	public String getMapsTitle() {
		return MapsTitle;
	}

	public void setMapsTitle(String mapsTitle) {
		MapsTitle = mapsTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(region);
		out.writeString(publicOrg);
		out.writeString(updateTime);
		out.writeString(CityTitle);
		out.writeString(PointerTitle);
		out.writeString(MapsTitle);
	}

	/**
	 * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<AQISystem> CREATOR  = new Parcelable.Creator<AQISystem>() {

		@Override
		public AQISystem createFromParcel(Parcel in) {
			
			return new AQISystem(in);
		}

		@Override
		public AQISystem[] newArray(int size) {
			return new AQISystem[size];
		}

		
	};
	private AQISystem(Parcel in) {
		region=in.readString();
		publicOrg=in.readString();
		updateTime=in.readString();
		CityTitle=in.readString();
		PointerTitle=in.readString();
		MapsTitle=in.readString();
	}
	/**
	 * Leaves every field null until its setter runs.
	 */
	public AQISystem() {
		super();
	}
}
