package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.ASUMYI;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.COPTS;
import com.tf.write.filter.doc.structure.COPTS2;
import com.tf.write.filter.doc.structure.COPTS3;
import com.tf.write.filter.doc.structure.DOGRID;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.filter.doc.structure.DOPTYPOGRAPHY;
import com.tf.write.filter.xmlmodel.Struct;

public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter
{
	public DOP                             m_Dop                       = null;
	
	/**
	 * Decodes the DOP record from the table stream into m_Dop, using the FIB entry at index 402
	 * for its offset (fc) and length (lcb). Fields are read strictly in on-disk order and each
	 * read is followed by an advance of exactly its width. Inserting, dropping or reordering a
	 * read shifts every later field. When the length is zero or negative, nothing is read and
	 * m_Dop is left as it was.
	 */
	private void readDOP(CFIB ntFibBase, Struct tables) {
	      int start = 0;
	      // The length is narrowed to int before the test, so only a positive value after the cast
	      // starts a parse.
	      int lcbDocProp = (int)ntFibBase.get_lcb(402);
	      if (lcbDocProp > 0) {
	         m_Dop = new DOP();
	         // From here on, start is an absolute byte offset into tables; fcDocProp keeps the
	         // record's first byte for the debug log.
	         start = (int)ntFibBase.get_fc(402);
	         int fcDocProp = start;
	         // offset just past the DOP record; its length tells which Word version wrote it
	         int endDocProp = lcbDocProp + start;
	         // The word is narrowed to short, so the int promotion in each mask sign-extends.
	         // Masks such as 0xFF00 drop those extra high bits again. For example, 0x8105 gives
	         // _grpflhdt 0x81 and _fFacingPages 1.
	         short dopData = (short)tables.getUINT16At(start);
	         start = start + 2;
	         {
	            m_Dop._fFacingPages = dopData & 0x1;
	            m_Dop._fWinowContorl = (dopData & 0x2) >> 1;
	            m_Dop._fPMHMainDoc = (dopData & 0x4) >> 2;
	            m_Dop._grfSuppression = (dopData & 0x18) >> 3;
	            m_Dop._fpc = (dopData & 0x60) >> 5;
	            m_Dop._reserved0_7 = (dopData & 0x80) >> 7;
	            m_Dop._grpflhdt = (dopData & 0xFF00) >> 8;
	            dopData = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._rncFtn = dopData & 0x3;
	            // 0xFFFC clears the two low bits and any sign-extended bits, so _nFtn stays in
	            // 0..16383. For example, 0x8005 gives _nFtn 0x2001 and _rncFtn 1.
	            m_Dop._nFtn = (dopData & 0xFFFC) >> 2;
	            int localData;
	            localData = (int)tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fOutlineDirtySave = (byte)(localData & 1);
	            m_Dop._reserved4_1 = (byte)((localData & 0xFE) >> 1);
	            localData = (int)tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fOnlyMacPics = localData & 1;
	            m_Dop._fOnlyWinPics = (localData & 2) >> 1;
	            m_Dop._fLabelDoc = (localData & 4) >> 2;
	            m_Dop._fHyphCapitals = (localData & 8) >> 3;
	            m_Dop._fAutoHyphen = (localData & 16) >> 4;
	            m_Dop._fFormNoFields = (localData & 32) >> 5;
	            m_Dop._fLinkStyles = (localData & 64) >> 6;
	            m_Dop._fRevMarking = (localData & 128) >> 7;
	            localData = (int)tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fBackup = localData & 1;
	            m_Dop._fExactCWords = (localData & 2) >> 1;
	            m_Dop._fPagHidden = (localData & 4) >> 2;
	            m_Dop._fPagResults = (localData & 8) >> 3;
	            m_Dop._fLockAtn = (localData & 16) >> 4;
	            m_Dop._fMirrorMargins = (localData & 32) >> 5;
	            m_Dop._reserved6_6 = (localData & 64) >> 6;
	            m_Dop._fDfltTrueType = (localData & 128) >> 7;
	            localData = (int)tables.getUINT8At(start);
	            start = start + 1;
	            m_Dop._fPagSuppressTopSpacing = localData & 1;
	            m_Dop._fProtEnabled = (localData & 2) >> 1;
	            m_Dop._fDispFormFldSel = (localData & 4) >> 2;
	            m_Dop._fRMView = (localData & 8) >> 3;
	            m_Dop._fRMPrint = (localData & 16) >> 4;
	            m_Dop._reserved7_5 = (localData & 32) >> 5;
	            m_Dop._fLockRev = (localData & 64) >> 6;
	            m_Dop._fEmbedFonts = (localData & 128) >> 7;
	            // COPTS is always created fresh here, so any earlier options object is replaced.
	            m_Dop._copts = new COPTS();
	            {
	               // This word is read without advancing; the shared advance after the block
	               // covers it.
	               int optsData = (int)tables.getUINT16At(start);
	               m_Dop._copts._fNoTabForInd = (byte)(optsData & 1);
	               m_Dop._copts._fNoSpaceRaiseLower = (byte)((optsData & 2) >> 1);
	               m_Dop._copts._fSuppressSpbfAfterPageBreak = (byte)((optsData & 4) >> 2);
	               m_Dop._copts._fWrapTrailSpaces = (byte)((optsData & 8) >> 3);
	               m_Dop._copts._fMapPrintTextColor = (byte)((optsData & 16) >> 4);
	               m_Dop._copts._fNoColumnBalance = (byte)((optsData & 32) >> 5);
	               m_Dop._copts._fConvMailMergeEsc = (byte)((optsData & 64) >> 6);
	               m_Dop._copts._fSuppressTopSpacing = (byte)((optsData & 128) >> 7);
	               m_Dop._copts._fOrigWordTableRules = (byte)((optsData & 256) >> 8);
	               m_Dop._copts._fTransparentMetafiles = (byte)((optsData & 512) >> 9);
	               m_Dop._copts._fShowBreaksInFrames = (byte)((optsData & 1024) >> 10);
	               m_Dop._copts._fSwapBordersFacingPgs = (byte)((optsData & 2048) >> 11);
	               m_Dop._copts._reserved0_12 = (byte)((optsData & 61440) >> 12);
	            }
	            start = start + 2;
	            m_Dop._dxaTab = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._wSpare = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._dxaHorZ = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cConsecHypLim = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._wSpare2 = (int)tables.getUINT16At(start);
	            start = start + 2;
	            // Each date-time is a 4-byte packed value that the existing object decodes in
	            // place. The offset is advanced here, not inside setData.
	            m_Dop._dttmCreated.setData(tables, start);
	            start = start + 4;
	            m_Dop._dttmRevised.setData(tables, start);
	            start = start + 4;
	            m_Dop._dttmLastPrint.setData(tables, start);
	            start = start + 4;
	            m_Dop._nRevision = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._tmEdited = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cWords = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cCh = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cPg = (int)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cParas = (int)tables.getUINT32At(start);
	            start = start + 4;
	            {
	               // The word read here is still in dopData after the block and is split into the
	               // endnote fields below.
	               dopData = (short)tables.getUINT16At(start);
	               start = start + 2;
	            }
	            m_Dop._rncEdn = (int)(dopData & 3);
	            // 65532 is 0xFFFC, the same split as the footnote word: 2 low bits of restart
	            // code, 14 bits of start number.
	            m_Dop._nEdn = (int)((dopData & 65532) >> 2);
	            dopData = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._epc = (int)(dopData & 3);
	            m_Dop._nfcFtnRef = (int)((dopData & 60) >> 2);
	            // 960 is 0x3C0, bits 6-9, giving a 4-bit number format for endnote references.
	            m_Dop._nfcEdnRef = (int)((dopData & 960) >> 6);
	            m_Dop._fPrintFormData = (int)((dopData & 1024) >> 10);
	            m_Dop._fSaveFormData = (int)((dopData & 2048) >> 11);
	            m_Dop._fShadeFormData = (int)((dopData & 4096) >> 12);
	            m_Dop._reserved54_13 = (int)((dopData & 24576) >> 13);
	            m_Dop._fWCFtnEdn = (int)((dopData & 32768) >> 15);
	            m_Dop._cLines = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cWordsFtnEnd = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cChFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            // Narrowed to short, so a page count of 0x8000 or more is stored as a negative
	            // value.
	            m_Dop._cPgFtnEdn = (short)tables.getUINT16At(start);
	            start = start + 2;
	            m_Dop._cParasFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._cLinesFtnEdn = (int)tables.getUINT32At(start);
	            start = start + 4;
	            m_Dop._lKeyProtDoc = (int)tables.getUINT32At(start);
	            start = start + 4;
	            {
	               dopData = (short)tables.getUINT16At(start);
	               start = start + 2;
	               // Bits 0-2 are the view kind, bits 3-11 (mask 0xFF8) the zoom percent, and bits
	               // 12-13 the zoom type, so the zoom ranges over 0..511.
	               m_Dop._wvkSaved = dopData & 7;
	               m_Dop._wScaleSaved = (dopData & 4088) >> 3;
	               m_Dop._zkSaved = (dopData & 12288) >> 12;
	               m_Dop._fRotateFontW6 = (dopData & 16384) >> 14;
	               m_Dop._iGutterPos = (dopData & 32768) >> 15;
	               m_Dop._copts2 = new COPTS2();
	               {
	                  // COPTS2 repeats the first twelve COPTS bits and adds four more in this
	                  // word, then sixteen more in the following word. Both words are advanced
	                  // past inside the block.
	                  int optsData = (int)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._copts2._fNoTabForInd = (byte)(optsData & 1);
	                  m_Dop._copts2._fNoSpaceRaiseLower = (byte)((optsData & 2) >> 1);
	                  m_Dop._copts2._fSuppressSpbfAfterPageBreak = (byte)((optsData & 4) >> 2);
	                  m_Dop._copts2._fWrapTrailSpaces = (byte)((optsData & 8) >> 3);
	                  m_Dop._copts2._fMapPrintTextColor = (byte)((optsData & 16) >> 4);
	                  m_Dop._copts2._fNoColumnBalance = (byte)((optsData & 32) >> 5);
	                  m_Dop._copts2._fConvMailMergeEsc = (byte)((optsData & 64) >> 6);
	                  m_Dop._copts2._fSuppressTopSpacing = (byte)((optsData & 128) >> 7);
	                  m_Dop._copts2._fOrigWordTableRules = (byte)((optsData & 256) >> 8);
	                  m_Dop._copts2._fTransparentMetafiles = (byte)((optsData & 512) >> 9);
	                  m_Dop._copts2._fShowBreaksInFrames = (byte)((optsData & 1024) >> 10);
	                  m_Dop._copts2._fSwapBordersFacingPgs = (byte)((optsData & 2048) >> 11);
	                  m_Dop._copts2._fDoNotLeaveBackslashAlone = (byte)((optsData & 4096) >> 12);
	                  m_Dop._copts2._fDoNotExpandShiftReturn = (byte)((optsData & 8192) >> 13);
	                  m_Dop._copts2._fUlTrailSpace = (byte)((optsData & 16384) >> 14);
	                  m_Dop._copts2._fBalanceSingleByteDoubleByteWidth = (byte)((optsData & 32768) >> 15);
	                  int optsData2 = (int)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._copts2._fSuppressTopSpacingMac5 = (byte)(optsData2 & 1);
	                  m_Dop._copts2._fTruncDxaExpand = (byte)((optsData2 & 2) >> 1);
	                  m_Dop._copts2._fPrintBodyBeforeHdr = (byte)((optsData2 & 4) >> 2);
	                  m_Dop._copts2._fNoLeading = (byte)((optsData2 & 8) >> 3);
	                  m_Dop._copts2._fSpaceForUL = (byte)((optsData2 & 16) >> 4);
	                  m_Dop._copts2._fMWSmallCaps = (byte)((optsData2 & 32) >> 5);
	                  m_Dop._copts2._fSuppressTopSpacingWP = (byte)((optsData2 & 64) >> 6);
	                  m_Dop._copts2._fTruncateFontHeight = (byte)((optsData2 & 128) >> 7);
	                  m_Dop._copts2._fSubFontBySize = (byte)((optsData2 & 256) >> 8);
	                  m_Dop._copts2._fLineWrapLikeWord6 = (byte)((optsData2 & 512) >> 9);
	                  m_Dop._copts2._fWw6BorderRules = (byte)((optsData2 & 1024) >> 10);
	                  m_Dop._copts2._fNoExtraLineSpacing = (byte)((optsData2 & 2048) >> 11);
	                  m_Dop._copts2._fSuppressBottomSpacing = (byte)((optsData2 & 4096) >> 12);
	                  m_Dop._copts2._fWpSpaceWidth = (byte)((optsData2 & 8192) >> 13);
	                  m_Dop._copts2._fWpJustification = (byte)((optsData2 & 16384) >> 14);
	                  m_Dop._copts2._fUsePrintMetrics = (byte)((optsData2 & 32768) >> 15);
	               }
	               m_Dop._adt = (short)tables.getUINT16At(start);
	               start = start + 2;
	               {
	                  // Fills the typography object already held by m_Dop instead of creating a
	                  // new one.
	                  DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doptypography._fKerningPunct = (byte)(optsData & 1);
	                  // Bits 1-2 (mask 6) and bits 3-4 (mask 24) are 2-bit selectors in the range
	                  // 0..3.
	                  doptypography._iJustification = (short)((optsData & 6) >> 1);
	                  doptypography._iLevelOfKinsoku = (short)((optsData & 24) >> 3);
	                  doptypography._f2on1 = (byte)((optsData & 32) >> 5);
	                  // 960 selects bits 6-9, so the stored language code ranges over 0..15.
	                  doptypography._lang = (short)((optsData & 960) >> 6);
	                  doptypography._fStrictFirstAndLastChars = (byte)((optsData & 1024) >> 10);
	                  doptypography._reserved = (short)((optsData & 63488) >> 11);
	                  doptypography._cchFollowingPunct = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doptypography._cchLeadingPunct = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  // The array is sized from the count just read, but the loop below always
	                  // walks 101 UTF-16 slots (202 bytes). This keeps later fields aligned
	                  // however many characters are in use. A count above 101 leaves the extra
	                  // array slots at zero.
	                  doptypography._rgxchFPunct = new char[doptypography._cchFollowingPunct];
	                  for (int i = 0; i < 101; i++) {
	                     if (i < doptypography._cchFollowingPunct) {
	                        doptypography._rgxchFPunct[i] = (char) tables.getUINT16At(start);
	                     }
	                     start = start + 2;
	                  }
	                  // The leading-punctuation table is likewise a fixed 51 slots (102 bytes);
	                  // only the first _cchLeadingPunct of them are stored.
	                  doptypography._rgxchLPunct = new char[doptypography._cchLeadingPunct];
	                  for (int i = 0; i < 51; i++) {
	                     if (i < doptypography._cchLeadingPunct) {
	                        doptypography._rgxchLPunct[i] = (char) tables.getUINT16At(start);
	                     }
	                     start = start + 2;
	                  }
	                  System.out.println();
	               }

	               {
	               	DOGRID doGrid = m_Dop._dogrid;
	                  doGrid._xaGrid = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._yaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._dxaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  doGrid._dyaGrid = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     short optsData = (short) tables.getUINT16At(start);
	                     start = start + 2;
	                     // The low 7 bits hold the vertical display interval (0..127), and bit 7
	                     // is the grid-off flag.
	                     doGrid._dyGridDisplay = (short)(optsData & 127);
	                     doGrid._fTurnItOff = (short)((optsData & 128) >> 7);
	                     // 32512 is 0x7F00, bits 8-14, so the horizontal display interval also
	                     // ranges over 0..127.
	                     doGrid._dxGridDisplay = (short)((optsData & 32512) >> 8);
	                     doGrid._fFollowMargins = (short)((optsData & 32768) >> 15);
	                  }
	               }
	               
	               {
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._reserved410 = (int)(int)(optsData & 1);
	                  // Mask 30 takes bits 1-4 as a 4-bit level in 0..15.
	                  m_Dop._lvl = (int)(int)((optsData & 30) >> 1);
	                  m_Dop._fGramAllDone = (int)(int)((optsData & 32) >> 5);
	                  m_Dop._fGramAllClean = (int)(int)((optsData & 64) >> 6);
	                  m_Dop._fSubsetFonts = (int)(int)((optsData & 128) >> 7);
	                  m_Dop._fHideLastVersion = (int)(int)((optsData & 256) >> 8);
	                  m_Dop._fHtmlDoc = (int)(int)((optsData & 512) >> 9);
	                  m_Dop._reserved410_11 = (int)(int)((optsData & 1024) >> 10);
	                  m_Dop._fSnapBorder = (int)(int)((optsData & 2048) >> 11);
	                  m_Dop._fIncludeHeader = (int)(int)((optsData & 4096) >> 12);
	                  m_Dop._fIncludeFooter = (int)(int)((optsData & 8192) >> 13);
	                  m_Dop._fForcePageSizePag = (int)(int)((optsData & 16384) >> 14);
	                  m_Dop._fMinFontSizePag = (int)(int)((optsData & 32768) >> 15);
	               }
	               
	               {
	                  short optsData = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  m_Dop._fHaveVersions = (int)(optsData & 1);
	                  m_Dop._fAutoVersion = (int)((optsData & 2) >> 1);
	                  // 65532 keeps bits 2-15 of the word. Because optsData is a short, the mask
	                  // also removes the sign-extended upper bits.
	                  m_Dop._reserved412_2 = (int)((optsData & 65532) >> 2);
	               }
	               
	               {
	                  ASUMYI asumyi = m_Dop._asumyi;
	                  int optsData = (int)tables.getUINT16At(start);
	                  start = start + 2;
	                  asumyi._fValid = (byte)(optsData & 1);
	                  asumyi._fView = (byte)((optsData & 2) >> 1);
	                  // Mask 12 (bits 2-3) holds a 2-bit view mode in 0..3.
	                  asumyi._iViewBy = (byte)((optsData & 12) >> 2);
	                  asumyi._fUpdateProps = (byte)((optsData & 16) >> 4);
	                  // 65504 is 0xFFE0, bits 5-15; optsData is an int here, so no sign extension
	                  // takes place.
	                  asumyi._unused0_5 = (short)((optsData & 65504) >> 5);
	                  asumyi._wDlgLevel = (short) tables.getUINT16At(start);
	                  start = start + 2;
	                  asumyi._lHightestLevel = (int)tables.getUINT32At(start);
	                  start = start + 4;
	                  asumyi._lCurrentLevel = (int)tables.getUINT32At(start);
	                  start = start + 4;                           
	               }
	               
	              
	               m_Dop._cChWS = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._cChWSFtnEdn = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._grfDocEvents = (int)tables.getUINT32At(start);
	               start = start + 4;
	 
	               {
	                  int virusData = (int)tables.getUINT32At(start);
	                  m_Dop._fVirusPrompted = (int)(virusData & 1);
	                  m_Dop._fVirusLoadSafe = (int)((virusData & 2) >> 1);
	                  // Mask -4 keeps bits 2-31, and the arithmetic shift carries bit 31 down. A
	                  // set top bit therefore yields a negative session key.
	                  m_Dop._KeyVirusSession30 = (int)((virusData & -4) >> 2);
	                  start = start + 4;
	               }
	               
	               // Thirty spare bytes are copied one at a time; m_Dop._Spare must already hold
	               // at least 30 slots.
	               for (int i = 0; i < 30; i++) {
	                  m_Dop._Spare[i] = (byte) tables.getUINT8At(start);
	                  start = start + 1;
	               }
	               m_Dop._reserved472 = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._reserved476 = (int)tables.getUINT32At(start);
	               start = start + 4;

	               m_Dop._cDBC = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._cDBCFtnEdn = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._reserved488 = (int)tables.getUINT32At(start);
	               start = start + 4;
	               m_Dop._new_nfcFtnRef = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._new_nfcEdnRef = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._hpsZoonFontPag = (short)tables.getUINT16At(start);
	               start = start + 2;
	               m_Dop._dywDispPag = (short)tables.getUINT16At(start);
	               start = start + 2;
	               // The first size check. When the fixed Word 97 portion ends exactly at the
	               // record end, _size becomes 1 and parsing stops. Any other length goes on to
	               // read the next extension.
	               if (start == endDocProp) {
	                  m_Dop._size = 1;
	                  if (JDebug.DEBUG) {
	                     m_Dop.logExtendedDop(fcDocProp, start, endDocProp, "word97, 500(8)");
	                  }
	               } else {
	                  // The fields from here on exist only in the longer records, so every read
	                  // assumes the record runs at least this far.
	                  m_Dop._ilvlLastBulletMain = (short)tables.getUINT8At(start);
	                  start = start + 1;
	                  m_Dop._ilvlLastNumberMain = (short)tables.getUINT8At(start);
	                  start = start + 1;
	                  m_Dop._clickAndTypeStyle = (short)tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     int dopData2 = (int)tables.getUINT8At(start);
	                     m_Dop._fLADAllDone = (byte)(dopData2 & 1);
	                     m_Dop._fShowEnvelope = (byte)((dopData2 & 2) >> 1);
	                     m_Dop._fMaybeTentativeListInDoc = (byte)((dopData2 & 4) >> 2);
	                     m_Dop._fMaybeFitText = (byte)((dopData2 & 8) >> 3);
	                     m_Dop._reserved504_4 = (byte)((dopData2 & 240) >> 4);
	                     start = start + 1;
	                     int dopData3 = (int)tables.getUINT8At(start);
	                     m_Dop._reserved505_0 =  (byte)(dopData3 & 1);
	                     m_Dop._fRelyOnCss = (byte)((dopData3 & 2) >> 1);
	                     m_Dop._fRelyOnVML =  (byte)((dopData3 & 4) >> 2);
	                     m_Dop._fAllowPNG = (byte)((dopData3 & 8) >> 3);
	                     // The top nibble (mask 240) is a 4-bit screen size code in 0..15.
	                     m_Dop._screenSize_webOpt = (byte)((dopData3 & 240) >> 4);
	                     start = start + 1;
	                  }
	                  {
	                     int optData = (int)tables.getUINT16At(start);
	                     m_Dop._fOrganizeInFolder = (byte)(optData & 1);
	                     m_Dop._fUseLongFileNames = (byte)((optData & 2) >> 1);
	                     // 4092 is 0xFFC, bits 2-11, giving a pixels-per-inch value in 0..1023.
	                     m_Dop._iPixelsPerInch_webOpt = (short)((optData & 4092) >> 2);
	                     m_Dop._fWebOptionsInit = (byte)((optData & 4096) >> 12);
	                     m_Dop._fMaybeFEL = (byte)((optData & 8192) >> 13);
	                     m_Dop._fCharLineUnits = (byte)((optData & 16384) >> 14);
	                     m_Dop._fMaybeRTLTables = (byte)((optData & 32768) >> 15);
	                     start = start + 2;
	                  }
	                  m_Dop._copts3 = new COPTS3();
	                  {
	                     // COPTS3 repeats the COPTS2 layout in its first two words, then adds two
	                     // words of newer layout flags.
	                     int optData2 = (int) tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fNoTabForInd = (byte)(optData2 & 1);
	                     m_Dop._copts3._fNoSpaceRaiseLower = (byte)((optData2 & 2) >> 1);
	                     m_Dop._copts3._fSuppressSpbfAfterPageBreak = (byte)((optData2 & 4) >> 2);
	                     m_Dop._copts3._fWrapTrailSpaces = (byte)((optData2 & 8) >> 3);
	                     m_Dop._copts3._fMapPrintTextColor = (byte)((optData2 & 16) >> 4);
	                     m_Dop._copts3._fNoColumnBalance = (byte)((optData2 & 32) >> 5);
	                     m_Dop._copts3._fConvMailMergeEsc = (byte)((optData2 & 64) >> 6);
	                     m_Dop._copts3._fSuppressTopSpacing = (byte)((optData2 & 128) >> 7);
	                     m_Dop._copts3._fOrigWordTableRules = (byte)((optData2 & 256) >> 8);
	                     m_Dop._copts3._fTransparentMetafiles = (byte)((optData2 & 512) >> 9);
	                     m_Dop._copts3._fShowBreaksInFrames = (byte)((optData2 & 1024) >> 10);
	                     m_Dop._copts3._fSwapBordersFacingPgs = (byte)((optData2 & 2048) >> 11);
	                     m_Dop._copts3._fDoNotLeaveBackslashAlone = (byte)((optData2 & 4096) >> 12);
	                     m_Dop._copts3._fDoNotExpandShiftReturn = (byte)((optData2 & 8192) >> 13);
	                     m_Dop._copts3._fUlTrailSpace = (byte)((optData2 & 16384) >> 14);
	                     m_Dop._copts3._fBalanceSingleByteDoubleByteWidth = (byte)((optData2 & 32768) >> 15);
	                     int optData3 = (int) tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fSuppressTopSpacingMac5 = (byte)(optData3 & 1);
	                     m_Dop._copts3._fTruncDxaExpand = (byte)((optData3 & 2) >> 1);
	                     m_Dop._copts3._fPrintBodyBeforeHdr = (byte)((optData3 & 4) >> 2);
	                     m_Dop._copts3._fNoLeading = (byte)((optData3 & 8) >> 3);
	                     m_Dop._copts3._fSpaceForUL = (byte)((optData3 & 16) >> 4);
	                     m_Dop._copts3._fMWSmallCaps = (byte)((optData3 & 32) >> 5);
	                     m_Dop._copts3._fSuppressTopSpacingWP = (byte)((optData3 & 64) >> 6);
	                     m_Dop._copts3._fTruncateFontHeight = (byte)((optData3 & 128) >> 7);
	                     m_Dop._copts3._fSubFontBySize = (byte)((optData3 & 256) >> 8);
	                     m_Dop._copts3._fLineWrapLikeWord6 = (byte)((optData3 & 512) >> 9);
	                     m_Dop._copts3._fWw6BorderRules = (byte)((optData3 & 1024) >> 10);
	                     m_Dop._copts3._fNoExtraLineSpacing = (byte)((optData3 & 2048) >> 11);
	                     m_Dop._copts3._fSuppressBottomSpacing = (byte)((optData3 & 4096) >> 12);
	                     m_Dop._copts3._fWpSpaceWidth = (byte)((optData3 & 8192) >> 13);
	                     m_Dop._copts3._fWpJustification = (byte)((optData3 & 16384) >> 14);
	                     m_Dop._copts3._fUsePrintMetrics = (byte)((optData3 & 32768) >> 15);
	                     int optData4 = (int) tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._copts3._fShapeLayoutLikeWW8 = (byte)(optData4 & 1);
	                     m_Dop._copts3._fFootnoteLayoutLikeWW8 = (byte)((optData4 & 2) >> 1);
	                     m_Dop._copts3._fDoNotUseHTMLParagraphAutoSpacing = (byte)((optData4 & 4) >> 2);
	                     m_Dop._copts3._fAdjustLineHeightInTable = (byte)((optData4 & 8) >> 3);
	                     m_Dop._copts3._fForgetLastTabAlignment = (byte)((optData4 & 16) >> 4);
	                     m_Dop._copts3._fAutoSpaceLikeWord95 = (byte)((optData4 & 32) >> 5);
	                     m_Dop._copts3._fAlignTableRowByRow = (byte)((optData4 & 64) >> 6);
	                     m_Dop._copts3._fLayoutRawTableWidth = (byte)((optData4 & 128) >> 7);
	                     m_Dop._copts3._fLayoutTableRowsApart = (byte)((optData4 & 256) >> 8);
	                     m_Dop._copts3._fUseWord97LineBreakingRules = (byte)((optData4 & 512) >> 9);
	                     m_Dop._copts3._fBreakWrappedTables = (byte)((optData4 & 1024) >> 10);
	                     m_Dop._copts3._fSnapToGridInCell = (byte)((optData4 & 2048) >> 11);
	                     m_Dop._copts3._fDontAllowFieldEndSelect = (byte)((optData4 & 4096) >> 12);
	                     m_Dop._copts3._fApplyBreakingRules = (byte)((optData4 & 8192) >> 13);
	                     m_Dop._copts3._fWrapTextWithPunct = (byte)((optData4 & 16384) >> 14);
	                     m_Dop._copts3._fUseAsianBreakRules = (byte)((optData4 & 32768) >> 15);
	                     // Read without advancing; the advance follows the last field taken from
	                     // it.
	                     int optData5 = (int) tables.getUINT16At(start);
	                     m_Dop._copts3._fUseWord2000TableStyleRules = (byte)(optData5 & 1);
	                     m_Dop._copts3._fNoGrowAutoFit = (byte)((optData5 & 2) >> 1);
	                     // 65532 keeps bits 2-15 as a 14-bit reserved value.
	                     m_Dop._copts3._reserved6_02 = (short)((optData5 & 65532) >> 2);
	                     start = start + 2;
	                  }
	                  // Six reserved 32-bit words are read only to keep the offset aligned for the
	                  // compatibility version that follows.
	                  m_Dop._reserved516 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved520 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved524 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved528 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved532 = tables.getUINT32At(start);
	                  start = start + 4;
	                  m_Dop._reserved536 = tables.getUINT32At(start);
	                  start = start + 4;
	                 
	                  m_Dop._verCompatPreW10 = (int)tables.getUINT16At(start);
	                  start = start + 2;
	                  {
	                     int optData6 = (int)tables.getUINT8At(start);
	                     m_Dop._fNoMargPgvwSaved = (byte)(optData6 & 1);
	                     m_Dop._fNoMargPgvwPag = (byte)((optData6 & 2) >> 1);
	                     m_Dop._fWebViewPag = (byte)((optData6 & 4) >> 2);
	                     m_Dop._fSeeDrawingsPag = (byte)((optData6 & 8) >> 3);
	                     m_Dop._fBulletProofed = (byte)((optData6 & 16) >> 4);
	                     m_Dop._fCorrupted = (byte)((optData6 & 32) >> 5);
	                     m_Dop._fSaveUim = (byte)((optData6 & 64) >> 6);
	                     m_Dop._fRemovePersonalInformation = (byte)((optData6 & 128) >> 7);
	                     start = start + 1;
	                     optData6 = (int)tables.getUINT8At(start);
	                     m_Dop._fInReplaceNoRM = (byte)(optData6 & 1);
	                     m_Dop._fSeenRepairs = (byte)((optData6 & 2) >> 1);
	                     m_Dop._fHasXML = (byte)((optData6 & 4) >> 2);
	                     m_Dop._fSeeScriptAnchorsPag = (byte)((optData6 & 8) >> 3);
	                     m_Dop._fValidateAgainstSchema = (byte)((optData6 & 16) >> 4);
	                     m_Dop._fSaveInvalidXML = (byte)((optData6 & 32) >> 5);
	                     m_Dop._fUnderlineInvalidXML = (byte)((optData6 & 64) >> 6);
	                     m_Dop._fAlwaysMergeEmptyNamespace = (byte)((optData6 & 128) >> 7);
	                     start = start + 1;
	                  }
	                  // The second size check, for the Word 2000 length. A matching end sets _size
	                  // to 2 and stops.
	                  if (start == endDocProp) {
	                     m_Dop._size = 2;
	                     if (JDebug.DEBUG) {
	                        m_Dop.logExtendedDop(fcDocProp, start - 44, endDocProp, "word2000, 544");
	                     }
	                  } else {
	                     
	                     m_Dop._cpMaxListCacheMainDoc = tables.getUINT32At(start);
	                     start = start + 4;
	                     {
	                        int optData7 = (int)tables.getUINT8At(start);
	                        m_Dop._doNotEmbedSystemFonts = (byte)(optData7 & 1);
	                        m_Dop._fWordCompat = (byte)((optData7 & 2) >> 1);
	                        m_Dop._fLiveRecover = (byte)((optData7 & 4) >> 2);
	                        m_Dop._fEmbedFactoids = (byte)((optData7 & 8) >> 3);
	                        m_Dop._fFactoidXML = (byte)((optData7 & 16) >> 4);
	                        m_Dop._fFactoidAllDone = (byte)((optData7 & 32) >> 5);
	                        m_Dop._bookFoldPrinting = (byte)((optData7 & 64) >> 6);
	                        m_Dop._fReverseFolio = (byte)((optData7 & 128) >> 7);
	                        start = start + 1;
	                        int optData8 = (int)tables.getUINT8At(start);
	                        // The low three bits (mask 7) form a line-ending selector in 0..7.
	                        m_Dop._iTextLineEnding = (byte)(optData8 & 7);
	                        m_Dop._fHideFcc = (byte)((optData8 & 8) >> 3);
	                        m_Dop._fAcetateShowMarkup = (byte)((optData8 & 16) >> 4);
	                        m_Dop._fAcetateShowAtn = (byte)((optData8 & 32) >> 5);
	                        m_Dop._fAcetateShowInsDel = (byte)((optData8 & 64) >> 6);
	                        m_Dop._fAcetateShowProps = (byte)((optData8 & 128) >> 7);
	                        start = start + 1;
	                     }
	                     m_Dop._istdTableDflt = (int)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._verCompat = (int)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._grfFmtFilter = (int)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._bookFoldPrintingSheets = (short)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._cpgText = (int)tables.getUINT16At(start);
	                     start = start + 2;
	                     m_Dop._cpMinRMText = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMFtn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMHdd = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMAtn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMEdn = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMTxbx = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._cpMinRMHdrTxbx = tables.getUINT32At(start);
	                     start = start + 4;
	                     m_Dop._rsidRoot = tables.getUINT32At(start);
	                     start = start + 4;
	                     // The third size check. It matches when exactly two bytes remain after
	                     // rsidRoot; those two bytes are not decoded, only stepped over.
	                     if (start + 2 == endDocProp) {
	                        m_Dop._size = 3;
	                        if (JDebug.DEBUG) {
	                           m_Dop.logExtendedDop(fcDocProp, start + 2 - 94, endDocProp,
	                                 "word2002, 594");
	                        }
	                        start = start + 2;
	                     } else {
	                        {
	                           // The 32-bit value is cast to int before widening. A set bit 31
	                           // therefore sign-extends into the long, and the -512L mask keeps
	                           // those copies.
	                           long optData9 = (int)tables.getUINT32At(start);
	                           start = start + 4;
	                           m_Dop._fTreatLockAtnAsReadOnly = (byte)(int)(1L & optData9);
	                           m_Dop._fStyleLock = (byte)(int)((2L & optData9) >> 1);
	                           m_Dop._autoFormatOverride = (byte)(int)((4L & optData9) >> 2);
	                           m_Dop._fRemoveWordML = (byte)(int)((8L & optData9) >> 3);
	                           m_Dop._fApplyCustomForm = (byte)(int)((16L & optData9) >> 4);
	                           m_Dop._fStyleLockEnforced = (byte)(int)((32L & optData9) >> 5);
	                           m_Dop._fFakeLockAtn = (byte)(int)((64L & optData9) >> 6);
	                           m_Dop._fIgnoreMixedContent = (byte)(int)((128L & optData9) >> 7);
	                           m_Dop._fAlwaysShowPlaceholderText = (byte)(int)((256L & optData9) >> 8);
	                           // The (byte) cast keeps only the low 8 bits of the shifted value,
	                           // so _grf holds bits 9-16 of the word.
	                           m_Dop._grf = (byte)(int)((optData9 & -512L) >> 9);
	                           int optData10 = (int)tables.getUINT16At(start);
	                           start = start + 2;
	                           m_Dop._fReadingModeInkLockDown = (byte)(optData10 & 1);
	                           m_Dop._fAcetateShowInkAtn = (byte)((optData10 & 2) >> 1);
	                           m_Dop._fFilterDttm = (byte)((optData10 & 4) >> 2);
	                           m_Dop._fEnforceDocProt = (byte)((optData10 & 8) >> 3);
	                           // 112 is 0x70, bits 4-6, giving a protection type in 0..7.
	                           m_Dop._iDocProtcur = (byte)((optData10 & 112) >> 4);
	                           m_Dop._fDispBkSpSaved = (byte)((optData10 & 128) >> 7);
	                           // 65280 is 0xFF00, the whole high byte of the word.
	                           m_Dop._fSpare = (byte)((optData10 & 65280) >> 8);
	                        }
	                        // This check also matches when two bytes remain. Here the offset is
	                        // only advanced when debug logging is on, and nothing reads it
	                        // afterwards.
	                        if (start + 2 == endDocProp) {
	                           m_Dop._size = 2;
	                           if (JDebug.DEBUG) {
	                              start = start + 2;
	                              m_Dop.logExtendedDop(fcDocProp, start - 100,
	                                    endDocProp, "open office(?), 600");
	                           }
	                        } else {
	                           // Page-lock and font-lock fields are present only in records longer
	                           // than all the shorter layouts checked above.
	                           m_Dop._dxaPageLock = (short)tables.getUINT16At(start);
	                           start = start + 2;
	                           m_Dop._dyaPageLock = (short)tables.getUINT16At(start);
	                           start = start + 2;
	                           m_Dop._pctFontLock = (int)tables.getUINT32At(start);
	                           start = start + 4;
	                           m_Dop._reserved607 = (short)tables.getUINT8At(start);
	                           start = start + 1;
	                           m_Dop._ilfoMacAtCleanup = tables.getUINT16At(start);
	                           start = start + 2;
	                           // The last size check matches when exactly seven bytes remain after
	                           // the cleanup list index; those bytes are stepped over, not
	                           // decoded. If no size check matches, _size keeps its previous value
	                           // and the trailing bytes stay unread.
	                           if (start + 7 == endDocProp) {
	                              m_Dop._size = 4;
	                              if (JDebug.DEBUG) {
	                                 m_Dop.logExtendedDop(fcDocProp, start + 7 - 116,
	                                       endDocProp, "word2003, 616");
	                              }
	                              start = start + 7;
	                           }
	                        }
	                     }
	                  }
	               }
	            }
	         }
	      }
	   }
}
