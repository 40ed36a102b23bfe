package com.tf.show.filter.binary;

import com.tf.base.TFLog;
import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.drawing.filter.MHeader;
import com.tf.io.ISeekable;
import com.tf.io.XFile;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.Slide;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.im.PPTParser;
import com.tf.show.filter.binary.im.PersistDirectory;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.util.DocumentDateConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * PPT Reader
 *
 */
public class PptReader extends AbstractShowReader {
    
    private PersistDirectory m_persistDir = null;
    
    private PropertySet summaryInformation;
    private PropertySet documentInformation;

    private int _length = 0;

    public PptReader(DocumentSession docSession) {
        super(docSession);
        this.m_persistDir = new PersistDirectory(docSession);
    }

    /**
     * @see com.tf.show.filter.AbstractShowReader#read(com.seltatec.io.RoBinary, com.tf.show.doc.ShowDoc)
     */
    @Override
    public void read(RoBinary docBinary, ShowDoc doc) throws ShowFilterException {
        PersistDirectory pd = createPptPersistDirectory(docBinary);
        PPTParser parser = new PPTParser(pd, doc, documentSession);
        try {
            parser.setParserListeners(parserListeners);
            
            parser.makeDocument();
            
            parser.makeMasterList(); //Master
            
            parser.makeSlideList(); // Slide
        } catch (ShowFilterException e) {
            throw e;
        } catch (Exception excep) {
            excep.printStackTrace(System.err);
        } finally {
            pd.distroy();
        }
        parser.checkExObjList();

        doc.getDrawingIDMap().clear();
        for (Master master : doc.getMasterList()) {
            master.updateIDs();
        }
        for (Layout layout : doc.getLayoutList()) {
            layout.updateIDs();
        }
        for (Slide slide : doc.getSlideList()) {
            slide.updateIDs();
        }
    }
    
	public void check(RoBinary docBinary) throws Exception {
		byte[] header;
		try {
			header = docBinary.copyToBytes(0, 8);
		} catch (Exception e) {
			throw new ShowFilterException(1002);
		}
		if (header == null || header.length != 8
				|| header[0] != (byte) 0xd0
				|| header[1] != (byte) 0xcf
				|| header[2] != (byte) 0x11
				|| header[3] != (byte) 0xe0
				|| header[4] != (byte) 0xa1
				|| header[5] != (byte) 0xb1 
				|| header[6] != (byte) 0x1a
				|| header[7] != (byte) 0xe1) {
			throw new ShowFilterException(1002);
		}
	}
    
	public ShowDocumentProperties getDocumentProperties() {
		ShowDocumentProperties ppp = new ShowDocumentProperties();
		readSummaryInformation(ppp);
		readDocumentSummaryInformation(ppp);
		return ppp;
	}
	
	private void readSummaryInformation(ShowDocumentProperties ppp) {
		if (summaryInformation == null) {
			return;
		}

		Date created = summaryInformation.getPropertyDate(12);
		if (created != null) {
			ppp.setCreated(created);
		}

		String creator = summaryInformation.getPropertyString(4);
		if (creator != null) {
			ppp.setCreator(creator);
		}

		String description = summaryInformation.getPropertyString(6);
		if (description != null) {
			ppp.setDescription(description);
		}

		String keywords = summaryInformation.getPropertyString(5);
		if (keywords != null) {
			ppp.setKeywords(keywords);
		}

		String lastModifiedBy = summaryInformation.getPropertyString(8);
		if (lastModifiedBy != null) {
			ppp.setLastModifiedBy(lastModifiedBy);
		}

		Date lastPrinted = summaryInformation.getPropertyDate(11);
		if (lastPrinted != null) {
			ppp.setLastPrinted(lastPrinted);
		}

		Date modified = summaryInformation.getPropertyDate(13);
		if (modified != null) {
			ppp.setModified(modified);
		}

		Integer revision = summaryInformation.getPropertyInt(9);
		if (revision != null) {
			ppp.setRevision(revision);
		}

		String subject = summaryInformation.getPropertyString(3);
		if (subject != null) {
			ppp.setSubject(subject);
		}

		String title = summaryInformation.getPropertyString(2);
		if (title != null) {
			ppp.setTitle(title);
		}

		String application = summaryInformation.getPropertyString(18);
		if (application != null) {
			ppp.setApplication(application);
		}

		Integer characters = summaryInformation.getPropertyInt(16);
		if (characters != null) {
			ppp.setCharacters(characters);
		}

		Integer docSecurity = summaryInformation.getPropertyInt(19);
		if (docSecurity != null) {
			ppp.setDocSecurity(docSecurity);
		}

		Integer pages = summaryInformation.getPropertyInt(14);
		if (pages != null) {
			ppp.setPages(pages);
		}

		String template = summaryInformation.getPropertyString(7);
		if (template != null) {
			ppp.setTemplate(template);
		}

		Date editTime = summaryInformation.getPropertyDate(10);
		BigInteger totalTime = DocumentDateConverter.dateToMinutes(editTime);
		if (totalTime != null) {
			ppp.setTotalTime(totalTime);
		}

		Integer words = summaryInformation.getPropertyInt(15);
		if (words != null) {
			ppp.setWords(words);
		}
	}

    private void readDocumentSummaryInformation(ShowDocumentProperties ppp) {
		if (documentInformation == null) {
			return;
		}

		String category = documentInformation.getPropertyString(2);
		if (category != null) {
			ppp.setCategory(category);
		}

		String company = documentInformation.getPropertyString(15);
		if (company != null) {
			ppp.setCompany(company);
		}

		Integer hiddenSlides = documentInformation.getPropertyInt(9);
		if (hiddenSlides != null) {
			ppp.setHiddenSlides(hiddenSlides);
		}

		Integer lines = documentInformation.getPropertyInt(5);
		if (lines != null) {
			ppp.setLines(lines);
		}

		Boolean linksUpToDate = documentInformation.getPropertyBoolean(16);
		if (linksUpToDate != null) {
			ppp.setLinksUpToDate(linksUpToDate);
		}

		String manager = documentInformation.getPropertyString(14);
		if (manager != null) {
			ppp.setManager(manager);
		}

		Integer mmClips = documentInformation.getPropertyInt(10);
		if (mmClips != null) {
			ppp.setMMClips(mmClips);
		}

		Integer notes = documentInformation.getPropertyInt(8);
		if (notes != null) {
			ppp.setNotes(notes);
		}

		Integer paragraphs = documentInformation.getPropertyInt(6);
		if (paragraphs != null) {
			ppp.setParagraphs(paragraphs);
		}

		String presentationFormat = documentInformation.getPropertyString(3);
		if (presentationFormat != null) {
			ppp.setPresentationFormat(presentationFormat);
		}

		Boolean scaleCrop = documentInformation.getPropertyBoolean(11);
		if (scaleCrop != null) {
			ppp.setScaleCrop(scaleCrop);
		}

		Integer slides = documentInformation.getPropertyInt(7);
		if (slides != null) {
			ppp.setSlides(slides);
		}
	}
    
    /**
     * Current User 스트림을 체크한다.
     * 
     * @param stream 체크할 Current User 스트림
     * @throws ShowFilterException Current User 스트림이 유효하지 않으면
     */
    private void checkCurrentUserStream(StreamEntry stream) throws ShowFilterException {
        InputStream is = null;
        try {
            if (stream == null || stream.getSize() < 12)
                throw new ShowFilterException(1003);
            
            is = stream.getBinary().createInputStream();
            readHeader(is);
            CurrentUserAtom cua = createCurrentUserAtom(is);
            if (cua == null)
                throw new ShowFilterException(1003);
            
            if (cua.Magic != -476987297 || cua.DocFileVersion != 1012)
                throw new ShowFilterException(1003);            
        } catch (IOException excep) {
            throw new ShowFilterException(1003);            
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private CurrentUserAtom createCurrentUserAtom(InputStream is) throws IOException {
        CurrentUserAtom cua = new CurrentUserAtom();
        cua.Size = readUInt4(is);
        cua.Magic = readSInt4(is);
        cua.OffsettoCurrentEdit = readUInt4(is);
        cua.LenUserName = readUInt2(is);
        cua.DocFileVersion = readUInt2(is);
        return cua;
    }
    
    public PersistDirectory getPersistDirectory() {
        return m_persistDir;
    }
    
    public PersistDirectory createPersistDirectory(byte[] b) throws Exception {
        RoBinary binary = RoBinary.createByteArrayBinary(b);
        return createPptPersistDirectory(binary);
    }
    
    public PersistDirectory createPersistDirectory(String path) throws Exception {
        RoBinary binary = null;
        XFile file = new XFile(path);
        try {
            if (file.length() == 0) {
                binary = null;
            } else {
                binary = RoBinary.createFileRoBinary(new File(path));
            }
        } catch (Exception excep) {
            TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
        }
        return createPptPersistDirectory(binary);
    }
    
    public PersistDirectory createPptPersistDirectory(RoBinary docBinary) throws ShowFilterException {
        InputStream is = null;
        
        try {
            //  Read OLE 2.0
            IOleFileSystem ff = OleFileSystemFactory.getShared().openFileSystem(docBinary, this.documentSession);
            StorageEntry root = ff.getRoot();            
            check(root);
            
            StreamEntry ppDocumentStream = (StreamEntry)root.getEntry("PowerPoint Document");
            RoBinary ppDocumentBin = ppDocumentStream.getBinary();            
            m_persistDir.setDocBinary(ppDocumentBin);
            is = ppDocumentBin.createInputStream();
            
            int size = ((ISeekable)is).size();
            List pptIncremental = new ArrayList();
            
            // 8 = record header length, 6002 = PersistPtrIncrementalBlock record type
            while (_length + 8 <= size) {
                MHeader header = readHeader(is);
                if (header != null) {
                    if (header.getType() == 6002) {
                        pptIncremental.add(createPersistPtrIncrementalBlock(is, header));
                    } else {
                        skipRecord(is, header.getLength());
                    }
                    _length += (8L + header.getLength());
                }
            }
            setPersistDirectory(is, pptIncremental);
            IoUtil.close(is);
            
            StreamEntry streamEntry = (StreamEntry)root.getEntry("Pictures");
            if (streamEntry != null && streamEntry.getSize() != 0)
                m_persistDir.setPictureBinary(streamEntry.getBinary());
            
            summaryInformation = root.getPropertySet(ff, "\u0005SummaryInformation");
            documentInformation = root.getPropertySet(ff, "\u0005DocumentSummaryInformation");
            return m_persistDir;
        } catch (IOException ioe) {
            TFLog.warn(TFLog.Category.SHOW, ioe.getMessage(), ioe);
            throw new ShowFilterException(1006, ioe);
        }
    }
    
	/**
	 * 문서가 암호화되었거나 읽을 수 없는 형식이면 예외를 던진다.
	 * 
	 * @param storageEntry
	 * @throws ShowFilterException
	 */
	private void check(StorageEntry storageEntry) throws ShowFilterException {
		if (storageEntry.getEntry("EncryptedSummary") != null) {
			throw new ShowFilterException(1004);
		}

		if (storageEntry.getEntry("PP40") != null) {
			throw new ShowFilterException(1003);
		}

		Entry e = storageEntry.getEntry("Current User");
		if (e != null) {
			checkCurrentUserStream((StreamEntry) e);
			return;
		}

		if (OpenXMLDecryptHandler.isEncrypted(storageEntry)) {
			throw new ShowFilterException(1104);
		}

		throw new ShowFilterException(1002);
	}
    
    /**
     * Persists이 저장된 Record 생성
     * */
    private PersistPtrIncrementalBlock createPersistPtrIncrementalBlock(InputStream is, MHeader header) {
        PersistPtrIncrementalBlock persistBlock = new PersistPtrIncrementalBlock();
        
        long length = header.getLength();
        if (length < 0) {
            length = 0;
        }
        try {
            ISeekable s = (ISeekable) is;
            long available = s.size() - s.getPointer();
            if (length > available) {
                length = Math.max(0L, available);
            }
        } catch (Exception excep) {
            TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
        }
        int l = (int) length;
        persistBlock.data = new int[l];
        for (int i = 0; i < l; i++) {
            try {
                int value = readUByte(is);
                persistBlock.data[i] = value;
            } catch (Exception excep) {
                TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
                break;
            }
        }
        return persistBlock;
    }

    /**
     * PersistDirectory 설정
     * */
    private void setPersistDirectory(InputStream is, List pptIncremental) throws IOException {
        Iterator it = pptIncremental.iterator();
        while (it.hasNext()) {
            addEntry(is, (PersistPtrIncrementalBlock)it.next());
        }
        
        ISeekable s = (ISeekable)is;
        s.seek(0L);
    }
    
    /**
     * PersistDirectory 설정
     * */
    private void addEntry(InputStream is, PersistPtrIncrementalBlock persistBlock) throws IOException {
        int index = 0;
        int length = Array.getLength(persistBlock.data);
        while (index + 4 <= length) {
            
            //  Get the starting Persist ID
            int persistId = readUInt2(persistBlock.data[index], persistBlock.data[index + 1]);
            int temp = readUInt2(persistBlock.data[index + 2], persistBlock.data[index + 3]) & 0xf;
            if (temp > 0) {
                persistId += (1 << (temp * 16));
            }
            
            int persistCount = readUInt2(persistBlock.data[index + 2], persistBlock.data[index + 3]) >> 4;
            index += 4;
            for (int i = 0; i < persistCount; i++) {
                if (index + 4 > length) {
                    break;
                }
                long offset = readLong(persistBlock.data[index], persistBlock.data[index + 1], persistBlock.data[index + 2], persistBlock.data[index + 3]);
                
                try {
                    ((ISeekable)is).seek(offset);
                } catch (Exception excep) {
                    TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
                }
                
                MHeader header = readHeader(is);
                if (header != null) {
                    addPersistObject(is, header, persistId);
                    
                    ++persistId;
                    index += 4;
                }
            }
        }
    }
    
    /**
     * PersistDirectory 설정
     * */
    private void addPersistObject(InputStream is, MHeader header, int id) {
        
        ISeekable seek = (ISeekable) is;
        try {
            int type = header.getType();
            int offset = (int) seek.getPointer();
            offset -= 8;

            long size = header.getLength();
            size += 8;

            m_persistDir.addBlock(type, id, offset, size);
            
           is.skip(header.getLength());
        } catch (Exception excep) {
            TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
        }
    }
    
    public void seekRecord(InputStream is, long size) {
        try {
            is.skip(size);
        } catch (Exception excep) {
            TFLog.warn(TFLog.Category.SHOW, excep.getMessage(), excep);
        }        
    }
    
    /**
     * 스트림에서 헤더를 읽는다.
     * 
     * @param is 읽을 대상 Stream
     * @return 읽은 헤더를 반환한다.
     */
    private MHeader readHeader(InputStream is) throws IOException {
        return createRecordHeader(is);
    }
    
    private MHeader createRecordHeader(InputStream is) throws IOException {
        int recVerInst = readUInt2(is);
        int recType = readUInt2(is);
        long recLen = readUInt4(is);
        if (recVerInst == 0 && recType == 0 && recLen == 0L) {
            //  빈 데이터 스킵하는 부분
            _length += 8;            
            int padding = 0;
            int padding2 = 0;
            while (padding == 0) {
                try {
                    padding = readUByte(is);
                    ++_length;
                } catch (EOFException excep) {
                    return null;
                }
            }
            padding2 = read(is);
            recVerInst = (padding << 8) + padding2;
            recType = readUInt2(is);
            recLen = readUInt4(is);
        }
        return new MHeader(recVerInst & 0xF, (recVerInst & 0xFFF0) >> 4, recType, (int)recLen);
    }
    
    private final void skipRecord(InputStream is, long recLen) {
        try {
            is.skip(recLen);
        } catch (Exception excep) {
            TFLog.debug(TFLog.Category.SHOW, excep.getMessage(), excep);
        }
    }
    
    private final int read(InputStream is) {
        int value = -1;
        try {
            value = is.read();
        } catch (Exception excep) {
            TFLog.debug(TFLog.Category.SHOW, excep.getMessage(), excep);
        }
        return value;
    }
    
    private final int readUByte(InputStream is) throws IOException {
        int value = read(is);
        if (value < 0)
            throw new EOFException();
        return value;
    }
    
    private final int readUInt2(InputStream is) throws IOException {
        int b0 = read(is);
        int b1 = read(is);
        if ((b0 | b1) < 0)
            throw new EOFException();
        return ((b0 << 0) + (b1 << 8));
    }
    
    private final int readSInt4(InputStream is) throws IOException {
        int b0 = read(is);
        int b1 = read(is);
        int b2 = read(is);
        int b3 = read(is);
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        }
        return ((b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24));
    }
    
    private final long readUInt4(InputStream is) throws IOException {
        long b0 = read(is);
        long b1 = read(is);
        long b2 = read(is);
        long b3 = read(is);
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        }
        return ((b0 << 0) + (b1 << 8) + (b2 << 16) + (b3 << 24));
    }
    /**
     * 2byte 데이터를 읽는다.
     * 
     * @param b0, b1 읽을 데이터
     * @return 읽은 데이터를 반환한다.
     */
    private final int readUInt2(int b0, int b1) {
        return ((b0 << 0) + (b1 << 8));
    }
    
    /**
     * Long형 데이터를 읽는다.
     * 
     * @param b0, b1, b2, b3 읽을 데이터
     * @return 읽은 데이터를 반환한다.
     */
    private final long readLong(int b0, int b1, int b2, int b3) {
        return ((b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0));
    }
    
}
