package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.ImageConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A picture record (BLIP) of a bitmap: the unique ID of the picture, a tag byte and the picture
 * file. {@link MsofbtBlipMeta} holds the metafiles, which are stored compressed.
 */
public class MsofbtBlip extends MRecord
{
	/** The unique ID of the picture: the MD5 digest of its data. */
	public byte[] rgbUid = new byte[16];

	/** The tag byte that follows the ID of a bitmap. */
	public int tag = 0xFF;

	/** The picture as stored in the record. */
	protected RoBinary imageData;

	protected DocumentSession session;

	public MsofbtBlip(MHeader header, DocumentSession session)
	{
		super(header);
		this.session = session;
	}

	/**
	 * The instance that marks the picture format of the record type, with one unique ID.
	 */
	protected static int getBaseInstance(int recordType)
	{
		switch (recordType)
		{
			case 0xF01A: return 0x3D4;	// EMF
			case 0xF01B: return 0x216;	// WMF
			case 0xF01C: return 0x542;	// PICT
			case 0xF01D: return 0x46A;	// JPEG
			case 0xF01E: return 0x6E0;	// PNG
			case 0xF01F: return 0x7A8;	// DIB
			default: return 0;
		}
	}

	/**
	 * Sets the instance from the record type.
	 */
	public void setInstance()
	{
		setRecordVerInstance(0, getBaseInstance(getRecordType()));
	}

	/**
	 * @return the number of unique IDs before the data; an instance one above the base adds a
	 *         second ID
	 */
	protected final int getUidCount()
	{
		int base = getBaseInstance(getRecordType());
		// An instance one above the base means two IDs: JPEG with 0x46B carries 32 bytes of IDs.
		// 0x6E3 also gives two.
		return (getRecordInstance() == base + 1 || getRecordInstance() == 0x6E3) ? 2 : 1;
	}

	/**
	 * @return the bytes between the start of the record and the picture data
	 */
	protected int getDataOffset()
	{
		// The IDs plus one tag byte: 17 for one ID, 33 for two.
		return 16 * getUidCount() + 1;
	}

	/**
	 * Reads the record body.
	 */
	public void importBlipData(RoBinary data)
	{
		int offset = getDataOffset();
		// A body shorter than 16 bytes leaves the ID as it was.
		if (data.getSize() >= 16)
		{
			System.arraycopy(data.copyToBytes(0, 16), 0, rgbUid, 0, 16);
		}
		// A body shorter than the offset leaves the tag and the picture unset.
		if (offset <= data.getSize())
		{
			tag = data.get(offset - 1) & 0xFF;
			imageData = new PartialRoBinary(data, offset, data.getSize() - offset);
		}
	}

	/**
	 * Takes a picture of the given image format for writing; formats a record cannot hold are
	 * turned into PNG.
	 */
	public void exportBlipData(int tfImageType, RoBinary binary)
	{
		RoBinary data = binary;
		// Only a PNG record converts pictures, and not those of image type 4.
		if (getRecordType() == 0xF01E && tfImageType != 4)
		{
			data = ImageConverter.convertToPNG(binary);
		}
		imageData = data;
		// The ID is the MD5 of the data as stored after any conversion, so the same picture gives
		// the same ID.
		rgbUid = digest(data);
		tag = 0xFF;
		// The instance is reset to the base, so the written record has one ID and a data offset of
		// 17.
		setInstance();
		// The length is set last because it depends on the offset that follows from the instance.
		setRecordLength(getBlipDataSize());
	}

	protected static byte[] digest(RoBinary data)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(data.getBytes());
		}
		catch (NoSuchAlgorithmException e)
		{
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			// Without MD5 a zero-filled 16 byte ID is used, and the picture is still written.
			return new byte[16];
		}
	}

	/**
	 * @return the length of the record body
	 */
	public int getBlipDataSize()
	{
		return getDataOffset() + (imageData != null ? imageData.getSize() : 0);
	}

	/**
	 * @return the record body as it is written
	 */
	public byte[] getBlipData()
	{
		byte[] body = new byte[getBlipDataSize()];
		int uids = getUidCount();
		for (int i = 0; i < uids; i++)
		{
			// Every ID slot gets the same ID, so a two-ID record repeats it.
			System.arraycopy(rgbUid, 0, body, 16 * i, 16);
		}
		// The fields after the IDs are filled before the picture is copied; subclasses place their
		// header here.
		writeHeaderFields(body);
		if (imageData != null)
		{
			byte[] image = imageData.getBytes();
			System.arraycopy(image, 0, body, getDataOffset(), image.length);
		}
		return body;
	}

	/**
	 * Writes the fields between the IDs and the data.
	 */
	protected void writeHeaderFields(byte[] body)
	{
		body[getDataOffset() - 1] = (byte) tag;
	}

	/**
	 * @return the picture as stored
	 */
	public RoBinary getMsImageData()
	{
		return imageData;
	}

	/**
	 * @return the picture as a file of its format
	 */
	public RoBinary getTFImageData()
	{
		return imageData;
	}

	/**
	 * @return the image format of the picture (see {@link TFPicture#type})
	 */
	public int getTFImageType()
	{
		switch (getRecordType())
		{
			case 0xF01A: return DFUtil.getTFImageType(2);
			case 0xF01B: return DFUtil.getTFImageType(3);
			case 0xF01C: return DFUtil.getTFImageType(4);
			case 0xF01D: return DFUtil.getTFImageType(5);
			case 0xF01E: return DFUtil.getTFImageType(6);
			case 0xF01F: return DFUtil.getTFImageType(7);
			default: return -1;
		}
	}

	/**
	 * @return the picture's type code of the blip store entry (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG,
	 *         7 DIB)
	 */
	public int getMsoImageType()
	{
		switch (getRecordType())
		{
			case 0xF01A: return 2;
			case 0xF01B: return 3;
			case 0xF01C: return 4;
			case 0xF01D: return 5;
			case 0xF01E: return 6;
			case 0xF01F: return 7;
			default: return 0;
		}
	}

	protected final DocumentSession getSession()
	{
		return session;
	}

	/**
	 * Unpacks zlib data; returns the data itself when it cannot be unpacked.
	 */
	protected final RoBinary inflate(RoBinary data)
	{
		try
		{
			return com.tf.common.util.TFCommonUtil.getInflatedBinary(data, session);
		}
		catch (IOException e)
		{
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			return data;
		}
	}
}
