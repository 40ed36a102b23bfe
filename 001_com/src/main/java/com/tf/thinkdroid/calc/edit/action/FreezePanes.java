/*
 * Toggles freeze panes on the current sheet and keeps the action's button label in step with the
 * result. doIt flips the state based on sheet.isFrozen(), refreshes the sheet view, repaints the
 * top row header and the book view, then calls setTitle. onPrepareMenuItem also calls setTitle, so
 * the label is correct each time the menu is prepared.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.MenuItem;
import android.view.View;

import com.tf.calc.doc.Sheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

/**
 * Freeze에 따른 작업을 처리하는 Action.
 * 
 * @see EditorBookView#setFreezePanes(boolean)
 */
public final class FreezePanes extends CalcEditorAction {

    /**
     * 생성자
     */
    public FreezePanes(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_freeze_panes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(Extras data) {
        EditorBookView bookView = getActivity().getEditorBookView();

        Sheet sheet = bookView.getCurrentSheet();
        // Passes the opposite of the current state, so a frozen sheet is unfrozen and an unfrozen
        // one is frozen.
        bookView.setFreezePanes(!sheet.isFrozen());
        bookView.refreshSheetView(sheet);

        // The top row header is repainted on its own as well as the book view.
        bookView.getTopRowHeader().invalidate();
        bookView.invalidate();

        // Runs after the toggle so the label reads the new frozen state.
        setTitle();
    }

    /**
     * Freeze 상태에 따라 타이틀을 설정한다
     */
    private void setTitle() {
        CalcEditorActivity activity = getActivity();

        // Finds the view registered under this action's id in the action bar sub-container.
        View viewFreeze = activity.getActionbarManager().getSubContainer().getChild(this.getActionID());

        // Only a TouchTextButton gets a new title; for any other view, or none, nothing changes. A
        // frozen sheet shows the unfreeze label.
        if (viewFreeze instanceof TouchTextButton) {
            EditorBookView bookView = activity.getEditorBookView();
            Sheet sheet = bookView.getCurrentSheet();

            ((TouchTextButton)viewFreeze).setTitle(activity.getResources().getString(
                    sheet.isFrozen() ? R.string.calc_unfreeze_panes : R.string.calc_freeze_panes));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPrepareMenuItem(MenuItem mi) {
        setTitle();
    }
}
