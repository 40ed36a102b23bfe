/*
 * Creates the writable file system from the secondary jar with its no-argument constructor; any
 * failure, including a failed cast, becomes RuntimeException.
 */
package com.tf.thinkdroid.common.dex.ole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.ole.WritableOleFileSystem;

public final class PoiOleFileSystemWrapper extends MultiDexSupport {
	public static WritableOleFileSystem create$() {
		try {
			return (WritableOleFileSystem) newClass("com.tf.ole2.PoiOleFileSystem");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
