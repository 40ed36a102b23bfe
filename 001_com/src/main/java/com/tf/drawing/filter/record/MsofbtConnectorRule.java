package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** The connector rule. */
public class MsofbtConnectorRule extends MAtom
{
	/**
	 * An integer that specifies the rule ID.
	 */
	public int ruid = 2;

	/**
	 * The ID of the shape at the start of the connector.
	 */
	public int spidA = 0;

	/**
	 * The ID of the shape at the end of the connector.
	 */
	public int spidB = 0;

	/**
	 * The ID of the connector shape.
	 */
	public int spidC = 0;

	/**
	 * The connecting point index in the start shape, or -1 if none.
	 */
	public int cptiA = -1;

	/**
	 * The connecting point index in the end shape, or -1 if none.
	 */
	public int cptiB = -1;

	/**
	 * Create instance of {@link MsofbtConnectorRule}.
	 */
	public MsofbtConnectorRule()
	{
		// A new rule gets a fixed header with record type 0xF012 and a length of 0x18 bytes, which
		// is six 4-byte fields.
		super(new MHeader(0x0000, 0xF012, 0x18));
	}

	/**
	 * Create instance of {@link MsofbtConnectorRule}.
	 * @param header the header of MHeader
	 */
	public MsofbtConnectorRule(MHeader header)
	{
		super(header);
	}

	public Object clone()
	{
		MsofbtConnectorRule cloned = new MsofbtConnectorRule((MHeader)(getHeader().clone()));

		// The rule ID is copied here, but equals ignores it, so two rules with different ruid
		// compare equal.
		cloned.ruid = ruid;
		cloned.spidA = spidA;
		cloned.spidB = spidB;
		cloned.spidC = spidC;
		cloned.cptiA = cptiA;
		cloned.cptiB = cptiB;

		return cloned;
	}

	/**
	 * Returns Connector ID
	 * @return Connector ID
	 */
	public int getConnectorID()
	{
		return spidC;
	}

	/**
	 * Set Connector ID
	 * @param connectorID Connector
	 */
	public void setConnectorID(int connectorID)
	{
		spidC = connectorID;
	}

	/**
	 * Returns Start object ID.
	 * @return Start object ID
	 */
	public int getStartObjectID()
	{
		return spidA;
	}

	/**
	 * Set Start object ID
	 * @param objectIDA ID
	 */
	public void setStartObjectID(int objectIDA)
	{
		spidA = objectIDA;
	}

	/**
	 * Returns Start point index
	 * @return Start point index
	 */
	public int getStartConnectingIndex()
	{
		return cptiA;
	}

	/**
	 * Set start connecting index.
	 *
	 * @param pointIndexA Start connecting index
	 */
	public void setStartConnectingIndex(int pointIndexA)
	{
		// A value of -1 means the connector has no connection point on the start shape.
		this.cptiA = pointIndexA;
	}

	/**
	 * Returns Terminal object ID
	 * @return Terminal object ID
	 */
	public int getEndObjectID()
	{
		return spidB;
	}

	/**
	 * Set Terminal object ID
	 * @param objectIDB ID
	 */
	public void setEndObjectID(int objectIDB)
	{
		spidB = objectIDB;
	}

	/**
	 * Returns Terminal point index
	 * @return Terminal point index
	 */
	public int getEndConnectionIndex()
	{
		return cptiB;
	}

	/**
	 * Set End connecting index.
	 *
	 * @param pointIndexB End connecting index
	 */
	public void setEndConnectingIndex(int pointIndexB)
	{
		// A value of -1 means the connector has no connection point on the end shape.
		this.cptiB = pointIndexB;
	}

	public boolean equals(Object obj)
	{
		boolean bool = false;

		if(obj instanceof MsofbtConnectorRule)
		{
			MsofbtConnectorRule mcr = (MsofbtConnectorRule)obj;
			// Equality covers only the three shape IDs and two point indexes; hashCode is not
			// overridden, so these rules should not be used as hash keys.
			bool = (mcr.spidA == spidA)
				   && (mcr.spidB == spidB)
				   && (mcr.spidC == spidC)
				   && (mcr.cptiA == cptiA)
				   && (mcr.cptiB == cptiB);
		}

		return bool;
	}

	public String toString()
	{
		// The text shows the start shape on the first Object line and the end shape on the second.
		String retStr = "<Connector rule>\n";
		retStr += "\t<Connector ID = " + spidC + "/>\n";
		retStr += "\t<Object ID = " + spidA + " Point ID = " + cptiA + "/>\n";
		retStr += "\t<Object ID = " + spidB + " Point ID = " + cptiB + "/>\n";
		retStr += "</Connector rule>\n";
		return retStr;
	}
}
