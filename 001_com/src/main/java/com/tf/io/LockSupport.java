package com.tf.io;

import com.tf.base.Fragile;

import java.io.IOException;

/**
 * Implementations report lock() and unlock() outcomes as booleans; other failures surface as
 * IOException.
 */
public interface LockSupport extends Fragile {
	
	public abstract String getLockToken();
	
	/*
	 * Return : boolean (unlocked or not)
	 */
	@Deprecated
	public abstract boolean unlock() throws IOException;
	
	/*
	 * Return : boolean (locked or not)
	 */
	public abstract boolean lock() throws IOException;
	
	public abstract void release() throws IOException;
}
