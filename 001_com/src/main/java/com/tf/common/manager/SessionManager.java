/*
 * Holds a process-wide session manager in a static slot, and lazily creates and caches one
 * ModuleApp per integer type while keeping TFOContext's module contexts in step with that cache.
 * Subclasses supply creation, initialisation and application lookup.
 */
package com.tf.common.manager;

import com.tf.base.Fragile;
import com.tf.common.api.IApplication;
import com.tf.common.api.ModuleApp;
import com.tf.common.framework.context.TFOContext;

import java.util.HashMap;
import java.util.Map;

public abstract class SessionManager implements Fragile {

    /**
     * Stays null until setManager is called, and getManager returns it as it is.
     */
    protected static SessionManager _manager;

    public static SessionManager getManager() {
        return _manager;
    }

    public static void setManager(SessionManager manager) {
        _manager = manager;
    }
    
    protected Map<Integer, ModuleApp> moduleAppMap = new HashMap<Integer, ModuleApp>();
    
    private void registModuleApp(ModuleApp moduleApp){
        int type = moduleApp.getType();
        moduleAppMap.put(type, moduleApp);
        //check app context.
        TFOContext context = TFOContext.getContext();
        // The module context is added before initModuleApp runs, so initialisation can rely on it.
        context.addModuleContext(type);
    }
    
    /**
     * @param type
     */
    public void unregisterApp(int type){
        Integer key = type;        
        // Unknown types are ignored, so no context is saved or removed for them.
        if(moduleAppMap.containsKey(key)){
            moduleAppMap.remove(key);
            
            //save app context.
            TFOContext context = TFOContext.getContext();
            // The context is saved before it is removed; reversing the order would lose it.
            context.saveModuleContext(type);
            context.removeModuleContext(type);
        }
    }
    
    public ModuleApp getModuleApp(int type){
        // create and register the module app if it is not registered yet.
        if(!moduleAppMap.containsKey(type)){
            // If createModuleApp returns null, nothing is cached, null is returned, and the next
            // call tries creation again.
            ModuleApp moduleApp = createModuleApp(type);
            if(moduleApp != null){
                registModuleApp(moduleApp);
                // Initialisation happens after registration, so the app is already in the map at
                // that point.
                initModuleApp(moduleApp);
            }
        }        
        return moduleAppMap.get(type);
    }

    protected abstract ModuleApp createModuleApp(int type);
    
    protected abstract void initModuleApp(ModuleApp moduleApp);

    public abstract int getApplicationSize();

    public abstract IApplication getApplication(int appIdx);

    public abstract IApplication findOpendApplication(int type, String id);

    public abstract IApplication findEmptyApplication(int type);

    public abstract void initializeApplication(final IApplication application);

    /**
     * exit application process.
     */
    public abstract void tfoExit();

    /**
     * Should the application exit?
     */
    public abstract boolean shouldExit();

    /**
     * clean up all applications.
     */
    public abstract boolean cleanup();
    
    /**
     * clean up given type application.
     * @param type
     */
    public abstract boolean cleanup(int type);
}
