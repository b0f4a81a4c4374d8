/*
 * Drives the More tab's group through the custom mode screen and the mode editor, against the
 * controller and the mode database. The group's screens are started through GroupActivityManager,
 * whose started field is the screen shown last, and shown checks that it is the only view in
 * containerBody. The tests cover moving between the menu and custom mode, and the fifty blank
 * modes with the customermode line sent for each control. They also cover saving an edited mode
 * and seeing it reflected, and the editor's cut, its ten-colour limit and its back button.
 */
package com.welnelix.led3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.led3.R;
import com.welnelix.led3.bean.Mode;
import com.welnelix.led3.db.ModeDB;
import com.welnelix.led3.utils.EffectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * A mode with no effects sends 255 in each of the ten effect slots. This is the same 255 that
	 * getSeTiaoIndex returns for an id outside the sixty-four effects, as the last test checks.
	 */
	static final String UNSET = "255,255,255,255,255,255,255,255,255,255";
	MoreActivityGroup group;

	@Before
	public void start() throws Exception {
		Controller.start();
		group = Robolectric.buildActivity(MoreActivityGroup.class).setup().get();
	}

	private Activity shown() {
		Activity activity = GroupActivityManager.started.get();
		// The group must hold exactly one child, the decor view of the activity started last, so
		// each switch of screen replaces the old one instead of stacking on it.
		assertEquals(1, group.containerBody.getChildCount());
		assertSame(activity.getWindow().getDecorView(), group.containerBody.getChildAt(0));
		return activity;
	}

	private CustomerModeActivity openCustomMode() {
		shown().findViewById(R.id.setingLayout).performClick();
		// Runs pending main looper tasks before the new screen is checked.
		shadowOf(getMainLooper()).idle();
		return (CustomerModeActivity) shown();
	}

	@Test
	public void theMenuOpensCustomModeInTheGroupAndItsBackButtonReturns() {
		assertTrue(shown() instanceof MoreActivity);
		CustomerModeActivity custom = openCustomMode();
		custom.baseLayout.leftButton.performClick();
		assertTrue(shown() instanceof MoreActivity);
	}

	@Test
	public void customModeListsFiftyBlankModesAndSendsTheSelectedOnesFrames() throws Exception {
		CustomerModeActivity custom = openCustomMode();
		List<Mode> modes = new ModeDB(getApplication()).getAll();
		assertEquals(50, modes.size());
		for (Mode mode : modes) {
			assertEquals(Color.BLACK, mode.getBcolor());
			assertEquals("Undefined", mode.getEffect());
		}
		// A row for a mode with no effects holds a single text view reading "Undefined".
		View row = custom.modeWheelView.getChildAt(1);
		assertEquals("Undefined", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());

		// Turning to wheel item 1 selects index 1 and sends that mode at once. The fields are
		// background red, green and blue, mode, the ten effect slots, direction, speed, brightness
		// and a final state number.
		Touch.turn(custom.modeWheelView, 1);
		assertEquals(1, custom.selectIndex);
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 235 255 1", Controller.next());
		custom.nfToggleButton.performClick();
		// nfToggleButton switches the last field between 1 and 2, and at 2 it also disables speed,
		// brightness and bfButton.
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 235 255 2", Controller.next());
		assertFalse(custom.speedSeekBar.isEnabled() || custom.brightnessSeekBar.isEnabled() || custom.bfButton.isEnabled());
		custom.nfToggleButton.performClick();
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 235 255 1", Controller.next());
		custom.speedSeekBar.setProgress(100);
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 100 255 1", Controller.next());
		custom.brightnessSeekBar.setProgress(50);
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 100 50 1", Controller.next());
		custom.bfButton.performClick();
		// Each bfButton click moves the last field on, from 1 to 3 and then from 3 to 4.
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 100 50 3", Controller.next());
		custom.bfButton.performClick();
		assertEquals("customermode 0 0 0 0 " + UNSET + " 0 100 50 4", Controller.next());

		// A third click is sent and its line is dropped. After the screen pauses, isPlaying must
		// be false, state must read 4, and nothing more may arrive for 300 ms.
		custom.bfButton.performClick();
		Controller.next();
		GroupActivityManager.started.pause();
		assertFalse(custom.isPlaying);
		assertEquals(4, custom.state);
		assertNull(Controller.lines.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void modeEditSavesTheChosenModeWhichCustomModeThenShowsAndSends() throws Exception {
		CustomerModeActivity custom = openCustomMode();
		Touch.turn(custom.modeWheelView, 1);
		Controller.next();
		// CONN is set here so the test can see that opening the editor clears it; it is then set
		// back by hand.
		MainTabActivity.CONN = true;
		custom.baseLayout.rightButton.performClick();
		assertFalse(MainTabActivity.CONN);
		MainTabActivity.CONN = true; // as the tabs' next resume does
		Intent intent = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(ModeEditActivity.class.getName(), intent.getComponent().getClassName());
		// Wheel item 1 is the mode with id 2, so ids are the list index plus one, which the get(1)
		// below relies on.
		assertEquals(2, intent.getIntExtra("modeId", 0));
		assertEquals(Color.BLACK, intent.getIntExtra("bcolor", 0));
		assertEquals("Undefined", intent.getStringExtra("effect"));

		ModeEditActivity edit = Robolectric.buildActivity(ModeEditActivity.class, intent).setup().get();
		// A down touch at (100, 40) sets the background to that swatch cell, which getColor reads
		// back for the check.
		Touch.touch(edit.colorSelectView, MotionEvent.ACTION_DOWN, 100, 40);
		int color = edit.colorSelectView.getColor(100, 40);
		edit.findViewById(R.id.mode3CenterButton).performClick();
		edit.findViewById(R.id.direction2CenterButton).performClick();
		// The dialog is opened again for each colour, since each tap closes it.
		for (int imageView : new int[] {R.id.imageView5, R.id.imageView12}) {
			edit.findViewById(R.id.addButton).performClick();
			ShadowDialog.getLatestDialog().findViewById(imageView).performClick();
		}
		edit.baseLayout.rightButton.performClick();
		assertTrue(edit.isFinishing());
		Mode saved = new ModeDB(getApplication()).getAll().get(1);
		assertEquals(color, saved.getBcolor());
		assertEquals(3, saved.getMode());
		assertEquals(2, saved.getDirection());
		// Saved effects are the drawable ids in the order they were added, joined by commas.
		assertEquals(R.drawable.t5 + "," + R.drawable.t12, saved.getEffect());

		// After a pause and resume, custom mode's row for this mode must show its two colours.
		GroupActivityManager.started.pause().resume();
		ViewGroup row = (ViewGroup) custom.modeWheelView.getChildAt(1);
		assertEquals(2, row.getChildCount());
		assertEquals(R.drawable.t5, shadowOf(row.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.t12, shadowOf(row.getChildAt(1).getBackground()).getCreatedFromResId());
		custom.speedSeekBar.setProgress(100);
		// Drawables t5 and t12 are sent as 4 and 11, one less than the index getSeTiaoIndex gives,
		// and padded with 255 to ten slots. Mode 3, direction 2 and the chosen colour's channels
		// fill the other fields.
		assertEquals("customermode " + Color.red(color) + " " + Color.green(color) + " " + Color.blue(color)
				+ " 3 4,11,255,255,255,255,255,255,255,255 2 100 255 1", Controller.next());
	}

	@Test
	public void modeEditCutsAddsUpToTenAndBackLeavesTheModeAsItWas() {
		// The extras give two effects while the saved row is blank, so the check below can show
		// that back leaves the database as it was. The mode extra is absent and reads as 0.
		Intent intent = new Intent(getApplication(), ModeEditActivity.class).putExtra("modeId", 3)
				.putExtra("bcolor", Color.BLACK).putExtra("effect", R.drawable.t1 + "," + R.drawable.t2);
		ModeEditActivity edit = Robolectric.buildActivity(ModeEditActivity.class, intent).setup().get();
		edit.findViewById(R.id.cutButton).performClick();
		// Cut removes t2, leaving one view in the strip.
		assertEquals(1, edit.seTiaoLayout.getChildCount());
		// Twelve adds of one colour stop at ten, the cap in the click listener.
		for (int i = 0; i < 12; i++) {
			edit.findViewById(R.id.addButton).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.imageView64).performClick();
		}
		assertEquals(10, edit.effectIds.size());
		assertEquals(10, edit.seTiaoLayout.getChildCount());
		edit.findViewById(R.id.mode4CenterButton).performClick();
		edit.baseLayout.leftButton.performClick();
		assertTrue(edit.isFinishing());
		// The row with id 3 must keep mode 0 and "Undefined" despite the edits.
		Mode unchanged = new ModeDB(getApplication()).getAll().get(2);
		assertEquals(0, unchanged.getMode());
		assertEquals("Undefined", unchanged.getEffect());
	}

	@Test
	public void eachOfTheSixtyFourEffectColoursMapsToItsDrawableAndIndex() throws Exception {
		for (int n = 1; n <= 64; n++) {
			// Ids are looked up by name through reflection, so each imageViewN must map to tN, and
			// each tN must map back to index N, for all 64.
			int viewId = R.id.class.getField("imageView" + n).getInt(null);
			int drawableId = R.drawable.class.getField("t" + n).getInt(null);
			assertEquals(drawableId, EffectManager.getSeTiaoId(getApplication(), viewId));
			assertEquals(n, EffectManager.getSeTiaoIndex(getApplication(), drawableId));
		}
		// Any other resource id gives 255.
		assertEquals(255, EffectManager.getSeTiaoIndex(getApplication(), R.layout.about));
	}
}
