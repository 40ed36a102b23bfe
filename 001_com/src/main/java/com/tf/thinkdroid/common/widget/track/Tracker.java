/*
 * Holds the object a touch tracker works on, as a Drawable that also listens to touches. setTarget
 * compares the new target with the current one, treating two nulls as equal, and calls
 * onTargetChanged only on a real change. That call in turn notifies any OnTargetChangeListener,
 * and subclasses override it to react.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public abstract class Tracker<T> extends Drawable implements View.OnTouchListener {

	private T target;
	
	private T oldTarget;
	
	private OnTargetChangeListener<T> mOnTargetChangeListener;
	
	public T getTarget() {
		return target;
	}
	
	public T getOldTarget() {
		return oldTarget;
	}
	
	public void setTarget(T target) {
		// oldTarget is updated on every call, even when the target does not change, so after a
		// repeated set getOldTarget returns the current target.
		this.oldTarget = this.target;
		if (!equals(target, oldTarget)) {
			this.target = target;
			
			onTargetChanged(oldTarget, target);
		}
	}
	
	protected void onTargetChanged(T oldTarget, T newTarget) {
		OnTargetChangeListener<T> l = getOnTargetChangeListener();
		if (l != null) {
			l.onTargetChange(oldTarget, newTarget);
		}
	}

	protected void onLayout() {
		// do nothing
	}
	
	/**
	 * Compares with equals and treats two nulls as equal but null and non-null as different.
	 */
	protected boolean equals(T o1, T o2) {
		boolean result = false;
		
		if (o1 == null) {
			result = o2 == null;
		} else {
			if (o2 == null) {
				result = false;
			} else {
				result = o1.equals(o2);
			}
		}
		
		return result;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so the base tracker does not consume touch events.
		return false;
	}
	
	public OnTargetChangeListener<T> getOnTargetChangeListener() {
		return mOnTargetChangeListener;
	}
	
	public void setOnTargetChangeListener(OnTargetChangeListener<T> l) {
		this.mOnTargetChangeListener = l;
	}
	
	public static interface OnTargetChangeListener<T> {
		public void onTargetChange(T oldTarget, T newTarget);
	}
}
