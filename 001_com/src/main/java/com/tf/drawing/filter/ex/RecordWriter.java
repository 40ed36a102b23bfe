/*
 * Serializes drawing records into an output stream in little-endian byte order. writeRecord picks
 * a writer by the record's runtime type, and each writer puts the 8-byte header first via
 * writeRecordHeader and then the body fields. Containers recurse through writeRecord for their
 * children, and property tables can recurse again for complex values that are themselves records.
 * Every byte goes through writeUByte or writeByteArray, which turn a stream failure into an
 * unchecked exception. The shared state is only the session given at construction.
 */
package com.tf.drawing.filter.ex;

import com.tf.base.TFLog;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtExOPT;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtOPT;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Writes drawing records (the Escher records of the binary formats) to a stream, little-endian:
 * each record is its 8 byte header (version and instance, type, length) and its body. A
 * container's header is written as it stands, so its length must already cover its children
 * ({@link com.tf.drawing.filter.DFUtil#recordLength}).
 */
public class RecordWriter {

	protected DocumentSession session;

	public RecordWriter(DocumentSession session) {
		this.session = session;
	}

	// ------------------------------------------------------------------ primitives

	public static void writeUByte(OutputStream os, int value) {
		// The IOException is logged and rethrown unchecked, so a failed stream stops the whole
		// write instead of leaving a record half written while later records continue.
		try {
			os.write(value & 0xFF);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	public static void writeBool(OutputStream os, boolean value) {
		// True is written as the single byte 1 and false as 0.
		writeUByte(os, value ? 1 : 0);
	}

	public static void writeSInt2(OutputStream os, int value) {
		// The low byte goes first; for -2 the two bytes are 0xFE then 0xFF, because the shift
		// keeps the sign and writeUByte masks each byte.
		writeUByte(os, value);
		writeUByte(os, value >> 8);
	}

	public static void writeUInt2(OutputStream os, int value) {
		// Signed and unsigned 16-bit values share one encoding, since only the low 16 bits reach
		// the stream.
		writeSInt2(os, value);
	}

	public static void writeSInt4(OutputStream os, int value) {
		writeUByte(os, value);
		writeUByte(os, value >> 8);
		writeUByte(os, value >> 16);
		writeUByte(os, value >> 24);
	}

	public static void writeUInt4(OutputStream os, long value) {
		// The cast keeps the low 32 bits, so 0x100000F7L is written as F7 00 00 10.
		writeSInt4(os, (int) value);
	}

	public static void writeByteArray(OutputStream os, byte[] bytes) {
		// A null array writes nothing and is not an error.
		if (bytes == null) {
			return;
		}
		try {
			os.write(bytes);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	// ------------------------------------------------------------------ records

	public void writeRecordHeader(OutputStream os, MRecord record) {
		// These 8 bytes hold the version and instance word, the type word and the 32-bit body
		// length; this method does not compute the length, so the record must already hold the
		// correct value.
		writeUInt2(os, record.getHeader().getVerInstance());
		writeUInt2(os, record.getRecordType());
		writeUInt4(os, record.getRecordLength());
	}

	/**
	 * Writes a record of any kind by its type.
	 */
	public void writeRecord(OutputStream os, MRecord record) {
		// The checks run in this order so that each specific atom type is matched before the
		// general MAtom branch catches it, and containers are matched first.
		if (record instanceof MContainer) {
			writeContainer(os, (MContainer) record);
		} else if (record instanceof MsofbtDgg) {
			writeDgg(os, (MsofbtDgg) record);
		} else if (record instanceof MsofbtBSE) {
			writeBSE(os, (MsofbtBSE) record);
		} else if (record instanceof MsofbtBlip) {
			writeBlip(os, (MsofbtBlip) record);
		} else if (record instanceof MsofbtDg) {
			writeDg(os, (MsofbtDg) record);
		} else if (record instanceof MsofbtAnchor) {
			writeAnchor(os, (MsofbtAnchor) record);
		} else if (record instanceof MsofbtSp) {
			writeSp(os, (MsofbtSp) record);
		} else if (record instanceof MsofbtOPT) {
			writeOPT(os, (MsofbtOPT) record);
		} else if (record instanceof MsofbtConnectorRule) {
			writeConnectorRule(os, (MsofbtConnectorRule) record);
		} else if (record instanceof MsofbtArcRule) {
			writeArcRule(os, (MsofbtArcRule) record);
		} else if (record instanceof MsofbtCalloutRule) {
			writeCalloutRule(os, (MsofbtCalloutRule) record);
		} else if (record instanceof MsofbtSplitMenuColors) {
			writeSplitMenuColors(os, (MsofbtSplitMenuColors) record);
		} else if (record instanceof MAtom) {
			writeAtom(os, (MAtom) record);
		} else {
			// An unknown record is only logged, and no bytes are written for it.
			TFLog.warn(TFLog.Category.DRAWING, "record not written: " + record);
		}
	}

	public void writeContainer(OutputStream os, MContainer container) {
		writeRecordHeader(os, container);
		MRecord[] children = container.getChildren();
		// Only the first getChildCount entries of the children array are written.
		for (int i = 0; i < container.getChildCount(); i++) {
			writeRecord(os, children[i]);
		}
	}

	/**
	 * Writes the header and the bytes of an atom.
	 */
	public void writeAtom(OutputStream os, MAtom atom) {
		writeRecordHeader(os, atom);
		// Each int holds one byte value, and writeUByte writes only its low 8 bits.
		int[] data = atom.getData();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				writeUByte(os, data[i]);
			}
		}
	}

	public void writeDgg(OutputStream os, MsofbtDgg dgg) {
		writeRecordHeader(os, dgg);
		writeUInt4(os, dgg.spidMax);
		writeUInt4(os, dgg.cidcl);
		writeUInt4(os, dgg.cspSaved);
		writeUInt4(os, dgg.cdgSaved);
		// Each id cluster adds 8 bytes after the 16 fixed bytes, matching the length 16 + 8 *
		// clusters set when the record is built.
		if (dgg.fidcl != null) {
			for (MsofbtDgg.FIDCL fidcl : dgg.fidcl) {
				writeUInt4(os, fidcl.dgid);
				writeUInt4(os, fidcl.cspidCur);
			}
		}
	}

	public void writeDg(OutputStream os, MsofbtDg dg) {
		writeRecordHeader(os, dg);
		writeUInt4(os, dg.csp);
		writeUInt4(os, dg.spidCur);
	}

	/**
	 * Writes a blip store entry, with its picture record when the entry's length takes one in.
	 */
	public void writeBSE(OutputStream os, MsofbtBSE bse) {
		writeRecordHeader(os, bse);
		writeUByte(os, bse.btWin32);
		writeUByte(os, bse.btMacOS);
		// The ID field is always 16 bytes, so a shorter rgbUid is padded with zeros and a longer
		// one is cut.
		byte[] uid = new byte[16];
		System.arraycopy(bse.rgbUid, 0, uid, 0, Math.min(16, bse.rgbUid.length));
		writeByteArray(os, uid);
		writeSInt2(os, bse.tag);
		writeUInt4(os, bse.size);
		writeUInt4(os, bse.cRef);
		writeUInt4(os, bse.foDelay);
		writeUByte(os, bse.usage);
		writeUByte(os, bse.cbName);
		writeUByte(os, bse.unused2);
		writeUByte(os, bse.unused3);
		// The fixed fields add up to 36 bytes (1+1+16+2+4+4+4+1+1+1+1), so a longer length means
		// the picture record is embedded after the entry.
		if (bse.getRecordLength() > MsofbtBSE.ENTRY_LENGTH && bse.getBlipData() != null) {
			writeBlip(os, bse.getBlipData());
		}
	}

	public void writeBlip(OutputStream os, MsofbtBlip blip) {
		byte[] body = blip.getBlipData();
		// The length is reset from the body built now, so the header always matches the bytes that
		// follow; for a PNG with one ID, that is 17 plus the image size.
		blip.setRecordLength(body.length);
		writeRecordHeader(os, blip);
		writeByteArray(os, body);
	}

	/**
	 * Writes an anchor: its bytes as read when it keeps them, otherwise its rectangle (four
	 * 32-bit values, or four 16-bit values top, left, right, bottom for an 8 byte anchor).
	 */
	protected void writeAnchor(OutputStream os, MsofbtAnchor anchor) {
		writeRecordHeader(os, anchor);
		if (anchor.m_anchor != null) {
			writeByteArray(os, anchor.m_anchor);
		} else if (anchor.getRecordLength() == 8) {
			writeSInt2(os, anchor.y1);
			writeSInt2(os, anchor.x1);
			writeSInt2(os, anchor.x2);
			writeSInt2(os, anchor.y2);
		} else {
			writeSInt4(os, anchor.x1);
			writeSInt4(os, anchor.y1);
			writeSInt4(os, anchor.x2);
			writeSInt4(os, anchor.y2);
		}
	}

	public void writeSp(OutputStream os, MsofbtSp sp) {
		writeRecordHeader(os, sp);
		writeUInt4(os, sp.spid);
		writeUInt4(os, sp.grfPersistent);
	}

	/**
	 * Writes the property table: the bytes as read when the record keeps them, otherwise each
	 * property (its ID with the complex and blip flags, then its value) followed by the complex
	 * values in the order of their properties.
	 */
	public void writeOPT(OutputStream os, MsofbtOPT opt) {
		writeRecordHeader(os, opt);
		int[] data = opt.getData();
		byte[] bytes = opt instanceof ByteBasedMsofbtOPT ? ((ByteBasedMsofbtOPT) opt).getByteData()
				: opt instanceof ByteBasedMsofbtExOPT ? ((ByteBasedMsofbtExOPT) opt).getByteData() : null;
		// The int data is checked first, then the kept bytes, and only if both are null is the
		// table rebuilt from the entries.
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				writeUByte(os, data[i]);
			}
			return;
		}
		if (bytes != null) {
			writeByteArray(os, bytes);
			return;
		}
		Fopte[] entries = opt.getAttrArray();
		if (entries == null) {
			return;
		}
		for (Fopte entry : entries) {
			// The property ID keeps 14 bits, bit 14 carries the blip flag and bit 15 the complex
			// flag; PID 0x0104 with the blip flag becomes 0x4104.
			int id = (entry.PID & 0x3FFF) | (entry.fBid ? 0x4000 : 0) | (entry.fComplex ? 0x8000 : 0);
			writeUInt2(os, id);
			writeUInt4(os, entry.op);
		}
		// All fixed 6-byte entries come first, and the complex values follow in the same order as
		// their entries.
		for (Fopte entry : entries) {
			if (entry.fComplex) {
				writeComplexValue(os, opt.getComplexValue(entry.PID));
			}
		}
	}

	private void writeComplexValue(OutputStream os, Object value) {
		if (value instanceof String) {
			try {
				// A string is written as UTF-16LE code units, and the two zero bytes after it end
				// the string.
				writeByteArray(os, ((String) value).getBytes("UTF-16LE"));
			} catch (UnsupportedEncodingException e) {
				TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			}
			writeSInt2(os, 0);
		} else if (value instanceof IMsoArray) {
			IMsoArray array = (IMsoArray) value;
			int[] data = array.getData();
			// The count is capped at the data length, so a byte length larger than the data cannot
			// read past the array.
			int length = Math.min(array.getByteLength(), data.length);
			for (int i = 0; i < length; i++) {
				writeUByte(os, data[i]);
			}
		} else if (value instanceof MRecord) {
			writeRecord(os, (MRecord) value);
		} else if (value instanceof byte[]) {
			writeByteArray(os, (byte[]) value);
		}
	}

	public void writeConnectorRule(OutputStream os, MsofbtConnectorRule rule) {
		writeRecordHeader(os, rule);
		writeSInt4(os, rule.ruid);
		writeSInt4(os, rule.spidA);
		writeSInt4(os, rule.spidB);
		writeSInt4(os, rule.spidC);
		writeSInt4(os, rule.cptiA);
		writeSInt4(os, rule.cptiB);
	}

	public void writeArcRule(OutputStream os, MsofbtArcRule rule) {
		writeRecordHeader(os, rule);
		writeSInt4(os, rule.ruid);
		writeSInt4(os, rule.spid);
	}

	public void writeCalloutRule(OutputStream os, MsofbtCalloutRule rule) {
		writeRecordHeader(os, rule);
		writeSInt4(os, rule.ruid);
		writeSInt4(os, rule.spid);
	}

	public void writeSplitMenuColors(OutputStream os, MsofbtSplitMenuColors colors) {
		writeRecordHeader(os, colors);
		writeUInt4(os, colors.fillColor);
		writeUInt4(os, colors.lineColor);
		writeUInt4(os, colors.shadowColor);
		writeUInt4(os, colors._3dColor);
	}
}
