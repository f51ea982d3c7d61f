/*
 * Tests the settings screen and the backup-folder picker the way a user reaches them: the main
 * screen starts the settings for a result, and the settings start the picker. Each test builds
 * real folders under the emulated external storage and then reads the picker's path field, its
 * rows taken from the static adapter, the toasts and dialogs, and the stored "Backup_folder"
 * preference. A picker's outcome reaches the settings only when a test hands back the result with
 * receiveResult, and it reaches the main screen only after a pause and resume.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import clean.junk.boost.backup.pro.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set before each test: the external storage root and its backUp folder, the folder the tests
	 * treat as the current backup folder.
	 */
	private File ext, backUp;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		ext = Environment.getExternalStorageDirectory();
		backUp = new File(ext, "backUp");
		backUp.mkdirs();
	}

	/**
	 * Depth-first search for a TextView whose whole text equals the label; returns null when there
	 * is none, so callers that click the result fail with a NullPointerException.
	 */
	private static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The user opens the settings from the main screen. */
	private QuickPrefsActivity settings() {
		Free_clean_junk_boost_backup_restore_Main main = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		main.Parameters_v(null);
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(QuickPrefsActivity.class, i).setup().get();
	}

	/** Clicks a button of the settings' folder row and starts the picker it asks for. */
	private Folder_MainActivity picker(QuickPrefsActivity qp, String button) {
		byText(qp.getListView(), button).performClick();
		Intent i = shadowOf(qp).getNextStartedActivityForResult().intent;
		assertEquals(Folder_MainActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Folder_MainActivity.class, i).setup().get();
	}

	private Folder_MainActivity picker() {
		return picker(settings(), "Internal storage");
	}

	private static String path(Activity fm) {
		return ((EditText) fm.findViewById(R.id.Folder_editText)).getText().toString();
	}

	/**
	 * Reads the static adapter, so the rows are those of the picker built or refreshed last,
	 * whatever activity is passed.
	 */
	private static List<String> rows(Activity fm) {
		List<String> names = new ArrayList<String>();
		for (HashMap<String, Object> m : Folder_MainActivity.adapter.appData)
			names.add((String) m.get("Folder_name"));
		return names;
	}

	/**
	 * The row view comes from the adapter rather than from the laid-out list, so a row can be
	 * tapped without scrolling to it.
	 */
	private static void tap(Activity fm, String name) {
		ListView lv = (ListView) fm.findViewById(R.id.Folder_listview);
		int i = rows(fm).indexOf(name);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/**
	 * Returns the list position of the preference with this key, or -1 if none.
	 */
	private static int row(ListView lv, String key) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object p = lv.getAdapter().getItem(i);
			if (p instanceof Preference && key.equals(((Preference) p).getKey()))
				return i;
		}
		return -1;
	}

	/**
	 * The Backup_folder value is stored by the picker, not by a preference row. Main's static
	 * fields change only after its pause and resume, which re-read the preferences.
	 */
	@Test
	public void s1_preferenceScreens_changeReachesMainOnResume() {
		ActivityController<Free_clean_junk_boost_backup_restore_Main> c = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup();
		c.get().Parameters_v(null);
		Intent i = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		QuickPrefsActivity qp = Robolectric.buildActivity(QuickPrefsActivity.class, i).setup().get();
		for (String k : new String[] { "Auto_APP2SD", "Auto_Backup", "Auto_Backup_Before_Uninstall", "Auto_Backup_Before_Update" })
			assertTrue(k, qp.findPreference(k) instanceof CheckBoxPreference);
		assertTrue(qp.findPreference("Destination_Share") instanceof EditTextPreference);
		assertTrue(qp.findPreference("Subject_Share") instanceof EditTextPreference);
		assertNull(qp.findPreference("Backup_folder"));

		ListView lv = qp.getListView();
		int r = row(lv, "Auto_Backup_Before_Update");
		lv.performItemClick(lv.getChildAt(r), r, r);
		r = row(lv, "Destination_Share");
		lv.performItemClick(lv.getChildAt(r), r, r);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(android.R.id.edit)).setText("me@example.org");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		c.pause().resume();
		assertTrue(Free_clean_junk_boost_backup_restore_Main.Auto_Backup_Before_Update);
		assertFalse(Free_clean_junk_boost_backup_restore_Main.Auto_APP2SD);
		assertEquals("me@example.org", Free_clean_junk_boost_backup_restore_Main.Destination_Share);

		// With a folder that cannot be created, the settings screen drops the Auto_Backup row but
		// keeps Auto App2SD, the folder buttons and Go pro.
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
				.putString("Backup_folder", "/nowhere/backUp").commit();
		settings(); // the main screen loads the chosen folder that can't be made
		qp = settings();
		assertNull(qp.findPreference("Auto_Backup"));
		assertTrue(qp.findPreference("Auto_APP2SD") instanceof CheckBoxPreference);
		assertTrue(byText(qp.getListView(), "Internal storage") != null);
		byText(qp.getListView(), "Go pro").performClick();
		assertEquals("market://details?id=" + qp.getString(R.string.Com_Pro),
				shadowOf(qp).getNextStartedActivity().getData().toString());
	}

	/**
	 * Idles after the click so dialogs, toasts and list refreshes posted by the handler are in
	 * place before the caller reads them.
	 */
	private static void click(Activity a, String text) {
		byText(a.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void ok(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first EditText depth-first, or null; the new-folder dialog has a single field.
	 */
	private static EditText field(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = field(((ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/**
	 * Opens the new-folder dialog, types the name and confirms it.
	 */
	private static void create(Activity fm, String name) {
		click(fm, "New folder");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		field(d.getWindow().getDecorView()).setText(name);
		ok(d, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The picker opens on the external root, and the test expects backUp listed before Music. The
	 * result comes back as RESULT_CANCELED, yet the stored path is already the Music folder.
	 */
	@Test
	public void s2_internalPicker_chosenFolderIsStoredAndUsedByMain() {
		new File(ext, "Music").mkdirs();
		ActivityController<Free_clean_junk_boost_backup_restore_Main> c = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup();
		QuickPrefsActivity qp = settings();
		Folder_MainActivity fm = picker(qp, "Internal storage");
		assertEquals(ext.toString(), path(fm));
		assertEquals(Arrays.asList("backUp", "Music"), rows(fm));
		tap(fm, "Music");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		ok(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(fm.isFinishing());

		shadowOf(qp).receiveResult(new Intent(qp, Folder_MainActivity.class), Activity.RESULT_CANCELED, null);
		String music = new File(ext, "Music").getPath();
		assertEquals(music, PreferenceManager.getDefaultSharedPreferences(qp).getString("Backup_folder", null));
		c.pause().resume();
		assertEquals(music, Free_clean_junk_boost_backup_restore_Main.Backup_folder);
	}

	/**
	 * Refusing the validate dialog and then cancelling a second picker must leave the stored
	 * folder at backUp.
	 */
	@Test
	public void s2_validateThenCancel_keepsTheBackupFolder() {
		new File(ext, "Music").mkdirs();
		QuickPrefsActivity qp = settings();
		Folder_MainActivity fm = picker(qp, "Internal storage");
		tap(fm, "Music");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		ok(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		shadowOf(qp).receiveResult(new Intent(qp, Folder_MainActivity.class), Activity.RESULT_CANCELED, null);
		picker(qp, "Internal storage");
		shadowOf(qp).receiveResult(new Intent(qp, Folder_MainActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(backUp.getPath(), PreferenceManager.getDefaultSharedPreferences(qp).getString("Backup_folder", null));
	}

	/**
	 * With no removable volume, the SD Card button opens the internal root. Marking the first
	 * app-files dir as removable and mounted makes it the card. The card root is the path before
	 * "/Android/data/", and the picker is expected to open on the app's data folder there.
	 */
	@Test
	public void s2_sdCardPicker_opensCardOrFallsBackToInternal() {
		assertEquals(ext.toString(), path(picker(settings(), "SD Card")));

		File files = Phone.app().getExternalFilesDirs(null)[0];
		ShadowEnvironment.setExternalStorageRemovable(files, true);
		ShadowEnvironment.setExternalStorageState(files, Environment.MEDIA_MOUNTED);
		String card = files.getPath().substring(0, files.getPath().indexOf("/Android/data/"));
		QuickPrefsActivity qp = settings();
		assertEquals(card + "/Android/data/" + qp.getPackageName(), path(picker(qp, "SD Card")));
	}

	/**
	 * Only visible folders are listed: ".hidden" and the file f.apk are left out. Up at the root
	 * keeps the root. Back climbs one level at a time and finishes only from the root.
	 */
	@Test
	public void s3_browse_downUpAndBack() throws Exception {
		new File(ext, "a/x").mkdirs();
		new File(ext, ".hidden").mkdirs();
		new File(ext, "f.apk").createNewFile();
		Folder_MainActivity fm = picker();
		assertEquals(Arrays.asList("a", "backUp"), rows(fm));
		click(fm, "Up");
		assertEquals(ext.toString(), path(fm));

		tap(fm, "a");
		assertEquals(ext + "/a", path(fm));
		assertEquals(Arrays.asList("x"), rows(fm));
		tap(fm, "x");
		assertEquals(ext + "/a/x", path(fm));
		assertTrue(rows(fm).isEmpty());
		click(fm, "Up");
		assertEquals(ext + "/a", path(fm));
		fm.onBackPressed();
		assertEquals(ext.toString(), path(fm));
		assertEquals(Arrays.asList("a", "backUp"), rows(fm));
		assertFalse(fm.isFinishing());
		fm.onBackPressed();
		assertTrue(fm.isFinishing());
	}

	/**
	 * After a typed path, Back jumps to "/" and stays there without finishing the picker.
	 */
	@Test
	public void s3_typedPath_backStopsAtTheRoot() {
		Folder_MainActivity fm = picker();
		field(fm.getWindow().getDecorView()).setText(ext + "/a");
		fm.onBackPressed();
		assertEquals("/", path(fm));
		fm.onBackPressed();
		assertEquals("/", path(fm));
		assertFalse(fm.isFinishing());
	}

	/**
	 * A second folder with the same name and a name under a plain file each give their own toast
	 * and create nothing.
	 */
	@Test
	public void s4_createFolder_createdExistsOrCannot() throws Exception {
		Folder_MainActivity fm = picker();
		create(fm, "New");
		assertTrue(new File(ext, "New").isDirectory());
		assertEquals(ext + "/New created succefully !", ShadowToast.getTextOfLatestToast());
		assertEquals(ext.toString(), path(fm));
		assertEquals(Arrays.asList("backUp", "New"), rows(fm));

		create(fm, "New");
		assertEquals("New already exist in this directory", ShadowToast.getTextOfLatestToast());

		new File(ext, "f").createNewFile();
		create(fm, "f/sub");
		assertEquals("Can't create f/sub in this directory", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Picking the current folder warns that the folders are the same. For a new folder the delete
	 * box starts unticked. Only .apk files are copied, and without the tick the old copy stays.
	 * With the tick, the previous folder New is removed after copying to Other.
	 */
	@Test
	public void s5_validate_copiesApks_deletesOldOnlyWhenTicked_sameFolderWarns() throws Exception {
		new FileWriter(new File(backUp, "Notes V1.2.apk")).append("apk").close();
		new FileWriter(new File(backUp, "readme.txt")).append("txt").close();
		new File(ext, "New").mkdirs();
		new File(ext, "Other").mkdirs();

		Folder_MainActivity fm = picker();
		tap(fm, "backUp");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fm.getString(R.string.The_new_backup_folder_is_the_same_as_the_old_one), shadowOf(d).getMessage().toString());
		ok(d, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(fm.isFinishing());

		QuickPrefsActivity qp = settings();
		fm = picker(qp, "Internal storage");
		tap(fm, "New");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(((CheckBox) d.findViewById(R.id.checkbox)).isChecked());
		ok(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(fm.isFinishing());
		assertTrue(new File(ext, "New/Notes V1.2.apk").exists());
		assertFalse(new File(ext, "New/readme.txt").exists());
		assertTrue(new File(backUp, "Notes V1.2.apk").exists());
		shadowOf(qp).receiveResult(new Intent(qp, Folder_MainActivity.class), Activity.RESULT_OK, null);

		fm = picker();
		tap(fm, "Other");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.checkbox).performClick();
		ok(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(ext, "Other/Notes V1.2.apk").exists());
		assertFalse(new File(ext, "New").exists());
	}

	/** Validates the folder shown with the delete-old-folder box ticked. */
	private static void moveAndDelete(Folder_MainActivity fm) {
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.checkbox).performClick();
		ok(d, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * When the target is a plain file, the copy fails and the old folder and its APK stay. A
	 * folder inside the old one (backUp/New) receives the copy without the old folder being
	 * deleted. A typed path with a trailing slash still counts as the same folder.
	 */
	@Test
	public void s5_validate_keepsTheOldFolderWhenACopyFailsOrTheNewIsInsideOrTheSame() throws Exception {
		new FileWriter(new File(backUp, "Notes V1.2.apk")).append("apk").close();
		new File(ext, "file").createNewFile();
		Folder_MainActivity fm = picker();
		field(fm.getWindow().getDecorView()).setText(ext + "/file");
		moveAndDelete(fm);
		assertEquals("Notes V1.2.apk\n could not be archived !", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(backUp, "Notes V1.2.apk").exists());

		fm = picker();
		tap(fm, "backUp");
		create(fm, "New");
		tap(fm, "New");
		moveAndDelete(fm);
		assertTrue(new File(backUp, "New/Notes V1.2.apk").exists());

		fm = picker();
		field(fm.getWindow().getDecorView()).setText(backUp + "/");
		click(fm, fm.getString(R.string.Validate_Backup_Folder));
		assertEquals(fm.getString(R.string.The_new_backup_folder_is_the_same_as_the_old_one),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
