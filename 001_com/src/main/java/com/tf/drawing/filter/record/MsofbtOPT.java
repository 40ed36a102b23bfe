package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.HashMap;

/**   The OPT record. */
public class MsofbtOPT extends MAtom
{
	/** Array of opts. */
	protected Fopte[] opt = null; // array of Fopte

	/** Container for Complex Values. */
	protected HashMap<Integer, Object> complexTable = new HashMap<Integer, Object>();

	/** The document session interface with a document. */
	protected DocumentSession session;

	/**
	 * Create instance of {@link MsofbtOPT}.
	 * @param header the header of MRecord
	 * @param session the document session
	 */
	public MsofbtOPT(MHeader header, DocumentSession session)
	{
		super(header);
		this.session = session;
	}

	/**
	 * Create an MsofbtOPT using default values.
	 * @param session the document session
	 */
	public MsofbtOPT(DocumentSession session)
	{
		super(DFUtil.createHeader(0xF00B));
		this.session = session;
	}

	/**
	 * Parses the property entries and their complex values from the record data.
	 */
	public void setChildren()
	{
		int pointer = 0;

		if (data != null)
		{
			// Each entry takes 6 bytes, a 2-byte ID word and a 4-byte op, so the count is capped
			// by the data length. For example, 20 bytes gives at most 3 entries even if the
			// instance says 5.
			int arrayLen = Math.min(getRecordInstance(), data.length / 6);
			opt = new Fopte[arrayLen];

			//	In case of parssing out real data for each OPTs
			for (int i = 0; i < arrayLen; i++)
			{
				opt[i] = new Fopte();

				int temp = DFUtil.readSInt2(data, pointer);
				// Bit 15 of the ID word marks a complex value, bit 14 marks a blip ID, and the low
				// 14 bits hold the PID.
				opt[i].fComplex = (0x8000  & temp) != 0 ? true : false;
				opt[i].fBid  = (0x4000  & temp) != 0 ? true : false;
				opt[i].PID 	 = (0x3FFF  & temp);
				opt[i].op = DFUtil.readUInt4(data, pointer+2);

				pointer += 6;
			} // end for

			//	In case of getting complex values
			setComplexValues(pointer);
		} // end if
	}

	/**
	 * In case of getting complex values.
	 *
	 * @param pointer offset of the first complex value in the data
	 */
	protected void setComplexValues(int pointer)
	{
		// Complex values are stored in the same order as their entries, so each one starts right
		// after the previous one and pointer moves forward by its size.
		for (int i = 0; i < opt.length; i++)
		{
			if (opt[i].fComplex)
			{
				int cbComplex = (int)opt[i].op;
				int available = data == null ? 0 : data.length - pointer;

				if (cbComplex > available)
				{
					// A size larger than the bytes left is cut down to what remains, so a damaged
					// length never reads past the end of data.
					cbComplex = Math.max(available, 0);
				}

				if (cbComplex > 0)
				{
					switch (opt[i].PID)
					{
						case 192:
						case 197:
						case 261:
						case 272:
						case 391:
						case 454:
						case 896:
						case 897:
						{
							//	UTF-16LE string with a 2 byte terminator
							int strLen = Math.max(cbComplex - 2, 0);
							byte[] cvBytes = new byte[strLen];
							for (int j = 0; j < strLen; j++)
							{
								cvBytes[j] = (byte)data[pointer + j];
							}

							String cvStr = null;

							try
							{
								cvStr = new String(cvBytes, "UTF-16LE");
							}
							catch (UnsupportedEncodingException ue)
							{
								TFLog.info(TFLog.Category.DRAWING, ue.getMessage(), ue);
								cvStr = new String(cvBytes);
							}
							complexTable.put(new Integer(opt[i].PID), cvStr);

							break;
						}
						case 260:
						case 271:
						case 390:
						case 453:
						{
							//	In case of getting an embedded record
							byte[] tempByte = new byte[cbComplex];
							for (int j = 0; j < cbComplex; j++)
							{
								tempByte[j] = (byte)data[pointer + j];
							}

							// The value is parsed as a separate record from its own bytes; if
							// reading fails, nothing is stored for this PID.
							RoBinary ms = RoBinary.createByteArrayBinary(tempByte);

							MRecord rec = null;

							RecordReader reader = new RecordReader(ms.createInputStream(),
									ms, session);

							try
							{
								rec = reader.getRecord();
							}
							catch(IOException ioe)
							{
								TFLog.warn(TFLog.Category.DRAWING, ioe.getMessage(), ioe);
							}

							if(rec != null)
							{
								complexTable.put(new Integer(opt[i].PID), rec);
							}

							break;
						}
						case 325:
						case 326:
						case 337:
						case 338:
						case 341:
						case 342:
						case 343:
						case 407:
						case 463:
						case 899:
						case 928:
						{
							//	The array size comes from its own header: entry count and element size
							if(pointer >= 0
									&& data != null
									&& data.length >= pointer + 6)
							{

								// The array size comes from its own header, not from op: the entry
								// count is at offset 0 and the element size at offset 4. For
								// example, 3 entries of 4 bytes take 3*4+6 = 18 bytes.
								short cEntries = DFUtil.readSInt2(data[pointer+0], data[pointer+1]);
								short cElements = DFUtil.readSInt2(data[pointer+4], data[pointer+5]);
								cEntries = (short)Math.max(cEntries, 0);
								// A negative element size is taken as 4 bytes.
								cElements = cElements >= 0 ? cElements : 4;
								cbComplex = cEntries*cElements + 6;

								if (cbComplex > data.length - pointer)
								{
									cbComplex = 0;
								}
							}
							else
							{
								cbComplex = 0;
							}

							if (cbComplex > 0)
							{

								int[] cvBytes = new int[cbComplex];
								System.arraycopy(data, pointer, cvBytes, 0, cbComplex);

								IMsoArray array = MsoArray.createMsoArray(opt[i].PID, cvBytes);
								complexTable.put(new Integer(opt[i].PID), array);
							}

							break;
						}
						default:
						{
							//	In case of getting byte array for complex value
							byte[] cvBytes = new byte[cbComplex];
							for (int j = 0; j < cbComplex; j++)
							{
								cvBytes[j] = (byte)data[pointer + j];
							}
							complexTable.put(new Integer(opt[i].PID), cvBytes);
						}
					}

					// The pointer moves by the size actually used; for array values this is the
					// size from the array's own header, not op.
					pointer += cbComplex;
				} // end if
			} // end if fComplex
		} // end for
	}

	/**
	 * Returns a size which complex values.
	 *
	 * @return The value of a size which complex values.
	 */
	protected int getComplexValuesByteLength()
	{
		int cvDataLength = 0;

		for (Object entryVal : complexTable.values())
		{
			if (entryVal instanceof String)
			{
				// A string takes 2 bytes per char plus a 2-byte terminator, which matches how it
				// is read.
				cvDataLength += (((String)entryVal).length() * 2) + 2;
			}
			else if (entryVal instanceof MsoArray)
			{
				cvDataLength += ((MsoArray)entryVal).getByteLength();
			}
			else if (entryVal instanceof MsofbtBlip)
			{
				//	Record length plus its 8 byte header
				cvDataLength += 8L + ((MsofbtBlip)entryVal).getRecordLength();
			}
			else if (entryVal instanceof MRecord)
			{
				//	Record length plus its 8 byte header
				cvDataLength += 8L + ((MRecord)entryVal).getRecordLength();
			}
			else if (entryVal instanceof byte[])
			{
				cvDataLength += ((byte[])entryVal).length;
			}
		}

		return cvDataLength;
	}

	/**
	 * Update MsofbtOPT's header and delete data.
	 */
	protected void setOPTHeader()
	{
		if (opt != null)
		{
			int instance = Array.getLength(opt);
			// The version is 3 and the instance is the number of entries; the rebuilt length adds
			// up entries and complex values.
			setRecordVerInstance(3, instance);

			//  Each property entry takes 6 bytes, followed by the complex values.
			setRecordLength(instance * 6 + getComplexValuesByteLength());

			//	Discard the raw data, which is now held by the property array.
			data = null;
		}
	}


	/**
	 * Updates the header and sorts the properties by PID.
	 */
	private void  setOPT()
	{
		setOPTHeader();

		// This depends on setOPTHeader having just set the instance to the array length; if opt is
		// null the loop does not run.
		int arrayLen = getRecordInstance();

		for (int i = 0; i < arrayLen - 1; i++)
		{
			for (int j = 0; j < arrayLen - 1 - i; j++)
			{
				//	Bubble sort by PID
				if (opt[j].PID > opt[j + 1].PID)
				{
					Fopte temp = opt[j];
					opt[j] = opt[j + 1];
					opt[j + 1] = temp;
				}
			}
		}
	}

	/**
	 * Get array of Fopte.
	 *
	 * @return The OPT array.
	 */
	public Fopte[] getAttrArray()
	{
		return opt;
	}

	/**
	 * Set array of Fopte.
	 *
	 * @param optArray an array of Fopte
	 */
	public void setAttrArray(Fopte[] optArray)
	{
		// The array is copied so later changes by the caller do not affect this record; a null
		// argument throws.
		opt = new Fopte[optArray.length];

		System.arraycopy(optArray, 0, opt, 0, optArray.length);
		setOPT();
	}

	/**
	 * Get Size of array of Fopte.
	 *
	 * @return The array length.
	 */
	public int getAttrArraySize()
	{
		return opt == null ? 0 : Array.getLength(opt);
	}

	/**
	 * Returns the OPT Variable's value.(Try to find and return PID.)
	 *
	 * @param pid of OPT Variable.
	 * @return The value of OPT Variable if exists, otherwise returns -1.
	 */
	public long getAttrValue(long pid)
	{
		//copy this.opt
		Fopte[] optArray = opt;

		if(opt != null)
		{
			for (int i = 0; i < Array.getLength(optArray); i++)
			{
				// Null entries are skipped, so a partly filled array is searched safely.
				if (optArray[i] != null && optArray[i].PID == pid)
				{
					return optArray[i].op;
				}
			}

			// A value of -1 means the property was not found, so it cannot be told apart from a
			// property whose op is -1.
			return -1;
		}

		return -1;
	}

	/**
	 * Add a Variable on Fopte array.
	 * If we don't know whether this variable exists or not, we should use this method.
	 * This method will try to find old variable with the same PID. And if find it, renew it and otherwise create new variable.
	 *
	 * @param pid PID of a variable.
	 * @param op op of a variable.
	 */
	public void setAttrValue(int pid, long op)
	{
		setAttrValue(pid, op, false, false);
	}

	/**
	 *	Set attribute value.
	 *
	 *  @param pid PID of a variable.
	 *  @param op  op of a variable.
	 *  @param fComplex  complex of a variable.
	 *  @param fBid bid of a variable.
	 */
	public void setAttrValue(int pid, long op, boolean fComplex, boolean fBid)
	{
		//	If there are no old Opts, we have to get a new space for Opt.
		if (getAttrArraySize() <= 0)
		{
			// If there are no entries, a single entry with this PID is made, and the loop below
			// then fills it in.
			opt = new Fopte[1];
			opt[0] = new Fopte();
			opt[0].PID = pid;
		}

		boolean isPresent = false;

		for (int i = 0; i < opt.length; i++)
		{
			if (opt[i] != null && opt[i].PID == pid)
			{
				/*
				 * it present old value
				 * so renew old value
				 */
				opt[i].fComplex = fComplex;
				opt[i].fBid = fBid;
				opt[i].op = op;

				isPresent = true;
				break;
			}
		}

		if (!isPresent)
		{
			//	If we couldn't find this variable in the first place, we have to spare a place for new variable and adds at the last.
			Fopte[] optArray = new Fopte[opt.length + 1];
			System.arraycopy(opt, 0, optArray, 0, optArray.length - 1);

			optArray[optArray.length - 1] = new Fopte();
			optArray[optArray.length - 1].PID = pid;

			optArray[optArray.length - 1].fComplex = fComplex;
			optArray[optArray.length - 1].fBid = fBid;
			optArray[optArray.length - 1].op = op;

			// setAttrArray already calls setOPT, so the call below sorts a second time; either way
			// the array ends up ordered by PID.
			setAttrArray(optArray);
		}

		setOPT();
	}

	/**
	 * Removes a OPT Variable.
	 *
	 * @param pid PID of a variable.
	 */
	public void removeAttrValue(int pid)
	{
		//	Always check before utilitying variable which might be null
		if(this.opt == null || this.opt.length <= 0)
		{
			return;
		}

		int arrayLen = opt.length;
		int deleteIdx = -1;

		//	Try to find where is the  variable to be deleted
		for (int i = 0; i < arrayLen; i++)
		{
			// Assumes every entry is non-null, unlike the searches in getAttrValue and
			// setAttrValue.
			if (opt[i].PID == pid)
			{
				deleteIdx = i;
				break;
			}
		} // end for

		if(deleteIdx != -1)
		{
			// Only the first entry with this PID is removed.
			Fopte[] optArray = new Fopte[arrayLen - 1];

			//	To make array except just deleted variable
			System.arraycopy(opt, 0, optArray, 0, deleteIdx);

			if(deleteIdx + 1 < opt.length)
			{
				System.arraycopy(opt, deleteIdx + 1, optArray, deleteIdx, opt.length - deleteIdx - 1);
			}

			setAttrArray(optArray);
		}

		// This runs even when nothing was removed, so the header length and order are always
		// recomputed.
		setOPT();
	}

	/**
	 * Returns the complex value for a key.
	 *
	 * @param key the key
	 * @return the complex value
	 */
	public Object getComplexValue(int key)
	{
		return complexTable.get(new Integer(key));
	}

	/**
	 * Sets a complex value.
	 *
	 * @param key the key
	 * @param val the value
	 */
	public void setComplexValue(int key, Object val)
	{
		complexTable.put(new Integer(key), val);
	}

	/**
	 * Removes a complex value.
	 *
	 * @param key the key
	 */
	public void removeComplexValue(int key) {
	  complexTable.remove(new Integer(key));
	}



	/**
	 * Returns a size of complex table.
	 *
	 * @return a size of complex table.
	 */
	public int getComplexValueSize()
	{
		return complexTable.size();
	}

	/**
	 * Clones this record. The PID, op and flags of each property are copied,
	 * and string, array and byte complex values are copied; embedded records are shared.
	 */
	public Object clone()
	{
		// The flags fComplex and fBid are copied along with PID and op.
		MsofbtOPT cloned = new MsofbtOPT((MHeader)(getHeader().clone()), session);

		if(opt != null)
		{
			int size = Array.getLength(opt);
			cloned.opt = new Fopte[size];
			for(int i = 0; i < size; i++)
			{
				cloned.opt[i] = new Fopte();
				cloned.opt[i].op = opt[i].op;
				cloned.opt[i].PID = opt[i].PID;
				cloned.opt[i].fComplex = opt[i].fComplex;
				cloned.opt[i].fBid = opt[i].fBid;
			}

			HashMap<Integer, Object> table = complexTable;

			for (Integer key : table.keySet()) {
				Integer cloneKey = new Integer(key.intValue());
				Object oneValue = table.get(key);
				Object cloneValue = null;

				if(oneValue instanceof String)
				{
					cloneValue = new String( (String)oneValue);
				}
				else if(oneValue instanceof MsoArray)
				{
					cloneValue = ((MsoArray)oneValue).clone();
				}
				else if(oneValue instanceof byte[])
				{
					cloneValue = ((byte[])oneValue).clone();
				}
				else if(oneValue instanceof MRecord)
				{
					// An embedded record, mostly a MsofbtBlip, which has no clone, is shared
					// with the copy as MsofbtBSE.clone shares its blip.
					cloneValue = oneValue;
				}

				cloned.complexTable.put(cloneKey, cloneValue);
			}
		}

		return cloned;
	}

	/**
	 * Returns the document session.
	 *
	 * @return the session
	 */
	public DocumentSession getDocumentSession()
	{
		return session;
	}
}
