/*
 * Edits one custom mode passed in through intent extras. The effect string is split into drawable
 * ids, the radio buttons and swatch touches update the fields, and showEffects repaints the
 * preview strip after each change. The effect dialog is built once in onCreate and reused, and
 * each colour tapped in it appends one id through EffectManager. The title bar's right button
 * builds a Mode from the fields and updates it in ModeDB by modeId. The left button finishes
 * without writing, so nothing reaches the database until OK.
 */
package com.welnelix.led3.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welnelix.led3.R;
import com.welnelix.led3.bean.Mode;
import com.welnelix.led3.db.ModeDB;
import com.welnelix.led3.utils.EffectManager;
import com.welnelix.led3.view.SwatchesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式编辑: edits one saved mode (extras modeId, bcolor, mode, direction, effect); OK writes it
 * back, back leaves it as it was.
 */
public class ModeEditActivity extends BaseActivity {
	/**
	 * Index i in both arrays stands for the value i+1, and both the loop in onCreate and
	 * checkedListener depend on that order.
	 */
	static final int[] MODE_BUTTONS = {R.id.mode1CenterButton, R.id.mode2CenterButton,
			R.id.mode3CenterButton, R.id.mode4CenterButton, R.id.mode5CenterButton};
	static final int[] DIRECTION_BUTTONS = {R.id.direction1CenterButton, R.id.direction2CenterButton,
			R.id.direction3CenterButton, R.id.direction4CenterButton, R.id.direction5CenterButton};

	SwatchesView colorSelectView;
	LinearLayout seTiaoLayout;
	AlertDialog effectDialog;
	/**
	 * These start as the intent's extras and are changed in place by the controls until OK saves
	 * them.
	 */
	int modeId, bcolor, mode, direction;
	// Drawable ids of the chosen effect colours; the frame has ten slots.
	List<Integer> effectIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.mode_edit);
		setTitleBar(getString(R.string.back), getString(R.string.mode_edit), getString(R.string.ok));

		Bundle bundle = getIntent().getExtras();
		modeId = bundle.getInt("modeId");
		bcolor = bundle.getInt("bcolor");
		mode = bundle.getInt("mode");
		direction = bundle.getInt("direction");
		String effect = bundle.getString("effect");
		// "Undefined" marks a mode with no effects, and empty pieces between commas are skipped
		// rather than parsed.
		if (!"Undefined".equals(effect))
			for (String value : effect.split(","))
				if (!TextUtils.isEmpty(value))
					effectIds.add(Integer.parseInt(value));

		// Each button is checked before its listener is attached, so restoring the saved values
		// fires no change. A value outside 1 to 5, such as 0 for a blank mode, leaves every button
		// unchecked.
		for (int i = 0; i < 5; i++) {
			RadioButton modeButton = (RadioButton) findViewById(MODE_BUTTONS[i]);
			modeButton.setChecked(mode == i + 1);
			modeButton.setOnCheckedChangeListener(checkedListener);
			RadioButton directionButton = (RadioButton) findViewById(DIRECTION_BUTTONS[i]);
			directionButton.setChecked(direction == i + 1);
			directionButton.setOnCheckedChangeListener(checkedListener);
		}

		seTiaoLayout = (LinearLayout) findViewById(R.id.seTiaoLayout);
		colorSelectView = (SwatchesView) findViewById(R.id.colorSelectView);
		// Every touch event, down or move, samples the cell under the finger, so dragging keeps
		// updating bcolor. Returning true keeps the following move events coming.
		colorSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bcolor = colorSelectView.getColor((int) event.getX(), (int) event.getY());
				showEffects();
				return true;
			}
		});

		// Every child of every row in the inflated grid shares clickListener, whose default branch
		// treats any id it does not know as an effect colour.
		ViewGroup effectView = (ViewGroup) getLayoutInflater().inflate(R.layout.color_effect, null);
		for (int i = 0; i < effectView.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) effectView.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				row.getChildAt(j).setOnClickListener(clickListener);
		}
		effectDialog = new AlertDialog.Builder(this).setView(effectView).create();

		baseLayout.leftButton.setOnClickListener(clickListener);
		baseLayout.rightButton.setOnClickListener(clickListener);
		findViewById(R.id.addButton).setOnClickListener(clickListener);
		findViewById(R.id.cutButton).setOnClickListener(clickListener);
		showEffects();
	}

	/**
	 * Only a newly checked button changes a value, so the unchecking of the previous button in a
	 * group is ignored. Example: checking mode3CenterButton sets mode to 3.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			for (int i = 0; isChecked && i < 5; i++) {
				if (buttonView.getId() == MODE_BUTTONS[i])
					mode = i + 1;
				if (buttonView.getId() == DIRECTION_BUTTONS[i])
					direction = i + 1;
			}
		}
	};

	/**
	 * Routes every click on this screen by view id: the title bar buttons, add, cut, and the
	 * effect colours inside the dialog.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleBack:
				finish();
				break;
			case R.id.titleSave:
				Mode modeData = new Mode();
				modeData.setId(modeId);
				modeData.setBcolor(bcolor);
				modeData.setMode(mode);
				modeData.setDirection(direction);
				// An empty list is stored as "Undefined", the same marker onCreate reads back.
				modeData.setEffect(effectIds.isEmpty() ? "Undefined" : TextUtils.join(",", effectIds));
				ModeDB modeDB = new ModeDB(ModeEditActivity.this);
				modeDB.update(modeData);
				modeDB.close();
				finish();
				break;
			case R.id.addButton:
				effectDialog.show();
				break;
			case R.id.cutButton:
				// Removes the colour added last; on an empty list it only repaints.
				if (!effectIds.isEmpty())
					effectIds.remove(effectIds.size() - 1);
				showEffects();
				break;
			default:
				// One of the 64 effect colours in the dialog.
				if (effectIds.size() < 10)
					effectIds.add(EffectManager.getSeTiaoId(ModeEditActivity.this, v.getId()));
				// Beyond ten colours a tap still closes the dialog, but it adds nothing.
				effectDialog.dismiss();
				showEffects();
				break;
			}
		}
	};

	/**
	 * The chosen colours side by side, on the background colour.
	 */
	private void showEffects() {
		// Each id becomes a view of width 0 and weight 1, so n colours share the strip in n equal
		// parts over the background colour.
		seTiaoLayout.setBackgroundColor(bcolor);
		seTiaoLayout.removeAllViews();
		for (int id : effectIds) {
			View view = new View(this);
			view.setBackgroundResource(id);
			seTiaoLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
	}
}
