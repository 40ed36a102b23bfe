/*
 * Wraps one ContextMenuContainer, created with a fixed item count, and forwards item setup,
 * titles, visibility, showing and dismissing to it, with items addressed by an ordinal plus an id.
 * Showing a menu marks its type as current only when the container reports success. Dismissal and
 * configuration changes both go through dismissCurrentContextMenu. updateColorChooser reads the
 * slide's background fill and hands the chooser a single color value.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.view.View;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.IStateConnector;
import com.tf.thinkdroid.drawing.util.TypeConverter;

public class ContextMenuHandler {

    protected ContextMenuContainer mContextMenu;

    public ContextMenuHandler(Context context, int numItems) {
        mContextMenu = new ContextMenuContainer(context, numItems);
    }

    public void addContextMenuItem(int ordinal, int id, String name) {
        mContextMenu.addContextMenuItem(ordinal, id, name);
    }

    public void addContextMenuItemUsingColorChooser(int ordinal, int id, String name,
            boolean showFillColor, boolean showLineColor, boolean showContext,
            IStateConnector connector) {
        mContextMenu.addContextMenuItemUsingColorChooser(ordinal, id, name, showFillColor,
                showLineColor, showContext, connector);
    }

    public void addContextMenuItemUsingTableCellEditor(int ordinal, int id, String name) {
        mContextMenu.addContextMenuItemUsingTableCellEditor(ordinal, id, name);
    }

    public void addContextMenuItemUsingTableEditor(int ordinal, int id, String name) {
        mContextMenu.addContextMenuItemUsingTableEditor(ordinal, id, name);
    }

    public void dismissCurrentContextMenu() {
        mContextMenu.dismissCurrentContextMenu();
    }

    public boolean isValidArrowPosition(int type, int x, int y, int anchorHeight) {
        return mContextMenu.isValidArrowPosition(type, x, y, anchorHeight);
    }

    public void onConfigurationChanged(int newConfig) {
        // when configuration is changed, just dismiss the popup menu.
        mContextMenu.dismissCurrentContextMenu();
    }

    public void setContextMenuItemTitle(int ordinal, int menuId, String title) {
        mContextMenu.setContextMenuItemTitle(ordinal, menuId, title);

    }

    public void setItemVisibility(int ordinal, int id, int visibility) {
        mContextMenu.setContextMenuItemVisibility(ordinal, id, visibility);
    }

    public void showContextMenu(int type, View anchor, int x, int y, int anchorHeight) {
        showContextMenu(type, anchor, x, y, anchorHeight, null, null);
    }

    public void showContextMenu(int type, View anchor, int x, int y, int anchorHeight, Integer arrowColor, Integer arrowStrokeColor) {
        // The current menu type changes only after showAtLocation returns true; when it returns
        // false, the previously current type is left as it was.
        if (mContextMenu.showAtLocation(type, anchor, x, y, anchorHeight, arrowColor, arrowStrokeColor)) {
            mContextMenu.setCurrentContextMenu(type);
        }
    }

    public void updateColorChooser(int ordinal, Slide slide) {
        // A null slide leaves the color chooser untouched.
        if(slide != null){
            // Default fill color is white (0xFFFFFFFF).
            Integer fillColor = -1;
            
            IShape bkShape = slide.getBackground();
            // The default white is replaced only when the background both defines a fill format
            // and that fill is turned on; any other case sends the default.
            if(bkShape.isDefined(IShape.FILL_FORMAT) && bkShape.getFillFormat().isFilled()){
                FillFormat fill = bkShape.getFillFormat();
                // The value passed on is derived from the fill color, its opacity and the
                // background shape itself.
                fillColor = TypeConverter.convert(fill.getColor(), fill.getOpacity(), bkShape);
            }
            mContextMenu.updateColorChooser(ordinal, fillColor);
        }
    }
}
