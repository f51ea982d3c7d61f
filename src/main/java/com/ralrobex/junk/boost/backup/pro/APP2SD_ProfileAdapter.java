/*
 * Shows a list of app rows, each a map read by the keys "icon", "appName", "InstallDate", "Size",
 * "TextView01" and "layout_color". Two lists work together: appData is the list on screen, and
 * arraylist is a full copy taken once in the constructor. filter and fill_adapter clear appData in
 * place and refill it from the copy. apdateAfterDeplaced removes a row from both lists, while
 * removeObject removes it only from the shown one. getView builds every row from its map, and a
 * "layout_color" of "B" selects the light drawables.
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

public class APP2SD_ProfileAdapter extends SimpleAdapter
{
	/**
	 * The constructor passes this same list object to SimpleAdapter, so filter and fill_adapter
	 * change what is shown by editing it in place rather than replacing it.
	 */
	public ArrayList<HashMap<String, Object>> appData;
	
	/**
	 * Holds every row as of construction; rows added to appData later are not in it, so the next
	 * filter or fill_adapter drops them.
	 */
	private ArrayList<HashMap<String, Object>> arraylist;
	private LayoutInflater appInflater;
	private ViewBinder appViewBinder;
	private String[] appFrom;
	private int appResource;
	private int[] appTo;
	
	HashMap<String, Object> map = new HashMap<String, Object>();
	HashMap<String, Object> map2 = new HashMap<String, Object>();
	HashMap<String, Object> map3 = new HashMap<String, Object>();
		
	
	APP2SD_Activity mContext;
	ActionMode md;
	
	/**
	 * The index that apdateAfterDeplaced removes; nothing in this class assigns it.
	 */
	int mPosition;
	int mId;
	CheckBox cb;
	CheckBox list_cb;
	Intent inten = new Intent();

	
	/**
	 * Orders strings ignoring case, e.g. "apple" comes before "Banana" and "Mail" equals "mail".
	 */
	public static Comparator<String> StringComparator = new Comparator<String>(){
		@Override
			public int compare(String object1, String object2){ return object1.compareToIgnoreCase(object2); }};
		
	public APP2SD_ProfileAdapter(APP2SD_Activity context, ArrayList<HashMap<String, Object>> appData, int appResource, String[] appFrom, int[] appTo) 
	{
		super(context, appData, appResource, appFrom, appTo);
		
		mContext = context;
		this.appData = appData;
		
		arraylist = new ArrayList<HashMap<String, Object>>();
		try
		{
			// addAll throws on a null appData; the catch then leaves the copy empty, so filters
			// show nothing.
			arraylist.addAll(appData);
		}
		catch (Exception e)
		{
		}
		
		this.appResource = appResource;
		this.appFrom = appFrom;
		this.appTo = appTo;
		
		this.appInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every call inflates a new row; convertView is not reused.
		View row = mContext.getLayoutInflater().inflate(R.layout.item_list, null);
		
		// Each child view is stored as a tag under its own id so it can be read back below.
		row.setTag(R.id.icon, row.findViewById(R.id.icon));
		row.setTag(R.id.appName, row.findViewById(R.id.appName));
		row.setTag(R.id.InstallDate, row.findViewById(R.id.InstallDate));
		row.setTag(R.id.checkBox1, row.findViewById(R.id.checkBox1));
		row.setTag(R.id.Size, row.findViewById(R.id.Size));
		row.setTag(R.id.TextView01, row.findViewById(R.id.TextView01));
		row.setTag(R.id.item_layout, row.findViewById(R.id.item_layout));
		row.setTag(R.id.int_item_layout, row.findViewById(R.id.int_item_layout));
		row.setTag(R.id.checkBox1, row.findViewById(R.id.checkBox1));
			
		ImageView appIcon = (ImageView) row.getTag(R.id.icon) ;
		// checkBox1 is handled as an image; get_backg picks the check picture for it.
		ImageView checkBox1 = (ImageView) row.getTag(R.id.checkBox1);
		TextView profileName = (TextView) row.getTag(R.id.appName);
		TextView profileInstallDate = (TextView) row.getTag(R.id.InstallDate);
		TextView profileSize = (TextView) row.getTag(R.id.Size);
		TextView profileTextView01 = (TextView) row.getTag(R.id.TextView01);
		RelativeLayout profileitem_layout = (RelativeLayout) row.getTag(R.id.item_layout);
		LinearLayout profileint_item_layout = (LinearLayout) row.getTag(R.id.int_item_layout);		
		
		
		
		// Any exception here, e.g. a value of the wrong type for a cast, leaves the row only
		// partly filled, and it is still returned.
		try {
			appIcon.setImageDrawable((Drawable) appData.get(position).get("icon"));
            checkBox1.setImageDrawable(get_backg((String) appData.get(position).get("layout_color")));
            profileitem_layout.setBackgroundDrawable(get_l_backg((String) appData.get(position).get("layout_color")));
            profileint_item_layout.setBackgroundDrawable(get_li_backg((String) appData.get(position).get("layout_color")));
            profileName.setText((CharSequence) appData.get(position).get("appName"));
            profileInstallDate.setText((CharSequence) appData.get(position).get("InstallDate"));
            profileSize.setText((CharSequence) appData.get(position).get("Size"));
            profileTextView01.setText((CharSequence) appData.get(position).get("TextView01"));
		}
		
		catch (Exception e)
		{
		}
		
		mContext.getLayoutInflater().inflate(R.layout.item_list, null);
		return row;
	}
	
	
	// Filter by app name
	public void filter(String charText)
	{
		// Both the query and each name are lowercased with the same locale, so the match ignores
		// case: "cam" finds "Camera".
		charText = charText.toLowerCase(Locale.getDefault());
		appData.clear();
		
		// An empty query restores every row from the copy.
		if (charText.length() == 0)
		{
			appData.addAll(arraylist);
		}
		else 
		{
			for (HashMap<String, Object> row : arraylist) 
			{
				// Adding the value to "" turns a missing name into the text "null" instead of
				// throwing.
				if ((""+row.get("appName")).toLowerCase(Locale.getDefault()).contains(charText))
				{
					appData.add(row);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends the copy without clearing first; fill_adapter is the version that clears.
	 */
	public void addAll()
	{
		appData.addAll(arraylist);
		notifyDataSetChanged();
	}
	
	
	public void fill_adapter()
	{
		appData.clear();
		appData.addAll(arraylist);
		notifyDataSetChanged();
	}
	
	/**
	 * Only the exact string "true" gives true; null, "True" or "yes" give false.
	 */
	private boolean isEnable(String enable) 
	{
	    boolean isEnable = false;
	    if (enable != null && enable.equals("true"))
	    {
	        isEnable = true;
	    }
	    
	    notifyDataSetChanged();
	    return isEnable;
	}
	
	
	/**
	 * "B" gives Black; any other value, null included, gives MidnightBlue.
	 */
	private int get_color(String Color) 
	{
		      
		int get_color = mContext.getResources().getColor(R.color.MidnightBlue);
		
		    if (Color != null && Color.equals("B"))
		    {
		        get_color = mContext.getResources().getColor(R.color.Black);
		    }
		    
		notifyDataSetChanged();    
	    return get_color;
	     
	}
	
	
	/**
	 * "B" gives the light disabled check image; anything else gives the dark focused one.
	 */
	private Drawable get_backg(String Color) 
	{
		      
		Drawable get_backg = mContext.getResources().getDrawable(R.drawable.btn_check_on_focused_holo_dark);
		
		    if (Color != null && Color.equals("B"))
		    {
		        get_backg = mContext.getResources().getDrawable(R.drawable.btn_check_off_disabled_holo_light);
		    }
		    
	    return get_backg;
	     
	}
	
	/**
	 * "B" selects the white button style for the inner layout; anything else selects the selected
	 * style.
	 */
	private Drawable get_li_backg(String Color) 
	{
		      
		Drawable get_li_backg = mContext.getResources().getDrawable(R.drawable.button_styles_selected);
		
		    if (Color != null && Color.equals("B"))
		    {
		    	get_li_backg = mContext.getResources().getDrawable(R.drawable.button_styles_white);
		    }
		    
	    return get_li_backg;
	     
	}
	
	/**
	 * A color resource is loaded as a drawable: Gainsboro for "B", CornflowerBlue otherwise.
	 */
	private Drawable get_l_backg(String Color) 
	{
		      
		Drawable get_l_backg = mContext.getResources().getDrawable(R.color.CornflowerBlue);
		
		    if (Color != null && Color.equals("B"))
		    {
		    	get_l_backg = mContext.getResources().getDrawable(R.color.Gainsboro);
		    }
		    
	    return get_l_backg;
	     
	}
	
	
	public void apdateAfterDeplaced()
	{
		// mPosition must be a valid index into appData. The row leaves the copy too, which keeps
		// the rows hidden by an active filter.
		arraylist.remove(appData.remove(mPosition));
		notifyDataSetChanged();
	}
	
	/**
	 * The row stays in the copy, so the next filter or fill_adapter brings it back.
	 */
	public void removeObject(int position)
	{
		appData.remove(position);
		notifyDataSetChanged();
	}
	
}
