/*
 * An abstract base for module applications, with an integer type read through getType.
 */
package com.tf.common.api;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleApp {
    
    private static List<ModuleApp> appInstances = new ArrayList<ModuleApp>();

    private int type;
    
    public final int getType() {
        return type;
    }
}
