/*
 * Builds the dashboard activity after faking battery, storage and one installed app through Phone,
 * then reads the gauges it shows. The first test builds the dashboard twice in one run and checks
 * that only the first build also starts First_Launch_Activity. The second test builds each listed
 * screen in turn, calls Phone.settle, and checks that the screen got a window.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clean.junk.boost.backup.pro.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void phone() throws Exception {
		Phone.battery(45, 100, 315);
		Phone.storage(32 * 262144, 8 * 262144); // 32 GB, 8 GB free
		Phone.install("com.example.notes", "Notes", "1.2", 0);
	}

	private Free_clean_junk_boost_backup_restore_Main start() {
		return Robolectric.buildActivity(
				Free_clean_junk_boost_backup_restore_Main.class).setup().get();
	}

	/**
	 * The expected values follow from phone(). Level 45 of scale 100 gives 45 on progressBar and
	 * "Battery\n45 %", and 315 is shown as "31.5*C". With 8 GB free of 32 GB, 24 GB is used, which
	 * gives "24.00GB/32.00GB" and 24/32 = 75 on progressBar1.
	 */
	private void assertDashboard(Activity main) {
		assertEquals(45, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
		assertEquals("Battery\n45 %", ((TextView) main.findViewById(R.id.progress_circle_text)).getText().toString());
		assertEquals("31.5*C", ((TextView) main.findViewById(R.id.battery_details)).getText().toString());
		assertEquals(75, ((ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("24.00GB/32.00GB", ((TextView) main.findViewById(R.id.storage_details)).getText().toString());
	}

	@Test
	public void firstRunShowsFirstLaunchOnTop_laterRunDoesNot() {
		Activity first = start();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(First_Launch_Activity.class.getName(), next.getComponent().getClassName());
		assertDashboard(first);

		// A second build in the same test must start nothing, so the first-run state written by
		// the first build outlives that activity instance.
		Activity later = start();
		assertNull(shadowOf(later).getNextStartedActivity());
		assertDashboard(later);
	}

	@Test
	public void everyScreenOpens() throws Exception {
		Class<?>[] screens = { First_Launch_Activity.class, Privacy_Policy_Activity.class,
				QuickPrefsActivity.class, Folder_MainActivity.class,
				Apps_Backup_Restore_Clean_Activity.class, System_Activity.class,
				Task_Killer_Cleaner_Activity.class, APP2SD_Activity.class,
				Batch_Activity.class, Apps_List_Activity.class };
		for (Class<?> screen : screens) {
			// The unchecked cast is needed because buildActivity takes a Class of an Activity
			// subtype while the array holds Class<?>.
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			Phone.settle();
			assertNotNull(screen.getName(), a.getWindow().getDecorView());
		}
	}
}
