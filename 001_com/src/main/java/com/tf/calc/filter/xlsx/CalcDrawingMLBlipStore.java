package com.tf.calc.filter.xlsx;

import com.tf.calc.filter.xlsx.write.DrawingExporter;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;

/**
 * Spreadsheet Drawing ML Blip Store.
 */
public final class CalcDrawingMLBlipStore extends CVDrawingMLBlipStore {
    
    /** The exporter instance. */
    private DrawingExporter exporter = null;
    
    /**
     * Constructor.
     * 
     * @param exporter - destination exporter
     */
    public CalcDrawingMLBlipStore(DrawingExporter exporter) {
        this.exporter = exporter;
    }

    /**
     * Gets the relation id for the image; the id is taken from the exporter.
     * 
     * @param nImageIndex - the image index in the blip store
     * @return the relation id for the corresponding image ("rId##")
     */
    public final String getRelationIdFromImageIndex(int nImageIndex) {
        
        // The image index is not used; every call asks the exporter for a relation id, so the
        // result depends only on the exporter's current state, not on which image is requested.
        return "rId" + exporter.getRID();
    }
}
