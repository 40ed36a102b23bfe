package com.tf.write.filter.xmlmodel;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * 독자적인 paragraph level이 아니라 부모의 paragraph에 포함되서 export되는 object의
 * container로써 사용.
 */
public interface IRunLevelElementContainer {
	/**
	 * Takes elements that are written inside the parent paragraph.
	 */
	void addRunLevelElement(IRunLevelElement elt);
}
