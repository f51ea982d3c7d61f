/*
 * Drives APP2SD_Activity as a user would, entering from the main screen, and checks its tabs,
 * counts, selection and actions against a phone staged in phone(). Setup installs five apps whose
 * apk copies sit under /data/app or /mnt/asec paths with chosen install locations and dates, and
 * puts three apks in a backUp folder. open() reaches the screen through the main activity, sorts
 * by install date and drains started intents, so each test's next(), dialog() and toast() calls
 * see only what its own clicks caused. Background work is finished through Phone.settle() or by
 * queuing behind AsyncTask.SERIAL_EXECUTOR.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
public class App2sdActivityTest {

	/**
	 * Used as the apk files' modification times. Notes gets JUN_2021 and the rest MAR_2020, so in
	 * install-date, latest-first order Notes comes before Camera, and its row is expected to read
	 * 06/01/21.
	 */
	private static final long MAR_2020 = 1584273600000L, JUN_2021 = 1622548800000L;
	/**
	 * Backup folder on primary external storage; tests check archives appearing and vanishing
	 * here, and the Archived marks and counts that follow.
	 */
	private File backUp;
	/**
	 * The APP2SD screen under test, set by open().
	 */
	private APP2SD_Activity a;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		backUp = new File(Environment.getExternalStorageDirectory(), "backUp");
		backUp.mkdirs();
		// Expected tabs from these five: Notes and Camera on Device, Maps (internal only) on Not
		// Movable, Music (under /mnt/asec) on SD Card. The system-flagged Settings is counted in
		// no tab, as the Device count of 42 in loadFillsTheFourTabsCountsAndStorageBar shows.
		app("com.example.notes", "Notes", "/data/app", PackageInfo.INSTALL_LOCATION_AUTO, 0, JUN_2021);
		app("com.example.camera", "Camera", "/data/app", PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 0, MAR_2020);
		app("com.example.maps", "Maps", "/data/app", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 0, MAR_2020);
		app("com.example.music", "Music", "/mnt/asec", PackageInfo.INSTALL_LOCATION_AUTO, 0, MAR_2020);
		app("com.example.settings", "Settings", "/data/app", PackageInfo.INSTALL_LOCATION_AUTO, ApplicationInfo.FLAG_SYSTEM, MAR_2020);
		// Two archives are named by label plus version, as the screen's own backups are, and match
		// installed apps, which gives Notes and Maps the Archived mark; the third is named by
		// package and matches nothing installed.
		archive(Phone.apk("com.example.notes", "1.0"), "Notes V1.0.apk");
		archive(Phone.apk("com.example.maps", "1.0"), "Maps V1.0.apk");
		archive(Phone.apk("com.example.old", "0.9"), "com.example.old V0.9.apk");
	}

	/**
	 * Installs the package, then copies its apk to files/<dir>/<pkg>-1/base.apk so the path
	 * carries the /data/app or /mnt/asec part. It stamps date as the file's modification time and
	 * reinstalls the changed PackageInfo so the package manager reports the new location and
	 * paths.
	 */
	private PackageInfo app(String pkg, String label, String dir, int location, int flags, long date) throws Exception {
		PackageInfo p = Phone.install(pkg, label, "1.0", flags);
		File apk = new File(Phone.app().getFilesDir() + dir + "/" + pkg + "-1/base.apk");
		apk.getParentFile().mkdirs();
		// The copy must read the original sourceDir before the next lines point it at the copy.
		Files.copy(new File(p.applicationInfo.sourceDir).toPath(), apk.toPath());
		apk.setLastModified(date);
		p.installLocation = location;
		p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(Phone.app().getPackageManager()).installPackage(p);
		return p;
	}

	private void archive(File apk, String name) throws Exception {
		Files.copy(apk.toPath(), new File(backUp, name).toPath());
	}

	/** The user opens APP2SD from the main screen. */
	private void open() throws Exception {
		// Main may start other activities first, so started intents are popped until one names
		// APP2SD_Activity; if none does, the loop ends in a NullPointerException.
		Free_clean_junk_boost_backup_restore_Main main = Robolectric
				.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		Phone.settle();
		main.Show_APP2SD(null);
		Intent i;
		do {
			i = shadowOf(main).getNextStartedActivity();
		} while (!i.getComponent().getClassName().equals(APP2SD_Activity.class.getName()));
		a = Robolectric.buildActivity(APP2SD_Activity.class, i).setup().get();
		Phone.settle();
		// Sorting by install date here fixes the row order for every test: Notes, then Camera.
		menu(R.string.Sort);
		choose(4); // install date, latest first
		// Drains the application's started intents so later next() calls return only those a
		// test's own clicks start.
		while (next() != null) {
		}
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) throws Exception {
		a.findViewById(id).performClick();
	}

	private ListView lv() {
		return (ListView) a.findViewById(R.id.lv);
	}

	/**
	 * Builds every row from the adapter rather than reading laid-out children, so off-screen rows
	 * count too. Each entry is the app name and its status text joined by |, for example Notes
	 * V1.0|Archived.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv().getAdapter().getCount(); i++) {
			View row = lv().getAdapter().getView(i, null, lv());
			rows.add(((TextView) row.findViewById(R.id.appName)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.TextView01)).getText());
		}
		return rows;
	}

	/**
	 * Clicks each position in turn, with a null view and the position as id.
	 */
	private void pick(int... positions) {
		for (int p : positions) {
			lv().performItemClick(null, p, p);
		}
	}

	/**
	 * Depth-first search for the first TextView, buttons included, whose whole text equals text.
	 * It clicks that view and returns the click's result, or false when nothing matches.
	 */
	private static boolean tap(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tap(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** More_button opens the main_menu_app dialog; the user taps one of its items. */
	private void menu(int item) throws Exception {
		// The item is found by its label text anywhere in the dialog's view tree; the assert fails
		// if no view carries that label.
		click(R.id.More_button);
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(item)));
	}

	/** Confirms a delete; the phone draws a frame before the background work starts. */
	private void confirmDelete() throws Exception {
		// A task that blocks on this latch is queued first on the serial AsyncTask executor, so
		// any work the confirm button queues there cannot start until the main looper has run 100
		// ms. Counting down then lets it run, and settle() finishes it.
		final CountDownLatch frame = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					frame.await();
				} catch (InterruptedException e) {
				}
			}
		});
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		frame.countDown();
		Phone.settle();
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
	}

	/** The last started activity first. */
	private Intent next() {
		return shadowOf(Phone.app()).getNextStartedActivity();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loadFillsTheFourTabsCountsAndStorageBar() throws Exception {
		// Forty apps dated one day (86400000 ms) after JUN_2021 sort ahead of Notes and Camera,
		// which end up at rows 40 and 41. Device shows 42 = 40 + Notes + Camera.
		for (int i = 1; i <= 40; i++) {
			app("com.many.app" + i, "App " + i, "/data/app", PackageInfo.INSTALL_LOCATION_AUTO, 0, JUN_2021 + 86400000L);
		}
		open();
		assertEquals("Device\n(42)", text(R.id.Installed_Device));
		assertEquals("Not Movable\n(1)", text(R.id.Installed_NotMovable));
		assertEquals("SD Card\n(1)", text(R.id.Installed_SdCard));
		assertEquals("Archived\n(3)", text(R.id.Archived));
		assertEquals(42, rows().size());
		Phone.listedOnce(rows(), 40);
		assertEquals(Arrays.asList("Notes V1.0|Archived", "Camera V1.0|"), rows().subList(40, 42));
		View row = lv().getAdapter().getView(40, null, lv());
		assertEquals("06/01/21", ((TextView) row.findViewById(R.id.InstallDate)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.Size)).getText().toString().endsWith(" Kb"));
		assertTrue(((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
		assertTrue(shown(R.id.lv));
		assertFalse(shown(R.id.No_Item_in_this_section));
		// 75 is (32 - 8) / 32 of the two storage figures given to Phone.storage, as a percentage;
		// the label must show both figures.
		assertEquals(75, ((ProgressBar) a.findViewById(R.id.prg_bar_size_int)).getProgress());
		assertTrue(text(R.id.Bottom_size_int).contains("32.00") && text(R.id.Bottom_size_int).contains("8.00"));
		// The Go pro icon may be any of img_48_1 to img_48_76, so the resource name is matched by
		// pattern rather than a fixed id.
		int icon = shadowOf(((ImageButton) a.findViewById(R.id.Gopro_button)).getDrawable()).getCreatedFromResId();
		assertTrue(a.getResources().getResourceEntryName(icon).matches("img_48_([1-9]|[1-6][0-9]|7[0-6])"));
	}

	@Test
	public void aDrawnListRestsUntilItsRowsChange() throws Exception {
		open();
		// A one-element array lets the anonymous observer count changes.
		final int[] changes = { 0 };
		lv().getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		// Ten 16 ms looper steps. A drawn, unchanged list must neither notify observers nor ask
		// for layout.
		for (int frame = 0; frame < 10; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertEquals(0, changes[0]);
		assertFalse(lv().isLayoutRequested());
	}

	@Test
	public void tabHandlersShowEachListWithItsButtons() throws Exception {
		open();
		click(R.id.Installed_NotMovable);
		// Each tab switch shows its own rows and swaps the action buttons; the Not Movable tab
		// also paints L_Running's background white.
		assertEquals(Arrays.asList("Maps V1.0|Archived"), rows());
		assertTrue(shown(R.id.Share_APK) && shown(R.id.Backup) && shown(R.id.Uninstall) && !shown(R.id.Move_to_SD_Card));
		assertEquals(a.getResources().getColor(R.color.White),
				((ColorDrawable) a.findViewById(R.id.L_Running).getBackground()).getColor());
		click(R.id.Installed_SdCard);
		assertEquals(Arrays.asList("Music V1.0|"), rows());
		assertTrue(shown(R.id.Move_to_Phone) && shown(R.id.Backup) && !shown(R.id.Share_APK));
		click(R.id.Archived);
		// The Archived tab lists file names, marks those whose package is installed, and renames
		// the title; leaving it restores the APP2SD title.
		assertEquals("APK manager", text(R.id.Title));
		assertEquals(3, rows().size());
		assertTrue(rows().containsAll(Arrays.asList("com.example.old V0.9.apk|", "Maps V1.0.apk|Installed", "Notes V1.0.apk|Installed")));
		assertTrue(shown(R.id.Restore) && shown(R.id.Delete_APK) && shown(R.id.Share_APK) && !shown(R.id.Backup));
		click(R.id.Installed_Device);
		assertEquals("APP2SD", text(R.id.Title));
		assertEquals(Arrays.asList("Notes V1.0|Archived", "Camera V1.0|"), rows());
		assertTrue(shown(R.id.Move_to_SD_Card) && shown(R.id.Backup) && !shown(R.id.Restore));
	}

	@Test
	public void rowClickCheckBoxAndSelectMenu() throws Exception {
		open();
		// Counts read (selected/total) while anything is picked and (total) otherwise. Picking
		// Camera gives 1/2, the all box gives 2/2, and unticking it clears back to (2).
		pick(1);
		assertEquals("Device\n(1/2)", text(R.id.Installed_Device));
		click(R.id.checkBox2);
		assertEquals("Device\n(2/2)", text(R.id.Installed_Device));
		click(R.id.checkBox2);
		assertEquals("Device\n(2)", text(R.id.Installed_Device));
		menu(R.string.Select);
		// Select item 2 picks the archived app, Notes, and item 4 reverses the pick to Camera, so
		// Uninstall starts exactly one intent, for Camera.
		choose(2); // archived
		assertEquals("Device\n(1/2)", text(R.id.Installed_Device));
		menu(R.string.Select);
		choose(4); // reverse
		click(R.id.Uninstall);
		choose(0);
		assertEquals("package:com.example.camera", next().getDataString());
		assertNull(next());
	}

	@Test
	public void sortOrderIsKeptForTheNextLoad() throws Exception {
		open();
		// Name order puts Camera before Notes. A refresh must reload in that same order, and date
		// order brings Notes back first.
		menu(R.string.Sort);
		choose(0); // name A to Z
		assertEquals(Arrays.asList("Camera V1.0|", "Notes V1.0|Archived"), rows());
		menu(R.string.Refrech);
		Phone.settle();
		assertEquals(Arrays.asList("Camera V1.0|", "Notes V1.0|Archived"), rows());
		menu(R.string.Sort);
		choose(4); // install date, latest first
		assertEquals(Arrays.asList("Notes V1.0|Archived", "Camera V1.0|"), rows());
	}

	@Test
	public void searchFiltersRowsAndBackClosesIt() throws Exception {
		open();
		// Search replaces the title with a text field, and typing cam keeps only Camera. Back
		// first closes search without finishing the screen, while Main_menu_1 finishes it.
		click(R.id.Search_button);
		assertTrue(shown(R.id.Search_editText));
		assertFalse(shown(R.id.Title));
		((TextView) a.findViewById(R.id.Search_editText)).setText("cam");
		assertEquals(Arrays.asList("Camera V1.0|"), rows());
		a.onBackPressed();
		assertFalse(shown(R.id.Search_editText));
		assertTrue(shown(R.id.Title) && shown(R.id.Search_button));
		assertFalse(a.isFinishing());
		a.Main_menu_1(null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void actionsWithNothingSelectedSayNoAppSelected() throws Exception {
		open();
		// Toasts are reset before each click so every assertion checks that click's own message;
		// no activity may start.
		for (int id : new int[] { R.id.Backup, R.id.Uninstall, R.id.Share_button, R.id.Move_to_SD_Card }) {
			ShadowToast.reset();
			click(id);
			assertEquals("No app selected", toast());
		}
		ShadowToast.reset();
		menu(R.string.Choose_action_to_apply_on_selected);
		assertEquals("No app selected", toast());
		assertNull(next());
	}

	@Test
	public void longClickOpensTheActionDialogForThatRow() throws Exception {
		open();
		// Notes is picked first, then Camera's row is long-clicked. The count stays 1/2, the
		// dialog has eight items titled with Camera, and the share link is built for Camera alone,
		// not for the picked Notes.
		pick(0);
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, 1, 1);
		assertEquals("Device\n(1/2)", text(R.id.Installed_Device));
		assertEquals(8, shadowOf(dialog()).getItems().length);
		assertTrue(shadowOf(dialog()).getTitle().toString().endsWith("\nCamera V1.0"));
		choose(3); // share link
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("details?id=com.example.camera"));
		assertFalse(body.contains("details?id=com.example.notes"));
	}

	@Test
	public void backupCopiesArchivesAndRefusesThisApp() throws Exception {
		open();
		// Backing up both apps writes Camera's archive (Notes already had one), marks Camera
		// Archived, raises the count to 4 and names 2 in the success dialog.
		pick(0, 1);
		click(R.id.Backup);
		assertTrue(new File(backUp, "Camera V1.0.apk").exists());
		assertEquals(Arrays.asList("Notes V1.0|Archived", "Camera V1.0|Archived"), rows());
		assertEquals("Archived\n(4)", text(R.id.Archived));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) done.findViewById(R.id.Success_Desc)).getText().toString().contains("2"));
		a.Success_Button_Click(null);
		assertFalse(done.isShowing());

		// An app whose package is R.string.Com_Pro cannot be backed up: the toast refuses it, no
		// success dialog shows and no archive is written.
		app(a.getString(R.string.Com_Pro), "Cleaner", "/data/app", PackageInfo.INSTALL_LOCATION_AUTO, 0, MAR_2020);
		menu(R.string.Refrech);
		Phone.settle();
		pick(rows().indexOf("Cleaner V1.0|"));
		click(R.id.Backup);
		assertEquals("Sorry, but you are not allowed to backup ", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(new File(backUp, "Cleaner V1.0.apk").exists());
	}

	@Test
	public void aBackupFolderThatIsAFileOrIsGoneIsReported() throws Exception {
		// Backup_folder points at a plain file. No archives are found, and backing up two apps
		// toasts twice, the last toast naming Camera; no new dialog appears.
		File notAFolder = new File(backUp.getPath() + ".txt");
		notAFolder.createNewFile();
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putString("Backup_folder", notAFolder.getPath()).commit();
		open();
		assertEquals("Archived\n(0)", text(R.id.Archived));
		pick(0, 1);
		Dialog before = ShadowDialog.getLatestDialog();
		ShadowToast.reset();
		click(R.id.Backup);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Camera V1.0\n" + a.getString(R.string._could_not_be_archived__), toast());
		assertSame(before, ShadowDialog.getLatestDialog());

		// With the file gone, a refresh reports that the folder holds no apk and leaves no dialog
		// open.
		notAFolder.delete();
		menu(R.string.Refrech);
		Phone.settle();
		assertEquals(a.getString(R.string.There_is_no_APK_file_in_the_backup_folder), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void restoreStartsAnInstallerPerArchive() throws Exception {
		open();
		click(R.id.Archived);
		// Restoring one archive views its file as an Android package archive. Picking rows 0 and 1
		// as well and restoring again starts activities for result, and the first two popped carry
		// codes 66 then 4.
		pick(rows().indexOf("com.example.old V0.9.apk|"));
		click(R.id.Restore);
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(backUp, "com.example.old V0.9.apk").getPath(), install.getData().getPath());
		pick(0, 1);
		click(R.id.Restore);
		assertEquals(66, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertEquals(4, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void uninstallFullUninstallAndMoveOpenSystemPages() throws Exception {
		// With Auto_Backup_Before_Uninstall on, uninstalling both apps first archives Camera;
		// Camera's intent is popped before the ACTION_DELETE for Notes.
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
				.putBoolean("Auto_Backup_Before_Uninstall", true).commit();
		open();
		pick(0, 1);
		click(R.id.Uninstall);
		choose(0);
		assertTrue(new File(backUp, "Camera V1.0.apk").exists());
		assertEquals("package:com.example.camera", next().getDataString());
		Intent delete = next();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		pick(1);
		click(R.id.Uninstall);
		// Option 1 opens the system details page instead. On the SD Card tab, Move_to_Phone opens
		// a page for Music.
		choose(1);
		Intent details = next();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.camera", details.getDataString());
		click(R.id.Installed_SdCard);
		pick(0);
		click(R.id.Move_to_Phone);
		assertEquals("package:com.example.music", next().getDataString());
	}

	@Test
	public void shareApksSendsInstalledAndArchivedFiles() throws Exception {
		open();
		// From an installed tab the shared stream is the app's own apk path; from the Archived tab
		// (Share_button, option 1) it is the archive file's Uri.
		click(R.id.Installed_NotMovable);
		pick(0);
		click(R.id.Share_APK);
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(files.get(0).getPath().endsWith("/data/app/com.example.maps-1/base.apk"));
		click(R.id.Archived);
		pick(rows().indexOf("Notes V1.0.apk|Installed"));
		click(R.id.Share_button);
		choose(1); // APK
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Arrays.asList(Uri.fromFile(new File(backUp, "Notes V1.0.apk"))), files);
	}

	@Test
	public void deleteArchivesClearsMarksOnEveryTab() throws Exception {
		open();
		// Deleting Maps' archive from the Not Movable tab removes the file, clears Maps' mark,
		// lowers the Archived count and names the file in the success dialog.
		click(R.id.Installed_NotMovable);
		pick(0);
		menu(R.string.Choose_action_to_apply_on_selected);
		choose(5); // delete archived APK file
		confirmDelete();
		assertFalse(new File(backUp, "Maps V1.0.apk").exists());
		assertEquals(Arrays.asList("Maps V1.0|"), rows());
		assertEquals("Archived\n(2)", text(R.id.Archived));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Success_Desc)).getText()
				.toString().startsWith("Maps V1.0.apk\n"));

		// Deleting the package-named archive from the Archived tab leaves only Notes' archive. The
		// all box then deletes that one too, emptying the tab and clearing Notes' mark on Device.
		click(R.id.Archived);
		pick(rows().indexOf("com.example.old V0.9.apk|"));
		click(R.id.Delete_APK);
		confirmDelete();
		assertFalse(new File(backUp, "com.example.old V0.9.apk").exists());
		assertEquals(Arrays.asList("Notes V1.0.apk|Installed"), rows());
		assertEquals("Archived\n(1)", text(R.id.Archived));

		click(R.id.checkBox2);
		click(R.id.Delete_APK);
		confirmDelete();
		assertEquals("Archived\n(0)", text(R.id.Archived));
		assertTrue(shown(R.id.No_Item_in_this_section));
		click(R.id.Installed_Device);
		assertEquals(Arrays.asList("Notes V1.0|", "Camera V1.0|"), rows());
	}

	@Test
	public void deleteAnArchiveNamedByHand() throws Exception {
		// A second copy of Notes' apk under another name. Deleting it must remove that file only
		// and keep Notes V1.0.apk, which belongs to the same package.
		archive(Phone.apk("com.example.notes", "1.0"), "notes copy.apk");
		open();
		click(R.id.Archived);
		// The row is found by prefix because its status text is not fixed here.
		for (int i = 0; i < rows().size(); i++) {
			if (rows().get(i).startsWith("notes copy.apk|")) {
				pick(i);
			}
		}
		click(R.id.Delete_APK);
		confirmDelete();
		assertFalse(new File(backUp, "notes copy.apk").exists());
		assertTrue(new File(backUp, "Notes V1.0.apk").exists());
	}

	@Test
	public void storePagesOpenOneAfterAnother() throws Exception {
		// Auto backup before update archives Camera, then store pages open one at a time. Each
		// result handed back starts the next: Notes first, then Camera, then nothing.
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
				.putBoolean("Auto_Backup_Before_Update", true).commit();
		open();
		pick(0, 1);
		menu(R.string.Choose_action_to_apply_on_selected);
		choose(6); // update
		assertTrue(new File(backUp, "Camera V1.0.apk").exists());
		Intent first = next();
		assertEquals("market://details?id=com.example.notes", first.getDataString());
		shadowOf(a).receiveResult(first, Activity.RESULT_OK, null);
		Intent second = next();
		assertEquals("market://details?id=com.example.camera", second.getDataString());
		shadowOf(a).receiveResult(second, Activity.RESULT_OK, null);
		assertNull(next());
		// Lets remaining background work finish before the test ends.
		Phone.settle();
	}

	@Test
	public void runStartsTheAppsLaunchIntent() throws Exception {
		// Registers a launcher activity for Camera; option 7 of Camera's action dialog must start
		// exactly that component.
		ComponentName main = Phone.launcher("com.example.camera");
		open();
		lv().getOnItemLongClickListener().onItemLongClick(lv(), null, 1, 1);
		choose(7); // run
		assertEquals(main, next().getComponent());
	}

	@Test
	public void refreshShowsNewlyInstalledApps() throws Exception {
		open();
		// Books is installed after the screen has loaded.
		app("com.example.books", "Books", "/data/app", PackageInfo.INSTALL_LOCATION_AUTO, 0, MAR_2020);
		final CountDownLatch loaded = new CountDownLatch(1);
		menu(R.string.Refrech);
		// The test relies on the refresh loading on the serial executor. This task runs after that
		// load, so await() returns once the new lists are built.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				loaded.countDown();
			}
		});
		loaded.await();
		// the rows on screen stay as they are until the main thread rebinds the new lists
		assertEquals(2, lv().getAdapter().getCount());
		// After settle() the main thread rebinds, and Device counts Notes, Camera and Books.
		Phone.settle();
		assertEquals("Device\n(3)", text(R.id.Installed_Device));
	}

	@Test
	public void mainMenuOpensStoreAndShare() throws Exception {
		open();
		// Go pro and Give it 5 star both open the app's store page. Share AIO sends a chooser
		// whose text links to it, and the menu dialog is closed afterward.
		menu(R.string.Go_pro);
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(R.string.Give_it_5_star);
		assertEquals("market://details?id=clean.junk.boost.backup.pro", next().getDataString());
		menu(R.string.Share_AIO);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("details?id=clean.junk.boost.backup.pro"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
