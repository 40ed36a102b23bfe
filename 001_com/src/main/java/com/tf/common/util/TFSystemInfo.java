package com.tf.common.util;

import java.util.Locale;

public final class TFSystemInfo {

	//*******************************************
	//* Operating System type
	//*******************************************
	private static String os = null;

	/**
	 * OS Type
	 */
	private static int os_type = 0;

	/**
	 * OS Family
	 */
	private static int os_family = 0;

	/** OS Type Windows */
	private final static int WINDOWS = 1;

	/** OS Type Mac */
	private final static int MAC = 2;

	/** OS Type Linux */
	private final static int LINUX = 3;

	/**OS Type Savaje */
	private final static int SAVAJE = 9;

	/** Windows 98 And 98 Family */
	private final static int W98_98ME = 0x0200;

	/** Windows NT and 2000 Family */
	private final static int WNT_2000 = 0x0100;

	/** Windows Me Family */
	private final static int WME = 0x0200;

	/** Win XP  Family */
	private final static int WXP = 0x0110;

	/** Vista  Family */
	private final static int VISTA = 0x0111;

    /** Windows 7  Family */
    private final static int W7 = 0x0112;
    
	/** Mac OS Family */
	private final static int MAC_OS = 0x100000;

	/** Mac OS X  Family */
	private final static int MAC_OSX = 0x300000;

	/** Mac OS X Leopard  Family */
	private final static int MAC_OSXLEOPARD = 0x310000;



	/** name of the Java VM, in lower case */
	private static String vmName = null;
	
	// initialize it on the static block
	static {
		// The name is lowercased with Locale.US so the comparison is not affected by the default
		// locale.
		if ((vmName = System.getProperty("java.vm.name")) != null) {
			vmName = vmName.toLowerCase(Locale.US);
		}
	}

	// check whether the javaVM is for Android
	public static boolean isAndroidSystem() {
		// Compares against the lowercased VM name, so "Dalvik" matches.
		return vmName != null && vmName.equals("dalvik");
	}
	
	//--------------------------------------------------------------------------
	// initialization block
	static {
		os =
				System.getProperty("os.name");
		// "Windows 98","Windows ME", "Windows 2000", "Windows XP", "Windows NT",
		//"Windows 7", "Windows Vista"

		// "Mac OS"
		// "Linux"
		os = os.toLowerCase(Locale.US);

		if (os.indexOf("windows") >= 0) {
			os_type = WINDOWS;
			// Because WME and W98_98ME are both 0x0200, isWindows98Family is true for this branch.
			// The order of tests matters: the first match wins.
			if (os.indexOf("95") >= 0 || os.indexOf("98") >= 0 || os.indexOf("me") >= 0) {
				os_family = WME;
			} else if (os.indexOf("nt") >= 0 || os.indexOf("2000") >= 0) {
				os_family = WNT_2000;
			}
			else if (os.indexOf("xp") >= 0) {
				os_family = WXP;
			}
			else if (os.indexOf("vista") >= 0) {
				os_family = VISTA;
			}
            else if (os.indexOf("windows 7") >= 0) {
                os_family = W7;
            }
			else {
				// Windows versions not matched above keep family 0 and report no family.
				os_family = 0;
			}
		} else if (os.indexOf("mac os") >= 0) {
			os_type = MAC;
			if (os.indexOf("x") >= 0) {
				// Mac Os X....
				String ver = System.getProperty("os.version");
				// This is a plain string comparison of os.version, not a numeric one. For example,
				// "10.6" is greater than or equal to "10.5".
				if (ver != null && ver.compareTo("10.5") >= 0) {
					os_family = MAC_OSXLEOPARD;
				} else {
					os_family = MAC_OSX;
				}
			} else {
				// Mac Os ...
				os_family = MAC_OS;
			}
		} else if (os.indexOf("linux") >= 0) {
			// Linux and Savaje set only the type. os_family stays 0 for them.
			os_type = LINUX;
		} else if (os.indexOf("savaje") >= 0) {
			os_type = SAVAJE;
		}

	}

	/**
	 * check if we already check linux os.
	 */
	static boolean linux_os_checked = false;
	
	/**
	 * for some form issues, we need to check linux os
	 */
	static boolean linux_os_checked_form_issue = false;

	/**
	 * KDE desktop state, -1 until determined.
	 */
	private static int isKDE = -1;

	//------------------------------------------------------------------------------------
	// Java version information
	/**
	 * Java 1.3 VM Level
	 */
	private static final boolean _isJava13;

	/**
	 * Java 1.4 VM Level
	 */
	private static final boolean _isJava14;

	/**
	 * Java 1.4x VM Level
	 */
	private static final boolean _isJava14Plus;

	/** Java 1.4.1x VM Level */
	private static final boolean _isJava141Plus;

	/**
	 * Java 1.4.2x VM Level
	 */
	private static final boolean _isJava142Plus;

	/**
	 * Java 1.5.x VM Level
	 */
	private static final boolean _isJava15Plus;

	/**
	 * Java 1.6.x VM Level
	 */
	private static final boolean _isJava16Plus;

	static {
		// These are string comparisons. "1.6.0_20".compareTo("1.6") >= 0, because a longer string
		// with the same prefix sorts after it.
		_isJava13 = System.getProperty("java.version").startsWith("1.3");
		_isJava14 = System.getProperty("java.version").startsWith("1.4");
		_isJava14Plus = System.getProperty("java.version").compareTo("1.4") >= 0;
		_isJava141Plus = System.getProperty("java.version").compareTo("1.4.1") >= 0;
		_isJava142Plus = System.getProperty("java.version").compareTo("1.4.2") >= 0;
		_isJava15Plus = System.getProperty("java.version").compareTo("1.5") >= 0;
		_isJava16Plus = System.getProperty("java.version").compareTo("1.6") >= 0;
	}

	/**
	 * Sun Java VM
	 */
	private static final boolean _isSunJava;

	/**
	 * Apple Java VM
	 */
	private static final boolean _isAppleJava;

	/**
	 * Solaris (Unix Platform)
	 */
	private static final boolean _isSunOS;

	/**
	 * Windows XP or later
	 */
	private static boolean _isWindowsXPPlus = true;

	/**
	 * MacOS X Platform
	 */
	private static final boolean _isMacOSX;

	static {
		_isSunJava = System.getProperty("java.vendor").startsWith("Sun Microsystems");
		_isAppleJava = System.getProperty("java.vendor").startsWith("Apple Computer");
		_isSunOS = System.getProperty("os.name").startsWith("SunOS");

		// Static blocks run in source order. isWindows() below depends on os_type, which the
		// earlier block has already set.
		_isWindowsXPPlus = true;

		_isMacOSX = System.getProperty("os.name").equals("Mac OS X");

		if (isWindows()) {
			String wos = System.getProperty("os.version");

			if (wos != null) {
				try {
					// os.version is parsed as a float. For example, "5.1" gives 5.1 > 5.0, which
					// counts as XP or later, while "5.0" does not.
					float winVer = Float.valueOf(wos).floatValue();
					if (winVer <= 5.0) {
						_isWindowsXPPlus = false;
					} else {
						_isWindowsXPPlus = true;
					}
				} catch(NumberFormatException nfe) {
					// A version that cannot be parsed is treated as XP or later. A null os.version
					// leaves the default of true.
					_isWindowsXPPlus = true;
				}
			}
		} else {
			// Any non-Windows system is never XP or later.
			_isWindowsXPPlus = false;
		}
	}

	//--------------------------------------------------------------------------

	/**
	 * Check system
	 * os "Windows"
	 * @return <code>true</code> if the caller runs under Windows os family
	 */
	public static boolean isWindows() {
		return os_type == WINDOWS;
	}

	/**
	 * check os
	 * os "Windows 95", "Windows 98", "Windows ME"
	 * @return <code>true</code> if the caller runs under Windows 98 family
	 */
	public static boolean isWindows98Family() {
		// Needs both checks, because os_family is 0 on non-Windows systems and Mac family values
		// are kept in the same field.
		return os_type == WINDOWS && os_family == W98_98ME;
	}

	/**
	 * os "Mac"
	 * @return <code>true</code> if the caller runs under Mac os family
	 */
	public static boolean isMac() {
		return os_type == MAC;
	}

	/**
	 * check os
	 * os "Mac OS X","Mac OS X 10.5"
	 * @return <code>true</code> if the caller runs under Mac OS X family
	 */
	public static boolean isMacOSXFamily() {
		return os_type == MAC && (os_family & 0x300000) != 0;
	}

	/**
	 * os "Linux"
	 * @return <code>true</code> if the caller runs under Linux os family
	 */
	public static boolean isLinux() {
		return os_type == LINUX;
	}

	/**
	 * check os
	 * @return os_type
	 */
	public static int getOSInfo() {
		// Returns one of the private type codes 1, 2, 3 or 9, or 0 when the OS was not recognised.
		return os_type;
	}

}
