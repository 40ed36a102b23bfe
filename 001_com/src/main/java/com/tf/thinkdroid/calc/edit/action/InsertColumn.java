package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 열 삽입 동작에 대한 액션
 */
public final class InsertColumn extends Insert {

    /**
     * 생성자
     * 
     * @param id
     */
    public InsertColumn(TFActivity activity, int id) {
        // The id argument is ignored; this action always registers under calc_act_insert_column.
        super(activity, R.id.calc_act_insert_column);
    }

    @Override
    protected final void arrangeFreezeInfo(CVSelection selection) {
        // Only ranges starting left of the frozen column move the freeze. For example, with the
        // freeze at 3, inserting 2 columns from column 1 moves it to 5.
        if (sheet.getX() > 0) {
            // 유저가 freeze를 한경우는 freeze 영역 왼쪽에 삽입된 열 개수만큼 freeze position 이동.
            int x = sheet.getX();
            int nCount = 0;

            for (int i = 0; i < selection.getRefCount(); i++) {
                CVRange ref = selection.getRef(i);

                // freeze 이전 영역에 삽입된 개수만큼 freeze 위치 이동.
                // 다음영역으로 삽입되는 열은 영향을 끼치지 않는다.
                if (ref.getCol1() < x) {
                    nCount += ref.getColCount();
                }

            }

            if (nCount > 0) {
                sheet.setX(x + nCount);
                // The left visible column moves with the freeze point so the frozen area stays
                // aligned.
                sheet.setColLeft(x + nCount);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.edit.CalcEditorAction#doIt()
     */
    @Override
    protected final void doIt(Extras extras) {
        EditorBookView bookView = getActivity().getEditorBookView();
        Sheet sheetView = bookView.getCurrentSheet();
        setSheet(sheetView);
        // 1: 열 전체 삽입
        setEditState((byte) 1);

        try {
            // A circular reference is swallowed and the insert ends silently.
            doAction();
        } catch (CircularRefException e) {
        }
    }
}
