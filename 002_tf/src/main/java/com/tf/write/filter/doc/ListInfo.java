/*
 * Public container for list data, with LSTF and LFO arrays plus untyped collections of links,
 * names and levels, all filled elsewhere.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LSTF;

import java.util.HashMap;
import java.util.Vector;

/**
*
* List 처리를 위한 정보를 가지는 structure
*
**/

public final class ListInfo {
   public LSTF[] m_pLSTF;
   public LFO[] m_pLFO;
   public HashMap _m_listStyleLinks;
   public Vector _m_ListNames;

   public Vector m_pLFOLVL;

   public Vector _m_lvl_tplcVectors;

   public Vector m_pLVLFs;
}
