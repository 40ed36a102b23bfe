package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

/**
 * A picture record (BLIP) of a metafile (EMF, WMF, PICT): the unique ID, the metafile header and
 * the metafile, compressed with zlib. The header gives the uncompressed size, the bounds of the
 * picture, its size in EMUs and the stored size.
 */
public class MsofbtBlipMeta extends MsofbtBlip
{
	/** The length of the metafile header. */
	private static final int HEADER_LENGTH = 34;

	/** The compression value of zlib data; 0xFE marks data that is not compressed. */
	private static final int COMPRESSION_DEFLATE = 0;
	private static final int COMPRESSION_NONE = 0xFE;

	/** The size of the metafile before compression. */
	public long cbSize;

	/** The bounds of the picture: left, top, right, bottom. */
	public int[] rcBounds = new int[4];

	/** The size of the picture in EMUs: width, height. */
	public int[] ptSize = new int[2];

	/** The size of the stored data. */
	public long cbSave;

	public int compression = COMPRESSION_DEFLATE;

	public int filter = 0xFE;

	public MsofbtBlipMeta(MHeader header, DocumentSession session)
	{
		super(header, session);
	}

	protected int getDataOffset()
	{
		// The IDs plus the 34 byte header, with no tag byte: 50 for one ID.
		return 16 * getUidCount() + HEADER_LENGTH;
	}

	public void importBlipData(RoBinary data)
	{
		int start = 16 * getUidCount();
		// A body too short for the header leaves every field as it was.
		if (data.getSize() < start + HEADER_LENGTH)
		{
			return;
		}
		System.arraycopy(data.copyToBytes(0, 16), 0, rgbUid, 0, 16);
		byte[] h = data.copyToBytes(start, HEADER_LENGTH);
		// Header layout: uncompressed size at 0, bounds at 4 to 19, EMU size at 20 to 27, stored
		// size at 28, compression at 32, filter at 33. Sizes are read unsigned.
		cbSize = readInt(h, 0) & 0xFFFFFFFFL;
		for (int i = 0; i < 4; i++)
		{
			rcBounds[i] = readInt(h, 4 + i * 4);
		}
		ptSize[0] = readInt(h, 20);
		ptSize[1] = readInt(h, 24);
		cbSave = readInt(h, 28) & 0xFFFFFFFFL;
		compression = h[32] & 0xFF;
		filter = h[33] & 0xFF;

		int offset = start + HEADER_LENGTH;
		// The data is cut to what the record holds when cbSave claims more.
		int length = (int) Math.min(cbSave, data.getSize() - offset);
		imageData = new PartialRoBinary(data, offset, length);
	}

	private static int readInt(byte[] b, int off)
	{
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	private static void writeInt(byte[] b, int off, long v)
	{
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	private static int readShort(RoBinary b, int off)
	{
		// The short cast sign-extends, so FF FF reads as -1.
		return (short) ((b.get(off) & 0xFF) | ((b.get(off + 1) & 0xFF) << 8));
	}

	private static int readBigEndianShort(RoBinary b, int off)
	{
		return (short) (((b.get(off) & 0xFF) << 8) | (b.get(off + 1) & 0xFF));
	}

	/**
	 * Takes a metafile for writing: the header fields are read from the metafile's own header and
	 * the data is compressed, without the placeable header of a WMF or the 512 byte header of a
	 * PICT file.
	 */
	public void exportBlipData(int tfImageType, RoBinary binary)
	{
		// The ID is the digest of the file as given, before any header is cut and before
		// compression.
		rgbUid = digest(binary);
		int skip = 0;
		switch (tfImageType)
		{
			case 2: // WMF
				// A placeable WMF starts with D7 CD and has a 22 byte header. Any other WMF keeps
				// the bounds and size as they were.
				if (binary.getSize() >= 22 && (binary.get(0) & 0xFF) == 0xD7 && (binary.get(1) & 0xFF) == 0xCD)
				{
					skip = 22;
					int left = readShort(binary, 6), top = readShort(binary, 8);
					int right = readShort(binary, 10), bottom = readShort(binary, 12);
					int inch = readShort(binary, 14);
					setBounds(left, top, right, bottom);
					if (inch > 0)
					{
						// 914400 EMUs per inch: 1440 units wide at 1440 units per inch gives
						// 914400.
						ptSize[0] = (int) ((long) (right - left) * 914400 / inch);
						ptSize[1] = (int) ((long) (bottom - top) * 914400 / inch);
					}
				}
				break;
			case 7: // EMF: bounds in pixels, frame in 0.01 mm
				if (binary.getSize() >= 40)
				{
					setBounds(readInt(binary.copyToBytes(8, 4), 0), readInt(binary.copyToBytes(12, 4), 0),
							readInt(binary.copyToBytes(16, 4), 0), readInt(binary.copyToBytes(20, 4), 0));
					int frameWidth = readInt(binary.copyToBytes(32, 4), 0) - readInt(binary.copyToBytes(24, 4), 0);
					int frameHeight = readInt(binary.copyToBytes(36, 4), 0) - readInt(binary.copyToBytes(28, 4), 0);
					// 360 EMUs per 0.01 mm: a frame 2540 wide (25.4 mm) gives 914400.
					ptSize[0] = frameWidth * 360;
					ptSize[1] = frameHeight * 360;
				}
				break;
			case 8: // PICT with its file header
			case 10: // PICT without it; the frame is in points
				// The frame follows the 2 byte size field, which sits after the 512 byte file
				// header when that is present.
				int frame = tfImageType == 8 ? 512 + 2 : 2;
				skip = tfImageType == 8 ? 512 : 0;
				if (binary.getSize() >= frame + 8)
				{
					int top = readBigEndianShort(binary, frame), left = readBigEndianShort(binary, frame + 2);
					int bottom = readBigEndianShort(binary, frame + 4), right = readBigEndianShort(binary, frame + 6);
					setBounds(left, top, right, bottom);
					// 12700 EMUs per point, so 72 points gives 914400.
					ptSize[0] = (right - left) * 12700;
					ptSize[1] = (bottom - top) * 12700;
				}
				break;
		}
		// The uncompressed size leaves out the skipped header.
		cbSize = binary.getSize() - skip;
		// When packing gives null, the metafile is stored raw, without the skipped header, and
		// marked 0xFE.
		RoBinary packed = DFUtil.addToZip(binary, tfImageType, getSession());
		if (packed != null)
		{
			imageData = packed;
			compression = COMPRESSION_DEFLATE;
		}
		else
		{
			imageData = new PartialRoBinary(binary, skip, binary.getSize() - skip);
			compression = COMPRESSION_NONE;
		}
		cbSave = imageData.getSize();
		filter = 0xFE;
		setInstance();
		// The length is set last because it depends on cbSave and the instance.
		setRecordLength(getBlipDataSize());
	}

	private void setBounds(int left, int top, int right, int bottom)
	{
		rcBounds[0] = left;
		rcBounds[1] = top;
		rcBounds[2] = right;
		rcBounds[3] = bottom;
	}

	protected void writeHeaderFields(byte[] body)
	{
		int start = 16 * getUidCount();
		writeInt(body, start, cbSize);
		for (int i = 0; i < 4; i++)
		{
			writeInt(body, start + 4 + i * 4, rcBounds[i]);
		}
		writeInt(body, start + 20, ptSize[0]);
		writeInt(body, start + 24, ptSize[1]);
		writeInt(body, start + 28, cbSave);
		body[start + 32] = (byte) compression;
		body[start + 33] = (byte) filter;
	}

	/**
	 * @return the metafile unpacked; a WMF gets back a placeable header made from the bounds
	 */
	public RoBinary getTFImageData()
	{
		if (imageData == null)
		{
			return null;
		}
		// Uncompressed data is returned as is, and a failed inflate gives back the stored data.
		RoBinary data = compression == COMPRESSION_DEFLATE ? inflate(imageData) : imageData;
		if (getRecordType() == 0xF01B && data != null)
		{
			data = addPlaceableHeader(data);
		}
		return data;
	}

	private RoBinary addPlaceableHeader(RoBinary wmf)
	{
		int width = rcBounds[2] - rcBounds[0];
		// Units per inch come from the bounds width and the EMU width, 1440 when either is not
		// positive; a width of 1440 over 914400 EMUs gives 1440.
		int inch = width > 0 && ptSize[0] > 0 ? (int) ((long) width * 914400 / ptSize[0]) : 1440;
		byte[] header = new byte[22];
		// Written little-endian, the key starts D7 CD, the mark that exportBlipData checks for.
		writeInt(header, 0, 0x9AC6CDD7);
		// A zero handle, the four bounds and the units per inch, then two zero words, fill bytes 4
		// to 19 as 16-bit words.
		short[] words = { 0, (short) rcBounds[0], (short) rcBounds[1], (short) rcBounds[2], (short) rcBounds[3],
				(short) inch, 0, 0 };
		for (int i = 0; i < words.length; i++)
		{
			header[4 + i * 2] = (byte) words[i];
			header[5 + i * 2] = (byte) (words[i] >> 8);
		}
		// the checksum is the XOR of the ten words before it
		int checksum = 0;
		for (int i = 0; i < 10; i++)
		{
			checksum ^= (header[i * 2] & 0xFF) | ((header[i * 2 + 1] & 0xFF) << 8);
		}
		header[20] = (byte) checksum;
		header[21] = (byte) (checksum >> 8);
		byte[] body = wmf.getBytes();
		byte[] file = new byte[header.length + body.length];
		System.arraycopy(header, 0, file, 0, header.length);
		System.arraycopy(body, 0, file, header.length, body.length);
		return RoBinary.createByteArrayBinary(file);
	}
}
