/*
 * Links a chart's user shapes part. The r:id attribute resolves a DrawingMLChartDrawingImporter,
 * which is wired to this chart's document, host control shape, theme and size, then queued in the
 * chart importer's child importers. If the host control shape has no drawing container, it gets
 * one built from the sheet's drawing group. If the chart document has no container of its own, it
 * adopts the host's. A missing r:id does nothing, and a part that cannot be found is traced and
 * skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.MSODrawingContainer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagUserShapesAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter
	 */
	TagUserShapesAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
		try{
        	String rId = attrs.getValue("r:id");
            if(rId != null){
           		// The part is resolved through the chart importer against its sheet and cast to
           		// the chart drawing importer type.
           		DrawingMLChartDrawingImporter userShapeImporter = (DrawingMLChartDrawingImporter)drawingMLChartImporter.getPartImporter(null, rId, drawingMLChartImporter.sheet);
           		userShapeImporter.setChartDoc(drawingMLChartImporter.chartDoc);
                
                if(drawingMLChartImporter.hostControlShape.getHostDrawingContainer() == null){
					MSODrawingContainer drawingContainer = new MSODrawingContainer(drawingMLChartImporter.sheet.getDrawingGroupContainer(), 1);
					drawingMLChartImporter.hostControlShape.setHostDrawingContainer(drawingContainer);
                }
                
                // This check runs after the host container is ensured, so the chart document
                // receives the same container object as the host shape.
                if( ((CVCalcChartDoc)drawingMLChartImporter.chartDoc).getDrawingContainer() == null ) {
                	((CVCalcChartDoc)drawingMLChartImporter.chartDoc).setDrawingContainer( drawingMLChartImporter.hostControlShape.getHostDrawingContainer() );
                }
                
                userShapeImporter.setHostControlShape(drawingMLChartImporter.hostControlShape);
                userShapeImporter.setTheme(drawingMLChartImporter.theme);
                userShapeImporter.setChartHeight(drawingMLChartImporter.chartHeight);
                userShapeImporter.setChartWidth(drawingMLChartImporter.chartWidth);
                
        		// The child importer is only queued here; nothing in this action runs it.
        		drawingMLChartImporter.childImporters.add(userShapeImporter);
        	}
		} catch (PartNotFoundException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
