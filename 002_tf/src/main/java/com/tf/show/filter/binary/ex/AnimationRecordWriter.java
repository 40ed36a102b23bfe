/*
 * Converts a slide's animation timing tree and build list into nested binary animation records
 * inside a tagged container. createAnimationRecord is the entry point: it takes its payload from
 * createBinaryTagData, which calls createTimeNode on the root time node. createTimeNode recurses
 * through the child and sub time node lists, and it hands conditions, behaviors, media nodes and
 * targets to helpers that each append records to the container they are given. The only state the
 * methods share is the slide passed to the constructor, which is used to resolve target shapes and
 * text boxes. Bit-flag fields are built by adding powers of two, each at most once per record.
 */
package com.tf.show.filter.binary.ex;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.BuildElement;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTIndexRange;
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
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.filter.binary.im.AnimationRecordAttributeConverter;
import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordType;
import com.tf.show.filter.binary.im.BinaryRecordUtilities;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;
import com.tf.show.filter.binary.util.FilterUtilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class AnimationRecordWriter {

    /**
     * Slide whose timing is written. getTargetShape searches it for shapes, and
     * createTimeTargetElement looks up text boxes in it for paragraph targets, so it must be the
     * slide that owns the shapes the timing refers to.
     */
    private Slide currentSlide;
    
    /**
     * Only stores the slide. No records exist until createAnimationRecord is called, and each call
     * builds a new record tree from the slide's timing at that moment.
     */
    public AnimationRecordWriter(Slide slide) {
        currentSlide = slide;
    }
    
    /**
     * Builds the outer record from the inside out. The tag data is created first so its length is
     * known. The ProgBinaryTag's length is then set to the sum of its two children's lengths, and
     * the outer container takes the ProgBinaryTag's length. Every length here is set explicitly,
     * so a child added after these lines would not be counted in them.
     */
    public MContainer createAnimationRecord() {
        // The name record carries the fixed text "___PPT10", and its length is set to 16
        // explicitly rather than derived from the text.
        CString cStringRecord = (CString)FilterUtilities.createRecord(4026);
        cStringRecord.text = "___PPT10";
        cStringRecord.setRecordLength(16L);
        
        // Must run before the ProgBinaryTag length is computed below, because that sum reads this
        // record's length.
        BinaryTagData btdRecord = createBinaryTagData();
        
        // ProgBinaryTag holding the name and the binary tag data
        ProgBinaryTag progTagRecord = (ProgBinaryTag)FilterUtilities.createRecord(5002);
        // The order of addChild fixes the layout: the name record comes first, then the tag data.
        progTagRecord.addChild(cStringRecord);
        progTagRecord.addChild(btdRecord);
        long tagRecordLength = cStringRecord.getRecordLength();
        tagRecordLength += btdRecord.getRecordLength();
        progTagRecord.setRecordLength(tagRecordLength);
        
        // container wrapping the ProgBinaryTag
        MContainer progTagContainerRecord = (MContainer)FilterUtilities.createRecord(5000);
        progTagContainerRecord.addChild(progTagRecord);
        // The container has exactly one child, so its length is copied from that child. A later
        // change to the ProgBinaryTag's length would not reach this value.
        progTagContainerRecord.setRecordLength(progTagRecord.getRecordLength());
   
        return progTagContainerRecord;
    }
    
    /**
     * Produces the BinaryTagData payload. Without slide timing it holds only a zero-filled atom.
     * With timing, the same kind of atom is followed by the timing root (time node tree plus hash
     * atom, when a time node list exists) and a build list. Its length is the atom length plus the
     * time node and build list lengths. In the timed case a build list is always present, and it
     * is empty when the slide defines none.
     */
    private BinaryTagData createBinaryTagData() {
        BinaryTagData btdRecord = null;
        
        SlideTiming timing = currentSlide.getTiming();
        
        if(timing == null) {
            // create a dummy BinaryTagData
            btdRecord = (BinaryTagData)FilterUtilities.createRecord(5003);
            // add the default atom to the BinaryTagData record
            MAtom atom = new MAtom(new MHeader(0, 12011, 8L));
            atom.data = getDefaultAtomData(8);
            btdRecord.addChild(atom);
            btdRecord.setRecordLength(atom.getRecordLength());
        } else {
            // add the default atom to the BinaryTagData record
            MAtom atom = new MAtom(new MHeader(0, 12011, 8L));
            atom.data = getDefaultAtomData(8);

            BRTimeNode timeNode = null;
            
            // create a BRTimeNode record
            if (timing.getTimeNodeList() != null) {
                CTTimeNodeList timeNodeList = timing.getTimeNodeList();
                // Root time node
                DocElement childNode = timeNodeList.getFirstChildNode();
                // Only the first child of the time node list is converted and becomes the root.
                // isRoot true makes createTimeNode fill this record in place rather than nesting a
                // new one under it. The same reference is later handed to setTimingRoot.
                timeNode = (BRTimeNode)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_NODE);
                createTimeNode(timeNode, childNode, true);
            }
            
            BRBuildList buildList = null;
            
            // create the buildList
            if (timing.getBuildList() != null) {
                CTBuildList xBuildList = timing.getBuildList();
                buildList = (BRBuildList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BUILD_LIST);
                // Each source entry is converted on its own. Null entries and any element other
                // than a paragraph build are skipped, so the binary build list can have fewer
                // children than the source list.
                for (int i = 0; i < xBuildList.size(); i++) {
                    BuildElement buildElm = (BuildElement)xBuildList.get(i);
                    
                    if (buildElm != null) {
                        if (buildElm instanceof CTTLBuildParagraph) {
                            CTTLBuildParagraph buildPara = (CTTLBuildParagraph)buildElm;
                            // Each paragraph build becomes a BuildParagraph with two children in
                            // fixed order: the generic build attributes, then the
                            // paragraph-specific attributes.
                            BRBuildParagraph brBuildPara = (BRBuildParagraph)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BUILD_PARAGRAPH);
                            // create BuildAttributes as a child of BuildParagraph
                            BRBuildAttributes brBuildAttrs = (BRBuildAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BUILD_ATTRIBUTES);
                            // Build flags and build step are always 1. The group and target come
                            // from the paragraph's group ID and shape ID, narrowed with intValue.
                            brBuildAttrs.buildFlags = BinaryField.SInt.valueOf(1);
                            brBuildAttrs.groupID = BinaryField.SInt.valueOf(buildPara.getGroupID().intValue());
                            brBuildAttrs.tgtID = BinaryField.SInt.valueOf(buildPara.getShapeID().intValue());
                            brBuildAttrs.buildStep = BinaryField.SInt.valueOf(1);
                            brBuildPara.addChild(brBuildAttrs);
                            // create BuildParagraphAttributes as a child of BuildParagraph
                            BRBuildParagraphAttributes brBuildParaAttrs = (BRBuildParagraphAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BUILD_PARAGRAPH_ATTRIBUTES);
                            // The build type is written as the enum ordinal, so the binary value
                            // depends on the declaration order of STTLParaBuildType, and
                            // reordering that enum changes the output. When no type is given,
                            // WHOLE's ordinal is written but buildTypeInt stays null.
                            STTLParaBuildType buildType = buildPara.getBuildTypes();
                            Integer buildTypeInt = null;
                            if (buildType != null) {
                                buildTypeInt = buildType.ordinal();
                                brBuildParaAttrs.buildType = BinaryField.SInt.valueOf(buildTypeInt);
                            } else {
                                brBuildParaAttrs.buildType = BinaryField.SInt.valueOf(STTLParaBuildType.WHOLE.ordinal()); // default
                            }
                            // An explicit build level is copied unchanged. Without one, level 1 is
                            // written only when an explicit type equals PARAGRAPH. A defaulted
                            // type leaves buildLevel unset, because buildTypeInt is null in that
                            // branch.
                            Long buildLevel = buildPara.getBuildLevel();
                            if (buildLevel != null) {
                                brBuildParaAttrs.buildLevel = BinaryField.UInt.valueOf(buildLevel);
                            } else if (buildLevel == null) {
                                if (buildTypeInt != null && buildTypeInt == STTLParaBuildType.PARAGRAPH.ordinal()) {
                                    brBuildParaAttrs.buildLevel = new BinaryField.UInt(1L); // 1-base
                                }
                            }
                            // Animate-background true writes animateBackground 0 together with
                            // unitType 1. False writes animateBackground 1 and leaves unitType
                            // unset. Null writes neither field.
                            Boolean animateBg = buildPara.getAnimateBackground();
                            buildPara.getAutoUpdateAnimationBackground();
                            if (animateBg != null) {
                                if (animateBg != null) {
                                    if(animateBg) {
                                        brBuildParaAttrs.animateBackground = BinaryField.Byte.valueOf((byte)0);
                                        brBuildParaAttrs.unitType = BinaryField.Byte.valueOf((byte)1);
                                    } else {
                                        brBuildParaAttrs.animateBackground = BinaryField.Byte.valueOf((byte)1);
                                    }
                                }
                            }
                            // Reverse is written only when true. False and null both leave the
                            // field at its default.
                            Boolean reverse = buildPara.getReverse();
                            if (reverse != null) {
                                if(reverse) {
                                    brBuildParaAttrs.reverse = BinaryField.Byte.valueOf((byte)1);
                                }
                            }
                            
                            brBuildPara.addChild(brBuildParaAttrs);
                            
                            // add each BuildParagraph to BuildList
                            buildList.addChild(brBuildPara);
                        }
                    }
                }
            }
            
            // contentLength adds up the atom, the time node and the build list as each is
            // attached. It becomes the tag data's record length at the end.
            long contentLength = atom.getRecordLength();
            
            btdRecord = (BinaryTagData)FilterUtilities.createRecord(5003);
            btdRecord.addChild(atom);
            // The timing root is attached only when a time node list existed. A slide with a build
            // list but no time nodes gets just the atom and the build list.
            if (timeNode != null) {
                contentLength += timeNode.getLength();
                
                BRHashCodeAtom hashAtom = null;
                
                // Any exception from createHashCodeAtom is caught and logged as a warning.
                // hashAtom is then still null when setTimingRoot runs in the finally block.
                try {
                    hashAtom = FilterUtilities.createHashCodeAtom();
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                } finally {
                    // the timing root is set even when the hash atom could not be created
                    btdRecord.setTimingRoot(timeNode, hashAtom);
                }
            }
            
            // Add a BRBuildList to BinaryTagData
            if (buildList != null) {
                contentLength += buildList.getLength();
                btdRecord.buildList = buildList;
            } else {
                // if there is no BuildList, write an empty BuildList.
                BRBuildList emptyBuildList = (BRBuildList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BUILD_LIST);
                // The header length is forced to 0 before getLength is added, so the total
                // reflects a build list with no content.
                emptyBuildList.getHeader().setLength(0L);
                contentLength += emptyBuildList.getLength();
                btdRecord.buildList = emptyBuildList;
            }
            
            btdRecord.setRecordLength(contentLength);
        }
        
        return btdRecord;
    }

    /**
     * Writes one source time node into a BRTimeNode and recurses into its children. The root fills
     * brTimaNode directly, while any other node gets a fresh BRTimeNode appended to brTimaNode.
     * The node's class decides where its cTn is found (directly on the node, or under cBhvr for
     * behaviors) and which behavior record is built. Children are then appended in this order:
     * common data, sequence records, behavior record, begin/end conditions, iterate data, timing
     * attributes, sub time nodes, child time nodes.
     */
    private void createTimeNode(BRTimeNode brTimaNode, DocElement timeNode, boolean isRoot) {
        BRTimeNode timeNodeRecord;
        if (isRoot) {
            timeNodeRecord = brTimaNode;
        } else {
            // A non-root node is attached to its parent before it is filled. The parent's child
            // order therefore matches the order of createTimeNode calls.
            timeNodeRecord = (BRTimeNode)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_NODE);
            brTimaNode.addChild(timeNodeRecord);
        }
        
        CTTLCommonTimeNodeData commonTimeNodeDataRecord = null;
        
        // Holds the behavior record built by the matching branch below. It is attached only after
        // the common data and any sequence records, so the behavior always follows them inside the
        // node.
        BinaryContainer deeperRecordContainer = null;
        
        if (timeNode instanceof CTTLTimeNodeSequence || timeNode instanceof CTTLTimeNodeParallel) {
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)timeNode.getChildNode("cTn");
        } else if (timeNode instanceof CTTLAnimateBehavior) {
            // For behaviors the cTn sits under the cBhvr child rather than directly on the node.
            // Every behavior branch below repeats this lookup.
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateBehavior animateBehavior = (CTTLAnimateBehavior)timeNode;
            
            // BRAnimateBehavior
            BRAnimateBehavior brAnimateBehavior = (BRAnimateBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_BEHAVIOR);
            deeperRecordContainer = brAnimateBehavior;
            
            // create BRAnimateBehaviorAttributes
            BRAnimateBehaviorAttributes brAnimateBehaviorAttributes = (BRAnimateBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_BEHAVIOR_ATTRIBUTES);
            brAnimateBehavior.addChild(brAnimateBehaviorAttributes);
            
            // Bits in flagSet: 1 by, 2 from, 4 to, 8 calculation mode, 32 value type, and 16,
            // which is always added. With only from and to present the total is 2 + 4 + 16 = 22.
            // The sum is stored in the attributes' additive field.
            int flagSet = 0;
            
            // Animate Behavior Attributes
            STTLAnimateBehaviorCalcMode calcMode = animateBehavior.getCalculationMode();
            if (calcMode != null) {
                flagSet += 8;
                brAnimateBehaviorAttributes.calculationMode = AnimationRecordAttributeConverter.getAnimateBehaviorCalculationMode(calcMode);
            }
            
            STTLAnimateBehaviorValueType valueType = animateBehavior.getValueType();
            if (valueType != null) {
                flagSet += 32;
                brAnimateBehaviorAttributes.valueType = AnimationRecordAttributeConverter.getAnimateBehaviorValueType(valueType);
            }
            
            // create AnimVariant
            String by = animateBehavior.getBy();
            // by, from and to are each written as a string variant (type 0x03), told apart by
            // header instance 1, 2 and 3. They are appended after the attributes record in that
            // order.
            if (by != null) {
                flagSet += 1;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(1);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(by)));
                brAnimateBehavior.addChild(variant);
            }
            
            String from = animateBehavior.getFrom();
            if (from != null) {
                flagSet += 2;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(2);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(from)));
                brAnimateBehavior.addChild(variant);
            }
            
            String to = animateBehavior.getTo();
            if (to != null) {
                flagSet += 4;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(3);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(to)));
                brAnimateBehavior.addChild(variant);
            }
            
            flagSet += 16;
            
            brAnimateBehaviorAttributes.additive = BinaryField.SInt.valueOf(flagSet);
            
            // A time-animate value list, when present, goes after the variants and before the
            // common behavior data, which always closes this record.
            CTTLTimeAnimateValueList timeAnimateValList = animateBehavior.getTimeAnimateValueList();
            if (timeAnimateValList != null) {
                BRTimeAnimateValueList timeAnimateValListRecord = createTimeAnimatedValueList(timeAnimateValList);
                brAnimateBehavior.addChild(timeAnimateValListRecord);
            }
            
            // CommonBehaviorData
            CTTLCommonBehaviorData commonBehaviorData = animateBehavior.getBehaviorData();
            // No extra attribute list is passed, so the common data carries only the lists it
            // builds itself.
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, null);
            brAnimateBehavior.addChild(brCommonBehaviorData);

        } else if (timeNode instanceof CTTLAnimateColorBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateColorBehavior animateColorBehavior = (CTTLAnimateColorBehavior)timeNode;
            
            // BRAnimateColorBehavior
            BRAnimateColorBehavior brAnimateColorBehavior = (BRAnimateColorBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_COLOR_BEHAVIOR);
            deeperRecordContainer = brAnimateColorBehavior;
            
            // create BRAnimateColorBehaviorAttributes
            BRAnimateColorBehaviorAttributes brAnimateColorBehaviorAttributes = (BRAnimateColorBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES);
            brAnimateColorBehavior.addChild(brAnimateColorBehaviorAttributes);
            
            // Color bits: 1 by, 2 from, 4 to, 8 color space present, 16 direction present. For
            // example, from and to alone give 6. The sum is stored in the attributes' flags field.
            int flagSet = 0;
            
            // 'by' field; an RGB value overrides an HSL value
            CTTLByAnimateColorTransform colorTrans = animateColorBehavior.getBy();
            if (colorTrans != null) {
                flagSet += 1;
                
                // targetData is a model marker followed by three components: 1 plus hue,
                // saturation and lightness, or 0 plus red, green and blue. HSL values are scaled
                // by integer division, so a hue of 847050 gives 10 and a saturation of 39200
                // permillicent gives 100. RGB components are copied as permillicent with no
                // scaling. If the transform has neither form, all four entries stay null.
                Integer[] targetData = new Integer[4];
                if (colorTrans.getHSL() != null) {
                    targetData[0] = 1;
                    targetData[1] = colorTrans.getHSL().getHue().intValue() / 84705;
                    targetData[2] = colorTrans.getHSL().getSaturation().permillicent() / 392;
                    targetData[3] = colorTrans.getHSL().getLightness().permillicent() / 392;
                }
                if (colorTrans.getRGB() != null) {
                    targetData[0] = 0;
                    targetData[1] = colorTrans.getRGB().getRed().permillicent();
                    targetData[2] = colorTrans.getRGB().getGreen().permillicent();
                    targetData[3] = colorTrans.getRGB().getBlue().permillicent();
                }
                brAnimateColorBehaviorAttributes.by = BinaryField.Color.valueOf(targetData);
            }
            
            // 'from' field
            CustomElement from = animateColorBehavior.getFrom();
            if (from != null) {
                flagSet += 2;
                
                // From and to colors are reduced to java.awt.Color against the target shape of the
                // behavior, which getTargetShape may return as null. The marker 0 is followed by
                // red, green and blue in the 0-255 range that Color reports.
                Color color = null;
                MSOColor msoColor = (MSOColor)from.getObject();
                IShape targetShape = getTargetShape(animateColorBehavior.getBehaviorData());
                if (msoColor instanceof DrawingMLMSOColor) {
                    color = ((DrawingMLMSOColor)msoColor).toRGBColor(targetShape);
                } else {
                    color = msoColor.toRGBColor(targetShape);
                }
                Integer[] fromColor = new Integer[4];
                fromColor[0] = 0;
                fromColor[1] = color.getRed();
                fromColor[2] = color.getGreen();
                fromColor[3] = color.getBlue();
                
                brAnimateColorBehaviorAttributes.from = BinaryField.Color.valueOf(fromColor);
            }
            
            // 'to' field
            CustomElement to = animateColorBehavior.getTo();
            if (to != null) {
                flagSet += 4;

                Color color = null;
                MSOColor msoColor = (MSOColor)to.getObject();
                IShape targetShape = getTargetShape(animateColorBehavior.getBehaviorData());
                if (msoColor instanceof DrawingMLMSOColor) {
                    color = ((DrawingMLMSOColor)msoColor).toRGBColor(targetShape);
                } else {
                    color = msoColor.toRGBColor(targetShape);
                }
                
                Integer[] toColor = new Integer[4];
                toColor[0] = 0;
                toColor[1] = color.getRed();
                toColor[2] = color.getGreen();
                toColor[3] = color.getBlue();
                
                brAnimateColorBehaviorAttributes.to = BinaryField.Color.valueOf(toColor);
            }
            
            // color space
            if (animateColorBehavior.getColorSpace() != null) {
                flagSet += 8;
            }
            
            // direction
            if (animateColorBehavior.getDirection() != null) {
                flagSet += 16;
            }
            
            // Set after all five checks, so it holds every bit that applies. The attribute list
            // built next depends only on the source values, not on these bits.
            brAnimateColorBehaviorAttributes.flags = BinaryField.FlagSet.valueOf(flagSet);
            
            // BRAttributeList
            BRAttributeList brAttributeList = (BRAttributeList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ATTRIBUTE_LIST);
            
            // BRAnimVariant - by field
            if (colorTrans != null) {
                // The attribute list holds four-byte integer variants (type 0x01). Instance 6 is
                // added only when a by transform exists and is always 1,0,0,0. Instances 4 and 5
                // follow unconditionally.
                byte[] byteData = {new Byte("1") /*0x01*/, new Byte("0") /*0x00*/, new Byte("0") /*0x00*/, new Byte("0") /*0x00*/};
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.value = BinaryField.ByteArray.valueOf(byteData);
                variant.getHeader().setInstance(6);
                brAttributeList.addChild(variant);
            }
            
            // BRAnimVariant - color space field
            byte[] byteData = {new Byte("0") /*0x00*/, new Byte("0") /*0x00*/, new Byte("0") /*0x00*/, new Byte("0") /*0x00*/};
            // byteData is four zero bytes. It is shared as the value for an RGB or missing color
            // space and for a counter-clockwise or missing direction. HSL and clockwise write
            // 1,0,0,0 instead.
            BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            variant.type = BinaryField.Byte.valueOf((byte)0x01);
            if (animateColorBehavior.getColorSpace() != null) {
                switch (animateColorBehavior.getColorSpace()) {
                case HSL:
                    variant.value = BinaryField.ByteArray.valueOf(new byte[]{new Byte("1"), new Byte("0"), new Byte("0"), new Byte("0")});
                    break;
                case RGB:
                    variant.value = BinaryField.ByteArray.valueOf(byteData);
                default:
                    break;
                }
            } else {
                variant.value = BinaryField.ByteArray.valueOf(byteData);
            }
            variant.getHeader().setInstance(4);
            brAttributeList.addChild(variant);
            
            // BRAnimVariant - direction field
            BRAnimVariant variant2 = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            variant2.type = BinaryField.Byte.valueOf((byte)0x01);
            if (animateColorBehavior.getDirection() != null) {
                switch (animateColorBehavior.getDirection()) {
                case CLOCKWISE:
                    variant2.value = BinaryField.ByteArray.valueOf(new byte[]{new Byte("1"), new Byte("0"), new Byte("0"), new Byte("0")});
                    break;
                case COUNTER_CLOCKWISE:
                    variant2.value = BinaryField.ByteArray.valueOf(byteData);
                default:
                    break;
                }
            } else {
                variant2.value = BinaryField.ByteArray.valueOf(byteData);
            }
            variant2.getHeader().setInstance(5);
            brAttributeList.addChild(variant2);
            
            // BRCommonBehaviorData
            CTTLCommonBehaviorData commonBehaviorData = animateColorBehavior.getBehaviorData();
            // Unlike the plain animate branch, this passes the attribute list along.
            // createCommonBehaviorData appends it after the attribute name list.
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, brAttributeList);
            brAnimateColorBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLAnimateEffectBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateEffectBehavior animateEffectBehavior = (CTTLAnimateEffectBehavior)timeNode;
            
            // BRAnimateEffectBehavior
            BRAnimateEffectBehavior brAnimateEffectBehavior = (BRAnimateEffectBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_EFFECT_BEHAVIOR);
            deeperRecordContainer = brAnimateEffectBehavior;
            
            // create BRAnimateEffectBehaviorAttributes
            BRAnimateEffectBehaviorAttributes brAnimateEffectBehaviorAttributes = (BRAnimateEffectBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES);
            brAnimateEffectBehavior.addChild(brAnimateEffectBehaviorAttributes);
            
            // Effect bits: 1 transition, 2 non-empty filter, 4 progress with a float value. The
            // sum goes into the presetID field of the attributes. An empty filter string counts as
            // missing, so it sets no bit and writes no variant.
            int flagSet = 0;
            
            // AnimateEffect field
            STTLAnimateEffectTransition transition = animateEffectBehavior.getTransition();
            if (transition != null) {
                flagSet += 1;
                
                brAnimateEffectBehaviorAttributes.transition = AnimationRecordAttributeConverter.getTransition(transition);
            }
            
            String filter = animateEffectBehavior.getFilter();
            if (filter != null && !filter.equals("")) {
                flagSet += 2;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(1);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(filter)));
                brAnimateEffectBehavior.addChild(variant);
            }
            
            // The progress is written as the float variant of instance 2, which the reader takes
            // as the progress.
            if (animateEffectBehavior.getProgress() != null && animateEffectBehavior.getProgress().getFloatValue() != null) {
                flagSet += 4;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(2);
                variant.type = BinaryField.Byte.valueOf((byte)0x02);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Float.valueOf(animateEffectBehavior.getProgress().getFloatValue().getValue())));
                brAnimateEffectBehavior.addChild(variant);
            }
            
            brAnimateEffectBehaviorAttributes.presetID = BinaryField.SInt.valueOf(flagSet);
            
            // BRCommonBehaviorData
            CTTLCommonBehaviorData commonBehaviorData = animateEffectBehavior.getBehaviorData();
            // The runtime context is written here as a string variant with instance 3 on the
            // effect record. createCommonBehaviorData writes the same value again, as instance 2,
            // in its extra attribute list.
            String runtimeContext = commonBehaviorData.getRuntimeContext();
            
            if (runtimeContext != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(3);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(runtimeContext)));
                brAnimateEffectBehavior.addChild(variant);
            }
            
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, null);
            brAnimateEffectBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLAnimateMotionBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateMotionBehavior animateMotionBehavior = (CTTLAnimateMotionBehavior)timeNode;
            
            // BRAnimateMotionBehavior
            BRAnimateMotionBehavior brAnimateMotionBehavior = (BRAnimateMotionBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_MOTION_BEHAVIOR);
            deeperRecordContainer = brAnimateMotionBehavior;
            
            // create BRAnimateMotionBehaviorAttributes
            BRAnimateMotionBehaviorAttributes brAnimateMotionBehaviorAttributes = (BRAnimateMotionBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES);
            brAnimateMotionBehavior.addChild(brAnimateMotionBehaviorAttributes);
            
            // Motion bits: 1 by, 2 from, 4 to, 8 origin, 16 path. The sum is stored in the
            // additive field.
            int flagSet = 0;
            
            STTLAnimateMotionBehaviorOrigin origin = animateMotionBehavior.getOrigin();
            if (origin != null) {
                flagSet += 8;
                
                brAnimateMotionBehaviorAttributes.origin = AnimationRecordAttributeConverter.getOrigin(origin);
            }
            
            // by, from and to points
            CTTLPoint point = null;
            // Each point contributes its X then Y in permillicent: by fills accumulate and
            // pathWidth, from fills pathHeight and rotationCenterX, and to fills rotationCenterY
            // and pathFlags. The fields are assigned only when their point exists.
            if (animateMotionBehavior.getBy() != null) {
                flagSet += 1;
                
                point = animateMotionBehavior.getBy();
                brAnimateMotionBehaviorAttributes.accumulate = BinaryField.SInt.valueOf(point.getX().permillicent());
                brAnimateMotionBehaviorAttributes.pathWidth = BinaryField.SInt.valueOf(point.getY().permillicent());
            }
            if ( animateMotionBehavior.getFrom() != null) {
                flagSet += 2;
                
                point = animateMotionBehavior.getFrom();
                brAnimateMotionBehaviorAttributes.pathHeight = BinaryField.SInt.valueOf(point.getX().permillicent());
                brAnimateMotionBehaviorAttributes.rotationCenterX = BinaryField.SInt.valueOf(point.getY().permillicent());
            }
            if (animateMotionBehavior.getTo() != null) {
                flagSet += 4;
                
                point = animateMotionBehavior.getTo();
                brAnimateMotionBehaviorAttributes.rotationCenterY = BinaryField.SInt.valueOf(point.getX().permillicent());
                brAnimateMotionBehaviorAttributes.pathFlags = BinaryField.SInt.valueOf(point.getY().permillicent());
            }
            
            // path field
            String path = animateMotionBehavior.getPath();
            if (path != null) {
                flagSet += 16;
                
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(1);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(path)));
                brAnimateMotionBehavior.addChild(variant);
            }
            
            brAnimateMotionBehaviorAttributes.additive = BinaryField.SInt.valueOf(flagSet);
            
            // BRAttributeList
            BRAttributeList brAttributeList = (BRAttributeList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ATTRIBUTE_LIST);
            // The attribute list always receives two fixed variants. Instance 3 is a type 0x00
            // variant holding the single byte 1. Instance 10 is a string-typed variant whose value
            // is two zero bytes.
            BRAnimVariant variant2 = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            variant2.type = BinaryField.Byte.valueOf((byte)0x00);
            variant2.value = BinaryField.ByteArray.valueOf(new byte[]{new Byte("1") /*0x01*/});
            variant2.getHeader().setInstance(3);
            brAttributeList.addChild(variant2);
            
            byte[] byteData2 = {new Byte("0") /*0x00*/, new Byte("0") /*0x00*/};
            BRAnimVariant variant3 = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            variant3.type = BinaryField.Byte.valueOf((byte)0x03);
            variant3.value = BinaryField.ByteArray.valueOf(byteData2);
            variant3.getHeader().setInstance(10);
            brAttributeList.addChild(variant3);
            
            // BRCommonBehaviorData
            CTTLCommonBehaviorData commonBehaviorData = animateMotionBehavior.getBehaviorData();
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, brAttributeList);
            brAnimateMotionBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLAnimateRotationBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateRotationBehavior animateRotationBehavior = (CTTLAnimateRotationBehavior)timeNode;
            
            // BRAnimateRotationBehavior
            BRAnimateRotationBehavior brAnimateRotationBehavior = (BRAnimateRotationBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_ROTATION_BEHAVIOR);
            deeperRecordContainer = brAnimateRotationBehavior;
            
            // create BRAnimateRotationBehaviorAttributes
            BRAnimateRotationBehaviorAttributes brAnimateRotationBehaviorAttributes = (BRAnimateRotationBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES);
            brAnimateRotationBehavior.addChild(brAnimateRotationBehaviorAttributes);
            
            // Rotation bits: 1 by, 2 from, 4 to. Each angle is divided by 60000 in floating point,
            // so 5400000 becomes 90.0.
            int flagSet = 0;
            
            // by field
            if (animateRotationBehavior.getBy() != null) {
                flagSet += 1;
                
                float rotation = animateRotationBehavior.getBy().intValue() / 60000.0f;
                brAnimateRotationBehaviorAttributes.by = BinaryField.Float.valueOf(rotation);
            }
            
            // from field
            if (animateRotationBehavior.getFrom() != null) {
                flagSet += 2;
                
                float rotation = animateRotationBehavior.getFrom().intValue() / 60000.0f;
                brAnimateRotationBehaviorAttributes.from = BinaryField.Float.valueOf(rotation);
            }
            
            // to field
            if (animateRotationBehavior.getTo() != null) {
                flagSet += 4;
                
                float rotation = animateRotationBehavior.getTo().intValue() / 60000.0f;
                brAnimateRotationBehaviorAttributes.to = BinaryField.Float.valueOf(rotation);
            }
            
            brAnimateRotationBehaviorAttributes.flags = BinaryField.FlagSet.valueOf(flagSet);
            
            // commonBehaviorData, No Attribute List
            CTTLCommonBehaviorData commonBehaviorData = animateRotationBehavior.getBehaviorData();
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, null);
            brAnimateRotationBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLAnimateScaleBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLAnimateScaleBehavior animateScaleBehavior = (CTTLAnimateScaleBehavior)timeNode;
            
            // BRAnimateScaleBehavior
            BRAnimateScaleBehavior brAnimateScaleBehavior = (BRAnimateScaleBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_SCALE_BEHAVIOR);
            deeperRecordContainer = brAnimateScaleBehavior;
            
            // create BRAnimateScaleBehaviorAttributes
            BRAnimateScaleBehaviorAttributes brAnimateScaleBehaviorAttributes = (BRAnimateScaleBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES);
            brAnimateScaleBehavior.addChild(brAnimateScaleBehaviorAttributes);
            
            // Scale bits: 1 by, 2 from, 4 to, 8 zoom content. Points are written as pairs of
            // percent() values, X then Y. A set zoomContent writes scaleFlags 1 for true and 0 for
            // false.
            int flagSet = 0;
            
            CTTLPoint by = animateScaleBehavior.getBy();
            if (by != null) {
                flagSet += 1;
                
                Float[] reals = {by.getX().percent(), by.getY().percent()};
                brAnimateScaleBehaviorAttributes.by = BinaryField.Point.valueOf(reals);
            }
            CTTLPoint from = animateScaleBehavior.getFrom();
            if (from != null) {
                flagSet += 2;
                
                Float[] reals = {from.getX().percent(), from.getY().percent()};
                brAnimateScaleBehaviorAttributes.from = BinaryField.Point.valueOf(reals);
            }
            CTTLPoint to = animateScaleBehavior.getTo();
            if (to != null) {
                flagSet += 4;
                
                Float[] reals = {to.getX().percent(), to.getY().percent()};
                brAnimateScaleBehaviorAttributes.to = BinaryField.Point.valueOf(reals);
            }
            Boolean zoomContent = animateScaleBehavior.getZoomContent();
            if (zoomContent != null) {
                flagSet += 8;
                
                if (zoomContent) {
                    brAnimateScaleBehaviorAttributes.scaleFlags = BinaryField.SInt.valueOf(1);
                } else {
                    brAnimateScaleBehaviorAttributes.scaleFlags = BinaryField.SInt.valueOf(0);
                }
            }
            
            brAnimateScaleBehaviorAttributes.flags = BinaryField.FlagSet.valueOf(flagSet);
            
            // commonBehaviorData, No Attribute List
            CTTLCommonBehaviorData commonBehaviorData = animateScaleBehavior.getBehaviorData();
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, null);
            brAnimateScaleBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLSetBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLSetBehavior setBehavior = (CTTLSetBehavior)timeNode;
            
            // BRSetBehavior
            BRSetBehavior brSetBehavior = (BRSetBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SET_BEHAVIOR);
            deeperRecordContainer = brSetBehavior;
            
            // create BRSetBehaviorAttributes
            BRSetBehaviorAttributes brSetBehaviorAttributes = (BRSetBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SET_BEHAVIOR_ATTRIBUTES);
            brSetBehavior.addChild(brSetBehaviorAttributes);
            
            // setType is always 1. setFlags is 1 only when a to value exists, and in that case its
            // variant is appended as instance 1 before the common behavior data.
            brSetBehaviorAttributes.setType = BinaryField.SInt.valueOf(1);
            
            CTTLAnimVariant animVariant = setBehavior.getTo();
            int flagSet = 0;
            
            if (animVariant != null) {
                flagSet += 1;
                
                // The shape is looked up from the cBhvr child. Of the value kinds below, only the
                // color case uses it.
                IShape targetShape = null;
                DocElement targetElement = setBehavior.getChildNode("cBhvr");
                if (targetElement != null) {
                    targetShape = getTargetShape((CTTLCommonBehaviorData)targetElement);
                }
                
                // create a BinaryRecord :: AnimVariant
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(1);
                
                // Variant types follow one scheme throughout this file: 0x00 boolean, 0x01
                // integer, 0x02 float, 0x03 string. The first non-null value wins, checked in the
                // order boolean, float, integer, string, color. If none is set, the variant gets
                // no type or value but is still appended.
                if (animVariant.getBooleanValue() != null) {
                    CTTLAnimVariantBooleanVal value = animVariant.getBooleanValue();
                    variant.type = BinaryField.Byte.valueOf((byte)0x00);
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Bool.valueOf(value.getValue())));
                } else if (animVariant.getFloatValue() != null) {
                    CTTLAnimVariantFloatVal value = animVariant.getFloatValue();
                    variant.type = BinaryField.Byte.valueOf((byte)0x02);
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Float.valueOf(value.getValue())));
                } else if (animVariant.getIntegerValue() != null) {
                    CTTLAnimVariantIntegerVal value = animVariant.getIntegerValue();
                    variant.type = BinaryField.Byte.valueOf((byte)0x01);
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(value.getValue())));
                } else if (animVariant.getStringValue() != null) {
                    CTTLAnimVariantStringVal value = animVariant.getStringValue();
                    variant.type = BinaryField.Byte.valueOf((byte)0x03);
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(value.getValue())));
                } else if (animVariant.getColorValue() != null) {
                    // A color is written as the string "#rrggbb" with two lowercase hex digits per
                    // channel. Single-digit parts get a leading zero, so red 10, green 200, blue
                    // 255 gives "#0ac8ff".
                    MSOColor col = (MSOColor)animVariant.getColorValue().getCustomObject();
                    Color rgb = col.toRGBColor(targetShape);
                    String red = Integer.toHexString(rgb.getRed());
                    String green = Integer.toHexString(rgb.getGreen());
                    String blue = Integer.toHexString(rgb.getBlue());
                    red = (red.length() == 1) ? "0" + red : red;
                    green = (green.length() == 1) ? "0" + green : green;
                    blue = (blue.length() == 1) ? "0" + blue : blue;
                    String newVal = "#" + red + green + blue;
                    variant.type = BinaryField.Byte.valueOf((byte)0x03);
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(newVal)));
                }
                
                brSetBehavior.addChild(variant);
            }
            brSetBehaviorAttributes.setFlags = BinaryField.SInt.valueOf(flagSet);
            
            // BRCommonBehaviorData
            CTTLCommonBehaviorData commonBehaviorData = setBehavior.getBehaviorData();
            BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(commonBehaviorData, null);
            brSetBehavior.addChild(brCommonBehaviorData);
        } else if (timeNode instanceof CTTLCommandBehavior) {
            DocElement behaviorParent = timeNode.getChildNode("cBhvr");
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)behaviorParent.getChildNode("cTn");
            CTTLCommandBehavior commandBavior = (CTTLCommandBehavior)timeNode;
            // createCommandBehavior builds the command record together with its common behavior
            // data, so this branch sets no flags of its own.
            deeperRecordContainer = createCommandBehavior(commandBavior);
        } else {
            // Other node kinds look for a cTn child directly on the node. When none is found, the
            // null check below sends the node to createMediaTimeNode instead.
            commonTimeNodeDataRecord = (CTTLCommonTimeNodeData)timeNode.getChildNode("cTn");            
        }
        
        if (commonTimeNodeDataRecord == null) {
            commonTimeNodeDataRecord = null;
        } else {
            // BRCommonTimeNodeData
            createCommonTimeNode(timeNodeRecord, commonTimeNodeDataRecord, timeNode);
        
            // createCommonTimeNode has just appended the common data and its attribute list, so
            // they come first in the record. Only sequences then get sequence attributes and
            // previous/next conditions; parallel nodes skip this block.
            if (timeNode instanceof CTTLTimeNodeSequence) {
                CTTLTimeNodeSequence tlTimeNodeSequence = (CTTLTimeNodeSequence)timeNode;
                
                // BRSequenceAttributes
                BRSequenceAttributes brSequenceAttributes = (BRSequenceAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SEQUENCE_ATTRIBUTES);
                timeNodeRecord.addChild(brSequenceAttributes);
                
                // Sequence bits: 1 concurrent, 2 next action. The sum is stored in sequenceExtra.
                int seqFlgSet = 0;
                
                Boolean concurrent = tlTimeNodeSequence.getConcurrent();
                if (concurrent != null) {
                    seqFlgSet += 1;
                    
                    brSequenceAttributes.concurrent = BinaryField.Bool.valueOf(concurrent);
                }
                
                STTLNextActionType nextAction = tlTimeNodeSequence.getNextAction();
                if (nextAction != null) {
                    seqFlgSet += 2;
                    
                    brSequenceAttributes.nextAction = AnimationRecordAttributeConverter.getNextAction(nextAction);
                }
                
                brSequenceAttributes.sequenceExtra = BinaryField.SInt.valueOf(seqFlgSet);
                
                // previous and next condition lists of the sequence, walked from the last child
                List<DocElement> children = timeNode.getChildNodes();
                // Children are walked from last to first, so condition records are appended in
                // reverse source order. A prevCondLst gets header instance 4 and a nextCondLst
                // gets instance 3. Only the first condition of each list is written, and a list
                // with any other name is ignored.
                CTTLTimeConditionList prev = null;
                CTTLTimeConditionList next = null;
                for (int i = children.size() - 1; i >= 0; i--) {
                    DocElement child = children.get(i);
                    if (child instanceof CTTLTimeConditionList) {
                        prev = (CTTLTimeConditionList)child;
                        if (prev != null && prev.getName().equals("prevCondLst")) {
                            BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                            timeNodeRecord.addChild(timeConditionRecord);
                            timeConditionRecord.getHeader().setInstance(4);
                            createTimeCondition(prev, timeConditionRecord, 0);
                        }

                        next = (CTTLTimeConditionList)child;
                        if (next != null && next.getName().equals("nextCondLst")) {
                            BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                            timeNodeRecord.addChild(timeConditionRecord);
                            timeConditionRecord.getHeader().setInstance(3);
                            createTimeCondition(next, timeConditionRecord, 0);
                        }
                    }
                }
            }
            
            // The behavior record lands after the sequence records and before the begin and end
            // conditions appended next.
            if (deeperRecordContainer != null) {
                timeNodeRecord.addChild(deeperRecordContainer);
            }
        }
        
        // A node without common data is treated as media. createMediaTimeNode fills audio and
        // video nodes and leaves any other node's record empty.
        if (commonTimeNodeDataRecord == null) {
            createMediaTimeNode(timeNodeRecord, timeNode);
        } else {
            createTimeCondition(timeNodeRecord, commonTimeNodeDataRecord);
            
            // Iterate data is written only for entrance and exit presets. Iterate settings on any
            // other class are dropped.
            if (commonTimeNodeDataRecord.getPresetClass() == STTLTimeNodePresetClassType.ENTRANCE
                    || commonTimeNodeDataRecord.getPresetClass() == STTLTimeNodePresetClassType.EXIT) {
                CTTLIterateData ctIterateData = commonTimeNodeDataRecord.getIterate();
                
                if (ctIterateData != null) {
                    BRIterateData iterateData = (BRIterateData)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ITERATE_DATA);
                    timeNodeRecord.addChild(iterateData);
                    
                    // Iterate bits: 1 backwards, 2 type, and 4 plus 8 together whenever an
                    // interval is written. Backwards true stores iterateCount 0, and false stores
                    // 1. An absolute time takes precedence over a percentage when both exist.
                    int flagSet = 0;
                    
                    if (ctIterateData.getBackwards() != null) {
                        flagSet += 1;
                        
                        iterateData.iterateCount = BinaryField.SInt.valueOf((ctIterateData.getBackwards().booleanValue()) ? 0 : 1);
                    }
                    
                    if (ctIterateData.getIterateType() != null) {
                        flagSet += 2;
                        
                        iterateData.type = AnimationRecordAttributeConverter.getIterateType(ctIterateData.getIterateType());
                    }
                    
                    if (ctIterateData.getTimeAbsolute() != null) {
                        flagSet += 4;
                        flagSet += 8;
                        
                        // The absolute time is divided by 1000 in floating point, so 1500 becomes
                        // 1.5. The direction field 0 marks an absolute interval, and
                        // 1 (set below) marks a percentage interval.
                        iterateData.interval = BinaryField.Float.valueOf(ctIterateData.getTimeAbsolute().getTime().value() / 1000.0f);
                        iterateData.iterateDirection = BinaryField.SInt.valueOf(0);
                    } else {
                        // A percentage interval is stored as percent() with no scaling, and the
                        // direction is set to 1.
                        if (ctIterateData.getTimePercentage() != null) {
                            flagSet += 4;
                            flagSet += 8;
                            iterateData.interval = BinaryField.Float.valueOf(ctIterateData.getTimePercentage().getValue().percent());
                            iterateData.iterateDirection = BinaryField.SInt.valueOf(1);
                        }
                    }
                    
                    iterateData.iterateFlags = BinaryField.SInt.valueOf(flagSet);
                }
            }
            
            // CTN Attributes
            AnimTime repeatCount = commonTimeNodeDataRecord.getRepeatCount();
            // Timing attributes are appended one per field that is set, each under a numeric name
            // code: 0 repeat count, 1 repeat duration, 2 speed, 3 acceleration, 4 deceleration, 5
            // auto-reverse. They follow the conditions and iterate data.
            if (repeatCount != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(0));
                // The repeat count is divided by 1000 before the Float conversion. The repeat
                // duration below is written without scaling.
                ta.value = BinaryField.Float.valueOf(Float.valueOf(repeatCount.value() / 1000L));
                timeNodeRecord.addChild(ta);
            }
            
            AnimTime repeatDuration = commonTimeNodeDataRecord.getRepeatDuration();
            if (repeatDuration != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(1));
                ta.value = BinaryField.Float.valueOf(Float.valueOf(repeatDuration.value()));
                timeNodeRecord.addChild(ta);
            }
            
            AnimPercentage speed = commonTimeNodeDataRecord.getSpeed();
            if (speed != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(2));
                // Speed, acceleration and deceleration are all divided by 100, so a percent() of
                // 150 becomes 1.5.
                ta.value = BinaryField.Float.valueOf(Float.valueOf(speed.percent() / 100.0F));
                timeNodeRecord.addChild(ta);
            }
            
            AnimPercentage accel = commonTimeNodeDataRecord.getAcceleration();
            if (accel != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(3));
                ta.value = BinaryField.Float.valueOf(Float.valueOf(accel.percent() / 100.0F));
                timeNodeRecord.addChild(ta);
            }
            
            AnimPercentage decel = commonTimeNodeDataRecord.getDeceleration();
            if (decel != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(4));
                ta.value = BinaryField.Float.valueOf(Float.valueOf(decel.percent() / 100.0F));
                timeNodeRecord.addChild(ta);
            }
            
            // Once auto-reverse is set it is always written, as 1.0 for true or 0.0 for false.
            Boolean autoReverse = commonTimeNodeDataRecord.getAutoReverse();
            if (autoReverse != null) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(5));
                if (autoReverse) {
                    ta.value = BinaryField.Float.valueOf(1.0F);
                } else {
                    ta.value = BinaryField.Float.valueOf(0.0F);
                }
                timeNodeRecord.addChild(ta);
            }
            
            // sub time node children
            List<DocElement> subTimeNodeList = getSubTimeNodeList(commonTimeNodeDataRecord);
            // Each entry of the subTnLst lists gets its own sub time node record. Only audio,
            // video and command entries attach it to timeNodeRecord; any other entry's record is
            // never attached, so that entry is dropped.
            BRSubTimeNode subTimeNode = null;
            for (DocElement commandNode : subTimeNodeList) {
                subTimeNode = (BRSubTimeNode)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SUB_TIME_NODE);
                // Audio and video sub nodes are filled by createMediaTimeNode, which adds its
                // timing attribute only to BRTimeNode containers and so skips it here.
                if (commandNode instanceof CTTLMediaNodeAudio) {
                    timeNodeRecord.addChild(subTimeNode);
                    createMediaTimeNode(subTimeNode, commandNode);
                } else if (commandNode instanceof CTTLMediaNodeVideo) {
                    timeNodeRecord.addChild(subTimeNode);
                    createMediaTimeNode(subTimeNode, commandNode);
                } else if (commandNode instanceof CTTLCommandBehavior) {
                    timeNodeRecord.addChild(subTimeNode);
                    CTTLCommandBehavior commandBehavior = (CTTLCommandBehavior)commandNode;
                    // A command sub node writes its cTn common data, then the command record, then
                    // only the first start condition, under instance 1.
                    CTTLCommonTimeNodeData cBhvr_cTn = commandBehavior.getTimeNodeData();
                    createCommonTimeNode(subTimeNode, cBhvr_cTn, commandBehavior);
                    BRCommandBehavior commandBehaviorRecord = createCommandBehavior(commandBehavior);
                    subTimeNode.addChild(commandBehaviorRecord);
                    
                    CTTLTimeConditionList subNodeCondition = cBhvr_cTn.getStartConditionList();
                    if (subNodeCondition != null && subNodeCondition.size() > 0) {
                        BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                        subTimeNode.addChild(timeConditionRecord);
                        timeConditionRecord.getHeader().setInstance(1);
                        createTimeCondition(subNodeCondition, timeConditionRecord, 0);
                    }
                }
            }
            
            // child time nodes
            List<DocElement> childrenTimeNodes = getTimeNodeList(commonTimeNodeDataRecord);
            // All child nodes are attached to this node's record: brTimeNode becomes
            // timeNodeRecord on the first pass, and each recursive call creates its own BRTimeNode
            // because isRoot is false. Recursion depth follows the nesting of the source tree.
            BRTimeNode brTimeNode = null;

            for (DocElement child : childrenTimeNodes) {
                if (brTimeNode == null) {
                    brTimeNode = timeNodeRecord;
                }
                createTimeNode(brTimeNode, child, false);
            }
        }
    }

    /**
     * Create the begin, end and end-sync BRTimeConditions of a BRTimeNode.
     * 
     * @param timeNodeRecord
     * @param timeNode
     */
    private void createTimeCondition(BRTimeNode timeNodeRecord, CTTLCommonTimeNodeData timeNode) {
        // Begin conditions get instance 1, with one record for each non-null entry. End uses
        // instance 2, and end-sync uses instance 5. Every record is filled by the static overload,
        // which reads a condition from a list by index.
        CTTLTimeConditionList startCondList = timeNode.getStartConditionList();
        if (startCondList != null && startCondList.size() > 0) {
            for (int i = 0; i < startCondList.size(); i++) {
                if (startCondList.get(i) != null) {
                    BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                    timeNodeRecord.addChild(timeConditionRecord);
                    timeConditionRecord.getHeader().setInstance(1);
                    createTimeCondition(startCondList, timeConditionRecord, i);
                }
            }
        }
        
        CTTLTimeConditionList endCondList = timeNode.getEndConditionList();
        if (endCondList != null && endCondList.size() > 0) {
            // only the first end condition is written
            BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
            timeNodeRecord.addChild(timeConditionRecord);
            timeConditionRecord.getHeader().setInstance(2);
            createTimeCondition(endCondList, timeConditionRecord, 0);
        }
        
        // The single end-sync condition is wrapped in a new list named endSync, because the static
        // overload can only read conditions from a list by index.
        CTTLTimeCondition endSync = timeNode.getEndSync();
        if (endSync != null) {
            BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
            timeNodeRecord.addChild(timeConditionRecord);
            timeConditionRecord.getHeader().setInstance(5);
            CTTLTimeConditionList endSynclist = new CTTLTimeConditionList("endSync");
            endSynclist.appendChildNode(endSync);
            createTimeCondition(endSynclist, timeConditionRecord, 0);
        }
    }

    /**
     * Fill a time condition record from the condition at the given index of the list.
     * 
     * @param timeConditionList
     * @param timeCondition
     * @param index
     */
    private static void createTimeCondition(CTTLTimeConditionList timeConditionList, BinaryContainer timeCondition, int index) {
        // Appends an attributes record and fills it from the condition at index. The trigger kind
        // is picked in order: a target element gives type 1 plus a target record, otherwise a
        // runtime trigger gives type 3, otherwise a time node ID gives type 2 with that ID. With
        // none of these, type is left unset. Event and delay are written whatever the kind.
        BRTimeConditionAttributes brTimeCondAttribs = (BRTimeConditionAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION_ATTRIBUTES);
        timeCondition.addChild(brTimeCondAttribs);
        
        // index must fall inside the list and point to a non-null condition. The begin-condition
        // caller checks for null entries first, and the other callers pass 0 only after checking
        // the list is non-empty or has just been filled.
        CTTLTimeCondition cond = timeConditionList.get(index);
        
        CTTLTimeTargetElement tgtEl = cond.getTargetElement();
        CTTLTriggerRuntimeNode runtimeTrigNode = cond.getRuntimeTriggerNode();
        CTTLTriggerTimeNodeID id = cond.getTimeNode();
        
        if (tgtEl != null) {
            brTimeCondAttribs.type = new BinaryField.SInt(1);
            BRTimeTargetElement brTimeTargetEl = (BRTimeTargetElement)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_TARGET_ELEMENT);
            timeCondition.addChild(brTimeTargetEl);
            
            // The target becomes a shape target only when the list's parent sequence is an
            // interactive sequence, or, when the parent is not a sequence, when the trigger is
            // on-click. A non-interactive parent sequence never checks the trigger. Otherwise a
            // slide target with slideId 1 is written.
            boolean isInteractiveSequence = false;
            DocElement parent = timeConditionList.getParentNode();
            if (parent instanceof CTTLTimeNodeSequence) {
                if (((CTTLTimeNodeSequence)parent).getTimeNodeData().getNodeType() == STTLTimeNodeType.INTERACTIVE_SEQUENCE) {
                    isInteractiveSequence = true;
                }
            } else {
                if (cond.getTriggerEvent() == STTLTriggerEvent.ON_CLICK) {
                    isInteractiveSequence = true;
                }
            }
            
            if (isInteractiveSequence) {
                BRShapeTarget shapeTarget = (BRShapeTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SHAPE_TARGET);
                brTimeTargetEl.addChild(shapeTarget);
                shapeTarget.refType = BinaryField.SInt.valueOf(1);
                shapeTarget.shapeID = BinaryField.UInt.valueOf(tgtEl.getShapeTarget().getShapeID());
            } else {
                BRSlideTarget slideTarget = (BRSlideTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SLIDE_TARGET);
                brTimeTargetEl.addChild(slideTarget);
                slideTarget.slideId = new BinaryField.SInt(1);
            }
        } else if (runtimeTrigNode != null) {
            // A runtime trigger value goes through the converter. A time node ID is instead stored
            // directly as its int value.
            brTimeCondAttribs.type = new BinaryField.SInt(3);
            
            brTimeCondAttribs.triggerNode = AnimationRecordAttributeConverter.getRuntimeTriggerNode(runtimeTrigNode.getValue());
        } else if (id != null) {
            brTimeCondAttribs.type = new BinaryField.SInt(2);
            brTimeCondAttribs.triggerNode = new BinaryField.SInt(id.getValue().intValue());
        }
        
        STTLTriggerEvent event = cond.getTriggerEvent();
        if (event != null) {
            brTimeCondAttribs.event = AnimationRecordAttributeConverter.getEventType(event);
        }
        
        // An indefinite delay is written as 4294967295, the largest unsigned 32-bit value. Any
        // other delay copies its value.
        AnimTime timDelay = cond.getTriggerDelay();
        if (timDelay != null) {
            if (timDelay.isIndefinite()) {
                brTimeCondAttribs.delay = new BinaryField.Time(4294967295L);
            } else {
                brTimeCondAttribs.delay = new BinaryField.Time(timDelay.value());
            }
        }
    }
    
    /**
     * Create BRTimeNode for audio or video:  <p:cMediaNode>
     */
    private void createMediaTimeNode(BinaryContainer mediaTimeNode, DocElement sub) {
        // CTN container for a Media node.
        CTTLCommonTimeNodeData childCTN = null;
        // Only video and audio nodes have their media data read. For any other node childCTN stays
        // null and nothing is appended.
        CTTLCommonMediaNodeData commonMediaNodeData;
        if (sub instanceof CTTLMediaNodeVideo) {
            CTTLMediaNodeVideo video = (CTTLMediaNodeVideo)sub;
            commonMediaNodeData = video.getMediaNodeData();
            childCTN = commonMediaNodeData.getTimeNodeData();
        } else if (sub instanceof CTTLMediaNodeAudio) {
            CTTLMediaNodeAudio audio = (CTTLMediaNodeAudio)sub;
            commonMediaNodeData = audio.getMediaNodeData();
            childCTN = commonMediaNodeData.getTimeNodeData();
        } else {
            commonMediaNodeData = null;
        }
        
        // Records are appended in this order: common data with its attribute list, the media
        // target element, the first start condition (instance 1), one record per end condition
        // (instance 2), and finally a timing attribute when the container is a BRTimeNode.
        if (childCTN != null) {
            // BRCommonTimeNodeData
            createCommonTimeNode(mediaTimeNode, childCTN, sub);
            
            // create BRTimeTargetElement as a child of TimeNode
            BRTimeTargetElement targetElement = createTimeTargetElement(commonMediaNodeData.getTargetElement(), sub);
            mediaTimeNode.addChild(targetElement);
            
            // InitialCondition List
            CTTLTimeConditionList initialCondList = childCTN.getStartConditionList();
            if (initialCondList != null && initialCondList.size() > 0) {
                BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                mediaTimeNode.addChild(timeConditionRecord);
                timeConditionRecord.getHeader().setInstance(1);
                createTimeCondition(initialCondList, timeConditionRecord, 0);
            }
            
            // End condition list, one record per condition
            CTTLTimeConditionList endCondList = childCTN.getEndConditionList();
            if (endCondList != null && endCondList.size() > 0) {
                // Each end condition is built inline rather than through the static overload. It
                // uses the same interactive-sequence test to choose between a shape target and a
                // slide target, and type 3 for a runtime trigger.
                List<DocElement> endCondListChildren = endCondList.getChildNodes();
                for (DocElement endCondChild : endCondListChildren) {
                    if (endCondChild instanceof CTTLTimeCondition) {
                        BRTimeCondition timeConditionRecord = (BRTimeCondition)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION);
                        mediaTimeNode.addChild(timeConditionRecord);
                        timeConditionRecord.getHeader().setInstance(2);
                        CTTLTimeCondition endCond = (CTTLTimeCondition)endCondChild;
                        
                        BRTimeConditionAttributes brTimeCondAttribs = (BRTimeConditionAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_CONDITION_ATTRIBUTES);
                        timeConditionRecord.addChild(brTimeCondAttribs);
                        
                        CTTLTimeTargetElement tgtEl = endCond.getTargetElement();
                        CTTLTriggerRuntimeNode runtimeTrigNode = endCond.getRuntimeTriggerNode();
                        
                        if (tgtEl != null) {
                            brTimeCondAttribs.type = new BinaryField.SInt(1);
                            // BRTimeTargetElement
                            BRTimeTargetElement brTimeTargetEl = (BRTimeTargetElement)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_TARGET_ELEMENT);
                            timeConditionRecord.addChild(brTimeTargetEl);

                            boolean isInteractiveSequence = false;
                            DocElement parent = endCondList.getParentNode();
                            if (parent instanceof CTTLTimeNodeSequence) {
                                if (((CTTLTimeNodeSequence)parent).getTimeNodeData().getNodeType() == STTLTimeNodeType.INTERACTIVE_SEQUENCE) {
                                    isInteractiveSequence = true;
                                }
                            } else {
                                if (endCond.getTriggerEvent() == STTLTriggerEvent.ON_CLICK) {
                                    isInteractiveSequence = true;
                                }
                            }
                            
                            if (isInteractiveSequence) {
                                // BRShapeTarget
                                BRShapeTarget shapeTarget = (BRShapeTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SHAPE_TARGET);
                                brTimeTargetEl.addChild(shapeTarget);
                                shapeTarget.refType = BinaryField.SInt.valueOf(1);
                                shapeTarget.shapeID = BinaryField.UInt.valueOf(tgtEl.getShapeTarget().getShapeID());
                            } else {
                                // BRSlideTarget
                                BRSlideTarget slideTarget = (BRSlideTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SLIDE_TARGET);
                                brTimeTargetEl.addChild(slideTarget);
                                slideTarget.slideId = new BinaryField.SInt(1);
                            }
                        } else if (runtimeTrigNode != null) {
                            
                            brTimeCondAttribs.type = new BinaryField.SInt(3);
                            
                            brTimeCondAttribs.triggerNode = AnimationRecordAttributeConverter.getRuntimeTriggerNode(runtimeTrigNode.getValue());
                        }
                        
                        STTLTriggerEvent triggerEvent = endCond.getTriggerEvent();
                        if (triggerEvent != null) {
                            brTimeCondAttribs.event = AnimationRecordAttributeConverter.getEventType(triggerEvent);
                        }
                        
                        AnimTime timDelay = endCond.getTriggerDelay();
                        if (timDelay != null) {
                            if (timDelay.isIndefinite()) {
                                brTimeCondAttribs.delay = new BinaryField.Time(4294967295L);
                            } else {
                                brTimeCondAttribs.delay = new BinaryField.Time(timDelay.value());
                            }
                        }
                    }
                }
            }

            // Add TimingAttribute field to the MediaTimeNode
            if (mediaTimeNode instanceof BRTimeNode) {
                BRTimingAttributes ta = (BRTimingAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIMING_ATTRIBUTES);
                ta.name = BinaryField.SInt.valueOf(Integer.valueOf(0));
                ta.value = BinaryField.Float.valueOf(Float.valueOf(1.0F));
                mediaTimeNode.addChild(ta);
            }
        }
    }
    
    /**
     * Create BRCommandBehavior for <p:cmd>
     * 
     * @param commandBehavior
     * @return a BRCommandBehavior record
     */
    private BRCommandBehavior createCommandBehavior(CTTLCommandBehavior commandBehavior) {
        // Builds, in order, the attributes, the command string variant (instance 1) when present,
        // and the common behavior data. Bits: 1 command type, 2 command text, stored in
        // propertiesUsed.
        BRCommandBehavior brCommandBehaviorRecord = (BRCommandBehavior)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.COMMAND_BEHAVIOR);
        BRCommandBehaviorAttributes brCommandBehaviorAttributes = (BRCommandBehaviorAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.COMMAND_BEHAVIOR_ATTRIBUTES);
        brCommandBehaviorRecord.addChild(brCommandBehaviorAttributes);
        
        int flagSet = 0;
        
        // command type
        STTLCommandType commandType = commandBehavior.getCommandType();
        // Command types map EVENT to 0, CALL to 1 and VERB to 2.
        if (commandType != null) {
            flagSet += 1;
            
            switch (commandType) {
            case EVENT:
                brCommandBehaviorAttributes.commandType = BinaryField.UInt.valueOf(Long.valueOf(0L));
                break;
            case CALL:
                brCommandBehaviorAttributes.commandType = BinaryField.UInt.valueOf(Long.valueOf(1L));
                break;
            case VERB:
                brCommandBehaviorAttributes.commandType = BinaryField.UInt.valueOf(Long.valueOf(2L));
            default:
                break;
            }
        }
        
        // command
        String cmd = commandBehavior.getCommand();
        if (cmd != null) {
            flagSet += 2;
            
            BRAnimVariant animVariant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            animVariant.getHeader().setInstance(1);
            animVariant.type = BinaryField.Byte.valueOf((byte)0x03);
            animVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(cmd)));
            
            brCommandBehaviorRecord.addChild(animVariant);
        }
        
        // propertiesUsed
        CTTLCommonBehaviorData behaviorData = commandBehavior.getBehaviorData();
        Integer propertiesUsed = flagSet;
        brCommandBehaviorAttributes.propertiesUsed = BinaryField.FlagSet.valueOf(propertiesUsed);
        
        // BRCommonBehaviorData
        BRCommonBehaviorData brCommonBehaviorData = createCommonBehaviorData(behaviorData, null);
        brCommandBehaviorRecord.addChild(brCommonBehaviorData);
        
        return brCommandBehaviorRecord;
    }

    /**
     * Create BinaryRecord for <amm:tavLst>
     * 
     * @param timeAnimateValueList <amm:tavLst> Element
     * @return the BRTimeAnimateValueList constructed for <amm:tavLst>
     */
    private BRTimeAnimateValueList createTimeAnimatedValueList(CTTLTimeAnimateValueList timeAnimateValueList) {
        // BRTimeAnimateValueList
        BRTimeAnimateValueList brTimeAnimateValueList = (BRTimeAnimateValueList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_ANIMATE_VALUE_LIST);
        
        // The target shape comes from the cBhvr sibling of the value list under the same behavior
        // node. It is used only to turn color values into RGB text.
        IShape targetShape = null;
        DocElement targetElement = timeAnimateValueList.getParentNode().getChildNode("cBhvr");
        if (targetElement != null) {
            targetShape = getTargetShape((CTTLCommonBehaviorData)targetElement);
        }
        
        // The list is flat. Each entry appends a time record (instance 0), then a value variant if
        // the entry has a value, then a formula variant (instance 1), which is always present. An
        // entry without a value therefore adds two records instead of three.
        for (int i = 0; i < timeAnimateValueList.size(); i++) {
            // create BRTimeAnimateValue
            CTTLTimeAnimateValue timeAnimateValue = (CTTLTimeAnimateValue)timeAnimateValueList.get(i);
            BRTimeAnimateValue brTimeAnimateValue = (BRTimeAnimateValue)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_ANIMATE_VALUE);
            brTimeAnimateValue.getHeader().setInstance(0);
            brTimeAnimateValueList.addChild(brTimeAnimateValue);

            // The time is divided by 100 with whole-number division, so 100000 becomes 1000 and
            // 150 becomes 1.
            brTimeAnimateValue.time = BinaryField.UInt.valueOf(Long.valueOf(timeAnimateValue.getTime().intValue()) / 100L);
            
            // the value and formula variants follow the time value in the list
            BRAnimVariant animVariant = null;
            CTTLAnimVariant animVariantValue = timeAnimateValue.getValue();
            if (animVariantValue == null) {
                animVariant = null;
            } else {
                animVariant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                // Uses the same type selection and "#rrggbb" color encoding as the set behavior
                // branch of createTimeNode. This value variant gets no header instance.
                if (animVariantValue.getBooleanValue() != null) {
                    CTTLAnimVariantBooleanVal value = animVariantValue.getBooleanValue();
                    animVariant.type = BinaryField.Byte.valueOf((byte)0x00);
                    animVariant.value= BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Bool.valueOf(value.getValue())));
                } else if (animVariantValue.getFloatValue() != null) {
                    CTTLAnimVariantFloatVal value = animVariantValue.getFloatValue();
                    animVariant.type = BinaryField.Byte.valueOf((byte)0x02);
                    animVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Float.valueOf(value.getValue())));
                } else if (animVariantValue.getIntegerValue() != null) {
                    CTTLAnimVariantIntegerVal value = animVariantValue.getIntegerValue();
                    animVariant.type = BinaryField.Byte.valueOf((byte)0x01);
                    animVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(value.getValue())));
                } else if (animVariantValue.getStringValue() != null) {
                    CTTLAnimVariantStringVal value = animVariantValue.getStringValue();
                    animVariant.type = BinaryField.Byte.valueOf((byte)0x03);
                    animVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(value.getValue())));
                } else if (animVariantValue.getColorValue() != null) {
                    MSOColor col = (MSOColor)animVariantValue.getColorValue().getCustomObject();
                    Color rgb = col.toRGBColor(targetShape);
                    String red = Integer.toHexString(rgb.getRed());
                    String green = Integer.toHexString(rgb.getGreen());
                    String blue = Integer.toHexString(rgb.getBlue());
                    red = (red.length() == 1) ? "0" + red : red;
                    green = (green.length() == 1) ? "0" + green : green;
                    blue = (blue.length() == 1) ? "0" + blue : blue;
                    String newVal = "#" + red + green + blue;
                    animVariant.type = BinaryField.Byte.valueOf((byte)0x03);
                    animVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(newVal)));
                }
            }
            if (animVariant != null) {
                brTimeAnimateValueList.addChild(animVariant);
            }
            
            // AnimVariant including formula
            BRAnimVariant formula = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            formula.getHeader().setInstance(1);
            formula.type = BinaryField.Byte.valueOf((byte)0x03);
            String formulaVal = timeAnimateValue.getFormula();
            if (formulaVal != null) {
                formula.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(formulaVal)));
            } else {
                // A missing formula is written as two zero bytes, so the formula variant always
                // has a value.
                formula.value = BinaryField.ByteArray.valueOf(new byte[]{new Byte("00") /*0x00*/, new Byte("00") /*0x00*/});
            }
            brTimeAnimateValueList.addChild(formula);
        }
        
        return brTimeAnimateValueList;
    }
    
    /**
     * Create BinaryRecord : BinaryCommonBehaviorData
     * 
     * @param baseCommonBehavior
     * @param brAttributeList
     * @return a BRCommonBehaviorData record
     */
    private BRCommonBehaviorData createCommonBehaviorData(CTTLCommonBehaviorData baseCommonBehavior, BRAttributeList brAttributeList) {
        // BRCommonBehaviorData
        BRCommonBehaviorData brCommonBehaviorData = (BRCommonBehaviorData)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.COMMON_BEHAVIOR_DATA);

        // BRCommonBehaviorDataAttributes
        BRCommonBehaviorDataAttributes brCommonBehaviorDataAttributes = (BRCommonBehaviorDataAttributes)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.COMMON_BEHAVIOR_DATA_ATTRIBUTES);
        // Children are appended in this order: attributes, the attribute name list if present, the
        // caller's attribute list if given, an extra attribute list if it has entries, and the
        // target element last. baseCommonBehavior is read without a null check.
        brCommonBehaviorData.addChild(brCommonBehaviorDataAttributes);
        
        // Behavior bits: 1 additive, 2 accumulate, 4 attribute names, 8 transform type. Additive
        // with attribute names alone gives 5, stored as behaviorFlags.
        int flagSet = 0;
        
        STTLBehaviorAdditiveType additive = baseCommonBehavior.getAdditive(); 
        if (additive != null) {
            flagSet += 1;
            
            // Additive maps BASE 0, SUM 1, REPLACE 2, MULTIPLY 3, NONE 4. The bit is added
            // whenever the attribute exists.
            switch (additive) {
            case BASE:
                brCommonBehaviorDataAttributes.additiveType = BinaryField.SInt.valueOf(0);
                break;
            case SUM:
                brCommonBehaviorDataAttributes.additiveType = BinaryField.SInt.valueOf(1);
                break;
            case REPLACE:
                brCommonBehaviorDataAttributes.additiveType = BinaryField.SInt.valueOf(2);
                break;
            case MULTIPLY:
                brCommonBehaviorDataAttributes.additiveType = BinaryField.SInt.valueOf(3);
                break;
            case NONE:
                brCommonBehaviorDataAttributes.additiveType = BinaryField.SInt.valueOf(4);
            default:
                break;
            }
        }
        
        STTLBehaviorAccumulateType accumulate = baseCommonBehavior.getAccumulate(); 
        if (accumulate != null) {
            flagSet += 2;
            
            // Accumulate maps NONE to 0 and ALWAYS to 1. The transform type below maps POINT to 0
            // and IMAGE to 1.
            switch (accumulate) {
            case NONE:
                brCommonBehaviorDataAttributes.accumulateType = BinaryField.SInt.valueOf(0);
                break;
            case ALWAYS:
                brCommonBehaviorDataAttributes.accumulateType = BinaryField.SInt.valueOf(1);
                break;
            default:
                break;
            }
        }

        STTLBehaviorTransformType transformType = baseCommonBehavior.getTransformType();
        if (transformType != null) {
            flagSet += 8;
            
            switch (transformType) {
            case POINT:
                brCommonBehaviorDataAttributes.targetType = BinaryField.SInt.valueOf(0);
                break;
            case IMAGE:
                brCommonBehaviorDataAttributes.targetType = BinaryField.SInt.valueOf(1);
                break;
            default:
                break;
            }
        }
        
        // attribute name list
        CTTLBehaviorAttributeNameList baseAttributeName = baseCommonBehavior.getAttributeNameList();
        if (baseAttributeName != null) {
            flagSet += 4;
            
            BRBehaviorAttributeNameList brBehaviorAttributeNameList = (BRBehaviorAttributeNameList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.BEHAVIOR_ATTRIBUTE_NAME_LIST);
            
            // Only attrName children become string variants, each holding its text content, and
            // they keep source order. The name list is added and bit 4 is set even when it has no
            // attrName children.
            List<DocElement> children = baseAttributeName.getChildNodes();
            
            for (DocElement childElement : children) {
                if (childElement.getName().equals("attrName")) {
                    String attrNameValue = childElement.getTextContent();
                    BRAnimVariant attrNameAnimVariant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                    attrNameAnimVariant.type = BinaryField.Byte.valueOf((byte)0x03);
                    attrNameAnimVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(attrNameValue)));
                    
                    brBehaviorAttributeNameList.addChild(attrNameAnimVariant);
                }
            }
            
            brCommonBehaviorData.addChild(brBehaviorAttributeNameList);
        }
        brCommonBehaviorDataAttributes.behaviorFlags = BinaryField.SInt.valueOf(flagSet);
        
        // if there are BRAttributeList
        if (brAttributeList != null) {
            brCommonBehaviorData.addChild(brAttributeList);
        }

        // make an additional attributeList.
        BRAttributeList behaviorAttributeList = (BRAttributeList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ATTRIBUTE_LIST);
        // The extra list receives an effect behavior's property list as instance 1 and the runtime
        // context as instance 2. It is attached only if at least one was added, so behaviors with
        // neither get no empty list.
        DocElement behavior= baseCommonBehavior.getParentNode();
        if (behavior instanceof CTTLAnimateEffectBehavior) {
            CTTLAnimateEffectBehavior effectBehavior = (CTTLAnimateEffectBehavior)behavior;
            String propertyList = effectBehavior.getPropertyList();
            if (propertyList != null) {
                BRAnimVariant attrListAnimVariant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                attrListAnimVariant.getHeader().setInstance(1);
                attrListAnimVariant.type = BinaryField.Byte.valueOf((byte)0x03);
                attrListAnimVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(propertyList)));
                
                behaviorAttributeList.addChild(attrListAnimVariant);
            }
        }
        String runtimeContext = baseCommonBehavior.getRuntimeContext();
        if (runtimeContext != null) {
            BRAnimVariant attrListAnimVariant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
            attrListAnimVariant.getHeader().setInstance(2);
            attrListAnimVariant.type = BinaryField.Byte.valueOf((byte)0x03);
            attrListAnimVariant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(runtimeContext)));
            
            behaviorAttributeList.addChild(attrListAnimVariant);
        }
        if (behaviorAttributeList.getChildren().size() > 0) {
            brCommonBehaviorData.addChild(behaviorAttributeList);
        }
        
        // Create BRTimeTargetElement
        CTTLTimeTargetElement tgtEl = baseCommonBehavior.getTargetElement();
        
        // Always appended and always last. createTimeTargetElement reads tgtEl without a null
        // test.
        BRTimeTargetElement targetElement = createTimeTargetElement(tgtEl, baseCommonBehavior);
        brCommonBehaviorData.addChild(targetElement);
        
        return brCommonBehaviorData;
    }

    /**
     * Create BRTimeTargetElement
     * 
     * @param el
     * @param timingElement
     * @return a BRTimeTargetElement constructed for <p:tgtEl>
     */
    private BRTimeTargetElement createTimeTargetElement(CTTLTimeTargetElement el, DocElement timingElement) {
        // A target record can receive a slide target, a shape target and a sound target, each
        // appended only when the source defines it, and in that order.
        BRTimeTargetElement brTimeTargetElementRecord = (BRTimeTargetElement)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_TARGET_ELEMENT);
        
        // BRSlideTarget
        if (el.getSlideTarget() != null) {
            BRSlideTarget brSlideTarget = (BRSlideTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SLIDE_TARGET);
            brSlideTarget.slideId = BinaryField.SInt.valueOf(1);
            
            brTimeTargetElementRecord.addChild(brSlideTarget);
        }
        
        CTTLShapeTargetElement shapeTarget = el.getShapeTarget();
        // A shape target starts as a whole-shape reference: data0 and data1 are -1, refType is 1,
        // and the shape ID is copied. type is 3 for audio, 4 for video or for a behavior whose
        // parent is a command, and not set otherwise.
        if (shapeTarget != null) {
            BRShapeTarget brShapeTarget = (BRShapeTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SHAPE_TARGET);
            
            if (timingElement instanceof CTTLMediaNodeAudio) {
                brShapeTarget.type = BinaryField.SInt.valueOf(3);
            } else if (timingElement instanceof CTTLMediaNodeVideo) {
                brShapeTarget.type = BinaryField.SInt.valueOf(4);
            } else if (timingElement.getParentNode() instanceof CTTLCommandBehavior) {
                brShapeTarget.type = BinaryField.SInt.valueOf(4);
            }
            
            brShapeTarget.data0 = BinaryField.SInt.valueOf(-1);
            brShapeTarget.data1 = BinaryField.SInt.valueOf(-1);
            brShapeTarget.refType = BinaryField.SInt.valueOf(1);
            brShapeTarget.shapeID = new BinaryField.UInt(shapeTarget.getShapeID().longValue());
            CTTLTextTargetElement textTarget = shapeTarget.getTextElement();
            if (textTarget != null) {
                CTIndexRange paragraph = textTarget.getParagraphTextRange();
                CTIndexRange charRange = textTarget.getCharacterRange();
                // A paragraph range switches the type to 2 and replaces data0 and data1 with
                // character offsets: the start offset of the start paragraph and the end offset of
                // the end paragraph. For example, paragraphs starting at 0 and ending at 6 give 0
                // and 6. The shape must exist on currentSlide and have a client text box.
                if (paragraph != null) {
                    // paragraph target
                    brShapeTarget.type = BinaryField.SInt.valueOf(2);
                    // text box of the target shape
                    ShowClientTextbox clientTextbox = (ShowClientTextbox)currentSlide.findShape(brShapeTarget.shapeID.value().longValue()).getClientTextbox();
                    DefaultStyledDocument doc = clientTextbox.getDoc();
                    Element startEl = doc.getDefaultRootElement().getElement(paragraph.getStart().intValue()); // the start paragraph
                    Element endEl = doc.getDefaultRootElement().getElement(paragraph.getEnd().intValue()); // the end paragraph
                    int startPos = startEl.getStartOffset();
                    int endPos = endEl.getEndOffset();
                    brShapeTarget.data0 = BinaryField.SInt.valueOf(startPos);
                    brShapeTarget.data1 = BinaryField.SInt.valueOf(endPos);
                } else if (charRange != null) {
                    // character target
                    brShapeTarget.type = BinaryField.SInt.valueOf(8);
                    // A character range sets type 8 but keeps data0 and data1 at -1, so the range
                    // bounds are not written.
                    brShapeTarget.data0 = BinaryField.SInt.valueOf(-1);
                    brShapeTarget.data1 = BinaryField.SInt.valueOf(-1);
                }
            }
            
            brTimeTargetElementRecord.addChild(brShapeTarget);
        }
        
        // A sound target is written as a shape target with type 3 and refType 2. Its ID is the
        // custom object's text parsed by Long.valueOf, which throws NumberFormatException when the
        // text is not a decimal number.
        CTEmbeddedWAVAudioFile soundTarget = el.getSoundTarget();
        if (soundTarget != null) {
            BRShapeTarget brShapeTarget = (BRShapeTarget)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.SHAPE_TARGET);
            
            brShapeTarget.type = BinaryField.SInt.valueOf(3);
            brShapeTarget.refType = BinaryField.SInt.valueOf(2);
            String soundObj = soundTarget.getCustomObject().toString();
            Long shapeId =  Long.valueOf(soundObj);
            brShapeTarget.shapeID = new BinaryField.UInt(shapeId);
            brShapeTarget.data0 = BinaryField.SInt.valueOf(-1);
            brShapeTarget.data1 = BinaryField.SInt.valueOf(-1);
            
            brTimeTargetElementRecord.addChild(brShapeTarget);

        }
        
        el.getInkTarget();
        
        return brTimeTargetElementRecord;
    }
    
    /**
     * Resolves the behavior's shape target by a linear search of currentSlide's shape list and
     * returns the first shape with that ID. It returns null when there is no target element, no
     * shape target or no matching shape.
     */
    private IShape getTargetShape(CTTLCommonBehaviorData commonBehaviorData) {
        IShape shape = null;
        CTTLTimeTargetElement tgtEl = commonBehaviorData.getTargetElement();
        Long shapeId = null;
        CTTLShapeTargetElement shapeElement;
        if (tgtEl != null && (shapeElement = tgtEl.getShapeTarget()) != null) {
            shapeId = shapeElement.getShapeID();
        }
        
        if (shapeId != null) {
            IShapeList shapeList = currentSlide.getShapeList();
            for (int i = 0; i < shapeList.size(); i++) {
                // IDs are compared as primitive longs, so equal values match even when the Long
                // objects differ.
                if (shapeList.get(i).getShapeID() == shapeId.longValue()) {
                    shape = shapeList.get(i);
                    break;
                }
            }
        }
        
        return shape;
    }
    
    /**
     * Create BRCommonTimeNodeData
     * 
     * @param timeNodeRecord
     * @param commonTimeNode
     * @param timingTarget
     */
    private void createCommonTimeNode(BinaryContainer timeNodeRecord, CTTLCommonTimeNodeData commonTimeNode, DocElement timingTarget) {
        // BRCommonTimeNodeData
        BRCommonTimeNodeData brCommonTimeNodeData = (BRCommonTimeNodeData)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.COMMON_TIME_NODE_DATA);
        // Appends the common time node data and then an attribute list to timeNodeRecord, which
        // may be a time node or a sub time node. timingTarget is the source node; its class
        // decides the node type and whether the grouping bit is set.
        timeNodeRecord.addChild(brCommonTimeNodeData);

        // Time node bits: 1 fill, 2 restart, 8 grouping node kind, 16 duration, stored in
        // propertiesSet. For example, fill and duration alone give 17.
        int flagSet = 0;
        
        STTLTimeNodeRestartType tlTimeNodeRestartType = commonTimeNode.getRestart();
        if (tlTimeNodeRestartType != null) {
            flagSet += 2;
        }
        
        // The converter is called even when restart or fill is null, so these fields are always
        // assigned. Only the bits record whether the source set them.
        brCommonTimeNodeData.restartType = AnimationRecordAttributeConverter.getRestartType(tlTimeNodeRestartType);
        
        brCommonTimeNodeData.nodeType = BinaryField.SInt.valueOf(AnimationRecordAttributeConverter.getTimeNodeType(timingTarget));
        
        STTLTimeNodeFillType fillMode = commonTimeNode.getFill();
        if (fillMode != null) {
            flagSet += 1;
        }
        brCommonTimeNodeData.fillType = AnimationRecordAttributeConverter.getFillType(fillMode);
        if (AnimationRecordAttributeConverter.isGroupingTypeProperty(timingTarget)) {
            flagSet += 8;
        }
        
        // An indefinite duration uses the same 4294967295 value as an indefinite delay.
        AnimTime duration = commonTimeNode.getDuration();
        if (duration != null) {
            flagSet += 16;
            if ( duration.isIndefinite()) {
                brCommonTimeNodeData.duration = new BinaryField.Time(4294967295L);
            } else {
                brCommonTimeNodeData.duration = new BinaryField.Time(duration.value());
            }
        }
        
        // propertiesUsed
        brCommonTimeNodeData.propertiesSet = new BinaryField.SInt(flagSet);
        
        if (brCommonTimeNodeData != null) {
            // create BRAttributeList
            BRAttributeList brAttributeList = (BRAttributeList)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ATTRIBUTE_LIST);
            timeNodeRecord.addChild(brAttributeList);
            
            String eventFilter = commonTimeNode.getEventFilter();
            if (eventFilter != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.getHeader().setInstance(17);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(eventFilter)));
                brAttributeList.addChild(variant);
            }
            
            STTLTimeNodeType nodeType = commonTimeNode.getNodeType();
            if (nodeType != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.getHeader().setInstance(20);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(AnimationRecordAttributeConverter.getNodeType(nodeType)));
                brAttributeList.addChild(variant);
            }

            // The group ID is narrowed from Long to int with intValue, so values above
            // Integer.MAX_VALUE wrap around.
            Long groupId = commonTimeNode.getGroupID();
            if (groupId != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.getHeader().setInstance(19);
                int grpId = groupId.intValue();
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(Integer.valueOf(grpId))));
                brAttributeList.addChild(variant);
            }
            
            Integer presetId = commonTimeNode.getPresetID();
            if (presetId != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.getHeader().setInstance(9);
                Integer value = presetId;
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(value)));
                brAttributeList.addChild(variant);
            }
            
            Integer presetSubtype = commonTimeNode.getPresetSubtype();
            if (presetSubtype != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.getHeader().setInstance(10);
                Integer value = presetSubtype;
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(value)));
                brAttributeList.addChild(variant);
            }
            
            STTLTimeNodePresetClassType presetClass = commonTimeNode.getPresetClass();
            if (presetClass != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                variant.getHeader().setInstance(11);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(AnimationRecordAttributeConverter.getPresetClass(presetClass)));
                brAttributeList.addChild(variant);
            }
            
            String timeFilter = commonTimeNode.getTimeFilter();
            if (timeFilter != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(16);
                variant.type = BinaryField.Byte.valueOf((byte)0x03);
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.String.valueOf(timeFilter)));
                brAttributeList.addChild(variant);
            }
            
            // Display is written as an integer variant, 1 for true and 0 for false.
            Boolean display = commonTimeNode.getDisplay();
            if (display != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(2);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                if (display) {
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(Integer.valueOf(1))));
                } else {
                    variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(Integer.valueOf(0))));
                }
                brAttributeList.addChild(variant);
            }
            
            // Every sub time node gets an instance 6 integer variant of 1. Records that are not
            // sub time nodes never get it.
            if (timeNodeRecord instanceof BRSubTimeNode) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(6);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(Integer.valueOf(1))));
                brAttributeList.addChild(variant);
            }
            
            // Only the presence of a master relation is recorded; the variant's value is always 0.
            if (commonTimeNode.getMasterRelation() != null) {
                BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant.getHeader().setInstance(5);
                variant.type = BinaryField.Byte.valueOf((byte)0x01);
                
                variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.SInt.valueOf(Integer.valueOf(0))));
                
                brAttributeList.addChild(variant);
            }
            
            // Media attributes apply only when this cTn sits inside media node data. Full screen
            // is written for video only, as 0 when unset. Show-when-stopped is written only when
            // it is set.
            DocElement ancestor = commonTimeNode.getParentNode();
            if (ancestor instanceof CTTLCommonMediaNodeData) {
                DocElement head = ancestor.getParentNode();
                if(head instanceof CTTLMediaNodeVideo) {
                    Boolean isFullscreen = ((CTTLMediaNodeVideo)head).getFullScreen();
                    
                    BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                    variant.getHeader().setInstance(26);
                    variant.type = BinaryField.Byte.valueOf((byte)0x00);
                    if (isFullscreen != null && isFullscreen) {
                        variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Byte.valueOf(Byte.valueOf("1"))));
                    } else {
                        variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Byte.valueOf(Byte.valueOf("0"))));
                    }
                    brAttributeList.addChild(variant);
                }
            }
            
            if (ancestor instanceof CTTLCommonMediaNodeData) {
                Boolean showWhenStopped = ((CTTLCommonMediaNodeData)ancestor).getShowWhenStopped();
                if (showWhenStopped != null) {
                    BRAnimVariant variant = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                    variant.getHeader().setInstance(18);
                    variant.type = BinaryField.Byte.valueOf((byte)0x00);
                    if (showWhenStopped) {
                        variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Byte.valueOf(Byte.valueOf("1"))));
                    } else {
                        variant.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Byte.valueOf(Byte.valueOf("0"))));
                    }
                    
                    brAttributeList.addChild(variant);
                }
            }
            
            if (ancestor instanceof CTTLCommonMediaNodeData) {
                // volume, 0.7 by default
                BRAnimVariant variant3 = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                variant3.getHeader().setInstance(22);
                variant3.type = BinaryField.Byte.valueOf((byte)0x02);
                // A volume percent of 50 becomes 0.5. A missing volume writes 0.7 and never adds
                // the mute variant.
                AnimPercentage volumePercent = ((CTTLCommonMediaNodeData)ancestor).getVolume();
                if (volumePercent != null) {
                    variant3.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Float.valueOf(Float.valueOf(volumePercent.percent() / 100.0F))));
                } else {
                    variant3.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Float.valueOf(Float.valueOf(0.7f))));
                }
                brAttributeList.addChild(variant3);
                
                // mute when the volume is zero
                if (volumePercent != null && volumePercent.percent() == 0) {
                    BRAnimVariant variant4 = (BRAnimVariant)BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.ANIM_VARIANT);
                    variant4.getHeader().setInstance(23);
                    variant4.type = BinaryField.Byte.valueOf((byte)0x00);
                    byte value = 1;
                    variant4.value = BinaryField.ByteArray.valueOf(BinaryFieldWriter.write(BinaryField.Byte.valueOf(value)));
                    brAttributeList.addChild(variant4);
                }
            }
        }
    }
    
    /**
     * Collects, in order, the children of every subTnLst list directly under the given node. The
     * class test is exact, so subclasses of CTTimeNodeList are never matched here or in
     * getTimeNodeList.
     */
    private static List<DocElement> getSubTimeNodeList(DocElement timeNodeRecord) {
        List<DocElement> children = timeNodeRecord.getChildNodes();
        List<DocElement> list = new ArrayList<DocElement>();
        for (DocElement child : children) {
            if (child.getClass().equals(CTTimeNodeList.class) && child.getName().equals("subTnLst")) {
                list.addAll(child.getChildNodes());
            }
        }
        
        return list;
    }
    
    /**
     * Gathers the children of every other exact CTTimeNodeList under the node. Together with
     * getSubTimeNodeList, each node list is treated as holding either sub nodes or child nodes,
     * never both.
     */
    private static List<DocElement> getTimeNodeList(DocElement timeNode) {
        List<DocElement> children = timeNode.getChildNodes();
        List<DocElement> list = new ArrayList<DocElement>();
        for (DocElement child : children) {
            if (child.getClass().equals(CTTimeNodeList.class) && !child.getName().equals("subTnLst")) {
                list.addAll(child.getChildNodes());
            }
        }
        
        return list;
    }

    /**
     * Returns an int array of the requested size filled with zeros. It supplies the eight-entry
     * default atom data.
     */
    private static int[] getDefaultAtomData(int size) {
        int[] data = new int[size];
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
        
        return data;
    }
    
}
