package com.tf.common.drm;

import java.io.File;

/**
 * The default handler for DRM content
 *
 */
public class DRMHandler {

	/**
	 * Once set, getInstance stops trying to load the SPI, and every later call returns the current
	 * instance, possibly null.
	 */
	protected static boolean failed = false;

	/** drm file key */
	public static final String KEY_DRM_FILE = "drm_file";

	/** error message key for open failure */
	public static final int KEY_MESSAGE_ERROR_OPEN = 0x40000007;

	/** drm write permission key */
	public static final String KEY_DRM_WRITE_PERMISSION = "drm_write_permission";

	/** error message key for login failure */
	public static final int KEY_MESSAGE_ERROR_LOG_IN = 0x40002001;

	/** drm edit permission key */
	public static final String KEY_DRM_EDIT_PERMISSION = "drm_edit_permission";

	/** error message key for opencount * */
	public static final int KEY_MESSAGE_ERROR_OPEN_COUNT = 0x40000016;

	/**
	 * Set lazily by getInstance, or left null if loading the SPI class failed.
	 */
	protected static DRMHandler instance;

	private IDRMHandlerSpi drmHandlerSpi;

	/**
	 * get the handler
	 *
	 * @return A drm handler
	 */
	public static DRMHandler getInstance() {
		// With an empty name, a first call fails to load a class and marks the handler as failed.
		return getInstance("");
	}

	/**
	 * gets the handler, creating it from the given SPI class on first use
	 *
	 * @param className name of the IDRMHandlerSpi implementation class
	 * @return DRM handler, or null if it could not be created
	 */
	public static DRMHandler getInstance(String className) {

		// Double-checked lazy init; the outer check skips the lock after success or failure.
		if (instance == null && !failed) {
			synchronized (DRMHandler.class) {
				if (instance == null) {
					try {
						// The class needs a public no-arg constructor and must implement
						// IDRMHandlerSpi; any Throwable, including a failed cast, is swallowed.
						instance = new DRMHandler((IDRMHandlerSpi) Class.forName(className).newInstance());
					} catch (Throwable t) {
					failed = true;
				}
			}
		}
	}
		return instance;
	}

	/**
	 * Constructor
	 *
	 * @param drmHandlerSpi DRM handler SPI.
	 */
	public DRMHandler(IDRMHandlerSpi drmHandlerSpi) {
		setDRMHandlerSpi(drmHandlerSpi);
	}

	/**
	 * Falls back to the raw File string if canonicalisation throws.
	 */
	private static String getNormalFilePath(File file) {
		try {
			return getNormalFilePath(file.getCanonicalPath());
		} catch (Exception e) {
			return file.toString();
		}
	}

	private static String getNormalFilePath(String filePath) {
		try {
			int startIndex = filePath.indexOf("://"); //$NON-NLS-1$

			if (startIndex >= 0) {
				startIndex += 3;
				return filePath.substring(startIndex);
			}
			return filePath.substring(filePath.indexOf(":") + 1);
		} catch (Exception e) {
			return filePath;
		}
	}

	/**
	 * Create decrypter with the file.
	 *
	 * @param file target.
	 * @return DRMFile file.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public DRMFile createDRMFile(File file) throws DRMException {
		// The path is normalised here and again in the String overload; a second pass drops any
		// later colon prefix.
		return createDRMFile(getNormalFilePath(file));
	}

	/**
	 * Create decrypter with the file.
	 *
	 * @param file target.
	 * @return DRMFile file.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public DRMFile createDRMFile(String file) throws DRMException {
		// The SPI is given the normalised path, with its scheme or drive part removed.
		return new DRMFile(getDRMHandlerSpi().createDRMFile(getNormalFilePath(file)));
	}

	/**
	 * Wheter if the user is log in or not.
	 *
	 * @return log in status.
	 */
	public boolean isLoggedIn() {
		return getDRMHandlerSpi().isLoggedIn();
	}

	/**
	 * Whether if agent is activated or not.
	 *
	 * @return agent activated status.
	 */
	public boolean isAgentActivated() {
		return getDRMHandlerSpi().isAgentActivated();
	}

	/**
	 * @param drmHandlerSpi the drmHandlerSpi to set
	 */
	protected void setDRMHandlerSpi(IDRMHandlerSpi drmHandlerSpi) {
		this.drmHandlerSpi = drmHandlerSpi;
	}

	/**
	 * @return the drmHandlerSpi
	 */
	public IDRMHandlerSpi getDRMHandlerSpi() {
		return drmHandlerSpi;
	}
	
	/**
	 * Returns whether the file is made by DRM program.
	 *
	 * @param file target.
	 * @return if weather the file is made by DRM program.
	 */
	public boolean isDRMFile(String file) {
		return getDRMHandlerSpi().isDRMFile(getNormalFilePath(file));
	}
	
	/**
	 * Applies DRM to a file, writing the result to another file.
	 * 
	 * @param filePath The file to read from
	 * @param tmpDRM The file to write to
	 */
	public void applyDRMFile(File filePath, File tmpDRM) throws DRMException {
		// Both paths are normalised the same way before going to the SPI.
		getDRMHandlerSpi().applyDRMFile(getNormalFilePath(filePath), getNormalFilePath(tmpDRM));
	}
}
