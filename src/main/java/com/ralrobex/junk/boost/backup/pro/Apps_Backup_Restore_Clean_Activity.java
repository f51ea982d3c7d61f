/*
 * Lists the user-installed apps, the APK archives in a backup folder and the running user apps as
 * three tabs that share one ListView. It applies backup, restore, uninstall, share, store, launch,
 * kill and delete actions to the rows the user marks. Each tab's rows are HashMaps held in items,
 * items1 and items2. getData rebuilds these lists on a worker thread through
 * DownloadDataAsyncTask, and notifyData wraps the list chosen by the static Tool in a new
 * ProfileAdapter that the ListView is then given. A row is marked when its "layout_color" value is
 * "S" and unmarked when it is "B", while nbrItemSelected and Sizebytes keep running totals that
 * Update_title turns into tab labels. Actions that hand work to the system installer, uninstaller
 * or store start activities for a result, and onActivityResult reloads the lists when certain
 * request codes come back.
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

public class Apps_Backup_Restore_Clean_Activity extends Activity {

	ListView lv;
	ActivityManager actvityManager;
	/**
	 * Size in kilobytes of the APK that getData is reading. The byte length is divided as a long
	 * before it is widened, so the value is always a whole number of kilobytes.
	 */
	double kilobytes;
	boolean dataOnly;
	List<PackageInfo> packs;
	/**
	 * Builder for the main menu dialog. It is static, so every instance of this screen overwrites
	 * the same builder in onCreate.
	 */
	static AlertDialog.Builder alertDialogBuilder = null;
	AlertDialog alert = null;
	/**
	 * Row that getData is filling. It is replaced with a new map after each add, so no two rows
	 * share one map object.
	 */
	HashMap<String, Object> map;
	ApplicationInfo info1;
	PackageInfo pkgInfo;
	String pkgName;
	/**
	 * Scratch path used by the backup and delete code. The delete dialog reads it again after its
	 * loop to name the last deleted file.
	 */
	static String dateString;
	static File path;
	/**
	 * Scratch target file of the backup and delete code. getData also points it at the backup
	 * folder.
	 */
	static File file;
	Context cont;
	String sourceDir_cmop;
	File sourceLocation_comp;
	PackageManager pm;
	/**
	 * Operation name set by the tab switchers: RESTORE for the Archived tab, BACKUP for Installed
	 * and KILL for Running.
	 */
	static String Action;
	/**
	 * Adapter of the visible list. Each notifyData call replaces it, and the static sorting
	 * helpers reach the rows through it, so a sort always acts on the current tab.
	 */
	static ProfileAdapter adapter;
	Button Backup, Restore, Uninstall, Full_Uninstall, Share_APK, Update_but,
			Delete_APK, Kill;
	LinearLayout L_Archived;

	private static final int SETTINGS_RESULT = 0;
	/**
	 * Copied from the main class's static field when this class loads, then copied again in
	 * onResume so that setting changes made elsewhere apply after a resume.
	 */
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	static String Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
	static File Export_folder = new File(Environment
			.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment.getExternalStorageDirectory()
			.toString() + "/App_list";

	String Tool_title = "";
	String mypackageName = "";
	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
	static CharSequence[] stringArray;
	boolean finished_updating_all_selected_app = false;
	int apps_list_number_apps = 0;
	String csv = "";
	/**
	 * "APPSMAN" selects the Installed tab, "APKMAN" the Archived tab and "TASKMAN" the Running
	 * tab. The value is compared with ==, which matches only because each value assigned to it is
	 * a string literal, and Java interns equal literals.
	 */
	static String Tool;
	static TextView Title;
	Integer number_of_installed = 0;
	/**
	 * Number of rows marked "S" in the current adapter. The click handlers update it, and
	 * Select_none resets it to zero.
	 */
	static int nbrItemSelected = 0;
	/**
	 * Index of the chosen entry in the Sort dialog. The default of 4 sorts by install date, latest
	 * first. The field is static, so the choice survives adapter rebuilds and reloads.
	 */
	static int itemSelected = 4;

	/**
	 * The "0" counter and size copy the values of the current tab. The unsuffixed pair counts
	 * Installed rows, suffix 1 counts Archived rows, suffix 2 counts Running rows and suffix 3
	 * counts items3 rows.
	 */
	static int ins_Appcount0 = 0;
	static int ins_Appcount = 0;
	static int ins_Appcount1 = 0;
	static int ins_Appcount2 = 0;
	static int ins_Appcount3 = 0;
	/**
	 * Sizes accumulate each row's "Sizebytes", so they are in kilobytes.
	 */
	static double ins_sizecount0 = 0;
	static double ins_sizecount = 0;
	static double ins_sizecount1 = 0;
	static double ins_sizecount2 = 0;
	static double ins_sizecount3 = 0;
	/**
	 * Alias of the current tab's list, set by Sort, Sort_default and the long-click handler so the
	 * code can check whether that tab is empty.
	 */
	ArrayList<HashMap<String, Object>> items0 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the Installed tab, rebuilt by getData.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the Archived tab, one for each APK file found in Backup_folder.
	 */
	ArrayList<HashMap<String, Object>> items1 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the Running tab, rebuilt by getrData.
	 */
	ArrayList<HashMap<String, Object>> items2 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Extra rows that are labelled Archived after a backup and cleared after a delete or
	 * uninstall, in step with items.
	 */
	ArrayList<HashMap<String, Object>> items3 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Archive rows that Restore_selected passes to the package installer.
	 */
	ArrayList<HashMap<String, Object>> restored_apps = new ArrayList<HashMap<String, Object>>();
	/**
	 * Names of the rows the last uninstall, restore or delete acted on. The Update*AsyncTask
	 * classes read this list together with packagenames by the same index, so the two lists must
	 * stay parallel.
	 */
	ArrayList<String> apps_name = new ArrayList<String>();
	ArrayList<String> packagenames = new ArrayList<String>();
	/**
	 * Sum of the "Sizebytes" of the marked rows. Despite its name it holds kilobytes, which
	 * Update_title divides by 1024 to print megabytes.
	 */
	double Sizebytes = 0;
	double Sizebytes_actual = 0;
	HashMap<String, Object> mapi = new HashMap<String, Object>();
	/**
	 * List positions of the marked rows in list order. The uninstall and restore code use it to
	 * start every row but the last plainly, and the last row for a result.
	 */
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	boolean allchecked = false;
	boolean from_uninstall = false;
	static ImageView checkBox2;
	/**
	 * When true, the next load task shows a horizontal "Refreshing" dialog. When false, it shows a
	 * spinner with "Loading application list". The task clears the flag after reading it.
	 */
	private boolean refreching = false;
	/**
	 * True while the search field takes the place of the title. While it is true, a back press
	 * closes the search instead of leaving the screen.
	 */
	private boolean search_visible = false;
	TextView No_Item_in_this_section;
	/**
	 * Index of the next package in packageName_selected to open in the store. When it reaches the
	 * size of that list, the store chain is over.
	 */
	int restore_csv_playstore_counter = 0;
	ArrayList<String> packageName_selected = new ArrayList<String>();
	/**
	 * One key for each installed package: the package name followed directly by the version name,
	 * so "com.example.app" at version "2.1" gives "com.example.app2.1". getallapkdata matches
	 * archives against these keys.
	 */
	List<String> list_of_all_installed = new ArrayList<String>();
	boolean backup_found = false;
	boolean found = false;
	boolean moveDisable = true;
	boolean Auto_Backup_Before_Update = false;
	static String App_name;
	int installLocation = 0;
	/**
	 * Compares upper-cased labels, so letter case does not change the order: "apple" sorts before
	 * "Banana".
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
	 * Casts "Sizebytes" to Double, so each row must store that value as a Double. The load methods
	 * store a double, which autoboxes to Double.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m1.get("Sizebytes"))
					.compareTo((Double) m2.get("Sizebytes"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorSizeDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Double) m2.get("Sizebytes"))
					.compareTo((Double) m1.get("Sizebytes"));
		}
	};
	/**
	 * "Datelong" is the APK file's last-modified time, boxed as a Long, and serves as the install
	 * date.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m1.get("Datelong"))
					.compareTo((Long) m2.get("Datelong"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1,
				HashMap<String, Object> m2) {
			return ((Long) m2.get("Datelong"))
					.compareTo((Long) m1.get("Datelong"));
		}
	};
	private static final long CACHE_APP = Long.MAX_VALUE;
	Integer number_of_killed = 0;
	ActivityManager mActivityManager;
	List<ActivityManager.RunningAppProcessInfo> procInfos;

	/**
	 * Reloads the lists when an activity started here returns. Code 0 also asks for the refresh
	 * dialog. Code 55 follows the last uninstall screen and code 66 the last installer screen.
	 * Code 19 moves the store chain forward.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SETTINGS_RESULT) {
			refreching = true;
			new DownloadDataAsyncTask().execute();
		}
		if (requestCode == 55 || requestCode == 8 || requestCode == 66) {
			new DownloadDataAsyncTask().execute();
		}

		// Each return from the store opens the next selected package. With three packages: opening
		// index 0 sets the counter to 1; the first return opens index 1 (counter 2); the second
		// opens index 2 (counter 3); the third calls get(3), which throws and is caught here, and
		// since 3 >= 3 the lists are reloaded.
		if (requestCode == 19) {
			try {

				startpackageName(packageName_selected
						.get(restore_csv_playstore_counter), requestCode);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			refreching = true;
			// The reload waits until the chain has finished, so the list is not rebuilt while the
			// user is still moving through store pages.
			if (restore_csv_playstore_counter >= packageName_selected.size()) {
				new DownloadDataAsyncTask().execute();
			}

		}

	}

	/**
	 * Opens the store page of packageName through the market: scheme. If no app handles that
	 * scheme, ActivityNotFoundException leads to the web URL of the same page. The counter goes up
	 * first, so the next result picks the following package.
	 */
	public void startpackageName(String packageName, int requestCode) {
		if (!packageName_selected.isEmpty()) {
			if (restore_csv_playstore_counter < packageName_selected.size()) {
				restore_csv_playstore_counter++;
				try {
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + packageName)),
							requestCode);
				} catch (ActivityNotFoundException e) {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri
											.parse("http://play.google.com/store/apps/details?id="
													+ packageName)),
							requestCode);
				}
			}
		}
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource with that name and type exists in the
	 * app's own package.
	 */
	protected static final int getResourceID(final String resName,
			final String resType, final Context ctx) {
		final int ResourceID = ctx.getResources().getIdentifier(resName,
				resType, ctx.getApplicationInfo().packageName);
		return ResourceID;
	}

	/**
	 * Runs every time the screen comes back. It applies the main class's automatic APP2SD and
	 * backup passes, copies the share settings and backup folder path again, makes the folder if
	 * it is missing, and refreshes the storage bar before reloading.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Free_clean_junk_boost_backup_restore_Main
				.Apply_Auto_APP2SD(getPackageManager(),
						Apps_Backup_Restore_Clean_Activity.this);
		Free_clean_junk_boost_backup_restore_Main
				.Apply_Auto_Backup(getPackageManager(),
						Apps_Backup_Restore_Clean_Activity.this);
		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
		Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
		final File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			// mkdir creates only the last path element, so the parent of Backup_folder must
			// already exist for this to succeed.
			success = folder.mkdir();
		}
		if (success || folder.exists()) {
			internal_av();
			refreching = true;
			// The Running tab reloads only its own list. The other tabs reload everything, but not
			// while a store chain started by Vue_selected_on_playstore is still running.
			if (Tool == "TASKMAN") {
				Refrech_runing_task();
			} else if (restore_csv_playstore_counter >= packageName_selected
					.size()) {
				new DownloadDataAsyncTask().execute();
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apps_backup_restore_clean_activity);

		// Setting from the main class. When it is true, an update through the store first archives
		// the selected apps.
		Auto_Backup_Before_Update = Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Update;
		Tool = "APPSMAN";
		mypackageName = getString(R.string.Com_Pro);
		cont = this;

		refreching = false;
		// execute runs onPreExecute on this thread at once and getData on a worker. notifyData
		// right after it gives adapter a ProfileAdapter over the current items list, so setAdapter
		// and the listeners below have a non-null adapter before onPostExecute installs the loaded
		// one.
		new DownloadDataAsyncTask().execute();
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

		// The Archived tab and the Backup button are shown only when the main class reports that a
		// backup folder can be created.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			L_Archived.setVisibility(View.VISIBLE);
		} else {
			L_Archived.setVisibility(View.GONE);
		}

		// The starting button set matches the one run() sets for the Installed tab.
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
		Uninstall.setVisibility(View.VISIBLE);

		checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		Title = (TextView) findViewById(R.id.Title);

		Tool_title = getString(R.string.Apps_manager);
		Title.setText(Tool_title);

		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {

			Backup.setVisibility(View.VISIBLE);
		} else {
			Backup.setVisibility(View.GONE);
		}

		// A long press clears every mark, marks only the pressed row, sets the count to 1 and
		// Sizebytes to that row's size, then opens the action menu. Returning true consumes the
		// press, so no ordinary click follows it.
		AdapterView.OnItemLongClickListener long_click_it = new AdapterView.OnItemLongClickListener() {
			int position = -1;
			CharSequence[] choosed_items = {
					getString(R.string.Restore),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file), };

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				position = pos;
				final HashMap<String, Object> map = (HashMap<String, Object>) parent
						.getItemAtPosition(pos);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						Apps_Backup_Restore_Clean_Activity.this);
				adb.setTitle(map.get("appName") + "");

				if (Tool == "APPSMAN") {
					items0 = items;
				} else if (Tool == "APKMAN") {
					items0 = items1;
				} else if (Tool == "TASKMAN") {
					items0 = items2;
				}
				String appName = (String) items0.get(position).get("appName");
				String packageName = (String) items0.get(position).get("packageName");
				String installed_situation = (String) items0.get(position).get("TextView01");
				if ((Tool == "APKMAN") && installed_situation == "") {
					choosed_items = new CharSequence[] {
							getString(R.string.Restore),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK_file),
							getString(R.string.Delete_file), };
				}
				Select_none();

				adapter.notifyDataSetChanged();

				// The mark is set through adapter.appData at the index the ListView reported,
				// which is the same order the adapter shows.
				adapter.appData.get(position).put("layout_color", "S");
				Sizebytes = ((Double) (adapter.appData.get(position)
						.get("Sizebytes"))).doubleValue();
				nbrItemSelected = 1;

				adapter.notifyDataSetChanged();

				Update_title();
				Choose_action_to_apply_on_selected();

				return true;
			}

		};

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);

		// A click toggles one row. "B" becomes "S" and the row's size and count are added;
		// otherwise they are subtracted. Marking rows of 2048 and 1024 KB gives Sizebytes 3072,
		// shown as "(2/N)" and "(3.00 Mb)".
		AdapterView.OnItemClickListener click_it = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (adapter.appData.get(position).get("layout_color").equals("B")) {
					adapter.appData.get(position).put("layout_color", "S");
					adapter.notifyDataSetChanged();
					Sizebytes += ((Double) (adapter.appData.get(position)
							.get("Sizebytes"))).doubleValue();
					nbrItemSelected++;
				} else {
					adapter.appData.get(position).put("layout_color", "B");
					adapter.notifyDataSetChanged();
					nbrItemSelected--;
					Sizebytes -= ((Double) (adapter.appData.get(position)
							.get("Sizebytes"))).doubleValue();
				}
				Update_title();
			}
		};

		lv.setOnItemClickListener(click_it);
		lv.setOnItemLongClickListener(long_click_it);

		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);

		Search_editText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Filtering happens inside the adapter. Any exception is swallowed, so typing can
			// never close the screen.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					adapter.filter(s.toString());
				} catch (Exception e) {
				}
			}
		});

		// Main menu built from the main_menu_app layout. Its buttons call the *_v handlers, which
		// cancel this dialog before they act.
		LayoutInflater liAlertBox = LayoutInflater.from(this);
		View promptsView = liAlertBox.inflate(R.layout.main_menu_app, null);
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
	 * Builds a new ProfileAdapter over the list of the current Tool and binds icon, appName,
	 * InstallDate, Size and TextView01 to the item_list views. It only creates the adapter, so
	 * callers must set it on the ListView. For any other Tool value no branch matches and the
	 * previous adapter stays.
	 */
	synchronized void notifyData() {
		if (Tool == "APPSMAN") {
			adapter = new ProfileAdapter(this, items, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon,
							R.id.appName, R.id.InstallDate, R.id.Size,
							R.id.TextView01 });
		} else if (Tool == "APKMAN") {
			adapter = new ProfileAdapter(this, items1, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon,
							R.id.appName, R.id.InstallDate, R.id.Size,
							R.id.TextView01 });
		} else if (Tool == "TASKMAN") {
			adapter = new ProfileAdapter(this, items2, R.layout.item_list,
					new String[] { "icon", "appName", "InstallDate", "Size",
							"TextView01" }, new int[] { R.id.icon,
							R.id.appName, R.id.InstallDate, R.id.Size,
							R.id.TextView01 });
		}
	}

	/**
	 * Click handler of the search button in the layout.
	 */
	public void Search_1(View v) {
		Show_search();
	}

	/**
	 * A back press closes an open search first and leaves the screen only on the next press.
	 */
	@Override
	public void onBackPressed() {

		if (search_visible) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Restores the title and buttons, hides the search field and closes the keyboard.
	 */
	public void Hide_search() {
		final ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		final ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		final ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.VISIBLE);
		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		final TextView Title = (TextView) findViewById(R.id.Title);
		Search_button.setVisibility(View.VISIBLE);
		More_button.setVisibility(View.VISIBLE);
		Title.setVisibility(View.VISIBLE);
		Search_editText.setVisibility(View.GONE);
		search_visible = false;
		Search_editText.requestFocus();
		// The keyboard call is posted to the UI message queue and runs later, not inside this
		// method.
		Search_editText.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(Search_editText
						.getWindowToken(), 0);
			}
		}, 1);
	}

	/**
	 * Replaces the title and buttons with the search field, opens the keyboard, and makes Enter
	 * close the search.
	 */
	public void Show_search() {
		final ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		final ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		final ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		Share_button.setVisibility(View.GONE);

		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);
		final TextView Title = (TextView) findViewById(R.id.Title);
		Title.setVisibility(View.GONE);
		Search_button.setVisibility(View.GONE);
		More_button.setVisibility(View.GONE);

		Search_editText.setVisibility(View.VISIBLE);
		search_visible = true;
		Search_editText.requestFocus();
		Search_editText.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(Search_editText, 0);
			}
		}, 1);

		Search_editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The event may be null and is checked. Returning true on Enter stops the field
				// from also handling that key.
				if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							Search_editText.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					Hide_search();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Layout handler of the menu/back icon, with the same behaviour as the back key.
	 */
	public void Main_menu_1(View v) {
		if (search_visible) {
			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Asks whether to uninstall normally or through the app details screen. It shows a toast when
	 * nothing is marked.
	 */
	public void Uninstall_selected(View v) {
		CharSequence[] stringArray = new CharSequence[] {
				getString(R.string.Uninstall_selected),
				getString(R.string.Full_uninstall_selected) };

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (nbrItemSelected == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {

			builder.setItems(stringArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case (0):
								uninstall_selected();
								break;
							case (1):
								Full_uninstall_selected();
								break;
							}
						}
					});

			final AlertDialog alert = builder.create();
			alert.setTitle(getString(R.string.Uninstall));
			alert.setIcon(R.drawable.ic_action_discard);
			alert.show();
		}
	}

	/**
	 * Asks whether to share store links or the APK files of the marked rows. It shows a toast when
	 * nothing is marked.
	 */
	public void Share_selected(View v) {
		CharSequence[] stringArray = new CharSequence[] {
				getString(R.string.Share_link_of_selected),
				getString(R.string.Share_APK_of_selected) };

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (nbrItemSelected == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {

			builder.setItems(stringArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case (0):
								Share_selected_link();
								break;
							case (1):
								Share_selected_APK();
								break;
							}
						}
					});

			final AlertDialog alert = builder.create();
			alert.setTitle(getString(R.string.Share));
			alert.setIcon(R.drawable.ic_action_share);
			alert.show();
		}

	}

	/**
	 * Layout handler of the More button.
	 */
	public void More(View v) {
		Choose_action_to_apply_on_selected();

	}

	/**
	 * Offers the actions for the marked rows. The dialog title names the app when exactly one row
	 * is marked.
	 */
	public void Choose_action_to_apply_on_selected() {
		if (nbrItemSelected == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {

			// On the Archived tab the list starts with Restore. On the other tabs it starts with
			// Backup when a folder can be created. Without a folder the two archive entries are
			// left out, so the click switch below uses shifted positions.
			if (Tool == "APKMAN") {
				stringArray = new CharSequence[] { getString(R.string.Restore),
						getString(R.string.Uninstall),
						getString(R.string.Full_uninstall),
						getString(R.string.Share_Link),
						getString(R.string.Share_APK),
						getString(R.string.Delete_file),
						getString(R.string.Update), getString(R.string.Run_) };
			} else if ((Tool != "APKMAN")) {
				if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
					stringArray = new CharSequence[] {
							getString(R.string.Backup),
							getString(R.string.Uninstall),
							getString(R.string.Full_uninstall),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Delete_Archived_APK_file),
							getString(R.string.Update), getString(R.string.Run_) };
				} else if (!Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
					stringArray = new CharSequence[] {
							getString(R.string.Uninstall),
							getString(R.string.Full_uninstall),
							getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Update), getString(R.string.Run_) };
				}
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(stringArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// With a folder the positions run 0 to 7 (position 0 restores or backs
							// up by tab). Without a folder they run 0 to 5, so position 2 shares
							// links.
							if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
								switch (item) {
								case (0):
									if (Tool == "APKMAN") {
										Restore_selected();
									} else {
										Backup_selected();
									}
									break;
								case (1):
									uninstall_selected();
									break;
								case (2):
									Full_uninstall_selected();
									break;
								case (3):
									Share_selected_link();
									break;
								case (4):
									Share_selected_APK();
									break;
								case (5):
									Delete_Archived_APK_of_selected();
									break;
								case (6):
									Vue_selected_on_playstore();
									break;
								case (7):
									Launch_selected();
									break;
								}
							} else {

								switch (item) {
								case (0):
									uninstall_selected();
									break;
								case (1):
									Full_uninstall_selected();
									break;
								case (2):
									Share_selected_link();
									break;
								case (3):
									Share_selected_APK();
									break;
								case (4):
									Vue_selected_on_playstore();
									break;
								case (5):
									Launch_selected();
									break;

								}

							}
						}

					});

			final AlertDialog alert = builder.create();

			// Finds the first marked row to use for the title and icon. If no row is found,
			// checked stays 0.
			Integer checked = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if ((adapter.appData.get(i).get("layout_color")
							.equals("S"))) {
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

				Drawable icon = (Drawable) adapter.appData.get(checked)
						.get("icon");
				// The title icon is scaled to 120 by 120 pixels through resizeimg.
				alert.setIcon(resizeimg(icon));

				alert.show();
			} else {
				alert.setTitle(getString(R.string.Choose_action_to_apply_on_selected));
				alert.setIcon(R.drawable.ic_action_play);
				alert.show();

			}

		}

	}

	/**
	 * Opens the store page of each marked app in turn so the user can update it. onActivityResult
	 * moves the chain on with request code 19.
	 */
	public void Vue_selected_on_playstore() {

		// The optional backup runs first. from_uninstall stops Backup_selected from clearing the
		// marks this method still needs to read.
		if (Auto_Backup_Before_Update) {
			from_uninstall = true;
			Backup_selected();
		}

		restore_csv_playstore_counter = 0;
		packageName_selected = new ArrayList<String>();
		packageName_selected.clear();
		Integer number_of_checked = 0;
		Integer position_checked = 0;
		// Collects the marked package names in list order.
		if (!adapter.appData.isEmpty()) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {

					if ((adapter.appData.get(i).get("layout_color")
							.equals("S"))) {
						packageName_selected.add((String) adapter.appData
								.get(i).get("packageName"));
						number_of_checked++;
						position_checked = i;
					}
				}
			}

			if (number_of_checked > 0) {
				// The counter becomes 1 once index 0 is opened, so the first result opens index 1.
				restore_csv_playstore_counter++;
				try {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri
											.parse("market://details?id="
													+ packageName_selected.get(0))),
							19);
				} catch (ActivityNotFoundException e) {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri
											.parse("http://play.google.com/store/apps/details?id="
													+ packageName_selected
															.get(0))), 19);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}
		}
		// The marks are cleared at once; the chain reads packageName_selected from here on.
		Select_none();
	}

	/**
	 * Starts the system uninstall dialog for each marked app.
	 */
	public void uninstall_selected() {
		// The optional backup runs first with from_uninstall set, so Backup_selected leaves the
		// marks in place for the loop below.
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
		// With more than one row, the code collects the marked names, packages and positions in
		// list order.
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if ((adapter.appData.get(i).get("layout_color")
							.equals("S"))) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;

					}
				}
			}
			if (number_of_checked != 0) {
				// Every marked row except the last is started with plain startActivity, so the
				// system uninstall dialogs stack up without results. The last one uses code 55,
				// which reloads the lists when it closes. Marks at positions 2, 5 and 9 send 2 and
				// 5 plainly and 9 with code 55.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					mapi = adapter.appData.get(checked_number2.get(j));
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");
					Uri packageURI = Uri.parse("package:"
							+ mapi.get("packageName"));
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);
					startActivity(uninstallIntent);
				}
				try {
					mapi = adapter.appData.get(checked_number2
							.get(checked_number2.size() - 1));
					adapter.appData.get(
							checked_number2.get(checked_number2.size() - 1))
							.put("layout_color", "B");
					Uri packageURI = Uri.parse("package:"
							+ mapi.get("packageName"));
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);

					startActivityForResult(uninstallIntent, 55);
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}

		} else if (adapter.appData.size() == 1) {
			// With a one-row list, that row goes to the uninstaller directly with code 55.
			mapi = adapter.appData.get(0);
			adapter.appData.get(0).put("layout_color", "B");
			Uri packageURI = Uri.parse("package:"
					+ mapi.get("packageName"));
			Intent uninstallIntent = new Intent(
					Intent.ACTION_DELETE, packageURI);

			startActivityForResult(uninstallIntent, 55);
		}

		Select_none();
	}

	/**
	 * Copies the APK of each marked app into Backup_folder, updates the labels and the Archived
	 * list in place, and reports the result in a dialog.
	 */
	public void Backup_selected() {

		Boolean My_app_is_selected = false;
		int to_backup_num = 0;
		String to_Backup = "";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map = new HashMap<String, Object>();
		// The first pass counts the marked rows, keeps the last marked name for the one-app
		// message, and notes whether the package named by R.string.Com_Pro is among them.
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
					to_backup_num++;
					to_Backup = (String) adapter.appData.get(i).get("appName");
					if ((adapter.appData.get(i).get("packageName")
							.equals(getString(R.string.Com_Pro)))) {
						My_app_is_selected = true;
					}
				}
			}
		}

		// There are three outcomes. With nothing marked, a toast is shown. If that package is
		// marked, the whole batch is refused. Otherwise each marked app is copied.
		if (to_backup_num == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else if (!My_app_is_selected) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if ((adapter.appData.get(i).get("layout_color").equals("S"))) {

						path = new File((String) adapter.appData.get(i).get(
								"sourceDir_cmop"));
						// The archive file is Backup_folder plus the name part of sourceDir_cmop,
						// such as "Notes V1.2.apk". An existing file is not copied again but still
						// counts as archived in the message.
						file = new File(Backup_folder + "/" + path.getName());
						boolean exists = file.exists();
						try {
							if (!exists) {
								Create_folder(Backup_folder);
								// Copies from the installed APK; copyFile uses the second argument
								// only for its file name.
								copyFile(
										new File(
												(String) adapter.appData.get(i)
														.get("sourceDir")),
										new File(
												(String) adapter.appData.get(i)
														.get(
																"sourceDir_cmop")));
								final String appName = (String) adapter.appData
										.get(i).get("appName");
								// The matching Installed row, found by exact appName, and the
								// matching items3 row are labelled Archived without a reload.
								for (int j = 0; j < items.size(); j++) {
									if (items.get(j).get("appName").equals(
											appName)) {
										items.get(j).put("TextView01",
												getString(R.string.Archived));
										break;
									}
								}
								for (int j = 0; j < items3.size(); j++) {
									if (items3.get(j).get("appName").equals(
											appName)) {
										items3.get(j).put("TextView01",
												getString(R.string.Archived));
										break;
									}
								}
								// The new Archived row mirrors the installed row. Its appName gets
								// ".apk" appended, which equals the file name getallapkdata would
								// later read, and its label is Installed.
								map.put("layout_color", "B");
								map.put("icon",
										adapter.appData.get(i).get("icon"));
								map.put("appName",
										adapter.appData.get(i).get("appName")
												+ ".apk");
								map.put("packageName",
										adapter.appData.get(i).get("packageName"));
								map.put("fileName",
										adapter.appData.get(i).get("fileName"));
								map.put("sourceDir",
										adapter.appData.get(i).get("sourceDir"));
								map.put("sourceDir_cmop",
										adapter.appData.get(i).get("sourceDir_cmop"));
								map.put("Datelong",
										adapter.appData.get(i).get("Datelong"));
								map.put("InstallDate",
										adapter.appData.get(i).get("InstallDate"));
								map.put("Size",
										adapter.appData.get(i).get("Size"));
								map.put("Sizebytes",
										adapter.appData.get(i).get("Sizebytes"));
								map.put("TextView01",
										getString(R.string.Installed));
								items1.add(map);
								ins_Appcount1++;
								// Casting to Number accepts whatever boxed numeric type the row
								// holds.
								ins_sizecount1 += (((Number) (adapter.appData
										.get(i).get("Sizebytes")))
										.doubleValue());
								// A fresh map keeps the next archive row a separate object.
								map = null;
								map = new HashMap<String, Object>();
							}
							to_Backup = (String) adapter.appData.get(i).get("appName");
						} catch (IOException e) {
							e.printStackTrace();
							// A failed copy lowers the count, so the success message leaves it
							// out, and a toast names the app.
							to_backup_num--;
							Toast.makeText(getApplicationContext(),
									adapter.appData.get(i).get("appName") + "\n"
											+ getString(R.string._could_not_be_archived__),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			// The dialogs are shown through Alert_Dialog_Activity.ShowAlertDialog under the keys
			// "to_Backup_1" and "to_Backup_multi".
			if (to_backup_num == 1) {
				Alert_Dialog_Activity.ShowAlertDialog(
						"to_Backup_1", to_Backup
								+ "\n"
								+ getString(R.string._was_successfully_archived__),
						Apps_Backup_Restore_Clean_Activity.this);
			} else if (to_backup_num > 1) {

				Alert_Dialog_Activity
						.ShowAlertDialog(
								"to_Backup_multi",
								getString(R.string.The_) + "\n" + to_backup_num
										+ getString(R.string._selected_apps_were_successfully_archived__),
								Apps_Backup_Restore_Clean_Activity.this);
			}

			// The Running tab is rebuilt here unless the backup is part of an uninstall or store
			// update.
			if (Tool == "TASKMAN" && !from_uninstall) {
				Refrech_runing_task();
			}
			// Rebuilding the adapter makes the new Archived labels and rows visible, and
			// Sort_default applies the stored order again.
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
					getString(R.string.Sorry__but_you_are_not_allowed_to_backup_)
							,
					Toast.LENGTH_LONG).show();
			adapter.notifyDataSetChanged();
		}
		// Outside an uninstall or update the marks are cleared. from_uninstall is reset so the
		// next call behaves normally.
		if (from_uninstall == false) {
			Select_none();
			adapter.notifyDataSetChanged();
		}
		from_uninstall = false;
		// Refreshes the storage summary at the bottom of the screen.
		internal_av();
	}

	/**
	 * Creates only the last level of Folder and does nothing when it already exists.
	 */
	public static void Create_folder(String Folder) throws IOException {
		File targetLocation = new File(Folder);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();
		}
	}

	/**
	 * Writes sourceLocation to Backup_folder under the file name of sourceLocation_comp, whose
	 * directory part is ignored. try-with-resources closes both streams even when a read or write
	 * throws, and the IOException passes to the caller.
	 */
	public void copyFile(File sourceLocation, File sourceLocation_comp)
			throws IOException {
		File targetLocation = new File(Backup_folder);
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/"
						+ sourceLocation_comp.getName())) {
			// The copy goes through a 1 KB buffer. read returns -1 at the end of the file, which
			// ends the loop.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Asks for confirmation, then deletes the backup files of the selected rows. Each path is
	 * Backup_folder plus the last segment of the row's fileName: the archive's own file name, or
	 * the "Label Vversion.apk" name getData stores for an installed app.
	 */
	public void Delete_Archived_APK_of_selected() {
		Integer number_of_checked = 0;
		String msg;
		String appName = "";
		apps_name.clear();
		apps_name = new ArrayList<String>();
		// Counts the marked rows and keeps the last marked name for the confirmation text.
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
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
			if (number_of_checked == 1) {
				msg = getString(R.string.Are_you_sure_you_want_to_delete_)
						+ appName + getString(R.string.__);
			} else {
				msg = getString(R.string.Are_you_sure_you_want_to_delete_the_) + number_of_checked
						+ getString(R.string._selected_APK_files__) + getString(R.string.__);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.Deleting_APK_file));
			builder.setMessage(msg);
			builder.setPositiveButton(getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Integer number_of_checked = 0;
							double kilobytes = 0;
							// The marks are read again when the user confirms, so the dialog acts
							// on the rows marked at that moment.
							for (int i = 0; i < adapter.appData.size(); i++) {
								if (adapter.appData.get(i).get("layout_color") != null) {
									if ((adapter.appData.get(i)
											.get("layout_color").equals("S"))) {
										path = new File(
												(String) adapter.appData.get(i)
														.get(
																"fileName"));
										file = new File(
												Backup_folder
														+ "/"
														+ path.getName());
										// The length is read before the delete, because a deleted
										// file reports 0. Integer division per file means a file
										// under 1 KB adds nothing.
										kilobytes = kilobytes + (file.length() / 1024);
										file.delete();
										apps_name.add((String) adapter.appData
												.get(i).get("appName"));
										number_of_checked++;

									}
								}
							}
							// apps_name now holds the deleted names.
							// UpdateAfterDeleteDataAsyncTask uses them to drop the Archived rows
							// and clear Archived labels without rescanning the folder.
							Select_none();
							refreching = true;
							new UpdateAfterDeleteDataAsyncTask().execute();

							if (Tool == "TASKMAN") {
								Refrech_runing_task();
							}
							notifyData();
							ListView lv = (ListView) findViewById(R.id.lv);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							Sort_default();
							Select_none();
							adapter.notifyDataSetChanged();

							String Size_of_deleted;

							// Files of 1500, 900 and 300 KB give 2700 KB, which is at least 1000,
							// so the text reads "2.64 Mb" (2700 / 1024).
							if (kilobytes >= 1000) {
								Size_of_deleted = String.format("%.2f",
										(kilobytes / 1024.0))
										+ " Mb";
							} else {
								Size_of_deleted = String.format("%.2f",
										kilobytes)+getString(R.string._Kb);
							}

							// The one-file message names the file through path, which the last
							// loop pass left pointing at the deleted file.
							if (number_of_checked == 1) {
								Alert_Dialog_Activity.ShowAlertDialog(
										"to_Delete_1", path.getName()
												+ "\n"
												+ getString(R.string._was_successfully_deleted__)
												+ " " + Size_of_deleted + getString(R.string._cleaned__), cont);
							} else if (number_of_checked > 1) {
								Alert_Dialog_Activity
										.ShowAlertDialog(
												"to_Delete_multi",
												getString(R.string.The_) + "\n" + number_of_checked
														+ getString(R.string._selected_apps_were_successfully_deleted__)
														+ " " + Size_of_deleted + getString(R.string._cleaned__), cont);
							}

							internal_av();
						}
					});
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
	 * Builds one text with each marked app's label and store link, then a closing line linking the
	 * R.string.Com_Pro package, and opens a chooser for ACTION_SEND. The recipient and subject
	 * come from the main class's share settings.
	 */
	public void Share_selected_link() {
		Integer number_of_checked = 0;

		final Intent intent = new Intent(
				android.content.Intent.ACTION_SEND);
		String label = "";
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
					label = (String) adapter.appData.get(i).get("appName");
					String url = "http://play.google.com/store/apps/details?id="
							+ (String) adapter.appData.get(i).get("packageName");
					linkText = linkText + "\n" + label + " :" + "\n" + url
							+ "\n";
					number_of_checked++;
				}
			}
		}
		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		} else {
			linkText = linkText + "\n" + "\n"
					+ getString(R.string.This_message_was_sent_using_My_App) + "\n"
					+ "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);
			intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { Destination_Share });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject_Share);
			// The chooser title names the app when one is shared and gives the count when several
			// are.
			if (number_of_checked == 1) {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_)+label+getString(R.string._via)));
			} else {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_the_)
						+ number_of_checked + getString(R.string._selected_Apps_via)));
			}
		}
		Select_none();
		Select_none();
	}

	/**
	 * Launches only the first marked row, because the loop stops after it. A package without a
	 * launcher entry is skipped silently.
	 */
	public void Launch_selected() {
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(
									(String) adapter.appData.get(i).get(
											"packageName"));
					if (launchIntent != null) {
						startActivity(launchIntent);// null pointer check in case
													// package name was not
													// found
					}
					break;
				}
			}
		}
		Select_none();

	}

	public void Share_selected_APK() {
		Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";
		Boolean My_app_is_selected = false;
		int to_backup_num = 0;
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
					to_backup_num++;
					if ((adapter.appData.get(i).get("packageName")
							.equals(getString(R.string.Com_Pro)))) {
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
			// If the package named by R.string.Com_Pro is marked, the whole share is refused, as
			// in Backup_selected.
			if (!My_app_is_selected) {
				String label = "";
				Integer number_of_checked = 0;
				final ArrayList<Uri> uris = new ArrayList<Uri>();
				for (int i = 0; i < adapter.appData.size(); i++) {
					if (adapter.appData.get(i).get("layout_color") != null) {
						if ((adapter.appData.get(i).get("layout_color")
								.equals("S"))) {
							label = (String) adapter.appData.get(i).get(
									"appName");
							String url = "http://play.google.com/store/apps/details?id="
									+ (String) adapter.appData.get(i).get(
											"packageName");
							linkText = linkText + "\n" + label + " :" + "\n"
									+ url + "\n";
							final File file_to_send = new File(
									(String) adapter.appData.get(i).get(
											"sourceDir"));
							uris.add(Uri.fromFile(file_to_send));
							number_of_checked++;
						}
					}
				}
				if (number_of_checked == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_app_selected), Toast.LENGTH_LONG)
							.show();
				} else {
					linkText = linkText + "\n" + "\n"
							+ getString(R.string.This_message_was_sent_using_My_App) + "\n"
							+ "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);
					// The intent is replaced with ACTION_SEND_MULTIPLE because EXTRA_STREAM
					// carries a list of Uris.
					emailIntent = new Intent(
							android.content.Intent.ACTION_SEND_MULTIPLE);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { Destination_Share });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							Subject_Share);
					emailIntent
							.putExtra(android.content.Intent.EXTRA_TEXT, linkText);

					emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							uris);
					if (number_of_checked == 1) {
						startActivity(Intent.createChooser(emailIntent, label + " :" + "\n"+getString(R.string.Send_APK_file_using_)));
					} else {
						startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_the_)
								+ number_of_checked + getString(R.string._selected_APK_files_using_)));
					}
					// The totals are reset here, and the Select_none at the end clears the marks
					// themselves.
					adapter.notifyDataSetChanged();
					nbrItemSelected = 0;
					Sizebytes = 0;
					Sizebytes_actual = 0;
				}
			} else {
				Select_none();
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.Sorry__but_you_are_not_allowed_to_backup_)
								,
						Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
			}
		}
		Select_none();

	}

	/**
	 * Opens the system app details screen of each marked package, where the user can uninstall it
	 * or clear its data. The same backup-first rule as uninstall_selected applies.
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
		// One intent is reused for every package, so its data is overwritten and its flags add up
		// as the loop goes on.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (adapter.appData.size() > 0) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if ((adapter.appData.get(i).get("layout_color")
							.equals("S"))) {
						apps_name.add((String) adapter.appData.get(i).get(
								"appName"));
						packagenames.add((String) adapter.appData.get(i).get(
								"packageName"));
						checked_number2.add(i);
						number_of_checked++;

					}
				}
			}
			if (number_of_checked != 0) {
				// Every marked package except the last opens with FLAG_ACTIVITY_NEW_TASK and no
				// result.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					intent.setData(Uri.parse("package:"
							+ adapter.appData.get(checked_number2.get(j))
									.get("packageName")));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				try {
					intent
							.setData(Uri
									.parse("package:"
											+ adapter.appData
													.get(
															checked_number2
																	.get(checked_number2
																			.size() -1))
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
	 * Returns a 120 by 120 pixel copy of image. A BitmapDrawable's bitmap is used as it is, while
	 * any other drawable is first drawn onto an ARGB_8888 bitmap of its intrinsic size. The
	 * scaling uses no filtering.
	 */
	@SuppressWarnings("deprecation")
	static Drawable resizeimg(Drawable image) {
		Bitmap original = null;
		if (image instanceof BitmapDrawable) {
			original = ((BitmapDrawable) image).getBitmap();
		} else {
			Bitmap bitmap = Bitmap.createBitmap(image.getIntrinsicWidth(),
					image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			image.draw(canvas);
			original = bitmap;
		}

		Bitmap bitmapResized = Bitmap.createScaledBitmap(original, 120, 120,
				false);

		Drawable result = new BitmapDrawable(bitmapResized);
		return result;
	}

	/**
	 * Reloads every list on a worker thread behind a progress dialog, then rebuilds the adapter
	 * for the current tab on the UI thread.
	 */
	private class DownloadDataAsyncTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// refreching chooses between a full horizontal bar titled Refreshing and a spinner
			// titled Loading.
			if (refreching) {
				progressDialog = new ProgressDialog(
						Apps_Backup_Restore_Clean_Activity.this);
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
				// Clearing the flag makes the next load use the Loading dialog unless a caller
				// sets the flag again.
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Apps_Backup_Restore_Clean_Activity.this,
						"",
						getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int myProgress = 0;

			// The bar is stepped from 10 to 100 before any work, so it reads full while getData
			// runs.
			for (myProgress = 10; myProgress <= 100; myProgress += 10) {
				progressDialog.setProgress(myProgress);
				publishProgress(myProgress);
			}
			// Queries the package manager and reads the files off the UI thread.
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
			// The lists were replaced by getData, so the adapter must be rebuilt, sorted and
			// cleared of marks before it shows the new data.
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
	 * Rebuilds the Installed (items) and Running (items2) lists and their counters. Called from
	 * doInBackground. The archive list is reloaded only when a backup folder may be created.
	 */
	private synchronized void getData() {

		// All counters start at zero. getrData and getallapkdata count their own lists again
		// further down.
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
		// Flag 0 asks only for basic PackageInfo, without activities or permissions.
		packs = pm.getInstalledPackages(0);
		map = new HashMap<String, Object>();
		file = new File(Backup_folder);
		backup_found = false;
		found = false;
		moveDisable = true;

		installLocation = 0;
		number_of_killed = 0;
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		actvityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		procInfos = actvityManager.getRunningAppProcesses();
		list_of_all_installed.clear();
		list_of_all_installed = new ArrayList<String>();
		items3.clear();
		items = new ArrayList<HashMap<String, Object>>();
		items1 = new ArrayList<HashMap<String, Object>>();
		items2 = new ArrayList<HashMap<String, Object>>();
		items3 = new ArrayList<HashMap<String, Object>>();
		for (PackageInfo pi : packs) {
			// Each package adds its key before the user-app filter, so archives of system apps can
			// also match as Installed.
			list_of_all_installed.add(pi.applicationInfo.packageName
					+ pi.versionName);
			// Only user apps pass: those flagged neither as system nor as updated system apps.
			if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
				map.put("layout_color", "B");
				map.put("icon", resizeimg(pi.applicationInfo.loadIcon(pm)));
				// Labels take the form "Label Vversion", such as "Notes V1.2". isAppNameInstalled
				// and the matching code in the update tasks compare against this exact form.
				map.put("appName",
						((pi.applicationInfo.loadLabel(pm)) + " V" + pi.versionName));
				map.put("packageName", pi.applicationInfo.packageName);

				// Name of the archived copy: "<label> V<version>.apk"
				sourceDir_cmop = (new File(pi.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + pi.versionName + ".apk")).getPath())
						+ "/"
						+ ((pi.applicationInfo.loadLabel(pm))
								+ " V" + pi.versionName + ".apk");

				// fileName is where the archive of this version would be, such as Backup_folder +
				// "/Notes V1.2.apk".
				map.put("fileName", Backup_folder + "/"
						+ (new File(sourceDir_cmop).getName()));

				map.put("sourceDir", pi.applicationInfo.sourceDir);
				map.put("sourceDir_cmop", sourceDir_cmop);
				// The APK file's modified time stands in for the install date and drives date
				// sorting.
				map.put("Datelong", (new File(pi.applicationInfo.sourceDir))
						.lastModified());
				map.put("InstallDate",
						(new SimpleDateFormat("MM/dd/yy"))
								.format(new Date((new File(
										pi.applicationInfo.sourceDir))
										.lastModified())));
				// 2,621,440 bytes give 2560 KB, shown as "2.50 Mb". 512,000 bytes give 500 KB,
				// shown as "500.00" plus the Kb suffix. From 1000 to 1023 KB the text shows just
				// under 1 Mb, such as "0.98 Mb".
				kilobytes = new File(pi.applicationInfo.sourceDir).length() / 1024;
				if (kilobytes >= 1000) {
					map.put("Size",
							String.format("%.2f", (kilobytes / 1024.0))
									+ " Mb");
				} else {
					map.put("Size",
							String.format("%.2f",
									kilobytes) + getString(R.string._Kb));
				}

				map.put("Sizebytes", kilobytes);

				// The row is labelled Archived only when a file of the same label and version
				// exists in the backup folder. An archive of an older version does not count.
				if ((new File(Backup_folder + "/"
						+ (new File(sourceDir_cmop).getName()))).exists()) {
					map.put("TextView01", getString(R.string.Archived));

				} else {
					map.put("TextView01", "");
				}
				items.add(map);
				ins_Appcount++;
				ins_sizecount += kilobytes;

				// A fresh map keeps the next row a separate object.
				map = null;
				map = new HashMap<String, Object>();
			}
		}
		// The Running list is rebuilt on the same worker thread, after the Installed list.
		getrData();
		// Archives are loaded only when a backup folder may be created; otherwise items1 stays
		// the empty list made above.
		if ((Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder)) {
			// getallapkdata reads list_of_all_installed, so it has to run after the loop above has
			// filled it.
			getallapkdata();
		}

	}

	public void walkdir(File dir) {
		String apkSuffix = ".apk";
		File listFile[] = dir.listFiles();

		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {
					walkdir(listFile[i]);
				} else {
					listFile[i].getName().endsWith(apkSuffix);
				}
			}
		}
	}

	/**
	 * Switches to the Archived tab, but only when another tab is showing.
	 */
	public void Share_APK(View v) {
		if (Tool != "APKMAN") {
			Tool = "APKMAN";
			Action = "RESTORE";
			run();
		}
	}

	/**
	 * Switches to the Installed tab, but only when another tab is showing.
	 */
	public void Backup_apps(View v) {
		if (Tool != "APPSMAN") {
			Tool = "APPSMAN";
			Action = "BACKUP";
			run();
		}
	}

	/**
	 * Switches to the Running tab, but only when another tab is showing.
	 */
	public void Kill_apps(View v) {
		if (Tool != "TASKMAN") {
			Tool = "TASKMAN";
			Action = "KILL";
			run();
		}
	}

	/**
	 * Shows the tab now set in Tool, using the lists already loaded and without reading packages
	 * or files again.
	 */
	public void run() {
		if (Tool != "APPSMAN") {
			adapter.appData.clear();
			adapter.addAll();
		}
		// An open search is closed so the new tab starts unfiltered.
		if (search_visible) {
			Hide_search();
		}
		// The adapter is rebuilt for the new tab, the stored sort is applied and all marks are
		// cleared.
		refreching = false;
		notifyData();
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Sort_default();
		Select_none();

		// The Running tab queries the running processes again each time it is opened.
		if (Tool == "TASKMAN") {
			Refrech_runing_task();
		}

		// The current tab's totals are copied into the "0" counters, which Update_title compares
		// with the marked count.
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

		// All action buttons are hidden first, then the ones for this tab are shown.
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

		// Every tab background is set to MAIN_GREEN and every label to normal, then the active tab
		// is made white and bold.
		if (Tool == "APKMAN") {
			Tool_title = "APK manager";
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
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
					R.color.MAIN_GREEN));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Running.setBackgroundColor(getResources().getColor(R.color.White));
			Running.setTypeface(null, Typeface.BOLD);

		} else {
			Tool_title = getString(R.string.Apps_manager);
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Running.setTypeface(null, Typeface.NORMAL);
			SYSTE.setTypeface(null, Typeface.NORMAL);
			Installed.setTypeface(null, Typeface.NORMAL);
			L_Installed.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Archived.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Running.setBackgroundColor(getResources().getColor(
					R.color.MAIN_GREEN));
			L_Installed.setBackgroundColor(getResources().getColor(R.color.White));

			Installed.setTypeface(null, Typeface.BOLD);

		}
		if (Tool == "APKMAN") {
			CharSequence[] charSequenceArray = new CharSequence[] {
					getString(R.string.Restore),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_file), };
		} else {
			CharSequence[] charSequenceArray = new CharSequence[] {
					getString(R.string.Backup),
					getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall),
					getString(R.string.Full_uninstall),
					getString(R.string.Share_Link),
					getString(R.string.Share_APK),
					getString(R.string.Delete_Archived_APK_file), };
		}
	}

	/**
	 * Decides through the launch intent, so an installed package without a launcher entry counts
	 * as not installed.
	 */
	protected boolean isAppInstalled(String packageName) {
		PackageManager packageManager = getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks through the user apps for one whose "Label Vversion" equals App_Name exactly, such as
	 * "Notes V1.2", and stops at the first match.
	 */
	protected boolean isAppNameInstalled(String App_Name) {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		boolean found = false;
		for (PackageInfo pi : packs) {
			if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
				if ((((pi.applicationInfo.loadLabel(pm)) + " V" + pi.versionName).equals(App_Name))) {
					found = true;
					break;
				}
			}
		}

		return found;

	}

	/**
	 * Layout handler that forwards the dialog's success button to Alert_Dialog_Activity.
	 */
	public void Success_Button_Click(View v) {
		Alert_Dialog_Activity.Success_Button_Click();
	}

	/**
	 * Closes the main menu, then opens the store page of the R.string.Com_Pro package.
	 */
	public void GO_PRO_v(View v) {
		alert.cancel();
		GO_PRO();
	}

	/**
	 * Tries the market: scheme first and falls back to the web URL when no app handles it.
	 */
	public void GO_PRO() {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent("android.intent.action.VIEW",
					Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ getString(R.string.Com_Pro))));
		}
	}

	/**
	 * Closes the main menu, then opens the same store page as GO_PRO.
	 */
	public void Give_it_5_star_v(View v) {
		alert.cancel();
		Give_it_5_star();
	}

	/**
	 * Resets the totals, unmarks every row, clears the header checkbox and refreshes the tab
	 * labels. An exception in the loop is swallowed, so the checkbox and labels still update.
	 */
	public void Select_none() {
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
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
	 * Flips every row's mark and adjusts the totals, so 3 marked rows out of 10 become 7 marked
	 * rows.
	 */
	public void Reverse_seletion() {
		try {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if (!(adapter.appData.get(i).get("layout_color")
							.equals("B"))) {
						adapter.appData.get(i).put("layout_color", "B");
						Sizebytes -= ((Double) (adapter.appData.get(i)
								.get("Sizebytes"))).doubleValue();
						nbrItemSelected--;
					} else {
						adapter.appData.get(i).put("layout_color", "S");
						Sizebytes += ((Double) (adapter.appData.get(i)
								.get("Sizebytes"))).doubleValue();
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
	 * Marks the rows whose TextView01 label is not empty. On the Installed and Running tabs that
	 * label is Archived; on the Archived tab it is Installed, which is why Select lists this entry
	 * as Select installed there.
	 */
	public void Select_archived() {
		Select_none();
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				if ((adapter.appData.get(i).get("TextView01") != null)
						&& !(adapter.appData.get(i).get("TextView01").equals(""))) {
					adapter.appData.get(i).put("layout_color", "S");
					nbrItemSelected++;
					Sizebytes += ((Double) (adapter.appData.get(i)
							.get("Sizebytes"))).doubleValue();
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
		Update_title();
	}

	/**
	 * Marks every row, then unmarks the labelled ones, leaving only rows whose label is null or
	 * empty.
	 */
	public void Select_unarchived() {
		Select_all();
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				nbrItemSelected++;
				Sizebytes += ((Double) (adapter.appData.get(i)
						.get("Sizebytes"))).doubleValue();
				if ((adapter.appData.get(i).get("TextView01") != null)
						&& !(adapter.appData.get(i).get("TextView01").equals(""))) {
					adapter.appData.get(i).put("layout_color", "B");
					nbrItemSelected--;
					Sizebytes -= ((Double) (adapter.appData.get(i)
							.get("Sizebytes"))).doubleValue();
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		Update_title();
	}

	/**
	 * Marks every row of the current tab and adds up all their sizes.
	 */
	public void Select_all() {
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				adapter.appData.get(i).put("layout_color", "S");
				nbrItemSelected++;
				Sizebytes += ((Double) (adapter.appData.get(i)
						.get("Sizebytes"))).doubleValue();
			}

			adapter.notifyDataSetChanged();
			allchecked = true;
		} catch (Exception e) {
		}
		allchecked = true;
		checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);

		Update_title();
	}

	/**
	 * Opens the store page of the R.string.Com_Pro package, with the same fallback as GO_PRO.
	 */
	public void Give_it_5_star() {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent("android.intent.action.VIEW",
					Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ getString(R.string.Com_Pro))));
		}
	}

	/**
	 * Closes the main menu, then shares the app's own listing.
	 */
	public void Share_AIO_v(View v) {
		alert.cancel();
		Share_AIO();
	}

	/**
	 * Shares plain text with the app's name and a market.android.com details link to the
	 * R.string.Com_Pro package.
	 */
	public void Share_AIO() {
		String linkText = getString(R.string.Hi_) + "\n"
				+ getString(R.string.Check_out_this_app_s___);

		String label = getString(R.string.app_name);
		String url = "\n" + "http://market.android.com/details?id="
				+ getString(R.string.Com_Pro);
		linkText = linkText + " " + label + "' \n" + getString(R.string.at) + url;

		final Intent intent = new Intent(
				android.content.Intent.ACTION_SEND);
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.Check_out_) + label);
		startActivity(Intent.createChooser(intent, getString(R.string.Share_My_App)));
	}

	/**
	 * Closes the main menu and opens the Sort dialog.
	 */
	public void Sort_v(View v) {
		alert.cancel();
		Sort();

	}

	/**
	 * Closes the main menu and reloads every list with the Refreshing dialog.
	 */
	public void Refrech_v(View v) {
		alert.cancel();
		refreching = true;
		new DownloadDataAsyncTask().execute();
	}

	/**
	 * Closes the main menu and opens the Select dialog.
	 */
	public void Select_v(View v) {
		alert.cancel();
		Select();
	}

	/**
	 * Builds the Archived list from the .apk files directly in Backup_folder, without looking into
	 * subfolders. It runs from getData on the worker thread.
	 */
	public void getallapkdata() {
		ins_Appcount1 = 0;
		ins_sizecount1 = 0;
		PackageManager pm = getPackageManager();
		pm.getInstalledPackages(0);
		HashMap<String, Object> map = new HashMap<String, Object>();
		items1.clear();
		App_name = "";

		File backupDir = new File(Backup_folder);

		if (backupDir.isDirectory()) {
			File[] backupFiles = backupDir.listFiles();
			for (int i = 0; i < backupFiles.length; i++) {
				if (backupFiles[i].getPath().endsWith(".apk")) {
					// getPackageArchiveInfo returns null for a file it cannot parse, and such
					// files are skipped and not counted.
					PackageInfo pib = getPackageManager()
							.getPackageArchiveInfo(backupFiles[i].getPath(),
									PackageManager.GET_ACTIVITIES);
					if (pib != null) {
						// Pointing sourceDir and publicSourceDir at the archive lets loadIcon and
						// loadLabel read the icon and label from that file.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = backupFiles[i].getPath();
							pib.applicationInfo.publicSourceDir = backupFiles[i]
									.getPath();
						}
						map = new HashMap<String, Object>();
						map.put("layout_color", "B");
						map.put("icon", resizeimg(pib.applicationInfo
								.loadIcon(pm)));
						// appName is the file name with ".apk", such as "Notes V1.2.apk". The
						// delete and uninstall tasks strip ".apk" before comparing it with
						// installed labels.
						map.put("appName", backupFiles[i].getName());
						map.put("packageName", pib.applicationInfo.packageName);

						map.put("fileName", Backup_folder + "/"
								+ backupFiles[i].getName());
						// sourceDir_cmop is rebuilt from the archive path in the same way getData
						// builds it, so Backup_selected on this tab keeps the same file name.
						path = new File(pib.applicationInfo.sourceDir.replace(
								"/pkg", "").replace(".apk",
								"-V" + pib.versionName + ".apk"));
						map.put("sourceDir", pib.applicationInfo.sourceDir);
						map
								.put("sourceDir_cmop", path.getPath() + "/"
										+ ((pib.applicationInfo.loadLabel(pm))
												+ " V" + pib.versionName + ".apk"));
						// The date shown is the archive file's modified time, which is when the
						// backup was written.
						map
								.put(
										"Datelong",
										(new File(Backup_folder + "/"
												+ backupFiles[i].getName()))
												.lastModified());
						map
								.put(
										"InstallDate",
										(new SimpleDateFormat("MM/dd/yy"))
												.format(new Date(
														(new File(
																Backup_folder
																		+ "/"
																		+ backupFiles[i]
																				.getName()))
																.lastModified())));
						// The size is that of the archive file, in kilobytes, formatted as in
						// getData.
						double kilobytes = new File(pib.applicationInfo.sourceDir)
								.length() / 1024;
						if (kilobytes >= 1000) {
							map.put("Size",
									String.format("%.2f",
											(kilobytes / 1024.0))
											+ " Mb");
						} else {
							map.put("Size",
									String.format("%.2f",
											kilobytes) + getString(R.string._Kb));
						}

						map.put("Sizebytes", kilobytes);

						boolean found = false;
						// A row is marked Installed when an installed key equals this archive's
						// package name plus version. An archive of version 1.0 next to an
						// installed 1.0.5 has no such key and keeps an empty label.
						for (String s : list_of_all_installed) {
							if (s.equals(pib.applicationInfo.packageName
									+ pib.versionName)) {
								map.put("TextView01",
										getString(R.string.Installed));
								found = true;
								break;
							}
						}
						if (!found) {
							map.put("TextView01", "");
						}
						// The counters are kept in step with items1, so Update_title shows the
						// number of archives.
						ins_Appcount1++;
						ins_sizecount1 += kilobytes;
						items1.add(map);
					}
				}
			}
		} else {
			// This method runs on the worker thread, so the toast is posted to the UI thread.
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
	 * The header checkbox switches between marking every row and marking none.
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

	public void change_checkBox() {

	}

	/**
	 * Refreshes the tab labels, the header checkbox and the empty-list text from the counters and
	 * the marked totals.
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

		// With nothing marked, each tab shows only its count. Otherwise the active tab shows
		// marked/total and the marked size: 3 of 40 with Sizebytes 5120 reads "(3/40)" and "(5.00
		// Mb)".
		if (nbrItemSelected == 0) {
			Installed.setText(getString(R.string.Installed) + " ("
					+ ins_Appcount + ")" + "\n");
			Archived.setText(getString(R.string.Archived) + " ("
					+ ins_Appcount1 + ")" + "\n");
			Running.setText(getString(R.string.Running) + " ("
					+ ins_Appcount2 + ")" + "\n");
		} else if (Tool == "APKMAN") {
			Archived.setText(getString(R.string.Archived) + " ("
					+ nbrItemSelected + "/" + ins_Appcount1 + ")" + "\n"
					+ "(" + String.format("%.2f", Sizebytes / 1024.0)
					+ " Mb)");
		} else if (Tool == "TASKMAN") {
			Running.setText(getString(R.string.Running) + " ("
					+ nbrItemSelected + "/" + ins_Appcount2 + ")" + "\n"
					+ "(" + String.format("%.2f", Sizebytes / 1024.0)
					+ " Mb)");
		} else {
			Installed.setText(getString(R.string.Installed) + " ("
					+ nbrItemSelected + "/" + ins_Appcount + ")" + "\n"
					+ "(" + String.format("%.2f", Sizebytes / 1024.0)
					+ " Mb)");
		}

		// The header checkbox is on when the marked count equals the tab's total, which includes 0
		// of 0 on an empty tab.
		if (nbrItemSelected == ins_Appcount0) {
			checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
			allchecked = true;
		} else {
			checkBox2.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
			allchecked = false;
		}

		lv = (ListView) findViewById(R.id.lv);
		No_Item_in_this_section = (TextView) findViewById(R.id.No_Item_in_this_section);
		// An empty tab shows the No item text in place of the list.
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
	 * Opens the system package installer for each marked archive file and keeps those rows in
	 * restored_apps.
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
		// With more than one row, the code collects the marked rows in list order.
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {
				if (adapter.appData.get(i).get("layout_color") != null) {
					if ((adapter.appData.get(i).get("layout_color")
							.equals("S"))) {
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
			if (number_of_checked != 0) {
				String fileName;
				// Every file except the last is opened with code 4, which onActivityResult does
				// not handle. The last uses code 66, which reloads the lists once that installer
				// closes.
				for (int j = 0; j < checked_number2.size() - 1; j++) {
					fileName = (String) adapter.appData.get(
							checked_number2.get(j))
							.get("fileName");
					adapter.appData.get(checked_number2.get(j)).put(
							"layout_color", "B");
					try {
						// A file Uri with the package-archive MIME type hands the APK to the
						// system installer. A failure to start it shows a toast naming the file.
						intent.setDataAndType(Uri.fromFile(new File(
								(String) adapter.appData.get(
										checked_number2.get(j)).get("fileName"))),
								"application/vnd.android.package-archive");
						startActivityForResult(intent, 4);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								fileName + getString(R.string._can_t_be_restored),
								Toast.LENGTH_LONG).show();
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
					startActivityForResult(intent, 66);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							fileName + getString(R.string._can_t_be_restored),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.No_app_selected), Toast.LENGTH_LONG)
						.show();
			}
		} else if (adapter.appData.size() == 1) {
			// With a one-row list, the installer opens only if that row is marked.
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
						Toast.makeText(getApplicationContext(),
								fileName + getString(R.string._can_t_be_restored),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_app_selected),
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.No_app_selected), Toast.LENGTH_LONG)
					.show();
		}
		// Rebuilds the adapter, applies the stored sort and clears every mark.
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
	 * Forwards to Full_uninstall_selected, which opens the system details screen of each marked
	 * app.
	 */
	public void Move_to_SD_Card(View v) {
		Full_uninstall_selected();
	}

	/**
	 * Rebuilds only the Running list on the UI thread, then builds an adapter for the current tab
	 * and sorts it.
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
	 * Lists the running user apps. Each running process whose name equals a user package's name
	 * becomes one row built like the Installed rows.
	 */
	private synchronized void getrData() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager actvityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager
				.getRunningAppProcesses();
		ins_Appcount2 = 0;
		ins_sizecount2 = 0;
		ArrayList<String> apps_name = new ArrayList<String>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		items2.clear();
		// A process named differently from its package, such as one with a ":" suffix, produces no
		// row. The break below limits each process to one row.
		for (int i = 0; i < procInfos.size(); i++) {
			for (PackageInfo pi : packs) {
				if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
						&& ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
					if (procInfos.get(i).processName
							.equals(pi.applicationInfo.packageName)) {

						App_name = pi.applicationInfo.loadLabel(pm) + " V"
								+ pi.versionName;

						map2.put("layout_color", "B");
						map2.put("icon", resizeimg(pi.applicationInfo
								.loadIcon(pm)));
						map2.put("appName",
								((pi.applicationInfo.loadLabel(pm))
										+ " V" + pi.versionName));
						map2.put("packageName", pi.applicationInfo.packageName);

						String sourceDir_cmop = (new File(pi.applicationInfo.sourceDir
								.replace("/pkg", "").replace(".apk",
										"-V" + pi.versionName + ".apk")))
								.getPath()
								+ "/"
								+ ((pi.applicationInfo.loadLabel(pm)) + " V"
										+ pi.versionName + ".apk");

						map2.put("fileName", Backup_folder + "/"
								+ (new File(sourceDir_cmop).getName()));

						map2.put("sourceDir", pi.applicationInfo.sourceDir);
						map2.put("sourceDir_cmop", sourceDir_cmop);
						map2.put("Datelong", (new File(
								pi.applicationInfo.sourceDir)).lastModified());
						map2
								.put(
										"InstallDate",
										(new SimpleDateFormat("MM/dd/yy"))
												.format(new Date((new File(
														pi.applicationInfo.sourceDir))
														.lastModified())));
						double kilobytes = new File(pi.applicationInfo.sourceDir).length() / 1024;
						if (kilobytes >= 1000) {
							map2.put("Size",
									String.format("%.2f",
											(kilobytes / 1024.0))
											+ " Mb");
						} else {
							map2.put("Size",
									String.format("%.2f",
											kilobytes) + getString(R.string._Kb));
						}

						map2.put("Sizebytes", kilobytes);
						// Only the Archived label is set. Otherwise the row has no TextView01 key,
						// and Select_archived treats the resulting null as unlabelled.
						if ((new File(Backup_folder + "/"
								+ (new File(sourceDir_cmop).getName()))).exists()) {
							map2.put("TextView01", getString(R.string.Archived));
						}
						items2.add(map2);

						ins_Appcount2++;
						ins_sizecount2 += kilobytes;
						// A fresh map keeps the next row a separate object.
						map2 = null;
						map2 = new HashMap<String, Object>();
						break;
					}
				}
			}
		}
	}

	/**
	 * Opens the main menu dialog built in onCreate.
	 */
	public void Show_menu_1(View v) {
		alert.show();
	}

	/**
	 * Offers six orders with the current choice checked. The chosen helper sorts adapter.appData
	 * in place and stores the choice in itemSelected.
	 */
	public void Sort() {
		if (Tool == "APPSMAN") {
			items0 = items;
		} else if (Tool == "APKMAN") {
			items0 = items1;
		} else if (Tool == "TASKMAN") {
			items0 = items2;
		}
		AlertDialog.Builder adb = new AlertDialog.Builder(Apps_Backup_Restore_Clean_Activity.this);
		adb.setTitle(getString(R.string.Sort_by));
		adb.setIcon(R.drawable.ic_sort_by_size_gr);
		CharSequence[] items = { getString(R.string.Name__A_to_Z), getString(R.string.Name__Z_to_A),
				getString(R.string.Size__Biggest_to_smallest), getString(R.string.Size__Smallest_to_biggest),
				getString(R.string.Install_date__Latest_to_oldest), getString(R.string.Install_date__Oldest_to_latest) };

		adb.setSingleChoiceItems(items, itemSelected,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						itemSelected = item;
						switch (itemSelected) {
						case 0: // Name: A to Z
							nameAscendingSorting();
							break;
						case 1: // Name: Z to A
							nameDescendingSorting();
							break;
						case 2: // Size: Biggest to smallest
							sizeDescendingSorting();
							break;
						case 3: // Size: Smallest to biggest
							sizeAscendingSorting();
							break;
						case 4: // Install date: Latest to oldest
							installDateDescendingSorting();
							break;
						case 5: // Install date: Oldest to latest
							installDateAscendingSorting();
							break;
						}
						adapter.notifyDataSetChanged();
						ListView lv = (ListView) findViewById(R.id.lv);
						// After sorting, the list jumps to the top unless the tab is empty.
						if (!items0.isEmpty()) {
							lv.setSelection(0);
						}
						dialog.dismiss();
					}
				});

		adb.setCancelable(true);
		adb.show();
	}

	/**
	 * Offers selection shortcuts. The Archived tab names entries 2 and 3 Select installed and
	 * Select uninstalled, while the same positions call Select_archived and Select_unarchived on
	 * every tab.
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

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(stringArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case (0):
					Select_all();
					break;
				case (1):
					Select_none();
					break;
				case (2):
					Select_archived();
					break;
				case (3):
					Select_unarchived();
					break;
				case (4):
					Reverse_seletion();
					break;

				}
				Update_title();
			}
		});

		final AlertDialog alert = builder.create();

		alert.setTitle(getString(R.string.Select));
		alert.setIcon(R.drawable.ic_action_select_all);
		alert.show();
	}

	/**
	 * Sorts the visible rows in place by install date, oldest first, and records choice 5.
	 */
	private static void installDateAscendingSorting() {
		Collections.sort(adapter.appData,
				mapComparatorInstallDateAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 5;
	}

	/**
	 * Sorts the visible rows in place by size, smallest first, and records choice 3.
	 */
	private static void sizeAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorSizeAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 3;
	}

	/**
	 * Sorts the visible rows in place by name, A to Z, and records choice 0.
	 */
	private static void nameAscendingSorting() {
		Collections.sort(adapter.appData, mapComparatorNameAscending);
		adapter.notifyDataSetChanged();
		itemSelected = 0;
	}

	/**
	 * Sorts the visible rows in place by install date, latest first, and records choice 4. An
	 * exception during the sort is swallowed.
	 */
	private static void installDateDescendingSorting() {
		try {
			Collections.sort(adapter.appData,
					mapComparatorInstallDateDescending);
			adapter.notifyDataSetChanged();
			itemSelected = 4;
		} catch (Exception e) {
		}
	}

	/**
	 * Sorts the visible rows in place by size, biggest first, and records choice 2.
	 */
	private static void sizeDescendingSorting() {
		Collections.sort(adapter.appData, mapComparatorSizeDescending);
		adapter.notifyDataSetChanged();
		itemSelected = 2;
	}

	/**
	 * Sorts the visible rows in place by name, Z to A, and records choice 1.
	 */
	private static void nameDescendingSorting() {
		Collections.sort(adapter.appData, mapComparatorNameDescending);
		adapter.notifyDataSetChanged();
		itemSelected = 1;
	}

	/**
	 * Applies the stored itemSelected order again. Each new adapter starts in load order, so
	 * callers run this after every notifyData.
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
		case 0: // Name: A to Z
			nameAscendingSorting();
			break;
		case 1: // Name: Z to A
			nameDescendingSorting();
			break;
		case 2: // Size: Biggest to smallest
			sizeDescendingSorting();
			break;
		case 3: // Size: Smallest to biggest
			sizeAscendingSorting();
			break;
		case 4: // Install date: Latest to oldest
			installDateDescendingSorting();
			break;
		case 5: // Install date: Oldest to latest
			installDateAscendingSorting();
			break;
		}

		adapter.notifyDataSetChanged();
		ListView lv = (ListView) findViewById(R.id.lv);
		if (!items0.isEmpty()) {
			lv.setSelection(0);
		}
	}

	/**
	 * Asks ActivityManager.killBackgroundProcesses to end each marked package; that call needs the
	 * KILL_BACKGROUND_PROCESSES permission. The count is of requests made, not of processes that
	 * actually ended.
	 */
	public void Kill_selected(View v) {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager actvityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager
				.getRunningAppProcesses();
		for (int i = 0; i < adapter.appData.size(); i++) {
			if (adapter.appData.get(i).get("layout_color") != null) {
				if ((adapter.appData.get(i).get("layout_color").equals("S"))) {
					mActivityManager.killBackgroundProcesses((String) adapter.appData
							.get(i).get("packageName"));
					number_of_killed++;
				}
			}
		}
		if (number_of_killed != 0) {
			Toast.makeText(
					getApplicationContext(),
					number_of_killed +getString(R.string._apps_killed_succefully___),
					Toast.LENGTH_LONG).show();
			// The Running list is rebuilt at once, so the marked apps that stopped drop out of it.
			refreching = true;
			getrData();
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
	 * Updates the lists after archive files are deleted, without scanning the folder again.
	 */
	private class UpdateAfterDeleteDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * The tab is captured when the task object is created on the UI thread, so it can be
		 * restored after the task switches Tool.
		 */
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {
			// ".apk" is stripped from both names, so the archive "Notes V1.2.apk" matches the
			// installed row "Notes V1.2", whose Archived label is then cleared.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items.size(); j++) {
					if (((String) items.get(j).get("appName"))
							.replace(".apk", "").equals(apps_name.get(i)
							.replace(".apk", ""))) {
						items.get(j).put("TextView01", "");
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// Tool is switched to the Installed tab so notifyData builds an adapter that shows the
			// cleared labels. onPostExecute switches it back.
			Tool = "APPSMAN";
			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			if (refreching) {
				progressDialog = new ProgressDialog(
						Apps_Backup_Restore_Clean_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Apps_Backup_Restore_Clean_Activity.this,
						"",
						getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			int myProgress = 0;

			for (myProgress = 10; myProgress <= 100; myProgress += 10) {
				publishProgress(myProgress);
			}
			// When every archive row was deleted from the archive list the counts are equal, and
			// items1 is emptied in one step instead of being searched.
			if (Selected_Tool != "APKMAN" || apps_name.size() != items1.size()) {
				// Scanning from the end and stopping at the first match removes one archive row,
				// and lowers the counters, for each deleted name.
				for (int i = 0; i < apps_name.size(); i++) {
					for (int j = items1.size() - 1; j >= 0; j--) {
						if (((String) items1.get(j).get("appName")).replace(".apk",
								"").equals(apps_name.get(i).replace(".apk", ""))) {
							ins_Appcount1--;
							ins_sizecount1 -= ((Number) (items1
									.get(j).get("Sizebytes"))).doubleValue();
							items1.remove(j);
							break;
						}
					}
				}
			} else {
				// When the counts are equal, the whole list is replaced and the count is zeroed.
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

			// Clears the Archived label on matching items3 rows as well.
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

			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// The captured tab is restored and the adapter is rebuilt again for it.
			Tool = Selected_Tool;

			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();
			ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}

	}

	/**
	 * After a restore, adds rows for newly installed apps to the Installed list and labels
	 * matching archive rows Installed.
	 */
	private class UpdateAfterInstallDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;
		HashMap<String, Object> map = new HashMap<String, Object>();
		Boolean in_items = false;
		Boolean in_items3 = false;

		@Override
		protected void onPreExecute() {
			// A restored app counts once isAppNameInstalled finds its name among the installed
			// labels.
			for (int i = 0; i < restored_apps.size(); i++) {
				if ((isAppNameInstalled((String) restored_apps.get(i).get(
						"appName")))) {
					map = null;
					map = new HashMap<String, Object>();
					map.put("layout_color", "B");
					map.put("icon", restored_apps.get(i).get("icon"));
					map.put("appName",
							((String) restored_apps.get(i).get("appName"))
									.replace(".apk", ""));
					map.put("packageName",
							restored_apps.get(i).get("packageName"));
					map.put("fileName", restored_apps.get(i).get("fileName"));

					map.put("sourceDir", restored_apps.get(i).get("sourceDir"));
					map.put("sourceDir_cmop", restored_apps.get(i).get(
							"sourceDir_cmop"));
					map.put("Datelong", restored_apps.get(i)
							.get("Datelong"));
					map.put("InstallDate",
							restored_apps.get(i).get("InstallDate"));
					map.put("Size", restored_apps.get(i).get("Size"));
					map.put("Sizebytes",
							restored_apps.get(i).get("Sizebytes"));
					map.put("TextView01", getString(R.string.Archived));

					// A row is added only when no Installed row has the same name with ".apk"
					// removed.
					if (!(exist_in_items(items, ((String) restored_apps.get(i)
							.get("appName")).replace(".apk", "")))) {

						items.add(map);
						ins_Appcount++;
						ins_sizecount += ((Number) (adapter.appData
								.get(i).get("Sizebytes"))).doubleValue();

					}

					adapter.notifyDataSetChanged();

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
				progressDialog = new ProgressDialog(
						Apps_Backup_Restore_Clean_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Apps_Backup_Restore_Clean_Activity.this,
						"",
						getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int myProgress = 0;
			for (myProgress = 10; myProgress <= 100; myProgress += 10) {
				publishProgress(myProgress);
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
					if (((String) items1.get(j).get("appName")).replace(
							".apk", "").equals(
							((String) restored_apps.get(i).get("appName"))
									.replace(".apk", ""))) {

						if ((isAppNameInstalled((String) restored_apps.get(i)
								.get("appName")))) {
							items1.get(j).put("TextView01",
									getString(R.string.Installed));
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// "SYSMAN" matches no branch of notifyData, so the adapter stays as it was before Tool
			// is restored.
			Tool = "SYSMAN";
			notifyData();
			ListView lv3 = (ListView) findViewById(R.id.lv);
			lv3.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			Tool = Selected_Tool;

			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();
			ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}

	}

	/**
	 * Removes apps that are no longer installed from the Installed, items3 and Running lists, and
	 * clears their Installed label on archive rows.
	 */
	private class UpdateAfterUninstallDataAsyncTask extends
			AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * The tab is captured when the task is created and restored in onPostExecute.
		 */
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items.size(); j++) {
					if (((String) items.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {
						// packagenames.get(i) is the package of apps_name.get(i). A row is removed
						// only when isAppInstalled reports that package as gone, so apps the user
						// kept stay listed.
						if (!isAppInstalled(packagenames.get(i))) {
							items.remove(j);
							ins_Appcount--;
							ins_sizecount -= ((Number) (adapter.appData
									.get(i).get("Sizebytes"))).doubleValue();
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
				progressDialog = new ProgressDialog(
						Apps_Backup_Restore_Clean_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(
						Apps_Backup_Restore_Clean_Activity.this,
						"",
						getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int myProgress = 0;
			for (myProgress = 10; myProgress <= 100; myProgress += 10) {
				publishProgress(myProgress);
			}
			// items3 is scanned from the end, and the first matching row of each name is removed.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = items3.size() - 1; j >= 0; j--) {
					if (((String) items3.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items3.remove(j);
							ins_Appcount3--;
							ins_sizecount3 -= ((Number) (adapter.appData
									.get(i).get("Sizebytes"))).doubleValue();
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "APKMAN";
			notifyData();
			ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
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
			// Each Running row whose app is gone is removed, and the Running adapter is rebuilt.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = items2.size() - 1; j >= 0; j--) {
					if (((String) items2.get(j).get("appName")).replace(".apk", "")
							.equals(apps_name.get(i).replace(".apk", ""))) {
						if (!isAppInstalled(packagenames.get(i))) {
							items2.remove(j);
							ins_Appcount2--;
							ins_sizecount2 -= ((Number) (adapter.appData
									.get(i).get("Sizebytes"))).doubleValue();
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Tool = "TASKMAN";
			notifyData();
			ListView lv3 = (ListView) findViewById(R.id.lv);
			lv3.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// Archive rows of removed apps lose their Installed label, because only the archive
			// file is left.
			for (int i = 0; i < apps_name.size(); i++) {
				for (int j = 0; j < items1.size(); j++) {
					if (((String) items1.get(j).get("appName")).replace(
							".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {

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
			ListView lv1 = (ListView) findViewById(R.id.lv);
			lv1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// The captured tab is restored and its adapter rebuilt, sorted and cleared of marks.
			Tool = Selected_Tool;

			progressDialog.setProgress(100);
			progressDialog.dismiss();
			notifyData();
			ListView lv2 = (ListView) findViewById(R.id.lv);
			lv2.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();
			super.onPostExecute(result);
		}

	}

	/**
	 * Layout handler that runs Backup_selected.
	 */
	public void Backup_selected_1(View v) {
		Backup_selected();

	}

	/**
	 * Linear search for a row whose appName equals appName exactly, with letter case counted.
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
	 * Shows total and available space of the data partition in GB and fills the bar with the used
	 * share.
	 */
	public void internal_av() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The available bytes are block size times free blocks.
		double bytes_available = (double) blockSize * availableBlocks;

		final StatFs statFs = new StatFs(path.getAbsolutePath());
		final double blocksize = statFs.getBlockSize();
		// Dividing by 1073741824 (2^30) turns bytes into GB. 8,388,608 blocks of 4096 bytes give
		// 32.00 GB.
		double total_size = statFs.getBlockCount() * blocksize / 1073741824;
		Double available_size = bytes_available / 1073741824;

		TextView Bottom_size_int = (TextView) findViewById(R.id.Bottom_size_int);
		Bottom_size_int.setText(getString(R.string._Total__)
				+ String.format("%.2f", total_size) + getString(R.string.GB____Available_)
				+ String.format("%.2f", available_size) + getString(R.string.GB));
		ProgressBar prg_bar_size_int = (ProgressBar) findViewById(R.id.prg_bar_size_int);
		prg_bar_size_int.setMax(100);
		// The bar shows the used percentage: 32 GB total with 8 GB free gives 100 - 25 = 75.
		prg_bar_size_int
				.setProgress((int) (100 - ((available_size / total_size) * 100)));
		prg_bar_size_int.setProgress(0);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int
				.setProgress((int) (100 - ((available_size / total_size) * 100)));

	}

	/**
	 * Layout handlers that forward to the matching action methods.
	 */
	public void Share_selected_APK_v(View v) {
		Share_selected_APK();
	}

	public void Delete_Archived_APK_of_selected_v(View v) {
		Delete_Archived_APK_of_selected();
	}

	public void Choose_action_to_apply_on_selected_v(View v) {
		alert.cancel();
		Choose_action_to_apply_on_selected();
	}

	/**
	 * Uninstalls the marked apps, then clears the marks.
	 */
	public void Fast_uninstall_selected_v(View v) {
		uninstall_selected();
		Select_none();
	}

	/**
	 * Opens the details screens of the marked apps, then clears the marks.
	 */
	public void Full_uninstall_selected_v(View v) {
		Full_uninstall_selected();
		Select_none();
	}

	public void Share_selected_link_v(View v) {
		Share_selected_link();
	}

	public void Restore_selected_v(View v) {
		Restore_selected();
	}

	public void Backup_selected_v(View v) {
		Backup_selected();
	}

	public void uninstall_selected_v(View v) {
		uninstall_selected();
	}

	public void Vue_selected_on_playstore_v(View v) {
		Vue_selected_on_playstore();
	}

	/**
	 * Sends a GET to the web store page of packageName and returns true only for HTTP 200. The
	 * first openConnection can throw IOException out of the method.
	 */
	private boolean availableOnGooglePlay(String packageName)
			throws IOException {
		URL url;
		HttpURLConnection con;
		url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
		con = (HttpURLConnection) url.openConnection();

		// Each later step swallows its own exception, so a failed request leaves responseCode at 1
		// and the method returns false.
		int responseCode = 1;

		try {
			con = (HttpURLConnection) url.openConnection();
		} catch (Exception e) {
		}

		try {
			con.setRequestMethod("GET");
		} catch (Exception e) {
		}

		try {
			con.connect();
		} catch (Exception e) {
		}

		try {
			responseCode = con.getResponseCode();
		} catch (Exception e) {
		}
		boolean market = false;

		// found in playstore
		if (responseCode == 200) {
			market = true;
		}
		// not found in playstore
		else {
			market = false;
		}
		return market;
	}

}
