/*
 * Gets property sets from static no-argument factory methods of a class in the secondary jar,
 * using reflection.
 */
package com.tf.thinkdroid.common.dex.ole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.ole.PropertySet;

public final class PoiPropertySetWrapper extends MultiDexSupport {
	public static PropertySet createSummaryInformation() {
		PropertySet ps = null;
		try {
			// Null parameter types select the no-argument method, and the null target suits a
			// static call; on any failure the error is printed and null is returned.
			ps = (PropertySet) getMethod("com.tf.ole2.PoiPropertySet", "createSummaryInformation", null).invoke(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ps;
	}

	public static PropertySet createDocumentSummaryInformation() {
		PropertySet ps = null;
		try {
			ps = (PropertySet) getMethod("com.tf.ole2.PoiPropertySet", "createDocumentSummaryInformation", null).invoke(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ps;
	}
}
