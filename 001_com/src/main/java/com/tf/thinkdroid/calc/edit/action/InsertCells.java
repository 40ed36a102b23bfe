/*
 * Inserts cells into the current sheet after the user picks how surrounding content should move.
 * doIt shows a four-item list dialog with this object as its click listener. onClick turns the
 * chosen position into an edit-state code, hands the current sheet and that code to the Insert
 * base class, and runs doAction. Freeze panes stay where they are for every choice.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 셀 삽입 동작에 대한 액션
 */
public final class InsertCells extends Insert implements DialogInterface.OnClickListener {

    /**
     * 생성자
     * 
     * @param id
     */
    public InsertCells(TFActivity activity, int id) {
        // The id argument is not used; the resource id is fixed.
        super(activity, R.id.calc_act_insert_cells);
    }

    /**
     * 입력후 freeze 위치가 이동되어야 하는지 판단한다.
     * 
     * @param selection 선택 영역
     */
    @Override
    protected final void arrangeFreezeInfo(CVSelection selection) {
        // 셀 삽입 시에는 freeze 위치를 이동하지 않는다.
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.edit.CalcEditorAction#doIt()
     */
    protected final void doIt(Extras extras) {
        Activity activity = getActivity();
        Resources res = activity.getResources();
        // The order of these items fixes the which values onClick receives: 0 right, 1 down, 2
        // entire row, 3 entire column.
        String[] items = { res.getString(R.string.calc_shift_cells_right),
                res.getString(R.string.calc_shift_cells_down), res.getString(R.string.calc_entire_row),
                res.getString(R.string.calc_entire_column) };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.calc_insert);
        builder.setItems(items, this);

        AlertDialog list = builder.create();
        list.show();
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface$OnClickListener#onClick
     */
    public final void onClick(DialogInterface dialog, int which) {
        // 0: 행 전체, 1: 열 전체, 2: 셀을 아래로 이동, 3: 셀을 오른쪽으로 이동
        byte insCase = 1;
        // Positions 0, 1, 2 and 3 map to codes 3, 2, 0 and 1. The last item (which = 3, entire
        // column) reaches default and keeps the initial 1.
        switch (which) {
            case 0:
                insCase = 3;
                break;
            case 1:
                insCase = 2;
                break;
            case 2:
                insCase = 0;
                break;
            default:

                break;
        }

        EditorBookView bookView = getActivity().getEditorBookView();
        Sheet sheetView = bookView.getCurrentSheet();
        setSheet(sheetView);
        setEditState(insCase);

        // Both exception types are logged, not rethrown, and finally dismisses the dialog whether
        // or not the insert succeeded.
        try {
            doAction();
        } catch (RuntimeException e) {
            CdLog.e("unexpected exception", e);
        } catch (CircularRefException e) {
            CdLog.e("circular exception", e);
        } finally {
            dialog.dismiss();
        }
    }
}
