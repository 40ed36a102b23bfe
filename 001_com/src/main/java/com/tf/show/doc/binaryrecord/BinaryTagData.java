package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.im.BinaryRecord;

/**
 * The binary data of a programmable tag (5003). A PowerPoint 9 tag holds records such as the
 * picture bullets and the extended paragraph properties; a PowerPoint 10 tag of a slide holds
 * the animation: a hash code, the timing root and the build list.
 */
public final class BinaryTagData extends MContainer {

	public BinaryRecord hashCode;
	public BinaryRecord timingRoot;
	public BinaryRecord buildList;

	public BinaryTagData(MHeader header) {
		super(header);
	}

	/**
	 * Sets the animation timing tree and the hash code written before it.
	 */
	public final void setTimingRoot(BinaryRecord timingRoot, BinaryRecord hashCode) {
		this.timingRoot = timingRoot;
		this.hashCode = hashCode;
	}

	/**
	 * Tells whether the data holds an animation timing tree.
	 */
	public final boolean hasAnimation() {
		return timingRoot != null;
	}

	/**
	 * Returns the collection of the picture bullets (2040), or null.
	 */
	public final MContainer getImageBulletCollection() {
		return (MContainer) searchRecord(2040);
	}

	/**
	 * Returns the extended paragraph properties of the outline texts (4014), or null.
	 */
	public final MContainer getOEExInfo() {
		return (MContainer) searchRecord(4014);
	}

	/**
	 * Tells whether extended paragraph properties exist for the text of the type at the index of
	 * the slide: an outline text header (4015) naming them followed by the properties (4012).
	 */
	public final boolean isExBullet(int slideId, int index, int textType) {
		MContainer info = getOEExInfo();
		if (info == null) {
			return false;
		}
		MRecord[] records = info.getChildren();
		// Stops one short of the end so that records[i + 1] exists: the 4015 atom must be directly
		// followed by the 4012 record.
		for (int i = 0; i + 1 < info.getChildCount(); i++) {
			if (records[i] instanceof OEExInfoAtom) {
				OEExInfoAtom atom = (OEExInfoAtom) records[i];
				if (atom.slideId == slideId && atom.textIndex == textType
						&& atom.getHeader().getInstance() == index && records[i + 1].getRecordType() == 4012) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object clone() {
		// The header is cloned so the copy has its own.
		BinaryTagData copy = new BinaryTagData((MHeader) getHeader().clone());
		// MContainer.clone copies the children
		MContainer children = (MContainer) super.clone();
		for (int i = 0; i < children.getChildCount(); i++) {
			copy.addChild(children.getChildren()[i]);
		}
		// The animation records are the same objects in the copy, not copies.
		copy.hashCode = hashCode;
		copy.timingRoot = timingRoot;
		copy.buildList = buildList;
		return copy;
	}
}
