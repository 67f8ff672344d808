package org.bradenia.aqi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
