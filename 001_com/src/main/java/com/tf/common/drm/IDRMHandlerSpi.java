package com.tf.common.drm;

import com.tf.base.Fragile;

/**
 * DRM handler interface.<br>
 *
 */
public interface IDRMHandlerSpi extends Fragile {

	/**
	 * Create decrypter with file.
	 *
	 * @param file target.
	 * @return DRM file SPI.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public IDRMFileSpi createDRMFile(String file) throws DRMException;

	/**
	 * Returns whether the file is made by DRM program.
	 *
	 * @param file target.
	 * @return if weather the file is made by DRM program.
	 */
	public boolean isDRMFile(String file);

	/**
	 * Apply DRMFile target.
	 *
	 * @param file target.
	 * @param tmpOutDrm drm temp.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void applyDRMFile(String file, String tmpOutDrm) throws DRMException;

	/**
	 * Wheter if the user is log in or not.
	 *
	 * @return log in status.
	 */
	public boolean isLoggedIn();

	/**
	 * Whether if agent is activated or not.
	 *
	 * @return agent activated status.
	 */
	public boolean isAgentActivated();

	/**
	 * Get vendor ID.
	 *
	 * @return vendor ID.
	 */
	public String getVendorID();
}
