/*
 * Shows the about layout as this activity's whole content, with no title bar or listeners.
 */
package com.welnelix.led3.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welnelix.led3.R;

/**
 * Shows the app's name.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
