package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.filter.doc.structure.BKF;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.DTTM;
import com.tf.write.filter.doc.structure.ListStyleLink;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PCD;
import com.tf.write.filter.doc.structure.PHE;
import com.tf.write.filter.doc.structure.PRM;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.doc.structure.TPLCVector;
import com.tf.write.filter.xmlmodel.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class WordDoc implements Fragile, IWriteImporter, IFastLoadingImporter{

	public PAP 	m_Pap = new PAP(null);
	public CHP		m_Chp = new CHP();
	public SEP		m_Sep = new SEP();
	public TAP m_Tap = new TAP();

	Struct m_Chpx = new Struct();
	Struct m_Papx = new Struct();

	public Struct m_mainStruct = null;

	// Annotations
	private AnnotationDocument _atnDocument;

	// Bookmarks
	private BookmarkDocument _bkmkDocument;

	private ListInfo _listDoc;

	private PCD[] m_pPCDs;


	// Bookmark의 Annotation 정보를 읽어 Bookmark 에 셋팅한다.
	private void readAtnBKF(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(490);
		if (size <= 0) return;
			
		if (_bkmkDocument == null) _bkmkDocument = new BookmarkDocument();
			
		int offset = (int) fib.get_fc(490);
		
		int nmax = getPLCF_iMac(size, 4);
		_bkmkDocument._atnBKF_FCs = new Vector<Integer>(nmax + 1);
		_bkmkDocument._atnBKFs = new Vector<BKF>(nmax);

		int i;
		for (i = 0; i < nmax + 1; i++) {
			int fc = (int)table.getUINT32At(offset);
			_bkmkDocument._atnBKF_FCs.addElement(fc);
			offset += 4;
		}

		for (i = 0; i < nmax; i++) {
			BKF bkf = new BKF();
			bkf.setData(table, offset);
			_bkmkDocument._atnBKFs.addElement(bkf);
			offset += 4;
		}
		
	}

	// Bookmark의 Annotation 정보를 읽어 Bookmark 에 셋팅한다.
	private void readAtnBKL(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(498);
		if (size <= 0) return;

		if (_bkmkDocument == null) _bkmkDocument = new BookmarkDocument();

		int offset = (int) fib.get_fc(498);

		int nmax = size / 4;
		_bkmkDocument._atnBKL_FCs = new Vector<Integer>(nmax);

		int i;
		for (i = 0; i < nmax; i++) {
			int fc = (int)table.getUINT32At(offset);
			_bkmkDocument._atnBKL_FCs.addElement(fc);
			offset += 4;
		}
	}


	// List 의 이름을 읽어  ListInfo 에 셋팅한다.
	private void readSttbfListName(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(882);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int i = (int)fib.get_fc(882);

		_listDoc._m_ListNames = Util.getSTTBF(table, i);

	}


	// lvl TPLCVector 목록을 읽어 ListInfo 에 셋팅한다.
	private void read_lvl_tplc(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(922);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int fc = (int)fib.get_fc(922);
		ListInfo li = _listDoc;

		if (JDebug.DEBUG) {
			int marker = table.getUINT16At(fc);
			JDebug.ASSERT(marker == 0xffff, "lvl tplc 시작이 0xffff가 이닌경우 : " + marker);
		}

		fc += 2;
		int count = (int)table.getUINT32At(fc);
		int tableSize = table.getSize();

		li._m_lvl_tplcVectors = new Vector<TPLCVector>(Math.max(0, Math.min(count, tableSize - (fc + 4))));

		for (int i = 0, offset = fc + 4; i < count && offset < tableSize; i++) {
			TPLCVector tplcVector = new TPLCVector();
			offset = tplcVector.setData(table, offset);
			li._m_lvl_tplcVectors.addElement(tplcVector);
		}
	}

	// List 스타일 링크 정보를 읽어 ListInfo 에 셋팅한다.
	private void read_listStyleLinks(CFIB fib, Struct table) {
		int size = (int)fib.get_lcb(946);
		if (size <= 0) return;

		if (_listDoc == null) _listDoc = new ListInfo();

		int fc = (int)fib.get_fc(946);
		ListInfo li = _listDoc;

		int offset = fc + 4;

		if (JDebug.DEBUG) {
			long reserved = table.getUINT32At(offset);
			JDebug.ASSERT(reserved == 6,"reserved가 6이외 값이 나오네요..." + reserved, true);
		}

		offset += 4;

		int count = (int)table.getUINT32At(offset);
		offset += 4;
		count = Math.max(0, Math.min(count, (table.getSize() - offset) / 4));
		li._m_listStyleLinks = new HashMap<Integer, ListStyleLink>(count);
		for (int i = 0; i < count; i++) {
			ListStyleLink listStyleLink = new ListStyleLink();

			listStyleLink._listDefId = table.getUINT16At(offset);
			int data2 = table.getUINT16At(offset + 2);
			listStyleLink._istd = data2 & 0x0fff;
			listStyleLink._fStyleLink = (data2 & 0x1000) >> 12;
			offset += 4;
			li._m_listStyleLinks.put(new Integer(listStyleLink._listDefId), listStyleLink);
		}
	}

	// Annotation 의 ATRDPost10 정보를 읽어 AnnotationDocument 에 셋팅한다.
	private void readATRDPost10(CFIB fib, Struct table) {

		int size = (int)fib.get_lcb(1050);
		if (size <= 0) return;
		
		if (_atnDocument == null) {
			_atnDocument = new AnnotationDocument(this);
		}
		
		int offset = (int) fib.get_fc(1050);

		int atncount = size / 18;
		_atnDocument.atrdPost10s = new ArrayList<ATRDPost10>(atncount);

		for (int i = 0; i < atncount; i++) {
			ATRDPost10 atrdPost10 = new ATRDPost10();
			atrdPost10.dttm = new DTTM(); 
			atrdPost10.dttm.setData(table, offset);
			offset += 4;

			int data = table.getUINT16At(offset);
			atrdPost10.fResolved = (byte) (data & 0x0001);
            atrdPost10.unused = (short) ((data & 0x0001) >> 1);
            offset += 2;

            atrdPost10.cDepth = (int)table.getUINT32At(offset);
            offset += 4;
            
            atrdPost10.diatrdParent = (int)table.getUINT32At(offset);
            offset += 4;
            
            data = (int)table.getUINT32At(offset);
            atrdPost10.fOWSDiscussionItem = (byte) (data & 0x00000001);
            atrdPost10.fInkAtn = (byte) ((data & 0x00000002) >> 1);
            atrdPost10.unused2 = (data & 0x0000FFFC) >> 2;
            offset += 4;

			_atnDocument.atrdPost10s.add(atrdPost10);
		}
	}

	long[] m_pPlcfbtePapx;

	// n 이 속한 PAPX 페이지를 m_Papx 에 읽고, 해당 문단의 끝 offset 을 돌려준다.
	private int getParaBound(int n)
	{
		int nplcf = m_pPlcfbtePapx.length;
		int boundOffset = -1;
		boolean bIsFindingRun = false;

		int i;
		for (i = 0; i < nplcf - 1; i++) {
			try {
			if (n >= m_pPlcfbtePapx[i] && n <= m_pPlcfbtePapx[i + 1]) {
				int pageNumber = m_nPAPXPn[i];
				int pageOffset = pageNumber * 512;

				m_Papx.__bytes = m_mainStruct.getBytesAt(pageOffset, 512);

				int crun = m_Papx.getUINT8At(511);

				int j;
				for (j = 0; j < crun; j++) {
					if (n >= m_Papx.getUINT32At(j * 4) && n < m_Papx.getUINT32At((j + 1) * 4)) {
						boundOffset = (int)m_Papx.getUINT32At((j + 1) * 4);
						if (JDebug.DUMP)
							System.out.println("\n\t\t\tparagraph boundOffset: " +
									Integer.toHexString(n) + " ~ " + Integer.toHexString(boundOffset));
						m_nCurPAPXIndex = j;

						bIsFindingRun = true;
						break;
					}
				}
				if (bIsFindingRun) break;
			}
			} catch(Exception e){e.printStackTrace(); break;}
		}

		return boundOffset;
	}
	
	
	
	// PAP정보를 _Pap에 setting한다.   	
	private void getCurParaAttID()
	{
		int crun = m_Papx.getUINT8At(511);
		int istd = m_Papx.getUINT8At((crun + 1) * 4 + m_nCurPAPXIndex * 13) & 0xFF;
		byte[] phePapIndex = m_Papx.getBytesAt((crun + 1) * 4 + m_nCurPAPXIndex * 13, 13);

		if (istd == 0) {
			TAP tap0 = new TAP();
			m_Tap.setData(tap0);

			// create PAP Object
			m_Pap = new PAP(this);

			m_Pap.set_istd(istd);
		}
		else {
			int index = istd * 2;
			int cb = m_Papx.getUINT8At(index) & 0xFF;

			cb *= 2;
			if (cb == 0) {
				index++;
				cb = m_Papx.getUINT8At(index);
				cb *= 2;
			}

			index++;

			cb -= 2;

			istd = m_Papx.getUINT16At(index);
			index += 2;

			// create TAP Object
			TAP tap1 = new TAP();
			m_Tap.setData(tap1);

			// create PAP Object
			m_Pap = new PAP(this);

			m_Pap.set_istd(istd);
			while (cb > 2) {
				int prls = m_Papx.getUINT16At(index);
				index += 2;

				int xl = 0;
				switch ((0x1C00 & prls) >> 10) {
					case 1:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(PAP): " + Integer.toHexString(prls));
						xl = m_Pap.uncompressPAPXOpCode(prls, m_Papx, index);
						break;
					case 5:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(TAP): " + Integer.toHexString(prls));
						xl =  m_Tap.uncompressTAPXOpCode(prls, m_Papx, index, this);

						break;
					default:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(???): " +Integer.toHexString(prls));
						break;
				}
				cb -= 2;

				if (xl > 0) {
					cb -= xl;
					index += xl;
				}
			}
		}

		Struct phePapx = new Struct(phePapIndex);

		// set paragrphPropHeight data
		PHE paraGraphPropHeight = new PHE();
		m_Pap.__properties.put("phe", paraGraphPropHeight);

		if(m_Pap.get_fTtp() != null) {
			m_Pap.get_phe().setData(phePapx, m_Pap.get_fTtp());
		} else {
			m_Pap.get_phe().setData(phePapx, 0);
		}
	}



	// n 이 속한 CHPX 페이지를 m_Chpx 에 읽고, 해당 문자 run 의 끝 offset 을 돌려준다.
	long[] m_pPlcfbteChpx;
	int[] m_nCHPXPn, m_nPAPXPn;
	public int getCharBound(int n)
	{
		int nplcf = m_pPlcfbteChpx.length;
		int boundOffset = -1;
		boolean bIsFindingRun = false;

        int i;
		for (i = 0; i < nplcf - 1; i++) {
			try {
				if (n >= m_pPlcfbteChpx[i] && n < m_pPlcfbteChpx[i + 1]) {
					int pageNumber = m_nCHPXPn[i];
					int pageOffset = pageNumber * 512;

					m_Chpx.__bytes = m_mainStruct.getBytesAt(pageOffset, 512);

					int crun = m_Chpx.getUINT8At(511);

					int j;
					for (j = 0; j < crun; j++) {
						if (n >= m_Chpx.getUINT32At(j * 4)) {
							long boundOffsetTmp = m_Chpx.getUINT32At((j + 1) * 4);
							if (n < boundOffsetTmp) {
								boundOffset = (int)boundOffsetTmp;
								if (JDebug.DUMP)
									System.out.println("\n character boundOffset: " +
											Integer.toHexString(n) + " ~ " + Integer.toHexString(boundOffset));
								m_nCurCHPXIndex = j;

								bIsFindingRun = true;
								break;
							}

						}
					}
					if (bIsFindingRun) break;
				}
			} catch (Exception e) {e.printStackTrace(); break;}
		}

		return boundOffset;
	}


	// CHP정보를 _Chp에 setting한다.
	int m_nCurPAPXIndex, m_nCurCHPXIndex;

	private void getCurTextAttID()
	{
		int crun = m_Chpx.getUINT8At(511);
		int istd = m_Chpx.getUINT8At((crun + 1) * 4 + m_nCurCHPXIndex) & 0xFF;

		if (istd != 0xFF) {
			int index = istd * 2;
			int cb;
			if (index == 0)
				cb = 0;
			else {
				cb = m_Chpx.getUINT8At(index);
				if (cb == 0) {
					index++;
					cb = m_Chpx.getUINT8At(index);
				}
				index++;
			}

			m_Chp = new CHP();

			while (cb > 0) {
				int data = m_Chpx.getUINT16At(index);
				int prls = data;
				index += 2;

				int xl = 0;
				switch ((prls & 0x1C00) >> 10) {
					case 2:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(CHP): " + Integer.toHexString(prls));
						xl = m_Chp.uncompressCHPXOpCode(prls, m_Chpx, index);
						break;
					default:
						if (JDebug.DUMP)
							System.out.println("\t\t****************sprms(???): " + Integer.toHexString(prls));
						break;
				}
				cb -= 2;

				if (xl > 0) {
					cb -= xl;
					index += xl;
				}
			}
		}
	}


	Vector m_pGrpprlArray;

	/**
	 Returns the size of the operand given the type of a SPRA code.
	 @param type - Type of the operand given as the 3 bit SPRA code.
	 @return the size of the operand defined by the SPRA code given as type.
	 */
	public static int getSpraOperandSize(int type) {
		int size = 0;
		switch (type) {
			case 0:
			case 1:size = 1;break;// 1 operand byte, signed byte, unsigned byte
			case 2:
			case 4:
			case 5:size = 2;break;// 2 operand bytes, signed int, unsigned int, word
			case 3:size = 4;break;// 4 operand bytes, long, FC, LPWSTZ
			case 6:size = -1;break;// variable length,
			case 7:size = 3;break;// 3 operand bytes
		}
		return size;
	}

    // group: 1 = paragraph, 2 = character, 3 = section
    private void setPropertyFromPRM(int igrpprl, int group) {

		int prmValue = m_pPCDs[igrpprl]._prm;

		if (prmValue == 0) return;

		PRM m_prm = new PRM(prmValue);
		if (!Util.isONOrOFF(m_prm._fComplex))		{
	        uncompressSingleSPRMOpCode(m_prm._isprm, m_prm._val) ;
		} else {
			Struct table = new Struct((byte[])m_pGrpprlArray.get(m_prm._igrpprl));

			switch(group) {
				case 1:
					setPropertyFormPRM_Para(table);
					break;
				case 2:
					setPropertyFromPRM_Char(table);
					break;
				case 3:
					setPropertyPRM_Sect(table);
					break;
				default :
					if (JDebug.DEBUG) {
						JDebug.ASSERT(false, "property group이 적절하지 않습니다.", false);
					}
					break;
			}
		}
	}

	private void setPropertyFormPRM_Para(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int sgcValue = (0x1C00 & sprm) >> 10;
			int xl = 0;
			switch (sgcValue) {

				case 1:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(PAP): " + Integer.toHexString(sprm));
					xl = m_Pap.uncompressPAPXOpCode(sprm, table, offset);
					break;

				case 5:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(TAP): " + Integer.toHexString(sprm));
					xl =  m_Tap.uncompressTAPXOpCode(sprm, table, offset, this);
					break;

				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6) {
						xl = (int)table.getUINT8At(offset) + 1;
						break;
					}
					xl = getSpraOperandSize(spra);
					break;
			}
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}


	// Character Properties (sprmC)
	private void setPropertyFromPRM_Char(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int xl = 0;
			int sgcValue = (0x1C00 & sprm) >> 10;
			switch (sgcValue)
			{

				case 2:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(CHP): " + Integer.toHexString(sprm));
					xl = m_Chp.uncompressCHPXOpCode(sprm, table, offset);
					break;
				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6)
					{
						// this sprm carries a 2-byte length
						if (sprm == (int)54792)
							xl = (int)table.getUINT16At(offset) + 1;
						else
							xl = (int)table.getUINT8At(offset) + 1;
					}
					else
						xl = getSpraOperandSize(spra);
					break;
			}
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}

	// Section Properties (sprmS)
	private void setPropertyPRM_Sect(Struct table) {
		// Get SPRMs and parse.
		int size = table.getSize();

		int offset = 0;
		while (size > 0) {
			int spra;
			int data = table.getUINT16At(offset);
			int sprm = data;
			offset += 2;
			spra = (0xE000 & sprm) >> 13;

			int xl = 0;
			int sgcValue = (0x1C00 & sprm) >> 10;
			switch (sgcValue)
			{

				case 4:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(SEP): " + Integer.toHexString(sprm));
					xl = m_Sep.uncompressSEPXOpCode(sprm, table, offset);
					break;

				default:
					if (JDebug.DUMP)
						System.out.println("\t\t****************sprms-complex(none): " + Integer.toHexString(sprm));
					if (spra == 0x6)
					{
						// this sprm carries a 2-byte length
						if (sprm == (int)54792)
							xl = (int)table.getUINT16At(offset) + 1;
						else
							xl = (int)table.getUINT8At(offset) + 1;

					}
					else
						xl = getSpraOperandSize(spra);
					break;
			}
			size -= 2;

			if (xl > 0) {
				size -= xl;
				offset += xl;
			}
		}
	}
}
