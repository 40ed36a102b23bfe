/*
 * Renders each chart element of a DrawingML part through a platform-specific image maker loaded by
 * reflection. The caller sets the relationships and theme of the part being parsed; on a chart
 * start the r:id attribute is resolved through those relationships to a part name, and the maker
 * draws the chart from the archive, reporting to the info linker. Other events are ignored.
 */
package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.TFSystemInfo;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles chart elements by making chart images.
 */
public final class DrawingMLChartHandler implements NSHandler {
    
    /** The current stream rels. */
    private CT_Relationships currentStreamRels;
    
    /** The current theme. */
    private IDrawingMLThemeCore currentTheme;
    
    /** The image maker. */
    private IChartImageMaker imageMaker;
    
    /** The archive. */
    private CachedZipFile archive;
    
    /** The info linker. */
    private IChartShapeInfoLinker infoLinker;
    
    /**
     * Loads the platform's chart image maker by reflection.
     */
    public DrawingMLChartHandler(CachedZipFile archive, IChartShapeInfoLinker infoLinker, DocumentSession session) {
        String classname;
        
        // The maker class is chosen by platform and must have a public constructor taking a
        // DocumentSession.
        if (TFSystemInfo.isAndroidSystem()) {
            classname = "com.tf.thinkdroid.calc.view.filter.xlsx.AndroidChartImageMaker";
        }
        else {
            classname = "com.tf.cvcalc.view.filter.xlsx.ChartImageMaker";
        }
        
        try {
            Object imageMaker = Class.forName(classname).getConstructor(DocumentSession.class).newInstance(session);
            this.imageMaker = (IChartImageMaker)imageMaker;
        } catch (Throwable t) {
            TFLog.warn(TFLog.Category.DRAWING, t.getMessage(), t);
        }
        this.archive = archive;
        this.infoLinker = infoLinker;
    }
    
    /**
     * Sets the currentStreamRels
     *
     * @param  currentStreamRels  the currentStreamRels to set
     */
    public final void setCurrentStreamRels(CT_Relationships currentStreamRels) {
        // Must be set before a chart element arrives, since start resolves r:id through it.
        this.currentStreamRels = currentStreamRels;
    }
    
    /**
     * Sets the currentTheme
     *
     * @param  currentTheme  the currentTheme to set
     */
    public final void setCurrentTheme(IDrawingMLThemeCore currentTheme) {
        // Passed as is to the image maker for each chart.
        this.currentTheme = currentTheme;
    }
    
    /* (non-Javadoc)
                     * @see com.tf.common.openxml.NSHandler#end(java.lang.String, java.lang.String)
                     */
    @Override
    public final void end(String arg0, String arg1) throws SAXException {
    }
    
    /* (non-Javadoc)
                     * @see com.tf.common.openxml.NSHandler#start(java.lang.String, java.lang.String, org.xml.sax.Attributes)
                     */
    @Override
    public final void start(String arg0, String name, Attributes atts) throws SAXException {
        // The attribute is looked up by qualified name, so it depends on the r prefix used in the
        // document.
        if ((imageMaker != null) && name.equals("chart")) {
            URI partUri = currentStreamRels.getByID(atts.getValue("r:id")).toPartName(currentStreamRels);
            imageMaker.makeChartImage(archive, partUri.toString(), currentTheme, infoLinker);
        }
    }
    
    /* (non-Javadoc)
                     * @see com.tf.common.openxml.NSHandler#characters(java.lang.String)
                     */
    @Override
    public final void characters(String characters) throws SAXException {
    }
}
