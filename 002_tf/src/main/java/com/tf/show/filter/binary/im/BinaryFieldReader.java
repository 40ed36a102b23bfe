/*
 * Decodes the typed fields of an atom record's data bytes, with one reader per BinaryField
 * subclass chosen through a static class-to-reader table. A caller such as BinaryRecordReader
 * passes the field class, the whole data array and the current offset. It gets back the decoded
 * field plus the number of bytes consumed, and adds that count to the offset before reading the
 * next field. The composite Color and Point readers reuse the SInt and Float readers from the same
 * table in the same way. The readers hold no fields, so one shared instance per type serves every
 * call.
 */
package com.tf.show.filter.binary.im;

import com.tf.io.LittleEndian;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

abstract class BinaryFieldReader<T extends BinaryField> {
   /**
    * Filled once in the static initializer below and only read afterwards; keys are exact field
    * classes, so a subclass of a registered field class finds no reader.
    */
   private static final Map<Class<? extends BinaryField>, BinaryFieldReader> READER_MAP = new HashMap();

   static {
      // Each line pairs a field class with the reader that decodes it; a BinaryField type with no
      // line here gets null from getReader.
      READER_MAP.put(BinaryField.Bool.class, new BinaryFieldReader.BoolReader());
      READER_MAP.put(BinaryField.Byte.class, new BinaryFieldReader.ByteReader());
      READER_MAP.put(BinaryField.SInt.class, new BinaryFieldReader.SIntReader());
      READER_MAP.put(BinaryField.UInt.class, new BinaryFieldReader.UIntReader());
      READER_MAP.put(BinaryField.Long.class, new BinaryFieldReader.LongReader());
      READER_MAP.put(BinaryField.Float.class, new BinaryFieldReader.FloatReader());
      READER_MAP.put(BinaryField.String.class, new BinaryFieldReader.StringReader());
      READER_MAP.put(BinaryField.Time.class, new BinaryFieldReader.TimeReader());
      READER_MAP.put(BinaryField.Point.class, new BinaryFieldReader.PointReader());
      READER_MAP.put(BinaryField.Color.class, new BinaryFieldReader.ColorReader());
      READER_MAP.put(BinaryField.ByteArray.class, new BinaryFieldReader.ByteArrayReader());
      READER_MAP.put(BinaryField.FlagSet.class, new BinaryFieldReader.FlagSetReader());
   }

   /**
    * Dispatches to the registered reader; for an unregistered class getReader returns null and
    * this call throws NullPointerException.
    */
   static BinaryFieldReader.ReadResult read(Class<? extends BinaryField> fieldClass, byte[] data, int offset) {
      return getReader(fieldClass).read(data, offset);
   }

   static BinaryFieldReader getReader(Class<? extends BinaryField> fieldClass) {
      return READER_MAP.get(fieldClass);
   }

   /**
    * Implementations decode starting at offset and report in ReadResult how many bytes they
    * consumed, which the caller adds to offset to reach the next field.
    */
   protected abstract BinaryFieldReader.ReadResult<? extends BinaryField> read(byte[] data, int offset);

   /**
    * Pairs a decoded field with its byte count; the private constructor means only the readers
    * nested in this class create results.
    */
   public static class ReadResult<F extends BinaryField> {
      private F readField;
      private int readLength;

      private ReadResult(F readField, int readLength) {
         this.readField = readField;
         this.readLength = readLength;
      }

      public F getFieldObject() {
         return this.readField;
      }

      public int getLength() {
         return this.readLength;
      }
   }

   private static class FlagSetReader extends BinaryFieldReader<BinaryField.FlagSet> {
      protected BinaryFieldReader.ReadResult<BinaryField.FlagSet> read(byte[] data, int offset) {
         // Takes the 4 bytes at offset as an int and hands them to FlagSet.valueOf; always reports
         // 4 bytes consumed.
         BinaryField.FlagSet flagSet = BinaryField.FlagSet.valueOf((int)LittleEndian.getNumber(data, offset, 4));
         return new BinaryFieldReader.ReadResult(flagSet, 4);
      }
   }

   private static class ByteArrayReader extends BinaryFieldReader<BinaryField.ByteArray> {
      protected BinaryFieldReader.ReadResult<BinaryField.ByteArray> read(byte[] data, int offset) {
         // Consumes everything from offset to the end of data, so any field read after it would
         // start at data.length; with offset equal to data.length the copy is an empty array and
         // the length is 0.
         int length = data.length - offset;
         byte[] arr = new byte[length];
         System.arraycopy(data, offset, arr, 0, arr.length);
         BinaryField.ByteArray byteArray = BinaryField.ByteArray.valueOf(arr);
         return new BinaryFieldReader.ReadResult(byteArray, arr.length);
      }
   }

   private static class ColorReader extends BinaryFieldReader<BinaryField.Color> {
      protected BinaryFieldReader.ReadResult<BinaryField.Color> read(byte[] data, int offset) {
         // Fetched from the shared table and cast, so the SInt entry in READER_MAP must stay an
         // SIntReader or this cast fails.
         BinaryFieldReader.SIntReader sintReader = (BinaryFieldReader.SIntReader)BinaryFieldReader.getReader(BinaryField.SInt.class);
         BinaryFieldReader.ReadResult<BinaryField.SInt> red = sintReader.read(data, offset);
         Integer r = red.getFieldObject().value();
         offset += red.getLength();
         BinaryFieldReader.ReadResult<BinaryField.SInt> green = sintReader.read(data, offset);
         Integer g = green.getFieldObject().value();
         offset += green.getLength();
         BinaryFieldReader.ReadResult<BinaryField.SInt> blue = sintReader.read(data, offset);
         Integer b = blue.getFieldObject().value();
         offset += blue.getLength();
         BinaryFieldReader.ReadResult<BinaryField.SInt> reserved = sintReader.read(data, offset);
         Integer reserved0 = reserved.getFieldObject().value();
         // Each component is a 4-byte SInt, so the total is 16: starting at offset 10, red, green,
         // blue and reserved are read at 10, 14, 18 and 22.
         int totalLength = red.getLength() + green.getLength() + blue.getLength() + reserved.getLength();
         BinaryField.Color color = BinaryField.Color.valueOf(new Integer[]{r, g, b, reserved0});
         return new BinaryFieldReader.ReadResult(color, totalLength);
      }
   }

   private static class PointReader extends BinaryFieldReader<BinaryField.Point> {
      protected BinaryFieldReader.ReadResult<BinaryField.Point> read(byte[] data, int offset) {
         // x and y are two consecutive 4-byte floats, so a point consumes 8 bytes, with y read at
         // offset + 4.
         BinaryFieldReader.FloatReader floatReader = (BinaryFieldReader.FloatReader)BinaryFieldReader.getReader(BinaryField.Float.class);
         BinaryFieldReader.ReadResult<BinaryField.Float> x = floatReader.read(data, offset);
         Float x0 = x.getFieldObject().value();
         offset += x.getLength();
         BinaryFieldReader.ReadResult<BinaryField.Float> y = floatReader.read(data, offset);
         Float y0 = y.getFieldObject().value();
         int totalLength = x.getLength() + y.getLength();
         BinaryField.Point point = BinaryField.Point.valueOf(new Float[]{x0, y0});
         return new BinaryFieldReader.ReadResult(point, totalLength);
      }
   }

   private static class TimeReader extends BinaryFieldReader<BinaryField.Time> {
      protected BinaryFieldReader.ReadResult<BinaryField.Time> read(byte[] data, int offset) {
         // The 4 bytes are first taken as a signed int only to detect the all-ones pattern.
         int value0 = (int)LittleEndian.getNumber(data, offset, 4);
         long value1;
         // All-ones bytes (FF FF FF FF) keep the sentinel -1; any other value is reread with
         // getUInt as a long, still consuming 4 bytes.
         if (value0 == -1) {
            value1 = -1L;
         } else {
            value1 = LittleEndian.getUInt(data, offset);
         }

         BinaryField.Time time = BinaryField.Time.valueOf(value1);
         return new BinaryFieldReader.ReadResult(time, 4);
      }
   }

   private static class StringReader extends BinaryFieldReader<BinaryField.String> {
      protected BinaryFieldReader.ReadResult<BinaryField.String> read(byte[] data, int offset) {
         // If no terminator is found, the string runs to the end of data.
         int maxLength = data.length - offset;
         int length = maxLength;

         // UTF-16LE 널 문자(0x00 0x00) 위치까지를 문자열 길이로 사용
         for(int i = offset; i < data.length - 1; i += 2) {
            byte byte0 = data[i];
            byte byte1 = data[i + 1];
            if (byte0 == 0 && byte1 == 0) {
               // The scan walks 2-byte units from offset, so a zero pair straddling two units is
               // not taken as the terminator; for bytes 41 00 42 00 00 00 at offset 0 it stops at
               // i = 4, giving length 4 and the string "AB".
               length = i - offset;
               break;
            }
         }

         String str;
         try {
            // The catch branch decodes the same bytes with the platform default charset.
            str = new String(data, offset, length, "UTF-16LE");
         } catch (UnsupportedEncodingException e) {
            str = new String(data, offset, length);
         }

         // The reported length covers only the characters before the terminator, not the two zero
         // bytes themselves.
         int totalLength = Math.min(length, data.length - offset);
         BinaryField.String string = BinaryField.String.valueOf(str);
         return new BinaryFieldReader.ReadResult(string, totalLength);
      }
   }

   private static class FloatReader extends BinaryFieldReader<BinaryField.Float> {
      protected BinaryFieldReader.ReadResult<BinaryField.Float> read(byte[] data, int offset) {
         // The 4 bytes are reinterpreted as IEEE 754 bits rather than converted numerically, so
         // 0x3F800000 becomes 1.0f.
         int intBits = (int)LittleEndian.getNumber(data, offset, 4);
         float floatValue = Float.intBitsToFloat(intBits);
         BinaryField.Float floatObj = BinaryField.Float.valueOf(floatValue);
         return new BinaryFieldReader.ReadResult(floatObj, 4);
      }
   }

   private static class LongReader extends BinaryFieldReader<BinaryField.Long> {
      protected BinaryFieldReader.ReadResult<BinaryField.Long> read(byte[] data, int offset) {
         // Consumes 8 bytes; every other fixed-width reader here consumes 1 or 4.
         long number = LittleEndian.getNumber(data, offset, 8);
         BinaryField.Long longObj = BinaryField.Long.valueOf(number);
         return new BinaryFieldReader.ReadResult(longObj, 8);
      }
   }

   private static class UIntReader extends BinaryFieldReader<BinaryField.UInt> {
      protected BinaryFieldReader.ReadResult<BinaryField.UInt> read(byte[] data, int offset) {
         // The value is kept as a long, while the field still consumes 4 bytes.
         long number = LittleEndian.getUInt(data, offset);
         BinaryField.UInt uintObj = BinaryField.UInt.valueOf(number);
         return new BinaryFieldReader.ReadResult(uintObj, 4);
      }
   }

   private static class SIntReader extends BinaryFieldReader<BinaryField.SInt> {
      protected BinaryFieldReader.ReadResult<BinaryField.SInt> read(byte[] data, int offset) {
         // Narrowed to int after reading 4 bytes; ColorReader reuses this reader for each colour
         // component.
         int number = (int)LittleEndian.getNumber(data, offset, 4);
         BinaryField.SInt sintObj = BinaryField.SInt.valueOf(number);
         return new BinaryFieldReader.ReadResult(sintObj, 4);
      }
   }

   private static class ByteReader extends BinaryFieldReader<BinaryField.Byte> {
      protected BinaryFieldReader.ReadResult<BinaryField.Byte> read(byte[] data, int offset) {
         // Reads a single byte; an offset outside data throws ArrayIndexOutOfBoundsException.
         BinaryField.Byte byteObj = BinaryField.Byte.valueOf(data[offset]);
         return new BinaryFieldReader.ReadResult(byteObj, 1);
      }
   }

   private static class BoolReader extends BinaryFieldReader<BinaryField.Bool> {
      protected BinaryFieldReader.ReadResult<BinaryField.Bool> read(byte[] data, int offset) {
         // Stored as 4 bytes; any nonzero value, for example 2 or -1, reads as true.
         int num = (int)LittleEndian.getNumber(data, offset, 4);
         BinaryField.Bool boolObj = BinaryField.Bool.valueOf(num != 0);
         return new BinaryFieldReader.ReadResult(boolObj, 4);
      }
   }
}
