/*
 * Lists the font collection choices, each pairing a text name with an integer index, and looks
 * them up in either direction.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public enum DrawingMLSTFontCollectionIndex
{
	/**
	 * Major Font
	 */
	major(0, "major"),
		
	/**
	 * Minor Font
	 */
	minor(1, "minor"),
	
	/**
	 * No Font
	 */
	none(-1, "none"); 	
	
	private String name = null;
	private int idx = -1;
	
	DrawingMLSTFontCollectionIndex(int idx, String name)
	{
		this.idx = idx;
		this.name = name;
	}
	
	public final int getIndex()
	{
		return this.idx;
	}
	
	public static DrawingMLSTFontCollectionIndex fromString(String name)
	{
		DrawingMLSTFontCollectionIndex[] values = values();
		
		for(DrawingMLSTFontCollectionIndex value : values)
		{
			// Matching is exact and case-sensitive, so "Major" is rejected.
			if(value.name.equals(name))
			{
				return value;
			}
		}
		
		// Any unmatched name, including null, ends in an IllegalArgumentException carrying that
		// name.
		throw new IllegalArgumentException(name);
	}
	
	public static DrawingMLSTFontCollectionIndex fromIndex(int idx)
	{
		DrawingMLSTFontCollectionIndex[] values = values();
		
		for(DrawingMLSTFontCollectionIndex value : values)
		{
			// For example -1 returns none, while 2 matches nothing.
			if(value.idx == idx)
			{
				return value;
			}
		}
		
		throw new IllegalArgumentException(String.valueOf(idx));
	}
}
