package com.welnelix.led3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelix.led3.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the saved controllers: each entry is a map of one key to "name/IP", shown in its row. The
 * list object is the caller's, so its changes show after notifyDataSetChanged.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> data;

	public MyAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The count follows the caller's list, so it changes as soon as that list does.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.TextView01);
		// Joins all of the map's values; with one key per entry this is that single "name/IP"
		// string.
		textView.setText(TextUtils.join(", ", data.get(position).values()));
		return convertView;
	}
}
