/*
 * Renders a chart part from an OOXML package into a picture and hands it to the shape linker.
 * makeChartImage first searches the chart part's relationships for a theme override and for an
 * embedded workbook, which it opens as a zip. It then builds a CVBook from that workbook, or from
 * one blank sheet when none can be read. A host control shape, sized from the linker's twips,
 * carries a CVCalcChartDoc that DrawingMLChartImporter2 fills from the chart XML. Subclasses turn
 * that filled document into image bytes through makeByteArrayOfChartImage.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter2;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter2;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.im.chart.IChartImageMaker;
import com.tf.drawing.openxml.drawingml.im.chart.IChartShapeInfoLinker;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URI;

public abstract class AbstractChartImageMaker implements Fragile, IChartImageMaker {
    
    /**
     * Session passed to every binary, zip and importer created here.
     */
    private DocumentSession session;
    
    public AbstractChartImageMaker(DocumentSession session) {
        this.session = session;
    }
    
    @Override
    public void makeChartImage(CachedZipFile theZipFile, String aChartPartName,
            IDrawingMLThemeCore defaultTheme, IChartShapeInfoLinker chartShapeInfoLinker) {
        // Stays null unless the chart part has a themeOverride relationship; when set, that theme
        // later replaces defaultTheme.
        String themeOverridePartName = null;
        // Null means no embedded workbook could be opened, which leads to a one-sheet default book
        // below.
        CachedZipFile workBookZipFile = null;
        try {
            PackageReader reader = new PackageReader(theZipFile);
            CT_Relationships relationships = reader.getRelationships(aChartPartName);
            CT_Relationship[] relationshipArray = relationships.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"));
            
            // Only the first themeOverride relationship is used.
            if (relationshipArray != null && relationshipArray[0] != null) {
                themeOverridePartName = relationshipArray[0].toPartName(relationships).toString();
            }
            
            InputStream[] streamArr = null;
            URI uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
            
            ST_ContentType oebpsxlsxType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            
            // The embedded workbook is tried under three content types in turn, each catch falling
            // through to the next. If the last one also fails, its exception reaches the outer
            // catch and the chart is drawn without workbook data.
            try {
                streamArr = reader.getPartStreamByType(relationships, uri, oebpsxlsxType);
            } catch (InvalidContentTypeException e) {
                try {
                    ST_ContentType oebpsPackage = new ST_ContentType("application/vnd.openxmlformats-officedocument.package");
                    streamArr = reader.getPartStreamByType(relationships, uri, oebpsPackage);
                } catch (InvalidContentTypeException e1) {
                    ST_ContentType haansoftType = new ST_ContentType("application/haansoftxlsx");
                    streamArr = reader.getPartStreamByType(relationships, uri, haansoftType);
                }
            }

            // When no package relationship yields a stream, the workbook is looked for under the
            // oleObject relationship instead.
            if (streamArr == null) {
                uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                oebpsxlsxType = new ST_ContentType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                
                streamArr = reader.getPartStreamByType(relationships, uri, oebpsxlsxType);
            }

            // Only the first matching part stream is read; it is closed once the binary and zip
            // have been built from it.
            if (streamArr != null && streamArr[0] != null) {
                RoBinary binary = RoBinary.createRoBinary(session, streamArr[0]);
                
                if (binary != null) {
                    workBookZipFile = CachedZipFile.create(binary, session);
                }
                
                streamArr[0].close();
            }
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        }
        
        CVApplication.getStaticApplication();
        CVBook book = new CVBook();
        book.initFormatStrMgr();
        
        // Without a workbook a single default sheet is made, because the chart shape is always
        // hosted on sheet 0.
        if (workBookZipFile == null) {
            book.createDefaultSheets(1);
        } else {
            book.isXlsx = true;
            try {
                CVXlsxImporter importer = new CVXlsxImporter(book, workBookZipFile, session);
                importer.doImport();
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                book.isXlsx = false;
                book.createDefaultSheets(1);
            }
        }
        
        
        int width = chartShapeInfoLinker.getChartShapeWidth();
        int height = chartShapeInfoLinker.getChartShapeHeight();

        // Sizes arrive in twips; if either one is zero, no chart is imported and no image is
        // added.
        if (width != 0 && height != 0) {
        width = CVUnitConverter.twipToPixel(width);
        height = CVUnitConverter.twipToPixel(height);
        Rectangle chartShapeRect = new Rectangle(width, height);
        
        // The chart always lives on the first sheet, whether that sheet was imported or created by
        // default.
        CVSheet sheet = book.getSheet(0);
        CVCalcChartDoc chartDoc = new CVCalcChartDoc(sheet);

        // The host shape takes a fresh shape ID from the sheet and the pixel rectangle as its
        // bounds. It joins the sheet's shape list, and then the chart doc and the shape are linked
        // both ways through the host object and the shape ID.
        CVHostControlShape hostControl = (CVHostControlShape) sheet.create(201, false, true);
        hostControl.setShapeID(sheet.increaseLastShapeID());
        hostControl.setBounds(new RectangularBounds(chartShapeRect));
        hostControl.setContainer(sheet);
        sheet.getShapeList().add(hostControl);
        hostControl.setHostObj(chartDoc);
        chartDoc.setShapeId(hostControl.getShapeID());
        
        IDrawingMLThemeCore theme = defaultTheme;
        
        // An override theme that can't be found is logged, and the default theme is kept.
        if (themeOverridePartName != null) {
            try {
                CVThemeImporter2 cvThemeImporter = new CVThemeImporter2(null, theZipFile,
                        themeOverridePartName, book, session);
                cvThemeImporter.doImport();
                theme = cvThemeImporter.getTheme();
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        
        try {
            DrawingMLChartImporter2 chartImporter = new DrawingMLChartImporter2(book, null, theZipFile,
                    aChartPartName, sheet, session);
            
            chartImporter.setChartDoc(chartDoc);
            chartImporter.setHostControlShape(hostControl);
            chartImporter.setTheme(theme);
            chartImporter.setChartWidth(chartShapeRect.width);
            chartImporter.setChartHeight(chartShapeRect.height);
            
            // book.m_Theme holds the chosen theme only while doImport runs and is cleared right
            // after.
            book.m_Theme = theme;
            chartImporter.doImport();
            book.m_Theme = null;
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // Subclasses render the filled chart doc at the pixel size; a null result adds no picture.
        byte[] chartImage = makeByteArrayOfChartImage(chartDoc, sheet, chartShapeRect);

        if (chartImage != null) {
            RoBinary aBinary = RoBinary.createByteArrayBinary(chartImage);
            TFPicture picture = new TFPicture(aBinary, 4);
            chartShapeInfoLinker.addImage(picture);
        }
            
        }
        
    }    
    
    /**
     * Returns the encoded image of chartDoc drawn within chartShapeRect, given in pixels with its
     * origin at 0,0, or null to add nothing. makeChartImage wraps the bytes as a TFPicture.
     */
    protected abstract byte[] makeByteArrayOfChartImage(CVCalcChartDoc chartDoc, CVSheet sheet, Rectangle chartShapeRect);
    
}
