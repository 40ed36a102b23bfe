/*
 * Holds a list of persist blocks, each giving a record type, a persist number, and a byte offset
 * and length in the document binary, and turns blocks into parsed records on request. Blocks are
 * registered through addBlock or addRecord, which may replace an earlier entry for the same
 * document or persist number. Lookups such as getDocument, getSlide, getNotes and getOleData find
 * a matching block and pass it to createRecord. createRecord cuts that byte range out of the
 * document binary and parses it with ShowRecordReader. setDocBinary must be called before any
 * record is read.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.io.ISeekable;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps the persist blocks (record type, persist number, offset, length) of the
 * document stream and reads the records from the document binary on demand.
 * */
public class PersistDirectory {
	/**
	 * Source of all record bytes; createRecord casts the stream this binary creates to ISeekable,
	 * so that stream must support seeking.
	 */
	private RoBinary docBinary = null;
	private RoBinary pictureBinary = null;
    /**
     * Blocks in insertion order; every lookup scans front to back and takes the first match, so
     * order decides which of two equal entries wins.
     */
    private Vector<Block> _vPersist = new Vector<Block>();
    private Document _document = null;
    
    //  Powerpoint 썸넬 이미지를 만들때 베스먼 디자인+마스터를 제외하기위해 추가 boolean 변수.
    private boolean importMaster = true;

    /**
     * Passed to every ShowRecordReader that createRecord creates.
     */
    private  DocumentSession documentSession;
    
    /**
     * generate new PersistDirectory for the specified document session
     * @param documentSession
     */
    public PersistDirectory (DocumentSession documentSession) {
    	this.documentSession = documentSession;
    }

    public void setDocBinary(RoBinary binary) {
    	docBinary = binary;
    }
    
    public void setPictureBinary(RoBinary binary) {
    	pictureBinary = binary;
    }
    
    public RoBinary getPictureBinary() {
    	return pictureBinary;
    }
    
    /**
     * Disposes the document binary before the picture binary inside one try block, so an exception
     * from the first skips the second and is only logged.
     */
    public void distroy(){
        try {
        	if(this.docBinary != null){
        		this.docBinary.dispose();
        	}

        	if(this.pictureBinary != null){
        		this.pictureBinary.dispose();
        	}
        	
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
    }
    // ---------------------------------------------------------------
    public void addBlock (int recordType, int recordNo, int binaryOffset, long size) {
        this.addRecord (new Block (recordType, recordNo, binaryOffset, size));
    }
    
    /**
     * Removes at most one earlier entry, then appends. For type 1000 the first earlier block of
     * that type is dropped. For the slide, notes and master types the first earlier block with the
     * same persist number is dropped whatever its type; for example, adding a Slide block numbered
     * 5 removes a Notes block numbered 5. Other types are appended without removal.
     */
    public void addRecord(Block block) {
        int i = 0;
        switch (block._nRecordType) {
        case 1000: // Document
            for (i=0; i<_vPersist.size(); i++) {
                if (_vPersist.elementAt(i)._nRecordType == block._nRecordType) {
                    _vPersist.removeElementAt(i);
                    break;
                }
            }
            break;
        case 1006: // Slide
        case 1008: // Notes
        case 1016: // MainMaster
        case 4041: // HandoutMaster
            for (i=0; i<_vPersist.size(); i++) {
                if (_vPersist.elementAt(i)._nNumber == block._nNumber) {
                    _vPersist.removeElementAt(i);
                    break;
                }
            }
            break;
        default:
        }        
        _vPersist.addElement(block);
    }

    /**
     * Applies the same replacement rules as addRecord before appending.
     */
    public void addRecord_(Block block) {
        int i = 0;
        switch (block._nRecordType) {
        case 1000: // Document
            for (i=0; i<_vPersist.size(); i++) {
                if (_vPersist.elementAt(i)._nRecordType == block._nRecordType) {
                    _vPersist.removeElementAt(i);
                    break;
                }
            }
            break;
        case 1006: // Slide
        case 1008: // Notes
        case 1016: // MainMaster
        case 4041: // HandoutMaster
            for (i=0; i<_vPersist.size(); i++) {
                if (_vPersist.elementAt(i)._nNumber == block._nNumber) {
                    _vPersist.removeElementAt(i);
                    break;
                }
            }
            break;
        default:
        }        
        _vPersist.addElement(block);
    }
    
    /**
     * A null result from createDocument is not cached, so later calls search again, for example
     * after a document block has been added.
     */
    public Document getDocument(){
    	if (_document == null)
    		_document = createDocument();

    	return _document;
    }
    

    /**
     * Only the first type 1000 block in list order is read; if reading it fails, null is returned
     * and no later document block is tried.
     */
    private Document createDocument(){
        Document document;
        for (int i=0; i<_vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nRecordType != 1000) {
                continue;
            } 
            
            try {
                document = (Document) createRecord(block);
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                document = null;
            }
            return document;
        }
        document = null;
        return document;
    }
    
    /**
     * A recType of -1 makes findBlock match on persist number alone.
     */
    public MContainer createContainer (SlidePersistAtom slide) throws IOException {
        return createContainer (slide, -1);
    }
    
    public MContainer createContainer (SlidePersistAtom slide, int recType) throws IOException {
        return createContainer (slide.psrReference, slide.slideId, recType);
    }
    
    /**
     * Returns null when no block matches; the slide id is copied only onto a PContainer result.
     */
    private MContainer createContainer (long ref, int slideId, int recType) throws IOException {
        MContainer container = null;

        Block block = findBlock (ref, recType);
        if (block != null) {
            container = (MContainer) createRecord (block);
            if (container instanceof PContainer) {
                ((PContainer) container)._nId = slideId;
            }
        }
        
        return container;
    }
    
    /**
     * Also matches on record type, but only when recType is positive, so 0 or -1 accept any type.
     * The long reference is compared with the int number, so references outside the int range
     * never match.
     */
    public Block findBlock (long ref, int recType) {
        Block block = null;
        for (Iterator<Block> iter = _vPersist.iterator(); iter.hasNext();) {
        	Block cur = iter.next();
        	if (cur == null) 
        		continue;
        	boolean bContinue = cur._nNumber == ref;
        	if (0 < recType) {
        		bContinue 
        				= bContinue && cur._nRecordType == recType;
        	}        		
        	if (bContinue) {
        		block = cur;
        		break;
        	}
        }
        return block;
    }
    
    /**
     * The index is zero-based and counts only SlidePersistAtom children; with children [atom A,
     * other record, atom B], index 1 selects B. An index out of range returns null.
     */
    public MContainer getSlide (int index) throws IOException  {
        MContainer container = null;
        Document docRecord = getDocument();
        if (docRecord == null)
            return null;
        // getSlide assumes the Document has a slide list; a missing one throws a
        // NullPointerException.
        MRecord[] recAryTmp = docRecord.m_slideList.getChildren();
        int cnt = -1;
        for (int i=0; i < docRecord.m_slideList.getChildCount(); i++) {
            if (recAryTmp[i] instanceof SlidePersistAtom) {
                if (index == ++cnt) {
                    SlidePersistAtom spa = (SlidePersistAtom) recAryTmp[i];
                    container = createContainer (spa, 1006);
                    break;
                }
            }
        }        
        return container;
    }
    
    /**
     * Matches the notes entry by slideId rather than by position and reads its type 1008 block;
     * returns null when the document, its notes list or a matching entry is missing.
     */
    public MContainer getNotes (int slidePersistId) throws IOException {
        Document docRecord = getDocument();
        if (docRecord == null || docRecord._noteList == null)
            return null;
        MRecord[] recAryTmp = docRecord._noteList.getChildren();
        for (int i=0; i<docRecord._noteList.getChildCount(); i++) {
            if (recAryTmp[i] instanceof SlidePersistAtom) {
                SlidePersistAtom spa = (SlidePersistAtom) recAryTmp[i];
                if (spa.slideId == slidePersistId) {
                    return createContainer ((int) spa.psrReference, spa.slideId, 1008);
                }
            }
        }
        return null;
    }
    
    /**
     * Reads the first type 4041 block, whatever its persist number.
     */
    public MContainer getHandoutMaster () throws IOException {
        for (int i=0; i<_vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nRecordType == 4041) {
                return (MContainer) createRecord (block);
            }
        }
        return null;
    }
    
    /**
     * -1 means no notes master and returns null at once.
     */
    public MContainer getNotesMaster (int slidePersistId) throws IOException {
        if (slidePersistId == -1)
            return null;
       
        for (int i=0; i<_vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nNumber == slidePersistId && block._nRecordType == 1008) {
                return (MContainer) createRecord (block);
            }
        }
       
        return null;
    }

    /**
     * Reads the first type 4113 block with that persist number and records the reference on the
     * result; -1 returns null.
     */
    public ExOleObjStg getOleData (int objStgDataRef) throws IOException {
        if (objStgDataRef == -1)
            return null;

        for (int i=0; i< _vPersist.size(); i++) {
            Block block = _vPersist.elementAt(i);
            if (block._nNumber == objStgDataRef && block._nRecordType == 4113) {
            	ExOleObjStg stg = (ExOleObjStg) createRecord (block);
	            stg.objStgDataRef = objStgDataRef;
                return stg;
            }
        }
        return null;
    }
    
    /**
     * Rejects negative offsets, negative lengths and lengths above Integer.MAX_VALUE before
     * narrowing the length to int.
     */
    private MRecord createRecord(Block block) throws IOException {
        MRecord record = null;

        if (block._nOffset < 0 || block._nLength < 0 || block._nLength > Integer.MAX_VALUE) {
            throw new IOException("Invalid persist block: offset=" + block._nOffset + ", length=" + block._nLength);
        }

        int offset = block._nOffset;
        int length = (int)block._nLength;
        
            long used_time;

                  long sttime = System.currentTimeMillis();
                  InputStream is = null;
                  RoBinary partRoBinary = null;

                  // 이미지가 크거나 텍스트 + 애니메이션 데이터가 들어잇는 경우, 
                  // 전체 데이터가 올라오지 않도록 PartialRoBinary 를 생성해야 한다.
                  // ByteArrayRoBinary 는 pm에 있으므로 무시해야 한다.
                  if ((1024*1024 < length || block._nRecordType == 4113) && !(docBinary instanceof ByteArrayRoBinary)) {
                    // Records over 1,048,576 bytes, and type 4113 records, are read through a
                    // window on the document binary instead of a copy, unless that binary is
                    // already a byte array; for example, a 2,000,000 byte record gets a window,
                    // while a 500,000 byte one is copied.
                    partRoBinary = new PartialRoBinary(docBinary, offset, length);
                    is = partRoBinary.createInputStream();
                  }
                  else {
                    // The copy is exactly the block length, so once it is wrapped the record
                    // starts at offset 0 of the new binary.
                    byte[] temp = new byte[length];
                    InputStream stream = docBinary.createInputStream();
                    ((ISeekable)stream).seek(offset);
                    stream.read(temp, 0, length);
                    IoUtil.close(stream);
                    partRoBinary = RoBinary.createByteArrayBinary(temp);
                    is = partRoBinary.createInputStream();
                  }

                  ShowRecordReader shapereader = new ShowRecordReader(is, partRoBinary, documentSession);
                  
                  record = shapereader.getRecord();
                  
                  used_time = System.currentTimeMillis()-sttime;
                  IoUtil.close(is);
              
        return record;
    }

	public boolean isImportMaster() {
		return importMaster;
	}

	public void setImportMaster(boolean importMaster) {
		this.importMaster = importMaster;
	}

	public DocumentSession getDocumentSession() {
		return documentSession;
	}

    
    /**
     * The offset is an int while the length is a long, which is why createRecord range-checks the
     * length before narrowing it.
     */
    class Block {
        int _nRecordType;
        int _nNumber;   // persistId or psrReference
        int _nOffset;
        long _nLength;
        Block (int recType, int recNo, int offset, long size) {
            this._nRecordType = recType;
            this._nNumber = recNo;
            this._nOffset = offset;
            this._nLength = size;
        }
    }
}
