package com.tf.show.util;

import java.util.ArrayList;

/**
 * The mobile version memory manager.
 *
 */
public class ShowMemoryManager {

	/**
	 * 현재 앱에서 수행할 수 있는 최대 heap size.
	 */
	protected static final Runtime RUNTIME = Runtime.getRuntime();
	/**
	 * The limits below are fixed fractions of the maximum heap read when the class loads. For
	 * example, a 100 MB heap gives an app limit of 83 MB and a parser limit of 73 MB.
	 */
	protected static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();
	
	//내 Optimization Space의 83%까지 Application이 사용.
	private static final double APP_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.83;
 	//내 Optimization Space의 73%까지는 parsing 에 사용.
	private static final double PARSER_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.73;
	
	/**
	 * This shared instance can be replaced through setInstance; controllers registered on the old
	 * instance stay with it.
	 */
	public static ShowMemoryManager mManager = new ShowMemoryManager();
	
	/**
	 * 내가 등록된 Memory Controller 의 list
	 */
	private ArrayList<MemoryController> cList = new ArrayList<MemoryController>();
	
	
	public static void setInstance(ShowMemoryManager customManager){
		mManager = customManager;
	}
	
	public static ShowMemoryManager getInstance(){
		return mManager;
	}
	
	/**
	 * 본 클레스가 가지는 memory chache 를 내부적으로 control 하기 위한 Memory Controller 
	 * 를 등록한다.
	 * @param controller
	 */
	public final synchronized void addMemoryController(MemoryController controller){
		this.cList.add(controller);
	}
	
	/**
	 * 본 클레스가 가지는 memory chache 를 내부적으로 control 하기 위한 Memory Controller 
	 * 를 삭제한다.
	 * @param controller
	 */
	public final synchronized void removeMemoryController(MemoryController controller){
		for(MemoryController cl :  cList){
			if(cl.equals(controller)){
				// Stopping right after the removal avoids a ConcurrentModificationException from
				// the for-each loop, and only the first equal entry is removed.
				cList.remove(cl);
				break;
			}
		}
	}
			
	/**
	 * 충분한 메모리가 가용한지 내부적으로 check 한후 가용 메모리가 충분하지 않을 경우 메모리를
	 * 확보한다.
	 * 
	 * @return 충분한지 여부.
	 */
	public final synchronized boolean isEnoughMemory(){
		if(this.isDangerMemory() == true){
			// Controllers release their caches and a GC is requested, then the check is repeated
			// once. The method only reports false if usage is still over the limit.
			this.releaseMemory();
	
			if(this.isDangerMemory() == true){
				//메모리 부족...
				return false;
			}
		}	
		//메모리 가용성 있음.
		return true;
	}
	
	/**
	 * 충분한 메모리가 가용한지 내부적으로 check 한후 가용 메모리가 충분하지 않을 경우 메모리를
	 * 확보한다.
	 * 
	 * @return 충분한지 여부.
	 */
	public final synchronized boolean isEnoughParsingMemory(){
		// Parsing uses the lower 73% limit, so it asks for memory to be released sooner than
		// general app use.
		if(this.isDangerParsableMemory() == true){
			this.releaseMemory();
	
			if(this.isDangerParsableMemory() == true){
				//메모리 부족...
				return false;
			}
		}	
		//메모리 가용성 있음.
		return true;
	}
	
	/**
	 * 가 가진 메모리를 release 한다.
	 */
	private void releaseMemory(){
		for(MemoryController controller : this.cList){
			controller.releaseMemory();
		}
		// System.gc is only a request, so the recheck that follows can still report a shortage.
		System.gc();
	}
	
	protected boolean isDangerMemory(){
		if(getUsedMemory() <= APP_MAXIMUM_HEAP_SPACE){
			return false;
		}else{
			return true;
		}
	}	
	
	protected boolean isDangerParsableMemory(){
		if(getUsedMemory() <= PARSER_MAXIMUM_HEAP_SPACE){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 현재 사용 중인 메모리의 양.
	 */
	protected static long getUsedMemory(){
		long total = RUNTIME.totalMemory();
		long free = RUNTIME.freeMemory();
		
		// Counts only the heap that is currently committed and in use, not memory the JVM could
		// still grow into.
		return total - free;
	}
}
