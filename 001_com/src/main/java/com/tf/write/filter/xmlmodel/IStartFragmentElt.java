package com.tf.write.filter.xmlmodel;

/**
 * Marks a start element whose matching end may lie outside the current fragment.
 */
public interface IStartFragmentElt {
	/**
	 * start element일 경우는 fragment에 쌍이 있는지 판단하기 위해서 사용 
	 * @param isStartFragment
	 */
	public void setStartFragment(boolean isStartFragment);
}
