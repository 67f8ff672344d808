/*
 * Static helpers with no shared state. They read and write files in the app's external files
 * directory, strip blanks from downloaded text, measure the age of an update time and turn a
 * colour string into an int.
 */
package org.bradenia.aqi.aqiclient;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File, text, time and colour helpers of the main screen. The data file lives in the app's folder
 * on external storage.
 */
public class Util {
	// the format of the data's Updatetime
	public static final String UPDATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * The saved data file, or null when there is none.
	 */
	public static InputStream getInputStreamFromFile(Context context) {
		// Any FileNotFoundException, including a missing file, gives null, so callers must check
		// before reading.
		try {
			return new FileInputStream(new File(context.getExternalFilesDir(null),
					AQImainActivity.SAVED_FILE));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public static void saveToSDCard(Context context, String name, String content)
			throws IOException {
		// Creates or overwrites the file; the stream is closed in finally even when the write
		// throws.
		OutputStream os = new FileOutputStream(new File(context.getExternalFilesDir(null), name));
		try {
			os.write(content.getBytes("utf-8"));
		} finally {
			os.close();
		}
	}

	/**
	 * Drops tabs and line breaks; spaces stay, since the XML declaration and the texts need them.
	 */
	public static String replaceBlank(String str) {
		// Example: "a\tb c\r\n" becomes "ab c".
		return str.replaceAll("[\t\r\n]", "");
	}

	/**
	 * Whole hours from the given update time to now. A time that cannot be read counts as old.
	 */
	public static int compareSystemUpdateTime(String updateTime) {
		try {
			Date time = new SimpleDateFormat(UPDATE_TIME_FORMAT, Locale.US).parse(updateTime);
			// Integer division truncates. An update 3 h 30 min ago gives 12,600,000 / 3,600,000 =
			// 3, and a time in the future gives 0 or less.
			return (int) ((System.currentTimeMillis() - time.getTime()) / (60 * 60 * 1000));
		} catch (ParseException e) {
			// MAX_VALUE makes unreadable text compare as older than any parsed time.
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * The opaque colour of "#RRGGBB".
	 */
	public static int decodeHtmlColorString(String colorString) {
		// Skips the leading # and sets the alpha byte: "#FF0000" gives 0xFF0000 | 0xFF000000 =
		// 0xFFFF0000. Text that is not hex throws NumberFormatException.
		return 0xFF000000 | Integer.parseInt(colorString.substring(1), 16);
	}
}
