/*
 * Activity whose onCreate only calls the superclass and sets no layout.
 */
package org.bradenia.aqi.aqiclient;

import android.app.Activity;
import android.os.Bundle;

public class ViewPoints extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
