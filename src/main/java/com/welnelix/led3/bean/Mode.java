package com.welnelix.led3.bean;

/**
 * One saved custom mode: background colour, mode and direction numbers, and the effect colours as
 * comma-separated drawable ids (or "Undefined").
 */
public class Mode {
	private int id;
	private int bcolor;
	/**
	 * Set to 1 to 5 on the edit screen; a mode saved without editing reads 0.
	 */
	private int mode;
	private int direction;
	/**
	 * Null until set; ModeEditActivity writes "Undefined" rather than an empty string.
	 */
	private String effect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBcolor() {
		return bcolor;
	}

	public void setBcolor(int bcolor) {
		this.bcolor = bcolor;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}
}
