/*
 * Pairs an integer key with a region, in package-visible fields set once.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.spreadsheet.doc.CVRegion;

public final class CFRuleRegionModifyInfo {
	int key;
	CVRegion region;
	
	public CFRuleRegionModifyInfo(int key, CVRegion region) {
		this.key = key;
		this.region = region;
	}
}
