/*
 * A plain holder filled through setters, with Parcelable support for saved state. writeToParcel
 * and the private Parcel constructor move the same nine scalar fields and the polls array in the
 * same order, and Android reaches that constructor through CREATOR. A City read back from a parcel
 * has null pointers and images.
 */
package org.bradenia.aqi.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city of the province data, filled by the parser from a City element's children. A page
 * saves it in its state, so it parcels what the page and its pollutant popup show; the monitoring
 * points and images stay out of the parcel.
 */
public class City implements Parcelable {

	private String name;
	private String updatetime;
	/**
	 * Held as an int, while Point keeps its aqi as text.
	 */
	private int aqi;
	private String level;
	private int levelindex;
	private String maxPoll;
	private String color;
	private String intro;
	private String tips;
	/**
	 * The only array that survives a parcel round trip.
	 */
	private Poll[] polls;
	private Point[] pointers;
	private Image[] images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getAqi() {
		return aqi;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getLevelindex() {
		return levelindex;
	}

	public void setLevelindex(int levelindex) {
		this.levelindex = levelindex;
	}

	public String getMaxPoll() {
		return maxPoll;
	}

	public void setMaxPoll(String maxPoll) {
		this.maxPoll = maxPoll;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public Poll[] getPolls() {
		return polls;
	}

	public void setPolls(Poll[] polls) {
		this.polls = polls;
	}

	public void setPointers(Point[] pointers) {
		this.pointers = pointers;
	}

	public void setImages(Image[] images) {
		this.images = images;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in the Parcel constructor.
		out.writeString(name);
		out.writeString(updatetime);
		out.writeInt(aqi);
		out.writeString(level);
		out.writeInt(levelindex);
		out.writeString(maxPoll);
		out.writeString(color);
		out.writeString(intro);
		out.writeString(tips);
		// writeTypedArray writes the length and then each Poll through its own writeToParcel, so
		// Poll's field order matters as well.
		out.writeTypedArray(polls, flags);
	}

	/**
	 * Android looks this field up by name when unparcelling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {

		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};

	/**
	 * Reached only through CREATOR.createFromParcel.
	 */
	private City(Parcel in) {
		name = in.readString();
		updatetime = in.readString();
		aqi = in.readInt();
		level = in.readString();
		levelindex = in.readInt();
		maxPoll = in.readString();
		color = in.readString();
		intro = in.readString();
		tips = in.readString();
		// Must use Poll.CREATOR so the elements come back as Poll.
		polls = in.createTypedArray(Poll.CREATOR);
	}

	/**
	 * The parser creates an instance with this constructor and fills it through the setters.
	 */
	public City() {
		super();
	}
}
