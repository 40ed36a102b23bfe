package com.tf.common.framework.context;

import com.tf.common.framework.context.persistence.PersistenceContextHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of the whole application: one ModuleContext per running module, by office type.
 */
public final class TFOContext {

	private static final TFOContext context = new TFOContext();

	private final Map<Integer, ModuleContext> moduleContexts = new HashMap<Integer, ModuleContext>();

	/**
	 * Saves the persistent values of a module's context when the module goes.
	 */
	private final PersistenceContextHandler persistenceHandler = new PersistenceContextHandler() {
	};

	private TFOContext() {
	}

	public static TFOContext getContext() {
		return context;
	}

	/**
	 * The module's context, or null while the module has none.
	 */
	public synchronized ModuleContext getModuleContext(int officeType) {
		return moduleContexts.get(Integer.valueOf(officeType));
	}

	/**
	 * Gives the module a context, unless it has one.
	 */
	public synchronized ModuleContext addModuleContext(int officeType) {
		ModuleContext moduleContext = moduleContexts.get(Integer.valueOf(officeType));
		if (moduleContext == null) {
			moduleContext = new ModuleContext(officeType);
			moduleContexts.put(Integer.valueOf(officeType), moduleContext);
		}
		return moduleContext;
	}

	public synchronized void saveModuleContext(int officeType) {
		ModuleContext moduleContext = moduleContexts.get(Integer.valueOf(officeType));
		if (moduleContext != null) {
			persistenceHandler.saveModulePersistenceContext(moduleContext);
		}
	}

	public synchronized ModuleContext removeModuleContext(int officeType) {
		return moduleContexts.remove(Integer.valueOf(officeType));
	}
}
