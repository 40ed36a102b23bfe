/*
 * Paints a composite node in a fixed order: frame fill, then each child view except null, Groups
 * and DropLines children, then the node's own content and frame line. When the node has a clip
 * rectangle, the clip is saved and set before all of this and restored at the end.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.CompositeNode;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.Groups;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * @see AbstractNode 
 */
public class CompositeView extends AbstractView{
	
	public CompositeView(AbstractNode controller) {
		super(controller);
	}

	/**
	 * @see com.tf.cvchart.view.AbstractView#paint(ChartGraphics)
	 */
	public void paint(ChartGraphics<?> g) {
		paintFrameFill(g);
		CompositeNode compositeNode = (CompositeNode)controller;
		ArrayList<AbstractNode> spList = compositeNode.getChildren();
		int size = spList.size();
		
		
		Rectangle clipRect = compositeNode.getClipRect();
		if(clipRect != null){
			g.saveClip();
			g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		}
		for (int i = 0; i < size; i++) {
			AbstractNode spNode = spList.get(i);
			boolean paint = (spNode != null &&
					!(spNode instanceof Groups) && !(spNode instanceof DropLines));
			// Child coordinates are relative to this node, so the origin is moved by the node's x
			// and y before each child paints and moved back right after it.
			if(paint){
				// group과 dropline을 제외하고는 다 이쪽으로 빠진다.
				g.translate(compositeNode.x, compositeNode.y);
				spNode.paint(g);
				g.translate(-compositeNode.x, -compositeNode.y);
			}
		}
		
		paintContent(g);
		paintFrameLine(g);
		
		if(clipRect != null){
			g.restoreClip();
		}

	}
}
