/*
 * Builds the file system object from the secondary jar through its (FileRoBinary, DocumentSession)
 * constructor and returns it as IFastOleFileSystem; load failures surface as RuntimeException
 * carrying only the message.
 */
package com.tf.thinkdroid.common.dex.fastole;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.IOException;

public final class FastOleFileSystemWrapper extends MultiDexSupport {
	/**
	 * Parameter types in the exact order of that constructor.
	 */
	static final Class<?>[] args = new Class<?>[] { FileRoBinary.class, DocumentSession.class };

	public static IFastOleFileSystem create$(FileRoBinary file, DocumentSession session) throws RuntimeException, IOException {
		try {
			return (IFastOleFileSystem) newClass("com.tf.fastole.FastOleFileSystem", args, new Object[] { file, session });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
