/*
 * Checks the main tab screen: which activity each tab hosts and that its radio button selects it.
 * It also checks that the connection dialog is skipped once when CONN is false, and that back
 * opens the exit dialog. The controller is started before each test, so the app's startup
 * connection succeeds.
 */
package com.welnelix.led3.activity;

import android.view.KeyEvent;
import android.widget.TabHost;

import com.welnelix.led3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@Before
	public void start() throws Exception {
		Controller.start();
	}

	@Test
	public void eachRadioButtonShowsItsScreensTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = main.getTabHost();
		String[] tags = {"more_tab", "search_tab", "userinfo_tab", "message_tab", "mblog_tab"};
		// tags, radios and screens line up by index: the i-th radio must select the i-th tag,
		// whose content intent names the i-th screen.
		int[] radios = {R.id.radio_more, R.id.radio_square, R.id.radio_selfinfo, R.id.radio_meassage, R.id.radio_home};
		Class<?>[] screens = {MoreActivityGroup.class, ModeSelectActivity.class, DynamicColorActivity.class,
				StaticColorActivity.class, SetControllerActivity.class};
		for (int i = 0; i < tags.length; i++) {
			assertEquals(screens[i].getName(),
					shadowOf(shadowOf(host).getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
			main.findViewById(radios[i]).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
		}
	}

	@Test
	public void aScreenThatClearsConnSkipsTheConnectionCheckOnce() throws Exception {
		// With the controller closed and the library pointed at it again, there is nothing to
		// connect to. CONN set to false must make the first resume skip the check, and the next
		// resume must show the dialog.
		Controller.close();
		SplashActivity.dataJNI.init("127.0.0.1", 5000);
		MainTabActivity.CONN = false;
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		assertFalse(controller.get().connDialog.isShowing());
		controller.pause().resume();
		assertTrue(controller.get().connDialog.isShowing());
	}

	@Test
	public void backAsksToExit() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Only a down event is dispatched, and the exit dialog must already be showing after it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.alertDialog.isShowing());
	}
}
