/*
 * Backs a checkbox list whose rows each show a file name, a date and an app count, read from
 * string keys of a HashMap. It keeps a shared selection count shown in the activity's counter
 * label. appData is the displayed list and refers to the caller's list. arraylist is a private
 * full copy made at construction: filter rebuilds appData from it and fill_adapter restores it.
 * Each row's check state is stored in its map as the text "true" or "false", so redrawn or
 * refiltered rows come back checked.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import clean.junk.boost.backup.pro.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class Apps_List_ProfileAdapter extends SimpleAdapter{
	static Apps_List_Activity mContext;
	static ActionMode md;
	private LayoutInflater appInflater;
	Intent inten = new Intent();
	public static ArrayList<HashMap<String, Object>> appData;
	private int appResource;
	private String[] appFrom;
	private int[] appTo;
	private ViewBinder appViewBinder;
	CheckBox cb;
	/**
	 * Raised and lowered by every row's checkbox listener and reset to zero by
	 * apdateAfterDeplaced; being static, it is shared by all instances.
	 */
	static int nbrItemSelected = 0;
	static  ArrayList<Integer> checked_number = new ArrayList<Integer>();
	static  ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	private ArrayList<HashMap<String, Object>> arraylist;
    public Apps_List_ProfileAdapter(Apps_List_Activity context, ArrayList<HashMap<String, Object>> data, int resource, 
            String[] from, int[] to) {
        super(context, data, resource, from, to);
        mContext = context;
        appData = data;
        this.arraylist = new ArrayList<HashMap<String, Object>>();
        // A separate copy is needed because filter and fill_adapter clear appData, which is the
        // caller's list itself; without it the entries would be lost on the first clear.
        this.arraylist.addAll(data);
        appResource = resource;
        appFrom = from;
        appTo = to;
        appInflater = (LayoutInflater) context.getSystemService (
                                                Context.LAYOUT_INFLATER_SERVICE);

}
    int mPosition;
    int mId;
	
	@Override
    public View getView(final int position, View convertView,ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		
		final View row =  inflater.inflate( R.layout.export__list, null);
		row.setTag(R.id.fileName, row.findViewById(R.id.fileName)); 
		row.setTag(R.id.fileDate, row.findViewById(R.id.fileDate)); 
		row.setTag(R.id.appsNumber, row.findViewById(R.id.appsNumber)); 
		row.setTag(R.id.checkBox1, row.findViewById(R.id.checkBox1)); 

		cb = (CheckBox) row.getTag(R.id.checkBox1);
	
		// The stored state is applied before the listener is attached below, so restoring a
		// checked row does not count it as a new selection.
		cb.setChecked(isEnable((String) appData.get(position).get("checkBoxEnable")));
							
		TextView fileName = (TextView) row.getTag(R.id.fileName);
		TextView fileDate = (TextView) row.getTag(R.id.fileDate);
		TextView appsNumber = (TextView) row.getTag(R.id.appsNumber);
			
			
			fileName.setText((CharSequence) appData.get(position).get("fileName"));
			fileDate.setText((CharSequence) appData.get(position).get("fileDate"));
			appsNumber.setText((CharSequence) appData.get(position).get("appsNumber"));
							
			LayoutInflater inflater2 = mContext.getLayoutInflater();
			View dialogView = inflater2.inflate(R.layout.export__list, null);
			
			
        	cb.setTag(Integer.valueOf( position ));
        	
        	cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        		
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if(isChecked){
		        		nbrItemSelected +=1;
		        		Apps_List_Activity.App_list_number.setText("(" + nbrItemSelected+"/"+Apps_List_Activity.App_list_count+")");
					}else {
					    // The guard keeps the count from going below zero; with 3 checked of 10
					    // the label reads (3/10), and at zero it switches back to the total
					    // followed by the _Apps_list string.
					    if(nbrItemSelected > 0)nbrItemSelected -=1;
					    Apps_List_Activity.App_list_number.setText("(" + nbrItemSelected+"/"+Apps_List_Activity.App_list_count+")");
					    if(nbrItemSelected == 0){
					    	Apps_List_Activity.App_list_number.setText(Apps_List_Activity.App_list_count + mContext.getString(R.string._Apps_list));
					    }
					}
						// Writing the state back into the row map is what lets isEnable restore it
						// the next time this row is drawn.
						appData.get(position).put("checkBoxEnable", "" + isChecked);
					
				  }
        		
        		});
		return row;
	}
	


	/**
	 * Matching is a case-insensitive substring test on fileName in the default locale, run over
	 * the full copy; for example "bak" keeps a row named "MyBackup", and an empty query restores
	 * every row.
	 */
	public void filter(String charText) {

	    charText = charText.toLowerCase(Locale.getDefault());
	    appData.clear();
	    if (charText.length() == 0) {
	    	appData.addAll(arraylist);
	    }else {
	      for (HashMap<String, ?> item : arraylist) {
	    	  if ((""+(item.get("fileName"))).toLowerCase(Locale.getDefault()).contains(charText)) {
	    		  appData.add((HashMap<String, Object>) item);
	          }
	      }
	    }
	    notifyDataSetChanged();
	  }
	public void fill_adapter() {

		appData.clear();
    	appData.addAll(arraylist);
	
	    notifyDataSetChanged();
	  }
	 /**
	  * Orders strings ignoring case, so "apps" sorts before "Backup", while plain compareTo would
	  * put the capital first.
	  */
	 public static Comparator<String> StringComparator = new Comparator<String>() {

	        public int compare(String app1, String app2) {
	            return app1.compareToIgnoreCase(app2);
	        }

	    };
	    
	/**
	 * Only the exact text "true" counts as checked; null or any other value gives false.
	 */
	private boolean isEnable(String value) {
		boolean isEnable = false;
		if (value != null && value.equals("true"))
			isEnable = true;
		return isEnable;
	}
	
    public void apdateAfterDeplaced()
    {
    	
    	// The row leaves the full copy as well, so rows hidden by a filter come back when it is
    	// cleared.
    	this.arraylist.remove(appData.remove(mPosition));
    	notifyDataSetChanged();
    	nbrItemSelected = 0;
    }
    /**
     * Returns true when the package manager resolves the package and false when it throws
     * NameNotFoundException; it reads the static mContext, so an adapter must have been
     * constructed first.
     */
    static boolean appInstalledOrNot(String packageName) {
	    PackageManager pm = mContext.getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed ;
	}
}
