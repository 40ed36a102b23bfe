package com.tf.common.drm;

/**
 * IDRMFileSpi interface.<br>
 *
 */
public interface IDRMFileSpi {

	/**
	 * Make decrypted file.
	 *
	 * @param path decrypted file path.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void decryptTo(String path) throws DRMException;

	/**
	 * Returns whether the file can be edited.
	 *
	 * @return whether the file can be edited.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public boolean isEditable() throws DRMException;

	/**
	 * Returns whether the file can be saved.
	 *
	 * @return whether the file can be saved.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public boolean isWritable() throws DRMException;

	/**
	 * Returns open count.
	 *
	 * @return open count.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public int getOpenCount() throws DRMException;

	/**
	 * Returns print count.
	 *
	 * @return print coutn.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public int getPrintCount() throws DRMException;

	/**
	 * Get properties of DRM file.
	 *
	 * @return DRMFileProperties.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public DRMFileProperties getProperties() throws DRMException;

	/**
	 * Count down print count.
	 *
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void decreasePrintCount() throws DRMException;

	/**
	 * Count down open count.
	 *
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void decreaseOpenCount() throws DRMException;

	/**
	 * Returns whether copy and paste is available.
	 *
	 * @return whether copy and paste is available.
	 */
	public boolean isClipboardEnabled();
}
