/*
 * Converts one slide's binary animation records into the document model's timing tree. The
 * constructor does all the work: it reads the timing root found under record type 5000 and turns
 * it into a "tnLst" element, then reads the build list into a "bldLst" element, and attaches both
 * to a SlideTiming. parseTimeNode walks the binary time nodes recursively. For each node it builds
 * a "seq", "par", media or behavior element, and every behavior parser shares
 * parseCommonBehaviorData for its target and timing data. Conditions, iterations and attribute
 * lists are then attached to each node's common time node data. The hasAnimationEffect flag
 * records whether timing or build data was found, and the sound collection and color scheme passed
 * in are read during conversion.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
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
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.text.Element;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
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
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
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

import java.util.Iterator;
import java.util.List;

/**
 * Converts BRTimeNode from binary records into CTTimeNodeList of document model.
 */
public class AnimationRecordReader {
    /**
     * Set to true by convertCTTimeNodeList when a timing root is converted, or by
     * convertCTBuildNodeList when a build list is present, even if that list is empty.
     */
    private boolean hasAnimationEffect = false;
    /**
     * Gates the log output in getSlideTiming; nothing in this class assigns it besides this
     * initializer.
     */
    private boolean displayResult = false;
    
    /**
     * Result of the conversion; it is created in the constructor and receives the finished timing
     * element before the constructor returns.
     */
    private SlideTiming slideTiming;
    /**
     * Slide record container that both convert methods search for the tagged program-data
     * container, record type 5000.
     */
    private MContainer pptSlide;
    /**
     * Sounds keyed by sound ID; isMediaNode looks up the audio target's sound here to copy its
     * name and built-in flag.
     */
    private IntegerIdentityMap<Sound> soundCollection;
    /**
     * Color scheme handed to the converter when color behavior values are set.
     */
    private ColorSchemeAtom colorScheme;

    /**
     * The fields must be assigned before the conversion calls below, because both convert methods
     * and their helpers read pptSlide, soundCollection and colorScheme.
     */
    public AnimationRecordReader(MContainer pptSlide, Slide slide, IntegerIdentityMap<Sound> soundCollection, ColorSchemeAtom colorScheme){
        this.pptSlide = pptSlide;
        this.soundCollection = soundCollection;
        this.colorScheme = colorScheme;

        // deserialize
        slideTiming = new SlideTiming();
        // The time node list is converted first; a null result means no tagged timing data was
        // found, or the data carried a tag name other than "___PPT10".
        CTTimeNodeList timeNodeList = this.convertCTTimeNodeList(slide);
        // The build list is read independently from the same container, but it is only attached
        // below when a time node list exists.
        CTBuildList buildList = this.convertCTBuildNodeList();

        // make a doc structure
        CTSlideTiming element = slideTiming.getElement();
        // If the SlideTiming has no element yet, a new "timing" element is created to hold the
        // converted lists.
        if (element == null) {
            element = new CTSlideTiming("timing");
        }
        // The child order is tnLst then bldLst. A build list without a time node list is dropped,
        // so the timing element may stay empty.
        if (timeNodeList != null) {
            element.appendChildNode(timeNodeList);
            if (buildList != null) {
                element.appendChildNode(buildList);
            }
        }
        // The element is stored back so that callers of getSlideTiming see the converted tree.
        slideTiming.setElement(element);
    }

    /**
     * Returns the SlideTiming built in the constructor; when displayResult is on, it first logs
     * the time node list's string form.
     */
    public SlideTiming getSlideTiming() {
        if(displayResult && slideTiming != null) {
            TFLog.info(TFLog.Category.SHOW, slideTiming.getTimeNodeList().toString());
        }

        return slideTiming;
    }

    /**
     * True only if one of the constructor's convert steps found timing or build data.
     */
    public boolean hasAnimationEffect() {
        return hasAnimationEffect;

    }

    /**
     * Converts BRTimeNodeList to CTTimeNodeList.
     */
    private CTTimeNodeList convertCTTimeNodeList(Slide slide) {
        // The result stays null unless a BinaryTagData with a timing root is reached; the first
        // such record ends the search, and later records are ignored.
        CTTimeNodeList ctTimeNodeList = null;

        // searchRecord(5000) locates the tagged container; without it the slide has no animation
        // data to convert.
        MContainer recContainer = (MContainer) pptSlide.searchRecord(5000);
        if(recContainer == null){
            return ctTimeNodeList;
        }

        MRecord[] childrenRecords = recContainer.getChildren();
        // Only the first child is inspected, and only when it is itself a container; its children
        // are the tag name strings and tag data records.
        if (childrenRecords != null && childrenRecords[0] instanceof MContainer) {
            MContainer SlideListWithTextContainer = (MContainer) childrenRecords[0];
            MRecord[] Records = SlideListWithTextContainer.getChildren();
            for (MRecord record : Records) {
                if (record instanceof CString) {
                    // Any tag name string other than "___PPT10" aborts the whole conversion with
                    // null, even if a timing root follows it.
                    if (!((CString) record).text.equals("___PPT10")) {
                        // only support PPT 10 format
                        return null;
                    }
                }
                // Tag data records carry the already-parsed timing root and build list as fields.
                if (record instanceof BinaryTagData) {
                    BinaryTagData btd = (BinaryTagData) record;

                    BRTimeNode timeNode;
                    // Records without a timing root are skipped, so the loop moves on to the next
                    // sibling.
                    if (btd.timingRoot != null) {
                        timeNode = (BRTimeNode) btd.timingRoot;
                        ctTimeNodeList = new CTTimeNodeList("tnLst");

                        // Converts the whole binary tree recursively, starting at the root, into
                        // the new "tnLst".
                        parseTimeNode(slide, timeNode, ctTimeNodeList);

                        // The flag is set only after a successful parse, right before the early
                        // return.
                        hasAnimationEffect = true;
                        return ctTimeNodeList;
                    }
                }
            }
        }

        return ctTimeNodeList;
    }

    /**
     * Walks the same container as convertCTTimeNodeList and converts the build list of the first
     * tag data record that has a timing root into a "bldLst" element. It returns null if there is
     * no such record, if that record has no build list, if a tag name other than "___PPT10" comes
     * first, or if the build list has no children.
     */
    private CTBuildList convertCTBuildNodeList() {
        CTBuildList ctBuildList = null;

        MContainer recContainer = (MContainer) pptSlide.searchRecord(5000);
        if(recContainer == null){
            return ctBuildList;
        }

        // loop up
        MRecord[] childrenRecords = recContainer.getChildren();
        // The same first-child container check as in convertCTTimeNodeList, so both lists come
        // from the same tag data record.
        if (childrenRecords != null && childrenRecords[0] instanceof MContainer) {
            MContainer SlideListWithTextContainer = (MContainer) childrenRecords[0];
            MRecord[] Records = SlideListWithTextContainer.getChildren();
            for (MRecord record : Records) {
                if (record instanceof CString) {
                    if (!((CString) record).text.equals("___PPT10")) {
                        // support PPT 10 format
                        return null;
                    }
                }
                if (record instanceof BinaryTagData) {
                    BinaryTagData btd = (BinaryTagData) record;
                    BRBuildList brBuildList;

                    // A build list is taken only from a record that also has a timing root; this
                    // matches the constructor, which drops a build list without a time node list.
                    if (btd.timingRoot != null) {
                        brBuildList = (BRBuildList) btd.buildList;
                        // A timing root without a build list ends the search with null, rather
                        // than looking at later tag data records.
                        if (brBuildList == null) {
                            return null;
                        }
                        ctBuildList = new CTBuildList("bldLst");

                        // convert build list
                        List brBuildParagraphList = brBuildList.getChildren();
                        // Each BRBuildParagraph becomes one "bldP"; children of any other type add
                        // nothing to the list.
                        for (Object elem : brBuildParagraphList) {
                            CTTLBuildParagraph buildParagraph = null;


                            // convert build paragraph
                            if (elem instanceof BRBuildParagraph) {
                                BRBuildParagraph brBuildParagraph = (BRBuildParagraph) elem;
                                buildParagraph = new CTTLBuildParagraph("bldP");
                                List brBuildAttributess = brBuildParagraph.getChildren();

                                // convert build attribute
                                for (Object attrElem : brBuildAttributess) {
                                    // set shape and group ID of build
                                    if (attrElem instanceof BRBuildAttributes) {
                                        // Build attributes give the target shape ID and the group
                                        // ID, both widened to long for the document model.
                                        BRBuildAttributes brBuildAttr = (BRBuildAttributes) attrElem;
                                        // The shape ID links this build entry to the animated
                                        // shape, and the group ID comes from the same attributes
                                        // record.
                                        buildParagraph.setShapeID(brBuildAttr.tgtID.value.longValue());
                                        buildParagraph.setGroupID(brBuildAttr.groupID.value.longValue());
                                    }
                                    // set property of build paragraph
                                    else if (attrElem instanceof BRBuildParagraphAttributes) {
                                        BRBuildParagraphAttributes brBuildParaAttr = (BRBuildParagraphAttributes) attrElem;
                                        // The build type value is used directly as an index into
                                        // STTLParaBuildType.values(); for example, the value equal
                                        // to PARAGRAPH.ordinal() selects PARAGRAPH.
                                        BinaryField.SInt buildType = brBuildParaAttr.buildType;
                                        // set build type
                                        buildParagraph.setBuildTypes(STTLParaBuildType.values()[buildType.value().intValue()]);
                                        // set level of build paragraph
                                        if (buildType != null && buildType.value.intValue() == STTLParaBuildType.PARAGRAPH.ordinal()) {
                                            // A build level is meaningful only for paragraph
                                            // builds, so it is copied only when the type index
                                            // equals PARAGRAPH's ordinal.
                                            buildParagraph.setBuildLevel(brBuildParaAttr.buildLevel.value);
                                        }
                                        // set animation background
                                        int unitType = brBuildParaAttr.unitType.value().byteValue();
                                        // A unit type of 1 marks the background as animated. Any
                                        // other value leaves that unset and sets the auto-update
                                        // background flag to false instead.
                                        if (unitType == 1) {
                                            buildParagraph.setAnimateBackground(true);
                                        } else {
                                            buildParagraph.setAutoUpdateAnimationBackground(false);
                                        }
                                    }

                                }

                                // The paragraph is added after all of its attribute children are
                                // applied; a paragraph with no attribute children is still added
                                // with default values.
                                ctBuildList.add(buildParagraph);
                            }
                        }

                        // The flag is set whenever a build list record exists, before the
                        // emptiness check below.
                        hasAnimationEffect = true;

                        // An empty binary build list yields null, so the constructor appends no
                        // empty "bldLst".
                        if (brBuildList.getChildren().size() == 0) {
                            ctBuildList = null;
                        }

                        return ctBuildList;
                    }
                }
            }
        }
        return ctBuildList;
    }

    /**
     * parse Time node
     */
    private void parseTimeNode(Slide slide, BRTimeNode timeNode, CTTimeNodeList parentList) {
        // parse common time node data
        CTTLCommonTimeNodeData ctTLCommonTimeNodeData = parseCommonTimeNodeData(timeNode.getNodeData());
        // Converts one binary time node, appends the result to parentList, and then recurses into
        // its child nodes and sub nodes. The common time node data ("cTn") is built first because
        // every branch below places it inside the element it creates: directly under "seq" or
        // "par", under "cMediaNode" for media, or inside each "cBhvr" for behaviors.
        CTTLTimeNodeSequence ctTLTimeNodeSequence;
        CTTLTimeNodeParallel ctTLTimeNodeParallel;

        // A node with sequence attributes becomes a "seq"; every other node becomes a behavior, a
        // media node or a plain "par".
        if (timeNode.getSequenceAttributes() != null) {
            BRSequenceAttributes seq = timeNode.getSequenceAttributes();
            if (seq != null) {
                ctTLTimeNodeSequence = new CTTLTimeNodeSequence("seq");
                ctTLTimeNodeSequence.setConcurrent(seq.concurrent.value());

                // The converter may return null for an unknown next-action value; in that case the
                // attribute is left unset.
                STTLNextActionType nextAction = AnimationRecordAttributeConverter.getNextAction(seq.nextAction.value());
                if (nextAction != null)
                    ctTLTimeNodeSequence.setNextAction(nextAction);
            }
            else {
                ctTLTimeNodeSequence = null;
            }
            // The sequence is appended to the parent list before its cTn is added to it, and
            // conditions are then attached through the sequence element.
            parentList.appendChildNode(ctTLTimeNodeSequence);
            ctTLTimeNodeSequence.appendChildNode(ctTLCommonTimeNodeData);
            this.parseCommonTimeNodeChild(timeNode, ctTLTimeNodeSequence);
        }
        else {
            // Behavior kinds are tested in a fixed order, and only the first kind with children is
            // converted. A node that holds both set and animate behaviors produces only the set
            // behaviors.
            if (timeNode.getChildren(BRSetBehavior.class).size() > 0) {
                this.parseSetBehavior(slide, timeNode.getChildren(BRSetBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateBehavior.class).size() > 0) {
                this.parseAnimateBehavior(slide, timeNode.getChildren(BRAnimateBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
                this.parseAnimateColorBehavior(slide, timeNode.getChildren(BRAnimateColorBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
                this.parseAnimateEffect(slide, timeNode.getChildren(BRAnimateEffectBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
                this.parseAnimateMotion(slide, timeNode.getChildren(BRAnimateMotionBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
                this.parseAnimateRotation(slide, timeNode.getChildren(BRAnimateRotationBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
                this.parseAnimateScale(slide, timeNode.getChildren(BRAnimateScaleBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (timeNode.getChildren(BRCommandBehavior.class).size() > 0) {
                this.parseCommandBehavior(slide, timeNode.getChildren(BRCommandBehavior.class), parentList, ctTLCommonTimeNodeData);
            }
            else if (!this.isMediaNode(timeNode, parentList, ctTLCommonTimeNodeData)){
                // The fallback for nodes that are neither behaviors nor media: an empty parallel
                // container that holds the cTn.
                ctTLTimeNodeParallel = new CTTLTimeNodeParallel("par");
                parentList.add(ctTLTimeNodeParallel);
                ctTLTimeNodeParallel.appendChildNode(ctTLCommonTimeNodeData);
            }
            // For behavior and media nodes the cTn has no sibling wrapper, so conditions and
            // iterations are attached to the cTn itself.
            this.parseCommonTimeNodeChild(timeNode, ctTLCommonTimeNodeData);
        }

        /* ok for attributes of time node */
        List timingAttr = timeNode.getTimingAttributes();
        // Timing attributes are applied after the node is placed in the tree, so they update the
        // same cTn object that is already linked in.
        if (timingAttr != null && timingAttr.size() > 0) {
            for (Object attr : timingAttr) {
                BRTimingAttributes ctat = (BRTimingAttributes) attr;
                AnimationRecordAttributeConverter.parseTimingAttribute(ctat, ctTLCommonTimeNodeData);
            }
        }

        /* attribute list */
        BRAttributeList attrList = timeNode.getAttributes();
        // The attribute list of the node is always converted here, including for media nodes whose
        // attribute lists isMediaNode has already read.
        this.parseTimeNodeAttributeList(attrList, ctTLCommonTimeNodeData);

        /* time node */
        CTTimeNodeList timeNodeList = null;
        // find sub time node list
        List timeNodes = timeNode.getChildNodes();
        // Child nodes become a "childTnLst" under the cTn, in record order; null entries are
        // skipped.
        for (Object tmNode : timeNodes) {
            if (tmNode != null) {

                // The list is created only on the first non-null child, so a node without children
                // gets no empty "childTnLst".
                if (timeNodeList == null) {
                    timeNodeList = new CTTimeNodeList("childTnLst");
                    ctTLCommonTimeNodeData.appendChildNode(timeNodeList);
                    this.parseTimeNode(slide, (BRTimeNode) tmNode, timeNodeList);
                }
                else {
                    this.parseTimeNode(slide, (BRTimeNode) tmNode, timeNodeList);
                }
            }
        }

        /* sub time node */
        for (BRSubTimeNode subTimeNode : timeNode.getChildren(BRSubTimeNode.class)) {
            // Null sub node entries are skipped, so they neither create a list nor stop the loop.
            if(subTimeNode == null) {
                continue;
            }

            // Each sub node gets a new "subTnLst" that is set on the parent cTn before it is
            // filled.
            CTTimeNodeList subTimeNodeList = new CTTimeNodeList("subTnLst");

            // The list is filled after it is attached; the behavior and parallel elements built
            // below are added into it.
            ctTLCommonTimeNodeData.setSubTimeNodeList(subTimeNodeList);
            BRCommonTimeNodeData comTimeNodeData = subTimeNode.getFirstChild(BRCommonTimeNodeData.class);

            // A sub node without common time node data is left as an empty "subTnLst".
            if (comTimeNodeData != null) {
                CTTLCommonTimeNodeData subComTimeNodeData = parseCommonTimeNodeData(comTimeNodeData);

                // Same dispatch order as for ordinary nodes, but the sub node's own cTn and the
                // new sub list are passed in.
                if (subTimeNode.getChildren(BRSetBehavior.class).size() > 0) {
                    this.parseSetBehavior(slide, subTimeNode.getChildren(BRSetBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateBehavior.class).size() > 0) {
                    this.parseAnimateBehavior(slide, subTimeNode.getChildren(BRAnimateBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
                    this.parseAnimateColorBehavior(slide, subTimeNode.getChildren(BRAnimateColorBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
                    this.parseAnimateEffect(slide, subTimeNode.getChildren(BRAnimateEffectBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
                    this.parseAnimateMotion(slide, subTimeNode.getChildren(BRAnimateMotionBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
                    this.parseAnimateRotation(slide, subTimeNode.getChildren(BRAnimateRotationBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else if (subTimeNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
                    this.parseAnimateScale(slide, subTimeNode.getChildren(BRAnimateScaleBehavior.class),
                            subTimeNodeList, subComTimeNodeData);
                }
                else {
                    // conditions and iterations are only read for command, media and parallel nodes
                    if (subTimeNode.getChildren(BRCommandBehavior.class).size() > 0) {
                        this.parseCommandBehavior(slide, subTimeNode.getChildren(BRCommandBehavior.class),
                                subTimeNodeList, subComTimeNodeData);
                    }
                    else if (!isMediaNode(subTimeNode, subTimeNodeList, subComTimeNodeData)){
                        // A sub node that is neither a command nor media becomes a parallel
                        // container, the same as an ordinary node.
                        ctTLTimeNodeParallel = new CTTLTimeNodeParallel("par");
                        subTimeNodeList.add(ctTLTimeNodeParallel);
                        ctTLTimeNodeParallel.appendChildNode(subComTimeNodeData);
                    }

                    // Sub nodes read their conditions as BRTimeCondition children, through the
                    // BRSubTimeNode overload.
                    this.parseCommonTimeNodeChild(subTimeNode, subComTimeNodeData);
                }
            }
        }
    }

    /**
     * Checks if the given record is a media node. If it is, parses the node and appends node to the parent list.
     *
     * @return true if the record is media node.
     */
    private boolean isMediaNode(BinaryContainer record, CTTimeNodeList parentList, DocElement ctTLCommonTimeNodeData) {
        // Returns false, with no side effects, unless the record has a time target whose shape
        // target type is 3 (audio) or 4 (video). For those types it appends the media element,
        // wraps the cTn in "cMediaNode", reads the attribute lists and builds the target element.
        boolean ret = false;
        // Only the first time target element is examined, and only its first shape target.
        BinaryRecord targetElement = record.getFirstChild(BinaryRecordType.TIME_TARGET_ELEMENT);

        if (targetElement == null) {
            return ret;
        }

        BRTimeTargetElement ttElement = (BRTimeTargetElement) targetElement;
        BinaryRecord binaryRecord = ttElement.getFirstChild(BinaryRecordType.SHAPE_TARGET);

        // The instanceof test also rules out null, so a target of another record type ends with
        // false.
        if(binaryRecord != null && binaryRecord instanceof BRShapeTarget){
            BRShapeTarget shapeTarget = (BRShapeTarget) binaryRecord;
            CTTLMediaNodeVideo mediaNodeVideo;
            CTTLMediaNodeAudio mediaNodeAudio;
            CTTLCommonMediaNodeData commonMediaNodeData = null;

            // The shape target's type field decides which kind of media element is built.
            int refType = shapeTarget.type.value().intValue();

            // Other type values leave commonMediaNodeData null, so the block below is skipped and
            // the node is treated as non-media.
            switch (refType) {
                case 3:
                    ret = true;
                    mediaNodeAudio = new CTTLMediaNodeAudio("audio");

                    commonMediaNodeData = new CTTLCommonMediaNodeData("cMediaNode");
                    mediaNodeAudio.setMediaNodeData(commonMediaNodeData);
                    parentList.add(mediaNodeAudio);
                    commonMediaNodeData.appendChildNode(ctTLCommonTimeNodeData);

                    break;
                case 4:
                    ret = true;
                    mediaNodeVideo = new CTTLMediaNodeVideo("video");

                    commonMediaNodeData = new CTTLCommonMediaNodeData("cMediaNode");
                    mediaNodeVideo.setMediaNodeData(commonMediaNodeData);
                    parentList.add(mediaNodeVideo);
                    commonMediaNodeData.appendChildNode(ctTLCommonTimeNodeData);

                    break;
            }

            // Non-null here means an audio or video element was appended, so the attribute lists
            // and target are still needed.
            if(commonMediaNodeData != null){
                // Every attribute list child of the record is applied to the same cTn, in order.
                List attrList = record.getChildren(BRAttributeList.class);

                for (Iterator iterator = attrList.iterator(); iterator.hasNext();) {
                    BRAttributeList attributeList = (BRAttributeList) iterator.next();
                    parseTimeNodeAttributeList(attributeList, (CTTLCommonTimeNodeData)ctTLCommonTimeNodeData);
                }

                // The media target is built here, once per media node, and stored on cMediaNode
                // below.
                CTTLTimeTargetElement timeTargetElment = new CTTLTimeTargetElement("tgtEl");

                // Audio(sound)
                if(shapeTarget.refType.value().intValue() == 2){
                    // Sound ID
                    Long soundId = shapeTarget.shapeID.value();

                    // set sound ID to sound object
                    Sound sound = soundCollection.get(soundId.intValue());
                    // A sound reference becomes an embedded audio target; the sound ID is used in
                    // place of a relationship ID string and is also kept as an Integer custom
                    // object. For example, sound ID 7 gives the relationship ID "7" and the custom
                    // object 7.
                    CTEmbeddedWAVAudioFile audioFile = new CTEmbeddedWAVAudioFile("sndTgt");

                    timeTargetElment.setSoundTarget(audioFile);

                    // set relation id.
                    // It is not a real relation ID string, only the sound ID number.
                    audioFile.setTargetAudioRelationshipID(new STRelationshipId(soundId.toString()));
                    // The Integer is parsed from the Long's string form, so it keeps the same
                    // numeric value as the relationship ID string.
                    audioFile.setCustomObject(Integer.valueOf(soundId.toString()));

                    // If the ID is not in the collection, the audio target keeps only its ID, with
                    // no name and no built-in flag.
                    if(sound != null) {
                        audioFile.setSoundName(sound.name);
                        if(sound.builtInSound != null){
                            audioFile.setRecognizedBuiltInSound(true);
                        }
                    }
                }
                else {
                    // Any reference type other than 2 targets the shape by its ID.
                    CTTLShapeTargetElement shapeTaElement = new CTTLShapeTargetElement("spTgt");
                    timeTargetElment.setShapeTarget(shapeTaElement);
                    shapeTaElement.setShapeID(shapeTarget.shapeID.value());
                }

                // The target is attached last, after the attribute lists have updated the cTn.
                commonMediaNodeData.setTargetElement(timeTargetElment);
            }
        }

        return ret;
    }

    /**
     * Applies conditions and iteration data of a regular time node to node, which is the sequence
     * element for "seq" nodes and the cTn otherwise.
     */
    private void parseCommonTimeNodeChild(BRTimeNode timeNode, DocElement node) {
        this.parseTimeCondition(timeNode.getConditions(), node);
        this.parseIterate(timeNode.getChildren(BRIterateData.class), node);
    }

    /**
     * Sub node variant: conditions are read from the BRTimeCondition children instead of a
     * conditions accessor.
     */
    private void parseCommonTimeNodeChild(BRSubTimeNode timeNode, DocElement node) {
        this.parseTimeCondition(timeNode.getChildren(BRTimeCondition.class), node);
        this.parseIterate(timeNode.getChildren(BRIterateData.class), node);
    }

    /**
     * animate behavior.
     */
    private void parseAnimateBehavior(Slide slide, List<BRAnimateBehavior> brList,
                                      CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        // Builds one "anim" per non-null behavior. Each behavior receives its own cBhvr, and every
        // cBhvr made from this list holds the same cTn object.
        for (BRAnimateBehavior behavior : brList) {
            if (behavior != null) {
                CTTLAnimateBehavior animBehavior = new CTTLAnimateBehavior("anim");

                 /* set attribute */
                BRAnimateBehaviorAttributes brba = behavior.getAttributes();
                // The calculation mode and value type are set only when the converter recognizes
                // the raw value; unrecognized values leave the attribute absent.
                STTLAnimateBehaviorCalcMode mode =
                        AnimationRecordAttributeConverter.getAnimateBehaviorCalculationMode(brba.calculationMode.value());
                if (mode != null) {
                    animBehavior.setAttributeValue("calcmode", mode);
                }

                STTLAnimateBehaviorValueType valueType =
                        AnimationRecordAttributeConverter.getAnimateBehaviorValueType(brba.valueType.value());
                if (valueType != null) {
                    animBehavior.setAttributeValue("valueType", valueType);
                }

                /* set 'by', 'from', 'to' */
                List values = behavior.getChildren();
                // Direct variant children carry by, from and to, chosen by the variant's instance:
                // 1 for by, 2 for from, 3 for to. Other instances are ignored.
                for(Object elem : values){
                    if(elem instanceof BRAnimVariant){
                        Object value = AnimationRecordAttributeConverter.getAnimVariantValue(BinaryField.String.class,
                                (BRAnimVariant)elem);
                        if(value != null){
                            String realValue = String.valueOf(value);
                            // An empty string value is skipped, so it does not set an empty by,
                            // from or to.
                            if(!realValue.equals("")){
                                BRAnimVariant brAnimVariant = (BRAnimVariant)elem;
                                switch (brAnimVariant.getInstance()) {
                                    case 1:
                                        animBehavior.setBy(realValue);
                                        break;
                                    case 2:
                                        animBehavior.setFrom(realValue);
                                        break;
                                    case 3:
                                        animBehavior.setTo(realValue);
                                        break;
                                }
                            }
                        }
                    }
                }

                // Behavior data, when present, supplies the target, the attribute names and the
                // cTn wrapper.
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData behaviorData =
                            parseCommonBehaviorData(slide, comBehaviorData, ctTLCommonTimeNodeData);
                    animBehavior.setBehaviorData(behaviorData);
                }

                /* value list */
                BRTimeAnimateValueList timeAnimateValueList = behavior.getAnimatedValueList();
                // The value list is a flat sequence in which each time record is followed by its
                // variant records until the next time record. For example, [T(0), V0, V1, T(10),
                // V0] yields two "tav" entries, at times 0 and 1000.
                if (timeAnimateValueList != null) {
                    CTTLTimeAnimateValueList ctTLTimeAnimateValueList =
                            new CTTLTimeAnimateValueList("tavLst");
                    List valueChildren = timeAnimateValueList.getChildren();

                    // The index is also advanced inside the inner loop, so variant records
                    // consumed there are not visited again by this loop.
                    for (int valueListChildNum = 0; valueListChildNum < valueChildren.size(); valueListChildNum++) {
                        BinaryRecord valueChild = (BinaryRecord) valueChildren.get(valueListChildNum);
                        if (valueChild instanceof BRTimeAnimateValue) {
                            BRTimeAnimateValue brTimeAnimateValue = (BRTimeAnimateValue) valueChild;
                            CTTLTimeAnimateValue tlTimeAnimateValue = new CTTLTimeAnimateValue("tav");
                            /* time of animate value */
                            tlTimeAnimateValue.setTime(brTimeAnimateValue.time.value().intValue() * 100);

                            // Consumes the records after the time record until the next time
                            // record or the end of the list; it stops just before a time record,
                            // so the outer loop picks that one up.
                            while(valueListChildNum + 1 < valueChildren.size()) {
                                BinaryRecord animVariantElement = (BinaryRecord) valueChildren.get(valueListChildNum + 1);
                                if (animVariantElement instanceof BRTimeAnimateValue) {
                                    break;
                                }
                                else if (animVariantElement instanceof BRAnimVariant) {
                                    BRAnimVariant brAnimVariant = (BRAnimVariant) animVariantElement;
                                    // A variant with instance 0 is the value of the keyframe, and
                                    // instance 1 is its formula.
                                    if (brAnimVariant.getInstance() == 0) {
                                        /* value */
                                        CTTLAnimVariant tlAnimVariant = AnimationRecordAttributeConverter.parseAnimVariant(brAnimVariant, "val");
                                        if (tlAnimVariant != null) {
                                            tlTimeAnimateValue.setValue(tlAnimVariant);
                                        }
                                    }
                                    else if (brAnimVariant.getInstance() == 1) {
                                        /* formula */
                                        Object value = AnimationRecordAttributeConverter.getAnimVariantValue(BinaryField.String.class, brAnimVariant);
                                        if (!value.equals("")) {
                                            tlTimeAnimateValue.setFormula(value.toString());
                                        }
                                    }
                                }
                                // Variant records with an instance other than 0 or 1, and records
                                // of any other type, are still consumed here and dropped.
                                valueListChildNum++;
                            }
                            // Each time record yields one "tav", even if no value or formula
                            // followed it.
                            ctTLTimeAnimateValueList.add(tlTimeAnimateValue);
                        }
                    }
                    animBehavior.setTimeAnimateValueList(ctTLTimeAnimateValueList);
                }
                // Appended after all parts are set, so the parent list receives the finished
                // element.
                parentList.appendChildNode(animBehavior);
            }
        }
    }

    /**
     * animate color behavior.
     */
    private void parseAnimateColorBehavior(Slide slide, List<BRAnimateColorBehavior> brList,
                                           CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        // Builds one "animClr" per non-null behavior, sharing the same cTn through each cBhvr.
        for (BRAnimateColorBehavior behavior : brList) {
            if (behavior != null) {
                CTTLAnimateColorBehavior colorBehavior = new CTTLAnimateColorBehavior("animClr");

                /* attributes */
                BRAnimateColorBehaviorAttributes brcab = behavior.getAttributes();
                // The color space is set only when the converter returns one.
                STTLAnimateColorSpace colorSpace = AnimationRecordAttributeConverter.getColorSpace(brcab);
                if (colorSpace != null) {
                    colorBehavior.setColorSpace(colorSpace);
                }
                // bit 4: direction
                if (AnimationRecordAttributeConverter.parseBitFlag(brcab.flags.value().intValue(), 4)) {
                    // Bit 4 of the attribute flags chooses the direction; when it is clear, the
                    // direction is explicitly set to counter-clockwise rather than left unset.
                    colorBehavior.setDirection(STTLAnimateColorDirection.CLOCKWISE);
                } else {
                    colorBehavior.setDirection(STTLAnimateColorDirection.COUNTER_CLOCKWISE);
                }

                /* data of behavior */
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData behaviorData = parseCommonBehaviorData(slide, comBehaviorData, ctTLCommonTimeNodeData);
                    colorBehavior.setBehaviorData(behaviorData);
                }

                // The converter fills in the remaining values from the attribute flags, using the
                // slide's color scheme; this happens after the behavior data is set.
                AnimationRecordAttributeConverter.parseFlagSetValue(brcab, colorBehavior, this.colorScheme);

                parentList.appendChildNode(colorBehavior);
            }
        }
    }

    /**
     * Builds one "animEffect" per non-null record. Bits of presetID decide whether a transition
     * (bit 0) and a progress value (bit 2) are read; the property list, filter and runtime context
     * come from variant records.
     */
    private void parseAnimateEffect(Slide slide, List<BRAnimateEffectBehavior> brList,
                                    CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRAnimateEffectBehavior brAnimateEffectBehavior : brList) {
            if (brAnimateEffectBehavior != null) {
                CTTLAnimateEffectBehavior animateEffect = new CTTLAnimateEffectBehavior("animEffect");

                /* effectTransition */
                BRAnimateEffectBehaviorAttributes brAnimateEffectBehaviorAttribute = brAnimateEffectBehavior.getAttributes();
                // presetID is used here only as a bit set.
                int presetID = brAnimateEffectBehaviorAttribute.presetID.value().intValue();
                // Bit 0 set means the transition field is read and passed to the converter, which
                // applies it to the effect.
                if (AnimationRecordAttributeConverter.parseBitFlag(presetID, 0)) {
                    /* transition */
                    int actualTransition = brAnimateEffectBehaviorAttribute.transition.value();
                    AnimationRecordAttributeConverter.getTransition(animateEffect, actualTransition);
                }

                // Bit 2 set means the progress variant is converted and stored under the name
                // "progress".
                if (AnimationRecordAttributeConverter.parseBitFlag(presetID, 2)) {
                    /* progress */
                    CTTLAnimVariant progress = AnimationRecordAttributeConverter.parseAnimVariant(brAnimateEffectBehavior.getProgress(),
                            "progress");
                    animateEffect.setProgress(progress);
                }

                /* behavior data */
                BRCommonBehaviorData comBehaviorData = brAnimateEffectBehavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData = parseCommonBehaviorData(slide,
                            comBehaviorData, ctTLCommonTimeNodeData);
                    animateEffect.setBehaviorData(commonBehaviorData);

                    // runtime context.
                    BRAttributeList brAttributeList = comBehaviorData.getAttributeList();
                    // In the behavior data's attribute list, a string variant with instance 1 is
                    // the effect's target property list; other instances and non-string values are
                    // ignored here.
                    if(brAttributeList != null){
                        List attrs = brAttributeList.getAttributes();
                        BRAnimVariant attrAnimVariant;
                        for(Object attr : attrs){
                            attrAnimVariant = (BRAnimVariant)attr;
                            Object value = AnimationRecordAttributeConverter.getAnimVariantValue(attrAnimVariant);
                            if(value != null
                                    && (value instanceof String))
                            {
                                // If several instance-1 strings occur, each call replaces the
                                // previous one, so the last wins.
                                if(attrAnimVariant.getInstance() == 1){
                                    // target property list.
                                    animateEffect.setPropertyList((String)value);
                                }
                            }

                        }
                    }


                }

                /* filter(host property) & prlCalcValue */
                List animateEffectSubElements = brAnimateEffectBehavior.getChildren();
                // Direct variant children of the effect: instance 1 is the filter string and
                // instance 3 the runtime context.
                for (Object subRecord : animateEffectSubElements) {
                    if (subRecord != null) {
                        if (subRecord instanceof BRAnimVariant) {
                            if (((BRAnimVariant) subRecord).getInstance() == 1) {
                                /* filter */
                                Object value = AnimationRecordAttributeConverter.getAnimVariantValue(
                                        (BRAnimVariant)subRecord);
                                if (value != null
                                        && (value instanceof String)) {
                                    animateEffect.setFilter((String)value);
                                }
                            }
                            else if(((BRAnimVariant) subRecord).getInstance() == 3){
                                /* prlCalcValue */
                                Object value = AnimationRecordAttributeConverter.getAnimVariantValue(
                                        (BRAnimVariant)subRecord);
                                // This runtime context is written onto the cBhvr built above,
                                // after parseCommonBehaviorData has set any instance-2 context, so
                                // it replaces that value.
                                if (value != null
                                        && (value instanceof String)) {
                                    animateEffect.getBehaviorData()
                                            .setRuntimeContext((String)value);
                                }
                            }
                        }
                    }
                }
                // Appended after every sub record is processed.
                parentList.appendChildNode(animateEffect);
            }
        }
    }

    /**
     * Builds one "animMotion" per non-null record, with its origin, behavior data and path.
     */
    private void parseAnimateMotion(Slide slide, List<BRAnimateMotionBehavior> brList,
                                    CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRAnimateMotionBehavior behavior : brList) {
            if (behavior != null) {
                CTTLAnimateMotionBehavior animateMotion = new CTTLAnimateMotionBehavior("animMotion");
                /* origin */
                int brAnimateMotionBehaviorAttributesOrigin = behavior.getAttributes().origin.value();
                STTLAnimateMotionBehaviorOrigin origin = AnimationRecordAttributeConverter.getOrigin(brAnimateMotionBehaviorAttributesOrigin);
                if (origin != null) {
                    animateMotion.setOrigin(origin);
                }

                // The path edit mode is always set to relative, whatever the record holds.
                animateMotion.setPathEditMode(STTLAnimateMotionPathEditMode.RELATIVE);

                /* behavior data */
                BRCommonBehaviorData comBehaviorData = behavior.getFirstChild(BRCommonBehaviorData.class);
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData= parseCommonBehaviorData(slide, comBehaviorData, ctTLCommonTimeNodeData);
                    animateMotion.setBehaviorData(commonBehaviorData);
                }

                /* path */
                Object brValueElement = AnimationRecordAttributeConverter.getAnimVariantValue(behavior.getPath());
                // The path is set only when the variant yields a String; other value types leave
                // it unset.
                if (brValueElement instanceof String) {
                    animateMotion.setPath((String) brValueElement);
                }
                parentList.appendChildNode(animateMotion);
            }
        }
    }

    /**
     * Builds one "animRot" per non-null record. Flag bits 0, 1 and 2 select by, from and to, and
     * each angle is scaled by 60000; for example, 90 becomes 5400000.
     */
    private void parseAnimateRotation(Slide slide, List<BRAnimateRotationBehavior> brList,
                                      CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRAnimateRotationBehavior behavior : brList) {
            if (behavior != null) {
                CTTLAnimateRotationBehavior animateRotation = new CTTLAnimateRotationBehavior("animRot");
                /* attributes */
                BRAnimateRotationBehaviorAttributes brAnimateRotationBehaviorAttributes = behavior.getAttributes();
                Integer flags = brAnimateRotationBehaviorAttributes.flags.value();

                // Each of the three values is independent, so any combination of by, from and to
                // can be present.
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 0)) {
                    /* by */
                    animateRotation.setBy(brAnimateRotationBehaviorAttributes.by.value().intValue() * 60000);
                }
                // from follows the same scaling as by.
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 1)) {
                    /* from */
                    animateRotation.setFrom(brAnimateRotationBehaviorAttributes.from.value().intValue() * 60000);
                }
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 2)) {
                    /* to */
                    animateRotation.setTo(brAnimateRotationBehaviorAttributes.to.value().intValue() * 60000);
                }
                if (AnimationRecordAttributeConverter.parseBitFlag(flags, 3)) {
                    /* coordination */
                }

                /* behavior data */
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData = parseCommonBehaviorData(slide,
                            comBehaviorData, ctTLCommonTimeNodeData);
                    animateRotation.setBehaviorData(commonBehaviorData);
                }
                parentList.appendChildNode(animateRotation);
            }
        }
    }

    /**
     * Builds one "cmd" per non-null record, with its command type, command string and behavior
     * data.
     */
    private void parseCommandBehavior(Slide slide, List<BRCommandBehavior> brList,
                                      CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRCommandBehavior behavior : brList) {
            if (behavior != null) {
                CTTLCommandBehavior commandBehavior = new CTTLCommandBehavior("cmd");
                /* set attributes */
                BRCommandBehaviorAttributes brca = behavior.getAttributes();

                // CommandValue (not used)
                brca.propertiesUsed.getState(0);

                // CommandProperty
                if(brca.propertiesUsed.getState(1)){
                    // The command type is read only when property bit 1 is set, and it is kept
                    // only if the converter recognizes it.
                    STTLCommandType type = AnimationRecordAttributeConverter.getCommandType(brca.commandType.value);
                    if(type != null){
                        commandBehavior.setCommandType(type);
                    }
                }

                // CommandString
                Object commandString = AnimationRecordAttributeConverter.getAnimVariantValue(BinaryField.String.class,
                        behavior.getCommand());
                // The command string is always set, using the string form of the variant's value.
                commandBehavior.setCommand(commandString.toString());

                /* behavior data */
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData = parseCommonBehaviorData(slide,
                            comBehaviorData, ctTLCommonTimeNodeData);
                    commandBehavior.setBehaviorData(commonBehaviorData);
                }
                parentList.appendChildNode(commandBehavior);
            }
        }
    }

    /**
     * Builds one "animScale" per non-null record; behavior data is set first and the converter
     * then fills in the scale values from the attributes.
     */
    private void parseAnimateScale(Slide slide, List<BRAnimateScaleBehavior> brList,
                                   CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRAnimateScaleBehavior behavior : brList) {
            if (behavior != null) {
                CTTLAnimateScaleBehavior ctTLAnimateScaleBehavior =
                        new CTTLAnimateScaleBehavior("animScale");
                /* attributes */
                BRAnimateScaleBehaviorAttributes scaleBehavior = behavior.getAttributes();

                /* behavior Data */
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                // Without behavior data the scale element gets no cBhvr, and so no target and no
                // cTn.
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData = parseCommonBehaviorData(slide,
                            comBehaviorData, ctTLCommonTimeNodeData);
                    ctTLAnimateScaleBehavior.setBehaviorData(commonBehaviorData);
                }

                /* value (by, from, to, zoomContent) */
                AnimationRecordAttributeConverter.parseFlagSetValue(scaleBehavior, ctTLAnimateScaleBehavior);
                parentList.appendChildNode(ctTLAnimateScaleBehavior);
            }
        }
    }

    /**
     * Builds one "set" per non-null record, with its behavior data and its "to" value.
     */
    private void parseSetBehavior(Slide slide, List<BRSetBehavior> brList,
                                  CTTimeNodeList parentList, CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        for (BRSetBehavior behavior : brList) {
            if (behavior != null) {
                CTTLSetBehavior ctTLSetBehavior = new CTTLSetBehavior("set");

                // The attributes record is read but none of its values are applied.
                behavior.getAttributes();

                /* common behavior data */
                BRCommonBehaviorData comBehaviorData = behavior.getBehaviorData();
                if (comBehaviorData != null) {
                    CTTLCommonBehaviorData commonBehaviorData = parseCommonBehaviorData(slide,
                            comBehaviorData, ctTLCommonTimeNodeData);
                    ctTLSetBehavior.setBehaviorData(commonBehaviorData);
                }

                /* animVariant */
                CTTLAnimVariant animVariant = AnimationRecordAttributeConverter.parseAnimVariant(behavior.getTo(), "to");
                // The converted "to" variant is set as returned by the converter.
                ctTLSetBehavior.setTo(animVariant);
                parentList.appendChildNode(ctTLSetBehavior);
            }
        }
    }


    /**
     * Converts BRCommonBehaviorData into CTTLCommonBehaviorData of document model.
     */
    private CTTLCommonBehaviorData parseCommonBehaviorData(Slide slide, BRCommonBehaviorData commonBehaviorData,
                                                           CTTLCommonTimeNodeData ctTLCommonTimeNodeData) {
        // Builds the "cBhvr" shared by all behavior kinds: the cTn, the additive, accumulate and
        // transform types, the target element, the attribute names and the runtime context.
        CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");
        // The cTn is placed inside cBhvr here, so for behavior nodes the timing data sits under
        // the behavior rather than under a "par" or "seq".
        cBhvr.appendChildNode(ctTLCommonTimeNodeData);

        BRCommonBehaviorDataAttributes attrs = commonBehaviorData.getAttributes();
        if (attrs != null) {
            // behaviorFlags bit 0 allows the additive type, bit 1 the accumulate type and bit 3
            // the transform type; bit 2 is not checked here.
            int behaviorFlags = attrs.behaviorFlags.value().intValue();
            if (AnimationRecordAttributeConverter.parseBitFlag(behaviorFlags, 0)) {
                /* additive */
                int additive = attrs.additiveType.value().intValue();

                // Values 0 to 4 map to base, sum, replace, multiply and none; any other value
                // leaves additive unset.
                switch (additive) {
                case 0: cBhvr.setAdditive(STTLBehaviorAdditiveType.BASE);
                break;
                case 1: cBhvr.setAdditive(STTLBehaviorAdditiveType.SUM);
                break;
                case 2: cBhvr.setAdditive(STTLBehaviorAdditiveType.REPLACE);
                break;
                case 3: cBhvr.setAdditive(STTLBehaviorAdditiveType.MULTIPLY);
                break;
                case 4: cBhvr.setAdditive(STTLBehaviorAdditiveType.NONE);
                break;
                }
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(behaviorFlags, 1)) {
                /* accumulationType */
                int accumulate = attrs.accumulateType.value().intValue();
                // Only 0 (none) and 1 (always) are mapped; other values leave accumulate unset.
                switch (accumulate) {
                case 0: cBhvr.setAccumulate(STTLBehaviorAccumulateType.NONE);
                break;
                case 1: cBhvr.setAccumulate(STTLBehaviorAccumulateType.ALWAYS);
                break;
                }
            }
            if (AnimationRecordAttributeConverter.parseBitFlag(behaviorFlags, 3)) {
                /* transform */
                int transformType = attrs.targetType.value().intValue();
                // The target type value selects the transform type: 0 is point and 1 is image.
                switch (transformType) {
                case 0: cBhvr.setTransformType(STTLBehaviorTransformType.POINT);
                break;
                case 1: cBhvr.setTransformType(STTLBehaviorTransformType.IMAGE);
                break;
                }
            }
        }

        BRTimeTargetElement targetElement = commonBehaviorData.getTargetElement();

        if (targetElement != null) {
            CTTLTimeTargetElement tgtElement = new CTTLTimeTargetElement("tgtEl");

            // Each shape target is converted in turn and set on the same target element; each call
            // replaces the previous one, so the last shape target is kept.
            List shapeTargets = targetElement.getChildren(BRShapeTarget.class);
            for (Object brShapeTarget : shapeTargets) {

                CTTLShapeTargetElement ctTLShapeTarget = new CTTLShapeTargetElement("spTgt");

                BRShapeTarget shapeTarget = (BRShapeTarget) brShapeTarget;
                Long shapeID = shapeTarget.shapeID.value();

                ctTLShapeTarget.setShapeID(shapeID);

                // parse shape text target element
                if (shapeTarget.data0.value.intValue() != -1 && shapeTarget.data1.value.intValue() != -1) {
                    // Type 2 means data0 and data1 are character offsets that bound a run of whole
                    // paragraphs; type 8 produces a character range instead. Both branches need
                    // data0 and data1 to be other than -1.
                    if (shapeTarget.type.value == BinaryField.SInt.valueOf(2).value) {
                        // Offsets are resolved against the shape's text paragraphs. For example,
                        // with paragraphs [0,10), [10,25) and [25,40), data0 = 10 and data1 = 40
                        // give the paragraph range 1 to 2.
                        long cpStart = shapeTarget.data0.value.intValue();

                        // start and end character offsets of the paragraph range.
                        long mcpStart = cpStart;
                        long mcpEnd = shapeTarget.data1.value.intValue();

                        if (slide != null) {
                            // The paragraph range needs the shape's text; without a slide or a
                            // matching shape no text element is set.
                            IShape shape = slide.getList().findShape(shapeID);
                            if (shape != null) {
                                ShowClientTextbox clientTextbox = (ShowClientTextbox)shape.getClientTextbox();
                                Element textRoot = clientTextbox.getDoc().getDefaultRootElement();
                                // Scans the root element's paragraphs for the one whose start
                                // offset equals the start offset from the record; a start that
                                // falls inside a paragraph matches none.
                                for (int e = 0; e < textRoot.getElementCount(); ++e) {
                                    Element curElement = textRoot.getElement(e);
                                    int curCPStart = curElement.getStartOffset();
                                    int curCPEnd = curElement.getEndOffset();
                                    // found the paragraph of start char.
                                    if (curCPStart == mcpStart) {
                                        // The start index is the paragraph's position among the
                                        // root's children, not a character offset.
                                        CTTLTextTargetElement txEl = new CTTLTextTargetElement("txEl");
                                        CTIndexRange pRg = new CTIndexRange("pRg");
                                        pRg.setStart(new Long(e));
                                        // found.
                                        if (curCPEnd == mcpEnd) {
                                            // A range ending in the same paragraph gets equal
                                            // start and end indexes.
                                            pRg.setEnd(new Long(e));
                                            txEl.setParagraphTextRange(pRg);
                                            ctTLShapeTarget.setTextElement(txEl);
                                            break;
                                        }
                                        else {
                                            // need more search.
                                            for (int pe = e; pe < textRoot.getElementCount(); ++pe) {
                                                // The search for the end resumes at the start
                                                // paragraph and looks for the first paragraph whose
                                                // end offset equals data1.
                                                Element nextElem = textRoot.getElement(pe);
                                                int nextCPEnd = nextElem.getEndOffset();
                                                // If no paragraph ends exactly at data1, no text
                                                // element is set at all.
                                                if (nextCPEnd == mcpEnd) {
                                                    pRg.setEnd(new Long(pe));
                                                    txEl.setParagraphTextRange(pRg);
                                                    ctTLShapeTarget.setTextElement(txEl);
                                                    break;
                                                }
                                            }
                                            // The outer scan stops after the start paragraph is
                                            // handled, whether or not an end was found.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (shapeTarget.type.value == BinaryField.SInt.valueOf(8).value) {
                        // Type 8 targets a character range; no text lookup is done, and both ends
                        // of the range are set to the same constant.
                        CTTLTextTargetElement txEl = new CTTLTextTargetElement("txEl");
                        CTIndexRange charRg = new CTIndexRange("charRg");
                        charRg.setStart(4294967295L);
                        charRg.setEnd(4294967295L);
                        txEl.setCharacterRange(charRg);
                        ctTLShapeTarget.setTextElement(txEl);
                    }
                }
                // Set for every shape target, with or without a text element.
                tgtElement.setShapeTarget(ctTLShapeTarget);
            }

            // parse slide target element
            List slideTargetList = targetElement.getChildren(BRSlideTarget.class);
            // Only the presence of a slide target matters; the loop stops after the first one and
            // sets an empty "sldTgt".
            for (Object o : slideTargetList) {
                CTEmpty emptyElem = new CTEmpty("sldTgt");
                tgtElement.setSlideTarget(emptyElem);
                break;
            }

            cBhvr.setTargetElement(tgtElement);
        }

        /* attributeNameList - BRBehaviorAttributeNameList */
        BRBehaviorAttributeNameList attributeNameList = commonBehaviorData.getAttributeNameList();
        // Each attribute name variant becomes an "attrName" string element, in record order.
        if (attributeNameList != null) {
            CTTLBehaviorAttributeNameList ctTLBehaviorAttributeNameList = new CTTLBehaviorAttributeNameList("attrNameLst");
            List<BRAnimVariant> brAnimVariantList = attributeNameList.getAttributeNames();
            for (BRAnimVariant animValue : brAnimVariantList) {
                Object value = AnimationRecordAttributeConverter.getAnimVariantValue(animValue);
                StringElement stringElement = new StringElement("attrName");
                // The value is cast to String, so each attribute name is expected to carry a
                // string value.
                stringElement.setTextContent((String)value);
                ctTLBehaviorAttributeNameList.add(stringElement);
            }
            cBhvr.setAttributeNameList(ctTLBehaviorAttributeNameList);
        }

        // runtime userContext
        BRAttributeList brAttributeList = commonBehaviorData.getAttributeList();
        // Only string variants with instance 2 set the runtime context; later matches replace
        // earlier ones.
        if (brAttributeList != null) {
            List attrList = brAttributeList.getAttributes();
            BRAnimVariant attrAnimVariant;
            for (Object attr : attrList) {
                attrAnimVariant = (BRAnimVariant) attr;
                Object value = AnimationRecordAttributeConverter.getAnimVariantValue(attrAnimVariant);
                if (value != null
                        && (value instanceof String) && attrAnimVariant.getInstance() == 2) {
                    // parseAnimateEffect may later replace this value from its instance-3 variant.
                    cBhvr.setRuntimeContext((String) value);
                }
            }
        }
        return cBhvr;
    }

    /**
     * Parse the iterate data.
     */
    private static void parseIterate(List<BRIterateData> list, DocElement node) {
        // An empty list returns at once; otherwise each record adds one "iterate" child to node,
        // in record order.
        if (list.size() == 0) {
            return;
        }

        CTTLIterateData ctTLIterateData;

        for (BRIterateData iterate : list) {
            ctTLIterateData = new CTTLIterateData("iterate");

            /* backwards */
            if (AnimationRecordAttributeConverter.parseBitFlag(iterate.iterateFlags.value().intValue(), 0)
                    && iterate.iterateCount.value().intValue() == 0) {
                // Backwards is set only when flag bit 0 is set and the iterate count is zero; if
                // either fails, the attribute stays unset.
                ctTLIterateData.setBackwards(true);
            }

            /* type(slide element, word, letter) */
            if (AnimationRecordAttributeConverter.parseBitFlag(iterate.iterateFlags.value().intValue(), 1)) {
                // Flag bit 1 allows the type: 0 is element, 1 is word and 2 is letter; other
                // values leave it unset.
                int type = iterate.type.value().intValue();
                switch (type) {
                case 0:
                    ctTLIterateData.setIterateType(STIterateType.ELEMENT);
                    break;
                case 1:
                    ctTLIterateData.setIterateType(STIterateType.WORD);
                    break;
                case 2:
                    ctTLIterateData.setIterateType(STIterateType.LETTER);
                    break;
                }
            }

            /* TimeIterateData */
            Float interval = null;
            // The interval is read only if bit 2 is set; without it, the time block below is
            // skipped even when bit 3 is set.
            if (AnimationRecordAttributeConverter.parseBitFlag(iterate.iterateFlags.value().intValue(), 2)) {
                interval = iterate.interval.value();
            }

            // The iterate direction value selects the interval mode: 0 is absolute time and 1 is a
            // percentage; other values add no interval.
            if (AnimationRecordAttributeConverter.parseBitFlag(iterate.iterateFlags.value().intValue(), 3) && interval != null) {
                if (iterate.iterateDirection.value().intValue() == 0) {
                    // time mode
                    CTTLIterateIntervalTime intervalTime = new CTTLIterateIntervalTime("tmAbs");
                    float binaryValue = interval.floatValue();
                    // For example, a stored 0.25 gives 250 and a stored 1.5 gives 1500; any
                    // fraction of a millisecond is truncated by the cast.
                    long secTovalue = (long) (binaryValue * 1000); // convert binary to millisecond value.
                    AnimTime animTimeValue = AnimTime.valueOf(secTovalue);
                    intervalTime.setTime(animTimeValue);
                    ctTLIterateData.setTimeAbsolute(intervalTime);
                }
                else if (iterate.iterateDirection.value().intValue() == 1) {
                    // percentage mode
                    CTTLIterateIntervalPercentage percentage = new CTTLIterateIntervalPercentage("tmPct");
                    // The stored value is divided by 100; a stored 25 gives a percentage of 0.25.
                    AnimPercentage animPercentageValue = AnimPercentage.valueOf(interval /100 );
                    percentage.setValue(animPercentageValue);
                    ctTLIterateData.setTimePercentage(percentage);
                }
            }

            // The iterate element is appended even when none of its attributes were set.
            node.appendChildNode(ctTLIterateData);
        }
    }

    /**
     * Parse the binary record and setup the property values into the node.
     */
    private static void parseTimeCondition(List<BRTimeCondition> list, DocElement node) {
        // An empty list returns at once. Each condition with attributes is converted to a "cond"
        // and filed by the record's instance into the start, end, next or previous condition list,
        // or into an endSync copy.
        if (list.size() == 0) {
            return;
        }

        for (BRTimeCondition condition : list) {
            BRTimeConditionAttributes attributes = condition.getAttributes();

            if (attributes != null) {
                CTTLTimeCondition ctTLTimeCondition = new CTTLTimeCondition("cond");

                // The condition type chooses the trigger: 2 is a time node ID, 1 is a target
                // element and 3 is a runtime node; other types add no trigger.
                switch (attributes.type.value().intValue()) {
                case 2:
                {
                    // The trigger node ID is widened to long for the "tn" element.
                    Integer tnId = attributes.triggerNode.value();
                    if (tnId != null) {
                        CTTLTriggerTimeNodeID timeNode = new CTTLTriggerTimeNodeID("tn");
                        timeNode.setValue((long) tnId.intValue());
                        ctTLTimeCondition.setTimeNode(timeNode);
                    }
                }
                break;
                case 1:
                {
                    // With both slide and shape targets present, the shape target is set second
                    // and replaces the slide target on the condition.
                    BRTimeTargetElement tte = condition.getTargetElement();
                    if (tte != null) {
                        CTTLTimeTargetElement ctTLTargetElement;

                        /* Slide Target */
                        List sldTargets = tte.getChildren(BRSlideTarget.class);
                        // Any slide target child yields an empty "sldTgt".
                        if (sldTargets.size() > 0) {
                            ctTLTargetElement = new CTTLTimeTargetElement("tgtEl");
                            CTEmpty sldTarget = new CTEmpty("sldTgt");
                            ctTLTargetElement.setSlideTarget(sldTarget);
                            ctTLTimeCondition.setTargetElement(ctTLTargetElement);
                        }

                        /* Shape Target */
                        List shapeTargets = tte.getChildren(BRShapeTarget.class);
                        if (shapeTargets.size() > 0) {
                            // Only the first shape target is used, and it is identified by its
                            // shape ID alone.
                            BRShapeTarget shapeTgt = (BRShapeTarget) shapeTargets.get(0);
                            ctTLTargetElement = new CTTLTimeTargetElement("tgtEl");
                            CTTLShapeTargetElement shapeTarget = new CTTLShapeTargetElement("spTgt");
                            shapeTarget.setShapeID(shapeTgt.shapeID.value);
                            ctTLTargetElement.setShapeTarget(shapeTarget);
                            // set as time condition child.
                            ctTLTimeCondition.setTargetElement(ctTLTargetElement);
                        }
                    }
                    break;
                }
                case 3:
                {
                    // For runtime triggers the same trigger node field holds a code that the
                    // converter maps to a runtime node value; an unmapped code adds no "rtn".
                    Integer runTimeTrigger = attributes.triggerNode.value();
                    if (runTimeTrigger != null) {
                        CTTLTriggerRuntimeNode rtn = new CTTLTriggerRuntimeNode("rtn");
                        STTLTriggerRuntimeNode runtimeTrigger = AnimationRecordAttributeConverter.getRuntimeTriggerNode(runTimeTrigger);
                        if (runtimeTrigger != null) {
                            rtn.setValue(runtimeTrigger);
                            ctTLTimeCondition.setRuntimeTriggerNode(rtn);
                        }
                    }
                }
                break;
                }
                /* attribute */
                int eventType = attributes.event.value().intValue();
                // The trigger event and the delay are applied to every condition, whatever its
                // type.
                STTLTriggerEvent triggerEvent = AnimationRecordAttributeConverter.getEventType(eventType);
                if (triggerEvent != null) {
                    ctTLTimeCondition.setTriggerEvent(triggerEvent);
                }

                long delay = attributes.delay.value();

                // A negative delay becomes "indefinite"; for example, -1 is indefinite while 500
                // stays 500. Non-negative values are cast to int.
                if (delay < 0) {
                    AnimTime animTime = new AnimTime("indefinite");
                    ctTLTimeCondition.setTriggerDelay(animTime);
                }
                else {
                    AnimTime animTime = new AnimTime((int)delay);
                    ctTLTimeCondition.setTriggerDelay(animTime);
                }

                // The record's instance selects where the condition goes: 1 for the start list, 2
                // for the end list, 3 for the next list, 4 for the previous list and 5 for an
                // endSync copy. Other instances drop the condition.
                switch (condition.getInstance()) {
                case 1:
                {
                    // The check looks for an existing start list directly under node; if one is
                    // found, the condition is added to it.
                    if (node.getChildNodes("stCondLst").size() == 0) {
                        CTTLTimeConditionList list2 = new CTTLTimeConditionList("stCondLst");
                        list2.add(ctTLTimeCondition);
                        List conds = node.getChildNodes();
                        // When node has no children, the start list goes on node itself; otherwise
                        // it goes on each cTn child of node, which is how a "seq" passes it down
                        // to its cTn.
                        if (conds.size() == 0) {
                            node.appendChildNode(list2);
                        }
                        else {
                            // Children of other types are skipped, so only cTn children receive
                            // the list.
                            for (Object o : conds) {
                                DocElement conNode = (DocElement) o;
                                if (conNode instanceof CTTLCommonTimeNodeData) {
                                    conNode.appendChildNode(list2);
                                }
                            }
                        }
                    }
                    else {
                        // Reuses the first existing start list, so repeated start conditions share
                        // one list.
                        CTTLTimeConditionList list2 = (CTTLTimeConditionList) node.getChildNodes("stCondLst").get(0);
                        list2.add(ctTLTimeCondition);
                    }
                }
                break;
                case 2:
                {
                    // End conditions always go directly on node; the first one creates the list
                    // and later ones reuse it.
                    if (node.getChildNodes("endCondLst").size() == 0) {
                        CTTLTimeConditionList list2 = new CTTLTimeConditionList("endCondLst");
                        list2.add(ctTLTimeCondition);
                        node.appendChildNode(list2);
                    }
                    else {
                        CTTLTimeConditionList list2 = (CTTLTimeConditionList) node.getChildNodes("endCondLst").get(0);
                        list2.add(ctTLTimeCondition);
                    }
                }
                break;
                case 3:
                {
                    // Next conditions are handled like end conditions, directly on node.
                    if (node.getChildNodes("nextCondLst").size() == 0) {
                        CTTLTimeConditionList list2 = new CTTLTimeConditionList("nextCondLst");
                        list2.add(ctTLTimeCondition);
                        node.appendChildNode(list2);
                    }
                    else {
                        CTTLTimeConditionList list2 = (CTTLTimeConditionList) node.getChildNodes("nextCondLst").get(0);
                        list2.add(ctTLTimeCondition);
                    }
                }
                break;
                case 4:
                {
                    /* modify structure */
                    List nextCondNodeList = null;
                    // Any existing next list is removed first and added back after the previous
                    // list, so the previous list always precedes it among node's children.
                    if(node.getChildNodes("nextCondLst").size() > 0){
                        nextCondNodeList = node.getChildNodes("nextCondLst");
                        node.removeChildNode("nextCondLst");
                    }

                    // The first previous condition creates the list; later ones are added to it.
                    if (node.getChildNodes("prevCondLst").size() == 0) {
                        CTTLTimeConditionList list2 = new CTTLTimeConditionList("prevCondLst");
                        list2.add(ctTLTimeCondition);
                        node.appendChildNode(list2);
                    }
                    else {
                        CTTLTimeConditionList list2 = (CTTLTimeConditionList) node.getChildNodes("prevCondLst").get(0);
                        list2.add(ctTLTimeCondition);
                    }

                    // Only the first removed next list is re-appended.
                    if(nextCondNodeList != null) {
                        node.appendChildNode((DocElement)nextCondNodeList.get(0));
                    }

                }
                break;
                case 5:
                {
                    /* copy from received record.
                     * endSync = ctTLTimeCondition
                     */
                    CTTLTimeCondition cond = new CTTLTimeCondition("endSync");

                    // The endSync copy keeps only the trigger event and the delay; the trigger
                    // target or node set above is not copied.
                    STTLTriggerEvent trigger = ctTLTimeCondition.getTriggerEvent();
                    AnimTime triggerDelay = ctTLTimeCondition.getTriggerDelay();

                    cond.setTriggerEvent(trigger);
                    cond.setTriggerDelay(triggerDelay);

                    // append condition.
                    List conds = node.getChildNodes();
                    // The endSync goes on each cTn child of node; if node has no cTn children,
                    // nothing is appended.
                    for (Object o : conds) {
                        DocElement conNode = (DocElement) o;
                        if (conNode instanceof CTTLCommonTimeNodeData) {
                            conNode.appendChildNode(cond);
                        }
                    }
                }
                break;
                }
            }
        }
    }

    /**
     * Converts BRCommonTimeNodeData into CTTLCommonTimeNodeData of document model.
     *
     * @param brItem :BRCommonTimeNodeData node
     * @return CTTLCommonTimeNodeData from binary record.
     */
    private static CTTLCommonTimeNodeData parseCommonTimeNodeData(BRCommonTimeNodeData brItem) {
        // Returns null for a null record; callers pass the result on as the cTn without checking
        // it.
        CTTLCommonTimeNodeData ctTLCommonTimeNodeData = null;

        if (brItem != null) {
            ctTLCommonTimeNodeData = new CTTLCommonTimeNodeData("cTn");

            // propertiesSet bits decide which fields are copied: bit 0 for fill, bit 1 for restart
            // and bit 4 for duration.
            int propertiesFlag = brItem.propertiesSet.value().intValue();

            /* fill type. */
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesFlag, 0)) {
                // get fill type.
                int fillType = brItem.fillType.value();
                // The fill is set only when the converter recognizes the value, whereas the
                // restart below is set with whatever the converter returns.
                STTLTimeNodeFillType timeNodeFillType = AnimationRecordAttributeConverter.getFillType(fillType);
                if (timeNodeFillType != null) {
                    ctTLCommonTimeNodeData.setFill(timeNodeFillType);
                }
            }

            /* restart type. */
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesFlag, 1)) {
                // get restart type
                int restartType = brItem.restartType.value();
                // set restart type
                ctTLCommonTimeNodeData.setRestart(AnimationRecordAttributeConverter.getRestartType(restartType));
            }

            /* bits 2 and 3 are not used */
            AnimationRecordAttributeConverter.parseBitFlag(propertiesFlag, 2);
            AnimationRecordAttributeConverter.parseBitFlag(propertiesFlag, 3);

            /* duration element */
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesFlag, 4)) {
                /* duration */
                long duration = brItem.duration.value();

                // A negative duration becomes "indefinite" and a positive one is cast to int; a
                // duration of 0 sets no duration.
                if (duration < 0) {
                    // indefinite.
                    AnimTime animTime = new AnimTime("indefinite");
                    ctTLCommonTimeNodeData.setDuration(animTime);
                }
                else if (duration > 0) {
                    // For example, a stored 1000 gives a duration of 1000, while -1 gives
                    // "indefinite".
                    AnimTime animTime = new AnimTime((int)duration);
                    ctTLCommonTimeNodeData.setDuration(animTime);
                }
            }
        }

        return ctTLCommonTimeNodeData;
    }


    /**
     * Applies each attribute variant in list order to the given cTn through the converter; later
     * attributes may overwrite values set by earlier ones.
     */
    private static void parseTimeNodeAttributeList(BRAttributeList attrList, CTTLCommonTimeNodeData commonTimeNodeData) {
        List<BRAnimVariant> attrs = attrList.getAttributes();
        // Index order follows the binary attribute list, and the converter is called once per
        // entry.
        for (int i = 0; i < attrs.size(); i++) {
            BRAnimVariant attrValue = attrs.get(i);
            AnimationRecordAttributeConverter.parseCommonTimeNodeAttribute(commonTimeNodeData, attrValue);
        }
    }

}
