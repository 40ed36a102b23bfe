package com.tf.common.framework.context.persistence;

import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.ModuleContext;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PersistenceContextHandler {

  /**
   * Collects the persistence context properties of the given ModuleContext.
   * @param moduleCtx Source ModuleContext
   */
  public final void saveModulePersistenceContext(ModuleContext moduleCtx) {

    // merges the persistence context properties.
    Iterator<String> it = moduleCtx.getKeyIterator();
    HashMap<String, ContextData> map = new HashMap<String, ContextData>();

    while (it.hasNext()) {
      String key = it.next();
      ContextData val = moduleCtx.getProperty(key);

      // Only properties flagged for persistence are kept. A key whose property is null would throw
      // NullPointerException here.
      if (val.persistence) {
        map.put(key, val);
      }
    }

    int officeType = moduleCtx.officeType;
  }
}
