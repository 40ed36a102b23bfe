/*
 * Builds round-trip readers, writers and tag handlers by loading implementation classes by name
 * through MultiDexSupport's class loader and calling their constructors reflectively. Each method
 * catches any Exception, logs it at debug level under the SHOW category and returns null, so
 * callers must check the result; Errors are not caught.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.dex.MultiDexSupport;

import java.io.InputStream;

public final class RoundTripFactory {
    public static RoundTripReader createRoundTripReader(CachedZipFile zip) {
        RoundTripReader obj = null;
        try {
            // Needs a public constructor taking exactly CachedZipFile; a missing class or
            // constructor, a throwing constructor, or a loaded class that is not a RoundTripReader
            // all end in null.
            obj = (RoundTripReader) MultiDexSupport.getClassLoader().loadClass("com.tf.show.filter.xml.im.PptxHandler").getConstructor(CachedZipFile.class).newInstance(zip);
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return obj;
    }

    public static RoundTripWriter createRoundTripWriter() {
        RoundTripWriter obj = null;
        try {
            // Class.newInstance uses the no-argument constructor and rethrows its checked
            // exceptions unwrapped, which the catch below still takes.
            obj = (RoundTripWriter) MultiDexSupport.getClassLoader().loadClass("com.tf.show.filter.xml.rt.RoundTripWriter").newInstance();
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return obj;
    }


    public static RoundTripTagHandler createRTBackgroundTagHandler(IShape shape, InputStream is) {
        RoundTripTagHandler obj = null;
        try {
            // The shape and stream are handed to the constructor as given; the handler is only
            // created here, and parseRoundTripData is left to the caller.
            obj = (RoundTripTagHandler) MultiDexSupport.getClassLoader().loadClass("com.tf.show.filter.xml.rt.RTBackgroundTagHandler").getConstructor(IShape.class, InputStream.class).newInstance(shape, is);
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return obj;
    }

    public static RoundTripTagHandler createRTShapeTagHandler(IShape shape, InputStream is) {
        RoundTripTagHandler obj = null;
        try {
            obj = (RoundTripTagHandler) MultiDexSupport.getClassLoader().loadClass("com.tf.show.filter.xml.rt.RTShapeTagHandler").getConstructor(IShape.class, InputStream.class).newInstance(shape, is);
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return obj;
    }

    
    public static RoundTripTagHandler createRTTableTagHandler(ShowTableShape table, InputStream is) {
        RoundTripTagHandler obj = null;
        try {
            // The constructor is looked up by ShowTableShape, so the target class must declare
            // that exact parameter type.
            obj = (RoundTripTagHandler) MultiDexSupport.getClassLoader().loadClass("com.tf.show.filter.xml.rt.RTTableTagHandler").getConstructor(ShowTableShape.class, InputStream.class).newInstance(table, is);
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return obj;
    }
}
