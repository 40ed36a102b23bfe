package com.tf.common.drm;

import java.util.List;

/**
 * DRMFileProperties class.<br>
 *
 */
public final class DRMFileProperties {

	/** property name */
	public List<String> propertyNames;

	/** property value */
	public List<String> propertyValues;
}
