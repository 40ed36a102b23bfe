/*
 * Writes a sphere-coordinates element under a caller-chosen name, carrying latitude, longitude and
 * revolution as attributes.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;

import java.io.Writer;

public final class DrawingMLCTSphereCoordsTagExporter extends
        DrawingMLComplexTypeTagExporter<DrawingMLCTSphereCoords> {

    public DrawingMLCTSphereCoordsTagExporter(final String pLocalName,
            final DrawingMLCTSphereCoords pObject, final String pNamespace) {
        super(pLocalName, pObject, pNamespace);
    }

    @Override
    protected final void exportAttributes(final Writer pWriter) {

        if (this.object.lat != null) {
            this.exportAttribute(pWriter, "lat", this.object.lat.value.value);
        }

        if (this.object.lon != null) {
            this.exportAttribute(pWriter, "lon", this.object.lon.value.value);
        }

        if (this.object.rev != null) {
            this.exportAttribute(pWriter, "rev", this.object.rev.value.value);
        }

    }

}
