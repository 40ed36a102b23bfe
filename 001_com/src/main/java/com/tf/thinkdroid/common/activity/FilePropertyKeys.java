package com.tf.thinkdroid.common.activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The property ids of an OLE document's SummaryInformation stream that the file properties
 * screen shows: title (0x0002), author (0x0004) and last author (0x0008).
 */
final class FilePropertyKeys {

	private static final Set<Integer> SUMMARY_INFORMATION_KEYS;

	static {
		HashSet<Integer> keys = new HashSet<Integer>();
		keys.add(Integer.valueOf(0x0002));
		keys.add(Integer.valueOf(0x0004));
		keys.add(Integer.valueOf(0x0008));
		SUMMARY_INFORMATION_KEYS = Collections.unmodifiableSet(keys);
	}

	private FilePropertyKeys() {
	}

	static Set<Integer> getSummaryInformationKeys() {
		return SUMMARY_INFORMATION_KEYS;
	}
}
