/*
 * Stores a shape's ID and its flag bits in grfPersistent, and keeps the shape type in the header's
 * instance field. The is-methods test single bits through compare. The boolean setters first OR a
 * bit in and then subtract it when false, which clears it because the OR guarantees it is set.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** The Sp record.*/
public class MsofbtSp extends MAtom
{
	/**  An MSOSPID that specifies the shape ID of this shape. */
	public long spid;

	/** Shape flags. */
	public long grfPersistent;

	/**
	 * Create instance of {@link MsofbtSp}.
	 * @param header MHeader
	*/
	public MsofbtSp(MHeader header)
	{
		super(header);
		// Fixes the record length at 8 bytes, whatever length the given header had.
		setRecordLength(0x08);
	}

	/** Create instance of {@link MsofbtSp}. */
	public MsofbtSp()
	{
		super(new MHeader(0x00, 0xF00A, 0x08));
	}

	public void setSPID(long spid)
	{
		this.spid = spid;
	}

	public long getSPID()
	{
		return spid;
	}

	public void setShapeType(int type)
	{
		// Writes version 2 with the type as the instance, which getShapeType reads back.
		setRecordVerInstance(0x02, type);
	}

	public int getShapeType()
	{
		return getRecordInstance();
	}

	public boolean isGroup()
	{
		return (grfPersistent & 0x01) == 0x01;
	}

	public boolean isChild()
	{
		return compare(0x02);
	}

	public boolean isPatriarch()
	{
		return compare(0x04);
	}

	public boolean isOleShape()
	{
		return compare(0x10);
	}

	public boolean isHaveMaster()
	{
		return compare(0x20);
	}

	public boolean isFlipH()
	{
		return compare(0x40);
	}

	public boolean isFlipV()
	{
		return compare(0x80);
	}

	public boolean isConnector()
	{
		return compare(0x100);
	}

	public boolean isHaveAnchor()
	{
		return compare(0x200);
	}

	public boolean isBackground()
	{
		return compare(0x400);
	}

	public boolean isHaveSpt()
	{
		return compare(0x800);
	}

	public boolean isShape()
	{
		// True when any of the spt, master, OLE or anchor bits is set, so a shape with only 0x200
		// counts.
		return isHaveSpt() | isHaveMaster() | isOleShape() | isHaveAnchor();
	}

	private boolean compare(int b)
	{
		return (grfPersistent & b) == b;
	}

	public void setDefaultShape()
	{
		grfPersistent |= (0x800 | 0x200);
	}

	public void setConnectorShape()
	{
		setDefaultShape();

		grfPersistent |= 0x100;
	}

	public void setChildShape(boolean bSet)
	{
		grfPersistent |= 0x02;

		if(!bSet)
		{
			// Subtracting after the OR clears the bit, so flags 0x242 become 0x240.
			grfPersistent -= 0x02;
		}
	}

	public void setGroup()
	{
		grfPersistent |= (0x01 | 0x200);
	}

	public void setBackground()
	{
		grfPersistent |= (0x400 | 0x800);
	}

	public void setFlipH(boolean isFlipHorizontal)
	{
		grfPersistent |= 0x40;

		if(!isFlipHorizontal)
		{
			grfPersistent -= 0x40;
		}
	}

	public void setFlipV(boolean isFlipVertical)
	{
		grfPersistent |= 0x80;

		if(!isFlipVertical)
		{
			grfPersistent -= 0x80;
		}
	}

	public Object clone()
	{
		MsofbtSp cloned = new MsofbtSp((MHeader)(getHeader().clone()));

		cloned.spid = spid;
		cloned.grfPersistent = grfPersistent;

		return cloned;
	}
}
