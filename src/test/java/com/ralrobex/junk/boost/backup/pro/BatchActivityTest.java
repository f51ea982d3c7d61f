/*
 * Robolectric tests for the batch screen, reached from the main screen through MORE. Setup empties
 * the export folder, installs a launchable notes app and a system clock app, and adds an
 * instrumentation monitor that records the action and data of every started activity in starts.
 * Archives are copied into backUp under external storage with archive(). Tests click buttons,
 * confirm dialogs and then check files, toasts, button titles, and the starts returned by
 * started(). started() also clears both the recorded list and the shadow's queue, so each call
 * reports only the starts since the call before it.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import au.com.bytecode.opencsv.CSVReader;
import clean.junk.boost.backup.pro.R;

@RunWith(RobolectricTestRunner.class)
public class BatchActivityTest {

	/**
	 * Every batch button; b1 checks that each title ends with a count in parentheses.
	 */
	static final int[] BUTTONS = { R.id.Share_all_link_v, R.id.Share_all_archived_link_v,
			R.id.Share_current_apps_list_v, R.id.Delete_all_APK_v,
			R.id.Restore_only_not_installed_APK_v, R.id.Restore_All_APK_v,
			R.id.Move_all_to_SD_Card_v, R.id.Move_all_to_Phone_v, R.id.Full_uninstall_archived_v,
			R.id.Full_uninstall_all_v, R.id.Fast_uninstall_archived_v, R.id.Fast_uninstall_all_v,
			R.id.Delete_all_installed_APK_v, R.id.Backup_all_apps_v, R.id.Backup_all_system_apps_v,
			R.id.Update_all_installed_apps_v, R.id.Update_all_system_apps_v };

	/**
	 * Filled by the monitor when each start happens, so later changes to a reused Intent cannot
	 * alter what was recorded.
	 */
	final List<String> starts = new ArrayList<String>();
	File ext, backup;
	Batch_Activity batch;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		ext = Environment.getExternalStorageDirectory();
		backup = new File(ext, "backUp");
		// The phone has the App_list folder where the app keeps its lists, with none in it yet.
		new File(Free_clean_junk_boost_backup_restore_Main.Export_folder_str).mkdirs();
		// Emptied before each test, so b3 can expect exactly one list file.
		Batch_Activity.Export_folder.mkdirs();
		for (File f : Batch_Activity.Export_folder.listFiles()) {
			f.delete();
		}
		Phone.install("com.example.notes", "Notes", "1.2", 0);
		Phone.launcher("com.example.notes");
		Phone.install("com.example.clock", "Clock", "9", ApplicationInfo.FLAG_SYSTEM);
		// Returning null from onStartActivity lets the start go through normally; the monitor only
		// records it.
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				starts.add(intent.getAction() + " " + intent.getData());
				return null;
			}
		});
	}

	/** An app whose APK lies under dir ("data/app" internal, "mnt/asec" on the card). */
	static void installIn(String dir, String pkg, int installLocation) throws Exception {
		// Each app gets its package as its label and version "1".
		PackageInfo app = Phone.install(pkg, pkg, "1", 0);
		// Copying the APK under a path containing dir gives its sourceDir that path; b7 shows
		// "data/app" apps counted as on the phone and "mnt/asec" apps as on the card.
		File moved = new File(Phone.app().getCacheDir(), dir + "/" + pkg + ".apk");
		moved.getParentFile().mkdirs();
		Files.copy(new File(app.applicationInfo.sourceDir).toPath(), moved.toPath());
		app.applicationInfo.sourceDir = moved.getPath();
		app.installLocation = installLocation;
		// The package is registered again, so the package manager returns the new sourceDir and
		// install location.
		shadowOf(Phone.app().getPackageManager()).installPackage(app);
	}

	File archive(String name, String pkg, String version) throws Exception {
		backup.mkdirs();
		File apk = new File(backup, name);
		// REPLACE_EXISTING lets a test write an archive over an existing file of the same name.
		Files.copy(Phone.apk(pkg, version).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return apk;
	}

	/** Main screen, MORE, then the Batch screen it starts. */
	Batch_Activity start() throws Exception {
		Free_clean_junk_boost_backup_restore_Main main = Robolectric.buildActivity(
				Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		main.MORE(null);
		Intent more = shadowOf(main).getNextStartedActivity();
		// Fails early if MORE starts a different screen.
		assertEquals(Batch_Activity.class.getName(), more.getComponent().getClassName());
		batch = Robolectric.buildActivity(Batch_Activity.class, more).setup().get();
		Phone.settle();
		// Drops whatever was started during setup, so tests see only their own starts.
		started();
		return batch;
	}

	String title(int id) {
		return ((Button) batch.findViewById(id)).getText().toString();
	}

	void click(int id) throws Exception {
		batch.findViewById(id).performClick();
		Phone.settle();
	}

	/** The view that shows this text or content description. */
	static View shown(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Returns the first matching view; when none matches, get(0) throws
		// IndexOutOfBoundsException.
		return found.get(0);
	}

	/** Clicks a button, then OK in the confirm dialog. */
	void confirm(int id) throws Exception {
		click(id);
		// Takes the confirm dialog from the latest alert dialog, so the button clicked must open
		// one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
	}

	/** Action and data of each activity started since the last call (the app reuses Intents). */
	List<String> started() {
		List<String> all = new ArrayList<String>(starts);
		starts.clear();
		shadowOf(batch).clearNextStartedActivities();
		return all;
	}

	Intent chooser() {
		Intent i = shadowOf(batch).getNextStartedActivity();
		// Fails unless the next start is a chooser, then returns the Intent it wraps.
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		return i.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void b1_titlesCountAppsAndArchives_storageBar() throws Exception {
		archive("Notes V1.2.apk", "com.example.notes", "1.2");
		archive("Old V3.apk", "com.example.old", "3");
		start();
		for (int id : BUTTONS) {
			assertTrue(title(id), title(id).contains("\n("));
		}
		// 2 APPS are the user apps, notes and this app itself; clock is a system app and counts in
		// the system backup title instead.
		assertTrue(title(R.id.Share_all_link_v).startsWith("Share all apps \n(2 APPS - "));
		assertEquals("Backup all system apps (APK)\n(1 APPS - 0.00 Kb)", title(R.id.Backup_all_system_apps_v));
		// Both archives count for Restore all; only Old is not installed, and only the Notes
		// archive belongs to an installed app.
		assertEquals("Restore all archived APK \n(2 APK - 0.00 Kb)", title(R.id.Restore_All_APK_v));
		assertTrue(title(R.id.Restore_only_not_installed_APK_v).endsWith("\n(1 APK - 0.00 Kb)"));
		assertTrue(title(R.id.Delete_all_installed_APK_v).endsWith("\n(1 APK - 0.00 Kb)"));
		assertTrue(title(R.id.Fast_uninstall_archived_v).endsWith("\n(1 APPS - 0.00 Kb)"));
		// No app lies under "mnt/asec", so the Move-to-phone title shows 0.
		assertTrue(title(R.id.Move_all_to_Phone_v).endsWith("\n(0 APPS - 0.00 Kb)"));
		assertEquals(" Total: 32.00GB / Available: 8.00GB",
				((TextView) batch.findViewById(R.id.Bottom_size_int)).getText().toString());
		assertEquals(75, ((ProgressBar) batch.findViewById(R.id.prg_bar_size_int)).getProgress());
	}

	@Test
	public void b2_shareLinksOfUserAppsAndOfArchives() throws Exception {
		archive("Old V3.apk", "com.example.old", "3");
		start();
		click(R.id.Share_all_link_v);
		String text = chooser().getStringExtra(Intent.EXTRA_TEXT);
		// User app links read "label Vversion :" followed by the Play URL; archive links use the
		// file name.
		assertTrue(text.contains("Notes V1.2 :\nhttp://play.google.com/store/apps/details?id=com.example.notes"));
		assertFalse(text.contains("com.example.clock"));
		click(R.id.Share_all_archived_link_v);
		text = chooser().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Old V3.apk :\nhttp://play.google.com/store/apps/details?id=com.example.old"));
	}

	@Test
	public void b3_appListWrittenAndShared() throws Exception {
		start();
		click(R.id.Share_current_apps_list_v);
		File[] lists = Batch_Activity.Export_folder.listFiles();
		assertEquals(1, lists.length);
		// The list is named latest_ plus a date and time stamp with the .alist extension.
		assertTrue(lists[0].getName().matches("latest_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.alist"));
		boolean notes = false;
		for (String[] row : new CSVReader(new FileReader(lists[0])).readAll()) {
			assertEquals(5, row.length);
			// Each CSV row has five fields; the notes row has its label, its package and a size of
			// 0.00 Kb.
			notes |= row[1].equals("com.example.notes") && row[0].equals("Notes") && row[2].equals("0.00 Kb");
		}
		assertTrue(notes);
		// The list is shared through startActivityForResult, with a send-multiple Intent wrapped
		// in the chooser.
		Intent send = shadowOf(batch).getNextStartedActivityForResult().intent
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Uri.fromFile(lists[0]), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
	}

	@Test
	public void b4_backupAllUserApps_thenAllSystemApps() throws Exception {
		start();
		confirm(R.id.Backup_all_apps_v);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(new File(backup, "Notes V1.2.apk").exists());
		// The user-app backup skips the system clock app.
		assertFalse(new File(backup, "Clock V9.apk").exists());
		assertEquals("All apps where archived succefully !", ShadowToast.getTextOfLatestToast());
		// The progress dialog closes when the backup ends.
		assertFalse(progress.isShowing());

		confirm(R.id.Backup_all_system_apps_v);
		assertTrue(new File(backup, "Clock V9.apk").exists());
		assertEquals("All system apps where archived succefully !", ShadowToast.getTextOfLatestToast());
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void b5_restoreAllArchives_orOnlyTheNotInstalled() throws Exception {
		File notes = archive("Notes V1.2.apk", "com.example.notes", "1.2");
		File old = archive("Old V3.apk", "com.example.old", "3");
		start();
		confirm(R.id.Restore_All_APK_v);
		List<String> all = started();
		assertEquals(2, all.size());
		assertTrue(all.contains(Intent.ACTION_VIEW + " " + Uri.fromFile(notes)));
		assertTrue(all.contains(Intent.ACTION_VIEW + " " + Uri.fromFile(old)));
		confirm(R.id.Restore_only_not_installed_APK_v);
		// Only Old is restored the second time, because notes is installed.
		assertEquals(List.of(Intent.ACTION_VIEW + " " + Uri.fromFile(old)), started());
	}

	@Test
	public void restoreWithNoArchiveDoesNothing() throws Exception {
		start();
		click(R.id.Restore_All_APK_v);
		click(R.id.Restore_only_not_installed_APK_v);
		// With no archive, neither button shows a confirm dialog or starts anything.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(batch).getNextStartedActivity());
	}

	@Test
	public void b6_deleteArchivesOfInstalledApps_thenAll_titlesRefreshed() throws Exception {
		File notes = archive("Notes V1.2.apk", "com.example.notes", "1.2");
		File old = archive("Old V3.apk", "com.example.old", "3");
		start();
		confirm(R.id.Delete_all_installed_APK_v);
		assertFalse(notes.exists());
		assertTrue(old.exists());
		// Alert_Dialog_Activity.alert is a static dialog, so the test reaches the success dialog
		// without going through the activity.
		assertTrue(Alert_Dialog_Activity.alert.isShowing());
		assertEquals("The \n1 selected apps were successfully deleted ! 0.00 Kb cleaned !",
				((TextView) Alert_Dialog_Activity.alert.findViewById(R.id.Success_Desc)).getText().toString());
		// Button titles are counted again after a delete: the installed-app archive count drops to
		// 0, and Delete all still counts Old.
		assertTrue(title(R.id.Delete_all_installed_APK_v).endsWith("\n(0 APK - 0.00 Kb)"));
		assertTrue(title(R.id.Delete_all_APK_v).endsWith("\n(1 APK - 0.00 Kb)"));

		Alert_Dialog_Activity.alert.findViewById(R.id.Success_Button).performClick();
		assertFalse(Alert_Dialog_Activity.alert.isShowing());

		confirm(R.id.Delete_all_APK_v);
		assertFalse(old.exists());
		assertTrue(Alert_Dialog_Activity.alert.isShowing());
		assertTrue(title(R.id.Delete_all_APK_v).endsWith("\n(0 APK - 0.00 Kb)"));
	}

	@Test
	public void b7_moveMovableAppsToCard_andCardAppsToPhone() throws Exception {
		// Movable: internal path and automatic install location. Fixed is internal only, and card
		// already lies on the card.
		installIn("data/app", "com.example.movable", PackageInfo.INSTALL_LOCATION_AUTO);
		installIn("data/app", "com.example.fixed", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
		installIn("mnt/asec", "com.example.card", PackageInfo.INSTALL_LOCATION_AUTO);
		start();
		confirm(R.id.Move_all_to_SD_Card_v);
		// Moving to the card opens details only for the movable app; moving to the phone opens
		// them only for the app on the card.
		assertEquals(List.of(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.movable"),
				started());
		confirm(R.id.Move_all_to_Phone_v);
		assertEquals(List.of(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.card"),
				started());
	}

	@Test
	public void b8_fullAndFastUninstall_ofArchivedApps_andOfAllApps() throws Exception {
		archive("Notes V1.2.apk", "com.example.notes", "1.2");
		start();
		String details = Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:";
		confirm(R.id.Full_uninstall_archived_v);
		assertEquals(List.of(details + "com.example.notes"), started());
		confirm(R.id.Fast_uninstall_archived_v);
		// The full uninstall opens app details, while the fast one sends ACTION_DELETE.
		assertEquals(List.of(Intent.ACTION_DELETE + " package:com.example.notes"), started());
		confirm(R.id.Full_uninstall_all_v);
		List<String> all = started();
		assertTrue(all.contains(details + "com.example.notes"));
		// Uninstalling all user apps includes this app's own package but never the system clock
		// app.
		assertTrue(all.contains(details + batch.getPackageName()));
		assertFalse(all.contains(details + "com.example.clock"));
		confirm(R.id.Fast_uninstall_all_v);
		all = started();
		// Two delete requests, one of them for notes.
		assertEquals(2, all.size());
		assertTrue(all.contains(Intent.ACTION_DELETE + " package:com.example.notes"));
	}

	@Test
	public void b9_b10_updateShowsUnavailableFeature_goPro_share_back() throws Exception {
		start();
		click(R.id.Update_all_system_apps_v);
		click(R.id.Update_all_installed_apps_v);
		Dialog unavailable = ShadowDialog.getLatestDialog();
		assertTrue(unavailable.isShowing());
		// Both update buttons only show an unavailable-feature dialog; neither starts an activity.
		assertNull(shadowOf(batch).getNextStartedActivity());
		shown(unavailable.getWindow().getDecorView(), batch.getString(R.string.Get_full_version)).performClick();
		assertEquals(List.of(Intent.ACTION_VIEW + " market://details?id=" + batch.getString(R.string.Com_Pro)),
				started());

		// The Share and Back views are found by their text or content description.
		shown(batch.getWindow().getDecorView(), batch.getString(R.string.Share)).performClick();
		assertTrue(chooser().getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"\nhttp://market.android.com/details?id=" + batch.getString(R.string.Com_Pro)));
		shown(batch.getWindow().getDecorView(), "Back").performClick();
		assertTrue(batch.isFinishing());
	}

	@Test
	public void shareAppList_listsFolderIsAFile_saysItCannotWrite_sendsNothing() throws Exception {
		File lists = Batch_Activity.Export_folder;
		lists.delete();
		// An empty file takes the export folder's path, so no list file can be created there.
		Files.write(lists.toPath(), new byte[0]);
		try {
			start();
			click(R.id.Share_current_apps_list_v);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Can't create latest_"));
			assertNull(shadowOf(batch).getNextStartedActivityForResult());
		} finally {
			// The file is removed even if an assertion fails, so the next test's setup can create
			// the folder again.
			lists.delete();
		}
	}

	@Test
	public void backupFolderIsAFile_countsShown_shareArchivedLinksOpens() throws Exception {
		backup.delete();
		// The backup path is an ordinary file, so the archive counts come out as 0.
		Files.write(backup.toPath(), new byte[0]);
		try {
			start();
			assertEquals("Restore all archived APK \n(0 APK - 0.00 Kb)", title(R.id.Restore_All_APK_v));
			click(R.id.Share_all_archived_link_v);
			// The chooser still opens, with a title that reports 0 apps.
			assertEquals("Share the 0 selected Apps via", shadowOf(batch).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
		} finally {
			backup.delete();
		}
	}
}
