/*
 * Gathers static helpers for the drawing filter: mapping image type codes, compressing image bytes
 * through TFCommonUtil, building records with headers preset by type, summing container lengths,
 * and reading or writing little-endian integers. createRecord calls createHeader first, so a type
 * that createHeader marks as a container falls to the MContainer default branch. recordLength then
 * walks such trees and writes each container's summed length back into its header.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.common.util.TFCommonUtil;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.OutputStream;
import java.io.Writer;

/**
 * 다양한 곳에서 사용하는 유틸개념을 모아놓은 클래스
 * MO가 아닌 것을 주의
 *
 */
public final class DFUtil {

	/**
	 * MSO shape type 을 TF shape TYPE으로 바꾼다.
	 * 
	 * @param msoImageType
	 * @return tfImageType, if fail, -1
	 */
	public static int getTFImageType(int msoImageType) {
		
		// Any code not listed below, including 0 and 1, keeps -1 so callers can detect an
		// unsupported type; for example, 5 maps to 1.
		int tfImageType = -1;
		switch (msoImageType) {
		case 2:
			tfImageType = 7;
			break;
		case 3:
			tfImageType = 2;
			break;
		case 4:
			tfImageType = 10;
			break;
		case 5:
			tfImageType = 1;
			break;
		case 6:
			tfImageType = 4;
			break;
		case 7:
			tfImageType = 6;
			break;
		}
		
		return tfImageType;
	}

	/**
	 * 주어진 RoBinary를 압축해서 리턴한다.
	 * 
	 * @param input
	 * @param type 이미지 타입
	 * @return 압축된 RoBinary, 실패하면 null
	 */
	public static RoBinary addToZip(RoBinary input, int type, DocumentSession session) {
		
		RoBinary byteArray = null;
		try {

			// Types 8 and 10 skip the header check; any other type reads input.get(0) and get(1)
			// before any length check, so the input must hold at least two bytes.
			switch(type) {
			case 8:
				byteArray = TFCommonUtil.deflate(input, 512, session);
				break;
			case 10:
				byteArray = TFCommonUtil.deflate(input, session);
				break;
			default:
				if ((input.get(0) == (byte) 0xD7) && input.get(1) == (byte) 0xCD) // PlaceableMetafileHeader
				{
					byteArray = TFCommonUtil.deflate(input, 22, session);
				} else {
					byteArray = TFCommonUtil.deflate(input, session);
				}
				break;
			}
			
		} catch (Exception e) {
			
			// Every failure, including Errors caught below, is logged and swallowed, leaving
			// byteArray null, so the caller sees null instead of an exception.
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
			
		} catch (Throwable t) {
			
			TFLog.warn(TFLog.Category.DRAWING, t.getMessage(), t);
		}
		
		return byteArray;
	}

	/**
	 * MRecord의 길이를 구한다.
	 * 컴포넌트 레코드의 경우 실제 길이를 구하기 위해서는 모든 하위 레코드들을 순회해야 한다.
	 *
	 * @param rc MRecord
	 * @return long
	 */
	public static long recordLength(MRecord rc) {
		long len = 0;
		// An atom reports its stored payload length as is; a container's length is recomputed from
		// its children, recursively, and stored back into its header.
		if (rc instanceof MContainer == false) {
			len = rc.getRecordLength();

		} else {
			MContainer c = (MContainer) rc;
			MRecord[] records = c.getChildren();
			int childCount = c.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// Each child adds its payload plus 8 for its record header, so atoms of 10 and 4
				// bytes give (10+8)+(4+8) = 30. Only the first childCount slots are read, because
				// the array may have spare null capacity.
				len += recordLength(records[i]) + 8;
			}
			rc.setRecordLength(len);
		}
		return len;
	}

	/**
	 * 레코드 타입에 맞게 레코드를 만들고 recIns, recLen을 세팅해 준다.
	 *
	 * @param recordType 레코드 타입
	 * @param session 문서 세션
	 * @return rc MRecord
	 */
	public static MRecord createRecord(int recordType, DocumentSession session) {
		MRecord record = null;
		// The header is built before the switch so the default branch can ask it whether the type
		// is a container.
		MHeader header = createHeader(recordType);

		switch (recordType) {
			case 61446:
				record = new MsofbtDgg(header);
				break;
			case 61448:
				record = new MsofbtDg(header);
				// Types with fixed-size bodies get their length, and some also their version and
				// instance, set here; the others keep length 0 from createHeader.
				record.setRecordLength(8);
				break;
			case 61449:
				record = new MsofbtSpgr(header);
				record.setRecordVerInstance(1, 0);
				record.setRecordLength(16);
				break;
			case 61450:
				record = new MsofbtSp(header);
				record.setRecordVerInstance(2, 0);
				record.setRecordLength(8);
				break;
			case 61451:
				record = new MsofbtOPT(header, session);
				break;
			case 61456:
				record = new MsofbtClientAnchor(header);
				break;
			case 61455:
				record = new MsofbtChildAnchor(header);
				break;
			case 61447:
				record = new MsofbtBSE(header);
				record.setRecordVerInstance(2, 0);
				break;
			case 61460:
				record = new MsofbtArcRule(header);
				record.setRecordLength(8);
				break;
			case 61463:
				record = new MsofbtCalloutRule(header);
				record.setRecordLength(8);
				break;
			case 61730:
				record = new MsofbtExOPT(header, session);
				break;
			case 61466:
			case 61467:
			case 61468:
				record = new MsofbtBlipMeta(header, session);
				((MsofbtBlip) record).setInstance();
				break;
			case 61469:
			case 61470:
			case 61471:
				record = new MsofbtBlip(header, session);
				((MsofbtBlip) record).setInstance();
				break;
			case 61726:
				record = new MsofbtSplitMenuColors(header);
				record.setRecordVerInstance(0, 4);
				record.setRecordLength(16);
				break;				
			default:
				// A type without its own case becomes a container only when createHeader set
				// version 0xF; otherwise it becomes a leaf atom.
				if (header.isContainer()) {
					record = new MContainer(header);
				} else {
					record = new MAtom(header);
				}
		}

		return record;
	}

	/**
	 * 레코드 타입에 따라 적절한 레코드 헤더를 생성한다.
	 * @param recordType MRecord type
	 * @return MHeader MHeader
	 */
	public static MHeader createHeader(int recordType) {
		// instance는 항상 0이고 ver는 목적에 따라 높여주던지 별도로 지정해줘야 한다.
		MHeader header = new MHeader(0, recordType, 0L);

		// OEC 자료에 따라서 container type을 지정해준다.
		switch (recordType) {
		case 61440:
		case 61441:
		case 61442:
		case 61443:
		case 61444:
		case 61445:
		case 61452:
			// 0xF puts 15 in the version bits and 0 in the instance, which isContainer reads as a
			// container; every other type keeps version 0.
			header.setVerInstance(0XF);
			break;
		}

		return header;
	}

	// //////////////////////////////////////////////////////////////////////
	//
	// Utilities
	//

	// data는 여기서만 쓰기 위해 숫자로 넘긴다.
	public static final short readSInt2(int lo, int hi) {
		// Combines two bytes, low byte first; the short cast sign-extends, so lo 0xFE and hi 0xFF
		// give -2, while lo 0x34 and hi 0x12 give 0x1234.
		return (short) ((hi << 8) + (lo << 0));
	}
	
	public static final int readSInt4(int lo, int mi, int llo, int hi) {
		return ( hi << 24) + (llo << 16) + (mi << 8) + (lo << 0);
	}
	
	public static final int readSInt2(int[] data, int offset) {
		return readSInt2(data[offset], data[offset+1]);
	}

	public static final int readSInt4(int[] data, int offset) {
		return readSInt4(data[offset], data[offset+1], data[offset+2], data[offset+3]);
	}

	public static final long readUInt4(int[] data, int offset) {
		// Each byte is widened to long before shifting so a high byte of 0xFF stays positive:
		// bytes FF FF FF FF give 4294967295 instead of -1.
		return ((long)data[offset + 3] << 24) + ((long)data[offset + 2] << 16) +
			   ((long)data[offset + 1] << 8) + ((long)data[offset] << 0);
	}
	
	public static final int readSInt2(MAtom atom, int offset) {
		return readSInt2(atom.data[offset], atom.data[offset+1]);
	}
	
	public static final int readSInt4(MAtom atom, int offset) {
		return readSInt4(atom.data[offset], atom.data[offset+1], atom.data[offset+2], atom.data[offset+3]);
	}
	
	public static final int readInt(int[] byteArr) {
		int n = 0;
		for (int i = 0; i < byteArr.length; i++) {
			// Sums the bytes low first over the whole array with no sign extension, so [0xFE,
			// 0xFF] gives 65534.
			n += byteArr[i] << (i * 8);
		}
		return n;
	}

	public static final void writeSInt2(Writer w, int n) {
		try {
			// Writes the low byte first, each byte as one char value 0-255; an exception is
			// logged, and the bytes after it are not written.
			w.write(n & 0xFF);
			w.write((n >> 8) & 0xFF);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

	public static final void writeSInt4(Writer w, int n) {
		try {
			w.write(n & 0xFF);
			w.write((n >> 8) & 0xFF);
			w.write((n >> 16) & 0xFF);
			w.write((n >> 24) & 0xFF);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

	public static final void writeUInt4(Writer w, long n) {
		try {
			// The shifted long is narrowed to int before masking, which keeps its low bits, so
			// values up to 0xFFFFFFFF are written as four bytes.
			w.write((int) (n & 0xFF));
			w.write((int) (n >> 8) & 0xFF);
			w.write((int) (n >> 16) & 0xFF);
			w.write((int) (n >> 24) & 0xFF);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

	public static final void writeSInt4(OutputStream str, int n) {
		try {
			str.write(n & 0xFF);
			str.write((n >> 8) & 0xFF);
			str.write((n >> 16) & 0xFF);
			str.write((n >> 24) & 0xFF);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}
}
