/*
 * Calls a static setCopyFlagForSave(boolean) method of a class in the secondary jar by reflection;
 * any failure is only printed, so the caller gets no sign that the flag was not set.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;

import java.lang.reflect.Method;

public final class TFRoBinaryWrapper extends MultiDexSupport {
	static Class<?>[] args = new Class[] { boolean.class };

	public static void setCopyFlagForSave(boolean flag) {
		try {
			final String clsName = "com.tf.fastole2.TFRoBinary";
			Method m = getMethod(clsName, "setCopyFlagForSave", args);
			m.invoke(null, new Object[] { Boolean.valueOf(flag) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
