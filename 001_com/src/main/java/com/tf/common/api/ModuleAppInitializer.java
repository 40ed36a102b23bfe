package com.tf.common.api;

import com.tf.base.Fragile;

/**
 * Provide application instance to the module.
 */
public interface ModuleAppInitializer extends Fragile {

    /**
     * Provide application instance to the module.
     * 
     * @param app
     *            An instance of the module. Aware of the application for the module as
     *            above if release time receive module. Also use application as needed
     *            according to implementation method of module. See the implementation
     *            method of module.
     */
    public void initModule(ModuleApp app);

}
