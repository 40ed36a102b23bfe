/*
 * Reads debug and rendering switches for the show module from JVM system properties once, at class
 * initialization, into constants. Each key is looked up with the prefix "tfo.show.", and every
 * DEBUG_* switch other than DEBUG itself is true only when DEBUG is also true.
 */
package com.tf.show;

public final class ShowSystemProperties {

    // No instances
    private ShowSystemProperties() {
    }

    public final static boolean DEBUG;
    static {
        // Static initializers run in source order, so DEBUG is assigned here before the field
        // initializers below read it.
        DEBUG = getBooleanProperty("debug", false);
    }
    public final static boolean DEBUG_XML = DEBUG && getBooleanProperty("debug.xml", false);
    public final static boolean DEBUG_RENDERING = DEBUG && getBooleanProperty("debug.rendering", false);
    public final static boolean DEBUG_PERFORMANCE = DEBUG && getBooleanProperty("debug.performance", false);
	public final static boolean DEBUG_TEXT_RENDERING = DEBUG && getBooleanProperty("debug.textRendering", false);	

	public final static boolean DEBUG_TEXT_DOCUMENT = DEBUG && getBooleanProperty("debug.textDocument", false);
	public final static boolean DEBUG_MOBILE = DEBUG && getBooleanProperty("debug.mobile", false);
	
	public final static boolean DEBUG_STORAGE_HANDLING = DEBUG & getBooleanProperty("debug.storage", false);
	public final static boolean DEBUG_SLIDETIMING_EDIT = DEBUG & getBooleanProperty("debug.slidetiming", false);
	/**
	 * Unlike the debug switches, this one does not depend on DEBUG and is on unless its property
	 * is set to false.
	 */
	public final static boolean USE_DIRECT_RENDERING   = getBooleanProperty("use.directRendering", true);
	
	public final static boolean DEBUG_Table = DEBUG & getBooleanProperty("debug.beltran", false);

    private static boolean getBooleanProperty(String key, boolean def) {
        boolean returnValue = def;

        // Builds keys such as tfo.show.debug.xml; the value is lower-cased first, so TRUE counts
        // as true, while any value other than true or false keeps the default.
        String value = System.getProperty((new StringBuilder("tfo.")).append("show").append(".").append(key).toString());
        if ( value != null) {
            value = value.toLowerCase();
            if ("true".equals(value)) {
                returnValue = true;
            } else if ("false".equals(value)) {
                returnValue = false;
            }
        }
        return returnValue;
    }

}
