/*
 * Shows a success dialog with a random layout, button label and title, then acts on the label when
 * the button is clicked. The context, the chosen label and the dialog are kept in static fields.
 * This lets Success_Button_Click, called later, cancel the dialog and then share the app or open
 * its store page. ShowAlertDialog must therefore run before Success_Button_Click.
 * Unavailble_feature shows a fixed dialog and uses none of this state.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import clean.junk.boost.backup.pro.R;

import java.util.Random;

public class Alert_Dialog_Activity extends Activity {
	
	public static void ShowAlertDialog(String Info,String Desc,Context Cont)
    {
        // Every layout must contain Success_Button, Success_Desc and Success_Title, or
        // findViewById returns null and setText throws.
        int[] layoutIds =
      {
    	  R.layout.alert_dialog_gift_activity,
          R.layout.alert_dialog_smiley_activity,
          R.layout.alert_dialog_smiley_side_hot_activity,
          R.layout.alert_dialog_smiley_star_hot_activity,
          R.layout.alert_dialog_smiley_top_blue_activity,
          R.layout.alert_dialog_up_background_all_green_activity,
          R.layout.alert_dialog_up_background_green_activity,
          R.layout.alert_dialog_up_background_half_green_activity,
      };
    	
        Random rand = new Random();          
        // nextInt(8) gives 0 to 7; for example, 2 picks the third layout.
        int random_Layout = layoutIds[rand.nextInt(layoutIds.length)]; 
        // Kept so the static click handlers can read strings and start activities after this
        // method returns.
        Contexto = Cont;
        LayoutInflater li = LayoutInflater.from(Cont);
		View promptsView = li.inflate(random_Layout, null);
		alertDialogBuilder = new AlertDialog.Builder(Cont);
		alertDialogBuilder.setView(promptsView);
		
		// The label chosen here decides what Success_Button_Click does.
		String[] text_button =
      {
    	  Cont.getString(R.string.Share),
          Cont.getString(R.string.Give_it_5_star),
          Cont.getString(R.string.OK),
      };
    	
      Random rand_t = new Random();          
          // Success_Button_Click compares this text with the same three strings, so they must
          // differ from each other.
          random_text_button = text_button[rand_t.nextInt(text_button.length)];
		
		final Button Success_Button = (Button) promptsView.findViewById(R.id.Success_Button);
		Success_Button.setText(random_text_button);		
		
		final TextView  Success_Desc = (TextView) promptsView.findViewById(R.id.Success_Desc);
		Success_Desc.setText(Desc);
		
		String[] titles =
        {        		
        	Cont.getString(R.string.Perfect__),
        	Cont.getString(R.string.Good_job__),
        	Cont.getString(R.string.Good_work__),
        	Cont.getString(R.string.Greate__),
        	Cont.getString(R.string.Awsome__),
        	Cont.getString(R.string.Success),
        	Cont.getString(R.string.Congratulation__),
        	Cont.getString(R.string.Nice__),
        	Cont.getString(R.string.Fantastic__),
        	Cont.getString(R.string.Super__),
        	Cont.getString(R.string.Wonderfull__),
        	Cont.getString(R.string.Done__),
        };
          Random random = new Random();          
          String randomStr = titles[random.nextInt(titles.length)];
          
          final TextView  Success_Title = (TextView) promptsView.findViewById(R.id.Success_Title);          
          Success_Title.setText(randomStr);	
        
        alertDialogBuilder.setCancelable(true);            
        // Kept so Success_Button_Click can cancel this dialog.
        alert = alertDialogBuilder.create(); 
        alert.setCancelable(true);
        alert.show();
        
    }

	static Context Contexto;
	
	static String random_text_button = "";
	static String random_layout_names = "";
    static AlertDialog.Builder alertDialogBuilder = null;
    static AlertDialog alert = null;
    

    /**
     * The dialog is cancelled first, so the OK branch does nothing more and the other branches
     * open their screen with the dialog already closed.
     */
    public static void Success_Button_Click()
    {    
    	alert.cancel();
    	 if (random_text_button.equals(Contexto.getString(R.string.OK)))
         {
         	alert.cancel();
         }
         else if (random_text_button.equals(Contexto.getString(R.string.Share)))
         {
         	Share_AIO();
         }
         else if (random_text_button.equals(Contexto.getString(R.string.Give_it_5_star)))
         {
         	Give_it_5_star();
         }
    }
    
public static void Share_AIO()
{
	// The text becomes the greeting, a newline, the check-out phrase, the app name, a quote, a
	// newline, the "at" word and the store link.
	String share = 
        Contexto.getString(R.string.Hi_)+
        "\n"+
    		Contexto.getString(R.string.Check_out_this_app_s___);

    	String appname = Contexto.getString(R.string.app_name);
    	String link = "\n"+"http://market.android.com/details?id="+Contexto.getString(R.string.Com_Pro);
    	String at = Contexto.getString(R.string.at);

    	share = share+appname+"' \n"+at+link;

    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, share);
    	sendIntent.putExtra(Intent.EXTRA_SUBJECT,Contexto.getString(R.string.Check_out_)+""+appname);
    	Intent Shareintent = Intent.createChooser(sendIntent, Contexto.getString(R.string.Share_My_App));
    	// Starting an activity from a context that is not an Activity needs
    	// FLAG_ACTIVITY_NEW_TASK, which is not set here.
    	Contexto.startActivity(Shareintent); 
}

public static void Give_it_5_star()
{
	try 
	{
	     // The market scheme is tried first; if no app handles it, ActivityNotFoundException
	     // selects the web page fallback below.
	     Contexto.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + Contexto.getString(R.string.Com_Pro))));
	     
	 } catch (ActivityNotFoundException anfe) 
	 {
		 Contexto.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Contexto.getString(R.string.Com_Pro))));
	 }
}

/**
 * Builds its own local builder and shows it directly, leaving the static dialog fields untouched.
 */
public static void Unavailble_feature(Context Cont)
{

    LayoutInflater li = LayoutInflater.from(Cont);
	View promptsView = li.inflate(R.layout.alert_dialog_unavailble_feature, null);
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cont);
	alertDialogBuilder.setView(promptsView);
    alertDialogBuilder.setCancelable(true);            
    alertDialogBuilder.show();
    
    
}
    
}
