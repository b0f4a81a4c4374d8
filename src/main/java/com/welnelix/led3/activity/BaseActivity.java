package com.welnelix.led3.activity;

import android.app.Activity;

import com.welnelix.led3.layout.BaseLayout;

/**
 * Screens with the shared title bar: setView puts the content layout below it.
 */
public class BaseActivity extends Activity {
	BaseLayout baseLayout;

	/**
	 * Must run before setTitleBar, which uses baseLayout; BaseLayout gets the display height.
	 */
	public void setView(int layout) {
		baseLayout = new BaseLayout(this, layout, getWindowManager().getDefaultDisplay().getHeight());
		setContentView(baseLayout);
	}

	/**
	 * Call only after setView, as baseLayout is null until then.
	 */
	public void setTitleBar(String left, String title, String right) {
		baseLayout.setButtonTypeAndInfo(left, title, right);
	}
}
