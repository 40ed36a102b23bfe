package com.tf.spreadsheet.doc.util;

import java.util.Vector;

/**
 * 정렬기능이 필요한 Vector을 사용할 경우 이 Class를 사용합니다.
 */
public class SortableVector extends Vector {
}
