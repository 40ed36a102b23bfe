/*
 * Wraps a DRM provider that is loaded by class name and forwards agent checks and agent launches
 * to it. Static helpers also probe an optional keeper class through reflection for capture
 * locking. getInstance with a class name creates one shared handler on the first successful load;
 * an empty name returns null without touching shared state. A load failure is recorded, so later
 * calls return the stored value without retrying. The capture-lock helpers are static and do not
 * depend on the handler instance.
 */
package com.tf.thinkdroid.common.drm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tf.common.drm.DRMHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ThinkdroidDRMHandler extends DRMHandler
{
	public final boolean isAgentInstalled(Context context){
		return ((IThinkdroidDRMHandlerSpi)super.getDRMHandlerSpi()).isAgentInstalled(context);
	}
	public final void runAgent(Activity parent, int requestCode){
		((IThinkdroidDRMHandlerSpi)super.getDRMHandlerSpi()).runAgent(parent,requestCode);
	}
	
	private ThinkdroidDRMHandler(IThinkdroidDRMHandlerSpi spi){
		super(spi);
	}
    
    public static final ThinkdroidDRMHandler getInstance() {
        return getInstance("");
    }

    /**
     * An empty name returns null. Any other name goes to createInstance. Once an instance exists,
     * later names are ignored and that first instance is returned.
     */
    public static ThinkdroidDRMHandler getInstance(String DRMHandlerSpi) {
        if ("".equals(DRMHandlerSpi)) {
            return null;
        }
        return createInstance(DRMHandlerSpi);
    }

    private static ThinkdroidDRMHandler createInstance(String DRMHandlerSpi) {
        // The outer test skips locking after a success or a recorded failure. The inner test stops
        // a second thread that waited on the lock from building another handler.
        if (instance == null && !failed) {
            synchronized (ThinkdroidDRMHandler.class) {
                if (instance == null) {
                    try {
                        Class<?> clazz = Class.forName(DRMHandlerSpi);
                        instance = new ThinkdroidDRMHandler((IThinkdroidDRMHandlerSpi)clazz.newInstance());
                    } catch (Throwable e) {
                        Log.e("Thinkdroid", "ThinkdroidDRMHandler init failed !", e);
                        failed = true;
                    }
                }
            }
        }
        return (ThinkdroidDRMHandler)instance;
    }
    
    
    
    /**
     * Support means the keeper class can be found and constructed with the context. Any reflection
     * error counts as unsupported and is logged rather than thrown.
     */
    public static boolean supportCaptureLock(Context context) {
        boolean supported = false;
        try {
            Object obj = getLantatroMobileKeeper(context);
            if (obj != null) {
                supported = true;
            }
        } catch (Throwable e) {
            Log.d("ThinkdroidDRM", "CaptureLock not supported.", e);
            e.printStackTrace();
        }
        Log.d("ThinkdroidDRM", "CaputreLock Supported = " + supported);
        return supported;
    }

    
    private static Object getLantatroMobileKeeper(Context context) throws Throwable {
        Class<?> clazz = Class.forName("com.lantatro.mobilekeeper.SCMobileKeeper");
        Constructor<?> constructor = clazz.getConstructor(new Class[] { Context.class });
        return constructor.newInstance(new Object[] { context });
    }

    /**
     * The enable method is looked up first, then a new keeper is built on each call. Any
     * reflection failure is logged and swallowed, so the caller gets no result either way.
     */
    public static void setEnableCaptureLock(Context context, boolean enableCaptureLock) {
        try {
            Class<?> clazz = Class.forName("com.lantatro.mobilekeeper.SCMobileKeeper");
            Method method = clazz.getMethod("enableCaptureLock", new Class[] { boolean.class });
            Object obj = getLantatroMobileKeeper(context);
            method.invoke(obj, new Object[] { true });
            Log.d("ThinkdroidDRM", "enableCaptureLock = " + true);
        } catch (Throwable e) {
            Log.d("ThinkdroidDRM", "CaptureLock not supported.", e);
            e.printStackTrace();
        }
    }
    
}
