package com.tf.common.framework.context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The kinds of data an import filter met in a document and could not keep, by id.
 */
public class UnSupportedDataSet {

	private final Set<Integer> data = new LinkedHashSet<Integer>();

	public void addUnsupportedData(int id) {
		data.add(Integer.valueOf(id));
	}
}
