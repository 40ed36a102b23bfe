package com.tf.write.filter.rtf.destinations.table;

/**
*<p>
*  The interface which gives unit information.
*
*/
public interface UnitForTable {

   //=========================================================================
   // PUBLIC CONSTANCES
   //=========================================================================

   /**
    * null value
    */
	int NULL = 0;

   /**
    * auto
    */
	int AUTO = 1;

   /**
    * twip
    */
	int TWIPS = 3;

   /**
    * percentage
    */
	int PERCENTAGE = 2;
}
