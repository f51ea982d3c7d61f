/*
 * Shows a first-launch screen whose buttons close it, open the main screen and close this one, or
 * open the privacy policy.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import clean.junk.boost.backup.pro.R;

public class First_Launch_Activity extends Activity{
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // requestWindowFeature has to come before setContentView, since Android rejects window
	        // features once content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.first_launch);
	   }

	  public void finish_v(View v)
		{
	    	finish();
		}
	  public void Launch_App_v(View v) {
			Intent intent = new Intent (this,Free_clean_junk_boost_backup_restore_Main.class);
			startActivity(intent);
			finish();
			
		}
	  /**
	   * This screen is not finished here, so going back from the policy returns to it.
	   */
	  public void Launch_Policy_v(View v) {
			Intent intent = new Intent (this,Privacy_Policy_Activity.class);
			startActivity(intent);
			
		}
}
