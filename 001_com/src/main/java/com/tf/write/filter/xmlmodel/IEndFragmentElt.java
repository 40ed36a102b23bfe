package com.tf.write.filter.xmlmodel;

/**
 * Marks an end element whose matching start may lie outside the current fragment.
 */
public interface IEndFragmentElt {
	/**
	 * end element일 경우는 fragment에 쌍이 있는지 판단하기 위해서 사용 
	 * @param isEndFragment
	 */
	public void setEndFragment(boolean isEndFragment);
}
