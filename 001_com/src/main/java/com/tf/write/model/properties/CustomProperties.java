package com.tf.write.model.properties;

/**
 * The user-defined properties of a document, by name.
 */
public class CustomProperties extends Properties {
	
	/**
	 * The method has an empty body and does nothing when called.
	 */
	public static void put(){
	}

	/**
	 * Stores a property read from a file under its name; its type is looked up among
	 * CustomProperty.DT_VALUES, and an unknown type counts as a string.
	 */
	public final void put(String name, com.tf.write.filter.xmlmodel.o.CustomProperty property) {
		int type = 0;
		for (int i = 0; i < CustomProperty.DT_VALUES.length; i++) {
			if (CustomProperty.DT_VALUES[i].equals(property.getType())) {
				type = i;
				break;
			}
		}
		put(new Key<CustomProperty>(name, null), new CustomProperty(name, type, property.getValue()));
	}
}
