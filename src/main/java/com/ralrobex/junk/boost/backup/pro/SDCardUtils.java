/*
 * Checks only the primary volume; read-only, removed or unmounted media all give false.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.os.Environment;

public class SDCardUtils {

	// Whether the primary external storage is mounted (readable and writable).
	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
