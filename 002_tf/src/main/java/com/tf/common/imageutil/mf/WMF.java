/*
 * Parses a Windows Metafile from a little-endian stream into an ordered list of record objects.
 * load() first reads either a clipboard prefix or an optional placeable header. That step sets the
 * image size and, for the placeable case, creates the DC. It then reads the standard header, whose
 * object count sizes the DC's object table. Next it loops over records: each header gives a size
 * in 16-bit words and a function code, the switch picks a record class, the stream is limited to
 * that record's payload, and the record loads itself. Loading stops at a size-3 end-of-file record
 * or when the stream runs out.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.wmr.Arc;
import com.tf.common.imageutil.mf.wmr.Chord;
import com.tf.common.imageutil.mf.wmr.CreateBrush;
import com.tf.common.imageutil.mf.wmr.CreateFontIndirect;
import com.tf.common.imageutil.mf.wmr.CreatePallette;
import com.tf.common.imageutil.mf.wmr.CreatePatternBrush;
import com.tf.common.imageutil.mf.wmr.CreatePenIndirect;
import com.tf.common.imageutil.mf.wmr.DIBBitBlt;
import com.tf.common.imageutil.mf.wmr.DIBCreatePatternBrush;
import com.tf.common.imageutil.mf.wmr.DeleteObject;
import com.tf.common.imageutil.mf.wmr.DibStretchBlt;
import com.tf.common.imageutil.mf.wmr.Ellipse;
import com.tf.common.imageutil.mf.wmr.ExcludeClipRect;
import com.tf.common.imageutil.mf.wmr.ExtTextOut;
import com.tf.common.imageutil.mf.wmr.IntersectClipRect;
import com.tf.common.imageutil.mf.wmr.LineTo;
import com.tf.common.imageutil.mf.wmr.MoveTo;
import com.tf.common.imageutil.mf.wmr.OffsetClipRgn;
import com.tf.common.imageutil.mf.wmr.OffsetViewportOrg;
import com.tf.common.imageutil.mf.wmr.OffsetWindowOrg;
import com.tf.common.imageutil.mf.wmr.PatBlt;
import com.tf.common.imageutil.mf.wmr.Pie;
import com.tf.common.imageutil.mf.wmr.PolyLine;
import com.tf.common.imageutil.mf.wmr.PolyPolygon;
import com.tf.common.imageutil.mf.wmr.Polygon;
import com.tf.common.imageutil.mf.wmr.Rectangle;
import com.tf.common.imageutil.mf.wmr.RestoreDC;
import com.tf.common.imageutil.mf.wmr.RoundRect;
import com.tf.common.imageutil.mf.wmr.SaveDC;
import com.tf.common.imageutil.mf.wmr.ScaleViewportExt;
import com.tf.common.imageutil.mf.wmr.ScaleWindowExt;
import com.tf.common.imageutil.mf.wmr.SelectObject;
import com.tf.common.imageutil.mf.wmr.SetBKColor;
import com.tf.common.imageutil.mf.wmr.SetBKMode;
import com.tf.common.imageutil.mf.wmr.SetMapMode;
import com.tf.common.imageutil.mf.wmr.SetPixel;
import com.tf.common.imageutil.mf.wmr.SetPolyFillMode;
import com.tf.common.imageutil.mf.wmr.SetROP2;
import com.tf.common.imageutil.mf.wmr.SetStretchBltMode;
import com.tf.common.imageutil.mf.wmr.SetTextAlign;
import com.tf.common.imageutil.mf.wmr.SetTextCharacterExtra;
import com.tf.common.imageutil.mf.wmr.SetTextColor;
import com.tf.common.imageutil.mf.wmr.SetTextJustification;
import com.tf.common.imageutil.mf.wmr.SetViewportExt;
import com.tf.common.imageutil.mf.wmr.SetViewportOrg;
import com.tf.common.imageutil.mf.wmr.SetWindowExt;
import com.tf.common.imageutil.mf.wmr.SetWindowOrg;
import com.tf.common.imageutil.mf.wmr.StretchBlt;
import com.tf.common.imageutil.mf.wmr.StretchDIBits;
import com.tf.common.imageutil.mf.wmr.TextOut;
import com.tf.common.imageutil.mf.wmr.Unsupported;
import com.tf.common.imageutil.mf.wmr.WMRDebugHash;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes the WMF byte layout; the DC comes from createDC and bitmap objects come from
 * createEmptyMetaBMP.
 */
public abstract class WMF<CANVAS, IMAGE> extends MetaFile<CANVAS, IMAGE> {
	
	/** if isClipboard, the file is clipboard. */ 
	private boolean isClipboard;
	/**
	 * Set to true only when load() finds the placeable-header key; both constructors leave it
	 * false until then.
	 */
	private boolean isPSTDHeader;
	
	/**
	 * The default of 8 stays in place for ordinary files; only the clipboard path overwrites it
	 * with the first WORD and passes it to dc.setMapMode.
	 */
	private int mappingMode = 8;

	/**
	 * Standard form: hands the stream to the superclass constructor and treats the data as a
	 * regular file, with or without a placeable header.
	 */
	public WMF(InputStream in) throws IOException {
		super(in);
		isClipboard = false;
		isPSTDHeader = false;
	}
	
	/**
	 * Clipboard form: the flag is assigned before init(in) runs; with true, load() reads a
	 * mapping-mode WORD and size WORDs instead of checking for the placeable key.
	 */
	public WMF(InputStream in, boolean isClipboard) throws IOException {
		this.isClipboard = isClipboard;
		init(in);
	}
	
	@Override
	public final void load() throws IOException {
		System.err.println("Loading WMF");
		records = new Vector<MetaFileRecord>();
		// Clipboard data carries mapping mode, width, height and one more WORD that is discarded;
		// the size rectangle uses the raw width and height with origin 0,0.
		if (isClipboard) {
			mappingMode = in.readWORD();
			imgSize = new MFRect(0, 0, in.readWORD(), in.readWORD());
			in.readWORD();
		} else {
			// check for the PSTD (placeable) header

			in.mark(128);
			if (0x9ac6cdd7 == in.readDWORD()) {
				isPSTDHeader = true;
				in.readWORD(); // 00
				
				final int left = in.readWORD();
				final int top = in.readWORD();
				final int right = in.readWORD();
				final int bottom = in.readWORD();
				// Width and height are right minus left and bottom minus top, in the header's own
				// units per inch.
				final int w = right - left;
				final int h = bottom - top;
				
				int unitInch = in.readWORD();
				
				// Rescales the bounds to 165 units per inch: width 2880 with unitInch 1440 gives
				// (2880/1440)*165 = 330, and the int cast truncates, so 100/1440*165 = 11.45
				// becomes 11.
				final double r = 165.0;
				final int wi = (int) ((w / (double) unitInch) * r);
				final int hi = (int) ((h / (double) unitInch) * r);

				imgSize = new MFRect(0, 0, wi, hi);
				in.readDWORD(); // checkSum
				in.readWORD(); // 00
				// Only this path creates the DC before the standard header, passing the header's
				// units per inch; the checksum and reserved WORD are read just to advance the
				// stream.
				dc = createDC(unitInch);
			} else { // normal metafile
				// Not placeable: rewinds so those four bytes are read again as the start of the
				// standard header.
				in.reset();
			}
		}
		
		// Standard 18-byte header: three WORDs, a DWORD, the object-count WORD, a DWORD and a
		// WORD; only the object count is kept.
		in.readWORD();
		in.readWORD();
		in.readWORD();
		in.readDWORD();
		short gdiObjectCount = in.readWORD();
		in.readDWORD();
		in.readWORD();
		
		// no placeable header created a DC, so use a default one
		if (dc == null) {
			// Within this method only the placeable path assigns dc, so clipboard and ordinary
			// files reach here with it null and get createDC(-1).
			dc = createDC(-1);
		}
		// Must run after the DC exists; the count comes from a short, so a header value of 0x8000
		// arrives as -32768.
		dc.initGDIObjectContainer(gdiObjectCount);
		
		if (isClipboard) {
			// Applied before the record loop, so the clipboard mapping mode is in the DC before
			// any record is read.
			dc.setMapMode(mappingMode);
		}
		
		MetaFileRecord record;
		// Each iteration reads one record; the loop ends only through a return, either on the
		// end-of-file record or on EOFException.
		while (true) {
			try {
				record = null;
				LittleEndianInputStream _in = in;
				// size counts 16-bit words for the whole record, including the six header bytes
				// read here.
				int size = _in.readDWORD();
				short dataType = _in.readWORD();
				
				switch (dataType) {
					case 0x0000 : // META_EOF
						// Only a size-3 record with code 0 breaks with record still null, which
						// makes the loop return once its empty payload is skipped.
						if (size == 3) {
							break;
						}
						// any other size is read as META_SELECTOBJECT

			        case 0x012d : // META_SELECTOBJECT
			        	record = new SelectObject();
			        	break;
						
					case 0x0201: // META_SETBKCOLOR
			        	record = new SetBKColor();
			        	break;
			        	
			        case 0x0102 : // META_SETBKMODE
			        	record = new SetBKMode();
			        	break;
			        	
			        case 0x0103 : // META_SETMAPMODE
			        	record = new SetMapMode();
			        	break;
			        	
			        case 0x0104 : // META_SETROP2
			        	record = new SetROP2();
			        	break;
			        	
			        case 0x0105 : // META_SETRELABS
			        	// Records mapped to Unsupported are still loaded and added, so the list
			        	// keeps one entry per record in file order.
			        	record = new Unsupported(WMRDebugHash.getNameByType(dataType));
			        	break;			        	
			        	
			        case 0x0106 : // META_SETPOLYFILLMODE
			        	record = new SetPolyFillMode();
			        	break;
			        	
			        case 0x0107 : // META_SETSTRETCHBLTMODE
			        	record = new SetStretchBltMode();
			        	break;
			        	
			        case 0x0108 :  // META_SETTEXTCHAREXTRA
			        	record = new SetTextCharacterExtra();
			        	break;
			        	
			        case 0x0209 : // META_SETTEXTCOLOR
			        	record = new SetTextColor();
			        	break;
			        	
			        case 0x020a :  // META_SETTEXTJUSTIFICATION
			        	record = new SetTextJustification();
			        	break;
			        	
			        case 0x012e : // META_SETTEXTALIGN
			        	record = new SetTextAlign();
			        	break;
			        	
			        case 0x020b : // META_SETWINDOWORG
			        	record = new SetWindowOrg();
			        	break;
			        	
			        case 0x020c : // META_SETWINDOWEXT
			        	record = new SetWindowExt();
			        	break;
			        	
			        case 0x020d : // META_SETVIEWPORTORG
			        	record = new SetViewportOrg();
			        	break;
			        	
			        case 0x020e : // META_SETVIEWPORTEXT
			        	record = new SetViewportExt();
			        	break;
			        	
			        case 0x020f : // META_OFFSETWINDOWORG
			        	record = new OffsetWindowOrg();
			        	break;
			        	
			        case 0x0410 : // META_SCALEWINDOWEXT
			        	record = new ScaleWindowExt();
			        	break;
			        	
			        case 0x0211 : // META_OFFSETVIEWPORTORG
			        	record = new OffsetViewportOrg();
			        	break;
			        	
			        case 0x0220 : // META_OFFSETCLIPRGN
			        	record = new OffsetClipRgn();
			        	break;
			        	
			        case 0x0412 : // META_SCALEVIEWPORTEXT
			        	record = new ScaleViewportExt();
			        	break;

			        case 0x0415 : // META_EXCLUDECLIPRECT
			        	record = new ExcludeClipRect();
			        	break;
			        	
			        case 0x0416 : // META_INTERSECTCLIPRECT
			        	record = new IntersectClipRect();
			        	break;
			        	
			        case 0x0213 : // META_LINETO
			        	record = new LineTo();
			        	break;
			        	
			        case 0x0214 : // META_MOVETO
			        	record = new MoveTo();
			        	break;
			        	
			        case 0x001e : // META_SAVEDC
			        	record = new SaveDC();
			        	break;
			        	
			        case 0x0127 : // META_RESTOREDC
			        	record = new RestoreDC();
			        	break;
			        	
			        
			        case 0x061d : // META_PATBLT
			        	record = new PatBlt();
			        	break;
			        	
			        case 0x041f : // META_SETPIXEL
			        	record = new SetPixel();
			        	break;
			        	
			        case 0x01f0 : // META_DELETEOBJECT
			        	record = new DeleteObject();
			        	break;
			        	
			        case 0x0418 : // META_ELLIPSE
			        	record = new Ellipse();
			        	break;
			        	
			        case 0x041b : // META_RECTANGLE
			        	record = new Rectangle();
			        	break;
			        	
			        case 0x061c : // META_ROUNDRECT
			        	record = new RoundRect();
			        	break;
			        	
			        case 0x0817 : // META_ARC
						record = new Arc();
			        	break;
			        	
			        case 0x081a : // META_PIE
			        	record = new Pie();
			        	break;
			        	
			        case 0x0830 : // META_CHORD
			        	record = new Chord();
			        	break;
			        	
			        case 0x0521 : // META_TEXTOUT
			        	record = new TextOut();
			        	break;
			        	
			        case 0x0626 : // META_ESCAPE
			        	record = new Unsupported(WMRDebugHash.getNameByType(dataType));
			        	break;


			        case 0x00f7 : // META_CREATEPALETTE
			        	record = new CreatePallette();
			        	break;
			        	
			        case 0x02fa : // META_CREATEPENINDIRECT
			        	record = new CreatePenIndirect();
			        	break;
			        	
			        case 0x02fb : // META_CREATEFONTINDIRECT
			        	record = new CreateFontIndirect();
			        	break;
			        	
			        case 0x02fc : // META_CREATEBRUSHINDIRECT
			        	record = new CreateBrush();
			        	break;
			        	
			        case 0x01f9 : // META_CREATEPATTERNBRUSH
			        	record = new CreatePatternBrush();
			        	break;
			        	
			        case 0x06ff : // META_CREATEREGION
			        	record = new Unsupported(WMRDebugHash.getNameByType(dataType));
			        	break;

			        case 0x0538 : // META_POLYPOLYGON
			        	record = new PolyPolygon();
			        	break;

			        case 0x0325 : // META_POLYLINE
			        	record = new PolyLine();
			        	break;

			        case 0x0a32 : // META_EXTTEXTOUT
			        	record = new ExtTextOut();
			        	break;

			        case 0x0b41 : // META_DIBSTRETCHBLT
			        	// Each of these bitmap-bearing records receives its own new object from
			        	// createEmptyMetaBMP().
			        	record = new DibStretchBlt(createEmptyMetaBMP());
			        	break;

			        case 0x0f43 : // META_STRETCHDIB
			        	record = new StretchDIBits(createEmptyMetaBMP());
			        	break;


			        case 0x0142 : // META_DIBCREATEPATTERNBRUSH
			        	record = new DIBCreatePatternBrush(createEmptyMetaBMP());
			        	break;

			        case 0x0b23 : // META_STRETCHBLT
			        	record = new StretchBlt(createEmptyMetaBMP());
			        	break;

			        case 0x0940 : // META_DIBBITBLT
			        	record = new DIBBitBlt(createEmptyMetaBMP());
			        	break;

			        case 0x0028 :
			        case 0x0035 : // META_REALIZEPALETTE
			        case 0x0037 : // META_SETPALENTRIES
			        case 0x004f : // META_STARTPAGE
			        case 0x0050 : // META_ENDPAGE
			        case 0x0052 : // META_ABORTDOC
			        case 0x005e : // META_ENDDOC
			        case 0x012a : // META_INVERTREGION
			        case 0x012b : // META_PAINTREGION
			        case 0x012c : // META_SELECTCLIPREGION
			        case 0x0139 : // META_RESIZEPALETTE
			        case 0x014c : // META_RESETDC
			        case 0x014d : // META_STARTDOC
			        case 0x0231 : // META_SETMAPPERFLAGS
			        case 0x0234 : // META_SELECTPALETTE
			        case 0x0419 : // META_FLOODFILL
			        case 0x0429 : // META_FRAMEREGION
			        case 0x0436 : // META_ANIMATEPALETTE
			        case 0x0548 : // META_EXTFLOODFILL
			        case 0x062f : // META_DRAWTEXT
			        case 0x0922 : // META_BITBLT
			        case 0x0d33 : // META_SETDIBTODEV
			        	record = new Unsupported(WMRDebugHash.getNameByType(dataType));
			        	break;
			        	
			        case 0x0324 : // META_POLYGON
			        	record = new Polygon();
			        	break;

			        default :
			        	// Unknown codes do not stop loading; the name comes from
			        	// Integer.toHexString of the sign-extended short, so code 0x8001 shows as
			        	// ffff8001 and 0x0abc as abc.
			        	record = new Unsupported("UnknwonWMR code : " + Integer.toHexString(dataType));
				}
				// Payload length in bytes is (size - 3) * 2: a record of size 7 has 8 payload
				// bytes after its 6-byte header.
				_in.setLimit((size - 3) * 2);
				if (record != null) {
					record.load(_in);
				}
				// Runs after every record, including Unsupported ones and the size-3 end record,
				// before the next header is read.
				in.skipRemains();
				// Only these four record classes set the raster flag; StretchBlt,
				// DIBCreatePatternBrush and PatBlt leave it as it is, and it is never reset to
				// false here.
				if ((record instanceof SetROP2)
						|| (record instanceof DIBBitBlt)
						|| (record instanceof DibStretchBlt)
						|| (record instanceof StretchDIBits)) {
					isRasterOperationIncluded = true;
				}
				if (record != null) {
					records.add(record);
				} else {
					// A null record arises only from the size-3 end-of-file case, so loading ends
					// without adding it.
					return;
				}
			} catch (EOFException e) {
				// Running out of data ends loading quietly; records read so far stay in the list.
				return;
			}
		}
	}
	
}
