/*
 * Builds empty presentation and drawing binary records for a numeric record type. createRecord
 * first gets a header from createHeader, then chooses the record class by type. For types whose
 * body has a fixed size it also sets the record length. Types with no case fall back to a generic
 * MContainer or MAtom, chosen by the header's container flag. createHeader only sets the value
 * passed to setVerInstance: 0xf for the types commented as containers, 0x0 for a second list, and
 * nothing for all others.
 */
package com.tf.show.util;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

public final class BinaryRecordFactory {
	public final static MRecord createRecord(int type) {
		// The header is built first so that the default case can read its container flag and the
		// 61447 case can override its ver/instance afterwards.
		MHeader header = createHeader(type);
		MRecord record = null;
    	
    	switch (type) {
		// None of these three types appears in createHeader's lists, so the plain MAtom keeps the
		// constructor's ver/instance value.
		case 1002 : 
		case 4003 : 
		case 4013 : 
			record = new MAtom(header);
			break;
		case 1017 : 
			record = new SSlideInfoAtom(header);
			break;
		case 1025 : 
			record = new SSDocInfoAtom(header);
			// Cases without a setRecordLength call keep whatever length the new record starts
			// with. Cases like this one fix it, here to 80.
			record.setRecordLength(80L);
			break;
		case 2005 : 
			record = new FontCollection(header);
			break;
		case 2020 : 
		case 2022 : 
		case 4055 : 
		case 4057 : 
		case 4101 : 
		case 4103 : 
		case 4109 : 
		// Each type in this group also appears in createHeader's 0xf list.
		case 5000 : 
			record = new MContainer(header);
			break;
		case 3009 : 
			record = new ExObjRefAtom(header);
			record.setRecordLength(4L);
			break;
		case 4012 : 
			record = new ExBulletInfoAtom(header);
			break;
		case 4015 : 
			record = new OEExInfoAtom(header);
			break;
		case 4023 : 
			record = new FontEntityAtom(header);
			record.setRecordLength(68L);
			break;
		case 4026 : 
			record = new CString(header);
			break;
		case 4058 : 
			record = new HeadersFootersAtom(header);
			record.setRecordLength(4L);
			break;
		case 4081 : 
			record = new AnimationInfoAtom(header);
			record.setRecordLength(28L);
			break;
		case 4083 : 
			record = new InteractiveInfoAtom(header);
			record.setRecordLength(16L);
			break;
		case 4087 : 
			record = new DateTimeMCAtom(header);
			record.setRecordLength(8L);
			break;
		case 5002 : 
			record = new ProgBinaryTag(header);
			break;
		case 5003 : 
			record = new BinaryTagData(header);
			break;
		case 61446 : 
			record = new MsofbtDgg(header);
			break;
		case 61447 : 
			record = new MsofbtBSE(header);
			// createHeader has no case for 61447, so this line is the only place its ver/instance
			// is set, to 2.
			record.getHeader().setVerInstance(2);
			break;
		case 61448 : 
			record = new MsofbtDg(header);
			record.setRecordLength(8L);
			break;
		case 61449 : 
			record = new MsofbtSpgr(header);
			record.setRecordLength(16L);
			break;
		case 61450 : 
			record = new MsofbtSp(header);
			record.setRecordLength(8L);
			break;
		case 61455 : 
			record = new MsofbtChildAnchor(header);
			record.setRecordLength(16L);
			break;
		case 61456 : 
			record = new MsofbtClientAnchor(header);
			record.setRecordLength(8L);
			break;
		case 61458 : 
			record = new MsofbtConnectorRule(header);
			record.setRecordLength(24L);
			break;
		case 61460 : 
			record = new MsofbtArcRule(header);
			record.setRecordLength(8L);
			break;
		// For example, type 1000 has no case here, so its class depends on isContainer for the
		// header that createHeader gave the 0xf value.
		default : 
			// generic record, chosen by the container flag of the header
			record = header.isContainer() ? new MContainer(header) : new MAtom(header);
			break;
        }
    	
    	return record;
	}
	
	public final static MHeader createHeader(int type) {
		// Every header starts from this constructor with type filled in; the switch below changes
		// only the ver/instance value.
		MHeader header = new MHeader(0, type, 0L);
		
    	switch (type) {
		// container records
		case 1000 :
		case 1004 :
		case 1006 :
		case 1008 :
		case 1010 :
		case 1014 :
		case 1016 :
		case 1018 :
		case 1020 :
		case 1023 :
		case 1028 :
		case 1031 :
		case 1032 :
		case 1033 :
		case 1035 :
		case 1036 :
		case 1040 :
		case 1041 :
		case 1043 :
		case 1044 :
		case 2000 :
		case 2005 :
		case 2020 :
		case 2022 :
		case 2026 :
		case 2028 :
		case 2040 :
		case 4014 :
		case 4040 :
		case 4041 :
		case 4044 :
		case 4046 :
		case 4055 :
		case 4057 :
		case 4068 :
		case 4080 :
		case 4082 :
		case 4084 :
		case 4101 :
		case 4103 :
		case 4109 :
		case 4111 :
		case 4116 :
		case 5000 :
		case 5002 :
		case 6000 :
		case 61440 :
		case 61441 :
		case 61442 :
		case 61443 :
		case 61444 :
		case 61445 :
		case 61452 :
		case 61453 :
		case 61457 :
			header.setVerInstance(0xf);
			break;
		// For example, 4058 gets 0x0 here, and then in createRecord a HeadersFootersAtom with
		// length 4.
		case 1034 :
		case 1042 :
		case 2021 :
		case 2023 :
		case 3009 :
		case 4051 :
		case 4056 :
		case 4058 :
		case 4063 :
		case 4083 :
		case 4088 :
		case 4089 :
		case 4090 :
		case 4100 :
		case 4115 :
		case 4120 :
		case 5003 :
			header.setVerInstance(0x0);
			break;
		// Unlisted types, such as 1017 and 61447, keep the constructor's value here.
		default :
			break;
    	}
    	
    	return header;
	}
}
