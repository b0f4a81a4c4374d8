/*
 * Rebuilds its child rows from the adapter whenever the adapter, the visible count or the current
 * item changes. After each rebuild, the children are the window of visibleItems indexes centred on
 * currentItem. Touch moves feed setCurrentItem, which clamps the index, rebuilds the rows and
 * tells the listeners. dispatchDraw then frames the middle row on top of the children.
 */
package com.welnelix.led3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welnelix.led3.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows visibleItems rows of the adapter centred on the current item, which is framed. A vertical
 * drag moves the current item by one row per row height.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastTouchY;
	private Paint framePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.BLUE);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		buildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	/**
	 * The index is kept inside the items; every change is told to the changing listeners.
	 */
	public void setCurrentItem(int index) {
		// Clamps the index to 0..count-1: with 5 items, 7 becomes 4 and -2 becomes 0. An unchanged
		// value returns early, so listeners only hear real changes.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		int oldValue = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, oldValue, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void buildItems() {
		removeAllViews();
		if (viewAdapter == null)
			return;
		for (int i = 0; i < visibleItems; i++) {
			// Slots before index 0 or after the last item are filled with empty rows. With 5
			// visible rows and current item 0, slots 0 and 1 are empty, and slots 2 to 4 show
			// items 0 to 2.
			int index = currentItem - visibleItems / 2 + i;
			View item;
			if (index >= 0 && index < viewAdapter.getItemsCount())
				item = viewAdapter.getItem(index, null, this);
			else
				item = viewAdapter.getEmptyItem(null, this);
			// Height 0 with weight 1 gives each row an equal share of the wheel's height.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int rowHeight = getHeight() / visibleItems;
		// With 5 rows on a 500 pixel wheel, each row is 100 high and the frame spans 200 to 300,
		// which is the middle row.
		int top = rowHeight * (visibleItems / 2);
		canvas.drawRect(0, top, getWidth(), top + rowHeight, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int rowHeight = getHeight() / visibleItems;
			// Dragging up gives a positive count, and the cast truncates toward zero. Moving 250
			// pixels up with 100 pixel rows moves two rows forward. lastTouchY then advances by
			// only 200, so the 50 left over counts toward the next row.
			int rows = (int) ((lastTouchY - event.getY()) / rowHeight);
			if (rows != 0) {
				lastTouchY -= rows * rowHeight;
				setCurrentItem(currentItem + rows);
			}
			break;
		}
		// Consumes every event, the down event included, so the moves that follow reach this view.
		return true;
	}
}
