/*
 * Sets the start and end arrowheads of the selected shapes' lines from eleven fixed toolbar
 * styles. selectionToData turns each style id into a {start arrowhead, end arrowhead} pair, and
 * doIt records the action id as the selected value before passing control to AbstractFormatShape.
 * changeFormat writes that pair into every target that can hold arrows. isEnabled and
 * onPrepareToolbarItem keep the toolbar in step with the selection: the first enables the item,
 * and the second highlights the style that matches the tracked shape.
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
 * an action class which represents line style of selected shape
 */
public final class FormatShapeLineEnd extends AbstractFormatShape {

  /**
   * creates new instance of <code>FormatShapeLineEnd</code> action
   * 
   * @param editor {@link WriteEditorActivity} instance
   * @param actionID A command id specified for this action
   */
  public FormatShapeLineEnd(WriteEditorActivity editor, int actionID) {
    super(editor, actionID);
  }
  
  @Override
  public boolean isEnabled() {
    // Enabled only if the base check passes and some target both accepts arrows and has a stroked,
    // coloured line; shapes failing the arrow test are skipped before their line format is read.
    final boolean isEnabled = super.isEnabled();
    
    List<IShape> shapes = getTargets();
     boolean lineExists = false;
     
     if (shapes != null) {
       Iterator<IShape> iter = shapes.iterator();
       
       for (; iter.hasNext(); ) {
         IShape shape = iter.next(); 
         if (!ShapeTypeUtils.canHaveArrow(shape)) {
           continue;
         }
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

  public void onPrepareToolbarItem() {
    super.onPrepareToolbarItem();
    WriteEditorActivity activity = getActivity();
    // Only the tracker's target shape decides the highlight, not the full target list.
    WriteTrackerView trackerView = activity.getRootView().getTrackerView();
    boolean selected = false;
    if (trackerView != null) {
      IShape shape = trackerView.getTargetShape();
      if (shape != null) {
        LineFormat lineFormat = shape.getLineFormat();
        // Start arrowhead is index 0 and end arrowhead index 1, the same order selectionToData
        // uses.
        int[] lineData = 
          new int[] {lineFormat.getStartArrowHead(), lineFormat.getEndArrowHead()};
        
        // Example: style_08 maps to {3, 1}, so it is highlighted only when the shape's start
        // arrowhead is 3 and its end arrowhead is 1; a shape with {3, 3} matches style_10 instead.
        int[] actionData = selectionToData(new Integer(getActionID()));
        if (actionData != null && lineData[0] == actionData[0] && lineData[1] == actionData[1]) {
          selected = true;
        }
      }
    }
    
    // Runs whether or not a match was found, which clears a stale highlight.
    activity.getActionbarManager().setSelected(getActionID(), selected);
  }
  
  /**
   * A null selection gives {0, 0}, the same pair as style_01, while an unrecognised id gives null.
   * The pairs come mirrored: style_02 {0, 5} and style_03 {5, 0} differ only in which end carries
   * 5, as style_05 and style_06 do with 1.
   */
  private static int[] selectionToData(Integer selection) {
    int[] retVal = new int[2];
    
    if (selection != null) {
      final int comparisonValue = selection.intValue();

      
      if (comparisonValue == R.id.write_action_format_shape_line_end_style_01) {
        retVal[0] = 0; 
        retVal[1] = 0;
      }        
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_02) {
        retVal[0] = 0; 
        retVal[1] = 5;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_03) { 
        retVal[0] = 5;
        retVal[1] = 0;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_04) {
        retVal[0] = 5;
        retVal[1] = 5;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_05) {
        retVal[0] = 0; 
        retVal[1] = 1;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_06) {
        retVal[0] = 1;
        retVal[1] = 0;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_07) {
        retVal[0] = 1;
        retVal[1] = 1;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_08) {
        retVal[0] = 3;
        retVal[1] = 1;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_09) {
        retVal[0] = 4;
        retVal[1] = 1;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_10) {
        retVal[0] = 3;
        retVal[1] = 3;
      } 
      else if (comparisonValue == R.id.write_action_format_shape_line_end_style_11) {
        retVal[0] = 4;
        retVal[1] = 4;
      } 
      else {
        retVal = null;
      }
    }
    
    return retVal;
  }

  /**
   * Casts the untyped selection to Integer for the typed overload; any other type throws
   * ClassCastException.
   */
  protected Object selectionToData(Object selection) {
    return selectionToData((Integer) selection);
  }
  

  public void onClick(View view) {
    // Builds fresh extras that ask for the popup to close before the action runs.
    Extras extras = new Extras();
    setExtraClosePopup(extras, true);
    action(extras);
  }
  
  @Override
  protected void doIt(Extras extra) {
    // Stores this action's id as the selected value, so the value later converted is the id of the
    // clicked style.
    setExtraSelected(extra, new Integer(getActionID()));
    super.doIt(extra);
    
  }

  @Override
  protected boolean changeFormat(List targets, Object obj, Extras extra) {
    // Nothing changes and false is returned when targets are null or empty, or when the pair has
    // fewer than two entries.
    int[] data = (int[]) obj;
    boolean result = false;
    
    if (targets != null && !targets.isEmpty() &&
        data != null && data.length > 1) {
      
      // One LineFormat with the stroked flag and the two arrowheads is built and reused for every
      // eligible target.
      final LineFormat newLineFormat = new LineFormat();
      newLineFormat.setStroked(true);
      newLineFormat.setStartArrowHead(data[0]);
      newLineFormat.setEndArrowHead(data[1]);      

      for (IShape shape : (List<IShape>) targets) {
        // Uses canHaveArrow rather than canHaveStroke, the same test isEnabled applies, so shapes
        // that cannot show arrows are left untouched.
        if ( ShapeTypeUtils.canHaveArrow(shape)) {
          // 변경하고자 하는 Shape이 이미 LineFormat을 명시적으로 가지고 있으면 변경을 하고 
          if (shape.isDefined(IShape.LINE_FORMAT)) {
            shape.setLineFormat(newLineFormat);
          }
          // 아니면 이 객체에 대한 서식을 복사해서 넣어준다.
          else {
            // Shapes lacking an explicit line format each get a private copy, whereas those that
            // define one share newLineFormat itself.
            final LineFormat shapeLineFormat = 
                (LineFormat) newLineFormat.copyFormat();
            shape.setLineFormat(shapeLineFormat);
          }
          
          result = true;
        }
      }
      
      if (result) {
        // The pair is recorded as the new value only if at least one shape was changed.
        setExtraNewValue(extra, data);
      }
    }
    
    return result;
  }

}
