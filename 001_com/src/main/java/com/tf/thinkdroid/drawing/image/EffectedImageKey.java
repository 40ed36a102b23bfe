/*
 * Cache key for effect-filtered bitmaps: two keys are equal when the picture id and every effect
 * setting compared in equals match.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.common.imageutil.TFImageProperties;

public final class EffectedImageKey extends ImageKey {
    
    private int id;

    private TFImageProperties pro;

    public EffectedImageKey(int id, TFImageProperties pro) {
        this.id = id;
        this.pro = pro;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // The hash is computed once and stored, with 0 meaning not yet computed. It uses a subset
        // of the fields that equals compares, so equal keys share a hash. The key keeps the
        // properties object itself, so changing that object after insertion leaves the stored hash
        // stale.
        if (mHashCode == 0) {
            int result = 23;
            result = hash(result, id);
            if (pro != null) {
                result = hash(result, pro.getBrightnessEffect());
                result = hash(result, pro.getContrastEffect());
                result = hash(result, pro.getGrayEffect());
                result = hash(result, pro.getBlackAndWhite());
                result = hash(result, pro.getDuotoneEffect());
                result = hash(result, pro.duotoneColor);
                result = hash(result, pro.duotoneSecondColor);
            }
            mHashCode = result;
        }
        return mHashCode;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object other) {
        // Two keys match when their ids, brightness, contrast, grey, black-and-white and duotone
        // settings, destination colour and both duotone colours agree; a duotone colour may be
        // null on both sides.
        final EffectedImageKey key = (EffectedImageKey) other;
        if (key.id == id) {
            TFImageProperties p = key.pro;
            if (pro.getBrightnessEffect() == p.getBrightnessEffect() &&
                pro.getContrastEffect() == p.getContrastEffect() &&
                pro.getGrayEffect() == p.getGrayEffect() &&
                pro.getDstColor() == p.getDstColor() &&
                pro.getBlackAndWhite() == p.getBlackAndWhite() &&
                pro.getDuotoneEffect() == p.getDuotoneEffect() &&
                isEquarColor(pro.duotoneColor, p.duotoneColor)) {
                if (isEquarColor(pro.duotoneSecondColor, p.duotoneSecondColor)) {
                    return true;
                }
            }
        }

        return false;
    }

}
