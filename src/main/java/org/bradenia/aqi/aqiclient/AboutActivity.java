/*
 * Inflates the about layout and sets the version label to the version string resource followed by
 * the installed package's version name. If the package is not found, the label keeps its layout
 * text and the stack trace is printed.
 */
package org.bradenia.aqi.aqiclient;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import org.bradenia.aqi.R;

/**
 * Shows the app's version name from the manifest and the thanks text.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			// Flags 0 asks for no extra package details; only versionName is read.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version)).setText(getString(R.string.version) + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
