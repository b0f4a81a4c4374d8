/*
 * Base for wheel adapters that show text. Subclasses supply getItemText, and getItem reuses the
 * given row or inflates a new one, then writes the text into it. Observers are held in a
 * DataSetObservable, which the register and unregister methods pass through.
 */
package com.welnelix.led3.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter that inflates itemResource for each item and puts getItemText into its text view:
 * the view with id itemTextResource, or the root itself when that is a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;
	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(itemResourceId, parent, false);
		// An id of 0 means the inflated root is itself the text view. If the view found is not a
		// TextView, the row is returned without text.
		View textView = itemTextResourceId != 0 ? convertView.findViewById(itemTextResourceId) : convertView;
		if (textView instanceof TextView)
			((TextView) textView).setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Slots outside the items get the recycled view unchanged, or a new blank View when there
		// is none.
		return convertView != null ? convertView : new View(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
