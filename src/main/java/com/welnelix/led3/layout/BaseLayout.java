/*
 * Composes a screen from a shared title bar pinned to the top and a caller-supplied content layout
 * placed under it, sizing the bar from the given height. After both layouts are inflated, the
 * constructor caches the widgets in public fields. setButtonTypeAndInfo then configures those
 * widgets from three strings, compared case-insensitively against string resources.
 */
package com.welnelix.led3.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnelix.led3.R;

public class BaseLayout extends RelativeLayout{
	public Button leftButton;
	public Button rightButton;
	public ToggleButton switchButton;
	public TextView tvInfo;
	public ImageView titleimageView;
	public LinearLayout lyTitleBar;
	public LinearLayout lyButtonGroup;
	public RadioButton titleLeftButton;
	public RadioButton titleCenterButton;
	public RadioButton titleRightButton;
	public LinearLayout progressButton;
			
	public BaseLayout(Context context,int layout,int height) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.titlebar, null);
		RelativeLayout.LayoutParams lp;
		// Integer division turns these tests into thresholds: 650 px or more gives a 65 px bar,
		// 450 to 649 gives 45, and anything lower gives 35. For a height of 600, 600/65 is 9 and
		// 600/45 is 13, so the bar is 45 px.
		if( height/65 >= 10)
			lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 65);
		else if( height/45 >= 10)
			lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 45);
		else
			lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 35);		
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(view, lp);

		view = inflater.inflate(layout, null);
		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Relies on the title bar layout containing a view with id lyTitleBar; the content fills
		// the space below it.
		lp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
		addView(view, lp);		
		
		// These lookups run only after both inflations, so they search the title bar and the
		// content alike.
		lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
		leftButton = (Button) findViewById(R.id.titleBack);
		rightButton = (Button) findViewById(R.id.titleSave);
		switchButton = (ToggleButton) findViewById(R.id.switchButton);
		tvInfo = (TextView) findViewById(R.id.titleText);
		titleimageView = (ImageView) findViewById(R.id.titleimageView);
		lyButtonGroup = (LinearLayout) findViewById(R.id.titleembededButtons);
		titleLeftButton = (RadioButton) findViewById(R.id.titleLeftButton);
		titleCenterButton = (RadioButton) findViewById(R.id.titleCenterButton);
		titleRightButton = (RadioButton) findViewById(R.id.titleRightButton);		
		progressButton = (LinearLayout) findViewById(R.id.rlProgressBar);	
	}

	public void setButtonTypeAndInfo(String leftButtonType,String titleText,String rightButtonType)
	{
		Resources res = this.getResources();
		Drawable d;
		// An empty or null argument leaves its part of the bar untouched; any non-empty left value
		// also makes the left button visible.
		if (!(TextUtils.isEmpty(leftButtonType))) {
			leftButton.setVisibility(View.VISIBLE);
			// The edit type shows an icon with no text, while more and any other value also put
			// the type string on the button.
			if( leftButtonType.equalsIgnoreCase(res.getString(R.string.edit)))
			{
				d = res.getDrawable(R.drawable.title_new);
				leftButton.setBackgroundDrawable(d);
			}
			else if( leftButtonType.equalsIgnoreCase(res.getString(R.string.more)))
			{
				d = res.getDrawable(R.drawable.title_back);
				leftButton.setBackgroundDrawable(d);
				leftButton.setText(leftButtonType);
			}			
			else
			{				
				d = res.getDrawable(R.drawable.title_button);
				leftButton.setBackgroundDrawable(d);
				leftButton.setText(leftButtonType);
			}
		}
		if (!(TextUtils.isEmpty(titleText))) {
			// Matching the titleimage string shows the image view instead of the text.
			if( titleText.equalsIgnoreCase(res.getString(R.string.titleimage)))
				titleimageView.setVisibility(View.VISIBLE);
			else
			{
				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(titleText);
			}
		}
		if (!(TextUtils.isEmpty(rightButtonType))) {	
			if( rightButtonType.equalsIgnoreCase(res.getString(R.string.set_controller)))
			{
				d = res.getDrawable(R.drawable.title_home);
				rightButton.setBackgroundDrawable(d);
			}
			else if( rightButtonType.equalsIgnoreCase(res.getString(R.string.reload)))
			{
				d = res.getDrawable(R.drawable.title_reload);
				rightButton.setBackgroundDrawable(d);
			}	
			else if( rightButtonType.equalsIgnoreCase(res.getString(R.string.mode_select)))
				switchButton.setVisibility(View.VISIBLE);
			else
			{
				d = res.getDrawable(R.drawable.title_button);
				rightButton.setBackgroundDrawable(d);
				// Only this fallback makes the right button visible; the home and reload branches
				// change just its background, and mode_select shows the toggle instead.
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(rightButtonType);
			}
		}		
	}
}
