/*
 * Contract for objects whose significance flag can be switched on or off.
 */
package com.tf.write.model.undo.event;

public interface ISignificantChangeable {

    public void setSignificant(boolean signi);
}
