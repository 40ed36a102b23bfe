/*
 * Checked failure of an import. It carries an integer type code, such as 6 from FileLoader for an
 * unsupported format, and optionally the file involved.
 */
package com.tf.write.filter;

import com.tf.io.XFile;

public final class ImportException extends Exception {

	private int type;
	private String addedMessage = null;
    private XFile file;
	
	private ImportException(int type, XFile file, String addedMessage) {
		this.type = type;
        this.file = file;
		this.addedMessage = null;
	}
	
	public ImportException(int type) {
		this(type, null, null);
	}

    public ImportException(int type, XFile file) {
	    this(type, file, null);
    }
	
	
	public final int getType() {
		return type;
	}
}
