/*
 * An empty subclass whose instance is registered as the nagging manager.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.manager.NaggingManagerAbstract;

public final class AndroidNaggingManager extends NaggingManagerAbstract {

}
