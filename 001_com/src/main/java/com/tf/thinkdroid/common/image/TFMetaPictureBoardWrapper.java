/*
 * Passes every picture-board call to an implementation class that the inherited newClass creates
 * by name, so that class is only reached at runtime. The constructor loads the source at once, so
 * size queries work right after construction. If the class is missing, construction fails with
 * ClassNotFoundException.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.RoBinary;

public final class TFMetaPictureBoardWrapper extends MultiDexSupport implements IMetaPictureBoard {

    IMetaPictureBoard pictureBoard;

    public TFMetaPictureBoardWrapper(final RoBinary source, final int streamType) throws ClassNotFoundException {
        super();
        pictureBoard = (IMetaPictureBoard) newClass("com.tf.common.imageutil.mf.TFMetaPictureBoard");
        pictureBoard.load(source, streamType);
    }

    public void load(final RoBinary source, final int streamType) {
        
        pictureBoard.load(source, streamType);
        
    }

    public int getOrgWidth() {
        return pictureBoard.getOrgWidth();
    }

    public int getOrgHeight() {
        return pictureBoard.getOrgHeight();
    }

    public Drawable getBufferedImage(final int width, final int height, final TFImageProperties props) throws Throwable {
        return pictureBoard.getBufferedImage(width, height, props);
    }

    public void flush() {
        pictureBoard.flush();
    }
}
