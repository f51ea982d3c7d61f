/*
 * Builds the device state the tests need on the host JVM: a sticky battery broadcast, StatFs
 * figures for the data and external directories, and installed packages whose sourceDir points at
 * an APK packaged by aapt. Tests install apps first and then start activities, so the package
 * manager already holds them. settle lets AsyncTask work finish while the main looper keeps
 * running frames, so results posted back to the UI land before assertions.
 */
package com.ralrobex.junk.boost.backup.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Gives the host the state of a phone: battery, storage and installed apps with real APKs. */
public class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The sticky broadcast stays registered, so a receiver that registers later still gets these
	 * levels at once.
	 */
	static void battery(int level, int scale, int temperature) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
		battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
		app().sendStickyBroadcast(battery);
	}

	/** Counts of 4096-byte blocks (262144 a GB): total and available. */
	static void storage(int blocks, int available) {
		// Both directories get the same figures, so internal and external storage report identical
		// totals: 32 * 262144 blocks is 32 GB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks,
				available, available);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
				blocks, available, available);
	}

	/** A real APK made by aapt from a three-line manifest. */
	static File apk(String packageName, String versionName) throws Exception {
		File dir = new File(app().getCacheDir(), "apk_" + packageName + "_"
				+ versionName);
		dir.mkdirs();
		File manifest = new File(dir, "AndroidManifest.xml");
		FileWriter out = new FileWriter(manifest);
		out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
				+ " package=\"" + packageName + "\" android:versionName=\"" + versionName + "\">\n"
				+ "<application android:label=\"" + packageName + "\"/></manifest>\n");
		out.close();
		File apk = new File(dir, "base.apk");
		Process p = new ProcessBuilder("aapt", "package", "-f", "-M",
				manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F",
				apk.getPath()).inheritIO().start();
		if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
			throw new IOException("aapt failed for " + packageName);
		}
		return apk;
	}

	/** Installs an app whose sourceDir is a real APK; flags as in ApplicationInfo. */
	static PackageInfo install(String packageName, String label,
			String versionName, int flags) throws Exception {
		// The fixed firstInstallTime makes every app report the same install time. The PackageInfo
		// is returned so a test can change fields such as sourceDir or installLocation and install
		// it again.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.firstInstallTime = 1000000000000L;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk(packageName, versionName).getPath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		shadowOf(app().getPackageManager()).installPackage(info);
		return info;
	}

	/** Gives the app a launcher activity, so that it can be run. */
	static ComponentName launcher(String packageName) {
		// The activity class name is the package name plus ".Main"; the MAIN/LAUNCHER filter lets
		// launcher queries resolve to it.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		return main;
	}

	/**
	 * Installs n apps with the given flags, labelled "App 1" to "App n" (packages com.many.app1
	 * to com.many.appn): enough for a screen's loads to overlap as on a phone.
	 */
	static String[] apps(int n, int flags) throws Exception {
		// apps(3, 0) returns {"com.many.app1", "com.many.app2", "com.many.app3"}, in install
		// order.
		String[] packages = new String[n];
		for (int i = 1; i <= n; i++) {
			packages[i - 1] = install("com.many.app" + i, "App " + i, "1.0", flags).packageName;
		}
		return packages;
	}

	/** Asserts that each app of apps(n, flags) is named by exactly one of the rows. */
	static void listedOnce(List<String> rows, int n) {
		// The " V" after the number keeps "App 1" from also matching rows of "App 10" or "App 11".
		for (int i = 1; i <= n; i++) {
			int count = 0;
			for (String row : rows) {
				count += row.startsWith("App " + i + " V") ? 1 : 0;
			}
			assertEquals("App " + i + " in " + rows, 1, count);
		}
	}

	/**
	 * Waits for the background tasks (AsyncTask) to end, then runs what they posted; meanwhile
	 * the main looper runs its frames as a phone draws them, so a list view lays out.
	 */
	static void settle() throws InterruptedException {
		// A quiet frame has no active worker and an empty queue; it takes three in a row to stop,
		// so a task queued between frames resets the count. Each round advances the looper and
		// sleeps 16 ms, so the 3750-round cap ends the wait after about 60 seconds. The final idle
		// runs what the last tasks posted.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0, i = 0; quiet < 3 && i < 3750; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
