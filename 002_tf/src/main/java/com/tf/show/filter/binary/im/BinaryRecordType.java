/*
 * Maps the integer type IDs found in record headers to the record classes that represent them,
 * covering animation records only. ID_TO_TYPE_MAP is built once from all constants. valueOf(int)
 * lets BinaryRecordReader pick a class to instantiate reflectively with the parsed header. An ID
 * with no constant yields null, and the reader then builds a generic container or atom from the
 * header version instead. createRecordInstance builds a new record of a given type from a default
 * header.
 */
package com.tf.show.filter.binary.im;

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

import java.util.HashMap;
import java.util.Map;

/**
 * 바이너리 레코드 타입
 * 정수 ID로 레코드 클래스를 매핑함
 *
 * 애니메이션 관련 레코드만 정의됨
 */
public enum BinaryRecordType
{
    //Animation Property for animating
    SHAPE_TARGET(0x2afb, BRShapeTarget.class),
    /**
     * Hex case does not matter because the map is keyed by numeric value; each ID must be
     * distinct, since a repeated ID would leave only the later constant in declaration order in
     * ID_TO_TYPE_MAP.
     */
    HASH_CODE(0x2B00, BRHashCodeAtom.class),
    SLIDE_TARGET(0x2b01, BRSlideTarget.class),
    BUILD_LIST(0x2b02, BRBuildList.class),
    BUILD_ATTRIBUTES(0x2b03, BRBuildAttributes.class),
    /**
     * IDs 0x2b04 to 0x2b07 have no constant, so records with those types are read through the
     * generic container or atom path.
     */
    BUILD_PARAGRAPH(0x2b08, BRBuildParagraph.class),
    BUILD_PARAGRAPH_ATTRIBUTES(0x2b09, BRBuildParagraphAttributes.class),
    //Animation Time Nodes for animating
    TIME_CONDITION(0xf125, BRTimeCondition.class),
    COMMON_TIME_NODE_DATA(0xf127, BRCommonTimeNodeData.class),   //cTn
    TIME_CONDITION_ATTRIBUTES(0xf128, BRTimeConditionAttributes.class),
    TIMING_ATTRIBUTES(0xf129, BRTimingAttributes.class),
    COMMON_BEHAVIOR_DATA(0xf12a, BRCommonBehaviorData.class),
    ANIMATE_BEHAVIOR(0xf12b, BRAnimateBehavior.class),
    ANIMATE_COLOR_BEHAVIOR(0xf12c, BRAnimateColorBehavior.class),
    ANIMATE_EFFECT_BEHAVIOR(0xf12d, BRAnimateEffectBehavior.class),
    ANIMATE_MOTION_BEHAVIOR(0xf12e, BRAnimateMotionBehavior.class),
    ANIMATE_ROTATION_BEHAVIOR(0xf12f, BRAnimateRotationBehavior.class),
    ANIMATE_SCALE_BEHAVIOR(0xf130, BRAnimateScaleBehavior.class),
    SET_BEHAVIOR(0xf131, BRSetBehavior.class),
    COMMAND_BEHAVIOR(0xf132, BRCommandBehavior.class),
    COMMON_BEHAVIOR_DATA_ATTRIBUTES(0xf133, BRCommonBehaviorDataAttributes.class),
    ANIMATE_BEHAVIOR_ATTRIBUTES(0xf134, BRAnimateBehaviorAttributes.class),
    ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES(0xf135, BRAnimateColorBehaviorAttributes.class),
    ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES(0xf136, BRAnimateEffectBehaviorAttributes.class),
    ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES(0xf137, BRAnimateMotionBehaviorAttributes.class),
    /**
     * Declared ahead of 0xf138; lookup is by ID, so valueOf is unaffected, but values() and
     * ordinal() follow declaration order.
     */
    ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES(0xf139, BRAnimateScaleBehaviorAttributes.class),
    ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES(0xf138, BRAnimateRotationBehaviorAttributes.class),
    SET_BEHAVIOR_ATTRIBUTES(0xf13a, BRSetBehaviorAttributes.class),
    COMMAND_BEHAVIOR_ATTRIBUTES(0xf13b, BRCommandBehaviorAttributes.class),
    TIME_TARGET_ELEMENT(0xf13c, BRTimeTargetElement.class),
    ATTRIBUTE_LIST(0xf13d, BRAttributeList.class),
    BEHAVIOR_ATTRIBUTE_NAME_LIST(0xf13e, BRBehaviorAttributeNameList.class),
    TIME_ANIMATE_VALUE_LIST(0xf13f, BRTimeAnimateValueList.class),
    ITERATE_DATA(0xf140, BRIterateData.class),
    SEQUENCE_ATTRIBUTES(0xf141, BRSequenceAttributes.class),
    ANIM_VARIANT(0xf142, BRAnimVariant.class),
    TIME_ANIMATE_VALUE(0xf143, BRTimeAnimateValue.class),
    TIME_NODE(0xf144, BRTimeNode.class),
    SUB_TIME_NODE(0xf145, BRSubTimeNode.class);

    //Record 유형 별 ID 매핑
    private static final Map<Integer, BinaryRecordType> ID_TO_TYPE_MAP;
    static {
        // The enum's static initializer runs after every constant has been constructed, so each
        // t.id is already set when the map is filled; values() returns a new array on each call,
        // so it is fetched once.
        final BinaryRecordType[] values = BinaryRecordType.values();
        final int length = values.length;
        // The initial capacity equals the number of constants.
        ID_TO_TYPE_MAP = new HashMap<>(length);
        for ( BinaryRecordType t : values ) {
            ID_TO_TYPE_MAP.put( t.id, t );
        }
    }

    //Record 정수형 ID
    private final int id;
    //Record 클래스
    private final Class<? extends BinaryRecord> clazz;

    /**
     * Every listed class needs a public constructor taking a BinaryRecordHeader, because both
     * BinaryRecordReader and createRecordInstance locate it with getConstructor, which finds only
     * public constructors and otherwise throws NoSuchMethodException.
     */
    BinaryRecordType(int id, Class<? extends BinaryRecord> clazz) {
        this.id = id;
        this.clazz = clazz;
    }

    /*
     * 레코드 ID Getter
     */
    final int getID() { return this.id; }

    /*
     *  레코드 클래스 Getter
     */
    final Class<? extends BinaryRecord> getRecordClass() { return this.clazz; }

    /*
     * 레코드 클래스가 Container Type Class인지 확인
     */
    final boolean isContainer() { return BinaryContainer.class.isAssignableFrom( this.clazz ); }

    //Reflection을 통해 인스턴스를 생성
    public final BinaryRecord createRecordInstance(int length) throws Exception {
        // The default header carries version 0, instance 0, this ID as type and the given length,
        // so header.isContainer() is false even for container classes, while the record's own
        // isContainer() still follows its class. For example,
        // SUB_TIME_NODE.createRecordInstance(0) yields a header with type 0xf145 and length 0.
        // Exceptions thrown inside the constructor arrive wrapped in InvocationTargetException.
        return clazz.getConstructor(BinaryRecordHeader.class)
                .newInstance( BinaryRecordHeader.createDefaultInstance( this.id, length ) );
    }

    //Record 유형 Enum 타입 매핑 함수
    static BinaryRecordType valueOf(int type) {
        // Overloads the enum's implicit valueOf(String); the int is boxed for the lookup, and an
        // unknown ID returns null rather than throwing.
        return ID_TO_TYPE_MAP.get( type );
    }

    //Record Category Types
    enum RecordCategory { ATOM, CONTAINER }
}
