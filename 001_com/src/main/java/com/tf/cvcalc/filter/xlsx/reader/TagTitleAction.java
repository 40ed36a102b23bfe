/*
 * Prepares the title text object when a DrawingML chart title element starts. The target is chosen
 * by the importer's current parent element: the chart itself, the category axis (catAx or dateAx),
 * the value axis, or the series axis of the chart group at the current group index. An existing
 * title is reused; otherwise a new TextDoc gets the default style font color and is registered on
 * the chart or group. Each branch then gives the title a fresh frame, a position record and a link
 * record, and the frame is finally set to no line, no fill and no effect.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * TagTitleAction
 */
final class TagTitleAction extends TagAction {
	
	/**
	 * DrawingMLChartImporter
	 */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter DrawingMLChartImporter.
	 */
	TagTitleAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

    @Override
    public final void start(String name, Attributes attrs) throws SAXException {
        TextDoc textDoc = null;
        if( drawingMLChartImporter.getParent().equals("chart") ) {
        	// Reusing an existing title keeps whatever was already set on it; only the frame,
        	// position and link are replaced below.
        	textDoc = drawingMLChartImporter.chartDoc.getChartTitle();
        	if(textDoc == null) {
        		textDoc = new TextDoc( drawingMLChartImporter.chartDoc );
        		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
        		drawingMLChartImporter.chartDoc.setChartTitle( textDoc );
        	}
            // A new frame replaces any previous one on every start, so frame settings made before
            // this element are not kept.
            textDoc.setTextFrame(new FrameDoc( drawingMLChartImporter.chartDoc ));
            textDoc.setPosition(new PosRec((short) 2, (short) 2));
            // The first ObjectLinkRec value is what tells the targets apart: 1 here, 3 for
            // category or date axes, 2 for the value axis, 7 for the series axis.
            textDoc.setAttachedInfo(new ObjectLinkRec((short) 1, (short) 0x0000, (short) 0x0000));
        } else if( drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx") ) {
        	textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
        	if( textDoc == null ) {
        		textDoc = new TextDoc( drawingMLChartImporter.chartDoc );
        		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
        		drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setCategoryAxisTitle( textDoc );
        	}
            textDoc.setTextFrame(new FrameDoc( drawingMLChartImporter.chartDoc ));
            textDoc.setPosition(new PosRec((short) 2, (short) 2));
            textDoc.setAttachedInfo(new ObjectLinkRec((short) 3, (short) 0x0000, (short) 0x0000));
        } else if( drawingMLChartImporter.getParent().equals("valAx") ) {
        	textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxisTitle();
        	if( textDoc == null ) {
        		textDoc = new TextDoc( drawingMLChartImporter.chartDoc );
        		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
        		drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setValueAxisTitle( textDoc );
        	}
            textDoc.setTextFrame(new FrameDoc( drawingMLChartImporter.chartDoc ));
            textDoc.setPosition(new PosRec((short) 2, (short) 2));
            textDoc.setAttachedInfo(new ObjectLinkRec((short) 2, (short) 0x0000, (short) 0x0000));
        } else if( drawingMLChartImporter.getParent().equals("serAx") ) {
        	textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
        	if( textDoc == null ) {
        		textDoc = new TextDoc( drawingMLChartImporter.chartDoc );
        		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
        		drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setSeriesAxisTitle( textDoc );
        	}
            textDoc.setTextFrame(new FrameDoc( drawingMLChartImporter.chartDoc ));
            textDoc.setPosition(new PosRec((short) 2, (short) 2));
            textDoc.setAttachedInfo(new ObjectLinkRec((short) 7, (short) 0x0000, (short) 0x0000));
        } else {
        	// Returning here also skips the frame styling below, which needs a non-null textDoc.
        	return;
        }
        
        // Runs after every branch, so the frame just created is styled the same way whichever
        // chart or axis owns it.
        DrawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame( textDoc.getTextFrame() );
    }
}
