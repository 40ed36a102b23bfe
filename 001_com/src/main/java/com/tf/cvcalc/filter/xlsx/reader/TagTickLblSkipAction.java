/*
 * Handles a tick-label-skip element while importing a DrawingML chart. start parses the integer
 * val attribute and stores it as the label frequency of the category or series axis in the chart
 * group the importer is currently filling. The importer's current parent element name decides
 * which axis is used, and any other parent is ignored. When the frequency is not 1 and the axis
 * has no extension document yet, a fixed set of extension records is built and attached to that
 * axis.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.TickRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the tick label skip of a category or series axis.
 */
final class TagTickLblSkipAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter
	 */
	TagTickLblSkipAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
		short labelFrequency;
		try{
		     // Short.parseShort throws NumberFormatException for a missing attribute, for text
		     // that is not an integer, or for a value outside -32768..32767. Each of these cases
		     // is traced and the element is skipped without touching any axis.
		     labelFrequency = Short.parseShort(attrs.getValue("val"));
		} catch(NumberFormatException e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		     return;
		}
		AxisDoc catOrSerAx = null;
        // The axis comes from the chart group at axisInformation.currentChartGroupIndex, so that
        // index must already point at the group being read. Parents other than catAx and serAx
        // return early, so the null start value is never used below.
        if (drawingMLChartImporter.getParent().equals("catAx")) {
            catOrSerAx = drawingMLChartImporter.chartDoc.getChartGroupAt(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
            catOrSerAx = drawingMLChartImporter.chartDoc.getChartGroupAt(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
        } else {
            return;
        }
        
        // A default tick option is created only when the axis has none, so an option set earlier
        // is kept.
        if(catOrSerAx.getTickOption() == null){
            catOrSerAx.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));
        }
        
        //set tick label skip
        catOrSerAx.getCatSerRange().setLabelFrequency(labelFrequency);
       
        // Built at most once per axis: a value of 1 or an existing extension document skips this
        // block. Example: val=3 on a fresh axis creates the records, and a later val=1 leaves them
        // in place.
        if (labelFrequency != 1 && catOrSerAx.getAxisExtDoc()==null ){
            // create the axis extension records
            AxisExtDoc axisExtDoc = new AxisExtDoc(drawingMLChartImporter.chartDoc);
            DataLabelRec dataLabelRec = new DataLabelRec();
            axisExtDoc.setDataLabelRec(dataLabelRec);
            // Three begin records are added so that indices 0 and 2 exist for the ID settings
            // below; the middle one keeps its constructed state.
            axisExtDoc.addSecondBeginRec(new SecondBeginRec());
            axisExtDoc.addSecondBeginRec(new SecondBeginRec());
            axisExtDoc.addSecondBeginRec(new SecondBeginRec());
            axisExtDoc.setCategoryAxisAutoRec(new CategoryAxisAutoRec());
            axisExtDoc.setSecondEndRec(new SecondEndRec());
            axisExtDoc.getSecondBeginRec(0).setBeginID((short) 0x000D);
            axisExtDoc.getSecondBeginRec(2).setBeginID((short) 0x0004);
            axisExtDoc.getCategoryAxisAutoRec().setField1((short) 0x0064);
            axisExtDoc.getCategoryAxisAutoRec().setField2((short) 0x0002);
            axisExtDoc.getCategoryAxisAutoRec().setField3((short) 0x8318);
            axisExtDoc.getSecondEndRec().setEndID((short) 0x0004);
            catOrSerAx.setAxisExtDoc(axisExtDoc);
        }
	}
}
