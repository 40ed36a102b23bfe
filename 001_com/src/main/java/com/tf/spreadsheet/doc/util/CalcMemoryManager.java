/*
 * Tracks whether parsing may continue by comparing the memory still free with a 5 MiB floor, and
 * sets the shared START_ROW from the maximum heap size. init resets the call counter and sampling
 * interval before isEnoughParsingMemory is polled; native heap is counted only when an adapter is
 * given.
 */
package com.tf.spreadsheet.doc.util;

public final class CalcMemoryManager {

	private static final Runtime RUNTIME = Runtime.getRuntime();

	private static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();

	public static int START_ROW = -1;

	private static CalcMemoryManager mManager = null;

	private int count;

	private int nativeHeapCheck = 1;
	private long nativeHeap;
	private ISystemMemoryAdapter systemMemoryAdapter;

	public CalcMemoryManager(ISystemMemoryAdapter adaper) {
		systemMemoryAdapter = adaper;
	}

	// Without an adapter only the java heap is counted.
	public CalcMemoryManager() {
		
	}

	public final void init(boolean readOnly) {
		count = 0;
		if (readOnly) {
			// With a 256 MiB maximum heap, half is 134217728, which gives 5242 here and 81 in the
			// other branch.
			START_ROW = (int) ((MAXIMUM_HEAP_SPACE * 0.5) / 25600.0);
			nativeHeapCheck = 300;
		} else {
			START_ROW = (int) ((MAXIMUM_HEAP_SPACE * 0.5) / 1.6384E06);
			nativeHeapCheck = 100;
		}
	}

	public final boolean isEnoughParsingMemory() {
		// Native heap is re-read only every nativeHeapCheck calls, starting with the first call;
		// between samples the last value is reused.
		if (count % nativeHeapCheck == 0) {
			if (systemMemoryAdapter != null) {
				nativeHeap = systemMemoryAdapter.getNativeHeapAllocatedSize();
			}
		}

		count++;

		long totalSpace = MAXIMUM_HEAP_SPACE - (RUNTIME.totalMemory() - RUNTIME.freeMemory())
				- nativeHeap;
		int fiveMb = 5 * 1024 * 1024;
		return totalSpace >= fiveMb;
	}

	public static void setInstance(CalcMemoryManager manager) {
		mManager = manager;
	}

	public static CalcMemoryManager getInstance() {
		if (mManager == null) {
			mManager = new CalcMemoryManager(null);
		}
		return mManager;
	}
	
	public interface ISystemMemoryAdapter{
		public long getNativeHeapAllocatedSize();
	}
}
