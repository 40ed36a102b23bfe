package com.tf.write.memory;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Checks heap use against a fixed share of the maximum heap and, once it judges memory short,
 * keeps reporting short for the rest of its life.
 */
public class WriteMemoryManager {

 static private final Runtime RUNTIME = Runtime.getRuntime();
 static private final double MAX_HEAP_SPACE = RUNTIME.maxMemory();
 
 /** 공유 인스턴스 */
 private static WriteMemoryManager mManager;
 
 /** 메모리확인 시 상한 퍼센트*/
 private final double CHECK_PERCENT = 0.85;
 
 /** 충분한 메모리로 판단하는 사용량 상한 */
 private final double ENOUGH_HEAP_PERCENT = MAX_HEAP_SPACE * CHECK_PERCENT;
 
 // 실제 바이트 할당
 private static byte DUMMY_BYTE_FOR_DONT_OPTIMIZE = (byte)0;
 private static byte[] DUMMY_BYTES = null;
 
 /** 메모리 제어기 리스트 */
 private List<IMemoryController> mControllerList = new ArrayList<IMemoryController>();

 
 /** Memory states. */
 private final int MEMORY_ENOUGTH = 0;
 private final int MEMORY_NOT_ENOUGTH = 2;
 
 private int mCurState = MEMORY_ENOUGTH;
 
 public WriteMemoryManager(){
  //do nothing
 }
 
 /**
  * 매니저를 설정한다.
  */
 public static void setInstance(WriteMemoryManager manager){
  mManager = manager;
 }
 
  /**
  * 매니저의 인스턴스를 얻는다.
  */
  public static WriteMemoryManager getInstance(){
    return mManager;
  }
 
 /**
  * 메모리양을 체크하는 함수 입니다. 사용량이 최대 힙의 85% 미만일시 충분한 메모리가 있는 것으로 간주합니다.
  */
 public final synchronized boolean isEnoughMemory() {
  // The not-enough state is sticky: nothing shown resets it, so after it is set this method always
  // returns false.
  if(isMemoryNotEnough()) return false;

  final long usedMemory = getUsedMemory();
  // With a 512 MB max heap the limit is about 435 MB used; anything at or above that goes down the
  // slow path.
  if(ENOUGH_HEAP_PERCENT > usedMemory){
   return true;
  }else{
   TFLog.error(Category.WRITE, "======= not enough memory");
   TFLog.error(Category.WRITE, "MaxHeap : " + (MAX_HEAP_SPACE / 1024D) + "\t" + "usedMemory = " + (usedMemory / 1024));
   
   try {
    TFLog.error(Category.WRITE, "Clear SoftReference");
    int random = new Random().nextInt();
    // Random values written into the array keep the allocation from being removed as dead code.
    DUMMY_BYTE_FOR_DONT_OPTIMIZE = (byte)random;
    // Asks for about 25% of the max heap (15% headroom plus 0.1), e.g. about 128 MB on a 512 MB
    // heap, so the VM must clear soft references before it gives up.
    DUMMY_BYTES = new byte[(int)(MAX_HEAP_SPACE * ((1 - CHECK_PERCENT) + 0.1))];
    DUMMY_BYTES[0] = DUMMY_BYTE_FOR_DONT_OPTIMIZE;
    DUMMY_BYTES[1] = (byte)(random + DUMMY_BYTES[0]);
    
   } catch (OutOfMemoryError e) {
    // Reached only when the large allocation failed; heap use is measured again after the VM has
    // cleared what it could.
    final long memory = getUsedMemory();
    TFLog.error(Category.WRITE, "after clear softreference : " + "MaxHeap : " + (MAX_HEAP_SPACE / 1024D) + "\t" + "usedMemory = " + (memory / 1024));
    if(ENOUGH_HEAP_PERCENT > memory){
     TFLog.error(Category.WRITE, "Clear SoftReference - enough memory");
     return true;
    }else{
     TFLog.error(Category.WRITE, "Clear SoftReference - not enough memory");
     setCurMemoryState(MEMORY_NOT_ENOUGTH);
    }
   }
   
   // Drops the dummy array so it can be collected; the method still returns false even when the
   // allocation succeeded.
   if(DUMMY_BYTES != null) DUMMY_BYTES = null;
  }
  return false;
 }

 /**
  * 등록된 메모리 제거기들을 사용하여 메모리를 해제합니다.
  */
 public final void releaseMemory(){
  
  System.gc();
  
  // The first collection runs before the controllers are called and the second runs after them, so
  // memory they release can be collected.
  for(IMemoryController controller : mControllerList){
   controller.releaseMemory();
  }
  
  System.gc();
  
 }
 
 
 /**
  * 메모리 해제 시 호출될 메모리 제어기를 등록한다.
  */
 public final void addMemoryController(IMemoryController controller){
  mControllerList.add(controller);
 }
 
 /**
  * Runtime.getRuntime()으로 부터 Total Memory와  Free Memory 정보를 얻어와서
  * used memory를 만들어내는 메소드입니다.
  */
 public long getUsedMemory(){
  return RUNTIME.totalMemory() - RUNTIME.freeMemory();
 }
 /**
  * 메모리 상태를 부족 상태로 설정한다.
  */
 private final synchronized void setCurMemoryState(int state) {
  // Always sets the not-enough state; the argument is ignored.
  mCurState = MEMORY_NOT_ENOUGTH;
 }
 
 /**
  * 메모리 부족 여부를 반환한다.
  */
 public final synchronized boolean isMemoryNotEnough() {
  return mCurState == MEMORY_NOT_ENOUGTH;
 }
}
