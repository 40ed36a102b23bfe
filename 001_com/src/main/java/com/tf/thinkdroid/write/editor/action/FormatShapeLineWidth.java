/*
 * Changes the line width of the selected shapes through four toolbar ids: a group entry, a direct
 * width entry whose text selectionToData parses into a Float, and thinner and thicker buttons that
 * step each width by DEGREE. isEnabled requires every target to have a stroked, coloured line. For
 * the step buttons it also requires the first target's width to be above 0 (thinner) or below
 * MAX_WIDTH (thicker). onPrepareToolbarItem shows the first target's width as text in the width
 * entry. doIt defers to AbstractFormatShape for the change and then invalidates the tracker view.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;

import java.util.Iterator;
import java.util.List;

/**
 * an action class which represents width of selected shape
 */
public final class FormatShapeLineWidth extends AbstractFormatShape {

  /**
   * Amount added or subtracted by thicker and thinner. Example: a width of 1.0 becomes 1.25 after
   * thicker and 0.75 after thinner.
   */
  private final double DEGREE  = 0.25;
  /**
   * Thicker only steps shapes whose width is below this, and isEnabled compares the first target's
   * width against it.
   */
  private final double MAX_WIDTH  = 32;
  /**
   * Thinner only subtracts DEGREE from widths above this bound.
   */
  private final double MIN_WIDTH  = 0;
    
  /**
   * creates new instance of <code>FormatShapeLineWidth</code> action
   * 
   * @param editor {@link WriteEditorActivity} instance
   * @param actionID A command id specified for this action
   */
  public FormatShapeLineWidth(WriteEditorActivity editor, int actionID) {
    super(editor, actionID);
  }
  
  @Override
  public boolean isEnabled() {
    final boolean isEnabled = super.isEnabled();
    final int actionID = getActionID();
    
    List<IShape> shapes = getTargets();
     // Unlike the dash and arrow actions, every target must qualify: a shape with no line format,
     // no stroke or no colour sets lineExists to false and ends the loop. An empty list leaves it
     // true.
     boolean lineExists = true;
     
     // A null target list disables every width id at once.
     if (shapes == null) {
       return false;
     }
     
     Iterator<IShape> iter = shapes.iterator();
     
     for (; iter.hasNext(); ) {
       IShape shape = iter.next();
       LineFormat lineFormat = shape.getLineFormat();
       if (lineFormat == null) {
         lineExists = false;
         break;
       }
       MSOColor color = lineFormat.getColor();
       
       if (lineFormat.isStroked() && color != null) {
         lineExists = true;
       } else {
         lineExists = false;
         break;
       }
     }
     
     double currentLineWidth = 0;
     IShape shape = null;
     // Only the first target's width feeds the thinner and thicker checks; with no targets or a
     // null format it stays 0, which disables thinner.
     if (shapes != null && !shapes.isEmpty() && shapes.get(0).getLineFormat() != null) {
       shape = shapes.get(0);
       // This assumes that WIDTH holds a Double.
       currentLineWidth = (Double)shape.getLineFormat().get(LineFormat.WIDTH);
     }
     
     // Ids outside the four width actions fall through to the final branch and report disabled.
     if (actionID == R.id.write_action_format_shape_line_width_group) {
       return isEnabled && lineExists;       
     } else if (actionID == R.id.write_action_format_shape_line_width_thinner) {
       return isEnabled && lineExists && currentLineWidth > 0;
     } else if (actionID == R.id.write_action_format_shape_line_width) {
       return isEnabled && lineExists;
     } else if (actionID == R.id.write_action_format_shape_line_width_thicker) {
       return isEnabled && lineExists && currentLineWidth < MAX_WIDTH;
     } else {
       return false;
     }
  }

  public void onPrepareToolbarItem() {
    super.onPrepareToolbarItem();
    
    final int actionID = getActionID();
    // Only the direct width entry displays a value; the group and step buttons keep the base
    // preparation.
    if (actionID == R.id.write_action_format_shape_line_width) {
      IActionbarManager actionbarMgr = getActivity().getActionbarManager();
      List<IShape> targets = getTargets();
      
      double width = 0;
      if (targets != null && !targets.isEmpty() && targets.get(0).getLineFormat() != null) {
        width = (Double)(targets.get(0).getLineFormat().get(LineFormat.WIDTH));
      }
      // The width is passed as text: 1.5 shows as "1.5", and a missing format shows as "0.0".
      actionbarMgr.setSelected(actionID, Double.toString(width));
    }
  }
     
  /**
   * Parses the entry's text to a Float; null or unparsable text yields null, which makes
   * changeFormat's direct-width branch do nothing.
   */
  private static Float selectionToData(String selection) {
    if (selection != null) {
      try {
        final float newValue = 
            Float.parseFloat(selection);
        return new Float(newValue);
      }
      catch (NumberFormatException nfe) {
      }
    }
    
    return null;
  }

  protected Object selectionToData(Object selection) {
    return selectionToData((String) selection);
  }

  @Override
  protected void doIt(Extras extra) {
    final int actionID = getActionID();
    // The step buttons carry no typed value, so an empty string is stored as the selection; the
    // thicker and thinner branches of changeFormat do not read data.
    if (actionID == R.id.write_action_format_shape_line_width_thinner 
        || actionID == R.id.write_action_format_shape_line_width_thicker) {
      setExtraSelected(extra, "");
    }
    super.doIt(extra);
    
    WriteEditorActivity activity = getActivity();
    WriteTrackerView trackerView = activity.getRootView().getTrackerView();
    // The tracker is invalidated only after the base doIt has returned.
    trackerView.invalidateTracker();
  }

  @Override
  protected boolean changeFormat(List targets, Object obj, Extras extra) {
    Float data = (Float) obj;
    final int actionID = getActionID();
    boolean result = false;
    
    // Each id takes its own branch; any other id returns false without touching the targets.
    if (actionID == R.id.write_action_format_shape_line_width_thicker) {
      if (targets != null && !targets.isEmpty()) {
        Double width = 0d;
        Double newWidth = 0d;

        for (IShape shape : (List<IShape>) targets) {
          if (ShapeTypeUtils.canHaveStroke(shape)) {
            final LineFormat lineFormat = shape.getLineFormat();
            // An unstroked line counts as width 0, so thicker turns its stroke on with width 0.25.
            width = (lineFormat.isStroked() ? (Double)lineFormat.get(LineFormat.WIDTH) : 0);
            if (width < MAX_WIDTH) {
              newWidth = width + DEGREE;
              // A format reporting isConstant is copied before it is modified; otherwise the
              // shape's own instance is edited in place.
              LineFormat format = lineFormat.isConstant() ? (LineFormat)lineFormat.copyFormat() : lineFormat;
              format.setStroked(true);
              format.setWidth(newWidth);
              shape.setLineFormat(format);
              result = true;
            }
          }
        }
      }
    } else if (actionID == R.id.write_action_format_shape_line_width_thinner) {
      if (targets != null && !targets.isEmpty()) {
        Double width = 0d;
        Double newWidth = 0d;

        for (IShape shape : (List<IShape>) targets) {
          LineFormat lineFormat = shape.getLineFormat();
          // Thinner touches only shapes that can carry a stroke and are already stroked; unlike
          // thicker, it skips unstroked lines.
          if (ShapeTypeUtils.canHaveStroke(shape) && lineFormat.isStroked()) {
            width = (Double) lineFormat.get(LineFormat.WIDTH);
            newWidth = width;

            // A width at or below MIN_WIDTH keeps its value but is still written back and counted
            // as changed.
            if (width > MIN_WIDTH) {
              newWidth = width - DEGREE;
            }

            if (lineFormat.isConstant()) {
              lineFormat = (LineFormat) lineFormat.copyFormat();
            }
            
            lineFormat.setWidth(newWidth);
            shape.setLineFormat(lineFormat);

            result = true;
          }
        }
      }
    }
    else if (actionID == R.id.write_action_format_shape_line_width) {
      if (targets != null && !targets.isEmpty() && data != null) {
        // One format with the stroked flag and the parsed width is given to shapes that already
        // define a line format; the others receive copies.
        final LineFormat newLineFormat = new LineFormat();
        newLineFormat.setStroked(true);
        // Example: the entry "2.5" parses to 2.5f and is set as width 2.5.
        newLineFormat.setWidth(data.floatValue());

        for (IShape shape : (List<IShape>) targets) {
          if (ShapeTypeUtils.canHaveStroke(shape)) {
            // 변경하고자 하는 Shape이 이미 LineFormat을 명시적으로 가지고 있으면 변경을 하고 
            if (shape.isDefined(IShape.LINE_FORMAT)) {
              shape.setLineFormat(newLineFormat);
            }
            // 아니면 이 객체에 대한 서식을 복사해서 넣어준다.
            else {
              final LineFormat shapeLineFormat = (LineFormat) newLineFormat.copyFormat();
              shape.setLineFormat(shapeLineFormat);
            }

            result = true;
          }
        }
      }
    }
    
    return result;
  }
}
