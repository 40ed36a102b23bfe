package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/**
 * A CMap mapping character codes to CIDs.
 * 
 */
final class CMap
{   
    /**
     * Null from the first constructor. Otherwise it holds nested 256-entry Object[] tables whose
     * leaves are Integer CIDs.
     */
    Object vector;
    int wMode;
    
    private String	collection;
    private String	cMapName;
    
    
    CMap(String collectionA, String cMapNameA, int wModeA)
    {
        this.collection = collectionA;
        this.cMapName = cMapNameA;
        this.wMode = wModeA;
        this.vector = null;
    }
    
    
    CMap(String collectionA, String cMapNameA, char[][] cMapStreamBytes)
    {
        this.collection = collectionA;
        this.cMapName = cMapNameA;
        this.wMode = 0;
        this.vector = new Object[256];
        // One-byte codes left unmapped resolve to CID 0.
        Arrays.fill((Object[])this.vector, new Integer(0));
        
        // Names ending in "-V" select vertical mode.
        if(cMapNameA.endsWith("-V"))
        {
        	this.wMode = 1;
        }
        int i = 0;
        while (i < cMapStreamBytes.length) {
        	// Each chunk is parsed from index 1 into the same top table, so later chunks overwrite
        	// earlier entries.
        	parseCmapToCidTable(cMapStreamBytes[i], 1, (Object[])vector);
        	i++;
        }
    }
    
    
    /**
     * Parses encoded CMap data into nested 256-entry tables that map
     * source codes to CIDs.
     * Returns the index in the data following the parsed table.
     */
    private int parseCmapToCidTable(char[] str, int cidx, Object[] table)
    {
    	int code = 0;
    	Integer zeroCid = new Integer(0);
        // Opcodes: 0 opens a subtable for the next code. 0x01-0x29 skips ch-1 codes, setting only
        // empty ones to 0. 0x2A-0x54 maps ch-0x2A codes to consecutive CIDs. 0x55-0x7F lists
        // ch-0x55 CIDs. The lowest opcode of each group reads its count from the next char
        // instead. For example, 0x2D then 100 maps three codes to 100, 101 and 102.
        while(code < 256)
        {
        	int ch = str[cidx++];
        	if(ch == 0)
			{ 
				Object[] nextTable;
				// Reusing an existing subtable lets several chunks fill the same prefix.
				if(table[code] instanceof Object[])
				{
					// use existing table
					nextTable = (Object[])table[code];
				}
				else
				{
					// create and use new table
					nextTable = new Object[256];        					
				}
				cidx = parseCmapToCidTable(str, cidx, nextTable);
				table[code] = nextTable;
				code++;
			}
			else if(ch > 0x00 && ch <= 0x29)
			{	
				// codes without a CID
				int count = ch - 1;
				if(ch == 1)
				{
					count = (int)str[cidx++];
				}
				for(int i = 0; i < count; i++)
				{   
					if(table[code] == null)
						table[code] = zeroCid;
				   
					code++;
				}
			}
			else if(ch >= 0x2A && ch <= 0x54)
			{ 
				// range of consecutive CIDs
				int count = ch - 0x2A;
				if(ch == 0x2A)
				{
					count = (int)str[cidx++];
				}
				// A char holds CIDs up to 65535.
				int cid = str[cidx++];	// set cid
				for(int i = 0; i < count; i++)
				{
					table[code] = new Integer(cid++);
					code++;
				}
			}
			else if(ch >= 0x55 && ch <= 0x7F)
			{
				// list of individual CIDs
				int count = ch - 0x55;
				if(ch == 0x55)
				{
					count = (int)str[cidx++];
				}
				for(int i = 0; i < count; i++)
				{
					table[code] = new Integer((int)str[cidx++]);
					code++;
				}			
			}
        }
        return cidx;
    }
    
    
    // Check if this CMap matches a given <collection> and <cMapName>.
    final boolean match(String collectionA, String cMapNameA)
    {
        return this.collection.equals(collectionA) && this.cMapName.equals(cMapNameA);
    }
    
    
    /**
     * The CID mapping result holder class
     */
    static final class CIDMapping
    {
    	int codeLength;
    	int cid;
    	
    	CIDMapping(int codeLength, int cid)
    	{
    		this.codeLength = codeLength;
        	this.cid = cid;
    	}
    }

}
