/*
 * Holds one toolkit in the static instance field and forwards screen-resolution reads and writes
 * to its abstract methods. instance must be set before either getter is called.
 */
package com.tf.common.awt;

public abstract class TFToolkit {
    public static TFToolkit instance;
    
    private static void checkValid() {
        if (instance == null) {
            throw new IllegalStateException("TOOLKIT");
        }
    }
    
    /**
     * @return Target 환경의 해상도를 얻는다.
     */
    public static int getScreenResolution() {
        checkValid();
        return instance.getScreenResolutionImpl();
    }
    
    /**
     * @return default 해상도(160)를 얻는다.
     */
    public static int getDefaultScreenResolution() {
        // This still fails without an instance, although the result is the fixed 160.
        checkValid();
        return 160;
    }
    
    /**
     * @param dpi Target 환경의 해상도를 설정한다.
     */
    public static void setScreenResolution(int dpi) {
        // With no instance, the new resolution is dropped without notice.
        if (instance != null) {
            instance.setScreenResolutionImpl(dpi);
        }
    }
    
    protected abstract int getScreenResolutionImpl();
    
    protected abstract void setScreenResolutionImpl(int resolution);
}
