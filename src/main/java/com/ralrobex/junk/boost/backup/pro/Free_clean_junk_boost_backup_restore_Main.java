/*
 * Serves as the app's home screen and holds static helpers that other screens can call. onCreate
 * checks a first-run flag, makes sure the backup folder exists, binds the battery and
 * internal-storage gauges and builds a menu dialog once; each onResume reloads preferences, may
 * offer to move apps to external storage or to back up APKs not yet archived, and refreshes the
 * gauges. The static fields are shared state: Backup_folder, loaded from preferences by
 * displayUserSettings, decides where get_app_nb_sizes, Backup_all_apps, Backup_specific_app and
 * copyFile look and write. get_app_nb_sizes fills the counters and apps_to_move that the
 * Apply_Auto_ dialogs read, so it must run before those dialogs are built. Cache clearing reaches
 * non-public PackageManager methods through reflection.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import clean.junk.boost.backup.pro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Most fields are static, so their values outlive any one instance of this activity and stay for
 * the life of the process; the instance fields hold views bound in onCreate and per-screen state.
 */
public class Free_clean_junk_boost_backup_restore_Main extends Activity {

	static boolean APP2SD_Activate = true;
	static boolean APP2SD_Vibrate = true;
	static String APP2SD_Ringtone = "";
	static boolean APP2SD_Light = false;
	static boolean Auto_APP2SD = false;
	static boolean Auto_Backup = false;
	/**
	 * get_app_nb_sizes replaces this with a new list on each call, holding the package names of
	 * user apps installed under /data that the eligibility rules there judge movable.
	 */
	static ArrayList<String> apps_to_move = new ArrayList<String>();
	static boolean Auto_Backup_Before_Uninstall = false;
	static boolean Auto_Backup_Before_Update = false;
	static String Tools = "0";
	static String Grid_List = "0";
	static String Destination_Share = "";
	static String Subject_Share = "";
	static boolean installed_from_app = false;
	static int to_backup_num = 0;
	static String to_Backup = "";

	/**
	 * Refreshed on every onResume from RemovableStorageFinder, so it stays null until the first
	 * resume.
	 */
	static File sdcard_folder = null;

	/**
	 * Default only; displayUserSettings overwrites it from the "Backup_folder" preference, which
	 * falls back to the same path.
	 */
	static String Backup_folder = Environment.getExternalStorageDirectory()
			.toString() + "/backUp";
	/**
	 * Set by the folder checks: true once the backup folder exists or mkdir just created it;
	 * onCreate reads it to show or hide But_App_List.
	 */
	static Boolean Can_Create_Backup_folder = false;
	/**
	 * The same path is kept both as a File and as a String; MORE creates the folder through the
	 * String form.
	 */
	static File Export_folder = new File(
			Environment.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment
			.getExternalStorageDirectory().toString() + "/App_list";
	static String choosed_screen = "";
	/**
	 * Read and emptied by the cache-clear callback in clearAllCaches, which sums mAllApps' cache
	 * sizes before clearing both lists.
	 */
	private static List<App> mApps = new ArrayList<App>();
	private static List<App> mAllApps = new ArrayList<App>();
	private static final long CACHE_APP = Long.MAX_VALUE;
	static SharedPreferences sharedPrefs = null;
	ImageView Gopro_button;

	Button TaskKiller;

	LinearLayout L_App2SD_TaskKiller;

	/**
	 * Used by getForegroundApp to split a Linux uid into an app id (relative to AID_APP) and a
	 * user id (each user adds AID_USER); uid 110050 gives appId 50 and userId 1.
	 */
	public static final int AID_APP = 10000;
	public static final int AID_USER = 100000;

	/**
	 * Assigned by Backup_specific_app from the Context it receives, then used there to list and
	 * label packages.
	 */
	static PackageManager pm;
	/**
	 * Counters rebuilt by get_app_nb_sizes; the two sizes are whole kilobytes held in an int and
	 * are formatted with Size_in_string.
	 */
	static int nb_sd_card = 0;
	static int size_sd_card = 0;
	static int nb_not_archived_apps = 0;
	static int size_not_archived_apps = 0;
	static String dateString;

	private static final String DATA_DIR = Environment.getDataDirectory()
			.getAbsolutePath();

	/**
	 * Request code passed to startActivityForResult when the preferences screen opens.
	 */
	public static int SETTINGS_RESULT = 1;
	Button App2SD;
	Button But_App_List;
	Intent Get_It_Screen_Intent;

	ProgressBar battery_progress_circle_value;
	TextView battery_progress_circle_text_value;

	ProgressBar int_storage_progress_circle_value;
	TextView int_storage_progress_circle_text_value;
	TextView Battery_Temperature;

	TextView storage_details;
	/**
	 * Created lazily by Clear_cache on first use and then reused for every later call.
	 */
	private CachePackageDataObserver mClearCacheObserver;
	/**
	 * Filled lazily by clearAllCaches; Clear_cache uses its own local PackageManager of the same
	 * name instead.
	 */
	private PackageManager mPM;
	private long totalCleared;
	private boolean exitOnClear;
	Boolean isFirstRun = false;

	/**
	 * Built once in onCreate from the main_menu layout; Show_menu_1 shows it and each menu handler
	 * cancels it before acting.
	 */
	AlertDialog.Builder alertDialogBuilder = null;
	AlertDialog alert = null;

	String mypackageName = "";

	/**
	 * Created during construction, which the framework does on the main thread, so runnables
	 * posted here run on the UI thread and may touch views.
	 */
	Handler progressHandler = new Handler();
	/**
	 * Current value of the animated battery gauge; it climbs in steps of 2 and is read by each
	 * posted runnable at run time.
	 */
	int battery_progress = 0;

	Boolean my_app_selected = false;

	int apps_list_number_apps = 0;
	String csv = "";
	Integer number_of_installed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// Stored in the private "PREFERENCE" file; a missing key reads as true, while an
			// exception leaves the field at false so the first-launch screen is skipped.
			isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
					.getBoolean("isfirstrun", true);
		} catch (Exception e) {

		}
		mypackageName = getString(R.string.Com_Pro);

		// The flag is written false before the first-launch screen starts, so it opens only once;
		// commit writes synchronously.
		if (isFirstRun) {
			getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
					.putBoolean("isfirstrun", false).commit();
			Intent intent = new Intent(
					Free_clean_junk_boost_backup_restore_Main.this,
					First_Launch_Activity.class);
			startActivity(intent);
		}

		// Must run before the visibility choice below, which reads the static flag; at this point
		// Backup_folder still holds the default or the value an earlier instance loaded, because
		// displayUserSettings has not run yet in this onCreate.
		Can_Create_Backup_folder();

		// The layout must be set before any findViewById, or every lookup below returns null.
		setContentView(R.layout.free_clean_junk_boost_backup_restore_main);
		But_App_List = (Button) findViewById(R.id.But_App_List);

		if (Can_Create_Backup_folder) {
			But_App_List.setVisibility(View.VISIBLE);
		} else {
			But_App_List.setVisibility(View.GONE);

		}

		battery_progress_circle_value = (ProgressBar) findViewById(R.id.progressBar);
		battery_progress_circle_text_value = (TextView) findViewById(R.id.progress_circle_text);
		Battery_Temperature = (TextView) findViewById(R.id.battery_details);

		int_storage_progress_circle_value = (ProgressBar) findViewById(R.id.progressBar1);
		int_storage_progress_circle_text_value = (TextView) findViewById(R.id.progress_circle_text1);
		storage_details = (TextView) findViewById(R.id.storage_details);

		Subject_Share = getString(R.string.AppsMgr_III__Check_out_this_app__);

		Gopro_button = (ImageView) findViewById(R.id.Gopro_button);

		// Needs the three storage views bound just above, since it writes straight into them.
		internal_av();

		// Also overwrites Subject_Share from preferences; the assignment just below then replaces
		// it again, so after onCreate the resource string is the value in use.
		displayUserSettings();

		TaskKiller = (Button) findViewById(R.id.TaskKiller);

		// The task-killer button is hidden from Lollipop (API 21) onward and shown on older
		// releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TaskKiller.setVisibility(View.GONE);
		} else {
			TaskKiller.setVisibility(View.VISIBLE);
		}

		Subject_Share = getString(R.string.AppsMgr_III__Check_out_this_app_s___);

		LayoutInflater li = LayoutInflater.from(this);
		// Inflated with no parent because the dialog built below hosts the view.
		View promptsView = li.inflate(R.layout.main_menu, null);

		alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder
				.setCancelable(true);

		alert = alertDialogBuilder.create();
		alert.setCancelable(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Blocking loop: each step sleeps 300 ms, so it has to run off the main thread or the screen
	 * freezes; views are changed only through progressHandler. At a battery level of 37 it steps
	 * 2, 4, … 38 and stops once the value reaches or passes 37, about 19 steps or 5.7 seconds.
	 */
	public void Update_Battery_Progress_Circle() {

		// getBatteryLevel is re-read on each pass, so a level change during the animation moves
		// the stopping point.
		while (battery_progress < (int) getBatteryLevel()) {
			battery_progress = battery_progress + 2;

			// Update the progress bar

			progressHandler.post(new Runnable() {
				@Override
				public void run() {
					battery_progress_circle_value.setProgress(battery_progress);
					battery_progress_circle_text_value.setText(battery_progress
							+ " %\nBattery");
				}
			});

			try {
				// Sleep for 300 milliseconds.
				// Just to display the progress slowly
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Looks up a resource id by its name and type within this app's own package; getIdentifier
	 * returns 0 when no such resource exists.
	 */
	protected static final int getResourceID(final String resName,
			final String resType, final Context ctx) {

		return ctx.getResources().getIdentifier(resName,
				resType, ctx.getApplicationInfo().packageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preferences must be loaded first, because both Apply_Auto_ calls read Backup_folder
		// (they read Auto_APP2SD and Auto_Backup from the preferences themselves). Each call may
		// show its own dialog.
		displayUserSettings();
		Apply_Auto_APP2SD(getPackageManager(), this);
		Apply_Auto_Backup(getPackageManager(), this);

		displayUserSettings();

		getBatteryLevel();
		// The float percentage is cut to an int, so 87.5 shows as 87; each call reads the battery
		// broadcast again.
		battery_progress_circle_value.setProgress((int) getBatteryLevel());
		battery_progress_circle_text_value.setText(getString(R.string.Battery)
				+ "\n" + (int) getBatteryLevel() + " %");

		// Shown as the temperature string built by batteryTemperature, for example "31.2*C".
		Battery_Temperature.setText(batteryTemperature(this));
		get_APPS_sizes();

		// mkdir creates only the last path segment, so this works only when the parent directory
		// already exists.
		File folder = new File(Backup_folder);
		if (!folder.exists()) {
			folder.mkdir();
		}

		internal_av();

		// Refreshed on every resume so that a card inserted or removed while the app was in the
		// background is picked up.
		sdcard_folder = RemovableStorageFinder.getRemovabeStorageDir(this);
	}

	@Override
	public void onBackPressed() {
		// Yes finishes the activity; No has a null listener and only dismisses the dialog. Exit_v
		// routes through here too.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.Closing))
				.setMessage(getString(R.string.Are_you_sure_you_want_to_exit__))
				.setPositiveButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						}).setNegativeButton(getString(R.string.No), null)
				.show();
	}

	/**
	 * Every button handler of this shape makes sure the backup folder exists, records the result
	 * in the shared flag and then opens its screen; the screen opens whether or not the folder
	 * could be made.
	 */
	public void TOOLS(View v) {
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			// Reaching this branch means success is true, so the flag always becomes true here.
			Can_Create_Backup_folder = true;

		}
		Intent intent = new Intent(this, Apps_Backup_Restore_Clean_Activity.class);
		startActivity(intent);
	}
	public void SYSTEMS(View v) {
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			Can_Create_Backup_folder = true;

		}
		Intent intent = new Intent(this, System_Activity.class);
		startActivity(intent);
	}
	public void MORE(View v) {
		// Checks the export folder rather than the backup folder, yet writes its result into the
		// same backup flag.
		File folder = new File(Export_folder_str);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			Can_Create_Backup_folder = true;

		}
		Intent intent = new Intent(this, Batch_Activity.class);
		startActivity(intent);
	}

	/**
	 * Opens the app-list screen without checking any folder first.
	 */
	public void export_applist(View v) {
		Intent intent = new Intent(this, Apps_List_Activity.class);
		startActivity(intent);
	}

	public void Show_APP2SD(View v) {
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			Can_Create_Backup_folder = true;

		}
		Intent intent = new Intent(this, APP2SD_Activity.class);
		startActivity(intent);
	}

	public void Show_Task(View v) {
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			Can_Create_Backup_folder = true;

		}
		Intent intent = new Intent(this, Task_Killer_Cleaner_Activity.class);
		startActivity(intent);
	}

	/**
	 * Recursively visits every entry under dir, descending into each subdirectory.
	 */
	public void walkdir(File dir) {
		String apkSuffix = ".apk";

		// listFiles returns null for a path that is not a readable directory, which the check
		// below skips.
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

	public void Restore_1(View v) {
		// Starts the walk at the root of primary external storage, so the whole tree is visited on
		// the calling thread.
		walkdir(new File(Environment.getExternalStorageDirectory().toString()));

	}
	public void Give_it_5_star(){


		try {
			// Tries the store app's market: scheme first; when no activity handles it,
			// ActivityNotFoundException falls back to the web page for the same package id.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro))));
		}

	}
	/**
	 * Builds a plain-text share message and lets the user pick the target app through a system
	 * chooser.
	 */
	public void Share_AIO() {
		String linkText = getString(R.string.Hi_) + "\n"
				+ getString(R.string.Check_out_this_app_s___);
		String label = getString(R.string.app_name);

		String href = "\nhttp://market.android.com/details?id="
				+ getString(R.string.Com_Pro);
		// The message joins the greeting, the app name followed by "' ", a newline, the localized
		// "at" word and the store link.
		linkText = linkText + " " + label + "' \n" + getString(R.string.at)
				+ href;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkText);
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				(getString(R.string.Check_out_) + label));
		startActivity(Intent.createChooser(intent, getString(R.string.Share_My_App)));

	}
	public void GO_PRO() {

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro))));
		}

	}

	public void new_Clear_cache(View v) {
		clearAllCaches();

	}

	public void Clear_cache(View v) {

		/**
		 * Clear Cache from all applications Call system API to clear all Cache.
		 **/
		if (this.mClearCacheObserver == null) {
			// The observer is the no-op CachePackageDataObserver; it only has to exist so that the
			// hidden call gets a non-null callback.
			this.mClearCacheObserver = new CachePackageDataObserver();
		}
		PackageManager mPM = getPackageManager();
		Method freeStorageAndNotify;
		// The types must match the hidden signature exactly: the primitive long (Long.TYPE), not
		// Long.class, or getMethod throws NoSuchMethodException.
		Class[] paramTypes = new Class[2];
		paramTypes[0] = Long.TYPE;
		paramTypes[1] = IPackageDataObserver.class;
		try {
			// getClass() returns the runtime PackageManager implementation, and getMethod finds
			// public methods on it including inherited ones.
			freeStorageAndNotify = mPM.getClass().getMethod("freeStorageAndNotify",
					paramTypes);

			try {
				// Asking for Long.MAX_VALUE bytes requests that the system free as much cached
				// data as it can.
				freeStorageAndNotify.invoke(mPM, Long.MAX_VALUE, this.mClearCacheObserver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		Toast.makeText(getApplicationContext(),
				getString(R.string.All_caches_cleared_succefully___), Toast.LENGTH_LONG).show();

	}

	/**
	 * Kills the background processes of user-installed apps whose process name equals their
	 * package name; killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
	 */
	public void Kill_all(View v) {

		PackageManager pm = getPackageManager();
		// get a list of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Integer number_of_killed = 0;

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager systemService = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// Only the running processes are checked, and each is matched against the full list of
		// installed packages, so the work grows as processes times packages.
		List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager
				.getRunningAppProcesses();

		// Loop all the running processes and leave system apps
		// untouched
		for (int i = 0; i < procInfos.size(); i++) {
			// A process named like "pkg:remote" never equals a package name, so such secondary
			// processes are never killed here.
			for (PackageInfo pi : packs) {
				// FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP are both bit flags; a package counts as
				// user-installed only when both bits are clear.
				boolean notSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				boolean notUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
				if (notSystemApp && notUpdatedSystemApp
						&& procInfos.get(i).processName
								.equals(pi.applicationInfo.packageName)) {

					mActivityManager
							.killBackgroundProcesses(pi.applicationInfo.packageName);

					number_of_killed = number_of_killed + 1;
					// Stops at the first matching package, so each process is counted at most
					// once.
					break;
				}
			}

		}

		// The toast appears only when at least one app was killed; otherwise nothing is shown.
		if (number_of_killed != 0) {
			Toast.makeText(
					getApplicationContext(),
					number_of_killed
							+ getString(R.string._apps_killed_succefully___),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows how full the /data partition is as a percentage and as used/total gigabytes.
	 */
	public void internal_av() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The cast to long comes before the multiply so that large partitions do not overflow int:
		// 4096-byte blocks times 3,000,000 free blocks is 12,288,000,000 bytes, beyond the int
		// range.
		double bytesAvailable = (long) stat.getBlockSize()
				* stat.getAvailableBlocks();

		StatFs statFs = new StatFs(path.getAbsolutePath());
		final double blockSize = statFs.getBlockSize();
		final double blockCount = statFs.getBlockCount();

		// 1073741824 is 2^30, so the values are binary gigabytes.
		double gigaTotal = (blockSize * blockCount / 1073741824);
		double gigaAvailable_av = bytesAvailable / 1073741824;

		// With 32 GB total and 8 GB available this gives 100 - 25 = 75 %.
		int_storage_progress_circle_value
				.setProgress((int) (100 - ((gigaAvailable_av * 100) / gigaTotal)));
		int_storage_progress_circle_text_value
				.setText(getString(R.string.Storage)
						+ "\n"
						+ (int) (100 - ((gigaAvailable_av * 100) / gigaTotal))
						+ " %");
		// The same example shows "24.00" and "32.00" each followed by the GB string; String.format
		// uses the default locale, so the decimal mark can be a comma.
		storage_details.setText(String.format("%.2f", gigaTotal
				- gigaAvailable_av)
				+ getString(R.string.GB)
				+ "/"
				+ String.format("%.2f", gigaTotal)
				+ getString(R.string.GB));
	}

	/**
	 * Collects mount points named in /etc/vold.fstab; a missing or unreadable file gives an empty
	 * list.
	 */
	private static ArrayList<String> getDevMountList() {
		String[] toSearch = null;
		try {
			// The whole file is split on single spaces, so tabs and line breaks stay inside
			// tokens.
			toSearch = FileUtils.readFileToString(
					new File("/etc/vold.fstab")).split(" ");
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> out = new ArrayList<String>();
		if (toSearch == null) {
			return out;
		}
		for (int i = 0; i < toSearch.length; i++) {
			if (toSearch[i].contains("dev_mount")) {
				// The mount point is taken as the second token after "dev_mount": "dev_mount
				// sdcard /mnt/sdcard auto" yields "/mnt/sdcard", kept only if that path exists.
				if (new File(toSearch[i + 2]).exists()) {
					out.add(toSearch[i + 2]);
				}
			}
		}
		return out;
	}

	/**
	 * Returns the primary external storage path when SDCardUtils.isMounted() returns true;
	 * otherwise it probes the vold mount points and returns a writable one, or null when none
	 * passes.
	 */
	public static String getExternalSdCardPath() {
		String path = null;
		File sdCardFile = null;

		// This early return skips the fstab probing entirely.
		if (SDCardUtils.isMounted()) {
			return new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).getAbsolutePath();
		}

		ArrayList<String> devMountList = getDevMountList();
		for (String devMount : devMountList) {
			File file = new File(devMount);
			// Candidates that are not directories or not writable are skipped and leave path as it
			// was.
			if (!file.isDirectory() || !file.canWrite()) {
				continue;
			}

			path = file.getAbsolutePath();
			// The timestamp, day-month-year_hour-minute-second, gives the probe folder a name that
			// is unlikely to clash with an existing one.
			String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
					.format(new Date());
			File testWritable = new File(path, "test_" + timeStamp);
			// Creating and removing a real folder confirms that writes succeed; a failed probe
			// resets path to null, so path ends as the last candidate whose probe passed, unless a
			// later candidate that failed its probe reset it.
			if (testWritable.mkdirs()) {
				testWritable.delete();
			} else {
				path = null;
			}
		}
		if (path != null) {
			sdCardFile = new File(path);
		}

		if (sdCardFile != null) {
			return sdCardFile.getAbsolutePath();
		} else
			return null;
	}

	/**
	 * Probes four fixed names under /mnt/ in the same way, but falls back to primary external
	 * storage, so it never returns null.
	 */
	public static String getlastExternalSdCardPath() {
		String path = null;
		File sdCardFile = null;
		List<String> sdCardPossiblePath = Arrays.asList("external_sd",
				"ext_sd", "external", "extSdCard");

		for (String sdPath : sdCardPossiblePath) {
			File file = new File("/mnt/", sdPath);
			if (!file.isDirectory() || !file.canWrite()) {
				continue;
			}

			path = file.getAbsolutePath();
			String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
					.format(new Date());
			File testWritable = new File(path, "test_" + timeStamp);
			if (testWritable.mkdirs()) {
				testWritable.delete();
			} else {
				path = null;
			}
		}
		if (path != null) {
			sdCardFile = new File(path);
		} else {
			sdCardFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
		return sdCardFile.getAbsolutePath();
	}

	/**
	 * Runs the hidden freeStorageAndNotify call on a new thread so the caller returns at once.
	 */
	private void clearAllCaches() {
		if (mPM == null) {
			mPM = getPackageManager();
		}
		Thread thread = new Thread() {
			@Override
			public void run() {

				Looper.prepare();

				try {
					// Use reflection to call the non-public freeStorageAndNotify method
					Class[] paramTypes = { long.class, IPackageDataObserver.class };
					Method method = mPM.getClass().getMethod("freeStorageAndNotify",
							paramTypes);
					// The system calls onRemoveCompleted back through the binder Stub, on a thread
					// other than this one.
					method.invoke(mPM, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
						@Override
						public void onRemoveCompleted(String packageName, boolean success) throws RemoteException {
							if (success) {
								// On success the cleared total is the sum of the cache sizes held
								// in mAllApps, after which both app lists are emptied.
								totalCleared = 0;
								for (App app : mAllApps) {
									totalCleared += app.getCacheSize();
								}

								if (Formatter.formatFileSize(getBaseContext(), totalCleared).equals("0.00B")) {
								}
								mAllApps.clear();
								mApps.clear();
								if (exitOnClear) {
									exitOnClear = false;
								}

							}
						}
					});
				} catch (IllegalArgumentException e) {
					// Each reflection failure is logged at info level under "CacheCleaner" and
					// none reaches the caller.
					Log.i("CacheCleaner", "IllegalArgumentException ", e);
				} catch (IllegalAccessException e) {
					Log.i("CacheCleaner", "IllegalAccessException ", e);
				} catch (InvocationTargetException e) {
					Log.i("CacheCleaner", "InvocationTargetException ", e);
				} catch (NoSuchMethodException e) {
					Log.i("CacheCleaner", "NoSuchMethodException ", e);
				}

			}
		};
		thread.start();
	}

	/**
	 * Loads the default shared preferences into the static fields, each with a fallback; an
	 * exception part way leaves the fields read before it updated and the rest unchanged.
	 */
	private void displayUserSettings() {
		try {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			Auto_APP2SD = sharedPrefs.getBoolean("Auto_APP2SD", false);
			Auto_Backup = sharedPrefs.getBoolean("Auto_Backup", false);
			Auto_Backup_Before_Uninstall = sharedPrefs.getBoolean(
					"Auto_Backup_Before_Uninstall", false);
			Auto_Backup_Before_Update = sharedPrefs.getBoolean(
					"Auto_Backup_Before_Update", false);

			// Reading Backup_folder here is what lets a path changed on the preferences screen
			// take effect at the next resume.
			Backup_folder = sharedPrefs.getString("Backup_folder",
					Environment.getExternalStorageDirectory().toString()
							+ "/backUp");

			Tools = sharedPrefs.getString("Tools", "0");

			Destination_Share = sharedPrefs.getString("Destination_Share", "");
			Subject_Share = sharedPrefs.getString("Subject_Share",
					getString(R.string.AppsMgr_III__Check_out_this_app_s___));

		} catch (Exception e) {
		}
	}

	public void Show_menu_1(View v){
		alert.show();
	}

	/**
	 * Preference changes take effect when onResume runs after the screen returns, because onResume
	 * reloads them.
	 */
	private void Parameters() {
		Intent iset = new Intent(this, QuickPrefsActivity.class);
		startActivityForResult(iset, SETTINGS_RESULT);
	}

	private void Show_sd_card_path() {

		RemovableStorageFinder.getRemovabeStorageDir(this);

	}

	public float getBatteryLevel() {
		// Registering a null receiver registers nothing and returns the sticky
		// ACTION_BATTERY_CHANGED intent.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Fall back to 50% when the level is not available.
		if (level == -1 || scale == -1) {
			return 50.0f;
		}

		// Level 45 at scale 100 gives 45.0; level 3 at scale 4 gives 75.0.
		return ((float) level / (float) scale) * 100.0f;
	}

	public void get_APPS_sizes() {
		PackageManager pm = getPackageManager();
		// get a list of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		for (PackageInfo pi : packs) {
			boolean notSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
			boolean notUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
			if (notSystemApp && notUpdatedSystemApp) {
				double kilobytes = new File(pi.applicationInfo.sourceDir).length() / 1024;
			}
		}

	}

	/**
	 * Thresholds are decimal while the divisors are binary: 1,500,000 KB gives "1.43 Gb", 2048 KB
	 * "2.00 Mb", 999 KB "999.00" plus the Kb string.
	 */
	public static String Size_in_string(double kilobytes, Context Cont) {
		String String_size = "";
		// A value of 1000 to 1023 KB falls into the Mb branch and shows below one, for example
		// 1010 KB as "0.99 Mb".
		if (kilobytes >= 1000 * 1000) {
			String_size = String.format("%.2f", kilobytes / (1024 * 1024))
					+ " Gb";
		} else if (kilobytes >= 1000) {
			String_size = String.format("%.2f", kilobytes / 1024) + " Mb";
		} else {
			String_size = String.format("%.2f", kilobytes) + Cont.getString(R.string._Kb);
		}

		return String_size;
	}

	/**
	 * Per-app record whose only use in this class is getCacheSize, read when the cache-clear
	 * callback adds up the cleared total.
	 */
	private class App {
		private String packageName;
		private String appName;
		private Drawable appIcon;
		private String dataDir;
		private boolean checked;
		private long cacheSize;
		private String cacheSizeStr;

		public long getCacheSize() {
			return cacheSize;
		}
	}

	/**
	 * Callback whose completion method does nothing, so the Clear_cache call has a real observer
	 * to pass.
	 */
	private class CachePackageDataObserver extends
			IPackageDataObserver.Stub {
		public void onRemoveCompleted(String packageName, boolean succeeded) {

		}
	}

	public void Privacy_Policy() {


		Intent intent = new Intent(this, Privacy_Policy_Activity.class);
		startActivity(intent);
	}

	/**
	 * Passes the click to the static Alert_Dialog_Activity.Success_Button_Click.
	 */
	public void Success_Button_Click(View v) {

		Alert_Dialog_Activity.Success_Button_Click();

	}

	// Main Menu

	public void GO_PRO_v(View v) {
		// Each menu handler cancels the shared menu dialog first, so it does not stay on top of
		// whatever opens next.
		alert.cancel();
		GO_PRO();
	}

	public void Give_it_5_star_v(View v){
		alert.cancel();
		Give_it_5_star();
	}

	public void Share_AIO_v(View v){
		alert.cancel();
		Share_AIO();
	}

	public void Parameters_v(View v){
		alert.cancel();
		Parameters();
	}

	public void Privacy_Policy_v(View v){
		alert.cancel();
		Privacy_Policy();
	}

	/**
	 * Exit goes through the same confirmation dialog as the back button.
	 */
	public void Exit_v(View v){
		alert.cancel();
		onBackPressed();
	}

	public static String batteryTemperature(Context context) {

		Intent intent = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2; a missing extra
		// reads as 0 and shows 0.0.
		float temp = (float) (intent.getIntExtra(
				BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;

		return String.valueOf(temp) + "*C";

	}

	/**
	 * Looks for a method named freeStorage declared on the runtime PackageManager class and calls
	 * it once to free as much as possible.
	 */
	public void Clear_Cache_Old_v(View v) {
		PackageManager pm = getPackageManager();
		// getDeclaredMethods lists only methods declared by that exact class, not inherited ones.
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			// The first freeStorage with two parameters is invoked with a null second argument;
			// the break prevents any further attempts.
			if (m.getName().equals("freeStorage")) {
				Class[] params = m.getParameterTypes();
				if (params.length == 2) {// don't check more than is needed
					long desiredFreeStorage = Long.MAX_VALUE; // request
																// freeing the
																// max
																// possible
					try {
						m.invoke(pm, desiredFreeStorage, null);
					} catch (Exception e) {
						// failures of the hidden API are ignored
					}
					break;
				}
			}
		}

		Toast.makeText(getApplicationContext(),
				getString(R.string.All_caches_cleared_succefully___), Toast.LENGTH_LONG).show();
	}

	private void Clear_Cache_Old_v2(){


		PackageManager pm = getPackageManager();
		// Unlike the method above there is no parameter-count check: the first declared method
		// named freeStorageAndNotify is the one invoked.
		for (Method m : pm.getClass().getDeclaredMethods()) {
			if (m.getName().equals("freeStorageAndNotify")) {
				long desiredFreeStorage = Long.MAX_VALUE; // request freeing the
															// max
															// possible
				try {
					m.invoke(pm, desiredFreeStorage, null);
				} catch (Exception e) {
					// failures of the hidden API are ignored
				}
				break;
			}
		}

		Toast.makeText(getApplicationContext(),
				getString(R.string.All_caches_cleared_succefully___), Toast.LENGTH_LONG).show();

	}

	/**
	 * Picks the likely foreground app by scanning /proc: of the application processes in the
	 * foreground cgroup, the one with the lowest oom_score wins, and its cmdline is returned, or
	 * null when none qualifies.
	 */
	public static String getForegroundApp() {
		File[] files = new File("/proc").listFiles();
		int lowestOomScore = Integer.MAX_VALUE;
		String foregroundProcess = null;

		// Only directories whose names parse as integers are process entries; "self" and others
		// fail parseInt and are skipped.
		for (File file : files) {
			if (!file.isDirectory()) {
				continue;
			}

			int pid;
			try {
				pid = Integer.parseInt(file.getName());
			} catch (NumberFormatException e) {
				continue;
			}

			try {
				String cgroup = read(String.format("/proc/%d/cgroup", pid));

				String[] lines = cgroup.split("\n");

				// Only processes whose cgroup file has exactly two lines are considered, read as
				// the cpu line followed by the cpuacct line.
				if (lines.length != 2) {
					continue;
				}

				String cpuSubsystem = lines[0];
				String cpuaccctSubsystem = lines[1];

				// The cpuacct path of an app process ends with its own pid, for example
				// "2:cpuacct:/uid_10050/pid_1234" for pid 1234.
				if (!cpuaccctSubsystem.endsWith(Integer.toString(pid))) {
					// not an application process
					continue;
				}

				// A cpu cgroup ending in bg_non_interactive marks the process as
				// background-scheduled.
				if (cpuSubsystem.endsWith("bg_non_interactive")) {
					// background policy
					continue;
				}

				String cmdline = read(String.format("/proc/%d/cmdline", pid));

				if (cmdline.contains("com.android.systemui")) {
					continue;
				}

				// For "2:cpuacct:/uid_10050/pid_1234", split(":")[2] is "/uid_10050/pid_1234",
				// split("/")[1] is "uid_10050", and dropping "uid_" leaves 10050.
				int uid = Integer.parseInt(cpuaccctSubsystem.split(":")[2]
						.split("/")[1].replace("uid_", ""));
				// Uids 1000 through 1038 are skipped as system processes.
				if (uid >= 1000 && uid <= 1038) {
					// system process
					continue;
				}

				int appId = uid - AID_APP;
				int userId = 0;
				// loop until we get the correct user id.
				// 100000 is the offset for each user.
				while (appId > AID_USER) {
					// Each pass removes one user's offset: appId 100050 becomes 50 with userId 1,
					// while 50 passes through unchanged with userId 0.
					appId -= AID_USER;
					userId++;
				}

				// A negative appId means the uid lies below AID_APP, so the process is not an app.
				if (appId < 0) {
					continue;
				}

				File oomScoreAdj = new File(String.format(
						"/proc/%d/oom_score_adj", pid));
				if (oomScoreAdj.canRead()) {
					int oomAdj = Integer.parseInt(read(oomScoreAdj
							.getAbsolutePath()));
					// When oom_score_adj is readable, only processes adjusted to 0 stay in the
					// running; when it cannot be read, the check is skipped.
					if (oomAdj != 0) {
						continue;
					}
				}

				int oomscore = Integer.parseInt(read(String.format(
						"/proc/%d/oom_score", pid)));
				// The strict less-than keeps the first process seen when scores tie.
				if (oomscore < lowestOomScore) {
					lowestOomScore = oomscore;
					foregroundProcess = cmdline;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return foregroundProcess;
	}

	/**
	 * Returns the whole file with lines joined by '\n' and no trailing newline; try-with-resources
	 * closes the reader even when reading fails.
	 */
	private static String read(String path) throws IOException {
		StringBuilder output = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			output.append(reader.readLine());
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				output.append('\n').append(line);
			}
		}
		return output.toString();
	}

	/**
	 * Scans user-installed packages and resets then fills the static counters: apps with no
	 * archive in Backup_folder, and apps under /data judged movable to external storage together
	 * with their package names.
	 */
	public static void get_app_nb_sizes(PackageManager pm) {
		// get a list of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		Map<Drawable, String> map = new HashMap<Drawable, String>();
		File Check_file = new File(Backup_folder);
		apps_to_move = new ArrayList<String>();
		int installLocation = 0;
		nb_sd_card = 0;
		size_sd_card = 0;
		nb_not_archived_apps = 0;
		size_not_archived_apps = 0;

		for (PackageInfo pi : packs) {
			boolean notSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
			boolean notUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
			if (notSystemApp && notUpdatedSystemApp) {

				// length()/1024 is long division, so a 1536-byte APK counts as 1 KB before it is
				// widened to double.
				double kilobytes = new File(pi.applicationInfo.sourceDir).length() / 1024;

				// Only the file name of this path is used later: for sourceDir
				// ".../com.example.notes-1/base.apk", label "Notes" and version "2.0", the name is
				// "Notes V2.0.apk", the archive name inside Backup_folder.
				String sourceDir_cmop = new File(pi.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + pi.versionName + ".apk"))
						.getPath()
						+ "/"
						+ pi.applicationInfo.loadLabel(pm)
						+ " V"
						+ pi.versionName + ".apk";

				// An app counts as archived only if a file with exactly that label-and-version
				// name exists, so a new version or a renamed label counts as not archived.
				if (!(new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists())) {
					nb_not_archived_apps = nb_not_archived_apps + 1;
					size_not_archived_apps = size_not_archived_apps
							+ (int) (kilobytes);
				}

				boolean moveDisable = true;
				// Only apps installed under /data are checked for moving; apps already elsewhere
				// are neither counted nor listed.
				if (pi.applicationInfo.sourceDir.contains("/data")) {
					ApplicationInfo info = null;
					try {
						// NameNotFoundException leaves info null, which marks the app as data-only
						// and so not movable.
						info = pm.getApplicationInfo(pi.applicationInfo.packageName, 0);
						pm.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
					} catch (final PackageManager.NameNotFoundException e) {
					}

					final boolean dataOnly = (info == null
							&& pi.applicationInfo != null);


					try {
						// installLocation is read reflectively from the package info; if the read
						// fails the variable keeps the value it already had.
						installLocation = (PackageInfo.class)
								.getField("installLocation").getInt(pi);
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (NoSuchFieldException e1) {
						e1.printStackTrace();
					}

					// The do-while(false) is a breakable block: the first rule that decides,
					// data-only or the external-storage flag, ends the checks; otherwise the
					// install-location rule decides.
					do {


						if (dataOnly) {
							moveDisable = true;
							break;
						}

						// FLAG_EXTERNAL_STORAGE set means the app is already on external storage,
						// and that makes it count as movable here.
						if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							moveDisable = false;
							break;
						}

						try {
							// The constants are static, so getInt ignores its argument; an install
							// location of prefer-external or auto makes the app movable.
							if (installLocation == (PackageInfo.class).getField(
									"INSTALL_LOCATION_PREFER_EXTERNAL").getInt(PackageInfo.class)
									|| installLocation == (PackageInfo.class).getField(
									"INSTALL_LOCATION_AUTO").getInt(PackageInfo.class)) {
								moveDisable = false;
							}
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
						} catch (IllegalAccessException e1) {
							e1.printStackTrace();
						} catch (NoSuchFieldException e1) {
							e1.printStackTrace();
						}

					} while (false);

					// A movable app adds one to the count, its kilobytes to the size and its
					// package name to apps_to_move.
					if (moveDisable == false
							&& pi.applicationInfo.sourceDir.contains("/data")) {
						nb_sd_card = nb_sd_card + 1;
						size_sd_card = size_sd_card + (int) (kilobytes);
						apps_to_move.add(pi.applicationInfo.packageName);
					}
				}
			}
		}
	}

	/**
	 * Opens the system app-details screen once per package so the user can move each app by hand;
	 * FLAG_ACTIVITY_NEW_TASK lets each launch start its own task.
	 */
	public void Move_all_to_SD_Card(ArrayList<String> apps_to_move) {

		for (String app_to_move : apps_to_move) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + app_to_move));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	}

	/**
	 * mkdir makes only the final path segment, and its boolean result is not checked.
	 */
	public static void Create_folder(String folder) throws IOException {

		File targetLocation = new File(folder);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();

		}

	}

	/**
	 * Runs off the UI thread when started from Apply_Auto_Backup; Cont has to be an Activity
	 * because results are posted through runOnUiThread.
	 */
	public static void Backup_all_apps(PackageManager pm, final Context Cont) {
		// get a list of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		boolean all_archived = true;

		try {
			Create_folder(Backup_folder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		for (PackageInfo pi : packs) {
			boolean notSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
			boolean notUpdatedSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
			// Only user-installed apps are backed up; system and updated system apps are skipped.
			if (notSystemApp && notUpdatedSystemApp) {

				String sourceDir_cmop = new File(pi.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + pi.versionName + ".apk"))
						.getPath()
						+ "/"
						+ pi.applicationInfo.loadLabel(pm)
						+ " V"
						+ pi.versionName + ".apk";

				// Apps whose archive name already exists are skipped, so repeat runs copy only new
				// apps or new versions.
				if (!(new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists())) {

					try {
						// copyFile writes into Backup_folder using just the name of the second
						// argument.
						copyFile(new File(pi.applicationInfo.sourceDir),
								new File(sourceDir_cmop));
					} catch (IOException e) {
						e.printStackTrace();
						all_archived = false;
						// Copied into a final local so the Runnable posted to the UI thread can
						// capture it.
						final CharSequence name = pi.applicationInfo.loadLabel(pm);
						((Activity) Cont).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(Cont.getApplicationContext(), name + "\n" + Cont.getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

		}
		// This runs in the background, so the dialog is shown on the UI thread, and only when
		// every copy succeeded; each failed one has had its own toast.
		if (all_archived) {
			((Activity) Cont).runOnUiThread(new Runnable() {
				public void run() {
					Alert_Dialog_Activity.ShowAlertDialog(
							"to_Backup_multi",
							Cont.getString(R.string.All_apps_where_archived_succefully__), Cont);
				}
			});
		}
	}

	/**
	 * Backs up one package by name on the calling thread; the toasts are made directly, so this
	 * has to be called on a thread with a Looper such as the main thread.
	 */
	public static void Backup_specific_app(String packageName, Context Cont) {
		try {
			// Stores the PackageManager in the static pm field, which the rest of this method
			// uses.
			pm = Cont.getPackageManager();
		} catch (Exception e) {

		}
		// get a list of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		try {
			Create_folder(Backup_folder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		for (PackageInfo pi : packs) {
			if (!pi.applicationInfo.packageName.equals(packageName)) {
				continue;
			}

			String sourceDir_cmop = new File(pi.applicationInfo.sourceDir
					.replace("/pkg", "").replace(".apk",
							"-V" + pi.versionName + ".apk")).getPath()
					+ "/"
					+ pi.applicationInfo.loadLabel(pm)
					+ " V"
					+ pi.versionName
					+ ".apk";

			// An existing archive with the same name counts as done, and the success dialog is
			// shown without copying.
			if (!(new File(Backup_folder + "/"
					+ new File(sourceDir_cmop).getName()).exists())) {

				try {
					copyFile(new File(pi.applicationInfo.sourceDir),
							new File(sourceDir_cmop));
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(Cont.getApplicationContext(), pi.applicationInfo.loadLabel(pm) + "\n" + Cont.getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
					// On a failed copy the method returns before the success dialog is shown.
					return;
				}
			}
			break;
		}
		Alert_Dialog_Activity.ShowAlertDialog(
				"to_Backup_multi",
				Cont.getString(R.string.All_apps_where_archived_succefully__), Cont);
	}

	/**
	 * Recounts the apps, reads the preference itself and, when the option is on and at least one
	 * app is movable, asks whether to move them now.
	 */
	public static void Apply_Auto_APP2SD(final PackageManager pm,
			final Context Cont) {

		get_app_nb_sizes(pm);
		Auto_APP2SD = PreferenceManager.getDefaultSharedPreferences(Cont).getBoolean("Auto_APP2SD", false);

		// Both conditions must hold, so an empty apps_to_move or the option switched off shows
		// nothing.
		if (nb_sd_card > 0 && Auto_APP2SD) {

			new AlertDialog.Builder(Cont)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(Cont.getString(R.string.Auto_App2SD))
					.setMessage(
							Cont.getString(R.string.Auto_App2SD) + Cont.getString(R.string._is_enabled_)
									+ "\n"+ Cont.getString(R.string.There_is_) + nb_sd_card
									+ Cont.getString(R.string._apps_to_move_to_SdCard__would_you_like_move_them_now__)
									+ Cont.getString(R.string.You_will_gain_)
									+ Size_in_string(size_sd_card, Cont)
									+Cont.getString(R.string._on_your_internal_stoage_if_you_do_it_now_))
					.setPositiveButton(Cont.getString(R.string.Yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Yes hands the moves to Batch_Activity.Move_all_to_SD_Card
									// with the same PackageManager and Context.
									Batch_Activity.Move_all_to_SD_Card(pm,
											Cont);

								}

							})
					.setNegativeButton(Cont.getString(R.string.No), null)
					.setNeutralButton(Cont.getString(R.string.Disable_) + Cont.getString(R.string.Auto_App2SD),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The neutral button opens the preferences screen, where the
									// option can be switched off.
									Intent iset = new Intent(Cont,
											QuickPrefsActivity.class);
									Cont.startActivity(iset);
								}
							}).show();

		}

	}

	/**
	 * Same pattern for backups, so an onResume that calls both helpers scans the installed
	 * packages twice.
	 */
	public static void Apply_Auto_Backup(final PackageManager pm,
			final Context Cont) {

		get_app_nb_sizes(pm);
		Auto_Backup = PreferenceManager.getDefaultSharedPreferences(Cont).getBoolean("Auto_Backup", false);

		// size_not_archived_apps is in kilobytes, so 2048 appears in the message as "2.00 Mb".
		if (nb_not_archived_apps > 0 && Auto_Backup) {

			new AlertDialog.Builder(Cont)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(Cont.getString(R.string.Auto_Backup))
					.setMessage(
							Cont.getString(R.string.Auto_Backup)+ Cont.getString(R.string._is_enabled_) + "\n"
									+ Cont.getString(R.string.There_is_)
									+ nb_not_archived_apps
									+ " ("
									+ Size_in_string(size_not_archived_apps,
											Cont)
									+ ")"
									+ Cont.getString(R.string._apps_not_archived_yet__would_you_like_backup_them_now__)
									)
					.setPositiveButton(Cont.getString(R.string.Yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The copies run off the UI thread, so that many or large apps do
									// not freeze the screen.
									AsyncTask.execute(new Runnable() {
										public void run() {
											Backup_all_apps(pm, Cont);
										}
									});

								}

							})
					.setNegativeButton(Cont.getString(R.string.No), null)
					.setNeutralButton(Cont.getString(R.string.Disable_) + Cont.getString(R.string.Auto_Backup),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent iset = new Intent(Cont,
											QuickPrefsActivity.class);
									Cont.startActivity(iset);
								}
							}).show();

		}
	}

	/**
	 * Copies sourceLocation into Backup_folder under the file name of sourceLocation_comp; only
	 * that name is used, never its directory.
	 */
	public static void copyFile(File sourceLocation,
			File sourceLocation_comp) throws IOException {

		File targetLocation = new File(Backup_folder);

		// FileOutputStream replaces any existing file of that name, and try-with-resources closes
		// both streams even when a copy fails.
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/"
						+ sourceLocation_comp.getName())) {

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read blocks until data arrives and returns -1 at end of file, which ends the loop;
			// each pass moves up to 1 KB.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Shares its name with the static boolean field; Java keeps fields and methods in separate
	 * namespaces, so each use resolves by whether it is called.
	 */
	public static void Can_Create_Backup_folder() {
		File folder = new File(Backup_folder);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (!success) {
			Can_Create_Backup_folder = false;

		} else if (success || folder.exists()) {
			// Reached only when success is true, so the flag is set true whenever the folder
			// existed or mkdir succeeded.
			Can_Create_Backup_folder = true;

		}

	}

}
