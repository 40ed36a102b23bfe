/*
 * Turns a BinaryField value into its little-endian byte encoding by looking up a writer keyed on
 * the field's class. The static map is filled once at class load. write(BinaryField) picks the
 * writer and passes it the field's value, and each writer's write(T) swaps in that writer's
 * default when the value is null before encoding. The point and colour writers reuse the float and
 * signed-int writers from the same map, so those two entries must stay registered.
 */
package com.tf.show.filter.binary.ex;

import com.tf.io.LittleEndian;
import com.tf.show.filter.binary.im.BinaryField;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

abstract class BinaryFieldWriter<T> {
    /**
     * Registry from exact field class to its writer, shared by every caller and only filled in the
     * static block below.
     */
    private final static Map<Class<? extends BinaryField>, BinaryFieldWriter> WRITER_MAP;

    static {
        WRITER_MAP = new HashMap<Class<? extends BinaryField>, BinaryFieldWriter>();
        WRITER_MAP.put(BinaryField.Bool.class, new BoolWriter());
        WRITER_MAP.put(BinaryField.Byte.class, new ByteWriter());
        WRITER_MAP.put(BinaryField.SInt.class, new SIntWriter());
        WRITER_MAP.put(BinaryField.UInt.class, new UIntWriter());
        WRITER_MAP.put(BinaryField.Long.class, new LongWriter());
        WRITER_MAP.put(BinaryField.Float.class, new FloatWriter());
        WRITER_MAP.put(BinaryField.String.class, new StringWriter());
        WRITER_MAP.put(BinaryField.Time.class, new TimeWriter());
        WRITER_MAP.put(BinaryField.Point.class, new PointWriter());
        WRITER_MAP.put(BinaryField.Color.class, new ColorWriter());
        WRITER_MAP.put(BinaryField.ByteArray.class, new ByteArrayWriter());
        WRITER_MAP.put(BinaryField.FlagSet.class, new FlagSetWriter());
    }

    /**
     * A null field is rejected outright, unlike a null value inside a field, which gets the
     * writer's default.
     */
    static byte[] write(BinaryField field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            return getWriter(field.getClass()).write(field.value());
        }
    }

    /**
     * Lookup uses the exact runtime class, so a class that was never put in the map yields null.
     */
    static BinaryFieldWriter getWriter(Class<? extends BinaryField> field) {
        return WRITER_MAP.get(field);
    }

    abstract protected byte[] writeValue(T param);

    abstract protected T getDefaultValue();

    /**
     * Null-to-default substitution happens here, so writeValue implementations are never handed
     * null when called through this method; for example a null Bool value becomes false and is
     * written as four zero bytes.
     */
    protected byte[] write(T value) {
        return writeValue((value == null) ? getDefaultValue() : value);
    }

    private static class BoolWriter extends BinaryFieldWriter<Boolean> {
        @Override
        protected byte[] writeValue(Boolean value) {
            // A boolean takes a full 32-bit word, so true is written as 01 00 00 00.
            byte[] bytes = new byte[4];
            LittleEndian.putInt(bytes, 0, (value) ? 1 : 0);
            return bytes;
        }

        @Override
        protected Boolean getDefaultValue() {
            return false;
        }
    }

    private static class ByteWriter extends BinaryFieldWriter<Byte> {
        @Override
        protected byte[] writeValue(Byte value) {
            return new byte[] { value };
        }

        @Override
        protected Byte getDefaultValue() {
            return (byte) 0;
        }
    }

    private static class SIntWriter extends BinaryFieldWriter<Integer> {
        @Override
        protected byte[] writeValue(Integer value) {
            byte[] bytes = new byte[4];
            LittleEndian.putInt(bytes, 0, value);
            return bytes;
        }

        @Override
        protected Integer getDefaultValue() {
            return 0;
        }
    }

    private static class UIntWriter extends BinaryFieldWriter<Long> {
        @Override
        protected byte[] writeValue(Long value) {
            // The unsigned value is held in a Long, but only its low 32 bits are written;
            // 4294967295 comes out as FF FF FF FF.
            byte[] bytes = new byte[4];
            LittleEndian.putInt(bytes, 0, value.intValue());
            return bytes;
        }

        @Override
        protected Long getDefaultValue() {
            return 0L;
        }
    }

    private static class LongWriter extends BinaryFieldWriter<Long> {
        @Override
        protected byte[] writeValue(Long value) {
            byte[] bytes = new byte[8];
            // All eight bytes of the long are written, least significant first.
            LittleEndian.putNumber(bytes, 0, value, 8);
            return bytes;
        }

        @Override
        protected Long getDefaultValue() {
            return 0L;
        }
    }

    private static class FloatWriter extends BinaryFieldWriter<Float> {
        @Override
        protected byte[] writeValue(Float value) {
            byte[] bytes = new byte[4];
            // Stores the IEEE 754 bit pattern, so 1.0f becomes 00 00 80 3F.
            LittleEndian.putInt(bytes, 0, Float.floatToIntBits(value));
            return bytes;
        }

        @Override
        protected Float getDefaultValue() {
            return 0.0F;
        }
    }

    private static class StringWriter extends BinaryFieldWriter<String> {
        @Override
        protected byte[] writeValue(String value) {
            byte[] temp;
            try {
                // Each UTF-16 unit takes two bytes, and a two-byte zero terminator is appended;
                // "AB" becomes 41 00 42 00 00 00, and the empty default becomes just 00 00.
                temp = value.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                // Reached only if the runtime does not support UTF-16LE; the platform default
                // charset is used instead, so the character width can differ.
                temp = value.getBytes();
            }
            byte[] bytes = new byte[temp.length + 2];
            System.arraycopy(temp, 0, bytes, 0, temp.length);
            bytes[bytes.length - 1] = 0x00;
            bytes[bytes.length - 2] = 0x00;
            return bytes;
        }

        @Override
        protected String getDefaultValue() {
            return "";
        }
    }

    private static class TimeWriter extends BinaryFieldWriter<Long> {
        @Override
        protected byte[] writeValue(Long value) {
            byte[] bytes = new byte[4];
            // Time is written in 32 bits like UInt, keeping only the low half of the long.
            LittleEndian.putInt(bytes, 0, value.intValue());
            return bytes;
        }

        @Override
        protected Long getDefaultValue() {
            return 0L;
        }
    }

    private static class PointWriter extends BinaryFieldWriter<Float[]> {
        @Override
        protected byte[] writeValue(Float[] value) {
            // Reuses the registered float writer, so each coordinate also gets the null-to-0.0
            // default; x is written before y, giving eight bytes in total.
            FloatWriter floatWriter = (FloatWriter) getWriter(BinaryField.Float.class);
            byte[] bytes1 = floatWriter.write(value[0]);
            byte[] bytes2 = floatWriter.write(value[1]);
            byte[] result = new byte[bytes1.length + bytes2.length];
            System.arraycopy(bytes1, 0, result, 0, bytes1.length);
            System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
            return result;
        }

        @Override
        protected Float[] getDefaultValue() {
            // The default point is two copies of the float default, that is (0.0, 0.0).
            Float def = ((FloatWriter) getWriter(BinaryField.Float.class)).getDefaultValue();
            return new Float[] { def, def };
        }
    }

    private static class ColorWriter extends BinaryFieldWriter<Integer[]> {
        @Override
        protected byte[] writeValue(Integer[] value) {
            // The four ints are written in index order, 16 bytes in all, and a null element
            // becomes 0 through SIntWriter.write.
            SIntWriter sIntWriter = (SIntWriter) getWriter(BinaryField.SInt.class);
            byte[] bytes1 = sIntWriter.write(value[0]);
            byte[] bytes2 = sIntWriter.write(value[1]);
            byte[] bytes3 = sIntWriter.write(value[2]);
            byte[] bytes4 = sIntWriter.write(value[3]);
            byte[] result = new byte[bytes1.length + bytes2.length + bytes3.length + bytes4.length];
            System.arraycopy(bytes1, 0, result, 0, bytes1.length);
            // Running offset into the result, advanced by each block's length so that the next
            // block is copied right after it.
            int length = 0 + bytes1.length;
            System.arraycopy(bytes2, 0, result, length, bytes2.length);
            length += bytes2.length;
            System.arraycopy(bytes3, 0, result, length, bytes3.length);
            length += bytes3.length;
            System.arraycopy(bytes4, 0, result, length, bytes4.length);
            return result;
        }

        @Override
        protected Integer[] getDefaultValue() {
            Integer d = ((SIntWriter) getWriter(BinaryField.SInt.class)).getDefaultValue();
            return new Integer[] { d, d, d, d };
        }
    }

    private static class FlagSetWriter extends BinaryFieldWriter<Integer> {
        @Override
        protected byte[] writeValue(Integer value) {
            byte[] bytes = new byte[4];
            // The flags are written as one 32-bit little-endian word.
            LittleEndian.putInt(bytes, 0, value);
            return bytes;
        }

        @Override
        protected Integer getDefaultValue() {
            return 0;
        }
    }

    private static class ByteArrayWriter extends BinaryFieldWriter<byte[]> {
        @Override
        protected byte[] writeValue(byte[] value) {
            // Copies the array so the returned bytes do not share storage with the field's value;
            // an empty or default array yields zero bytes.
            byte[] result = new byte[value.length];
            System.arraycopy(value, 0, result, 0, value.length);
            return result;
        }

        @Override
        protected byte[] getDefaultValue() {
            return new byte[0];
        }
    }
}
