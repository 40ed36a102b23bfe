/*
 * Inserts a table whose size the user chooses in a popup. perform places the size input views in
 * the action bar's sub-container and leaves the popup open. On OK, performOnOK resets the
 * sub-container, asks for the popup to close and runs the base insertion, which calls insertShape.
 * insertShape builds the table on the active slide, connects each cell's text to undo, sizes the
 * shape from its rendered bounds and resets the cell tracker.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.view.View;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableFactory;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.ArrayList;

/**
 * 테이블을 삽입하는 연산입니다.
 */
public final class InsertTableAction extends InsertShapeAction {

    public InsertTableAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_insert_table);
    }
    
    @Override
    protected final IShape insertShape(Intent data) {
        ShowActivity activity = getActivity();
        Slide slide = activity.getCore().getActiveSlide();
        // 슬라이드에 테이블을 삽입합니다.
        // KPopup 에서 row 와 column의 값을 Extra에 담아 전달함
        int[] values = data.getIntArrayExtra("values");
        // The first two entries of the "values" int array from the popup set the table's
        // dimensions, so the array must hold at least two entries.
        IShape tableShape = ShowTableFactory.createTable(values[0], values[1], null, slide);
        
        slide.getShapeList().add(tableShape);

        // 각 셀의 text document에 undo listener를 연결합니다.
        {
            // Only the editor activity has undo support, so any other activity gets a table
            // without text undo listeners.
            if (activity instanceof ShowEditorActivity) {
                ShowUndoSupport usport = ((ShowEditorActivity) activity).getUndoSupport();
                TableElementList<TableRow> rows = ((ShowTableShape) tableShape).getTableRowList();
                for (int i = 0; i < rows.size(); i++) {
                    TableElementList<TableCell> cells = rows.get(i).getTableCellList();
                    for (int j = 0; j < cells.size(); j++) {

                        TableCell cell = cells.get(j);
                        // Cells without a text body are skipped. The others send their text edits
                        // to the shared text undo listener.
                        if (null != cell.getTextBody()) {
                            cell.getTextBody().getDefaultStyledDocument()
                                    .addUndoableEditListener(usport.textUndoListener);
                        }
                    }
                }
            }
        }
        
        // 생성된 테이블은 이 데이터에 의해 크기가 설정됩니다.
        IClientBounds tableShapeBounds = tableShape.getBounds();
        // ShowTableBounds measures the table in pixels. Width and height are converted to twips
        // and written back, while x and y are left for the base class to place. The base keeps
        // these bounds for tables instead of calling createBounds.
        ShowTableBounds tableBounds = new ShowTableBounds(activity, (ShowTableShape) tableShape);
        RectangularBounds convertedBounds = tableBounds.getBounds();
        if (tableShapeBounds instanceof RectangularBounds) {
            RectangularBounds rectTableShapeBounds = (RectangularBounds) tableShapeBounds;
            rectTableShapeBounds.setWidth(Math.round(ShowUtils.pixelToTwip(convertedBounds.getWidth())));
            rectTableShapeBounds.setHeight(Math.round(ShowUtils.pixelToTwip(convertedBounds.getHeight())));
            tableShape.setBounds(rectTableShapeBounds);            
        }
        
        {
            // 테이블 트래커가 올바른 테이블과 연결될것..
            TableCellTracker ss = (TableCellTracker)((ShapeBoundsTracker)
                    activity.getActiveSlideView().getTracker()).getExtraData();
            // The active slide view's tracker carries a TableCellTracker as extra data. Resetting
            // it makes it follow the newly inserted table.
            ss.resetCellTracker();
        }
        
        return tableShape;
    }
    
    
    @Override
    protected final boolean perform(Extras param) {
        // Row, Column 윈도우를 준비합니다.
        ArrayList<View> list = new KPopupContentViewCreator(getActivity()).createTableInputView(getActionID());
        // 준비한 윈도우를 서브컨테이너에 붙입니다.
        getActionbarManager().getSubContainer().addContents(list);
        // Returning false keeps the size input in place until the user confirms.
        return false;
    }
    
    @Override
    protected final boolean performOnOK(Extras param) {
        // 서브컨테이너의 깊이를 초기화 합니다.
        getActionbarManager().getSubContainer().initDepth();
        // Popup을 닫습니다.
        param.put("thinkdroid.action.closepopup", true);
        return super.performOnOK(param);
    }

    /**
     * A plain click only opens the size input, so the popup must stay open. Closing is requested
     * in performOnOK.
     */
    @Override
    protected final void setPopupCloseExtra(Extras param) {
        // Click 이벤트로 수행되는 연산이므로 popup은 여기서 닫지 않습니다.
        param.put("thinkdroid.action.closepopup", false);
    }
    
}
