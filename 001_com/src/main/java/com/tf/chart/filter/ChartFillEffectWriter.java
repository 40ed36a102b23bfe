/*
 * Serializes the drawing properties of the shape held by a chart fill-effect format into the bytes
 * of one OPT property record, built and written with the session given to the inherited
 * RecordWriter.
 */
package com.tf.chart.filter;

import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.ex.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.seltatec.io.DocumentSession;

import java.io.ByteArrayOutputStream;

public final class ChartFillEffectWriter extends RecordWriter {

    public ChartFillEffectWriter(DocumentSession session) {
        super(session);
    }

    public final byte[] writeFillEffect(FillEffectFormat fillEffectFormat) {
        IShape fillEffectShape = fillEffectFormat.getShape();
        // The record created for type 0xf00b is cast to MsofbtOPT, so any other record class would
        // throw ClassCastException; the two converter calls then add the shape's base and
        // additional properties to that one record.
        MsofbtOPT record = (MsofbtOPT)DFUtil.createRecord(0xf00b, session);
        ShapeConverter.convertProperties(fillEffectShape, record);
        ShapeConverter.convertAdditionalProperties(fillEffectShape, record);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeOPT(stream, record);
        return stream.toByteArray();
    }
}
