/*
 * Lists rows of app information, each row a HashMap whose keys icon, appName, InstallDate, Size,
 * TextView01 and layout_color feed the views of the item_list layout. appData is the caller's list
 * and also the one the SimpleAdapter superclass counts rows from. arraylist is a copy taken in the
 * constructor and serves as the full set. filter and fill_adapter rebuild appData from that copy
 * and notify the view, while apdateAfterDeplaced deletes the row at mPosition from both lists.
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

public class ProfileAdapter extends SimpleAdapter
{

	/**
	 * The same list object the caller passed in and the superclass counts, so any change made here
	 * changes the row count the adapter reports.
	 */
	public ArrayList<HashMap<String, Object>> appData;
	private int appResource;
	private String[] appFrom;
	private int[] appTo;
	private LayoutInflater appInflater;
	private SimpleAdapter.ViewBinder appViewBinder;
	HashMap<String, Object> map = new HashMap<String, Object>();
	HashMap<String, Object> map2 = new HashMap<String, Object>();
	HashMap<String, Object> map3 = new HashMap<String, Object>();
	CheckBox cb,list_cb;
	/**
	 * mPosition is an index into appData, the shown list, not into the full set, and must be set
	 * before apdateAfterDeplaced runs.
	 */
	int mId, mPosition;
	ActionMode md;
	Intent inten = new Intent();
	Apps_Backup_Restore_Clean_Activity mContext;
	/**
	 * Filtering only reads from this list, so it has to keep every row even while appData shows a
	 * subset.
	 */
	private ArrayList<HashMap<String, Object>> arraylist;
	@SuppressWarnings("unchecked")
	public ProfileAdapter(Apps_Backup_Restore_Clean_Activity context, ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) 
	{
		super(context, data, resource, from, to);
		mContext = context; 
		appData = data;
		arraylist = new ArrayList<HashMap<String, Object>>();
		// If data is null, addAll throws, the exception is swallowed, and the full set stays
		// empty.
		try{arraylist.addAll(data);}catch(Exception e){}
		appResource = resource;
		appFrom = from;
		appTo = to;
		appInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	@SuppressWarnings("unchecked")
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The recycled convertView is replaced by a fresh inflation on each call, so no view state
		// carries over from another row.
		convertView = mContext.getLayoutInflater()
				.inflate(R.layout.item_list,null); 

		// Tags are keyed by the child ids and read back right below; on a freshly inflated view
		// this yields the same views findViewById would.
		convertView.setTag(R.id.icon, convertView.findViewById(R.id.icon));
		convertView.setTag(R.id.appName, convertView.findViewById(R.id.appName));
		convertView.setTag(R.id.InstallDate, convertView.findViewById(R.id.InstallDate));
		convertView.setTag(R.id.checkBox1, convertView.findViewById(R.id.checkBox1));
		convertView.setTag(R.id.Size, convertView.findViewById(R.id.Size));
		convertView.setTag(R.id.TextView01, convertView.findViewById(R.id.TextView01));
		convertView.setTag(R.id.item_layout, convertView.findViewById(R.id.item_layout));
		convertView.setTag(R.id.int_item_layout, convertView.findViewById(R.id.int_item_layout));
		convertView.setTag(R.id.checkBox1, convertView.findViewById(R.id.checkBox1));

		ImageView profileIcon = (ImageView) convertView.getTag(R.id.icon);
		ImageView profilecheckBox1 = (ImageView) convertView.getTag(R.id.checkBox1);
		TextView profileName = (TextView) convertView.getTag(R.id.appName);
		TextView profileInstallDate = (TextView) convertView.getTag(R.id.InstallDate);
		TextView profileSize = (TextView) convertView.getTag(R.id.Size);
		TextView profileTextView01 = (TextView) convertView.getTag(R.id.TextView01);
		RelativeLayout profileitem_layout = (RelativeLayout) convertView.getTag(R.id.item_layout);
		LinearLayout profileint_item_layout = (LinearLayout) convertView.getTag(R.id.int_item_layout);
		// A missing key or a wrong value type throws inside this block and is swallowed, so
		// binding stops there. For example, if the icon entry is not a Drawable, the name, date,
		// size and TextView01 texts stay as the layout left them.
		try
		{
			profileIcon.setImageDrawable((Drawable) appData.get(position).get("icon"));

			// Only the exact layout_color "B" selects the unchecked check image, the Gainsboro
			// background and the white inner style; null or any other value gives the focused
			// check, CornflowerBlue and the selected style.
			profilecheckBox1.setImageDrawable(get_backg((String) appData.get(position).get("layout_color")));

			profileitem_layout
			.setBackgroundDrawable(get_l_backg((String) appData.get(position).get("layout_color")));

			profileint_item_layout
			.setBackgroundDrawable(get_li_backg((String) appData.get(position).get("layout_color")));

			profileName.setText((CharSequence) appData.get(position).get("appName"));

			profileInstallDate.setText((CharSequence) appData.get(position).get("InstallDate"));

			profileSize.setText((CharSequence) appData.get(position).get("Size"));

			profileTextView01.setText((CharSequence) appData.get(position).get("TextView01"));

		}
		catch (Exception e) {} 

		LayoutInflater li = mContext.getLayoutInflater();
		View v = li.inflate(R.layout.item_list, null);
		return convertView;
	}


	// Filters the list by app name
	public void filter(String charText) 
	{
		charText = charText.toLowerCase(Locale.getDefault());
		appData.clear();
		if (charText.length() == 0) 
		{
			appData.addAll(arraylist);
		} 
		else 
		{
			for (HashMap<String, ?> row : arraylist) 
			{
				if ((""+row.get("appName")).toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					appData.add((HashMap<String, Object>) row);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the full set without clearing appData or notifying the view, so rows already in
	 * appData appear twice once the list is redrawn.
	 */
	public void addAll()
	{
		appData.addAll(arraylist);
	}

	/**
	 * Compares names ignoring case: "apple" and "Apple" give 0, and "banana" sorts after "Apple".
	 */
	public static Comparator<String> StringComparator = new Comparator<String>()
	{
		@Override
		public int compare(String stringName1, String stringName2) {
			return stringName1.compareToIgnoreCase(stringName2);
		}
	};


	/**
	 * Gives the same result as filter(""): the full set, shown again in its original order.
	 */
	public void fill_adapter()
	{	
		appData.clear();
		appData.addAll(arraylist);
		notifyDataSetChanged();
	}
	
    @SuppressWarnings("unused")
	private boolean isEnable(String enable)
    {
        return enable != null && enable.equals("true");
    }
    
    @SuppressWarnings("deprecation")
	private int get_color(String layoutColor)
    {
        int color = mContext.getResources()
        		.getColor(R.color.MidnightBlue);
        if (layoutColor != null && layoutColor.equals("B")) {
            color = mContext.getResources()
            		.getColor(R.color.Black);
        }
        return color;
    }
    
	@SuppressWarnings("deprecation")
	private Drawable get_backg(String layoutColor)
	{
        Drawable d = mContext.getResources().getDrawable(
        		R.drawable.btn_check_on_focused_holo_dark);
        if (layoutColor != null && layoutColor.equals("B")) {
            d = mContext.getResources().getDrawable(
            		R.drawable.btn_check_off_disabled_holo_light);
        }
        return d;
	}
	
	@SuppressWarnings("deprecation")
	private Drawable get_li_backg(String layoutColor)
	{
        Drawable d = mContext.getResources().getDrawable(
        		R.drawable.button_styles_selected);
        if (layoutColor != null && layoutColor.equals("B")) {
            d = mContext.getResources().getDrawable(
            		R.drawable.button_styles_white);
        }
        return d;
	}
	
	@SuppressWarnings("deprecation")
	private Drawable get_l_backg(String layoutColor)
	{
        // Resources.getDrawable on a color resource returns a ColorDrawable of that color, so the
        // row background is plain CornflowerBlue or Gainsboro.
        Drawable d = mContext.getResources().getDrawable(
        		R.color.CornflowerBlue);
        if (layoutColor != null && layoutColor.equals("B")) {
            d = mContext.getResources().getDrawable(
            		R.color.Gainsboro);
        }
        return d;
	}
	
	/**
	 * Removes the row at mPosition from what is shown and from the full set. Rows hidden by an
	 * active filter stay in the full set.
	 */
	public void apdateAfterDeplaced()
	{
		// appData.remove(int) returns the removed map, and arraylist.remove(Object) then drops the
		// first full-set entry equal to it. HashMap equality compares contents, so of two
		// identical rows the earlier one goes. An mPosition outside appData throws
		// IndexOutOfBoundsException before either list changes.
		arraylist.remove(appData.remove(mPosition));
        notifyDataSetChanged();
	}

	/**
	 * Removes the row from the shown list only and does not notify the view; the row stays in the
	 * full set, so the next filter or fill_adapter brings it back.
	 */
	public void removeObject(int position) 
	{
		appData.remove(position);
	}
}
