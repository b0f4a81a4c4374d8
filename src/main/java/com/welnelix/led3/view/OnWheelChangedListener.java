package com.welnelix.led3.view;

/**
 * Told of every change of a wheel's current item.
 */
public interface OnWheelChangedListener {

	/**
	 * Called after the change; WheelView never calls it when the old and new index are equal.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
