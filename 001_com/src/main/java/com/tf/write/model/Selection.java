/*
 * Keeps the editor's selection as a stack of Range objects plus the index of the focused one,
 * along with side ranges (magic, composing, visible), Shift/Alt key states and change listeners.
 * Ranges enter through addRange, which can clear the old ranges first and then notify listeners
 * through fireSelectionChange. focusNext and focusPrevious move the focus with wrap-around and
 * also notify. lock and unlock give callers a hand-made mutex built on this object's monitor,
 * separate from the synchronized accessors.
 */
package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Stack;

public final class Selection {
    
    private java.util.Stack<Range> mRanges;
    private int mFocused;
    
	private Range mMagicRange;
	private Range mComposingRange;
	
    private int mShiftState;
    private int mAltState;
    

    
    public Selection() {
    	mRanges = new Stack<Range>();
    	mFocused = -1;
    	mMagicRange = null;
    	mComposingRange = null;
    	
    	mShiftState = 0;
    	mAltState = 0;
    	
    	mVisibleRange = null;
    	// Seeds a collapsed range at offset 0 of story 0 without notifying, so a new Selection has
    	// size 1 and focus 0.
    	this.addRange(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), false, false); // first range ;
    }
	
    public synchronized Range getLastRange() {
    	return this.mRanges.isEmpty() ? null : this.mRanges.lastElement();
    }
    
    public synchronized Range getFirstRange() {
    	return this.mRanges.isEmpty() ? null : this.mRanges.firstElement();
    }
    
    /**
     * Returns null rather than an empty array when no ranges are held.
     */
    public synchronized Range[] getRanges() {
    	return this.mRanges.isEmpty() ? null : this.mRanges.toArray(new Range[this.mRanges.size()]);
    }

    public synchronized int size() {
    	return this.mRanges.size();
    }
    
    /**
     * Checks every range, not only the focused one, so one non-empty range among carets is enough.
     */
    public synchronized boolean hasSelection() {
    	for (Range r : this.mRanges) {
    		if (r.getStartOffset() != r.getEndOffset()) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Replaces the ranges of the Selection with the given range and fires a change.
     * 
     * @param range (NotNull)
     * @param isReplcae not used; old ranges are always cleared.
     * @throws SelectionException Given range is null.
     */
	public synchronized void addRange(Range range, boolean isReplcae) {
		// This overload also always notifies listeners.
		this.addRange(range, true, true);
	}
   
	/**
	 * A null range throws SelectionException wrapping a NullPointerException. Focus is reset to 0
	 * only when the stack is empty after the optional clear; otherwise it stays put. For example,
	 * with two ranges and focus 0, adding a third without replacing leaves focus 0.
	 */
	public synchronized void addRange(Range range, boolean isReplcae, boolean isFire) {
		if (range == null) {
			throw new SelectionException("null is not addable to the selected ranges.", new NullPointerException());
		}
		
		if (isReplcae && !this.mRanges.isEmpty()) {
			this.mRanges.clear();
			this.mFocused = -1;
		}
		if (this.mRanges.isEmpty()) {
			this.mFocused =  0;
		}
		this.mRanges.push(range);
		if(isFire) {
			this.fireSelectionChange();
		}
	}
	
	
	private Range mVisibleRange;
	
	public synchronized void setVisibleRange(Range range) {
		this.mVisibleRange = range;
	}
	
	public synchronized Range getVisibleRange() {
		return this.mVisibleRange;
	}

	
    /**
     * Clears the magic range before notifying, so a magic range a listener sets during the
     * callback survives. Listeners run in registration order.
     */
    public final void fireSelectionChange() {
    	this.setMagicRange(null);
    	if(this.mOnSelectionChangeListeners != null) {
	    	for(OnSelectionChangeListener listener : this.mOnSelectionChangeListeners) {
	    		listener.onSelectionChange(this);
	    	}
    	}
	}
    
    public synchronized Range focusNext() {
		if (mRanges.size() == 0) {
			return null;
		}
		// Wraps to the first range from the last one or from -1: with 3 ranges, focus 2 becomes 0.
		if (mFocused >= 0 && mFocused + 1 != mRanges.size()) {
			mFocused++;
		} else {
			mFocused = 0;
		}
		fireSelectionChange();
		return mRanges.get(mFocused);
	}

    public synchronized Range focusPrevious() {
		if (mRanges.size() == 0) {
			return null;
		}
		// Focus 0 or -1 wraps to the last range: with 3 ranges it becomes 2.
		if (mFocused <= 0) {
			mFocused = mRanges.size() - 1;
		} else {
			mFocused--;
		}
		fireSelectionChange();
		return mRanges.get(mFocused);
	}

    public synchronized Range current() {
		// Guards against a focus left out of range by clear or setFocus, returning null instead of
		// throwing.
		return mFocused >= 0 && mFocused<mRanges.size() ? mRanges.get(mFocused) : null;
	}
    
    /**
     * Leaves focus at -1 and notifies no listeners.
     */
    public synchronized void clear(boolean isFire) {
    	mRanges.clear();
		mFocused = -1;
	}
    
    public synchronized int getFocus() {
		return mFocused;
	}

	public synchronized void setFocus(int focus, boolean isFire) {
		// No bounds check here; current() tolerates an invalid index.
		this.mFocused = focus;
	}

    private boolean using = false;
    
    /**
     * Blocks while another caller holds the lock; wait releases the monitor so unlock can run. An
     * interrupt stops the wait, yet the flag is still set, so the caller goes on as holder. Every
     * lock must be paired with unlock.
     */
    public synchronized void lock() {
		while (using) {
			try {
				this.wait();
				
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		this.using = true;
	}
	
    public synchronized void unlock() {
		this.using = false;
		// Wakes all waiters; only one sees using false first and takes the lock.
		this.notifyAll();
	}

    //--------------- Listeners ---------------//
    private ArrayList<OnSelectionChangeListener> mOnSelectionChangeListeners;
    
    public interface OnSelectionChangeListener {
        public void onSelectionChange(Selection selection);
    }

    public synchronized void addOnSelectionChangeListener(OnSelectionChangeListener listener) {
        if(mOnSelectionChangeListeners == null) {
            mOnSelectionChangeListeners = new ArrayList<OnSelectionChangeListener>();
        }
        mOnSelectionChangeListeners.add(listener);
    }
    
	/**
	 * Orders ranges by start offset alone, so ranges with the same start compare equal whatever
	 * their end or story.
	 */
	private Comparator<Range> mRangeComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			Range r1 = (Range) o1;
			Range r2 = (Range) o2;
			if (r1.getStartOffset() > r2.getStartOffset()) {
				return 1;
			} else if (r1.getStartOffset() < r2.getStartOffset()) {
				return -1;
			} else {
				return 0;
			}
		}
	};

    
    
    /**
     * 
     * @param magicRange magicRange
     */
	public synchronized void setMagicRange(Range magicRange) {
		this.mMagicRange = magicRange;
	}
	
	public synchronized Range getMagicRange() {
		return this.mMagicRange;
	}
	
	public synchronized void setComposingRange(Range composingRange) {
		this.mComposingRange = composingRange;
	}

	public synchronized Range getComposingRange() {
		return this.mComposingRange;
	}

	/**
	 * Sets the Shift Key pressing state.
	 * @param pressing
	 */
	public synchronized void setShiftState(int pressing) {
		this.mShiftState = pressing;
	}

	/**
	 * Returns the Shift Key pressing state.
	 * @return int 
	 */
	public synchronized int getShiftState() {
		return this.mShiftState;
	}
	
	public synchronized void setAltState(int state) {
		this.mAltState = state;
	}
	
	public synchronized int getAltState() {
		return this.mAltState;
	}
	private boolean mUpdateInputAttributes = true;
	
	public synchronized void setUpdateInputAttributes(boolean value) {
		this.mUpdateInputAttributes = value;
	}

	public synchronized boolean getUpdateInputAttributes() {
		return this.mUpdateInputAttributes;
	}

	public synchronized void setDeletingRunProperties (RunProperties properties) {
		this.mDeletingRunProperties = properties;
	}

	public synchronized RunProperties getDeletingRunProperties () {
		return this.mDeletingRunProperties;
	}

	private RunProperties mDeletingRunProperties = null;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Writes one Range.toString line per range, in stack order.
		for(int i = 0; i < this.mRanges.size(); i++) {
			sb.append(this.mRanges.get(i).toString() + "\n");
		}
		return sb.toString();
	}
	
	
	
	
	public static final class SelectionException extends RuntimeException {
		public SelectionException() {
		}
		
		public SelectionException(String msg, Throwable t) {
			super(msg, t);
		}
	}
	
}
