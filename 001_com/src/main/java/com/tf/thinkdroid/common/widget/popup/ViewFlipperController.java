package com.tf.thinkdroid.common.widget.popup;

/**
 *  Public method class to control the ViewFlipper
 */
public interface ViewFlipperController
{
	/**
	 * selectedIndex 번 View를 Flip하여 보여주는 메서드
	 *
	 * @param selectedIndex - 화면을 뿌려줄 View의 순서값
	 */
	void showSelectedView(int selectedIndex);
}
