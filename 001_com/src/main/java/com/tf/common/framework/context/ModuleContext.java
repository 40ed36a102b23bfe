package com.tf.common.framework.context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of one module (word processor, spreadsheet, presentation) while it runs, by key.
 */
public class ModuleContext {

	/**
	 * The module: its office type.
	 */
	public final int officeType;

	private final Map<String, ContextData> properties = new LinkedHashMap<String, ContextData>();

	public ModuleContext(int officeType) {
		this.officeType = officeType;
	}

	public synchronized void putProperty(String key, ContextData data) {
		properties.put(key, data);
	}

	public synchronized ContextData getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * The keys, in the order they were first put.
	 */
	public synchronized Iterator<String> getKeyIterator() {
		return new java.util.ArrayList<String>(properties.keySet()).iterator();
	}

	public String getStringProperty(String key) {
		ContextData data = getProperty(key);
		return data == null || data.value == null ? null : data.value.toString();
	}

	/**
	 * The property as an int; -1 when it is not set.
	 */
	public int getIntProperty(String key) {
		return getIntProperty(key, -1);
	}

	/**
	 * The property as an int; defaultValue when it is not set or not a number.
	 */
	public int getIntProperty(String key, int defaultValue) {
		ContextData data = getProperty(key);
		if (data == null || data.value == null)
			return defaultValue;
		if (data.value instanceof Number)
			return ((Number) data.value).intValue();
		try {
			return Integer.parseInt(data.value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
