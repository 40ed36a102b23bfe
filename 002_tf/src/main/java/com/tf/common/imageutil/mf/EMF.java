/*
 * Parses an enhanced metafile stream into an ordered list of record objects, then builds a device
 * context from the header's device metrics. load reads the fixed header fields and checks the
 * signature. It then loops over the records, reading a type DWORD, mapping each known type to a
 * record object that loads its own body, and skipping unknown types by their declared size.
 * Reading stops at the end-of-file record or on any exception other than InvalidMetaFileException.
 * Subclasses supply the device context, empty bitmap holders and the drawing and size hooks, and
 * load assigns both records and dc.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.emr.EMRAngleArc;
import com.tf.common.imageutil.mf.emr.EMRArc;
import com.tf.common.imageutil.mf.emr.EMRArcTo;
import com.tf.common.imageutil.mf.emr.EMRBeginPath;
import com.tf.common.imageutil.mf.emr.EMRBitBlt;
import com.tf.common.imageutil.mf.emr.EMRChord;
import com.tf.common.imageutil.mf.emr.EMRCloseFigure;
import com.tf.common.imageutil.mf.emr.EMRCreateBrushIndirect;
import com.tf.common.imageutil.mf.emr.EMRCreateDibPatternBrushPT;
import com.tf.common.imageutil.mf.emr.EMRCreateMonoBrush;
import com.tf.common.imageutil.mf.emr.EMRCreatePen;
import com.tf.common.imageutil.mf.emr.EMRDeleteObject;
import com.tf.common.imageutil.mf.emr.EMREllipse;
import com.tf.common.imageutil.mf.emr.EMREndPath;
import com.tf.common.imageutil.mf.emr.EMRExcludeClipRect;
import com.tf.common.imageutil.mf.emr.EMRExtCreateFontIndirectW;
import com.tf.common.imageutil.mf.emr.EMRExtCreatePen;
import com.tf.common.imageutil.mf.emr.EMRExtSelectClipRegion;
import com.tf.common.imageutil.mf.emr.EMRExtTextOutA;
import com.tf.common.imageutil.mf.emr.EMRExtTextOutW;
import com.tf.common.imageutil.mf.emr.EMRFillPath;
import com.tf.common.imageutil.mf.emr.EMRFillRgn;
import com.tf.common.imageutil.mf.emr.EMRGdiComment;
import com.tf.common.imageutil.mf.emr.EMRIntersectClipRect;
import com.tf.common.imageutil.mf.emr.EMRLineTo;
import com.tf.common.imageutil.mf.emr.EMRModifyWorldTransform;
import com.tf.common.imageutil.mf.emr.EMRMoveToEx;
import com.tf.common.imageutil.mf.emr.EMRPie;
import com.tf.common.imageutil.mf.emr.EMRPolyBezier;
import com.tf.common.imageutil.mf.emr.EMRPolyBezier16;
import com.tf.common.imageutil.mf.emr.EMRPolyBezierTo;
import com.tf.common.imageutil.mf.emr.EMRPolyBezierTo16;
import com.tf.common.imageutil.mf.emr.EMRPolyLine;
import com.tf.common.imageutil.mf.emr.EMRPolyLine16;
import com.tf.common.imageutil.mf.emr.EMRPolyLineTo;
import com.tf.common.imageutil.mf.emr.EMRPolyLineTo16;
import com.tf.common.imageutil.mf.emr.EMRPolyPolyLine;
import com.tf.common.imageutil.mf.emr.EMRPolyPolygon;
import com.tf.common.imageutil.mf.emr.EMRPolyPolygon16;
import com.tf.common.imageutil.mf.emr.EMRPolyPolyline16;
import com.tf.common.imageutil.mf.emr.EMRPolygon;
import com.tf.common.imageutil.mf.emr.EMRPolygon16;
import com.tf.common.imageutil.mf.emr.EMRRectangle;
import com.tf.common.imageutil.mf.emr.EMRRestoreDC;
import com.tf.common.imageutil.mf.emr.EMRRoundRect;
import com.tf.common.imageutil.mf.emr.EMRSaveDC;
import com.tf.common.imageutil.mf.emr.EMRScaleViewportExtEX;
import com.tf.common.imageutil.mf.emr.EMRScaleWindowExtEX;
import com.tf.common.imageutil.mf.emr.EMRSelectClipPath;
import com.tf.common.imageutil.mf.emr.EMRSelectObject;
import com.tf.common.imageutil.mf.emr.EMRSetArcDirection;
import com.tf.common.imageutil.mf.emr.EMRSetBKMode;
import com.tf.common.imageutil.mf.emr.EMRSetBkColor;
import com.tf.common.imageutil.mf.emr.EMRSetMapMode;
import com.tf.common.imageutil.mf.emr.EMRSetPixelV;
import com.tf.common.imageutil.mf.emr.EMRSetPolyFillMode;
import com.tf.common.imageutil.mf.emr.EMRSetROP2;
import com.tf.common.imageutil.mf.emr.EMRSetStretchBltMode;
import com.tf.common.imageutil.mf.emr.EMRSetTextAlign;
import com.tf.common.imageutil.mf.emr.EMRSetTextColor;
import com.tf.common.imageutil.mf.emr.EMRSetViewportExtEx;
import com.tf.common.imageutil.mf.emr.EMRSetViewportOrgEx;
import com.tf.common.imageutil.mf.emr.EMRSetWindowExtEx;
import com.tf.common.imageutil.mf.emr.EMRSetWindowOrgEx;
import com.tf.common.imageutil.mf.emr.EMRStretchBlt;
import com.tf.common.imageutil.mf.emr.EMRStretchDIBits;
import com.tf.common.imageutil.mf.emr.EMRStrokeAndFillPath;
import com.tf.common.imageutil.mf.emr.EMRStrokePath;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Enhanced metafile (EMF) reader.
 */
public abstract class EMF<CANVAS, IMAGE> extends MetaFile<CANVAS, IMAGE> {

    /* Records */
    private static String[] recordName = { 
        "HEADER",
        "POLYBEZIER",
        "POLYGON",
        "POLYLINE",
        "POLYBEZIERTO",
        "POLYLINETO",
        "POLYPOLYLINE",
        "POLYPOLYGON",
        "SETWINDOWEXTEX",
        "SETWINDOWORGEX",
        "SETVIEWPORTEXTEX",
        "SETVIEWPORTORGEX",
        "SETBRUSHORGEX",
        "EOF",
        "SETPIXELV",
        "SETMAPPERFLAGS",
        "SETMAPMODE",
        "SETBKMODE",
        "SETPOLYFILLMODE",
        "SETROP2",
        "SETSTRETCHBLTMODE",
        "SETTEXTALIGN",
        "SETCOLORADJUSTMENT",
        "SETTEXTCOLOR",
        "SETBKCOLOR",
        "OFFSETCLIPRGN",
        "MOVETOEX",
        "SETMETARGN",
        "EXCLUDECLIPRECT",
        "INTERSECTCLIPRECT",
        "SCALEVIEWPORTEXTEX",
        "SCALEWINDOWEXTEX",
        "SAVEDC",
        "RESTOREDC",
        "SETWORLDTRANSFORM",
        "MODIFYWORLDTRANSFORM",
        "SELECTOBJECT",
        "CREATEPEN",
        "CREATEBRUSHINDIRECT",
        "DELETEOBJECT",
        "ANGLEARC",
        "ELLIPSE",
        "RECTANGLE",
        "ROUNDRECT",
        "ARC",
        "CHORD",
        "PIE",
        "SELECTPALETTE",
        "CREATEPALETTE",
        "SETPALETTEENTRIES",
        "RESIZEPALETTE",
        "REALIZEPALETTE",
        "EXTFLOODFILL",
        "LINETO",
        "ARCTO",
        "POLYDRAW",
        "SETARCDIRECTION",
        "SETMITERLIMIT",
        "BEGINPATH",
        "ENDPATH",
        "CLOSEFIGURE",
        "FILLPATH",
        "STROKEANDFILLPATH",
        "STROKEPATH", 
        "FLATTENPATH", 
        "WIDENPATH",
        "SELECTCLIPPATH",
        "ABORTPATH",
        "_black_",
        "GDICOMMENT",
        "UNSUPPORT : FILLRGN",
        "FRAMERGN",
        "INVERTRGN",
        "PAINTRGN",
        "EXTSELECTCLIPRGN",
        "BITBLT",
        "STRETCHBLT",
        "MASKBLT",
        "PLGBLT",
        "SETDIBITSTODEVICE",
        "STRETCHDIBITS",
        "EXTCREATEFONTINDIRECTW",
        "EXTTEXTOUTA",
        "EXTTEXTOUTW",
        "POLYBEZIER16",
        "POLYGON16",
        "POLYLINE16",
        "POLYBEZIERTO16",
        "POLYLINETO16",
        "POLYPOLYLINE16",
        "POLYPOLYGON16",
        "POLYDRAW16",
        "CREATEMONOBRUSH",
        "CREATEDIBPATTERNBRUSHPT",
        "EXTCREATEPEN",
        "POLYTEXTOUTA",
        "POLYTEXTOUTW",
        "Unsupport : SETICMMODE",
        "CREATECOLORSPACE",
        "SETCOLORSPACE",
        "DELETECOLORSPACE",
        "GLSRECORD",
        "GLSBOUNDEDRECORD",
        "PIXELFORMAT"
    };


    /* Records occurrence */
    static int[] recordOccurance = new int[recordName.length];

    /* Record index */

    static int UNSUPPORT = 0;

    /**
     * Static, so it is shared by every EMF instance; load never writes it.
     */
    static String recordsForPrint = "";


    /* Other infos */
    private int descLength;

    /**
     * The description offset and its length are read from the header and only stored; load does
     * not read the description through them.
     */
    private int descOffset;

    /**
     * Reference device size in pixels from the header; it is passed to the DC both as device
     * resolution and as reference pixels.
     */
    private Dim device;

    /**
     * Picture frame from the header, in 0.01 mm units, given to the DC as its frame size and cast
     * to int only for logging.
     */
    private MFRectF frameSize;

    /**
     * Reference device size in millimetres; paired with device, the two sizes give a
     * pixels-per-millimetre ratio, e.g. 1920 px over 480 mm is 4 px per mm.
     */
    private Dim millimeters;

    /* Set when the corresponding records are found while loading. */

    private boolean winOrgSetting = false;
    /**
     * These flags are raised when the record type is dispatched, before the body is read, and
     * raised again after a successful load, so they stay true even when the record body then
     * fails.
     */
    private boolean winExtSetting = false;
    
    /**
     * Unlike the window flags, this is set only after a SetMapMode record has loaded without an
     * exception.
     */
    private boolean mapModeSetting = false;
    
    /**
     * Counts ExcludeClipRect records; the count rises before the body loads, so a record that then
     * fails still counts.
     */
    private int emfOccur = 0;

    /**
     * Instantiates a new EMF.
     * 
     * @param in The input stream.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public EMF(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Load read data from the stream.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public final void load() throws IOException {
        /*
         *  EMF Header Record
         *  type, size, bounds (device units), frame (0.01mm), signature,
         *  version, bytes, record count, handles, reserved,
         *  description length and offset, palette entries,
         *  device size (in pixels), device size (in mm)
         */
    	
        System.err.println("Loading EMF");

        // The header type is read only to move the stream forward; its value is not checked.
        in.readDWORD(); // Type
        // Size counts the 8 bytes of type and size already consumed, so the limit for the rest of
        // the header is size minus 8; e.g. a 108-byte header leaves a 100-byte limit for the
        // fields below.
        in.setLimit(in.readDWORD() - 8); // Size
        // Bounds in device units are kept in the inherited imgSize and printed at the end of load.
        imgSize = in.readRectL(); // Bounds
        frameSize = in.readRect2DDoubleL(); // Frame
        // This check sits outside the record loop, so the exception leaves load at once instead of
        // being caught by the loop's handlers, and no record is read.
        if (in.readDWORD() != 1179469088) { // signature " EMF"
            throw new InvalidMetaFileException("Invalid meta file: wrong signature");
        }
        in.readDWORD(); // version
        in.readDWORD(); // bytes
        in.readDWORD(); // record count
        // A new vector replaces any previous list, so calling load again drops the records read
        // before.
        records = new Vector<MetaFileRecord>();
        in.readWORD(); // handles
        in.readWORD(); // reserved
        descLength = in.readDWORD();
        descOffset = in.readDWORD();
        in.readDWORD(); // palette entries
        device = in.readSizeL(); // device in pixels
        millimeters = in.readSizeL(); // device in millimeters
        // Skips whatever header bytes remain under the limit taken from the size field, so the
        // next read starts at the first record's type.
        in.skipRemains();

        /*
         *  EMF Records
         *  Type 	- Type of the EMF record
         *  Size	- Size of the record in bytes,
         * 			  including type and size fields
         * 
         */
        int recordLength;
        MetaFileRecord record;

        // The label lets the EOF case leave the loop from inside the switch; a plain break there
        // would only leave the switch and loop again.
        readLoop:
        do {
            try {
                // Reset each pass so an unknown type, which builds no object, adds nothing to
                // records.
                record = null;
                // Only the type DWORD is consumed here; for every known type the created record's
                // own load reads the size and body that follow.
                switch (in.readDWORD()) {

                case 2: // EMRPolyBezier
                    record = new EMRPolyBezier();
                    break;

                case 3: // EMRPolygon
                    record = new EMRPolygon();
                    break;

                case 4: // EMRPolyline
                    record = new EMRPolyLine();
                    break;

                case 5: // EMRPolyBezierTo
                    record = new EMRPolyBezierTo();
                    break;

                case 6: // EMRPolylineTo
                    record = new EMRPolyLineTo();
                    break;

                case 7: // EMRPolyPolyline
                    record = new EMRPolyPolyLine();
                    break;

                case 8: // EMRPolyPolygon
                    record = new EMRPolyPolygon();
                    break;

                case 9: // EMRSetWindowExtEx
                    // The flag is raised before the body is read; the extent itself is taken only
                    // after a successful load, further down.
                    winExtSetting = true;
                    record = new EMRSetWindowExtEx();
                    break;

                case 10: // EMRSetWindowOrgEx
                    winOrgSetting = true;
                    record = new EMRSetWindowOrgEx();
                    break;

                case 11: // EMRSetViewportExtEx
                    record = new EMRSetViewportExtEx();
                    break;

                case 12: // EMRSetViewportOrgEx
                    record = new EMRSetViewportOrgEx();
                    break;

                case 15: // EMRSetPixelV
                    record = new EMRSetPixelV();
                    break;

                case 17: // EMRSetMapMode
                    record = new EMRSetMapMode();
                    break;

                case 18: // EMRSetBkMode
                    record = new EMRSetBKMode();
                    break;

                case 19: // EMRSetPolyFillMode
                    record = new EMRSetPolyFillMode();
                    break;
                case 20: // EMRSetROP2
                	// SetROP2 and StretchDIBits records set the inherited
                	// isRasterOperationIncluded flag; no other record type touches it.
                	isRasterOperationIncluded = true;
                    record = new EMRSetROP2();
                    break;
                case 21: // EMRSetStretchBltMode
                    record = new EMRSetStretchBltMode();
                    break;
                case 22: // EMRSetTextAlign
                    record = new EMRSetTextAlign();
                    break;
                case 24: // EMRSetTextColor
                    record = new EMRSetTextColor();
                    break;
                case 25: // EMRSetBkColor
                    record = new EMRSetBkColor();
                    break;
                case 27: // EMRMoveToEX
                    record = new EMRMoveToEx();
                    break;
                case 29: // EMRExcludeClipRect
                	emfOccur++;
                    record = new EMRExcludeClipRect();
                    break;
                case 30: // EMRIntersectClipRect
                    record = new EMRIntersectClipRect();
                    break;
                case 31: // EMRScaleViewportExtEx
                    record = new EMRScaleViewportExtEX();
                    break;
                case 32: // EMRScaleWindowExtEx
                    record = new EMRScaleWindowExtEX();
                    break;
                case 33: // EMRSaveDC
                    record = new EMRSaveDC();
                    break;
                case 34: // EMRRestoreDC
                    record = new EMRRestoreDC();
                    break;
                case 36: // EMRModifyWorldTransform
                    record = new EMRModifyWorldTransform();
                    break;
                case 37: // EMRSelectObject
                    record = new EMRSelectObject();
                    break;
                case 38: // EMRCreatePen
                    record = new EMRCreatePen();
                    break;
                case 39: // EMRCreateBrushIndirect
                    record = new EMRCreateBrushIndirect();
                    break;
                case 40: // EMRDeleteObject
                    record = new EMRDeleteObject();
                    break;
                case 41: // EMRAngleArc
                    record = new EMRAngleArc();
                    break;
                case 42: // EMREllipse
                    record = new EMREllipse();
                    break;
                case 43: // EMRRectangle
                    record = new EMRRectangle();
                    break;
                case 44: // EMRRoundRect
                    record = new EMRRoundRect();
                    break;
                case 45: // EMRArc
                    record = new EMRArc();
                    break;
                case 46: // EMRChord
                    record = new EMRChord();
                    break;
                case 47: // EMRPie
                    record = new EMRPie();
                    break;
                case 54: // EMRLineTo
                    record = new EMRLineTo();
                    break;
                case 55: // EMRArcTo
                    record = new EMRArcTo();
                    break;
                case 57: // EMRSetArcDirection
                    record = new EMRSetArcDirection();
                    break;
                case 59: // EMRBeginPath
                    record = new EMRBeginPath();
                    break;
                case 60: // EMREndPath
                    record = new EMREndPath();
                    break;
                case 61: // EMRCloseFigure
                    record = new EMRCloseFigure();
                    break;
                case 62: // EMRFillPath
                    record = new EMRFillPath();
                    break;
                case 63: // EMRStrokeAndFillPath
                    record = new EMRStrokeAndFillPath();
                    break;
                case 64: // EMRStrokePath
                    record = new EMRStrokePath();
                    break;
                case 67: // EMRSelectClipPath
                    record = new EMRSelectClipPath();
                    break;
                case 70: // EMRGdiComment
                    record = new EMRGdiComment();
                    break;
                case 71: // EMRFillRgn
                    record = new EMRFillRgn();
                    break;
                case 75: // EMRExtSelectClipRegion
                    record = new EMRExtSelectClipRegion();
                    break;
                case 76: // EMRBitBlt
                    // Bitmap-carrying records receive an empty holder from createEmptyMetaBMP, so
                    // the bitmap type follows the platform subclass.
                    record = new EMRBitBlt(createEmptyMetaBMP());
                    break;
                case 77: // EMRStretchBlt
                    record = new EMRStretchBlt(createEmptyMetaBMP());
                    break;
                case 81: // EMRStretchDIBits
                	isRasterOperationIncluded = true;
                    record = new EMRStretchDIBits(createEmptyMetaBMP());
                    break;
                case 82: // EMRExtCreateFontIndirectW
                    record = new EMRExtCreateFontIndirectW();
                    break;
                case 83: // EMRExtTextOutA
                    record = new EMRExtTextOutA();
                    break;
                case 84: // EMRExtTextOutW
                    record = new EMRExtTextOutW();
                    break;
                case 85: // EMRPolyBezier16
                    record = new EMRPolyBezier16();
                    break;
                case 86: // EMRPolygon16
                    record = new EMRPolygon16();
                    break;
                case 87: // EMRPolyline16
                    record = new EMRPolyLine16();
                    break;
                case 88: // EMRPolyBezierTo16
                    record = new EMRPolyBezierTo16();
                    break;
                case 89: // EMRPolylineTo16
                    record = new EMRPolyLineTo16();
                    break;
                case 90: // EMRPolyPolyline16
                    record = new EMRPolyPolyline16();
                    break;
                case 91: // EMRPolyPolygon16
                    record = new EMRPolyPolygon16();
                    break;
                case 93: // EMRCreateMonoBrush
                    record = new EMRCreateMonoBrush(createEmptyMetaBMP());
                    break;
                case 94: // EMRCreateDibPatternBrushPT
                	record = new EMRCreateDibPatternBrushPT(createEmptyMetaBMP());
                    break;
                case 95: // EMRExtCreatePen
                    record = new EMRExtCreatePen();
                    break;

                // End-of-file closes the stream and leaves the loop; this record's body is not
                // read and nothing after it is parsed.
                case 14: // EMREOF
                    in.close();    
                    break readLoop;

                default:
                    // unsupported record: skip its body
                    recordLength = in.readDWORD();
                    in.setLimit(recordLength - 8);
                    in.skipRemains();
                }
                			
                // After the body loads, windowExt takes this record's extents, so it ends as the
                // extent of the last SetWindowExtEx in the file.
                if (record != null){
                    record.load(in);
                    if (record instanceof EMRSetWindowExtEx){
                        windowExt = ((EMRSetWindowExtEx) record).getExtents();
                        winExtSetting = true;
                    }else if (record instanceof EMRSetWindowOrgEx)
                        winOrgSetting = true;
                    else if (record instanceof EMRSetMapMode)
                        mapModeSetting = true;
                    
                    // Only records whose load returned normally are added, and they keep their
                    // file order.
                    records.add(record);
                }
            } catch (InvalidMetaFileException e) {
                // A record that throws InvalidMetaFileException is not added. The limit is set to
                // -1 and the loop goes on, reading the next DWORD as a record type from wherever
                // the failed record stopped.
                in.setLimit(-1);
            } catch (Exception e) {
                // Any other exception, for example an IOException from a read, ends the loop
                // without being reported; load then builds the DC from the records read so far.
                break;
            }
        } while (true);

        /* Create the default DC. */
        dc = createDC(-1);
        
        // The DC is created with mapping mode -1 only after all records are read. The header's
        // pixel and millimetre sizes are each given twice: once as device resolution and once as
        // reference size.
        dc.setDeviceResolutionByPixel(device);
        dc.setDeviceResolutionByMilli(millimeters);
        // The frame taken from the header in 0.01 mm units becomes the DC's frame size.
        dc.setFrameSize(frameSize);

        dc.setRefPix(device);
        dc.setRefMill(millimeters);

        // The window extent is logged only when it has been set.
        if (windowExt != null){
            System.err.printf("Window Ext: %d, %d\n", windowExt.width, windowExt.height);
        }
        // Diagnostics go to standard error. The frame values on the next line are cast to int
        // before printing, so a width of 1234.7 prints as 1234.
        System.err.printf("Bounds : %d, %d (%s) (device unit)\n", imgSize.width(), imgSize.height(), imgSize.toString());
        System.err.printf("Frame  : %d, %d (%s) (0.01mm)\n", (int)frameSize.width(), (int)frameSize.height(), frameSize.toString());
        System.err.printf("Device in Pixel: %dx%d\n", device.width, device.height);
        System.err.printf("Device in Milli: %dmm, %dmm\n", millimeters.width, millimeters.height);
        System.err.printf("load() completed.\n");
    }
}
