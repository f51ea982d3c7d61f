/*
 * Drives the task manager screen, Task_Killer_Cleaner_Activity, through the dashboard's Show_Task
 * button on a faked phone. The phone has three running apps, one idle app and one system app.
 * Tests find rows by the appName value in the adapter's HashMap items and open menu entries by
 * their label text rather than their position. Each row is read back as "name|mark|size;", so a
 * whole list compares as one string. Archives are files in backUp on external storage, and that
 * folder is emptied before each test.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clean.junk.boost.backup.pro.R;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	/**
	 * Holds the screen under test, set by start().
	 */
	Task_Killer_Cleaner_Activity a;
	String backup;
	/**
	 * These are kept from Phone.install so tests can reach each app's APK through
	 * applicationInfo.sourceDir.
	 */
	PackageInfo notes, maps;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		backup = Environment.getExternalStorageDirectory() + "/backUp";
		new File(backup).mkdirs();
		// Empties the backup folder so that every test starts with zero archives and counts such
		// as Archived (1) hold.
		for (File f : new File(backup).listFiles()) {
			f.delete();
		}
		notes = Phone.install("com.notes", "com.notes", "1.2", 0);
		maps = Phone.install("com.maps", "com.maps", "2.0", 0);
		// com.idle is installed but never running, and com.sys is running but is a system app, so
		// neither appears on the default Running list.
		Phone.install("com.idle", "com.idle", "1.0", 0);
		Phone.install("com.sys", "com.sys", "1.0", ApplicationInfo.FLAG_SYSTEM);
		running("com.notes", "com.maps", "com.sys");
	}

	/**
	 * Replaces the whole process list with one process per name, with pids counting up from 1000;
	 * each process lists its own name as its package.
	 */
	static void running(String... names) {
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		for (String n : names) {
			list.add(new RunningAppProcessInfo(n, 1000 + list.size(), new String[] { n }));
		}
		shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	/**
	 * Relies on the folder made in phone(). The "pkg Vver.apk" name is the form the screen matches
	 * to installed apps, and Files.copy fails if that file already exists.
	 */
	void archive(String pkg, String ver) throws Exception {
		Files.copy(Phone.apk(pkg, ver).toPath(), new File(backup, pkg + " V" + ver + ".apk").toPath());
	}

	/**
	 * Grows the app's APK to 2048 × 1024 bytes, which the list shows as 2.00 Mb, while untouched
	 * APKs show 0.00 Kb.
	 */
	static void big(PackageInfo p) throws Exception {
		new RandomAccessFile(p.applicationInfo.sourceDir, "rw").setLength(2048 * 1024);
	}

	/**
	 * Has Show_Task start the screen and builds the screen from that intent. It then reads away
	 * every intent started so far, so next() in a test sees only the intents the test caused.
	 * Sorting by name A to Z fixes the row order.
	 */
	void start() throws Exception {
		Free_clean_junk_boost_backup_restore_Main main = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		main.Show_Task(null);
		a = Robolectric.buildActivity(Task_Killer_Cleaner_Activity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Phone.settle();
		while (next() != null) {
		}
		menu(R.string.Sort);
		item(0); // name A to Z
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Unlike the system test's click, this one does not check that a listener ran. It settles
	 * afterwards.
	 */
	void click(int id) throws Exception {
		a.findViewById(id).performClick();
		Phone.settle();
	}

	ListView lv() {
		return (ListView) a.findViewById(R.id.lv);
	}

	/**
	 * Builds every row fresh from the adapter and joins its appName, archive mark and size, for
	 * example "com.notes V1.2|Archived|0.00 Kb;".
	 */
	String rows() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv().getAdapter().getCount(); i++) {
			View r = lv().getAdapter().getView(i, null, lv());
			s.append(((TextView) r.findViewById(R.id.appName)).getText()).append('|')
					.append(((TextView) r.findViewById(R.id.TextView01)).getText()).append('|')
					.append(((TextView) r.findViewById(R.id.Size)).getText()).append(';');
		}
		return s.toString();
	}

	/**
	 * Matches the adapter item's appName value rather than the drawn text. When the name is
	 * missing it fails with a message that lists every row.
	 */
	int row(String name) {
		for (int i = 0; i < lv().getAdapter().getCount(); i++) {
			if (name.equals(((HashMap<?, ?>) lv().getAdapter().getItem(i)).get("appName"))) {
				return i;
			}
		}
		throw new AssertionError(name + " not in " + rows());
	}

	/**
	 * Each click toggles one row's selection, so a name passed twice ends up unselected.
	 */
	void pick(String... names) {
		for (String n : names) {
			int i = row(n);
			lv().performItemClick(lv().getAdapter().getView(i, null, lv()), i, i);
		}
	}

	/**
	 * Searches v and its children depth first for the first TextView whose text equals t. It
	 * clicks that view and returns what performClick returned, or false when nothing matches.
	 */
	static boolean clickText(View v, String t) {
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the main menu and taps the entry whose text is the given string resource, so the tests
	 * do not depend on item positions.
	 */
	void menu(int label) throws Exception {
		click(R.id.More_button);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(label)));
		Phone.settle();
	}

	void item(int i) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		Phone.settle();
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Assumes the latest dialog is the success dialog and returns its description text.
	 */
	String desc() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Success_Desc)).getText().toString();
	}

	static String store(String pkg) {
		return "http://play.google.com/store/apps/details?id=" + pkg;
	}

	/**
	 * Forty generated running user apps plus notes and maps give Running (42), and com.sys is left
	 * out. In A to Z order, maps and notes come last at indexes 40 and 41, with maps at 2.00 Mb
	 * and notes marked Archived. The install date is the APK's last-modified time in MM/dd/yy
	 * form.
	 */
	@Test
	public void loadListsRunningUserAppsWithCountsAndStorageBar() throws Exception {
		archive("com.notes", "1.2");
		big(maps);
		List<String> names = new ArrayList<String>(Arrays.asList(Phone.apps(40, 0)));
		names.addAll(Arrays.asList("com.notes", "com.maps", "com.sys"));
		running(names.toArray(new String[0]));
		start();
		Phone.listedOnce(Arrays.asList(rows().split(";")), 40);
		assertTrue(rows().endsWith(";com.maps V2.0||2.00 Mb;com.notes V1.2|Archived|0.00 Kb;"));
		View r = lv().getAdapter().getView(40, null, lv());
		assertEquals(new SimpleDateFormat("MM/dd/yy").format(new Date(new File(maps.applicationInfo.sourceDir).lastModified())),
				((TextView) r.findViewById(R.id.InstallDate)).getText().toString());
		assertEquals("Running (42)\n", text(R.id.Installed));
		assertEquals("Archived (1)\n", text(R.id.Archived));
		assertEquals("Task manager", text(R.id.Title));
		assertEquals(" Total: 32.00GB / Available: 8.00GB", text(R.id.Bottom_size_int));
		assertEquals(75, ((ProgressBar) a.findViewById(R.id.prg_bar_size_int)).getProgress());
	}

	/**
	 * Each tab swaps the title and the visible action buttons. The Installed tab lists com.idle,
	 * which is not running, but still leaves out the system app com.sys.
	 */
	@Test
	public void tabsSwitchListButtonsAndTitle() throws Exception {
		start();
		click(R.id.Archived);
		assertEquals("APK manager", text(R.id.Title));
		assertTrue(shown(R.id.Restore) && shown(R.id.Delete_APK) && shown(R.id.Share_APK));
		assertFalse(shown(R.id.Backup) || shown(R.id.Kill) || shown(R.id.Uninstall));
		assertTrue(shown(R.id.No_Item_in_this_section));
		assertFalse(shown(R.id.lv));

		click(R.id.Running);
		assertEquals("Task manager", text(R.id.Title));
		assertTrue(shown(R.id.Kill) && shown(R.id.Backup) && shown(R.id.Uninstall));
		assertFalse(shown(R.id.Restore));

		click(R.id.Installed);
		assertTrue(rows().contains("com.idle V1.0||"));
		assertFalse(rows().contains("com.sys"));
	}

	/**
	 * The list after Kill matches the list before it, because the faked process list still
	 * contains maps.
	 */
	@Test
	public void runningTabListsTheRunningApps_alsoAfterAKill() throws Exception {
		start();
		click(R.id.Running);
		assertEquals("Running (2)\n", text(R.id.Running));
		assertEquals("com.maps V2.0||0.00 Kb;com.notes V1.2||0.00 Kb;", rows());
		pick("com.maps V2.0");
		click(R.id.Kill);
		assertEquals("com.maps V2.0||0.00 Kb;com.notes V1.2||0.00 Kb;", rows());
	}

	/**
	 * The Backup_folder preference points at a plain file, so backing up two apps toasts twice and
	 * opens no new dialog. The last toast names com.notes, which is second in A to Z order. After
	 * the file is deleted, a refresh toasts that no APK exists and leaves no dialog showing.
	 */
	@Test
	public void aBackupFolderThatIsAFileOrIsGoneIsReported() throws Exception {
		File notAFolder = new File(backup + ".txt");
		notAFolder.createNewFile();
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putString("Backup_folder", notAFolder.getPath()).commit();
		start();
		pick("com.maps V2.0", "com.notes V1.2");
		Dialog before = ShadowDialog.getLatestDialog();
		ShadowToast.reset();
		click(R.id.Backup);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("com.notes V1.2\n" + a.getString(R.string._could_not_be_archived__), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());

		notAFolder.delete();
		menu(R.string.Refrech);
		assertEquals(a.getString(R.string.There_is_no_APK_file_in_the_backup_folder), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Maps is 2 MB and notes is archived, and the header reads selected/total with the selected
	 * size. One pick gives Running (1/2) at 2.00 Mb, a second pick clears it to Running (2), and
	 * checkBox2 selects both, 2.00 + 0.00 = 2.00 Mb. Select choice 3 keeps only the unarchived
	 * maps, and choice 4 reverses that to notes at 0.00 Mb.
	 */
	@Test
	public void selectRowsByClickCheckboxAndMenu() throws Exception {
		archive("com.notes", "1.2");
		big(maps);
		start();
		pick("com.maps V2.0");
		assertEquals("Running (1/2)\n(2.00 Mb)", text(R.id.Installed));
		pick("com.maps V2.0");
		assertEquals("Running (2)\n", text(R.id.Installed));
		click(R.id.checkBox2);
		assertEquals("Running (2/2)\n(2.00 Mb)", text(R.id.Installed));
		click(R.id.checkBox2);
		menu(R.string.Select);
		item(3); // unarchived
		assertEquals("Running (1/2)\n(2.00 Mb)", text(R.id.Installed));
		menu(R.string.Select);
		item(4); // reverse
		assertEquals("Running (1/2)\n(0.00 Mb)", text(R.id.Installed));
	}

	/**
	 * com.gone has no installed app, so only the notes archive is marked Installed and is chosen
	 * by Select choice 2. Restore then starts exactly one installer intent, with that file's URI
	 * and the APK MIME type.
	 */
	@Test
	public void archivesOfInstalledAppsAreMarkedAndRestoreOpensTheInstaller() throws Exception {
		archive("com.notes", "1.2");
		archive("com.gone", "1.0");
		start();
		click(R.id.Archived);
		assertEquals("com.gone V1.0.apk||0.00 Kb;com.notes V1.2.apk|Installed|0.00 Kb;", rows());
		menu(R.string.Select);
		item(2); // installed
		assertEquals("Archived (1/2)\n(0.00 Mb)", text(R.id.Archived));
		click(R.id.Restore);
		Intent install = next();
		assertEquals(Uri.fromFile(new File(backup, "com.notes V1.2.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(next());
	}

	/**
	 * Choice 3 sorts by size, smallest first, so notes at 0.00 Kb comes before maps at 2.00 Mb,
	 * and a refresh keeps that order.
	 */
	@Test
	public void sortIsKeptForTheNextLoad() throws Exception {
		big(maps);
		start();
		menu(R.string.Sort);
		item(3); // size, smallest first
		assertEquals("com.notes V1.2||0.00 Kb;com.maps V2.0||2.00 Mb;", rows());
		menu(R.string.Refrech);
		assertEquals("com.notes V1.2||0.00 Kb;com.maps V2.0||2.00 Mb;", rows());
	}

	/**
	 * NOT matches com.notes, so the filter ignores case. Back closes an open search without
	 * finishing the screen, Main_menu_1 closes the search too, and a back with no search open
	 * finishes the screen.
	 */
	@Test
	public void searchFiltersRowsAndBackClosesIt() throws Exception {
		start();
		click(R.id.Search_button);
		assertTrue(shown(R.id.Search_editText));
		assertFalse(shown(R.id.Title));
		((TextView) a.findViewById(R.id.Search_editText)).setText("NOT");
		assertEquals("com.notes V1.2||0.00 Kb;", rows());
		a.onBackPressed();
		assertTrue(shown(R.id.Title) && shown(R.id.More_button));
		assertFalse(a.isFinishing());
		click(R.id.Search_button);
		a.Main_menu_1(null);
		assertFalse(shown(R.id.Search_editText));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/**
	 * The listener gets a null view, so it has to work from the position alone. Action item 2 is
	 * Full uninstall, and it opens the app's settings page.
	 */
	@Test
	public void longClickOpensActionDialogForTheRow() throws Exception {
		start();
		int i = row("com.notes V1.2");
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, i, i);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose action to apply on \ncom.notes V1.2", shadowOf(d).getTitle().toString());
		assertEquals(a.getString(R.string.Full_uninstall), shadowOf(d).getItems()[2].toString());
		item(2);
		Intent details = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.notes", details.getDataString());
	}

	/**
	 * The backup copy must have the same length as the APK, the row must be marked, and the header
	 * must return to Running (2). The success button's label decides what it does: OK starts
	 * nothing, Share opens a chooser and any other label a view intent. Each of them closes the
	 * dialog.
	 */
	@Test
	public void backupCopiesArchiveMarksRowAndShowsSuccess() throws Exception {
		start();
		pick("com.notes V1.2");
		click(R.id.Backup);
		File copy = new File(backup, "com.notes V1.2.apk");
		assertTrue(copy.exists());
		assertEquals(new File(notes.applicationInfo.sourceDir).length(), copy.length());
		assertEquals("com.notes V1.2\n was successfully archived !", desc());
		assertTrue(rows().contains("com.notes V1.2|Archived|"));
		assertEquals("Archived (1)\n", text(R.id.Archived));
		assertEquals("Running (2)\n", text(R.id.Installed));

		Dialog success = ShadowDialog.getLatestDialog();
		TextView button = (TextView) success.findViewById(R.id.Success_Button);
		String label = button.getText().toString();
		button.performClick();
		Intent after = next();
		if (label.equals(a.getString(R.string.OK))) {
			assertNull(after);
		} else {
			assertEquals(label.equals(a.getString(R.string.Share)) ? Intent.ACTION_CHOOSER
					: Intent.ACTION_VIEW, after.getAction());
		}
		assertFalse(success.isShowing());

		click(R.id.Archived);
		assertEquals("com.notes V1.2.apk|Installed|0.00 Kb;", rows());
	}

	/**
	 * With nothing selected, Backup, Kill, Uninstall and Share each only toast No_app_selected.
	 * When the process named by R.string.Com_Pro is among the selected rows, the whole backup is
	 * refused and the folder stays empty.
	 */
	@Test
	public void mistakesAreRefusedWithAToast() throws Exception {
		running("com.notes", Phone.app().getString(R.string.Com_Pro));
		start();
		for (int id : new int[] { R.id.Backup, R.id.Kill, R.id.Uninstall, R.id.Share_button }) {
			ShadowToast.reset();
			click(id);
			assertEquals(a.getString(R.string.No_app_selected), ShadowToast.getTextOfLatestToast());
		}
		click(R.id.checkBox2);
		click(R.id.Backup);
		assertEquals(a.getString(R.string.Sorry__but_you_are_not_allowed_to_backup_), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(backup).list().length);
	}

	/**
	 * With Auto_Backup_Before_Uninstall set, both archives exist before any delete request, and
	 * the delete intents are read back with notes first, then maps.
	 */
	@Test
	public void uninstallBacksUpFirstThenAsksToUninstallEach() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean("Auto_Backup_Before_Uninstall", true).commit();
		start();
		pick("com.maps V2.0", "com.notes V1.2");
		click(R.id.Uninstall);
		item(0);
		assertTrue(new File(backup, "com.maps V2.0.apk").exists() && new File(backup, "com.notes V1.2.apk").exists());
		for (String pkg : new String[] { "com.notes", "com.maps" }) {
			Intent delete = next();
			assertEquals(Intent.ACTION_DELETE, delete.getAction());
			assertEquals("package:" + pkg, delete.getDataString());
		}
	}

	/**
	 * Share choice 0 puts http store links for all selected apps in the text. After that, picking
	 * notes and using choice 1 sends only notes's APK, which means the first share left no row
	 * selected.
	 */
	@Test
	public void shareLinksAndApks() throws Exception {
		start();
		pick("com.maps V2.0", "com.notes V1.2");
		click(R.id.Share_button);
		item(0);
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains(store("com.maps")) && body.contains(store("com.notes")));

		pick("com.notes V1.2");
		click(R.id.Share_button);
		item(1);
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(new File(notes.applicationInfo.sourceDir)), files.get(0));
		assertEquals(1, files.size());
	}

	/**
	 * Three of four archives are deleted, more than the two running apps, and the dialog reports 3
	 * with 0.00 Kb freed. The Installed tab then shows maps and notes with no Archived mark.
	 */
	@Test
	public void deletingMoreArchivesThanRunningAppsUpdatesTheArchivedTab() throws Exception {
		archive("com.notes", "1.2");
		archive("com.maps", "2.0");
		archive("com.idle", "1.0");
		archive("com.gone", "1.0");
		start();
		click(R.id.Archived);
		pick("com.idle V1.0.apk", "com.maps V2.0.apk", "com.notes V1.2.apk");
		click(R.id.Delete_APK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals("[com.gone V1.0.apk]", Arrays.toString(new File(backup).list()));
		assertEquals("The \n3 selected apps were successfully deleted ! 0.00 Kb cleaned !", desc());
		assertEquals("APK manager", text(R.id.Title));
		assertEquals("com.gone V1.0.apk||0.00 Kb;", rows());
		assertEquals("Archived (1)\n", text(R.id.Archived));
		click(R.id.Installed);
		assertEquals("com.maps V2.0||0.00 Kb;com.notes V1.2||0.00 Kb;", rows());
	}

	/**
	 * A copy named outside the "pkg Vver.apk" form sits beside the real archive of the same app,
	 * and deleting it must remove only that file.
	 */
	@Test
	public void deleteAnArchiveNamedByHand() throws Exception {
		archive("com.notes", "1.2");
		Files.copy(Phone.apk("com.notes", "1.2").toPath(), new File(backup, "notes copy.apk").toPath());
		start();
		click(R.id.Archived);
		pick("notes copy.apk");
		click(R.id.Delete_APK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals("[com.notes V1.2.apk]", Arrays.toString(new File(backup).list()));
	}

	/**
	 * With Auto_Backup_Before_Update set, Update archives both apps first. It then opens their
	 * store pages in list order, each one only after the previous page returns a result.
	 */
	@Test
	public void storePagesOpenOneAfterAnotherAfterBackup() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean("Auto_Backup_Before_Update", true).commit();
		start();
		pick("com.maps V2.0", "com.notes V1.2");
		menu(R.string.Choose_action_to_apply_on_selected);
		item(6); // Update
		assertEquals(2, new File(backup).list().length);
		Intent page = next();
		assertEquals("market://details?id=com.maps", page.getDataString());
		shadowOf(a).receiveResult(page, Activity.RESULT_OK, null);
		Phone.settle();
		page = next();
		assertEquals("market://details?id=com.notes", page.getDataString());
		shadowOf(a).receiveResult(page, Activity.RESULT_OK, null);
		Phone.settle();
		assertNull(next());
	}

	@Test
	public void runLaunchesTheSelectedApp() throws Exception {
		// Phone.launcher returns the launcher component for com.notes, and Run, action item 7,
		// must start it.
		ComponentName main = Phone.launcher("com.notes");
		start();
		pick("com.notes V1.2");
		menu(R.string.Choose_action_to_apply_on_selected);
		item(7); // Run
		assertEquals(main, next().getComponent());
	}

	@Test
	public void refreshReloadsWhileTheListIsDrawn_andKillKillsTheSelection() throws Exception {
		start();
		// A new running app is added after the screen has loaded.
		Phone.install("com.late", "com.late", "3.0", 0);
		running("com.notes", "com.maps", "com.late");
		click(R.id.More_button);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.Refrech));
		CountDownLatch loaded = new CountDownLatch(1);
		// The countdown goes onto AsyncTask's serial executor after the refresh, so the wait ends
		// only once the tasks queued there before it have run.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(60, TimeUnit.SECONDS));
		// The list is laid out once more before settling, and the refreshed list must then show
		// three apps.
		lv().layout(0, 0, lv().getWidth(), lv().getHeight() - 1); // the phone lays the list out meanwhile
		Phone.settle();
		assertEquals("Running (3)\n", text(R.id.Installed));
		pick("com.late V3.0");
		click(R.id.Kill);
		assertEquals("1" + a.getString(R.string._apps_killed_succefully___), ShadowToast.getTextOfLatestToast());
		// The ActivityManager shadow records the package it was asked to kill in the background,
		// here com.late.
		assertEquals("com.late", shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
	}

	/**
	 * Go pro and the five-star entry both open the store page of R.string.Com_Pro, and the share
	 * entry sends text ending with that link. The menu is closed after the last choice.
	 */
	@Test
	public void mainMenuItems() throws Exception {
		start();
		menu(R.string.Go_pro);
		assertEquals("market://details?id=" + a.getString(R.string.Com_Pro), next().getDataString());
		menu(R.string.Give_it_5_star);
		assertEquals("market://details?id=" + a.getString(R.string.Com_Pro), next().getDataString());
		menu(R.string.Share_AIO);
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getString(R.string.Com_Pro)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
