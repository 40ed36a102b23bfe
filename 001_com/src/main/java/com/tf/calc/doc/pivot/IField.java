/*
 * A pivot field that exposes the indexes of its visible items.
 */
package com.tf.calc.doc.pivot;

import java.util.List;

public interface IField {

	public List<Integer> getVisibleItemIndexList();
}
