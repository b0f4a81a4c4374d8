/*
 * Hosts five tabs, each running its own activity, and switches between them through radio buttons
 * whose ids map to tab tags. Pressing back on any tab shows an exit confirmation that ends the
 * whole process. On every resume, it asks the native layer whether a controller is connected and
 * shows a warning if not. The static CONN flag lets another screen skip one such check.
 */
package com.welnelix.led3.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.welnelix.led3.R;

/**
 * 主界面
 * @category 主界面
 */
public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**共享变量,true=检测连接,false=不检测**/
	public static boolean CONN = true;

	/**
	 * Set in setupIntent and used by onCheckedChanged to switch tabs by tag.
	 */
	private TabHost mHost;

	private Intent setControllerActivityIntent;
	private Intent staticColorActivityIntent;
	private Intent dynamicColorActivityIntent;
	private Intent modeSelectActivityIntent;
	private Intent moreActivityIntent;

	AlertDialog alertDialog;
	AlertDialog connDialog;
	/**
	 * Set to 1 when the not-connected dialog is acknowledged.
	 */
	int con_flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maintabs);

		setControllerActivityIntent = new Intent(MainTabActivity.this,
				SetControllerActivity.class);
		staticColorActivityIntent = new Intent(MainTabActivity.this,
				StaticColorActivity.class);
		dynamicColorActivityIntent = new Intent(MainTabActivity.this,
				DynamicColorActivity.class);
		modeSelectActivityIntent = new Intent(MainTabActivity.this,
				ModeSelectActivity.class);
		moreActivityIntent = new Intent(MainTabActivity.this, MoreActivityGroup.class);

		// OK calls System.exit(0), ending the process; Cancel only dismisses.
		alertDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_help)
				.setTitle(getString(R.string.exit_confirm))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		
		if(con_flag == 0){
			// Built once here and shown from onResume whenever the connection check fails.
			connDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_help)
			.setTitle(getString(R.string.not_connect))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					con_flag = 1;
				}
			}).create();
		}
		
		
		initRadios();
		setupIntent();

	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_home))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_meassage))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_selfinfo))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_square))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_more))
				.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous radio also fires this listener; only the newly checked one
		// switches tabs.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_home:
				mHost.setCurrentTabByTag("mblog_tab");
				break;
			case R.id.radio_meassage:
				mHost.setCurrentTabByTag("message_tab");
				break;
			case R.id.radio_selfinfo:
				mHost.setCurrentTabByTag("userinfo_tab");
				break;
			case R.id.radio_square:
				mHost.setCurrentTabByTag("search_tab");
				break;
			case R.id.radio_more:
				mHost.setCurrentTabByTag("more_tab");
				break;
			}
		}
	}

	private void setupIntent() {
		this.mHost = this.getTabHost();

		// Tags must match those in onCheckedChanged; the first tab added is the one shown at
		// start.
		mHost.addTab(buildTabSpec("mblog_tab", R.string.set_controller,
				setControllerActivityIntent));
		mHost.addTab(buildTabSpec("message_tab", R.string.static_color,
				staticColorActivityIntent));
		mHost.addTab(buildTabSpec("userinfo_tab",
				R.string.dynamic_color, dynamicColorActivityIntent));
		mHost.addTab(buildTabSpec("search_tab", R.string.mode_select,
				modeSelectActivityIntent));
		mHost.addTab(buildTabSpec("more_tab", R.string.more,
				moreActivityIntent));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		// The label is plain text from a string resource, and the intent launches the tab's
		// activity.
		return this.mHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A result of 0 from connected() counts as not connected. CONN is reset afterwards, so a
		// cleared flag skips exactly one check.
		if(CONN && SplashActivity.dataJNI.connected() == 0)
			connDialog.show();
		CONN = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bFlag = false;
		// Every back key event, whether down or up, is consumed here and shows the exit dialog, so
		// child tab activities never receive back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			alertDialog.show();
			bFlag = true;
		}
		else 
			bFlag = super.dispatchKeyEvent(event);
		return bFlag;
	}


}
