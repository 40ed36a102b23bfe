/*
 * Holds a presentation's page settings: the first slide number, a paper type code, the slide size
 * derived from that code, and a portrait flag for other views. The constructor and the checked
 * setPageProperty overload get the size from ShowUtil.getSlideSize, swapping width and height for
 * portrait. The Dimension overload stores the caller's type and size as given. Localized target
 * names are loaded on the first static lookup and cached in one shared array.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.util.ShowUtil;

import java.awt.Dimension;
import java.util.Vector;

public final class PageSetup{
    
    // field ----------------------------------------------------------------//
    private int _nFirstSlideNumber;
    private int _nPaperType;
    private Dimension _paperSize;
    private boolean _bOtherViewsPortrait;

    /**
     * Codes accepted by the checked setPageProperty overload; membership is tested by value
     * through equals, so the order here does not matter for that check.
     */
    public static Vector<Integer> PAPER_TYPE = new Vector<Integer>();
    static{
    	PAPER_TYPE.add(new Integer(0));
    	PAPER_TYPE.add(new Integer(1));
    	PAPER_TYPE.add(new Integer(7));
    	PAPER_TYPE.add(new Integer(2));
    	PAPER_TYPE.add(new Integer(3));
    	PAPER_TYPE.add(new Integer(4));
    	PAPER_TYPE.add(new Integer(5));
    	PAPER_TYPE.add(new Integer(6));
    }
    
    private static String[] PRESENTATION_TARGET = null;

    public final int getPaperType() {
        return _nPaperType;
    }
    
    public static String getTargetPresentation(int index) {
    	// Both static lookups load the names on first use, and later calls reuse the cached array.
    	if (PRESENTATION_TARGET == null) {
    		initTargetList();
    	}
    	// The index must lie from 0 to getTargetPresentationCount() minus one, since only the
    	// array's own bounds are checked.
    	return PRESENTATION_TARGET[index];
    }

    public static Integer getTargetPresentationCount() {
    	if (PRESENTATION_TARGET == null) {
    		initTargetList();
    	}
    	return PRESENTATION_TARGET.length;
	}
    
    /**
     * Return Page Size 
     * @return
     */
    public final Dimension getPaperSize() {
        return _paperSize; 
    }

    public final void setOtherViewsPortrait(boolean b) {
        _bOtherViewsPortrait = b;
    }

    public final boolean isOtherViewsPortrait() {
        return _bOtherViewsPortrait;
    }

    public final boolean isSlidePortrait() {
        // A square size counts as landscape, because equal sides fail the strict comparison. This
        // needs _paperSize to be non-null.
        return _paperSize.width < _paperSize.height;
    }
    
    /**
     * Sets the paper type and size of this <code>PageSetup</code> instance.
     * @param paperType <code>PageSize</code> Type. It's only support the PageSize.PS_xxxx()  
     * @param otherViewsPortrait
     */
    public final void setPageProperty(int paperType, boolean paperPortrait, boolean otherViewsPortrait){
        // verify the page type. 
    	if(! PAPER_TYPE.contains(new Integer(paperType))){
    		// Rejects the code before any field changes, so a failed call leaves the previous
    		// settings intact.
    		throw new IllegalArgumentException("Can not support PaperType : "+paperType);
    	}
    	this._nPaperType = paperType;
    	// Can store null, because getPaperSize returns null when the size lookup throws.
    	this._paperSize = getPaperSize(_nPaperType, paperPortrait);
        this._bOtherViewsPortrait = otherViewsPortrait;
    }
    
    /**
     * Nothing is checked against PAPER_TYPE here, so a custom size can be paired with any code.
     */
    public final void setPageProperty(int nPaperType, Dimension dim, boolean otherViewsPortrait){
        this._nPaperType = nPaperType;
        this._paperSize = dim;
        this._bOtherViewsPortrait = otherViewsPortrait;
    }
    
    private static Dimension getPaperSize(int pageSize, boolean portrait) {
    	int nPageWidth = 0;
    	int nPageHeight = 0;
    	try {
			int[] nPaperSizes = ShowUtil.getSlideSize(pageSize);
			// The looked-up pair is in landscape order {width, height}, and portrait swaps it, so
			// {a, b} gives width b and height a.
			if(portrait) {
				nPageWidth = nPaperSizes[1];	// width is a height in landscape
				nPageHeight = nPaperSizes[0];	// height is a width in landscape
			} else {
				nPageWidth = nPaperSizes[0];
				nPageHeight = nPaperSizes[1];
			}
		} catch (Exception e) {
			// Any exception, including from a too-short array, is logged and turned into a null
			// size instead of being passed on.
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			return null;
		}
		return new Dimension(nPageWidth, nPageHeight);
    }
    /**
     * Returns default page setting.
     * 
     * @return
     */
    public static PageSetup getDefaultPageSetup(){
        return new PageSetup();
    }

    /**
     * Default Constuctor
     */
    public PageSetup() {
        // Defaults are numbering from 1, type 0 in landscape, and other views in portrait.
        this._nFirstSlideNumber = 1;
        this._nPaperType = 0;
        this._paperSize = getPaperSize(_nPaperType, false);
        this._bOtherViewsPortrait = true;
    }

    /**
     * Sets the first slide number. 
     * 
     * @param i - the first slide number.
     */
    public final void setSlideNumber(int i)
    {
        this._nFirstSlideNumber = i;
    }

    /**
     * Return the first slide number.
     * 
     * @return - the first slide number.
     */
    public final int getSlideNumber()
    {
        return this._nFirstSlideNumber;
    }
    
    /**
     * Initialize the string lists of predefined slide sizes.
     */
    private static void initTargetList() {
		// The order of this array defines the indexes that getTargetPresentation answers for.
		PRESENTATION_TARGET = new String[]{ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"),
										   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"),
		 								   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_A4PAPER"),
		 								   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"),
										   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_OVERHEAD"),
										   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_BANNER"),
										   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_CUSTOM"),
										   ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_A3PAPER")};
	}
}
