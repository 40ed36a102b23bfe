package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPoint;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Draw elliptical arc and update current position.
 *
 *
 */
public class EMRAngleArc extends EMRRecords {

    /* parameter */
    // Center of the circle.
    private MFPoint ptlCenter;
    // Radius of the circle.
    private int nRadius;
    // Angle, in degrees measures counter-clockwise from the x-axis, that
    // specifies the start of the arc.
    private float eStartAngle;
    // Angle, in degrees counter-clockwise from the beginning of the arc, that
    // specifies the end of the arc.
    private float eSweepAngle;

    public final void load(LittleEndianInputStream reader) throws IOException {
        super.load(reader);
        // The limit excludes the 8 header bytes, so skipRemains stops exactly at the end of this
        // record.
        reader.setLimit(nSize - 8);
        // Center of the circle
        ptlCenter = reader.readPointL();
        // Radius of the circle
        nRadius = reader.readDWORD();
        // Angle, in degrees measures counter-clockwise from the x-axis,
        // that specifies the start of the arc.
        eStartAngle = reader.readFloat();
        // Angle, in degrees counter-clockwise from the beginning of the
        // arc, that specifies the end of the arc.
        eSweepAngle = reader.readFloat();

        // Skips any bytes after the four fields, keeping the stream aligned on the next record.
        reader.skipRemains();
    }
    
	@Override
	public void play(JDC jdc) {
		// Angles are passed as stored, in degrees. The center goes as separate x and y.
		jdc.angleArc(ptlCenter.x, ptlCenter.y, nRadius, eStartAngle,
				eSweepAngle);
	}

}
