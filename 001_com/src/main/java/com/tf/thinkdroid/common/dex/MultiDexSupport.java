/*
 * Copies the bundled secondary.jar asset once into a private app directory, puts its path in the
 * tfm.dex.path system property, and lazily builds a class loader over that file. Subclasses load
 * classes from the jar by name through getMethod and newClass. installDex must run before the
 * first getClassLoader call, because the fallback loader chosen when no jar is found is cached and
 * reused from then on.
 */
package com.tf.thinkdroid.common.dex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tf.base.TFLog;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Multi-Dex support
 * 
 */
public class MultiDexSupport {

	/**
	 * Shared 8 KB buffer used when copying the asset to disk.
	 */
	static byte[] buf = new byte[8192];

	static String LOG_TAG = "DexSupport";

	static int HEAP_LIMIT = 1024 * 1024 * 40;

	static float HEAP_FACTOR = 0.5f;

	/**
	 * default install procedure.
	 */
	public static void installDex(Activity activity) {
		File dex = activity.getDir("dex", Context.MODE_PRIVATE);
		String dest = "secondary.jar";
		String ext = null;
		// The extension is split off so that the suffix added below lands before ".jar".
		int ep = dest.lastIndexOf('.');
		if (ep >= 0) {
			ext = dest.substring(ep);
			dest = dest.substring(0, ep);
		}
		// If the literal contains no '$', the text between its parentheses is appended, so
		// "secondary" becomes "secondary_R198590" before ".jar" is restored; a file left under
		// another name is therefore not reused.
		if ("121218(R198590)".indexOf('$') < 0) {
			int b = "121218(R198590)".indexOf('(');
			if (b >= 0) {
				int bb = "121218(R198590)".indexOf(')');
				if (bb >= 0) {
					dest += "_" + "121218(R198590)".substring(b + 1, bb);
				} else {
					dest += "_" + "121218(R198590)".substring(b + 1);
				}
			} else {
				dest += "_" + "121218(R198590)";
			}
		}
		if (ext != null) {
			dest += ext;
		}
		File dexFile = new File(dex, dest);
		// A file of that name that already exists is reused without copying, which is why the else
		// branch still sets the property.
		if (!dexFile.exists()) {
			Log.d(LOG_TAG, "install new dex: " + dest);
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new BufferedInputStream(activity.getAssets().open("secondary.jar"));
				os = new BufferedOutputStream(new FileOutputStream(dexFile));
				int pos = 0;
				while ((pos = is.read(buf, 0, buf.length)) > 0) {
					os.write(buf, 0, pos);
				}
				os.flush();
				// The property is set only after a complete copy; on failure the partial file is
				// deleted and the property is not set here, so getClassLoader uses its own loader.
				System.setProperty("tfm.dex.path", dexFile.getAbsolutePath());
			} catch (Exception e) {
				Log.e(LOG_TAG, "installDex", e);
				dexFile.delete();
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
						is.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			Log.d(LOG_TAG, "install dex skip: " + dest);
			System.setProperty("tfm.dex.path", dexFile.getAbsolutePath());
		}
	}

	static ClassLoader dexLoader;

	/**
	 * Synchronized so concurrent callers share one loader. DexClassLoader gets the jar, the jar's
	 * own directory for optimized output, no native library path, and this class's loader as
	 * parent.
	 */
	public static synchronized ClassLoader getClassLoader() {
		Log.d(LOG_TAG, "getDexClassLoader");
		if (dexLoader == null) {
			String path = System.getProperty("tfm.dex.path");
			Log.d(LOG_TAG, "getDexClassLoader:" + path);
			if (path != null) {
				File dexFile = new File(path);
				if (dexFile.exists()) {
					long t = System.currentTimeMillis();

					dexLoader = new DexClassLoader(dexFile.getAbsolutePath(), dexFile.getParentFile().getAbsolutePath(), null,
							MultiDexSupport.class.getClassLoader());

					Log.d(LOG_TAG, "loading dexloader:" + (System.currentTimeMillis() - t) + "ms elapsed!");

					return dexLoader;
				}
			}
			// When the path is missing or the file is absent, this class's own loader is cached
			// and returned on every later call.
			Log.d(LOG_TAG, "DexClassLoader not found. Using default classloader!");
			dexLoader = MultiDexSupport.class.getClassLoader();
		}
		return dexLoader;
	}

	protected static Method getMethod(String clsName, String methodName, Class<?>[] params) throws ClassNotFoundException, NoSuchMethodException {
		ClassLoader loader = getClassLoader();
		if (loader == null) {
			TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
			throw new ClassNotFoundException(clsName);
		}
		Class<?> cls = loader.loadClass(clsName);
		return cls.getMethod(methodName, params);
	}

	/**
	 * params must match a public constructor exactly; any lookup, constructor or instantiation
	 * failure is rethrown as ClassNotFoundException with the original as cause.
	 */
	protected static Object newClass(String clsName, Class<?>[] params, Object[] args) throws ClassNotFoundException {
		ClassLoader loader = getClassLoader();
		if (loader == null) {
			TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
			throw new ClassNotFoundException(clsName);
		}
		try {
			Class<?> cls = loader.loadClass(clsName);
			Constructor<?> ctor = cls.getConstructor(params);
			return ctor.newInstance(args);
		} catch (Exception e) {
			throw new ClassNotFoundException(clsName, e);
		}
	}

	/**
	 * Uses the public no-argument constructor; failures are wrapped in ClassNotFoundException as
	 * in the overload above.
	 */
	protected static Object newClass(String clsName) throws ClassNotFoundException {
		ClassLoader loader = getClassLoader();
		if (loader == null) {
			TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
			throw new ClassNotFoundException(clsName);
		}
		try {
			Class<?> cls = loader.loadClass(clsName);
			return cls.newInstance();
		} catch (Exception e) {
			throw new ClassNotFoundException(clsName, e);
		}
	}
}
