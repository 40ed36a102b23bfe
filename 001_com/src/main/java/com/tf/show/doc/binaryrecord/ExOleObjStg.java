package com.tf.show.doc.binaryrecord;

import com.seltatec.io.RoBinary;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * The storage of an embedded OLE object (4113): its ID and the stored bytes.
 */
public final class ExOleObjStg extends MContainer {

	public int id;
	/** the bytes of the storage, as in the file */
	public RoBinary dataBinary;
	/** the persist ID the storage was read under */
	public int objStgDataRef = -1;

	/**
	 * A new storage has id 0, no bytes, and objStgDataRef -1.
	 */
	public ExOleObjStg(MHeader header) {
		super(header);
	}
}
