/*
 * Opens a PDF from a caller-supplied RandomAccessFile or from a path, wraps it in a FileStream and
 * runs setup. Setup checks the header, builds the XRef, authorizes any encryption, then loads the
 * Catalog and Outline, reporting progress to guiData when it is a PDFObserver. Any setup failure
 * closes the document and rethrows. Once set up, displayPage renders one page's content and
 * annotations through Gfx, while getNumPages, getDocInfo and getFileSize read from the loaded
 * structures. close releases the stream, the file and the xref object cache.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.PDFObserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class PDFDoc {
    XRef xref;
    Catalog catalog;
    Outline outline;
    BaseStream str;
    /**
     * Gets progress updates and cancellation checks in setup only when it implements PDFObserver;
     * otherwise it is just held.
     */
    Object guiData;
    /**
     * Set only by the path constructor.
     */
    String fileName;
    RandomAccessFile file;
    /**
     * Set by checkHeader; stays 0 when no header is found or the version text does not parse.
     */
    private double pdfVersion;

    PDFDoc(RandomAccessFile p_file, String p_userPassword, String p_ownerPassword, Object p_guiData)
        throws DamagedException, EncryptedException, BadCatalogException
    {
        file = p_file;
        guiData = p_guiData;
        xref = null;
        catalog = null;
        outline = null;

        try {
            str = new FileStream(file, 0, false, (int)file.length(), null);
        }
        catch (IOException e) {}

        try {
            setup(p_userPassword, p_ownerPassword);
        }
        catch (DamagedException e) {
            // Clearing file first makes close() skip file.close(), so the RandomAccessFile handed
            // in is left for the caller to close.
            file = null;
            close();
            
            throw e;
        }
        catch (EncryptedException e) {
            file = null;
            close();
            
            throw e;
        }
        catch (BadCatalogException e) {
            file = null;
            close();
            
            throw e;
        }
    }

    PDFDoc(String p_fileName, String p_userPassword, String p_ownerPassword, Object p_guiData)
    throws OpenFileException, DamagedException, EncryptedException, BadCatalogException
    {
        guiData = p_guiData;

        fileName = p_fileName;
        file = null;
        str = null;
        xref = null;
        catalog = null;
        outline = null;

        try {
            file = new RandomAccessFile(fileName, "r");
        }
        catch (FileNotFoundException e) {
            // A path that cannot be opened surfaces as OpenFileException before any stream or
            // setup work.
            throw new OpenFileException ("Couldn't open file '" + fileName + "'");
        }

        try {
            str = new FileStream(file, 0, false, (int)file.length(), null);
        }
        catch (IOException e) {}

        try {
            setup(p_userPassword, p_ownerPassword);
        }
        catch (DamagedException e) {
            // Here the file was opened by this constructor, so close() closes it too.
            close();
            
            throw e;
        }
        catch (EncryptedException e) {
            close();
            
            throw e;
        }
        catch (BadCatalogException e) {
            close();
            
            throw e;
        }
    }

    /**
     * Scans at most the first 1024 characters for "%PDF-" and returns false only when it is
     * absent; a version that does not parse or is above 1.7 is logged and still accepted.
     */
    private boolean checkHeader()
    {
        int ch;

        pdfVersion = 0;

        StringBuffer tmp = new StringBuffer (1024);
        for (int i = 0; i < 1024; ++i) {
            ch = str.getChar();
            if (ch == -1)
                break;
            tmp.append((char)ch);
        }

        String hdrString = tmp.toString();

        int p = hdrString.indexOf("%PDF-");
        if (p < 0) {
            PDFError.error
                (-1, "May not be a PDF file " +
                 "(continuing anyway)");
            return false;
        }

        str.moveStart(p);
        // The version token runs from just after "%PDF-" to the next character Lexer.isSpace
        // accepts, or to the end of the buffer; e.g. "%PDF-1.4" at offset 0 gives tokenStart 5 and
        // the text "1.4".
        int tokenStart = p += 5;

        while (p < hdrString.length() && !Lexer.isSpace(hdrString.charAt(p))) {
            ++p;
        }

        try {
            pdfVersion = Double.parseDouble(hdrString.substring(tokenStart, p));
            
            // The small margin above 1.7 lets a parsed 1.7 pass without a warning, while "1.8"
            // parses to 1.8 and is reported.
            if (pdfVersion > 1.7001)
                PDFError.error(-1, "PDF version " + hdrString.substring(tokenStart, p) + " -- supports version 1.7 (continuing anyway)");
        }
        catch (NumberFormatException e) {
            PDFError.error(-1, "Weird PDF version string '" + hdrString.substring(tokenStart, p) + " '(continuing anyway)");
        }

        return true;
    }

    /**
     * Steps run in a fixed order, each needing the one before: header check, XRef from the stream,
     * encryption authorization, Catalog, then Outline. Progress goes to the observer at 10, 50, 85
     * and 100. If the observer reports cancellation after the XRef or after the Catalog, setup
     * returns without an exception and catalog and/or outline stay null.
     */
    private void setup(String p_userPassword, String p_ownerPassword)
    throws DamagedException, EncryptedException, BadCatalogException
    {
        str.reset();

        PDFObserver pdfObserver;
        if (guiData instanceof PDFObserver) {
            pdfObserver = (PDFObserver) guiData;
        }
        else {
            pdfObserver = null;
        }

        if (checkHeader() == false) {
            throw new DamagedException();
        }

        if (pdfObserver != null) {
            pdfObserver.pdfUpdate(2, 10);
        }

        xref = new XRef(str, pdfObserver);

        if ( ! (pdfObserver != null && pdfObserver.pdfCancelled())) {
            boolean ok = true;

            // Only an /Encrypt entry that is a dictionary triggers authorization; with none, ok
            // stays true and the document opens as unencrypted.
            Object encrypt = xref.trailerDict.lookup("/Encrypt");

            if (encrypt instanceof PDFDict) {
                Object filter = ((PDFDict) encrypt).lookup("/Filter");

                SecurityHandler secHdlr = null;
                if (filter == "/Standard") {
                    secHdlr = new StandardSecurityHandler(this, encrypt);
                }
                else if (filter instanceof String && ((String) filter).startsWith("/"))
                {
                    PDFError.nonStandardSecurityHandler = true;

                    PDFError.error(-1, "Couldn't find the " + filter + " security handler");
                }
                else {
                    PDFError.error(-1, "Missing or invalid 'Filter' entry in encryption dictionary");
                }

                // Without a handler, because /Filter is unknown or missing, ok becomes false,
                // which ends in EncryptedException below.
                if (secHdlr == null) {
                    ok = false;
                }
                else if (secHdlr.isUnencrypted()) {
                    ok = true;
                }
                else {
                    // When both passwords are null, authorize receives null auth data.
                    Object authData = null;
                    if (p_userPassword != null || p_ownerPassword != null)
                        authData = secHdlr.makeAuthData(p_userPassword, p_ownerPassword);
                    
                    ok = secHdlr.authorize(authData);
                    if (!ok)
                        PDFError.error(-1, "Incorrect password");
                    if (ok) {
                        // Only after authorization succeeds is the xref handed the key, permission
                        // flags and algorithm from the handler.
                        xref.setEncryption
                            (secHdlr.getPermissionFlags(), secHdlr.getOwnerPasswordOk(), secHdlr.getFileKey(), secHdlr.getFileKeyLength(), secHdlr.getEncVersion(), secHdlr.getEncAlgorithm());
                    }
                }
            }

            if ( !ok) {
                throw new EncryptedException();
            }
            
            if (pdfObserver != null) {
                pdfObserver.pdfUpdate(2, 50);
            }

            try {
                catalog = new Catalog(xref);
            }
            catch(SyntaxException e) {
                // A syntax error while building the catalog is rethrown as BadCatalogException
                // with the same message, which the constructors answer by closing the document.
                throw new BadCatalogException(e.getMessage());
            }

            if ( !(pdfObserver != null && pdfObserver.pdfCancelled())) {
                if (pdfObserver != null)
                    pdfObserver.pdfUpdate(2, 85);

                outline = new Outline(catalog.outline, xref);
                if (pdfObserver != null)
                    pdfObserver.pdfUpdate(2, 100);
            }
        }
    }

    /**
     * Closes the stream, then the file when it is still set, then clears the xref object cache and
     * drops the xref; catalog and outline are left as they are.
     */
    final void close()
    {
        str.close();

        if (file != null) {
            try {
                file.close();
            }
            catch (IOException localIOException) { }
        }

        if (xref != null) {
            if (xref.objCache != null) {
                xref.objCache.clear();
            }
            xref = null;
        }
    }

    /**
     * Renders the page numbered page, passed as is to catalog.getPage, at the given resolutions;
     * synchronized, so only one call at a time renders on this document. Content is drawn first,
     * then form field appearances are prepared when required, then each visible non-link
     * annotation. Rendering stops early when the device is cancelled or has no pdfRender.
     */
    final synchronized void displayPage(OutputDev dev, int page, int hDpi, int vDpi, int rotate, boolean useMediaBox, boolean crop, boolean printing)
    {
        // page slicing is not used: slice offsets stay negative, so the whole box is rendered
        int dx = -1;
        int dy = -1;
        boolean sliceMediaBox = false;
        boolean useCropBox = true;

        Page thePage = catalog.getPage(page);

        OutputDev.checkPageSlice();

        // Brings the page rotation into range with one wrap; e.g. -90 becomes 270 and 450 becomes
        // 90.
        int rotate2 = thePage.getRotate();
        if (rotate2 >= 360) {
            rotate2 -= 360;
        } else if (rotate2 < 0) {
            rotate2 += 360;
        }

        PDFRectangle box = new PDFRectangle();
        boolean useLandscape = dev.upsideDown();

        PDFRectangle mBox = thePage.getMediaBox();
        PDFRectangle cBox = thePage.attrs.cropBox;
        if (dx >= 0 && dy >= 0) {
            if (!sliceMediaBox) {
                mBox = cBox;
            }
            // Each branch turns pixel offsets into points at 72 per inch for the rotated
            // orientation; e.g. dy 150 at 150 dpi moves the edge by 150 * 72 / 150 = 72 points.
            if (rotate2 == 90) {
                if (useLandscape) {
                    box.x1 = (mBox.x1 + dy * 72 / hDpi);
                    box.x2 = (mBox.x1 + (dy + dx) * 72 / vDpi);
                } else {
                    box.x1 = (mBox.x2 - (dy + dx) * 72 / vDpi);
                    box.x2 = (mBox.x2 - dy * 72 / vDpi);
                }
                box.y1 = (mBox.y1 + dy * 72 / hDpi);
                box.y2 = (mBox.y1 + (dy + dx) * 72 / hDpi);
            } else if (rotate2 == 180) {
                box.x1 = (mBox.x2 - (dy + dx) * 72 / hDpi);
                box.x2 = (mBox.x2 - dy * 72 / hDpi);
                if (useLandscape) {
                    box.y1 = (mBox.y1 + dy * 72 / vDpi);
                    box.y2 = (mBox.y1 + (dy + dx) * 72 / vDpi);
                } else {
                    box.y1 = (mBox.y2 - (dy + dx) * 72 / vDpi);
                    box.y2 = (mBox.y2 - dy * 72 / vDpi);
                }
            } else if (rotate2 == 270) {
                if (useLandscape) {
                    box.x1 = (mBox.x2 - (dy + dx) * 72 / vDpi);
                    box.x2 = (mBox.x2 - dy * 72 / vDpi);
                } else {
                    box.x1 = (mBox.x1 + dy * 72 / vDpi);
                    box.x2 = (mBox.x1 + (dy + dx) * 72 / vDpi);
                }
                box.y1 = (mBox.y2 - (dy + dx) * 72 / hDpi);
                box.y2 = (mBox.y2 - dy * 72 / hDpi);
            } else {
                box.x1 = (mBox.x1 + dy * 72 / hDpi);
                box.x2 = (mBox.x1 + (dy + dx) * 72 / hDpi);
                if (useLandscape) {
                    box.y1 = (mBox.y2 - (dy + dx) * 72 / vDpi);
                    box.y2 = (mBox.y2 - dy * 72 / vDpi);
                } else {
                    box.y1 = (mBox.y1 + dy * 72 / vDpi);
                    box.y2 = (mBox.y1 + (dy + dx) * 72 / vDpi);
                }
            }
        } else if (sliceMediaBox) {
            box.x1 = mBox.x1;
            box.y1 = mBox.y1;
            box.x2 = mBox.x2;
            box.y2 = mBox.y2;
        } else {
            box.x1 = cBox.x1;
            box.y1 = cBox.y1;
            box.x2 = cBox.x2;
            box.y2 = cBox.y2;
            useCropBox = false;
        }

        PDFRectangle saveBox = useCropBox ? thePage.attrs.cropBox : null;

        Gfx gfx; 
        
        gfx = new Gfx(thePage.xref, dev, thePage.num, thePage.attrs.resources, hDpi, vDpi, box, saveBox, rotate2);

        if (dev.cancelled()) {
            return;
        }

        // Page contents may be a reference, which is fetched first; a null result skips content
        // drawing, but the annotations still follow.
        Object obj = thePage.contents;

        if (obj instanceof PDFRef) {
            obj = thePage.xref.fetch((PDFRef)obj);
        }
        
        if (obj != null) {
            gfx.saveState();
            gfx.display(obj);
            gfx.restoreState();
        }

        // Without a pdfRender, or once page loading is cancelled, Gfx is finished and the
        // annotations are skipped.
        if (dev.pdfRender == null || dev.pdfRender.bLoadPageCancelled == true) {
            gfx.done();
            return;
        }

        // Annotations are rebuilt from the page on every call and stored on the page.
        thePage.annotList = new Annots(thePage.xref, this.catalog, thePage.getAnnots());

        // Field appearances are scanned only when the AcroForm sets /NeedAppearances to true.
        PDFDict acroForm = (this.catalog.acroForm instanceof PDFDict) ? this.catalog.acroForm : null;
        if (acroForm != null) {
            Object needAppearances = acroForm.lookup("/NeedAppearances");
            boolean bSetAppearances = (needAppearances instanceof Boolean) && ((Boolean)needAppearances).booleanValue();
            if (bSetAppearances) {
                Annots annots = thePage.annotList;
                Object acroFields = acroForm.lookup("/Fields");

                if (acroFields instanceof PDFArray) {
                    for (int j = 0; j < ((PDFArray)acroFields).v.size(); j++) {
                        // getNF keeps the raw entry so that a reference can be passed on, while
                        // get supplies the resolved dictionary; a direct entry is used as is,
                        // paired with PDFRef(-1, -1).
                        Object obj2 = ((PDFArray)acroFields).getNF(j);
                        PDFRef refObj;
                        Object obj1;
                        if (obj2 instanceof PDFRef) {
                            refObj = (PDFRef)obj2;
                            obj1 = ((PDFArray)acroFields).get(j);
                        }
                        else {
                            refObj = new PDFRef(-1, -1);
                            obj1 = obj2;
                        }
                        if (obj1 instanceof PDFDict) {
                            annots.scanFieldAppearances((PDFDict)obj1, refObj, null, acroForm);
                        }
                    }
                }
            }
        }

        if (thePage.annotList.annots.size() > 0) {
            for (int i = 0; i < thePage.annotList.annots.size(); i++) {
                Annot a = thePage.annotList.getAnnot(i);

                // Flag bits follow the PDF annotation flags: annotations with 0x2 (Hidden) or 0x20
                // (NoView) are skipped, the 0x4 (Print) test never skips, and links are not drawn
                // here.
                if ((a.flags & 0x2) != 0) {
                    continue;
                }
                if ((false) && (a.flags & 0x4) == 0) {
                    continue;
                }
                if ((true) && (a.flags & 0x20) != 0) {
                    continue;
                }
                if (a.type.equals("/Link")) {
                    continue;
                }
                // The appearance is fetched when it is a reference; when there is none, the quad
                // points go to drawAnnot instead.
                if ((a.appearance instanceof PDFRef))
                    obj = a.xref.fetch((PDFRef)a.appearance);
                else
                    obj = a.appearance;
                if (obj == null)
                    obj = a.quadPoints;
                
                gfx.drawAnnot(obj, a.type, a.borderStyle, a.xMin, a.yMin, a.xMax, a.yMax, a.ref.num);
            }
            
            // The device is dumped whenever the page has at least one annotation, even if every
            // one was skipped.
            dev.dump();
        }
        
        gfx.done();
    }

    /**
     * Returns the raw /Info entry of the trailer dictionary.
     */
    final Object getDocInfo()
    {
        return xref.trailerDict.lookup("/Info");
    }

    /**
     * Prefers the open file's length, then the stream length; returns 0 when neither is set or
     * reading the file length fails.
     */
    final long getFileSize()
    {
        try {
        	if (!(this.file == null)) {
                return this.file.length();
            }
        	if (!(this.str == null)) {
                return this.str.getLength();
            }
        }
        catch (IOException localIOException) {}
        return 0L;
    }

    /**
     * Counts the catalog's page list, so it needs setup to have built the catalog.
     */
    final int getNumPages()
    {
        return catalog.pages.size();
    }

}
