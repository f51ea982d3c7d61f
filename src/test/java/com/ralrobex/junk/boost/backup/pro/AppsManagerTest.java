/*
 * Robolectric tests drive the apps manager the way a user reaches it: open() starts on the main
 * screen, taps TOOLS, builds the activity from the Intent that was started, then sorts by install
 * date. Setup installs two user apps and a system app, marks two processes as running and puts one
 * archive of the notes APK into backUp, so a freshly loaded screen shows Installed (3), Archived
 * (1) and Running (1). Helpers read list rows as "name|status" and click views, menu entries and
 * dialog items. Every action helper calls Phone.settle afterwards, so background loads and dialogs
 * finish before the next assertion. Tests share state only through the field a, which open()
 * reassigns.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class AppsManagerTest {

	/**
	 * The activity under test, assigned only by open(). Every helper that reads views goes through
	 * it, so calling them before open() throws a NullPointerException.
	 */
	Apps_Backup_Restore_Clean_Activity a;
	/**
	 * Tests that leave the Backup_folder preference unset expect archives to be written to and
	 * read from this folder; tests that set the preference look elsewhere.
	 */
	File backUp = new File(Environment.getExternalStorageDirectory(), "backUp");
	/**
	 * The installed notes APK, kept so that archive() can copy it and shareLinksAndApks can expect
	 * exactly this file's Uri in the shared stream.
	 */
	File notesApk;
	/** Labels equal the package names, as in the APKs Phone makes; archives are "label Vversion.apk". */
	static final String NOTES = "com.example.notes", MAPS = "com.example.maps";

	/**
	 * Runs before every test, so each test starts from the same three apps, two processes and one
	 * archive.
	 */
	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		// These are the figures loadListsUserAppsArchivesRunningAndStorage reads back as 32.00GB
		// total and 8.00GB available, which gives a 75 percent bar because 24 of 32 are used.
		Phone.storage(32 * 262144, 8 * 262144);
		// Written before any activity is built, so the main screen takes its not-first-run path
		// when open() starts it.
		Phone.app().getSharedPreferences("PREFERENCE", 0).edit().putBoolean("isfirstrun", false).commit();
		notesApk = new File(Phone.install(NOTES, NOTES, "1.2", 0).applicationInfo.sourceDir);
		Phone.install(MAPS, MAPS, "3.0", 0);
		// Flagged as a system app, so it stays out of the user list: Installed (3) counts notes,
		// maps and this app itself, never Sys.
		Phone.install("com.android.sys", "Sys", "9", ApplicationInfo.FLAG_SYSTEM);
		ActivityManager.RunningAppProcessInfo p1 = new ActivityManager.RunningAppProcessInfo(NOTES, 11, null);
		// The ":remote" suffix keeps this process from matching the maps package; Running (1) and
		// the Running tab showing only notes depend on that.
		ActivityManager.RunningAppProcessInfo p2 = new ActivityManager.RunningAppProcessInfo(MAPS + ":remote", 12, null);
		shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(p1, p2));
		backUp.mkdirs();
		// The "label Vversion.apk" name is what ties this file to the installed notes app, which
		// is why the notes row shows "Archived" and the archive row shows "Installed".
		archive(notesApk, NOTES + " V1.2.apk");
	}

	/**
	 * Files.copy without options throws FileAlreadyExistsException when the name is taken, so each
	 * name can be used only once per test.
	 */
	void archive(File apk, String name) throws Exception {
		Files.copy(apk.toPath(), new File(backUp, name).toPath());
	}

	/**
	 * Callers must commit the edit before open(), because the activity reads these preferences
	 * while it loads.
	 */
	SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit();
	}

	/** Main screen, TOOLS, then the Apps manager loads. */
	void open() throws Exception {
		Free_clean_junk_boost_backup_restore_Main main = Robolectric.buildActivity(
				Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		// The Intent that TOOLS starts is reused to build the activity, so the activity receives
		// whatever extras the main screen puts in it.
		main.TOOLS(null);
		Intent i = shadowOf(main).getNextStartedActivity();
		a = Robolectric.buildActivity(Apps_Backup_Restore_Clean_Activity.class, i).setup().get();
		Phone.settle();
		menu(R.string.Sort);
		// Fixes the row order, so tests that compare whole row lists get the same order every
		// time.
		choose(4); // install date, latest first
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	ListView lv() {
		return (ListView) a.findViewById(R.id.lv);
	}

	List<String> rows() {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv().getCount(); i++) {
			// Each row view is built fresh from the adapter with no convertView, so the text read
			// does not depend on which rows the ListView has laid out; an unmarked row reads like
			// "com.example.maps V3.0|".
			View v = lv().getAdapter().getView(i, null, lv());
			r.add(((TextView) v.findViewById(R.id.appName)).getText() + "|"
					+ ((TextView) v.findViewById(R.id.TextView01)).getText());
		}
		return r;
	}

	int row(String name) {
		List<String> r = rows();
		for (int i = 0; i < r.size(); i++) {
			// Matches by prefix and returns the first hit, so "Clean" finds this app's own row and
			// NOTES also matches the archive row "com.example.notes V1.2.apk".
			if (r.get(i).startsWith(name)) {
				return i;
			}
		}
		// When no row matches, the error lists every row, which shows what the screen loaded
		// instead.
		throw new AssertionError(name + " not in " + r);
	}

	void select(String... names) {
		for (String n : names) {
			// Looks up the position again before each click, and clicks each named row once; for
			// example select(MAPS) on a fresh screen gives "Installed (1/3)".
			lv().performItemClick(null, row(n), 0);
		}
	}

	void click(int id) throws Exception {
		a.findViewById(id).performClick();
		// Settling after the click lets any background work it starts finish, and lets any dialog
		// it opens show.
		Phone.settle();
	}

	void menu(int label) throws Exception {
		click(R.id.More_button);
		// Reads the child views of the More dialog; each child is cast to TextView, so a child of
		// another type would throw ClassCastException.
		ViewGroup m = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int i = 0; i < m.getChildCount(); i++) {
			if (((TextView) m.getChildAt(i)).getText().toString().equals(a.getString(label))) {
				// Clicks every child whose text equals the label; when none matches, nothing is
				// clicked and no error is raised.
				m.getChildAt(i).performClick();
			}
		}
		Phone.settle();
	}

	void choose(int item) throws Exception {
		// Items are picked by position in the latest alert dialog, so the indices used in the
		// tests depend on the menu order; for example 4 in the Sort menu is install date.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Phone.settle();
	}

	Intent next() {
		// Each call takes the next queued Intent off the queue and returns null when none is left,
		// so tests that expect two starts call it twice.
		return shadowOf(a).getNextStartedActivity();
	}

	String successText() {
		// Throws NullPointerException if the latest dialog has no Success_Desc view; the test for
		// a failed backup checks for null directly instead.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Success_Desc)).getText().toString();
	}

	@Test
	public void loadListsUserAppsArchivesRunningAndStorage() throws Exception {
		// 63 rows are the 60 apps added here plus notes, maps and this app.
		Phone.apps(60, 0);
		open();
		assertEquals("Installed (63)\n", text(R.id.Installed));
		assertEquals("Archived (1)\n", text(R.id.Archived));
		assertEquals("Running (1)\n", text(R.id.Running));
		assertEquals(63, rows().size());
		Phone.listedOnce(rows(), 60);
		assertTrue(rows().contains(NOTES + " V1.2|Archived"));
		assertTrue(rows().contains(MAPS + " V3.0|"));
		assertEquals(" Total: 32.00GB / Available: 8.00GB", text(R.id.Bottom_size_int));
		// 75 is the used share of storage: 24 of 32.
		assertEquals(75, ((ProgressBar) a.findViewById(R.id.prg_bar_size_int)).getProgress());
	}

	@Test
	public void reloadKeepsTheShownListUntilItEnds() throws Exception {
		open();
		// Calls the reload handler directly and does not settle, so the main looper cannot run
		// anything the reload posts.
		a.Refrech_v(null);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until the AsyncTask pool has been idle with an empty queue for three polls in a
		// row, 20 ms apart; the background part of the reload is then done, but its result is
		// still waiting on the main thread.
		for (int quiet = 0; quiet < 3; Thread.sleep(20)) { // the load ends; the main thread waits
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		// At that point the ListView's count and the adapter's count must still agree, meaning the
		// shown list stays the same until the reload's result is delivered.
		assertEquals(lv().getCount(), lv().getAdapter().getCount()); // else the next layout throws
		// Running the main looper now delivers the reload, after which the three rows are back.
		Phone.settle();
		assertEquals(3, rows().size());
	}

	@Test
	public void tabsShowTheirListButtonsAndTitle() throws Exception {
		open();
		click(R.id.Archived);
		assertEquals("APK manager", text(R.id.Title));
		// The Archived tab lists archive file names, with "Installed" when the app they belong to
		// is on the phone.
		assertEquals(Arrays.asList(NOTES + " V1.2.apk|Installed"), rows());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Restore).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Delete_APK).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Backup).getVisibility());
		click(R.id.Running);
		assertEquals("Task manager", text(R.id.Title));
		// Only notes has a matching process, so the Running tab shows that single row.
		assertEquals(Arrays.asList(NOTES + " V1.2|Archived"), rows());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Kill).getVisibility());
		click(R.id.Installed);
		assertEquals(a.getString(R.string.Apps_manager), text(R.id.Title));
		assertEquals(3, rows().size());
		assertEquals(View.GONE, a.findViewById(R.id.Kill).getVisibility());
	}

	@Test
	public void selectByClickCheckBoxAndSelectMenu() throws Exception {
		open();
		select(MAPS);
		assertEquals("Installed (1/3)\n(0.00 Mb)", text(R.id.Installed));
		// The first click selects all three rows and the second clears the selection, so the text
		// falls back to the plain count.
		click(R.id.checkBox2);
		assertTrue(text(R.id.Installed).startsWith("Installed (3/3)\n("));
		click(R.id.checkBox2);
		assertEquals("Installed (3)\n", text(R.id.Installed));
		menu(R.string.Select);
		// Selecting the archived rows picks only notes, giving one of three.
		choose(2); // archived
		assertEquals("Installed (1/3)\n(0.00 Mb)", text(R.id.Installed));
		menu(R.string.Select);
		// Reversing the one-of-three selection leaves two of three selected.
		choose(4); // reverse
		assertTrue(text(R.id.Installed).startsWith("Installed (2/3)\n("));
	}

	@Test
	public void sortOrderIsKeptForTheNextLoad() throws Exception {
		open();
		menu(R.string.Sort);
		// Sort item 0 orders by name A to Z here; item 1 is the reverse order, and it must still
		// hold after Refrech reloads the list.
		choose(0);
		assertEquals(Arrays.asList("Clean Junk Boost Backup V1.0|", MAPS + " V3.0|", NOTES + " V1.2|Archived"), rows());
		menu(R.string.Sort);
		choose(1);
		menu(R.string.Refrech);
		assertEquals(Arrays.asList(NOTES + " V1.2|Archived", MAPS + " V3.0|", "Clean Junk Boost Backup V1.0|"), rows());
	}

	@Test
	public void searchFiltersByNameAndBackClosesIt() throws Exception {
		open();
		click(R.id.Search_button);
		EditText field = (EditText) a.findViewById(R.id.Search_editText);
		assertEquals(View.VISIBLE, field.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Search_button).getVisibility());
		// Setting the text filters the rows at once, without a settle: only the row whose name
		// contains "maps" remains.
		field.setText("maps");
		assertEquals(Arrays.asList(MAPS + " V3.0|"), rows());
		// The first back press only closes the search field; the second one finishes the activity.
		a.Main_menu_1(null);
		assertEquals(View.GONE, field.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Search_button).getVisibility());
		assertFalse(a.isFinishing());
		a.Main_menu_1(null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void actionDialogFromLongClickAndFromMenu() throws Exception {
		open();
		// The long click opens an action dialog titled with the app, and it also selects that row,
		// as the "1/3" count shows.
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, row(NOTES), 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.Choose_action_to_apply_on_) + "\n" + NOTES + " V1.2", shadowOf(d).getTitle().toString());
		assertEquals(8, shadowOf(d).getItems().length);
		assertEquals("Installed (1/3)\n(0.00 Mb)", text(R.id.Installed));
		d.dismiss();
		select(MAPS);
		menu(R.string.Choose_action_to_apply_on_selected);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.Choose_action_to_apply_on_selected), shadowOf(d).getTitle().toString());
	}

	@Test
	public void actionsWithNothingSelectedToastNoAppSelected() throws Exception {
		open();
		// Each of these buttons is checked with a reset toast, so a toast from an earlier button
		// cannot make the check pass.
		int[] buttons = { R.id.Backup, R.id.Uninstall, R.id.Share_button, R.id.Share_APK };
		for (int b : buttons) {
			ShadowToast.reset();
			click(b);
			assertEquals(a.getString(R.string.No_app_selected), ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		menu(R.string.Choose_action_to_apply_on_selected);
		assertEquals(a.getString(R.string.No_app_selected), ShadowToast.getTextOfLatestToast());
		// With nothing selected, none of the actions starts an activity.
		assertNull(next());
	}

	@Test
	public void backupCopiesArchiveMarksRowAndRefusesThisApp() throws Exception {
		open();
		select(MAPS);
		click(R.id.Backup);
		assertTrue(new File(backUp, MAPS + " V3.0.apk").exists());
		// After a backup the row is marked and the Archived count goes from 1 to 2 without a full
		// reload.
		assertTrue(rows().contains(MAPS + " V3.0|Archived"));
		assertEquals("Archived (2)\n", text(R.id.Archived));
		assertEquals(MAPS + " V3.0\n" + a.getString(R.string._was_successfully_archived__), successText());
		// "Clean" picks this app's own row by prefix; backing it up is refused with a toast, and
		// no file is written.
		select("Clean");
		click(R.id.Backup);
		assertEquals(a.getString(R.string.Sorry__but_you_are_not_allowed_to_backup_), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(backUp, "Clean Junk Boost Backup V1.0.apk").exists());
	}

	@Test
	public void restoreOpensTheInstallerForTheArchive() throws Exception {
		open();
		click(R.id.Archived);
		select(NOTES);
		click(R.id.Restore);
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The installer Intent points at the archive in backUp, not at the installed APK.
		assertEquals(Uri.fromFile(new File(backUp, NOTES + " V1.2.apk")), i.getData());
	}

	@Test
	public void uninstallBacksUpFirstWhenAskedAndFullUninstallOpensDetails() throws Exception {
		prefs().putBoolean("Auto_Backup_Before_Uninstall", true).commit();
		open();
		select(MAPS, NOTES);
		click(R.id.Uninstall);
		// Item 0 is the plain uninstall; with auto backup on, maps gets archived first, while
		// notes already has an archive.
		choose(0);
		assertTrue(new File(backUp, MAPS + " V3.0.apk").exists());
		// One uninstall request per selected app, in either order.
		List<String> uris = Arrays.asList(next().getDataString(), next().getDataString());
		assertTrue(uris.contains("package:" + MAPS));
		assertTrue(uris.contains("package:" + NOTES));
		select(MAPS);
		click(R.id.Uninstall);
		// Item 1 opens the app details screen for each selected app instead.
		choose(1);
		Intent i = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:" + MAPS, i.getDataString());
	}

	@Test
	public void shareLinksAndApks() throws Exception {
		open();
		select(MAPS);
		click(R.id.Share_button);
		choose(0);
		// Item 0 shares a text link; the real send Intent is the one wrapped inside the chooser.
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + MAPS));
		select(NOTES);
		click(R.id.Share_APK);
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// Sharing APKs sends the installed APK itself, not the copy in backUp.
		assertEquals(Arrays.asList(Uri.fromFile(notesApk)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	/** OK on the delete prompt; as on a phone, the screen is laid out before the background work. */
	void confirmDelete() throws Exception {
		// The latch keeps the serial executor busy, so an AsyncTask started with execute() by the
		// delete has to wait behind this blocker.
		final CountDownLatch laidOut = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				laidOut.await();
			} catch (InterruptedException e) {
			}
		});
		// Clicking OK queues the delete's background work behind the blocker.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper runs for 100 ms first, so layout and posted UI work happen before the
		// delete runs, as they would on a phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Releasing the blocker lets the delete run, and the settle then delivers its result.
		laidOut.countDown();
		Phone.settle();
	}

	@Test
	public void deleteArchivesUpdatesRowsAndShowsSizeCleaned() throws Exception {
		open();
		click(R.id.Archived);
		select(NOTES);
		click(R.id.Delete_APK);
		confirmDelete();
		// Both archives are copies of a test APK, so the freed size prints as 0.00 Kb.
		assertEquals(NOTES + " V1.2.apk\n" + a.getString(R.string._was_successfully_deleted__) + " 0.00"
				+ a.getString(R.string._Kb) + a.getString(R.string._cleaned__), successText());
		assertFalse(new File(backUp, NOTES + " V1.2.apk").exists());
		assertEquals("APK manager", text(R.id.Title));
		assertEquals("Archived (0)\n", text(R.id.Archived));
		// With the only archive gone, the empty-section notice shows on the Archived tab.
		assertEquals(View.VISIBLE, a.findViewById(R.id.No_Item_in_this_section).getVisibility());
		click(R.id.Installed);
		// The installed notes row loses its Archived mark once the archive is deleted.
		assertTrue(rows().contains(NOTES + " V1.2|"));
	}

	@Test
	public void deletingMoreArchivesThanInstalledRows() throws Exception {
		for (String n : new String[] { "a.b", "c.d", "e.f", "g.h" }) {
			// Four archives of apps that are not installed, so the Archived tab has five rows
			// while the Installed tab has only three.
			archive(Phone.apk(n, "1"), n + " V1.apk");
		}
		open();
		click(R.id.Archived);
		select("a.b", "c.d", "e.f", "g.h");
		click(R.id.Delete_APK);
		confirmDelete();
		// Only the notes archive is left.
		assertEquals("Archived (1)\n", text(R.id.Archived));
		assertEquals(Arrays.asList(NOTES + " V1.2.apk|Installed"), rows());
	}

	@Test
	public void backupIntoAFolderThatIsAFileIsNotReportedArchived() throws Exception {
		File plain = new File(Environment.getExternalStorageDirectory(), "plain");
		plain.createNewFile();
		// The backup folder preference points at an ordinary file, so nothing can be listed in it
		// or written into it.
		prefs().putString("Backup_folder", plain.getPath()).commit();
		open();
		assertEquals("Archived (0)\n", text(R.id.Archived));
		select(MAPS);
		click(R.id.Backup);
		assertEquals(MAPS + " V3.0\n" + a.getString(R.string._could_not_be_archived__), ShadowToast.getTextOfLatestToast());
		// A failed backup shows a toast only: the latest dialog is not the success dialog.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.Success_Desc));
		assertTrue(rows().contains(MAPS + " V3.0|"));
		assertEquals("Archived (0)\n", text(R.id.Archived));
	}

	@Test
	public void refreshAfterTheBackupFolderIsGone() throws Exception {
		open();
		// Both the archive and the folder are removed while the screen is open, and the Refrech
		// menu item then reloads.
		new File(backUp, NOTES + " V1.2.apk").delete();
		backUp.delete();
		menu(R.string.Refrech);
		assertEquals(a.getString(R.string.There_is_no_APK_file_in_the_backup_folder), ShadowToast.getTextOfLatestToast());
		assertEquals("Archived (0)\n", text(R.id.Archived));
		assertTrue(rows().contains(NOTES + " V1.2|"));
	}

	@Test
	public void deleteAnArchiveNamedByHand() throws Exception {
		// A name that does not follow "label Vversion.apk" is still listed and can be deleted.
		archive(notesApk, "notes copy.apk");
		open();
		click(R.id.Archived);
		select("notes copy.apk");
		click(R.id.Delete_APK);
		confirmDelete();
		assertTrue(successText().startsWith("notes copy.apk\n"));
		assertFalse(new File(backUp, "notes copy.apk").exists());
		// Deleting the hand-named copy leaves the regularly named notes archive untouched.
		assertTrue(new File(backUp, NOTES + " V1.2.apk").exists());
		assertEquals(Arrays.asList(NOTES + " V1.2.apk|Installed"), rows());
	}

	@Test
	public void updateOpensStorePagesOneAfterAnotherAfterBackup() throws Exception {
		prefs().putBoolean("Auto_Backup_Before_Update", true).commit();
		open();
		select(MAPS, NOTES);
		menu(R.string.Choose_action_to_apply_on_selected);
		// Item 6 of the action dialog is Update; with auto backup on, the selected apps are
		// archived before any store page opens.
		choose(6);
		assertTrue(new File(backUp, MAPS + " V3.0.apk").exists());
		List<String> pages = new ArrayList<String>();
		pages.add(next().getDataString());
		// One store page opens per result with request code 19, so the second page waits for the
		// first result.
		a.onActivityResult(19, Activity.RESULT_OK, null);
		pages.add(next().getDataString());
		assertTrue(pages.contains("market://details?id=" + MAPS));
		assertTrue(pages.contains("market://details?id=" + NOTES));
		a.onActivityResult(19, Activity.RESULT_OK, null);
		Phone.settle();
		// After the last result no more pages open, and the count shows the new maps archive.
		assertNull(next());
		assertEquals("Archived (2)\n", text(R.id.Archived));
	}

	@Test
	public void runLaunchesTheApp() throws Exception {
		open();
		// Gives maps a launch Intent, so Run has something to start.
		Phone.launcher(MAPS);
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, row(MAPS), 0);
		// In this dialog Run is item 7.
		choose(7);
		assertEquals(MAPS, next().getComponent().getPackageName());
	}

	@Test
	public void runWithoutBackupFolder() throws Exception {
		prefs().putString("Backup_folder", "/nonexistent/backUp").commit();
		open();
		assertEquals(View.GONE, a.findViewById(R.id.L_Archived).getVisibility());
		Phone.launcher(MAPS);
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, row(MAPS), 0);
		// Without a backup folder the Archived tab is hidden, and the action dialog drops two
		// items, so Run moves from item 7 to item 5.
		assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		choose(5);
		assertEquals(MAPS, next().getComponent().getPackageName());
	}

	@Test
	public void autoBackupBeforeUninstallOnRunningTabStillUninstalls() throws Exception {
		prefs().putBoolean("Auto_Backup_Before_Uninstall", true).commit();
		// Both processes now match their packages, so the Running tab lists notes and maps.
		shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
				new ActivityManager.RunningAppProcessInfo(NOTES, 11, null), new ActivityManager.RunningAppProcessInfo(MAPS, 12, null)));
		open();
		click(R.id.Running);
		select(NOTES);
		click(R.id.Uninstall);
		choose(0);
		Intent i = next();
		// Even with auto backup on, the uninstall request for notes is still started.
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:" + NOTES, i.getDataString());
	}

	@Test
	public void killSelectedAndRefreshOnRunningTab() throws Exception {
		open();
		click(R.id.Running);
		select(NOTES);
		click(R.id.Kill);
		assertEquals("1" + a.getString(R.string._apps_killed_succefully___), ShadowToast.getTextOfLatestToast());
		// The shadow ActivityManager records the package passed to killBackgroundProcesses.
		assertEquals(NOTES, shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		menu(R.string.Refrech);
		// Its process list is not changed by the kill, so notes is still listed after the refresh.
		assertEquals(Arrays.asList(NOTES + " V1.2|Archived"), rows());
		assertEquals("Running (1)\n", text(R.id.Running));
	}

	@Test
	public void menuStoreShareAndSuccessButton() throws Exception {
		open();
		menu(R.string.Go_pro);
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(R.string.Give_it_5_star);
		// Go pro and the five-star entry open the same store page.
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(R.string.Share_AIO);
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		select(MAPS);
		click(R.id.Backup);
		Dialog success = ShadowDialog.getLatestDialog();
		TextView button = (TextView) success.findViewById(R.id.Success_Button);
		button.performClick();
		assertFalse(success.isShowing());
		// The button dismisses the dialog in every case; when its text is OK nothing is started,
		// and otherwise an activity is.
		assertEquals(button.getText().toString().equals(a.getString(R.string.OK)), next() == null);
	}
}
