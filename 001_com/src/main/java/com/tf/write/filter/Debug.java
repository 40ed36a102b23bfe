/*
 * Debug switches for the write filter, read once from system properties when the class loads, plus
 * console helpers for soft assertions and notices. DEBUG and DUMP need both the base debug mode
 * and their own property set to "true". NOPROGID and MEMORY_DUMP depend only on their own
 * property.
 */
package com.tf.write.filter;

public class Debug {
	public static final boolean DEBUG = com.tf.base.Debug.isDebug() && Boolean.getBoolean("tfo.writefilter.debug");
	/**
	 * Not final, unlike the other switches, so code can turn dumping on or off at run time.
	 */
	public static boolean DUMP = com.tf.base.Debug.isDebug() && Boolean.getBoolean("tfo.writefilter.dump");
	public static final boolean NOPROGID = Boolean.getBoolean("tfo.writefilter.noprogid");
	public static final boolean MEMORY_DUMP = System.getProperty("tfo.writefilter.memorydump", "false").equals("true");
	
    /**
     * Throws and catches an exception only to get a stack trace of the call site; with trace false
     * nothing is printed.
     */
    private static void ASSERT_HERE(boolean trace) {
        try {
            throw new Exception();
        } catch (Exception e) {
            if (trace) e.printStackTrace();
        }
    }

    /**
     * A failed assertion only prints and carries on; the condition is returned so a caller can
     * write if (!ASSERT(x)) return.
     */
    public static final boolean ASSERT(boolean b) {
        if (!b) {
            System.out.println("myassert");
            ASSERT_HERE(false);
        }
        return b;
    }

    public static final boolean ASSERT(boolean b, String msg) {
        if (!b) {
            System.out.println("myassert(" + msg + ")");
            ASSERT_HERE(false);
        }
        return b;
    }

    /**
     * exit only decides whether the stack trace is printed, after the message.
     */
    public static final boolean ASSERT(boolean b, String msg, boolean exit) {
        if (!b) {
            System.out.println("myassert(" + msg + ")");
            ASSERT_HERE(exit);
        }
        return b;
    }

    /**
     * Prints no message on failure, only the stack trace, whatever exit is.
     */
    public static final boolean ASSERT(boolean b, boolean exit) {
        if (!b)
            ASSERT_HERE(true);
        return b;
    }

    public static final void NOTIFY(String msg) {
        System.err.println(msg);
    }

    public static final void NOT_YET(String msg) {
        System.out.println(">>Not yet : " + msg);
    }

    public static final void NOT_YET(String where, String msg) {
        System.err.println(">>Not yet : " + where + "" + msg + ")");
    }

    public static final void UNSUPPORED(String msg) {
        System.out.println(">>Unsupported : " + msg);
    }

    public static final void UNDEFINED(String msg) {
        System.err.println(">>Undefined : " + msg);
    }
}
