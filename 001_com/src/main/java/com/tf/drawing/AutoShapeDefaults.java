/*
 * Supplies a default AutoShape for each shape type, parsed lazily from classpath property files
 * that each hold a block of 50 types. get finds the type's block, loads it once through
 * loadProperties and the TProperties parser, and caches it in SOURCES. It then parses the entry
 * keyed by the type's decimal string with AutoShapeDefaultsPropertyParser and caches the shape in
 * MAP. The two adjust-value helpers read from the shape get returns.
 */
package com.tf.drawing;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Contains informaiton about default values of a specific type of shapes.
 */
public class AutoShapeDefaults {

    /**
     * Parsed defaults by type, holding only non-null results, so a type with no entry is looked up
     * in its block again on each call. get returns the cached instance itself, so a caller's
     * change to it is seen by every later caller for that type.
     */
    private static Map<Integer, AutoShape> MAP = new HashMap<Integer, AutoShape>();
    /**
     * Loaded tables keyed by block start (0, 50, 100, ...); one table serves every type in its
     * block.
     */
    private static Map<Integer, TProperties> SOURCES = new HashMap<Integer, TProperties>(6);
    
    private AutoShapeDefaults() {}
    
    /**
     * check if the adjust value of shapeType on index is default value.
     * @param shapeType - the type of the shape.
     * @param adjustIndex - the index of the adjust value.
     * @param value - the value to be tested.
     * @return true if this value and the default one are same.
     */
    public static boolean isDefaultAdjustValue(int shapeType, int adjustIndex, int value) {
        
        // When the type has no default entry, the answer is false whatever value is passed.
        AutoShape shape = get(new Integer(shapeType));
        return (shape != null) ? (shape.getAdjustValue(adjustIndex) == value) : false;
    }
    
    /**
     * @return the default adjust value of the shapeType on index.
     */
    public static int getDefaultAdjustValue(int shapeType, int adjustIndex) {
        
        AutoShape shape = get(new Integer(shapeType));
        // With no default entry this returns 0, which looks the same as a stored default of 0.
        return (shape != null) ? (shape.getAdjustValue(adjustIndex)) : 0;
    }

    /**
     * Parses the default and returns the default table.
     */
    public static AutoShape get(Integer instance) {
        
        AutoShape shape = MAP.get(instance);
        if (shape == null) {
            
            try {

                // Integer division drops the remainder, so types 50 to 99 share one block: type 97
                // gives 97 / 50 = 1, then 1 * 50 = 50, and its entry is read from
                // autoshape-defaults50.properties under the key "97".
                int key = instance.intValue() / 50;
                key *= 50;
                
                TProperties map = SOURCES.get(key);
                
                if (map == null) {
                    // If loading throws, the catch below leaves SOURCES unchanged, so the same
                    // block is tried again on the next call.
                    map = loadProperties(key);
                    SOURCES.put(key, map);
                }
                
                if (map != null) {

                	// The separator is not part of the key, but any spaces around it are, since
                	// TProperties stores them.
                	String s = map.getProperty(instance.toString());
                	if (s != null) {
                	    shape = AutoShapeDefaultsPropertyParser.parse(s);
                	} else {
                	    shape = null;
                	}
                } else {
                	shape = null;
                }                
            } catch (Exception e) {
                // A failure in loading or parsing is printed and swallowed; get then returns null,
                // just as for a type with no entry.
                e.printStackTrace();
            }
            
            if (shape != null) {
                MAP.put(instance, shape);
            }
        }
        
        return shape;
    }
    
    private static TProperties loadProperties(int key) throws Exception {
        
        BufferedInputStream bis = null;
        try {
        
            InputStream is = AutoShapeDefaults.class.getResourceAsStream(
                	"/com/tf/drawing/resources/autoshape-defaults" + key + ".properties");

            // 10240 << 2 gives a 40960-byte buffer; TProperties pulls from it 256 bytes at a time.
            bis = new BufferedInputStream(is, 10240 << 2);
            TProperties map = new TProperties();
            map.load(bis);
            
            return map;
            
        } catch (Exception e) {
            // The finally block still closes the stream before get receives the exception.
            throw e;
        } finally {
            
            if (bis != null) {
                try { bis.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
        
    /**
     * Properties with a simple loader of its own.
     */
    private static class TProperties extends Properties {
        
        public TProperties() {
            super();
        }
        
        /**
         * Rules kept: whitespace is stored like any other character, so keys and values are not
         * trimmed; only the first unescaped ':' or '=' splits a line, so "a=b=c" gives key "a" and
         * value "b=c"; a line with no separator becomes a key with an empty value.
         */
        public synchronized void load(InputStream inStream) throws IOException {
            
            // characters of the current entry, the key followed by the value
            char[] convtBuf = new char[40];
            int length = 0;
            
            byte[] buf = new byte[256];
            int bufPos = 0;
            int bufLen = 0;
            
            // 0: plain, 1: after a backslash, 2: inside a unicode escape,
            // 3: after a backslash and CR, 5: after a line continuation
            int state = 0;
            int hexDigits = 0;
            int hexValue = 0;
            
            // true while nothing has been stored since the last line end
            boolean lineStart = true;
            
            // index in convtBuf where the value starts, -1 if not found yet
            int sepIndex = -1;
            
            readloop:
            while (true) {

                if (bufPos == bufLen) {

                    bufLen = inStream.read(buf);
                    if (bufLen == -1) {
                        
                        if (state == 2 && hexDigits <= 4) {
                            throw new IllegalArgumentException();
                        }
                        
                        // A last line with no line end is kept only if it held a separator; a bare
                        // key there is dropped.
                        if (sepIndex >= 0) {
                            String s = new String(convtBuf, 0, length);
                            put(s.substring(0, sepIndex), s.substring(sepIndex));
                        }
                        return;
                    }
                    bufPos = 0;
                }
                
                // Masking yields the unsigned byte, so each byte becomes one char from 0 to 255.
                char c = (char) (0xff & buf[bufPos++]);

                // Checked before each byte, so the store below always has room; capacity goes 40,
                // 80, 160 and so on.
                if (length == convtBuf.length) {
                    
                    char[] newConvtBuf = new char[convtBuf.length * 2];
                    System.arraycopy(convtBuf, 0, newConvtBuf, 0, length);
                    convtBuf = newConvtBuf;
                }
                
                if (state == 2) {
                    
                    int n = Character.digit(c, 16);
                    if (n >= 0) {

                        hexValue = (hexValue << 4) + n;
                        hexDigits++;
                        if (hexDigits < 4) {
                            continue readloop;
                        }

                    } else if (hexDigits <= 4) {
                        throw new IllegalArgumentException();
                    }

                    state = 0;
                    convtBuf[length++] = (char) hexValue;
                    if (c != '\n') {
                        continue readloop;
                    }
                }

                if (state == 1) {

                    // A line end here starts a continuation line; b, f, n, r and t become control
                    // characters; u starts a hex escape; anything else, such as '=', ':', '#' or a
                    // second backslash, is stored as itself without its special meaning.
                    switch (c) {

                        case '\n':
                            state = 5;
                            continue readloop;

                        case '\r':
                            state = 3;
                            continue readloop;

                        case 'b':
                            c = '\b';            
                            state = 0;
                            break;

                        case 'f':
                            c = '\f';   
                            state = 0;
                            break;

                        case 'n':
                            c = '\n';
                            state = 0;
                            break;

                        case 'r':
                            c = '\r';
                            state = 0;
                            break;

                        case 't':
                            c = '\t';
                            state = 0;
                            break;

                        case 'u':
                            hexDigits = 0;
                            hexValue = 0;
                            state = 2;
                            continue readloop;

                        default:
                            state = 0;
                    }
                } else {
                    
                    boolean lineEnd = false;
                    
                    switch (c) {
                        
                        case '\n':
                            // CR LF after a backslash counts as one continuation; state 3 is
                            // waiting for this LF.
                            if (state == 3) {
                                state = 5;
                                continue readloop;
                            }
                            lineEnd = true;
                            break;
                        
                        case '\r':
                            // A bare CR ends the line; in CR LF, the LF then ends an empty line,
                            // which stores nothing.
                            lineEnd = true;
                            break;
                            
                        case '!':
                        case '#':
                            // '#' or '!' opens a comment only before any character of the line is
                            // stored, so "  # x" or "a#b" is read as data.
                            if (lineStart) {
                                
                                // skip the comment up to the end of the line
                                while (true) {
                                    
                                    if (bufPos == bufLen) {
                                        
                                        bufLen = inStream.read(buf);
                                        if (bufLen == -1) {
                                            // Setting bufPos to -1 makes it equal bufLen, so the
                                            // top of the loop reads again, gets -1 and takes the
                                            // normal end-of-input path.
                                            bufPos = -1;
                                            continue readloop;
                                        }
                                        bufPos = 0;
                                    }
                                    
                                    // The line end that stops the comment is consumed here, so
                                    // lineStart stays true for the next line.
                                    char skipped = (char) buf[bufPos++];
                                    if (skipped == '\r') {
                                        break;
                                    }
                                    if (skipped == '\n') {
                                        continue readloop;
                                    }
                                }
                                continue readloop;
                            }
                            break;
                            
                        case ':':
                        case '=':
                            if (sepIndex == -1) {
                                // The separator itself is not stored, so sepIndex marks where the
                                // value starts in convtBuf.
                                sepIndex = length;
                                state = 0;
                                continue readloop;
                            }
                            break;
                            
                        case '\\':
                            sepIndex = (state == 4) ? length : sepIndex;
                            state = 1;
                            continue readloop;
                            
                        default:
                            break;
                    }
                    
                    if (lineEnd) {
                        
                        lineStart = true;
                        
                        // Empty lines store nothing.
                        if (length > 0) {
                            
                            if (sepIndex == -1) {
                                sepIndex = length;
                            }
                            
                            String s = new String(convtBuf, 0, length);
                            put(s.substring(0, sepIndex), s.substring(sepIndex));
                        }
                        
                        sepIndex = -1;
                        length = 0;
                        state = 0;
                        continue readloop;
                    }
                    
                    // The first character after a continuation is ordinary data, so leading blanks
                    // on a continued line are kept.
                    if (state == 5 || state == 3) {
                        state = 0;
                    }
                }
                
                if (state == 4) {
                    
                    state = 0;
                    sepIndex = length;
                }
                
                convtBuf[length++] = c;
                lineStart = false;
            }
        }        
    }
}
