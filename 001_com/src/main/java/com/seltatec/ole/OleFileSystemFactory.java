/*
 * Holds one process-wide IOleFileSystemFactory in a static field and passes open requests to it.
 * getShared loads it lazily by class name from the tfo.ole.factory system property, with a default
 * name, unless setShared installed one first. openFileSystem reads the field directly, so
 * setShared or getShared must run before it.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

public class OleFileSystemFactory {

	private static IOleFileSystemFactory singleton = null;

	public IOleFileSystem openFileSystem(RoBinary is, DocumentSession docSession) throws IOException {
        return singleton.openFileSystem(is, docSession);
	}

    public static void setShared(IOleFileSystemFactory singleton) {
        OleFileSystemFactory.singleton = singleton;
    }

    public static IOleFileSystemFactory getShared() {
        if (singleton == null) {
            try {
                String oleFactoryImpl = System.getProperty(
                        "tfo.ole.factory", "com.tf.ole2.PoiFileSystemFactory");
                Class<?> clazz = OleFileSystemFactory.class.getClassLoader().loadClass(oleFactoryImpl);
                singleton = (IOleFileSystemFactory) clazz.newInstance();
            } catch (Exception ex) {
                // Any failure to load, instantiate or cast the named class is reported as this
                // IllegalStateException.
                throw new IllegalStateException("call setShared() first");
            }
        }

        return singleton;
    }
}
