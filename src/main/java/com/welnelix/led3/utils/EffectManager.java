/*
 * Translates between resource names and ids by scanning the generated R.drawable and R.id classes
 * with reflection, making one linear pass over their static fields per call.
 */
package com.welnelix.led3.utils;

import android.content.Context;

import com.welnelix.led3.R;

import java.lang.reflect.Field;

public class EffectManager {

	// 根据resource中的名称获取资源图片Id
	public static int getImageId(Context context, String imageName) {
		Field[] fields = R.drawable.class.getFields();
		int stId = 0;
		for (Field f : fields) {
			try {
				// Returns the drawable whose field name equals imageName, or 0 when none does.
				if (imageName.equals(f.getName())) {
					stId = f.getInt(f);
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return stId;
	}

	public static int getSeTiaoId(Context context, int Id) {
		Field[] fields = R.id.class.getFields();
		int stId = 0;
		for (Field f : fields) {
			try {
				if (Id == f.getInt(f)) {
					// An id field such as imageView7 maps to the drawable named t7; 0 comes back
					// when either lookup fails.
					String name = f.getName().replace("imageView", "t");
					stId = getImageId(context, name);
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return stId;
	}
	
	public static int getSeTiaoIndex(Context context, int Id) {
		Field[] fields = R.drawable.class.getFields();
		int stId = 255;
		for (Field f : fields) {
			try {
				if (Id == f.getInt(f)) {
					// Removes every t and parses what remains, so drawable t12 yields 12; 255
					// comes back when no drawable has this id.
					String name = f.getName().replace("t", "");
					stId = Integer.parseInt(name);
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return stId;
	}
}
