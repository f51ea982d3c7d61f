/*
 * Lists the device's non-system apps, the APK files kept in a backup folder and the running apps
 * as one selectable list, and applies backup, uninstall, app-settings, share, store, launch, kill,
 * restore and delete actions to the rows the user marks. Each row is a HashMap keyed by strings
 * such as appName, packageName, Sizebytes and layout_color, where "S" marks a selected row and "B"
 * an unselected one. The lists items, items1 and items2 hold the rows of the app, archive and
 * running tabs, and the Tool string decides which of them notifyData wraps in the static adapter.
 * getData or getrData rebuild those lists from the package manager and the backup folder; after
 * that, notifyData, setAdapter, Sort_default and Select_none have to run in that order on the main
 * thread. Actions started with startActivityForResult come back through onActivityResult, which
 * reloads the lists or opens the next store page.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import clean.junk.boost.backup.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most state lives in fields that the UI callbacks, the dialogs and the AsyncTask subclasses all
 * share. The static fields are class-wide, so they keep their values from one instance of the
 * activity to the next.
 */
public class Task_Killer_Cleaner_Activity extends Activity {

	ListView lv;
	Context cont;

	Button Backup;

	Button Restore;
	Button Uninstall;
	Button Full_Uninstall;
	Button Share_APK;
	Button Update_but;
	Button Delete_APK;
	Button Kill;

	LinearLayout L_Archived;

	/**
	 * Scratch File values reused by backup, delete and archive scanning. After a delete loop, path
	 * still holds the last selected row's archive, and the success message takes its name from it.
	 */
	static File file;
	static File path;

	boolean dataOnly;
	/**
	 * Size in kilobytes of the package getrData is working on at the moment; it is overwritten for
	 * every package.
	 */
	double kilobytes;

	static String dateString;
	static ImageView checkBox2;

	HashMap<String, Object> map;
	PackageInfo pkgInfo;
	static TextView Title;
	/**
	 * Starts with the main screen's value when the class loads. onResume copies it again, so a
	 * change made there shows up here the next time this screen resumes.
	 */
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	static String App_name;

	/**
	 * Folder that archived APK copies are written to, read from and deleted from. onResume
	 * refreshes it from the main screen before it creates the folder and reloads.
	 */
	static String Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;

	String sourceDir_cmop;
	static String Action;
	static String Tool;
	static File Export_folder = new File(Environment
			.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment
			.getExternalStorageDirectory().toString() + "/App_list";

	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;

	/**
	 * Number of rows in the current adapter marked "S". The click handlers and the Select_*
	 * methods keep it equal to the marks, and Update_title compares it with the tab total to set
	 * the header checkbox.
	 */
	static int nbrItemSelected = 0;

	/**
	 * A result with this request code makes onActivityResult reload the lists with the horizontal
	 * "refreshing" dialog rather than the spinner.
	 */
	private static final int SETTINGS_RESULT = 0;
	private static final long CACHE_APP = Long.MAX_VALUE;
	AlertDialog alert = null;

	/**
	 * Static adapter over the list of the current mode. notifyData replaces it, and every row
	 * action walks adapter.appData looking for "S" marks.
	 */
	static Task_Killer_Cleaner_ProfileAdapter adapter;
	/**
	 * Labels of the action dialog that is showing. Its click handler maps an index to an action,
	 * so the order here has to match the case numbers in that handler.
	 */
	static CharSequence[] stringArray;

	File sourceLocation_comp;
	TextView No_Item_in_this_section;

	String Tool_title = "";
	String mypackageName = "";
	int apps_list_number_apps = 0;
	String csv = "";
	Integer number_of_installed = 0;

	/**
	 * Row map of the app whose uninstall dialog is being started; its packageName builds the
	 * package: URI.
	 */
	HashMap<String, Object> mapi = new HashMap<String, Object>();
	/**
	 * One "packageName + versionName" string per installed package. getallapkdata searches it to
	 * mark an archive as Installed, so it has to be filled before getallapkdata runs; getData and
	 * getrData fill it first.
	 */
	List<String> list_of_all_installed = new ArrayList<String>();

	boolean backup_found = false;
	boolean found = false;
	boolean moveDisable = true;
	int installLocation = 0;
	Integer number_of_killed = 0;

	/**
	 * Routes the result of every activity this screen starts for a result. The request code, not
	 * the result code, chooses the reaction, so a cancelled uninstall or install also reloads the
	 * lists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0: reload with the refresh dialog, since refreching is set before the task
		// starts.
		if (requestCode == SETTINGS_RESULT) {

			refreching = true;
			new DownloadDataAsyncTask().execute();

		}
		// Codes 55 and 66 come from the last uninstall or install dialog of a batch. Only that
		// last dialog carries a code, so the lists reload once per batch.
		if (requestCode == 55 || requestCode ==  8|| requestCode == 66 ) {
			new DownloadDataAsyncTask().execute();
		}

		// Code 19 continues the chain of store pages. For three selected packages, the first page
		// is opened with the counter at 1; each return then opens get(1) and get(2) and raises the
		// counter to 3; the next return asks for get(3), which throws, and the empty catch ends
		// the chain.
		if (requestCode == 19) {

			try {
				startpackageName(packageName_selected
						.get(restore_csv_playstore_counter), (requestCode));
				adapter.notifyDataSetChanged();

			} catch (
					Exception e) {

			}

			// The lists reload after every store page returns, in case an update changed a version
			// or a size.
			refreching = true;
			new DownloadDataAsyncTask().execute();

		}

	}

	/**
	 * The caller has already picked the package. This method only checks that the counter is still
	 * below the list size, then advances the counter before it opens the page.
	 */
	public void startpackageName(String packageName, int requestCode) {

		if (!packageName_selected.isEmpty()) {

			if (restore_csv_playstore_counter < packageName_selected.size()) {

				restore_csv_playstore_counter++;
				try {

					// The market: scheme opens the store app. When no activity handles it,
					// ActivityNotFoundException falls back to the web details page, using the same
					// request code.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + packageName));
					startActivityForResult(intent, requestCode);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ packageName));
					startActivityForResult(intent, requestCode);
				}
			}

		}
	}

	/**
	 * Static builder for the main menu dialog, set up once in onCreate.
	 */
	static AlertDialog.Builder alertDialogBuilder = null;

	/**
	 * Looks up a resource id by name and type inside this app's own package. getIdentifier returns
	 * 0 when there is no match, and the caller has to check for that.
	 */
	protected final static int getResourceID(final String resName,
			final String resType, final Context ctx) {
		final int ResourceID = ctx.getResources().getIdentifier(resName,
				resType, ctx.getApplicationInfo().packageName);
		return ResourceID;
	}

	/**
	 * Runs every time the screen comes to the front. It first applies the main screen's auto
	 * app-to-SD and auto backup hooks, then takes fresh share and folder settings.
	 */
	protected void onResume() {

		super.onResume();
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_APP2SD(
				getPackageManager(), this);

		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_Backup(
				getPackageManager(), this);
		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;

		Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;

		// mkdir creates only the last level of the path. If it fails and the folder still does not
		// exist, the storage bar and the lists are not refreshed.
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (success || folder.exists()) {

			internal_av();

			refreching = true;
			// The running-tasks mode reloads synchronously on the main thread through getrData;
			// the other modes load in the background through DownloadDataAsyncTask.
			if (Tool == "TASKMAN") {
				Refrech_runing_task();
			} else {
				new DownloadDataAsyncTask().execute();
			}
		}
	}

	/**
	 * Sets up the screen in app mode, starts the first load and wires the list, search and menu
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apps_backup_restore_clean_activity);

		cont = this;

		// Every later mode check reads Tool, and notifyData has to know it before it builds the
		// first adapter.
		Tool = "APPSMAN";

		// With refreching false, the first load shows the spinner with the loading message, not
		// the horizontal refresh bar.
		refreching = false;
		// execute() runs onPreExecute at once on this thread; onPostExecute runs only after
		// onCreate returns. By then checkBox2 and the other views below are bound, and Select_none
		// in onPostExecute uses them.
		new DownloadDataAsyncTask().execute(); // at the start

		// Builds an adapter over the lists as they are at this moment, so setAdapter below has
		// something to bind. onPostExecute of the load task builds a fresh one after getData has
		// swapped the lists.
		notifyData();
		Backup = (Button) findViewById(R.id.Backup);
		Restore = (Button) findViewById(R.id.Restore);

		Uninstall = (Button) findViewById(R.id.Uninstall);
		Full_Uninstall = (Button) findViewById(R.id.Full_Uninstall);
		Share_APK = (Button) findViewById(R.id.Share_APK);
		Update_but = (Button) findViewById(R.id.Update_but);
		Delete_APK = (Button) findViewById(R.id.Delete_APK);

		Kill = (Button) findViewById(R.id.Kill);

		L_Archived = (LinearLayout) findViewById(R.id.L_Archived);

		// The archive tab is shown only when the main screen reports that the backup folder can be
		// created.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			L_Archived.setVisibility(View.VISIBLE);
		} else {
			L_Archived.setVisibility(View.GONE);
		}

		// Start-up button set for app mode: Kill and Uninstall, plus Backup when backups are
		// allowed. run() applies the same rules whenever the mode changes.
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Full_Uninstall.setVisibility(View.GONE);
		Update_but.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Share_APK.setVisibility(View.GONE);
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			Backup.setVisibility(View.VISIBLE);
		} else {
			Backup.setVisibility(View.GONE);
		}
		Kill.setVisibility(View.VISIBLE);
		Uninstall.setVisibility(View.VISIBLE);

		checkBox2 = (ImageView) this.findViewById(R.id.checkBox2);
		Title = (TextView) this.findViewById(R.id.Title);

		// Both non-APK modes use the title "Task manager"; run() sets the same text for them.
		Tool_title = "Task manager";
		Title.setText(Tool_title);

		final Activity activity = this;

		// A long press clears any selection, selects just the pressed row and opens the action
		// dialog for it.
		OnItemLongClickListener long_click_it = new OnItemLongClickListener() {
			int position = -1;

			CharSequence[] choosed_items = {
					getString(R.string.Restore),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file) };

			// pos indexes both items0, for the name lookups, and adapter.appData, for the
			// selection. The two refer to the same row only while the adapter shows the mode's
			// list unfiltered and in the same order.
			@SuppressWarnings("unchecked")
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				position = pos;
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(pos);

				Builder adb = new Builder(activity);
				adb.setTitle("" + map.get("appName"));

				// Picks the list of the current mode so the row fields can be read by position.
				if (Tool == "APPSMAN") {
					items0 = items;
				} else if (Tool == "APKMAN") {
					items0 = items1;
				} else if (Tool == "TASKMAN") {
					items0 = items2;
				}

				String appName = (String) items0.get(position).get("appName");
				String packageName = (String) items0.get(position).get(
						"packageName");
				String installed_situation = (String) items0.get(position)
						.get("TextView01");

				if (Tool == "APKMAN" && installed_situation == "") {

					choosed_items = new CharSequence[] {
							getString(R.string.Restore),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK_file),
							getString(R.string.Delete_file) };
				}
				// Clearing first means the action that follows applies to this row alone.
				// Select_none zeroes the count and the size, and the lines below set them to this
				// one row.
				Select_none();

				adapter.notifyDataSetChanged();
				adapter.appData.get(position).put("layout_color", "S");

				// Sizebytes counts kilobytes, not bytes; Update_title divides it by 1024 to show
				// megabytes.
				Sizebytes = (Double) adapter.appData.get(position).get(
						"Sizebytes");

				nbrItemSelected = 1;

				adapter.notifyDataSetChanged();
				Update_title();

				Choose_action_to_apply_on_selected();
				return true;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);

		// A short tap toggles one row and keeps the count and the size total in step with it.
		// Selecting rows of 2048 KB and 1024 KB gives Sizebytes 3072, which the title shows as
		// 3.00 Mb.
		OnItemClickListener click_it = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "B" becomes "S" and the row's size is added; any other mark becomes "B" and the
				// size is taken away.
				if (adapter.appData.get(position).get("layout_color")
						.equals("B")) {
					adapter.appData.get(position).put("layout_color", "S");
					adapter.notifyDataSetChanged();

					Sizebytes = Sizebytes
							+ (Double) adapter.appData.get(position).get(
									"Sizebytes");
					nbrItemSelected = nbrItemSelected + 1;
				} else {
					adapter.appData.get(position).put("layout_color", "B");
					adapter.notifyDataSetChanged();
					nbrItemSelected = nbrItemSelected - 1;
					Sizebytes = Sizebytes
							- (Double) adapter.appData.get(position).get(
									"Sizebytes");

				}
				Update_title();

			}
		};
		lv.setOnItemClickListener(click_it);
		lv.setOnItemLongClickListener(long_click_it);

		EditText Search_editText = (EditText) this
				.findViewById(R.id.Search_editText);
		// Every change in the search box filters the adapter right away. Any exception from the
		// filter is dropped, and the list is left as it was.
		Search_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					adapter.filter(s.toString());
				} catch (Exception e) {
				}
			}

		});

		// The main menu dialog is inflated once and reused. Show_menu_1 shows it, and the *_v menu
		// handlers cancel it before they act.
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.main_menu_app, null);
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setCancelable(true);
		alert = alertDialogBuilder.create();
		alert.setCancelable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Makes only the last level of the path, and does not report whether mkdir succeeded.
	 */
	public static void Create_folder(String folder) throws IOException {
		File targetLocation = new File(folder);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();
		}
	}

	/**
	 * The archive takes its name from the second argument, not from the source. Backup_selected
	 * passes sourceDir_cmop, whose last part is "<label> V<version>.apk", so an app labelled Notes
	 * at version 3 is copied to "<Backup_folder>/Notes V3.apk".
	 */
	public void copyFile(File sourceLocation, File sourceLocation_comp)
			throws IOException {
		File targetLocation = new File(Backup_folder);

		// try-with-resources closes both streams when the copy ends and when a read or write
		// throws; the IOException then reaches the caller.
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/"
						+ sourceLocation_comp.getName())) {
			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop; each pass writes only the len
			// bytes that were actually read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Builds a new adapter over the list of the current mode, binding the icon, name, date, size
	 * and mark keys to the row views. For any other Tool value, such as the "SYSMAN" the update
	 * tasks set for a moment, the previous adapter stays. It is synchronized on the activity, the
	 * same lock getData and getrData hold, so it cannot run while one of them is swapping the
	 * lists.
	 */
	synchronized void notifyData() {

		if (Tool == "APPSMAN") {

			adapter = new Task_Killer_Cleaner_ProfileAdapter(this, items,
					R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon, R.id.appName,
							R.id.InstallDate, R.id.Size, R.id.TextView01 });
		} else if (Tool == "APKMAN") {
			adapter = new Task_Killer_Cleaner_ProfileAdapter(this, items1,
					R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon, R.id.appName,
							R.id.InstallDate, R.id.Size, R.id.TextView01 });
		} else if (Tool == "TASKMAN") {
			adapter = new Task_Killer_Cleaner_ProfileAdapter(this, items2,
					R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon, R.id.appName,
							R.id.InstallDate, R.id.Size, R.id.TextView01 });
		}
	}

	/**
	 * Click handler that opens the search box.
	 */
	public void Search_1(View v) {
		Show_search();
	}

	/**
	 * Back first closes an open search box; only a second press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (search_visible == true) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Puts the title and the header buttons back and hides the search box. The text typed in it is
	 * not cleared here.
	 */
	public void Hide_search() {
		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);

		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.VISIBLE);
		EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		TextView Title = (TextView) this.findViewById(R.id.Title);

		Search_button.setVisibility(View.VISIBLE);
		More_button.setVisibility(View.VISIBLE);

		Title.setVisibility(View.VISIBLE);

		Search_editText.setVisibility(View.GONE);
		search_visible = false;
		Search_editText.requestFocus();

		// Hiding the keyboard is posted, so it runs on a later pass of the main loop and not
		// inside this call, after the visibility changes above have been queued.
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(
						Search_editText.getWindowToken(), 0);
			}
		}, 1);

	}

	/**
	 * Swaps the title and the header buttons for the search box and asks for the keyboard. The
	 * keyboard request is posted to a later pass of the main loop, like the hide call in
	 * Hide_search.
	 */
	public void Show_search() {

		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);

		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.GONE);

		EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		TextView Title = (TextView) this.findViewById(R.id.Title);
		Title.setVisibility(View.GONE);
		Search_button.setVisibility(View.GONE);
		More_button.setVisibility(View.GONE);

		Search_editText.setVisibility(View.VISIBLE);
		search_visible = true;
		Search_editText.requestFocus();
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(Search_editText, 0);
			}
		}, 1);

		// Attach a keylistener to detect Enter being pressed
		Search_editText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Enter closes the search box and hides the keyboard; any other key is left
				// unconsumed, so typing goes on as usual.
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

						// Hide the keyboard
						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(Search_editText
								.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						Hide_search();
						// Mark this event consumed
						consumed = true;
					}
				}
				return consumed;
			}
		});

	}

	/**
	 * Menu button handler with the same behaviour as back: close search if it is open, otherwise
	 * leave the screen.
	 */
	public void Main_menu_1(View v) {
		if (search_visible == true) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Lets the user choose between the system uninstall dialog (index 0) and the app details
	 * settings page (index 1) for the selected rows. With nothing selected, only a toast appears.
	 */
	public void Uninstall_selected(View v) {
		CharSequence[] stringArray = { getString(R.string.Uninstall_selected),
				getString(R.string.Full_uninstall_selected) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (nbrItemSelected == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						uninstall_selected();

						break;

					case 1:

						Full_uninstall_selected();

						break;

					default:
						break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.setTitle(getString(R.string.Uninstall));
			alert.setIcon(R.drawable.ic_action_discard);
			alert.show();

		}
	}

	/**
	 * Offers to share store links (index 0) or APK files (index 1) for the selection; with nothing
	 * selected, only a toast appears.
	 */
	public void Share_selected(View v) {
		CharSequence[] stringArray = {
				getString(R.string.Share_link_of_selected),
				getString(R.string.Share_APK_of_selected) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (nbrItemSelected == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						Share_selected_link();

						break;
					case 1:
						Share_selected_APK();

						break;

					default:
						break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.setTitle(getString(R.string.Share));
			alert.setIcon(R.drawable.ic_action_share);
			alert.show();

		}
	}

	public void More(View v) {
		Choose_action_to_apply_on_selected();
	}

	/**
	 * Builds the action list from the mode and from whether backups are allowed, then shows it
	 * with the selected app's name and icon, or with a generic title for several rows.
	 */
	public void Choose_action_to_apply_on_selected() {

		if (nbrItemSelected != 0) {
			// In APK mode, with backups allowed, index 0 is Restore, indexes 1 to 5 match the
			// other list, 6 is Update and 7 is Run.
			if (Tool == "APKMAN") {
				stringArray = new CharSequence[] {
						getString(R.string.Restore),
						getString(R.string.Uninstall),
						getString(R.string.Full_uninstall),
						getString(R.string.Share_Link),
						getString(R.string.Share_APK),
						getString(R.string.Delete_file),
						getString(R.string.Update),
						getString(R.string.Run_) };

			} else if (Tool != "APKMAN") {
				// Without backups, the list drops Backup and the archive delete entry, so every
				// later action moves down: Update becomes 4 and Run becomes 5.
				if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
					stringArray = new CharSequence[] {
							getString(R.string.Backup),
							getString(R.string.Uninstall),
							getString(R.string.Full_uninstall),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Delete_Archived_APK_file),
							getString(R.string.Update),
							getString(R.string.Run_) };
				} else if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder == false) {
					stringArray = new CharSequence[] {
							getString(R.string.Uninstall),
							getString(R.string.Full_uninstall),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Update),
							getString(R.string.Run_) };
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setItems(stringArray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					// The case mapping is chosen by the backup flag alone, so each label array has
					// to keep exactly the index order of the switch it pairs with. For example,
					// tapping "Update" in the six-entry list sends index 4 to
					// Vue_selected_on_playstore.
					if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
						switch (item) {

						case 0:
							if (Tool == "APKMAN") {
								Restore_selected();
							} else {
								Backup_selected();
							}
							break;
						case 7:
							Launch_selected();
							break;

						case 6:
							Vue_selected_on_playstore();
							break;
						case 1:
							uninstall_selected();

							break;
						case 2:
							Full_uninstall_selected();

							break;
						case 3:
							Share_selected_link();

							break;
						case 4:
							Share_selected_APK();

							break;
						case 5:
							Delete_Archived_APK_of_selected();

							break;

						default:
							break;
						}
					} else {
						switch (item) {

						case 0:
							uninstall_selected();

							break;
						case 1:
							Full_uninstall_selected();

							break;
						case 2:
							Share_selected_link();

							break;
						case 3:
							Share_selected_APK();

							break;
						case 4:
							Vue_selected_on_playstore();
							break;
						case 5:
							Launch_selected();
							break;

						default:
							break;
						}
					}

				}
			});
			AlertDialog alert = builder.create();
			// Index of the first selected row, used for the single-row title and icon. It stays 0
			// if no row is marked.
			Integer checked = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color").equals("S")) {
						checked = i;
						break;
					}
				}
			}
			if (nbrItemSelected == 1) {

				alert.setTitle(getString(R.string.Choose_action_to_apply_on_)
						+ "\n" + adapter.appData.get(checked).get("appName"));
				alert.setCancelable(true);
				Drawable icon = (Drawable) adapter.appData.get(checked).get(
						"icon");

				// resizeimg scales the icon to 120 by 120 pixels before it goes into the dialog
				// title.
				alert.setIcon(resizeimg(icon));
				alert.show();
			} else {
				alert.setTitle(getString(R.string.Choose_action_to_apply_on_selected));
				alert.setIcon(R.drawable.ic_action_play);
				alert.show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Packages still waiting to have their store page opened. Vue_selected_on_playstore fills it,
	 * and startpackageName and onActivityResult with code 19 walk through it.
	 */
	ArrayList<String> packageName_selected = new ArrayList<String>();

	/**
	 * Number of store pages opened so far in the chain, which is also the index of the next
	 * package to open.
	 */
	int restore_csv_playstore_counter = 0;

	/**
	 * Opens the store page of each selected app in turn, optionally backing them all up first.
	 */
	public void Vue_selected_on_playstore() {
		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Update) {
			// Setting from_uninstall keeps the selection alive through Backup_selected, so the
			// loop below can still find the "S" rows.
			from_uninstall = true;
			Backup_selected();
		}
		restore_csv_playstore_counter = 0;
		packageName_selected.clear();
		packageName_selected = new ArrayList<String>();
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		if (!adapter.appData.isEmpty()) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color")
							.equals("S")) {
						packageName_selected.add((String) adapter.appData.get(
								i).get("packageName"));
						number_of_checked++;
						checked_number0 = i;
					}
				}
			}
			// Only the first page is opened here, with request code 19; each return through
			// onActivityResult opens the next one.
			if (number_of_checked > 0) {
				restore_csv_playstore_counter++;
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ packageName_selected.get(0)));
					startActivityForResult(intent, 19);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ packageName_selected.get(0)));
					startActivityForResult(intent, 19);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}

		}
		// The selection is cleared right after the first page is launched; the remaining packages
		// are already copied into packageName_selected.
		Select_none();
	}

	/**
	 * Names and packages of the rows a batch acts on, kept by index in the same order. The update
	 * tasks match on these after the system dialogs return.
	 */
	ArrayList<String> apps_name = new ArrayList<String>();
	ArrayList<String> packagenames = new ArrayList<String>();
	/**
	 * Tells Backup_selected not to clear the selection, because an uninstall or store action runs
	 * on the same rows afterwards. Backup_selected resets it to false at its end.
	 */
	boolean from_uninstall = false;

	/**
	 * Starts one system uninstall dialog for each selected package and sets each started row back
	 * to "B".
	 */
	public void uninstall_selected() {

		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Uninstall) {
			from_uninstall = true;
			Backup_selected();
		}

		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();
		// With more than one row, the list is scanned for marks. With exactly one row, it is
		// uninstalled only if marked. An empty list does nothing, not even the toast.
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color")
							.equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;
						checked_number0 = i;
					}
				}

			}

			if (number_of_checked != 0) {


				// Every selected row except the last gets a plain startActivity. For selected
				// positions 2, 5 and 7, dialogs for 2 and 5 start here, and 7 starts below with
				// code 55, whose return reloads the lists once.
				for (int j = 0; j < checked_number2.size() - 1; j++) {

					mapi = adapter.appData.get(checked_number2.get(j));
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");
					Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
					Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
					startActivity(intent);

				}
				try {
					mapi = adapter.appData.get(checked_number2
							.get(checked_number2.size() - 1));
					adapter.appData.get(checked_number2
							.get(checked_number2.size() - 1)).put(
							"layout_color", "B");
					Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
					Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
					startActivityForResult(intent, (55));

				} catch (Exception e) {

				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}

		} else if (adapter.appData.size() == 1
				&& "S".equals(adapter.appData.get(0).get("layout_color"))) {
			mapi = adapter.appData.get(0);
			adapter.appData.get(0).put("layout_color", "B");
			Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivityForResult(intent, (55));
		}
		Select_none();

	}

	/**
	 * Copies the APK of each selected row into the backup folder and adds a row for the copy to
	 * the archive list. Nothing is copied when this app's own package is among the selected rows.
	 */
	public void Backup_selected() {

		Boolean My_app_is_selected = false;
		int to_backup_num = 0;
		String to_Backup = "";

		HashMap<String, Object> map = new HashMap<String, Object>();
		// The first pass counts the selection, keeps the last selected name for a single-app
		// message, and checks for this app's own package.
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					to_backup_num++;
					to_Backup = (String) adapter.appData.get(i).get("appName");
					if (adapter.appData.get(i).get("packageName").equals(
							getString(R.string.Com_Pro))) {
						My_app_is_selected = true;
					}
				}
			}
		}
		if (to_backup_num == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {

			if (!My_app_is_selected) {

				for (int i = 0; i < adapter.appData.size(); i++) {
					if (adapter.appData.get(i).get("layout_color") != null) {
						if (adapter.appData.get(i).get("layout_color")
								.equals("S")) {

							// path is built from sourceDir_cmop, so file is the archive name
							// copyFile will write; the existence check and the copy therefore look
							// at the same file.
							path = new File(
									(String) adapter.appData.get(i).get(
											"sourceDir_cmop"));
							file = new File(Backup_folder + "/"
									+ path.getName());
							boolean exists = file.exists();

							try {

								// A row whose archive already exists is not copied again, but it
								// still counts toward to_backup_num. With three rows selected, one
								// already archived and one copy failing, the message reports 2
								// apps.
								if (!exists) {

									Create_folder(Backup_folder); // create
																	// directory
																	// if not
																	// created

									copyFile(
											new File((String) adapter.appData
													.get(i).get("sourceDir")),
											new File((String) adapter.appData
													.get(i).get("sourceDir_cmop"))); // backup
																						// APK
																						// file

									for (int j = 0; j < items.size(); j++) {
										// Marks the first row with the same name in the app list
										// as archived; later duplicates keep their old mark.
										String name_of_checked_apk = (String) items
												.get(j).get("appName");

										if (name_of_checked_apk
												.equals((String) adapter.appData
														.get(i).get("appName"))) {
											items.get(j).put("TextView01",
													getString(R.string.Archived));
											break;
										}
									}
									for (int j = 0; j < items3.size(); j++) {
										String name_of_checked_apk = (String) items3
												.get(j).get("appName");
										if (name_of_checked_apk
												.equals((String) adapter.appData
														.get(i).get("appName"))) {
											items3.get(j)
													.put(
															"TextView01",
															getString(R.string.Archived));
											break;
										}
									}

									// The new archive row takes the app's data with ".apk" added
									// to its name, and TextView01 is set to Installed, since the
									// source app is installed.
									map.put("layout_color", "B");
									map.put(
											"icon",
											adapter.appData.get(i)
													.get("icon"));
									map.put(
											"appName",
											adapter.appData.get(i).get(
													"appName")
													+ ".apk");
									map.put(
											"packageName",
											adapter.appData.get(i).get(
													"packageName"));
									map.put(
											"fileName",
											adapter.appData.get(i).get(
													"fileName"));
									map.put(
											"sourceDir",
											adapter.appData.get(i).get(
													"sourceDir"));
									map.put(
											"sourceDir_cmop",
											adapter.appData.get(i).get(
													"sourceDir_cmop"));
									map.put(
											"Datelong",
											adapter.appData.get(i).get(
													"Datelong"));
									map.put("InstallDate",
											adapter.appData.get(i).get(
													"InstallDate"));

									map.put("Size", adapter.appData.get(i).get(
											"Size"));
									map.put(
											"Sizebytes",
											adapter.appData.get(i).get(
													"Sizebytes"));
									map.put("TextView01",
											getString(R.string.Installed));
									// The row is appended to the list object that the archive
									// adapter may be showing, and the archive totals grow with it.
									items1.add(map);

									ins_Appcount1 = ins_Appcount1 + 1;
									ins_sizecount1 = ins_sizecount1
											+ (Double) adapter.appData.get(i)
													.get("Sizebytes");

									// A fresh map for the next row, so the map just added to
									// items1 is not overwritten.
									map = null;
									map = new HashMap<String, Object>();

								}
								to_Backup = (String) adapter.appData.get(i).get(
										"appName");

							} catch (IOException e) {
								// A failed copy is left out of the success message; the loop goes
								// on with the next selected row.
								e.printStackTrace();
								to_backup_num--;
								Toast.makeText(getApplicationContext(),
										adapter.appData.get(i).get("appName") + "\n"
												+ getString(R.string._could_not_be_archived__),
										Toast.LENGTH_LONG).show();
							}

						}
					}

				}

				// The dialog key and text depend on how many rows were counted as archived.
				if (to_backup_num == 1) {
					Alert_Dialog_Activity.ShowAlertDialog("to_Backup_1", to_Backup
							+ "\n"
							+ getString(R.string._was_successfully_archived__),
							this);
				} else if (to_backup_num > 1) {
					Alert_Dialog_Activity.ShowAlertDialog("to_Backup_multi",
							getString(R.string.The_)
									+ "\n"
									+ to_backup_num
									+ getString(R.string._selected_apps_were_successfully_archived__),
							this);

				}

				// Running mode rebuilds every list from the package manager, so the archive marks
				// and the new items1 rows are read again from disk.
				if (Tool == "TASKMAN") {
					Refrech_runing_task();
				}

				// The lists may have changed, so the adapter is rebuilt and rebound, and the
				// current sort is applied again.
				notifyData();

				ListView lv = (ListView) findViewById(R.id.lv);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				Sort_default();
				adapter.notifyDataSetChanged();
			} else {
				Select_none();
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.Sorry__but_you_are_not_allowed_to_backup_),
						Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
			}
		}
		// A direct backup clears the selection. A backup run before an uninstall or store action
		// keeps it, and the flag is then reset for the next call.
		if (from_uninstall == false) {
			Select_none();
			adapter.notifyDataSetChanged();
		}

		from_uninstall = false;

		// Refreshes the internal storage bar after files were written.
		internal_av();

	}

	/**
	 * Asks for confirmation, then deletes the archive file of each selected row and reports how
	 * much space was freed.
	 */
	public void Delete_Archived_APK_of_selected() {
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		String to_delete_name_file = "";
		apps_name.clear();
		apps_name = new ArrayList<String>();
		// Counts the selection and keeps the last selected name for the single-file message.
		for (int i = 0; i < adapter.appData.size(); i++) {

			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					number_of_checked++;
					checked_number0 = i;
					to_delete_name_file = (String) adapter.appData.get(i).get(
							"appName");

				}
			}
		}

		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			String msg = "";
			if (number_of_checked == 1) {
				msg = getString(R.string.Are_you_sure_you_want_to_delete_)
						+ to_delete_name_file + getString(R.string.__);
			} else {
				msg = getString(R.string.Are_you_sure_you_want_to_delete_the_)
						+ number_of_checked
						+ getString(R.string._selected_APK_files__)
						+ getString(R.string.__);
			}

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this);

			builder.setIcon(android.R.drawable.ic_dialog_info);

			builder.setTitle(getString(R.string.Deleting_APK_file));
			builder.setMessage(msg);

			builder.setPositiveButton(getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Integer number_of_checked = 0;
							double Size_deleted = 0.0;
							for (int i = 0; i < adapter.appData.size(); i++) {
								if (adapter.appData.get(i).get("layout_color") != null) {
									if (adapter.appData.get(i)
											.get("layout_color").equals("S")) {

										// The file to delete is the name part of fileName inside
										// Backup_folder.
										path = new File(
												(String) adapter.appData.get(i)
														.get("fileName"));
										file = new File(Backup_folder + "/"
												+ path.getName());

										// file.length()/1024 is long division, so each file's
										// leftover bytes below 1 KB are dropped before the sum: a
										// 1536-byte file adds 1.
										Size_deleted = Size_deleted
												+ (file.length() / 1024);
										file.delete();

										apps_name.add((String) adapter.appData
												.get(i).get("appName"));
										number_of_checked++;
									}
								}
							}
							// execute() runs the task's onPreExecute at once, on this thread, so
							// the archive marks in the app list are cleared before the rebuild
							// that follows.
							Select_none();
							refreching = true;
							
							new UpdateAfterDeleteDataAsyncTask()
							.execute();
							notifyData();

							ListView lv = (ListView) findViewById(R.id.lv);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							Sort_default();
							Select_none();
							adapter.notifyDataSetChanged();
							String Size_of_deleted = "";
							// Above 999 KB the total is shown in Mb: 1500 KB becomes "1.46 Mb",
							// and 800 KB is shown as "800.00" followed by the Kb string.
							if (Size_deleted >= 1000) {

								Size_of_deleted = String.format("%.2f",
										Size_deleted / 1024) + " Mb";
							} else {
								Size_of_deleted = String.format("%.2f",
										Size_deleted)
										+ getString(R.string._Kb);

							}
							if (number_of_checked == 1) {
								// The single-file message takes its name from path, which holds
								// the last row handled in the loop.
								Alert_Dialog_Activity
										.ShowAlertDialog(
												"to_Delete_1",
												path.getName()
														+ "\n"
														+ getString(R.string._was_successfully_deleted__)
														+ " "
														+ Size_of_deleted
														+ getString(R.string._cleaned__),
												cont);
							} else if (number_of_checked > 1) {
								Alert_Dialog_Activity
										.ShowAlertDialog(
												"to_Delete_multi",
												getString(R.string.The_)
														+ "\n"
														+ number_of_checked
														+ getString(R.string._selected_apps_were_successfully_deleted__)
														+ " "
														+ Size_of_deleted
														+ getString(R.string._cleaned__),
												cont);
							}

							internal_av();

						}
					});

			// Cancel keeps the files and only clears the selection.
			builder.setNegativeButton(getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Select_none();
						}
					});

			AlertDialog dialog = builder.create();

			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * Shares one text message listing the store link of every selected app, with a footer that
	 * links to this app.
	 */
	public void Share_selected_link() {
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		String to_share = "";
		String pkg_print_1 = "";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		pkg_print_1 = getString(R.string.Check_out_this_app_s___) + "\n";

		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {

					to_share = (String) adapter.appData.get(i).get("appName");

					String link_to_playstore_of_app = "http://play.google.com/store/apps/details?id="
							+ (String) adapter.appData.get(i).get("packageName");
					// Each selected app adds a block "<name> :" followed by its store URL on the
					// next line, so two apps give two such blocks under the opening line.
					pkg_print_1 = pkg_print_1 + "\n" + to_share + " :" + "\n"
							+ link_to_playstore_of_app + "\n";
					number_of_checked++;
					checked_number0 = i;
				}
			}
		}

		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			pkg_print_1 = pkg_print_1
					+ "\n"
					+ "\n"
					+ getString(R.string.This_message_was_sent_using_My_App)
					+ "\n" + "http://play.google.com/store/apps/details?id="
					+ getString(R.string.Com_Pro);

			sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
			sharingIntent.setType("text/plain");

			// Text, recipient and subject go as extras on one ACTION_SEND; the chooser title names
			// the single app or the count.
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					pkg_print_1);
			sharingIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { Destination_Share });

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					Subject_Share);

			if (number_of_checked == 1) {
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.Share_)
						+ to_share + getString(R.string._via)));
			} else {
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.Share_the_)
						+ number_of_checked + getString(R.string._selected_Apps_via)));
			}

		}
		Select_none();
		Select_none();

	}

	/**
	 * Launches the first selected app only; the break ends the scan after that row even when more
	 * are selected.
	 */
	public void Launch_selected() {

		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {

					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									(String) adapter.appData.get(i).get(
											"packageName"));
					if (launchIntent != null) {
						startActivity(launchIntent); // null pointer check in
						// case package name was
						// not found
					}
					break;
				}
			}
		}
		Select_none();

	}

	/**
	 * Sends the APK file of each selected row as an attachment, along with a text listing their
	 * store links. This app's own package cannot be sent.
	 */
	public void Share_selected_APK() {
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		String to_share = "";
		String pkg_print_1 = "";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		pkg_print_1 = getString(R.string.Check_out_this_app_s___) + "\n";
		File file_to_send;
		Boolean My_app_is_selected = false;
		int to_backup_num = 0;

		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					to_backup_num++;
					if (adapter.appData.get(i).get("packageName").equals(
							getString(R.string.Com_Pro))) {
						My_app_is_selected = true;
					}
				}
			}
		}
		if (to_backup_num == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {

			if (!My_app_is_selected) {

				ArrayList<Uri> uris = new ArrayList<Uri>();

				for (int i = 0; i < adapter.appData.size(); i++) {
					if (adapter.appData.get(i).get("layout_color") != null) {
						if (adapter.appData.get(i).get("layout_color")
								.equals("S")) {

							to_share = (String) adapter.appData.get(i).get(
									"appName");

							String link_to_playstore_of_app = "http://play.google.com/store/apps/details?id="
									+ (String) adapter.appData.get(i).get("packageName");
							pkg_print_1 = pkg_print_1 + "\n" + to_share
									+ " :" + "\n" + link_to_playstore_of_app
									+ "\n";

							// sourceDir is the installed APK in the app and running modes; in APK
							// mode getallapkdata has set it to the archive file, so the archive is
							// sent.
							file_to_send = new File(
									(String) adapter.appData.get(i).get(
											"sourceDir"));
							uris.add(Uri.fromFile(file_to_send));

							number_of_checked++;
						}
					}

				}

				if (number_of_checked == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_app_selected),
							Toast.LENGTH_LONG).show();
				} else {
					pkg_print_1 = pkg_print_1
							+ "\n"
							+ "\n"
							+ getString(R.string.This_message_was_sent_using_My_App)
							+ "\n"
							+ "http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro);

					// ACTION_SEND_MULTIPLE carries the list of file URIs in EXTRA_STREAM alongside
					// the text, recipient and subject.
					Intent emailIntent = new Intent(
							Intent.ACTION_SEND_MULTIPLE);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { Destination_Share });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);
					emailIntent.putExtra(Intent.EXTRA_TEXT, pkg_print_1);

					emailIntent
							.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
									uris);

					if (number_of_checked == 1) {
						startActivity(Intent.createChooser(emailIntent, to_share
								+ " :" + "\n"
								+ getString(R.string.Send_APK_file_using_)));
					} else {
						startActivity(Intent
								.createChooser(
										emailIntent,
										getString(R.string.Send_the_)
												+ number_of_checked
												+ getString(R.string._selected_APK_files_using_)));
					}

					// Resets the count and the sizes; the Select_none below clears the marks as
					// well.
					adapter.notifyDataSetChanged();
					nbrItemSelected = 0;
					Sizebytes = 0.0;
					Sizebytes_actual = 0.0;

				}

			} else {
				Select_none();
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.Sorry__but_you_are_not_allowed_to_backup_),
						Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
			}
		}
		Select_none();

	}

	/**
	 * Opens the system app details page of each selected package, optionally backing them all up
	 * first.
	 */
	public void Full_uninstall_selected() {

		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Uninstall) {
			from_uninstall = true;
			Backup_selected();
		}

		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();

		// One Intent object is reused: setData replaces the package each time, so each
		// startActivity sends the package set just before it.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		if (adapter.appData.size() > 0) {

			for (int i = 0; i < adapter.appData.size(); i++) {

				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color")
							.equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;
						checked_number0 = i;
					}
				}

			}

			if (number_of_checked != 0) {


				// All but the last page open in a new task. The last is started for a result with
				// code 55 and with its flags cleared, as the comment below explains.
				for (int j = 0; j < checked_number2.size() - 1; j++) {

					intent.setData(Uri.parse("package:"
							+ adapter.appData.get(checked_number2.get(j))
									.get("packageName")));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
				try {

					intent.setData(Uri.parse("package:"
							+ adapter.appData.get(
									checked_number2
											.get(checked_number2.size() - 1))
									.get("packageName")));
					// No new task, so code 55 returns when the user leaves the details screen.
					intent.setFlags(0);
					startActivityForResult(intent, 55);
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}

		}

		Select_none();

	}

	/**
	 * Produces a 120 by 120 pixel copy of any drawable for the list rows and dialog titles.
	 */
	static Drawable resizeimg(Drawable image) {

		Bitmap b;

		// A BitmapDrawable gives up its bitmap directly; any other drawable is drawn at its
		// intrinsic size into a new ARGB_8888 bitmap.
		if (image instanceof BitmapDrawable) {
			b = ((BitmapDrawable) image).getBitmap();
		} else {
			b = Bitmap.createBitmap(image.getIntrinsicWidth(), image
					.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			image.draw(canvas);
		}

		int IMAGE_MAX_SIZE = 120;

		// Both sides are forced to 120, so the aspect ratio is not kept, and filter=false scales
		// without smoothing.
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, IMAGE_MAX_SIZE,
				IMAGE_MAX_SIZE, false);

		return new BitmapDrawable(bitmapResized);
	}

	public void Backup_selected_1(View v) {
		Backup_selected();
	}

	/**
	 * Opens the app details pages for the selection, the same as a full uninstall.
	 */
	public void Move_to_SD_Card(View v) {
		Full_uninstall_selected();
	}

	/**
	 * Reloads every list on the calling thread and then binds and sorts the running-mode adapter.
	 * It blocks the main thread while the package scan runs.
	 */
	public void Refrech_runing_task() {
		getrData();
		notifyData();

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		Sort_default();
	}

	/**
	 * Opens the store page of the package named by the Com_Pro string, falling back to the web
	 * page when the store app is missing.
	 */
	public void GO_PRO() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ getString(R.string.Com_Pro)));
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro)));
			startActivity(intent);
		}

	}

	public void Show_menu_1(View v) {
		alert.show();
	}

	/**
	 * Marks every row "B" and zeroes the count and the size. An exception while doing so, for
	 * example with no adapter yet, is dropped. checkBox2 is used outside the try, so it has to be
	 * bound before this runs.
	 */
	public void Select_none() {
		try {
			nbrItemSelected = 0;

			Sizebytes = 0.0;
			Sizebytes_actual = 0.0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				adapter.appData.get(i).put("layout_color", "B");
			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
		}

		allchecked = false;
		checkBox2.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
		Update_title();
	}

	/**
	 * Flips the mark of each row and adjusts the count and size to match. A row whose mark is null
	 * is left as it is.
	 */
	public void Reverse_seletion() {
		try {

			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (!adapter.appData.get(i).get("layout_color")
							.equals("B")) {
						adapter.appData.get(i).put("layout_color", "B");
						Sizebytes = Sizebytes
								- (Double) adapter.appData.get(i).get(
										"Sizebytes");
						nbrItemSelected = nbrItemSelected - 1;

					} else {
						adapter.appData.get(i).put("layout_color", "S");
						Sizebytes = Sizebytes
								+ (Double) adapter.appData.get(i).get(
										"Sizebytes");

						nbrItemSelected = nbrItemSelected + 1;
					}
				}
			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Selects the rows whose TextView01 mark is not empty: "Archived" in the app and running
	 * lists, "Installed" in the archive list, which fits the menu labels Select archived and
	 * Select installed.
	 */
	public void Select_archived() {
		Select_none();
		try {
			nbrItemSelected = 0;

			Sizebytes = 0.0;
			Sizebytes_actual = 0.0;

			for (int i = 0; i < adapter.appData.size(); i++) {

				if (adapter.appData.get(i).get("TextView01") != null) {
					if (!adapter.appData.get(i).get("TextView01").equals("")) {
						adapter.appData.get(i).put("layout_color", "S");
						nbrItemSelected = nbrItemSelected + 1;
						Sizebytes = Sizebytes
								+ (Double) adapter.appData.get(i).get(
										"Sizebytes");

					}
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Selects everything, then deselects the marked rows. With 5 rows of which 2 are archived, the
	 * count ends at 3.
	 */
	public void Select_unarchived() {
		Select_all();
		try {
			nbrItemSelected = 0;

			Sizebytes = 0.0;
			Sizebytes_actual = 0.0;

			for (int i = 0; i < adapter.appData.size(); i++) {
				nbrItemSelected = nbrItemSelected + 1;
				Sizebytes = Sizebytes
						+ (Double) adapter.appData.get(i).get("Sizebytes");

				if (adapter.appData.get(i).get("TextView01") != null) {
					if (!adapter.appData.get(i).get("TextView01").equals("")) {
						adapter.appData.get(i).put("layout_color", "B");
						nbrItemSelected = nbrItemSelected - 1;
						Sizebytes = Sizebytes
								- (Double) adapter.appData.get(i).get(
										"Sizebytes");
					}
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Marks every row and sums every row's size. An exception part way, such as a row without
	 * Sizebytes, leaves the count at the rows reached so far.
	 */
	public void Select_all() {

		try {
			nbrItemSelected = 0;

			Sizebytes = 0.0;

			for (int i = 0; i < adapter.appData.size(); i++) {
				adapter.appData.get(i).put("layout_color", "S");
				nbrItemSelected = nbrItemSelected + 1;
				Sizebytes = Sizebytes
						+ (Double) adapter.appData.get(i).get("Sizebytes");
			}
			adapter.notifyDataSetChanged();
			allchecked = true;
		} catch (Exception e) {
		}
		allchecked = true;
		checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);

		Update_title();
	}

	public void Give_it_5_star() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ getString(R.string.Com_Pro)));
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro)));
			startActivity(intent);
		}
	}

	/**
	 * Shares a text invitation with this app's name and a market link to the Com_Pro package.
	 */
	public void Share_AIO() {

		String App = getString(R.string.Hi_) + "\n"
				+ getString(R.string.Check_out_this_app_s___);

		String sharebody = getString(R.string.app_name);
		String link = "\n" + "http://market.android.com/details?id="
				+ getString(R.string.Com_Pro);
		App = App + " " + sharebody + "' " + "\n" + getString(R.string.at)
				+ link;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, App);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.Check_out_) + sharebody);

		startActivity(Intent.createChooser(intent, getString(R.string.Share_My_App)));

	}

	/**
	 * Shows the sort choices with the current one checked; a pick sorts adapter.appData in place
	 * and scrolls to the top.
	 */
	public void Sort() {

		// items0 is used here only to decide whether there is a first row to scroll to.
		if (Tool == "APPSMAN") {
			items0 = items;
		} else if (Tool == "APKMAN") {
			items0 = items1;
		} else if (Tool == "TASKMAN") {
			items0 = items2;
		}

		Builder adb = new Builder(this);
		adb.setTitle(getString(R.string.Sort_by));
		adb.setIcon(R.drawable.ic_sort_by_size_gr);

		CharSequence[] sortingitems = { getString(R.string.Name__A_to_Z),
				getString(R.string.Name__Z_to_A),
				getString(R.string.Size__Biggest_to_smallest),
				getString(R.string.Size__Smallest_to_biggest),
				getString(R.string.Install_date__Latest_to_oldest),
				getString(R.string.Install_date__Oldest_to_latest) };
		adb.setSingleChoiceItems(sortingitems, itemSelected,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						itemSelected = item;

						switch (item) {
						case 0:
							nameAscendingSorting();
							break;
						case 1:
							nameDescendingSorting();
							break;
						case 2:
							sizeDescendingSorting();
							break;
						case 3:
							sizeAscendingSorting();
							break;
						case 4:
							installDateDescendingSorting();
							break;
						case 5:
							installDateAscendingSorting();
							break;
						default:
							break;
						}
						adapter.notifyDataSetChanged();
						ListView lv = (ListView) findViewById(R.id.lv);
						if (!items0.isEmpty()) {
							lv.setSelection(0);
						}

						dialog.dismiss();

					}

				});
		adb.setCancelable(true);

		adb.show();
	}

	public void Select() {

		if (Tool == "APKMAN") {
			stringArray = new CharSequence[] { getString(R.string.Select_all),
					getString(R.string.Select_none),
					getString(R.string.Select_installed),
					getString(R.string.Select_uninstalled),
					getString(R.string.Reverse_seletion) };
		} else {
			stringArray = new CharSequence[] { getString(R.string.Select_all),
					getString(R.string.Select_none),
					getString(R.string.Select_archived),
					getString(R.string.Select_unarchived),
					getString(R.string.Reverse_seletion) };
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(stringArray, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					Select_all();
					break;

				case 1:

					Select_none();
					break;
				case 2:
					Select_archived();
					break;
				case 3:
					Select_unarchived();
					break;

				case 4:

					Reverse_seletion();
					break;

				default:
					break;
				}
				Update_title();
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.Select));
		alert.setIcon(R.drawable.ic_action_select_all);
		alert.show();
	}

	/**
	 * Total size in kilobytes of the selected rows; Sizebytes_actual is reset alongside it.
	 */
	double Sizebytes = 0.0;
	double Sizebytes_actual = 0.0;

	/**
	 * The sort methods are static: they sort the shared adapter's rows in place and store the
	 * choice in itemSelected, so Sort_default can apply it again after each rebuild.
	 */
	private static void installDateAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorInstallDateAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 5;
	}

	private static void sizeAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorSizeAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 3;
	}

	private static void nameAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorNameAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 0;
	}

	/**
	 * Any exception from this sort is dropped, and itemSelected then keeps its previous value.
	 */
	@SuppressWarnings("unchecked")
	private static void installDateDescendingSorting() {
		try {
			Collections.sort(adapter.appData, mapComparatorInstallDateDescending);
			adapter.notifyDataSetChanged();
			itemSelected = 4;
		} catch (Exception e) {
		}
	}

	private static void sizeDescendingSorting() {
		Collections.sort(adapter.appData, mapComparatorSizeDescending);
		adapter.notifyDataSetChanged();
		itemSelected = 2;
	}

	private static void nameDescendingSorting() {
		Collections.sort(adapter.appData, mapComparatorNameDescending);
		adapter.notifyDataSetChanged();
		itemSelected = 1;
	}

	/**
	 * Names are compared in upper case, so "beta" and "Alpha" compare as "BETA" and "ALPHA", and
	 * Alpha comes first.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((String) m1.get("appName")).toUpperCase().compareTo(
					((String) m2.get("appName")).toUpperCase());
		}
	};

	public static Comparator<HashMap<String, Object>> mapComparatorNameDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((String) m2.get("appName")).toUpperCase().compareTo(
					((String) m1.get("appName")).toUpperCase());
		}
	};

	/**
	 * Sizebytes is stored as a Double of kilobytes, so the cast and the comparison are numeric.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m1.get("Sizebytes")).compareTo((Double) m2
					.get("Sizebytes"));
		}
	};

	public static Comparator<HashMap<String, Object>> mapComparatorSizeDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m2.get("Sizebytes")).compareTo((Double) m1
					.get("Sizebytes"));
		}
	};

	/**
	 * Datelong holds the APK file's modification time in milliseconds, boxed as a Long by
	 * File.lastModified.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m1.get("Datelong")).compareTo((Long) m2
					.get("Datelong"));
		}
	};

	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m2.get("Datelong")).compareTo((Long) m1
					.get("Datelong"));
		}
	};

	/**
	 * Index of the current sort in the dialog; 4 means newest install date first.
	 */
	static int itemSelected = 4;

	/**
	 * Applies the stored sort to the adapter that was just rebuilt and scrolls to the top when the
	 * mode's list has rows.
	 */
	private void Sort_default() {
		if (Tool == "APPSMAN") {
			items0 = items;
		} else if (Tool == "APKMAN") {
			items0 = items1;
		} else if (Tool == "TASKMAN") {
			items0 = items2;
		}
		switch (itemSelected) {
		case 0:
			nameAscendingSorting();
			break;
		case 1:
			nameDescendingSorting();
			break;
		case 2:
			sizeDescendingSorting();
			break;
		case 3:
			sizeAscendingSorting();
			break;
		case 4:
			installDateDescendingSorting();
			break;
		case 5:
			installDateAscendingSorting();
			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();

		ListView lv = (ListView) findViewById(R.id.lv);
		if (!items0.isEmpty()) {
			lv.setSelection(0);
		}

	}

	/**
	 * Calls killBackgroundProcesses for each selected package, counts every call, and then reloads
	 * all lists on the main thread.
	 */
	public void Kill_selected(View v) {
		final PackageManager pm = getPackageManager();
		pm.getInstalledPackages(0);
		Integer number_of_killed = 0;
		ActivityManager mActivityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager actvityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> procInfos = actvityManager
				.getRunningAppProcesses();

		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {

					// The count goes up for every call, whether or not a process actually ended.
					mActivityManager.killBackgroundProcesses((String) adapter.appData
							.get(i).get("packageName"));
					number_of_killed = number_of_killed + 1;

				}
			}

		}

		if (number_of_killed != 0) {

			Toast.makeText(getApplicationContext(),
					number_of_killed + getString(R.string._apps_killed_succefully___),
					Toast.LENGTH_LONG).show();
			// getData runs synchronously here; refreching only affects the next load task's
			// dialog.
			refreching = true;
			getData();
			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		}
		Select_none();

	}

	/**
	 * Row counts per list: ins_Appcount for the app list, 1 for the archive list, 2 for the
	 * running list, 3 for items3. ins_Appcount0 copies the current mode's count for Update_title.
	 */
	static int ins_Appcount0 = 0;
	static int ins_Appcount = 0;
	static int ins_Appcount1 = 0;
	static int ins_Appcount2 = 0;
	static int ins_Appcount3 = 0;

	/**
	 * Rebuilds the app, running and archive lists. It runs on a worker thread from
	 * DownloadDataAsyncTask and on the main thread from Kill_selected. All counters and lists
	 * start empty, so the totals match the rows added in this pass.
	 */
	private synchronized void getData() {

		final PackageManager pm = getPackageManager();
		final List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;
		final ActivityManager mActivityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager actvityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> procInfos = mActivityManager
				.getRunningAppProcesses();

		ins_Appcount = 0;
		ins_Appcount1 = 0;
		ins_Appcount2 = 0;
		ins_Appcount3 = 0;

		ins_sizecount = 0.0;
		ins_sizecount1 = 0.0;
		ins_sizecount2 = 0.0;
		ins_sizecount3 = 0.0;

		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		File file = new File(Backup_folder);

		backup_found = false;
		found = false;

		moveDisable = true;
		installLocation = 0;
		number_of_killed = 0;

		// The "package + version" strings are collected before the scan because getallapkdata,
		// called at the end, reads them.
		list_of_all_installed.clear();
		list_of_all_installed = new ArrayList<String>();
		for (PackageInfo pi : packs) {
			list_of_all_installed.add(pi.applicationInfo.packageName
					+ pi.versionName);
		}

		// New list objects replace the old ones. The old ones are left as they are: this runs on a
		// worker thread, and the list on screen shows them until notifyData runs again.
		items = new ArrayList<HashMap<String, Object>>();
		items1 = new ArrayList<HashMap<String, Object>>();
		items2 = new ArrayList<HashMap<String, Object>>();
		items3 = new ArrayList<HashMap<String, Object>>();

		// Only user apps whose package has a running process
		for (int i = 0; i < procInfos.size(); i++) {

			for (PackageInfo pi : packs) {

				// System apps and updated system apps are skipped, so only user-installed packages
				// can become rows.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
						|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					continue;
				} else {
					// Only a process whose name equals the package name links the two; the break
					// stops at the first such package. In this method, the app list therefore
					// holds only running apps.
					if (procInfos.get(i).processName
							.equals(pi.applicationInfo.packageName)) {
						App_name = pi.applicationInfo.loadLabel(pm) + " V"
								+ pi.versionName;
						map.put("layout_color", "B");

						map.put("icon",
								resizeimg(pi.applicationInfo
										.loadIcon(pm)));
						map.put("appName",
								pi.applicationInfo.loadLabel(pm) + " V"
										+ pi.versionName);
						map.put("packageName", pi.applicationInfo.packageName);

						// Example: sourceDir "/data/app/com.ex-1.apk", version "2.0", label "Ex"
						// becomes "/data/app/com.ex-1-V2.0.apk/Ex V2.0.apk". Only its last part,
						// "Ex V2.0.apk", is used as the archive file name.
						String sourceDir_cmop = new File(pi.applicationInfo.sourceDir.replace(
								"/pkg", "").replace(".apk",
								"-" + "V" + pi.versionName + ".apk")).getPath() + "/"
								+ pi.applicationInfo.loadLabel(pm) + " V"
								+ pi.versionName + ".apk";

						map.put("fileName", Backup_folder + "/"
								+ new File(sourceDir_cmop).getName());
						map.put("sourceDir", pi.applicationInfo.sourceDir);
						map.put("sourceDir_cmop", sourceDir_cmop);

						map.put("Datelong",
								new File(pi.applicationInfo.sourceDir)
										.lastModified());

						map
								.put(
										"InstallDate",
										new SimpleDateFormat("MM/dd/yy")
												.format(new Date(
														new File(
																pi.applicationInfo.sourceDir)
																.lastModified())));
						// length()/1024 is long division done before the value widens to double.
						// 1,500,000 bytes gives 1464 KB, which is at least 1000 and so is shown as
						// 1464/1024 = "1.43 Mb".
						double kilobytes = new File(pi.applicationInfo.sourceDir)
								.length() / 1024;
						if (kilobytes >= 1000) {
							map.put("Size", String.format("%.2f", kilobytes / 1024)
									+ " Mb");
						} else {
							map.put("Size", String.format("%.2f", kilobytes)
									+ getString(R.string._Kb));
						}
						map.put("Sizebytes", kilobytes);

						// The row is marked archived when a file with the derived archive name
						// exists in the backup folder.
						if (new File(Backup_folder + "/"
								+ new File(sourceDir_cmop).getName()).exists()) {
							map.put("TextView01", getString(R.string.Archived));
						} else {
							map.put("TextView01", "");
						}
						// The same map goes into both lists, so a mark set through one list shows
						// in the other.
						items.add(map);
						items2.add(map);

						ins_Appcount = ins_Appcount + 1;
						ins_sizecount = ins_sizecount + kilobytes;
						ins_Appcount2 = ins_Appcount2 + 1;
						ins_sizecount2 = ins_sizecount2 + kilobytes;

						map = null;
						map = new HashMap<String, Object>();
						break;
					}

				}
			}

		}

		// The archive list is scanned only when the backup folder can be used; otherwise items1
		// stays the empty list assigned above.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			getallapkdata();
		}

	}

	/**
	 * Size totals in kilobytes, paired with the count fields of the same suffix.
	 */
	static double ins_sizecount0 = 0.0;
	static double ins_sizecount = 0.0;
	static double ins_sizecount1 = 0.0;
	static double ins_sizecount2 = 0.0;
	static double ins_sizecount3 = 0.0;

	public void change_checkBox() {

	}

	/**
	 * Whether the header checkbox shows as checked. Update_title sets it again from the count.
	 */
	boolean allchecked = false;

	/**
	 * The header checkbox switches between select all and select none.
	 */
	public void checkBox_click(View v) {
		if (allchecked) {
			checkBox2
					.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
			allchecked = false;
			Select_none();

		} else {
			checkBox2
					.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
			allchecked = true;
			Select_all();
		}
	}

	/**
	 * Writes the row counts on the three tab buttons. While rows are selected, the current mode's
	 * tab shows "selected/total" and the selected size: 3 of 10 rows with Sizebytes 3072 reads
	 * "(3/10)" and "(3.00 Mb)".
	 */
	public void Update_title() {

		Button Installed = (Button) findViewById(R.id.Installed);

		Button Archived = (Button) findViewById(R.id.Archived);
		Button Running = (Button) findViewById(R.id.Running);

		if (Tool == "APKMAN") {
			ins_Appcount0 = ins_Appcount1;
			ins_sizecount0 = ins_sizecount1;
		} else if (Tool == "TASKMAN") {
			ins_Appcount0 = ins_Appcount2;
			ins_sizecount0 = ins_sizecount2;
		} else {
			ins_Appcount0 = ins_Appcount;
			ins_sizecount0 = ins_sizecount;
		}
		if (nbrItemSelected == 0) {
			Installed.setText(getString(R.string.Running) + " (" + ins_Appcount
					+ ")" + "\n");

			Archived.setText(getString(R.string.Archived) + " ("
					+ ins_Appcount1 + ")" + "\n");
			Running.setText(getString(R.string.Running) + " (" + ins_Appcount2
					+ ")" + "\n");

		} else {
			if (Tool == "APKMAN") {
				Archived.setText(getString(R.string.Archived) + " ("
						+ nbrItemSelected + "/" + ins_Appcount1 + ")" + "\n"
						+ "("
						+ String.format("%.2f", (Sizebytes / 1024)) + " Mb)");

			} else if (Tool == "TASKMAN") {
				Running.setText(getString(R.string.Running) + " ("
						+ nbrItemSelected + "/" + ins_Appcount2 + ")" + "\n"
						+ "("
						+ String.format("%.2f", (Sizebytes / 1024)) + " Mb)");

			} else {
				Installed.setText(getString(R.string.Running) + " ("
						+ nbrItemSelected + "/" + ins_Appcount + ")" + "\n"
						+ "("
						+ String.format("%.2f", (Sizebytes / 1024)) + " Mb)");

			}

		}

		// The header checkbox is on when the count equals the mode's total, so an empty list with
		// nothing selected also shows it as checked.
		if (nbrItemSelected == ins_Appcount0) {
			checkBox2
					.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
			allchecked = true;
		} else {
			checkBox2
					.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
			allchecked = false;
		}

		lv = (ListView) findViewById(R.id.lv);
		No_Item_in_this_section =  (TextView) findViewById(R.id.No_Item_in_this_section);
		// An empty mode shows the "no item" text in place of the list.
		if (ins_Appcount0==0) {
			No_Item_in_this_section.setVisibility(View.VISIBLE);
			try {
				lv.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			
		}else{
			No_Item_in_this_section.setVisibility(View.GONE);
			try {
				lv.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			
		}

	}

	/**
	 * Opens the package installer for each selected archive file and records the selected rows in
	 * restored_apps for the follow-up update.
	 */
	public void Restore_selected() {

		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		Integer checked_number0 = 0;

		// One ACTION_VIEW intent is reused; setDataAndType replaces the file URI and the APK MIME
		// type each time.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();
		restored_apps.clear();
		restored_apps = new ArrayList<HashMap<String, Object>>();
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color")
							.equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						restored_apps.add(adapter.appData.get(i));
						checked_number2.add(i);
						number_of_checked++;
						checked_number0 = i;
					}
				}

			}

			if (number_of_checked != 0) {


				String fileName = "";

				// All but the last installer start with request code 4. The last uses 66, so only
				// its return reloads the lists in onActivityResult.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					fileName = (String) adapter.appData.get(
							checked_number2.get(j)).get("fileName");
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");

					try {

						intent.setDataAndType(Uri.fromFile(new File(
								(String) adapter.appData.get(
										checked_number2.get(j)).get("fileName"))),
								"application/vnd.android.package-archive");

						startActivityForResult(intent, (4));
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								fileName + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG)
								.show();
					}

				}
				adapter.appData.get(
						checked_number2.get(checked_number2.size() - 1)).put(
						"layout_color", "B");
				fileName = (String) adapter.appData.get(
						checked_number2.get(checked_number2.size() - 1)).get(
						"fileName");
				try {

					intent.setDataAndType(Uri.fromFile(new File(
							(String) adapter.appData.get(
									checked_number2.get(checked_number2.size() - 1))
									.get("fileName"))),
							"application/vnd.android.package-archive");

					startActivityForResult(intent, (66));
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							fileName + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}

		} else if (adapter.appData.size() == 1) {
			String fileName = (String) adapter.appData.get(0).get("fileName");
			if (adapter.appData.get(0).get("layout_color") != null) {
				if (adapter.appData.get(0).get("layout_color").equals("S")) {
					adapter.appData.get(0).put("layout_color", "B");
					try {

						intent
								.setDataAndType(
										Uri
												.fromFile(new File(
														(String) adapter.appData
																.get(0).get(
																		"fileName"))),
										"application/vnd.android.package-archive");

						startActivityForResult(intent, (66));
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								fileName + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_app_selected), Toast.LENGTH_LONG)
							.show();
				}
			}

		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		}

		// The adapter is rebuilt and sorted at once, before the installers return.
		notifyData();

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
		Select_none();

		adapter.notifyDataSetChanged();
		Select_none();

	}

	/**
	 * Brings the lists up to date after restores: newly installed archives get rows in the app
	 * list, and their archive rows get the Installed mark.
	 */
	private class UpdateAfterInstallDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Captured when the task is created, so Tool can be set back after the temporary switches
		 * below.
		 */
		String Selected_Tool = Tool;
		HashMap<String, Object> map = new HashMap<String, Object>();
		Boolean in_items = false;
		Boolean in_items3 = false;

		@Override
		protected void onPreExecute() {

			for (int i = 0; i < restored_apps.size(); i++) {
				// A restored archive counts as installed when a non-system package has the label
				// and version in its name.
				if (isAppNameInstalled((String) restored_apps.get(i).get(
						"appName"))) {

					map = null;
					map = new HashMap<String, Object>();
					map.put("layout_color", "B");

					map.put("icon", restored_apps.get(i).get("icon"));
					// Stripping ".apk" turns the archive name "Ex V2.0.apk" into "Ex V2.0", the
					// form app rows use, so duplicates can be found by name.
					map.put("appName", ((String) restored_apps.get(i)
							.get("appName")).replace(".apk", ""));
					map.put("packageName", restored_apps.get(i).get(
							"packageName"));

					map.put("fileName", restored_apps.get(i).get("fileName"));

					map.put("sourceDir", restored_apps.get(i).get("sourceDir"));
					map.put("sourceDir_cmop", restored_apps.get(i).get(
							"sourceDir_cmop"));

					map.put("Datelong", restored_apps.get(i).get("Datelong"));

					map.put("InstallDate", restored_apps.get(i).get(
							"InstallDate"));

					map.put("Size", restored_apps.get(i).get("Size"));
					map.put("Sizebytes", restored_apps.get(i)
							.get("Sizebytes"));
					map.put("TextView01", getString(R.string.Archived));

					if (!exist_in_items(items, ((String) restored_apps.get(i)
							.get("appName")).replace(".apk", ""))) {
						items.add(map);
						ins_Appcount = ins_Appcount + 1;
						ins_sizecount = ins_sizecount
								+ (Double) adapter.appData.get(i).get(
										"Sizebytes");
					}

					adapter.notifyDataSetChanged();

				}
			}

			// Switching to app mode for a moment lets notifyData build the app adapter so the new
			// rows are bound and sorted.
			Tool = "APPSMAN";

			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(Task_Killer_Cleaner_Activity.this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Task_Killer_Cleaner_Activity.this, "", getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground only publishes progress steps; all list changes happen on the main
			// thread before and after it.
			for (int i = 10; i <= 100; i += 10) {
				publishProgress(i);
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {

			progressDialog.setProgress(Integer.parseInt(progress[0]));
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(Void result) {

			for (int i = 0; i < restored_apps.size(); i++) {
				for (int j = 0; j < items1.size(); j++) {

					if (((String) items1.get(j).get("appName")).replace(".apk", "")
							.equals(((String) restored_apps.get(i).get("appName"))
									.replace(".apk", ""))) {

						if (isAppNameInstalled((String) restored_apps.get(i)
								.get("appName"))) {
							items1.get(j).put("TextView01",
									getString(R.string.Installed));
						}

						adapter.notifyDataSetChanged();

						break;
					}
				}
			}

			// notifyData ignores "SYSMAN", so the adapter from the line above stays until Tool is
			// restored and rebuilt.
			Tool = "SYSMAN";

			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			Tool = Selected_Tool;
			progressDialog.setProgress(100);
			progressDialog.dismiss();

			notifyData();

			lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Removes uninstalled apps from the app, items3 and running lists and clears their Installed
	 * mark in the archive list, after the system dialogs return.
	 */
	private class UpdateAfterUninstallDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {

			// i indexes both apps_name and packagenames; they are filled together, so each name is
			// paired with its own package.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items.size(); j++) {

					if (((String) items.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {

						// A package counts as gone when it no longer has a launch intent, so a row
						// is removed only if that check fails.
						if (!isAppInstalled(packagenames.get(i))) {
							items.remove(j);
							ins_Appcount = ins_Appcount - 1;
							ins_sizecount = ins_sizecount
									- (Double) adapter.appData.get(i).get(
											"Sizebytes");

						}

						adapter.notifyDataSetChanged();

						break;
					}
				}
			}

			Tool = "APPSMAN";

			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(Task_Killer_Cleaner_Activity.this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Task_Killer_Cleaner_Activity.this, "", getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 10; i <= 100; i += 10) {
				publishProgress(i);
			}

			for (int i = 0; i < apps_name.size(); i++) {
				// Going backwards means a removal does not shift the entries still to be visited.
				for (int j = items3.size() - 1; j >= 0; j--) {

					if (((String) items3.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items3.remove(j);
							ins_Appcount3 = ins_Appcount3 - 1;
							ins_sizecount3 = ins_sizecount3
									- (Double) adapter.appData.get(i).get(
											"Sizebytes");

						}

						adapter.notifyDataSetChanged();

						break;
					}

				}
			}
			Tool = "APKMAN";

			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			return null;
		}

		protected void onProgressUpdate(String... progress) {

			progressDialog.setProgress(Integer.parseInt(progress[0]));
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(Void result) {

			// The running list is walked backwards for the same reason as items3.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = items2.size() - 1; j >= 0; j--) {

					if (((String) items2.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {

						if (!isAppInstalled(packagenames.get(i))) {
							items2.remove(j);
							ins_Appcount2 = ins_Appcount2 - 1;
							ins_sizecount2 = ins_sizecount2
									- (Double) adapter.appData.get(i).get(
											"Sizebytes");

						}

						adapter.notifyDataSetChanged();

						break;
					}
				}
			}

			Tool = "TASKMAN";

			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			// The archive row stays; only its Installed mark is cleared when the package is gone.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items1.size(); j++) {

					if (((String) items1.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {

						if (!isAppInstalled(packagenames.get(i))) {
							items1.get(j).put("TextView01", "");
						}

						adapter.notifyDataSetChanged();

						break;
					}
				}
			}
			Tool = "SYSMAN";

			notifyData();

			lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			Tool = Selected_Tool;
			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();

			lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
			Select_none();

			super.onPostExecute(result);
		}
	}
	/**
	 * Updates the lists after archive files are deleted: clears the archive marks in the app list
	 * and in items3, and takes the deleted rows out of the archive list.
	 */
	private class UpdateAfterDeleteDataAsyncTask extends
	AsyncTask<Void, Integer, Void> {

private ProgressDialog progressDialog;
/**
 * The mode when the task was created, restored after the temporary switch in onPostExecute.
 */
String Selected_Tool = Tool;

@Override
protected void onPreExecute() {

	for (int i = 0; i < apps_name.size(); i++) {
		for (int j = 0; j < items.size(); j++) {

			if (((String) items.get(j).get("appName")).replace(".apk", "")
					.equals(apps_name.get(i).replace(".apk", ""))) {

					// The app row keeps its place; only its archive mark is cleared.
					items.get(j).put("TextView01", "");

				adapter.notifyDataSetChanged();

				break;
			}
		}
	}

	Tool = "APPSMAN";

	notifyData();

	ListView lv = (ListView) findViewById(R.id.lv);
	lv.setAdapter(adapter);
	adapter.notifyDataSetChanged();

	Sort_default();
	Select_none();
	if (refreching) {
		progressDialog = new ProgressDialog(Task_Killer_Cleaner_Activity.this);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.Refreshing_data___));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(100);
		refreching = false;
	} else {
		progressDialog = ProgressDialog.show(
				Task_Killer_Cleaner_Activity.this, "", getString(R.string.Loading_application_list___));
	}

	super.onPreExecute();
}

@Override
protected Void doInBackground(Void... params) {
	for (int i = 10; i <= 100; i += 10) {
		publishProgress(i);
	}
	// When as many files were deleted from the archive list as it holds, the list is treated as
	// emptied and cleared at once. Otherwise matching rows are removed one by one. Names are
	// compared with ".apk" stripped from both sides.
	if (Selected_Tool != "APKMAN" || apps_name.size() != items1.size()) {

		for (int i = 0; i < apps_name.size(); i++) {
			for (int j = items1.size() - 1; j >= 0; j--) {

				if (((String) items1.get(j).get("appName")).replace(".apk", "")
						.equals(apps_name.get(i).replace(".apk", ""))) {

					ins_Appcount1 = ins_Appcount1 - 1;
					// remove(j) returns the map it removed, so that row's own size is subtracted
					// in the same statement.
					ins_sizecount1 = ins_sizecount1
							- (Double) items1.remove(j).get(
									"Sizebytes");

					break;
				}

			}
			
		}
		return null;
	} else {

		items1.clear();
		items1 = new ArrayList<HashMap<String, Object>>();
		ins_Appcount1 = 0;

	}

	return null;
}

protected void onProgressUpdate(String... progress) {

	progressDialog.setProgress(Integer.parseInt(progress[0]));
	progressDialog.setProgress(Integer.parseInt(progress[0]));
}

@Override
protected void onPostExecute(Void result) {
	
	for (int i = 0; i < apps_name.size(); i++) {
		for (int j = 0; j < items3.size(); j++) {

			if (((String) items3.get(j).get("appName")).replace(".apk", "")
					.equals(apps_name.get(i).replace(".apk", ""))) {

					items3.get(j).put("TextView01", "");

				adapter.notifyDataSetChanged();

				break;
			}
		}
	}

	// The archive list is rebound and sorted here, on the main thread, once the rows are gone.
	Tool = "APKMAN";
	notifyData();

	ListView lv = (ListView) findViewById(R.id.lv);
	lv.setAdapter(adapter);
	adapter.notifyDataSetChanged();

	Sort_default();
	Select_none();

	Tool = Selected_Tool;
	progressDialog.setProgress(100);
	progressDialog.dismiss();
	notifyData();

	lv = (ListView) findViewById(R.id.lv);
	lv.setAdapter(adapter);
	adapter.notifyDataSetChanged();

	Sort_default();
	Select_none();

	super.onPostExecute(result);
}
}

	/**
	 * The *_v methods are click handlers that call the matching action. The menu ones cancel the
	 * main menu dialog first.
	 */
	public void Backup_selected_v(View v) {
		Backup_selected();
	}

	public void uninstall_selected_v(View v) {
		uninstall_selected();
	}

	public void Full_uninstall_selected_v(View v) {
		Full_uninstall_selected();
		Select_none();
	}

	public void Fast_uninstall_selected_v(View v) {
		uninstall_selected();
		Select_none();
	}

	public void Share_selected_link_v(View v) {
		Share_selected_link();
	}

	public void Share_selected_APK_v(View v) {
		Share_selected_APK();
	}

	public void Delete_Archived_APK_of_selected_v(View v) {
		Delete_Archived_APK_of_selected();
	}

	public void Restore_selected_v(View v) {
		Restore_selected();
	}

	public void Vue_selected_on_playstore_v(View v) {
		Vue_selected_on_playstore();
	}

	public void Sort_v(View v) {
		alert.cancel();
		Sort();
	}

	public void Refrech_v(View v) {
		alert.cancel();
		refreching = true;
		new DownloadDataAsyncTask().execute();
	}

	public void Select_v(View v) {
		alert.cancel();
		Select();
	}

	public void Choose_action_to_apply_on_selected_v(View v) {
		alert.cancel();
		Choose_action_to_apply_on_selected();
	}

	/**
	 * Loads all lists in the background behind a progress dialog, then rebinds and sorts on the
	 * main thread.
	 */
	private class DownloadDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// A refresh shows a horizontal bar already at 100; a first load shows the spinner. The
			// flag is then cleared so the next load uses the spinner again.
			if (refreching) {
				progressDialog = new ProgressDialog(Task_Killer_Cleaner_Activity.this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				try {
					progressDialog.show();
				} catch (Exception e) {
				}

				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Task_Killer_Cleaner_Activity.this, "", getString(R.string.Loading_application_list___));
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The ten progress steps are published before getData starts, so the bar is full while
			// the real work runs.
			for (int i = 10; i <= 100; i += 10) {
				progressDialog.setProgress(i);
				publishProgress(i);
			}
			getData();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);

		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.setProgress(100);
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}

			// getData replaces items, items1, items2 and items3 with new list objects. The adapter
			// made earlier still points at the old lists, so notifyData must rebuild it
			// here before it is bound.
			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			super.onPostExecute(result);

		}

	}

	/**
	 * When true, the next load task shows the horizontal refresh dialog. Each task clears it after
	 * reading it.
	 */
	private boolean refreching = false;

	/**
	 * Rebuilds the lists from every non-system package. The app list gets all of them, and the
	 * running list gets those with a process of the same name. It is called on the main thread by
	 * Refrech_runing_task.
	 */
	private synchronized void getrData() {

		ins_Appcount = 0;
		ins_Appcount1 = 0;
		ins_Appcount2 = 0;
		ins_Appcount3 = 0;

		ins_sizecount = 0.0;
		ins_sizecount1 = 0.0;
		ins_sizecount2 = 0.0;
		ins_sizecount3 = 0.0;

		try {
			pm = getPackageManager();
		} catch (Exception e) {
		}

		packs = pm.getInstalledPackages(0);
		map = new HashMap<String, Object>();

		file = new File(Backup_folder);

		backup_found = false;
		found = false;

		moveDisable = true;
		installLocation = 0;
		number_of_killed = 0;

		mActivityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		actvityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		procInfos = actvityManager.getRunningAppProcesses();

		list_of_all_installed.clear();
		list_of_all_installed = new ArrayList<String>();

		// The old list objects are emptied as well as replaced, so an adapter still bound to them
		// shows no rows until notifyData builds a new one.
		items.clear();
		items1.clear();
		items2.clear();
		items3.clear();
		items = new ArrayList<HashMap<String, Object>>();
		items1 = new ArrayList<HashMap<String, Object>>();
		items2 = new ArrayList<HashMap<String, Object>>();
		items3 = new ArrayList<HashMap<String, Object>>();

		for (PackageInfo pi : packs) {

			// Filled in the same loop and before the getallapkdata call at the end, which needs it
			// to mark archives.
			list_of_all_installed.add(pi.applicationInfo.packageName
					+ pi.versionName);

			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				continue;
			} else {

				map.put("layout_color", "B");

				map.put("icon", resizeimg(pi.applicationInfo
						.loadIcon(pm)));
				map.put("appName", pi.applicationInfo.loadLabel(pm) + " V"
						+ pi.versionName);
				map.put("packageName", pi.applicationInfo.packageName);

				// Same archive name as in getData: label, " V", version and ".apk".
				sourceDir_cmop = new File(pi.applicationInfo.sourceDir.replace("/pkg", "")
						.replace(".apk", "-" + "V" + pi.versionName + ".apk")).getPath() + "/"
						+ pi.applicationInfo.loadLabel(pm) + " V"
						+ pi.versionName + ".apk";

				map.put("fileName", Backup_folder + "/"
						+ new File(sourceDir_cmop).getName());
				map.put("sourceDir", pi.applicationInfo.sourceDir);
				map.put("sourceDir_cmop", sourceDir_cmop);

				map.put("Datelong", new File(pi.applicationInfo.sourceDir)
						.lastModified());
				map.put("InstallDate", new SimpleDateFormat("MM/dd/yy")
						.format(new Date(new File(pi.applicationInfo.sourceDir)
								.lastModified())));

				kilobytes = new File(pi.applicationInfo.sourceDir).length() / 1024;
				if (kilobytes >= 1000) {
					map.put("Size", String.format("%.2f", kilobytes / 1024) + " Mb");
				} else {
					map.put("Size", String.format("%.2f", kilobytes)
							+ getString(R.string._Kb));
				}
				map.put("Sizebytes", kilobytes);

				if (new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {
					map.put("TextView01", getString(R.string.Archived));
				} else {
					map.put("TextView01", "");
				}
				items.add(map);

				ins_Appcount = ins_Appcount + 1;
				ins_sizecount = ins_sizecount + kilobytes;

				// An app with a process of its own name goes to the running list too.
				for (RunningAppProcessInfo proc : procInfos) {
					if (proc.processName.equals(pi.applicationInfo.packageName)) {
						items2.add(map);
						ins_Appcount2 = ins_Appcount2 + 1;
						ins_sizecount2 = ins_sizecount2 + kilobytes;
						break;
					}
				}

				map = null;
				map = new HashMap<String, Object>();

			}
		}

		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			getallapkdata();
		}

	}

	/**
	 * checked_number2 holds the adapter positions of the selected rows, in list order, for the
	 * uninstall and restore batches; checked_number is only cleared.
	 */
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();

	/**
	 * Visits every file below dir, going into subfolders. listFiles returns null for a path that
	 * cannot be listed, which ends that branch.
	 */
	public void walkdir(File dir) {
		String apkSuffix = ".apk";

		File listFile[] = dir.listFiles();

		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {
					walkdir(listFile[i]);
				} else {
					if (listFile[i].getName().endsWith(apkSuffix)) {

					}
				}
			}
		}
	}

	PackageManager pm;

	/**
	 * Alias to the current mode's list, set before sorting and on long press.
	 */
	ArrayList<HashMap<String, Object>> items0 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the app tab, the archive tab and the running tab. items3 is another list that
	 * backup, uninstall and delete update by name.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items1 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items2 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items3 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows selected for restore, kept for UpdateAfterInstallDataAsyncTask to match after the
	 * installers return.
	 */
	ArrayList<HashMap<String, Object>> restored_apps = new ArrayList<HashMap<String, Object>>();

	List<PackageInfo> packs;

	ActivityManager mActivityManager;
	ActivityManager actvityManager;
	List<RunningAppProcessInfo> procInfos;

	String pkgName;
	ApplicationInfo info1;

	/**
	 * Tab button for the archive list; it does nothing when that list is already showing. The
	 * other two tab buttons below work the same way for their modes.
	 */
	public void Share_APK(View v) {
		if (Tool != "APKMAN") {
			Tool = "APKMAN";
			Action = "RESTORE";
			run();
		}
	}

	public void Backup_apps(View v) {

		if (Tool != "APPSMAN") {
			Tool = "APPSMAN";
			Action = "BACKUP";
			run();
		}

	}

	public void Kill_apps(View v) {

		if (Tool != "TASKMAN") {
			Tool = "TASKMAN";
			Action = "KILL";
			run();
		}

	}

	/**
	 * Switches the screen to the list of the mode now in Tool: rebinds and sorts the adapter, sets
	 * the action buttons and highlights the current tab.
	 */
	public void run() {

		// Outside app mode, the current adapter's rows are emptied before the adapter is rebuilt.
		if (Tool != "APPSMAN") {

			adapter.appData.clear();
			adapter.addAll();
		}

		if (search_visible) {
			Hide_search();
		}

		refreching = false;
		notifyData();
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
		Select_none();
		// The running mode reloads every list synchronously, then binds again through
		// Refrech_runing_task.
		if (Tool == "TASKMAN") {
			Refrech_runing_task();
		}

		if (Tool == "APKMAN") {
			ins_Appcount0 = ins_Appcount1;
			ins_sizecount0 = ins_sizecount1;
		} else if (Tool == "TASKMAN") {
			ins_Appcount0 = ins_Appcount2;
			ins_sizecount0 = ins_sizecount2;
		} else {
			ins_Appcount0 = ins_Appcount;
			ins_sizecount0 = ins_sizecount;
		}
		// Every action button is hidden first, and then only the current mode's set is shown.
		Backup.setVisibility(View.GONE);
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Full_Uninstall.setVisibility(View.GONE);
		Share_APK.setVisibility(View.GONE);
		Update_but.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Kill.setVisibility(View.GONE);

		if (Tool == "APPSMAN") {

			Kill.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);
			}

			Uninstall.setVisibility(View.VISIBLE);
		} else if (Tool == "TASKMAN") {
			Kill.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);
			}
			Uninstall.setVisibility(View.VISIBLE);
		} else if (Tool == "APKMAN") {

			Share_APK.setVisibility(View.VISIBLE);

			Restore.setVisibility(View.VISIBLE);

			Delete_APK.setVisibility(View.VISIBLE);

		} else if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			Backup.setVisibility(View.VISIBLE);
		} else {
			Backup.setVisibility(View.GONE);
		}

		checkBox2 = (ImageView) this.findViewById(R.id.checkBox2);
		Title = (TextView) this.findViewById(R.id.Title);
		Button Installed = (Button) findViewById(R.id.Installed);
		Button Archived = (Button) findViewById(R.id.Archived);
		Button Running = (Button) findViewById(R.id.Running);
		Button SYSTE = (Button) findViewById(R.id.SYSTE);
		LinearLayout L_Installed = (LinearLayout) findViewById(R.id.L_Installed);
		LinearLayout L_Archived = (LinearLayout) findViewById(R.id.L_Archived);
		LinearLayout L_Running = (LinearLayout) findViewById(R.id.L_Running);

		if (Tool == "APKMAN") {

			Tool_title = "APK manager";
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);

			// Every tab background is reset to yellow, then the current tab is set to white with
			// bold text.
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.White));
			Archived.setTypeface(null, Typeface.BOLD);

		} else

		if (Tool == "TASKMAN") {

			Tool_title = "Task manager";
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);

			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));

			L_Running.setBackgroundColor(getResources().getColor(R.color.White));
			Running.setTypeface(null, Typeface.BOLD);

		} else {

			Tool_title = "Task manager";
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_YELLOW));
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.White));
			Installed.setTypeface(null, Typeface.BOLD);

		}
		CharSequence[] choosed_items;
		if (Tool == "APKMAN") {
			choosed_items = new CharSequence[] {
					getString(R.string.Restore),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file) };

		} else {
			choosed_items = new CharSequence[] {
					getString(R.string.Backup),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_Archived_APK_file) };

		}

	}

	/**
	 * Treats a package as installed when the package manager returns a launch intent for it, so a
	 * package without a launcher entry counts as absent.
	 */
	protected boolean isAppInstalled(String packageName) {

		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				packageName);

		if (launchIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Searches non-system packages for one whose "label V version" text equals appName: "Ex V2.0"
	 * matches label Ex at version 2.0.
	 */
	protected boolean isAppNameInstalled(String appName) {

		final PackageManager pm = getPackageManager();

		final List<PackageInfo> packs = pm.getInstalledPackages(0);
		boolean found = false;
		for (final PackageInfo pi : packs) {

			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				continue;
			} else {

				if ((pi.applicationInfo.loadLabel(pm) + " V"
						+ pi.versionName).equals(appName)) {
					found = true;
					break;
				}
			}

		}
		return found;
	}

	/**
	 * Rebuilds the archive list from the .apk files directly inside the backup folder; subfolders
	 * are not searched. A file that getPackageArchiveInfo cannot parse returns null and is
	 * skipped.
	 */
	public void getallapkdata() {

		ins_Appcount1 = 0;

		ins_sizecount1 = 0.0;

		final PackageManager pm = getPackageManager();
		final List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;

		HashMap<String, Object> map = new HashMap<String, Object>();

		// Cleared in place; both callers have just assigned a fresh list, so only that new list is
		// affected.
		items1.clear();
		App_name = "";

		File file_in = new File(Backup_folder);
		if (file_in.exists()) {
			File[] list = file_in.listFiles();

			for (int i = 0; list != null && i < list.length; i++) {

				if (list[i].getPath().endsWith(".apk")) {

					PackageInfo pib = getPackageManager().getPackageArchiveInfo(
							list[i].getPath(), PackageManager.GET_ACTIVITIES);

					if (pib != null) {

						// Point the archive's application info at the file so its icon and label can be loaded
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

							pib.applicationInfo.sourceDir = list[i].getPath();

							pib.applicationInfo.publicSourceDir = list[i]
									.getPath();
						}

						map = new HashMap<String, Object>();

						map.put("layout_color", "B");
						map.put("icon", resizeimg(pib.applicationInfo
								.loadIcon(pm)));

						// The archive row is named after the file itself, ".apk" included, which
						// is why the update tasks strip ".apk" before comparing names.
						map.put("appName", list[i].getName());

						map.put("packageName", pib.applicationInfo.packageName);

						map.put("fileName", Backup_folder + "/"
								+ list[i].getName());

						// Same derivation as for installed apps. For an archive ending "/Ex
						// V2.0.apk" with label Ex and version 2.0, sourceDir_cmop ends in "/Ex
						// V2.0.apk".
						path = new File(pib.applicationInfo.sourceDir.replace(
								"/pkg", "").replace(".apk",
								"-" + "V" + pib.versionName + ".apk"));

						map.put("sourceDir", pib.applicationInfo.sourceDir);
						map.put("sourceDir_cmop", path.getPath() + "/"
								+ pib.applicationInfo.loadLabel(pm) + " V"
								+ pib.versionName + ".apk");

						// Date and sort key come from the archive file's modification time, not
						// from any install.
						map.put("Datelong",
								new File(Backup_folder + "/" + list[i].getName())
										.lastModified());

						map.put("InstallDate", new SimpleDateFormat("MM/dd/yy")
								.format(new Date(new File(Backup_folder + "/"
										+ list[i].getName()).lastModified())));
						// sourceDir now points at the archive, so this is the archive's own size
						// in whole kilobytes.
						double kilobytes = new File(pib.applicationInfo.sourceDir)
								.length() / 1024;
						if (kilobytes >= 1000) {
							map.put("Size", String.format("%.2f", kilobytes / 1024)
									+ " Mb");
						} else {
							map.put("Size", String.format("%.2f", kilobytes)
									+ getString(R.string._Kb));
						}
						map.put("Sizebytes", kilobytes);
						boolean found = false;

						for (String s : list_of_all_installed) {

							// An archive counts as installed when any entry contains its package
							// name plus version as a substring. The same package at another
							// version leaves the mark empty.
							int indx = s.indexOf(pib.applicationInfo.packageName
									+ pib.versionName);
							if (indx >= 0) {
								map.put("TextView01", getString(R.string.Installed));
								found = true;
								break;
							}
						}

						if (!found) {
							map.put("TextView01", "");
						}

						// Counts only files that parsed, so the tab total matches the rows in
						// items1.
						ins_Appcount1 = ins_Appcount1 + 1;

						ins_sizecount1 = ins_sizecount1 + kilobytes;

						items1.add(map);

					}

				}
			}

		} else {
			// This can run on the load task's worker thread, so the toast is posted to the main
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							getString(R.string.There_is_no_APK_file_in_the_backup_folder),
							Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	/**
	 * Shows total and free space of the internal data partition and fills the bar with the
	 * percentage used.
	 */
	public void internal_av() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Free bytes are the block size times the free block count, computed in double.
		double bytesAvailable = (double) stat.getBlockSize()
				* (double) stat.getAvailableBlocks();

		// blockSize is a double, so the product with the int block count is computed in floating
		// point and cannot overflow.
		StatFs statFs = new StatFs(path.getAbsolutePath());
		double blockSize = statFs.getBlockSize();
		// One binary gigabyte equals 1,073,741,824 bytes.
		double totalSize = statFs.getBlockCount() * blockSize / 1073741824;

		double gbAvailable = bytesAvailable / 1073741824;

		TextView Bottom_size_int = (TextView) findViewById(R.id.Bottom_size_int);

		Bottom_size_int.setText(getString(R.string._Total__)
				+ String.format("%.2f", totalSize)
				+ getString(R.string.GB____Available_)
				+ String.format("%.2f", gbAvailable) + getString(R.string.GB));

		ProgressBar prg_bar_size_int = (ProgressBar) findViewById(R.id.prg_bar_size_int);
		prg_bar_size_int.setMax(100);
		// The bar shows space used: 32 GB total with 8 GB free gives 100 - 25 = 75.
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / totalSize * 100)));
		prg_bar_size_int.setProgress(0);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / totalSize * 100)));
	}

	/**
	 * Sends a GET for the store details page of packageName. Only an HTTP 200 returns true; any
	 * failure inside the try blocks leaves responseCode at 1, so the answer is false.
	 */
	private boolean availableOnGooglePlay(String packageName) throws IOException {
		URL url = new URL(
				"https://play.google.com/store/apps/details?id=" + packageName);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		try {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		} catch (Exception e) {
		}

		try {
			httpURLConnection.setRequestMethod("GET");
		} catch (Exception e) {
		}

		try {
			httpURLConnection.connect();
		} catch (Exception e) {
		}

		int responseCode = 1;
		try {
			responseCode = httpURLConnection.getResponseCode();

		} catch (Exception e) {
		}
		return responseCode == HttpURLConnection.HTTP_OK;
	}

	/**
	 * Linear search for a row whose appName equals the given name exactly.
	 */
	protected boolean exist_in_items(
			ArrayList<HashMap<String, Object>> items, String appName) {
		Boolean exist_in = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).get("appName").equals(appName)) {
				exist_in = true;
				break;
			}
		}
		return exist_in;

	}

	/**
	 * Whether the search box is showing; back and the menu button read it.
	 */
	private boolean search_visible = false;

	/**
	 * Forwards the success dialog's button click to Alert_Dialog_Activity.
	 */
	public void Success_Button_Click(View v) {
		Alert_Dialog_Activity.Success_Button_Click();
	}

	public void GO_PRO_v(View v) {
		alert.cancel();
		GO_PRO();
	}

	public void Give_it_5_star_v(View v) {
		alert.cancel();
		Give_it_5_star();
	}

	public void Share_AIO_v(View v) {
		alert.cancel();
		Share_AIO();
	}

}
