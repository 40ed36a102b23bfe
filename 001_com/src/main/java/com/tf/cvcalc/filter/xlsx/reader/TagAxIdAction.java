/*
 * Links axes to chart groups through axId elements, which occur both inside chart type elements
 * and inside axis elements; the parent element name picks the path. Under a chart type, the first
 * sighting of an id records the current group and format index in two shared tables, and a repeat
 * sighting from another group merges group 1's first format into group 0. Under an axis element,
 * the id is looked up in those tables to select the current group and format. An AxisDoc of the
 * matching kind is then built and installed in that group. So the chart type's axId must be read
 * before the axis element with the same id.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @tagInspection .
 *
 * <p>
 *     This class tries to find the representative current chart group and
 *     current data format information using the axis id. Axis element id means
 *     the chart group of type axis ID belongs to. It's used to relate axis
 *     with chart group and chart format. Id should be the same as
 *     AxIdChartGroup.
 * </p>
 */
final class TagAxIdAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagAxIdAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // parse the axis id
        int id = 0;
        // A non-numeric val is logged and the whole element is ignored, leaving every table and
        // index unchanged.
        try {
            id = Integer.parseInt(attributes.getValue("val"));
        } catch(NumberFormatException ne) {
            TFLog.trace(TFLog.Category.CALC, ne.getMessage(), ne);
            return;
        }

        // Axis parents take the lookup path; any other parent, such as a chart type element, takes
        // the recording path in the else branch.
        if (ownerImporter.getParent().equals("catAx") || 
            ownerImporter.getParent().equals("dateAx") || 
            ownerImporter.getParent().equals("valAx") || 
            ownerImporter.getParent().equals("serAx"))  
        {
            DrawingMLChartImporter importer = ownerImporter;
            importer.axisInformation.currentAxisId = id;
            // Unboxes the table entry directly, so the id must already have been recorded by a
            // chart type element's axId.
            importer.axisInformation.currentChartGroupIndex =
                    importer.axisInformation.axIdChartGroupTable.get(id).shortValue();
            importer.axisInformation.currentChartFormatIndex = 
                    importer.axisInformation.axIdChartFormatTable.get(id).shortValue();
            
            // The current axis id and both indices are already overwritten at this point even when
            // the group index turns out negative and no axis is built.
            if (importer.axisInformation.currentChartGroupIndex < 0) {
                TFLog.trace(TFLog.Category.CALC, "axId : id mismatch.");
                return;
            }
            
            AxisDoc axisDoc = null;
            if(ownerImporter.getParent().equals("catAx") || 
               ownerImporter.getParent().equals("dateAx")) {
                
                AxcExtRec axcExt;
                // A date axis gets an extension record built with true, a plain category axis one
                // built with false.
                if (ownerImporter.getParent().equals("dateAx")) {
                    axcExt = new AxcExtRec(true);
                    
                    // Only when both importer conditions hold are the cells of sheet data 2
                    // scanned and text that parses as a number rewritten.
                    if (importer.isAnotherModuleSupported()
                            && importer.haveNoXLSX()) {
                        ChartDataCell[][] allCell;
                        allCell = importer.chartDoc.getChartDataSheet()
                                .getSheetData(2);
                        if (allCell != null) {
                            // text cells holding numbers
                            // are converted to numeric cells
                            for (int i = 0; i < allCell.length; i++) {
                                ChartDataCell[] cell = allCell[i];
                                if (cell != null) {
                                    for (int j = 0; j < cell.length; j++) {
                                        ChartDataCell chartDataCell = cell[j];
                                        if (chartDataCell != null) {
                                            Object value = chartDataCell.m_value;
                                            // Example: a text cell "42.5" becomes a numeric cell
                                            // 42.5 keeping its format index, while "Jan" fails to
                                            // parse, is logged and stays text.
                                            if (value instanceof String) {
                                                try {
                                                    String name = chartDataCell
                                                            .getText();
                                                    double number = Double
                                                            .parseDouble(name);
                                                    allCell[i][j] = new ChartDataCell(
                                                            number,
                                                            chartDataCell.m_formatIndex);
                                                } catch (NumberFormatException e) {
                                                    TFLog.trace(
                                                            TFLog.Category.CALC,
                                                            e.getMessage(), e);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }//end if()
                }//end if()
                else {
                    axcExt = new AxcExtRec(false);
                }
                
                // Category and date axes are built with axis type 0 and a category/series range
                // record.
                axisDoc = new AxisDoc(importer.chartDoc
                                     ,(short) 0
                                     ,new CatSerRangeRec()
                                     ,axcExt);
                axisDoc.setNumberFormat(null);
                axisDoc.getCatSerRange().setCrossBetween(false);
                axisDoc.getCatSerRange().setCrossPoint((short)1);
                // Every new category axis starts with this tick record, though the 3D block
                // further down overrides several of its fields.
                axisDoc.setTickOption(new TickRec((byte)2,(byte)0,(byte)3));
                if(importer.axisInformation.currentChartType == 10) {
                    axisDoc.getCatSerRange().setCrossBetween(false);
                    axisDoc.getCatSerRange().setCrossPoint((short)1);
                }//end if()
                // In 3D the existing category axis is replaced, but its 3D area, line, fill and
                // picture formats are carried over onto the new axis.
                if (importer.axisInformation.is3d) {
                    AxisDoc tmpAxis = importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getCategoryAxis();
                    importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setCategoryAxis(axisDoc);
                    // This non-automatic, pattern-0 area format is only a default;
                    // transfer3DFormat replaces it when the old axis had its own.
                    axisDoc.set3DAreaFormat(new AreaFormatRec());                                                    
                    axisDoc.get3DAreaFormat().setAutomaticFormat(false);
                    axisDoc.get3DAreaFormat().setPattern((short)0);
                    
                    transfer3DFormat(axisDoc, tmpAxis);
                } else {
                    importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setCategoryAxis(axisDoc);
                }
                
            } else if (ownerImporter.getParent().equals("valAx")) {
                // The value axis's fill effect needs a shape whose container is the importer's
                // sheet.
                FillEffectFormat fillEffectFormat = new FillEffectFormat();
                fillEffectFormat.setShape(new DefaultShape());
                fillEffectFormat.getShape().setContainer(importer.sheet);
                // Value axes are built with axis type 0's sibling type 1, a value range record, a
                // tick record, an axis line and an area format.
                axisDoc = new AxisDoc(importer.chartDoc, (short) 1,
                        new ValueRangeRec(), null,
                        new TickRec(), null, new AxisLineDoc((short) 0), null,
                        null, null, new AreaFormatRec(), fillEffectFormat, null);
                axisDoc.getTickOption().setMajorTickType((byte) 2);
                axisDoc.get3DAreaFormat().setAutomaticFormat(false);
                axisDoc.get3DAreaFormat().setPattern((short) 0);
                
                // The first value axis read for a group is installed directly; a later one
                // replaces it.
                if(importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getValueAxis() == null){
                    importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setValueAxis(axisDoc);
                }
                else {
                    // In 3D the replaced value axis only donates its 3D formats, as for the
                    // category axis above.
                    if (importer.axisInformation.is3d) {
                        AxisDoc tmpAxis = importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getValueAxis();
                        importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setValueAxis(axisDoc);
                        transfer3DFormat(axisDoc, tmpAxis);
                    } else {
                        // a second value axis: the former one becomes the category axis
                        AxisDoc tmpAxis = importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getValueAxis();
                        importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setValueAxis(axisDoc);
                        // The earlier value axis is retyped to 0 before being installed as the
                        // group's category axis.
                        tmpAxis.setAxisType((short) 0);
                        importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setCategoryAxis(tmpAxis);
                        // The chart-wide axes number drops by one, for example from 2 to 1.
                        importer.chartDoc.getAxesUsed().setAxesNumber((short)(importer.chartDoc.getAxesUsed().getAxesNumber() - 1));
                        
                        if(importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getValueAxisTitle() != null){//the title read for the value axis belongs to tmpAxis, now the category axis
                            importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setCategoryAxisTitle(
                                 importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).getValueAxisTitle());
                            importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setValueAxisTitle(null);
                        }//end if
                    }
                }
                
            } else if (ownerImporter.getParent().equals("serAx")) {
                
                // Series axes use type 2 and get the same tick record values as category axes.
                axisDoc = new AxisDoc(importer.chartDoc, (short) 2, new CatSerRangeRec(), null);
                // For chart type 10, and for chart type 6 in 3D, the series axis carries no axis
                // option.
                if(importer.axisInformation.currentChartType == 10 ||
                        ((importer.axisInformation.currentChartType == 6) && importer.axisInformation.is3d )){
                    axisDoc.setAxisOption(null);
                }//end if()
                axisDoc.setTickOption(new TickRec((byte)2, (byte)0,(byte)3));
                
                // Replaces any series axis already set on the group.
                importer.chartDoc.getChartGroupAt(importer.axisInformation.currentChartGroupIndex).setSeriesAxis(axisDoc);           
            } else {
                return;
            }

            // The 3D branch sets background, label position and tick types, and fills in a 3D line
            // and area format only when none was carried over.
            if(importer.axisInformation.is3d){
                axisDoc.getTickOption().setBackgroundMode((byte)1);
                axisDoc.getTickOption().setLabelPosition((byte)3);
                axisDoc.getTickOption().setMajorTickType((byte)2);
                axisDoc.getTickOption().setMinorTickType((byte)0);
                if (axisDoc.get3DLine() == null) {
                    axisDoc.set3DLine(new AxisLineDoc((short)3));     
                }
                if (axisDoc.get3DAreaFormat() == null) {
                    axisDoc.set3DAreaFormat(new AreaFormatRec());
                }
            } else {
                axisDoc.getTickOption().setMajorTickType((byte)2);
            }
            
            // Default axis line styling runs last, after all formats on the new axis are final.
            importer.applyDefaultStyleToAxisLine(axisDoc);

        } else {      

            // tries to find the representative current 
            // chart group and chart format
            DrawingMLChartImporter importer = ownerImporter;
            
            // First sighting of an id: it is mapped to the current group and format so a later
            // axis element can find them. Example: a bar chart in group 0 listing axIds 100 and
            // 200 maps both to group 0.
            if (importer.axisInformation.axIdChartGroupTable.get(id) == null) {     
                importer.axisInformation.axIdChartGroupTable.put(id,importer.axisInformation.currentChartGroupIndex);
                importer.axisInformation.axIdChartFormatTable.put(id,importer.axisInformation.currentChartFormatIndex);
                return;
            }
            
            // The id was already claimed; if the claiming group differs from the current one, the
            // two groups are merged.
            int idGroupNum = importer.axisInformation.axIdChartGroupTable.get(id).intValue();

            // Example: a line chart in group 1 reusing axId 100 from group 0 moves its first
            // format into group 0, and group 1 is removed.
            if (idGroupNum != importer.axisInformation.currentChartGroupIndex) {

                // 1. copy ChartFormat from the second group to the first group
                importer.chartDoc.getChartGroupAt(0).addChartFormat(importer.chartDoc.getChartGroupAt(1).getChartFormatItemAt(0));           
                // 2.1 remove the second chart group
                importer.chartDoc.getChartGroupList().remove(1);          
                // 2.2 set up current chart and format index
                importer.axisInformation.currentChartGroupIndex = 0; 
                // Points at the format just appended, e.g. index 1 when group 0 now holds two
                // formats.
                importer.axisInformation.currentChartFormatIndex = (short)(importer.chartDoc.getChartGroupAt(0).getChartFormatList().size() - 1);

            }
        }
    }//end start()
    

    /**
     * Copies the 3D formatting of {@code tmpAxis} to {@code axisDoc}.
     * @param axisDoc
     * @param tmpAxis
     */
    private static void transfer3DFormat(AxisDoc axisDoc, AxisDoc tmpAxis) {
        //copy the formattings.
        if (tmpAxis   .get3DAreaFormat() != null)  { axisDoc.set3DAreaFormat(tmpAxis.get3DAreaFormat());  }
        // Area format, line and picture format are copied only when the old axis has them.
        if (tmpAxis   .get3DLine()       != null)  { axisDoc.set3DLine      (tmpAxis.get3DLine());        }
        
                                                     // The fill format is copied unconditionally, so a
                                                     // null on the old axis clears it on the new one.
                                                     axisDoc.set3DFillFormat(tmpAxis.get3DFillFormat()); 
        if (tmpAxis   .getPicFormat()    != null)  { axisDoc.setPicFormat   (tmpAxis.getPicFormat());     }
    }

}
