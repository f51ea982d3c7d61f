/*
 * Drives the system-app screen, System_Activity, the way a user does. Every test fakes a phone
 * with two system apps and one running user app, opens the screen through the dashboard's SYSTEMS
 * button, and then clicks tabs, rows, menus and dialogs. Rows are read back by their appName text,
 * which has the form "package Vversion", and archives are real files copied into backUp on
 * external storage. After each click the helpers idle the main looper so that posted UI work runs
 * before the asserts. open() forces a latest-install-first sort, so every test starts from one
 * known row order.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
public class SystemAppsTest {
	/**
	 * These are the expected row labels on the System and Running tabs; rows on the Archived tab
	 * show the archive's file name instead, ending in ".apk".
	 */
	static final String CAM = "sys.camera V1.0", CLOCK = "sys.clock V2.0", NOTES = "user.notes V1.2";
	/**
	 * Holds the screen under test, set by open(); its alert field is the main menu dialog that
	 * menu() reads its items from.
	 */
	System_Activity sa;
	/**
	 * Names the backup folder the screen scans and writes into; it may not exist until archive()
	 * or a backup creates it.
	 */
	File folder;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		// Camera carries the system flag and clock the updated-system flag, and both are listed on
		// the System tab. user.notes has no system flag, so it shows only on the Running tab.
		Phone.install("sys.camera", "sys.camera", "1.0", ApplicationInfo.FLAG_SYSTEM);
		Phone.install("sys.clock", "sys.clock", "2.0", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		Phone.install("user.notes", "user.notes", "1.2", 0);
		// Marks user.notes as running, which gives the Running (1) count most tests expect.
		processes("user.notes");
		folder = new File(Environment.getExternalStorageDirectory(), "backUp");
	}

	/**
	 * Replaces the ActivityManager shadow's whole process list with one entry per name, each with
	 * pid 1 and no package list, so the last call before open() decides the Running tab.
	 */
	void processes(String... names) {
		List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		for (String n : names)
			list.add(new ActivityManager.RunningAppProcessInfo(n, 1, null));
		shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	/**
	 * Copies the APK that Phone.apk gives into the backup folder as "pkg Vversion.apk", the name
	 * form the screen matches to installed apps. mkdirs runs first because Files.copy does not
	 * create parent folders, and the copy throws if the target already exists.
	 */
	File archive(String pkg, String version) throws Exception {
		File f = new File(folder, pkg + " V" + version + ".apk");
		folder.mkdirs();
		Files.copy(Phone.apk(pkg, version).toPath(), f.toPath());
		return f;
	}

	/**
	 * Builds the dashboard and drops the intent it started on its own, so the next intent read is
	 * the one SYSTEMS starts. The system screen is then built from that intent, so whatever the
	 * dashboard put in it reaches the screen.
	 */
	void open() throws Exception {
		Free_clean_junk_boost_backup_restore_Main main = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		shadowOf(main).getNextStartedActivity();
		main.SYSTEMS(null);
		sa = Robolectric.buildActivity(System_Activity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Phone.settle();
		// Main menu item 2 is the sort menu, and sort choice 4 puts the latest install first. The
		// choice is kept for later loads.
		menu(2);
		choose(4); // install date, latest first
	}

	String text(int id) {
		return ((TextView) sa.findViewById(id)).getText().toString();
	}

	/**
	 * performClick returns true only when a click listener ran, so the assert catches a view that
	 * has none. Idling then runs what the listener posted to the main looper.
	 */
	void click(int id) {
		assertTrue(sa.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the main menu (More_button) and taps one of its items. */
	void menu(int item) {
		// Menu items are found by their position among the children of the dialog's view, so the
		// item numbers used in the tests follow that layout's order.
		click(R.id.More_button);
		((ViewGroup) shadowOf(sa.alert).getView()).getChildAt(item).performClick();
	}

	ListView lv() {
		return (ListView) sa.findViewById(R.id.lv);
	}

	/**
	 * Asks the adapter for a fresh view with nothing to recycle, so the row reflects the adapter's
	 * current data even if the ListView has not laid it out.
	 */
	View row(int i) {
		return lv().getAdapter().getView(i, null, lv());
	}

	List<String> rows() {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv().getAdapter().getCount(); i++)
			r.add(((TextView) row(i).findViewById(R.id.appName)).getText().toString());
		return r;
	}

	/**
	 * A row click toggles that row's selection, so picking the same name twice leaves it
	 * unselected.
	 */
	void pick(String name) {
		int i = rows().indexOf(name);
		lv().performItemClick(row(i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * TextView01 holds the row's archive mark. It reads Archived on an app that has a matching
	 * backup file, Installed on an archive whose app is on the phone, and is empty otherwise.
	 */
	String mark(String name) {
		return ((TextView) row(rows().indexOf(name)).findViewById(R.id.TextView01)).getText().toString();
	}

	/**
	 * Selection shows only as the checkbox image, so the drawable's source resource id is compared
	 * with the checked image.
	 */
	boolean ticked(String name) {
		ImageView box = (ImageView) row(rows().indexOf(name)).findViewById(R.id.checkBox1);
		return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.btn_check_on_focused_holo_dark;
	}

	/**
	 * Taps an item in the newest alert dialog, which is whichever choice dialog the last action
	 * opened.
	 */
	void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Takes the next started intent that has not been read yet, or null when there is none.
	 */
	Intent next() {
		return shadowOf(sa).getNextStartedActivity();
	}

	/**
	 * Sixty extra system apps plus camera and clock give 62 rows; user.notes is left out because
	 * it has no system flag. Archived (2) counts both files, including old.app, whose package is
	 * not installed. The free space of 8 GB out of 32 GB gives the 75 percent bar.
	 */
	@Test
	public void l1_loadShowsSystemArchivedAndRunningWithCountsAndStorage() throws Exception {
		archive("sys.camera", "1.0");
		archive("old.app", "3.0");
		Phone.apps(60, ApplicationInfo.FLAG_SYSTEM);
		open();
		assertEquals(62, rows().size());
		Phone.listedOnce(rows(), 60);
		assertTrue(rows().containsAll(Arrays.asList(CAM, CLOCK)));
		View cam = row(rows().indexOf(CAM));
		assertEquals("Archived", mark(CAM));
		assertTrue(((TextView) cam.findViewById(R.id.InstallDate)).getText().toString().matches("\\d\\d/\\d\\d/\\d\\d"));
		assertEquals("0.00 Kb", ((TextView) cam.findViewById(R.id.Size)).getText().toString());
		assertEquals("System (62)\n", text(R.id.Installed));
		assertEquals("Archived (2)\n", text(R.id.Archived));
		assertEquals("Running (1)\n", text(R.id.Running));
		assertEquals(" Total: 32.00GB / Available: 8.00GB", text(R.id.Bottom_size_int));
		assertEquals(75, ((ProgressBar) sa.findViewById(R.id.prg_bar_size_int)).getProgress());
		// On the Archived tab the marks flip: the camera archive's app is installed and is marked
		// so, while old.app has no app and shows no mark.
		click(R.id.Archived);
		assertEquals("Installed", mark("sys.camera V1.0.apk"));
		assertEquals("", mark("old.app V3.0.apk"));
	}

	/**
	 * Sorts the list in place and returns it, so that two lists can be compared without regard to
	 * order.
	 */
	List<String> sorted(List<String> l) {
		java.util.Collections.sort(l);
		return l;
	}

	/**
	 * With no archives, the Archived tab hides the list and shows the empty notice. Each tab swaps
	 * the title and the visible action buttons, and the Running tab lists only user.notes.
	 */
	@Test
	public void l2_tabsSwitchListButtonsAndTitle() throws Exception {
		open();
		click(R.id.Archived);
		assertEquals("APK manager", text(R.id.Title));
		assertEquals(View.VISIBLE, sa.findViewById(R.id.No_Item_in_this_section).getVisibility());
		assertEquals(View.GONE, sa.findViewById(R.id.lv).getVisibility());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Restore).getVisibility());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Delete_APK).getVisibility());
		assertEquals(View.GONE, sa.findViewById(R.id.Backup).getVisibility());
		click(R.id.Running);
		assertEquals("Task manager", text(R.id.Title));
		assertEquals(Arrays.asList(NOTES), rows());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Kill).getVisibility());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Uninstall).getVisibility());
		click(R.id.Installed);
		assertEquals(sa.getString(R.string.System_Manager), text(R.id.Title));
		assertEquals(2, rows().size());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Update_but).getVisibility());
		assertEquals(View.GONE, sa.findViewById(R.id.Kill).getVisibility());
	}

	/**
	 * The header reads selected/total plus the selected size. One pick gives System (1/2); the
	 * checkBox2 toggle selects both for 2/2 and, clicked again, clears back to System (2). Select
	 * choice 2 picks only the archived row, CAM, and choice 4 reverses the selection to CLOCK.
	 */
	@Test
	public void l3_selectRowsAllNoneArchivedReverse() throws Exception {
		archive("sys.camera", "1.0");
		open();
		pick(CAM);
		assertEquals("System (1/2)\n(0.00 Mb)", text(R.id.Installed));
		click(R.id.checkBox2);
		assertEquals("System (2/2)\n(0.00 Mb)", text(R.id.Installed));
		click(R.id.checkBox2);
		assertEquals("System (2)\n", text(R.id.Installed));
		menu(1);
		choose(2);
		assertEquals("System (1/2)\n(0.00 Mb)", text(R.id.Installed));
		assertTrue(ticked(CAM));
		menu(1);
		choose(4);
		assertTrue(ticked(CLOCK));
		assertFalse(ticked(CAM));
	}

	/**
	 * Choice 0 sorts by name A to Z and choice 1 sorts Z to A. Menu item 3 reloads the list, and
	 * the Z to A order must survive the reload.
	 */
	@Test
	public void l4_sortOrderIsKeptForTheNextLoad() throws Exception {
		open();
		menu(2);
		choose(0);
		assertEquals(Arrays.asList(CAM, CLOCK), rows());
		menu(2);
		choose(1);
		assertEquals(Arrays.asList(CLOCK, CAM), rows());
		menu(3);
		Phone.settle();
		assertEquals(Arrays.asList(CLOCK, CAM), rows());
	}

	/**
	 * The query CAM matches sys.camera V1.0, so the filter ignores case. Back then closes the
	 * search field rather than the screen.
	 */
	@Test
	public void l5_searchFiltersByNameAndBackClosesIt() throws Exception {
		open();
		click(R.id.Search_button);
		EditText field = (EditText) sa.findViewById(R.id.Search_editText);
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText("CAM");
		assertEquals(Arrays.asList(CAM), rows());
		sa.onBackPressed();
		assertEquals(View.GONE, field.getVisibility());
		assertEquals(View.VISIBLE, sa.findViewById(R.id.Search_button).getVisibility());
		assertFalse(sa.isFinishing());
	}

	/**
	 * Action menu item 0 needs a selection and only toasts when there is none. A long click also
	 * selects its row, seen as System (1/2), and opens a seven-item action dialog titled with the
	 * row name.
	 */
	@Test
	public void l6_actionDialogNeedsASelection() throws Exception {
		open();
		menu(0);
		assertEquals("No app selected", ShadowToast.getTextOfLatestToast());
		int i = rows().indexOf(CLOCK);
		lv().getOnItemLongClickListener().onItemLongClick(lv(), row(i), i, i);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(sa.getString(R.string.Choose_action_to_apply_on_) + "\n" + CLOCK, shadowOf(d).getTitle().toString());
		assertEquals(7, d.getListView().getCount());
		assertEquals("System (1/2)\n(0.00 Mb)", text(R.id.Installed));
	}

	/**
	 * A backup writes "sys.camera V1.0.apk", marks the row Archived and raises the Archived count.
	 * It then shows a success dialog, which its button dismisses.
	 */
	@Test
	public void l7_backupCopiesTheArchiveAndShowsSuccess() throws Exception {
		open();
		pick(CAM);
		click(R.id.Backup);
		assertTrue(new File(folder, "sys.camera V1.0.apk").exists());
		assertEquals("Archived", mark(CAM));
		assertEquals("Archived (1)\n", text(R.id.Archived));
		AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ok.findViewById(R.id.Success_Desc)).getText().toString().startsWith(CAM + "\n"));
		ok.findViewById(R.id.Success_Button).performClick();
		assertFalse(ok.isShowing());
	}

	/**
	 * When this app's own package is among the running processes, backing up everything on the
	 * Running tab is refused as a whole, so user.notes is not archived either.
	 */
	@Test
	public void backupOfThisAppItselfIsRefused() throws Exception {
		processes("user.notes", "clean.junk.boost.backup.pro");
		open();
		click(R.id.Running);
		click(R.id.checkBox2);
		click(R.id.Backup);
		assertEquals(sa.getString(R.string.Sorry__but_you_are_not_allowed_to_backup_), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder, "user.notes V1.2.apk").exists());
	}

	/**
	 * Only one archive is selected, so exactly one installer intent is expected. It must point at
	 * that file and carry the APK MIME type.
	 */
	@Test
	public void l8_restoreOpensTheInstallerPerArchive() throws Exception {
		File a = archive("old.app", "3.0");
		archive("other.app", "1.0");
		open();
		click(R.id.Archived);
		pick("old.app V3.0.apk");
		click(R.id.Restore);
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(a.getPath(), i.getData().getPath());
		assertNull(next());
	}

	/**
	 * Uninstall choice 0 asks the system to delete the package, and choice 1 opens the package's
	 * settings page; both use a package: URI.
	 */
	@Test
	public void l9_uninstallAndAppDetails() throws Exception {
		open();
		click(R.id.Running);
		pick(NOTES);
		click(R.id.Uninstall);
		choose(0);
		Intent i = next();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:user.notes", i.getDataString());
		pick(NOTES);
		click(R.id.Uninstall);
		choose(1);
		i = next();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:user.notes", i.getDataString());
	}

	/**
	 * With Auto_Backup_Before_Uninstall set, uninstalling from the Running tab first writes an
	 * archive of user.notes and still starts the delete request.
	 */
	@Test
	public void autoBackupBeforeUninstallOnRunningTabStillUninstalls() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
				.putBoolean("Auto_Backup_Before_Uninstall", true).commit();
		Phone.install("user.maps", "user.maps", "2.0", 0);
		processes("user.notes", "user.maps");
		open();
		click(R.id.Running);
		pick(NOTES);
		click(R.id.Uninstall);
		choose(0);
		assertTrue(new File(folder, NOTES + ".apk").exists());
		Intent i = next();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:user.notes", i.getDataString());
	}

	/**
	 * Share choice 0 puts store links in the text. Two APK streams are expected afterwards, which
	 * means the first share left CAM unselected; otherwise picking it again would have deselected
	 * it.
	 */
	@Test
	public void l10_shareLinksAndApks() throws Exception {
		open();
		pick(CAM);
		click(R.id.Share_button);
		choose(0);
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=sys.camera\n"));
		pick(CAM);
		pick(CLOCK);
		click(R.id.Share_APK);
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/**
	 * Deleting three of four archives must leave only the camera archive, show Archived (1), keep
	 * the APK manager title and report the count as "The \n3 ...". Deleting the last archive
	 * brings back the empty notice.
	 */
	@Test
	public void l11_deleteArchivesUpdatesTheLists() throws Exception {
		archive("sys.camera", "1.0");
		archive("old.app", "3.0");
		archive("other.app", "1.0");
		archive("more.app", "1.0");
		open();
		click(R.id.Archived);
		pick("old.app V3.0.apk");
		pick("other.app V1.0.apk");
		pick("more.app V1.0.apk");
		click(R.id.Delete_APK);
		confirmWhileTheScreenDraws();
		assertFalse(new File(folder, "old.app V3.0.apk").exists());
		assertEquals(Arrays.asList("sys.camera V1.0.apk"), rows());
		assertEquals("Archived (1)\n", text(R.id.Archived));
		assertEquals("APK manager", text(R.id.Title));
		AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ok.findViewById(R.id.Success_Desc)).getText().toString().startsWith("The \n3 "));
		pick("sys.camera V1.0.apk");
		click(R.id.Delete_APK);
		confirmWhileTheScreenDraws();
		assertEquals("Archived (0)\n", text(R.id.Archived));
		assertEquals(View.VISIBLE, sa.findViewById(R.id.No_Item_in_this_section).getVisibility());
	}

	/**
	 * A plain file where the backup folder should be makes the backup fail. A toast names the app,
	 * no success dialog appears, and the row gets no Archived mark.
	 */
	@Test
	public void backupIntoAFolderThatIsAFileIsNotReportedArchived() throws Exception {
		folder.createNewFile();
		open();
		assertEquals("Archived (0)\n", text(R.id.Archived));
		pick(CAM);
		click(R.id.Backup);
		assertEquals(CAM + "\n" + sa.getString(R.string._could_not_be_archived__), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.Success_Desc));
		assertEquals("", mark(CAM));
	}

	/**
	 * With the folder deleted after loading, a refresh must toast that no APK exists, drop the
	 * Archived count to zero and still list both system apps.
	 */
	@Test
	public void refreshAfterTheBackupFolderIsGone() throws Exception {
		open();
		folder.delete();
		menu(3);
		Phone.settle();
		assertEquals(sa.getString(R.string.There_is_no_APK_file_in_the_backup_folder), ShadowToast.getTextOfLatestToast());
		assertEquals("Archived (0)\n", text(R.id.Archived));
		assertEquals(2, rows().size());
	}

	/**
	 * The archive is renamed so its name no longer follows the "pkg Vversion.apk" form, and it
	 * must still be listed and deleted by its file name.
	 */
	@Test
	public void deleteAnArchiveNamedByHand() throws Exception {
		archive("old.app", "3.0").renameTo(new File(folder, "my old app.apk"));
		open();
		click(R.id.Archived);
		pick("my old app.apk");
		click(R.id.Delete_APK);
		confirmWhileTheScreenDraws();
		assertFalse(new File(folder, "my old app.apk").exists());
		assertEquals(Arrays.asList(), rows());
		assertEquals("Archived (0)\n", text(R.id.Archived));
	}

	/** Holds the background tasks back until the screen has laid out, as a phone draws meanwhile. */
	void confirmWhileTheScreenDraws() throws Exception {
		// A task that waits on this latch goes onto AsyncTask's serial executor first. Any task
		// the delete confirmation starts on that executor then queues behind it and cannot finish
		// before the main looper has run the click's UI work.
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The latch opens only after that idle, and Phone.settle is called once the held tasks may
		// run.
		gate.countDown();
		Phone.settle();
	}

	/**
	 * Update opens one store page per selected app, and the second opens only after the first
	 * returns a result. Their order is not asserted, so both lists are sorted before the
	 * comparison; no third page may follow.
	 */
	@Test
	public void l12_storePagesOneAfterAnother() throws Exception {
		open();
		pick(CAM);
		pick(CLOCK);
		click(R.id.Update_but);
		Intent first = next();
		shadowOf(sa).receiveResult(first, Activity.RESULT_CANCELED, null);
		Intent second = next();
		assertEquals(sorted(Arrays.asList("market://details?id=sys.camera", "market://details?id=sys.clock")),
				sorted(Arrays.asList(first.getDataString(), second.getDataString())));
		shadowOf(sa).receiveResult(second, Activity.RESULT_CANCELED, null);
		assertNull(next());
		Phone.settle();
		assertEquals("Running (1)\n", text(R.id.Running));
	}

	/**
	 * A launcher activity for sys.camera is registered with the package manager shadow, so that
	 * action choice 6 can resolve it and start it.
	 */
	@Test
	public void l13_runLaunchesTheApp() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("sys.camera");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "sys.camera";
		ri.activityInfo.name = "sys.camera.Main";
		shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(launch, ri);
		open();
		pick(CAM);
		menu(0);
		choose(6);
		Intent i = next();
		assertEquals("sys.camera.Main", i.getComponent().getClassName());
	}

	/**
	 * Refreshing on the Running tab reloads the same single process, and Kill reports the number
	 * of apps it killed.
	 */
	@Test
	public void l14_refreshAndKillOnTheRunningTab() throws Exception {
		open();
		click(R.id.Running);
		menu(3);
		Phone.settle();
		assertEquals(Arrays.asList(NOTES), rows());
		assertEquals("Running (1)\n", text(R.id.Running));
		pick(NOTES);
		click(R.id.Kill);
		assertEquals("1 apps killed succefully !!!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The main menu closes when an item is tapped. Items 6 and 5 open this app's store page, and
	 * item 4 opens a share chooser whose text ends with that link.
	 */
	@Test
	public void l15_mainMenuItems() throws Exception {
		open();
		click(R.id.More_button);
		assertTrue(sa.alert.isShowing());
		menu(6);
		assertFalse(sa.alert.isShowing());
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(5);
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(4);
		Intent share = next();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("details?id=clean.junk.boost.backup.pro"));
	}
}
