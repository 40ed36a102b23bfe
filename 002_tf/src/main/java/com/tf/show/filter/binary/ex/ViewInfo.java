package com.tf.show.filter.binary.ex;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;

/**
 * ViewInfo of Binary PowerPoint Format.
 */
public class ViewInfo {

	private int VIEW_SLIDE = 0;
	private int VIEW_OUTLINE = 1;


	/**
	 * Generates a MContainer to be associated with Show document (ppt)
	 * 
	 * @param doc
	 *            ShowDoc to be associated with
	 * @return MContainer including ViewInfoAtom for Slide
	 */
	public MContainer createSlideViewInfo(ShowDoc doc) {
		MContainer result = null;

		// An existing slide view container is reused; only a missing view info atom is added, so
		// its other children stay as they were.
		if (doc.getSlideViewInfo() != null) {
			result = doc.getSlideViewInfo();

			ViewInfoAtom atom = (ViewInfoAtom) result
					.searchRecord(1021);

			if (atom == null) {
				result.addChild(createViewInfoAtom(VIEW_SLIDE, 100, true));
			}

		} else {
			// A new container gets a slide view atom, a view info atom at 100 percent and two
			// guides, in that order.
			result = (MContainer) FilterUtilities
					.createRecord(1018);

			result.addChild(createSlideViewInfoAtom(doc));
			result.addChild(createViewInfoAtom(VIEW_SLIDE, 100, true));
			
			// default guides
			result.addChild(createGuideAtom(0, 2160));
			result.addChild(createGuideAtom(1, 2880));
		}

		return result;
	}

	/**
	 * Generates a MContainer to be associated with Show document (ppt)
	 * 
	 * @param doc
	 *            ShowDoc to be associated with
	 * @return MContainer including ViewInfoAtom for Outline
	 */
	public MContainer createOutlineViewInfo(ShowDoc doc) {
		// Always built fresh with no guides; doc is not read.
		MContainer result = (MContainer) FilterUtilities
				.createRecord(1031);
		
		result.addChild(createViewInfoAtom(VIEW_OUTLINE, 33, false));		
		
		return result;
	}

	/**
	 * Generate a SlideViewInfoAtom
	 * 
	 * @param doc
	 *            ShowDoc to be associated with
	 * @return SlideViewInfoAtom Instance SlideViewInfoAtom
	 */
	public SlideViewInfoAtom createSlideViewInfoAtom(ShowDoc doc) {
		// Guides are shown and snapping is to the grid, not to shapes; doc is not read.
		SlideViewInfoAtom result = (SlideViewInfoAtom) FilterUtilities
				.createRecord(1022);
		
		result.showGuides = 1;
		result.snapToGrid = 1;
		result.snapToShape = 0;	
					
		return result;
	}
	
	/**
	 * Generate a ViewInfoAtom
	 * 
	 * @param viewType
	 *         0 : Slide
	 *         1 : Outline
	 *            
	 * @return ViewInfoAtom Instance ViewInfoAtom
	 */
	public ViewInfoAtom createViewInfoAtom(int viewType, int scale, boolean useVarScale ) {
		ViewInfoAtom result  = (ViewInfoAtom) FilterUtilities
				.createRecord(1021);
				
		result.CurScale = new GScalingAtom();
		result.PrevScale = new GScalingAtom();
		
		result.ViewSize = new PointAtom();
		result.Origin = new PointAtom();
		
		result.CurScale.x1 = scale;
		result.CurScale.x2 = 100;
		result.CurScale.y1 = scale;
		result.CurScale.y2 = 100;
		
		// PrevScale, Origin and ViewSize are fixed values, the same for every call whatever the
		// scale.
		result.PrevScale.x1 = 805806316;
		result.PrevScale.x2 = 8;
		result.PrevScale.y1 = 0;
		result.PrevScale.y2 = 1301136;
		
		result.ViewSize.x = 0;
		result.ViewSize.y = 0;
		
		result.Origin.x = -84;
		result.Origin.y = -408;
		
		if (useVarScale) {
			result.varScale = 1;
		} else {
			result.varScale = 0;
		}
		
		if (viewType == VIEW_SLIDE) {
			result.draftMode = 0;
			result.padding = 0;
		} else if (viewType == VIEW_OUTLINE) {
			result.draftMode = 1;
			result.padding = 19;
		}
		
		return result;
	}

	
	/**
	 * Generate a ViewInfoAtom
	 * 
	 * @param viewType
	 *         0 : Slide
	 *         1 : Outline
	 *            
	 * @return ViewInfoAtom Instance ViewInfoAtom
	 */
	public ViewInfoAtom createViewInfoAtom2(int viewType, int scale, boolean useVarScale ) {
		ViewInfoAtom result  = (ViewInfoAtom) FilterUtilities
				.createRecord(1021);
				
		result.CurScale = new GScalingAtom();
		result.PrevScale = new GScalingAtom();
		result.ViewSize = new PointAtom();
		result.Origin = new PointAtom();
		
		result.CurScale.x1 = 100;
		result.CurScale.x2 = 100;
		result.CurScale.y1 = 100;
		result.CurScale.y2 = 100;
		
		result.PrevScale.x1 = 1283904;
		result.PrevScale.x2 = 806120353;
		result.PrevScale.y1 = 1288564;
		result.PrevScale.y2 = 9384004;
		
		result.ViewSize.x = 0;
		result.ViewSize.y = 0;
		
		result.Origin.x = 0;
		result.Origin.y = 0;
		
		result.varScale = 0;
		result.draftMode = 1;
		result.padding = 19;

		return result;
	}
	
	/**
	 * Each guide is a separate child record; type tells which axis the position applies to.
	 */
	private static GuideAtom createGuideAtom(int type, int position) {
    	GuideAtom result = (GuideAtom) FilterUtilities.createRecord(1019);
    	result.type = type;
    	result.position = position;
    	return result;
    }
}
