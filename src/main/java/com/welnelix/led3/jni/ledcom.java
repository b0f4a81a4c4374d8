/*
 * Declares native entry points in the ledcom library, which is loaded once when the class is first
 * initialized. init takes an IP and a port, and the other calls pass mode, color and effect
 * settings as bytes or byte arrays, each returning an int.
 */
package com.welnelix.led3.jni;

public class ledcom
{
	static {
		System.loadLibrary("ledcom");
	}
	public native int connected();
    public native int init(String ip, int port);
    public native int setcontroller(byte model,byte length);
	public native int selectmode(byte mode,byte direction, byte effect,
			byte speed,byte duration,byte brightness);
	public native int staticcolor(byte red, byte green, byte blue,
			byte brightness);
	public native int editcolor(byte index, byte red, byte green, byte blue,
			byte interval);
	public native int dynamiccolor(byte[] red, byte[] green,
			byte[] blue, byte direction);
	public native int customermode(byte red, byte green, byte blue,
			byte mode, byte[] effect, byte direction, byte speed,
			byte brightness, byte state);
}
