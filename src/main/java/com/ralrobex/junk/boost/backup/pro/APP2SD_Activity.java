/*
 * Lists the user-installed, non-system apps in four tabs and applies backup, restore, uninstall,
 * share, store and launch actions to the rows the user marks. The four tabs are movable apps in
 * internal storage, non-movable ones, apps whose APK path contains /mnt, and APK archives found in
 * the backup folder. A background AsyncTask rebuilds all four row lists from the package manager
 * and the backup folder. notifyData then wraps the list picked by the static Tool string in a
 * fresh adapter, Sort_default reapplies the last chosen order and Select_none clears the marks.
 * Each row is a HashMap whose "layout_color" value ("S" marked, "B" not) is the only selection
 * state, and every action scans adapter.appData for "S" rows while nbrItemSelected and Sizebytes
 * mirror their count and size. Uninstall and restore hand packages to the system and start only
 * the last intent for a result, so onActivityResult reloads the lists once the user returns.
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
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Most state is static, so it is shared with static helpers such as the sort methods, resizeimg
 * and ShowAlertDialog. The row lists, the selection totals and the action queues are instance
 * fields.
 */
public class APP2SD_Activity extends Activity {

	/**
	 * onCreate builds the overflow menu dialog from this builder, and ShowAlertDialog replaces it
	 * on each call. The menu is unaffected by that because alert was already created from the
	 * earlier builder.
	 */
	static AlertDialog.Builder alertDialogBuilder = null;
	/**
	 * Recipient address used in share intents. It is copied from the main screen's settings when
	 * the class loads and again in every onResume, so later changes there take effect.
	 */
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
	Button Backup;
	Button Restore;
	Button Uninstall;
	Button Share_APK;
	Button Move_to_SD_Card;
	Button Delete_APK;
	Button Move_to_Phone;
	LinearLayout L_Archived;
	AlertDialog alert = null;

	static ApplicationInfo info1;
	static PackageInfo pkgInfo;

	/**
	 * Names the active tab: DEVICE, ARCHIVED, NOTMOVABLE or SDCARD. The checks compare it with ==
	 * against literals, which matches because every assignment to it in this class uses the same
	 * literals, and equal string literals are one interned object.
	 */
	static String Tool;
	String Tool_title = "";

	/**
	 * Folder that receives archived APKs; its .apk files make up the ARCHIVED list. It is re-read
	 * from the main screen in onResume. Each archive is named "<label> V<version>.apk", a name
	 * derived from sourceDir_cmop.
	 */
	static String Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
	static File Export_folder = new File(Environment.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment.getExternalStorageDirectory().toString() + "/App_list";

	static TextView Title;
	static File path;

	/**
	 * Records the action name paired with the tab chosen in Share_APK, Backup_apps, System_apps
	 * and Kill_apps.
	 */
	static String Action;

	ActivityManager mActivityManager;
	ActivityManager actvityManager;
	List<ActivityManager.RunningAppProcessInfo> procInfos;

	/**
	 * Package list and manager filled by getData on the loader's background thread.
	 */
	static List<PackageInfo> packs;
	static PackageManager pm;

	static String App_name;
	static String dateString;
	String pkgName;

	/*
	 * ListView vars
	 */
	HashMap<String, Object> map;
	/**
	 * Replaced by notifyData whenever the tab or the lists change. The click handlers, selection
	 * helpers, sorts and actions all work on adapter.appData, so they see whichever tab list
	 * notifyData picked last.
	 */
	static APP2SD_ProfileAdapter adapter;
	ListView lv;
	/**
	 * Number of rows currently marked "S". The click handler and the selection helpers keep it in
	 * step, and Update_title shows it as "selected/total".
	 */
	static int nbrItemSelected = 0;
	/**
	 * Position of the chosen entry in the Sort dialog: 0 name A-Z, 1 Z-A, 2 size descending, 3
	 * size ascending, 4 newest first, 5 oldest first. It starts at 4, so lists open newest install
	 * first, and Sort_default reapplies it after each rebuild.
	 */
	static int itemSelected = 4;

	double kilobytes;
	String sourceDir_cmop;

	static File file;
	/**
	 * Per-tab row counts, keyed by suffix. No suffix is DEVICE (items), 1 is SDCARD (items1), 2 is
	 * NOTMOVABLE (items2) and 3 is ARCHIVED (items3). The 0 suffix holds the active tab's count,
	 * copied in by run and Update_title.
	 */
	static int ins_Appcount0 = 0;
	static int ins_Appcount = 0;
	static int ins_Appcount3 = 0;
	static int ins_Appcount2 = 0;
	static int ins_Appcount1 = 0;

	/**
	 * Size totals in kilobytes, indexed by the same suffixes as the counts above.
	 */
	static double ins_sizecount0 = 0;
	static double ins_sizecount = 0;
	static double ins_sizecount3 = 0;
	static double ins_sizecount2 = 0;
	static double ins_sizecount1 = 0;
	/**
	 * Scratch flag for the package getData is classifying. True leaves a /data package in the
	 * not-movable list; false puts it in the movable one.
	 */
	static boolean moveDisable = true;

	static boolean moove = false;

	File sourceLocation_comp;

	static int installLocation = 0;

	/**
	 * One row list per tab. items0 aliases the active tab's list; items holds movable internal
	 * apps, items1 apps whose sourceDir contains /mnt, items2 not-movable internal apps (or
	 * running apps after getrData), and items3 archived APK files. getData replaces these with new
	 * list objects, so an adapter built before a load still refers to the old lists until
	 * notifyData runs again.
	 */
	ArrayList<HashMap<String, Object>> items0 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items3 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items2 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items1 = new ArrayList<HashMap<String, Object>>();

	HashMap<String, Object> mapi = new HashMap<String, Object>();
	int apps_list_number_apps = 0;
	String csv = "";
	Integer number_of_installed = 0;
	/**
	 * When true, the next loader task shows the horizontal refresh dialog and clears the flag;
	 * when false, it shows the plain loading spinner. It is set before reloads caused by a
	 * returning activity, the menu refresh, a delete or a kill.
	 */
	private boolean refreching = false;

	private static final long CACHE_APP = Long.MAX_VALUE;
	/**
	 * Request code 0. Its result causes a refresh like the other codes handled below.
	 */
	private static final int SETTINGS_RESULT = 0;

	/**
	 * Every handled request code reloads all lists, since an uninstall or details screen (55), an
	 * install from an archive (66) or a store visit may have changed the package set. Codes 0 and
	 * 8 are handled the same way. Code 19 also advances the chain of store pages begun in
	 * Vue_selected_on_playstore.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Check if the requestCode matches what was sent with
		// startActivityForResult

		if (requestCode == SETTINGS_RESULT) {
			refreching = true;
			new DownloadDataAsyncTask().execute();

		}

		if (requestCode == 55) {
			new DownloadDataAsyncTask().execute();

		}

		if (requestCode == 8) {
			new DownloadDataAsyncTask().execute();

		}

		// ***********restore******************
		if (requestCode == 66) {
			new DownloadDataAsyncTask().execute();
		}

		// ************market*****************
		if (requestCode == 19) {
			try {

				// Opens the next queued package. With three packages: the first page opens with
				// the counter at 1, the first return opens index 1 and sets it to 2, and the
				// second return opens index 2 and sets it to 3. The third return calls get(3),
				// which throws IndexOutOfBoundsException; the throw is swallowed here and ends the
				// chain.
				startpackageName(packageName_selected.get(restore_csv_playstore_counter), requestCode);

			} catch (Exception e) {
			}

			// Makes the reload show the refresh dialog rather than the loading spinner.
			refreching = true;
			new DownloadDataAsyncTask().execute();

		}

	}

	/**
	 * Opens one package's store page and bumps the counter that onActivityResult uses to pick the
	 * next package; the guard stops once the counter reaches the queue size. The market scheme is
	 * tried first, with the web URL as the fallback when no activity handles it. Both use the same
	 * request code, so the chain continues either way.
	 */
	public void startpackageName(String packageName, int requestCode) {
		if (!packageName_selected.isEmpty()
				&& (restore_csv_playstore_counter < packageName_selected.size())) {
			restore_csv_playstore_counter++;

			try {
				startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), requestCode);
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivityForResult(
						new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)),
						requestCode);
			}
		}
	}

	/**
	 * Looks a resource up by name in this app's package; getIdentifier returns 0 when no resource
	 * of that name and type exists.
	 */
	protected static final int getResourceID(final String resName, final String resType, final Context ctx) {
		return ctx.getResources().getIdentifier(resName, resType, ctx.getApplicationInfo().packageName);
	}

	/**
	 * Also runs right after onCreate. Each time, it re-applies the auto backup, re-reads the
	 * shared settings, makes sure the backup folder exists, reloads every list and refreshes the
	 * storage bar.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_Backup(getPackageManager(), APP2SD_Activity.this);

		Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
		refreching = true;
		ImageButton Gopro_button = (ImageButton) findViewById(R.id.Gopro_button);
		Random rnd = new Random();
		// nextInt(76) yields 0 to 75, so the name ends in a number from 1 to 76.
		String iconName = "img_48_" + String.valueOf(rnd.nextInt(76) + 1);
		final File folder = new File(Backup_folder);

		// mkdir creates only the last path element. It creates nothing when a parent is missing,
		// and the load then finds no archive folder.
		if (!folder.exists()) {
			folder.mkdir();
		}
		new DownloadDataAsyncTask().execute();
		internal_av();
		// A missing drawable gives id 0, and getDrawable then throws; the catch keeps the current
		// image.
		try {

			Gopro_button.setImageDrawable(getResources()
					.getDrawable(getResourceID(iconName, "drawable", getApplicationContext())));
		} catch (Exception e) {

		}

	}

	/**
	 * Starts on the DEVICE tab and begins the first load. It then wires the list's tap and
	 * long-press handlers and the search box, and builds the overflow menu dialog. The adapter
	 * made here wraps the initial empty list; the one that shows data is built in the loader's
	 * onPostExecute.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app2sd_activity);

		Tool = "DEVICE";

		// Own package id from resources. Backup_selected and Share_selected_APK compare against
		// the same resource to refuse acting on this app itself.
		mypackageName = getString(R.string.Com_Pro);
		// Context used by the delete confirmation's success dialog, which runs inside a listener.
		cont = this;
		refreching = false;

		new DownloadDataAsyncTask().execute();

		notifyData();

		Backup = (Button) findViewById(R.id.Backup);
		Restore = (Button) findViewById(R.id.Restore);
		Uninstall = (Button) findViewById(R.id.Uninstall);
		Share_APK = (Button) findViewById(R.id.Share_APK);
		Move_to_SD_Card = (Button) findViewById(R.id.Move_to_SD_Card);
		Delete_APK = (Button) findViewById(R.id.Delete_APK);
		Move_to_Phone = (Button) findViewById(R.id.Move_to_Phone);

		// All action buttons start hidden, then the DEVICE set is shown: move, uninstall and, when
		// a backup folder can be created, backup. run applies the same rule on every tab change.
		Backup.setVisibility(View.GONE);
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Share_APK.setVisibility(View.GONE);
		Move_to_SD_Card.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Move_to_Phone.setVisibility(View.GONE);

		Move_to_SD_Card.setVisibility(View.VISIBLE);

		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			Backup.setVisibility(View.VISIBLE);

		} else {
			Backup.setVisibility(View.GONE);

		}
		Uninstall.setVisibility(View.VISIBLE);

		checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		Title = (TextView) findViewById(R.id.Title);
		Tool_title = "APP2SD";

		Title.setText(Tool_title);

		L_Archived = (LinearLayout) findViewById(R.id.L_Archived);

		// The archived tab strip is offered only when a backup folder can be created.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			L_Archived.setVisibility(View.VISIBLE);
		} else {
			L_Archived.setVisibility(View.GONE);
		}

		final Activity activity = APP2SD_Activity.this;

		// A long press replaces any selection with the pressed row alone and opens the action menu
		// for it.
		final AdapterView.OnItemLongClickListener long_click_it = new AdapterView.OnItemLongClickListener() {
			int position = -1;

			CharSequence[] choosed_items = {
					getString(R.string.Restore), getString(R.string.Run_),
					getString(R.string.Update),
					getString(R.string.Uninstall), getString(R.string.Full_uninstall),
					getString(R.string.Share_Link), getString(R.string.Share_APK), getString(R.string.Delete_file)
			};

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int pos, long id) {
				// *****************************************************
				if (Tool == "ARCHIVED") {

					choosed_items = new CharSequence[] {
							getString(R.string.Restore), getString(R.string.Run_),
							getString(R.string.Update),
							getString(R.string.Uninstall), getString(R.string.Full_uninstall),
							getString(R.string.Share_Link), getString(R.string.Share_APK_file),
							getString(R.string.Delete_file)
					};
				} else {

					choosed_items = new CharSequence[] {
							getString(R.string.Backup), getString(R.string.Run_),
							getString(R.string.Update),
							getString(R.string.Uninstall), getString(R.string.Full_uninstall),
							getString(R.string.Share_Link), getString(R.string.Share_APK_file),
							getString(R.string.Delete_Archived_APK_file)
					};
				}
				// ********************************

				position = pos;

				final HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(pos);

				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle("" + map.get("appName"));

				// *****************************************************
				if (Tool == "DEVICE") {
					items0 = items;
				} else if (Tool == "ARCHIVED") {
					items0 = items3;
				} else if (Tool == "NOTMOVABLE") {
					items0 = items2;
				} else if (Tool == "SDCARD") {
					items0 = items1;
				}
				// ******************************

				String appName = (String) items0.get(position).get("appName");
				String packageName = (String) items0.get(position).get("packageName");

				String installed_situation = (String) items0.get(position).get("TextView01");

				if ((Tool == "ARCHIVED") && (installed_situation == "")) {

					choosed_items = new CharSequence[] {
							getString(R.string.Restore),
							getString(R.string.Share_Link), getString(R.string.Share_APK_file),
							getString(R.string.Delete_file)
					};
				}

				// Clears every mark and zeroes the totals before marking the pressed row. The
				// pressed row's size then becomes the whole selected size and the count is set to
				// 1, so the menu acts on exactly one row.
				Select_none();

				adapter.notifyDataSetChanged();

				adapter.appData.get(position).put("layout_color", "S");

				Sizebytes = (double) adapter.appData.get(position).get("Sizebytes");

				nbrItemSelected = 1;
				adapter.notifyDataSetChanged();

				Update_title();

				Choose_action_to_apply_on_selected();
				return true;
			}

		};

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);

		// A tap toggles the row between "B" and "S" and moves the count and size total with it.
		// Tapping rows of 10 and 20 KB gives 2 rows and 30 KB; tapping the first again gives 1 row
		// and 20 KB.
		AdapterView.OnItemClickListener click_it = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				if (adapter.appData.get(position).get("layout_color").equals("B")) {
					adapter.appData.get(position).put("layout_color", "S");

					adapter.notifyDataSetChanged();
					Sizebytes += (double) adapter.appData.get(position).get("Sizebytes");
					nbrItemSelected++;
				} else {

					adapter.appData.get(position).put("layout_color", "B");
					adapter.notifyDataSetChanged();

					nbrItemSelected--;
					Sizebytes -= (double) adapter.appData.get(position).get("Sizebytes");

				}
				Update_title();
			}
		};

		lv.setOnItemClickListener(click_it);
		lv.setOnItemLongClickListener(long_click_it);

		EditText Search_editText = (EditText) findViewById(R.id.Search_editText);

		// Each keystroke passes the full text to the adapter's filter; any exception the filter
		// throws is swallowed.
		Search_editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					adapter.filter(s.toString());
				} catch (Exception e) {
				}
			}
		});
		// ***********************************************************
		LayoutInflater li = LayoutInflater.from(this);
		// The overflow menu is a custom layout in a dialog built once here. The *_v handlers
		// cancel this dialog before acting.
		View promptsView = li.inflate(R.layout.main_menu_app, null);

		alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		alertDialogBuilder.setCancelable(true);
		alert = alertDialogBuilder.create();
		alert.setCancelable(true);

		// ************************************************************
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Creates only the last path element and leaves an existing folder as it is.
	 */
	public static void Create_folder(String my_folder) throws IOException {

		File targetLocation = new File(my_folder);
		// create
		if (!targetLocation.exists()) {

			targetLocation.mkdir();

		}

	}

	/**
	 * Copies sourceLocation into the backup folder under the file name of sourceLocation_comp;
	 * this is how an installed base.apk is stored as "<label> V<version>.apk". Both streams close
	 * through try-with-resources even when a read or write throws, and the IOException reaches
	 * Backup_selected.
	 */
	public void copyFile(File sourceLocation, File sourceLocation_comp) throws IOException {

		File targetLocation = new File(Backup_folder);
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/" + sourceLocation_comp.getName())) {

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop. Each pass writes only the len
			// bytes actually read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Wraps the list chosen by Tool in a new adapter that maps the icon, name, date, size and
	 * label keys to the row views. It must run after any load that replaced the lists, and callers
	 * then set the adapter on the ListView themselves. For a Tool value outside the four names,
	 * the previous adapter stays.
	 */
	synchronized void notifyData() {

		if (Tool == "DEVICE") {
			adapter = new APP2SD_ProfileAdapter(this, items, R.layout.item_list, new String[] {
					"icon", "appName", "InstallDate", "Size", "TextView01"
			}, new int[] {
					R.id.icon, R.id.appName, R.id.InstallDate, R.id.Size, R.id.TextView01
			});
		} else if (Tool == "ARCHIVED") {
			adapter = new APP2SD_ProfileAdapter(this, items3, R.layout.item_list, new String[] {
					"icon", "appName", "InstallDate", "Size", "TextView01"
			}, new int[] {
					R.id.icon, R.id.appName, R.id.InstallDate, R.id.Size, R.id.TextView01
			});
		} else if (Tool == "NOTMOVABLE") {
			adapter = new APP2SD_ProfileAdapter(this, items2, R.layout.item_list, new String[] {
					"icon", "appName", "InstallDate", "Size", "TextView01"
			}, new int[] {
					R.id.icon, R.id.appName, R.id.InstallDate, R.id.Size, R.id.TextView01
			});
		} else if (Tool == "SDCARD") {
			adapter = new APP2SD_ProfileAdapter(this, items1, R.layout.item_list, new String[] {
					"icon", "appName", "InstallDate", "Size", "TextView01"
			}, new int[] {
					R.id.icon, R.id.appName, R.id.InstallDate, R.id.Size, R.id.TextView01
			});
		}

	}

	public void Search_1(View v) {
		Show_search();
	}

	/**
	 * Back first closes an open search box; only when the box is closed does the activity finish
	 * as usual.
	 */
	@Override
	public void onBackPressed() {
		if (search_visible) {

			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	private boolean search_visible = false;

	/**
	 * Restores the title bar buttons and hides the search box. It clears search_visible, which
	 * back handling and run read; it neither clears the text nor calls the filter.
	 */
	public void Hide_search() {

		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);

		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		TextView Title = (TextView) findViewById(R.id.Title);

		Search_button.setVisibility(View.VISIBLE);
		Share_button.setVisibility(View.VISIBLE);
		More_button.setVisibility(View.VISIBLE);
		Title.setVisibility(View.VISIBLE);
		Search_editText.setVisibility(View.GONE);

		search_visible = false;

		Search_editText.requestFocus();
		// Posted so the keyboard call runs on a later pass of the message queue, after the
		// visibility and focus changes above have been applied.
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager keyboard = (InputMethodManager) APP2SD_Activity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(Search_editText.getWindowToken(), 0);

			}

		}, 1);

	}

	/**
	 * Swaps the title bar for the search box and asks for the keyboard once focus has moved to the
	 * box.
	 */
	public void Show_search() {

		final EditText Search_editText = (EditText) findViewById(R.id.Search_editText);

		ImageButton Search_button = (ImageButton) findViewById(R.id.Search_button);
		ImageButton Share_button = (ImageButton) findViewById(R.id.Share_button);
		ImageButton More_button = (ImageButton) findViewById(R.id.More_button);
		TextView Title = (TextView) findViewById(R.id.Title);

		Title.setVisibility(View.GONE);
		Search_button.setVisibility(View.GONE);
		Share_button.setVisibility(View.GONE);
		More_button.setVisibility(View.GONE);
		Search_editText.setVisibility(View.VISIBLE);
		search_visible = true;

		Search_editText.requestFocus();
		Search_editText.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager keyboard = (InputMethodManager) APP2SD_Activity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(Search_editText, 0);

			}

		}, 1);

		// Enter hides the keyboard and the box and consumes the key; every other key falls through
		// to normal handling.
		Search_editText.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) APP2SD_Activity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(Search_editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Hide_search();
					return true;
				}
				return false;
			}

		});

	}

	/**
	 * Acts like back: closes search if it is open, otherwise finishes through the base back
	 * handling, bypassing the override above.
	 */
	public void Main_menu_1(View v) {

		if (search_visible) {

			Hide_search();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Offers plain or full uninstall for the marked rows; with nothing marked, it only shows a
	 * toast.
	 */
	public void Uninstall_selected(View v) {

		CharSequence[] items = { getString(R.string.Uninstall_selected), getString(R.string.Full_uninstall_selected) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (nbrItemSelected == 0) {

			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();

		} else {
			builder.setItems(items, new DialogInterface.OnClickListener() {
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
	 * Offers link or APK sharing for the marked rows, or a toast when nothing is marked.
	 */
	public void Share_selected(View v) {

		CharSequence[] items = { getString(R.string.Share_link_of_selected), getString(R.string.Share_APK_of_selected) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (nbrItemSelected == 0) {

			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();

		} else {

			builder.setItems(items, new DialogInterface.OnClickListener() {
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
	 * Menu labels for the dialog being built; Choose_action_to_apply_on_selected and Select each
	 * overwrite them.
	 */
	static CharSequence[] stringArray;

	/**
	 * Builds the action menu for the marked rows. The labels depend on the tab and on whether a
	 * backup folder can be created, and the click handler maps positions back to actions, so
	 * reordering an array needs the matching switch changed too. With a backup folder the order
	 * is: backup or restore, uninstall, full uninstall, share link, share APK, delete, store page,
	 * run. Without one, the first entry and delete are dropped and the rest move up.
	 */
	public void Choose_action_to_apply_on_selected() {

		if (nbrItemSelected == 0) {

			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();

		} else {

			if (Tool == "ARCHIVED") {

				stringArray = new CharSequence[] {
						getString(R.string.Restore), getString(R.string.Uninstall),
						getString(R.string.Full_uninstall),
						getString(R.string.Share_Link), getString(R.string.Share_APK),
						getString(R.string.Delete_file),
						getString(R.string.Update),
						getString(R.string.Run_)
				};
			} else if (Tool != "ARCHIVED") {
				if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {

					stringArray = new CharSequence[] {
							getString(R.string.Backup), getString(R.string.Uninstall),
							getString(R.string.Full_uninstall), getString(R.string.Share_Link),
							getString(R.string.Share_APK),
							getString(R.string.Delete_Archived_APK_file),
							getString(R.string.Update),
							getString(R.string.Run_)
					};
				} else if (!Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {

					stringArray = new CharSequence[] {
							getString(R.string.Uninstall),
							getString(R.string.Full_uninstall),
							getString(R.string.Share_Link), getString(R.string.Share_APK),
							getString(R.string.Update),
							getString(R.string.Run_)
					};
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
						switch (item) {
						case 0:
							if (Tool == "ARCHIVED") {
								Restore_selected();

							} else {
								Backup_selected();

							}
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
						case 6:
							Vue_selected_on_playstore();
							break;

						case 5:
							Delete_Archived_APK_of_selected();
							break;
						case 7:
							Launch_selected();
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
						}

					}
				}

			});

			AlertDialog alert = builder.create();

			// Finds the first marked row; for a single selection, its name and icon head the
			// dialog.
			Integer checked = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null)
						&& (adapter.appData.get(i).get("layout_color").equals("S"))) {
					checked = i;
					break;
				}

			}

			if (nbrItemSelected == 1) {

				alert.setTitle(getString(R.string.Choose_action_to_apply_on_) + "\n" + adapter.appData.get(checked).get("appName"));
				alert.setCancelable(true);
				final Drawable icon = (Drawable) adapter.appData.get(checked).get("icon");

				// Scales the row icon to 120 by 120 pixels for the dialog header.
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
	 * Queue of package ids to open in the store one after another, and the position of the next
	 * one; onActivityResult's code 19 branch consumes them.
	 */
	int restore_csv_playstore_counter = 0;
	ArrayList<String> packageName_selected = new ArrayList<String>();

	/**
	 * Opens the store page of every marked package in turn. Only the first page is started here;
	 * each return with code 19 opens the next. When auto backup before update is on, the marked
	 * rows are archived first with from_uninstall set, so Backup_selected leaves them marked for
	 * the scan below.
	 */
	public void Vue_selected_on_playstore() {

		if (Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Update) {
			from_uninstall = true;
			Backup_selected();
		}

		restore_csv_playstore_counter = 0;

		packageName_selected = new ArrayList<String>();

		packageName_selected.clear();
		Integer number_of_checked = 0;
		Integer last_checked = 0;
		if (!adapter.appData.isEmpty()) {

			for (int i = 0; i < adapter.appData.size(); i++) {
				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					String packageName = (String) adapter.appData.get(i).get("packageName");

					packageName_selected.add(packageName);
					number_of_checked++;
					last_checked = i;

				}
			}
			if (number_of_checked > 0) {

				// A counter of 1 means index 0 is open, so the first return opens index 1.
				restore_csv_playstore_counter++;
				try {
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName_selected.get(0))), 19);
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + packageName_selected.get(0))),
							19);
				}

			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			}
		}
		// The queue holds package ids, so clearing the marks does not affect the chain.
		Select_none();
	}

	/**
	 * Asks the system to uninstall each marked package with ACTION_DELETE and resets each handled
	 * row to "B". All but the last request start plainly; the last uses request code 55 so its
	 * return reloads the lists. Marks at positions 1, 4 and 7 start plain requests for 1 and 4 and
	 * a result request for 7.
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

		// With one row in the list, the loop is skipped and the else-if below handles it. An
		// unmarked single row does nothing and shows no toast.
		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					apps_name.add((String) adapter.appData.get(i).get("appName"));
					packagenames.add((String) adapter.appData.get(i).get("packageName"));

					checked_number2.add(i);
					number_of_checked++;
				}
			}
			if (number_of_checked != 0) {

				// Stops one short of the end, because the last marked position is started
				// separately for a result.
				for (int j = 0; j < checked_number2.size() - 1; j++) {

					mapi = adapter.appData.get(checked_number2.get(j));
					adapter.appData.get(checked_number2.get(j)).put("layout_color", "B");
					Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
					startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
				}
				// the last one reports back with a result
				try {
					mapi = adapter.appData.get(checked_number2.get(checked_number2.size() - 1));
					adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).put("layout_color", "B");
					Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
					startActivityForResult(new Intent(Intent.ACTION_DELETE, packageURI), 55);
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			}
		} else if (adapter.appData.size() == 1 && "S".equals(adapter.appData.get(0).get("layout_color"))) {
			mapi = adapter.appData.get(0);
			adapter.appData.get(0).put("layout_color", "B");
			Uri packageURI = Uri.parse("package:" + mapi.get("packageName"));
			startActivityForResult(new Intent(Intent.ACTION_DELETE, packageURI), 55);
		}

		Select_none();

	}

	/**
	 * Set just before an auto backup that precedes another action, so that Backup_selected keeps
	 * the marks for that action; Backup_selected resets the flag.
	 */
	boolean from_uninstall = false;
	Context cont;

	String mypackageName = "";

	public void Backup_selected_1(View v) {
		Backup_selected();
	}

	ArrayList<String> apps_name = new ArrayList<String>();
	ArrayList<String> packagenames = new ArrayList<String>();
	/**
	 * Total of the "Sizebytes" values of the marked rows; those values are whole kilobytes as
	 * computed in getData.
	 */
	double Sizebytes = 0;
	double Sizebytes_actual = 0;

	/**
	 * Delegates to Full_uninstall_selected, which opens the system app details screen of each
	 * marked package.
	 */
	public void Move_to_SD_Card(View v) {

		Full_uninstall_selected();

	}

	/**
	 * Rebuilds the NOTMOVABLE list from running processes through getrData, then rebinds and sorts
	 * without clearing the marks.
	 */
	public void Refrech_runing_task() {

		getrData();
		notifyData();

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		Sort_default();
	}

	public void Show_menu_1(View v) {
		alert.show();

	}

	/**
	 * Unmarks every row, zeroes the count and size, unchecks the header box and relabels the tabs.
	 * Exceptions while walking the rows are swallowed, so the header and labels still update.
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
	 * Flips each row that has a mark value and adjusts the count and size per row; with 5 rows of
	 * which 2 are marked, 3 end up marked.
	 */
	public void Reverse_seletion() {
		try {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if (adapter.appData.get(i).get("layout_color") != null) {

					if (!adapter.appData.get(i).get("layout_color").equals("B")) {
						adapter.appData.get(i).put("layout_color", "B");
						Sizebytes -= (double) adapter.appData.get(i).get("Sizebytes");
						nbrItemSelected--;
					} else {
						adapter.appData.get(i).put("layout_color", "S");
						Sizebytes += (double) adapter.appData.get(i).get("Sizebytes");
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
	 * Marks exactly the rows with a non-empty label. On the installed tabs that means an archive
	 * exists; on ARCHIVED it means the package is installed.
	 */
	public void Select_archived() {
		Select_none();

		try {

			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;

			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("TextView01") != null)
						&& (!adapter.appData.get(i).get("TextView01").equals(""))) {
					adapter.appData.get(i).put("layout_color", "S");
					nbrItemSelected++;
					Sizebytes += (double) adapter.appData.get(i).get("Sizebytes");

				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

		Update_title();
	}

	/**
	 * Marks every row, then unmarks those with a non-empty label. With 5 rows of which 2 are
	 * labelled, the count climbs to 5 and drops back to 3.
	 */
	public void Select_unarchived() {

		Select_all();

		try {

			nbrItemSelected = 0;
			Sizebytes = 0;
			Sizebytes_actual = 0;

			for (int i = 0; i < adapter.appData.size(); i++) {

				nbrItemSelected++;
				Sizebytes += (double) adapter.appData.get(i).get("Sizebytes");

				if ((adapter.appData.get(i).get("TextView01") != null)
						&& (!adapter.appData.get(i).get("TextView01").equals(""))) {
					adapter.appData.get(i).put("layout_color", "B");
					nbrItemSelected--;
					Sizebytes -= (double) adapter.appData.get(i).get("Sizebytes");

				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

		Update_title();
	}

	/**
	 * Marks every row, sets the count to the list size and sets the size to the sum of all rows.
	 */
	public void Select_all() {
		try {
			nbrItemSelected = 0;
			Sizebytes = 0;
			for (int i = 0; i < adapter.appData.size(); i++) {
				adapter.appData.get(i).put("layout_color", "S");
				nbrItemSelected++;
				Sizebytes += (double) adapter.appData.get(i).get("Sizebytes");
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
	 * Opens this app's own store page through the market scheme, falling back to the web page when
	 * no activity handles that scheme.
	 */
	public void Give_it_5_star() {

		try {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {

			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro))));
		}
	}

	/**
	 * Shares a text message naming this app and its store link through the system chooser.
	 */
	public void Share_AIO() {

		// Write some text in the message
		String linkText = getString(R.string.Hi_) + "\n" + getString(R.string.Check_out_this_app_s___);
		String label = getString(R.string.app_name);
		String href = "\nhttp://market.android.com/details?id=" + getString(R.string.Com_Pro);
		linkText += " " + label + "' \n" + getString(R.string.at) + href;
		// used 'Intent.ACTION_SEND' in this case
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Check_out_) + label);
		startActivity(Intent.createChooser(intent, getString(R.string.Share_My_App)));

	}

	/**
	 * Shows the sort choices with the current one checked. Picking one sorts adapter.appData in
	 * place, stores the choice in itemSelected and scrolls to the top.
	 */
	public void Sort() {

		// *****************************************************
		if (Tool == "DEVICE") {
			items0 = items;
		} else if (Tool == "ARCHIVED") {
			items0 = items3;
		} else if (Tool == "NOTMOVABLE") {
			items0 = items2;
		} else if (Tool == "SDCARD") {
			items0 = items1;
		}
		// ******************************

		final AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle(getString(R.string.Sort_by));
		adb.setIcon(R.drawable.ic_sort_by_size_gr);

		CharSequence[] items = {
				getString(R.string.Name__A_to_Z),
				getString(R.string.Name__Z_to_A),
				getString(R.string.Size__Biggest_to_smallest),
				getString(R.string.Size__Smallest_to_biggest),
				getString(R.string.Install_date__Latest_to_oldest),
				getString(R.string.Install_date__Oldest_to_latest)
		};

		adb.setSingleChoiceItems(items, itemSelected, new DialogInterface.OnClickListener() {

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

				ListView lv = (ListView) findViewById(R.id.lv);
				// setSelection(0) is skipped when the active list is empty.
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
	 * Shows the selection shortcuts. Positions 2 and 3 call the same methods on every tab; on
	 * ARCHIVED they read as installed and uninstalled because the labels there mean installed.
	 */
	public void Select() {

		if (Tool == "ARCHIVED") {
			stringArray = new CharSequence[] {

					getString(R.string.Select_all), getString(R.string.Select_none), getString(R.string.Select_installed),
					getString(R.string.Select_uninstalled),
					getString(R.string.Reverse_seletion)

			};
		} else {
			stringArray = new CharSequence[] {

					getString(R.string.Select_all), getString(R.string.Select_none), getString(R.string.Select_archived),
					getString(R.string.Select_unarchived),
					getString(R.string.Reverse_seletion)

			};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(stringArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					// Select All
					Select_all();
					break;
				case 1:
					// Deselect All
					Select_none();
					break;
				case 2:
					// Select archived

					Select_archived();
					break;
				case 3:
					// Select unarchived

					Select_unarchived();
					break;

				case 4:
					// Reverse seletion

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
	 * Compares upper-cased labels so case does not matter: "apple V1" sorts before "Banana V2"
	 * because "APPLE" precedes "BANANA".
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((String) m1.get("appName")).toUpperCase().compareTo(((String) m2.get("appName")).toUpperCase());
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorNameDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((String) m2.get("appName")).toUpperCase().compareTo(((String) m1.get("appName")).toUpperCase());
		}
	};

	/**
	 * Size order compares the stored kilobyte values as Double.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Double) m1.get("Sizebytes")).compareTo((Double) m2.get("Sizebytes"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorSizeDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Double) m2.get("Sizebytes")).compareTo((Double) m1.get("Sizebytes"));
		}
	};

	/**
	 * Date order uses the APK file's last-modified time, stored as a Long under "Datelong".
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Long) m1.get("Datelong")).compareTo((Long) m2.get("Datelong"));
		}
	};
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateDescending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Long) m2.get("Datelong")).compareTo((Long) m1.get("Datelong"));
		}
	};

	/**
	 * Each sort helper sorts the current adapter's rows in place and records its dialog position
	 * in itemSelected, so Sort_default can repeat the sort after the next rebuild.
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
	 * Any exception from the sort is swallowed here, leaving itemSelected unchanged.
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
	 * Re-applies the sort stored in itemSelected to the freshly built adapter and scrolls to the
	 * top. Every rebuild path calls this after notifyData and setAdapter.
	 */
	private void Sort_default() {

		if (Tool == "DEVICE") {
			items0 = items;
		} else if (Tool == "ARCHIVED") {
			items0 = items3;
		} else if (Tool == "NOTMOVABLE") {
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

		ListView lv = (ListView) findViewById(R.id.lv);
		if (!items0.isEmpty()) {
			lv.setSelection(0);
		}

	}

	/**
	 * Calls killBackgroundProcesses for each marked package. If any were marked, it then rebuilds
	 * the NOTMOVABLE list from running processes and rebinds. The count reports how many packages
	 * were asked to stop, not how many processes ended.
	 */
	public void Kill_selected(View v) {
		PackageManager pm = getPackageManager();
		pm.getInstalledPackages(0);

		Integer number_of_killed = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		actvityManager.getRunningAppProcesses();

		for (int i = 0; i < adapter.appData.size(); i++) {

			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

				mActivityManager.killBackgroundProcesses((String) adapter.appData.get(i).get("packageName"));
				number_of_killed++;

			}
		}

		if (number_of_killed != 0) {

			Toast.makeText(getApplicationContext(), number_of_killed + getString(R.string._apps_killed_succefully___),
					Toast.LENGTH_LONG).show();

			refreching = true;

			getrData();
			notifyData();

			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			Sort_default();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}

		Select_none();
	}

	/**
	 * Rebuilds items2 from running processes. For each process, it searches the non-system
	 * packages for one whose package name equals the process name, adds a row built like
	 * getData's, and stops at the first match. A process named differently from its package, such
	 * as one with a ":suffix" name, gets no row.
	 */
	private synchronized void getrData() {
		List<PackageInfo> packs;
		PackageManager pm = getPackageManager();
		packs = pm.getInstalledPackages(0);

		Integer pkg = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();

		ins_Appcount2 = 0;
		ins_sizecount2 = 0;

		ArrayList<String> fileList = new ArrayList<String>();

		HashMap<String, Object> map = new HashMap<String, Object>();

		items2.clear();

		for (int i = 0; i < procInfos.size(); i++) {

			for (PackageInfo pi : packs) {

				boolean isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				boolean isUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

				if ((isSystemApp || isUpdatedSystemApp)) {
					continue;
				}

				if (procInfos.get(i).processName.equals(pi.applicationInfo.packageName)) {

					App_name = pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName;

					map.put("layout_color", "B");
					map.put("icon", resizeimg(pi.applicationInfo.loadIcon(pm)));
					map.put("appName", pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName);
					map.put("packageName", pi.applicationInfo.packageName);
					// Derives the archive name. For a sourceDir ending in base.apk, label "Notes"
					// and version 2.1, sourceDir_cmop ends in "/Notes V2.1.apk" and fileName
					// becomes Backup_folder + "/Notes V2.1.apk"; only the last path part is used.
					File path = new File(pi.applicationInfo.sourceDir.replace("/pkg", "").replace(".apk", "-" + "V" + pi.versionName + ".apk"));

					String sourceDir_cmop = path.getPath() + "/" + pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName + ".apk";
					map.put("fileName", Backup_folder + "/" + (new File(sourceDir_cmop)).getName());

					map.put("sourceDir", pi.applicationInfo.sourceDir);
					map.put("sourceDir_cmop", sourceDir_cmop);
					map.put("Datelong", (new File(pi.applicationInfo.sourceDir)).lastModified());
					map.put("InstallDate", new SimpleDateFormat("MM/dd/yy").format(new Date((new File(pi.applicationInfo.sourceDir)).lastModified())));
					// length()/1024 is integer division, so partial kilobytes are dropped before
					// the value becomes a double. From 1000 KB the size shows in Mb: 1,572,864
					// bytes is 1536 KB and shows "1.50 Mb", while 1000 KB shows "0.98 Mb".
					double kilobytes = (new File(pi.applicationInfo.sourceDir)).length() / 1024;

					if (kilobytes >= 1000) {
						map.put("Size", String.format("%.2f", (kilobytes / 1024)) + " Mb");
					} else {
						map.put("Size", String.format("%.2f", kilobytes) + getString(R.string._Kb));
					}

					map.put("Sizebytes", kilobytes);

					// Unlike getData, a row without an archive gets no TextView01 entry at all.
					if ((new File(Backup_folder + "/" + (new File(sourceDir_cmop)).getName())).exists()) {
						map.put("TextView01", getString(R.string.Archived));
					}

					items2.add(map);
					ins_Appcount2++;
					ins_sizecount2 += kilobytes;
					// Each row needs its own map, because the one just added must not be filled
					// for the next package.
					map = new HashMap<String, Object>();
					break;
				}
			}
		}

	}

	public void change_checkBox() {

	}

	/**
	 * Header checkbox: switches between marking all rows and none.
	 */
	public void checkBox_click(View v) {

		if (allchecked) {

			checkBox2.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
			allchecked = false;
			Select_none();

		} else {
			checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
			allchecked = true;
			Select_all();

		}

	}

	static ImageView checkBox2;
	TextView No_Item_in_this_section;

	/**
	 * Relabels the four tab buttons with their counts and shows "selected/total" on the active tab
	 * while anything is marked. The header checkbox shows checked whenever the mark count equals
	 * the active tab's count. An empty active tab hides the list behind the empty notice.
	 */
	public void Update_title() {

		final Button Installed_Device = (Button) findViewById(R.id.Installed_Device);
		final Button Archived = (Button) findViewById(R.id.Archived);
		final Button Installed_NotMovable = (Button) findViewById(R.id.Installed_NotMovable);
		final Button Installed_SdCard = (Button) findViewById(R.id.Installed_SdCard);

		if (Tool == "ARCHIVED") {
			ins_Appcount0 = ins_Appcount3;
			ins_sizecount0 = ins_sizecount3;

		} else if (Tool == "NOTMOVABLE") {
			ins_Appcount0 = ins_Appcount2;
			ins_sizecount0 = ins_sizecount2;

		} else if (Tool == "SDCARD") {
			ins_Appcount0 = ins_Appcount1;
			ins_sizecount0 = ins_sizecount1;

		} else {
			ins_Appcount0 = ins_Appcount;
			ins_sizecount0 = ins_sizecount;

		}
		// ****************************

		if (nbrItemSelected == 0) {
			Installed_Device.setText(getString(R.string.Device) + "\n" + "(" + ins_Appcount + ")");
			Archived.setText(getString(R.string.Archived) + "\n" + "(" + ins_Appcount3 + ")");
			Installed_NotMovable.setText(getString(R.string.Not_Movable) + "\n" + "(" + ins_Appcount2 + ")");
			Installed_SdCard.setText(getString(R.string.SD_Card) + "\n" + "(" + ins_Appcount1 + ")");
		} else {

			if (Tool == "ARCHIVED") {

				Archived.setText(getString(R.string.Archived) + "\n" + "(" + nbrItemSelected + "/" + ins_Appcount3 + ")");
			} else if (Tool == "NOTMOVABLE") {
				Installed_NotMovable.setText(getString(R.string.Not_Movable) + "\n" + "(" + nbrItemSelected + "/" + ins_Appcount2 + ")");
			} else if (Tool == "SDCARD") {
				Installed_SdCard.setText(getString(R.string.SD_Card) + "\n" + "(" + nbrItemSelected + "/" + ins_Appcount1 + ")");
			} else {
				Installed_Device.setText(getString(R.string.Device) + "\n" + "(" + nbrItemSelected + "/" + ins_Appcount + ")");
			}

		}

		// Equality is the only test, so with 0 rows and 0 marked the header also shows checked.
		if (nbrItemSelected == ins_Appcount0) {
			checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
			allchecked = true;
		} else {
			checkBox2.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
			allchecked = false;
		}

		// **** Show/hide "No Item in this section"
		lv = (ListView) findViewById(R.id.lv);

		No_Item_in_this_section = (TextView) findViewById(R.id.No_Item_in_this_section);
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
		// ***************
	}

	/**
	 * Installs each marked archive by viewing its file with the package-archive MIME type, which
	 * hands the file to the system installer. Marked rows are copied to restored_apps and reset to
	 * "B". All but the last start with request code 4, which onActivityResult does not handle; the
	 * last uses 66 so its return reloads the lists. A launch failure shows the file name with a
	 * cannot-restore message.
	 */
	public void Restore_selected() {

		checked_number.clear();
		checked_number2.clear();
		Integer number_of_checked = 0;

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

		apps_name.clear();
		apps_name = new ArrayList<String>();

		packagenames.clear();
		packagenames = new ArrayList<String>();

		restored_apps.clear();
		restored_apps = new ArrayList<HashMap<String, Object>>();

		if (adapter.appData.size() > 1) {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					apps_name.add((String) adapter.appData.get(i).get("appName"));

					packagenames.add((String) adapter.appData.get(i).get("packageName"));

					restored_apps.add(adapter.appData.get(i));

					checked_number2.add(i);
					number_of_checked++;
				}
			}

			if (number_of_checked != 0) {

				// INSTALLING APPS
				String mess = "";
				for (int j = 0; j < checked_number2.size() - 1; j++) {

					mess = (String) adapter.appData.get(checked_number2.get(j)).get("fileName");
					adapter.appData.get(checked_number2.get(j)).put("layout_color", "B");

					try {

						intent.setDataAndType(Uri.fromFile(new File((String) adapter.appData.get(checked_number2.get(j)).get("fileName"))),
								"application/vnd.android.package-archive");
						startActivityForResult(intent, 4);

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), mess + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG).show();
					}
				}
				// the last one reports back with a result
				adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).put("layout_color", "B");
				mess = (String) adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).get("fileName");
				try {
					intent.setDataAndType(
							Uri.fromFile(new File(
									(String) adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).get("fileName"))),
							"application/vnd.android.package-archive");

					startActivityForResult(intent, 66);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), mess + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			}
		}

		else if (adapter.appData.size() == 1) {
			// A single-row list is handled on its own; if that row is unmarked, the no-selection
			// toast is shown.
			String mess = (String) adapter.appData.get(0).get("fileName");
			if (adapter.appData.get(0).get("layout_color") != null) {
				if (adapter.appData.get(0).get("layout_color").equals("S")) {
					adapter.appData.get(0).put("layout_color", "B");
					try {
						intent.setDataAndType(Uri.fromFile(new File((String) adapter.appData.get(0).get("fileName"))), "application/vnd.android.package-archive");
						startActivityForResult(intent, 66);
					} catch (Exception e) {

						Toast.makeText(getApplicationContext(), mess + getString(R.string._can_t_be_restored), Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();

				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}

		// Rebinds and clears the marks right away; the lists reload only when code 66 returns.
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
	 * checked_number2 holds the adapter positions of the marked rows, in list order, for the
	 * action that filled it.
	 */
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	/**
	 * Whether the header checkbox shows checked; checkBox_click branches on it.
	 */
	boolean allchecked = false;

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
	 * Each *_v menu handler first closes the overflow menu dialog and then runs its action.
	 */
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
	 * Opens the system app details screen for each marked package. One Intent is reused: setData
	 * replaces the package on each pass, and the new-task flag added for the earlier screens stays
	 * until setFlags(0) clears it for the last one.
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
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		if (adapter.appData.size() > 0) {
			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					apps_name.add((String) adapter.appData.get(i).get("appName"));
					packagenames.add((String) adapter.appData.get(i).get("packageName"));

					checked_number2.add(i);
					number_of_checked++;
				}
			}
			if (number_of_checked != 0) {

				for (int j = 0; j < checked_number2.size() - 1; j++) {

					intent.setData(
							Uri.parse("package:" + (String) adapter.appData.get(checked_number2.get(j)).get("packageName")));

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				try { // the last one reports back with a result

					intent.setData(Uri.parse(
							"package:" + (String) adapter.appData.get(checked_number2.get(checked_number2.size() - 1)).get("packageName")));

					// No new task, so code 55 returns when the user leaves the details screen.
					intent.setFlags(0);

					startActivityForResult(intent, 55);

				} catch (Exception e) {
				}
			}

			else {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			}
		}

		Select_none();

	}

	/**
	 * Turns any drawable into a 120 by 120 pixel bitmap, scaled without filtering. A
	 * BitmapDrawable's bitmap is used directly. Any other drawable is first drawn at its intrinsic
	 * size onto an ARGB_8888 bitmap, which createBitmap rejects when that size is 0 or negative.
	 */
	static Drawable resizeimg(Drawable img) {

		Bitmap original = null;
		if (img instanceof BitmapDrawable) {
			original = ((BitmapDrawable) img).getBitmap();
		} else {
			Bitmap bitmap = Bitmap.createBitmap(img.getIntrinsicWidth(), img.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			img.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			img.draw(canvas);
			original = bitmap;
		}

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(original, 120, 120, false);

		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * Copies the installed APK of each marked row into the backup folder, but copies nothing when
	 * this app itself is marked. A row whose archive already exists is skipped yet still counted
	 * in the success message, and a copy failure lowers the count and shows a toast. Each new copy
	 * marks the matching rows of the three installed lists as archived and appends an items3 row
	 * whose name gains ".apk" and whose label says installed.
	 */
	public void Backup_selected() {

		int to_backup_num = 0;
		String to_Backup = "";

		Boolean My_app_is_selected = false;

		HashMap<String, Object> mapi = new HashMap<String, Object>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < adapter.appData.size(); i++) {
			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {
				to_backup_num++;
				to_Backup = (String) adapter.appData.get(i).get("appName");
				// A match against this app's own package id blocks the whole backup.
				if (adapter.appData.get(i).get("packageName").equals(getString(R.string.Com_Pro))) {
					My_app_is_selected = true;
				}

			}
		}

		if (to_backup_num == 0) {

			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else if (!My_app_is_selected) {

			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					// The archive path is the backup folder plus the label-and-version file name,
					// the same name copyFile writes.
					path = new File((String) adapter.appData.get(i).get("sourceDir_cmop"));
					file = new File(Backup_folder + "/" + path.getName());

					boolean alreadyArchived = file.exists();

					try {
						if (!alreadyArchived) {
							Create_folder(Backup_folder);
							copyFile(new File((String) adapter.appData.get(i).get("sourceDir")),
									new File((String) adapter.appData.get(i).get("sourceDir_cmop")));

							// Rows are matched across lists by their appName text, "label
							// Vversion".
							final String appName = (String) adapter.appData.get(i).get("appName");
							int k = 0;
							while (k < items.size()) {

								if (items.get(k).get("appName").equals(appName)) {

									items.get(k).put("TextView01", getString(R.string.Archived));

									break;
								}
								k++;
							}

							k = 0;
							while (k < items1.size()) {

								if (items1.get(k).get("appName").equals(appName)) {

									items1.get(k).put("TextView01", getString(R.string.Archived));
									break;
								}
								k++;
							}

							k = 0;
							while (k < items2.size()) {

								if (items2.get(k).get("appName").equals(appName)) {

									items2.get(k).put("TextView01", getString(R.string.Archived));

									break;
								}
								k++;
							}

							map.put("layout_color", "B");
							map.put("icon", adapter.appData.get(i).get("icon"));
							map.put("appName", adapter.appData.get(i).get("appName") + ".apk");
							map.put("packageName", adapter.appData.get(i).get("packageName"));
							map.put("fileName", adapter.appData.get(i).get("fileName"));
							map.put("sourceDir", adapter.appData.get(i).get("sourceDir"));
							map.put("sourceDir_cmop", adapter.appData.get(i).get("sourceDir_cmop"));
							map.put("Datelong", adapter.appData.get(i).get("Datelong"));
							map.put("InstallDate", adapter.appData.get(i).get("InstallDate"));
							map.put("Size", adapter.appData.get(i).get("Size"));

							map.put("Sizebytes", adapter.appData.get(i).get("Sizebytes"));
							map.put("TextView01", getString(R.string.Installed));

							items3.add(map);

							ins_Appcount3++;
							ins_sizecount3 += ((Number) adapter.appData.get(i).get("Sizebytes")).doubleValue();
							map = null;
							map = new HashMap<String, Object>();
						}
						to_Backup = (String) adapter.appData.get(i).get("appName");
					} catch (IOException e) {
						e.printStackTrace();
						to_backup_num--;
						Toast.makeText(getApplicationContext(), adapter.appData.get(i).get("appName") + "\n" + getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
					}
				}
			}
			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			adapter.notifyDataSetChanged();
			// to_Backup holds the last marked name, which is used when exactly one row was
			// counted. If 3 rows are marked and one copy fails, the message reads "The 2".
			if (to_backup_num == 1) {
				Alert_Dialog_Activity.ShowAlertDialog("to_Backup_1", to_Backup + "\n" + getString(R.string._was_successfully_archived__), this);
			} else if (to_backup_num > 1) {
				Alert_Dialog_Activity.ShowAlertDialog("to_Backup_multi", getString(R.string.The_) + to_backup_num + "\n"
						+ getString(R.string._selected_apps_were_successfully_archived__), this);
			}

		} else {
			Select_none();
			Toast.makeText(getApplicationContext(), getString(R.string.Sorry__but_you_are_not_allowed_to_backup_), Toast.LENGTH_LONG)
					.show();

			adapter.notifyDataSetChanged();
		}

		// When backup runs as the first step of uninstall, update or full uninstall, the marks are
		// kept for that action.
		if (!from_uninstall) {
			Select_none();

			adapter.notifyDataSetChanged();
		}
		from_uninstall = false;
		// Backup may have used internal space, so the storage bar is recomputed.
		internal_av();

		if (Tool == "TASKMAN") {
			Refrech_runing_task();
		}
	}

	/**
	 * Builds and shows a success dialog with Desc as its body. The layout (one of eight), the
	 * button caption (one of four) and the title (one of twelve) are each picked at random. It
	 * replaces the static alertDialogBuilder.
	 */
	public static void ShowAlertDialog(String Info, String Desc, Context Cont) {

		int layoutIds[] = {

				// *************************************** Custom layout:

				R.layout.alert_dialog_gift_activity,
				R.layout.alert_dialog_smiley_activity,
				R.layout.alert_dialog_smiley_side_hot_activity,
				R.layout.alert_dialog_smiley_star_hot_activity,
				R.layout.alert_dialog_smiley_top_blue_activity,
				R.layout.alert_dialog_up_background_all_green_activity,
				R.layout.alert_dialog_up_background_green_activity,
				R.layout.alert_dialog_up_background_half_green_activity
		};

		Random randomGenerator = new Random();
		int random_Layout = layoutIds[randomGenerator.nextInt(layoutIds.length)];

		LayoutInflater li = LayoutInflater.from(Cont);
		View promptsView = li.inflate(random_Layout, null);

		alertDialogBuilder = new AlertDialog.Builder(Cont);
		alertDialogBuilder.setView(promptsView);

		// *********************************************************************

		String[] text_button = { Cont.getString(R.string.Share), Cont.getString(R.string.Give_it_5_star), Cont.getString(R.string.Get_full_version), Cont.getString(R.string.Go_pro) };
		// Reuses random_Layout as the caption index; the layout id it held has already been
		// inflated.
		random_Layout = new Random().nextInt(text_button.length);
		String random_text_button = text_button[random_Layout];

		Button Success_Button = (Button) promptsView.findViewById(R.id.Success_Button);
		Success_Button.setText(random_text_button);

		// *********************************************************************

		final TextView Success_Desc_text;
		Success_Desc_text = (TextView) promptsView.findViewById(R.id.Success_Desc);
		Success_Desc_text.setText(Desc);
		// ******************************************************************************

		String[] titles = { Cont.getString(R.string.Perfect__),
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
				Cont.getString(R.string.Done__)
		};
		Random randomizer = new Random();

		String randomStr = titles[randomizer.nextInt(titles.length)];

		final TextView Success_Title_text;
		Success_Title_text = (TextView) promptsView.findViewById(R.id.Success_Title);
		Success_Title_text.setText(randomStr);

		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.show();

	}

	/**
	 * Builds one text message that lists "label :" and the store web link for each marked row,
	 * ending with this app's link. It sends the message through the chooser with the configured
	 * recipient and subject. The chooser title names the app for a single selection and gives the
	 * count for several.
	 */
	public void Share_selected_link() {

		Integer number_of_checked = 0;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		String label = "";
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";
		for (int i = 0; i < adapter.appData.size(); i++) {

			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

				label = (String) adapter.appData.get(i).get("appName");
				String href = "http://play.google.com/store/apps/details?id=" + (String) adapter.appData.get(i).get("packageName");

				linkText += "\n" + label + " :" + "\n" + href + "\n";

				number_of_checked++;
			}
		}

		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else {

			linkText += "\n" + "\n" + getString(R.string.This_message_was_sent_using_My_App) + "\n"
					+ "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);

			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
			// EXTRA_EMAIL and EXTRA_SUBJECT prefill mail apps; other share targets may ignore
			// them.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Destination_Share });
			intent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);
			if (number_of_checked == 1) {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_) + label + getString(R.string._via)));

			} else {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_the_) + number_of_checked + getString(R.string._selected_Apps_via)));
			}

		}
		Select_none();

		Select_none();

	}

	/**
	 * Launches only the first marked row; the loop breaks after that row whether or not a launch
	 * intent was found.
	 */
	public void Launch_selected() {
		for (int i = 0; i < adapter.appData.size(); i++) {

			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

				Intent launchIntent = getPackageManager().getLaunchIntentForPackage((String) adapter.appData.get(i).get("packageName"));
				if (launchIntent != null) {
					startActivity(launchIntent);// null pointer check in case
												// package name was not found
				}
				break;
			}

		}

		Select_none();

	}

	/**
	 * Shares the installed APK files of the marked rows as file URIs in one ACTION_SEND_MULTIPLE
	 * intent, together with the same link text as Share_selected_link. These are the sourceDir
	 * paths, not the archives. Like backup, it refuses when this app is among the marked rows.
	 */
	public void Share_selected_APK() {

		String label = "";

		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";

		Boolean My_app_is_selected = false;

		int to_backup_num = 0;

		for (int i = 0; i < adapter.appData.size(); i++) {
			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {
				to_backup_num++;

				if (adapter.appData.get(i).get("packageName").equals(getString(R.string.Com_Pro))) {
					My_app_is_selected = true;
				}

			}
		}

		if (to_backup_num == 0) {

			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else if (!My_app_is_selected) {

			Integer number_of_checked = 0;
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (int i = 0; i < adapter.appData.size(); i++) {

				if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

					label = (String) adapter.appData.get(i).get("appName");
					String href = "http://play.google.com/store/apps/details?id=" + (String) adapter.appData.get(i).get("packageName");

					linkText += "\n" + label + " :" + "\n" + href + "\n";

					File file = new File((String) adapter.appData.get(i).get("sourceDir"));
					uris.add(Uri.fromFile(file));
					number_of_checked++;

				}
			}

			if (number_of_checked == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			} else

			{
				linkText += "\n" + "\n" + getString(R.string.This_message_was_sent_using_My_App) + "\n"
						+ "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);

				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType("text/plain");

				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { Destination_Share });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, linkText);
				emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				if (number_of_checked == 1) {
					startActivity(Intent.createChooser(emailIntent, label + " :" + "\n" + getString(R.string.Send_APK_file_using_)));
				} else {
					startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_the_) + number_of_checked
							+ getString(R.string._selected_APK_files_using_)));
				}
				// Count and size are reset here; the marks themselves are cleared by Select_none
				// at the end.
				adapter.notifyDataSetChanged();
				nbrItemSelected = 0;
				Sizebytes = 0;
				Sizebytes_actual = 0;

			}
		} else {
			Select_none();
			Toast.makeText(getApplicationContext(), getString(R.string.Sorry__but_you_are_not_allowed_to_backup_), Toast.LENGTH_LONG)
					.show();

			adapter.notifyDataSetChanged();
		}

		Select_none();
	}

	/**
	 * Asks for confirmation, then deletes the archive of each marked row from the backup folder.
	 * The file is found by the name part of "fileName": on installed tabs that is the archive of
	 * the installed version, and on ARCHIVED it is the file itself. The freed size adds each
	 * file's whole kilobytes.
	 */
	public void Delete_Archived_APK_of_selected() {

		Integer number_of_checked = 0;
		String message = "";
		String appName = "";
		apps_name.clear();
		apps_name = new ArrayList<String>();

		for (int i = 0; i < adapter.appData.size(); i++) {
			if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

				number_of_checked++;
				appName = (String) adapter.appData.get(i).get("appName");

			}
		}

		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else {
			if (number_of_checked == 1) {
				message = getString(R.string.Are_you_sure_you_want_to_delete_) + appName + getString(R.string.__);
			} else {
				message = getString(R.string.Are_you_sure_you_want_to_delete_the_) + number_of_checked
						+ getString(R.string._selected_APK_files__) + getString(R.string.__);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.Deleting_APK_file));
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Integer number_of_checked = 0;
					double kilobytes = 0;
					for (int i = 0; i < adapter.appData.size(); i++) {
						if ((adapter.appData.get(i).get("layout_color") != null) && (adapter.appData.get(i).get("layout_color").equals("S"))) {

							path = new File((String) adapter.appData.get(i).get("fileName"));
							file = new File(Backup_folder + "/" + path.getName());

							// length() is 0 for a missing file, so a row without an archive adds
							// nothing to the freed size.
							kilobytes += (double) (file.length() / 1024);

							// The delete result is not checked, so the row still counts toward the
							// message.
							file.delete();

							apps_name.add((String) adapter.appData.get(i).get("appName"));
							number_of_checked++;

						}
					}

					Select_none();
					refreching = true;
					// The task strips the deleted names from items3 and clears archived labels
					// elsewhere; apps_name, filled just above, tells it which names.
					new UpdateAfterDeleteDataAsyncTask().execute();

					notifyData();
					ListView lv = (ListView) findViewById(R.id.lv);
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Sort_default();
					Select_none();
					adapter.notifyDataSetChanged();

					String Size_of_deleted;

					// Uses the same 1000 KB switch as getData: 2500 KB freed shows "2.44 Mb".
					if (kilobytes >= 1000) {
						Size_of_deleted = String.format("%.2f", (kilobytes / 1024)) + " Mb";
					} else {

						Size_of_deleted = String.format("%.2f", kilobytes) + getString(R.string._Kb);
					}

					// path still holds the last deleted row's file, which is the only one when the
					// count is 1.
					if (number_of_checked == 1) {
						Alert_Dialog_Activity.ShowAlertDialog("to_Delete_1", path.getName() + "\n" + getString(R.string._was_successfully_deleted__) + " " + Size_of_deleted
								+ getString(R.string._cleaned__), cont);

					} else if (number_of_checked > 1) {
						Alert_Dialog_Activity.ShowAlertDialog("to_Delete_multi", getString(R.string.The_) + number_of_checked + "\n"
								+ getString(R.string._selected_apps_were_successfully_deleted__) + " " + Size_of_deleted
								+ getString(R.string._cleaned__), cont);

					}

					internal_av();
				}
			});

			builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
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
	 * Loads every list off the main thread. onPreExecute shows a dialog and doInBackground runs
	 * getData. Back on the main thread, onPostExecute wraps the active list in a new adapter,
	 * sorts it and clears the marks.
	 */
	private class DownloadDataAsyncTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// refreching selects the horizontal refresh dialog and is cleared here.
			if (refreching) {
				progressDialog = new ProgressDialog(APP2SD_Activity.this);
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
				progressDialog = ProgressDialog.show(APP2SD_Activity.this, "",
						getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... values) {

			// Steps the progress value from 10 to 100 before the scan starts; getData itself
			// reports no progress.
			for (int i = 10; i <= 100; i += 10) {
				progressDialog.setProgress(i);
				publishProgress(i);

			}

			getData();

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismiss failures are swallowed so the rebuild below still runs.
			progressDialog.setProgress(100);
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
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
	 * Updates the lists after archives were deleted, without rescanning packages. Before the
	 * background step, it clears the archived label of matching rows in items and rebuilds the
	 * DEVICE view. The background step removes matching rows from items3. Afterwards, it clears
	 * the labels in items1 and items2 and returns to the tab that was active when the task was
	 * created.
	 */
	private class UpdateAfterDeleteDataAsyncTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		/**
		 * Captured at construction, before onPreExecute switches Tool, so the final rebuild can
		 * return to the original tab.
		 */
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {

			for (int i = 0; i < apps_name.size(); i++) {
				int j = 0;
				while (j < items.size()) {

					// Names are compared with ".apk" removed, since archive rows carry "label
					// Vversion.apk" and installed rows "label Vversion".
					if (((String) items.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {

						items.get(j).put("TextView01", "");
						adapter.notifyDataSetChanged();

						break;
					}
					j++;
				}
			}
			// Switches to DEVICE so notifyData rebuilds the adapter over items, whose labels were
			// just cleared.
			Tool = "DEVICE";

			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			if (refreching) {
				progressDialog = new ProgressDialog(APP2SD_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(APP2SD_Activity.this, "", getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... values) {

			for (int i = 10; i <= 100; i += 10) {

				publishProgress(i);
			}

			// When as many archives were deleted from the ARCHIVED tab as the archive list holds,
			// the whole list is emptied instead of matched name by name.
			if (Selected_Tool != "ARCHIVED" || apps_name.size() != items3.size()) {
				for (int i = 0; i < apps_name.size(); i++) {
					// Scans items3 from the end so removing index j does not shift rows not yet
					// checked; only the first match per name is removed.
					for (int j = items3.size() - 1; j >= 0; j--) {

						if (((String) items3.get(j).get("appName")).replace(".apk", "").equals(
								apps_name.get(i).replace(".apk", ""))) {

							items3.remove(j);
							ins_Appcount3--;
							break;
						}
					}
				}

			} else {
				items3.clear();
				items3 = new ArrayList<HashMap<String, Object>>();
				ins_Appcount3 = 0;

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
				int j = 0;
				while (j < items1.size()) {

					if (((String) items1.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {

						items1.get(j).put("TextView01", "");
						adapter.notifyDataSetChanged();

						break;
					}
					j++;
				}
				j = 0;
				while (j < items2.size()) {
					if (((String) items2.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {
						items2.get(j).put("TextView01", "");
						break;
					}
					j++;
				}
			}
			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// Returns to the tab the user was on, then rebuilds once more for it.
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

	boolean backup_found = false;
	boolean found = false;
	Integer number_of_killed = 0;

	/**
	 * Updates the lists after archives were reinstalled, using restored_apps. It adds rows to
	 * items for names found installed and not yet listed, marks the matching archive rows as
	 * installed, and returns to the tab active at construction.
	 */
	private class UpdateAfterInstallDataAsyncTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;
		HashMap<String, Object> map = new HashMap<String, Object>();
		Boolean in_items = false;
		Boolean in_items1 = false;

		@Override
		protected void onPreExecute() {

			for (int i = 0; i < restored_apps.size(); i++) {

				// ***************
				if (isAppNameInstalled((String) restored_apps.get(i).get("appName"))) {

					map = null;
					map = new HashMap<String, Object>();

					map.put("layout_color", "B");
					map.put("icon", restored_apps.get(i).get("icon"));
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
						ins_sizecount += ((Number) adapter.appData.get(i).get("Sizebytes")).doubleValue();
					}

					adapter.notifyDataSetChanged();

				}
			}

			Tool = "DEVICE";

			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			if (refreching) {
				progressDialog = new ProgressDialog(APP2SD_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(APP2SD_Activity.this, "", getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... values) {

			for (int i = 10; i <= 100; i += 10) {

				publishProgress(i);
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		// **************************************************
		@Override
		protected void onPostExecute(Void result) {

			for (int i = 0; i < restored_apps.size(); i++) {
				int j = 0;
				while (j < items3.size()) {

					if (((String) items3.get(j).get("appName")).replace(".apk", "").equals(
							((String) restored_apps.get(i).get("appName")).replace(".apk", ""))) {
						if (isAppNameInstalled((String) restored_apps.get(i).get("appName"))) {

							items3.get(j).put("TextView01", getString(R.string.Installed));
						}

						adapter.notifyDataSetChanged();

						break;
					}
					j++;
				}
			}
			Tool = "SDCARD";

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
			ListView lv2 = (ListView) findViewById(R.id.lv);
			lv2.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			super.onPostExecute(result);
		}
	}

	/**
	 * Updates the lists after an uninstall, using apps_name and packagenames, which share indexes.
	 * A matching row in items, items1 or items2 is removed when its package no longer has a launch
	 * intent, and the matching archive row loses its installed label. Each list is rebound in
	 * turn, and the original tab is restored at the end.
	 */
	private class UpdateAfterUninstallDataAsyncTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;
		String Selected_Tool = Tool;

		@Override
		protected void onPreExecute() {

			for (int i = 0; i < apps_name.size(); i++) {
				int j = 0;
				while (j < items.size()) {

					if (((String) items.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {
						if (!(isAppInstalled(packagenames.get(i)))) {

							items.remove(j);
							ins_Appcount--;

							ins_sizecount -= ((Number) adapter.appData.get(i).get("Sizebytes")).doubleValue();

						}

						adapter.notifyDataSetChanged();

						break;
					}
					j++;
				}
			}
			Tool = "DEVICE";

			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			if (refreching) {
				progressDialog = new ProgressDialog(APP2SD_Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.Refreshing_data___));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setProgress(100);
				progressDialog.show();
				refreching = false;
			} else {
				progressDialog = ProgressDialog.show(APP2SD_Activity.this, "", getString(R.string.Loading_application_list___));
			}

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... values) {

			for (int i = 10; i <= 100; i += 10) {

				publishProgress(i);
			}

			for (int i = 0; i < apps_name.size(); i++) {
				// Walks items1 backwards so a removal does not shift rows not yet checked.
				int j = items1.size() - 1;
				while (j >= 0) {

					if (((String) items1.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {
						if (!(isAppInstalled(packagenames.get(i)))) {

							items1.remove(j);
							ins_Appcount1--;

							ins_sizecount1 -= ((Number) adapter.appData.get(i).get("Sizebytes")).doubleValue();

						}

						adapter.notifyDataSetChanged();

						break;
					}
					j--;
				}
			}

			Tool = "ARCHIVED";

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

		// **************************************************
		@Override
		protected void onPostExecute(Void result) {

			for (int i = 0; i < apps_name.size(); i++) {
				int j = items2.size() - 1;
				while (j >= 0) {

					if (((String) items2.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {
						if (!(isAppInstalled(packagenames.get(i)))) {

							items2.remove(j);
							ins_Appcount2--;

							ins_sizecount2 -= ((Number) adapter.appData.get(i).get("Sizebytes")).doubleValue();

						}

						adapter.notifyDataSetChanged();

						break;
					}
					j--;
				}
			}
			Tool = "NOTMOVABLE";

			notifyData();
			ListView lv = (ListView) findViewById(R.id.lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// **************
			for (int i = 0; i < apps_name.size(); i++) {
				int j = 0;
				while (j < items3.size()) {

					if (((String) items3.get(j).get("appName")).replace(".apk", "").equals(
							apps_name.get(i).replace(".apk", ""))) {
						if (!(isAppInstalled(packagenames.get(i)))) {
							items3.get(j).put("TextView01", "");

						}

						adapter.notifyDataSetChanged();

						break;
					}
					j++;
				}
			}

			Tool = "SDCARD";
			notifyData();
			ListView lv2 = (ListView) findViewById(R.id.lv);
			lv2.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			// **************

			Tool = Selected_Tool;

			progressDialog.setProgress(100);
			progressDialog.dismiss();

			notifyData();
			ListView lv3 = (ListView) findViewById(R.id.lv);
			lv3.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Sort_default();
			Select_none();

			super.onPostExecute(result);
		}
	}

	// *************

	ArrayList<HashMap<String, Object>> restored_apps = new ArrayList<HashMap<String, Object>>();

	/**
	 * Counts a package as installed only when it has a launchable activity, so an installed
	 * package without one reports false.
	 */
	protected boolean isAppInstalled(String packageName) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Walks the non-system packages, building each one's "label Vversion" string in the same
	 * format getData stores under appName, and stops at the first hit.
	 */
	protected boolean isAppNameInstalled(String appName) {

		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		boolean isSystemApp, isUpdatedSystemApp, found = false;

		for (PackageInfo pi : packs) {

			isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			isUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

			if ((isSystemApp || isUpdatedSystemApp)) {
			} else {

				if ((pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName) == appName) {

					found = true;
					break;
				}
			}

		}

		return found;

	}

	List<String> list_of_all_installed = new ArrayList<String>();

	/**
	 * Scans every installed package once and rebuilds all tab lists and their counts, then, when a
	 * backup folder can be created, the archive list. It runs on the loader's background thread.
	 * System and updated system packages get no row, but every package is first recorded in
	 * list_of_all_installed for the archive check.
	 */
	private synchronized void getData() {

		ins_Appcount = 0;
		ins_Appcount3 = 0;
		ins_Appcount2 = 0;
		ins_Appcount1 = 0;

		ins_sizecount = 0;
		ins_sizecount3 = 0;
		ins_sizecount2 = 0;
		ins_sizecount1 = 0;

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

		// *****************************
		list_of_all_installed.clear();
		list_of_all_installed = new ArrayList<String>();

		items = new ArrayList<HashMap<String, Object>>();
		items3 = new ArrayList<HashMap<String, Object>>();
		items2 = new ArrayList<HashMap<String, Object>>();
		items1 = new ArrayList<HashMap<String, Object>>();

		for (PackageInfo pi : packs) {

			// Stores the package name and version name run together: "com.example.notes" and "2.1"
			// give "com.example.notes2.1". getallapkdata searches for that joined form.
			list_of_all_installed.add(pi.applicationInfo.packageName + pi.versionName);

			boolean isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			boolean isUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

			if ((isSystemApp || isUpdatedSystemApp)) {
				continue;
			}
			dataOnly = false;
			info1 = null;
			pkgInfo = null;
			try {
				// A package whose ApplicationInfo cannot be fetched by name is treated as
				// data-only and keeps moveDisable true.
				info1 = pm.getApplicationInfo(pi.applicationInfo.packageName, 0);
				pkgInfo = pm.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {

			}

			if (info1 == null && pi.applicationInfo != null) {

				dataOnly = true;
			} else {

				dataOnly = false;
			}
			moveDisable = true;

			// installLocation is read by reflection from PackageInfo. If that read fails, the
			// value left by the previous package, or the 0 set at the start of the scan, is used.
			try {
				Field field = PackageInfo.class.getField("installLocation");
				installLocation = field.getInt(pi);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			if (!dataOnly) {
				// A package already on external storage, or one declaring a prefer-external or
				// auto install location, counts as movable.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					moveDisable = false;
				} else {
					try {
						if (installLocation == PackageInfo.class.getField("INSTALL_LOCATION_PREFER_EXTERNAL").getInt(PackageInfo.class)
								|| installLocation == PackageInfo.class.getField("INSTALL_LOCATION_AUTO").getInt(PackageInfo.class)) {
							moveDisable = false;
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}

			map.put("layout_color", "B");
			map.put("icon", resizeimg(pi.applicationInfo.loadIcon(pm)));
			map.put("appName", pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName);
			map.put("packageName", pi.applicationInfo.packageName);
			// Same archive-name derivation as in getrData.
			File path = new File(pi.applicationInfo.sourceDir.replace("/pkg", "").replace(".apk", "-" + "V" + pi.versionName + ".apk"));
			sourceDir_cmop = path.getPath() + "/" + pi.applicationInfo.loadLabel(pm).toString() + " V" + pi.versionName + ".apk";
			map.put("fileName", Backup_folder + "/" + (new File(sourceDir_cmop)).getName());
			map.put("sourceDir", pi.applicationInfo.sourceDir);
			map.put("sourceDir_cmop", sourceDir_cmop);
			map.put("Datelong", (new File(pi.applicationInfo.sourceDir)).lastModified());
			map.put("InstallDate", new SimpleDateFormat("MM/dd/yy").format(new Date((new File(pi.applicationInfo.sourceDir)).lastModified())));
			// Whole kilobytes, as in getrData: 500 KB plus 700 bytes becomes 500.
			kilobytes = ((new File(pi.applicationInfo.sourceDir)).length() / 1024);

			if (kilobytes >= 1000) {
				map.put("Size", String.format("%.2f", (kilobytes / 1024)) + " Mb");
			} else {
				map.put("Size", String.format("%.2f", kilobytes) + getString(R.string._Kb));
			}

			map.put("Sizebytes", kilobytes);

			// Installed rows are labelled "Archived" when the backup folder holds a file with
			// their label-and-version name; otherwise they get the empty label that
			// Select_archived and the long-press handler test for.
			if ((new File(Backup_folder + "/" + (new File(sourceDir_cmop)).getName())).exists()) {
				map.put("TextView01", getString(R.string.Archived));
			} else {
				map.put("TextView01", "");
			}

			// A sourceDir containing /mnt goes to SDCARD. Otherwise, one containing /data goes to
			// NOTMOVABLE or DEVICE according to moveDisable. A package matching neither gets no
			// row and no count.
			if (pi.applicationInfo.sourceDir.contains("/mnt")) {
				items1.add(map);
				ins_Appcount1++;

			} else if (pi.applicationInfo.sourceDir.contains("/data") && moveDisable == true) {

				items2.add(map);
				ins_Appcount2++;

			} else if (pi.applicationInfo.sourceDir.contains("/data") && moveDisable == false) {

				items.add(map);

				ins_Appcount++;

			}

			map = null;
			map = new HashMap<String, Object>();

		}

		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			getallapkdata();
		}

	}

	/**
	 * Recurses into every subdirectory below dir; listFiles returns null for an unreadable folder
	 * or a plain file, which ends that branch.
	 */
	public void walkdir(File dir) {

		File listFile[] = dir.listFiles();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {
					walkdir(listFile[i]);
				}
			}
		}
	}

	static boolean dataOnly;

	/**
	 * Switches to the ARCHIVED tab and redraws through run; does nothing when that tab is already
	 * active.
	 */
	public void Share_APK(View v) {

		if (Tool != "ARCHIVED") {
			Tool = "ARCHIVED";
			Action = "RESTORE";
			run();
		}
	}

	/**
	 * Switches to the DEVICE tab and redraws through run, unless it is already active.
	 */
	public void Backup_apps(View v) {

		if (Tool != "DEVICE") {
			Tool = "DEVICE";
			Action = "BACKUP";
			run();
		}
	}

	/**
	 * Switches to the SDCARD tab and redraws through run, unless it is already active.
	 */
	public void System_apps(View v) {

		if (Tool != "SDCARD") {
			Tool = "SDCARD";
			Action = "MOVE";
			run();
		}
	}

	/**
	 * Switches to the NOTMOVABLE tab and redraws through run, unless it is already active.
	 */
	public void Kill_apps(View v) {

		if (Tool != "NOTMOVABLE") {
			Tool = "NOTMOVABLE";
			Action = "KILL";
			run();
		}
	}

	// ****************************************
	public void run() {

		// Redraws the screen for the tab now in Tool. It rebinds the list, sorts, clears the
		// marks, shows that tab's action buttons and highlights its tab strip. When the new tab is
		// not DEVICE, the old adapter's rows are emptied before the new adapter is built.
		if (Tool != "DEVICE") {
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

		if (Tool == "ARCHIVED") {
			ins_Appcount0 = ins_Appcount3;
			ins_sizecount0 = ins_sizecount3;
		} else if (Tool == "NOTMOVABLE") {
			ins_Appcount0 = ins_Appcount2;
			ins_sizecount0 = ins_sizecount2;
		} else if (Tool == "SDCARD") {
			ins_Appcount0 = ins_Appcount1;

		} else {
			ins_Appcount0 = ins_Appcount;
			ins_sizecount0 = ins_sizecount;
		}

		// DEVICE shows move to SD card, backup and uninstall; SDCARD shows move to phone, backup
		// and uninstall; NOTMOVABLE shows share APK, backup and uninstall; ARCHIVED shows share
		// APK, restore and delete. Backup appears only when a backup folder can be created.
		Backup.setVisibility(View.GONE);
		Restore.setVisibility(View.GONE);
		Uninstall.setVisibility(View.GONE);
		Share_APK.setVisibility(View.GONE);
		Move_to_SD_Card.setVisibility(View.GONE);
		Delete_APK.setVisibility(View.GONE);
		Move_to_Phone.setVisibility(View.GONE);

		if (Tool == "DEVICE") {
			Move_to_SD_Card.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);

			}
			Uninstall.setVisibility(View.VISIBLE);
		} else if (Tool == "SDCARD") {
			Move_to_Phone.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);

			}
			Uninstall.setVisibility(View.VISIBLE);
		} else if (Tool == "NOTMOVABLE") {
			Share_APK.setVisibility(View.VISIBLE);
			if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
				Backup.setVisibility(View.VISIBLE);
			} else {
				Backup.setVisibility(View.GONE);
			}
			Uninstall.setVisibility(View.VISIBLE);
		} else if (Tool == "ARCHIVED") {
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

		final Button Installed_Device = (Button) findViewById(R.id.Installed_Device);
		final Button Archived = (Button) findViewById(R.id.Archived);
		final Button Installed_NotMovable = (Button) findViewById(R.id.Installed_NotMovable);
		final Button Installed_SdCard = (Button) findViewById(R.id.Installed_SdCard);

		final LinearLayout L_Installed = (LinearLayout) findViewById(R.id.L_Installed);
		final LinearLayout L_Archived = (LinearLayout) findViewById(R.id.L_Archived);
		final LinearLayout L_Running = (LinearLayout) findViewById(R.id.L_Running);
		final LinearLayout L_SYSTEM = (LinearLayout) findViewById(R.id.L_SYSTEM);

		// Every tab strip is reset to the purple background with normal text, then the active one
		// gets a white background and bold text.
		if (Tool == "ARCHIVED") {

			Tool_title = "APK manager";
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Installed_NotMovable.setTypeface(null, Typeface.NORMAL);
			Installed_SdCard.setTypeface(null, Typeface.NORMAL);
			Installed_Device.setTypeface(null, Typeface.NORMAL);

			L_Installed.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_SYSTEM.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));

			L_Archived.setBackgroundColor(getResources().getColor(R.color.White));
			Archived.setTypeface(null, Typeface.BOLD);

		} else if (Tool == "NOTMOVABLE") {

			Tool_title = "APP2SD";
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Installed_NotMovable.setTypeface(null, Typeface.NORMAL);
			Installed_SdCard.setTypeface(null, Typeface.NORMAL);
			Installed_Device.setTypeface(null, Typeface.NORMAL);

			L_Installed.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_SYSTEM.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));

			L_Running.setBackgroundColor(getResources().getColor(R.color.White));
			Installed_NotMovable.setTypeface(null, Typeface.BOLD);

		} else if (Tool == "SDCARD") {

			Tool_title = "APP2SD";
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Installed_NotMovable.setTypeface(null, Typeface.NORMAL);
			Installed_SdCard.setTypeface(null, Typeface.NORMAL);
			Installed_Device.setTypeface(null, Typeface.NORMAL);

			L_Installed.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_SYSTEM.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));

			L_SYSTEM.setBackgroundColor(getResources().getColor(R.color.White));
			Installed_SdCard.setTypeface(null, Typeface.BOLD);
		}

		else {
			Tool_title = "APP2SD";
			Title.setText(Tool_title);

			Archived.setTypeface(null, Typeface.NORMAL);
			Installed_NotMovable.setTypeface(null, Typeface.NORMAL);
			Installed_SdCard.setTypeface(null, Typeface.NORMAL);
			Installed_Device.setTypeface(null, Typeface.NORMAL);

			L_Installed.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Archived.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_Running.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));
			L_SYSTEM.setBackgroundColor(getResources().getColor(R.color.MAIN_PURPLE));

			L_Installed.setBackgroundColor(getResources().getColor(R.color.White));
			Installed_Device.setTypeface(null, Typeface.BOLD);
		}

		if (Tool == "ARCHIVED") {
			CharSequence[] sequences = {
					getString(R.string.Restore),
					getString(R.string.Run_), getString(R.string.Update), getString(R.string.Uninstall), getString(R.string.Full_uninstall),
					getString(R.string.Share_Link), getString(R.string.Share_APK),
					getString(R.string.Delete_file)
			};
		} else {
			CharSequence[] sequences = {
					getString(R.string.Backup),
					getString(R.string.Run_), getString(R.string.Update), getString(R.string.Uninstall), getString(R.string.Full_uninstall),
					getString(R.string.Share_Link), getString(R.string.Share_APK),
					getString(R.string.Delete_Archived_APK_file)
			};

		}

	}

	/**
	 * Rebuilds items3 from the .apk files directly inside the backup folder, reading each with
	 * getPackageArchiveInfo and skipping files it cannot parse. It runs from getData on the loader
	 * thread, which is why the missing-folder toast is posted to the UI thread.
	 */
	public void getallapkdata() {

		ins_Appcount3 = 0;
		ins_sizecount3 = 0;
		PackageManager pm = getPackageManager();

		pm.getInstalledPackages(0);
		HashMap<String, Object> map = new HashMap<String, Object>();
		items3.clear();
		App_name = "";

		final File appFolder = new File(Backup_folder);
		if (appFolder.exists()) {
			File[] list = appFolder.listFiles();
			for (int c = 0; list != null && c < list.length; ++c) {

				if (list[c].getPath().endsWith(".apk")) {
					PackageInfo pib = getPackageManager().getPackageArchiveInfo(list[c].getPath(), PackageManager.GET_ACTIVITIES);
					if (pib != null) {

						// Pointing sourceDir and publicSourceDir at the archive lets loadIcon and
						// loadLabel read resources from that file.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = list[c].getPath();
							pib.applicationInfo.publicSourceDir = list[c].getPath();
						}

						map = new HashMap<String, Object>();
						map.put("layout_color", "B");
						map.put("icon", resizeimg(pib.applicationInfo.loadIcon(pm)));
						map.put("appName", list[c].getName());
						map.put("packageName", pib.applicationInfo.packageName);
						map.put("fileName", Backup_folder + "/" + list[c].getName());

						path = new File(pib.applicationInfo.sourceDir.replace("/pkg", "").replace(".apk", "-" + "V" + pib.versionName + ".apk"));

						map.put("sourceDir", pib.applicationInfo.sourceDir);
						map.put("sourceDir_cmop",
								path.getPath() + "/" + pib.applicationInfo.loadLabel(pm).toString() + " V" + pib.versionName + ".apk");
						map.put("Datelong", (new File(Backup_folder + "/" + list[c].getName())).lastModified());
						map.put("InstallDate",
								new SimpleDateFormat("MM/dd/yy").format(new Date((new File(Backup_folder + "/" + list[c].getName())).lastModified())));
						// Measures the archive file itself, since sourceDir now points at it.
						double kilobytes = ((new File(pib.applicationInfo.sourceDir)).length() / 1024);

						if (kilobytes >= 1000) {
							map.put("Size", String.format("%.2f", (kilobytes / 1024)) + " Mb");
						} else {
							map.put("Size", String.format("%.2f", kilobytes) + getString(R.string._Kb));
						}

						map.put("Sizebytes", kilobytes);

						boolean found = false;

						// Labelled installed when any entry of list_of_all_installed contains the
						// package name followed by the version name.
						for (String element : list_of_all_installed) {
							int index = element.indexOf(pib.applicationInfo.packageName + pib.versionName);
							if (index >= 0) {
								map.put("TextView01", getString(R.string.Installed));

								found = true;
								break;
							}
						}

						if (!found) {
							map.put("TextView01", "");
						}

						ins_Appcount3++;
						ins_sizecount3 += kilobytes;
						items3.add(map);

					}
				}

			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), getString(R.string.There_is_no_APK_file_in_the_backup_folder), Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	/**
	 * Linear search for a row whose appName equals the given text exactly.
	 */
	protected boolean exist_in_items(ArrayList<HashMap<String, Object>> items, String appName) {

		Boolean exist_in = false;
		int j = 0;
		while (j < items.size()) {
			if (items.get(j).get("appName").equals(appName)) {
				exist_in = true;
				break;

			}
			j++;

		}
		return exist_in;
	}

	/**
	 * Shows the total and free size of the data partition in GB (bytes divided by 2^30) and a bar
	 * of the used share. With 4096-byte blocks, 2,621,440 in all and 655,360 free, it shows 10.00
	 * total and 2.50 available, with the bar at 100 - 25 = 75.
	 */
	public void internal_av() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		double availableSize;
		double bytesAvailable;
		bytesAvailable = ((double) stat.getBlockSize() * (double) stat.getAvailableBlocks());

		StatFs statFs = new StatFs(path.getAbsolutePath());

		double blockSize = statFs.getBlockSize();
		double totalBlocks = statFs.getBlockCount();
		double totalSize = (totalBlocks * blockSize / 1073741824);
		availableSize = (bytesAvailable / 1073741824);

		TextView Bottom_size_int = (TextView) findViewById(R.id.Bottom_size_int);
		Bottom_size_int.setText(getString(R.string._Total__) + String.format("%.2f", totalSize) + getString(R.string.GB____Available_)
				+ String.format("%.2f", availableSize) + getString(R.string.GB));

		ProgressBar prg_bar_size_int = (ProgressBar) findViewById(R.id.prg_bar_size_int);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - ((availableSize / totalSize) * 100)));

		prg_bar_size_int.setProgress(0);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - ((availableSize / totalSize) * 100)));

	}

	/**
	 * Requests a package's store details page and returns true only for HTTP 200. Every failure is
	 * swallowed and leaves responseCode at 1, which gives false. It does network I/O, so it must
	 * not run on the main thread.
	 */
	private boolean availableOnGooglePlay(String packageName) throws IOException {

		URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		try {
			httpUrlConnection = (HttpURLConnection) url.openConnection();
		} catch (Exception e) {

		}

		try {
			httpUrlConnection.setRequestMethod("GET");
		} catch (Exception e) {

		}
		try {
			httpUrlConnection.connect();
		} catch (Exception e) {

		}
		int responseCode = 1;
		try {
			responseCode = httpUrlConnection.getResponseCode();
		} catch (Exception e) {

		}
		return responseCode == 200;
	}

	/**
	 * Opens the same store page as Give_it_5_star.
	 */
	public void GO_PRO() {

		try {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {

			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro))));
		}

	}

	// ****************************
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
