/*
 * A holder for one monitoring point that is only written: the parser fills it through setters, and
 * no getter exists to read the fields back.
 */
package org.bradenia.aqi.parser;

/**
 * One monitoring point of a city, filled by the parser from a Pointer element's children.
 */
public class Point {

	private String name;
	private String dataTime;
	/**
	 * Kept as text, unlike City's int aqi.
	 */
	private String aqi;
	private String level;
	/**
	 * The only numeric field; every other value stays as text.
	 */
	private int levelIndex;
	private String maxPoll;
	private String color;
	private String intro;
	private String tips;
	private Poll[] polls;

	public void setName(String name) {
		this.name = name;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public void setMaxPoll(String maxPoll) {
		this.maxPoll = maxPoll;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setPolls(Poll[] polls) {
		this.polls = polls;
	}
}
