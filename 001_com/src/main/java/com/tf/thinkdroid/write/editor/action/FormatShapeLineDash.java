/*
 * Applies a chosen dash-style and end-cap pair to the lines of the selected shapes.
 * selectionToData turns each toolbar id into a two-int pair, and doIt records the action's own id
 * as the selected value before handing off to AbstractFormatShape. changeFormat expects that int[]
 * pair and writes it into the line format of each shape that can carry a stroke. isEnabled turns
 * the item off unless some target has a stroked, coloured line. onPrepareToolbarItem highlights
 * the item when the tracked shape's current pair equals the action's pair.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;

import java.util.Iterator;
import java.util.List;

/**
 * an action class which represents dash style of selected shape
 */
public final class FormatShapeLineDash extends AbstractFormatShape {

  /**
   * creates new instance of <code>FormatShapeLineDash</code> action
   * 
   * @param editor {@link WriteEditorActivity} instance
   * @param actionID A command id specified for this action
   */
  public FormatShapeLineDash(WriteEditorActivity editor, int actionID) {
    super(editor, actionID);
  }
  
  @Override
  public boolean isEnabled() {
    // The base check must pass and at least one target must have a stroked line with a colour;
    // shapes whose LineFormat is null are skipped rather than disabling the action.
    final boolean isEnabled = super.isEnabled();
    
    List<IShape> shapes = getTargets();
    boolean lineExists = false;
    
    if (shapes != null) {
      Iterator<IShape> iter = shapes.iterator();
      
      // Stops at the first qualifying shape, so one stroked shape is enough to enable the item for
      // the whole selection.
      for (; iter.hasNext(); ) {
        IShape shape = iter.next();
        LineFormat lineFormat = shape.getLineFormat();
        if (lineFormat == null) {
          continue;
        }
        MSOColor color = lineFormat.getColor();
        
        if (lineFormat.isStroked() && color != null) {
          lineExists = true;
          break;
        }
      }
    }
      
    return isEnabled && lineExists;
  }

  @Override
  public boolean isSelected() {
    // Dash choices are highlighted through onPrepareToolbarItem instead, so this reports false.
    return false;
  }
  
  public void onPrepareToolbarItem() {
    super.onPrepareToolbarItem();
    WriteEditorActivity activity = getActivity();
    // Selection state comes from the single shape the tracker currently targets, not from every
    // item of getTargets.
    WriteTrackerView trackerView = activity.getRootView().getTrackerView();
    boolean selected = false;
    if (trackerView != null) {
      IShape shape = trackerView.getTargetShape();
      if (shape != null) {
        LineFormat lineFormat = shape.getLineFormat();
        // Packs the shape's values in the same order selectionToData uses, dash style first and
        // end cap second, so the two arrays compare index by index.
        int[] lineData = new int[] {lineFormat.getDashStyle(), lineFormat.getEndCapStyle()};
        
        // An id with no mapping yields null and leaves the item unselected. Example: the dash_dash
        // action maps to {6, 2}, so it is marked selected only when the shape has dash style 6 and
        // end cap 2.
        int[] actionData = selectionToData(new Integer(getActionID()));
        if (actionData != null && lineData[0] == actionData[0] && lineData[1] == actionData[1]) {
          selected = true;
        }
      }
    }
    
    // Runs whether or not a match was found, so a previously highlighted item is cleared.
    activity.getActionbarManager().setSelected(getActionID(), selected);
    
  }
  /**
   * Translates a toolbar id into {dash style, end cap}. A null selection returns a zeroed {0, 0}
   * array, while an unknown id returns null. Round dot is the only entry with end cap 0, and it
   * shares dash style 2 with square dot, so the two differ only in the cap.
   */
  private static int[] selectionToData(Integer selection) {
    int[] returnValue = new int[2];
    
    if (selection != null) {
      final int newSelection = selection.intValue();
      
      if (newSelection == R.id.write_action_format_shape_line_dash_solid) {
        returnValue[0] = 0;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_round_dot) {
        returnValue[0] = 2;
        returnValue[1] = 0;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_square_dot) {
        returnValue[0] = 2;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_dash) { 
        returnValue[0] = 6;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_dash_dot) { 
        returnValue[0] = 8;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_long_dash) { 
        returnValue[0] = 7;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_long_dash_dot) { 
        returnValue[0] = 9;
        returnValue[1] = 2;
      } 
      else if (newSelection == R.id.write_action_format_shape_line_dash_long_dash_dot_dot) { 
        returnValue[0] = 10;
        returnValue[1] = 2;
      } 
      else {
        returnValue = null;
      }
    }
    
    return returnValue;
  }

  /**
   * Bridges the base class's untyped API to the Integer overload; a selection of any other type
   * fails the cast with ClassCastException.
   */
  protected Object selectionToData(Object selection) {
    return selectionToData((Integer) selection);
  }
  

  public void onClick(View view) {
    // Asks for the popup to close, then runs the action with these fresh extras.
    Extras extras = new Extras();
    setExtraClosePopup(extras, true);
    action(extras);
  }
  
  @Override
  protected void doIt(Extras extra) {
    // Stores this action's own id as the selection, the value the Integer overload of
    // selectionToData maps to a pair.
    setExtraSelected(extra, new Integer(getActionID()));
    super.doIt(extra);
  }

  @Override
  protected boolean changeFormat(List targets, Object obj, Extras extra) {
    // Returns false without changes for a null or empty target list, or for a pair shorter than
    // two.
    int[] data = (int[]) obj;
    boolean result = false;
    
    if (targets != null && !targets.isEmpty() &&
        data != null && data.length > 1) {
      
      // One LineFormat carrying only the stroked flag, dash style and end cap is built once for
      // all targets.
      final LineFormat newLineFormat = new LineFormat();
      newLineFormat.setStroked(true);
      newLineFormat.setDashStyle(data[0]);
      newLineFormat.setEndCapStyle(data[1]);      

      for (IShape shape : (List<IShape>) targets) {
        // Shapes that cannot carry a stroke are skipped and do not count toward the result.
        if ( ShapeTypeUtils.canHaveStroke(shape)) {
          // 변경하고자 하는 Shape이 이미 LineFormat을 명시적으로 가지고 있으면 변경을 하고 
          if (shape.isDefined(IShape.LINE_FORMAT)) {
            shape.setLineFormat(newLineFormat);
          }
          // 아니면 이 객체에 대한 서식을 복사해서 넣어준다.
          else {
            // Each shape without its own line format gets a separate copy, while shapes that
            // already define one all receive the same newLineFormat instance.
            final LineFormat shapeLineFormat = 
                (LineFormat) newLineFormat.copyFormat();
            shape.setLineFormat(shapeLineFormat);
          }
          
          result = true;
        }
      }
      
      if (result) {
        // The applied pair is stored as the new value only when at least one shape changed.
        setExtraNewValue(extra, data);
      }
    }
    
    return result;
  }

}
