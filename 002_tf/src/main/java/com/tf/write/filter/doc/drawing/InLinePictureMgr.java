/*
 * Builds drawing shapes for pictures that sit inline in a Word binary document and registers their
 * image data in the document's image store. Each method keeps the shape it builds in _inLineShape
 * and inserts it into the Page chosen by _iPage, at that page's inline-shape index.
 * readSpContainer walks drawing records in the document's data stream: a shape container becomes a
 * shape, and a BSE record becomes a stored image. createShape decodes raw picture bytes from that
 * stream, and createShape2 loads a linked file through setLinkedBlipData. New image indexes are
 * taken as the store's last image index plus one.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.util.PictureUtil;
import com.tf.io.ISeekable;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.MSOFBH;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.drawing.ImageDataMgr;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.drawing.WriteImageUtil;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * InlineShape를 처리하는 class. 
 */
public final class InLinePictureMgr {
    /**
     * Shape most recently built by readSpContainer, createShape or createShape2; setLinkedBlipData
     * writes to it, so it must be assigned before that method runs.
     */
    public IShape _inLineShape;
    /** field - 문서 */
    public WordDoc _worddoc;
    /**
     * Index passed to getDrawingContainer to pick the Page that receives each shape.
     */
    public int _iPage;
    
    public InLinePictureMgr(WordDoc document, int iPage) {
        _worddoc = document;
        _iPage = iPage;
    }
    
    /**
     * Gives the current shape a new blip format whose image index is one past the store's last
     * index, then tries to load the file named by pic._linkSrc and file it under that index. The
     * index is set on the shape even when there is no source, no bytes come back or the picture
     * cannot be built; in those cases nothing is added to the picture board.
     */
    public final void setLinkedBlipData(PICF pic) {
        int lastIndex = ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).getLastImageIndex();
        
        
        BlipFormat blipFormat = new BlipFormat();
        blipFormat.setImageIndex(lastIndex+1);
        _inLineShape.setBlipFormat(blipFormat);
        
        TFPicture picture = null;        
        
        byte[] imageBinary = null;
        // Stays -1 for a missing source, a name without a dot or any extension other than jpg, gif
        // or png; matching ignores case, so photo.JPG gives 1.
        int imageType = -1;
        String src = pic._linkSrc;
        if (src != null) {
            imageBinary = WriteImageUtil.getImageData(pic._linkSrc);
            int extPos = src.lastIndexOf('.');
            if (extPos != -1) {
                String ext = src.substring(extPos+1);
                if (ext.equalsIgnoreCase("jpg")) {
                    imageType= 1;
                } else if (ext.equalsIgnoreCase("gif")) {
                    imageType= 0;
                } else if (ext.equalsIgnoreCase("png")) {
                    imageType= 4;
                }
            }
        }
        
        if (imageBinary != null) {
            // Any failure while decoding, including errors, is printed and swallowed, so the shape
            // is kept without a picture.
            try {
                ByteArrayRoBinary binary = new ByteArrayRoBinary(imageBinary);
                picture = new TFPicture(binary, imageType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        if (picture != null) {
            ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).addPictureBoard(picture, lastIndex+1);
        }
    }
    
    /**
     * Walks the drawing records from offset iPos until length bytes are used, each record being an
     * 8-byte header plus _cbLength bytes of body. Only shape container and BSE records are acted
     * on, and every other record is skipped by its length. With iPos 100, a first record of body
     * 20 moves readLength to 28, so the next header is read at offset 128.
     */
    public final void readSpContainer(int length, int iPos, PICF pic) 
    {
    	MSOFBH msofbh = new MSOFBH();
        
        int readLength = 0;
        
        Struct data = _worddoc.get_DataStruct();
        int dataLength = data.__bytes.length;
        WordInLineRecordConverter recordConverter = new WordInLineRecordConverter(pic, _worddoc.getDocumentSession());
        DFConverter dfConverter = new DFConverter(recordConverter);
        
        ByteArrayRoBinary arrBinary = new ByteArrayRoBinary(data.__bytes);
        // A single stream over the whole data buffer serves the BSE case, which seeks it to
        // absolute offsets; the finally block closes it and disposes the binary.
        InputStream in = arrBinary.createInputStream();
        
        try {
            while (true) {
            	if (readLength < length) {
            		msofbh.setData(data, iPos + readLength);
                    // the record (8 byte header and body) has to lie within the data
                    if (msofbh._cbLength < 0
                            || (long)iPos + readLength + 8L + msofbh._cbLength > dataLength) {
                        // With iPos 100, readLength 0 and a body of 50 in a 140-byte stream, 100 +
                        // 8 + 50 = 158 exceeds 140 and the walk stops; the long arithmetic keeps a
                        // huge body length from wrapping to a negative sum.
                        break;
                    }
                    // record header is 8 bytes
                    readLength += 8;
                    int fbt = msofbh._fbt;
                    
                    switch(fbt){
                        case 0xF004: // SpContainer
                        {
                            // Creates the inline drawing structures on first use, so the drawing
                            // group container and its pages exist before a Page is fetched.
                            if( _worddoc.getDrawingMgr() == null )
                            {
                                _worddoc.createInLinePictureDrawing();
                            }
                        	Page page = (Page)_worddoc.getDrawingGroupContainer().getDrawingContainer(_iPage);
                        	
                            try {
                                RoBinary binary = RoBinary.createByteArrayBinary(data.getBytesAt(iPos, (int)msofbh._cbLength+8));
                                
                                _inLineShape = dfConverter.prepareConvertSpContainer(new RecordReader(binary.createInputStream(), 
                                        binary, _worddoc.getDocumentSession()).getContainer(), page);
                                
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Leaves only the switch, so a container that fails to read is
                                // skipped and the walk goes on with the next record.
                                break;
                            }
                            
                            // Blip 설정
                            BlipFormat bf = _inLineShape.getBlipFormat();
                            FillFormat ff = _inLineShape.getFillFormat();
                            LineFormat lf = _inLineShape.getLineFormat();
                            // Each of the blip, fill and line formats that has a nonzero image
                            // index is renumbered to the next free index, in that order. With a
                            // last index of 4 and nonzero blip and line indexes, the blip gets 5,
                            // the line gets 6 and the fill is left alone.
                            int idx = ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).getLastImageIndex();
                            if (bf.getImageIndex() != 0) {
                                // A format reported as constant is replaced on the shape by a new
                                // instance before its index changes, so the constant one is never
                                // modified.
                                if (bf.isConstant()) {
                                    bf = new BlipFormat();
                                    _inLineShape.setBlipFormat(bf);
                                }
                                bf.setImageIndex(++idx);
                            }
                            if(ff.getImageIndex() != 0){
                            	if(ff.isConstant()){
                            		ff= new FillFormat();
                            		_inLineShape.setFillFormat(ff);
                            	}
                            	ff.setImageIndex(++idx);
                            }
                            if(lf.getImageIndex() != 0){
                            	if(lf.isConstant()){
                            		lf = new LineFormat();
                            		_inLineShape.setLineFormat(lf);
                            	}
                            	lf.setImageIndex(++idx);
                            }
                            
                            page.addShape(page.IndexOfInLineShape(),_inLineShape );
                        }
                        break;
                        case 0xF007: // BSE
                        {
                            int idx = ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).getLastImageIndex();
                            // readLength already includes this record's header, so subtracting 8
                            // gives the header's absolute offset; the copy below takes header and
                            // body together.
                            int pos = iPos+readLength-8;
                            int blipLength = (int)(msofbh._cbLength + 8);
                            
                            Page g = (Page)_worddoc.getDrawingGroupContainer().getDrawingContainer(_iPage);
                            IDrawingGroupContainer mediaManager = g.getDrawingGroupContainer();
                            
                            
                            InputStream blipStream = null;
                            RoBinary blipBinary;
                            IBlipStore blipStore;
                            DocumentSession docSession = _worddoc.getDocumentSession();
                            try {
                                ((ISeekable)in).seek(pos);
                                blipStore = mediaManager.getBlipStore();
                                idx++;
                                
                                // The record is copied to a file in the session directory with a
                                // randomly numbered name and parsed from there as a BSE.
                                String nodeName = "doc/bse" + Math.round(Math.random() * 1000000);
                                blipBinary = RoBinary.copyFrom(in, 
                                        new File(docSession.getSessionDir()+nodeName), blipLength);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed copy leaves only the switch, so no image is stored for
                                // this record and the walk continues.
                                break;
                            }
                            
                            try {
                                blipStream = blipBinary.createInputStream();
                                
                                RecordReader recordReader = new RecordReader(blipBinary.createInputStream(), blipBinary, _worddoc.getDocumentSession());
                                MsofbtBSE bse = (MsofbtBSE)recordReader.getRecord();        
                                
                                MsofbtBlip blip = bse.getBlipData();
                                // When the BSE has no embedded blip, its data is read from offset
                                // foDelay in the same stream. This happens only if foDelay and
                                // size are non-negative and the range ends within the stream. The
                                // bytes are saved under a name built from rgbUid and attached to
                                // the BSE.
                                if(blip == null && bse.foDelay >= 0 && bse.size >= 0
                                        && bse.foDelay + bse.size <= dataLength){
                                    ((ISeekable)in).seek(bse.foDelay);
                                    String nodeName = "blip/"+ PictureUtil.createHexString(bse.rgbUid);
                                    RoBinary blipData = RoBinary.copyFrom(in, new File(docSession.getSessionDir() + nodeName), (int)bse.size);
                                    blip = dfConverter.setBlip2Bse(blipData, bse);
                                } 
                                if(blip != null){
                                    blipStore.addImage(idx, blip.getTFImageType(), bse.getTFImageData(), 0);
                                }
                                
                            } catch (IOException e) {
                                // Read failures are logged and the record is skipped, while the
                                // finally block still closes blipStream.
                                TFLog.error(TFLog.Category.WRITE, e.getMessage());
                            } finally {
                                if (blipStream != null) {
                                    try {
                                        blipStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Advances past the body; for a shape container this also skips its nested
                    // records, which were handed to the converter as one block.
                    readLength += (int)msofbh._cbLength;
                } else {
                    break;
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        
            arrBinary.dispose();
        }
    }
    
    /**
     * Builds a shape for a picture whose bytes lie in the data stream at iPosinTxt, dataLength
     * bytes long. The shape gets its size from pic, shape type 75 and a blip index one past the
     * store's last index. It is placed on the page before the bytes are decoded, so a decoding
     * failure leaves it on the page with an index but no picture.
     */
    public final void createShape(int iPosinTxt, int dataLength, PICF pic)
    {
		if (_worddoc.getDrawingMgr() == null) 
        {
            _worddoc.createInLinePictureDrawing();
        }
        
        _inLineShape = new AutoShape();
        
        WordInLineRecordConverter recordConverter = new WordInLineRecordConverter(pic, _worddoc.getDocumentSession());
        // A null anchor works here because this converter's createBounds sizes the shape from the
        // PICF alone.
        recordConverter.convertAnchor(null, _inLineShape);
        _inLineShape.setShapeType(75);
    
        int lastIndex = ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).getLastImageIndex();
        BlipFormat blipFormat = new BlipFormat();
        lastIndex++;
        blipFormat.setImageIndex(lastIndex);
        _inLineShape.setBlipFormat(blipFormat);
        Page page = (Page)_worddoc.getDrawingGroupContainer().getDrawingContainer(_iPage);
        page.addShape(page.IndexOfInLineShape(),_inLineShape);

        _inLineShape.setContainer(page);
        
        TFPicture picture = null;
        
        Struct datas = _worddoc.get_DataStruct();
        
        try { 
            ByteArrayRoBinary binary = new ByteArrayRoBinary(datas.getBytesAt(iPosinTxt, dataLength));
            // The bytes are decoded with type 2, and any failure is printed and ignored.
            picture = new TFPicture(binary, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        if (picture != null) {
            ((ImageDataMgr)_worddoc.getDrawingGroupContainer().getBlipStore()).addPictureBoard(picture, lastIndex);
        }
    }
    
    /**
     * Same shape setup as createShape but for a linked picture; the blip index and image come from
     * setLinkedBlipData, which relies on _inLineShape being assigned just before.
     */
    public final void createShape2(PICF pic)
    {
		if (_worddoc.getDrawingMgr() == null) 
        {
            _worddoc.createInLinePictureDrawing();
        }
        
        _inLineShape = new AutoShape();
        
        WordInLineRecordConverter recordConverter = new WordInLineRecordConverter(pic, _worddoc.getDocumentSession());
        recordConverter.convertAnchor(null, _inLineShape);
        _inLineShape.setShapeType(75);        
        
        Page page = (Page)_worddoc.getDrawingGroupContainer().getDrawingContainer(_iPage);
        page.addShape(page.IndexOfInLineShape(),_inLineShape);
        _inLineShape.setContainer(page);
        
        setLinkedBlipData(pic);
    }

}
