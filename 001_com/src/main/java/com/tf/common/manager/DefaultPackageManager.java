/*
 * Loads classes by name through the class loader of DefaultPackageManager.
 */
package com.tf.common.manager;

final class DefaultPackageManager extends PackageManager {
	
	public final Class<?> getClass(String clazz) throws ClassNotFoundException {
		return getClass().getClassLoader().loadClass(clazz);
	}
}
