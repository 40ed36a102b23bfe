package com.tf.show.doc;

/**
 * Links of a slide to its master and notes, with the flags telling whether the slide follows its
 * master's color scheme, background and objects.
 */
public class SlideLinkInfo implements Cloneable {

	/** ID of the master (or layout) the slide refers to */
	private int masterId;
	/** ID of the notes slide of the slide, 0 or -1 for none */
	private int notesId;
	private boolean useMasterScheme;
	private boolean useMasterBackground;
	private boolean useMasterObject;

	/**
	 * The master and notes IDs are fixed here; only the three flags change afterwards.
	 */
	public SlideLinkInfo(int masterId, int notesId, boolean useMasterScheme, boolean useMasterBackground,
			boolean useMasterObject) {
		this.masterId = masterId;
		this.notesId = notesId;
		this.useMasterScheme = useMasterScheme;
		this.useMasterBackground = useMasterBackground;
		this.useMasterObject = useMasterObject;
	}

	public final int getMasterId() {
		return masterId;
	}

	public final int getNotesId() {
		return notesId;
	}

	public final boolean useMasterScheme() {
		return useMasterScheme;
	}

	public final boolean useMasterBackground() {
		return useMasterBackground;
	}

	public final boolean useMasterObject() {
		return useMasterObject;
	}

	public final void setUseMasterScheme(boolean b) {
		useMasterScheme = b;
	}

	public final void setUseMasterBackground(boolean b) {
		useMasterBackground = b;
	}

	public final void setUseMasterObject(boolean b) {
		useMasterObject = b;
	}

	@Override
	public Object clone() {
		// A new object is built, so changing a flag on the copy leaves the original alone. A
		// subclass instance copies to a plain SlideLinkInfo.
		return new SlideLinkInfo(masterId, notesId, useMasterScheme, useMasterBackground, useMasterObject);
	}
}
