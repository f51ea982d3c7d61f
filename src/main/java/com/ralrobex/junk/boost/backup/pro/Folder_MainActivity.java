/*
 * Runs a folder picker for choosing the app's backup folder: it lists the non-hidden subfolders of
 * the path shown in an editable text field, steps into a folder on tap and one level up on back or
 * the up button, and can create new folders there. getData rebuilds the shared static list and
 * adapter for whichever folder is being shown, sorted by name ignoring case. Navigation relies on
 * Folder_String holding the parent of the shown path, which each step sets before or after calling
 * getData. Validating copies the .apk files of the old backup folder into the shown one, stores
 * the new path in the Backup_folder fields of three other classes, may delete the old folder and
 * closes the picker.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import clean.junk.boost.backup.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Folder_MainActivity extends Activity {

	/**
	 * Rows of the folder being shown, one map per subfolder with its name under "Folder_name";
	 * replaced on each getData call and handed to the static adapter.
	 */
	static ArrayList<HashMap<String, Object>> items_Archived;
	/**
	 * Parent of the path shown in Folder_editText, kept one level behind it so back and the up
	 * button know where to go; empty when the shown path is a direct child of the root.
	 */
	String Folder_String;
	File SDCARD_Folder;
	EditText Folder_editText;
	File file_folder;
	static ArrayList<HashMap<String, Object>> folder_items;
	static folder_adapter adapter;
	/**
	 * The new-folder dialog; stays null until Folder_Dialog_Show first runs.
	 */
	AlertDialog dialog = null;
	/**
	 * Starting folder as a string; pressing back while exactly this path is shown leaves the
	 * activity.
	 */
	String SDCARD = "";
	String edit = "";
	InputMethodManager imm ;
	InputMethodManager mgr;
	static File file;
	/**
	 * Backup folder in use when the picker opened; refreshed in onCreate and replaced by the
	 * chosen folder after a validation.
	 */
	static String Old_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
	/**
	 * Mirrors the delete checkbox in the validation dialog; reset to false each time that dialog
	 * is built and also cleared when an apk copy fails.
	 */
	boolean delete_old_bck_folder = true;
	ActionBar actionBar;
	
	/**
	 * Lists the subfolders of father, skipping plain files and names that start with a dot, into a
	 * fresh items_Archived, then binds a new adapter to the list view and sorts it. A missing
	 * folder, or one whose listing comes back null or empty, yields an empty list rather than an
	 * error.
	 */
	private void getData(File father) 
	{
		items_Archived = new ArrayList<HashMap<String, Object>>();


		folder_items = new ArrayList<HashMap<String, Object>>();
		List<String> Folder_list = new ArrayList<String>();
		if(father.exists())
		{
			
		File[] list = father.listFiles();
        if(list != null && list.length!=0)
        {
		for (int i = 0; i < list.length; i++) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			file_folder = new File(list[i].getPath());
			if(file_folder.isDirectory())
			{
				// hidden folders are not listed
				if(!list[i].getName().startsWith("."))
				{
						Folder_list.add("" + list[i].getName());
						map.put("Folder_name", "" + list[i].getName());
			     	items_Archived.add(map);
				}

			}

		}
        }
	}
		adapter = new folder_adapter(this, items_Archived,
				R.layout.folder_list, new String[] {
				"Folder_name"}, new int[] { R.id.Folder_name});
		ListView Folder_listview = (ListView) findViewById(R.id.Folder_listview);
		Folder_listview.setAdapter(adapter);

		// Sorting works on adapter.appData, so it must come after the adapter is built.
		nameAscendingSorting();
		adapter.notifyDataSetChanged();
	}

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action bar home button closes the picker; the call still passes on to the
	    // superclass.
	    case android.R.id.home:
	      finish();
	      break;

	    default:
	      break;
	    }

	    return super.onOptionsItemSelected(item);
	  }
	  
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_activity);

		// Re-read here because the static initializer runs only once, when the class loads, and
		// the backup folder may have changed since.
		Old_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
		try
		{
		TextView Current = (TextView)findViewById(R.id.Current);
		  Current.setText(Free_clean_junk_boost_backup_restore_Main.Backup_folder);
		}
		catch(Exception e)
		{
		
		}
		// Browsing starts at the folder from the preferences, which is also the point where back
		// leaves the activity.
		SDCARD_Folder = new File(QuickPrefsActivity.Init_folder+"");
		SDCARD = QuickPrefsActivity.Init_folder+"";
		getData(SDCARD_Folder);
		Folder_editText = (EditText) findViewById(R.id.Folder_editText);
		Folder_editText.setText(QuickPrefsActivity.Init_folder);

		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);   
		mgr = (InputMethodManager) getSystemService(Free_clean_junk_boost_backup_restore_Main.INPUT_METHOD_SERVICE);
		Folder_editText.requestFocus();
		mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);

		AdapterView.OnItemClickListener click_it = new AdapterView.OnItemClickListener() 
		{

			public void  onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// A one-character path is the root "/", so the prefix is emptied to avoid building
				// "//name". Example: on "/" tapping "a" shows "/a" with Folder_String "", while on
				// "/mnt" tapping "sdcard" shows "/mnt/sdcard" with Folder_String "/mnt".
				if(Folder_editText.getText().toString().length() == 1)
				{
					Folder_String = "";
				}
				else
				{
					Folder_String = Folder_editText.getText().toString()+"";
				}

				// Names come from adapter.appData, the sorted list the view shows, so position
				// matches the row that was tapped.
				SDCARD_Folder = new File(Folder_String+"/" + adapter.appData.get(position).get("Folder_name"));
				Folder_editText.setText(Folder_String+"/" + adapter.appData.get(position).get("Folder_name"));

				getData(SDCARD_Folder); 

				Folder_editText.requestFocus();
				mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);

			}

		};

		ListView Folder_listview = (ListView) findViewById(R.id.Folder_listview);
		Folder_listview.setOnItemClickListener(click_it);
		// Until the first tap this is the root, not the parent of the starting folder.
		Folder_String = "/";
	 }
	 
	 
	@Override
	public void onBackPressed() 
	{
		edit = Folder_editText.getText().toString()+"";
		// Only a shown path different from the starting folder steps up; on the starting folder
		// the default back handling closes the activity.
		if (!edit.equals(SDCARD)) 
		{
			Folder_editText.setText(Folder_String);
			getData(new File(Folder_String));
			// Folder_String trails one level behind the shown path. For example, with
			// "/mnt/sdcard/a" shown and Folder_String "/mnt/sdcard", this shows "/mnt/sdcard" and
			// Folder_String becomes "/mnt". At the root it stays "/".
			Folder_String = new File(Folder_String).getParent() == null ? "/" : new File(Folder_String).getParent(); 

			Folder_editText.requestFocus();
			mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);
		}
		else super.onBackPressed();

		// Covers stepping up from a direct child of the root: Folder_String is then empty and the
		// field is left blank, so this shows and lists the root instead.
		if(Folder_editText.getText().toString().length()<2)
		{
			Folder_String = "/";
			Folder_editText.setText(Folder_String);
			getData(new File(Folder_String));
			Folder_String = new File(Folder_String).getParent() == null ? "/" : new File(Folder_String).getParent(); 

			Folder_editText.requestFocus();
			mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);
		}

		// dialog is null until a new-folder dialog has been made, so cancel may throw; the catch
		// absorbs that.
		try
		{
			dialog.cancel();
		}
		catch(Exception e2)
		{
			
		}
	}

	/**
	 * Same one-level step as back, but at the starting folder it does nothing instead of closing
	 * the activity, and it has no root fix-up.
	 */
	public void Back_to_up(View v)
	{
		edit = Folder_editText.getText().toString()+"";
		if (!edit.equals(SDCARD)) 
		{
			try
			{
				Folder_editText.setText(Folder_String);
				getData(new File(Folder_String));
				Folder_String = new File(Folder_String).getParent() == null ? "/" : new File(Folder_String).getParent(); 

				Folder_editText.requestFocus();
				mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);
			}
			catch (Exception e1) 
			{
				
			}

		}
	}
	public void Folder_Dialog_Show(View v)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.Create_new_folder_in_this_directory__));
		
		// The message shows where the folder will go, printing "/" alone at the root rather than
		// "//".
		if(Folder_editText.getText().toString().length()==1)
		{
			alert.setMessage("/");
		}
		else
		{
		alert.setMessage(Folder_editText.getText().toString()+"/");
		}
	
		final EditText input = new EditText(this);

		alert.setView(input);
		input.requestFocus();
        input.setLines(1);
        
  // Showing the keyboard is posted so it runs on a later pass of the UI thread, once the input is
  // in place.
  input.postDelayed(new Runnable() {
            
            public void run() 
            {
                InputMethodManager keyboard = (InputMethodManager)getSystemService(Free_clean_junk_boost_backup_restore_Main.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(input,0);
            }
            
        }, 1);
        dialog = alert.create();

        
		input.setOnKeyListener(new View.OnKeyListener() {
			  @Override
			  public boolean onKey( View v, int keyCode, KeyEvent event) 
			  {
			    // Enter on key-down creates the folder and closes the dialog just as the OK button
			    // does; returning false lets the key event go on to default handling.
			    if((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode == KeyEvent.KEYCODE_ENTER)) 
			    {
			    	create_new_folder(input);

				    		Folder_editText.requestFocus();
				    		mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);
				    		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				    		InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    		imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);   
				    		mgr = (InputMethodManager) getSystemService(Free_clean_junk_boost_backup_restore_Main.INPUT_METHOD_SERVICE);
				    		Folder_editText.requestFocus();
				    		mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);   
				    		dialog.cancel();
			    }
			    
			    return false;
			  }


			});

		mgr.showSoftInputFromInputMethod(Folder_editText.getWindowToken(), 0);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {


				//create a new folder:
				create_new_folder(input);
				Folder_editText.requestFocus();
				mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);
				imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);   
				mgr = (InputMethodManager) getSystemService(Free_clean_junk_boost_backup_restore_Main.INPUT_METHOD_SERVICE);
				Folder_editText.requestFocus();
				mgr.hideSoftInputFromWindow(Folder_editText.getWindowToken(), 0);

			}
		}); 

		dialog.show();
	}

	/**
	 * Creates the typed folder inside the shown path, warning by toast if it already exists or
	 * cannot be made.
	 */
	public void create_new_folder(EditText input)
	{
		String value = input.getText().toString();

		file = new File(Folder_editText.getText().toString() + "/" + value);

		Boolean created_newly = false;
		if (!file.exists())
		{
			try
			{
				// The boolean result of mkdirs is not read here; the exists check below decides
				// success.
				file.mkdirs();
				created_newly = true;
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_)+value + getString(R.string._in_this_directory), Toast.LENGTH_LONG).show();
			}
		}
		else 
		{
			Toast.makeText(getApplicationContext(),value +getString(R.string._already_exist_in_this_directory), Toast.LENGTH_LONG).show();
		}
		if(created_newly)
		{
			//created new file:
			if(file.exists())
			{
				getData(file);
				Toast.makeText(getApplicationContext(), Folder_editText.getText().toString() + "/" + value + " created succefully !", Toast.LENGTH_LONG).show();

				// The list is left on the folder that holds the new one: the code shows the new
				// folder with Folder_String as its parent, then onBackPressed steps back up.
				// Example: in "/mnt/sdcard" creating "x" shows "/mnt/sdcard/x", then back shows
				// "/mnt/sdcard" again with "x" listed and Folder_String "/mnt".
				Folder_String = (Folder_editText.getText().toString()+"");
				SDCARD_Folder = new File(Folder_String+"/" + value);

				Folder_editText.setText(Folder_String+"/" + value);
				getData(SDCARD_Folder); 
				onBackPressed();
			}
			else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_)+value + getString(R.string._in_this_directory), Toast.LENGTH_LONG).show();
			}


		}
	}

	/**
	 * Confirms the shown path as the new backup folder, asking whether to delete the old one
	 * afterwards.
	 */
	public void Validte_new_folder(final View v)
	{		
		delete_old_bck_folder = false;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    View checkBoxView = View.inflate(this, R.layout.checkbox_delete_old_bck_folder, null);
		    final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
		    checkBox.setChecked(false);
		    checkBox.setText(getString(R.string.At_the_end__delete_the_current_backup_folder__)+Old_folder);
		    checkBox.setOnClickListener(new View.OnClickListener() {
				   public void onClick(View view) {
		    	        if (checkBox.isChecked()==true) {
		    	        	delete_old_bck_folder = true;
		    	        }
		    	        else {
		    	        	delete_old_bck_folder = false;
		    	        }
		    	     }

				});
		    
		// File.equals compares the paths as written, after File drops a trailing separator, so
		// "/a/b" and "/a/b/" count as the same folder.
		if(!new File(Old_folder).equals(new File(Folder_editText.getText().toString())))
		{
		
		alert.setView(checkBoxView);
		alert.setMessage(getString(R.string.__The_current_backup_folder_is_)+ Old_folder+"\n"+getString(R.string.__The_new_backup_folder_is_) + Folder_editText.getText().toString()+"\n"+getString(R.string.__All_apk_files_will_be_move));
		alert.setTitle(getString(R.string.Validate_Backup_Folder));
		alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				File Old_files = new File(Old_folder+"");
				String folder_to = Folder_editText.getText().toString()+"";
				if(Old_files.exists())
				{
				// Only files directly in the old folder whose path ends in .apk are copied;
				// subfolders and other files stay behind.
				File[] list = Old_files.listFiles();
				for (int i = 0; i < list.length; i++) 
				{
					if(list[i].getPath().endsWith(".apk"))
					{
					// A file of the same name in the new folder is overwritten.
					File fileTo = new File(folder_to+ "/" +list[i].getName());
					try 
					{
						copyFile(list[i],fileTo);
					} catch (IOException e) 
					{
						e.printStackTrace();
						// The old folder is kept, so the apk that could not be copied is not lost.
						delete_old_bck_folder = false;
						Toast.makeText(getApplicationContext(), list[i].getName() + "\n" + getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
					}
					}
				}
				// These updates run even when some copies failed; only the deletion is then
				// skipped.
				Free_clean_junk_boost_backup_restore_Main.Backup_folder = Folder_editText.getText().toString();
				APP2SD_Activity.Backup_folder = Folder_editText.getText().toString();
				System_Activity.Backup_folder = Folder_editText.getText().toString();
				Old_folder = folder_to;
				// A new folder inside the old one would be deleted with it, so the old one is then kept.
				if(delete_old_bck_folder && !new File(folder_to).getAbsolutePath().startsWith(Old_files.getAbsolutePath() + "/"))
				{
				deleteDirectory(Old_files);
				}
				close(v);
				
				}
				else
				{
					// When the old folder is gone nothing is copied or changed and the picker
					// stays open.
					Toast.makeText(getApplicationContext(), getString(R.string.Warning__The_folder_)+ Old_folder + getString(R.string._does_not_exist), Toast.LENGTH_LONG).show();
				}
			}});
	
		alert.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {


			}
		}); 
		alert.show();
		}
		else
		{
			AlertDialog alert2 = new AlertDialog.Builder(this).create();

			alert2.setTitle(getString(R.string.Warnning));
			alert2.setMessage(getString(R.string.The_new_backup_folder_is_the_same_as_the_old_one));
			// Choosing another folder only dismisses the warning and leaves the picker open.
			alert2.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Choose_another_backup_folder), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			alert2.setButton(AlertDialog.BUTTON_NEGATIVE,  getString(R.string.Stay_with_the_current_backup_folder), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					close(v);
				}
			});
			alert2.show();
		}
	}


	/**
	 * Copies sourceLocation byte for byte into targetLocation, creating or truncating it; both
	 * streams are closed by try-with-resources even on failure, and a read or write error reaches
	 * the caller.
	 */
	public static void copyFile(File sourceLocation , File targetLocation) throws IOException {

		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation)) {

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}

	}
	public void close(View v)
	{
		finish();
	}
	/**
	 * Orders rows by folder name ignoring case by comparing upper-cased names, so "apps" sorts
	 * before "Backup".
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((String) m1.get("Folder_name")).toUpperCase().compareTo(((String) m2.get("Folder_name")).toUpperCase());
		}
	};
	private static void nameAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorNameAscending);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Deletes path after first removing its contents depth-first, since a directory must be empty
	 * to delete. The result is only that of deleting path itself; a path that does not exist
	 * returns false, and one whose listing comes back null returns true without being deleted.
	 */
	public static boolean deleteDirectory(File path) {  

		if(path.exists()) {  

			File[] files = path.listFiles();  
			if (files == null) {  
				return true;  
			}  
			for(int i=0; i<files.length; i++) {  
				if(files[i].isDirectory()) {  
					deleteDirectory(files[i]);  
				}  
				else {  
					files[i].delete();  
				}   
			}  
		}  
		return(path.delete());  
	}  
	

 /**
  * Opens the store page for the package named in R.string.Com_Pro, falling back to the web store
  * address when no app handles the market link.
  */
 public void GO_PRO()
	   {

		 try
			 {
		   startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
		   Uri.parse("market://details?id="+getString(R.string.Com_Pro))));
			 }
		 catch(ActivityNotFoundException e)
		   {
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse("http://play.google.com/store/apps/details?id="+getString(R.string.Com_Pro))));
		   }   
	   }
/**
 * View-click entry point for GO_PRO.
 */
public void GO_PRO_v(View v)
{
	GO_PRO();
}
}
