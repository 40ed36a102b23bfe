package com.tf.calc.doc.event;

import java.util.EventListener;

/**
 * 한개의 셀을 치환할 때 동작되는 action listener
 */
public interface CellReplaceActionListener extends EventListener {
}
