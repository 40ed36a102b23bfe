package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up resource ids by name, so the same code works under whatever package name is set.
 */
public final class ResourceHelper {
    private static final Object sFieldObj = new Object();
    /**
     * Used until initPackageName runs; must match the package holding the generated R class.
     */
    private static String packageName = "com.tf.thinkdroid.pdf.app";
    private static Resources resources;

    public static final int getDrawableId(String name) {
        return getId("drawable", name);
    }

    // Reads the id from the app's generated R class by reflection; -1 when not found
    private static final int getId(String ridclass, String name) {
        int result = -1;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(packageName + ".R$" + ridclass);
        } catch (ClassNotFoundException e) {
        }
        if (clazz != null) {
            try {
                // Resource fields are static, so the object passed to getInt is ignored.
                result = clazz.getDeclaredField(name).getInt(sFieldObj);
            } catch (NoSuchFieldException e2) {
            } catch (Exception e3) {
            }
        }
        // The R classes split one id space between them, so a name missing from this package's R
        // is asked of the resources themselves.
        if (result == -1 && resources != null) {
            int id = resources.getIdentifier(name, ridclass, packageName);
            if (id != 0) {
                result = id;
            }
        }
        return result;
    }

    public static final int getLayoutId(String name) {
        return getId("layout", name);
    }

    public static final int getStringId(String name) {
        return getId("string", name);
    }

    public static final int getViewId(String name) {
        return getId("id", name);
    }

    /**
     * Call before any lookup, or ids are read from the default package and may come back as -1.
     */
    public static final void initPackageName(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }
}
