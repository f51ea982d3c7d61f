/*
 * Finds the root of the first mounted removable volume among the app's external files folders.
 */
package com.ralrobex.junk.boost.backup.pro;

import java.io.File;

import android.content.Context;
import android.os.Environment;

public class RemovableStorageFinder {

	// The root folder of a mounted removable storage volume, or null when there is none.
	public static File getRemovabeStorageDir(Context context) {
		try {
			for (File dir : context.getExternalFilesDirs(null)) {
				if (dir != null
						&& Environment.isExternalStorageRemovable(dir)
						&& Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState(dir))) {
					String path = dir.getAbsolutePath();
					int end = path.indexOf("/Android/data/");
					// Cuts /storage/card/Android/data/pkg/files to /storage/card; with no marker
					// (-1) or one at index 0, the folder itself is returned.
					return end > 0 ? new File(path.substring(0, end)) : dir;
				}
			}
		} catch (Exception e) {
			// Any failure while probing ends in null as well.
			e.printStackTrace();
		}
		return null;
	}
}
