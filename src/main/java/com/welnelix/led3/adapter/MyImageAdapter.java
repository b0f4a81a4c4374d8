/*
 * Builds each wheel row as a horizontal strip in which every element of the row's Object[] becomes
 * one equal-width cell. Integer elements become a view painted with that drawable resource, and
 * any other value becomes bold black centered text. getItem takes the view from the parent adapter
 * and rebuilds the cells inside its itemLayout child, and getItemsCount gives one position per
 * row.
 */
package com.welnelix.led3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelix.led3.R;

import java.util.List;

public class MyImageAdapter extends AbstractWheelTextAdapter {	  	    
  
    /**
     * Held by reference; each Object[] is one row that mixes drawable resource ids with display
     * values.
     */
    private List<Object[]> flags;
    
    public MyImageAdapter(Context context, List<Object[]> flags, int itemLayout) {
        super(context, itemLayout, 0);        
        this.flags = flags;
    }

    @Override  
    public View getItem(int index, View cachedView, ViewGroup parent) {  
        View view = super.getItem(index, cachedView, parent);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
        // Clears the strip first so the cells always match this index alone, whatever the returned
        // view already held.
        itemLayout.removeAllViews();
        
        for(Object item: flags.get(index)){
        	View myView;  
	        if(item.getClass().equals(Integer.class)){
	            myView = new View(getContext());   
	            myView.setBackgroundResource((Integer)item);
	            // Width 0 with weight 1 splits the strip evenly, so a row of three elements gives
	            // each cell a third.
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);  
	            itemLayout.addView(myView, layoutParams); 
	        }else{
	        	TextView textView = new TextView(getContext());
	        	textView.setText(item.toString());
	        	textView.setGravity(Gravity.CENTER);
	        	textView.setTextColor(Color.BLACK);
	        	textView.setTextSize(15);
	        	textView.getPaint().setFakeBoldText(true); 
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);  
	            itemLayout.addView(textView, layoutParams);
	        }
        }

        return view;  
    }  
    

    @Override  
    public int getItemsCount() {  
        return flags.size();  
    }  

    @Override  
    protected CharSequence getItemText(int index) {  
        return flags.get(index).toString();
    } 
    
}
