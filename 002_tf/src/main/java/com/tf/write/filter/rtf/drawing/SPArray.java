/*
 * Holds either Integer values or (x, y) int pairs, together with a byte length and a size. It
 * converts to and from the string "byteLength;size;entries", with pairs written as (x,y), and
 * toString and the string constructor share that layout.
 */
package com.tf.write.filter.rtf.drawing;

import java.util.ArrayList;
import java.util.Iterator;

public class SPArray
{

	public static final int BYTE_INDEX = 0;
	public static final int LENGTH_INDEX = 1;
	public static final int START_INDEX = 2;

	public static final int TYPE_INTEGER = 0;
	public static final int TYPE_INTEGER_ARRAY = 1;

	private ArrayList arrayList = new ArrayList();
	private int dataType;
	private int byteLength;
	private int size;

	public SPArray(int byteLength, int[] integerArray)
	{
		this.byteLength = byteLength;
		this.size = integerArray.length;
		this.dataType = TYPE_INTEGER;
		for(int i=0 ; i<integerArray.length ; i++)
		{
			arrayList.add(new Integer(integerArray[i]));
		}
	}

	public SPArray(int byteLength, int[][] integerArrayArray)
	{
		this.byteLength = byteLength;
		this.size = integerArrayArray.length;
		this.dataType = TYPE_INTEGER_ARRAY;
		for(int i=0 ; i<integerArrayArray.length ; i++)
		{
			// Only the first two components of each inner array are copied into a new pair.
			arrayList.add(new int[] {integerArrayArray[i][0], integerArrayArray[i][1]});
		}
	}

	public SPArray(String serializedString) throws NumberFormatException
	{
		String[] typeLengthStartSplits = serializedString.split(";");

		// An empty first or second field is read as zero.
		if("".equals(typeLengthStartSplits[BYTE_INDEX]))
		{
			this.byteLength = 0;
		}
		else
		{
			this.byteLength = Integer.parseInt(typeLengthStartSplits[BYTE_INDEX]);
		}

		if("".equals(typeLengthStartSplits[LENGTH_INDEX]))
		{
			this.size = 0;
		}
		else
		{
			this.size = Integer.parseInt(typeLengthStartSplits[LENGTH_INDEX]);
		}

		// The first entry decides the type of every entry. A leading parenthesis means pairs, so
		// "2;2;(1,5);(3,4)" gives two vertices; otherwise each field is parsed as an integer, so
		// "2;3;7;8;9" gives 7, 8 and 9.
		if(typeLengthStartSplits[START_INDEX].startsWith("("))
		{
			dataType = TYPE_INTEGER_ARRAY;
			for(int i=START_INDEX ; i<typeLengthStartSplits.length ; i++)
			{
				// Strips the surrounding parentheses before splitting on the comma.
				String vertexString = typeLengthStartSplits[i].substring(1, typeLengthStartSplits[i].length()-1);
				String[] vertexComponentSplits = vertexString.split(",");

				arrayList.add(new int[] {
					Integer.parseInt(vertexComponentSplits[0]),
					Integer.parseInt(vertexComponentSplits[1])
				});
			}
		}
		else
		{
			dataType = TYPE_INTEGER;
			for(int i=START_INDEX ; i<typeLengthStartSplits.length ; i++)
			{
				arrayList.add(new Integer(Integer.parseInt(typeLengthStartSplits[i])));
			}
		}
	}

	public Object[] getArray()
	{
		return arrayList.toArray();
	}

	public Object get(int index)
	{
		return arrayList.get(index);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(byteLength+";"+size);

		if(dataType == TYPE_INTEGER)
		{
			for(int i=0 ; i<size ; i++)
			{
				sb.append(";"+((Integer)get(i)).intValue());
			}
		}
		else if(dataType == TYPE_INTEGER_ARRAY)
		{
			for(int i=0 ; i<size ; i++)
			{
				int[] vertex = (int[])get(i);

				sb.append(";("+vertex[0]+","+vertex[1]+")");
			}
		}

		return sb.toString();
	}

	public int getSize()
	{
		return size;
	}

	public int getByteLength()
	{
		return byteLength;
	}

	public Iterator getIterator()
	{
		return arrayList.iterator();
	}
}
