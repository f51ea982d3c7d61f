/*
 * Lists system and updated system apps, the APK copies kept in Backup_folder, and running user
 * apps, and lets the user mark rows to back up, restore, uninstall, share, launch or open them in
 * the Play Store. DownloadDataAsyncTask runs getData off the UI thread, which rebuilds items,
 * items1 and items2 as maps with shared keys. notifyData then wraps the list chosen by Tool in a
 * new adapter, which callers set on the ListView and re-sort with Sort_default. Selection lives in
 * each row's layout_color ("S" or "B") plus nbrItemSelected and Sizebytes. Request codes from
 * launched screens return through onActivityResult to trigger reloads or the next Play Store step.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
 * Much of the state is static, so it is shared by every instance of the activity and by the async
 * tasks below: the adapter, the mode string Tool, the selection count, the sort choice and the
 * per-list counters. The row lists and Sizebytes are instance fields of the running activity.
 */
public class System_Activity extends Activity {
	/**
	 * Built by notifyData over the current mode's list. Its appData list is what the selection,
	 * sort and action methods walk and change in place.
	 */
	static System_ProfileAdapter adapter;
	static AlertDialog.Builder alertDialogBuilder = null;
	/**
	 * Menu dialog built once in onCreate. The *_v handlers cancel it before doing their own work.
	 */
	AlertDialog alert = null;
	static ImageView checkBox2;
	static TextView Title;
	String Tool_title = "";
	String mypackageName = "";
	/**
	 * Current mode: "APPSMAN" for the system-app list, "APKMAN" for archives and "TASKMAN" for
	 * running apps. notifyData, Sort_default, Update_title and the action menus switch on it, and
	 * the update tasks set it to other values for a moment.
	 */
	static String Tool;
	static String Action;
	PackageInfo pkgInfo;
	static String dateString;
	double kilobytes;
	/**
	 * Scratch File values reused by Backup_selected, the delete handler and getallapkdata. Each
	 * holds whatever the last of those set.
	 */
	static File path;
	ApplicationInfo info1;
	PackageManager pm;
	static File file;
	/**
	 * Copied from the main activity at construction and again in onResume, and used as the subject
	 * of share intents.
	 */
	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
	boolean finished_updating_all_selected_app = false;
	int apps_list_number_apps = 0;
	String csv = "";
	Integer number_of_installed = 0;
	/**
	 * Alias for the current mode's full list, set by Sort, Sort_default and the long-click
	 * handler, and read for position lookups and emptiness checks.
	 */
	ArrayList<HashMap<String, Object>> items0 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for system and updated system packages, filled by getData.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for the APK files in Backup_folder, filled by getallapkdata and extended by
	 * Backup_selected.
	 */
	ArrayList<HashMap<String, Object>> items1 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for running user apps, filled by getrData.
	 */
	ArrayList<HashMap<String, Object>> items2 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Secondary row list that getData resets to empty, and that Backup_selected and the update
	 * tasks keep in step with items by appName.
	 */
	ArrayList<HashMap<String, Object>> items3 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows picked by Restore_selected, kept for UpdateAfterInstallDataAsyncTask.
	 */
	ArrayList<HashMap<String, Object>> restored_apps = new ArrayList<HashMap<String, Object>>();
	/**
	 * Names and package names of the rows an action last touched, in the same order. The update
	 * tasks read them after the action, pairing entries by index.
	 */
	ArrayList<String> apps_name = new ArrayList<String>();
	ArrayList<String> packagenames = new ArrayList<String>();
	static String App_name;
	/**
	 * Sum of the marked rows' Sizebytes. Despite the name it is in kilobytes, and Update_title
	 * divides it by 1024 to show megabytes.
	 */
	double Sizebytes = 0;
	double Sizebytes_actual = 0;
	HashMap<String, Object> mapi = new HashMap<String, Object>();
	/**
	 * checked_number2 collects adapter positions of marked rows in list order, so its last entry
	 * is the row that gets the result-returning launch.
	 */
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	boolean allchecked = false;
	/**
	 * Set when Backup_selected runs as the first step of another action. It keeps Backup_selected
	 * from clearing the marks that action still needs, and Backup_selected resets it.
	 */
	boolean from_uninstall = false;
	/**
	 * When true, the next task shows a horizontal "Refreshing" dialog; when false, a spinner
	 * "Loading" dialog. Each task's onPreExecute sets it back to false.
	 */
	private boolean refreching = false;
	private boolean search_visible = false;
	private static final long CACHE_APP = Long.MAX_VALUE;
	private static final int SETTINGS_RESULT = 0;
	/**
	 * Count of store pages already opened from packageName_selected, and so the index of the next
	 * one. It equals the queue size once the queue is done, which is also the state when the queue
	 * is empty.
	 */
	int restore_csv_playstore_counter = 0;
	/**
	 * Package names queued for the Play Store walk, in list order.
	 */
	ArrayList<String> packageName_selected = new ArrayList<String>();
	/**
	 * One packageName plus versionName string per installed package, rebuilt by getData.
	 */
	List<String> list_of_all_installed = new ArrayList<String>();
	boolean backup_found = false;
	boolean found = false;
	boolean moveDisable = true;
	boolean Auto_Backup_Before_Update = false;
	int installLocation = 0;
	Button Backup;
	Button Uninstall;
	Button Full_Uninstall;
	Button Share_APK;
	Button Update_but;
	Button Delete_APK;
	Button Kill;
	Button Restore;
	LinearLayout L_Archived;
	TextView No_Item_in_this_section;
	ListView lv;
	boolean dataOnly;
	String pkgName;
	File sourceLocation_comp;
	String sourceDir_cmop;
	static File Export_folder = new File(Environment
			.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment.getExternalStorageDirectory()
			.toString() + "/App_list";
	/**
	 * Static copies of main-activity settings, re-read in onResume. Backup_folder is the folder
	 * all archive paths are built from.
	 */
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	static String Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
	/**
	 * Number of rows marked "S". Every method that changes marks keeps it in step.
	 */
	static int nbrItemSelected = 0;
	/**
	 * Index of the current sort choice in the Sort dialog. The default 4 means newest install date
	 * first.
	 */
	static int itemSelected = 4;

	/**
	 * Counts and kilobyte totals per list: no suffix for items, 1 for items1, 2 for items2 and 3
	 * for items3. The 0 pair mirrors the current mode's pair for Update_title.
	 */
	static int ins_Appcount0 = 0;
	static int ins_Appcount = 0;
	static int ins_Appcount1 = 0;
	static int ins_Appcount2 = 0;
	static int ins_Appcount3 = 0;
	static double ins_sizecount0 = 0;
	static double ins_sizecount = 0;
	static double ins_sizecount1 = 0;
	static double ins_sizecount2 = 0;
	static double ins_sizecount3 = 0;
	HashMap<String, Object> map;
	ActivityManager mActivityManager;
	ActivityManager actvityManager;
	List<PackageInfo> packs;
	List<ActivityManager.RunningAppProcessInfo> procInfos;
	static CharSequence[] stringArray;

	/**
	 * Maps request codes back to list updates. Code 4 from Restore_selected matches no branch, so
	 * in a batch only the last installer screen triggers a reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 asks for the horizontal "Refreshing" dialog. refreching must be set before
		// execute because onPreExecute reads it at once.
		if (requestCode == SETTINGS_RESULT) {
			refreching = true;
			(new DownloadDataAsyncTask()).execute();
		}
		// Code 55 comes back from the last uninstall prompt or details screen, and 66 from the
		// last package installer screen. Each reloads every list from the package manager.
		if (requestCode == 55 || requestCode == 8 || requestCode == 66) {
			(new DownloadDataAsyncTask()).execute();
		}
		// Code 19 drives the queue built by Vue_selected_on_playstore. With three queued packages,
		// the first is opened there (counter 1) and each return opens the next (counters 2 and 3).
		// On the fourth return get(3) throws, the empty catch absorbs it, and because counter 3
		// equals the size the lists reload.
		if (requestCode == 19) {
			try {
				startpackageName(
						packageName_selected
								.get(restore_csv_playstore_counter),
						requestCode);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			refreching = true;
			if (restore_csv_playstore_counter >= packageName_selected.size()) {
				(new DownloadDataAsyncTask()).execute();
			}
		}
	}

	/**
	 * Opens one package's store page. The counter advances first, so a return with code 19 moves
	 * on to the following entry. It does nothing once the counter has reached the queue size. When
	 * no app handles market: links, the same page opens as a web URL.
	 */
	public void startpackageName(String packageName, int requestCode) {
		if (packageName_selected.isEmpty()
				|| restore_csv_playstore_counter >= packageName_selected.size()) {
		} else {
			restore_csv_playstore_counter++;
			try {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)),
						requestCode);
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivityForResult(
						new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ packageName)), requestCode);
			}
		}
	}

	/**
	 * Looks up a resource by name and type in this app's own package. Resources.getIdentifier
	 * returns 0 when there is no such resource, so callers must treat 0 as not found.
	 */
	protected static final int getResourceID(final String resName,
			final String resType, final Context ctx) {
		final int ResourceID = ctx.getResources().getIdentifier(resName,
				resType, ctx.getApplicationInfo().packageName);
		return ResourceID;
	}

	/**
	 * Runs after onCreate and on every return to the activity. It re-reads the shared settings,
	 * makes sure the backup folder exists (mkdir creates only its last level), refreshes the
	 * storage bar, and reloads the current mode's data with the "Refreshing" dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_APP2SD(getPackageManager(), System_Activity.this);
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_Backup(getPackageManager(), System_Activity.this);		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
		Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		// Work goes on when the folder already existed, was just made, or exists anyway after a
		// failed mkdir. Otherwise the lists are left as they were.
		if (success || folder.exists()) {
			internal_av();
			refreching = true;
			// Running processes are read straight away on the UI thread; the other modes reload in
			// the background.
			if (Tool == "TASKMAN")
				Refrech_runing_task();
			else {
				// While store pages from the queue are still pending (counter below size), the
				// reload is skipped. The final code 19 return reloads instead.
				if (restore_csv_playstore_counter >= packageName_selected.size()) {
					(new DownloadDataAsyncTask()).execute();
				}
			}
		}
	}

	/**
	 * Sets up the activity in system-app mode: starts the first background load, shows the
	 * matching action buttons, and installs the list, search and menu listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_activity);
		Auto_Backup_Before_Update = Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Update;
		Tool = "APPSMAN";
		mypackageName = getString(R.string.Com_Pro);

		// The update tasks and the delete handler pass cont to their dialogs.
		cont = this;
		// With refreching false, the first load shows the spinner dialog rather than the refresh
		// bar.
		refreching = false;
		(new DownloadDataAsyncTask()).execute();
		// This adapter wraps the lists as they are now. getData assigns new lists, so
		// DownloadDataAsyncTask.onPostExecute builds and sets a fresh adapter when loading ends.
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
		// The archive tab shows only when the main activity reports that it can create the backup
		// folder. getData reads archives under the same flag.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			L_Archived.setVisibility(View.VISIBLE);
		} else {
			L_Archived.setVisibility(View.GONE);
		}
		// Starts with the system-app set of buttons. run() sets the same set again when the user
		// comes back to this mode.
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Full_Uninstall.setVisibility(View.GONE);
		Update_but.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Kill.setVisibility(View.GONE);
		Share_APK.setVisibility(View.VISIBLE);
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			Backup.setVisibility(View.VISIBLE);
		} else {
			Backup.setVisibility(View.GONE);
		}
		Update_but.setVisibility(View.VISIBLE);
		checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		Title = (TextView) findViewById(R.id.Title);
		Tool_title = getString(R.string.System_Manager);
		Title.setText(Tool_title);
		final System_Activity activity = this;
		// A long press makes the pressed row the only marked row and opens the action menu for it.
		AdapterView.OnItemLongClickListener long_click_it = new AdapterView.OnItemLongClickListener() {
			int position = -1;
			CharSequence[] choosed_items = {
					getString(R.string.Restore),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Clear_cache),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file)

			};

			public boolean onItemLongClick(final AdapterView<?> parent,
					View view, int pos, long id) {
				position = pos;
				HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(pos);
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle("" + map.get("appName"));
				if (Tool == "APPSMAN") {
					items0 = items;
				} else if (Tool == "APKMAN") {
					items0 = items1;
				} else if (Tool == "TASKMAN") {
					items0 = items2;
				}
				String appName = (String) items0.get(position).get("appName");
				String packageName = (String) items0.get(position).get("packageName");
				String installed_situation = (String) items0.get(position)
						.get("TextView01");

				if (Tool == "APKMAN" && installed_situation == "")
					choosed_items = new CharSequence[] {
							getString(R.string.Restore),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK_file),
							getString(R.string.Delete_file) };

				// Clearing first means nbrItemSelected is set to 1 and Sizebytes to this row's
				// size, rather than added to earlier marks.
				Select_none();
				adapter.notifyDataSetChanged();
				adapter.appData.get(position).put("layout_color", "S");
				Sizebytes = (Double) adapter.appData.get(position).get(
						"Sizebytes");
				nbrItemSelected = 1;
				adapter.notifyDataSetChanged();
				Update_title();
				Choose_action_to_apply_on_selected();
				return true;

			}
		};
		final ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		// A short tap toggles the row between "S" and "B" and moves its size into or out of
		// Sizebytes. Update_title then shows, for example, two marked rows of 512 and 1536 KB as
		// 2.00 Mb.
		AdapterView.OnItemClickListener click_it = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				if (adapter.appData.get(position).get("layout_color")
						.equals("B")) {
					adapter.appData.get(position).put("layout_color", "S");
					adapter.notifyDataSetChanged();
					Sizebytes += (Double) adapter.appData.get(position).get(
							"Sizebytes");
					nbrItemSelected++;
				} else {
					adapter.appData.get(position).put("layout_color", "B");
					adapter.notifyDataSetChanged();
					nbrItemSelected--;
					Sizebytes -= (Double) adapter.appData.get(position).get(
							"Sizebytes");
				}
				Update_title();
			}
		};
		lv.setOnItemClickListener(click_it);
		lv.setOnItemLongClickListener(long_click_it);
		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		// Each keystroke filters the adapter's rows with the current text. Filter errors are
		// dropped, so a failing filter does not stop typing.
		Search_editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					adapter.filter(s.toString());
				} catch (Exception e) {
				}
			}
		});
		// The inflated main_menu_app view is the body of the shared menu dialog. Show_menu_1 opens
		// it and the *_v handlers close it.
		LayoutInflater inflater = LayoutInflater.from(this);
		View promptsView = inflater.inflate(R.layout.main_menu_app, null);
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setCancelable(true);
		alert = alertDialogBuilder.create();
		alert.setCancelable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Creates one directory level when it is missing. If the level cannot be made, the copy that
	 * follows in Backup_selected fails with an IOException, which that method counts and reports.
	 */
	public static void Create_folder(String folder) throws IOException {
		File targetLocation = new File(folder);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();
		}
	}

	/**
	 * Copies the source APK into Backup_folder under the last path segment of sourceLocation_comp,
	 * so an installed app's APK lands as "Label Vversion.apk". A file of that name would be
	 * overwritten; Backup_selected checks for one first.
	 */
	public void copyFile(File sourceLocation, File sourceLocation_comp)
			throws IOException {
		File targetLocation = new File(Backup_folder);
		// try-with-resources closes both streams even when a read or write fails, and the
		// exception still reaches the caller.
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/"
						+ sourceLocation_comp.getName())) {
			// Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
		}
	}

	/**
	 * Builds a new adapter over items, items1 or items2 according to Tool. For any other Tool
	 * value the old adapter stays. It only creates the adapter; callers then set it on the
	 * ListView and re-sort. Because it is synchronized on the activity, it waits while getData or
	 * getrData are filling the lists.
	 */
	synchronized void notifyData() {
		if (Tool == "APPSMAN") {
			adapter = new System_ProfileAdapter(this, items, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] {
							R.id.icon,
							R.id.appName,
							R.id.InstallDate,
							R.id.Size,
							R.id.TextView01
							});
		} else if (Tool == "APKMAN") {
			adapter = new System_ProfileAdapter(this, items1, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] {
							R.id.icon,
							R.id.appName,
							R.id.InstallDate,
							R.id.Size,
							R.id.TextView01
							});
		} else if (Tool == "TASKMAN") {
			adapter = new System_ProfileAdapter(this, items2, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] {
							R.id.icon,
							R.id.appName,
							R.id.InstallDate,
							R.id.Size,
							R.id.TextView01
							});
		}
	}

	public void Search_1(View v) {
		Show_search();
	}

	/**
	 * Back first closes the search field if it is open, and only then leaves the activity.
	 */
	public void onBackPressed() {
		if (search_visible) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Brings back the header buttons and title and hides the search field. The keyboard is hidden
	 * in a runnable posted 1 ms later, after the visibility changes have been queued.
	 */
	public void Hide_search() {
		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.VISIBLE);
		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		TextView Title = (TextView) findViewById(R.id.Title);
		Search_button.setVisibility(View.VISIBLE);
		More_button.setVisibility(View.VISIBLE);
		Title.setVisibility(View.VISIBLE);
		Search_editText.setVisibility(View.GONE);

		search_visible = false;
		Search_editText.requestFocus();
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(Search_editText
						.getWindowToken(), 0);
			}
		}, 1);

	}

	/**
	 * Swaps the header for the search field. The keyboard is shown in a runnable posted 1 ms
	 * later, once the field is visible and focused.
	 */
	public void Show_search() {
		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.GONE);
		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		TextView Title = (TextView) findViewById(R.id.Title);
		Title.setVisibility(View.GONE);
		Search_button.setVisibility(View.GONE);
		More_button.setVisibility(View.GONE);
		Search_editText.setVisibility(View.VISIBLE);

		search_visible = true;
		Search_editText.requestFocus();
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(Search_editText, 0);
			}
		}, 1);

		// Enter in the search field hides the keyboard and the field and reports the key as
		// handled; other keys pass on. The filter typed so far stays in effect.
		Search_editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(Search_editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Hide_search();
					handled = true;
				}
			return handled;
			}
		});

	}

	/**
	 * Same as back: closes search if it is open, otherwise leaves the activity.
	 */
	public void Main_menu_1(View v) {
		if (search_visible) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Offers the two uninstall paths for the marked rows: the system uninstall prompt or the app
	 * details screen.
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
				@Override
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						uninstall_selected();
						break;
					case 1:
							Full_uninstall_selected();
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
	 * Offers to share either the store links or the APK files of the marked rows.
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
				@Override
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						Share_selected_link();
						break;
					case 1:
							Share_selected_APK();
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
	 * Builds the action menu for the marked rows. The label list depends on the mode and on
	 * whether a backup folder can be made. The click switch is picked by that same backup-folder
	 * flag, so adding or moving a label means changing both places.
	 */
	public void Choose_action_to_apply_on_selected() {
		if (nbrItemSelected != 0) {
			if (Tool == "APKMAN") {
				stringArray = new CharSequence[] {
						getString(R.string.Restore),
						getString(R.string.Clear_cache),
						getString(R.string.Share_Link),
						getString(R.string.Share_APK),
						getString(R.string.Delete_file),
						getString(R.string.Update),
						getString(R.string.Run_)
						};
			} else if (Tool != "APKMAN") {
				if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
					stringArray = new CharSequence[] {
							getString(R.string.Backup),
							getString(R.string.Clear_cache),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Delete_Archived_APK_file),
							getString(R.string.Update),
							getString(R.string.Run_)
							};
				} else if (!Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
					stringArray = new CharSequence[] {
							getString(R.string.Clear_cache),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Update),
							getString(R.string.Run_)
							};
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
						switch (item) {
						case 0:
							if (Tool == "APKMAN")
								Restore_selected();
							else {
								Backup_selected();
							}
							break;
						// The "Clear cache" entry opens each marked app's details screen through
						// Full_uninstall_selected.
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
							Delete_Archived_APK_of_selected();
							break;
						// "Update" opens the store pages one by one through the code 19 queue.
						case 5:
							Vue_selected_on_playstore();
							break;
						case 6:
							Launch_selected();
							break;
						}
					} else  {
						// Without a backup folder the backup and delete entries are gone. Clear
						// cache, links and APK move down one place, and Update and Run move down
						// two.
						switch (item) {
						case 0:
							Full_uninstall_selected();
							break;
						case 1:
							Share_selected_link();
							break;
						case 2:
							Share_selected_APK();
							break;
						case 3:
							Vue_selected_on_playstore();
							break;
						case 4:
							Launch_selected();
							break;
						}
					}
				}
			});
			AlertDialog alert = builder.create();
			Integer checked = 0;
			// Finds the first marked row. When exactly one row is marked, that row supplies the
			// title and a 120 by 120 icon.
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
						+ "\n"
						+ adapter.appData.get(checked).get("appName"));
				alert.setCancelable(true);
				Drawable icon = (Drawable) adapter.appData.get(checked).get(
						"icon");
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
	 * Queues the marked packages and opens the first store page with code 19; onActivityResult
	 * walks the rest. With auto backup on, the rows are archived first, and from_uninstall keeps
	 * Backup_selected from clearing the marks this method still needs.
	 */
	public void Vue_selected_on_playstore() {
		if (Auto_Backup_Before_Update) {
			from_uninstall = true;
			Backup_selected();
		}
		// A new queue starts from counter 0.
		restore_csv_playstore_counter = 0;
		packageName_selected = new ArrayList<String>();
		packageName_selected.clear();
		Integer number_of_checked = 0;
		if (adapter.appData.isEmpty()) {
		} else {
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color").equals("S")) {
						packageName_selected.add((String) adapter.appData
								.get(i).get("packageName"));
						number_of_checked++;
					}
				}
			}
			if (number_of_checked > 0) {
				restore_csv_playstore_counter++;
				try {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ packageName_selected
													.get(0))), 19);
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ packageName_selected.get(0))),
							19);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}
		}
		// The marks can be cleared now, because the queue lives in packageName_selected.
		Select_none();
	}
	/**
	 * Sends each marked package to the system uninstall prompt. Every prompt but the last starts
	 * without a result; the last uses code 55, so one reload follows when the user leaves it. Auto
	 * backup runs first under from_uninstall so the marks survive it.
	 */
	public void uninstall_selected() {
		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Uninstall) {
			from_uninstall = true;
			Backup_selected();
		}
		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color").equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;
					}
				}
			}
			if (number_of_checked == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			} else {
				// Handles all marked rows but the last, resetting each mark to "B" as its prompt
				// is launched.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					mapi = adapter.appData
							.get(checked_number2.get(j));
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");
					Uri packageURI = Uri.parse("package:"
							+ mapi.get("packageName"));
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);
					startActivity(uninstallIntent);
				}
				try {
					mapi = adapter.appData
							.get(checked_number2.get(checked_number2.size() - 1));
					adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).put("layout_color", "B");
					Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);
					startActivityForResult(uninstallIntent, 55);
				} catch (Exception e) {
				}
			}
		} else if (adapter.appData.size() == 1) {
			mapi = adapter.appData.get(0);
			adapter.appData.get(0).put("layout_color", "B");
			Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
			Intent uninstallIntent = new Intent(
					Intent.ACTION_DELETE, packageURI);
			startActivityForResult(uninstallIntent, 55);
		}
		Select_none();
	}

	/**
	 * Copies the APK of each marked row into Backup_folder as "Label Vversion.apk". It marks the
	 * source rows "Archived" and adds a matching row to items1, so the archive tab shows the copy
	 * without a reload.
	 */
	public void Backup_selected() {
		Boolean My_app_is_selected = false;
		int to_backup_num = 0; 
		String to_Backup = "";
		HashMap<String, Object> map=new HashMap<String, Object>();
		map=new HashMap<String, Object>();
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					to_backup_num++;
					// to_Backup ends up holding the last selected name that was archived. It is
					// shown only when exactly one row was archived.
					to_Backup = (String) adapter.appData.get(i).get("appName");
					// Marking the package named by the Com_Pro string blocks the whole backup:
					// nothing is copied and the refusal toast is shown.
					if (adapter.appData.get(i).get("packageName")
							.equals(getString(R.string.Com_Pro))) {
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
				for (int i = 0; i < (adapter.appData.size()); i++) {
					if (adapter.appData.get(i).get("layout_color") != null) {
						if (adapter.appData.get(i).get("layout_color")
								.equals("S")) {
							path = new File((String) adapter.appData.get(i)
									.get("sourceDir_cmop"));
							// The last segment of sourceDir_cmop is the archive name, so the
							// exists check and the copy target the same file. For example,
							// sourceDir /system/app/Foo.apk with label Foo and version 1.0 gives
							// Backup_folder/Foo V1.0.apk.
							file = new File(Backup_folder + "/" + path.getName());
							boolean exists = file.exists();
							try {
								// An archive that is already present is not copied again or added
								// to items1, yet it still counts as archived in the message.
								if (!exists) {
									Create_folder(Backup_folder);
									copyFile(
											new File(
													(String) adapter.appData
															.get(i).get(
																	"sourceDir")),
											new File(
													(String) adapter.appData
															.get(i)
															.get("sourceDir_cmop")));
									String appName = (String) adapter.appData.get(i).get("appName");
									int j = 0;
									for (j = 0; j < items.size(); j++) {
										if (items.get(j).get("appName").equals(appName)) {
											items.get(j).put("TextView01", getString(R.string.Archived));
											break;
										}
									}
									// items3 rows with the same name get the same "Archived" mark;
									// only the first match in each list is changed.
									for (j = 0; j < items3.size(); j++) {
										if (items3.get(j).get("appName").equals(appName)) {
											items3.get(j).put("TextView01",
													getString(R.string.Archived));
											break;
										}
									}
									// The new archive row copies the source row but appends ".apk"
									// to appName, which matches the file-name appName that
									// getallapkdata gives archives on the next load. It starts
									// marked "Installed".
									map.put("layout_color", "B");
									map.put("icon",
											adapter.appData.get(i).get("icon"));
									map.put("appName", adapter.appData
											.get(i).get("appName") + ".apk");
									map.put("packageName", adapter.appData
											.get(i).get("packageName"));
									map.put("fileName", adapter.appData
											.get(i).get("fileName"));
									map.put("sourceDir", adapter.appData
											.get(i).get("sourceDir"));
									map.put("sourceDir_cmop",
											adapter.appData.get(i)
													.get("sourceDir_cmop"));
									map.put("Datelong", adapter.appData.get(i)
											.get("Datelong"));
									map.put("InstallDate",
											adapter.appData.get(i)
													.get("InstallDate"));
									map.put("Size", adapter.appData.get(i)
											.get("Size"));
									map.put("Sizebytes",
											adapter.appData.get(i)
													.get("Sizebytes"));									
									map.put("TextView01", getString(R.string.Installed));
									
									items1.add(map);
									ins_Appcount1++;
									ins_sizecount1 += ((Number) adapter.appData
											.get(i).get("Sizebytes")).doubleValue();
									// A fresh map is made for each archived row, because reusing
									// one map would make every added row the same object.
									map=null;
									map=new HashMap<String, Object>();
								}
								to_Backup = (String) adapter.appData.get(i).get("appName");
							} catch (IOException e) {
								e.printStackTrace();
								// A failed copy is taken off the success count and reported by
								// name. For example, three marked rows with one failure show the
								// multi-app message with 2.
								to_backup_num--;
								Toast.makeText(getApplicationContext(),
										adapter.appData.get(i).get("appName") + "\n"
												+ getString(R.string._could_not_be_archived__),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
				// One success names the app, using the name left in to_Backup; more than one gives
				// the count; zero successes show no dialog.
				if (to_backup_num == 1)
					Alert_Dialog_Activity.ShowAlertDialog(
							"to_Backup_1", (to_Backup + "\n"
									+ getString(R.string._was_successfully_archived__)),
							this);
				else if (to_backup_num > 1) {
					Alert_Dialog_Activity.ShowAlertDialog(
							"to_Backup_multi",
							(getString(R.string.The_) + "\n"
									+ to_backup_num
									+ getString(R.string._selected_apps_were_successfully_archived__)), this);
				}
				// The running-list refresh is skipped when another action called this method as
				// its first step.
				if (Tool == "TASKMAN" && !from_uninstall)
					Refrech_runing_task();
				notifyData();
				final ListView lv = (ListView) findViewById(R.id.lv);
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
		// Only a direct backup clears the marks, because a calling action still needs them to know
		// its rows.
		if (from_uninstall == false) {
			Select_none();
			adapter.notifyDataSetChanged();
		}
		from_uninstall = false;
		internal_av();
	}

	/**
	 * Asks for confirmation, then deletes the archive file of each marked row from Backup_folder.
	 * The message names the app when one row is marked and gives the count otherwise.
	 */
	public void Delete_Archived_APK_of_selected() {
		Integer number_of_checked = 0;
		String appName = "";
		apps_name.clear();
		apps_name = new ArrayList<String>();
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					number_of_checked++;
					appName = (String) adapter.appData.get(i).get("appName");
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
				msg = (getString(R.string.Are_you_sure_you_want_to_delete_)
						+ appName + getString(R.string.__));
			} else {
				msg = getString(R.string.Are_you_sure_you_want_to_delete_the_)
						+ number_of_checked
						+ getString(R.string._selected_APK_files__)
						+ getString(R.string.__);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.Deleting_APK_file));
			builder.setMessage(msg);
			builder.setPositiveButton(getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Integer number_of_checked = 0;
							double kilobytes = 0;
							for (int i = 0; i < (adapter.appData.size()); i++) {
								if (adapter.appData.get(i).get("layout_color") != null) {
									if (adapter.appData.get(i)
											.get("layout_color").equals("S")) {
										// The deleted file is Backup_folder plus the last segment
										// of the row's fileName: the archive's own file name, or
										// "Label Vversion.apk" for an installed app.
										path = new File((String) adapter.appData
												.get(i).get("fileName"));
										file = new File(Backup_folder + "/"
												+ path.getName());
										// The size is read before deletion and truncated to whole
										// KB for each file. Files of 615,000 and 716,800 bytes add
										// 600 and 700, making 1300 KB, which is shown as 1.27 Mb.
										kilobytes += file.length() / 1024;
										file.delete();
										apps_name.add((String) adapter.appData
												.get(i).get("appName"));
										number_of_checked++;
									}
								}
							}
							Select_none();
	
							// execute runs onPreExecute at once on this thread, and that sets Tool
							// to "APPSMAN". So the notifyData below builds the system-app adapter,
							// and onPostExecute later restores the mode captured earlier.
							refreching = true;
							(new UpdateAfterDeleteDataAsyncTask()).execute();
							if (Tool == "TASKMAN")
								Refrech_runing_task();
							notifyData();
							final ListView lv = (ListView) findViewById(R.id.lv);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							Sort_default();
							Select_none();
							adapter.notifyDataSetChanged();
							String Size_of_deleted;
							// From 1000 KB up the unit becomes Mb, with the KB total divided by
							// 1024.
							if (kilobytes >= 1000) {
								Size_of_deleted = String.format( "%.2f",(kilobytes / 1024)) + " Mb";
							} else {
								Size_of_deleted = String.format( "%.2f", kilobytes)+ getString(R.string._Kb);
							}
							// path still holds the last deleted file, which names it in the
							// single-file message.
							if (number_of_checked == 1)
								Alert_Dialog_Activity
										.ShowAlertDialog("to_Delete_1", path.getName()+ "\n"+ getString(R.string._was_successfully_deleted__)
												+ " "+ Size_of_deleted + getString(R.string._cleaned__), cont);
							else if (number_of_checked > 1) {
								Alert_Dialog_Activity
										.ShowAlertDialog(
												"to_Delete_multi",
												(getString(R.string.The_)
														+ "\n"
														+ number_of_checked
														+ getString(R.string._selected_apps_were_successfully_deleted__)
														+ " "
														+ Size_of_deleted + getString(R.string._cleaned__)), cont);
							}
							internal_av();
						}
					});
			builder.setNegativeButton(getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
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
	 * Builds one plain-text message listing each marked app's label and store link, then adds a
	 * trailer with the link for the Com_Pro package. It passes the message to a share chooser with
	 * the shared address and subject.
	 */
	public void Share_selected_link() {
		Integer number_of_checked = 0;
		Intent intent = new Intent(Intent.ACTION_SEND);
		String label = "";
		String link = "http://play.google.com/store/apps/details?id=";
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					label = (String) adapter.appData.get(i).get("appName");
					link = "http://play.google.com/store/apps/details?id="
							+ (String) adapter.appData.get(i).get("packageName");
					linkText += "\n" + label + " :" + "\n" + link + "\n";
					number_of_checked++;
				}
			}
		}
		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			linkText += "\n"
					+ "\n"
					+ getString(R.string.This_message_was_sent_using_My_App)
					+ "\n"
					+ "http://play.google.com/store/apps/details?id="
					+ getString(R.string.Com_Pro);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { Destination_Share });
			intent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);
			if (number_of_checked == 1) {
				startActivity(Intent.createChooser(
						intent,
						getString(R.string.Share_) + label
								+ getString(R.string._via)));
			} else {
				startActivity(Intent.createChooser(
						intent,
						getString(R.string.Share_the_) + number_of_checked
								+ getString(R.string._selected_Apps_via)));
			}
		}
		Select_none();
		Select_none();
	}

	/**
	 * Launches the first marked row only. If that row has no launch intent, nothing starts. The
	 * marks are cleared either way.
	 */
	public void Launch_selected() {
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									(String) adapter.appData.get(i).get(
											"packageName"));
					if (launchIntent != null) {
						startActivity(launchIntent);
					}
					break;
				}
			}
		}		
		Select_none();
	}

	/**
	 * Shares the APK files of the marked rows in one intent, with the same link text as
	 * Share_selected_link. Marking the Com_Pro package blocks the share, as it does in
	 * Backup_selected.
	 */
	public void Share_selected_APK() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";
		Boolean My_app_is_selected = false;
		int to_backup_num = 0; 
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					to_backup_num++;
					if (adapter.appData.get(i).get("packageName").equals(getString(R.string.Com_Pro))){
						My_app_is_selected = true;
					}
				}
			}
		}
		if (to_backup_num == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else {
			if (!My_app_is_selected) {
				Integer number_of_checked = 0;
				ArrayList<Uri> uris = new ArrayList<Uri>();
				String label = "";
				String link = "http://play.google.com/store/apps/details?id=";
				for (int i = 0; i < (adapter.appData.size()); i++) {
					if (adapter.appData.get(i).get("layout_color") != null) {
						if (adapter.appData.get(i).get("layout_color").equals("S")) {
							label = (String) adapter.appData.get(i).get("appName");
							link = "http://play.google.com/store/apps/details?id="
									+ (String) adapter.appData.get(i)
											.get("packageName");
							linkText += "\n" + label + " :" + "\n" + link + "\n";
							// sourceDir is the installed APK for system and running rows; for
							// archive rows, getallapkdata points it at the archive file.
							File file_to_send = new File(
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
					linkText += "\n"
							+ "\n"
							+ getString(R.string.This_message_was_sent_using_My_App)
							+ "\n"
							+ "http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro);
					// ACTION_SEND_MULTIPLE carries the file URIs in EXTRA_STREAM and the link text
					// in EXTRA_TEXT. The chooser title names the app when only one file is sent.
					Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { Destination_Share });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);
					emailIntent.putExtra(Intent.EXTRA_TEXT, linkText);
					emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							uris);
	
					if (number_of_checked == 1) {
						startActivity(Intent.createChooser(
								emailIntent,
								label +" :"+"\n" +
								getString(R.string.Send_APK_file_using_)));
					} else {
						startActivity(Intent.createChooser(
								emailIntent,
								getString(R.string.Send_the_) + number_of_checked
										+ getString(R.string._selected_APK_files_using_)));
					}
					adapter.notifyDataSetChanged();
					nbrItemSelected = 0;
					Sizebytes = 0;
					Sizebytes_actual = 0;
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
	 * Opens the app details screen of each marked package. Earlier screens start in new tasks
	 * without a result; the last comes back with code 55 and reloads the lists.
	 */
	public void Full_uninstall_selected() {
		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Uninstall) {
			from_uninstall = true;
			Backup_selected();
		}
		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (adapter.appData.size() > 0) {
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color").equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;
					}
				}
			}
			if (number_of_checked == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			} else {
				// The same Intent is reused and only its data URI changes. The NEW_TASK flag added
				// here stays set until the last launch clears it.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					intent.setData(Uri.parse("package:"
							+ adapter.appData.get(checked_number2.get(j)).get(
									"packageName")));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				try {
					intent.setData(Uri.parse("package:"
							+ adapter.appData.get(
									checked_number2.get(checked_number2.size() - 1)).get(
									"packageName")));
					// No new task, so code 55 returns when the user leaves the details screen.
					intent.setFlags(0);
					startActivityForResult(intent, 55);
				} catch (Exception e) {
				}
			}
		}
		Select_none();
	}

	/**
	 * Turns any drawable into a 120 by 120 pixel bitmap for list rows and dialog icons. Bitmap
	 * drawables are used directly; others are first drawn onto an ARGB_8888 bitmap of their
	 * intrinsic size. Scaling ignores the aspect ratio and uses no filtering.
	 */
	static Drawable resizeimg(Drawable image) {
		Bitmap b;
		if (image instanceof BitmapDrawable) {
			b = ((BitmapDrawable) image).getBitmap();
		} else {
			b = Bitmap.createBitmap(image.getIntrinsicWidth(),
					image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			image.draw(canvas);
		}
		int width = 120;
		int height = 120;
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, width, height, false);
		return new BitmapDrawable(bitmapResized);
	};

	public void Backup_selected_1(View v) {
		Backup_selected();
	}

	public void Move_to_SD_Card(View v) {
		Full_uninstall_selected();
	}

	/**
	 * Re-reads the running apps synchronously, rebuilds the adapter and re-applies the stored
	 * sort.
	 */
	public void Refrech_runing_task() {
		getrData();
		notifyData();
		final ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
	}

	public void Show_menu_1(View v) {
		alert.show();
	}

	/**
	 * Opens the Com_Pro package's store page, falling back to the web page when no app handles
	 * market: links.
	 */
	public void GO_PRO() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro))));
		}
	}

	/**
	 * Clears every mark and resets the count and Sizebytes to zero. Errors are absorbed, which
	 * covers an adapter that does not exist yet. The checkbox and title are still updated
	 * afterwards.
	 */
	public void Select_none() {
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
			for (int i = 0; i < (adapter.appData.size()); i++) {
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
	 * Flips every row's mark and moves its size to match. For example, five rows with two marked,
	 * totalling 300 KB, become three marked with the list total minus 300 KB. Rows with no
	 * layout_color are left out.
	 */
	public void Reverse_seletion() {
		try {
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (!adapter.appData.get(i).get("layout_color")
							.equals("B")) {
						adapter.appData.get(i).put("layout_color", "B");
						Sizebytes -= (Double) adapter.appData.get(i).get(
								"Sizebytes");
						nbrItemSelected--;
					} else {
						adapter.appData.get(i).put("layout_color", "S");
						Sizebytes += (Double) adapter.appData.get(i).get(
								"Sizebytes");
						nbrItemSelected++;
					}
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Marks the rows whose TextView01 is non-empty. That is "Archived" in the system and running
	 * lists and "Installed" in the archive list, where the menu calls this entry Select installed.
	 */
	public void Select_archived() {
		Select_none();
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if ((adapter.appData.get(i).get("TextView01") != null)
						&& (!adapter.appData.get(i).get("TextView01")
								.equals(""))) {
					adapter.appData.get(i).put("layout_color", "S");
					nbrItemSelected++;
					Sizebytes += (Double) adapter.appData.get(i).get(
							"Sizebytes");
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Marks every row, then unmarks those with a non-empty TextView01, recounting from zero. For
	 * example, ten rows with three archived leave seven marked.
	 */
	public void Select_unarchived() {
		Select_all();
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
			for (int i = 0; i < (adapter.appData.size()); i++) {
				nbrItemSelected++;
				Sizebytes += (Double) adapter.appData.get(i).get("Sizebytes");
				if ((adapter.appData.get(i).get("TextView01") != null)
						&& (!adapter.appData.get(i).get("TextView01")
								.equals(""))) {
					adapter.appData.get(i).put("layout_color", "B");
					nbrItemSelected--;
					Sizebytes -= (Double) adapter.appData.get(i).get(
							"Sizebytes");
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Marks every row, counting them and summing their sizes from zero.
	 */
	public void Select_all() {
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			for (int i = 0; i < (adapter.appData.size()); i++) {
				adapter.appData.get(i).put("layout_color", "S");
				nbrItemSelected++;
				Sizebytes += (Double) adapter.appData.get(i).get("Sizebytes");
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
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro))));
		}
	}

	/**
	 * Shares a plain-text invitation with the app name and a store link for the Com_Pro package.
	 */
	public void Share_AIO() {
		String Share_AIO_OBJ_Reg = getString(R.string.Hi_) + "\n"+ getString(R.string.Check_out_this_app_s___);
		String label = getString(R.string.app_name);
		String link = "\nhttp://market.android.com/details?id="+ getString(R.string.Com_Pro);
		Share_AIO_OBJ_Reg += " " + label + "' \n" +getString(R.string.at) + link;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, Share_AIO_OBJ_Reg);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Check_out_)
				+ label);
		startActivity(Intent.createChooser(intent,
				getString(R.string.Share_My_App)));
	}

	/**
	 * Shows the sort choices with the current one checked. Each choice sorts adapter.appData in
	 * place and stores its index in itemSelected, which Sort_default reapplies after every
	 * rebuild.
	 */
	public void Sort() {
		if (Tool == "APPSMAN") {
			items0 = items;
		} else if (Tool == "APKMAN") {
			items0 = items1;
		} else if (Tool == "TASKMAN") {
			items0 = items2;
		}
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.Sort_by));
		adb.setIcon(R.drawable.ic_sort_by_size_gr);
		CharSequence[] sortingitems = {
				getString(R.string.Name__A_to_Z), getString(R.string.Name__Z_to_A),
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
						}
						adapter.notifyDataSetChanged();
						final ListView lv = (ListView) findViewById(R.id.lv);
						// Scrolls to the top only when the current mode's list has rows.
						if (!(items0.isEmpty())) {
							lv.setSelection(0);
						}
						dialog.dismiss();
					}
				});
		adb.setCancelable(true);
		adb.show();
	}

	/**
	 * In the archive list, the "installed" and "uninstalled" entries reuse Select_archived and
	 * Select_unarchived, since both act on whether TextView01 is empty.
	 */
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
			@Override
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
	 * The name comparators compare appName after upper-casing, so "alarm" and "Alarm" sort
	 * together. Every row must hold a String appName.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((String) m1.get("appName")).toUpperCase().compareTo(
					((String) m2.get("appName")).toUpperCase());
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorNameDescending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((String) m2.get("appName")).toUpperCase().compareTo(
					((String) m1.get("appName")).toUpperCase());
		}
	};
	/**
	 * The size comparators cast Sizebytes to Double. Every row builder here stores it as a double,
	 * which is autoboxed to Double.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeAscending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m1.get("Sizebytes")).compareTo((Double) m2
					.get("Sizebytes"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorSizeDescending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m2.get("Sizebytes")).compareTo((Double) m1
					.get("Sizebytes"));
		}
	};
	/**
	 * The date comparators cast Datelong to Long. That is the lastModified time of the APK file
	 * for installed rows, or of the archive file for archive rows.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateAscending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m1.get("Datelong")).compareTo((Long) m2
					.get("Datelong"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateDescending = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m2.get("Datelong")).compareTo((Long) m1
					.get("Datelong"));
		}
	};

	/**
	 * Each helper sorts the live adapter list in place and records its menu index, so the dialog
	 * and Sort_default agree on the current choice.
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
	 * Errors here are absorbed, and itemSelected is set to 4 only when the sort succeeds.
	 */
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
	 * Reapplies the stored sort to the current adapter after each rebuild.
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
		}
		adapter.notifyDataSetChanged();
		final ListView lv = (ListView) findViewById(R.id.lv);
		if (!(items0.isEmpty())) {
			lv.setSelection(0);
		}
	}
	Integer number_of_killed = 0;

	/**
	 * Asks the system to kill the background processes of each marked package, then reloads the
	 * running list. killBackgroundProcesses returns nothing, so the count only reflects the calls
	 * made.
	 */
	public void Kill_selected(View v) {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager
				.getRunningAppProcesses();
		for (int i = 0; i < (adapter.appData.size()); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if (adapter.appData.get(i).get("layout_color").equals("S")) {
					mActivityManager.killBackgroundProcesses((String) adapter.appData
							.get(i).get("packageName"));
					number_of_killed += 1;
				}
			}
		}
		if (number_of_killed != 0) {
			Toast.makeText(getApplicationContext(), number_of_killed
					+ getString(R.string._apps_killed_succefully___), Toast.LENGTH_LONG)
					.show();
			refreching = true;
			getrData();
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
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
	 * Fills items2 with one row for each running process whose name equals the package name of a
	 * package that is neither system nor updated system. A process named "pkg.name:remote", for
	 * example, gets no row. It runs on the background thread from getData and on the UI thread
	 * from the refresh methods.
	 */
	private synchronized void getrData() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager
				.getRunningAppProcesses();
		ins_Appcount2 = 0;
		ins_sizecount2 = 0;
		ArrayList<HashMap<String, Object>> fileList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		items2.clear();
		for (int i = 0; i < procInfos.size(); i++) {
			for (PackageInfo pi : packs) {
				if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
						|| ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
					continue;
				} else {
					if (procInfos.get(i).processName
							.equals(pi.applicationInfo.packageName)) {
						App_name = pi.applicationInfo.loadLabel(pm) + " V"
								+ pi.versionName;
						map.put("layout_color", "B");
						map.put("icon",
								resizeimg(pi.applicationInfo.loadIcon(pm)));
						map.put("appName", pi.applicationInfo.loadLabel(pm)
								+ " V" + pi.versionName);
						map.put("packageName", pi.applicationInfo.packageName);
						// Uses the same archive-name scheme as getData, so Backup_selected and the
						// Archived check below find the same file.
						String sourceDir_cmop = (new File(
								(pi.applicationInfo.sourceDir).replace("/pkg",
										"").replace(".apk",
										"-V" + pi.versionName + ".apk")))
								.getPath()
								+ "/"
								+ pi.applicationInfo.loadLabel(pm)
								+ " V" + pi.versionName + ".apk";
						map.put("fileName", Backup_folder + "/"
								+ (new File(sourceDir_cmop)).getName());
						map.put("sourceDir", pi.applicationInfo.sourceDir);
						map.put("sourceDir_cmop", sourceDir_cmop);
						map.put("Datelong",
								(new File(pi.applicationInfo.sourceDir))
										.lastModified());
						map.put(
								"InstallDate",
								(new SimpleDateFormat("MM/dd/yy"))
										.format((new Date((new File(
												pi.applicationInfo.sourceDir))
												.lastModified()))));
						// Integer division happens before the value becomes a double. 1,000,000
						// bytes give 976, shown as 976.00 Kb; 5,242,880 bytes give 5120, which
						// passes 1000 and shows as 5.00 Mb.
						double kilobytes = (new File(pi.applicationInfo.sourceDir))
								.length() / 1024;
						if (kilobytes >= 1000) {
							String s = String.format("%.2f", (kilobytes / 1024))
									+ " Mb";
							map.put("Size", s);
						} else {
							String s = String.format("%.2f", kilobytes)
									+ getString(R.string._Kb);
							map.put("Size", s);
						}
						map.put("Sizebytes", kilobytes);
						// Rows with no archive get no TextView01 at all, which the selection code
						// treats like an empty one.
						if ((new File(Backup_folder + "/"
								+ (new File(sourceDir_cmop)).getName()))
								.exists())
							map.put("TextView01", getString(R.string.Archived));
						items2.add(map);
						ins_Appcount2++;
						ins_sizecount2 += kilobytes;
						map = null;
						map = new HashMap<String, Object>();
						// Stops at the first matching package, so each process yields at most one
						// row.
						break;
					}
				}
			}
		}
	}

	public void change_checkBox() {
	}

	/**
	 * The header checkbox switches between select all and select none, according to allchecked.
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
	 * Refreshes the three tab labels, the header checkbox and the empty-list notice. ins_Appcount0
	 * takes the current mode's count, so the checkbox is on exactly when the marked count equals
	 * that count, including zero of zero.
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
		// With no marks, every tab shows its total. Otherwise only the current tab shows
		// marked/total and the marked size in Mb. For example, three marked rows of 512, 1024 and
		// 2048 KB give 3584 / 1024 = 3.50 Mb.
		if (nbrItemSelected == 0) {
			Installed.setText(getString(R.string.System) + " (" + ins_Appcount + ")" + "\n" );
			Archived.setText(getString(R.string.Archived)+ " (" + ins_Appcount1 + ")" + "\n" );
			Running.setText(getString(R.string.Running)+ " (" + ins_Appcount2 + ")" + "\n" );
		} else {
			if (Tool == "APKMAN") {
				Archived.setText(getString(R.string.Archived) + " (" + nbrItemSelected
						+ "/" + ins_Appcount1 + ")"
						+ "\n" + "("
						+ String.format("%.2f", Sizebytes / 1024)
						+ " Mb)");
			} else if (Tool == "TASKMAN") {
				Running.setText(getString(R.string.Running) + " (" + nbrItemSelected
						+ "/" + ins_Appcount2 + ")" + "\n"
						+ "("
						+ String.format("%.2f", Sizebytes / 1024)
						+ " Mb)");
			} else {
				Installed.setText(getString(R.string.System) + " (" + nbrItemSelected
						+ "/" + ins_Appcount + ")"
						+ "\n"
						+ "("
						+ String.format("%.2f", Sizebytes / 1024)
						+ " Mb)");
			}
		}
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
		No_Item_in_this_section = (TextView) findViewById(R.id.No_Item_in_this_section);
		// The count, not the adapter's row list, decides whether the empty notice or the list is
		// shown.
		if (ins_Appcount0 == 0) {
			No_Item_in_this_section.setVisibility(View.VISIBLE);
			try {
				lv.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		} else {
			No_Item_in_this_section.setVisibility(View.GONE);
			try {
				lv.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the package installer on the archive file of each marked row. All but the last start
	 * with code 4, which onActivityResult ignores; the last uses 66 and reloads when the user
	 * leaves it. The marked rows are also kept in restored_apps.
	 */
	public void Restore_selected() {
		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		apps_name.clear();
		apps_name = new ArrayList<String>();
		packagenames.clear();
		packagenames = new ArrayList<String>();
		restored_apps.clear();
		restored_apps = new ArrayList<HashMap<String, Object>>();
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < (adapter.appData.size()); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (adapter.appData.get(i).get("layout_color").equals("S")) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						restored_apps.add(adapter.appData.get(i));
						checked_number2.add(i);
						number_of_checked++;
					}
				}
			}
			if (number_of_checked == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			} else {
				String fileName = "";
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					fileName = (String) adapter.appData
							.get(checked_number2
									.get(j)).get(
									"fileName");
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");
					try {
						// If no activity handles the APK type, the catch names the file in a toast
						// and the loop goes on to the next row.
						intent.setDataAndType(
								Uri.fromFile(new File((String) adapter.appData
										.get(checked_number2.get(j)).get(
												"fileName"))),
								"application/vnd.android.package-archive");
						startActivityForResult(intent, 4);
					} catch (Exception e) {
						Toast.makeText(
								getApplicationContext(),
								(fileName + getString(R.string._can_t_be_restored)),
								Toast.LENGTH_LONG).show();
					}
				}
				adapter.appData.get(
						checked_number2.get(checked_number2.size() - 1)).put(
						"layout_color", "B");
				fileName = (String) adapter.appData
						.get(checked_number2.get(checked_number2.size() - 1))
						.get("fileName");
				try {
					intent.setDataAndType(
							Uri.fromFile(new File((String) adapter.appData
									.get(
											checked_number2
													.get(checked_number2
															.size() - 1))
									.get("fileName"))),
							"application/vnd.android.package-archive");
					startActivityForResult(intent, 66);
				} catch (Exception e) {
					Toast.makeText(
							getApplicationContext(),
							(fileName + getString(R.string._can_t_be_restored)),
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (adapter.appData.size() == 1) {
			// A single-row list restores that row only when it is marked.
			String fileName = (String) adapter.appData.get(0).get("fileName");
			if (adapter.appData.get(0).get("layout_color") != null) {
				if (adapter.appData.get(0).get("layout_color").equals("S")) {
					adapter.appData.get(0).put("layout_color", "B");
					try {
						intent.setDataAndType(Uri.fromFile(new File(
								(String) adapter.appData.get(0).get("fileName"))),
								"application/vnd.android.package-archive");
						startActivityForResult(intent, 66);
					} catch (Exception e) {
						Toast.makeText(
								getApplicationContext(),
								(fileName + getString(R.string._can_t_be_restored)),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_app_selected), Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}

		// Rebuilds the adapter for the current mode and clears the marks, whether or not any
		// installer opened.
		notifyData();
		final ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
		Select_none();
		adapter.notifyDataSetChanged();
		Select_none();
	}

	/**
	 * These methods that take a View are click entry points that forward to the matching action.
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
	/**
	 * Menu entries close the shared menu dialog before opening their own dialog or starting a
	 * reload.
	 */
	public void Sort_v(View v) {
		alert.cancel();
		Sort();
	}

	public void Refrech_v(View v) {
		alert.cancel();
		refreching = true;
		(new DownloadDataAsyncTask()).execute();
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
	 * Set to this activity in onCreate.
	 */
	Context cont;

	/**
	 * Reloads every list from the package manager on the background thread of
	 * DownloadDataAsyncTask. All counters restart at zero and the four row lists are replaced by
	 * new ones, so any adapter built before must be rebuilt afterwards by notifyData. It is
	 * synchronized with notifyData and getrData on the activity.
	 */
	private synchronized void getData() {
		ins_Appcount = 0;
		ins_Appcount1 = 0;
		ins_Appcount2 = 0;
		ins_Appcount3 = 0;
		ins_sizecount = 0;
		ins_sizecount1 = 0;
		ins_sizecount2 = 0;
		ins_sizecount3 = 0;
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
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		procInfos = actvityManager.getRunningAppProcesses();
		list_of_all_installed.clear();
		list_of_all_installed = new ArrayList<String>();
		items3.clear();
		items = new ArrayList<HashMap<String, Object>>();
		items1 = new ArrayList<HashMap<String, Object>>();
		items2 = new ArrayList<HashMap<String, Object>>();
		items3 = new ArrayList<HashMap<String, Object>>();
		for (PackageInfo pi : packs) {
			// Every installed package, system or not, is recorded here. For example, "pkg.name"
			// with version "1.0" gives "pkg.name1.0".
			list_of_all_installed.add(pi.applicationInfo.packageName+ pi.versionName);
			// only system apps and updated system apps are listed here
			if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
				map.put("layout_color", "B");
				map.put("icon", resizeimg(pi.applicationInfo.loadIcon(pm)));
				map.put("appName", pi.applicationInfo.loadLabel(pm) + " V"
						+ pi.versionName);
				map.put("packageName", pi.applicationInfo.packageName);
				// The archive name is the last segment of this built path. With sourceDir
				// /system/app/Foo.apk, version 1.0 and label Foo, the path is
				// /system/app/Foo-V1.0.apk/Foo V1.0.apk, so the archive is Foo V1.0.apk. Only that
				// last segment is used to name files.
				sourceDir_cmop = (new File((pi.applicationInfo.sourceDir)
						.replace("/pkg", "").replace(".apk", "-V"
						+ pi.versionName + ".apk"))).getPath()
						+ "/"
						+ pi.applicationInfo.loadLabel(pm)
						+ " V"
						+ pi.versionName + ".apk";
				map.put("fileName", Backup_folder + "/"+ (new File(sourceDir_cmop)).getName());
				map.put("sourceDir", pi.applicationInfo.sourceDir);
				map.put("sourceDir_cmop", sourceDir_cmop);
				map.put("Datelong", (new File(pi.applicationInfo.sourceDir))
						.lastModified());
				map.put("InstallDate", (new SimpleDateFormat("MM/dd/yy"))
						.format((new Date((new File(pi.applicationInfo.sourceDir))
								.lastModified()))));
				// Sizes are whole kilobytes from integer division, and the Size text switches to
				// Mb from 1000 KB up.
				kilobytes = (new File(pi.applicationInfo.sourceDir).length()) / 1024;
				if (kilobytes >= 1000) {
					String s = String.format("%.2f", (kilobytes / 1024)) + " Mb";
					map.put("Size", s);
				} else {
					String s = String.format("%.2f", kilobytes)+getString(R.string._Kb);
					map.put("Size", s);
				}
				map.put("Sizebytes", kilobytes);
				// TextView01 is "Archived" when the matching archive exists, and the empty string
				// otherwise.
				if ((new File(Backup_folder + "/"+ (new File(sourceDir_cmop)).getName())).exists()) {
					map.put("TextView01", getString(R.string.Archived));
				} else {
					map.put("TextView01", "");
				}
				items.add(map);
				ins_Appcount++;
				ins_sizecount += kilobytes;
				// A new map is made for each row, since each added row must be its own object.
				map = null; 
				map = new HashMap<String, Object>();
			} 
		}		
		// Archives are read only when a backup folder can be used; otherwise items1 stays empty
		// with a count of 0.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			getallapkdata();
		}
		// The running list is rebuilt last, under the same lock.
		getrData();

	}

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
	/**
	 * Switches to the archive list unless it is already shown. The three tab handlers differ only
	 * in the mode and Action they set before calling run().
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
	 * Applies a mode change. It rebuilds the adapter for the new list, re-sorts, clears the marks,
	 * reloads running apps for the task mode, and sets the buttons, title and tab highlight to
	 * match. Tool must be set before it is called.
	 */
	public void run() {
		if (Tool != "APPSMAN") {
			adapter.appData.clear();
			adapter.addAll();
		}
		if (search_visible) {
			Hide_search();
		}
		refreching = false;
		notifyData();
		final ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
		Select_none();
		if (Tool == "TASKMAN")
			Refrech_runing_task();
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
		// All action buttons are hidden first, then each mode shows its own set. The system list
		// shows Share_APK, Backup and Update; the running list shows Kill, Backup and Uninstall;
		// archives show Share_APK, Restore and Delete. Backup appears only when the backup folder
		// is usable.
		Backup.setVisibility(View.GONE);
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Full_Uninstall.setVisibility(View.GONE);
		Share_APK.setVisibility(View.GONE);
		Update_but.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Kill.setVisibility(View.GONE);
		if (Tool == "APPSMAN") {
			Share_APK.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);
			}
			Update_but.setVisibility(View.VISIBLE);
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
		} else {
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);
			}
		}
		checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		Title = (TextView) findViewById(R.id.Title);
		Button Installed = (Button) findViewById(R.id.Installed);
		Button Archived = (Button) findViewById(R.id.Archived);
		Button Running = (Button) findViewById(R.id.Running);
		Button SYSTE = (Button) findViewById(R.id.SYSTE);
		LinearLayout L_Installed = (LinearLayout) findViewById(R.id.L_Installed);
		LinearLayout L_Archived = (LinearLayout) findViewById(R.id.L_Archived);
		LinearLayout L_Running = (LinearLayout) findViewById(R.id.L_Running);
		// Each tab background is reset to MAIN_BLUE, then the current tab is set to white with
		// bold text.
		if (Tool == "APKMAN") {
			Tool_title = "APK manager";
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Running.setBackgroundColor(getResources()
					.getColor(R.color.MAIN_BLUE));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.White));
			Archived.setTypeface(null, Typeface.BOLD);
		} else if (Tool == "TASKMAN") {
			Tool_title = "Task manager";
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_BLUE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.White));
			Running.setTypeface(null, Typeface.BOLD);
		} else {
			Tool_title = getString(R.string.System_Manager);
			Title.setText(Tool_title);
			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_BLUE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_BLUE));
			L_Installed.setBackgroundColor(getResources()
					.getColor(R.color.White));
			Installed.setTypeface(null, Typeface.BOLD);
		}
		if (Tool == "APKMAN") {
			CharSequence[] choosed_items = { getString(R.string.Restore),
					getString(R.string.Run_), getString(R.string.Update),
					getString(R.string.Clear_cache),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file) };
		} else {
			CharSequence[] choosed_items = { getString(R.string.Backup),
					getString(R.string.Run_), getString(R.string.Update),
					getString(R.string.Clear_cache),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_Archived_APK_file) };
		}
	}

	/**
	 * Returns true only when the package has a launch intent, so an installed package with no
	 * launcher entry also reads as not installed.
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
	 * Looks for a non-system package whose label plus " V" plus version equals the given text.
	 * That is the same form getData and getrData give appName.
	 */
	protected boolean isAppNameInstalled(String appName) {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		boolean found = false;
		for (PackageInfo pi : packs) {
			if (!(((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))) {
				if ((pi.applicationInfo.loadLabel(pm) + " V"+ pi.versionName).equals(appName)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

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

	/**
	 * Fills items1 from the .apk files directly inside Backup_folder, without reading subfolders.
	 * Each file is parsed with getPackageArchiveInfo, and files it cannot parse are skipped. It
	 * runs on the background thread from getData, which is why the empty-folder toast goes through
	 * runOnUiThread.
	 */
	public void getallapkdata() {
		ins_Appcount1 = 0;
		ins_sizecount1 = 0;
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		items1.clear();
		App_name = "";
		File file = new File(Backup_folder);
		// With no backup folder (or a file in its place), items1 stays empty and a toast says so.
		if (file.isDirectory()) {
			File list[] = file.listFiles();
			for (int i = 0; i < list.length; i++) {
				if (list[i].getPath().endsWith(".apk")) {
					PackageInfo pib = getPackageManager().getPackageArchiveInfo(list[i].getPath(), PackageManager.GET_ACTIVITIES);
					if (pib != null) {
						// Pointing sourceDir and publicSourceDir at the archive lets loadIcon and
						// loadLabel read resources from a package that need not be installed.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = list[i].getPath();
							pib.applicationInfo.publicSourceDir = list[i].getPath();
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("layout_color", "B");
						map.put("icon",
								resizeimg(pib.applicationInfo.loadIcon(pm)));
						// An archive row's appName is its file name, for example "Foo V1.0.apk".
						// Its date and size come from the archive file.
						map.put("appName", list[i].getName());
						map.put("packageName", pib.applicationInfo.packageName);
						map.put("fileName",Backup_folder + "/"+list[i].getName());
						path = new File(
								(pib.applicationInfo.sourceDir).replace(
										"/pkg", "").replace(".apk",
										"-V" + pib.versionName + ".apk"));
						map.put("sourceDir", pib.applicationInfo.sourceDir);
						map.put("sourceDir_cmop",path.getPath() + "/"+ pib.applicationInfo.loadLabel(pm)
								+ " V" + pib.versionName + ".apk");
						map.put("Datelong",(new File(Backup_folder + "/"+ list[i].getName())).lastModified());
						map.put("InstallDate",(new SimpleDateFormat("MM/dd/yy"))
										.format((new Date(
												(new File(
														Backup_folder
																+ "/"
																+ list[i]
																		.getName()))
														.lastModified()))));
						// sourceDir now names the archive, so this is the archive's size in whole
						// KB.
						double kilobytes = (new File(pib.applicationInfo.sourceDir)
								.length()) / 1024;
						if (kilobytes >= 1000) {
							String s = String.format("%.2f", (kilobytes / 1024))
									+ " Mb";
							map.put("Size", s);
						} else {
							String s = String.format("%.2f", kilobytes)+getString(R.string._Kb);
							map.put("Size", s);
						}
						map.put("Sizebytes", kilobytes);
						boolean found = false;
						for (String s : list_of_all_installed) {
							// Matches exactly against the packageName+versionName strings
							// collected in getData. A hit marks the archive "Installed";
							// otherwise TextView01 is "". list_of_all_installed must already be
							// filled, which holds because getallapkdata runs at the end of getData.
							if (s.equals(pib.applicationInfo.packageName + pib.versionName)) {
								map.put("TextView01", getString(R.string.Installed));
								found = true;
								break;
							}
						}
						if (!found) {
							map.put("TextView01", "");
						}
						ins_Appcount1++;
						ins_sizecount1 += kilobytes;
						items1.add(map);
					}
				}
			}
		}else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							getString(R.string.There_is_no_APK_file_in_the_backup_folder), Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}
	/**
	 * Returns true when any row's appName equals the given name exactly.
	 */
	protected boolean exist_in_items(	ArrayList<HashMap<String, Object>> items, String appName) {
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
	 * 1073741824 is 2^30, so both figures are in GB. The bar shows the
	 * used share: 32 GB total with 8 GB free gives 100 - 25 = 75.
	 */
	public void internal_av() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Both block values are ints. Converting each to double before multiplying keeps large
		// products, such as 4096-byte blocks times 2,000,000 blocks = 8,192,000,000 bytes, from
		// overflowing an int.
		double bytesAvailable = (double) stat.getBlockSize() * (double) stat.getAvailableBlocks();
		double gbAvailable = bytesAvailable / 1073741824;
		StatFs statFs = new StatFs(path.getAbsolutePath());
		double blockSize = statFs.getBlockSize();
		double totalSize = blockSize * statFs.getBlockCount() / 1073741824;
		TextView Bottom_size_int = (TextView) findViewById(R.id.Bottom_size_int);
		Bottom_size_int.setText(getString(R.string._Total__)
				+ String.format("%.2f", totalSize)
				+ getString(R.string.GB____Available_) + String.format("%.2f", gbAvailable)
				+ getString(R.string.GB));
		ProgressBar prg_bar_size_int = (ProgressBar) findViewById(R.id.prg_bar_size_int);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / totalSize * 100)));
		prg_bar_size_int.setProgress(0);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / totalSize * 100)));
	}
	
	/**
	 * Requests the app's Play web page and returns true only for HTTP 200. Any failure in opening,
	 * connecting or reading leaves responseCode at 1, which reads as unavailable.
	 */
	private boolean availableOnGooglePlay(String packageName) throws IOException {
		URL u = new URL("https://play.google.com/store/apps/details?id="+ packageName);
		HttpURLConnection c = (HttpURLConnection) u.openConnection();
		try {
			c = (HttpURLConnection) u.openConnection();
		} catch (Exception e) {
		}
		try {
			c.setRequestMethod("GET");
		} catch (Exception e) {
		}
		try {
			c.connect();
		} catch (Exception e) {
		}
		int responseCode =1;
		try {
			 responseCode = c.getResponseCode();
		} catch (Exception e) {
		}
		return responseCode == 200;
	}
	
	/**
	 * Loads all lists in the background behind a progress dialog. onPreExecute picks the dialog
	 * style from refreching and resets it; doInBackground steps the bar to 100 and then calls
	 * getData; onPostExecute dismisses the dialog and rebuilds, re-sorts and unmarks the current
	 * list.
	 */
	private class DownloadDataAsyncTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog = null;

		protected void onPreExecute() {
			// A refresh shows a horizontal bar at 100 that cannot be cancelled; a first load shows
			// the spinner form.
			if (refreching) {
				progressDialog = new ProgressDialog(System_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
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
				progressDialog = ProgressDialog.show(System_Activity.this, "", getString(R.string.Loading_application_list___));
			}
			super.onPreExecute();

		 }
		
		@Override
		protected Void doInBackground(Void... params) {
			// The steps 10 to 100 are posted before getData starts, and the load itself reports no
			// progress.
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
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}
	}
	/**
	 * Brings the lists in line after archive files were deleted, using the names in apps_name.
	 * Selected_Tool captures the mode when the task is created, before onPreExecute switches to
	 * the system list.
	 */
	private class UpdateAfterDeleteDataAsyncTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;

		protected void onPreExecute() {
			// Archive names end in ".apk" and system rows do not, so both sides drop ".apk" before
			// comparing. For example, deleting "Foo V1.0.apk" clears the mark on "Foo V1.0".
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items.size(); j++) {
					if (((String) items.get(j).get("appName")).replace(".apk",	"").equals(apps_name.get(i).replace(".apk", ""))) {
						items.get(j).put("TextView01", "");
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "APPSMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(cont);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(System_Activity.this, "",	getString(R.string.Loading_application_list___));
			}
			super.onPreExecute();		
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 10; i <= 100; i += 10) {
				publishProgress(i);
			}
			// When the count of names deleted from the archive list equals the count of archives,
			// items1 is simply emptied. Otherwise each name removes its first match, scanning from
			// the end.
			if (Selected_Tool != "APKMAN" || apps_name.size() != items1.size()) {
				for (int i = 0; i < apps_name.size(); i++) {
					for (int j = items1.size() - 1; j >= 0; j--) {
						if (((String) items1.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {
							// remove returns the row, and its Sizebytes is taken off the archive
							// total.
							ins_sizecount1 -= (Double) items1.remove(j).get("Sizebytes");
							ins_Appcount1--;
							break;						}
					}
				}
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
			// The marks on items3 rows are cleared the same way once the background step is done.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items3.size(); j++) {
					if (((String) items3.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {
						items3.get(j).put("TextView01", "");
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			// The mode captured at creation is restored and its adapter rebuilt, so the user ends
			// on the list they started from.
			Tool = Selected_Tool;
			progressDialog.setProgress(100);
 			progressDialog.dismiss();
 			notifyData();
 			final ListView lv1 = (ListView) findViewById(R.id.lv);
 			lv1.setAdapter(adapter);
 			adapter.notifyDataSetChanged();
 			Sort_default();
 			Select_none();
			super.onPostExecute(result);
		}
	}
	/**
	 * After archives were installed, adds a system-list row for each restored app now found
	 * installed by name, unless a row with that name already exists. onPostExecute then marks the
	 * matching archive rows "Installed".
	 */
	private class UpdateAfterInstallDataAsyncTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;
		HashMap<String, Object> map = new HashMap<String, Object>();
		Boolean in_items = false;
		Boolean in_items3 = false;
		protected void onPreExecute() {
			for (int i = 0; i < restored_apps.size(); i++) {
				if (isAppNameInstalled((String) restored_apps.get(i).get("appName"))) {
					map = null;
					map = new HashMap<String, Object>();
					map.put("layout_color", "B");
					map.put("icon", restored_apps.get(i).get("icon"));
					// The ".apk" suffix is dropped so the new row's name matches the installed-app
					// form.
					map.put("appName", ((String) restored_apps.get(i).get("appName")).replace(".apk", ""));
					map.put("packageName", restored_apps.get(i).get("packageName"));
					map.put("fileName", restored_apps.get(i).get("fileName"));
					map.put("sourceDir", restored_apps.get(i).get("sourceDir"));
					map.put("sourceDir_cmop", restored_apps.get(i).get("sourceDir_cmop"));
					map.put("Datelong", restored_apps.get(i).get("Datelong"));
					map.put("InstallDate", restored_apps.get(i).get("InstallDate"));
					map.put("Size", restored_apps.get(i).get("Size"));
					map.put("Sizebytes", restored_apps.get(i).get("Sizebytes"));
					map.put("TextView01", getString(R.string.Archived));
					if (!exist_in_items(items, ((String) restored_apps.get(i).get("appName")).replace(".apk", ""))) {
						items.add(map);
						ins_Appcount++;
						ins_sizecount += (Double) adapter.appData.get(i).get("Sizebytes");
					}
					adapter.notifyDataSetChanged();
				}
			}
			Tool = "APPSMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(cont);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(System_Activity.this, "",
						getString(R.string.Loading_application_list___));
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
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
					if (((String) items1.get(j).get("appName")).replace(".apk", "").equals(((String) restored_apps.get(i).get("appName")).replace(".apk", ""))) {
						if (isAppNameInstalled((String) restored_apps.get(i).get("appName"))) {
							items1.get(j).put("TextView01", getString(R.string.Installed));
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// No list belongs to "SYSMAN", so notifyData keeps the adapter it already has until
			// the real mode is restored just below.
			Tool = "SYSMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			Tool = Selected_Tool;
			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();
			final ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}
	}

	/**
	 * After uninstalls, removes from items, items3 and items2 the row of each name in apps_name
	 * whose package no longer has a launch intent. It also clears the "Installed" mark on matching
	 * archive rows. Names and packages are paired by index in apps_name and packagenames.
	 */
	private class UpdateAfterUninstallDataAsyncTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {

			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items.size(); j++) {
					if (((String) items.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items.remove(j);
							ins_Appcount--;
							ins_sizecount -= (Double) adapter.appData.get(i).get("Sizebytes");
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "APPSMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(cont);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(System_Activity.this, "",
						getString(R.string.Loading_application_list___));
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 10; i <= 100; i += 10) {
				publishProgress(i);
			}
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = items3.size() - 1; j >= 0; j--) {
					if (((String) items3.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items3.remove(j);
							ins_Appcount3--;
							ins_sizecount3 -= (Double) adapter.appData.get(i).get("Sizebytes");
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "APKMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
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
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = items2.size() - 1; j >= 0; j--) {
					if (((String) items2.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items2.remove(j);
							ins_Appcount2--;
							ins_sizecount2 -= (Double) adapter.appData.get(i).get("Sizebytes");
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "TASKMAN";
			notifyData();
			final ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items1.size(); j++) {
					if (((String) items1.get(j).get("appName")).replace(".apk", "").equals(apps_name.get(i).replace(".apk", ""))) {

						if (!isAppInstalled(packagenames.get(i))) {
							items1.get(j).put("TextView01", "");
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// As in the install task, "SYSMAN" leaves the adapter unchanged until the captured
			// mode is restored and rebuilt.
			Tool = "SYSMAN";
			notifyData();
			final ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			Tool = Selected_Tool;
			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();
			final ListView lv2 = (ListView) findViewById(R.id.lv);
			lv2.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}
	}
}
