/*
 * Robolectric tests of SetConnectionActivity, the screen that keeps named controller addresses and
 * connects to one of them. Its saved list lives in the shared preferences named IP_SETTING_INFOS,
 * which start() clears so every test begins with an empty list. open() builds a fresh activity, so
 * reopening shows whether a change was stored or only held in the view. The OK tests count
 * connections through Controller.connections, and read the stored address back from
 * theme_save.cfg, which SplashActivity uses on its next start.
 */
package com.welnelix.led3.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.welnelix.led3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class SetConnectionTest {

	@Before
	public void start() throws Exception {
		Controller.start();
		getApplication().getSharedPreferences(SetConnectionActivity.IP_SETTING_INFOS, 0).edit().clear().commit();
	}

	private static SetConnectionActivity open() {
		return Robolectric.buildActivity(SetConnectionActivity.class).setup().get();
	}

	/**
	 * Renders the adapter's row at position with no view to reuse and reads its TextView01 text,
	 * which joins name and address with a slash, as in Desk/127.0.0.1.
	 */
	private static String row(SetConnectionActivity activity, int position) {
		ListView list = activity.moreItemsListView;
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.TextView01))
				.getText().toString();
	}

	@Test
	public void addKeepsTheEntryTapFillsTheFieldsAndClearEmptiesIt() {
		SetConnectionActivity activity = open();
		TextView name = (TextView) activity.findViewById(R.id.Controller_Name_String);
		TextView ip = (TextView) activity.findViewById(R.id.controller_ip_string);
		name.setText("Desk");
		ip.setText("127.0.0.1");
		activity.findViewById(R.id.button_add).performClick();
		assertEquals("Desk/127.0.0.1", row(activity, 0));

		// A second activity shows the entry only if add stored it, not just put it in the first
		// screen's adapter.
		SetConnectionActivity again = open();
		assertEquals(1, again.moreItemsListView.getCount());
		assertEquals("Desk/127.0.0.1", row(again, 0));
		ListView list = again.moreItemsListView;
		// Clicking row 0 must copy its two halves back into the name and IP fields.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("Desk", ((TextView) again.findViewById(R.id.Controller_Name_String)).getText().toString());
		assertEquals("127.0.0.1", ((TextView) again.findViewById(R.id.controller_ip_string)).getText().toString());

		again.findViewById(R.id.button_clear).performClick();
		assertEquals(0, list.getCount());
		// Reopening after clear still shows zero rows, so clear empties the stored list as well as
		// the view.
		assertEquals(0, open().moreItemsListView.getCount());
	}

	@Test
	public void okConnectsToAValidIpAndTheNextStartUsesIt() throws Exception {
		getApplication().deleteFile("theme_save.cfg");
		SetConnectionActivity activity = open();
		((TextView) activity.findViewById(R.id.controller_ip_string)).setText("127.0.0.1 ");
		// connectedAfter(before) compares with the count taken just before the press, so
		// connections made earlier do not count.
		int before = Controller.connections.get();
		activity.findViewById(R.id.button_ok).performClick();
		assertTrue(Controller.connectedAfter(before));
		SplashActivity.dataJNI.staticcolor((byte) 1, (byte) 2, (byte) 3, (byte) 0);
		assertEquals("staticcolor 1 2 3 0", Controller.next());

		// The next start reads the stored address, not the default one.
		Properties saved = new Properties();
		saved.load(getApplication().openFileInput("theme_save.cfg"));
		assertEquals("127.0.0.1", saved.getProperty("controller_ip"));
		before = Controller.connections.get();
		// Only create() is needed, because the splash connects while it is being created.
		Robolectric.buildActivity(SplashActivity.class).create();
		assertTrue(Controller.connectedAfter(before));
	}

	@Test
	public void anInvalidIpConnectsNothing() throws Exception {
		SetConnectionActivity activity = open();
		TextView ip = (TextView) activity.findViewById(R.id.controller_ip_string);
		int before = Controller.connections.get();
		// Both an out-of-range octet and an empty field must be rejected; the count is checked
		// once, after both presses.
		for (String invalid : new String[] {"300.1.1.1", ""}) {
			ip.setText(invalid);
			activity.findViewById(R.id.button_ok).performClick();
		}
		assertFalse(Controller.connectedAfter(before));
		// dataJNI.connected() must still return 1 after the rejected presses.
		assertEquals(1, SplashActivity.dataJNI.connected());
	}
}
