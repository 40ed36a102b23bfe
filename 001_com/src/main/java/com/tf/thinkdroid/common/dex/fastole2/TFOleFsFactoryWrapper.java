/*
 * Instantiates the factory class from the secondary jar with its no-argument constructor and casts
 * it to IOleFileSystemFactory; load failures become RuntimeException with only the message.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.ole.IOleFileSystemFactory;

public final class TFOleFsFactoryWrapper extends MultiDexSupport {
	public static IOleFileSystemFactory create$() {
		try {
			final String clsName = "com.tf.fastole2.TFOleFsFactory";
			return (IOleFileSystemFactory) newClass(clsName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
