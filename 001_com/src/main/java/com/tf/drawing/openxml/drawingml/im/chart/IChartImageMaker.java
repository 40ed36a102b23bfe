/*
 * Draws the chart stored at a package part of an archive using a theme, handing results to an
 * IChartShapeInfoLinker.
 */
package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;

public interface IChartImageMaker {

    public abstract void makeChartImage(CachedZipFile archive, 
                                        String partPackageURI, 
                                        IDrawingMLThemeCore theme, 
                                        IChartShapeInfoLinker infoLinker);
}
