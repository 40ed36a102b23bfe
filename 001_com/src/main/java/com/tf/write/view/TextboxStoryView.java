package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.write.model.Position;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

/**
 * Text box view laid out as a single line. Its size is fixed by the wrapping width and height
 * given at construction, not measured from the content.
 */
public final class TextboxStoryView extends StoryView {
	/** 글상자 한 라인의 시작각으로부터의 상대적인 좌표 */
	int mRelativeXFromLine;
	/**
	 * Offsets are stored unzoomed; the getters below scale them by the current zoom factor.
	 */
	int mRelativeYFromLine;
	
	public TextboxStoryView(AbstractView parent, Story story, float wrappingWidth, float wrappingHeight) {
		super(parent, story);
		mWrappingWidth = wrappingWidth;
		mWrappingHeight = wrappingHeight;
	}

	/**
	 * The clip is pushed before any child paints and popped at the end, so each successful push
	 * gets exactly one pop.
	 */
	public final void paint(Renderer g, Rectangle dbBounds, float x, float y) {
		float baselineOfTextboxLineX = getZoomedX() + getZoomedRelativeXFromLine();
		
		float baselineOfTextboxLineY = getZoomedY() + getZoomedRelativeYFromLine();
		
		// 클립 영역의 너비는 x 오프셋의 절반만큼 더 넓힌다.
		boolean ok = g.pushClip(
			(int)Converter.twip2pixel(x),
			(int)Converter.twip2pixel(y),
			(int)Converter.twip2pixel(getZoomedWidth() + baselineOfTextboxLineX + baselineOfTextboxLineX / 2f),
			(int)Converter.twip2pixel(getZoomedHeight() + baselineOfTextboxLineY));
			
		// Nothing was pushed, so there is nothing to pop.
		if (!ok) {
			return;
		}
	
		float lineX = x + baselineOfTextboxLineX;
		float lineY = y + baselineOfTextboxLineY;
		float pos, epos;

		// Views representing the children.
		int i, n = this.getViewCount();
		int userMarginR= dbBounds.x+ dbBounds.width;
		int userMarginB= dbBounds.y+ dbBounds.height;
		for (i = 0; i < n; i++) {
			AbstractView v = getView(i);
			if (v == null) {
				continue;
			}	
			
			pos = lineX + v.getZoomedX();
			epos = lineY + v.getZoomedY();
			
			// A zero-width child counts as 1 wide so it can still intersect the bounds and be
			// painted.
			if (dbBounds.intersects(pos, epos, Math.max(1, v.getZoomedWidth()), v.getZoomedHeight())) {
				v.paint(g, dbBounds, lineX, lineY);
			} else {
			    // 글상자 안의 뷰는 항상 위에서 아래로 배치된다.
			    AbstractCompositeView.Axis axis = AbstractCompositeView.Axis.topToBottom;
			    // Children run top to bottom, so once one starts below the bottom of the dirty
			    // bounds, none of the rest can intersect.
			    if ((axis == AbstractCompositeView.Axis.topToBottom && userMarginB < epos)
				    || (axis == AbstractCompositeView.Axis.leftToRight && userMarginR < pos)) {
				break;
			    }
			}	
		}
		
		g.popClip();		
	}
	
	public final float getWidth() {
		return mWrappingWidth;
	}
	
	public final float getHeight() {
		return mWrappingHeight;
	}
	
	/** 
	 * @see AbstractView#modelToView(float, float, int, int, Position.Bias)
	 */
    public final Rectangle modelToView(float pos, float y, int epos, int mode, Position.Bias bias) {
		AbstractView parent = this;
		float x = 0.0f;
		float yy = 0.0f;
		// Adds every ancestor's zoomed offset, plus its horizontal scroll for x. Example: parent x
		// 100 with scroll 20 and grandparent x 50 give x = 170 before the line offset.
		while ((parent = parent.getParent()) != null) {
			x += parent.getZoomedX() + parent.getScrollX();
			yy += parent.getZoomedY();
		}
		x += this.getZoomedRelativeXFromLine();
		yy += this.getZoomedRelativeYFromLine();
		
		return super.modelToView(x, yy, epos, mode, bias);
	}

    /**
     * 글상자가 한 라인이므로 글상자 위의 life line과 글상자의 한 line 사이의 상대적인 x좌표를 설정한다.
     */
    public final void setRelativeXFromLine(int x) {
	mRelativeXFromLine = x;
    }
    
    /**
     * 글상자가 한 라인이므로 글상자 위의 life line과 글상자의 한 line 사이의 상대적인 y좌표를 설정한다.
     */
    public final void setRelativeYFromLine(int y) {
	mRelativeYFromLine = y;
    }
    
    /**
     * 글상자 위의 life line과 글상자의 한 line 사이의 상대적인 x좌표를 얻는다.
     */
    public final float getZoomedRelativeXFromLine() {
	return mRelativeXFromLine * getZoomFactor();
    }
    
    /**
     * 글상자 위의 life line과 글상자의 한 line 사이의 상대적인 y좌표를 얻는다.
     */
    public final float getZoomedRelativeYFromLine() {
	return mRelativeYFromLine * getZoomFactor();
    }
}
