/*
 * Supplies the chart shape's size and receives the pictures made for it.
 */
package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.common.imageutil.TFPicture;

public interface IChartShapeInfoLinker {
    
    public int getChartShapeHeight();
    
    public int getChartShapeWidth();
    
    public void addImage(TFPicture picture);
}
