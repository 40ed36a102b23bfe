/*
 * Presents the custom geometry held by a DrawingMLCustomGeomGenerator as the DrawingML custom
 * geometry model for export. Each getter creates a new export wrapper and hands it one of the
 * generator's collections: the adjust value pool for avLst, the guide pool for gdLst, the
 * connection site list for cxnLst and the path list for pathLst. customGeomGen must be assigned
 * before any getter runs, or that getter throws NullPointerException.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLCustomGeomGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;

/**
 * This represents the implementation of DrawingMLCTCustomGeometry2D, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTCustomGeometry2D extends DrawingMLCTCustomGeometry2D {
    AutoShape shape = null;
    // custom geometry generator, holding the adjust values, guides, connection sites and paths
    DrawingMLCustomGeomGenerator customGeomGen = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTCustomGeometry2D(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTGeomGuideList getAvLst() {
        DrawingMLExportCTGeomGuideList geomGuideList = new DrawingMLExportCTGeomGuideList(this.context);
        // Adjust values and guides use the same wrapper type; only the pool handed to it differs,
        // here the adjust value pool instead of the guide pool.
        geomGuideList.guidePool = this.customGeomGen.adjustValuePool;
        return geomGuideList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTGeomGuideList getGdLst() {
        DrawingMLExportCTGeomGuideList geomGuideList = new DrawingMLExportCTGeomGuideList(this.context);
        geomGuideList.guidePool = this.customGeomGen.guidePool;
        return geomGuideList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTConnectionSiteList getCxnLst() {
        DrawingMLExportCTConnectionSiteList cxnSiteList = new DrawingMLExportCTConnectionSiteList(this.context);
        // The wrapper keeps a reference to the generator's list and wraps each site only when
        // getCxns is called.
        cxnSiteList.connectionSiteList = this.customGeomGen.connectionSiteList;
        return cxnSiteList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTPath2DList getPathLst() {
        DrawingMLExportCTPath2DList path2dList = new DrawingMLExportCTPath2DList(this.context);
        path2dList.path2DList = this.customGeomGen.pathList;
        return path2dList;
    }
}
