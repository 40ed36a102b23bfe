package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorContextMenuInfo;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * CreateContextMenu is an action which adds specified contexts onto Context menu
 * when it is created. 
 */
public final class CreateContextMenu extends CalcEditorAction {

  /** the EditorContextMenuInfo of the last Context Menu */
  private EditorContextMenuInfo lastMenuInfo;

  /**
   * create
   */
  public CreateContextMenu(TFActivity activity, int status) {
    // The status argument is ignored; the action is always registered under calc_act_context_menu.
    super(activity, R.id.calc_act_context_menu);
  }

  /**
   * Returns an extra shape object from a menu info.
   * 
   * @param info
   *          a editor context menu info.
   * @return an extra shape object of the menu info.
   */
  private static IShape getExtraShape(EditorContextMenuInfo info) {
    // Returns null when the info is null or its "shape" extra is missing or not an IShape, so
    // callers can fall back to cell behaviour.
    IShape shape = null;
    if (info != null) {
      Object obj = info.getExtra("shape");
      if (obj instanceof IShape) {
        shape = (IShape) obj;
      }
    }
    return shape;
  }

  /**
   * Registers a menu.
   * 
   * @param menu
   *          the context menu which is originated.
   * @param id
   *          a view id which is used for matching a click event.
   * @param name
   *          a text of the menu item.
   */
  private void registerContextMenu(ContextMenu menu, int id, String name) {
    // Item id doubles as the command code, so onMenuItemClick switches on the same values 1, 2, 3
    // and 5 registered here.
    menu.add(0, id, 0, name).setOnMenuItemClickListener(this);
  }

  /**
   * Does nothing unless extras carry an EditorContextMenuInfo under "thinkdroid.action.cxtmenu".
   */
  protected final void doIt(Extras extras) {
    if (extras == null) {
      return;
    }

    Object info = extras.get("thinkdroid.action.cxtmenu");
    if (info instanceof EditorContextMenuInfo == false) {
      return;
    }
    Activity activity = getActivity();
    Resources res = activity.getResources();

    EditorContextMenuInfo cInfo = (EditorContextMenuInfo) info;
    ContextMenu menu = cInfo.getContextMenu();
    int type = cInfo.getMenuType();

    // Menu types other than 1002 and 1001 get no header title.
    switch (type) {
      case 1002:
        menu.setHeaderTitle(R.string.calc_shape_selection);
        break;
      case 1001:
        menu.setHeaderTitle(R.string.calc_cell_selection);
        break;
      default:
        break;
    }

    int[] menus = cInfo.getMenus();
    // Ids other than 1, 2, 3 and 5 are skipped silently, so an unknown id adds no item.
    for (int id : menus) {
      switch (id) {
        case 1:
          registerContextMenu(menu, id, res.getString(R.string.copy));
          break;
        case 2:
          registerContextMenu(menu, id, res.getString(R.string.cut));
          break;
        case 3:
          registerContextMenu(menu, id, res.getString(R.string.paste));
          break;
        case 5:
          registerContextMenu(menu, id, res.getString(R.string.calc_remove));
          break;
        default:
          break;
      }
    }

    // update last shape
    lastMenuInfo = cInfo;
  }

  /*
   * (non-Javadoc)
   * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
   */
  public final boolean onMenuItemClick(MenuItem item) {

    // Relies on lastMenuInfo from the most recent doIt; clicks act on the shape of that menu, not
    // on the current selection.
    switch (item.getItemId()) {
      case 1:
        // With no shape the extras stay null, and the copy action then works on the cell
        // selection.
        Extras shapeExtras = null;
        IShape shape = getExtraShape(lastMenuInfo);
        if(shape != null){
          shapeExtras = new Extras(2);
          shapeExtras.put("thinkdroid.action.copy.shape", shape);
        }
        getActivity().doAction(R.id.calc_act_copy, shapeExtras);
        return true;
      case 2:
        // Cut reuses the copy shape key, which Cut.doIt reads back.
        Extras shapeExtras2 = null;
        IShape shap = getExtraShape(lastMenuInfo);
        if(shap != null){
          shapeExtras2 = new Extras(2);
          shapeExtras2.put("thinkdroid.action.copy.shape", shap);
        }
        getActivity().doAction(R.id.calc_act_cut, shapeExtras2);
        return true;
      case 3:
        getActivity().doAction(R.id.calc_act_paste, null);
        return true;
      case 5:
        // Remove only acts on shapes; on a cell menu it still returns true, consuming the click.
        IShape shape2 = getExtraShape(lastMenuInfo);
        if (shape2 != null) {
          CalcEditorActivity activity2 = getActivity();
          IShapeList shapeList = activity2.getEditorBookView().getCurrentSheet().getShapeList();
          if (shapeList != null) {
            shapeList.remove(shape2);
          }
        }
        return true;
      default:
        break;
    }

    return false;
  }
}
