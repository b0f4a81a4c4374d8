package com.welnelix.led3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid of 20 x 20 colour cells: the hue changes across the columns, the shade darkens down the
 * rows.
 */
public class SwatchesView extends View {
	private static final int CELLS = 20;
	private Paint paint = new Paint();

	public SwatchesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static int cellColor(int column, int row) {
		// The hue steps 18 degrees per column and the value falls 0.05 per row, e.g. column 5, row
		// 4 gives hue 90 at value 0.8. Row 19 has value 0.05, so no cell is fully black.
		return Color.HSVToColor(new float[] { column * 360f / CELLS, 1f, 1f - (float) row / CELLS });
	}

	/**
	 * The colour of the cell under (x, y); a point on or past an edge takes the edge cell.
	 */
	public int getColor(int x, int y) {
		// Integer division finds the cell, e.g. x 105 in a 200 px view is 105 / 10 = column 10; -5
		// / 10 is 0.
		int column = Math.max(0, Math.min(x / (getWidth() / CELLS), CELLS - 1));
		int row = Math.max(0, Math.min(y / (getHeight() / CELLS), CELLS - 1));
		return cellColor(column, row);
	}

	/**
	 * Cells are width/20 by height/20 pixels; the last column and row also take what is left over.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / CELLS;
		int h = getHeight() / CELLS;
		for (int column = 0; column < CELLS; column++)
			for (int row = 0; row < CELLS; row++) {
				paint.setColor(cellColor(column, row));
				// The last column runs to the full width, e.g. a 205 px view has 10 px cells and
				// the last runs from 190 to 205.
				canvas.drawRect(column * w, row * h, column == CELLS - 1 ? getWidth() : (column + 1) * w,
						row == CELLS - 1 ? getHeight() : (row + 1) * h, paint);
			}
	}
}
