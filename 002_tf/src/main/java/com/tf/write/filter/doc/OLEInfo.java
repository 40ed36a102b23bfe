/*
 * Returns the "ObjectID" property as a string, or null when it is absent.
 */
package com.tf.write.filter.doc;

import java.util.Hashtable;

public final class OLEInfo {
   private Hashtable properties;

   public OLEInfo() {
      properties = new Hashtable();
   }

   public final String getObjectID() {
      return (String) properties.get("ObjectID");
   }
}
