/*
 * Keeps chart snapshots for undo: saveUndoData clones the chart before a change and saveRedoData
 * clones it after. Undo or redo copies the matching clone into the live chart and redraws the book
 * view.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undo/redo of a change to a chart: keeps copies of the chart before and after the change and
 * copies them back into the chart.
 */
public final class ChartDocEdit extends AbstractUndoableEdit implements SheetCheckable, UndoRedoDataSavable {
    private final CalcEditorActivity activity;
    private final CVSheet sheet;
    private final ChartDoc chartDoc;
    private ChartDoc preChartDoc, postChartDoc;

    public ChartDocEdit(CalcEditorActivity activity, CVSheet sheet, ChartDoc chartDoc) {
        this.activity = activity;
        this.sheet = sheet;
        this.chartDoc = chartDoc;
    }

    public boolean hasSheet(CVSheet sheet) {
        return this.sheet == sheet;
    }

    public void saveUndoData() {
        preChartDoc = (ChartDoc) chartDoc.clone();
    }

    public void saveRedoData() {
        postChartDoc = (ChartDoc) chartDoc.clone();
    }

    @Override
    public void undo() {
        // Runs first so that an undo that is not allowed throws before the chart changes;
        // saveUndoData must have run, or preChartDoc is null.
        super.undo();
        preChartDoc.copy(chartDoc);
        activity.getBookView().invalidate();
    }

    @Override
    public void redo() {
        super.redo();
        // Copies into the existing chart object rather than replacing it, so every holder of
        // chartDoc sees the change.
        postChartDoc.copy(chartDoc);
        activity.getBookView().invalidate();
    }
}
