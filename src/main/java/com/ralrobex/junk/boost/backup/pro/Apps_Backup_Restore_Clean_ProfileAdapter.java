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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter over maps with the same keys as the app list. The "TextView01" value also decides
 * whether a row shows its icon or its check image.
 */
public class Apps_Backup_Restore_Clean_ProfileAdapter extends SimpleAdapter
{
	public ArrayList<HashMap<String, Object>> appData;
	
	private ArrayList<HashMap<String, Object>> arraylist;
	private LayoutInflater appInflater;
	private ViewBinder appViewBinder;
	private String[] appFrom;
	private int appResource;
	private int[] appTo;
	
	HashMap<String, Object> map = new HashMap<String, Object>();
	HashMap<String, Object> map2 = new HashMap<String, Object>();
	HashMap<String, Object> map3 = new HashMap<String, Object>();
	
		
	
	Apps_List_Activity mContext;
	ActionMode md;
	
	int mPosition;
	int mId;
	CheckBox cb;
	CheckBox list_cb;
	Intent inten = new Intent();

	
	public static Comparator<String> StringComparator = new Comparator<String>(){
		@Override
			public int compare(String object1, String object2){ return object1.compareToIgnoreCase(object2); }};
		
	public Apps_Backup_Restore_Clean_ProfileAdapter(Apps_List_Activity context, ArrayList<HashMap<String, Object>> appData, int appResource, String[] appFrom, int[] appTo) 
	{
		super(context, appData, appResource, appFrom, appTo);
		
		mContext = context;
		this.appData = appData;
		
		arraylist = new ArrayList<HashMap<String, Object>>();
		 
		try
		{
			// The copy holds the same map objects that filter and fill_adapter restore from. It
			// stays empty if appData is null.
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
	
	// Copies sourceLocation to destination; a folder is copied with every file and subfolder under it
	public static void copyDirectory(File sourceLocation , File destination) throws IOException 
	{
		
		// Each call, recursive ones included, copies to its own destination, so the files of nested
		// folders land in the same nested folders.
	    
	    if (sourceLocation.isDirectory()) 
	    {          

	      if (!destination.exists()) 
	      {
	        destination.mkdirs();
	      }
	      
	        // list() returns null when the folder cannot be read.
	        String[] children = sourceLocation.list();
	        if (children == null)
	        {
	          throw new IOException("Cannot list " + sourceLocation);
	        }
	        for (int i = 0; i < children.length; i++) 
	        {
	          copyDirectory(new File(sourceLocation, children[i]),
	                  new File(destination, children[i]));
	        }
	    } else 
	    {
	    
	      try (InputStream inn = new FileInputStream(sourceLocation);
	           OutputStream out = new FileOutputStream(destination))
	      {
	    
	      byte[] buf = new byte[1024];
	      int len;
			    
	      // Copies in 1024-byte chunks until read returns -1 at end of file.
	      while ((len = inn.read(buf)) > 0) 
			{
	        out.write(buf, 0, len);
	      }
	      }

	    }
	  }

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is not used.
		View row = mContext.getLayoutInflater().inflate(R.layout.item_list, null);
		
		
		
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
		ImageView checkBox1 = (ImageView) row.getTag(R.id.checkBox1);
		TextView profileName = (TextView) row.getTag(R.id.appName);
		TextView profileInstallDate = (TextView) row.getTag(R.id.InstallDate);
		TextView profileSize = (TextView) row.getTag(R.id.Size);
		TextView profileTextView01 = (TextView) row.getTag(R.id.TextView01);
		RelativeLayout profileitem_layout = (RelativeLayout) row.getTag(R.id.item_layout);
		LinearLayout profileint_item_layout = (LinearLayout) row.getTag(R.id.int_item_layout);		
		
		
			
    			
			// There is no exception handling here. A value of the wrong type under any key throws
			// out of getView.
			appIcon.setImageDrawable((Drawable) appData.get(position).get("icon"));
            checkBox1.setImageDrawable(get_backg((String) appData.get(position).get("layout_color")));
            // When TextView01 equals the Installed string, the check image is hidden and the icon
            // shown. Any other value, null included, does the reverse.
            checkBox1.setVisibility(get_i_backg((String) appData.get(position).get("TextView01")));
            appIcon.setVisibility(get_t_backg((String) appData.get(position).get("TextView01")));
            profileitem_layout.setBackgroundDrawable(get_l_backg((String) appData.get(position).get("layout_color")));
            profileint_item_layout.setBackgroundDrawable(get_li_backg((String) appData.get(position).get("layout_color")));
            profileName.setText((CharSequence) appData.get(position).get("appName"));
            profileInstallDate.setText((CharSequence) appData.get(position).get("InstallDate"));
            profileSize.setText((CharSequence) appData.get(position).get("Size"));
            profileTextView01.setText((CharSequence) appData.get(position).get("TextView01"));
			
		
		mContext.getLayoutInflater().inflate(R.layout.item_list, null);
		return row;
	}
		
	/* START  Filter 	*/
	public void filter(String charText)
	{
		// Case-insensitive match on the app name using the default locale. Empty text restores
		// every row, and a missing name matches as the text "null".
		charText = charText.toLowerCase(Locale.getDefault());
		appData.clear();
		
		if (charText.length() == 0)
		{
			appData.addAll(arraylist);
		}
		else 
		{
			for (HashMap<String, Object> row : arraylist) 
			{
				if ((""+row.get("appName")).toLowerCase(Locale.getDefault()).contains(charText))
				{
					appData.add(row);
				}
			}
		}
		notifyDataSetChanged();
	}
	/* END  Filter 	*/
	
	/* START  Fill Adapter	*/
	public void fill_adapter()
	{
		
		appData.clear();
		appData.addAll(arraylist);
		
		notifyDataSetChanged();
		
	}
	/* END  Fill Adapter 	*/
	
	/* START  isEnable Method Based On Enable/Disable  	*/
	private boolean isEnable(String enable) 
	{
	    boolean isEnable = false;
	    // Only the exact, case-sensitive string "true" gives true.
	    if (enable != null && enable.equals("true"))
	    {
	        isEnable = true;
	    }  
	    
	    return isEnable;
	}
	/* END	isEnable Method Based On Enable/Disable	*/
	
	/* START  Get Color Method Based On 	Color	*/
	private int get_color(String Color) 
	{
		      
		int get_color = mContext.getResources().getColor(R.color.MidnightBlue);
		
		    if (Color != null && Color.equals("B"))
		    {
		        get_color = mContext.getResources().getColor(R.color.Black);
		    }
		    
	    return get_color;
	     
	}
	/* END  Get Color Method Based On 	Color	*/
	
	/* START  Get Check Background Method Based On 	"layout_color"	*/
	private Drawable get_backg(String Color) 
	{
		      
		Drawable get_backg = mContext.getResources().getDrawable(R.drawable.btn_check_on_focused_holo_dark);
		
		    // Only the exact value "B" picks the light check image. Null or anything else keeps
		    // the dark one.
		    if (Color != null && Color.equals("B"))
		    {
		        get_backg = mContext.getResources().getDrawable(R.drawable.btn_check_off_disabled_holo_light);
		    }
		    
	    return get_backg;
	     
	}
	/* END  Get Check Background Method Based On 	"layout_color"	*/
	
	/* START  Get Check Visibility Method Based On 	"TextView01"	*/
	private int get_i_backg(String label) 
	{
		      
		// The check image is visible unless the row is marked Installed.
		int visibility = View.VISIBLE;
		
		    if (label != null && label.equals(mContext.getString(R.string.Installed)))
		    {
		        visibility = View.GONE;
		    }
		    
	    return visibility;
	     
	}
	/* END  Get Check Visibility Method Based On 	"TextView01"	*/
	
	/* START  Get Icon Visibility Method Based On 	"TextView01"	*/
	private int get_t_backg(String label) 
	{
		      
		// This is the inverse of get_i_backg: the icon is gone unless the row is marked Installed.
		int visibility = View.GONE;
		
		    if (label != null && label.equals(mContext.getString(R.string.Installed)))
		    {
		        visibility = View.VISIBLE;
		    }
		    
	    return visibility;
	     
	}
	/* END  Get Icon Visibility Method Based On 	"TextView01"	*/
	
	/* START  Get Inner Layout Background Method Based On 	"layout_color"	*/
	private Drawable get_li_backg(String Color) 
	{
		      
		Drawable get_li_backg = mContext.getResources().getDrawable(R.drawable.card_background_blue);
		
		    if (Color != null && Color.equals("B"))
		    {
		    	get_li_backg = mContext.getResources().getDrawable(R.drawable.card_background_white);
		    }
		    
	    return get_li_backg;
	     
	}
	/* END  Get Inner Layout Background Method Based On 	"layout_color"	*/
	
	/* START  Get Item Layout Background Method Based On 	"layout_color"	*/
	private Drawable get_l_backg(String Color) 
	{		      
		
		
		// A color resource loaded through getDrawable gives a ColorDrawable. "B" selects My_Gray,
		// and anything else gives CornflowerBlue.
		Drawable get_l_backg = mContext.getResources().getDrawable(R.color.CornflowerBlue);
		
		    if (Color != null && Color.equals("B"))
		    {
		    	get_l_backg = mContext.getResources().getDrawable(R.color.My_Gray);
		    }
		    
	    return get_l_backg;
	     
	}
	/* END  Get Item Layout Background Method Based On 	"layout_color"	*/
	
	/* START  Remove Item At mPosition  */
	public void apdateAfterDeplaced()
	{		
		// mPosition must be a valid index into appData. The row leaves the copy too, which keeps
		// the rows currently hidden by a filter.
		arraylist.remove(appData.remove(mPosition));
		notifyDataSetChanged();
	}
	/* END  Remove Item At mPosition  */
	
}
