package com.seltatec.io;

/**
 * A binary whose partial views should take a copy of their range of it instead of reading it
 * directly, while isCopy is on.
 */
public interface ILazyCopiable {

    /**
     * When false, partial views read this binary directly instead of copying.
     */
    public boolean isCopy();

    /**
     * Copies length bytes from startPoint into a binary of their own.
     */
    public RoBinary copyPartialBinary(int startPoint, int length);
}
