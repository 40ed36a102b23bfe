/*
 * Serialises a record tree into its binary form, where each record becomes an 8-byte header
 * followed by its payload. Containers are written by recursing over their children and joining the
 * results, and atoms by encoding their ordered BinaryField members through BinaryFieldWriter. The
 * header length is set to the real payload size before it is encoded, so callers need not keep it
 * in sync.
 */
package com.tf.show.filter.binary.ex;

import com.tf.io.LittleEndian;
import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecord;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.BinaryRecordUtilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BinaryRecordWriter {
    static byte[] getRecordBytes(BinaryRecord record) throws Exception {
        byte[] result = null;

        // A null record yields a null result.
        if (record == null) {
            result = null;
        } else {
            byte[] dataBytes;
            if (record.isContainer()) {
                BinaryContainer container = (BinaryContainer) record;

                List<BinaryRecord> children = container.getChildren();
                List<byte[]> childBytes = new ArrayList<byte[]>(children.size());

                // Children are serialised first so the payload size is known before the array is
                // allocated; each child's bytes already include that child's own header.
                long totalSize = 0;
                for (BinaryRecord child : children) {
                    byte[] bytes = getRecordBytes(child);
                    childBytes.add(bytes);
                    totalSize += bytes.length;
                }

                dataBytes = new byte[(int) totalSize];
                int currentPos = 0;
                for (byte[] bytes : childBytes) {
                    System.arraycopy(bytes, 0, dataBytes, currentPos, bytes.length);
                    currentPos += bytes.length;
                }
            } else {
                // getDataBytes returns null for an atom with no ordered fields, which is written
                // as an empty payload.
                dataBytes = getDataBytes((BinaryAtom) record);
                if (dataBytes == null) {
                    dataBytes = new byte[0];
                }
            }

            BinaryRecordHeader header = record.getHeader();
            // Rewrites the stored length to match the payload, which changes the record's header
            // as a side effect.
            if (header.getLength() != dataBytes.length) {
                header.setLength(dataBytes.length);
            }

            int version = header.getVersion();
            int instance = header.getInstance();
            int type = header.getType();
            long length = header.getLength();

            // 8 bytes for record header.
            byte[] headerBytes = new byte[8];
            // 0-1 + 2-3 + 4-7
            LittleEndian.putShort(headerBytes, 0, (short) ((version) | (instance << 4)));
            // The first short packs the version into the low 4 bits and the instance above them,
            // so version 15 with instance 0 gives 0x000F; the type follows as a short and the
            // payload length as a 32-bit int.
            LittleEndian.putShort(headerBytes, 2, (short) type);
            LittleEndian.putInt(headerBytes, 4, (int) length);

            // For example, an atom with one SInt and one Bool field has 8 payload bytes, giving 16
            // bytes in total.
            result = new byte[headerBytes.length + dataBytes.length];
            System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
            System.arraycopy(dataBytes, 0, result, headerBytes.length, dataBytes.length);
        }

        return result;
    }

    private static byte[] getDataBytes(BinaryAtom atom) throws Exception {
        // The order returned here decides the byte order of the fields in the payload.
        Field[] fields = BinaryRecordUtilities.getOrderedBinaryFields(atom.getClass());
        byte[] result = null;

        if (fields != null && fields.length > 0) {
            List<byte[]> fieldBytes = new ArrayList<byte[]>(fields.length);
            int totalLength = 0;
            for (Field field : fields) {
                // Members that are not of a BinaryField type are skipped and add nothing to the
                // payload.
                if (BinaryField.class.isAssignableFrom(field.getType())) {
                    Object obj = field.get(atom);
                    byte[] bytes;
                    if (obj != null) {
                        bytes = BinaryFieldWriter.write((BinaryField) obj);
                    } else {
                        // An unset field is written as zeros of its type's default length, which
                        // keeps the later fields at their usual offsets.
                        bytes = new byte[BinaryField.getDefaultLength(field.getType())];
                        Arrays.fill(bytes, (byte) 0x00);
                    }
                    fieldBytes.add(bytes);
                    totalLength += bytes.length;
                }
            }

            result = new byte[totalLength];
            int currentPos = 0;
            for (byte[] bytes : fieldBytes) {
                System.arraycopy(bytes, 0, result, currentPos, bytes.length);
                currentPos += bytes.length;
            }
        }
        // The result is null when the atom has no ordered fields.
        return result;
    }
}
