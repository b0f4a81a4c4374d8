package com.welnelix.led3.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welnelix.led3.R;

/**
 * The More tab: shows one screen at a time inside containerBody, starting with the More menu.
 */
public class MoreActivityGroup extends ActivityGroup {
	LinearLayout containerBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregroup);
		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		setContainerBody(MoreActivity.class);
	}

	/**
	 * Starts cls in this group and shows its window in place of the last one.
	 */
	public void setContainerBody(Class<?> cls) {
		// The group holds one window at a time, so the previous screen's view goes before the new
		// one is added.
		containerBody.removeAllViews();
		Intent intent = new Intent(this, cls);
		// The manager keys activities by id; here the id is the class's simple name, one per
		// screen class.
		containerBody.addView(getLocalActivityManager().startActivity(cls.getSimpleName(), intent)
				.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
