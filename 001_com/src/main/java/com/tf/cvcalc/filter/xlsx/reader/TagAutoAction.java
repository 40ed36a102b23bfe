/*
 * Reads the boolean val of an auto element and writes it to the category axis of the current chart
 * group. It is always stored as auto base, and additionally as auto date when the parent element
 * is dateAx.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <auto>} : sets the category axis auto base and, for date axes, the auto date option.
 */
final class TagAutoAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagAutoAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        
        boolean bool = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));

        // Only a dateAx parent sets the auto date flag.
        if(ownerImporter.getParent().equals("dateAx")){
            ownerImporter.chartDoc.getChartGroupAt(ownerImporter.axisInformation.currentChartGroupIndex
                    ).getCategoryAxis().getAxisOption().setAutoDate(bool);
        }
        // Runs for every parent, including dateAx, so a date axis gets both flags.
        ownerImporter.chartDoc.getChartGroupAt(ownerImporter.axisInformation.currentChartGroupIndex
                ).getCategoryAxis().getAxisOption().setAutoBase(bool);  
    }//end start()
}
