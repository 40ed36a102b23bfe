/*
 * Creates spreadsheet functions by name, first instantiating a same-named class from
 * com.tf.spreadsheet.doc.func through the package manager.
 */
package com.tf.calc.doc.func;

import com.tf.common.manager.PackageManager;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

public final class FunctionTable extends CVFunctionTable {

  public final Function createFunction(String name) throws IllegalAccessException,
    InstantiationException, ClassNotFoundException {
    Function f = null;
    try {
      Class clazz = PackageManager.getManager().getClass("com.tf.spreadsheet.doc.func." + name);
      f = (Function)clazz.newInstance();
    } catch (Exception e) {
      // If that class cannot be loaded, instantiated or cast, the inherited table creates the
      // function instead.
      f = super.createFunction(name);
    }
    return f;
  }
}
