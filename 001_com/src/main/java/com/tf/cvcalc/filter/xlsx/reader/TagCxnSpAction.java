/*
 * Builds a connector shape. start creates the shape, and end registers it and its connector rule.
 * During end, the property's id is mapped to the new shape ID, and the connector rule is tied to
 * the shape. The rule then gets a rule ID and is added to the sheet's solver container, and the
 * importer's rule and shape slots are cleared for the next shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagCxnSpAction extends TagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagCxnSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException {
        this.drawingMLSpreadsheetImporter.initShape(0);
    }

    public final void end(String localName) throws SAXException {
        // The idMap links the id from the file to the sheet's shape ID, so connections can be
        // resolved by that id.
        this.drawingMLSpreadsheetImporter.idMap.put(this.drawingMLSpreadsheetImporter.property.id, this.drawingMLSpreadsheetImporter.shape.getShapeID());
        Rule.ConnectorRule rule = this.drawingMLSpreadsheetImporter.property.rule;
        rule.connectorID = this.drawingMLSpreadsheetImporter.shape.getShapeID();
        SolverContainer solver = this.drawingMLSpreadsheetImporter.sheet.getSolverContainer();
        // The rule takes the current lastRuleID before the counter is increased, so consecutive
        // connectors receive distinct IDs.
        rule.setRuleID(solver.lastRuleID);
        solver.increaseLastRuleID();
        this.drawingMLSpreadsheetImporter.sheet.getSolverContainer().addRule(rule);
        // Clearing the rule and, after the contexts are applied, the shape keeps this connector's
        // state from leaking into the next shape.
        this.drawingMLSpreadsheetImporter.property.rule = null;
        this.drawingMLSpreadsheetImporter.applyContextsToShape();
        this.drawingMLSpreadsheetImporter.shape = null;
    }
}
