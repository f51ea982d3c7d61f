/*
 * Drives Apps_List_Activity, opened from the main screen's But_App_List button, over saved app
 * lists in the main activity's Export_folder. Each list is a file of lines with five quoted,
 * comma-separated fields (label, package, size, version, date). list() writes such files with
 * timestamp names and matching modification times, and phone() empties the folder so each test
 * sees only its own files. Only com.example.notes is installed, so every other entry counts as a
 * missing app. Helpers click views by text or content description, read rows from the laid-out
 * ListView, pick dialog items and pop started intents.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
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
public class AppsListTest {
	/**
	 * Base time in milliseconds; list(i) dates its file T + i minutes, so a larger i is newer.
	 */
	static final long T = 1600000000000L;
	File dir;
	Apps_List_Activity a;

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144);
		// The phone's App_list folder, where the app keeps its lists, holds none yet.
		dir = Free_clean_junk_boost_backup_restore_Main.Export_folder;
		// The ternary skips listFiles() when the folder is absent; only entries directly inside
		// are removed.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}
		// The only installed package. Its entries show as Installed, while every other label
		// counts as not installed.
		Phone.install("com.example.notes", "Notes", "1.2", 0);
	}

	/** A saved list dated T + i minutes, named after its date as the app renames lists. */
	File list(int i, String... labels) throws Exception {
		dir.mkdirs();
		long time = T + i * 60000L;
		File f = new File(dir, new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(time)) + ".alist");
		FileWriter w = new FileWriter(f);
		for (String l : labels) {
			// Notes maps to com.example.notes and any other label to com.example. plus its lower
			// case, so Zed becomes com.example.zed; the size, version and date fields are fixed.
			String pkg = l.equals("Notes") ? "com.example.notes" : "com.example." + l.toLowerCase();
			w.write("\"" + l + "\",\"" + pkg + "\",\"1.00 Kb\",\"1.0\",\"01/01/20\"\n");
		}
		w.close();
		// The modification time matches the name's timestamp, so date order and name order agree.
		f.setLastModified(time);
		return f;
	}

	static String name(File f) {
		// Drops the extension, as the screen shows list names without it.
		return f.getName().replace(".alist", "");
	}

	/** The user opens the Apps lists from the main screen. */
	void start() {
		// Started intents are cleared before the click so the next one popped is the list
		// screen's, and cleared again afterward.
		Activity main = Robolectric.buildActivity(Free_clean_junk_boost_backup_restore_Main.class).setup().get();
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.But_App_List).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		shadowOf(main).clearNextStartedActivities();
		a = Robolectric.buildActivity(Apps_List_Activity.class, i).setup().get();
	}

	/** Clicks the button with this text, or the icon (ImageButton) with this description. */
	void click(String text, boolean icon) {
		ArrayList<View> out = new ArrayList<View>();
		// findViewsWithText matches by containment, ignoring case. Text mode therefore keeps only
		// a Button whose whole text equals text, while icon mode takes the first ImageButton whose
		// description contains it.
		a.getWindow().getDecorView().findViewsWithText(out, text, icon
				? View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION : View.FIND_VIEWS_WITH_TEXT);
		for (View v : out) {
			if (icon ? v instanceof ImageButton : v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				// The view must be on screen and its click handled; if no view qualifies, the
				// search ends in an AssertionError.
				assertTrue(v.isShown() && v.performClick());
				return;
			}
		}
		throw new AssertionError("no view " + text);
	}

	void click(String text) {
		click(text, false);
	}

	void menu() {
		click("Menu", true);
	}

	ListView lv() {
		ListView lv = (ListView) a.findViewById(R.id.Export_listview);
		// populateItems lays out the adapter's rows as children, so getChildCount() and
		// getChildAt() see every row.
		shadowOf(lv).populateItems();
		return lv;
	}

	String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	String count() {
		return text(a.getWindow().getDecorView(), R.id.App_list_number);
	}

	List<String> rows(int id) {
		ListView lv = lv();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(text(lv.getChildAt(i), id));
		}
		return out;
	}

	void tick(int row) {
		lv().getChildAt(row).findViewById(R.id.checkBox1).performClick();
	}

	void open(int row) {
		// On the saved lists this opens a list; inside an open list it toggles that app's row.
		shadowOf(lv()).performItemClick(row);
	}

	void item(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	String chooserText() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	void assertStore(String pkg, Intent i) {
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + pkg, i.getDataString());
	}

	/**
	 * Confirms the latest alert dialog, then lets background work settle.
	 */
	void ok() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.settle();
	}

	@Test
	public void fromMainScreen_saveAppList_renamesOlderLists_writesLatest_showsIt() throws Exception {
		// An old list dated T with no timestamp name. Saving must rename it to T's timestamp, then
		// write one latest_ file holding the installed apps as five-field lines, show it, and
		// count 2 lists.
		dir.mkdirs();
		File old = new File(dir, "old.alist");
		Files.write(old.toPath(), "\"A\",\"com.a\",\"\",\"\",\"\"\n".getBytes());
		old.setLastModified(T);
		start();
		click("Save current apps list");
		File renamed = new File(dir, new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(T)) + ".alist");
		assertTrue(renamed.exists());
		assertFalse(old.exists());
		String[] names = dir.list((d, n) -> n.startsWith("latest_"));
		assertEquals(1, names.length);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("file: " + names[0] + " !"));
		String csv = new String(Files.readAllBytes(new File(dir, names[0]).toPath()));
		assertTrue(csv, csv.contains("\"Notes\",\"com.example.notes\",\""));
		// Splitting the first line on the quote-comma-quote separator gives one piece per field,
		// five in all.
		assertEquals(5, csv.split("\n")[0].split("\",\"").length);
		assertTrue(rows(R.id.fileName).contains(names[0].replace(".alist", "")));
		assertEquals("2 Apps list", count());
	}

	@Test
	public void savedLists_showNameDateCount_sort_tick_selectAll() throws Exception {
		// one, three and two hold 1, 3 and 2 apps and are dated minutes 1, 2 and 3, so newest
		// first gives two, three, one.
		File one = list(1, "Alpha"), three = list(2, "Alpha", "Beta", "Gamma"), two = list(3, "Alpha", "Beta");
		start();
		assertEquals(Arrays.asList(name(two), name(three), name(one)), rows(R.id.fileName));
		assertEquals(new SimpleDateFormat("d MMM yyyy, HH:mm:ss").format(new Date(T + 120000)), rows(R.id.fileDate).get(1));
		assertEquals(Arrays.asList("2 Apps", "3 Apps", "1 Apps"), rows(R.id.appsNumber));
		// Sort item i under menu item 3: 0 newest first, 1 oldest first, 2 most apps first, 3
		// fewest apps first.
		String[][] orders = { { name(two), name(three), name(one) }, { name(one), name(three), name(two) },
				{ name(three), name(two), name(one) }, { name(one), name(two), name(three) } };
		for (int i = 0; i < 4; i++) {
			menu();
			item(3);
			item(i);
			assertEquals(Arrays.asList(orders[i]), rows(R.id.fileName));
		}
		// Ticking shows (ticked/total), and unticking returns to the plain count. The all box
		// ticks and unticks every row, down to the last.
		tick(0);
		assertEquals("(1/3)", count());
		tick(0);
		assertEquals("3 Apps list", count());
		a.findViewById(R.id.checkBox2).performClick();
		assertEquals("(3/3)", count());
		assertTrue(((CheckBox) lv().getChildAt(2).findViewById(R.id.checkBox1)).isChecked());
		a.findViewById(R.id.checkBox2).performClick();
		assertEquals("3 Apps list", count());
		assertFalse(((CheckBox) lv().getChildAt(2).findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void openList_missingAppsFirstAndSelected_clickToggles_back() throws Exception {
		// Missing apps come before the installed Notes and start selected, so the count is (2/2);
		// Notes is marked Installed.
		File f = list(1, "Notes", "Zed", "Alpha");
		start();
		open(0);
		assertEquals(Arrays.asList("Alpha", "Zed", "Notes"), rows(R.id.appName));
		assertEquals("Installed", rows(R.id.TextView01).get(2));
		assertEquals("(2/2)", count());
		// An open list shows its name in export_folder and hides the bottom menu; Back swaps them
		// again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.export_folder).getVisibility());
		assertEquals(name(f), text(a.getWindow().getDecorView(), R.id.export_folder));
		assertEquals(View.GONE, a.findViewById(R.id.Down_Menu).getVisibility());
		// Clicking rows toggles missing apps: 1/2, then none selected, which reads 2 Apps not
		// installed. Clicking the installed Notes changes nothing.
		open(0);
		assertEquals("(1/2)", count());
		open(1);
		assertEquals("2 Apps not installed", count());
		open(2);
		assertEquals("2 Apps not installed", count());
		click("Back", true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.Down_Menu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.export_folder).getVisibility());
		assertEquals(Arrays.asList(name(f)), rows(R.id.fileName));
		assertEquals("1 Apps list", count());
		// A list holding only installed apps opens with its own message instead of a count.
		list(2, "Notes");
		start();
		open(0);
		assertEquals("All Apps of this list are already installed", count());
	}

	@Test
	public void restore_oneTickedList_opensStorePagesOneAfterAnother() throws Exception {
		// Ticking the list restores its missing apps: a store page for Zed, then, after its
		// result, one for Alpha. The installed Notes gets none.
		list(1, "Notes", "Zed", "Alpha");
		start();
		tick(0);
		click("Restore");
		Intent first = shadowOf(a).getNextStartedActivityForResult().intent;
		assertStore("com.example.zed", first);
		shadowOf(a).receiveResult(first, Activity.RESULT_OK, null);
		Intent second = shadowOf(a).getNextStartedActivityForResult().intent;
		assertStore("com.example.alpha", second);
		shadowOf(a).receiveResult(second, Activity.RESULT_OK, null);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void restore_openList_selectedRowsOnly() throws Exception {
		list(1, "Notes", "Zed", "Alpha");
		start();
		// Opening the list and unselecting Alpha leaves only Zed to restore.
		open(0);
		open(0);
		click("Restore");
		Intent first = shadowOf(a).getNextStartedActivityForResult().intent;
		assertStore("com.example.zed", first);
		shadowOf(a).receiveResult(first, Activity.RESULT_OK, null);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void actionsWithNothingTicked_toastNoAppSelected_allInstalled_toasts() throws Exception {
		list(1, "Notes");
		start();
		// With nothing ticked, each button toasts No app selected, and the button's text labels a
		// failing assert; nothing starts.
		for (String b : new String[] { "Restore", "Send the Apps list", "Delete", "Menu" }) {
			ShadowToast.reset();
			click(b);
			assertEquals(b, "No app selected", ShadowToast.getTextOfLatestToast());
		}
		assertNull(started());
		// A ticked list whose only app is installed gives a toast instead of a store page.
		tick(0);
		click("Restore");
		assertEquals("All apps of the selected apps list are already selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void share_openList_linksOfSelectedApps() throws Exception {
		list(1, "Notes", "Zed", "Alpha");
		start();
		open(0);
		// Share in an open list sends Play links for the selected missing apps, each written as
		// label, colon, newline, link; the installed Notes is left out.
		click("Share");
		String text = chooserText();
		assertTrue(text, text.contains("Alpha :\nhttp://play.google.com/store/apps/details?id=com.example.alpha"));
		assertTrue(text, text.contains("Zed :\nhttp://play.google.com/store/apps/details?id=com.example.zed"));
		assertFalse(text, text.contains("com.example.notes"));
	}

	@Test
	public void share_savedLists_linksOfTickedListsApps() throws Exception {
		list(1, "Zed");
		list(2, "Alpha");
		start();
		// Rows are newest first, so row 1 is the older list holding Zed; the chooser title names
		// that app.
		tick(1);
		click("Share");
		Intent chooser = started();
		assertEquals("Share Zed via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Zed :\nhttp://play.google.com/store/apps/details?id=com.example.zed"));
		assertFalse(text, text.contains("alpha"));
	}

	@Test
	public void shareBut_sendsTickedFiles_deleteBut_confirmDeletes_successDialog() throws Exception {
		File one = list(1, "Zed"), two = list(2, "Alpha");
		start();
		// Row 0 is the newer list, two; sending it offers its file as the only stream.
		tick(0);
		click("Send the Apps list");
		Intent chooser = started();
		assertEquals("Send the Apps list " + name(two) + "  via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(two)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		// On a fresh screen, Delete with confirmation removes only that file and reports it in a
		// success dialog that its button closes.
		start();
		tick(0);
		click("Delete");
		ok();
		assertTrue(one.exists());
		assertFalse(two.exists());
		assertEquals(Arrays.asList(name(one)), rows(R.id.fileName));
		Dialog success = ShadowDialog.getLatestDialog();
		assertEquals(name(two) + "\n was successfully deleted !", text(success.getWindow().getDecorView(), R.id.Success_Desc));
		assertTrue(success.findViewById(R.id.Success_Button).performClick());
		assertFalse(success.isShowing());
	}

	@Test
	public void actionDialog_delete_share_shareLinks_mergeAndSave() throws Exception {
		File one = list(1, "Zed", "Notes"), two = list(2, "Alpha", "Zed");
		start();
		// Each action starts from a fresh screen with both lists ticked through the all box.
		a.findViewById(R.id.checkBox2).performClick();
		click("Menu");
		item(0);
		assertEquals("Do you really want to delete the 2 selected Apps List ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		start();
		a.findViewById(R.id.checkBox2).performClick();
		click("Menu");
		item(1);
		assertEquals(2, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		start();
		a.findViewById(R.id.checkBox2).performClick();
		click("Menu");
		// Sharing links from both lists, which hold four entries, yields three links.
		item(2);
		String text = chooserText();
		assertEquals(3, text.split("details\\?id=com.example").length - 1);
		start();
		a.findViewById(R.id.checkBox2).performClick();
		click("Menu");
		// Merging with confirmation deletes both source files and leaves one new list of three
		// lines from the four entries, shown as the only row. Merged lines keep empty size,
		// version and date fields.
		item(3);
		assertEquals("Do you want to delet the selected Apps list after merging them into the new one ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		assertFalse(Arrays.toString(dir.list()), one.exists());
		assertFalse(Arrays.toString(dir.list()), two.exists());
		String[] names = dir.list();
		assertEquals(1, names.length);
		List<String> lines = Files.readAllLines(new File(dir, names[0]).toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.toString(), lines.contains("\"Zed\",\"com.example.zed\",\"\",\"\",\"\""));
		assertEquals(Arrays.asList(names[0].replace(".alist", "")), rows(R.id.fileName));
	}

	@Test
	public void aboutOnAnOpenListOpensTheStorePage() throws Exception {
		list(1, "Zed");
		start();
		open(0);
		menu();
		// Item 5 on an open list opens the store page.
		item(5);
		assertEquals("market://details?id=clean.junk.boost.backup.pro", started().getDataString());
	}

	@Test
	public void menu_rate_shareApp_refresh_helpAbout_goPro_icons_back() throws Exception {
		list(1, "Zed");
		start();
		String store = "market://details?id=clean.junk.boost.backup.pro";
		// On the saved lists, items 0, 4 and 5 open the store page, as do the Go pro button and
		// the Give it 5 star icon; item 1 and Share AIO send the app link.
		int[] rate = { 0, 4, 5 };
		for (int i : rate) {
			menu();
			item(i);
			assertEquals(store, started().getDataString());
		}
		click("Go pro");
		assertEquals(store, started().getDataString());
		click("Give it 5 star", true);
		assertEquals(store, started().getDataString());
		menu();
		item(1);
		assertTrue(chooserText().contains("details?id=clean.junk.boost.backup.pro"));
		click("Share AIO");
		assertEquals("Share My App", started().getStringExtra(Intent.EXTRA_TITLE));
		// This list is added after start(); item 2 reloads the folder and shows it.
		list(2, "Alpha");
		menu();
		item(2);
		assertEquals(2, rows(R.id.fileName).size());
		// On an open list, item 0 opens the store page. The first Back closes the list and the
		// second finishes the screen.
		open(0);
		menu();
		item(0);
		assertEquals(store, started().getDataString());
		click("Back", true);
		click("Back", true);
		assertTrue(a.isFinishing());
	}

	@Test
	public void saveAppList_twoListsOfTheSameSecond_bothKept() throws Exception {
		dir.mkdirs();
		// This local File a hides the activity field only inside the method; start() and rows()
		// still use the field.
		File a = new File(dir, "a.alist"), b = new File(dir, "b.alist");
		Files.write(a.toPath(), "\"A\",\"com.a\",\"\",\"\",\"\"\n".getBytes());
		Files.write(b.toPath(), "\"B\",\"com.b\",\"\",\"\",\"\"\n".getBytes());
		// Both old lists share the time T, so renaming to T's timestamp collides and the second
		// one gets _1. Which list gets which name is not fixed, so their first labels are compared
		// after sorting.
		a.setLastModified(T);
		b.setLastModified(T);
		start();
		click("Save current apps list");
		String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(T));
		List<String> kept = new ArrayList<String>();
		for (String n : new String[] { stamp, stamp + "_1" }) {
			kept.add(new String(Files.readAllBytes(new File(dir, n + ".alist").toPath())).substring(0, 3));
		}
		kept.sort(null);
		assertEquals(Arrays.asList("\"A\"", "\"B\""), kept);
		// Three rows: both renamed lists and the new latest_ one.
		assertEquals(3, rows(R.id.fileName).size());
	}

	@Test
	public void listsFolderIsAFile_screenOpens_saveSaysItCannotWrite() throws Exception {
		// The delete works because phone() emptied the folder. The folder path then becomes an
		// empty file: the screen still opens with 0 lists, and saving toasts that it can't create
		// the file, leaving the file in place.
		dir.delete();
		Files.write(dir.toPath(), new byte[0]);
		try {
			start();
			assertEquals("0 Apps list", count());
			click("Save current apps list");
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Can't create latest_"));
			assertTrue(dir.isFile());
		} finally {
			// The file is removed even when an assert fails. listFiles() on a plain file returns
			// null, which the loop in phone() could not iterate.
			dir.delete();
		}
	}

	@Test
	public void listNotNamedAlist_opensAndRestores_removedListOpensEmpty() throws Exception {
		dir.mkdirs();
		// A list file with a .csv extension is listed by its name without the extension, here
		// apps, and it opens and restores like an .alist file.
		Files.write(new File(dir, "apps.csv").toPath(), "\"Zed\",\"com.example.zed\",\"\",\"\",\"\"\n".getBytes());
		File f = list(1, "Alpha");
		start();
		assertEquals(Arrays.asList("apps", name(f)), rows(R.id.fileName));
		open(0);
		assertEquals(Arrays.asList("Zed"), rows(R.id.appName));
		click("Back", true);
		tick(0);
		click("Restore");
		assertStore("com.example.zed", shadowOf(a).getNextStartedActivityForResult().intent);
		// On a fresh screen, the list in row 1 is deleted after loading. Restoring it then starts
		// nothing, and opening it toasts that it does not exist and shows no rows.
		start();
		f.delete();
		tick(1);
		click("Restore");
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		open(1);
		assertEquals(name(f) + " does not exist", ShadowToast.getTextOfLatestToast());
		assertEquals(0, lv().getChildCount());
	}
}
