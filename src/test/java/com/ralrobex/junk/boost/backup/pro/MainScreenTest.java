/*
 * Drives the app's main screen, first-launch screen, dialogs and device-info helpers under
 * Robolectric, each test acting as a user who taps views and buttons and then checking the toasts,
 * dialogs and started activities that result. Each test gets a fresh phone state from the @Before
 * method and from Phone, which installs apps whose source files are real APKs. The click, press
 * and next helpers turn a tap into an assertion-ready string: next consumes one started intent per
 * call, so each expected screen must be read before the following tap. Background copies are
 * awaited with Phone.settle before any file or dialog is checked.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clean.junk.boost.backup.pro.R;

/**
 * The ProcessMemory shadow applies to every test here, so any code that asks ActivityManager for
 * per-process memory gets an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.ProcessMemory.class)
public class MainScreenTest {

	/**
	 * Expected data of every VIEW intent that points at the store; next() renders such an intent
	 * as "android.intent.action.VIEW " followed by this URI.
	 */
	static final String STORE = "market://details?id=clean.junk.boost.backup.pro";

	/** The host answers no memory for a process; a phone answers one MemoryInfo per pid. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Ignores the pids and returns exactly one entry, so a caller that reads index 0 for a
		 * single running process finds it.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			return new Debug.MemoryInfo[] { new Debug.MemoryInfo() };
		}
	}

	/**
	 * Runs before each test: the battery is at 45 of a scale of 100, and storage is 32 GB total
	 * with 8 GB free, because 262144 blocks of 4096 bytes make 1 GB. The isfirstrun flag is set to
	 * false in the "PREFERENCE" file before any activity starts; commit() writes it synchronously.
	 */
	@Before
	public void phone() {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		Phone.app().getSharedPreferences("PREFERENCE", 0).edit().putBoolean("isfirstrun", false).commit();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views and first dialogs
	 * exist on return; each call makes a new instance.
	 */
	private static Free_clean_junk_boost_backup_restore_Main start() {
		return Robolectric.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
	}

	/**
	 * Writes to the default shared preferences, the file the settings screen edits, before the
	 * screen under test is built.
	 */
	private static void prefs(String key, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean(key, on).commit();
	}

	/**
	 * Replaces the running-process list; pids start at 40 and grow by one per name, so
	 * processes("com.example.notes") gives notes pid 40, the value deviceLoadAndMemory expects in
	 * the memory log.
	 */
	private static void processes(String... names) {
		ActivityManager am = (ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		for (String name : names) {
			list.add(new ActivityManager.RunningAppProcessInfo(name, 40 + list.size(), null));
		}
		shadowOf(am).setProcesses(list);
	}

	/**
	 * findViewsWithText matches case-insensitive substrings, so the loop keeps only a view whose
	 * content description or full text equals the label. performClick must return true, meaning a
	 * listener handled the tap. When nothing matches, the AssertionError carries the missing
	 * label.
	 */
	private static void click(View root, String text) {
		ArrayList<View> out = new ArrayList<>();
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		for (View v : out) {
			if (text.equals(v.getContentDescription())
					|| v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				assertTrue(v.performClick());
				return;
			}
		}
		throw new AssertionError(text);
	}

	private static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/**
	 * Robolectric resets this between tests, so it is the latest dialog shown in the current test.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling the main looper afterwards runs whatever the button posted, such as the dismiss or a
	 * started activity, before the caller asserts.
	 */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call removes one intent from the activity's queue and returns null when it is empty. A
	 * chooser is unwrapped to "action EXTRA_TEXT" of its inner intent. An explicit intent becomes
	 * its simple class name, because the regex strips everything up to the last dot, so
	 * "….Privacy_Policy_Activity" gives "Privacy_Policy_Activity". Any other intent becomes
	 * "action data".
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
			i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			return i.getAction() + " " + i.getStringExtra(Intent.EXTRA_TEXT);
		}
		return i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "") : i.getAction() + " " + i.getData();
	}

	/**
	 * The policy link opens a screen but keeps this one; accepting starts the main screen and
	 * finishes. Cancel is tried on a second instance because the first is already finishing.
	 */
	@Test
	public void firstLaunchButtons() {
		First_Launch_Activity first = Robolectric.buildActivity(First_Launch_Activity.class).setup().get();
		click(first, "Privacy policy");
		assertEquals("Privacy_Policy_Activity", next(first));
		assertFalse(first.isFinishing());
		click(first, "Accept and continue");
		assertEquals("Free_clean_junk_boost_backup_restore_Main", next(first));
		assertTrue(first.isFinishing());
		first = Robolectric.buildActivity(First_Launch_Activity.class).setup().get();
		click(first, "Cancel");
		assertTrue(first.isFinishing());
	}

	/**
	 * Each tile's intent is consumed by next() before the following click, so every assertion sees
	 * only its own screen. The task-killer view is GONE yet still reacts to performClick.
	 */
	@Test
	public void tilesOpenTheToolScreens() {
		Free_clean_junk_boost_backup_restore_Main main = start();
		String[][] tiles = { { "Apps manager", "Apps_Backup_Restore_Clean_Activity" },
				{ "System Manager", "System_Activity" }, { "Batch", "Batch_Activity" },
				{ "APP2SD", "APP2SD_Activity" }, { "Apps lists", "Apps_List_Activity" } };
		for (String[] tile : tiles) {
			click(main, tile[0]);
			assertEquals(tile[0], tile[1], next(main));
		}
		View taskKiller = main.findViewById(R.id.TaskKiller);
		assertEquals(View.GONE, taskKiller.getVisibility());
		taskKiller.performClick();
		assertEquals("Task_Killer_Cleaner_Activity", next(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.But_App_List).getVisibility());

		// The folder path cannot be created. The assertion is made on the second instance, and it
		// expects the apps-list button to be hidden.
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
				.putString("Backup_folder", "/nowhere/backUp").commit();
		start(); // loads the chosen folder that can't be made
		assertEquals(View.GONE, start().findViewById(R.id.But_App_List).getVisibility());
	}

	@Test
	public void clearCacheToasts() {
		Free_clean_junk_boost_backup_restore_Main main = start();
		click(main, "Clear cache");
		assertEquals("All caches cleared succefully !!!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With only a system process running, Boost shows no toast. In the second round the maps
	 * process carries a ":remote" suffix and the phone app is a system app, so only notes counts:
	 * one kill, and notes is the package sent to the background.
	 */
	@Test
	public void boostKillsRunningUserApps() throws Exception {
		Phone.install("com.example.notes", "Notes", "1.2", 0);
		Phone.install("com.example.maps", "Maps", "3.0", 0);
		Phone.install("com.android.phone", "Phone", "15", ApplicationInfo.FLAG_SYSTEM);
		Free_clean_junk_boost_backup_restore_Main main = start();
		processes("com.android.phone");
		click(main, "Boost");
		assertNull(ShadowToast.getLatestToast());

		processes("com.example.notes", "com.example.maps:remote", "com.android.phone");
		click(main, "Boost");
		assertEquals("1 apps killed succefully !!!", ShadowToast.getTextOfLatestToast());
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
	}

	/**
	 * Each menu item reopens the menu, and the menu must be closed by the selection.
	 */
	@Test
	public void mainMenuItems() {
		Free_clean_junk_boost_backup_restore_Main main = start();
		String[][] items = { { "Go pro", "android.intent.action.VIEW " + STORE },
				{ "Give it 5 star", "android.intent.action.VIEW " + STORE },
				{ "Settings", "QuickPrefsActivity" }, { "Privacy policy", "Privacy_Policy_Activity" } };
		for (String[] item : items) {
			click(main, "Menu");
			AlertDialog menu = dialog();
			assertTrue(menu.isShowing());
			click(menu.getWindow().getDecorView(), item[0]);
			assertFalse(menu.isShowing());
			assertEquals(item[0], item[1], next(main));
		}
		click(main, "Menu");
		click(dialog().getWindow().getDecorView(), "Share AIO");
		// (?s) lets .* run across the line breaks of the shared text up to its final link line.
		assertTrue(next(main).matches("(?s)android.intent.action.SEND Hi,.*\nhttp://market.android.com/details\\?id=clean.junk.boost.backup.pro"));
		click(main, "Menu");
		click(dialog().getWindow().getDecorView(), "Exit");
		assertEquals("Closing", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void backAsksBeforeClosing() {
		Free_clean_junk_boost_backup_restore_Main main = start();
		main.onBackPressed();
		assertEquals("Are you sure you want to exit ?", shadowOf(dialog()).getMessage().toString());
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/**
	 * Maps is reinstalled with an APK under /data/app and the AUTO install location, while notes
	 * keeps its APK in the cache dir, so the prompt counts one app. The null check after the
	 * details screen shows that no second app was sent to settings. A new launch shows the prompt
	 * again, and its neutral button opens the settings screen.
	 */
	@Test
	public void autoApp2SdPrompt() throws Exception {
		PackageInfo maps = Phone.install("com.example.maps", "Maps", "3.0", 0);
		maps.applicationInfo.sourceDir = "/data/app/com.example.maps/base.apk";
		maps.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		shadowOf(Phone.app().getPackageManager()).installPackage(maps);
		Phone.install("com.example.notes", "Notes", "1.2", 0);
		prefs("Auto_APP2SD", true);

		Free_clean_junk_boost_backup_restore_Main main = start();
		assertEquals("Auto App2SD", shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("There is 1 apps to move"));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.maps", next(main));
		assertNull(next(main));

		main = start();
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("QuickPrefsActivity", next(main));
	}

	/**
	 * Maps already has an (empty) archive named "Maps V3.0.apk", notes has none, and the phone app
	 * is a system app. So only notes should be copied, and the empty maps file must keep length 0.
	 */
	@Test
	public void autoBackupPromptCopiesTheMissingArchives() throws Exception {
		PackageInfo notes = Phone.install("com.example.notes", "Notes", "1.2", 0);
		Phone.install("com.example.maps", "Maps", "3.0", 0);
		Phone.install("com.android.phone", "Phone", "15", ApplicationInfo.FLAG_SYSTEM);
		String folder = Environment.getExternalStorageDirectory() + "/backUp";
		new File(folder).mkdirs();
		File kept = new File(folder, "Maps V3.0.apk");
		kept.createNewFile();
		prefs("Auto_Backup", true);

		Free_clean_junk_boost_backup_restore_Main main = start();
		AlertDialog prompt = dialog();
		assertEquals("Auto Backup", shadowOf(prompt).getTitle().toString());
		// Draining the looper first leaves the queue empty, so the single runOneTask below runs
		// only the button's own click message.
		shadowOf(Looper.getMainLooper()).idle();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the click: the copies go to the background
		// Right after the click the prompt is still the latest dialog: the success dialog comes
		// only once the background copy has ended.
		assertSame(prompt, dialog());
		Phone.settle();
		File notesApk = new File(folder, "Notes V1.2.apk");
		assertEquals(new File(notes.applicationInfo.sourceDir).length(), notesApk.length());
		assertEquals(0, kept.length());
		assertFalse(new File(folder, "Phone V15.apk").exists());
		assertEquals("All apps where archived succefully !",
				((TextView) dialog().findViewById(R.id.Success_Desc)).getText().toString());

		// With every user app archived, a new launch shows no dialog and the success dialog stays
		// the latest. Installing Mail makes one archive missing again, so the prompt returns.
		AlertDialog success = dialog();
		start();
		assertSame(success, dialog());
		Phone.install("com.example.mail", "Mail", "2.0", 0);
		main = start();
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("QuickPrefsActivity", next(main));
	}

	/**
	 * A plain file sits at the backup folder path, so the copy fails. The toast names the app
	 * label and the prompt stays the latest dialog because no success dialog is shown.
	 */
	@Test
	public void autoBackupNamesTheAppsItCouldNotArchive() throws Exception {
		Phone.install("com.example.notes", "Notes", "1.2", 0);
		File folder = new File(Environment.getExternalStorageDirectory(), "backUp");
		folder.getParentFile().mkdirs();
		folder.createNewFile(); // a file where the backup folder should be
		prefs("Auto_Backup", true);
		start();
		AlertDialog prompt = dialog();
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		Phone.settle();
		assertEquals("Notes\n could not be archived !", ShadowToast.getTextOfLatestToast());
		assertSame(prompt, dialog());
	}

	/**
	 * With both options on, the first prompt shown is the backup one. Both options are then turned
	 * off, and only dialogs shown after the count taken here are checked, so none opened by the
	 * backup screen may be titled "Auto…".
	 */
	@Test
	public void toolScreenPromptsFollowTheCurrentSettings() throws Exception {
		PackageInfo maps = Phone.install("com.example.maps", "Maps", "3.0", 0);
		maps.applicationInfo.sourceDir = "/data/app/com.example.maps/base.apk";
		maps.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		shadowOf(Phone.app().getPackageManager()).installPackage(maps);
		prefs("Auto_APP2SD", true);
		prefs("Auto_Backup", true);
		start();
		AlertDialog prompt = dialog();
		assertEquals("Auto Backup", shadowOf(prompt).getTitle().toString());
		prompt.dismiss();

		prefs("Auto_APP2SD", false);
		prefs("Auto_Backup", false);
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(Apps_Backup_Restore_Clean_Activity.class).setup();
		Phone.settle();
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			assertFalse(d instanceof AlertDialog && shadowOf((AlertDialog) d).getTitle().toString().startsWith("Auto"));
		}
	}

	/**
	 * The button label varies between calls, so the loop repeats, at most 500 times, until OK,
	 * Share and the rating label have each been seen, checking each label's effect as it appears.
	 * OK starts nothing, Share sends text, and the rating label opens the store.
	 */
	@Test
	public void successDialogButtons() {
		Free_clean_junk_boost_backup_restore_Main main = start();
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 500 && seen.size() < 3; i++) {
			Alert_Dialog_Activity.ShowAlertDialog("to_Backup_multi", "Done here", main);
			Dialog d = dialog();
			assertEquals("Done here", ((TextView) d.findViewById(R.id.Success_Desc)).getText().toString());
			TextView button = d.findViewById(R.id.Success_Button);
			String label = button.getText().toString();
			button.performClick();
			assertFalse(d.isShowing());
			String started = next(main);
			if (label.equals("OK")) {
				assertNull(started);
			} else if (label.equals("Share")) {
				assertTrue(started.startsWith("android.intent.action.SEND Hi,"));
			} else {
				assertEquals("Give it 5 star", label);
				assertEquals("android.intent.action.VIEW " + STORE, started);
			}
			seen.add(label);
		}
		assertEquals(3, seen.size());

		Alert_Dialog_Activity.Unavailble_feature(main);
		click(dialog().getWindow().getDecorView(), "Get full version");
		assertEquals("android.intent.action.VIEW " + STORE, next(main));
	}

	/**
	 * The first Go pro opens the store URI. With checkActivities on, starting an intent that no
	 * activity resolves fails; only the web URL has a resolver (the browser entry added here), so
	 * the expected second intent is that web link.
	 */
	@Test
	public void privacyPolicy() {
		Privacy_Policy_Activity policy = Robolectric.buildActivity(Privacy_Policy_Activity.class).setup().get();
		String text = ((TextView) policy.findViewById(R.id.Privacy_Text)).getText().toString();
		assertTrue(text.startsWith("Privacy Policy"));
		assertTrue(text.contains("details?id=clean.junk.boost.backup.pro."));
		click(policy, "Go pro");
		assertEquals("android.intent.action.VIEW " + STORE, next(policy));

		String web = "http://play.google.com/store/apps/details?id=clean.junk.boost.backup.pro";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(Phone.app()).checkActivities(true);
		click(policy, "Go pro");
		assertEquals("android.intent.action.VIEW " + web, next(policy));
		click(policy, "OK");
		assertTrue(policy.isFinishing());
	}

	/**
	 * SDK_INT=35 is the platform level this Robolectric run emulates. getNetworkOperatorName also
	 * appends a carrier line to ALL_info, and the test expects that line to be the last.
	 */
	@Test
	public void deviceInfoAndCarrier() {
		Device_info.logUsersDeviceInfo();
		assertTrue(Device_info.ALL_info.startsWith("phone manufacturer=" + android.os.Build.MANUFACTURER + "\n"));
		assertTrue(Device_info.ALL_info.contains("\nphone SDK_INT=35\n"));
		TelephonyManager tm = (TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkOperatorName("Orange");
		assertEquals("Orange", Device_info.getNetworkOperatorName(Phone.app()));
		assertTrue(Device_info.ALL_info.endsWith("BASE_1_1=2\ncarrier name=Orange"));
	}

	/**
	 * CPU usage is checked as a fraction from 0 to 1, and total RAM as a number with at most two
	 * decimals followed by a unit. The memory log must start with the availMem set here and name
	 * pid 40 of the single process.
	 */
	@Test
	public void deviceLoadAndMemory() {
		float cpu = Device_info.getCPUUsage();
		assertTrue(String.valueOf(cpu), cpu >= 0 && cpu <= 1);
		assertTrue(new Device_info().getTotalRAM().matches("\\d+(\\.\\d{1,2})? (TB|GB|MB|KB)"));

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789;
		ActivityManager am = (ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setMemoryInfo(memory);
		processes("com.example.notes");
		new Device_info().logMemoryInfo(Phone.app());
		assertTrue(Device_info.MEMORY_info.startsWith(" memoryInfo.availMem 123456789\n"));
		assertTrue(Device_info.MEMORY_info.contains("** MEMINFO in pid 40 [com.example.notes] **\n"));
	}
}
