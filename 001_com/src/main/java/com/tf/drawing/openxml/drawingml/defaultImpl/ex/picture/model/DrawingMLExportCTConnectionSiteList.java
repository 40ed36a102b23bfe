/*
 * Wraps a source connection-site list for export, turning each source site into a
 * DrawingMLExportCTConnectionSite that takes its position and angle from that site.
 * connectionSiteList must be assigned before getCxns is called, or the call throws
 * NullPointerException.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This represents the implementation of DrawingMLCTConnectionSiteList, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTConnectionSiteList extends DrawingMLCTConnectionSiteList {
    // source connection sites, taken from the custom geometry generator
    DrawingMLCTConnectionSiteList connectionSiteList = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTConnectionSiteList(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Iterator<DrawingMLCTConnectionSite> getCxns() {
        // A fresh list of new wrappers is built on every call and kept in the source's order. An
        // empty source yields an empty iterator.
        List<DrawingMLCTConnectionSite> connectionSiteArr = new ArrayList<DrawingMLCTConnectionSite>();
        Iterator<DrawingMLCTConnectionSite> constIter = this.connectionSiteList.getCxns();
        while (constIter.hasNext()) {
            DrawingMLExportCTConnectionSite conSite = new DrawingMLExportCTConnectionSite(this.context);
            conSite.connectionSite = constIter.next();
            connectionSiteArr.add(conSite);
        }
        return connectionSiteArr.iterator();
    }
}
