package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/*
 * class CMapCache
 * A cache of CMap objects.
 * 
 */

final class CMapCache
{
    CMap[] cache;
    
    CMapCache()
    {
    	// Holds up to four CMaps, and every slot starts empty.
    	cache = new CMap[4];
    	Arrays.fill(cache, null);
    }
}
