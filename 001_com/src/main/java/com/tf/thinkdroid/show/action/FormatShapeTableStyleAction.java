/*
 * Builds six pages of table-style choosers for the action bar and applies the style the user picks
 * to the active table. showContent draws styles from the theme, light, medium and dark categories,
 * and points the action bar at the page that holds the table's current style. commit reads the new
 * and old values from the extras and adds the new style to the document's style list if it is
 * missing. It then sets the new style on the table, reapplies every style inside a drawing edit,
 * and posts a ShowTableStyleEdit holding both IDs. setPopupCloseExtra asks for the popup to stay
 * open after a pick.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableStyleEdit;
import com.tf.thinkdroid.show.widget.TableStyleChooser;

import java.util.ArrayList;
import java.util.List;

public final class FormatShapeTableStyleAction extends FormatShapeAction {

  /**
   * Number of chooser pages; page i takes its entries at offsets based on i from each category
   * list.
   */
  private final int PAGESIZE = 6;

  public FormatShapeTableStyleAction(ShowEditorActivity activity, int actionID) {
    super(activity, R.id.show_action_format_shape_table_style);
  }

  @Override
  protected void showContent(final Context context, Object decision) {
    final ShowActivity activity = (ShowActivity) context;
    IShape shape = activity.getActiveShape();
    // Assumes the active shape is a ShowTableShape; any other shape throws ClassCastException
    // here.
    TableStyleIDList selectedStyleID = ((ShowTableShape) shape).getTableProperties().getTableStyleId().getTableStyleID();
    List<View> contents = new ArrayList<View>();
    // Stays -1 when no page holds the current style, so the index passed to addContents becomes 0.
    int selectedIndex = -1;

    for (int i = 0; i < PAGESIZE; i++) {
      ArrayList<TableStyleIDList> themes = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Theme);
      ArrayList<TableStyleIDList> lights = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Light);
      ArrayList<TableStyleIDList> mediums = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Medium);
      ArrayList<TableStyleIDList> darks = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Dark);
      ArrayList<TableStyleIDList> styleSet = new ArrayList<TableStyleIDList>();

      // Each page holds nine styles: themes i and i+7, lights i and i+7, mediums i, i+7, i+14 and
      // i+21, and dark i. For example, page 2 holds themes 2 and 9, lights 2 and 9, mediums 2, 9,
      // 16 and 23, and dark 2. The lists therefore need at least 13 themes, 13 lights, 27 mediums
      // and 6 darks.
      if (i == 0) {
        styleSet.add(themes.get(0));
        styleSet.add(themes.get(7));

        styleSet.add(lights.get(0));
        styleSet.add(lights.get(7));

        styleSet.add(mediums.get(0));
        styleSet.add(mediums.get(7));
        styleSet.add(mediums.get(14));
        styleSet.add(mediums.get(21));

        styleSet.add(darks.get(0));
      } else if (i == 1) {
        styleSet.add(themes.get(1));
        styleSet.add(themes.get(8));

        styleSet.add(lights.get(1));
        styleSet.add(lights.get(8));

        styleSet.add(mediums.get(1));
        styleSet.add(mediums.get(8));
        styleSet.add(mediums.get(15));
        styleSet.add(mediums.get(22));

        styleSet.add(darks.get(1));
      } else if (i == 2) {
        styleSet.add(themes.get(2));
        styleSet.add(themes.get(9));

        styleSet.add(lights.get(2));
        styleSet.add(lights.get(9));

        styleSet.add(mediums.get(2));
        styleSet.add(mediums.get(9));
        styleSet.add(mediums.get(16));
        styleSet.add(mediums.get(23));

        styleSet.add(darks.get(2));
      } else if (i == 3) {
        styleSet.add(themes.get(3));
        styleSet.add(themes.get(10));

        styleSet.add(lights.get(3));
        styleSet.add(lights.get(10));

        styleSet.add(mediums.get(3));
        styleSet.add(mediums.get(10));
        styleSet.add(mediums.get(17));
        styleSet.add(mediums.get(24));

        styleSet.add(darks.get(3));
      } else if (i == 4) {
        styleSet.add(themes.get(4));
        styleSet.add(themes.get(11));

        styleSet.add(lights.get(4));
        styleSet.add(lights.get(11));

        styleSet.add(mediums.get(4));
        styleSet.add(mediums.get(11));
        styleSet.add(mediums.get(18));
        styleSet.add(mediums.get(25));

        styleSet.add(darks.get(4));

      } else if (i == 5) {
        styleSet.add(themes.get(5));
        styleSet.add(themes.get(12));

        styleSet.add(lights.get(5));
        styleSet.add(lights.get(12));

        styleSet.add(mediums.get(5));
        styleSet.add(mediums.get(12));
        styleSet.add(mediums.get(19));
        styleSet.add(mediums.get(26));

        styleSet.add(darks.get(5));
      }

      // Each chooser gets the table's current style ID along with its page of styles.
      TableStyleChooser tableStyleChooser = new TableStyleChooser(activity, styleSet, this.getActionID(), selectedStyleID);
      // Tags the chooser with the localized table-style title under a fixed key.
      tableStyleChooser.setTag(222222222, getActivity().getResources().getString(R.string.table_style));
      // Only the first page that contains the current style is recorded. contains compares entries
      // through TableStyleIDList equality.
      if (selectedIndex == -1 && styleSet.contains(selectedStyleID)) {
        selectedIndex = i;
      }
      contents.add(tableStyleChooser);
    }

    // Passes selectedIndex + 1: a match on page 0 gives 1, and no match gives 0.
    this.getActionbarManager().getSubContainer().addContents(contents, selectedIndex + 1);
  }

  /**
   * Select the table style
   */
  @SuppressWarnings("unchecked")
  @Override
  protected boolean commit(List targets, Object newValue, Extras extras) {
    Object newStyle = TFAction.getExtraNewValue(extras);
    Object oldStyle = TFAction.getExtraOldValue(extras);
    boolean isCommit = false;

    // The new value must be a list of [style ID, DefaultTableStyle], and the old value must hold
    // its style ID at index 0. For any other shape of value nothing is edited and false is
    // returned.
    if (newStyle instanceof ArrayList && oldStyle instanceof ArrayList) {
      TableStyleIDList newStyleID = (TableStyleIDList) ((ArrayList<Object>) newStyle).get(0);
      DefaultTableStyle defaultTableStyle = (DefaultTableStyle) ((ArrayList<Object>) newStyle).get(1);
      TableStyleIDList oldStyleID = (TableStyleIDList) ((ArrayList<Object>) oldStyle).get(0);
      ShowEditorActivity activity = (ShowEditorActivity) this.getActivity();

      TableStyleList tslist = activity.getActiveSlide().getDocument().getTableStyleList();
      // Registers the style only when its ID is absent, so an ID already in the list keeps its
      // existing entry.
      if (!tslist.hasTableStyle(newStyleID)) {
        tslist.addTableStyle(newStyleID, defaultTableStyle);
      }

      // Unlike the toggle actions, this edit opens no beginUpdate/endUpdate group; both posts go
      // to drawingUndoManager directly.
      ShowUndoSupport undoSupport = activity.getUndoSupport();
      // Start the UndoableEdit
      undoSupport.drawingUndoManager.beginEdit();
      // Adds TextEdit while processing the style
      activity.getUndoSupport().isTextUndoProcessing = true;

      ShowTableShape tableShape = (ShowTableShape) activity.getActiveShape();
      // The ID is changed before applyAllStyle runs, so the restyling happens inside the open
      // drawing edit with the new ID in place.
      tableShape.getTableProperties().setTableStyleId(newStyleID);
      TableStyleHandler.applyAllStyle(tableShape);

      // Stops adding TextEdit after processing the style
      activity.getUndoSupport().isTextUndoProcessing = false;
      // End the UndoableEdit
      undoSupport.drawingUndoManager.endEdit();
      // The drawing edit is posted first and the style edit after it. The style edit carries the
      // old and new IDs and the DefaultTableStyle of the new one.
      undoSupport.drawingUndoManager.postEdit();

      // Post the new table style edit
      ShowTableStyleEdit edit = new ShowTableStyleEdit(activity, tableShape, oldStyleID, newStyleID, defaultTableStyle);
      undoSupport.drawingUndoManager.postEdit(edit);
      isCommit = true;

    }
    // True only when both extras were lists and the style was applied.
    return isCommit;
  }

  @Override
  protected void setPopupCloseExtra(Extras extras) {
    // A false value under the close-popup key asks that the popup not be closed after a style is
    // picked.
    extras.put("thinkdroid.action.closepopup", false);
  }

  @Override
  protected Object selectionToData(Object selection) {
    // Selection data is not used by this action.
    return null;
  }
}
