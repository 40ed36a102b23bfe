/*
 * Holds one process-wide class-loading strategy, set to DefaultPackageManager during static
 * initialisation and returned by getManager.
 */
package com.tf.common.manager;

public abstract class PackageManager {
    
    public static PackageManager getManager() {
        return manager;
    }
    
    /**
     * This declaration comes before the static block, so its null is assigned first and then
     * replaced by the block.
     */
    private static PackageManager manager = null;

	static {
		manager = new DefaultPackageManager();
	}
    
    public abstract Class<?> getClass(String clazz) throws ClassNotFoundException;
}
