/*
 * Records colours from a swatch view while the finger drags across it, then sends them with a
 * direction code to the native controller through SplashActivity.dataJNI.dynamiccolor. The view is
 * split into a 20×20 grid. ACTION_DOWN allocates fresh 20-slot arrays and takes the first sample.
 * ACTION_MOVE adds a sample each time the finger enters a new column, up to 20, and ACTION_UP
 * derives the direction and sends.
 */
package com.welnelix.led3.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.led3.R;
import com.welnelix.led3.view.SwatchesView;

/**
 * 动态颜色
 * @category 动态颜色
 */
public class DynamicColorActivity extends BaseActivity{
	
	SwatchesView swatchesView;
	/**
	 * Number of samples taken in the current gesture, from 0 to 20.
	 */
	int i=0;
	byte[] redValues;
	byte[] greenValues;
	byte[] blueValues;
	int index;
	/**
	 * Column number (1–20) of each sample, used on release to work out the direction.
	 */
	int[] indexs;
	
	View.OnTouchListener touchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				i=0;
				redValues=new byte[20];
				greenValues=new byte[20];
				blueValues=new byte[20];
				indexs=new int[20];
				// Colour is read at the centre of the grid cell under the finger, not at the raw
				// touch point.
				int color=swatchesView.getColor(getX((int)event.getX()), getY((int)event.getY()));
				redValues[i]=(byte) Color.red(color);
				greenValues[i]=(byte) Color.green(color);
				blueValues[i]=(byte) Color.blue(color);		
				index=getIndex((int)event.getX());
				indexs[i]=index;
				i++;
				break;
			case MotionEvent.ACTION_MOVE:
				// Samples stop at 20, and a new one is taken only when the column differs from the
				// last sampled one.
				if(i<20){
					int nIndex=getIndex((int)event.getX());
					if(index!=nIndex){
						color=swatchesView.getColor(getX((int)event.getX()), getY((int)event.getY()));
						redValues[i]=(byte) Color.red(color);
						greenValues[i]=(byte) Color.green(color);
						blueValues[i]=(byte) Color.blue(color);		
						index=nIndex;
						indexs[i]=index;
						i++;
					}
				}				
				break;
			case MotionEvent.ACTION_UP:
				// A first step to a higher column sets 1. A later rising step sets 2 only if dir
				// is still 0. A falling step after the first sets 3 once dir is non-zero. Columns
				// 3,5,4 give 1 then 3; columns 5,3,4 give 2; a single sample gives 0.
				int dir=0;
				for(int i=0;i<(DynamicColorActivity.this.i-1);i++){
					if(indexs[i]<indexs[i+1]){
						if(i==0)
							dir=1;
						else if(dir==0)
							dir=2;								
					}else{
						if(i!=0)
							if(dir!=0)
								dir=3;
					}
				}
				System.out.println("jin_debug:dir="+dir);
				// Unused slots stay 0, since the arrays are freshly allocated on each press.
				SplashActivity.dataJNI.dynamiccolor(redValues, greenValues, blueValues, (byte)dir);
				break;
			}
			
			return true;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setView(R.layout.dynamic_color);
		setTitleBar("", getString(R.string.dynamic_color), "");

		swatchesView=(SwatchesView) findViewById(R.id.swatchesView);
		swatchesView.setOnTouchListener(touchListener);
		
	}
	
	private int getIndex(int x){
		// Column number from 1 to 20: width 400, x 45 gives 45/20+1 = 3.
		return x/(swatchesView.getWidth()/20)+1;
	}
	
	private int getX(int x){
		int w=swatchesView.getWidth()/20;
		int i=x/w;
		// Snaps x to its column centre: width 400, x 45 gives w 20, column 2, result 50.
		return i*w+w/2;
	}
	
	private int getY(int y){
		int h=swatchesView.getHeight()/20;
		int i=y/h;
		// Same snapping vertically over 20 rows.
		return i*h+h/2;
	}
	

}
