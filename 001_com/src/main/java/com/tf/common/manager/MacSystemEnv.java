/*
 * Mac variant of SystemEnv whose user config directory defaults to CONFIG_DIR under
 * ~/Library/Preferences instead of directly under the home folder.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;

import java.io.File;
import java.io.IOException;

public class MacSystemEnv extends SystemEnv {

	/** This constant stands for "Example Suite 3 Prefs". */
	public static final String DEFAULT_PREF_FOLDER_NAME = "Example Suite 3 Prefs";
	
	/**
	 * Package-private, so instances come from SystemEnv's static setup, which picks this class
	 * when os.name contains "mac".
	 */
	MacSystemEnv() {
		
	}
	
	/**
	 * @return mac system config directory
	 */
	public String getUserConfigDirectory() {
		// Only a successful result is cached in the inherited field.
		if (userConfigDirectory != null) {
			return userConfigDirectory;
		}
		
		// priority is the tfo.user-config-directory property, then ~/Library/Preferences
		String dir = System.getProperty("tfo.user-config-directory");
		File configDirectory = null;
		if (dir != null) {
			final File parentDir = new File(dir);
			// If the property's directory cannot be created, the fallback is CONFIG_DIR directly
			// under user.home, not under Library/Preferences.
			if (!makeSureDirectoryExists(parentDir)) {
				configDirectory = new File(System.getProperty("user.home"), CONFIG_DIR);
			} else {
				configDirectory = new File(parentDir, CONFIG_DIR);
			}
		} else {
			String userHomeDir = System.getProperty("user.home", ".");
			// The separator check prevents doubling; with user.home "/Users/a" and the default
			// CONFIG_DIR this gives /Users/a/Library/Preferences/.tfo4.
			String newDir = userHomeDir +  (userHomeDir.endsWith(File.separator) ? "" : File.separator) + "Library" + File.separator + "Preferences" + File.separator + CONFIG_DIR;
			configDirectory = new File(newDir);
		}
		
		if (!makeSureDirectoryExists(configDirectory)) {
			// Null is not cached, so the next call tries again.
			return null;
		}
		
		try {
			userConfigDirectory = configDirectory.getCanonicalPath();
			return userConfigDirectory;
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			return null;
		}
	} 
	
	public String getExtraParameterPath() {
		String path = getPackageDirectory();
		// Returns null when no package directory can be found or created.
		if (path == null)
			return null;
		return path + File.separator + EXTRA_PARAMETER_NAME + EXTRA_PARAMATER_EXT;
	}
}
