/*
 * Settings screen for the backup folder. onCreate picks one of two preference XML files from the
 * main activity's static Can_Create_Backup_folder flag. The two select handlers store a starting
 * path in the static Init_folder and open Folder_MainActivity for a result. When that screen
 * returns, onActivityResult writes Folder_MainActivity.Old_folder into the Backup_folder
 * preference. It also records, in the main activity's static SETTINGS_RESULT, whether that value
 * differs from the current Backup_folder.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import clean.junk.boost.backup.pro.R;

import java.io.File;

@SuppressWarnings("deprecation")
public class QuickPrefsActivity extends PreferenceActivity {

	private static final int SETTINGS_RESULT = 1;
	static String Init_folder ="";
	int pref;
	ActionBar actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		
		// The flag is read once per creation, so a later change only shows after the activity is
		// recreated.
		if(!Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder)
		{
			pref = R.xml.preferences_cant_create_backup_folder;
		}
		
		else
		{
			pref = R.xml.preferences;
		}
		addPreferencesFromResource(pref);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	            break;

	        default:
	            break;
	    }

	    // After the home button calls finish, the item is still passed to the superclass, and its
	    // answer is returned.
	    return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Neither requestCode nor resultCode is checked, so even a cancelled pick writes
		// Old_folder into the preference.
		String newValue = Folder_MainActivity.Old_folder;

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();

		// TextUtils.equals treats two nulls as equal. An unchanged folder gives 1 and a different
		// one gives 2.
		if(TextUtils.equals(Folder_MainActivity.Old_folder, Free_clean_junk_boost_backup_restore_Main.Backup_folder))Free_clean_junk_boost_backup_restore_Main.SETTINGS_RESULT = 1;
		else
			Free_clean_junk_boost_backup_restore_Main.SETTINGS_RESULT = 2;

		edit.putString("Backup_folder", newValue);
		edit.commit();
	}

	public void Select_backup_folder_internal(View v)
	{
		Init_folder = Environment.getExternalStorageDirectory().toString();
		Intent i = new Intent(QuickPrefsActivity.this, Folder_MainActivity.class);
		startActivityForResult(i, SETTINGS_RESULT);
	}

	public void Select_backup_folder_SD_CARD(View v)
	{
		File externalRemovableStoragePublicDir = RemovableStorageFinder.getRemovabeStorageDir(this);

		if (externalRemovableStoragePublicDir != null)
		{
			// With a removable volume found at some root R, the start path becomes R/Android/data/
			// followed by this package's name. Without one, the primary external storage root is
			// used.
			Init_folder = externalRemovableStoragePublicDir.getAbsolutePath()+"/Android/data/"+getPackageName();
		}
		else
		{
			Init_folder = Environment.getExternalStorageDirectory().toString();
		}

		Intent i = new Intent(QuickPrefsActivity.this, Folder_MainActivity.class);
		startActivityForResult(i, SETTINGS_RESULT);
	}

	public void GO_PRO()
	{
		try 
		{
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		}
		catch (ActivityNotFoundException ex) {startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro))));}
	}
	
	public void GO_PRO_v(View v)
	{
		GO_PRO();
	}
	
	
}
