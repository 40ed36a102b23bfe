package com.tf.drawing.filter.bytebased.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.seltatec.io.DocumentSession;

/**
 * A {@link MsofbtOPT} read as bytes: the record body is kept in a byte array, a quarter of the
 * int array of the base record, and is widened only while the properties are parsed.
 */
public class ByteBasedMsofbtOPT extends MsofbtOPT
{
	/** The record body as read; null once a property is changed. */
	private byte[] byteData;

	public ByteBasedMsofbtOPT(MHeader header, DocumentSession session)
	{
		super(header, session);
	}

	public void setByteData(byte[] byteData)
	{
		this.byteData = byteData;
	}

	public byte[] getByteData()
	{
		return byteData;
	}

	/**
	 * Parses the properties and their complex values from the bytes.
	 */
	public void setChildren()
	{
		if (byteData != null)
		{
			// The base record parses the int array, so each byte is widened to an unsigned value
			// from 0 to 255 first; 0xFE becomes 254, not -2.
			data = new int[byteData.length];
			for (int i = 0; i < byteData.length; i++)
			{
				data[i] = byteData[i] & 0xFF;
			}
		}
		super.setChildren();
		// Dropping the widened copy matters because RecordWriter writes data before the bytes
		// whenever data is set.
		data = null;
	}

	/**
	 * A changed property makes the bytes stale, so they are dropped with the header update.
	 */
	protected void setOPTHeader()
	{
		super.setOPTHeader();
		// The bytes are dropped only when the base update leaves opt set.
		if (opt != null)
		{
			byteData = null;
		}
	}
}
