/*
 * Turns in-memory presentation records back into their binary form: a record header, then the
 * record's fields in a fixed order and width. writeContainer is the hub. It writes a container's
 * header, then walks the children and picks a body layout from each child's record type. It
 * recurses into nested containers, hands drawing records to the inherited RecordWriter methods or
 * to writeAnchor, and lets a few records write their own bodies. Several bodies size themselves
 * from the record's stored length; only the image bullet blip has its length set here before its
 * header is written.
 */
package com.tf.show.filter.binary.ex;

import com.tf.base.TFLog;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Writes presentation binary records (derived classes of MRecord) to output streams.
 */
public class ShowRecordWriter extends RecordWriter {


	/**
	 * The session goes to RecordWriter; this class declares no fields of its own.
	 */
	public ShowRecordWriter(DocumentSession doc){
		super(doc);
	}

	/**
	 * Writes the header and a 52-byte body. The current and previous scales come first, as four
	 * signed 32-bit values each, in the order x1, x2, y1, y2 rather than by corner. Then come the
	 * view size and origin as x/y pairs, two single bytes and a 2-byte padding value.
	 * writeContainer also reaches this for type 1021.
	 */
	public void writeViewInfoAtom(OutputStream bout, ViewInfoAtom vInfo){
		writeRecordHeader(bout, vInfo);

		writeSInt4	(bout, vInfo.CurScale.x1);
		writeSInt4	(bout, vInfo.CurScale.x2);
		writeSInt4	(bout, vInfo.CurScale.y1);
		writeSInt4	(bout, vInfo.CurScale.y2);

		writeSInt4	(bout, vInfo.PrevScale.x1);
		writeSInt4	(bout, vInfo.PrevScale.x2);
		writeSInt4	(bout, vInfo.PrevScale.y1);
		writeSInt4	(bout, vInfo.PrevScale.y2);

		writeSInt4	(bout, vInfo.ViewSize.x);
		writeSInt4	(bout, vInfo.ViewSize.y);
		
		writeSInt4	(bout, vInfo.Origin.x);
		writeSInt4	(bout, vInfo.Origin.y);
		
		writeUByte	(bout, vInfo.varScale);
		writeUByte	(bout, vInfo.draftMode);
		writeUInt2	(bout, vInfo.padding);
	}

	/**
	 * Writes the header, the 4-byte id, then the whole stored binary copied through writeRoBinary.
	 * A copy failure surfaces as that helper's RuntimeException rather than being logged here.
	 * writeContainer uses this for type 4113.
	 */
	public void writeExOleObjStg(OutputStream bout, ExOleObjStg exOleObjStg){
		writeRecordHeader(bout, exOleObjStg);

		writeSInt4		(bout, exOleObjStg.id);
		writeRoBinary	(bout, exOleObjStg.dataBinary);
	}

	/**
	 * Writes the header and a 28-byte body of seven 4-byte fields. The offsets and persist counts
	 * are written as held in the atom; nothing here derives them from the current stream position.
	 */
	public void writeUserEditAtom(OutputStream bout, UserEditAtom uedit){
		writeRecordHeader(bout, uedit);
		writeSInt4		(bout, uedit.LastSlideID);
		writeUInt4		(bout, uedit.Version);
		writeUInt4		(bout, uedit.OffsetLastEdit);
		writeUInt4		(bout, uedit.OffsetPersistDirectory);
		writeUInt4		(bout, uedit.DocumentRef);
		writeUInt4		(bout, uedit.MaxPersistWritten);
		writeSInt4		(bout, uedit.LastViewType);
	}

	public void writePersistPtrIncrementalBlock(OutputStream bout, PersistPtrIncrementalBlock persist){
	}
	
	/**
	 * Writes three 4-byte values, two 2-byte values, two single bytes and a signed 2-byte value,
	 * then the user name bytes and the 4-byte release version. LenUserName is written as stored,
	 * not recomputed from the name. The name bytes come from String.getBytes() with the platform
	 * default charset, so their count follows that charset.
	 */
	public void writeCurrentUserAtom(OutputStream bout, CurrentUserAtom user){
		writeRecordHeader(bout, user);
		writeUInt4		(bout, user.Size);
		writeUInt4		(bout, user.Magic);
		writeUInt4		(bout, user.OffsettoCurrentEdit);
		writeUInt2		(bout, user.LenUserName);
		writeUInt2		(bout, user.DocFileVersion);
		writeUByte		(bout, user.majorVersion);
		writeUByte		(bout, user.minorVersion);
		writeSInt2		(bout, user.unknown);
		writeByteArray	(bout, user.userName.getBytes());
		writeSInt4		(bout, user.releaseVersion);
	}

	
	
	/**
	 * Handles both anchor types that writeContainer routes here (61455 and 61456). Type 0xF010,
	 * which is 61456, is treated as a client anchor, and any other type is cast to a child anchor.
	 * For either kind, a master shape writes its raw m_anchor bytes unchanged in place of
	 * coordinates.
	 */
	protected void writeAnchor(OutputStream bout, MsofbtAnchor anchor){
		if( anchor.getRecordType() == 0xF010 ){
			MsofbtClientAnchor child = (MsofbtClientAnchor)anchor;
			writeRecordHeader(bout, child);
			if (child.masterShape) {
				writeByteArray(bout, child.m_anchor);
			}
			else if (child.getRecordLength() == 16) {
				// 32-bit coordinates.
				writeSInt4		(bout, child.x1);
				writeSInt4		(bout, child.y1);
				writeSInt4		(bout, child.x2);
				writeSInt4		(bout, child.y2);
			}
			else {
				// 16-bit coordinates.
				writeSInt2		(bout, (short)child.y1);
				writeSInt2		(bout, (short)child.x1);
				writeSInt2		(bout, (short)child.x2);
				writeSInt2		(bout, (short)child.y2);
			}
		}else{
			// Child anchors are always written as four 32-bit values in x1, y1, x2, y2 order,
			// whatever their record length.
			MsofbtChildAnchor child = (MsofbtChildAnchor)anchor;
			writeRecordHeader(bout, child);
			if (child.masterShape) {
				writeByteArray(bout, child.m_anchor);
			}
			else {
				writeSInt4		(bout, child.x1);
				writeSInt4		(bout, child.y1);
				writeSInt4		(bout, child.x2);
				writeSInt4		(bout, child.y2);
			}
		}
	}
	
	/**
	 * Writes the container's own header, then each child in turn. The loop runs to getChildCount()
	 * rather than the array's length, so only that many leading entries of getChildren() are
	 * written. Each case casts the child to the class expected for its type, so a mismatched
	 * record throws ClassCastException. Only the 5003 and default branches catch it; elsewhere it
	 * leaves this method.
	 */
	public void writeContainer(OutputStream bout, MContainer container){
		writeRecordHeader(bout, container);
		MRecord[] children = container.getChildren();
		for (int i = 0; i < container.getChildCount(); i++){
			switch (children[i].getRecordType()) {
			case 4063:
				// The text range is written as two 4-byte values, begin then end.
				TxInteractiveInfoAtom txInteractiveInfoAtom = (TxInteractiveInfoAtom) children[i];
		        writeRecordHeader(bout, txInteractiveInfoAtom);
		        writeUInt4(bout, txInteractiveInfoAtom.begin);
		        writeUInt4(bout, txInteractiveInfoAtom.end);
		        break;
				
			case 4083:
				// Two 4-byte references followed by eight single bytes make a 16-byte body.
				InteractiveInfoAtom interactiveInfoAtom = (InteractiveInfoAtom) children[i];
		        writeRecordHeader(bout, interactiveInfoAtom);
		        writeUInt4(bout, interactiveInfoAtom._soundRef);
		        writeUInt4(bout, interactiveInfoAtom._exHyperlinkID);
		        writeUByte(bout, interactiveInfoAtom._action);
		        writeUByte(bout, interactiveInfoAtom._oleVerb);
		        writeUByte(bout, interactiveInfoAtom._jump);
		        writeUByte(bout, interactiveInfoAtom._flags);
		        writeUByte(bout, interactiveInfoAtom._hyperlinkType);
		        writeUByte(bout, interactiveInfoAtom._unknown1);
		        writeUByte(bout, interactiveInfoAtom._unknown2);
		        writeUByte(bout, interactiveInfoAtom._unknown3);
		        break;
				
			case 4058:
	            HeadersFootersAtom headersFootersAtom = (HeadersFootersAtom) children[i];
	            writeRecordHeader(bout, headersFootersAtom);
	            writeUInt2(bout, headersFootersAtom._dateFormatId);
	            writeUInt2(bout, headersFootersAtom._flags);
	            break;
	            
			case 4056:
			case 4087:
			case 4088:
			case 4089:
			case 4090:
	            // These five record types share one class, which writes its own body straight
	            // after the header.
	            HeaderFooterMCAtom headerFooterMCAtom = (HeaderFooterMCAtom) children[i];
	            writeRecordHeader(bout, headerFooterMCAtom);
	            headerFooterMCAtom.writeAtom(bout);
	            break;
	            
			case 12001:
	            // Writes the memo index, four 2-byte date parts, the unknown bytes at whatever
	            // length that array has, then x and y as 4-byte values.
	            CommentAtom commentAtom = (CommentAtom) children[i];
	            writeRecordHeader(bout, commentAtom);
	            writeUInt4(bout, commentAtom._memoIndex);
	            writeUInt2(bout, commentAtom._year);
	            writeUInt2(bout, commentAtom._month);
	            writeUInt2(bout, commentAtom._date);
	            writeUInt2(bout, commentAtom._day);
	            writeByteArray(bout, commentAtom._unknown);
	            writeUInt4(bout, commentAtom._x);
	            writeUInt4(bout, commentAtom._y);
	            break;
	            
			case 4081:
	            // Builds a 28-byte body from four 4-byte values, two 2-byte values, six single
	            // bytes and a final 2-byte value.
	            AnimationInfoAtom animationInfoAtom = (AnimationInfoAtom) children[i];
	            writeRecordHeader(bout, animationInfoAtom);
	            writeUInt4(bout, animationInfoAtom.m_dimColor);
	            writeUInt4(bout, animationInfoAtom.m_flags);
	            writeUInt4(bout, animationInfoAtom.m_soundRef);
	            writeSInt4(bout, animationInfoAtom.m_delaytime);
	            writeUInt2(bout, animationInfoAtom.m_orderID);
	            writeUInt2(bout, animationInfoAtom.m_slideCount);
	            writeUByte(bout, animationInfoAtom.m_buildType);
	            writeUByte(bout, animationInfoAtom.m_flyMethod);
	            writeUByte(bout, animationInfoAtom.m_flyDirection);
	            writeUByte(bout, animationInfoAtom.m_afterEffect);
	            writeUByte(bout, animationInfoAtom.m_subEffect);
	            writeUByte(bout, animationInfoAtom.m_oleVerb);
	            writeUInt2(bout, animationInfoAtom.unknown);
	            break;
	            
			case 4026:
				CString cstring = (CString)children[i];
				writeRecordHeader(bout, cstring);
				// The count comes from the record length, not the string. A length of 10 writes 5
				// UTF-16 units, and any characters of text past that count are dropped.
				char[] chars = cstring.text.toCharArray();
				int numChar = (int)(cstring.getRecordLength() / 2);
				for( int j = 0 ; j < numChar ; j++ ){
					writeUInt2(bout, chars[j]);
				}
				break;
			
			case 4023:
				FontEntityAtom fontEntityAtom = (FontEntityAtom)children[i];
				writeRecordHeader(bout, fontEntityAtom);
				// Writes exactly getRecordLength() bytes. With no data array the body is that many
				// zero bytes, so the body still has the length the header carries.
				int num = (int)fontEntityAtom.getRecordLength();
				if( fontEntityAtom.data != null ){
					for( int j = 0 ; j < num ; j++ ){
						writeUByte(bout, fontEntityAtom.data[j]);
					}
				}else{
					for( int j = 0 ; j < num ; j++ ){
						writeUByte(bout, 0);
					}
				}
				break;
				
			case 1034:
				ExObjListAtom exObjListAtom = (ExObjListAtom)children[i];
				writeRecordHeader(bout, exObjListAtom);
				writeSInt4(bout, exObjListAtom.ObjectID);

				break;
			case 4000:
				TextCharsAtom textCharsAtom = (TextCharsAtom)children[i];
				writeRecordHeader(bout, textCharsAtom);
				// Sized like the CString case: a length of 8 writes the first 4 entries of
				// textChars as 2-byte units.
				int uNumTextChar = (int)textCharsAtom.getRecordLength() / 2;
				for( int j = 0 ; j < uNumTextChar; j++ ){
					writeUInt2(bout, textCharsAtom.textChars[j]);
				}
				break;
				
			case 4008:
				TextBytesAtom textBytesAtom = (TextBytesAtom)children[i];
				writeRecordHeader(bout, textBytesAtom);
				// Writes one byte of textBytes per unit of record length, reusing num from the
				// font entity case.
				num = (int)textBytesAtom.getRecordLength();
				for( int j= 0 ; j < num ; j++ ){
					writeUByte(bout, textBytesAtom.textBytes[j]);
				}
				break;
					
			case 3998:
				OutlineTextRefAtom outlineTextRefAtom = (OutlineTextRefAtom)children[i];
				writeRecordHeader(bout, outlineTextRefAtom);
				writeSInt4(bout, outlineTextRefAtom.index);
				break;
				
			case 3999:
				TextHeaderAtom textHeaderAtom = (TextHeaderAtom)children[i];
				writeRecordHeader(bout, textHeaderAtom);
				writeSInt4(bout, textHeaderAtom.TxType);
				break;
			
			case 4045:
				ExEmbedAtom exEmbedAtom = (ExEmbedAtom)children[i];
				writeRecordHeader(bout, exEmbedAtom);
				writeSInt4(bout, exEmbedAtom.followColorScheme);
				writeUByte(bout, exEmbedAtom.cantLockServerB);
				writeUByte(bout, exEmbedAtom.noSizeToServerB);
				writeUByte(bout, exEmbedAtom.isTable);
				writeUByte(bout, exEmbedAtom.unknown);
				break;
				
			case 3009:
				ExObjRefAtom exObjRefAtom = (ExObjRefAtom)children[i];
				writeRecordHeader(bout, exObjRefAtom);
				writeSInt4(bout, exObjRefAtom.index);
				break;
				
			case 4035:
				ExOleObjAtom exOleObjAtom = (ExOleObjAtom)children[i];
				writeRecordHeader(bout, exOleObjAtom);
				// Five 4-byte values in this order, with the signedness shown, then two 2-byte
				// values, give a 24-byte body.
				writeUInt4(bout, exOleObjAtom.drawAspect);
				writeSInt4(bout, exOleObjAtom.type);
				writeSInt4(bout, exOleObjAtom.objID);
				writeSInt4(bout, exOleObjAtom.subType);
				writeSInt4(bout, exOleObjAtom.objStgDataRef);
				writeSInt2(bout, exOleObjAtom.isBlank);
				writeSInt2(bout, exOleObjAtom.unknown);
				break;
				
			case 4113:
				// The whole record comes from writeExOleObjStg, and its stream copy is not guarded
				// here. A copy failure ends this method with a RuntimeException.
				writeExOleObjStg(bout, (ExOleObjStg)children[i]);
				break;
				
			case 4051:
				ExHyperlinkAtom exHyperlinkAtom = (ExHyperlinkAtom)children[i];
				writeRecordHeader(bout, exHyperlinkAtom);
				writeSInt4(bout, exHyperlinkAtom.ObjectID);
				break;
				
			case 4100:
				ExMediaAtom exMediaAtom = (ExMediaAtom)children[i];
				writeRecordHeader(bout, exMediaAtom);
				writeUInt4(bout, exMediaAtom.exObjId);
				writeUInt2(bout, exMediaAtom.flags);
				writeUInt2(bout, exMediaAtom.unknown);
				break;

			case 4115:
					ExWavAudioEmbeddedAtom exsound = (ExWavAudioEmbeddedAtom) children[i];
					writeRecordHeader(bout, exsound);
					// The sound id is unboxed directly, so it has to be present. A missing length
					// is written as 0 instead.
					writeUInt4(bout, exsound.soundID.intValue());
					Integer len = exsound.soundLength;
					if (len == null){
						len = new Integer(0);
					}
					writeUInt4(bout, len.intValue());
				break;
			case 3011:
				OEPlaceholderAtom placeholderAtom = (OEPlaceholderAtom)children[i];
				writeRecordHeader(bout, placeholderAtom);
				// Writes a 4-byte placement id, two single bytes and a 2-byte filler, 8 bytes in
				// all.
				writeUInt4(bout, placeholderAtom.placementID);
				writeUByte(bout, placeholderAtom.placeholderID);
				writeUByte(bout, placeholderAtom.size);
				writeUInt2(bout, placeholderAtom.unknown);
				break;
				
			case 4015:
				OEExInfoAtom oeExInfoAtom = (OEExInfoAtom)children[i];
				writeRecordHeader(bout, oeExInfoAtom);
				writeSInt4(bout, oeExInfoAtom.slideId);
				writeSInt4(bout, oeExInfoAtom.textIndex);
				break;

			case 61446:
				// Type 61446 can hold an object other than MsofbtDgg. Those go through the generic
				// writeAtom instead of the drawing-group writer.
				if(children[i] instanceof MsofbtDgg)
					writeDgg(bout, (MsofbtDgg)children[i]);
				else
					writeAtom(bout, (MAtom)children[i]);
				break;
			case 61447:
				// Most drawing records here use the inherited RecordWriter writers; only the group
				// shape bounds are written inline below.
				writeBSE(bout,	(MsofbtBSE)children[i]);
				break;
				
			case 61448:
				writeDg(bout, (MsofbtDg)children[i]);
				break;
				
			case 61449:
				// The group bounds are written as four 32-bit values in x1, y1, x2, y2 order.
				MsofbtSpgr groupShape = (MsofbtSpgr)children[i];
				writeRecordHeader(bout, groupShape);
				writeSInt4(bout, groupShape.x1);
				writeSInt4(bout, groupShape.y1);
				writeSInt4(bout, groupShape.x2);
				writeSInt4(bout, groupShape.y2);
				break;
				
			case 61450:
				writeSp(bout,	(MsofbtSp)children[i]);
				break;
				
			case 61451:
			case 61730:
				// Both option record types share the MsofbtOPT writer.
				writeOPT(bout,	(MsofbtOPT)children[i]);
				break;
				
			case 61455:
			case 61456:
				// Both anchor types go to writeAnchor, which tells them apart by record type.
				writeAnchor(bout,	(MsofbtAnchor)children[i]);
				break;
				
			case 61460:
				writeArcRule(bout,	(MsofbtArcRule)children[i]);
				break;
				
			case 61463:
				writeCalloutRule(bout,	(MsofbtCalloutRule)children[i]);
				break;
				
			case 61458:
				writeConnectorRule(bout,	(MsofbtConnectorRule)children[i]);
				break;
				
			case 61726:
				writeSplitMenuColors(bout,	(MsofbtSplitMenuColors)children[i]);
				break;
				
			case 1001:
				// Writes slide and notes sizes, the zoom ratio as numerator then denominator, and
				// two persist references. Then come the first slide number, the size type and four
				// flags through writeBool.
				DocumentAtom documentAtom = (DocumentAtom)children[i];
				writeRecordHeader(bout, documentAtom);
				writeSInt4(bout, documentAtom.slideSize.x);
				writeSInt4(bout, documentAtom.slideSize.y);
				writeSInt4(bout, documentAtom.noteSize.x);
				writeSInt4(bout, documentAtom.noteSize.y);
				writeSInt4(bout, documentAtom.serverZoom.numer);
				writeSInt4(bout, documentAtom.serverZoom.denom);
				writeUInt4(bout, documentAtom.notesMasterPersist);
				writeUInt4(bout, documentAtom.handoutMasterPersist);
				writeUInt2(bout, documentAtom.firstSlideNum);
				writeSInt2(bout, documentAtom.slideSizeType);
				writeBool(bout, documentAtom.saveWithFonts);
				writeBool(bout, documentAtom.omitTitlePlace);
				writeBool(bout, documentAtom.rightToLeft);
				writeBool(bout, documentAtom.showComment);
				break;
				
			case 1009:
				NotesAtom notesAtom = (NotesAtom)children[i];
				writeRecordHeader(bout, notesAtom);
				writeSInt4(bout, notesAtom.slideId);
				writeSInt2(bout, notesAtom.Flags);
				writeSInt2(bout, notesAtom.unknown);
				break;
				
			case 1007:
				SlideAtom slide = (SlideAtom)children[i];
				writeRecordHeader(bout, slide);
				writeSInt4(bout, slide.Geom);
				// PlaceHolderId is always written as exactly 8 bytes, so the array needs at least
				// 8 entries.
				for( int j = 0 ; j < 8 ; j++ ){
					writeUByte(bout, slide.PlaceHolderId[j]);
				}
				writeSInt4(bout, slide.masterId);
				writeSInt4(bout, slide.notesId);
				writeUInt4(bout, slide.Flags);
				break;
				
			case 1011:
				SlidePersistAtom slidePersistAtom = (SlidePersistAtom)children[i];
				writeRecordHeader(bout, slidePersistAtom);
				writeUInt4(bout, slidePersistAtom.psrReference);
				writeUInt4(bout, slidePersistAtom.flags);
				writeSInt4(bout, slidePersistAtom.numberTexts);
				writeSInt4(bout, slidePersistAtom.slideId);
				writeUInt4(bout, slidePersistAtom.reserved);
				break;
			
			case 1025:
				SSDocInfoAtom docInfo = (SSDocInfoAtom)children[i];
				writeRecordHeader(bout, docInfo);

				// The pen color is held in drawing-color form and converted by
				// FilterUtilities.msoColorToTextColor before writing.
				writeUInt4(bout, FilterUtilities.msoColorToTextColor(docInfo.penColor));
				writeSInt4(bout, docInfo.restartTime);
				writeSInt2(bout, docInfo.startSlide);
				writeSInt2(bout, docInfo.endSlide);
				char[] chNamedShow = docInfo.namedShow.toCharArray();
				int ui = 0;
				// ui carries on from this loop into the padding loop. A name "Demo" writes 4 units
				// and then 28 zero units, 64 bytes in all. A name of 32 or more units gets no
				// padding and is written in full.
				for( ; ui < chNamedShow.length ; ui++ ){
					writeUInt2(bout, chNamedShow[ui]);
				}
				// Pad the named show to 32 characters.
				for( ; ui < 32 ; ui++ ){
					writeUInt2(bout, 0);						
				}
				writeUInt2(bout, docInfo.Flags);
				writeUInt2(bout, docInfo.unknown);

				break;
				
			case 1017:
				SSlideInfoAtom sslideInfoAtom = (SSlideInfoAtom)children[i];
				writeRecordHeader(bout, sslideInfoAtom);
				sslideInfoAtom.writeAtom(bout);
				break;
				
			case 1042:
				NamedShowSlides namedShowSlide = (NamedShowSlides)children[i];
				writeRecordHeader(bout, namedShowSlide);
				
				// Writes one 4-byte value per slide ID in list order; an empty list writes the
				// header alone.
				for (Integer uTemp : namedShowSlide.slideIDs) {
					writeUInt4(bout, uTemp.intValue());
				}
				break;
			
			case 1019:
				GuideAtom guideAtom = (GuideAtom)children[i];
				writeRecordHeader(bout, guideAtom);
				writeUInt4(bout, guideAtom.type);
				writeUInt4(bout, guideAtom.position);
				break;
				
			case 2021: // "SoundCollection"
				SoundCollAtom soundCollectionAtom = (SoundCollAtom)children[i];
				writeRecordHeader(bout, soundCollectionAtom);
				writeSInt4(bout, soundCollectionAtom.refID);
				break;
			
			case 2023: // "Sound"
				SoundData soundData = (SoundData)children[i];
				writeRecordHeader(bout, soundData);
				// The sound bytes are copied straight from the stored binary. As in case 4113, a
				// copy failure propagates as a RuntimeException.
				writeRoBinary (bout, soundData.soundBinary);
				break;

			case 1021: // "ViewInfoAtom"
				ViewInfoAtom viewInfo = (ViewInfoAtom)children[i];
				// writeViewInfoAtom writes both the header and the body for this type.
				writeViewInfoAtom(bout, viewInfo);
				break;
				
			case 1022: // "SlideViewInfo"
				SlideViewInfoAtom slideViewInfoAtom = (SlideViewInfoAtom)children[i];
				writeRecordHeader(bout, slideViewInfoAtom);
				// Three single bytes, one per view option.
				writeUByte(bout, slideViewInfoAtom.showGuides);
				writeUByte(bout, slideViewInfoAtom.snapToGrid);
				writeUByte(bout, slideViewInfoAtom.snapToShape);
				break;
				
			case 2032:
				ColorSchemeAtom colorSchemeAtom = (ColorSchemeAtom)children[i];
				writeRecordHeader(bout, colorSchemeAtom);
				// All eight scheme colors pass through convertColor first. They are then written
				// as eight 4-byte values, a 32-byte body.
				long[] schemes = new long[8];
				for( int j = 0; j < 8; j++ ){
					schemes[j] = colorSchemeAtom.convertColor(j);
				}
				for( int j = 0; j < 8; j++ ){
					writeUInt4(bout, schemes[j]);
				}
				break;
			
			case 2041:
				ImageBulletDataAtom imageBulletDataAtom = (ImageBulletDataAtom) children[i];
				writeRecordHeader(bout, imageBulletDataAtom);
				writeUByte(bout, imageBulletDataAtom.winType);
				writeUByte(bout, imageBulletDataAtom.macType);
				
				// The blip is optional; without it the record ends after the two type bytes.
				MsofbtBlip blip = imageBulletDataAtom._blip;
				if (blip != null) {
					byte[] imageData = blip.getBlipData();
					// The blip's length is reset to its data length just before its header is
					// written, so the header states exactly the bytes that follow. An empty array
					// gives a header of length 0.
					blip.setRecordLength(imageData.length);
					writeRecordHeader(bout, blip);
					writeByteArray(bout, imageData);
				}
				break;
			
			case 5003:
				/* Animation Information */
				try {
					// The tag data is first written as an ordinary container through this same
					// method. The hash code, timing root and build list bytes come from
					// BinaryRecordWriter.getRecordBytes and are appended after it. Each is written
					// only if the one before was written and non-empty, so with no hash code bytes
					// neither of the others appears.
					BinaryTagData target = (BinaryTagData) children[i];
					writeContainer(bout, target);
					
					if (target.hasAnimation()) {
						byte[] btsHashCode = BinaryRecordWriter.getRecordBytes((BRHashCodeAtom) target.hashCode);
						
						if (btsHashCode != null && btsHashCode.length > 0) {
							bout.write(btsHashCode);
							
							byte[] btsTimingRoot = BinaryRecordWriter.getRecordBytes((BRTimeNode) target.timingRoot);
							if (btsTimingRoot != null && btsTimingRoot.length > 0) {
								bout.write(btsTimingRoot);
								
								byte[] btsBuildList = BinaryRecordWriter.getRecordBytes((BRBuildList) target.buildList);
								if (btsBuildList != null && btsBuildList.length > 0) {
									bout.write(btsBuildList);
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure in this case, such as an I/O error from bout.write or a failed
					// cast, is logged and swallowed. Bytes already written stay in the stream, and
					// the loop goes on with the next child.
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
				break;
				
			default:
				try {
					// Unlisted types are sorted by their header's container flag. Containers
					// recurse through this method and atoms go to the generic writeAtom.
					if(children[i].getHeader().isContainer())
						writeContainer(bout, (MContainer)children[i]);
					else
						writeAtom(bout, (MAtom)children[i]);
				} catch(ClassCastException e) {
					// A cast failure logs the child's class and the exception, then skips just
					// that child; the loop continues with the next one.
					TFLog.warn(TFLog.Category.SHOW, children[i].getClass().toString());
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);					
					break;
				}		
				break;
			}
		}
	}

	/**
	 * Copies the whole binary to the output stream. Errors are printed and thrown on, so a short
	 * write fails the save. The input stream is always closed.
	 */
	public static final void writeRoBinary(
		final OutputStream os, final RoBinary roBinary) {

		// Declared outside the try so the finally block can reach it; it stays null if
		// createInputStream throws.
		InputStream is = null;
		try {
			is = roBinary.createInputStream();
			IoUtil.copy(is, os);
		} catch (final Exception ex) {
			ex.printStackTrace();
			// Wrapped in an unchecked exception, so writeExOleObjStg and writeContainer can pass
			// it up without declaring a checked exception.
			throw new RuntimeException(ex);
		} finally {
			IoUtil.close(is);
		}
	}
}
