/*
 * Displays rows of named values as item_list views and supports searching by name, showing
 * everything again, and deleting rows. appData is the live list shared with the superclass, and
 * arraylist is a copy made once in the constructor that stands for the complete set. filter and
 * fill_adapter refill appData from that copy and call notifyDataSetChanged. removeObject edits
 * only appData, while apdateAfterDeplaced edits both lists.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import clean.junk.boost.backup.pro.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class Task_Killer_Cleaner_ProfileAdapter extends SimpleAdapter {

	/** Remember our context so we can use it when constructing views. */
	Task_Killer_Cleaner_Activity mContext;

	/**
	 * Shared by reference with SimpleAdapter, so clearing or adding here changes what the list
	 * shows after a notify.
	 */
	public ArrayList<HashMap<String, Object>> appData;

	private int appResource;

	private String[] appFrom;

	private int[] appTo;

	private LayoutInflater appInflater;

	private ViewBinder appViewBinder;

	HashMap<String, Object> map = new HashMap<String, Object>();

	HashMap<String, Object> map2 = new HashMap<String, Object>();

	HashMap<String, Object> map3 = new HashMap<String, Object>();

	Intent inten = new Intent();
	ActionMode md;
	CheckBox cb, list_cb;
	int mPosition, mId;

	/**
	 * Complete row set read by filter, fill_adapter and addAll. Only apdateAfterDeplaced removes
	 * from it.
	 */
	private ArrayList<HashMap<String, Object>> arraylist;

	/**
	 * Case-insensitive order. For example, "zip" against "Zip" gives 0, and "apple" comes before
	 * "Banana".
	 */
	public static Comparator<String> StringComparator = new Comparator<String>() {
		public int compare(String stringName1, String stringName2) {
			return stringName1.compareToIgnoreCase(stringName2);
		}
	};

	public Task_Killer_Cleaner_ProfileAdapter(final Task_Killer_Cleaner_Activity context,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);

		mContext = context;
		appData = data;
		arraylist = new ArrayList<HashMap<String, Object>>();

		// If data is null, the exception is swallowed and the snapshot stays empty.
		try {
			arraylist.addAll(data);
		} catch (Exception e) {
		}

		appResource = resource;
		appFrom = from;
		appTo = to;
		appInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so no state carries over between
		// rows.
		final View row = mContext.getLayoutInflater().inflate(
				R.layout.item_list, null);

		row.setTag(R.id.icon, row.findViewById(R.id.icon));

		row.setTag(R.id.appName, row.findViewById(R.id.appName));

		row.setTag(R.id.InstallDate, row.findViewById(R.id.InstallDate));
		row.setTag(R.id.checkBox1, row.findViewById(R.id.checkBox1));

		row.setTag(R.id.Size, row.findViewById(R.id.Size));
		row.setTag(R.id.TextView01, row.findViewById(R.id.TextView01));
		row.setTag(R.id.item_layout, row.findViewById(R.id.item_layout));

		row.setTag(R.id.int_item_layout, row.findViewById(R.id.int_item_layout));

		row.setTag(R.id.checkBox1, row.findViewById(R.id.checkBox1));

		final ImageView appIcon = (ImageView) row.getTag(R.id.icon);

		final ImageView checkBox1 = (ImageView) row.getTag(R.id.checkBox1);

		final TextView profileName = (TextView) row.getTag(R.id.appName);

		final TextView profileInstallDate = (TextView) row
				.getTag(R.id.InstallDate);

		final TextView profileSize = (TextView) row.getTag(R.id.Size);
		final TextView profileTextView01 = (TextView) row.getTag(R.id.TextView01);

		final RelativeLayout profileitem_layout = (RelativeLayout) row.getTag(R.id.item_layout);

		final LinearLayout profileint_item_layout = (LinearLayout) row.getTag(R.id.int_item_layout);

		// The first failing step, such as a key holding a value of another type, ends the binding
		// silently. That view and the ones set after it keep the layout's defaults.
		try {

			appIcon.setImageDrawable((Drawable) appData.get(position).get(
					"icon"));

			// Only layout_color "B" selects btn_check_off_disabled_holo_light, Gainsboro and
			// button_styles_white. Anything else, null included, selects
			// btn_check_on_focused_holo_dark, CornflowerBlue and button_styles_selected.
			checkBox1.setImageDrawable(get_backg((String) appData.get(position)
					.get("layout_color")));
			profileitem_layout.setBackgroundDrawable(get_l_backg((String) appData.get(
					position).get("layout_color")));
			profileint_item_layout.setBackgroundDrawable(get_li_backg((String) appData.get(
					position).get("layout_color")));

			profileName.setText((CharSequence) appData.get(position).get("appName"));

			profileInstallDate.setText((CharSequence) appData.get(position).get(
					"InstallDate"));

			profileSize.setText((CharSequence) appData.get(position).get("Size"));
			
			profileTextView01.setText((CharSequence) appData.get(position).get("TextView01"));

		} catch (Exception e) {
		}

		mContext.getLayoutInflater().inflate(R.layout.item_list, null);

		return row;
	}

	// Keeps only the rows whose app name contains the given text
	public void filter(String charText) {
		// Lowercasing both sides in the default locale makes the match case-insensitive. A null
		// argument throws, and an empty one brings back all rows in snapshot order.
		charText = charText.toLowerCase(Locale.getDefault());
		appData.clear();
		if (charText.length() == 0) {
			appData.addAll(arraylist);
		} else {
			for (HashMap<String, Object> row : arraylist) {
				// A row without "appName" is compared as the text "null". A query of "chr" keeps a
				// row named "Chrome".
				if ((row.get("appName") + "").toLowerCase(Locale.getDefault())
						.contains(charText)) {
					appData.add(row);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds the full snapshot after the rows already in appData, with no clear and no notify.
	 */
	public void addAll() {
		appData.addAll(arraylist);

	}

	public void fill_adapter() {
		appData.clear();
		appData.addAll(arraylist);
		notifyDataSetChanged();
	}

	private boolean isEnable(String color) {
		boolean c = false;
		if (color != null && color.equals("true")) {
			c = true;
		}
		return c;
	}

	/**
	 * Returns Black only for "B", otherwise MidnightBlue.
	 */
	private int get_color(String color) {
		int c = mContext.getResources().getColor(R.color.MidnightBlue);
		if (color != null && color.equals("B")) {
			c = mContext.getResources().getColor(R.color.Black);
		}
		return c;
	}

	private Drawable get_backg(String color) {
		Drawable d = mContext.getResources().getDrawable(
				R.drawable.btn_check_on_focused_holo_dark);
		if (color != null && color.equals("B")) {
			d = mContext.getResources().getDrawable(
					R.drawable.btn_check_off_disabled_holo_light);
		}
		return d;
	}
	
	private Drawable get_li_backg(String color) {
		Drawable d = mContext.getResources().getDrawable(
				R.drawable.button_styles_selected);
		if (color != null && color.equals("B")) {
			d = mContext.getResources().getDrawable(
					R.drawable.button_styles_white);
		}
		return d;
	}
	
	private Drawable get_l_backg(String color) {
		Drawable d = mContext.getResources().getDrawable(
				R.color.CornflowerBlue);
		if (color != null && color.equals("B")) {
			d = mContext.getResources().getDrawable(
					R.color.Gainsboro);
		}
		return d;
	}

	/**
	 * mPosition must index the current appData. The removed row leaves the snapshot too, which
	 * keeps the rows hidden by a filter.
	 */
	public void apdateAfterDeplaced() {

		// The map removed from appData is then removed from the snapshot by equality, so the first
		// map with equal keys and values goes. An out-of-range mPosition throws before the
		// snapshot changes.
		arraylist.remove(appData.remove(mPosition));

		notifyDataSetChanged();
	}

	/**
	 * Only appData changes, and the list is not notified. The row stays in the snapshot and
	 * reappears after filter or fill_adapter.
	 */
	public void removeObject(int position) {
		appData.remove(position);
	}

}
