/*
 * Supplies the Android versions of the objects a GDI state creates: brushes, pens and fonts come
 * from the Android classes, and clips are handled as android.graphics.Region. createInstance
 * builds further states through the private constructor.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Region;

import com.tf.common.imageutil.mf.data.MFColor;

public final class AndroidGDIState extends GDIState {
    
    /** Creates a new instance of AndroidGDIState */
    public AndroidGDIState() {
        super();
    }
    
    public AndroidGDIState(int mode, boolean mfContext)
    {
        super(mode, mfContext);
    }
    /**
     * Reached only through createInstance.
     */
    private AndroidGDIState(int mode)
    {
        super(mode);
    }
    
    protected final GDIState<Region> createInstance(int mode){
        return new AndroidGDIState(mode);
    }

    /**
     * @see {@link GDIState#createGDIBrush(MFColor)}
     */
    protected final GDIBrush createGDIBrush(MFColor c) {
        // A null colour gives the no-argument brush, the same one AndroidExtGDIPen creates for its
        // hollow style.
        GDIBrush brush = null;
        if(c !=null) {
            brush = new AndroidGDIBrush(c);
        } else {
            brush = new AndroidGDIBrush();
        }
        return brush;
    }
    /**
     * @see {@link GDIState#createGDIPen(int, double, MFColor)}
     */
    protected final GDIPen createGDIPen(int penStyle, double width, MFColor c) {
        return new AndroidGDIPen(penStyle, width, c);
    }

	@Override
	protected final GDIFont createGDIFont(int height, int width, int angle,
			int weight, boolean italic, boolean underline, boolean strikeout,
			int charset, byte orientationAndFamily, String fontName) {
		return new AndroidGDIFont(height, width, angle, weight, italic, underline, strikeout,
				charset, orientationAndFamily, fontName);
	}
	
	/**
	 * A null clip and an empty clip both give null, so callers cannot tell them apart; otherwise
	 * the new Region is a separate copy, and later changes to either leave the other alone.
	 */
	public final Object copyClip(Object clip) {
		Region r = (Region)clip;
		// A missing or empty clip is returned as null.
	    Region copy = (r != null) && !r.isEmpty() ? new Region(r) : null;
	 	return copy;
    }
}
