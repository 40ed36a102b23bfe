package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tf.common.awt.TFToolkit;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.manager.NaggingManagerAbstract;
import com.tf.io.custom.FileSystem;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.thinkdroid.common.dex.fastole2.TFOleFsFactoryWrapper;
import com.tf.thinkdroid.common.system.DisplayInfo;
import com.seltatec.ole.OleFileSystemFactory;

/**
 * Injects common dependent Android specific implementations to common
 * libraries, such as FontManager. This is required to eliminate direct
 * dependencies of common components to platform specific components. 
 * 
 */
public final class DependencyInjector {
    
    /**
     * Not synchronized; concurrent first calls could both run setup, and the second toolkit
     * resolution call would throw.
     */
    private static boolean initialized = false;
    
    private DependencyInjector() {
        /* uninstantiable */
    }

    /**
     * Runs once per process; later calls do nothing even with another context.
     */
    public static void ensureInit(final Context context) {
        if (!initialized) {
            // DEX support
            if (context instanceof Activity)
                MultiDexSupport.installDex((Activity) context);
            
            // 1. TF toolkit
            TFToolkit.instance = new AndroidTfToolkit();
            // Xdpi is rounded to the nearest integer, so 319.8 becomes 320.
            TFToolkit.setScreenResolution((int)(DisplayInfo.getXdpi(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()) + 0.5f));
                
            // 2. ole file system factory
            OleFileSystemFactory.setShared(TFOleFsFactoryWrapper.create$());

            // 3. font manager
            FontManager.fontManagerImpl = new AndroidFontManager();

            // 4. security file system
            FileSystem.setSecurityFileSystem(new AndroidSecurityFileSystem());

            // 5. font info utils
            FontInfoUtils.fontInfoUtilsImpl = new AndroidFontInfoUtils();
            
            // 6. nagging
            NaggingManagerAbstract.setManager(new AndroidNaggingManager());

            // Set last, so an exception during setup leaves it false and setup runs again on the
            // next call.
            initialized = true;
        }
    }
}
