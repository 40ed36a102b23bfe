package com.tf.common.manager;

import com.tf.base.Fragile;
import com.tf.base.TFLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * <code>SystemEnv</code> provides the platform specific directories and paths.
 */
public class SystemEnv implements Fragile {

	/** name of the user config folder. */
	public static final String CONFIG_DIR = System.getProperty("tfo.configfolder", ".tfo4");
	
	/** default package user directory */
	public static final String PACKAGE_DIR = System.getProperty("tfo.pkg.path", "package");
	/**
	 * When set, this path is used as it is, and no directory is created.
	 */
	public static final String PACKAGE_USERDIR = System.getProperty("tfo.lib.path");
	
	
	/** This constant stands for "temp dir". */
	public static final String TEMP_DIR = "temp";
	public static final String SMART_SAVE_DIR = "smartsave";

	/**
	 * This constant stands for the extension of extra parameter file, which
	 * contains basic parameters.
	 */
	public static final String EXTRA_PARAMATER_EXT = ".txp";
	
	/** This constant stands for the name of the remote product info file. */
	public static final String REMOTEPRODUCTINFO_NAME = "spinfo.dat";
	
	/** This constant stands for the name of the local install info file. */
	public static final String INSTALLINFOPROP_NAME = "lpinfo.dat";
	
	/**
	 * This constant stands for the name of extra parameter file, which contains
	 * basic parameters.
	 */
	public static final String EXTRA_PARAMETER_NAME = "tfo";

	private static SystemEnv current = null;

	static {
		// Chosen once when the class loads, by checking whether os.name contains "mac" in any
		// case.
		String osName = System.getProperty("os.name");
		if (osName != null && osName.toLowerCase(Locale.US).indexOf("mac") >= 0)
			current = new MacSystemEnv();
		else
			current = new SystemEnv();
	}

	SystemEnv() {
		
	}
	
	/**
	 * <code>getCurrent</code> returns the <code>SystemEnv</code> to use
	 * currently.
	 * 
	 * @return the <code>SystemEnv</code> currently installed.
	 */
	public static SystemEnv getCurrent() {
		return current;
	}

	/**
	 * @return the name of extra parameter file, which contains the basic
	 *         parameters.
	 */
	public String getExtraParameterPath() {
		String path = getPackageDirectory();
		if (path == null)
			return null;
		return path + File.separator + EXTRA_PARAMETER_NAME + EXTRA_PARAMATER_EXT;
	}

	/**
	 * @param locale
	 * @return the name of extra parameter file, which contains the basic
	 *         parameters for the specified locale.
	 */
	public String getExtraPameterPath(Locale locale) {
		String path = getPackageDirectory();
		if (path == null)
			return null;
		// With locale ko_KR the file name is tfo_ko_KR.txp.
		return path + File.separator + EXTRA_PARAMETER_NAME + "_" + locale.toString() + EXTRA_PARAMATER_EXT;
	}
	
	/**
	 * @return remote product info file path
	 */
	public String getRemoteProductInfoPath(){
		String path = getPackageDirectory();
		if (path == null)
			return null;
		return path + File.separator + REMOTEPRODUCTINFO_NAME;
	}
	
	/**
	 * @return local install info file path
	 */
	public String getLocalInstallDBPath(){
		String path = getPackageDirectory();
		if (path == null)
			return null;
		return path + File.separator + INSTALLINFOPROP_NAME;
	}
	
	/**
	 * @return TFO application directory. 
	 */
	public String getApplicationDirectory() {
		
		// the tfo.home property or the current working directory, plus the system folder
		String tfohome = System.getProperty("tfo.home", ".");
		// With tfo.home "/opt/" the result is "/opt/.examplesuite", because no second separator is
		// added.
		tfohome += (tfohome.endsWith(File.separator + "") ? "" : File.separator) + System.getProperty("tfo.sysfolder", ".examplesuite");
		
		File configDirectory = new File(tfohome);
		tfohome = configDirectory.getAbsolutePath();
		// The result of the creation attempt is ignored, so the path is returned even if the
		// directory could not be made.
		makeSureDirectoryExists(tfohome);
		return tfohome;
	}
	
	/**
	 * @return package directory. 
	 */
	public String getPackageDirectory() {
		String pkgDir = null;
		
		if (PACKAGE_USERDIR != null) {
			pkgDir = PACKAGE_USERDIR;
		} else {
			pkgDir = getApplicationDirectory() + File.separator + PACKAGE_DIR;
			
			// Returns null when the directory cannot be created, and every path getter built on
			// this then returns null.
			if (!makeSureDirectoryExists(pkgDir))
				pkgDir = null;
		}

		return pkgDir;
	}

	/**
	 * @return the temporal directory.
	 */
	public String getTemporalDirectory() {
		// If getUserConfigDirectory returns null, this builds the path "null/temp".
		String path = getUserConfigDirectory() + File.separator + TEMP_DIR;
		
		if (!makeSureDirectoryExists(path)) {
			return null;
		}
		
		return path;
	}
	
	/**
	 * @return the cmdport directory.
	 */
	public String getCmdPortDirectory() {
		String cmdPortDir = System.getProperty("tfo.commandserver.portfile.path");
		if (cmdPortDir == null)
			cmdPortDir = getUserConfigDirectory();
		
		File configDirectory = new File(cmdPortDir);
		try {
			if (!makeSureDirectoryExists(configDirectory))
				return null;
			
			return configDirectory.getCanonicalPath();
		} catch (IOException ex) {
			TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
			return null;
		}
	}
	
	protected String userConfigDirectory = null;
	
	/**
	 * @return default config folder. 
	 */
	public String getUserConfigDirectory() {
		if (userConfigDirectory != null) {
			return userConfigDirectory;
		}
		
		// priority is the tfo.user-config-directory property, then user.home
		String dir = System.getProperty("tfo.user-config-directory");
		File configDirectory = null;
		if (dir != null) {
			final File parentDir = new File(dir);
			if (!makeSureDirectoryExists(parentDir)) {
				// Falls back to user.home when the directory from the property cannot be created.
				configDirectory = new File(System.getProperty("user.home"), CONFIG_DIR);
			} else {
				configDirectory = new File(parentDir, CONFIG_DIR);
			}
		} else {
			configDirectory = new File(System.getProperty("user.home"), CONFIG_DIR);
		}
		
		if (!makeSureDirectoryExists(configDirectory)) {
			return null;
		}
		
		try {
			userConfigDirectory = configDirectory.getCanonicalPath();
			return userConfigDirectory;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	} 
	
	protected static boolean makeSureDirectoryExists(String path) {
		File f = new File(path);
		return makeSureDirectoryExists(f);
	}
	
	protected static boolean makeSureDirectoryExists(File f) {
		// An existing plain file also counts as success here.
		if (f.exists()) {
			return true;
		}
		
		// mkdirs also creates missing parent directories; false means the directory could not be
		// created.
		return f.mkdirs();
	}
}
