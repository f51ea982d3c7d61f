/*
 * Lists folders by the "Folder_name" value of each row map, using folder_list views. appData is
 * the list shared with the superclass, and arraylist is a copy that apdateAfterDeplaced rebuilds
 * after each removal.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import clean.junk.boost.backup.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class folder_adapter extends SimpleAdapter {

	/**
	 * Remember our context so we can use it when constructing views.
	 * 
	 */
	Folder_MainActivity mContext;

	public ArrayList<HashMap<String, Object>> appData;

	private int appResource;

	private String[] appFrom;

	private int[] appTo;

	private LayoutInflater appInflater;

	int mPosition;

	private ArrayList<HashMap<String, Object>> arraylist;

	public folder_adapter(final Folder_MainActivity context,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);

		mContext = context;
		appData = data;
		arraylist = new ArrayList<HashMap<String, Object>>();

		// A null data throws here.
		arraylist.addAll(data);

		appResource = resource;
		appFrom = from;
		appTo = to;
		appInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		// Inflates a fresh row on every call, never reusing convertView.
		final View row = mContext.getLayoutInflater().inflate(
				R.layout.folder_list, null);

		row.setTag(R.id.Folder_name, row.findViewById(R.id.Folder_name));

		final TextView Folder_name = (TextView) row.getTag(R.id.Folder_name);

		// With no try block, a value that isn't a CharSequence throws out of getView. A missing
		// key gives null text.
		Folder_name.setText((CharSequence) appData.get(position).get("Folder_name"));

		mContext.getLayoutInflater().inflate(R.layout.folder_list, null);

		return row;
	}

	private boolean isEnable(String value) {
		boolean isEnable = false;
		if (value != null && value.equals("true")) {
			isEnable = true;
		}
		return isEnable;
	}

	public void apdateAfterDeplaced() {

		appData.remove(mPosition);

		// The snapshot is rebuilt from what remains, so it always matches appData afterwards.
		arraylist.clear();
		arraylist.addAll(appData);

		notifyDataSetChanged();
	}

}
