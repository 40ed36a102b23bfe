package com.tf.write.filter.rtf.drawing;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the shape properties of SPConstants (the SP_ constants) by their RTF property name,
 * the text of {\sn ...}.
 */
public final class ShapePropertyTable {

	private static Map<String, ShapeProperty> table;

	private ShapePropertyTable() {
	}

	private static synchronized Map<String, ShapeProperty> getTable() {
		if (table == null) {
			Map<String, ShapeProperty> map = new HashMap<String, ShapeProperty>();
			for (Field field : SPConstants.class.getFields()) {
				if (field.getType() == ShapeProperty.class && Modifier.isStatic(field.getModifiers())) {
					try {
						ShapeProperty property = (ShapeProperty) field.get(null);
						if (property != null && !map.containsKey(property.getName())) {
							map.put(property.getName(), property);
						}
					} catch (IllegalAccessException e) {
						// public constants, cannot happen
					}
				}
			}
			table = map;
		}
		return table;
	}

	/**
	 * @return the property of that name, or null when the name is unknown
	 */
	public static ShapeProperty getShapeProperty(String name) {
		return name == null ? null : getTable().get(name.trim());
	}
}
