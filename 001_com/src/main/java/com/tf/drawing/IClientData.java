package com.tf.drawing;

/**
 * In MS Office, ClientData props are used to store the Client Data which is needed to restore the datas.
 */
public interface IClientData extends DeepCloneable {

  /**
   * Redeclared here so that callers can call clone() on the interface type without a cast.
   */
  Object clone();
}
