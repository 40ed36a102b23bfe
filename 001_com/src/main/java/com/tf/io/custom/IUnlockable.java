package com.tf.io.custom;

import java.io.IOException;

/**
 * Implemented by file objects whose lock can be released temporarily and restored.
 */
public interface IUnlockable {
	/**
	 * 파일의 lock을 해제한다.
	 * @return 성공 및 실패 여부
	 * @throws IOException 시스템 처리 작업에서 예외사항이 발생할 경우
	 */
	public boolean unlock() throws IOException;
	/**
	 * 해제한 파일의 lock을 다시 설정한다.
	 * @return 성공 및 실패 여부
	 */
	public boolean relock();
}
