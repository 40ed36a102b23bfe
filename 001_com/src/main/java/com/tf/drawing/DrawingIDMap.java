/*
 * Hands out numeric shape IDs grouped into clusters of 1024: cluster n covers IDs from n << 10
 * upward, and each cluster number maps to one drawing container, though a container can own
 * several clusters. containerMap records which container owns each cluster, shapeCountMap how far
 * each cluster's IDs have been used, and lastClusterNumber the highest number in use.
 * increaseLastShapeID reads the container's last ID through getLastShapeID and opens a new cluster
 * when the container has none or its current one is full. resolve maps an ID back to its cluster.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawingIDMap {
    protected Map<Integer, Integer> shapeCountMap = new HashMap<Integer, Integer>();
    protected Map<Integer, IDrawingContainer> containerMap = new HashMap<Integer, IDrawingContainer>();
    /**
     * Highest cluster number assigned; 0 means none, and valid cluster numbers start at 1.
     */
    protected int lastClusterNumber = 0;

    public final IDrawingContainer get(Integer clusterNumber){
        return containerMap.get(clusterNumber);
    }

    /**
     * Opens the next unused cluster; because lastClusterNumber is incremented first, putSafely's
     * clamp lands exactly on it.
     */
    private int put(IDrawingContainer container){
        return putSafely(++lastClusterNumber, container);//new cluster number 
    }
    
    public final int put(Integer clusterNumber, IDrawingContainer container){
        return putSafely(clusterNumber, container);//put given cluster number
    }
    
    /**
     * Clamps the request to 1..lastClusterNumber+1, e.g. 10 becomes 4 when the last is 3, and 0
     * becomes 1. If that slot belongs to a different container, a fresh cluster is opened instead.
     * Returns the number used, or -1 for a null container.
     */
    public int putSafely(Integer clusterNumber, IDrawingContainer container){ 
    	int newClusterNumber = -1;
    	
    	if (container != null) {
    		int number = Math.max(clusterNumber, 1);
    		number = Math.min(number, lastClusterNumber + 1);
    		IDrawingContainer result = get(number);
    		if((result != null) && !result.equals(container)){
    			newClusterNumber = put(container);
    		}else{
    			containerMap.put(number , container);
    			adjustLastClusterNumber(number);
    			newClusterNumber = number;
    		}
    	}
    	return newClusterNumber;
    }

    public final void remove(IDrawingContainer container){
    	if(container != null){
    		// Iterates over a copy of the keys so removing entries does not disturb the iteration;
    		// every cluster of the container goes, but lastClusterNumber is left as it is.
    		for(Integer clusterNum : new ArrayList<Integer>(containerMap.keySet())){
    			if(container.equals(containerMap.get(clusterNum))){
    				containerMap.remove(clusterNum);
    			}
    		}
    	}
    }
    
    public final void clear(){
        containerMap.clear();
        shapeCountMap.clear();
        lastClusterNumber = 0;
    }

    /**
     * Trace for a new container when lastClusterNumber is 0: cluster 1 opens, shapeID starts at
     * 1024 and pre-increments to 1025, and the count stored is 1025 % 1024 + 1 = 2, so
     * getLastShapeID later gives 1024 + 2 - 1 = 1025. The stored count is the returned ID's offset
     * plus one.
     */
    public final int increaseLastShapeID(IDrawingContainer container) {
        int shapeID = getLastShapeID(container);//old shape id
        if (!containerMap.containsValue(container)) {// 새로운 cluster
            put(container);
            shapeID = getInitialShapeID(container);
        } else if (shapeID >= getInitialShapeID(container) + 1024 - 1) { // out of range
            put(container);
            shapeID = getInitialShapeID(container); 
        }

        shapeCountMap.put(getLastClusterNumber(container), (++shapeID % 1024) + 1);
        return shapeID;
    }
    
    /**
     * Scans clusters in ascending order and returns the last ID of the first one owned by this
     * container whose count is below 1024. If all such clusters are full, it returns the highest
     * full-cluster end, and -1 when none of them has a count.
     */
    public final int getLastShapeID(IDrawingContainer container){//assume container appeared before
    	int shapeID = -1;
    	//find a cluster number for container in containerMap 
    	for(int clusterNum = 1; clusterNum <= lastClusterNumber ; clusterNum++){
    		if(container.equals(containerMap.get(clusterNum))){
    			//find shape count for cluster number in shapeCountMap
    			Integer shapeCount = shapeCountMap.get(clusterNum);
    			if(shapeCount != null){
    				if(shapeCount < 1024){//container is in range of my clusterNum
    					int initShapeId = getInitialShapeID(clusterNum);
    					return initShapeId + shapeCount - 1;
    				} else {//maybe my(container) last cluster number
    					shapeID = Math.max(shapeID, getInitialShapeID(clusterNum) + 1024 - 1);
    				}
    			}
    		}
    	}
    	
    	return shapeID;
    }

    public final void setShapeIDCount(int clusterNumber, int shapeCount){
        shapeCountMap.put(clusterNumber, shapeCount);
        adjustLastClusterNumber(clusterNumber);
    }
    
    public final int getShapeIDCount(int clusterNumber){
    	Integer shapeCount = shapeCountMap.get(clusterNumber);
    	return (shapeCount != null)? shapeCount : 0;
    }

    private int getInitialShapeID(IDrawingContainer container){
        return getInitialShapeID(getLastClusterNumber(container));
    }
    
    public static int getInitialShapeID(int clusterNumber){
        // Cluster 3 starts at 3 << 10 = 3072; non-positive numbers give -1.
        return (isValidClusterNumber(clusterNumber))? (clusterNumber << 10) : -1; 
    }

    public final int getLastClusterNumber(){
        return lastClusterNumber;
    }

    /**
     * Counts distinct containers, since one container may own several clusters.
     */
    public int getDrawingContainerNumber(){
        Set<IDrawingContainer> container = new HashSet<IDrawingContainer>();
        for (IDrawingContainer ic : containerMap.values()) {
            container.add(ic);
        }
        
        return container.size();
    }
    
    /**
     * Adds one per cluster entry plus that entry's shape list size, so a container held in two
     * clusters contributes twice.
     */
    public final int getSavedShapeCount() {
        //for group shape
        int count = 0;
        for (IDrawingContainer ic : containerMap.values()) {
            count++;
            count += ic.getShapeList().size();
        }
        return count;
    }

    /**
     * Example: last cluster 2 with count 5 gives 2048 + 5 = 2053; with no clusters it is 0 + -1 =
     * -1.
     */
    public int getMaxShapeID(){
        return getShapeIDCount(lastClusterNumber) + getInitialShapeID(lastClusterNumber);
    }
    
    public final void adjustLastClusterNumber(int nextClusterNumber){
        // Cluster numbers below 1 are rejected with IllegalArgumentException; the last number only
        // grows.
        if(!isValidClusterNumber(nextClusterNumber)) throw new IllegalArgumentException();
        lastClusterNumber = Math.max(lastClusterNumber, nextClusterNumber);

    }

    public final int[] getClusterNumbers(IDrawingContainer container){
        List<Integer> clusterList = new ArrayList<Integer>();
        if (container != null) {
            final Set<Integer> keys = containerMap.keySet();
            for(Integer key : keys){
                if(container.equals(containerMap.get(key))){
                    clusterList.add(key);
                }
            }
        }
        
        // A container with no clusters, or a null one, yields the single entry {-1}, which the min
        // and max helpers below pass through.
        final int[] clusters = (clusterList.size() > 0)? new int[clusterList.size()] : new int[] {-1};
        
        for(int ii = 0; ii < clusters.length; ii++){
            clusters[ii] = (clusterList.size() > 0)? clusterList.get(ii).intValue() : -1;
        }
        
        
        return clusters;
    }
    
    private int getLastClusterNumber(IDrawingContainer container){
        final int[] clusters = getClusterNumbers(container);
        int lastClusterNumber = -1;
        
        for(int ii = 0; ii < clusters.length; ii++){
            lastClusterNumber = Math.max(clusters[ii], lastClusterNumber);
        }
        
        return lastClusterNumber;
    }
    
    private int getFirstClusterNumber(IDrawingContainer container){
    	final int[] clusters = getClusterNumbers(container);
    	int firstClusterNumber = clusters[0];
    	
    	for(int ii = 1; ii < clusters.length; ii++){
    		firstClusterNumber = Math.min(clusters[ii], firstClusterNumber);
    	}
    	
    	return firstClusterNumber;
    }
    
    public final int getDrawingContainerIndex(IDrawingContainer container){
    	return calculateDrawingContainerIndex(getFirstClusterNumber(container));
    }
    
    public int getDrawingContainerIndex(int clusterNumber) {
        IDrawingContainer container = containerMap.get(clusterNumber);
        return calculateDrawingContainerIndex(getFirstClusterNumber(container));
    }
    
    /**
     * Gives a 1-based index by first appearance: it counts the distinct containers in clusters
     * below the container's first cluster and adds one. With 1→A, 2→B, 3→A, B's index is 2; a
     * cluster number of -1 gives 0.
     */
    private int calculateDrawingContainerIndex(int containerClusterNumber){
        int containerIdx = 0;
        
        if(containerClusterNumber > 0){
        	Set<IDrawingContainer> container = new HashSet<IDrawingContainer>();
            for(int cIdx = 1; cIdx < containerClusterNumber; cIdx++){
                final IDrawingContainer idcContainer = containerMap.get(cIdx);
                if(idcContainer != null){
                    container.add(idcContainer);
                }
            }
            
            containerIdx = container.size()  + 1;
        }
        
        return containerIdx;
    }
    
    public static int resolve(int shapeID) {
        // Inverse of getInitialShapeID: 2049 >> 10 = 2; IDs below 1024 have no cluster and give
        // -1.
        return (shapeID >= 1024)? (shapeID >> 10) : -1;
    }

    private static boolean isValidClusterNumber(int clusterNumber){
        return clusterNumber > 0;
    }
}
