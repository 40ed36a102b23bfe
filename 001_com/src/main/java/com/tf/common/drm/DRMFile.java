package com.tf.common.drm;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

/**
 * DRMFile class.<br>
 *
 */
public class DRMFile {

	private String decryptedFilePath;

	private IDRMFileSpi drmFileSpi;

	/**
	 * Constructor
	 *
	 * @param drmFileSpi DRM file SPI.
	 */
	DRMFile(IDRMFileSpi drmFileSpi) {
		this.drmFileSpi = drmFileSpi;
	}

	/**
	 * Make decrypted file and return a ro-binary.
	 *
	 * @param session document session.
	 * @return File for temporary file binary
	 *
	 * @throws DRMException if any error occurs during make decrypted file.
	 */
	public FileRoBinary createRoBinary(DocumentSession session) throws DRMException {
		// The session supplies the temp file; the decrypted copy is written there, not beside the
		// source.
		File tempFile = session.createTempFile();
		try {
			// The canonical path is kept in a field, so each call overwrites the path from the
			// previous call.
			decryptedFilePath = tempFile.getCanonicalPath();
			// The SPI writes the plaintext to this path before the binary is opened on it.
			drmFileSpi.decryptTo(decryptedFilePath);
			return new FileRoBinary(new File(decryptedFilePath));
		} catch (IOException e) {
			// IO failures come out as IllegalStateException, not DRMException, despite the
			// declared throws.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns whether the file can be edited.
	 *
	 * @return whether the file can be edited.
	 */
	public boolean isEditable() {
		return drmFileSpi.isEditable();
	}

	/**
	 * Returns whether the file can be saved.
	 *
	 * @return whether the file can be saved.
	 */
	public boolean isWritable() {
		return drmFileSpi.isWritable();
	}

	/**
	 * Returns open count.
	 *
	 * @return open count.
	 */
	public int getOpenCount() {
		return drmFileSpi.getOpenCount();
	}

	/**
	 * Returns print count.
	 *
	 * @return print coutn.
	 */
	public int getPrintCount() {
		return drmFileSpi.getPrintCount();
	}

	/**
	 * Get properties of DRM file.
	 *
	 * @return DRMFileProperties.
	 * @throws DRMException Thrown when DRM exception.
	 */
	public DRMFileProperties getProperties() throws DRMException {
		return drmFileSpi.getProperties();
	}

	/**
	 * Count down print count.
	 *
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void decreasePrintCount() {
		// Any DRMException from the SPI passes through unchecked.
		drmFileSpi.decreasePrintCount();
	}

	/**
	 * Count down open count.
	 *
	 * @throws DRMException Thrown when DRM exception.
	 */
	public void decreaseOpenCount() {
		drmFileSpi.decreaseOpenCount();
	}

	/**
	 * Returns whether copy and paste is available.
	 *
	 * @return whether copy and paste is available.
	 */
	public boolean isClipboardEnabled() {
		return drmFileSpi.isClipboardEnabled();
	}
}
