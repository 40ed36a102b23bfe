/*
 * Builds a DrawingDoc from the drawing records of a Word document. startDggInfo walks the
 * top-level records, each headed by an 8-byte MSOFBH that gives _fbt and _cbLength. RecordReader
 * and DFConverter parse the dggContainer into the DrawingDoc, and its BSE images are loaded from
 * the main stream into the blip store. Each later dgContainer becomes a Page. The read helpers
 * only step over nested records to work out how far to advance, and rotateBounds works on the
 * pages built this way.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.util.PictureUtil;
import com.tf.io.ISeekable;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.ShapeDocument;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.MSOFBH;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class DrawingMgr implements WordDrawingConstants{

	/**
	 * The drawing model filled by startDggInfo and returned by get_DggContainer.
	 */
	private DrawingDoc _drawingDoc;

    private DocumentSession documentSession;
    
    /**
     * The same session supplies the DrawingDoc and the directory where blips read from the main
     * stream are copied.
     */
    public DrawingMgr(DocumentSession documentSession){
    	this.documentSession = documentSession;
        _drawingDoc = new DrawingDoc(documentSession);
    }
    
    public final void startDggInfo(Struct data, int dcgbData, int offset, WordDoc wDoc) {
		MSOFBH msofbh = new MSOFBH();
		DFConverter dfConverter = null;
		// End of the drawing data; each record is checked by fitsIn against this bound right after
		// its header is read.
		int cbLength = offset + dcgbData ;
		MContainer bseRec;
		MContainer dggContainer;
		while (offset < cbLength) {
			try{
				msofbh.setData(data, offset);
				offset += 8;

				// A negative or overlong length stops the walk instead of reading past the data,
				// e.g. 20 bytes left with _cbLength 24 breaks.
				if (!fitsIn(msofbh, cbLength - offset)) {
					break;
				}

				switch (msofbh._fbt) {
				case 0xF000: // dggContainer
					// dfConverter is only created here, so a dgContainer is converted only if the
					// dggContainer comes before it in the data.
					WordRecordConverter ic = new WordRecordConverter(wDoc.getShapeDoc(), wDoc.getDocumentSession());
					dfConverter = new DFConverter( ic );
					// The slice starts 8 bytes back so the RecordReader sees the record together
					// with its own header.
					byte[] dggBytes = data.getBytesAt(offset - 8, (int)msofbh._cbLength + 8);
					
					DocumentSession s = wDoc.getDocumentSession();
					RoBinary bb = RoBinary.createByteArrayBinary(dggBytes);

                    RecordReader reader = new RecordReader(bb.createInputStream(), bb, s);
                    dggContainer = reader.getContainer();
					
					dfConverter.convertDggContainer(dggContainer, _drawingDoc);
					
					// the blip data referenced by the BSEs is read from the main document stream
					ByteArrayRoBinary mainBinary = new ByteArrayRoBinary(wDoc.m_mainStruct.__bytes);
					// addImage casts this stream to ISeekable to jump to each BSE's foDelay; the
					// finally closes it and disposes mainBinary whether or not closing succeeds.
					InputStream dualMain = mainBinary.createInputStream();
					try{
					    // BSE info
					    bseRec = (MContainer)dggContainer.searchRecord(0xF001);
					    if(bseRec != null)
					    {
					        addImages(_drawingDoc.getBlipStore(), bseRec, dualMain, dfConverter);
					    }
					} finally{
                        if(dualMain != null){
                            try {
                                dualMain.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally{
                                mainBinary.dispose();
                            }
                        }
                        else
                        {
                            mainBinary.dispose();
                        }
					}
					// The walk returns the declared body length, moving offset past the whole
					// container.
					offset += readmsofbtDggContainer(data, (int)msofbh._cbLength, offset);
					offset++;
					break;

				case 0xF002: // dgContainer
					Page page = new Page(_drawingDoc);
					dfConverter.convertDgContainer(data.getBytesAt(offset - 8, (int)msofbh._cbLength + 8), page);
					
					// Pages with a background go to index 0 and all others to index 1, the two
					// indexes rotateBounds reads.
					if(page.getBackground() != null){
					    _drawingDoc.addPage(0, page);
					}else{
					    _drawingDoc.addPage(1, page);
					}
					
					offset += readmsofbtDgContainer(data, (int)msofbh._cbLength, offset);
					offset++;
					break;

				case 0xF119: // ignored
					offset += (int)msofbh._cbLength;
					break;

				default:
					if (JDebug.DEBUG) {
						JDebug.ASSERT(true, "Invalid Value", true);
					}
				}

			}catch (IOException e) {
			    e.printStackTrace();
			}
		}
	}

    private void addImages(IBlipStore blips, MContainer bstoreContainer, InputStream main, DFConverter converter){
        MRecord[] children = bstoreContainer.getChildren();
        MsofbtBSE bse;
        
        // The id is the 1-based position in the bstore, so a skipped entry still uses up its id
        // and later images keep theirs, e.g. the third child gets id 3.
        for(int i = 0; i < bstoreContainer.getChildCount(); i++){
            bse = (MsofbtBSE)children[i];
            // only entries with a stream offset that are still referenced
            if(bse != null && bse.foDelay != 0xFFFFFFFFL && bse.cRef != 0L) {
                addImage(blips, bse, main, i + 1, converter);
            }
        }
    }

    private void addImage(IBlipStore blips, MsofbtBSE bse, InputStream main, int id, DFConverter converter){
        ISeekable is;
        MsofbtBlip blip;
        
        try {
            blip = bse.getBlipData();
            
            // A BSE without an embedded blip is filled from the main stream: bse.size bytes at
            // foDelay are copied to a file under the session's blip folder named after rgbUid,
            // then the converter attaches them to the BSE.
            if(blip == null){
                is = (ISeekable)main;
                is.seek(bse.foDelay);
                
                String fileName = "blip/" + PictureUtil.createHexString(bse.rgbUid);
                RoBinary rb = RoBinary.copyFrom(main, new File(documentSession.getSessionDir() + fileName), (int)bse.size);
                blip = converter.setBlip2Bse(rb, bse);
            }
                
            if(blip != null) {
                blips.addImage(id, blip.getTFImageType(), bse.getTFImageData(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/** FSPA에서 left, bottom, right, top가 0일 때, 즉 bounds를 설정이 안되었을 때 설정한다.*/
	public final void rotateBounds(ShapeDocument sd){
	    // setBounds returns at once for a null page, so a page index that was never filled is
	    // skipped.
	    setBounds(_drawingDoc.getPage(0), sd);
	    setBounds(_drawingDoc.getPage(1), sd);
	    
	    _drawingDoc.rotateBoundsOfEachPage();
	}
	
	private static void setBounds(Page page, ShapeDocument sd){
	    IShape child;
	    
	    if(page == null) return;
	    
	    IShapeList children = page.getShapeList();
	    for(int j = 0; j < children.size(); j++){
	        child = children.get(j);
	        
	        // Only shapes that have no bounds yet get an anchor, taken from the FSPA that matches
	        // their shape ID.
	        if(((RectangularBounds)child.getBounds()) == null){
	            WordRecordConverter.convertAnchorTemp(child, sd.getValidFSPA(0, (int)child.getShapeID()));
	        }
	    }
	}

	/** Returns whether the body of the record fits in the remaining bytes of its container. */
	private static boolean fitsIn(MSOFBH msofbh, int remaining) {
		return msofbh._cbLength >= 0 && msofbh._cbLength <= remaining;
	}

	/** Walks the records of the dggContainer; returns its length. */
	private int readmsofbtDggContainer(Struct data, int dcgbDgg, int offset) {
		MSOFBH msofbh = new MSOFBH();

		int pos = 0;
		while (pos < dcgbDgg) {
			msofbh.setData(data, offset + pos);
			pos += 8;
			if (!fitsIn(msofbh, dcgbDgg - pos)) {
				break;
			}

			switch (msofbh._fbt) {
			// Only the header is consumed, so the next pass reads the bstore's child records
			// instead of skipping over them.
			case 0xF001: // bstoreContainer: its children follow
				break;

			default:
				pos += (int)msofbh._cbLength;
				break;
			}
		}

		// The declared length is returned even after an early break, so the caller always steps
		// past the full container.
		return dcgbDgg;
	}

	/** @return the delta of the previous offset & next offset */
	public final int readmsofbtDgContainer(Struct data, int dcgbDg, int offset)	{
		MSOFBH msofbh = new MSOFBH();

		int cbLength = offset + dcgbDg;
		while (offset < cbLength) {
			msofbh.setData(data, offset);
			offset += 8;
			if (!fitsIn(msofbh, cbLength - offset)) {
				break;
			}

			switch (msofbh._fbt) {
			case 0xF003: // msofbtSpgrContainer
				offset += readmsofbtSpgrContainer(data, (int)msofbh._cbLength, offset);
				break;

			case 0xF004: // msofbtSpContainer
				int[] offsetRef = new int[1];
				readmsofbtSpContainer(data, (int)msofbh._cbLength, offset, offsetRef);
				offset += offsetRef[0];
				break;

			case 0xF005: // msofbtSolverContainer
				offset += readmsofbtSolverContainer(data, (int)msofbh._cbLength, offset);
				break;
			// These types are skipped by their length, the same way as the default case.
			case 0xF007:
			case 0xF008:
			case 0xF00D:
			case 0xF011:
				offset += (int)msofbh._cbLength;
				break;

			default:
				offset += (int) msofbh._cbLength;
				break;
			}
		}

		// As in the other container walks, the declared length is returned, not the number of
		// bytes walked.
		return dcgbDg;
	}

	/** Walks the records of a solver container; returns its length. */
	private int readmsofbtSolverContainer(Struct data, int dcgbSolver, int offset) {
		MSOFBH msofbh = new MSOFBH();

		int pos = 0;
		while (pos < dcgbSolver) {
			msofbh.setData(data, offset + pos);
			pos += 8;
			if (!fitsIn(msofbh, dcgbSolver - pos)) {
				break;
			}
			pos += (int)msofbh._cbLength;
		}

		return dcgbSolver;
	}

	/** @return the delta of the previous offset & next offset */
	private int readmsofbtSpgrContainer(Struct data, int dcgbSpgr, int offset){
		MSOFBH msofbh = new MSOFBH();

		int cbLength = offset + dcgbSpgr;
		while (offset < cbLength) {
			msofbh.setData(data, offset);
			offset += 8;// record header
			if (!fitsIn(msofbh, cbLength - offset)) {
				break;
			}
			switch (msofbh._fbt) {
			case 0xF003:// SpgrContainer
				// Nested group containers are walked recursively, and each returns its own
				// declared length.
				offset += readmsofbtSpgrContainer(data, (int)msofbh._cbLength, offset);
				break;

			case 0xF004:// msofbtSpContainer
				int[] tOffset = { 0 };// return the delta of the previous
										// offset & next offset
				readmsofbtSpContainer(data, (int)msofbh._cbLength, offset, tOffset);
				offset += tOffset[0];
				break;

			case 0xF005:
				offset += (int)msofbh._cbLength;
				break;

			case 0xF00F:
				offset += (int)msofbh._cbLength;
				break;
			case 0xF011:
				offset += (int)msofbh._cbLength;
				break;
			case 0xF013:
				offset += (int)msofbh._cbLength;
				break;
			case 0xF11C:
				offset += (int)msofbh._cbLength;
				break;
			case 0xF11D:
				offset += (int)msofbh._cbLength;
				break;
			case 0xF11E:
				offset += (int)msofbh._cbLength;
				break;

			case 0xF122:
				offset += (int)msofbh._cbLength;
				break;
			default:
				offset += (int)msofbh._cbLength;
				break;
			}
		}
		return dcgbSpgr;
	}

	/** Skips the records of an SpContainer; offsetRef[0] receives the number of bytes read. */
	private static void readmsofbtSpContainer(Struct data, int dcgbSp, int offset, int[] offsetRef) {

		MSOFBH msofbh = new MSOFBH();

		int cbLength = offset + dcgbSp;
		while (offset < cbLength) {
			msofbh.setData(data, offset);
			offset += 8;// record header
			if (!fitsIn(msofbh, cbLength - offset)) {
				break;
			}
			switch (msofbh._fbt) {
			case 0xF007:
			case 0xF00B:
			case 0xF010:
			case 0xF00F:
            case 0xF011:
            case 0xF01c:
            case 0xF01d:
			case 0xF11C:
            case 0xF11D:
			case 0xF11E:
				offset += (int)msofbh._cbLength;
				break;

			default:
				offset += (int)msofbh._cbLength;
				break;
			}
		}

		// offset - cbLength + dcgbSp is offset minus the start, i.e. the bytes consumed: start 100
		// with dcgbSp 40 gives cbLength 140, and a full walk ending at 140 yields 40; a break
		// right after a header read at 120 yields 28.
		offsetRef[0] = offset - cbLength + dcgbSp;
	}
    
    public final IDrawingGroupContainer get_DggContainer(){
        // The DrawingDoc itself is handed out, so changes by the caller show up in this manager's
        // model.
        return _drawingDoc;
    }
}
