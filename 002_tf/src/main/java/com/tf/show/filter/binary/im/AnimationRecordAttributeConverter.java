/*
 * Converts animation timing data between the binary slide-show records and the document model's
 * timeline elements, in both directions, through static helpers that keep no state. Most helpers
 * come in pairs. A decoder maps an Integer code to a model enum and returns null for codes it does
 * not know. The matching encoder maps the enum back to an SInt and falls to 0 when nothing
 * matches. The larger parsers write straight into the model element they are given, reading each
 * variant payload through getAnimVariantValue, which decodes the raw bytes with BinaryFieldReader.
 * Some of them reach the element's parent or grandparent, so the element must already be attached
 * to its tree before they run.
 */
package com.tf.show.filter.binary.im;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantBooleanVal;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByHslColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.filter.binary.im.BinaryField.SInt;
import com.tf.show.filter.binary.im.BinaryFieldReader.ReadResult;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.awt.Color;
import java.util.List;

/**
 * Holds only static conversion helpers; the public constructor creates an instance with no fields.
 */
public class AnimationRecordAttributeConverter {
    
    public AnimationRecordAttributeConverter(){
    }
    
    /**
     * Tests bit n of the flag word by masking it with 1 shifted left n places. For example, flags
     * 5 (binary 101) give true for n = 0 and n = 2 and false for n = 1.
     */
    public static boolean parseBitFlag(int binaryFlag, int n) {
        boolean value = false;
        if (((1 << n) & binaryFlag) != 0) {
            value = true;
        }
        return value;
    }

    /**
     * Uses the low 32 bits of the Long as a command code, where 0, 1 and 2 select EVENT, CALL and
     * VERB. Any other code returns null, and the argument must be non-null because it is unboxed.
     */
    public static STTLCommandType getCommandType(Long type) {
        STTLCommandType commandType = null;

        switch (type.intValue()) {
        case 0:
            commandType = STTLCommandType.EVENT;
            break;
        case 1:
            commandType = STTLCommandType.CALL;
            break;
        case 2:
            commandType = STTLCommandType.VERB;
            break;
        }

        return commandType;
    }
    
    /**
     * Classifies an element into a binary time-node kind: 1 for a sequence, 3 for any of the eight
     * behavior types and 4 for video or audio media. Every other element, including null, gives 0.
     */
    public static Integer getTimeNodeType(DocElement element) {
        Integer result = 0;
        
        if (element instanceof CTTLTimeNodeSequence) {
            result = 1;
        } else if (element instanceof CTTLAnimateBehavior) {
            result = 3;
        } else if (element instanceof CTTLAnimateColorBehavior) {
            result = 3;
        } else if (element instanceof CTTLAnimateEffectBehavior) {
            result = 3;
        } else if (element instanceof CTTLAnimateMotionBehavior) {
            result = 3;
        } else if (element instanceof CTTLAnimateRotationBehavior) {
            result = 3;
        } else if (element instanceof CTTLAnimateScaleBehavior) {
            result = 3;
        } else if (element instanceof CTTLSetBehavior) {
            result = 3;
        } else if (element instanceof CTTLCommandBehavior) {
            result = 3;
        } else if (element instanceof CTTLMediaNodeVideo) {
            result = 4;
        } else if (element instanceof CTTLMediaNodeAudio) {
            result = 4;
        }
        
        return result;
    }
    
    /**
     * Returns true for exactly the eleven classes that getTimeNodeType maps to a non-zero kind, so
     * for any element it equals getTimeNodeType(element) != 0. Keep the two lists in step when
     * adding a node type.
     */
    public static boolean isGroupingTypeProperty(DocElement element) {
        boolean result = false;
        
        if (element instanceof CTTLTimeNodeSequence) {
            result = true;
        } else if (element instanceof CTTLAnimateBehavior) {
            result = true;
        } else if (element instanceof CTTLAnimateColorBehavior) {
            result = true;
        } else if (element instanceof CTTLAnimateEffectBehavior) {
            result = true;
        } else if (element instanceof CTTLAnimateMotionBehavior) {
            result = true;
        } else if (element instanceof CTTLAnimateRotationBehavior) {
            result = true;
        } else if (element instanceof CTTLAnimateScaleBehavior) {
            result = true;
        } else if (element instanceof CTTLSetBehavior) {
            result = true;
        } else if (element instanceof CTTLCommandBehavior) {
            result = true;
        } else if (element instanceof CTTLMediaNodeVideo) {
            result = true;
        } else if (element instanceof CTTLMediaNodeAudio) {
            result = true;
        }
        
        return result;
    }
    
    /**
     * Decodes fill codes 1 to 4 into REMOVE, FREEZE, HOLD and TRANSITION. Code 0 and any unknown
     * code give null, which the encoder below turns back into 0, so a missing fill round-trips as
     * 0.
     */
    public static STTLTimeNodeFillType getFillType(Integer type) {
        STTLTimeNodeFillType fillType = null;

        switch (type) {
        case 1:
            fillType = STTLTimeNodeFillType.REMOVE;
            break;
        case 2:
            fillType = STTLTimeNodeFillType.FREEZE;
            break;
        case 3:
            fillType = STTLTimeNodeFillType.HOLD;
            break;
        case 4:
            fillType = STTLTimeNodeFillType.TRANSITION;
            break;
        }

        return fillType;
    }
    
    /**
     * Inverse of the Integer overload. It accepts null and returns 0 both for null and for any
     * value outside the four mapped constants.
     */
    public static SInt getFillType(STTLTimeNodeFillType type) {
        Integer result = 0;
        if (type != null) {
            if (type.equals(STTLTimeNodeFillType.REMOVE)) {
                result = 1;
            } else if (type.equals(STTLTimeNodeFillType.FREEZE)) {
                result = 2;
            } else if (type.equals(STTLTimeNodeFillType.HOLD)) {
                result = 3;
            } else if (type.equals(STTLTimeNodeFillType.TRANSITION)) {
                result = 4;
            }
        }
        
        return new SInt(result);
    }

    /**
     * Codes 0 and 1 both read as ALWAYS. The encoder writes ALWAYS back as 1, so a file that held 0
     * does not come back unchanged.
     */
    public static STTLTimeNodeRestartType getRestartType(Integer type) {
        STTLTimeNodeRestartType rType = null;

        // Code 2 maps to WHEN_NOT_ACTIVE and 3 to NEVER. Any code above 3 or below 0 leaves the
        // result null.
        switch (type) {
        case 0:
        case 1:
            rType = STTLTimeNodeRestartType.ALWAYS;
            break;
        case 3:
            rType = STTLTimeNodeRestartType.NEVER;
            break;
        case 2:
            rType = STTLTimeNodeRestartType.WHEN_NOT_ACTIVE;
            break;
        }

        return rType;
    }
    
    /**
     * This is not a mirror of the decoder. ALWAYS encodes as 1, and the decoder reads ALWAYS from
     * both 0 and 1. Change both methods together if either mapping changes.
     */
    public static SInt getRestartType(STTLTimeNodeRestartType type) {
        Integer result = 0;
        
        // A null type also encodes as 0, and the decoder reads 0 back as ALWAYS rather than null.
        if (type != null) {
            if (type.equals(STTLTimeNodeRestartType.ALWAYS)) {
                result = 1;
            } else if (type.equals(STTLTimeNodeRestartType.NEVER)) {
                result = 3;
            } else if (type.equals(STTLTimeNodeRestartType.WHEN_NOT_ACTIVE)) {
                result = 2;
            }
        }
        
        return new SInt(result);
    }
    
    /**
     * Maps codes 0, 1 and 2 to FIRST, LAST and ALL; any other code returns null.
     */
    public static STTLTriggerRuntimeNode getRuntimeTriggerNode(Integer type) {
        STTLTriggerRuntimeNode node = null;

        switch (type) {
        case 0:
            node = STTLTriggerRuntimeNode.FIRST;
            break;
        case 1:
            node = STTLTriggerRuntimeNode.LAST;
            break;
        case 2:
            node = STTLTriggerRuntimeNode.ALL;
            break;
        }

        return node;
    }
    
    /**
     * FIRST and null both encode as 0, so a null node comes back from the decoder as FIRST rather
     * than null.
     */
    public static SInt getRuntimeTriggerNode(STTLTriggerRuntimeNode node) {
        Integer result = 0;
        
        if (node != null) {
            if (node.equals(STTLTriggerRuntimeNode.FIRST)) {
                result = 0;
            } else if (node.equals(STTLTriggerRuntimeNode.LAST)) {
                result = 1;
            } else if (node.equals(STTLTriggerRuntimeNode.ALL)) {
                result = 2;
            }
        }
        
        return new SInt(result);
    }

    /**
     * Decodes trigger event codes 1 through 11 in the order of the cases below. Code 0 and
     * anything above 11 give null, which the encoder maps back to 0.
     */
    public static STTLTriggerEvent getEventType(Integer type) {
        STTLTriggerEvent event = null;
        
        switch (type) {
        case 1:
            event = STTLTriggerEvent.ON_BEGIN;
            break;
        case 2:
            event = STTLTriggerEvent.ON_END;
            break;
        case 3:
            event = STTLTriggerEvent.BEGIN;
            break;
        case 4:
            event = STTLTriggerEvent.END;
            break;
        case 5:
            event = STTLTriggerEvent.ON_CLICK;
            break;
        case 6:
            event = STTLTriggerEvent.ON_DOUBLE_CLICK;
            break;
        case 7:
            event = STTLTriggerEvent.ON_MOUSE_OVER;
            break;
        case 8:
            event = STTLTriggerEvent.ON_MOUSE_OUT;
            break;
        case 9:
            event = STTLTriggerEvent.ON_NEXT;
            break;
        case 10:
            event = STTLTriggerEvent.ON_PREVIOUS;
            break;
        case 11:
            event = STTLTriggerEvent.ON_STOP_AUDIO;
            break;
        }
        
        return event;
    }
    
    /**
     * Mirrors the Integer overload code for code. A null event and any unlisted constant both
     * yield 0.
     */
    public static SInt getEventType(STTLTriggerEvent event) {
        Integer result = 0;
        
        if (event != null) {
            if (event.equals(STTLTriggerEvent.ON_BEGIN)) {
                result = 1;
            } else if (event.equals(STTLTriggerEvent.ON_END)) {
                result = 2;
            } else if (event.equals(STTLTriggerEvent.BEGIN)) {
                result = 3;
            } else if (event.equals(STTLTriggerEvent.END)) {
                result = 4;
            } else if (event.equals(STTLTriggerEvent.ON_CLICK)) {
                result = 5;
            } else if (event.equals(STTLTriggerEvent.ON_DOUBLE_CLICK)) {
                result = 6;
            } else if (event.equals(STTLTriggerEvent.ON_MOUSE_OVER)) {
                result = 7;
            } else if (event.equals(STTLTriggerEvent.ON_MOUSE_OUT)) {
                result = 8;
            } else if (event.equals(STTLTriggerEvent.ON_NEXT)) {
                result = 9;
            } else if (event.equals(STTLTriggerEvent.ON_PREVIOUS)) {
                result = 10;
            } else if (event.equals(STTLTriggerEvent.ON_STOP_AUDIO)) {
                result = 11;
            }
        }
        
        return new SInt(result);
    }
    
    /**
     * Only codes 0 (NONE) and 1 (SEEK) are known; any other code returns null.
     */
    public static STTLNextActionType getNextAction(Integer type) {
        STTLNextActionType action = null;
        
        switch(type) {
        case 0:
            action = STTLNextActionType.NONE;
            break;
        case 1:
            action = STTLNextActionType.SEEK;
            break;
        }
        
        return action;
    }
    
    /**
     * Every action other than SEEK, including NONE, encodes as 0, which the decoder reads back as
     * NONE.
     */
    public static SInt getNextAction(STTLNextActionType action) {
        Integer result = 0;
        if (action.equals(STTLNextActionType.SEEK))
        	result = 1;
        return new SInt(result);
    }

    /**
     * Decodes calculation-mode codes 0, 1 and 2 into DISCRETE, LINEAR and FORMULA, and returns
     * null otherwise.
     */
    public static STTLAnimateBehaviorCalcMode getAnimateBehaviorCalculationMode(Integer calcMode) {
        STTLAnimateBehaviorCalcMode cMode = null;
        
        switch (calcMode) {
        case 0:
            cMode = STTLAnimateBehaviorCalcMode.DISCRETE;
            break;
        case 1:
            cMode = STTLAnimateBehaviorCalcMode.LINEAR;
            break;
        case 2:
            cMode = STTLAnimateBehaviorCalcMode.FORMULA;
            break;
        }
        
        return cMode;
    }

    /**
     * Uses the same numbering as the decoder above, so each of the three modes round-trips
     * unchanged.
     */
    public static SInt getAnimateBehaviorCalculationMode(STTLAnimateBehaviorCalcMode type) {
        Integer result = 0;
        
        if (type.equals(STTLAnimateBehaviorCalcMode.DISCRETE)) {
            result = 0;
        } else if (type.equals(STTLAnimateBehaviorCalcMode.LINEAR)) {
            result = 1;
        } else if (type.equals(STTLAnimateBehaviorCalcMode.FORMULA)) {
            result = 2;
        }
        
        return SInt.valueOf(result);
    }
    
    /**
     * Decodes value-type codes 0, 1 and 2 into STRING, NUMBER and COLOR; unknown codes give null.
     */
    public static STTLAnimateBehaviorValueType getAnimateBehaviorValueType(Integer valueType) {
        STTLAnimateBehaviorValueType vType = null;
        
        switch (valueType) {
        case 0:
            vType = STTLAnimateBehaviorValueType.STRING;
            break;
        case 1:
            vType = STTLAnimateBehaviorValueType.NUMBER;
            break;
        case 2:
            vType = STTLAnimateBehaviorValueType.COLOR;
            break;
        }
        
        return vType;
    }
    
    /**
     * Uses the same numbering as the decoder above. A constant outside the three mapped ones falls
     * through to 0, which reads back as STRING.
     */
    public static SInt getAnimateBehaviorValueType(STTLAnimateBehaviorValueType type) {
        Integer result = 0;
        
        if (type.equals(STTLAnimateBehaviorValueType.STRING)) {
            result = 0;
        } else if (type.equals(STTLAnimateBehaviorValueType.NUMBER)) {
            result = 1;
        } else if (type.equals(STTLAnimateBehaviorValueType.COLOR)) {
            result = 2;
        }
        
        return SInt.valueOf(result);
    }

    /**
     * Applies one binary time-node property to the model. The variant's instance number selects
     * which property it is, and its payload comes from the untyped getAnimVariantValue. That
     * getter returns boolean payloads as numeric bytes, so the checks below test for 0 or for the
     * string "0" rather than a Boolean. Instances without a case are ignored.
     */
    public static void parseCommonTimeNodeAttribute(CTTLCommonTimeNodeData node, BRAnimVariant var) {
        Object varObj = getAnimVariantValue(var);
        switch (var.getInstance()) {
            // hidden
        case 2:
            // The stored flag means hidden, so 0 (not hidden) sets display to true and any other
            // value sets it to false.
            if ((Integer) varObj == 0) {
                node.setDisplay(true);
            }
            else {
                node.setDisplay(false);
            }
            break;
            // startRelation
        case 5:
            // The payload is not read. Any startRelation property sets SAME_CLICK.
            node.setMasterRelation(STTLTimeNodeMasterRelation.SAME_CLICK);
            break;
            // preset
        case 9:
            // Parsing the payload's string form works for an integer payload of any boxed type. A
            // payload that is not a decimal number makes Integer.valueOf throw
            // NumberFormatException.
            node.setPresetID(Integer.valueOf(varObj.toString()));
            break;
            // presetSub
        case 10:
            node.setPresetSubtype(Integer.valueOf(varObj.toString()));
            break;
            // presetClass
        case 11:
            // Uses the same codes that getPresetClass encodes: 1 ENTRANCE through 6 MEDIA_CALL.
            // Code 0 or an unknown code leaves the node's current preset class unchanged.
            STTLTimeNodePresetClassType classType = null;
            switch (Integer.valueOf(varObj.toString())) {
            case 0:
                classType = null;
                break;
            case 1:
                classType = STTLTimeNodePresetClassType.ENTRANCE;
                break;
            case 2:
                classType = STTLTimeNodePresetClassType.EXIT;
                break;
            case 3:
                classType = STTLTimeNodePresetClassType.EMPHASIS;
                break;
            case 4:
                classType = STTLTimeNodePresetClassType.PATH;
                break;
            case 5:
                classType = STTLTimeNodePresetClassType.VERB;
                break;
            case 6:
                classType = STTLTimeNodePresetClassType.MEDIA_CALL;
                break;
            }
            if (classType != null) {
                node.setPresetClass(classType);
            }
            break;
            // timeFilter
        case 16:
            node.setTimeFilter(varObj.toString());
            break;
            // eventFilter
        case 17:
            node.setEventFilter(varObj.toString());
            break;
            // showWhenStopped
        case 18:
            // Media flags live on the enclosing media data element, not on this node. If the
            // parent is not CTTLCommonMediaNodeData, the property is dropped. A payload of "0"
            // turns showWhenStopped on, the reverse of the mute case below.
            DocElement pNode = node.getParentNode();
            if (pNode instanceof CTTLCommonMediaNodeData) {
                if (varObj.toString().equals("0")) {
                    ((CTTLCommonMediaNodeData) pNode).setShowWhenStopped(true);
                } else {
                    ((CTTLCommonMediaNodeData) pNode).setShowWhenStopped(false);
                }
            }
            break;
            // groupId
        case 19:
            // The group id is set only when the payload decoded as an Integer; a float or string
            // payload leaves it unset.
            if (varObj instanceof Integer) {
                node.setGroupID((long) ((Integer) varObj).intValue());
            }
            break;
            // timeNodeType
        case 20:
            // Codes match getNodeType: 1 CLICK_EFFECT through 9 TIMING_ROOT. Code 0 or an unknown
            // code leaves the node type unchanged.
            STTLTimeNodeType nodeType = null;
            switch ((Integer) varObj) {
            case 0:
                nodeType = null;
                break;
            case 1:
                nodeType = STTLTimeNodeType.CLICK_EFFECT;
                break;
            case 2:
                nodeType = STTLTimeNodeType.WITH_EFFECT;
                break;
            case 3:
                nodeType = STTLTimeNodeType.AFTER_EFFECT;
                break;
            case 4:
                nodeType = STTLTimeNodeType.MAIN_SEQUENCE;
                break;
            case 5:
                nodeType = STTLTimeNodeType.INTERACTIVE_SEQUENCE;
                break;
            case 6:
                nodeType = STTLTimeNodeType.CLICK_PARAGRAPH;
                break;
            case 7:
                nodeType = STTLTimeNodeType.WITH_GROUP;
                break;
            case 8:
                nodeType = STTLTimeNodeType.AFTER_GROUP;
                break;
            case 9:
                nodeType = STTLTimeNodeType.TIMING_ROOT;
                break;
            }
            if (nodeType != null) {
                node.setNodeType(nodeType);
            }
            break;
            // volumeVal
        case 22:
            // Volume needs a float payload and a media-data parent. The Float is handed to
            // AnimPercentage unscaled.
            DocElement volumePNode = node.getParentNode();
            if (volumePNode instanceof CTTLCommonMediaNodeData) {
                ((CTTLCommonMediaNodeData) volumePNode)
                        .setVolume(AnimPercentage.valueOf((Float) varObj));
            }
            break;
            // mute
        case 23:
            DocElement mutePNode = node.getParentNode();
            if (mutePNode instanceof CTTLCommonMediaNodeData) {
                // A payload of "0" means not muted; any other value mutes.
                if (varObj.toString().equals("0")) {
                    ((CTTLCommonMediaNodeData) mutePNode).setMute(false);
                } else {
                    ((CTTLCommonMediaNodeData) mutePNode).setMute(true);
                }
            }
            break;
            // fullScrn
        case 26:
            // Full screen belongs to the video node two levels up, so this node's parent must
            // exist. A grandparent of any other type drops the property.
            DocElement fPNode = node.getParentNode().getParentNode();
            if (fPNode instanceof CTTLMediaNodeVideo) {
                if (varObj.toString().equals("0")) {
                    ((CTTLMediaNodeVideo) fPNode).setFullScreen(false);
                } else {
                    ((CTTLMediaNodeVideo) fPNode).setFullScreen(true);
                }
            }
            break;
        }
    }

    /**
     * Encodes a preset class given by its constant name, using the numbering
     * parseCommonTimeNodeAttribute decodes. The name must match exactly, including case; otherwise
     * the result is 0.
     */
    public static SInt getPresetClass(String type) {
        Integer value = 0;
        
        if (type.equals("ENTRANCE")) {
            value = 1;
        } else if (type.equals("EXIT")) {
            value = 2;
        } else if (type.equals("EMPHASIS")) {
            value = 3;
        } else if (type.equals("PATH")) {
            value = 4;
        } else if (type.equals("VERB")) {
            value = 5;
        } else if (type.equals("MEDIA_CALL")) {
            value = 6;
        }
        
        return new SInt(value);
    }

    /**
     * Enum form of the overload above with the same numbers. MEDIA_CALL is 6 and VERB is 5, even
     * though the cases are listed out of order.
     */
    public static SInt getPresetClass(STTLTimeNodePresetClassType type) {
        Integer value = 0;
        
        switch (type) {
        case ENTRANCE:
            value = 1;
            break;
        case EXIT:
            value = 2;
            break;
        case EMPHASIS:
            value = 3;
            break;
        case PATH:
            value = 4;
            break;
        case MEDIA_CALL:
            value = 6;
            break;
        case VERB:
            value = 5;
            break;
        }
        
        return new SInt(value);
    }
    
    /**
     * Encodes a node type given by its constant name into the codes 1 to 9 that
     * parseCommonTimeNodeAttribute reads. An unmatched name gives 0, which the decoder leaves
     * unset.
     */
    public static SInt getNodeType(String type) {
        Integer value = 0;
        
        if (type.equals("CLICK_EFFECT")) {
            value = 1;
        } else if (type.equals("WITH_EFFECT")) {
            value = 2;
        } else if (type.equals("AFTER_EFFECT")) {
            value = 3;
        } else if (type.equals("MAIN_SEQUENCE")) {
            value = 4;
        } else if (type.equals("INTERACTIVE_SEQUENCE")) {
            value = 5;
        } else if (type.equals("CLICK_PARAGRAPH")) {
            value = 6;
        } else if (type.equals("WITH_GROUP")) {
            value = 7;
        } else if (type.equals("AFTER_GROUP")) {
            value = 8;
        } else if (type.equals("TIMING_ROOT")) {
            value = 9;
        }
        
        return new SInt(value);
    }

    /**
     * Enum form of the name-based overload, with identical codes.
     */
    public static SInt getNodeType(STTLTimeNodeType type) {
        Integer value = 0;
        
        switch (type) {
        case CLICK_EFFECT:
            value = 1;
            break;
        case WITH_EFFECT:
            value = 2;
            break;
        case AFTER_EFFECT:
            value = 3;
            break;
        case MAIN_SEQUENCE:
            value = 4;
            break;
        case INTERACTIVE_SEQUENCE:
            value = 5;
            break;
        case CLICK_PARAGRAPH:
            value = 6;
            break;
        case WITH_GROUP:
            value = 7;
            break;
        case AFTER_GROUP:
            value = 8;
            break;
        case TIMING_ROOT:
            value = 9;
        }
        
        return new SInt(value);
    }
    
    /**
     * Builds a model variant element named elemName from a binary variant, choosing the child by
     * the record's type byte: 0 boolean, 1 integer, 2 float, 3 string or color. It returns null
     * for an empty string and for any other type byte, so callers must handle a null result.
     */
    public static CTTLAnimVariant parseAnimVariant(BRAnimVariant rEntity, String elemName) {

        // Only the low byte of the type field is used, so a type value of 257 would be treated as
        // 1.
        int type = Integer.valueOf((rEntity.type.value().byteValue()));

        CTTLAnimVariant var = new CTTLAnimVariant(elemName);

        switch (type) {
            // Boolean
        case 0:
            CTTLAnimVariantBooleanVal boolVal = new CTTLAnimVariantBooleanVal("boolVal");
            // Unlike the untyped getter, this path decodes the boolean payload as a Bool field and
            // so yields a Boolean object.
            Boolean boolValue = (Boolean) getAnimVariantValue(BinaryField.Bool.class, rEntity);
            boolVal.setValue(boolValue);
            var.setBooleanValue(boolVal);
            break;
            // Integer
        case 1:
            CTTLAnimVariantIntegerVal intVal = new CTTLAnimVariantIntegerVal("intVal");
            Integer intValue = (Integer) getAnimVariantValue(SInt.class, rEntity);
            intVal.setValue(intValue);
            var.setIntegerValue(intVal);
            break;
            // Float
        case 2:
            CTTLAnimVariantFloatVal floatVal = new CTTLAnimVariantFloatVal("fltVal");
            Float floatValue = (Float) getAnimVariantValue(BinaryField.Float.class, rEntity);
            floatVal.setValue(floatValue);
            var.setFloatValue(floatVal);
            break;
            // String
        case 3:
            String strValue = getAnimVariantValue(BinaryField.String.class, rEntity).toString();
            // An empty string produces no element at all rather than an empty string value.
            if (strValue.equals("")) {
                var = null;
                break;
            }
            // a "#"-prefixed value made only of these characters is read as a color
            boolean isAllowed = strValue.startsWith("#");
            // Only lowercase hex digits are accepted. For example, "#ff0000 [1]" passes this scan,
            // while "#FF0000" fails it and is kept as a plain string value.
            if (isAllowed) {
                for (char c : strValue.toCharArray()) {
                    switch (c) {
                    case ' ':
                    case '#':
                    case '[':
                    case ']':
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                        break;
                    default:
                        isAllowed = false;
                        break;
                    }
                    if (!isAllowed) {
                        break;
                    }
                }
            }
            // The hex digits after "#" and before the first space are read as an RGB number. In
            // "#ff0000 [1]" that is "ff0000", which parses to 16711680 and becomes pure red.
            if (isAllowed) {
                String msoColorCode = strValue.substring(1);
                if (msoColorCode.indexOf(" ") > 0) {
                    msoColorCode = msoColorCode.substring(0, msoColorCode.indexOf(" "));
                } else if (msoColorCode.length() > 6) {
                    msoColorCode = msoColorCode.substring(0, 5);
                }
                CustomElement clrVal = new CustomElement("clrVal");
                // The java.awt.Color int constructor takes the low 24 bits as red, green and blue,
                // with full opacity.
                MSOColor color = new MSOColor(new Color(Integer.valueOf(msoColorCode, 16)));
                clrVal.setCustomObject(color);
                var.setColorValue(clrVal);
            } else {
                CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
                strVal.setValue(strValue);
                var.setStringValue(strVal);
            }
            break;
        default:
            var = null;
            break;
        }

        return var;
    }
    
    /**
     * Returns the variant's raw payload as a plain Java object chosen by the type byte. Booleans
     * come back as a Byte value, not a Boolean, and an unknown type gives null.
     */
    public static Object getAnimVariantValue(BRAnimVariant rEntity) {
        Object var = null;

        int type = Integer.valueOf((rEntity.type.value()).byteValue());

        switch (type) {
            // Boolean
        case 0:
            var = getAnimVariantValue(BinaryField.Byte.class, rEntity);
            break;
            // Integer
        case 1:
            var = getAnimVariantValue(SInt.class, rEntity);
            break;
            // Float
        case 2:
            var = getAnimVariantValue(BinaryField.Float.class, rEntity);
            break;
            // String
        case 3:
            var = getAnimVariantValue(BinaryField.String.class, rEntity);
            break;
        default:
            var = null;
            break;
        }

        return var;
    }

    /**
     * Decodes the variant's raw value bytes as a field of the given class, starting at offset 0.
     * When the reader returns no result, the method returns null instead of a value.
     */
    public static Object getAnimVariantValue(
            Class<? extends BinaryField> cls, BRAnimVariant rEntity) {
        Object value = null;

        ReadResult result = BinaryFieldReader.read(cls, rEntity.value.value(), 0);
        if (result != null) {
            value = result.getFieldObject().value();
        }
        return value;
    }
    
    /**
     * Sets the effect's transition from codes 0 (IN), 1 (OUT) and 2 (NONE). Any other code leaves
     * the element's transition as it was.
     */
    public static void getTransition(CTTLAnimateEffectBehavior element, Integer transValue) {
        switch (transValue) {
        case 0:
            element.setTransition(STTLAnimateEffectTransition.IN);
            break;
        case 1:
            element.setTransition(STTLAnimateEffectTransition.OUT);
            break;
        case 2:
            element.setTransition(STTLAnimateEffectTransition.NONE);
            break;
        }
    }
    
    /**
     * Uses the same numbering as the decoder above, so IN, OUT and NONE round-trip unchanged.
     */
    public static SInt getTransition(STTLAnimateEffectTransition type) {
        Integer result = 0;
        
        if (type.equals(STTLAnimateEffectTransition.IN)) {
            result = 0;
        } else if (type.equals(STTLAnimateEffectTransition.OUT)) {
            result = 1;
        } else if (type.equals(STTLAnimateEffectTransition.NONE)) {
            result = 2;
        }
        
        return SInt.valueOf(result);
    }
    
    public static void getRotationBehaviorFlagSetValue(BRAnimateRotationBehaviorAttributes attr) {
        attr.flags.value().intValue();
    }
    
    /**
     * The low bits of the record's flag word say which optional points are present: bit 0 by, bit
     * 1 from and bit 2 to. Each point's x and y are divided by 100 before being wrapped, so a
     * stored 150 becomes 1.5.
     */
    public static void parseFlagSetValue(BRAnimateScaleBehaviorAttributes attr, CTTLAnimateScaleBehavior element) {
        Integer flags = attr.flags.value();
        
        if (parseBitFlag(flags, 0)) {
            CTTLPoint by = new CTTLPoint("by");
            Float[] byValues = attr.by.value();
            by.setX(AnimPercentage.valueOf((float) byValues[0] / (float) 100));
            by.setY(AnimPercentage.valueOf((float) byValues[1] / (float) 100));
            element.setBy(by);
        }
        
        if (parseBitFlag(flags, 1)) {
            CTTLPoint from = new CTTLPoint("from");
            Float[] fromValues = attr.from.value();
            from.setX(AnimPercentage.valueOf((float) fromValues[0] / (float) 100));
            from.setY(AnimPercentage.valueOf((float) fromValues[1] / (float) 100));
            element.setFrom(from);
        }
        
        if (parseBitFlag(flags, 2)) {
            CTTLPoint to = new CTTLPoint("to");
            Float[] toValues = attr.to.value();
            to.setX(AnimPercentage.valueOf((float) toValues[0] / (float) 100));
            to.setY(AnimPercentage.valueOf((float) toValues[1] / (float) 100));
            element.setTo(to);
        }
        
        // When bit 3 is set, zoom content is switched off. When it is clear, the element's zoom
        // setting is not touched.
        if (parseBitFlag(flags, 3)) {
            attr.scaleFlags.value().intValue();
            element.setZoomContent(false);
        }
    }
    
    /**
     * Fills a color animation from the flag word, where bit 0 marks a "by" offset and bits 1 and 2
     * mark the "from" and "to" colors. The scheme atom is consulted only when a color is stored as
     * a scheme index.
     */
    public static void parseFlagSetValue(BRAnimateColorBehaviorAttributes attr, 
            CTTLAnimateColorBehavior element, ColorSchemeAtom defaultScheme) {
        Integer flags = attr.flags.value();
        
        if (parseBitFlag(flags, 0)) {
            CTTLByAnimateColorTransform cTransform = new CTTLByAnimateColorTransform("by");
            Integer[] byValues = attr.by.value();
            // The first array entry picks the color model, 0 for RGB and 1 for HSL. Any other
            // model leaves the "by" transform empty, though it is still attached to the element.
            switch (byValues[0]) {
            case 0:
                CTTLByRgbColorTransform rgbTransform = new CTTLByRgbColorTransform("rgb");
                rgbTransform.setRed(AnimPercentage.valueOf(byValues[1]));
                rgbTransform.setGreen(AnimPercentage.valueOf(byValues[2]));
                rgbTransform.setBlue(AnimPercentage.valueOf(byValues[3]));
                
                cTransform.setRGB(rgbTransform);
                break;
                
            case 1:
                CTTLByHslColorTransform hslTransform = new CTTLByHslColorTransform("hsl");
                // The 0–255 components are rescaled with integer factors: 21600000 / 255 is 84705
                // and 100000 / 255 is 392. A full 255 therefore gives a hue of 21599775 and a
                // saturation or lightness of 99960.
                hslTransform.setHue(byValues[1] * (21600000 / 255));
                hslTransform.setSaturation(AnimPercentage.valueOf(byValues[2] * (100000 / 255)));
                hslTransform.setLightness(AnimPercentage.valueOf(byValues[3] * (100000 / 255)));
                
                cTransform.setHSL(hslTransform);
                break;
            }
            element.setBy(cTransform);
        }
        
        // The empty "from" element is attached first and filled afterwards. This works because
        // getMSOColorElement mutates that same object.
        if (parseBitFlag(flags, 1)) {
            CustomElement from = new CustomElement("from");
            element.setFrom(from);
            Integer[] fromValues = attr.from.value();
            getMSOColorElement(fromValues, from, defaultScheme);
        }
        
        if (parseBitFlag(flags, 2)) {
            CustomElement to = new CustomElement("to");
            element.setTo(to);
            Integer[] toValues = attr.to.value();
            getMSOColorElement(toValues, to, defaultScheme);
        }
    }
    
    /**
     * Appends the color child that matches the model code in values[0]: 0 srgbClr, 1 hslClr, 2
     * schemeClr. Only RGB and scheme colors also get an MSOColor object; HSL gets attributes only,
     * and any other code adds nothing.
     */
    private static void getMSOColorElement(Integer[] values, CustomElement parent, ColorSchemeAtom atom) {
        switch (values[0]) {
        case 0:
            CustomElement rgb = new CustomElement("srgbClr");
            rgb.setAttributeValue("r", values[1]);
            rgb.setAttributeValue("g", values[2]);
            rgb.setAttributeValue("b", values[3]);
            parent.appendChildNode(rgb);
            
            // The java.awt.Color constructor requires each of the three components to be in 0–255
            // and throws IllegalArgumentException otherwise.
            MSOColor color = new DrawingMLMSOColor(new Color(values[1], values[2], values[3]));
            parent.setObject(color);
            break;
            
        case 1:
            CustomElement hsl = new CustomElement("hslClr");
            hsl.setAttributeValue("h", values[1]);
            hsl.setAttributeValue("s", values[2]);
            hsl.setAttributeValue("l", values[3]);
            parent.appendChildNode(hsl);
            break;
            
        case 2:
            CustomElement srgb = new CustomElement("schemeClr");
            srgb.setAttributeValue("val", values[1]);
            parent.appendChildNode(srgb);
            
            // the scheme color is looked up by its index
            Color msoColor = atom.getColor(values[1]);
            // This reuses the color variable declared in the RGB case, which is legal because all
            // cases share one switch scope.
            color = new DrawingMLMSOColor(msoColor);
            parent.setObject(color);
            break;
        }
    }

    /**
     * Decodes iteration codes 0, 1 and 2 into ELEMENT, WORD and LETTER; unknown codes give null.
     */
    public static STIterateType getIterateType(Integer type) {
        STIterateType result = null;
        
        switch (type) {
        case 0:
            result = STIterateType.ELEMENT;
            break;
        case 1:
            result = STIterateType.WORD;
            break;
        case 2:
            result = STIterateType.LETTER;
            break;
        }
        
        return result;
    }

    /**
     * Anything other than WORD or LETTER, ELEMENT included, encodes as 0.
     */
    public static SInt getIterateType(STIterateType type) {
        Integer result = 0;
        
        if (type.equals(STIterateType.WORD)) {
            result = 1;
        }else if (type.equals(STIterateType.LETTER)) {
            result = 2;
        }
        
        return SInt.valueOf(result);
    }
    
    /**
     * Reads bit 3 of the same flag word whose bits 0 to 2 parseFlagSetValue uses for the by, from
     * and to colors.
     */
    public static STTLAnimateColorSpace getColorSpace(BRAnimateColorBehaviorAttributes attr) {
        STTLAnimateColorSpace result = null;
        Integer flags = attr.flags.value();
        
        if (parseBitFlag(flags, 3)) {
            // bit 3 selects HSL
            result = STTLAnimateColorSpace.HSL;
        }else{
            // the default value of ColorSpace is RGB
            result = STTLAnimateColorSpace.RGB;
        }
        
        return result;
    }

    /**
     * Applies one timing property, chosen by the record's name code, to the time-node data. The
     * float value is interpreted differently for each code, and unknown codes are ignored.
     */
    public static void parseTimingAttribute(BRTimingAttributes attr, CTTLCommonTimeNodeData tData) {
        Float value = attr.value.value();
        int type = attr.name.value();
        
        switch (type) {
        case 0:
            // The repeat count is truncated to whole units before the comparison. A count at or
            // above the INDEFINITE value becomes INDEFINITE; otherwise it is multiplied by 1000,
            // so 3.0 gives 3000 and 2.5 gives 2000.
            if(value.longValue() >= AnimTime.INDEFINITE.value()){
                tData.setRepeatCount(AnimTime.INDEFINITE);
            }else{
                tData.setRepeatCount(AnimTime.valueOf(value.longValue() * 1000));
            }
            break;
        case 1:
            // The repeat duration is stored unscaled, with its fraction dropped: 2500.7 gives
            // 2500.
            tData.setRepeatDuration(AnimTime.valueOf(value.longValue()));
            break;
        case 2:
            // The value is scaled by 100000, so a speed of 1.5 becomes 150000.
            tData.setSpeed(AnimPercentage.valueOf((int) (value * 100000)));
            break;
        case 3:
            // Acceleration and deceleration are scaled like speed, so 0.3 gives 30000. A result of
            // zero or less leaves the property unset.
            int acceleration = (int) (value * 100000);
            if (acceleration > 0) {
                tData.setAcceleration(AnimPercentage.valueOf(acceleration));
            }
            break;
        case 4:
            acceleration = (int) (value * 100000);
            if (acceleration > 0) {
                tData.setDeceleration(AnimPercentage.valueOf(acceleration));
            }
            break;
        case 5:
            // Auto-reverse is switched on only when the value is exactly 1. Any other value leaves
            // the current setting in place.
            if(value.floatValue()==1){
                tData.setAutoReverse(true);
            }
            break;
        }
    }

    /**
     * Code 1 gives PARENT and 2 gives LAYOUT. Code 0 and unknown codes give null.
     */
    public static STTLAnimateMotionBehaviorOrigin getOrigin(Integer type) {
        STTLAnimateMotionBehaviorOrigin origin = null;
        
        switch (type) {
        case 0:
            break;
        case 1:
            origin = STTLAnimateMotionBehaviorOrigin.PARENT;
            break;
        case 2:
            origin = STTLAnimateMotionBehaviorOrigin.LAYOUT;
            break;
        }
        
        return origin;
    }
    
    /**
     * Any origin other than PARENT or LAYOUT encodes as 0, which the decoder reads back as null.
     */
    public static SInt getOrigin(STTLAnimateMotionBehaviorOrigin type) {
        Integer result = 0;
        
        if (type.equals(STTLAnimateMotionBehaviorOrigin.PARENT)) {
            result = 1;
        }else if (type.equals(STTLAnimateMotionBehaviorOrigin.LAYOUT)) {
            result =2;
        }
        
        return SInt.valueOf(result);
    }
    
    /**
     * Creates a fresh time-animate-value record and fills its time from the element's "tm"
     * attribute. If there are several, the last one wins; if there is none, the record keeps its
     * created defaults.
     */
    public static BRTimeAnimateValue getTimeAnimatedValueTime(DocElement element) {
        BRTimeAnimateValue timeAnimValue = (BRTimeAnimateValue) BinaryRecordUtilities.createBinaryRecord(
                BinaryRecordType.TIME_ANIMATE_VALUE);

        List<DocAttribute> attributes = element.getAttributes();
        for (DocAttribute attr : attributes) {
            if (attr.getName().equals("tm")) {
                timeAnimValue.getHeader().setInstance(0);
                // The attribute text must parse as a long. It is divided by 100 with integer
                // division, so "50050" is stored as 500.
                timeAnimValue.time = BinaryField.UInt.valueOf(
                        Long.valueOf(attr.getValue().toString()) / 100);
            }
        }
        
        return timeAnimValue;
    }
}
