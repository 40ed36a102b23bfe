package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.util.CalcChartUtils;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.AFormulaInfoExtractor;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.action.ApplyDataToChart;
import com.tf.thinkdroid.calc.edit.ccp.NaiveClipboard;

import java.util.ArrayList;

/**
 * This handles the context menu of Calc.
 */
public final class CalcContextMenuHandler {

  /** It contains the current context. */
  private Context context;

  /** It is used to create, add and show contextMenu. */
  protected CalcContextMenuContainer mContextMenu;

  /**
   * Constructor
   * 
   * @param context
   */
  public CalcContextMenuHandler(Context context, int layoutId) {
    this.context = context;
    // The layoutId argument is ignored; the container is always built with 7.
    mContextMenu = new CalcContextMenuContainer(context, 7);
  }

  /**
   * add context menu item
   * 
   * @param menuId not used; the item is always added to the grid menu.
   * @param actionId a context menu item action Id.
   * @param text a context menu item text to add
   */
  private void addContextMenuItem(int menuId, int actionId, String text) {
    // Every item goes to menu 1, the same menu that showContextMenu displays and marks current.
    mContextMenu.addContextMenuItem(1, actionId, text);
  }

  /**
   * Determine wheter this chart uses external book cell ref.
   * 
   * @param chartDoc
   * @return true if one of the data range formulas refers to an external book.
   */
  private static boolean isExternBookRef(CalcChartDoc chartDoc) {
    // Returns true on the first formula that points outside this book, checked first by the
    // extractor and then by evaluating it.
    Book book = (Book) chartDoc.getSheet().getBook();
    ArrayList formulas = chartDoc.getDataRangeFormulas();
    if (formulas != null && formulas.size() > 0) {
      for (int ii = 0; ii < formulas.size(); ++ii) {
        byte[] formula = (byte[]) formulas.get(ii);
        if (AFormulaInfoExtractor.isExternBookRef(book, formula)) {
          return true;
        }
        try {
          if (book.getFormulaRefHandler().calculator.calc(null, formula).externRef) {
            return true;
          }
        } catch (LabelFormulaException e) {
          continue;
        }
      }
    }

    return false;
  }

  /**
   * Creates context menu for cell.
   * 
   * @param hasShapeSelection true if a shape is selected; the merge item is then left out.
   * @param count the number of selected items; above one, the autofill item is toggled.
   * @param enableAutofill flag that, like a count above one, toggles the autofill item.
   */
  public final void createCellContextMenu(boolean hasShapeSelection, int count,
      boolean enableAutofill) {
    // cut, copy, delete, insert, autofill, merge and 0x200
    short mode = 923;

    if (hasShapeSelection) {
      // same without merge
      mode = 667;
    }

    // This is an XOR, not an OR: autofill is on by default, so a multi-cell selection or the flag
    // turns it off, and both together still toggle it only once.
    if (enableAutofill || count > 1) {
      mode ^= 0x80;
    }

    if (NaiveClipboard.hasData()) {
      mode |= 4;
    }

    this.createContextMenu(mode, 2);
  }

  /**
   * Creates context menu to apply data to chart.
   * 
   * @param selectedRef
   */
  public final void createChartDataContextMenu(CVRange selectedRef) {
    // Mode 0 is enough here because type 5 adds only the apply and cancel items and ignores the
    // mode bits.
    this.createContextMenu((short) 0, 5);

    // The selected range is handed to the action now so that choosing "apply" later uses it; the
    // context must be a CalcEditorActivity.
    ApplyDataToChart action =
        (ApplyDataToChart) ((CalcEditorActivity) context)
            .getAction(R.id.calc_act_apply_data_to_chart);
    action.setDataRange(selectedRef);
  }

  /**
   * Creates context menu according to mode.
   * 
   * @param contextMenuMode menu mode for determining whether a command is enabled or disabled and
   *        the title. Bits: 0x1 cut, 0x2 copy, 0x4 paste, 0x8 delete, 0x10 insert, 0x20 hide,
   *        0x40 unhide, 0x80 autofill, 0x100 merge, 0x400 edit chart data, 0x800 edit shape text,
   *        0x1000 add shape text, 0x2000 switch row/column, 0x4000 duplicate.
   * @param contextMenuType menu type for determining the group of the context menu items. So, the
   *        number of commands displayed by the menu is decided by this parameter. 0 row, 1 column,
   *        2 cell, 3 tab, 4 shape, 5 apply data to chart.
   */
  public void createContextMenu(short contextMenuMode, int contextMenuType) {
    Resources resource = context.getResources();

    // dismisses current context menu if there is already shown
    mContextMenu.initContextMenuWithDismissCurrentContextMenu();

    // With the clipboard disabled, cut, copy and paste are cleared; each bit is tested before the
    // XOR so a bit that is already clear is not switched back on.
    if (!((CalcViewerActivity) context).getDocumentContext().isClipboardEnabled()) {
      if ((contextMenuMode & 1) == 1) {
        contextMenuMode ^= (short) 1;
      }
      if ((contextMenuMode & 2) == 2) {
        contextMenuMode ^= (short) 2;
      }
      if ((contextMenuMode & 4) == 4) {
        contextMenuMode ^= (short) 4;
      }
    }
    // Items appear in the order they are added, so the order of these checks sets the menu order.
    if (contextMenuType == 5) {
      addContextMenuItem(1,
          R.id.calc_act_apply_data_to_chart,
          resource.getString(R.string.calc_apply_data_to_chart));
      addContextMenuItem(1,
          R.id.calc_act_cancel_data_to_chart, resource.getString(R.string.cancel));

    } else {

      if ((contextMenuMode & 0x400) == 0x400) {
        addContextMenuItem(1,
            R.id.calc_act_chart_edit_data, resource.getString(R.string.calc_chart_edit_data));
      }
      // Shape Text
      if ((contextMenuMode & 0x1000) == 0x1000) {
        addContextMenuItem(1,
            R.id.calc_act_edit_shape_text, resource.getString(R.string.calc_add_shape_text));
      }
      if ((contextMenuMode & 0x800) == 0x800) {
        addContextMenuItem(1,
            R.id.calc_act_edit_shape_text, resource.getString(R.string.calc_edit_shape_text));
      }
      // Switch Chart Row/Column
      if ((contextMenuMode & 0x2000) == 0x2000) {
        addContextMenuItem(1,
            R.id.calc_act_chart_switch_row_column,
            resource.getString(R.string.calc_chart_switch_row_column));
      }
      // Shapes (type 4) never get cut or copy items even when the bits are set.
      if ((contextMenuMode & 1) == 1) {
        if (contextMenuType != 4) {
          addContextMenuItem(1, R.id.calc_act_cut,
              resource.getString(R.string.cut));
        }
      }
      if ((contextMenuMode & 2) == 2) {
        if (contextMenuType != 4) {
          addContextMenuItem(1, R.id.calc_act_copy,
              resource.getString(R.string.copy));
        }
      }
      if ((contextMenuMode & 4) == 4) {
        addContextMenuItem(1, R.id.calc_act_paste,
            resource.getString(R.string.paste));
      }
      // Duplicate
      if ((contextMenuMode & 0x4000) == 0x4000) {
        // Duplicate applies only to shapes and sheet tabs; other types ignore the 0x4000 bit.
        if (contextMenuType == 4) {
          addContextMenuItem(1,
              R.id.calc_act_duplicate_shape, resource.getString(R.string.calc_duplicate_shape));
        } else if (contextMenuType == 3) {
          addContextMenuItem(1,
              R.id.calc_act_tab_duplicate, resource.getString(R.string.calc_copy));
        }
      }
      // Delete
      if ((contextMenuMode & 8) == 8) {
        if (contextMenuType == 0) {
          addContextMenuItem(1,
              R.id.calc_act_delete_row, resource.getString(R.string.calc_delete_row));
        } else if (contextMenuType == 1) {
          addContextMenuItem(1,
              R.id.calc_act_delete_column, resource.getString(R.string.calc_delete_col));
        } else if (contextMenuType == 2) {
          addContextMenuItem(1,
              R.id.calc_act_delete_cells, resource.getString(R.string.calc_delete_cell));
        } else if (contextMenuType == 3) {
          addContextMenuItem(1,
              R.id.calc_act_tab_delete, resource.getString(R.string.calc_delete));
        } else if (contextMenuType == 4) {
          // Shapes may be deleted but have no insert, hide or unhide entries below.
          addContextMenuItem(1,
              R.id.calc_act_delete_shape, resource.getString(R.string.calc_delete));
        }
      }
      // Insert
      if ((contextMenuMode & 0x10) == 0x10) {
        if (contextMenuType == 0) {
          addContextMenuItem(1,
              R.id.calc_act_insert_row, resource.getString(R.string.calc_insert_row));
        } else if (contextMenuType == 1) {
          addContextMenuItem(1,
              R.id.calc_act_insert_column, resource.getString(R.string.calc_insert_col));
        } else if (contextMenuType == 2) {
          addContextMenuItem(1,
              R.id.calc_act_insert_cells, resource.getString(R.string.calc_insert_cell));
        } else if (contextMenuType == 3) {
          addContextMenuItem(1,
              R.id.calc_act_tab_insert, resource.getString(R.string.calc_insert));
        }
      }
      // Hide
      if ((contextMenuMode & 0x20) == 0x20) {
        if (contextMenuType == 0) {
          addContextMenuItem(1,
              R.id.calc_act_hide_row, resource.getString(R.string.calc_hide_row));
        } else if (contextMenuType == 1) {
          addContextMenuItem(1,
              R.id.calc_act_hide_column, resource.getString(R.string.calc_hide_col));
        } else if (contextMenuType == 3) {
          addContextMenuItem(1,
              R.id.calc_act_tab_hide, resource.getString(R.string.calc_hide));
        }
      }
      // Unhide
      if ((contextMenuMode & 0x40) == 0x40) {
        if (contextMenuType == 0) {
          addContextMenuItem(1,
              R.id.calc_act_unhide_row, resource.getString(R.string.calc_unhide_row));
        } else if (contextMenuType == 1) {
          addContextMenuItem(1,
              R.id.calc_act_unhide_column, resource.getString(R.string.calc_unhide_col));
        } else if (contextMenuType == 3) {
          addContextMenuItem(1,
              R.id.calc_act_tab_unhide, resource.getString(R.string.calc_unhide));
        }
      }
      if ((contextMenuMode & 0x80) == 0x80) {
        addContextMenuItem(1, R.id.calc_act_autofill,
            resource.getString(R.string.calc_autofill));
      }
      // Determines whether the merge item is merge or unmerge.
      // If current selection is already merged, this menu is unmerge,
      // otherwise, it is merge.
      if ((contextMenuMode & 0x100) == 0x100) {
        // Only the cell menu sets 0x100, and that path needs the context to be a
        // CalcEditorActivity.
        CalcEditorActivity activity = (CalcEditorActivity) context;
        Sheet sheet = activity.getBookView().getCurrentSheet();
        CVRange[] selectedRefs = sheet.getSelection().getRefs();
        // Check whether the reference of given selection
        // is already merged or not
        boolean isMerged;
        // The item reads "unmerge" when any selected range overlaps a merged range, even partly.
        isMerged = sheet.getMergeHandler().intersectsWithMergedRange(selectedRefs);

        if (isMerged) // unmerge
        {
          addContextMenuItem(1,
              R.id.calc_act_merge, resource.getString(R.string.calc_unmerge));
        } else // merge
        {
          addContextMenuItem(1,
              R.id.calc_act_merge, resource.getString(R.string.calc_merge));
        }
      }
    }
  }

  /**
   * Creates context menu for row header or column header.
   * 
   * @param rowHidden true if the unhide item is shown.
   * @param isRow true , if it is a tap action on row header; false , if it is a tap action on
   *        column header.
   */
  public final void createRowColumnContextMenu(boolean rowHidden, boolean isRow) {
    // cut, copy, paste, delete, insert, hide, unhide and 0x200
    short mode = 639;

    // if there is no data in single cell clipboard,
    if (!NaiveClipboard.hasData()) // disable paste
      mode = (short) (mode ^ 4);

    if (!rowHidden)
      mode ^= 0x40;

    if (isRow) {
      this.createContextMenu(mode, 0);
    } else {
      this.createContextMenu(mode, 1);
    }
  }

  /**
   * Creates context menu for shape.
   * 
   * @param shape shape object.
   */
  public final void createShapeContextMenu(IShape shape) {
    short mode;

    // Only a shape whose host object is a chart takes the chart branch; the cast to CalcChartDoc
    // assumes every such chart is one.
    if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).getHostObj() != null
        && ((CVHostControlShape) shape).getHostObj() instanceof ChartDoc) {
      boolean hasDataRangeFormula = false;
      CalcChartDoc chartDoc = (CalcChartDoc) ((CVHostControlShape) shape).getHostObj();
      CVRegion dataRegion = CalcChartUtils.makeOneRegionHadOneRange(chartDoc);

      hasDataRangeFormula = isExternBookRef(chartDoc);

      if (hasDataRangeFormula) {
        // cut, copy, delete, duplicate
        mode = 0x400B;
      } else {
        // With a data range that does not reduce to one region, the data cannot be edited here.
        if (dataRegion == null && chartDoc.getDataRange() != null) {
          mode = 0x400B;
        } else {
          // with edit chart data
          mode = 0x440B;
        }
        // Switch row/column needs a single region, for example 0x440B | 0x2000 = 0x640B.
        if (dataRegion != null) {
          mode |= 0x2000;
        }
      }
    } else {
      // A shape with a text box gets "edit text"; one that can hold text but has none gets "add
      // text".
      if (shape.getClientTextbox() != null) {
        // with edit shape text
        mode = 0x480B;
      } else if (ShapeTypeUtils.canHaveText(shape)) {
        // with add shape text
        mode = 0x500B;
      } else {
        mode = 0x400B;
      }
    }

    this.createContextMenu(mode, 4);
  }

  /**
   * It dismisses the current context menu.
   */
  public final void dismissCurrentContextMenu() {
    mContextMenu.dismissCurrentCalcContextMenu();
  }

  /**
   * It shows the created context menu.
   * 
   * @param parent
   * @param width
   * @param xpos
   * @param ypos
   */
  public final void showContextMenu(View parent, int width, int xpos, int ypos) {
    boolean isContextMenuShowing;
    isContextMenuShowing =
        mContextMenu.showAtLocation(1, parent, width, xpos,
            ypos);

    // The menu is recorded as current only when it was actually shown, so dismiss calls match what
    // is on screen.
    if (isContextMenuShowing)
      mContextMenu.setCurrentContextMenu(1);
  }

}
