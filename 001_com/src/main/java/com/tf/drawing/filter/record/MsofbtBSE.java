package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.RoBinary;

/**
 * A blip store entry: the type, ID, size and reference count of a picture. The picture record
 * follows the entry inside the record, or (in a presentation) lies in the pictures stream at
 * foDelay.
 */
public class MsofbtBSE extends MAtom
{
	/** The length of the entry without an embedded picture. */
	public static final int ENTRY_LENGTH = 36;

	/** The picture type for Windows (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB). */
	public int btWin32;

	/** The picture type for the Macintosh. */
	public int btMacOS;

	/** The unique ID of the picture. */
	public byte[] rgbUid = new byte[16];

	/**
	 * 0xFF is the default tag; createBlipInfo sets it again.
	 */
	public int tag = 0xFF;

	/** The size of the picture record, header included. */
	public long size;

	/** The number of shapes that use the picture. */
	public long cRef;

	/** The offset of the picture record in the delay stream. */
	public long foDelay;

	/**
	 * These four single bytes end the 36 byte entry.
	 */
	public int usage;
	public int cbName;
	public int unused2;
	public int unused3;

	private MsofbtBlip blip;

	public MsofbtBSE(MHeader header)
	{
		super(header);
	}

	public MsofbtBlip getBlipData()
	{
		return blip;
	}

	public void setBlipData(MsofbtBlip blip)
	{
		this.blip = blip;
	}

	/**
	 * Fills the entry for a picture record. A presentation (mode PPT) keeps its pictures in the
	 * pictures stream, so the record holds the entry only; the others embed the picture record.
	 *
	 * @param tfImageType the image format of the picture
	 * @param blip the picture record
	 * @param mode the document kind of the {@link com.tf.drawing.filter.ex.ShapeConverter}
	 * @param refCount the number of shapes that use the picture
	 */
	public void createBlipInfo(int tfImageType, MsofbtBlip blip, int mode, int refCount)
	{
		this.blip = blip;
		btWin32 = blip.getMsoImageType();
		btMacOS = btWin32;
		// Exactly 16 bytes are copied, so blip.rgbUid must hold at least 16.
		System.arraycopy(blip.rgbUid, 0, rgbUid, 0, 16);
		tag = 0xFF;
		// The size counts the picture record's 8 byte header, so a 1000 byte body gives 1008.
		size = blip.getRecordLength() + 8;
		cRef = refCount;
		foDelay = 0;
		// The instance repeats the Windows picture type.
		setRecordVerInstance(2, btWin32);
		// Mode 2 keeps only the 36 byte entry. Otherwise the picture record follows, for example
		// 36 + 1008 = 1044.
		setRecordLength(mode == 2 ? ENTRY_LENGTH : ENTRY_LENGTH + size);
	}

	/**
	 * @return the picture as a file of its format, or null when no picture record is held
	 */
	public RoBinary getTFImageData()
	{
		return blip != null ? blip.getTFImageData() : null;
	}

	/**
	 * @return the image format of the picture
	 */
	public int getTFImageType()
	{
		// Without a picture record, the type is taken from the Windows picture type.
		return blip != null ? blip.getTFImageType() : DFUtil.getTFImageType(btWin32);
	}

	public Object clone()
	{
		MsofbtBSE cloned = new MsofbtBSE((MHeader)(getHeader().clone()));
		cloned.btWin32 = btWin32;
		cloned.btMacOS = btMacOS;
		cloned.rgbUid = rgbUid.clone();
		cloned.tag = tag;
		cloned.size = size;
		cloned.cRef = cRef;
		cloned.foDelay = foDelay;
		cloned.usage = usage;
		cloned.cbName = cbName;
		cloned.unused2 = unused2;
		cloned.unused3 = unused3;
		// The picture record is shared with the copy, not cloned.
		cloned.blip = blip;
		return cloned;
	}
}
