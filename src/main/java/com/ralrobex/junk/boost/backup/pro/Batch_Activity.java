/*
 * Runs a screen of batch actions over installed apps and over the APK files kept in a backup
 * folder. The actions back up APKs, reinstall them, delete them, share store links or an app list,
 * and hand apps to the system's uninstall, app-details or store screens. On create, on resume once
 * the export folder exists, and after deletions, an AsyncTask counts apps and backup files on a
 * worker thread into the nb_ and size_ fields, then writes those figures into the button labels.
 * Several button handlers use the same counts to ignore taps when there is nothing to act on. Long
 * actions pass through Showdialog, which maps a fixed action string to a confirmation dialog and
 * then to the method doing the work. A backup file is tied to an installed app only by its file
 * name, the label plus " V", the version name and ".apk", inside the folder path copied from the
 * main screen's static fields.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import clean.junk.boost.backup.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the screen's state in instance fields, plus some statics that the static move helper can
 * reach. The work methods run on the UI thread, except the size scan and the two backups, which
 * the inner AsyncTasks run on a worker thread.
 */
public class Batch_Activity extends Activity {

	Context cont;

	Button Share_Link, Kill, Move_to_SD_Card, Backup, Restore, Delete_APK,
			Full_Uninstall, Fast_Uninstall, Share_all_archived_link_v,
			Share_current_apps_list_v, Fast_uninstall_archived_v,
			Full_uninstall_archived_v, Share_APK;
	static TextView Title;
	static ImageView checkBox2;
	String Tool_title = "";
	String mypackageName = "";
	int apps_list_number_apps = 0;
	String csv = "";
	Integer number_of_installed = 0;
	private static final int SETTINGS_RESULT = 0;
	ArrayList<HashMap<String, Object>> items0 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items1 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items2 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> items3 = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> restored_apps = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> apps_name = new ArrayList<String>();
	ArrayList<String> packagenames = new ArrayList<String>();
	/**
	 * Read from the main screen when the activity is constructed, and read again on every
	 * onResume.
	 */
	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
	HashMap<String, Object> mapi = new HashMap<String, Object>();
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	boolean allchecked = false;
	private static final long CACHE_APP = Long.MAX_VALUE;
	static String App_name;
	static String Tool;
	static String Action;
	private boolean refreching = false;
	private boolean search_visible = false;
	String csv_to_export;
	String csv_to_export_name;
	static File path;
	static String dateString;
	/**
	 * Built once when the class loads, from the external storage root. Export_app_list creates the
	 * folder through Export_folder_str, which names the same path.
	 */
	static File Export_folder = new File(Environment
			.getExternalStorageDirectory().toString() + "/App_list");
	static String Export_folder_str = Environment.getExternalStorageDirectory()
			.toString() + "/App_list";
	/**
	 * Read from the main screen when the class loads and again on every onResume, so a folder
	 * changed there applies here after returning.
	 */
	static String Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	/**
	 * Equals 1048576. Size_in_string divides kilobytes by it to get gigabytes, and internal_av
	 * divides bytes by it times 1024 to get gigabytes.
	 */
	final static long MegaByte = 1024 * 1024;
	static CharSequence[] stringArray;
	static int itemSelected = 4;
	static int ins_Appcount0 = 0;
	static int ins_Appcount = 0;
	static int ins_Appcount1 = 0;
	static int ins_Appcount2 = 0;
	static int ins_Appcount3 = 0;
	LinearLayout L_Delete_APK, L_Backup_and_Restore, L_APP2SD;
	static int nbrItemSelected = 0;
	File file_to_send;
	/**
	 * Request code for store pages that open one after another; onActivityResult recognises it and
	 * opens the next package.
	 */
	private static final int UPDATE_REQUEST_CODE = 19;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.batch_activity);
		cont = this;
		mypackageName = getString(R.string.Com_Pro);

		// layouts
		L_APP2SD = (LinearLayout) findViewById(R.id.L_APP2SD);
		L_Backup_and_Restore = (LinearLayout) findViewById(R.id.L_Backup_and_Restore);
		L_Delete_APK = (LinearLayout) findViewById(R.id.L_Delete_APK);

		Share_all_archived_link_v = (Button) findViewById(R.id.Share_all_archived_link_v);
		Share_current_apps_list_v = (Button) findViewById(R.id.Share_current_apps_list_v);
		Fast_uninstall_archived_v = (Button) findViewById(R.id.Fast_uninstall_archived_v);
		Full_uninstall_archived_v = (Button) findViewById(R.id.Full_uninstall_archived_v);

		// When the main screen reports that the backup folder cannot be created, the sections and
		// buttons that work on archived files or on moves are set to GONE, so they take no space
		// in the layout.
		if (Free_clean_junk_boost_backup_restore_Main.Can_Create_Backup_folder) {
			L_APP2SD.setVisibility(View.VISIBLE);
			L_Backup_and_Restore.setVisibility(View.VISIBLE);
			L_Delete_APK.setVisibility(View.VISIBLE);
			Share_all_archived_link_v.setVisibility(View.VISIBLE);
			Share_current_apps_list_v.setVisibility(View.VISIBLE);
			Fast_uninstall_archived_v.setVisibility(View.VISIBLE);
			Full_uninstall_archived_v.setVisibility(View.VISIBLE);
		} else {
			L_APP2SD.setVisibility(View.GONE);
			L_Backup_and_Restore.setVisibility(View.GONE);
			L_Delete_APK.setVisibility(View.GONE);
			Share_all_archived_link_v.setVisibility(View.GONE);
			Share_current_apps_list_v.setVisibility(View.GONE);
			Fast_uninstall_archived_v.setVisibility(View.GONE);
			Full_uninstall_archived_v.setVisibility(View.GONE);
		}

		// The counts are filled in on a worker thread, so the buttons keep their layout labels
		// until onPostExecute runs.
		new Update_sizes_AsyncTask().execute();

	} // oncreate end

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each return from a store page moves the chain started by Update_all_installed_apps one
		// step further.
		if (requestCode == UPDATE_REQUEST_CODE) {

			// The index is read before startpackageName increments it. After the first page the
			// counter is 1, so package 1 opens and the counter becomes 2. When the counter equals
			// the list size, get throws and the empty catch ends the chain.
			try {
				startpackageName(packageName_selected
						.get(restore_csv_playstore_counter), requestCode);
			} catch (Exception e) {
			}

			// The counts are taken again after each store page so the labels match the apps now
			// installed.
			new Update_sizes_AsyncTask().execute();

		}

		// 32 is the request code send_csv uses, so the exported list file is deleted once the
		// share chooser returns.
		if (requestCode == 32) {
			try {
				file_to_send.delete();
			} catch (final Exception e) {
			}
		}

	}

	/**
	 * Index of the next package to open in packageName_selected; it already points one past the
	 * page being shown.
	 */
	int restore_csv_playstore_counter = 0;
	ArrayList<String> packageName_selected = new ArrayList<String>();

	/**
	 * Opens the store page for packageName and advances the counter. The market: scheme is tried
	 * first. When no app handles it, ActivityNotFoundException leads to the web page under the
	 * same request code, so onActivityResult still continues the chain.
	 */
	public void startpackageName(String packageName, int requestCode) {

		if (!packageName_selected.isEmpty()) {

			// The counter check stops the chain once every collected package has been shown.
			if (restore_csv_playstore_counter < packageName_selected.size()) {
				restore_csv_playstore_counter++;
				try {
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + packageName)),
							requestCode);
				} catch (ActivityNotFoundException anfe) {
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id="
											+ packageName)), requestCode);
				}

			}
		}
	}

	/**
	 * Builds one plain-text message listing each user app by label and version, each followed by
	 * its web store link, and offers it through a chooser addressed to Destination_Share with the
	 * shared subject.
	 */
	public void Share_all_link() {

		Integer number_of_checked = 0;

		final Intent emailIntent = new Intent(Intent.ACTION_SEND);

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		String appsListMessage = "";
		String insapp_name = "";
		String link = "";

		appsListMessage = appsListMessage
				+ getString(R.string.Check_out_this_app_s___) + "\n";

		for (PackageInfo app : appsList) {
			// User apps only: both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP must be clear. The
			// backup, uninstall, move and count methods use the same test.
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
				insapp_name = app.applicationInfo.loadLabel(p) + " V"
						+ app.versionName;

				link = "http://play.google.com/store/apps/details?id="
						+ app.applicationInfo.packageName;

				appsListMessage = appsListMessage + "\n" + insapp_name + " :"
						+ "\n" + link + "\n";

				number_of_checked++;
			}
		}

		appsListMessage = appsListMessage
				+ "\n"
				+ "\n"
				+ getString(R.string.This_message_was_sent_using_My_App)
				+ "\n"
				+ "http://play.google.com/store/apps/details?id="
				+ getString(R.string.Com_Pro);

		emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, appsListMessage);
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { Destination_Share });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);

		// insapp_name holds the last app listed, which is the only one when the count is 1; any
		// other count, 0 included, goes into the chooser title instead.
		if (number_of_checked == 1) {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.Share_)
					+ insapp_name + getString(R.string._via)));
		} else {
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.Share_the_) + number_of_checked + getString(R.string._selected_Apps_via)));

		}

	}

	/**
	 * Lists each .apk in the backup folder that the package manager can parse, by file name and by
	 * the store link of the package inside it. Files whose archive info is null are left out and
	 * not counted.
	 */
	public void Share_all_archived_link() {

		Integer number_of_checked = 0;

		final Intent emailIntent = new Intent(Intent.ACTION_SEND);

		PackageManager p = getPackageManager();

		String appsListMessage = "";
		String insapp_name = "";
		String link = "";

		appsListMessage = appsListMessage
				+ getString(R.string.Check_out_this_app_s___) + "\n";

		p.getInstalledPackages(0);

		ins_Appcount1 = 0;

		final HashMap<String, Object> mapi = new HashMap<String, Object>();
		items1.clear();
		App_name = "";

		File backup_folder = new File(Backup_folder);

		// When the folder is missing a toast is shown, but the chooser below still opens with only
		// the header and footer and a count of 0.
		if (backup_folder.isDirectory()) {

			File[] files = backup_folder.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().endsWith(".apk")) {

					PackageInfo pib = Batch_Activity.this.getPackageManager()
							.getPackageArchiveInfo(files[i].getPath(),
									PackageManager.GET_ACTIVITIES);

					if (pib != null) {

						// Pointing sourceDir and publicSourceDir at the file lets resource lookups
						// through this ApplicationInfo read the archive itself; below API 8 the
						// parsed values are kept.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = files[i].getPath();
							pib.applicationInfo.publicSourceDir = files[i]
									.getPath();
						}

						insapp_name = files[i].getName();

						link = "http://play.google.com/store/apps/details?id="
								+ pib.applicationInfo.packageName;

						appsListMessage = appsListMessage + "\n" + insapp_name
								+ " :" + "\n" + link + "\n";

						number_of_checked++;
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.There_is_no_APK_file_in_the_backup_folder), Toast.LENGTH_LONG).show();
		}

		appsListMessage = appsListMessage
				+ "\n"
				+ "\n"
				+ getString(R.string.This_message_was_sent_using_My_App)
				+ "\n"
				+ "http://play.google.com/store/apps/details?id="
				+ getString(R.string.Com_Pro);

		emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, appsListMessage);
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { Destination_Share });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);

		if (number_of_checked == 1) {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.Share_)
					+ insapp_name + getString(R.string._via)));
		} else {
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.Share_the_) + number_of_checked + getString(R.string._selected_Apps_via)));

		}

	}

	/**
	 * Counts .apk files first only to choose between the confirmation dialog and a toast. The
	 * deletion lists the folder again when OK is pressed, so it removes the .apk files present at
	 * that moment, not the ones counted here.
	 */
	public void Delete_all_APK() {

		Integer number_of_checked = 0;
		double this_size = 0;

		File backup_folder = new File(Backup_folder);

		if (backup_folder.exists()) {

			File[] files = backup_folder.listFiles();

			for (int i = 0; i < files.length; i++) {

				if (files[i].getPath().endsWith(".apk")) {

					number_of_checked++;

					this_size = this_size + (files[i].length() / 1024);

				}
			}

			if (number_of_checked > 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Batch_Activity.this);
				builder.setIcon(android.R.drawable.ic_dialog_info);

				builder.setTitle(getString(R.string.Deleting_Apps_List));
				builder.setMessage(getString(R.string.Do_you_really_want_to_delete_all_the_archived_apk__));
				builder.setPositiveButton(getString(R.string.Ok),
						new OnClickListener() {
							// Listener fields, so the count and size totals start at zero for each
							// dialog this method builds.
							Integer number_of_checked = 0;
							private double kilobytes = 0;

							File[] list;
							String Size_of_deleted = "";
							File file = new File(Backup_folder);

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Listed at click time, so files added or removed while the dialog
								// was open are taken into account.
								list = file.listFiles();

								number_of_checked = 0;

								for (int i = 0; i < list.length; i++) {
									if (list[i].getPath().endsWith(".apk")) {

										// length()/1024 is long division done before widening to
										// double, so each file drops its remainder: a 1500-byte
										// file adds 1 KB.
										kilobytes = kilobytes
												+ (list[i].length() / 1024);

										File apk = new File(list[i]
												.getPath());

										// Delete the app from the Archived
										// folder
										apk.delete();

										number_of_checked++;
									}

								}

								// From 1000 up it is shown in Mb by dividing by
								// 1024, so 2048 becomes "2.00 Mb".
								if (kilobytes >= 1000) {
									Size_of_deleted = String.format("%.2f",
											(kilobytes / 1024))
											+ " Mb";
								} else {
									Size_of_deleted = String
											.format("%.2f", (kilobytes))
											+ getString(R.string._Kb);

								}

								Alert_Dialog_Activity.ShowAlertDialog(
										"to_Backup_multi", getString(R.string.The_) + "\n"
												+ number_of_checked + getString(R.string._selected_apps_were_successfully_deleted__) + " "
												+ Size_of_deleted + getString(R.string._cleaned__), cont);

								// The recount refreshes the labels and the nb_apk gate, so a
								// second tap on an emptied folder does nothing.
								new Update_sizes_AsyncTask().execute();

							}
						});
				builder.setNegativeButton(getString(R.string.Cancel), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				AlertDialog dialog = builder.create();
				dialog.setCancelable(true);
				dialog.show();

			} else {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.There_is_no_APK_file_in_the_backup_folder),
						Toast.LENGTH_LONG).show();
			}

		} else {

			Toast.makeText(getApplicationContext(),
					getString(R.string.There_is_no_backup_folder), Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * Opens the system package installer for each archived APK whose package isUppInstalled does
	 * not report as installed; every startActivity adds one installer screen for the user to
	 * confirm. The one installIntent gets new data before each launch.
	 */
	public void Restore_only_not_installed_APK() {

		Integer number_of_checked = 0;

		File backup_folder = new File(Backup_folder);

		Intent installIntent = new Intent(Intent.ACTION_VIEW);

		if (backup_folder.exists()) {

			File[] files = backup_folder.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().endsWith(".apk")) {

					PackageInfo pib = Batch_Activity.this.getPackageManager()
							.getPackageArchiveInfo(files[i].getPath(),
									PackageManager.GET_ACTIVITIES);

					if (pib != null) {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = files[i]
									.getPath();
							pib.applicationInfo.publicSourceDir = files[i]
									.getPath();
						}

						// Installed packages are skipped. An APK that cannot be parsed is not
						// offered for install but still counts at number_of_checked, so the toast
						// appears only when the folder holds no .apk at all.
						if (isAppInstalled(pib.applicationInfo.packageName)) {
						} else {

							File file = new File(Backup_folder + "/"
									+ files[i].getName());
							installIntent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							Batch_Activity.this.startActivity(installIntent);
						}
					}

					number_of_checked++;
				}
			}

			if (number_of_checked == 0) {

				Toast.makeText(
						getApplicationContext(),
						getString(R.string.There_is_no_APK_file_in_the_backup_folder),
						Toast.LENGTH_LONG).show();
			}

		} else {

			Toast.makeText(getApplicationContext(),
					getString(R.string.There_is_no_backup_folder), Toast.LENGTH_LONG)
					.show();

		}
	}

	/**
	 * A launch intent is the test, so a package that is installed but has no launcher activity
	 * counts as not installed. get_APK_sizes then puts its backup under nb_apk_not_in, and
	 * Restore_only_not_installed_APK offers it for install again.
	 */
	protected boolean isAppInstalled(String packageName) {
		Intent launchIntent = Batch_Activity.this.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens the installer for every .apk in the backup folder, one screen per file, whatever is
	 * already installed.
	 */
	public void Restore_All_APK() {

		Integer number_of_checked = 0;

		File backup_folder = new File(Backup_folder);

		Intent installIntent = new Intent(Intent.ACTION_VIEW);

		if (backup_folder.exists()) {

			File[] files = backup_folder.listFiles();
			for (int i = 0; i < files.length; i++) {

				if (files[i].getPath().endsWith(".apk")) {

					File file = new File(Backup_folder + "/"
							+ files[i].getName());
					installIntent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					Batch_Activity.this.startActivity(installIntent);

					number_of_checked++;
				}

			}

			if (number_of_checked == 0) {

				Toast.makeText(
						getApplicationContext(),
						getString(R.string.There_is_no_APK_file_in_the_backup_folder),
						Toast.LENGTH_LONG).show();

			}

		} else {

			Toast.makeText(getApplicationContext(), getString(R.string.There_is_no_backup_folder),
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Static, so it needs only a PackageManager and a context; Showdialog passes the application
	 * context. For each user app whose APK path contains /data and that passes the movability test
	 * below, it opens the app's settings page, where the user makes the move.
	 */
	@SuppressWarnings("unused")
	public static void Move_all_to_SD_Card(PackageManager p,
			Context Context_app) {

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		final HashMap<String, Object> mapi = new HashMap<String, Object>();

		final File backup_folder = new File(Backup_folder);

		ApplicationInfo info = null;

		int currentLocation = 0;

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				if (app.applicationInfo.sourceDir.contains("/data")) {

					info = null;
					try {
						info = p.getApplicationInfo(
								app.applicationInfo.packageName, 0);

						p.getPackageInfo(
								app.applicationInfo.packageName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
					} catch (NameNotFoundException e) {
					}

					// getApplicationInfo throws NameNotFoundException for a package it cannot
					// find, which leaves info null. Such an entry is treated as not movable.
					final boolean data_only = info == null
							&& app.applicationInfo != null;

					boolean moveDisable = true;

					try {
						// installLocation is read by reflection. When the read throws, the
						// exception is printed and currentLocation keeps the value it had before
						// this app, starting from 0.
						currentLocation = PackageInfo.class
								.getField("installLocation").getInt(app);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

					// Movable when flagged external or installable on external storage
					if (!data_only) {
						if ((app.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							moveDisable = false;
						} else {
							try {
								// These constants are static, so getInt ignores its
								// PackageInfo.class argument.
								if (currentLocation == PackageInfo.class.getField(
										"INSTALL_LOCATION_PREFER_EXTERNAL").getInt(
										PackageInfo.class)
										|| currentLocation == PackageInfo.class
												.getField("INSTALL_LOCATION_AUTO").getInt(
														PackageInfo.class)) {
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

					// FLAG_ACTIVITY_NEW_TASK lets the application context passed in start an
					// activity. The same intent object is reused, with new data for each app.
					if (!moveDisable
							&& app.applicationInfo.sourceDir.contains("/data")) {
						intent.setData(Uri.parse("package:"
								+ app.applicationInfo.packageName));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Context_app.startActivity(intent);

					}

				}

			}

		}

	}

	/**
	 * Opens the settings page of each user app whose APK path contains /mnt, the set
	 * get_APPS_sizes counts as nb_device, so the user can move each one back there.
	 */
	public void Move_all_to_Phone() {

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				if (app.applicationInfo.sourceDir.contains("/mnt")) {

					intent.setData(Uri.parse("package:"
							+ app.applicationInfo.packageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			}
		}

	}

	/**
	 * Opens the settings page of each installed user app that has a backup under the name built
	 * below, so the user can act on it there.
	 */
	public void Full_uninstall_archived() {

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		String sourceDir_cmop = "";

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				// Only the last path part of this string is used. For sourceDir
				// /data/app/com.x-1.apk, version 2.0 and label Foo, it is
				// /data/app/com.x-1-V2.0.apk/Foo V2.0.apk, whose getName is "Foo V2.0.apk". A
				// backup of another version has a different name and does not match.
				sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				if (new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {
					intent.setData(Uri.parse("package:"
							+ app.applicationInfo.packageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}

			}
		}

	}

	/**
	 * Opens the settings page of every user app in turn, with no backup check.
	 */
	public void Full_uninstall_all() {

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				intent.setData(Uri.parse("package:"
						+ app.applicationInfo.packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		}

	}

	/**
	 * Uses the same backup match as Full_uninstall_archived, but each match launches the system
	 * uninstall prompt directly.
	 */
	public void Fast_uninstall_archived() {

		@SuppressWarnings("unused")
		Intent intent = new Intent();

		String sourceDir_cmop = "";

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				if (new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {

					// Uninstall app
					Uri packageURI = Uri.parse("package:"
							+ app.applicationInfo.packageName);
					Intent uninstIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					startActivity(uninstIntent);

				}

			}
		}

	}

	/**
	 * Launches an uninstall prompt for every user app, with no backup check.
	 */
	public void Fast_uninstall_all() {

		@SuppressWarnings("unused")
		Intent intent = new Intent();

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				Uri packageURI = Uri.parse("package:"
						+ app.applicationInfo.packageName);
				Intent uninstIntent = new Intent(Intent.ACTION_DELETE,
						packageURI);
				startActivity(uninstIntent);

			}
		}

	}

	List<String> list_of_all_installed = new ArrayList<String>();

	/**
	 * Collects every user package, opens the store page of the first and leaves the rest to
	 * onActivityResult. The counter is set to 1 here, matching what startpackageName does for
	 * later pages. With no user apps the list is empty and get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void Update_all_installed_apps() {

		@SuppressWarnings("unused")
		Intent intent = new Intent();

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		restore_csv_playstore_counter = 0;
		packageName_selected = new ArrayList<String>();
		packageName_selected.clear();

		Integer number_of_checked = 0;

		String packageName = "";

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				packageName = app.applicationInfo.packageName;

				packageName_selected.add(packageName);

				number_of_checked++;
			}
		}

		restore_csv_playstore_counter++;
		try {
			startActivityForResult(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ packageName_selected.get(0))),
					UPDATE_REQUEST_CODE);
		} catch (ActivityNotFoundException anfe) {
			startActivityForResult(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ packageName_selected.get(0))),
					UPDATE_REQUEST_CODE);
		}

	}

	public void Update_all_system_apps() {

		Alert_Dialog_Activity.Unavailble_feature(Batch_Activity.this);

	}

	/**
	 * Deletes the backups that belong to installed user apps at their current version, found by
	 * the file-name scheme the backup methods use. The dialog appears only when the folder holds
	 * .apk files and the last recount left nb_apk_in above zero.
	 */
	public void Delete_all_installed_APK() {

		Integer number_of_checked = 0;

		File backup_folder = new File(Backup_folder);

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		if (backup_folder.exists()) {

			// Lets calculate how many files we have
			File[] files = backup_folder.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().endsWith(".apk")) {
					number_of_checked++;
				}
			}

			if (number_of_checked > 0) {

				number_of_checked = 0;

				if (nb_apk_in > 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(Batch_Activity.this);
					builder.setIcon(android.R.drawable.ic_dialog_info);

					builder.setTitle(getString(R.string.Deleting_Apps_List));
					builder.setMessage(getString(R.string.Are_you_sure_you_want_to_delete_all_installed_APK_file__));
					builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
						Integer number_of_checked = 0;
						private double kilobytes = 0;
						String sourceDir_cmop;
						String pkgName;
						File[] list;

						String Size_of_deleted = "";
						File file = new File(Backup_folder);
						PackageManager p = getPackageManager();
						// Set when the listener is created, so the deletion works from the app
						// list as it was when the dialog appeared.
						List<PackageInfo> appsList = p.getInstalledPackages(0);

						@Override
						public void onClick(DialogInterface dialog, int which) {
							number_of_checked = 0;

							for (PackageInfo app : appsList) {
								if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
										&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

									sourceDir_cmop = new File(
											app.applicationInfo.sourceDir
													.replace("/pkg", "")
													.replace(".apk",
															"-V"
																	+ app.versionName
																	+ ".apk"))
											.getPath()
											+ "/"
											+ app.applicationInfo.loadLabel(p)
											+ " V" + app.versionName + ".apk";

									// The field file is reused for each candidate; only names
									// present in the folder are counted, sized and deleted.
									file = new File(Backup_folder + "/"
											+ new File(sourceDir_cmop).getName());
									if (file.exists()) {

										kilobytes = kilobytes + (file.length() / 1024);

										file.delete();

										number_of_checked++;
									}
								}
							}

							if (kilobytes >= 1000) {
								Size_of_deleted = String.format("%.2f",
										(kilobytes / 1024))
										+ " Mb";
							} else {
								Size_of_deleted = String.format("%.2f", (kilobytes)) + getString(R.string._Kb);

							}

							Alert_Dialog_Activity.ShowAlertDialog(
									"to_Backup_multi", getString(R.string.The_) + "\n" + number_of_checked
											+ getString(R.string._selected_apps_were_successfully_deleted__) + " " + Size_of_deleted
											+ getString(R.string._cleaned__), cont);

							new Update_sizes_AsyncTask().execute();

						}
					});
					builder.setNegativeButton(getString(R.string.Cancel), new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					AlertDialog dialog = builder.create();
					dialog.setCancelable(true);
					dialog.show();

				} else {

					Toast.makeText(getApplicationContext(),
							getString(R.string.No_application_is_archived),
							Toast.LENGTH_LONG).show();

				}

			} else {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.There_is_no_APK_file_in_the_backup_folder),
						Toast.LENGTH_LONG).show();
			}

		} else {

			Toast.makeText(getApplicationContext(), getString(R.string.There_is_no_backup_folder),
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Copies the base APK of every user app (neither system nor updated-system) into
	 * Backup_folder. Copy failures are printed and skipped; the task's onPostExecute shows the toast.
	 */
	public void Backup_all_apps() {

		PackageManager p = getPackageManager();
		List<PackageInfo> appsList = p.getInstalledPackages(0);

		String sourceDir_cmop = "";

		// Reset here because the AsyncTask's onPostExecute reads it after this method returns.
		not_archived = 0;
		try {
			// A folder that could not be made is not reported here; the copies below then fail,
			// each one is toasted and counted.
			Create_folder(Backup_folder);
		} catch (final IOException e) {
			e.printStackTrace();
		}

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				// An existing file with the same name skips the copy, so running the backup again
				// copies only apps that are new or whose label or version changed.
				if (!new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {

					try {

						copyFile(new File(app.applicationInfo.sourceDir),
								new File(sourceDir_cmop));

					} catch (IOException e1) {
						e1.printStackTrace();
						not_archived++;
						final CharSequence name = app.applicationInfo.loadLabel(p);
						// doInBackground calls this method on a worker thread, and a Toast must be
						// shown from the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), name + "\n" + getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}

	}

	/**
	 * Apps whose archive the last backup could not write; the success toast shows only when none.
	 */
	int not_archived = 0;

	/**
	 * Follows the same steps as Backup_all_apps for the other set of apps, those with FLAG_SYSTEM
	 * or FLAG_UPDATED_SYSTEM_APP, and uses the same not_archived counter.
	 */
	public void Backup_all_system_apps() {

		PackageManager p = getPackageManager();
		List<PackageInfo> appsList = p.getInstalledPackages(0);

		String sourceDir_cmop = "";

		not_archived = 0;
		try {
			Create_folder(Backup_folder);
		} catch (final IOException e) {
			e.printStackTrace();
		}

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {

				sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				if (!new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {

					try {

						copyFile(new File(app.applicationInfo.sourceDir),
								new File(sourceDir_cmop));

					} catch (IOException e1) {
						e1.printStackTrace();
						not_archived++;
						final CharSequence name = app.applicationInfo.loadLabel(p);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), name + "\n" + getString(R.string._could_not_be_archived__), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}

	}

	/**
	 * mkdir creates only the final directory, so the parent must already exist. Its boolean result
	 * is not checked, so a failure shows up later, when a file is written there.
	 */
	public static void Create_folder(final String folder) throws IOException {

		final File targetLocation = new File(folder);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();
		}

	}

	/**
	 * Only the name of sourceLocation_comp is used: the copy goes to Backup_folder plus that name,
	 * for example Backup_folder/Foo V2.0.apk. try-with-resources closes both streams even when
	 * read or write throws, and the IOException goes to the caller, which counts it in
	 * not_archived.
	 */
	public void copyFile(File sourceLocation, File sourceLocation_comp)
			throws IOException {

		File targetLocation = new File(Backup_folder);
		try (InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation.getPath() + "/"
						+ sourceLocation_comp.getName())) {

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at the end of the file.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	public void Share_all_link_v(View view) {
		Share_all_link();
	}

	public void Share_all_archived_link_v(View view) {
		Share_all_archived_link();
	}

	/**
	 * The nb_ gates use the counts from the last recount; a tap before the first recount finishes
	 * sees 0 and does nothing.
	 */
	public void Delete_all_APK_v(View view) {

		if (nb_apk > 0) {
			Delete_all_APK();
		}

	}

	public void Restore_only_not_installed_APK_v(View view) {

		if (nb_apk_not_in > 0) {
			Showdialog("Restore_only_not_installed_APK");
		}

	}

	public void Restore_All_APK_v(View view) {

		if (nb_apk > 0) {
			Showdialog("Restore_All_APK");
		}

	}

	public void Move_all_to_SD_Card_v(View view) {

		if (nb_sd_card > 0) {
			Showdialog("Move_all_to_SD_Card");
		}

	}

	public void Move_all_to_Phone_v(View view) {

		if (nb_device > 0) {
			Showdialog("Move_all_to_Phone");
		}

	}

	public void Full_uninstall_archived_v(View view) {

		if (nb_archived_apps > 0) {
			Showdialog("Full_uninstall_archived");
		}

	}

	/**
	 * Neither this handler nor Fast_uninstall_all_v checks a count, so the dialog appears even
	 * when there are no user apps.
	 */
	public void Full_uninstall_all_v(View view) {

		Showdialog("Full_uninstall_all");

	}

	public void Fast_uninstall_archived_v(View view) {
		if (nb_archived_apps > 0) {
			Showdialog("Fast_uninstall_archived");
		}
	}

	public void Fast_uninstall_all_v(View view) {

		Showdialog("Fast_uninstall_all");

	}

	public void Delete_all_installed_APK_v(View view) {

		if (nb_apk_in > 0) {
			Delete_all_installed_APK();
		}
	}

	public void Update_all_system_apps_v(View view) {

		Alert_Dialog_Activity.Unavailble_feature(Batch_Activity.this);

	}

	/**
	 * Shows the unavailable-feature notice and does not go through Showdialog.
	 */
	public void Update_all_installed_apps_v(View view) {

		Alert_Dialog_Activity.Unavailble_feature(Batch_Activity.this);

	}

	public void Share_current_apps_list_v(View view) {
		// The export must come first, because send_csv reads the path it sets; a list that could
		// not be written is not sent.
		Export_app_list();
		if (new File(csv_to_export).exists()) {
			send_csv();
		}
	}

	public void Backup_all_apps_v(View view) {

		Showdialog("Backup_all_apps");
	}

	public void Backup_all_system_apps_v(View view) {

		Showdialog("Backup_all_system_apps");

	}

	/**
	 * Maps proc to a dialog title, then on OK to the method that runs it. The == tests compare
	 * references, so proc must be one of these string literals passed directly; Java interns equal
	 * literals, which is why the callers' literals match. An unknown proc gets an empty title and
	 * an OK that does nothing.
	 */
	public void Showdialog(final String proc) {

		String dialog_title = "";

		if (proc == "Restore_All_APK") {
			dialog_title = getString(R.string.Restore_All_APK);
		} else if (proc == "Restore_only_not_installed_APK") {
			dialog_title = getString(R.string.Restore_only_not_installed_APK);
		} else if (proc == "Move_all_to_SD_Card") {
			dialog_title = getString(R.string.Move_all_to_SD_Card);
		} else if (proc == "Move_all_to_Phone") {
			dialog_title = getString(R.string.Move_all_to_Phone);
		} else if (proc == "Full_uninstall_archived") {
			dialog_title = getString(R.string.Full_uninstall_archived);
		} else if (proc == "Full_uninstall_all") {
			dialog_title = getString(R.string.Full_uninstall_all);
		} else if (proc == "Fast_uninstall_archived") {
			dialog_title = getString(R.string.Uninstall_archived);
		} else if (proc == "Fast_uninstall_all") {
			dialog_title = getString(R.string.Uninstall_all);
		} else if (proc == "Backup_all_apps") {
			dialog_title = getString(R.string.Backup_all_installed_apps__APK_);
		} else if (proc == "Backup_all_system_apps") {
			dialog_title = getString(R.string.Backup_all_system_apps__APK_);
		} else if (proc == "Update_all_installed_apps") {
			dialog_title = getString(R.string.Update_all_installed_apps);
		} else if (proc == "Update_all_system_apps") {
			dialog_title = getString(R.string.Update_all_system_apps);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(Batch_Activity.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setTitle(dialog_title);
		builder.setMessage(getString(R.string.This_action_may_take_several_minute__do_you_want_to_continue__));

		builder.setPositiveButton(getString(R.string.Ok), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (proc == "Restore_All_APK") {
					Batch_Activity.this.Restore_All_APK();
				} else if (proc == "Restore_only_not_installed_APK") {
					Batch_Activity.this.Restore_only_not_installed_APK();
				} else if (proc == "Move_all_to_SD_Card") {
					// Passes the application context, which is why that method adds
					// FLAG_ACTIVITY_NEW_TASK.
					Move_all_to_SD_Card(getPackageManager(),
							getApplicationContext());
				} else if (proc == "Move_all_to_Phone") {
					Batch_Activity.this.Move_all_to_Phone();
				} else if (proc == "Full_uninstall_archived") {
					Batch_Activity.this.Full_uninstall_archived();
				} else if (proc == "Full_uninstall_all") {
					Batch_Activity.this.Full_uninstall_all();
				} else if (proc == "Fast_uninstall_archived") {
					Batch_Activity.this.Fast_uninstall_archived();
				} else if (proc == "Fast_uninstall_all") {
					Batch_Activity.this.Fast_uninstall_all();
				} else if (proc == "Backup_all_apps") {
					// Both backups run in AsyncTasks, so the copying happens off the UI thread;
					// every other action here runs directly on the UI thread.
					new Backup_all_apps_AsyncTask().execute();
				} else if (proc == "Backup_all_system_apps") {
					new Backup_all_system_apps_AsyncTask().execute();
				} else if (proc == "Update_all_installed_apps") {
					Batch_Activity.this.Update_all_installed_apps();
				} else if (proc == "Update_all_system_apps") {
					Batch_Activity.this.Update_all_system_apps();
				}
			}
		});
		builder.setNegativeButton(getString(R.string.Cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * Counts, and sizes in KB, written by get_APPS_sizes and get_APK_sizes on the worker thread,
	 * then read on the UI thread by Update_bt_titles and the _v gates once onPostExecute has run.
	 */
	int nb_apps = 0;
	double size_system_apps = 0;
	int nb_system_apps = 0;
	double size_apps = 0;
	int nb_device = 0;
	double size_device = 0;
	int nb_sd_card = 0;
	double size_sd_card = 0;
	int nb_archived_apps = 0;
	double size_archived_apps = 0;
	int nb_apk = 0;
	double size_apk = 0;
	int nb_apk_not_in = 0;
	double size_apk_not_in = 0;
	int nb_apk_in = 0;
	double size_apk_in = 0;

	/**
	 * Resets the APK counters. Each .apk in the backup folder is added to nb_apk, and when its
	 * archive can be parsed, also to the installed or the not-installed totals. A file that cannot
	 * be parsed counts in nb_apk only, so nb_apk can exceed nb_apk_in plus nb_apk_not_in. A folder
	 * that is missing leaves everything at zero.
	 */
	public void get_APK_sizes() {

		File backup_folder = new File(Backup_folder);

		nb_apk = 0;
		size_apk = 0;
		nb_apk_not_in = 0;
		size_apk_not_in = 0;
		nb_apk_in = 0;
		size_apk_in = 0;

		if (backup_folder.isDirectory()) {

			File[] files = backup_folder.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().endsWith(".apk")) {

					nb_apk++;
					double kilobytes = files[i].length() / 1024;
					size_apk = size_apk + kilobytes;

					PackageInfo pib = getPackageManager().getPackageArchiveInfo(
							files[i].getPath(),
							PackageManager.GET_ACTIVITIES);

					if (pib != null) {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							pib.applicationInfo.sourceDir = files[i].getPath();
							pib.applicationInfo.publicSourceDir = files[i]
									.getPath();

						}

						if (isAppInstalled(pib.applicationInfo.packageName)) {
							nb_apk_in++;
							size_apk_in = size_apk_in + kilobytes;

						} else {
							nb_apk_not_in++;
							size_apk_not_in = size_apk_not_in + kilobytes;

						}
					}
				}

			}

		}

	}

	/**
	 * Walks the installed packages once. System and updated-system apps feed the system totals;
	 * user apps feed the user totals and the location counts used by the move buttons.
	 * nb_archived_apps counts backups of both kinds, while the archived uninstall actions act only
	 * on user apps.
	 */
	@SuppressWarnings("unused")
	public void get_APPS_sizes() {

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		final HashMap<String, Object> mapi = new HashMap<String, Object>();

		final File backup_folder = new File(Backup_folder);

		int currentLocation = 0;

		nb_system_apps = 0;
		size_system_apps = 0;

		nb_apps = 0;
		size_apps = 0;
		nb_device = 0;
		size_device = 0;
		nb_sd_card = 0;
		size_sd_card = 0;

		nb_archived_apps = 0;
		size_archived_apps = 0;

		for (PackageInfo app : appsList) {
			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {

				nb_system_apps++;
				// The size is that of the base APK file in whole KB, since the long division drops
				// the remainder.
				double kilobytes = new File(app.applicationInfo.sourceDir)
						.length() / 1024;
				size_system_apps = size_system_apps + kilobytes;

				String sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				if (new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {
					nb_archived_apps++;
					size_archived_apps = size_archived_apps + kilobytes;

				}

			}

			if (((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& ((app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {

				nb_apps++;
				double kilobytes = new File(app.applicationInfo.sourceDir)
						.length() / 1024;
				size_apps = size_apps + kilobytes;

				String sourceDir_cmop = new File(app.applicationInfo.sourceDir
						.replace("/pkg", "").replace(".apk",
								"-V" + app.versionName + ".apk")).getPath()
						+ "/"
						+ app.applicationInfo.loadLabel(p)
						+ " V" + app.versionName + ".apk";

				if (new File(Backup_folder + "/"
						+ new File(sourceDir_cmop).getName()).exists()) {
					nb_archived_apps++;
					size_archived_apps = size_archived_apps + kilobytes;

				}

				// /mnt in the APK path marks an app on external storage, the set Move_all_to_Phone
				// acts on.
				if (app.applicationInfo.sourceDir.contains("/mnt")) {
					nb_device++;
					size_device = size_device + kilobytes;

				}

				// For /data apps this is the same movability test as in Move_all_to_SD_Card. The
				// two copies must stay alike, or the count on the button and the number of
				// settings pages opened will differ.
				if (app.applicationInfo.sourceDir.contains("/data")) {

					ApplicationInfo info = null;
					try {
						info = p.getApplicationInfo(
								app.applicationInfo.packageName, 0);

						p.getPackageInfo(
								app.applicationInfo.packageName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
					} catch (NameNotFoundException e) {
					}

					final boolean data_only = info == null
							&& app.applicationInfo != null;

					boolean moveDisable = true;

					try {
						currentLocation = PackageInfo.class
								.getField("installLocation").getInt(app);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

					// Movable when flagged external or installable on external storage
					if (!data_only) {
						if ((app.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							moveDisable = false;
						} else {
							try {
								if (currentLocation == PackageInfo.class.getField(
										"INSTALL_LOCATION_PREFER_EXTERNAL").getInt(
										PackageInfo.class)
										|| currentLocation == PackageInfo.class
												.getField("INSTALL_LOCATION_AUTO").getInt(
														PackageInfo.class)) {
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

					if (!moveDisable
							&& app.applicationInfo.sourceDir.contains("/data")) {

						nb_sd_card++;
						size_sd_card = size_sd_card + kilobytes;

					}
				}

			}

		}

	}

	/**
	 * Writes each button's label with its count and its Size_in_string total; it runs on the UI
	 * thread from onPostExecute. The share, backup, update and uninstall-all buttons all show
	 * nb_apps and size_apps.
	 */
	public void Update_bt_titles() {

		Button Share_all_link_b = (Button) findViewById(R.id.Share_all_link_v);
		Button Share_all_archived_link_b = (Button) findViewById(R.id.Share_all_archived_link_v);
		Button Share_current_apps_list_b = (Button) findViewById(R.id.Share_current_apps_list_v);
		Button Delete_all_APK_b = (Button) findViewById(R.id.Delete_all_APK_v);
		Button Restore_only_not_installed_APK_b = (Button) findViewById(R.id.Restore_only_not_installed_APK_v);
		Button Restore_All_APK_b = (Button) findViewById(R.id.Restore_All_APK_v);
		Button Move_all_to_SD_Card_b = (Button) findViewById(R.id.Move_all_to_SD_Card_v);
		Button Move_all_to_Phone_b = (Button) findViewById(R.id.Move_all_to_Phone_v);
		Button Full_uninstall_archived_b = (Button) findViewById(R.id.Full_uninstall_archived_v);
		Button Full_uninstall_all_b = (Button) findViewById(R.id.Full_uninstall_all_v);
		Button Fast_uninstall_archived_b = (Button) findViewById(R.id.Fast_uninstall_archived_v);
		Button Fast_uninstall_all_b = (Button) findViewById(R.id.Fast_uninstall_all_v);
		Button Delete_all_installed_APK_b = (Button) findViewById(R.id.Delete_all_installed_APK_v);
		Button Backup_all_apps_b = (Button) findViewById(R.id.Backup_all_apps_v);
		Button Backup_all_system_apps_b = (Button) findViewById(R.id.Backup_all_system_apps_v);
		Button Update_all_installed_apps_b = (Button) findViewById(R.id.Update_all_installed_apps_v);
		Button Update_all_system_apps_b = (Button) findViewById(R.id.Update_all_system_apps_v);

		Restore_only_not_installed_APK_b.setText(getString(R.string.Restore_Uninstalled_APK_) + "\n" + "("+ nb_apk_not_in+ " APK - " + Size_in_string(size_apk_not_in) + ")");

		Restore_All_APK_b.setText(getString(R.string.Restore_all_archived_APK_) + "\n" + "(" + nb_apk + " APK - "
				+ Size_in_string(size_apk) + ")");

		Share_current_apps_list_b.setText(getString(R.string.Share_Current_Apps_List_) + "\n" + "(" + nb_apps + " APPS - "
				+ Size_in_string(size_apps) + ")");

		Share_all_archived_link_b.setText(getString(R.string.Share_all_Archived_APK_) + "\n" + "(" + nb_apk
				+ " APK - " + Size_in_string(size_apk) + ")");

		Share_all_link_b.setText(getString(R.string.Share_all_apps_) + "\n" + "(" + nb_apps + " APPS - "
				+ Size_in_string(size_apps) + ")");

		Backup_all_apps_b.setText(getString(R.string.Backup_all_apps_APK__) + "\n" + "(" + nb_apps + " APPS - "
				+ Size_in_string(size_apps) + ")");

		Backup_all_system_apps_b.setText(getString(R.string.Backup_all_system_apps__APK__)+ "\n" + "(" + nb_system_apps
				+ " APPS - " + Size_in_string(size_system_apps) + ")");

		Update_all_installed_apps_b.setText(getString(R.string.Update_all_installed_apps_) + "\n" + "(" + nb_apps
				+ " APPS - " + Size_in_string(size_apps) + ")");

		Update_all_system_apps_b.setText(getString(R.string.Update_all_system_apps_) + "\n" + "(" + nb_system_apps
				+ " APPS - " + Size_in_string(size_system_apps) + ")");

		Fast_uninstall_all_b.setText(getString(R.string.Uninstall_all_apps_) + "\n" + "(" + nb_apps
				+ " APPS - " + Size_in_string(size_apps) + ")");

		Full_uninstall_all_b.setText(getString(R.string.Full_uninstall_all_apps_) + "\n" + "(" + nb_apps
				+ " APPS - " + Size_in_string(size_apps) + ")");

		Fast_uninstall_archived_b.setText(getString(R.string.Uninstall_all_archived_apps_) + "\n" + "(" + nb_archived_apps
				+ " APPS - " + Size_in_string(size_archived_apps) + ")");

		Full_uninstall_archived_b.setText(getString(R.string.Full_uninstall_all_archived_apps_) + "\n" + "(" + nb_archived_apps
				+ " APPS - " + Size_in_string(size_archived_apps) + ")");

		Move_all_to_SD_Card_b.setText(getString(R.string.Move_all_movable_apps_to_SDCARD__APP2SD__) + "\n" + "(" + nb_sd_card
				+ " APPS - " + Size_in_string(size_sd_card) + ")");

		Move_all_to_Phone_b.setText(getString(R.string.Move_all_movable_apps_to_Device__APP2SD__) + "\n" + "(" + nb_device
				+ " APPS - " + Size_in_string(size_device) + ")");

		Delete_all_installed_APK_b.setText(getString(R.string.Delete_all_installed_APK_) + "\n" + "(" + nb_apk_in
				+ " APK - " + Size_in_string(size_apk_in) + ")");

		Delete_all_APK_b.setText(getString(R.string.Delete_all_archived_APK_) + "\n" + "(" + nb_apk
				+ " APK - " + Size_in_string(size_apk) + ")");

	}

	/**
	 * Counts on a worker thread and relabels the buttons on the UI thread. Every refresh creates a
	 * new instance, since an AsyncTask runs only once.
	 */
	private class Update_sizes_AsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Batch_Activity.this.get_APPS_sizes();
			Batch_Activity.this.get_APK_sizes();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Update_bt_titles();

			super.onPostExecute(result);

		}

	}

	/**
	 * Shows a progress dialog that cannot be cancelled while Backup_all_apps runs on a worker
	 * thread. It then dismisses the dialog and shows the success toast only when not_archived is
	 * still 0; each failure was already toasted on its own.
	 */
	private class Backup_all_apps_AsyncTask extends
			AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(Batch_Activity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog
					.setMessage(Batch_Activity.this.getString(R.string.backuping));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(100);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The steps 10, 20 and so on up to 100 are all published before the backup call, so
			// the bar does not follow the copying.
			for (int i = 10; i <= 100; i = i + 10) {
				publishProgress(i);
			}

			Batch_Activity.this.Backup_all_apps();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);

		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			if (not_archived == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.All_apps_where_archived_succefully__),
						Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Same flow as Backup_all_apps_AsyncTask, wrapped around Backup_all_system_apps, with its own
	 * success text.
	 */
	private class Backup_all_system_apps_AsyncTask extends
			AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(Batch_Activity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog
					.setMessage(Batch_Activity.this.getString(R.string.backuping));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(100);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			for (int i = 10; i <= 100; i = i + 10) {
				publishProgress(i);
			}

			Batch_Activity.this.Backup_all_system_apps();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);

		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			if (not_archived == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.All_system_apps_where_archived_succefully__),
						Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Runs the main screen's automatic APP2SD and backup helpers, copies the folder and share
	 * settings from its statics, then makes sure the export folder exists. When the folder cannot
	 * be created only a toast is shown, and neither the storage bar nor the counts are refreshed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_APP2SD(
				getPackageManager(), Batch_Activity.this);
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_Backup(
				getPackageManager(), Batch_Activity.this);

		Backup_folder = Free_clean_junk_boost_backup_restore_Main.Backup_folder;
		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;

		// Initialize Export folder
		File packageDir = new File(Export_folder_str);
		boolean isCreated = true;

		if (!packageDir.exists())
			isCreated = packageDir.mkdir();

		if (!isCreated) {
			Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_Apps_List_Folder),
					Toast.LENGTH_LONG).show();
		}

		// If action successful
		else if (isCreated || packageDir.exists()) {

			internal_av();

			new Update_sizes_AsyncTask().execute();

			// Removes a shared list left from an earlier send. file_to_send is null until send_csv
			// runs, and the empty catch absorbs the resulting NullPointerException.
			try {
				file_to_send.delete();
			} catch (final Exception e) {
			}

		}
	}

	/**
	 * Takes kilobytes. From 1000000 up it divides by 1048576, so 2097152 becomes "2.00 Gb"; from
	 * 1000 up it divides by 1024, so 2048 becomes "2.00 Mb"; below that it keeps KB with two
	 * decimals. String.format uses the default locale, so the decimal separator may be a comma.
	 */
	public String Size_in_string(double kilobytes) {

		String String_size;

		if (kilobytes >= 1000000) {
			String_size = String.format("%.2f", (kilobytes / MegaByte)) + " Gb";
		} else if (kilobytes >= 1000) {
			String_size = String.format("%.2f", (kilobytes / 1024)) + " Mb";
		} else {
			String_size = String.format("%.2f", (kilobytes)) + getString(R.string._Kb);

		}

		return String_size;
	}

	public void Main_menu_1(View view) {
		onBackPressed();
	}

	/**
	 * Returns true only when a GET of the web store page answers HTTP 200. The network call runs
	 * on the calling thread, and connection errors are thrown to the caller.
	 */
	@SuppressWarnings("unused")
	private boolean availableOnGooglePlay(String packageName) throws IOException {
		URL url = new URL("https://play.google.com/store/apps/details?id="
				+ packageName);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.connect();
		return httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
	}

	/**
	 * Reads the data partition's block size and its free and total block counts with StatFs, and
	 * divides each byte total by 1024 cubed to get GB. It shows both values and sets the bar to
	 * the used share: 32 GB total with 8 GB available gives 75.
	 */
	public void internal_av() {

		File path = Environment.getDataDirectory();

		StatFs stat = new StatFs(path.getPath());
		double blockSize;
		double blockSize1;
		double totalBlocks;
		double availableBlocks;

		blockSize = stat.getBlockSize();

		availableBlocks = stat.getAvailableBlocks();

		// Sizes in GB
		double gbAvailable = (availableBlocks * blockSize)
				/ (MegaByte * 1024);

		StatFs stat1 = new StatFs(path.getAbsolutePath());
		blockSize1 = stat1.getBlockSize();
		totalBlocks = stat1.getBlockCount();

		double gbTotal = (totalBlocks * blockSize1) / (MegaByte * 1024);

		TextView Bottom_size_int = (TextView) findViewById(R.id.Bottom_size_int);

		Bottom_size_int.setText(getString(R.string._Total__)
				+ String.format("%.2f", (gbTotal)) + getString(R.string.GB____Available_)
				+ String.format("%.2f", (gbAvailable)) + getString(R.string.GB));

		ProgressBar prg_bar_size_int = (ProgressBar) findViewById(R.id.prg_bar_size_int);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / gbTotal) * 100));
		prg_bar_size_int.setProgress(0);
		prg_bar_size_int.setMax(100);
		prg_bar_size_int.setProgress((int) (100 - (gbAvailable / gbTotal) * 100));

	}

	/**
	 * Writes a CSV file named latest_<yyyy-MM-dd_HH-mm-ss>.alist into the export folder. Each
	 * package whose APK path lacks /system gets one row: label, package name, formatted size, size
	 * in KB and the APK's modification date as MM/dd/yy. It sets csv_to_export and
	 * csv_to_export_name, which send_csv reads. If the writer cannot be opened it shows a toast
	 * and returns before building any row.
	 */
	public void Export_app_list() {

		PackageManager p = getPackageManager();

		List<PackageInfo> appsList = p.getInstalledPackages(0);

		double kilobytes;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String currentDateandTime = sdf.format(new Date());

		try {
			Create_folder(Export_folder_str);
		} catch (final IOException e1) {
			e1.printStackTrace();
		} // Create a data folder

		csv_to_export = Export_folder + "/latest_" + currentDateandTime
				+ ".alist";

		csv_to_export_name = "latest_" + currentDateandTime + ".alist";

		CSVWriter writer = null;
		try {
			writer = new CSVWriter(new FileWriter(csv_to_export));
		} catch (final IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_) + csv_to_export_name,
					Toast.LENGTH_LONG).show();
			return;
		}

		List<String[]> database = new ArrayList<String[]>();

		for (PackageInfo app : appsList) {
			// Filters by APK path rather than by FLAG_SYSTEM, so the rows need not match the
			// nb_apps count shown on the button.
			if (((app.applicationInfo.sourceDir.contains("/system") == false))) {
				File file;

				String Size = "";

				file = new File(app.applicationInfo.sourceDir);
				kilobytes = file.length() / 1024;

				if (kilobytes >= 1000) {
					Size = String.format("%.2f", (kilobytes / 1024)) + " Mb";
				} else {
					Size = String.format("%.2f", (kilobytes)) + getString(R.string._Kb);
				}

				// Turns a decimal comma from the default locale into a period, so the size text
				// looks the same on every device.
				Size = Size.replace(',', '.');

				dateString = null;
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy");
				dateString = sdf1.format(new Date(new File(
						app.applicationInfo.sourceDir).lastModified()));

				database.add(new String[] { (String) app.applicationInfo
						.loadLabel(p), app.applicationInfo.packageName,
						String.valueOf(Size), String.valueOf(kilobytes),
						dateString });

			}
		}

		// All rows are built in memory and written in one call, and close then flushes them to the
		// file.
		writer.writeAll(database);

		try {
			writer.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Attaches the last exported file as a stream to a multiple-send intent and opens the chooser
	 * with request code 32, so onActivityResult deletes the file when the chooser returns. It must
	 * run after Export_app_list has set csv_to_export and csv_to_export_name.
	 */
	public void send_csv() {

		ArrayList<Uri> uris = new ArrayList<Uri>();

		uris.clear();

		file_to_send = new File(csv_to_export);
		uris.add(Uri.fromFile(file_to_send));

		CharSequence label = csv_to_export_name;

		final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { Destination_Share });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.AppsMgr_III__Check_out_my_Apps_list));
		emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.This_message_was_sent_using_My_App)
				+ "\n" + "http://play.google.com/store/apps/details?id="
				+ getString(R.string.Com_Pro));

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		startActivityForResult(Intent.createChooser(emailIntent,
				getString(R.string.Send_the_Apps_list) + " " + label + " " + getString(R.string._via)), 32);

	}

	/**
	 * Shares a short text recommending this app with its web store link; unlike the other shares
	 * it sets no recipient.
	 */
	public void Share_AIO() {

		String appsListMessage = "";
		String link = "";

		appsListMessage = appsListMessage + getString(R.string.Hi_) + "\n"
				+ getString(R.string.Check_out_this_app_s___);

		CharSequence label = getString(R.string.app_name);

		link = "\n"
				+ "http://market.android.com/details?id="
				+ getString(R.string.Com_Pro);

		appsListMessage = appsListMessage + " " + label + "' \n" + getString(R.string.at)
				+ link;

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, appsListMessage);

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Check_out_) + label
				+ "");

		startActivity(Intent.createChooser(emailIntent, getString(R.string.Share_My_App)));

	}

	/**
	 * Opens this app's store page through the market: scheme, and falls back to the web page when
	 * no app handles that scheme.
	 */
	public void GO_PRO() {

		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (final ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getString(R.string.Com_Pro))));
		}
	}

	public void Success_Button_Click(View view) {
		Alert_Dialog_Activity.Success_Button_Click();
	}

	public void GO_PRO_v(View view) {
		GO_PRO();
	}

	public void Share_AIO_v(View view) {
		Share_AIO();
	}

}
