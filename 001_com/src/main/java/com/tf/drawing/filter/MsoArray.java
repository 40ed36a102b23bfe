/*
 * Base for complex-property arrays whose bytes, held one per int, start with a 6-byte header. The
 * constructor parses that header once; size, isEmpty and getByteLength derive their results from
 * it and from the data length. Subclasses decode single elements in get, and createMsoArray picks
 * the subclass from the property id.
 */
package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * @see com.tf.drawing.filter.IMsoArray
 */
public abstract class MsoArray implements IMsoArray {

	private int pid;
	
	private int[] data;
	
	private ComplexHeader header;

	protected MsoArray(int pid, int[] data) {
		
		setPid(pid);
		
		ComplexHeader header = null;
		if (data != null && data.length >= 6) {
			
			// Header layout: element count in bytes 0-1, a reserved value in 2-3, element size in
			// 4-5.
			int uNumElements = DFUtil.readSInt2(data, 0);
			int uNumReserved1 = DFUtil.readSInt2(data, 2);
			int uSizeEachElement = DFUtil.readSInt2(data, 4);

			// A negative size, such as bytes F0 FF read as -16, is replaced by 4.
			if (uSizeEachElement < 0) uSizeEachElement = 4;

			header = new ComplexHeader(uNumElements, uNumReserved1, uSizeEachElement);
		}
		
		setHeader(header);
		setData(data);
	}

	/** {@inheritDoc} */
	public int[] getData() {
		return data;
	}

	/** {@inheritDoc} */
	public void setData(int[] data) {
		this.data = data;
	}

	/** {@inheritDoc} */
	public ComplexHeader getHeader() {
		return header;
	}

	/** {@inheritDoc} */
	public void setHeader(ComplexHeader header) {
		this.header = header;
	}

	/** {@inheritDoc} */
    public int getPid() {
    	return pid;
    }
    
	/** {@inheritDoc} */
    public void setPid(int pid) {
    	this.pid = pid;
    }
	
    /** {@inheritDoc} */
    public boolean isEmpty() {
    	return (getData() == null || getData().length <= 1 || getHeader() == null) ? true : getHeader().numElement > 0 ? false : true;
    }
    
	/** {@inheritDoc} */
    public int size() {
        if (isEmpty()) {
        	return 0;
        }
        int count = getHeader().numElement;
        int sizeEachElement = getHeader().sizeEachElement;
        if (sizeEachElement > 0) {
        	// Clamps the declared count to what the bytes after the header can hold: 30 bytes of
        	// 8-byte elements fit (30-6)/8 = 3, so a header claiming 5 yields 3. A size of 0 skips
        	// the clamp.
        	int available = Math.max(0, getData().length - 6) / sizeEachElement;
        	if (count > available) {
        		count = available;
        	}
        }
        return count;
    }

    /** {@inheritDoc} */
	public Iterator iterator() {
		
		return new MsoArrayIterator(this);
	}
	
	/** {@inheritDoc} */
    public int getByteLength() {

    	// Uses the clamped size, so 3 elements of 8 bytes give 30.
    	return size() * getHeader().sizeEachElement + 6;
    }
    
    /** {@inheritDoc} */
    public Object clone() {

    	int pid = getPid();
    	// Copies the raw bytes so the clone shares no data array, then rebuilds the copy through
    	// createMsoArray, which parses the header again.
    	int[] data = new int[getData().length];
    	System.arraycopy(getData(), 0, data, 0, data.length);
    	return createMsoArray(pid, data);
    }
    
    /**
     * pid에 따라 적절한 array 인스턴스를 생성해 반환한다.
     * 
     * @param pid 어떤 property에서 사용되어지는 array인지 알려주는 id
     * @param data 프로퍼티에 대한 원시 데이터
     * @return 적절한 MsoArray 인터페이스 구현체, 해당하지 않는 pid면 null
     */
    public static IMsoArray createMsoArray(int pid, int[] data) {
    	
    	MsoArray array;
    	
    	switch (pid) {
    	
		case 325:
		case 407:
		case 899:
			array = new MsoPointArray(pid, data);
			break;
    	
		case 326:
		case 337:
		case 338:
		case 343:
		case 463:
		case 928:
			array = new MsoIntegerArray(pid, data);
			break;
		
		case 341:
		case 342:
			array = new MsoBytesArray(pid, data);
			break;

		default:
			// Ids without a case return null.
			array = null;
		}
		
    	return array;
    }
    
    /**
     * array에 대한 Iterator 구현.
     */
    private final class MsoArrayIterator implements Iterator {

    	private int count = 0;
    	
    	private IMsoArray array;
    	
    	public MsoArrayIterator(IMsoArray array) {
    		
			this.array = array;
		}
    	
		/** {@inheritDoc} */
		public final void remove() {
		}

		/** {@inheritDoc} */
		public final boolean hasNext() {
			
			return array == null ? false : count < array.size();
		}

		/** {@inheritDoc} */
		public final Object next() {
			
			// next does not check hasNext; past the end, the get implementations shown return
			// null.
			return array.get(count++);
		}
    }
}
