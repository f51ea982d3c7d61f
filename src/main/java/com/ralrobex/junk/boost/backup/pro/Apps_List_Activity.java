/*
 * Lets the user save, browse, merge, share and delete files that list the user-installed apps, and
 * reinstall the missing apps from the store. One ListView shows two screens. getData fills it with
 * the list files in the export folder, and getApps fills it with the apps of one file, marking
 * those already installed. The static first_screen flag records which screen is shown, and
 * check-all, sort, share, restore and back all branch on it. Restoring queues the missing package
 * names and opens their store pages one after another: each return with request code 19 opens the
 * next.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVWriter;

import clean.junk.boost.backup.pro.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Apps_List_Activity extends Activity {
	ArrayList<Uri> uris = new ArrayList<Uri>();
	ListView Folder_listview;
	/**
	 * Header label: getData sets it to the export folder path and getApps sets it to the opened
	 * list's name.
	 */
	static TextView Current;
	static Apps_List_ProfileAdapter adapter;
	/**
	 * Number of list files shown on the first screen. getData sets it, a confirmed deletion lowers
	 * it, and it is the total in the "(n/n)" label.
	 */
	static int App_list_count = 0;
	/**
	 * Number of rows in the opened list whose app is not installed. These are the only selectable
	 * rows, so it is the denominator in "(selected/App_count)".
	 */
	static int App_count = 0;
	static TextView App_list_number;
	Context Cont;
	File file;
	boolean deleted;
	/**
	 * Select-all image. Check_All and Uncheck_All swap its drawable, and allchecked records which
	 * one is shown.
	 */
	static ImageView checkBox2;
	/**
	 * Replaced in onCreate with the main activity's folder path.
	 */
	static File Export_folder = new File(Environment.getExternalStorageDirectory().toString() + "/App_list");
	ActionBar actionBar;
	static Apps_Backup_Restore_Clean_ProfileAdapter app_adapter;
	String old_actionBar_Title;
	/**
	 * Selected-row count on the app screen. The file screen keeps its own count in
	 * Apps_List_ProfileAdapter.nbrItemSelected.
	 */
	static int nbrItemSelected = 0;
	/**
	 * Index (0 to 3) of the last sort chosen in Sort; the dialog preselects it the next time it
	 * opens.
	 */
	static int itemSelected = 0;
	MenuItem list_visible_item;
	MenuItem SearchView_item;
	MenuItem check_item;
	LinearLayout Down_Menu;
	LinearLayout save_Current_Apps_List_L;
	Button Share_APPS_List;
	Button Delete_APPS_List;
	TextView export_folder;
	BufferedReader reader;
	String[] RowData;
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Scratch row list. getData, getApps, share_csv and Merge_and_Save each replace it with a new
	 * list before filling it.
	 */
	ArrayList<HashMap<String, Object>> items_Archived = new ArrayList<HashMap<String, Object>>();
	AdapterView.OnItemClickListener click_it;
	File sourceLocation;
	/**
	 * Raised only by Merge_and_Save just before it calls delete_csv, so the confirm dialog asks
	 * about deleting the merged sources. delete_csv lowers it again.
	 */
	Boolean camming_from_merge = false;
	boolean allchecked = false;
	/**
	 * True while the list files are shown, false while one list's apps are shown. It is static, so
	 * onCreate resets it.
	 */
	static Boolean first_screen = true;
	static SearchView searchView;
	ArrayList<Integer> checked_number = new ArrayList<Integer>();
	ArrayList<Integer> checked_number2 = new ArrayList<Integer>();
	InputStream in = null;
	HashSet hs = new HashSet();
	File choosed_csv;
	String fileName_csv;
	String dateString;

	/**
	 * Copied from the main activity when the class loads and copied again in every onResume.
	 */
	static String Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
	String Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
	private CharSequence text;
	File file_to_send;
	static Intent inti = null;

	int number_of_checked = 0;
	String href = "";
	String linkText = "";
	String label = "";
	/**
	 * ACTION_SEND intent that share_csv fills and starts; Share_selected builds a local intent
	 * instead.
	 */
	Intent intent = new Intent(Intent.ACTION_SEND);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 19 means the user came back from a store page opened by a restore, so the
		// next queued package opens. Trace with queue [a, b, c]: the restore opens a and sets the
		// counter to 1; the returns then open b (counter 2) and c (counter 3). On the next return
		// get(3) throws IndexOutOfBoundsException, and the empty catch ends the chain.
		if (requestCode == 19) {
			try {
				startpackageName(packageName_selected.get(restore_csv_playstore_counter), requestCode);
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Position in packageName_selected of the next package to open. Restore_selected and
	 * restore_csv reset it to 0, and the call that opens the first page raises it to 1.
	 */
	int restore_csv_playstore_counter = 0;
	ArrayList<String> packageName_selected = new ArrayList<String>();

	/**
	 * Opens one package's store page, asking for a result so onActivityResult can continue the
	 * chain. It raises the counter before starting the activity. The market: URI is tried first;
	 * when no activity handles it, the web page is opened.
	 */
	public void startpackageName(String packageName, int requestCode) {

		if (!packageName_selected.isEmpty()) {
			if (restore_csv_playstore_counter < packageName_selected.size()) {

				restore_csv_playstore_counter++;

				try {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), requestCode);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)), requestCode);
				}
			}
		}
	}

	/**
	 * Loads one saved list into the detail screen. Each line is parsed as CSV and the quotes are
	 * stripped afterwards, so a row needs at least five fields; index 1 is the package name. A
	 * list removed since it was shown opens empty, with a message naming it.
	 */
	private void getApps(File location, String file_name) {
		// Both counters restart because each row is counted as it is read; rows that are not
		// installed raise App_count.
		nbrItemSelected = 0;
		App_count = 0;
		InputStream in = null;
		items_Archived = new ArrayList<HashMap<String, Object>>();
		try {
			in = new FileInputStream(location);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// A list deleted while shown still opens: the empty stream below gives zero rows, so
			// the adapter and labels are built as for an empty list.
			Toast.makeText(getApplicationContext(), file_name + getString(R.string._does_not_exist), Toast.LENGTH_LONG).show();
			in = new ByteArrayInputStream(new byte[0]);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;

		try {
			while ((line = reader.readLine()) != null) {
				// Each line is parsed on its own, so one row must fit on one line.
				String[] RowData = new CSVParser().parseLine(line);
				map = new HashMap<String, Object>();

				// The sort key gets the prefix "XX" for installed apps and "00" for missing ones,
				// so the name sort lists missing apps first. For example "00Zoom" comes before
				// "XXAlpha" because '0' (48) is below 'X' (88).
				if (appInstalledOrNot(RowData[1].replaceAll("\"", ""))) {
					map.put("TextView01", getString(R.string.Installed));
					map.put("appName_to_sort", "XX" + RowData[0].replaceAll("\"", ""));
					try {
						// Only installed apps get an icon. If the icon lookup fails, the row
						// simply has no "icon" entry.
						map.put("icon", getPackageManager().getApplicationIcon(RowData[1].replaceAll("\"", "")));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					map.put("appName_to_sort", "00" + RowData[0].replaceAll("\"", ""));
					map.put("TextView01", "");
					App_count++;
				}
				map.put("appName", RowData[0].replaceAll("\"", ""));
				map.put("packageName", RowData[1].replaceAll("\"", ""));
				map.put("Size", RowData[2].replaceAll("\"", ""));
				map.put("Datelong", RowData[3].replaceAll("\"", ""));
				map.put("InstallDate", RowData[4].replaceAll("\"", ""));
				// Every row starts unselected ("B"); Check_All at the end then selects every
				// missing app.
				map.put("layout_color", "B");
				items_Archived.add(map);

			}
			
		} catch (IOException e) {
			
		} finally {
			try {in.close();} catch (IOException e) {}
		}
	
		app_adapter = new Apps_Backup_Restore_Clean_ProfileAdapter(Apps_List_Activity.this, items_Archived, R.layout.item_list, new String[] { "appName", "InstallDate", "Size", "TextView01" }, new int[] { R.id.appName, R.id.InstallDate, R.id.Size, R.id.TextView01 });
		// Clicks on installed rows do nothing. Other rows toggle between "B" and "S", and the
		// counter follows.
		click_it = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				if (!app_adapter.appData.get(position).get("TextView01").equals(getString(R.string.Installed))) {
					
					// "S" marks a selected row, "B" an unselected one
					if ((app_adapter.appData.get(position).get("layout_color")).equals("B")) {
						nbrItemSelected++;
						app_adapter.appData.get(position).put("layout_color", "S");
						app_adapter.notifyDataSetChanged();
						// With 3 of 5 missing apps selected the label reads "(3/5)".
						App_list_number.setText("(" + nbrItemSelected + "/" + App_count + ")");

					} else {
						nbrItemSelected--;
						
						// When the last selection is cleared, the label switches back to the plain
						// "N apps not installed" text instead of showing "(0/N)".
						if (nbrItemSelected == 0) {
							App_list_number.setText(App_count + " " + getString(R.string.Apps_not_installed));
							} else {
							App_list_number.setText("(" + nbrItemSelected + "/" + App_count + ")");
						}
						app_adapter.appData.get(position).put("layout_color", "B");
						app_adapter.notifyDataSetChanged();

					}
				}

			}
		};

		// Both screens share this ListView, so every screen change replaces its adapter and click
		// listener.
		Folder_listview.setOnItemClickListener(click_it);
		Folder_listview.setAdapter(app_adapter);
		// No dividers on the app screen; getData sets them back to 1 for the file screen.
		Folder_listview.setDividerHeight(0);
		app_adapter.notifyDataSetChanged();
		Current.setText(file_name);

		if (App_count == 0) {
			App_list_number.setText(getString(R.string.All_Apps_of_this_list_are_already_installed));
		} else {
			App_list_number.setText(App_count + " " + getString(R.string.Apps_not_installed));
		}

		// Both calls read first_screen, so callers must set it to false before calling getApps, or
		// the sort and select-all act on the file list instead.
		nameAscendingSorting();
		Check_All();

	}

	void getData(File folder) {
		itemSelected = 0;
		items_Archived = new ArrayList<HashMap<String, Object>>();
		App_list_count = 0;
		List<String> Folder_list = new ArrayList<String>();

		// A missing or non-directory export folder gives an empty file list with a count of 0.
		if (folder.isDirectory()) {
			File[] list = folder.listFiles();
			for (int i = 0; i < list.length; i++) {
				map = new HashMap<String, Object>();
				File file_folder = new File(list[i].getPath());

				// Directories and files with no lines are left out. getAppnumber reads each file
				// again for each of its three calls here.
				if (!file_folder.isDirectory() && getAppnumber(file_folder) > 0) {
					// Display date of the file's last change. The raw millisecond value goes in
					// separately under Datelong for the date sorts.
					SimpleDateFormat s = new SimpleDateFormat("d MMM yyyy, HH:mm:ss");
					String dateString = s.format(new Date(file_folder.lastModified()));
					Folder_list.add(list[i].getName());
					String fileName = list[i].getName();
					// Drops only the last extension: "a.b.alist" becomes "a.b". A name whose only
					// dot is its first character stays whole because pos must be above 0.
					int pos = fileName.lastIndexOf(".");
					if (pos > 0) {
						fileName = fileName.substring(0, pos);

					}
					map.put("fileName", fileName);
					map.put("fileDate", dateString);
					map.put("appsNumber", (getAppnumber(file_folder)) + getString(R.string._Apps));
					// Integer line count used by the size sorts; "appsNumber" is the same count as
					// display text.
					map.put("appsNumber_Pure", getAppnumber(file_folder));
					map.put("Datelong", file_folder.lastModified());
					// The listed file itself, whatever its extension, for the actions on a ticked or
					// opened list.
					map.put("file", file_folder);
					// Bound to the trt view, which is left blank.
					map.put("trt", "");
					items_Archived.add(map);
					App_list_count++;
				}

			}
		}

		adapter = new Apps_List_ProfileAdapter(this, items_Archived, R.layout.export__list, new String[] { "fileName", "fileDate", "appsNumber", "trt" }, new int[] { R.id.fileName, R.id.fileDate, R.id.appsNumber, R.id.trt });

		// Opening a file switches to its app screen. first_screen must become false before
		// getApps, then the controls used only on the file screen are hidden and the folder label
		// is shown.
		click_it = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads from the adapter's appData, which the sorts reorder, so position matches
				// the row shown.
				choosed_csv = (File) Apps_List_ProfileAdapter.appData.get(position).get("file");
				fileName_csv = (Apps_List_ProfileAdapter.appData.get(position).get("fileName") + "");

				first_screen = false;
				getApps(choosed_csv, fileName_csv);
				Down_Menu = (LinearLayout) findViewById(R.id.Down_Menu);
				Down_Menu.setVisibility(View.GONE);
				save_Current_Apps_List_L = (LinearLayout) findViewById(R.id.save_Current_Apps_List_L);
				save_Current_Apps_List_L.setVisibility(View.GONE);
				Share_APPS_List = (Button) findViewById(R.id.Share_APPS_List);
				Share_APPS_List.setVisibility(View.GONE);
				Delete_APPS_List = (Button) findViewById(R.id.Delete_APPS_List);
				Delete_APPS_List.setVisibility(View.GONE);
				export_folder = (TextView) findViewById(R.id.export_folder);
				export_folder.setVisibility(View.VISIBLE);
			}
		};
		Folder_listview.setOnItemClickListener(click_it);
		Folder_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Folder path string from the main activity, not read back from Export_folder.
		Current.setText(Free_clean_junk_boost_backup_restore_Main.Export_folder_str);
		// Shows the file count with its label, for example "4" followed by the _Apps_list string.
		App_list_number.setText(App_list_count + getString(R.string._Apps_list));
		Folder_listview.setDividerHeight(1);

		// The list sorted depends on first_screen at the time of the call.
		nameAscendingSorting();
	}

	@Override
	public void onBackPressed() {

		// On the file screen, back closes the activity.
		if (first_screen) {
			finish();
		} else if (!first_screen) {

			// Still on the app screen here, so Uncheck_All clears the app selections before the
			// file list is rebuilt.
			Uncheck_All();
			getData(Export_folder);


			Folder_listview.setOnItemClickListener(click_it);

			// The flag and control visibility switch back to the file screen.
			first_screen = true;
			Down_Menu = (LinearLayout) findViewById(R.id.Down_Menu);
			Down_Menu.setVisibility(View.VISIBLE);
			save_Current_Apps_List_L = (LinearLayout) findViewById(R.id.save_Current_Apps_List_L);
			save_Current_Apps_List_L.setVisibility(View.VISIBLE);
			Share_APPS_List = (Button) findViewById(R.id.Share_APPS_List);
			Share_APPS_List.setVisibility(View.VISIBLE);
			Delete_APPS_List = (Button) findViewById(R.id.Delete_APPS_List);
			Delete_APPS_List.setVisibility(View.VISIBLE);
			export_folder = (TextView) findViewById(R.id.export_folder);
			export_folder.setVisibility(View.GONE);

			itemSelected = 0;


		}
		// Rebuilds whichever screen first_screen now names. Any exception from the reload or the
		// sort is swallowed.
		try {
			if (first_screen) {
				Uncheck_All();
				getData(Export_folder);
			} else {
				Uncheck_All();
				getApps(choosed_csv, fileName_csv);
			}
		} catch (Exception e) {
		}

		try {
			nameAscendingSorting();
		} catch (Exception e) {
		}
	}

	/**
	 * Click handler that behaves like the back key.
	 */
	public void Main_menu_1(View vi) {
		onBackPressed();

	}

	public void onStop() {

		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apps_list_activity);
		// The flag is static and may hold a stale value, so a new screen always starts on the file
		// list.
		first_screen = true;
		// Store intent for the paid package, kept in a static field.
		inti = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getString(R.string.Com_Pro)));

		// Replaces the default folder with the main activity's folder before any listing.
		Export_folder = new File(Free_clean_junk_boost_backup_restore_Main.Export_folder_str);
		Folder_listview = (ListView) findViewById(R.id.Export_listview);
		checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		App_list_number = (TextView) findViewById(R.id.App_list_number);

		// Current and the export_folder field use the same view id, so hiding or showing one
		// affects the other.
		Current = (TextView) findViewById(R.id.export_folder);
		getData(Export_folder);
		Folder_listview.setOnItemClickListener(click_it);

		// Context kept for the confirmation dialogs shown after a deletion.
		Cont = this;

	}

	/**
	 * The parameters are named in reverse, so compare(a, b) returns b's name against a's, ignoring
	 * case, and the list ends up Z to A. For example "alpha" against "Beta" compares "BETA" to
	 * "ALPHA", which is positive, so "alpha" sorts after "Beta".
	 */
	public static Comparator<HashMap<String, Object>> f_mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {

		public int compare(HashMap<String, Object> m2, HashMap<String, Object> m1) {
			return ((String) m1.get("fileName")).toUpperCase().compareTo(((String) m2.get("fileName")).toUpperCase());

		}
	};

	/**
	 * The file screen is sorted with the file-name comparator; the app screen is sorted on
	 * appName_to_sort, whose prefix puts missing apps first.
	 */
	private static void nameAscendingSorting() {
		if (first_screen) {
			Collections.sort(Apps_List_ProfileAdapter.appData, f_mapComparatorNameAscending);
			adapter.notifyDataSetChanged();
		} else {
			Collections.sort(app_adapter.appData, mapComparatorNameAscending);
			app_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Compares appName_to_sort ignoring case, so the "00"/"XX" prefixes group missing apps before
	 * installed ones, each group in A to Z order.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorNameAscending = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((String) m1.get("appName_to_sort")).toUpperCase().compareTo(((String) m2.get("appName_to_sort")).toUpperCase());

		}
	};

	/**
	 * Counts lines, one per saved app. An empty file gives 0, and getData then leaves it out.
	 */
	private int getAppnumber(File folder) {
		int Appnumber = 0;
		InputStream in = null;
		try {
			in = new FileInputStream(folder);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				Appnumber++;
			}
		}catch (IOException e) {
			
		} finally {
			try {in.close();} catch (IOException e) {}
		}
		return Appnumber;
	}

	/**
	 * Checks whether the package is installed by asking PackageManager for its info:
	 * NameNotFoundException means false, any other result means true.
	 */
	boolean appInstalledOrNot(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * On the app screen, selects every row not marked installed and sets the count to App_count;
	 * the "(n/n)" label is written only when that count is above 0. On the file screen, every row
	 * gets checkBoxEnable "true" and the adapter count becomes App_list_count. Either way, the
	 * image and allchecked switch to checked.
	 */
	private void Check_All() {
		if (!first_screen) {
			try {
				for (int i = 0; i < app_adapter.appData.size(); i++) {
					if (!app_adapter.appData.get(i).get("TextView01").equals(getString(R.string.Installed))) {
						app_adapter.appData.get(i).put("layout_color", "S");
						
					}
				}
				app_adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			nbrItemSelected = App_count;
			if (nbrItemSelected > 0) {

				App_list_number.setText("(" + App_count + "/" + App_count + ")");
			}

		} else {
			try {
				for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
					Apps_List_ProfileAdapter.appData.get(i).put("checkBoxEnable", "true");
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			Apps_List_ProfileAdapter.nbrItemSelected = App_list_count;
			if (Apps_List_ProfileAdapter.nbrItemSelected > 0) {
				App_list_number.setText("(" + App_list_count + "/" + App_list_count + ")");
			}
		}

		checkBox2.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
		allchecked = true;
	}

	/**
	 * Mirror of Check_All: clears every row's mark on the current screen, resets its count and
	 * puts back the plain label. On the app screen installed rows are reset to "B" too, which they
	 * already were.
	 */
	void Uncheck_All() {
		if (!first_screen) {
			try {
				for (int i = 0; i < app_adapter.appData.size(); i++) {
					app_adapter.appData.get(i).put("layout_color", "B");
					
				}
				app_adapter.notifyDataSetChanged();
				nbrItemSelected = 0;
				App_list_number.setText(App_count + " " + getString(R.string.Apps_not_installed));
			} catch (Exception e) {
			}

		} else try {
			for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
				Apps_List_ProfileAdapter.appData.get(i).put("checkBoxEnable", "false");
			}
			adapter.notifyDataSetChanged();
			Apps_List_ProfileAdapter.nbrItemSelected = 0;
			App_list_number.setText(App_list_count + getString(R.string._Apps_list));
		} catch (Exception e) {
		}

		checkBox2.setImageResource(R.drawable.btn_check_off_disabled_holo_light);
		allchecked = false;
	}

	/**
	 * Toggles on allchecked, not on the real row states, so a single click always flips every row.
	 */
	public void checkBox_click(View v) {
		if (allchecked) {
			Uncheck_All();
		} else {
			Check_All();
		}
	}

	/**
	 * On the file screen this restores from every checked list file; on the app screen, from the
	 * selected rows.
	 */
	public void Restore(View v) {
		if (first_screen) {
			restore_csv();
		} else {
			Restore_selected();
		}
	}

	/**
	 * Tests the file screen's checked count; delete_csv counts the checked rows again itself.
	 */
	public void Delete_but(View v) {
		if (Apps_List_ProfileAdapter.nbrItemSelected != 0) {
			delete_csv();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}

	}

	public void Share(View v) {
		if (first_screen) {
			share_csv();
		} else {
			Share_selected();
		}
	}

	/**
	 * Builds one text holding a name and store link for each selected row, then opens a chooser.
	 * The title names the app when one is selected (label still holds that row's name) and gives
	 * the count otherwise, for example "Share the 2 selected Apps via".
	 */
	public void Share_selected() {
		Integer number_of_checked = 0;
		Intent intent = new Intent(Intent.ACTION_SEND);
		String href = "";
		String label = "";
		String linkText = getString(R.string.Check_out_this_app_s___) + "\n";

		for (int i = 0; i < app_adapter.appData.size(); i++) {
			if (app_adapter.appData.get(i).get("layout_color") != null && app_adapter.appData.get(i).get("layout_color").equals("S")) {

				label = (String) app_adapter.appData.get(i).get("appName");
				href = "http://play.google.com/store/apps/details?id=" + (String) app_adapter.appData.get(i).get("packageName");
				linkText = linkText + "\n" + label + " :" + "\n" + href + "\n";
				number_of_checked = number_of_checked + 1;
			}
		}
		if (number_of_checked == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		} else {

			linkText = linkText + "\n" + "\n" + getString(R.string.This_message_was_sent_using_My_App) + "\n" + "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, linkText);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Destination_Share });
			intent.putExtra(Intent.EXTRA_SUBJECT, Subject_Share);

			if (number_of_checked == 1) {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_) + label + getString(R.string._via)));

			} else {
				startActivity(Intent.createChooser(intent, getString(R.string.Share_the_) + number_of_checked + getString(R.string._selected_Apps_via)));
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		

		// Both calls run on every resume, before this screen reloads.
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_APP2SD(getPackageManager(), this);
		Free_clean_junk_boost_backup_restore_Main.Apply_Auto_Backup(getPackageManager(), this);

		// Share target and subject are refreshed in case they changed on the main screen.
		Destination_Share = Free_clean_junk_boost_backup_restore_Main.Destination_Share;
		Subject_Share = Free_clean_junk_boost_backup_restore_Main.Subject_Share;
		// Reloading on resume means a return from a store page shows newly installed apps as
		// installed. For the app screen, getApps also selects every still-missing app again.
		try {
			if (first_screen) {
				Uncheck_All();
				getData(Export_folder);
			} else {
				Uncheck_All();
				getApps(choosed_csv, fileName_csv);
			}
		} catch (Exception e) {
		}
		
		
	}

	/**
	 * Queues the package of each selected row in display order and opens the first with request
	 * code 19; onActivityResult opens the rest one at a time.
	 */
	public void Restore_selected() {

		restore_csv_playstore_counter = 0;
		packageName_selected = new ArrayList<String>();
		packageName_selected.clear();
		Integer number_of_checked = 0;
		Integer last_checked = 0;

		if (!app_adapter.appData.isEmpty()) {
			for (int i = 0; i < app_adapter.appData.size(); i++) {
				if (app_adapter.appData.get(i).get("layout_color") != null && app_adapter.appData.get(i).get("layout_color").equals("S")) {
					packageName_selected.add((String) app_adapter.appData.get(i).get("packageName"));
					number_of_checked = number_of_checked + 1;
					last_checked = i;
				}
			}
			if (number_of_checked > 0) {
				// The first page is opened here directly, so the counter starts at 1 and the next
				// return opens index 1.
				restore_csv_playstore_counter++;

				try {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName_selected.get(0))), 19);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName_selected.get(0))), 19);
				}

			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
			}
		}
		// Runs right after the first store page starts, so the selection is cleared while the
		// queue goes on.
		Uncheck_All();

	}

	/**
	 * Renames every file in the export folder to its modification time, using the pattern
	 * yyyy-MM-dd_HH-mm-ss plus ".alist". This drops the "latest_" prefix from older exports. A
	 * file whose time another file already took gets "_1", "_2"... after the time.
	 */
	public void Rename_all_other_files() {
		if (Export_folder.isDirectory()) {
			File[] list = Export_folder.listFiles();
			for (int i = 0; i < list.length; i++) {
				File file_folder = new File(list[i].getPath());
				if (!file_folder.isDirectory()) {
					// Same pattern that Export_app_list and Merge_and_Save use for their new file
					// names.
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
					dateString = s.format(new Date(file_folder.lastModified()));

					File from = new File(Export_folder + "/" + list[i].getName());
					File to = new File(Export_folder + "/" + dateString + ".alist");
					// The to.equals(from) test stops the search when the target name is the file's
					// own name, so a file already named for its time keeps that name and does not
					// move to a "_1" name.
					for (int n = 1; to.exists() && !to.equals(from); n++) {
						to = new File(Export_folder + "/" + dateString + "_" + n + ".alist");
					}
					from.renameTo(to);
				}

			}
		}
	}

	public void Export_app_list() {

		final PackageManager pm = getPackageManager();
		// Flag 0 requests no extra details; only applicationInfo is read below.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String currentDateandTime = sdf.format(new Date());

		try {
			Apps_Backup_Restore_Clean_Activity.Create_folder(Export_folder.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Names the new file "latest_" plus the current time. Save_app_list renames the other
		// files first, so only the newest file carries the prefix.
		String csv = Export_folder + "/latest_" + currentDateandTime + ".alist";
		CSVWriter writer = null;
		try {
			writer = new CSVWriter(new FileWriter(csv));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_) + "latest_" + currentDateandTime + ".alist", Toast.LENGTH_LONG).show();
			return;
		}
		List<String[]> database = new ArrayList<String[]>();

		for (PackageInfo pi : packs) {
			// Keeps only apps that are neither system apps nor updates of system apps.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {

				// length()/1024 is long division, so the fraction is dropped before the value
				// becomes a double. Example: 2,500,000 bytes gives 2441 KB, which is at least
				// 1000, so it becomes 2441/1024 = 2.38 and is written as "2.38 Mb".
				double size_KB = (new File(pi.applicationInfo.sourceDir).length()) / 1024;
				String Size = null;

				if (size_KB >= 1000) {
					Size = String.format("%.2f", size_KB / 1024) + " " + "Mb";
				} else {
					Size = String.format("%.2f", size_KB) + getString(R.string._Kb);

				}

				// Locales with a decimal comma would write "2,38"; the dot keeps the size text alike
				// in every locale.
				Size = Size.replace(',', '.');
				// Plain kilobyte value as text, for example "2441.0". It is stored in the fourth
				// column.
				String Size_KB_text = size_KB + "";

				dateString = null;
				SimpleDateFormat s = new SimpleDateFormat("MM/dd/yy");
				// The date written is the APK file's last-modified time, formatted as MM/dd/yy.
				dateString = s.format(new Date(new File(pi.applicationInfo.sourceDir).lastModified()));

				// The five columns are name, package, size text, KB and date, in the order getApps
				// reads them (indexes 0 to 4).
				database.add(new String[] { (String) pi.applicationInfo.loadLabel(pm), pi.applicationInfo.packageName, Size, Size_KB_text, dateString });

			}
		}
		writer.writeAll(database);
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(getApplicationContext(), getString(R.string.Your_list_of_application_had_been_saved_succefully_in_the_file___) + "latest_" + currentDateandTime + ".alist" + " !", Toast.LENGTH_LONG).show();

	}

	/**
	 * Menu items differ by screen. On the file screen, Help, About and any other index open the
	 * rating page, index 2 reloads the files and index 3 opens Sort. On the app screen, index 0
	 * opens the paid package page and index 3 reloads the open list.
	 */
	public void Show_menu_1(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(Apps_List_Activity.this);

		if (first_screen) {
			final CharSequence[] menu_items = { getString(R.string.Give_it_5_star), getString(R.string.Share_AIO), getString(R.string.Refrech), getString(R.string.Sort), getString(R.string.Help), getString(R.string.About) };

			builder.setItems(menu_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					switch (item) {

					case 0:
						Give_it_5_star();
						break;

					case 1:
						Share_AIO();
						break;
					case 2:
						getData(Export_folder);
						break;
					case 3:
						Sort();
						break;
					case 4:
						Give_it_5_star();
						break;
					case 5:
						Give_it_5_star();
						break;
					default:
						Give_it_5_star();
					}
				}
			});
		} else {
			final CharSequence[] menu_items = { getString(R.string.Go_pro), getString(R.string.Give_it_5_star), getString(R.string.Share_AIO), getString(R.string.Refrech), getString(R.string.Help), getString(R.string.About) };

			builder.setItems(menu_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					switch (item) {

					case 4:
					case 5:
						Give_it_5_star();
						break;
					case 0:
						GO_PRO();
						break;
					case 1:
						Give_it_5_star();
						break;
					case 2:
						Share_AIO();
						break;
					case 3:
						getApps(choosed_csv, fileName_csv);
						break;

					}
				}
			});
		}
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.Menu));

		alert.show();
	}

	/**
	 * Every option sorts only the file list (Apps_List_ProfileAdapter.appData).
	 */
	public void Sort() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.Sort_by));
		// set your images for the AlertDialog
		adb.setIcon(R.drawable.ic_sort_by_size_gr);
		// make some items for the dialog to show
		final CharSequence[] sortingitems = { getString(R.string.Newest_to_oldest), getString(R.string.Oldest_to_Newest), getString(R.string.Biggest_to_smallest_Number_of_apps), getString(R.string.Smallest_to_biggest_Number_of_apps) };
		// Preselects the last choice. Each sort method records its own index, so itemSelected is
		// set both here and there.
		adb.setSingleChoiceItems(sortingitems, itemSelected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				itemSelected = item;
				switch (item) {
				case 0:
					installDateDescendingSorting();
					break;
				case 1:
					installDateAscendingSorting();
					break;
				case 2:
					sizeDescendingSorting();
					break;
				case 3:
					sizeAscendingSorting();
					break;

				}
				adapter.notifyDataSetChanged();
				ListView lvSimpleList = (ListView) findViewById(R.id.lv);

				dialog.dismiss();
			}

		});
		adb.setCancelable(true);
		adb.show();
	}

	/**
	 * Newest file first, by the Long lastModified value in Datelong. Any exception is swallowed,
	 * leaving the order unchanged.
	 */
	private static void installDateDescendingSorting() {
		try {

			Collections.sort(Apps_List_ProfileAdapter.appData, mapComparatorInstallDateDescending);
			adapter.notifyDataSetChanged();
			itemSelected = 0;
		} catch (Exception e) {
		}

	}

	private static void installDateAscendingSorting() {

		Collections.sort(Apps_List_ProfileAdapter.appData, mapComparatorInstallDateAscending);

		adapter.notifyDataSetChanged();
		itemSelected = 1;

	}

	private static void sizeDescendingSorting() {

		Collections.sort(Apps_List_ProfileAdapter.appData, mapComparatorSizeDescending);
		adapter.notifyDataSetChanged();

		itemSelected = 2;

	}

	private static void sizeAscendingSorting() {

		Collections.sort(Apps_List_ProfileAdapter.appData, mapComparatorSizeAscending);
		adapter.notifyDataSetChanged();

		itemSelected = 3;

	}

	/**
	 * Datelong on the file screen is the Long from File.lastModified. The reversed arguments give
	 * newest first.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateDescending = new Comparator<HashMap<String, Object>>() {

		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Long) m2.get("Datelong")).compareTo((Long) m1.get("Datelong"));

		}
	};

	public static Comparator<HashMap<String, Object>> mapComparatorInstallDateAscending = new Comparator<HashMap<String, Object>>() {

		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Long) m1.get("Datelong")).compareTo((Long) m2.get("Datelong"));

		}
	};

	/**
	 * "Size" here means the number of apps in a list (appsNumber_Pure), not bytes; larger lists
	 * come first.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeDescending = new Comparator<HashMap<String, Object>>() {

		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {
			return ((Integer) m2.get("appsNumber_Pure")).compareTo((Integer) m1.get("appsNumber_Pure"));

		}
	};

	/**
	 * Smallest list first, by app count.
	 */
	public static Comparator<HashMap<String, Object>> mapComparatorSizeAscending = new Comparator<HashMap<String, Object>>() {

		public int compare(HashMap<String, Object> m1, HashMap<String, Object> m2) {

			return ((Integer) m1.get("appsNumber_Pure")).compareTo((Integer) m2.get("appsNumber_Pure"));

		}
	};

	/**
	 * Click handler that hands the click to the dialog activity's static handler.
	 */
	public void Success_Button_Click(View v) {
		Alert_Dialog_Activity.Success_Button_Click();
	}

	public void GO_PRO_v(View v) {
		GO_PRO();
	}

	public void Give_it_5_star_v(View v) {
		Give_it_5_star();
	}

	public void Share_AIO_v(View v) {
		Share_AIO();
	}

	/**
	 * The old files are renamed before the export, so the new "latest_" file is not renamed too.
	 * The file list is rebuilt only while it is shown.
	 */
	public void Save_app_list(View v) {

		Rename_all_other_files();
		Export_app_list();
		if (first_screen) {
			getData(Export_folder);
		}
		itemSelected = 0;
	}

	/**
	 * Sends the checked list files themselves as attachments.
	 */
	public void Share_but(View v) {
		if (Apps_List_ProfileAdapter.nbrItemSelected != 0) {
			send_csv();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Opens the paid package's store page, falling back to the web page when no activity handles
	 * the market: URI.
	 */
	public void GO_PRO() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro))));
		}

	}

	/**
	 * Opens the same page as GO_PRO, with the same fallback.
	 */
	public void Give_it_5_star() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.Com_Pro))));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro))));
		}

	}

	/**
	 * Shares a text recommending this app, with a store link built from the same package string.
	 */
	public void Share_AIO() {

		String linkText = getString(R.string.Hi_) + "\n" + getString(R.string.Check_out_this_app_s___);

		String label = getString(R.string.app_name);
		String href = "\n" + "http://market.android.com/details?id=" + getString(R.string.Com_Pro);
		linkText = linkText + " " + label + "' " + "\n" + getString(R.string.at) + href;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkText);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Check_out_) + label);

		startActivity(Intent.createChooser(intent, getString(R.string.Share_My_App)));

	}

	/**
	 * Menu indexes map to actions: 0 delete, 1 send the files, 2 share store links to their apps,
	 * 3 merge into a new list.
	 */
	public void Choose_action_to_apply_on_selected(View V) {
		if (Apps_List_ProfileAdapter.nbrItemSelected != 0) {
			final CharSequence[] menu_items = { getString(R.string.Delete), getString(R.string.Share), getString(R.string.Share_Apps_from_Apps_list), getString(R.string.Merge_and_Save) };

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setItems(menu_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					switch (item) {

					case 1:

						send_csv();
						break;
					case 3:
						try {
							Merge_and_Save();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						break;
					case 0:
						delete_csv();
						break;
					case 2:

						share_csv();
						break;

					}
				}
			});
			AlertDialog alert = builder.create();
			alert.setTitle(getString(R.string.Choose_action_to_apply_on_selected));

			alert.setIcon(R.drawable.ic_action_play);

			alert.show();

		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Goes through every checked list file and queues each package that is not installed, once
	 * even if it appears in several files. Then it opens the first store page; onActivityResult
	 * continues from there.
	 */
	public void restore_csv() {

		restore_csv_playstore_counter = 0;
		Integer number_of_checked = 0;
		Integer nb_queued = 0;

		packageName_selected = new ArrayList<String>();
		packageName_selected.clear();
		boolean appFound = false;
		if (!(Apps_List_ProfileAdapter.appData.size() > 0)) {
			return;
		}

		for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
			if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {
				number_of_checked = number_of_checked + 1;

				sourceLocation = (File) Apps_List_ProfileAdapter.appData.get(i).get("file");
				try {
					in = new FileInputStream(sourceLocation);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// An unreadable file is skipped, but it was already counted as checked, so it
					// does not cause the "No app selected" message.
					continue;
				}
				reader = new BufferedReader(new InputStreamReader(in));
				String line;
				try {

					while ((line = reader.readLine()) != null) {

						RowData = new CSVParser().parseLine(line);
						if (!(appInstalledOrNot(RowData[1].replaceAll("\"", "")))) {

							// Duplicate check by linear search. Example: with queue [a] and row
							// "a", appFound becomes true and nothing is added; with an empty queue
							// appFound keeps its last value, which starts as false.
							if (!packageName_selected.isEmpty()) {
								appFound = false;
								for (int j = 0; j < packageName_selected.size(); j++) {
									if (packageName_selected.get(j).equals(RowData[1].replaceAll("\"", ""))) {
										appFound = true;
										break;
									}
								}
							}
							if (!appFound) {
								packageName_selected.add(RowData[1].replaceAll("\"", ""));
								// nb_queued counts queued packages; zero means every app in the checked
								// lists is already installed.
								nb_queued = nb_queued + 1;
							}

						}

					}
				}
				catch (IOException e) {
				} finally {
					try {in.close();} catch (IOException e) {}
				}

			}
		}

		if (number_of_checked != 0) {
			// Lists were checked but nothing was queued, meaning every app in them is installed.
			if (nb_queued != 0) {
				restore_csv_playstore_counter++;

				try {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName_selected.get(0))), 19);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName_selected.get(0))), 19);
				}
				nbrItemSelected = 0;
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.All_apps_of_the_selected_apps_list_are_already_selected), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.No_app_selected), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Attaches every checked file as a file Uri to one ACTION_SEND_MULTIPLE intent. The chooser
	 * title uses the adapter's count, and label holds the last checked file's name, which is the
	 * right one when a single file is checked.
	 */
	public void send_csv() {
		uris.clear();
		for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
			if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {
				try {
					file_to_send = (File) Apps_List_ProfileAdapter.appData.get(i).get("file");
					uris.add(Uri.fromFile(file_to_send));

					number_of_checked++;
					label = (String) Apps_List_ProfileAdapter.appData.get(i).get("fileName");

				} catch (Exception e) {
				}

			}

		}
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { Destination_Share });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject_Share);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.This_message_was_sent_using_My_App) + "\n" + "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro));
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		if (Apps_List_ProfileAdapter.nbrItemSelected == 1) {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_the_Apps_list) + " " + label + " " + getString(R.string._via)));
		} else {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_the_) + Apps_List_ProfileAdapter.nbrItemSelected + " " + getString(R.string.selected_Apps_list_via)));
		}
		// The count is cleared as soon as the chooser starts, whatever the user then picks.
		Apps_List_ProfileAdapter.nbrItemSelected = 0;
		adapter.notifyDataSetChanged();

	}

	/**
	 * Reads the name and package of every row in every checked file, drops duplicates and shares
	 * one text with a store link per app.
	 */
	public void share_csv() {
		items_Archived = new ArrayList<HashMap<String, Object>>();
		linkText = "";
		Integer number_of_checked = 0;

		for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
			if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {
				sourceLocation = (File) Apps_List_ProfileAdapter.appData.get(i).get("file");
				try {
					in = new FileInputStream(sourceLocation);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line;
				try {

					while ((line = reader.readLine()) != null) {

						RowData = new CSVParser().parseLine(line);
						map = new HashMap<String, Object>();
						map.put("appName", RowData[0].replaceAll("\"", ""));
						map.put("packageName", RowData[1].replaceAll("\"", ""));
						items_Archived.add(map);

					}
				}catch (IOException e) {
					
				} finally {
					try {in.close();} catch (IOException e) {}
				}
			}

		}
		// HashMap equality compares entries, so rows with the same name and package in two lists
		// collapse into one. The HashSet does not keep order, so links come out in no set order.
		hs = new HashSet();
		hs.addAll(items_Archived);
		items_Archived.clear();
		items_Archived.addAll(hs);
		for (int i = 0; i < items_Archived.size(); i++) {
			label = (String) items_Archived.get(i).get("appName");
			href = "http://play.google.com/store/apps/details?id=" + (String) items_Archived.get(i).get("packageName");
			linkText = linkText + "\n" + label + " :" + "\n" + href + "\n";
			number_of_checked = number_of_checked + 1;

		}
		linkText = linkText + "\n" + "\n" + getString(R.string.This_message_was_sent_using_My_App) + "\n" + "http://play.google.com/store/apps/details?id=" + getString(R.string.Com_Pro);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkText);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Free_clean_junk_boost_backup_restore_Main.Destination_Share });
		intent.putExtra(Intent.EXTRA_SUBJECT, Free_clean_junk_boost_backup_restore_Main.Subject_Share);

		// label holds the last app added, which names it correctly when there is a single link.
		if (number_of_checked == 1) {
			startActivity(Intent.createChooser(intent, getString(R.string.Share_) + label + getString(R.string._via)));

		} else {
			startActivity(Intent.createChooser(intent, getString(R.string.Share_the_) + number_of_checked + getString(R.string._selected_Apps_via)));
		}
		nbrItemSelected = 0;
		adapter.notifyDataSetChanged();

	}

	/**
	 * Writes a new "latest_" list holding the distinct name/package pairs from every checked file,
	 * then offers to delete those source files.
	 */
	public void Merge_and_Save() throws FileNotFoundException {
		items_Archived = new ArrayList<HashMap<String, Object>>();
		linkText = "";
		List<String[]> database = new ArrayList<String[]>();
		camming_from_merge = false;
		final PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		InputStream in = null;
		BufferedReader reader = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String currentDateandTime = sdf.format(new Date());

		try {
			Apps_Backup_Restore_Clean_Activity.Create_folder(Export_folder.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		String csv = Export_folder + "/latest_" + currentDateandTime + ".alist";
		CSVWriter writer = null;
		for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
			if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {
				sourceLocation = (File) Apps_List_ProfileAdapter.appData.get(i).get("file");
				// A missing file is not opened; the code below then uses whatever reader is
				// already set.
				if (sourceLocation.exists()) {
					try {
						in = new FileInputStream(sourceLocation);
						reader = new BufferedReader(new InputStreamReader(in));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				}
				if (reader != null) {
					String line;
					try {

						while ((line = reader.readLine()) != null) {

							RowData = new CSVParser().parseLine(line);
							map = new HashMap<String, Object>();
							map.put("appName", RowData[0].replaceAll("\"", ""));
							map.put("packageName", RowData[1].replaceAll("\"", ""));
							items_Archived.add(map);

						}
					} catch (IOException e) {

					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		hs = new HashSet();
		hs.addAll(items_Archived);
		items_Archived.clear();
		items_Archived.addAll(hs);
		database.clear();
		for (int i = 0; i < items_Archived.size(); i++) {
			// The size, KB and date columns are written empty so the row still has five fields and
			// getApps can read it.
			database.add(new String[] { (String) items_Archived.get(i).get("appName"), (String) items_Archived.get(i).get("packageName"), "", "", "" });

		}
		hs = new HashSet();
		hs.addAll(database);
		database.clear();
		database.addAll(hs);
		// Nothing is renamed or written when the checked lists hold no rows.
		if (!database.isEmpty()) {
			try {
				// Older files are renamed first, so only the new file keeps the "latest_" prefix.
				Rename_all_other_files();

				writer = new CSVWriter(new FileWriter(csv));
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.Can_t_create_) + "latest_" + currentDateandTime + ".alist", Toast.LENGTH_LONG).show();
				return;
			}
			writer.writeAll(database);

			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The new file is not in appData, so delete_csv offers to delete only the checked
			// source lists, and shows the merge wording.
			camming_from_merge = true;
			delete_csv();

		}
	}

	/**
	 * Counts the checked files to word the confirmation, then deletes only when the user confirms.
	 * The dialog handlers recount the checked rows themselves.
	 */
	public void delete_csv() {
		number_of_checked = 0;
		String label = "";
		for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
			if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {

				label = (String) Apps_List_ProfileAdapter.appData.get(i).get("fileName");
				number_of_checked++;

			}
		}
		String Msg = getString(R.string.Do_you_really_want_to_delete_) + getString(R.string.this_Apps_List_) + label + getString(R.string.__);
		// The single-list message set above is kept when exactly one list is checked; any other
		// count replaces it.
		if (number_of_checked == 1) {

		} else {
			Msg = getString(R.string.Do_you_really_want_to_delete_) + getString(R.string.the_) + number_of_checked + (getString(R.string._selected_Apps_List__));
		}

		if (camming_from_merge) {
			Msg = getString(R.string.Do_you_want_to_delet_the_selected_Apps_list_after_merging_them_into_the_new_one__);
		}
		camming_from_merge = false;
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setIcon(android.R.drawable.ic_dialog_info);
		adb.setTitle(getString(R.string.Deleting_Apps_List));
		adb.setMessage(Msg);
		adb.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Recounted here because the rows may have changed while the dialog was open.
				Integer number_of_checked = 0;
				String csvName = "";

				List<Integer> Selected_Items_Array = new ArrayList<Integer>();
				for (int i = 0; i < Apps_List_ProfileAdapter.appData.size(); i++) {
					if (Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable") != null && Apps_List_ProfileAdapter.appData.get(i).get("checkBoxEnable").equals("true")) {

						Selected_Items_Array.add(i);

						try {
							file = (File) Apps_List_ProfileAdapter.appData.get(i).get("file");
							if (file.exists()) {
								deleted = file.delete();
							}
							// A second file is also deleted: the one in the main export folder
							// named after the list without its "latest_" prefix.
							file = new File(Free_clean_junk_boost_backup_restore_Main.Export_folder + "/" + ((String) Apps_List_ProfileAdapter.appData.get(i).get("fileName")).replace("latest_", "") + ".alist");
							if (file.exists()) {
								deleted = file.delete();
							}
							App_list_count = App_list_count - 1;
						} catch (Exception e) {
						}

						number_of_checked = number_of_checked + 1;
						csvName = (String) Apps_List_ProfileAdapter.appData.get(i).get("fileName");
					}
				}

				// Indexes shift left by one after each removal
				int r = 0;
				// Example: with rows 1 and 3 selected, row 1 is removed, then index 3 - 1 = 2,
				// where the old row 3 now sits.
				for (int f : Selected_Items_Array) {
					Apps_List_ProfileAdapter.appData.remove(f - r);
					r++;
				}
				adapter.notifyDataSetChanged();
				App_list_number.setText(App_list_count + getString(R.string._Apps_list));
				Uncheck_All();
				nbrItemSelected = 0;
				adapter.notifyDataSetChanged();

				if (number_of_checked == 1) {
					Alert_Dialog_Activity.ShowAlertDialog("to_Backup_multi", csvName + "\n" + getString(R.string._was_successfully_deleted__), Cont);

				} else if (number_of_checked > 1) {

					Alert_Dialog_Activity.ShowAlertDialog("to_Backup_multi", getString(R.string.The_) + "\n" + number_of_checked + getString(R.string._selected_items_were_successfully_deleted__), Cont);

				}

				// Rebuilds the list from disk, so the shown rows match what was actually deleted.
				getData(Export_folder);
			}

		});

		adb.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
			// On cancel, the selection is cleared and the list is rebuilt, but no file is touched.
			public void onClick(DialogInterface dialog, int which) {
				adapter.notifyDataSetChanged();
				App_list_number.setText(App_list_count + getString(R.string._Apps_list));
				Uncheck_All();
				nbrItemSelected = 0;
				adapter.notifyDataSetChanged();

				getData(Export_folder);
			}
		});

		AlertDialog dialog = adb.create();

		dialog.setCancelable(true);
		dialog.show();
		// Runs right after the dialog appears, before the user answers; the buttons work from the
		// checkBoxEnable marks, not from this count.
		Apps_List_ProfileAdapter.nbrItemSelected = 0;
	}
}
