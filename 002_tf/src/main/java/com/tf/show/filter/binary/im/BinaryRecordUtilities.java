package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * the utilities for the BinaryRecords.
 */
public class BinaryRecordUtilities {

    /**
     * Caches each atom class's ordered BinaryField members. A class with no such fields is stored
     * as null, so the lookup in getOrderedBinaryFields runs again for it on every call. The map is
     * a plain HashMap with no locking.
     */
    private static HashMap<Class<?extends BinaryAtom>,Field[]> cachedMap = new HashMap<Class<?extends BinaryAtom>, Field[]>();
    /**
     * create a record instance according to the specified binary record type.
     * 
     * @param  recordType
     * @return
     */
    public static BinaryRecord createBinaryRecord (BinaryRecordType recordType) {
        BinaryRecord record = null;
        
        try {
            // If creation throws, the warning is logged and record stays null, so the container
            // and switch steps below fail with a NullPointerException instead of returning null.
            record = recordType.createRecordInstance(0);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        // Containers get version 0x0F in the header. BUILD_ATTRIBUTES and
        // BUILD_PARAGRAPH_ATTRIBUTES set their own version in the switch below, which overrides
        // this one.
        if (recordType.isContainer()) {
            record.getHeader().setVersion(0x0F);
        }
        
        // Types not listed keep the header values set by createRecordInstance, apart from the
        // container version above.
        switch (recordType) {
            case HASH_CODE:
                record.getHeader().setLength(4);
                break;
            case TIME_NODE:
            case SUB_TIME_NODE:
            case BEHAVIOR_ATTRIBUTE_NAME_LIST:
                record.getHeader().setInstance(1);
                break;
            case TIME_CONDITION_ATTRIBUTES:
                record.getHeader().setLength(16);
                break;
            case BUILD_LIST:
                record.getHeader().setInstance(0);
                record.getHeader().setType(11010);
                record.getHeader().setLength(16);
                break;
            case BUILD_ATTRIBUTES:
                record.getHeader().setVersion(0);
                record.getHeader().setInstance(0);
                record.getHeader().setType(11011);
                record.getHeader().setLength(16);
                break;
            case BUILD_PARAGRAPH:
                record.getHeader().setInstance(0);
                record.getHeader().setType(11016);
                break;
            case BUILD_PARAGRAPH_ATTRIBUTES:
                record.getHeader().setVersion(1);
                record.getHeader().setInstance(0);
                record.getHeader().setType(11017);
                record.getHeader().setLength(16);
                break;
        }

        return record;
    }

    /**
     * calculate the whole length of the specified record. if it is a container,
     * its children are in, in the calculation.
     * 
     * this method won't encode the record. the length are the sum of each
     * member property's original length. the header's length is set to that
     * sum, and the returned length also includes the 8 bytes of the record header.
     * 
     * @param record
     * @return
     */
    public static long calculateLength (BinaryRecord record) {
        if (record == null) {
            throw new IllegalArgumentException("record should be specified.");
        }

        long length = 0;

        if (record.isContainer()) {
            BinaryContainer container = (BinaryContainer) record;
            // A container's own header length is the sum of what each child returns, and each
            // child's value already includes its 8-byte header. Child headers are updated during
            // the recursion.
            for (BinaryRecord childRec : container.getChildren()) {
                length += calculateLength(childRec);
            }
        } else {
            // getOrderedBinaryFields returns null for an atom class with no BinaryField members,
            // which is treated here as having no fields.
            Field[] fields = getOrderedBinaryFields(((BinaryAtom) record).getClass());

            for (Field field: (fields != null ? fields : new Field[0])) {
                try {
                    Object fieldInst = field.get(record);

                    if (fieldInst != null) {
                        length += ((BinaryField) fieldInst).length();
                    } else {
                        // An unset field still counts its type's default length, so the total does
                        // not depend on which members happen to be filled in.
                        length += BinaryField.getDefaultLength(field.getType());
                    }
                } catch (Exception e) {
                    // A field that cannot be read is logged and adds nothing to the length; the
                    // sum carries on with the other fields.
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }

        record.getHeader().setLength(length);

        // Example: an atom whose fields total 16 bytes gets header length 16, and 24 is returned
        // to its parent.
        return length + 8;
    }

    /**
     * get the specified record's member fields whose type is a BinaryField.
     * the other ordinary fields are ignored and not in the result fields.
     * 
     * NOTE: the result fields are cached for them to be used in the next.
     * 
     * @param recordClass
     * @return ordered fields, or null if the class has no such fields
     */
    public static Field[] getOrderedBinaryFields (Class<?extends BinaryAtom> recordClass) {

        Field[] orderedFields = cachedMap.get(recordClass);

        if (orderedFields == null) {
            // getDeclaredFields covers only this class, so BinaryField members inherited from a
            // superclass are not counted.
            Field[] fields = recordClass.getDeclaredFields();

            List<Field> validFields;

            if (fields.length > 0) {
                validFields = new ArrayList<Field>(fields.length);

                for (Field f : fields) {
                    if (BinaryField.class.isAssignableFrom(f.getType())) {
                        validFields.add(f);
                    }
                }
            } else {
                validFields = Collections.emptyList();
            }

            if (validFields.isEmpty() == false) {
                orderedFields = new Field[validFields.size()];
                validFields.toArray(orderedFields);
                // Sorting needs @Member on every BinaryField member; a member without it makes the
                // comparator throw a NullPointerException.
                Arrays.sort(orderedFields, MemberOrderComparator.INSTANCE);
            }
            
            cachedMap.put(recordClass, orderedFields);
        }

        return orderedFields;
    }

    /**
     * the field comparator using the member annotation's value.
     */
    private static class MemberOrderComparator implements Comparator<Field> {

        private static MemberOrderComparator INSTANCE = new MemberOrderComparator();

        @Override
        public int compare (Field o1, Field o2) {
            // Subtraction of order indexes; this assumes the indexes are small enough that the
            // difference cannot overflow int.
            return o1.getAnnotation(Member.class).value() - o2.getAnnotation(Member.class).value();
        }
    }
}
