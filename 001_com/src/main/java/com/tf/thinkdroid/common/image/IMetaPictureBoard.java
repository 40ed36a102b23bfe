/*
 * Metafile renderer contract: load data with its format type, report the original size, render a
 * Drawable at a pixel size, and release resources afterwards.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.TFImageProperties;
import com.seltatec.io.RoBinary;

public interface IMetaPictureBoard
{
    public void load(RoBinary binary, int imageType);
    public int getOrgWidth();
    public int getOrgHeight();
    public Drawable getBufferedImage(int width, int height, TFImageProperties props) throws Throwable;
    public void flush();
}
