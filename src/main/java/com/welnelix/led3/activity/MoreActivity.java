package com.welnelix.led3.activity;

import android.os.Bundle;
import android.view.View;

import com.welnelix.led3.R;

/**
 * The More menu; its entry opens the custom modes inside the group.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.more);
		setTitleBar("", getString(R.string.more), "");
		// Works only inside MoreActivityGroup, as getParent() is cast to it; the group then
		// replaces this screen with CustomerModeActivity.
		findViewById(R.id.setingLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MoreActivityGroup) getParent()).setContainerBody(CustomerModeActivity.class);
			}
		});
	}
}
