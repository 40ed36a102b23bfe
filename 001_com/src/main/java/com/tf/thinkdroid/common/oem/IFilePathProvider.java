package com.tf.thinkdroid.common.oem;

/**
 * FilePathBroadcaster has already rotated the coordinates for landscape before they reach
 * getFilePath.
 */
public interface IFilePathProvider {
    
    /**
     * FilePathProvider에서 (x, y)의 파일 경로를 확인하기 위해 이 메서드가 호출된다.
     * 
     * @param x : Touched x position
     * @param y : Touched y position
     * 
     * @return File path of target file
     */
    String getFilePath(int x, int y);
}
