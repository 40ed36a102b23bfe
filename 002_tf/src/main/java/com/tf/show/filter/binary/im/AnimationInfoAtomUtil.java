/*
 * Builds timing-tree entrance effects from the build settings of an AnimationInfoAtom, one public
 * method per effect kind, each returning a par node for one shape. Every public method starts with
 * createEffect, which makes the par and its cTn with preset data, hold fill, a zero-delay start
 * condition and a child list already holding the visibility set. Each method then appends its own
 * behaviors through the Effect wrapper, built by createAnimEffect for a filter transition or
 * createAnim for a two-point value animation, both using createBehaviorData for timing and the
 * shape target. Where direction matters, a switch picks the filter or formulas and the subtype.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

/**
 * Turns the build effect of an old style AnimationInfoAtom (PowerPoint 97 shape animation) into
 * the entrance effect node of the timing model, the same node a pptx file keeps for the preset.
 * <p>
 * Every effect is a par whose cTn names the preset (class "entr", ID and subtype), holds its fill
 * and carries the node type the caller worked out; its child list starts with the set behavior
 * that makes the shape visible, followed by the behaviors of the effect. The fly direction of the
 * atom picks the subtype.
 */
public final class AnimationInfoAtomUtil {

    /** Duration of an effect, in milliseconds. */
    private static final long EFFECT_DURATION = 500L;

    /** Duration of the crawl effects, in milliseconds. */
    private static final long CRAWL_DURATION = 5000L;

    /**
     * Holds only static builders, so it is never instantiated.
     */
    private AnimationInfoAtomUtil() {
    }

    /** Appear: the shape is only made visible. */
    public static CTTLTimeNodeParallel createApearAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Preset 1 with subtype 0 and nothing appended: the visibility set made by createEffect is
        // the whole effect.
        return createEffect(shapeId, nodeType, 1, 0).par;
    }

    /** Random effects, kept as a dissolve in. */
    public static CTTLTimeNodeParallel createRandomAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Uses preset 24 but the same dissolve filter as createDissolveAnimation, so only the
        // preset ID tells the two apart.
        Effect effect = createEffect(shapeId, nodeType, 24, 0);
        effect.add(createAnimEffect(shapeId, "dissolve", EFFECT_DURATION));
        return effect.par;
    }

    /** Blinds: direction 0 vertical, 1 horizontal. */
    public static CTTLTimeNodeParallel createBlindsAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Only direction 1 counts as horizontal; 0 and every other value take the vertical filter
        // with subtype 5.
        boolean horizontal = aia.m_flyDirection == 1;
        Effect effect = createEffect(shapeId, nodeType, 3, horizontal ? 10 : 5);
        effect.add(createAnimEffect(shapeId, horizontal ? "blinds(horizontal)" : "blinds(vertical)", EFFECT_DURATION));
        return effect.par;
    }

    /** Checkerboard: direction 0 across, 1 down. */
    public static CTTLTimeNodeParallel createCheckerAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Only direction 1 gives down with subtype 5; any other value, not only 0, gives across
        // with subtype 10.
        boolean down = aia.m_flyDirection == 1;
        Effect effect = createEffect(shapeId, nodeType, 5, down ? 5 : 10);
        effect.add(createAnimEffect(shapeId, down ? "checkerboard(down)" : "checkerboard(across)", EFFECT_DURATION));
        return effect.par;
    }

    /** Dissolve in. */
    public static CTTLTimeNodeParallel createDissolveAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        Effect effect = createEffect(shapeId, nodeType, 9, 0);
        effect.add(createAnimEffect(shapeId, "dissolve", EFFECT_DURATION));
        return effect.par;
    }

    /** Random bars: direction 0 horizontal, 1 vertical. */
    public static CTTLTimeNodeParallel createRandomBarAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Direction 1 gets subtype 5 here, as in the checkerboard, while the blinds give their
        // direction-1 case subtype 10.
        boolean vertical = aia.m_flyDirection == 1;
        Effect effect = createEffect(shapeId, nodeType, 14, vertical ? 5 : 10);
        effect.add(createAnimEffect(shapeId, vertical ? "randombar(vertical)" : "randombar(horizontal)", EFFECT_DURATION));
        return effect.par;
    }

    /** Strips: direction 4 left-up, 5 right-up, 6 left-down, 7 right-down. */
    public static CTTLTimeNodeParallel createStripsAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        String filter;
        int subtype;
        // The default branch covers direction 7 and any value outside 4 to 6, so an unexpected
        // direction still yields strips(downRight) with subtype 6.
        switch (aia.m_flyDirection) {
        case 4:
            filter = "strips(upLeft)";
            subtype = 9;
            break;
        case 5:
            filter = "strips(upRight)";
            subtype = 3;
            break;
        case 6:
            filter = "strips(downLeft)";
            subtype = 12;
            break;
        default:
            filter = "strips(downRight)";
            subtype = 6;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 18, subtype);
        effect.add(createAnimEffect(shapeId, filter, EFFECT_DURATION));
        return effect.par;
    }

    /** Box: direction 0 out, 1 in. */
    public static CTTLTimeNodeParallel createBoxAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Direction 1 means in with subtype 16; 0 and every other value mean out with subtype 32.
        boolean in = aia.m_flyDirection == 1;
        Effect effect = createEffect(shapeId, nodeType, 4, in ? 16 : 32);
        effect.add(createAnimEffect(shapeId, in ? "box(in)" : "box(out)", EFFECT_DURATION));
        return effect.par;
    }

    /**
     * Fly in: direction 0 from left, 1 from top, 2 from right, 3 from bottom, 4 from top-left, 5
     * from top-right, 6 from bottom-left, 7 from bottom-right.
     */
    public static CTTLTimeNodeParallel createFlyInAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Both start formulas default to the shape's own position, so each case overrides only the
        // axis it moves along; for direction 1 fromX stays #ppt_x and only y travels.
        String fromX = "#ppt_x";
        String fromY = "#ppt_y";
        int subtype;
        // Subtypes follow the direction as 0 to 8, 1 to 1, 2 to 2, 3 to 4, and for the diagonals 4
        // to 9, 5 to 3, 6 to 12 and the default to 6, the same diagonal subtypes as in
        // createStripsAnimation.
        switch (aia.m_flyDirection) {
        case 0:
            // 0-#ppt_w/2 starts the x value half the shape's width below 0, and 1+#ppt_w/2 half a
            // width past 1, on the side the shape comes from.
            fromX = "0-#ppt_w/2";
            subtype = 8;
            break;
        case 1:
            fromY = "0-#ppt_h/2";
            subtype = 1;
            break;
        case 2:
            fromX = "1+#ppt_w/2";
            subtype = 2;
            break;
        case 3:
            fromY = "1+#ppt_h/2";
            subtype = 4;
            break;
        case 4:
            fromX = "0-#ppt_w/2";
            fromY = "0-#ppt_h/2";
            subtype = 9;
            break;
        case 5:
            fromX = "1+#ppt_w/2";
            fromY = "0-#ppt_h/2";
            subtype = 3;
            break;
        case 6:
            fromX = "0-#ppt_w/2";
            fromY = "1+#ppt_h/2";
            subtype = 12;
            break;
        default:
            fromX = "1+#ppt_w/2";
            fromY = "1+#ppt_h/2";
            subtype = 6;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 2, subtype);
        // Both axes are always animated, even when one runs from #ppt_x to #ppt_x; each anim ends
        // at the shape's own position after EFFECT_DURATION.
        effect.add(createAnim(shapeId, "ppt_x", fromX, "#ppt_x", EFFECT_DURATION));
        effect.add(createAnim(shapeId, "ppt_y", fromY, "#ppt_y", EFFECT_DURATION));
        return effect.par;
    }

    /** Peek in: direction 8 from left, 9 from bottom, 10 from right, 11 from top. */
    public static CTTLTimeNodeParallel createPeekInAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        String filter;
        int subtype;
        // Peek in uses the slide filter rather than position anims; direction 11 and any value
        // outside 8 to 10 land in the default from-top case with subtype 1.
        switch (aia.m_flyDirection) {
        case 8:
            filter = "slide(fromLeft)";
            subtype = 8;
            break;
        case 9:
            filter = "slide(fromBottom)";
            subtype = 4;
            break;
        case 10:
            filter = "slide(fromRight)";
            subtype = 2;
            break;
        default:
            filter = "slide(fromTop)";
            subtype = 1;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 12, subtype);
        effect.add(createAnimEffect(shapeId, filter, EFFECT_DURATION));
        return effect.par;
    }

    /** Crawl in: direction 12 from left, 13 from top, 14 from right, 15 from bottom. */
    public static CTTLTimeNodeParallel createCrawlAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        String fromX = "#ppt_x";
        String fromY = "#ppt_y";
        int subtype;
        // Same start formulas and subtypes as the four straight fly-in directions, but keyed on 12
        // to 15, with 15 and any unknown value taking the from-bottom default.
        switch (aia.m_flyDirection) {
        case 12:
            fromX = "0-#ppt_w/2";
            subtype = 8;
            break;
        case 13:
            fromY = "0-#ppt_h/2";
            subtype = 1;
            break;
        case 14:
            fromX = "1+#ppt_w/2";
            subtype = 2;
            break;
        default:
            fromY = "1+#ppt_h/2";
            subtype = 4;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 7, subtype);
        // The crawl anims run for CRAWL_DURATION, 5000 ms, ten times the 500 ms of the fly-in,
        // which is what makes the entry slow.
        effect.add(createAnim(shapeId, "ppt_x", fromX, "#ppt_x", CRAWL_DURATION));
        effect.add(createAnim(shapeId, "ppt_y", fromY, "#ppt_y", CRAWL_DURATION));
        return effect.par;
    }

    /**
     * Zoom: direction 16 in, 17 in slightly, 18 out, 19 out slightly, 20 from screen center, 21
     * from bottom.
     */
    public static CTTLTimeNodeParallel createZoomAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // fromSize is either a complete value or a prefix ending in #ppt_ that later gets w or h
        // appended, so one switch serves both width and height.
        String fromSize;
        int subtype;
        switch (aia.m_flyDirection) {
        case 16:
            fromSize = "0";
            subtype = 16;
            break;
        case 17:
            fromSize = "2/3*#ppt_";
            subtype = 272;
            break;
        case 18:
            fromSize = "4*#ppt_";
            subtype = 32;
            break;
        case 19:
            fromSize = "4/3*#ppt_";
            subtype = 288;
            break;
        case 20:
            fromSize = "0";
            subtype = 528;
            break;
        default:
            fromSize = "0";
            subtype = 36;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 23, subtype);
        // Example: direction 17 gives fromSize 2/3*#ppt_, so fromW becomes 2/3*#ppt_w and fromH
        // 2/3*#ppt_h; direction 16 leaves 0 for both.
        String fromW = fromSize.endsWith("#ppt_") ? fromSize + "w" : fromSize;
        String fromH = fromSize.endsWith("#ppt_") ? fromSize + "h" : fromSize;
        effect.add(createAnim(shapeId, "ppt_w", fromW, "#ppt_w", EFFECT_DURATION));
        effect.add(createAnim(shapeId, "ppt_h", fromH, "#ppt_h", EFFECT_DURATION));
        // Only direction 20 also moves the centre from 0.5 to the shape's position, and only an
        // exact 21 adds the rise from 1+#ppt_h/2; any other value that reached the default branch
        // keeps subtype 36 with the size anims alone.
        if (aia.m_flyDirection == 20) {
            effect.add(createAnim(shapeId, "ppt_x", "0.5", "#ppt_x", EFFECT_DURATION));
            effect.add(createAnim(shapeId, "ppt_y", "0.5", "#ppt_y", EFFECT_DURATION));
        } else if (aia.m_flyDirection == 21) {
            effect.add(createAnim(shapeId, "ppt_y", "1+#ppt_h/2", "#ppt_y", EFFECT_DURATION));
        }
        return effect.par;
    }

    /** Stretch: direction 22 across, 23 from left, 24 from top, 25 from right, 26 from bottom. */
    public static CTTLTimeNodeParallel createStretchAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        Effect effect;
        // Each case builds its own effect because both the subtype and the anims depend on the
        // direction; direction 26 and any unknown value take the default from-bottom case.
        switch (aia.m_flyDirection) {
        case 22:
            effect = createEffect(shapeId, nodeType, 17, 10);
            effect.add(createAnim(shapeId, "ppt_w", "0", "#ppt_w", EFFECT_DURATION));
            break;
        case 23:
            effect = createEffect(shapeId, nodeType, 17, 8);
            // The x value starts half a width left of its final value while the width grows from
            // 0, so the left edge stays fixed and the shape widens to the right.
            effect.add(createAnim(shapeId, "ppt_x", "#ppt_x-#ppt_w/2", "#ppt_x", EFFECT_DURATION));
            effect.add(createAnim(shapeId, "ppt_w", "0", "#ppt_w", EFFECT_DURATION));
            break;
        case 24:
            effect = createEffect(shapeId, nodeType, 17, 1);
            effect.add(createAnim(shapeId, "ppt_y", "#ppt_y-#ppt_h/2", "#ppt_y", EFFECT_DURATION));
            effect.add(createAnim(shapeId, "ppt_h", "0", "#ppt_h", EFFECT_DURATION));
            break;
        case 25:
            effect = createEffect(shapeId, nodeType, 17, 2);
            effect.add(createAnim(shapeId, "ppt_x", "#ppt_x+#ppt_w/2", "#ppt_x", EFFECT_DURATION));
            effect.add(createAnim(shapeId, "ppt_w", "0", "#ppt_w", EFFECT_DURATION));
            break;
        default:
            effect = createEffect(shapeId, nodeType, 17, 4);
            effect.add(createAnim(shapeId, "ppt_y", "#ppt_y+#ppt_h/2", "#ppt_y", EFFECT_DURATION));
            effect.add(createAnim(shapeId, "ppt_h", "0", "#ppt_h", EFFECT_DURATION));
            break;
        }
        return effect.par;
    }

    /** Swivel. */
    public static CTTLTimeNodeParallel createSwivelAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Swivel is shown by growing the width from 0 with preset 19 and subtype 10; the height is
        // not animated.
        Effect effect = createEffect(shapeId, nodeType, 19, 10);
        effect.add(createAnim(shapeId, "ppt_w", "0", "#ppt_w", EFFECT_DURATION));
        return effect.par;
    }

    /** Spiral in. */
    public static CTTLTimeNodeParallel createSpiralAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        // Width and height grow from 0 while x and y move from the value 1 on both axes to the
        // shape's position, all over EFFECT_DURATION.
        Effect effect = createEffect(shapeId, nodeType, 15, 0);
        effect.add(createAnim(shapeId, "ppt_w", "0", "#ppt_w", EFFECT_DURATION));
        effect.add(createAnim(shapeId, "ppt_h", "0", "#ppt_h", EFFECT_DURATION));
        effect.add(createAnim(shapeId, "ppt_x", "1", "#ppt_x", EFFECT_DURATION));
        effect.add(createAnim(shapeId, "ppt_y", "1", "#ppt_y", EFFECT_DURATION));
        return effect.par;
    }

    /**
     * Split: direction 0 horizontal out, 1 horizontal in, 2 vertical out, 3 vertical in; any other
     * value splits out horizontally.
     */
    public static CTTLTimeNodeParallel createSplitAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        String filter;
        int subtype;
        // Only 1, 2 and 3 have their own case; 0 shares the default with every unlisted value,
        // giving barn(outHorizontal) and subtype 42.
        switch (aia.m_flyDirection) {
        case 1:
            filter = "barn(inHorizontal)";
            subtype = 21;
            break;
        case 2:
            filter = "barn(outVertical)";
            subtype = 37;
            break;
        case 3:
            filter = "barn(inVertical)";
            subtype = 26;
            break;
        default:
            filter = "barn(outHorizontal)";
            subtype = 42;
            break;
        }
        Effect effect = createEffect(shapeId, nodeType, 16, subtype);
        effect.add(createAnimEffect(shapeId, filter, EFFECT_DURATION));
        return effect.par;
    }

    /** Flash once: the shape is shown for a moment. */
    public static CTTLTimeNodeParallel createFlashAnimation(Long shapeId, AnimationInfoAtom aia, STTLTimeNodeType nodeType) {
        Effect effect = createEffect(shapeId, nodeType, 11, 0);
        // The effect is the visibility set from createEffect followed by a second set that hides
        // the shape again.
        CTTLSetBehavior hide = new CTTLSetBehavior("set");
        // Duration and delay are both EFFECT_DURATION: the shape turns visible at time 0, this set
        // hides it once 500 ms have passed, and its hold fill keeps it hidden afterwards.
        hide.setBehaviorData(createBehaviorData(shapeId, "style.visibility", EFFECT_DURATION, EFFECT_DURATION));
        hide.setTo(createStringVariant("to", "hidden"));
        effect.add(hide);
        return effect.par;
    }

    // ------------------------------------------------------------------------------------------

    /** The par of one effect and the child list its behaviors go to. */
    private static final class Effect {
        /**
         * The par returned to the caller; it already holds the cTn built by createEffect.
         */
        final CTTLTimeNodeParallel par;
        /**
         * The cTn's childTnLst, whose first child is the visibility set; later behaviors are
         * appended after it.
         */
        final CTTimeNodeList children;

        Effect(CTTLTimeNodeParallel par, CTTimeNodeList children) {
            this.par = par;
            this.children = children;
        }

        /**
         * Appends in call order, so behaviors appear in the child list in the order each effect
         * method adds them.
         */
        void add(com.tf.show.doc.anim.DocElement behavior) {
            children.appendChildNode(behavior);
        }
    }

    /**
     * Creates the par of an entrance effect with the set behavior that shows the shape.
     */
    private static Effect createEffect(Long shapeId, STTLTimeNodeType nodeType, int presetId, int presetSubtype) {
        CTTLTimeNodeParallel par = new CTTLTimeNodeParallel("par");
        CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
        // Preset ID, entrance class and subtype together name the preset, and fill HOLD keeps the
        // end state once the effect is over.
        cTn.setPresetID(Integer.valueOf(presetId));
        cTn.setPresetClass(STTLTimeNodePresetClassType.ENTRANCE);
        cTn.setPresetSubtype(Integer.valueOf(presetSubtype));
        cTn.setFill(STTLTimeNodeFillType.HOLD);
        // Every effect gets group ID 0.
        cTn.setGroupID(Long.valueOf(0L));
        // A null node type leaves the node type unset rather than failing.
        if (nodeType != null) {
            cTn.setNodeType(nodeType);
        }

        CTTLTimeConditionList stCondLst = new CTTLTimeConditionList("stCondLst");
        CTTLTimeCondition cond = new CTTLTimeCondition("cond");
        // The par always starts with zero delay relative to its parent.
        cond.setTriggerDelay(AnimTime.ZERO);
        stCondLst.add(cond);
        cTn.appendChildNode(stCondLst);

        // childTnLst is attached to the cTn before any behavior goes in, and the Effect keeps a
        // reference to it for later appends.
        CTTimeNodeList childTnLst = new CTTimeNodeList("childTnLst");
        cTn.appendChildNode(childTnLst);
        par.appendChildNode(cTn);

        CTTLSetBehavior set = new CTTLSetBehavior("set");
        // Duration 1 ms with delay 0 makes the shape visible at the very start, before the other
        // behaviors run.
        set.setBehaviorData(createBehaviorData(shapeId, "style.visibility", 1L, 0L));
        set.setTo(createStringVariant("to", "visible"));
        childTnLst.appendChildNode(set);

        return new Effect(par, childTnLst);
    }

    /**
     * Creates an animEffect behavior that brings the shape in with the given filter.
     */
    private static CTTLAnimateEffectBehavior createAnimEffect(Long shapeId, String filter, long duration) {
        CTTLAnimateEffectBehavior animEffect = new CTTLAnimateEffectBehavior("animEffect");
        // Transition IN makes the filter reveal the shape; the delay of -1 and the null attribute
        // make createBehaviorData leave out the start condition and the attribute list.
        animEffect.setTransition(STTLAnimateEffectTransition.IN);
        animEffect.setFilter(filter);
        animEffect.setBehaviorData(createBehaviorData(shapeId, null, duration, -1L));
        return animEffect;
    }

    /**
     * Creates an anim behavior moving the attribute from the formula at time 0 to the formula at
     * the end.
     */
    private static CTTLAnimateBehavior createAnim(Long shapeId, String attribute, String from, String to, long duration) {
        CTTLAnimateBehavior anim = new CTTLAnimateBehavior("anim");
        // Linear calculation with numeric values interpolates evenly between the two formulas.
        anim.setCalculationMode(STTLAnimateBehaviorCalcMode.LINEAR);
        anim.setValueType(STTLAnimateBehaviorValueType.NUMBER);
        anim.setBehaviorData(createBehaviorData(shapeId, attribute, duration, -1L));

        CTTLTimeAnimateValueList tavLst = new CTTLTimeAnimateValueList("tavLst");
        // Times 0 and 100000 are the start and the end of the behavior, as tav times run in
        // thousandths of a percent.
        tavLst.add(createAnimateValue(0, from));
        tavLst.add(createAnimateValue(100000, to));
        anim.setTimeAnimateValueList(tavLst);
        return anim;
    }

    private static CTTLTimeAnimateValue createAnimateValue(int time, String value) {
        CTTLTimeAnimateValue tav = new CTTLTimeAnimateValue("tav");
        tav.setTime(Integer.valueOf(time));
        tav.setValue(createStringVariant("val", value));
        return tav;
    }

    /**
     * Creates the common behavior data targeting the shape. A null attribute leaves the attribute
     * name list out, a negative delay leaves the start condition out.
     */
    private static CTTLCommonBehaviorData createBehaviorData(Long shapeId, String attribute, long duration, long delay) {
        CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");

        CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
        // Each behavior node gets its own duration and HOLD fill, so its final value stays after
        // it ends.
        cTn.setDuration(new AnimTime(duration));
        cTn.setFill(STTLTimeNodeFillType.HOLD);
        // Zero is a valid delay and still adds a condition; only a negative value, such as the -1
        // from createAnimEffect and createAnim, skips it.
        if (delay >= 0) {
            CTTLTimeConditionList stCondLst = new CTTLTimeConditionList("stCondLst");
            CTTLTimeCondition cond = new CTTLTimeCondition("cond");
            cond.setTriggerDelay(new AnimTime(delay));
            stCondLst.add(cond);
            cTn.appendChildNode(stCondLst);
        }
        cBhvr.setTimeNodeData(cTn);

        CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
        CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
        // All behaviors of one effect target the same shape ID passed down from the public method.
        spTgt.setShapeID(shapeId);
        tgtEl.setShapeTarget(spTgt);
        cBhvr.setTargetElement(tgtEl);

        // createAnimEffect passes null here, so filter behaviors carry no attribute name list.
        if (attribute != null) {
            CTTLBehaviorAttributeNameList attrNameLst = new CTTLBehaviorAttributeNameList("attrNameLst");
            attrNameLst.add(new StringElement("attrName", attribute));
            cBhvr.setAttributeNameList(attrNameLst);
        }
        return cBhvr;
    }

    private static CTTLAnimVariant createStringVariant(String name, String value) {
        // The element name comes from the caller, to or val here, and the variant always wraps a
        // string value.
        CTTLAnimVariant variant = new CTTLAnimVariant(name);
        CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
        strVal.setValue(value);
        variant.setStringValue(strVal);
        return variant;
    }
}
