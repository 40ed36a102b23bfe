/*
 * Turns the per-shape AnimationInfoAtom records of one slide into a SlideTiming time-node tree.
 * The constructor first collects animated shapes into animationOrderList, keyed by order id. Only
 * if it finds any does it build a fixed timing root holding one main sequence, whose children come
 * from createAnimationNode. That method walks the order ids and uses flag bits to class each shape
 * as a click, with or after effect. It picks an effect builder from the fly method and groups the
 * results through createDefaultParallel. All the work happens in the constructor, so
 * getSlideTiming only returns the finished result.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds the slide timing from the shapes' AnimationInfoAtom records.
 */
public class AnimationInfoAtomReader {

	private Slide currentSlide;	
	/**
	 * Maps order id to shape. It must be filled before createAnimationNode runs, which the
	 * constructor ensures by calling parseAnimationInfoAtom first.
	 */
	private Hashtable<Integer, IShape> animationOrderList;
	private SlideTiming slideTiming;
	
	public AnimationInfoAtomReader(Slide slide) {
		this.currentSlide = slide;
		
		/** animationOrderList  - {order, IShape} */
		animationOrderList = new Hashtable<Integer, IShape>();
		
		slideTiming = new SlideTiming();		
		
		parseAnimationInfoAtom();
		
		CTTimeNodeList tnLst = null;
		
		// With no animated shapes tnLst stays null, so the slide timing gets a null time node list
		// rather than an empty tree.
		if(animationOrderList.size() != 0) {
			tnLst = new CTTimeNodeList("tnLst");

			// Builds tnLst > par > cTn (timing root, never restarts, indefinite) > childTnLst >
			// seq, where seq holds the main-sequence cTn with the effects plus the previous and
			// next condition lists.
			CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
			CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
			cTn.setRestart(STTLTimeNodeRestartType.NEVER);
			cTn.setDuration(AnimTime.INDEFINITE);
			cTn.setNodeType(STTLTimeNodeType.TIMING_ROOT);

			CTTimeNodeList childTnLst = new CTTimeNodeList("childTnLst");
			cTn.appendChildNode(childTnLst);

			CTTLTimeNodeSequence seq = new CTTLTimeNodeSequence("seq");
			seq.setConcurrent(false);
			seq.setNextAction(STTLNextActionType.SEEK);

			CTTLCommonTimeNodeData seqCTn = new CTTLCommonTimeNodeData("cTn");
			seqCTn.setDuration(AnimTime.INDEFINITE);
			seqCTn.setNodeType(STTLTimeNodeType.MAIN_SEQUENCE);
			seq.appendChildNode(seqCTn);

			CTTimeNodeList seqChildTnLst = new CTTimeNodeList("childTnLst");
			createAnimationNode(seqChildTnLst);
			seqCTn.appendChildNode(seqChildTnLst);

			// Both condition lists target the slide itself with zero delay: prevCondLst fires on
			// ON_PREVIOUS and nextCondLst on ON_NEXT.
			CTTLTimeConditionList prevCondLst = new CTTLTimeConditionList("prevCondLst");
			CTTLTimeCondition cond = new CTTLTimeCondition("cond");
			cond.setTriggerEvent(STTLTriggerEvent.ON_PREVIOUS);
			cond.setTriggerDelay(AnimTime.ZERO); 
			CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
			tgtEl.setSlideTarget(new CTEmpty("sldTgt"));
			cond.setTargetElement(tgtEl);
			
			prevCondLst.add(cond);
			
			CTTLTimeConditionList nextCondLst = new CTTLTimeConditionList("nextCondLst");
			cond = new CTTLTimeCondition("cond");
			cond.setTriggerEvent(STTLTriggerEvent.ON_NEXT);
			cond.setTriggerDelay(AnimTime.ZERO);
			tgtEl = new CTTLTimeTargetElement("tgtEl");
			tgtEl.setSlideTarget(new CTEmpty("sldTgt"));
			cond.setTargetElement(tgtEl);
			
			nextCondLst.add(cond);
			
			seq.appendChildNode(prevCondLst);
			seq.appendChildNode(nextCondLst);
			
			childTnLst.appendChildNode(seq);
			
			par.appendChildNode(cTn);
			tnLst.appendChildNode(par);
		}
		
		slideTiming.setTimeNodeList(tnLst);
	}

	public SlideTiming getSlideTiming() {
		return slideTiming;
	}

	
	/**
	 * Emits groups of effects into parentNode. A click effect opens a new outer group (delay
	 * INDEFINITE) holding an inner group (delay zero). A with effect joins the current inner group
	 * pre, and an after effect adds a new inner group with delay 500 to the current outer group
	 * animList. A with or after effect that has no open group starts one as a click would.
	 * Example: click A, with B, after C yields outer{inner0{A,B}, inner500{C}}.
	 */
	private void createAnimationNode(CTTimeNodeList parentNode){
		CTTimeNodeList animList = null;
		CTTimeNodeList pre = null;
		int size = animationOrderList.size();
		Integer orderId = 0;
		int count = 0;
		STTLTimeNodeType nodeType;
		CTTLTimeNodeParallel par;
		
		List<Integer> orderIds = new ArrayList<Integer>(animationOrderList.keySet());
		// Non-negative ids come first in ascending order, then negative ids in ascending order,
		// e.g. 3, -1, 0, -5 sorts to 0, 3, -5, -1.
		Collections.sort(orderIds, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				if ((a < 0) != (b < 0)) {
					return a < 0 ? 1 : -1;
				}
				return a.compareTo(b);
			}
		});
		
		for(Integer key : orderIds) {
			if(count >= size) {
				break;
			}
			IShape shape = animationOrderList.get(key);
			// orderId is key + 1, so orderId-1 below is the current key and orderId-2 is the id
			// just before it.
			orderId = key + 1;
			if(shape == null) {
				continue;
			} 
			
			AnimationInfoAtom aia = ((ShowClientData)shape.getClientData()).getAnimationInfo();
			if(aia == null) {
				continue;
			}
			
			count++;
			
			// Since orderId-1 equals key, preAia is the current shape's own atom. Its flags are
			// reversed into a binary string so charAt(i) is bit i. A string shorter than three
			// digits means bit 2 is clear, which gives a click effect.
			AnimationInfoAtom preAia = ((ShowClientData)
					animationOrderList.get(orderId-1).getClientData()).getAnimationInfo();
			String preFlags = new StringBuffer(
					Long.toBinaryString(preAia.m_flags)).reverse().toString();

			if(preFlags.length() >= 3 && preFlags.charAt(2) == '1') {
				// The shape at the preceding id decides between with and after. When none exists,
				// 0x4404 is used; its bits 2, 10 and 14 are set, so bit 10 reads '1' and the
				// result is an after effect. A flag shorter than 11 binary digits also yields an
				// after effect.
				IShape pshape = animationOrderList.get(orderId-2);
				long flag = (pshape == null ) ? (long)0x4404 : 
					((ShowClientData)pshape.getClientData()).getAnimationInfo().m_flags;
				String flags = new StringBuffer(
						Long.toBinaryString(flag)).reverse().toString();
				if(flags.length() >= 11 && flags.charAt(10) == '0') {
					nodeType = STTLTimeNodeType.WITH_EFFECT;
				} else {
					nodeType = STTLTimeNodeType.AFTER_EFFECT;
				}
			} else {
				nodeType = STTLTimeNodeType.CLICK_EFFECT;
			}
			
			
			Long shapeId = shape.getShapeID();
			// Several fly methods, including 0 and 4, share the appear builder. An unlisted value
			// logs a warning, prints a stack trace and leaves par null.
			switch(aia.m_flyMethod) {
			case 0:
				par = AnimationInfoAtomUtil.createApearAnimation(shapeId, aia, nodeType);
				break;
			case 1:
				par = AnimationInfoAtomUtil.createRandomAnimation(shapeId, aia, nodeType);
				break;
			case 2:
				par = AnimationInfoAtomUtil.createBlindsAnimation(shapeId, aia, nodeType);
				break;
			case 3:
				par = AnimationInfoAtomUtil.createCheckerAnimation(shapeId, aia, nodeType);
				break;
			case 4:
			case 6:
			case 7:
			case 10:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				par = AnimationInfoAtomUtil.createApearAnimation(shapeId, aia, nodeType);
				break;
			case 5:
				par = AnimationInfoAtomUtil.createDissolveAnimation(shapeId, aia, nodeType);
				break;
			case 8:
				par = AnimationInfoAtomUtil.createRandomBarAnimation(shapeId, aia, nodeType);
				break;
			case 9:
				par = AnimationInfoAtomUtil.createStripsAnimation(shapeId, aia, nodeType);
				break;
			case 11:
				par = AnimationInfoAtomUtil.createBoxAnimation(shapeId, aia, nodeType);
				break;
			case 12:
				// the fly direction selects the actual effect
				switch(aia.m_flyDirection) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					par = AnimationInfoAtomUtil.createFlyInAnimation(shapeId, aia, nodeType);
					break;
				case 8:
				case 9:
				case 10:
				case 11:
					par = AnimationInfoAtomUtil.createPeekInAnimation(shapeId, aia, nodeType);
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					par = AnimationInfoAtomUtil.createCrawlAnimation(shapeId, aia, nodeType);
					break;
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
					par = AnimationInfoAtomUtil.createZoomAnimation(shapeId, aia, nodeType);
					break;
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
					par = AnimationInfoAtomUtil.createStretchAnimation(shapeId, aia, nodeType);
					break;
				case 27:
					par = AnimationInfoAtomUtil.createSwivelAnimation(shapeId, aia, nodeType);
					break;
				case 28:
					par = AnimationInfoAtomUtil.createSpiralAnimation(shapeId, aia, nodeType);
					break;
				default:
					par = AnimationInfoAtomUtil.createSplitAnimation(shapeId, aia, nodeType);
					break;
				}
				break;
			case 13:
				par = AnimationInfoAtomUtil.createSplitAnimation(shapeId, aia, nodeType);
				break;
			case 14:
				par = AnimationInfoAtomUtil.createFlashAnimation(shapeId, aia, nodeType);
				break;
			default :
				TFLog.warn(TFLog.Category.SHOW, "-- Unknown Animation Effect Type");				
				Thread.dumpStack();
				par = null;
				break;
			}				
			
			// pre is the child list of the newest inner group and animList that of the newest
			// outer group; both carry over between loop iterations.
			if(nodeType.equals(STTLTimeNodeType.WITH_EFFECT)){
				if(pre != null) {
					pre.appendChildNode(par);
				} else {
					animList = createDefaultParallel(parentNode, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					pre = createDefaultParallel(animList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					pre.appendChildNode(par);
				}
			} else if(nodeType.equals(STTLTimeNodeType.AFTER_EFFECT)) {
				if(animList != null) {
					// An after effect reuses the current outer group but starts a new inner group,
					// so later with effects join this new group.
					pre = createDefaultParallel(animList, STTLTimeNodeFillType.HOLD, new AnimTime(500L));
					pre.appendChildNode(par);
				} else {
					animList = createDefaultParallel(parentNode, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					pre = createDefaultParallel(animList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					pre.appendChildNode(par);
				}
			} else {
				animList = createDefaultParallel(parentNode, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
				pre = createDefaultParallel(animList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
				pre.appendChildNode(par);
			}
		}
	}
	
	/**
	 * Appends par > cTn(fill, stCondLst with one cond, childTnLst) to parentNode and returns the
	 * still-empty childTnLst so callers can nest effects in it. A null fillType or delay leaves
	 * that attribute unset.
	 */
	private static CTTimeNodeList createDefaultParallel(DocElement parentNode, STTLTimeNodeFillType fillType, AnimTime delay) {
		CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");

		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		if(fillType != null){
			cTn.setFill(fillType);
		}
		
		CTTLTimeConditionList stCondLst = new CTTLTimeConditionList("stCondLst");
		CTTLTimeCondition cond = new CTTLTimeCondition("cond");
		if(delay != null) {
			cond.setTriggerDelay(delay);
		}
		
		stCondLst.add(cond);

		CTTimeNodeList childTnLst = new CTTimeNodeList("childTnLst");

		par.appendChildNode(cTn);
		cTn.appendChildNode(stCondLst);
		cTn.appendChildNode(childTnLst);
		parentNode.appendChildNode(par);
		
		return childTnLst;
	}
	
	/**
	 * Collects the animated shapes keyed by their order id.
	 */
	private void parseAnimationInfoAtom() {
		IShapeList shapeList = currentSlide.getShapeList();
		AnimationInfoAtom aia;
		
		// A shape is kept only if it has client data, an AnimationInfoAtom, a non-zero m_flyMethod
		// and a non-zero m_buildType.
		for(int i=0;i<shapeList.size();i++) {
			IShape shape = shapeList.get(i);
			ShowClientData scd = (ShowClientData)shape.getClientData();
			
			if(scd == null) {
				continue;
			}
			
			aia = scd.getAnimationInfo();
			
			if(aia == null) {
				continue;
			}

			if(aia.m_flyMethod == 0) {
				continue;
			}
			
			boolean existedAnimation = 
				(aia.m_buildType != 0);
			
			if(!existedAnimation) {
				continue;
			}
			
			int orderId = aia.m_orderID;
			
			// A taken order id moves the shape to the next id once; if that id is also taken, put
			// replaces the shape stored there.
			if(animationOrderList.containsKey(orderId)) {
				orderId++;
				animationOrderList.containsKey(orderId);
			}
			
			animationOrderList.put(orderId, shape);
		}		
	}

}
