/*
 * Holds a document's property values as public fields. It also provides a debug dump and a few
 * accessors over those fields. Nothing here parses or validates the values, and the fields are
 * filled from outside. _size, which starts at 0, tells isValidValue which later field groups
 * count, and extendedDop uses that check to decide whether to print the group 2, 3 and 4 blocks.
 * The footnote and endnote accessors pass this class's own fields to helpers inherited from
 * FtnEdnElt, so one set of inherited logic serves both note kinds.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.Util;

/**
 *
 * Document Properties (DOP)
 */

public final class DOP extends FtnEdnElt {

    /*
     * fields
     */

    public int _fFacingPages;
    /**
     * extendedDop prints this field under the label fWindowControl, so the dump label and the
     * field name differ when searching output.
     */
    public int _fWinowContorl;
    /**
     * These two are bytes rather than ints, so the dump prints them as signed decimals; a stored
     * 0xFF would appear as -1.
     */
    public byte _fOutlineDirtySave;
    public byte _reserved4_1;
    public int _fOnlyMacPics;
    public int _fOnlyWinPics;
    public int _fLabelDoc;
    public int _fHyphCapitals;         // doNotHyphenateCaps
    public int _fAutoHyphen;           // auto-hyphenation
    public int _fFormNoFields;
    public int _fLinkStyles;           // linkStyles
    public int _fRevMarking;           // track-changes
    public int _fBackup;
    public int _fExactCWords;
    public int _fPagHidden;
    public int _fPagResults;
    public int _fLockAtn;
    public int _fMirrorMargins;
    public int _reserved6_6;
    public int _fDfltTrueType;
    public int _fPagSuppressTopSpacing;
    public int _fProtEnabled;
    public int _fDispFormFldSel;
    public int _fRMView;
    public int _fRMPrint;
    public int _reserved7_5;
    public int _fLockRev;
    public int _fEmbedFonts;

    /**
     * The flags from here through _fEmbedFonts are printed one per line at indent 1, in a
     * different order from their declaration order.
     */
    public int _fPMHMainDoc;
    public int _grfSuppression;
    /**
     * _fpc is the value get_ftr_pos passes to the inherited get_pos. The endnote counterpart is
     * _epc.
     */
    public int _fpc;
    public int _reserved0_7;
    public int _grpflhdt;
    /**
     * _rncFtn is the value get_ftr_numRestart passes to the inherited get_numRestart. The endnote
     * counterpart is _rncEdn.
     */
    public int _rncFtn;
    public int _nFtn;

    /**
     * There is no initializer, so this stays null until something assigns it. extendedDop reads
     * its fields whenever DEBUG and DUMP are both on, so it must be set before such a call, or the
     * first read throws NullPointerException.
     */
    public COPTS _copts;

    public int _dxaTab;                // default tab stop

    public int _wSpare;
    public int _dxaHorZ;               // hyphenation zone
    public int _cConsecHypLim;

    /**
     * The three DTTM objects are created with the instance, so the dump can call getDate on them
     * even if no other code has touched them.
     */
    public int _wSpare2;
    public DTTM _dttmCreated = new DTTM();
    public DTTM _dttmRevised = new DTTM();
    public DTTM _dttmLastPrint = new DTTM();
    public int _nRevision;
    public int _tmEdited;
    public int _cWords;
    public int _cCh;
    public int _cPg;
    public int _cParas;
    /**
     * _rncEdn and _epc are the endnote inputs to get_etr_numRestart and get_etr_pos. They mirror
     * _rncFtn and _fpc for footnotes.
     */
    public int _rncEdn;
    public int _nEdn;
    public int _epc;
    /**
     * These older numbering-format values are only printed. get_ftr_numFmt and get_etr_numFmt read
     * _new_nfcFtnRef and _new_nfcEdnRef instead, so changing these two alters the dump only.
     */
    public int _nfcFtnRef;
    public int _nfcEdnRef;
    public int _fPrintFormData;
    public int _fSaveFormData;
    public int _fShadeFormData;

    public int _reserved54_13;

    public int _fWCFtnEdn;
    public int _cLines;
    public int _cWordsFtnEnd;
    public int _cChFtnEdn;
    public int _cPgFtnEdn;
    public int _cParasFtnEdn;
    public int _cLinesFtnEdn;
    /**
     * The dump prints this value in hexadecimal rather than decimal. A stored -1 appears as
     * ffffffff because Integer.toHexString treats the int as unsigned.
     */
    public int _lKeyProtDoc;

    public int _wvkSaved;              // view
    public int _wScaleSaved;           // zoom-percent
    public int _zkSaved;               // zoom-val

    public int _fRotateFontW6;
    public int _iGutterPos;
    /**
     * Like _copts, this has no initializer. The dump reads every listed field from it when DUMP is
     * on, so it must be assigned before that point.
     */
    public COPTS2 _copts2;

    public int _adt;
    /**
     * DOPTYPOGRAPHY and DOGRID are constructed with the instance. The dump calls
     * _doptypography.dump() and reads _dogrid's fields directly without null checks, so replacing
     * either with null would break the dump.
     */
    public DOPTYPOGRAPHY _doptypography = new DOPTYPOGRAPHY();
    public DOGRID _dogrid = new DOGRID();         // drawing grid
    public int _reserved410;
    public int _lvl;
    public int _fGramAllDone;
    public int _fGramAllClean;
    public int _fSubsetFonts;
    public int _fHideLastVersion;
    public int _fHtmlDoc;
    public int _reserved410_11;

    public int _fSnapBorder;
    public int _fIncludeHeader;
    public int _fIncludeFooter;
    public int _fForcePageSizePag;
    public int _fMinFontSizePag;
    public int _fHaveVersions;
    public int _fAutoVersion;
    public int _reserved412_2;

    /**
     * Constructed with the instance. Its own dump() is called inside the field dump without a size
     * check.
     */
    public ASUMYI _asumyi = new ASUMYI();

    public int _cChWS;
    public int _cChWSFtnEdn;
    public int _grfDocEvents;
    public int _fVirusPrompted;
    public int _fVirusLoadSafe;
    public int _KeyVirusSession30;

    /**
     * The dump loop reads indices 0 through 29 directly instead of using _Spare.length. Assigning
     * a shorter array would therefore throw ArrayIndexOutOfBoundsException during the dump.
     */
    public byte[] _Spare = new byte[30];

    public int _reserved472;
    public int _reserved476;
    public int _cDBC;
    public int _cDBCFtnEdn;
    public int _reserved488;

    /**
     * These are the values the numbering-format accessors pass to the inherited get_numFmt. The
     * dump prints them under the same labels as the older _nfcFtnRef and _nfcEdnRef.
     */
    public int _new_nfcFtnRef;         // ftn numbering format
    public int _new_nfcEdnRef;         // edn numbering format

    public int _hpsZoonFontPag;
    public int _dywDispPag;

    /**
     * Group 2 begins here and runs through _fAlwaysMergeEmptyNamespace. extendedDop prints it only
     * when isValidValue(2) holds, meaning _size is at least 2.
     */
    public short _ilvlLastBulletMain;
    public short _ilvlLastNumberMain;
    public int _clickAndTypeStyle;
    public byte _fLADAllDone;
    public byte _fShowEnvelope;	        // show envelope
    public byte _fMaybeTentativeListInDoc;
    public byte _fMaybeFitText;
    public byte _reserved504_4;
    public byte _reserved505_0;
    public byte _fRelyOnCss;
    public byte _fRelyOnVML;
    public byte _fAllowPNG;
    public byte _screenSize_webOpt;
    public byte _fOrganizeInFolder;
    public byte _fUseLongFileNames;
    public short _iPixelsPerInch_webOpt;
    public byte _fWebOptionsInit;
    public byte _fMaybeFEL;
    public byte _fCharLineUnits;
    public byte _fMaybeRTLTables;
    /**
     * This has no initializer. It is dereferenced only inside the group 2 block of the dump and
     * returned as is by getCOPTS3, so it must be assigned whenever _size is 2 or more and dumping
     * is on.
     */
    public COPTS3 _copts3;
    /**
     * The six reserved longs are printed in hexadecimal. A negative value prints as 16 hex digits;
     * for example, -1 prints as ffffffffffffffff.
     */
    public long _reserved516;
    public long _reserved520;
    public long _reserved524;
    public long _reserved528;
    public long _reserved532;
    public long _reserved536;
    public int _verCompatPreW10;
    public byte _fNoMargPgvwSaved;
    public byte _fNoMargPgvwPag;
    public byte _fWebViewPag;
    public byte _fSeeDrawingsPag;
    public byte _fBulletProofed;
    public byte _fCorrupted;
    public byte _fSaveUim;
    public byte _fRemovePersonalInformation;
    public byte _fInReplaceNoRM;
    public byte _fSeenRepairs;
    public byte _fHasXML;
    public byte _fSeeScriptAnchorsPag;
    public byte _fValidateAgainstSchema;
    public byte _fSaveInvalidXML;
    public byte _fUnderlineInvalidXML;
    public byte _fAlwaysMergeEmptyNamespace;
    /**
     * Group 3 begins here and runs through _rsidRoot. It is printed only when _size is at least 3.
     */
    public long _cpMaxListCacheMainDoc;
    public byte _doNotEmbedSystemFonts;
    public byte _fWordCompat;
    public byte _fLiveRecover;
    public byte _fEmbedFactoids;
    public byte _fFactoidXML;
    public byte _fFactoidAllDone;
    public byte _bookFoldPrinting;
    public byte _fReverseFolio;
    public byte _iTextLineEnding;
    public byte _fHideFcc;
    public byte _fAcetateShowMarkup;
    public byte _fAcetateShowAtn;
    public byte _fAcetateShowInsDel;
    public byte _fAcetateShowProps;
    public int _istdTableDflt;
    public int _verCompat;
    public int _grfFmtFilter;
    public short _bookFoldPrintingSheets;
    public int _cpgText;       /* Main document code page */
    public long _cpMinRMText;
    public long _cpMinRMFtn;
    public long _cpMinRMHdd;
    public long _cpMinRMAtn;
    public long _cpMinRMEdn;
    public long _cpMinRMTxbx;
    public long _cpMinRMHdrTxbx;
    public long _rsidRoot;
    /**
     * Group 4 begins here and runs through _ilfoMacAtCleanup. It is printed only when _size is at
     * least 4.
     */
    public byte _fTreatLockAtnAsReadOnly;
    public byte _fStyleLock;
    public byte _autoFormatOverride;
    public byte _fRemoveWordML;
    public byte _fApplyCustomForm;
    public byte _fStyleLockEnforced;
    public byte _fFakeLockAtn;
    public byte _fIgnoreMixedContent;
    public byte _fAlwaysShowPlaceholderText;
    public int _grf;
    public byte _fReadingModeInkLockDown;
    public byte _fAcetateShowInkAtn;
    public byte _fFilterDttm;
    public byte _fEnforceDocProt;
    public byte _iDocProtcur;
    public byte _fDispBkSpSaved;
    public byte _fSpare;
    public short _dxaPageLock;
    public short _dyaPageLock;
    public int _pctFontLock;
    public short _reserved607;
    public int _ilfoMacAtCleanup;
    /**
     * isValidValue compares its key against this count. At the default 0, all three optional
     * groups are skipped. At 3, groups 2 and 3 print and group 4 does not, because the checks are
     * cumulative rather than exclusive.
     */
    public int _size = 0; // 내부적으로 사용할 변수

    /*
     * methods
     */
    /**
     * get_fFacingPages<br>
     * page layout => margin => different for even and odd pages
     */
    public final boolean get_fFacingPages() {
    	// Converts the stored int flag to a boolean through Util.isONOrOFF. extendedDop prints
    	// this boolean rather than the raw _fFacingPages value.
    	return Util.isONOrOFF(_fFacingPages);
    }

    /**
     * Writes every field to the debug dump and changes no state. spstd, spstd_ext and end are used
     * only in the closing line, where they are printed in hexadecimal. Nothing happens unless
     * JDebug.DEBUG is true. With DEBUG on and DUMP off, only the three closing lines are printed.
     */
    public void extendedDop(int spstd, int spstd_ext, int end, String debugTitle) {
        if(JDebug.DEBUG) {
            // The field-by-field dump also needs DUMP. Everything from here to the group 4 block
            // sits inside this test.
            if(JDebug.DUMP) {
                JDebug.dump_println(0, "\n@@Document Properties  정보@@@@@@@@@@@@@@@@@@@@@@@@");
                // This line prints the boolean from get_fFacingPages, while every other flag in
                // the dump prints its raw number.
                JDebug.dump_println(1, "fFacingPages(evenAndOddHeaders: 머리글/바닥글- 짝수, 홀수 페이지 다르게 지정) : " + get_fFacingPages());
                JDebug.dump_println(1, "fWindowControl() : " + _fWinowContorl);
                JDebug.dump_println(1, "fPMHMainDoc() : " + _fPMHMainDoc);
                JDebug.dump_println(1, "grfSuppression() : " + _grfSuppression);
                JDebug.dump_println(1, "fpc() : " + _fpc);
                JDebug.dump_println(1, "reserved0_7() : " + _reserved0_7);
                JDebug.dump_println(1, "fgrplhdt() : " + _grpflhdt);
                JDebug.dump_println(1, "rncFtn() : " + _rncFtn);
                JDebug.dump_println(1, "nFtn() : " + _nFtn);

                JDebug.dump_println(1, "fOutlineDirtySave() : " + _fOutlineDirtySave);
                JDebug.dump_println(1, "reserved4_1() : " + _reserved4_1);

                JDebug.dump_println(1, "fOnlyMacPics() : " + _fOnlyMacPics);
                JDebug.dump_println(1, "fOnlyWinPics() : " + _fOnlyWinPics);
                JDebug.dump_println(1, "fLabelDoc() : " + _fLabelDoc);
                JDebug.dump_println(1, "fHyphCapitals(doNotHyphenateCaps) : " + _fHyphCapitals);
                JDebug.dump_println(1, "fAutoHyphen(autoHyphenation) : " + _fAutoHyphen);
                JDebug.dump_println(1, "fFormNoField() : " + _fFormNoFields);
                JDebug.dump_println(1, "fLinkStyles(linkStyles) : " + _fLinkStyles);
                JDebug.dump_println(1, "fRevMarking(trackRevisions) : " + _fRevMarking);
                JDebug.dump_println(1, "fBackup() : " + _fBackup);
                JDebug.dump_println(1, "fExactWords() : " + _fExactCWords);
                JDebug.dump_println(1, "fPagHidden(dontDisplayPageBoundaries) : " + _fPagHidden);
                JDebug.dump_println(1, "fPagResults() : " + _fPagResults);
                JDebug.dump_println(1, "fLockAtn() : " + _fLockAtn);
                JDebug.dump_println(1, "fMirrorMargins(mirrorMargins) : " + _fMirrorMargins);
                JDebug.dump_println(1, "reserved6_6() : " + _reserved6_6);
                JDebug.dump_println(1, "fDfltTrueType() : " + _fDfltTrueType);
                JDebug.dump_println(1, "fPagSuppressTopSpacing() : " + _fPagSuppressTopSpacing);
                JDebug.dump_println(1, "fProtEnable() : " + _fProtEnabled);
                JDebug.dump_println(1, "fDispFormFldSel() : " + _fDispFormFldSel);
                JDebug.dump_println(1, "fRMView() : " + _fRMView);
                JDebug.dump_println(1, "fRMPrint() : " + _fRMPrint);
                JDebug.dump_println(1, "reserved7_5() : " + _reserved7_5);
                JDebug.dump_println(1, "fLockRev() : " + _fLockRev);
                JDebug.dump_println(1, "fEmbedFonts(embedTrueTypeFonts) : " + _fEmbedFonts);
                // The local alias only shortens the reads below. Reading through it still fails if
                // _copts is null.
                COPTS copts = _copts;
                // Repeats the DUMP test already made above. Each COPTS flag is cast to int before
                // concatenation so it prints as a number.
                if(JDebug.DUMP) {
                    JDebug.dump_println(1, "COPTS : ");
                    JDebug.dump_println(2, "fNoTabForInd() : " + (int) copts._fNoTabForInd);
                    JDebug.dump_println(2, "fNoSpaceRaiseLower() : " + (int) copts._fNoSpaceRaiseLower);
                    JDebug.dump_println(2, "fSuppressSpbfAfterPageBreak() : " + (int) copts._fSuppressSpbfAfterPageBreak);
                    JDebug.dump_println(2, "fWrapTrailSpaces() : " + (int) copts._fWrapTrailSpaces);
                    JDebug.dump_println(2, "fMapPrintTextColor() : " + (int) copts._fMapPrintTextColor);
                    JDebug.dump_println(2, "fNoColumnBalance() : " + (int) copts._fNoColumnBalance);
                    JDebug.dump_println(2, "fConvMailMergeEsc() : " + (int) copts._fConvMailMergeEsc);
                    JDebug.dump_println(2, "fSuppressTopSpacing() : " + (int) copts._fSuppressTopSpacing);
                    JDebug.dump_println(2, "fOrigWordTableRules() : " + (int) copts._fOrigWordTableRules);
                    JDebug.dump_println(2, "fTransparentMetafiles() : " + (int) copts._fTransparentMetafiles);
                    JDebug.dump_println(2, "fShowBreaksInFrames() : " + (int) copts._fShowBreaksInFrames);
                    JDebug.dump_println(2, "fSwapBordersFacingPgs() : " + (int) copts._fSwapBordersFacingPgs);
                    JDebug.dump_println(2, "reserved0_12() : " + (int) copts._reserved0_12);
                }
                JDebug.dump_println(1, "dxaTab(defaultTabStop: 기본탭 간격) : " + _dxaTab);

                JDebug.dump_println(1, "wSpare() : " + _wSpare);
                JDebug.dump_println(1, "dxaHorz(hyphenationZone) : " + _dxaHorZ);
                JDebug.dump_println(1, "cConsecHypLim() : " + _cConsecHypLim);
                JDebug.dump_println(1, "wSpare2() : " + _wSpare2);
                // Each timestamp prints as a label line followed by the result of
                // getDate().toString() on its own line at the same indent.
                JDebug.dump_println(1, "dttmCreated() : ");
                JDebug.dump_println(1, _dttmCreated.getDate().toString());
                JDebug.dump_println(1, "dttmRevised() : ");
                JDebug.dump_println(1, _dttmRevised.getDate().toString());
                JDebug.dump_println(1, "dttmLastPrint() : ");
                JDebug.dump_println(1, _dttmLastPrint.getDate().toString());
                JDebug.dump_println(1, "nRivision() : " + _nRevision);
                JDebug.dump_println(1, "tmEdited() : " + _tmEdited);
                JDebug.dump_println(1, "cWords() : " + _cWords);
                JDebug.dump_println(1, "cCh() : " + _cCh);
                JDebug.dump_println(1, "cPg() : " + _cPg);
                JDebug.dump_println(1, "cParas() : " + _cParas);
                JDebug.dump_println(1, "rncEdn() : " + _rncEdn);
                JDebug.dump_println(1, "nEdn() : " + _nEdn);
                JDebug.dump_println(1, "epc() : " + _epc);
                // This pair prints the older _nfcFtnRef and _nfcEdnRef. A second pair with the
                // same labels later prints the _new_ values, so the two can only be told apart by
                // their position in the output.
                JDebug.dump_println(1, "nfcFtnRef() : " + _nfcFtnRef);
                JDebug.dump_println(1, "nfcEdnRef() : " + _nfcEdnRef);

                JDebug.dump_println(1, "fPrintFormData(printFormsData) : " + _fPrintFormData);
                JDebug.dump_println(1, "fSaveFormData() : " + _fSaveFormData);
                JDebug.dump_println(1, "fShadeFormData(doNotShadeFormData) : " + _fShadeFormData);
                JDebug.dump_println(1, "reserved54_13() : " + _reserved54_13);

                JDebug.dump_println(1, "fWCFtnEdn() : " + _fWCFtnEdn);
                JDebug.dump_println(1, "cLines() : " + _cLines);
                JDebug.dump_println(1, "cWordsFtnEnd() : " + _cWordsFtnEnd);
                JDebug.dump_println(1, "cChFtnEdn() : " + _cChFtnEdn);
                JDebug.dump_println(1, "cPgFtnEdn() : " + _cPgFtnEdn);
                JDebug.dump_println(1, "cParaFtnEdn() : " + _cParasFtnEdn);
                JDebug.dump_println(1, "cLinesFtnEdn() : " + _cLinesFtnEdn);
                // Prints the value in hexadecimal with a 0x prefix in the label. Every other count
                // and flag nearby prints in decimal.
                JDebug.dump_println(1, "lKeyProtDoc(unprotectPassword) 0x: " +Integer.toHexString( _lKeyProtDoc));
                JDebug.dump_println(1, "wvkSaved(view) : " + _wvkSaved);
                JDebug.dump_println(1, "wScaleSaved(zoom-percent) : " + _wScaleSaved);
                JDebug.dump_println(1, "zkSaved(zoom-val) : " + _zkSaved);
                JDebug.dump_println(1, "fRotateFontW6() : " + _fRotateFontW6);
                JDebug.dump_println(1, "iGutterPos(gutterAtTop) : " + _iGutterPos);
                // As with COPTS, the alias needs _copts2 to be non-null, and each flag is cast to
                // int for numeric output.
                COPTS2 copts2 = _copts2;
                if(JDebug.DUMP) {
                    JDebug.dump_println(1, "COPTS2 : ");
                    JDebug.dump_println(2, "fNoTabforInd() : " + (int) copts2._fNoTabForInd);
                    JDebug.dump_println(2, "fNoSpaceRaiseLower() : " + (int) copts2._fNoSpaceRaiseLower);
                    JDebug.dump_println(2, "fSuppressSpbfAfterPageBreak() : " + (int) copts2._fSuppressSpbfAfterPageBreak);
                    JDebug.dump_println(2, "fWrapTrailSpaces() : " + (int) copts2._fWrapTrailSpaces);
                    JDebug.dump_println(2, "fMapPrintTextColor() : " + (int) copts2._fMapPrintTextColor);
                    JDebug.dump_println(2, "fNoColumnBalance() : " + (int) copts2._fNoColumnBalance);
                    JDebug.dump_println(2, "fConvMailMergeEsc() : " + (int) copts2._fConvMailMergeEsc);
                    JDebug.dump_println(2, "fSuppressTopSpacing() : " + (int) copts2._fSuppressTopSpacing);
                    JDebug.dump_println(2, "fOrigWordTableRules() : " + (int) copts2._fOrigWordTableRules);
                    JDebug.dump_println(2, "fTransparentMetafiles() : " + (int) copts2._fTransparentMetafiles);
                    JDebug.dump_println(2, "fShowBreakInFrames() : " + (int) copts2._fShowBreaksInFrames);
                    JDebug.dump_println(2, "fSwapBordersFacingPgs() : " + (int) copts2._fSwapBordersFacingPgs);
                    JDebug.dump_println(2, "fDoNotLeaveBackslashAlone() : " + (int) copts2._fDoNotLeaveBackslashAlone);
                    JDebug.dump_println(2, "fDoNotExpandShiftReturn() : " + (int) copts2._fDoNotExpandShiftReturn);
                    JDebug.dump_println(2, "fUITrailSpace() : " + (int) copts2._fUlTrailSpace);
                    JDebug.dump_println(2, "fBalanceSingleByteBoubleByteWidth() : " + (int) copts2._fBalanceSingleByteDoubleByteWidth);
                    JDebug.dump_println(2, "fSuppressTopSpacingMac5() : " + (int) copts2._fSuppressTopSpacingMac5);
                    JDebug.dump_println(2, "fTruncDxaExpand() : " + (int) copts2._fTruncDxaExpand);
                    JDebug.dump_println(2, "fPrintBodyBeforeHdr() : " + (int) copts2._fPrintBodyBeforeHdr);
                    JDebug.dump_println(2, "fNoLeading() : " + (int) copts2._fNoLeading);
                    JDebug.dump_println(2, "fSpaceForUl() : " + (int) copts2._fSpaceForUL);
                    JDebug.dump_println(2, "fMWSmallCaps() : " + (int) copts2._fMWSmallCaps);
                    JDebug.dump_println(2, "fSuppressTopSpacingWp() : " + (int) copts2._fSuppressTopSpacingWP);
                    JDebug.dump_println(2, "fTruncateFontHeight() : " + (int) copts2._fTruncateFontHeight);
                    JDebug.dump_println(2, "fSubFontBySize() : " + (int) copts2._fSubFontBySize);
                    JDebug.dump_println(2, "fLineWrapLikeWord6() : " + (int) copts2._fLineWrapLikeWord6);
                    JDebug.dump_println(2, "fWw6BorderRules() : " + (int) copts2._fWw6BorderRules);
                    JDebug.dump_println(2, "fNoExtraLineSpacing() : " + (int) copts2._fNoExtraLineSpacing);
                    JDebug.dump_println(2, "fSuppressBottomSpacing() : " + (int) copts2._fSuppressBottomSpacing);
                    JDebug.dump_println(2, "fWpSpaceWidth() : " + (int) copts2._fWpSpaceWidth);
                    JDebug.dump_println(2, "fWpJustification() : " + (int) copts2._fWpJustification);
                    JDebug.dump_println(2, "fUsePrintMetrics() : " + (int) copts2._fUsePrintMetrics);
                }
                JDebug.dump_println(1, "adt(documentType) : " + _adt);
                // The typography block prints itself through its own dump(), so its format is
                // defined there, not here.
                _doptypography.dump();

                // The drawing-grid values are read field by field from the alias and each is cast
                // to int before printing.
                DOGRID dogrid = _dogrid;
                if(JDebug.DUMP) {
                    JDebug.dump_println(1, "DOGRID : ");
                    JDebug.dump_println(2, "_xaGrid : " + (int) dogrid._xaGrid);
                    JDebug.dump_println(2, "_yaGrid : " + (int) dogrid._yaGrid);
                    JDebug.dump_println(2, "_dxaGrid(drawingGridHorizontalSpacing) : " + (int) dogrid._dxaGrid);
                    JDebug.dump_println(2, "_dyaGrid(drawingGridVerticalSpaciing) : " + (int) dogrid._dyaGrid);
                    JDebug.dump_println(2, "_dyGridDisplay(displayVerticalDrawingGridEvery) : " + (int) dogrid._dyGridDisplay);
                    JDebug.dump_println(2, "_fTurnItOff : " + (int) dogrid._fTurnItOff);
                    JDebug.dump_println(2, "_dxGridDisplay(displayHorizontalDrawingGridEvery) : " + (int) dogrid._dxGridDisplay);
                    JDebug.dump_println(2, "_fFollowMargins(useMarginsForDrawingGridOrigin) : " + (int) dogrid._fFollowMargins);
                }
                JDebug.dump_println(1, "reserved410() : " + _reserved410);
                JDebug.dump_println(1, "lvl() : " + _lvl);
                JDebug.dump_println(1, "fGramAllDone() : " + _fGramAllDone);
                JDebug.dump_println(1, "fGramAllClean() : " + _fGramAllClean);
                JDebug.dump_println(1, "fSubsetFonts(saveSubsetFonts) : " + _fSubsetFonts);
                JDebug.dump_println(1, "fHideLastVersion() : " + _fHideLastVersion);
                JDebug.dump_println(1, "fHtmlDoc() : " + _fHtmlDoc);
                JDebug.dump_println(1, "reserved410_11() : " + _reserved410_11);
                JDebug.dump_println(1, "fSnapBorder(alignBordersAndEdges) : " + _fSnapBorder);
                JDebug.dump_println(1, "fIncludeHeader(bordersDontSurroundHeader) : " + _fIncludeHeader);
                JDebug.dump_println(1, "fIncludeFooter(bordersDontSurroundFooter) : " + _fIncludeFooter);
                JDebug.dump_println(1, "fForcePageSizePag() : " + _fForcePageSizePag);
                JDebug.dump_println(1, "fMinFontSizePag() : " + _fMinFontSizePag);
                JDebug.dump_println(1, "fHaveVersions() : " + _fHaveVersions);
                JDebug.dump_println(1, "fAutoVersion() : " + _fAutoVersion);
                JDebug.dump_println(1, "reserved412_2() : " + _reserved412_2);
                // The ASUMYI block prints itself through its own dump().
                _asumyi.dump();

                JDebug.dump_println(1, "cChWS() : " + _cChWS);
                JDebug.dump_println(1, "cChWSFtnEdn() : " + _cChWSFtnEdn);
                JDebug.dump_println(1, "grfDocEvents() : " + _grfDocEvents);
                JDebug.dump_println(1, "fVirusPrompted() : " + _fVirusPrompted);
                JDebug.dump_println(1, "fVirusLoadSafe() : " + _fVirusLoadSafe);
                JDebug.dump_println(1, "KeyVirusSession30() : " + _KeyVirusSession30);
                JDebug.dump_println(1, "Spare() : ");
                // Prints the 30 spare bytes on one row through dump_print. Integer.toHexString
                // sign-extends each byte, so 0x7F prints as 7f but 0x80 prints as ffffff80.
                for(int i = 0; i < 30; i++){
                	JDebug.dump_print(0, Integer.toHexString(_Spare[i]) + " ");
                }
                // The empty println ends the hex row that dump_print left open.
                JDebug.dump_println(1, "");
                JDebug.dump_println(1, "reserved472() : " + _reserved472);
                JDebug.dump_println(1, "reserved476() : " + _reserved476);
                JDebug.dump_println(1, "cDBC() : " + _cDBC);
                JDebug.dump_println(1, "cDBCFtnEdn() : " + _cDBCFtnEdn);
                JDebug.dump_println(1, "reserved488() : " + _reserved488);
                // These print the _new_ numbering formats under the same labels used earlier for
                // _nfcFtnRef and _nfcEdnRef.
                JDebug.dump_println(1, "nfcFtnRef() : " + _new_nfcFtnRef);
                JDebug.dump_println(1, "nfcEdnRef() : " + _new_nfcEdnRef);
                JDebug.dump_println(1, "hpsZoonFontPag() : " + _hpsZoonFontPag);
                JDebug.dump_println(1, "dywDispPag() : " + _dywDispPag);

                // Group 2 prints only when _size is at least 2. This is also the only place the
                // dump touches _copts3.
                if(isValidValue(2)){
                    JDebug.dump_println(1, "ilvlLastBulletMain() : " + _ilvlLastBulletMain);
                    JDebug.dump_println(1, "ilvlLastNumberMain() : " + _ilvlLastNumberMain);
                    JDebug.dump_println(1, "clickAndTypeStyle() : " + _clickAndTypeStyle);
                    JDebug.dump_println(1, "fLADAllDone() : " + _fLADAllDone);
                    JDebug.dump_println(1, "fShowEnvelop() : " + _fShowEnvelope);
                    JDebug.dump_println(1, "fMaybeTentativeListInDoc() : " + _fMaybeTentativeListInDoc);
                    JDebug.dump_println(1, "fMaybeFitText() : " + _fMaybeFitText);
                    JDebug.dump_println(1, "reserved504_4() : " + _reserved504_4);
                    JDebug.dump_println(1, "reserved505_0(1) : " + _reserved505_0);
                    JDebug.dump_println(1, "fRelyOnCss() : " + _fRelyOnCss);
                    JDebug.dump_println(1, "fRelyOnVML() : " + _fRelyOnVML);
                    JDebug.dump_println(1, "fAllowPNG() : " + _fAllowPNG);
                    JDebug.dump_println(1, "screenSize_webOpt() : " + _screenSize_webOpt);
                    JDebug.dump_println(1, "fOrganizeInFolder() : " + _fOrganizeInFolder);
                    JDebug.dump_println(1, "fUseLongFileNames() : " + _fUseLongFileNames);
                    JDebug.dump_println(1, "iPixelsPerInch_webOpt() : " + _iPixelsPerInch_webOpt );
                    JDebug.dump_println(1, "fWebOptionsInit() : " + _fWebOptionsInit);
                    JDebug.dump_println(1, "fMaybeFEL() : " + _fMaybeFEL);
                    JDebug.dump_println(1, "fCharLineUnits() : " + _fCharLineUnits);
                    JDebug.dump_println(1, "fMaybeRTLTables() : " + _fMaybeRTLTables);
                    // COPTS3 prints itself. Because this call sits inside the group 2 check, a
                    // null _copts3 causes no failure while _size is below 2.
                    _copts3.dump();
                    JDebug.dump_println(1, "reserved516(4) : 0x" + Long.toHexString(_reserved516));
                    JDebug.dump_println(1, "reserved520(4) : 0x" + Long.toHexString(_reserved520));
                    JDebug.dump_println(1, "reserved524(4) : 0x" + Long.toHexString(_reserved524));
                    JDebug.dump_println(1, "reserved528(4) : 0x" + Long.toHexString(_reserved528));
                    JDebug.dump_println(1, "reserved532(4) : 0x" + Long.toHexString(_reserved532));
                    JDebug.dump_println(1, "reserved536(4) : 0x" + Long.toHexString(_reserved536));
                    JDebug.dump_println(1, "verCompatPreW10() : " + _verCompatPreW10);
                    JDebug.dump_println(1, "fNoMargPgSaved() : " + _fNoMargPgvwSaved);
                    JDebug.dump_println(1, "fNoMargPgvwPag() : " + _fNoMargPgvwPag);
                    JDebug.dump_println(1, "fWebViewPag() : " + _fWebViewPag);
                    JDebug.dump_println(1, "fSeeDrawingsPag() : " + _fSeeDrawingsPag);
                    JDebug.dump_println(1, "fBulletProofed() : " + _fBulletProofed);
                    JDebug.dump_println(1, "fCorrupted() : " + _fCorrupted);
                    JDebug.dump_println(1, "fSaveUim() : " + _fSaveUim);
                    JDebug.dump_println(1, "fRemovePersonalInformation(?) : " + _fRemovePersonalInformation);
                    JDebug.dump_println(1, "fInReplaceNoRM() : " + _fInReplaceNoRM);
                    JDebug.dump_println(1, "fSeenRepairs() : " + _fSeenRepairs);
                    JDebug.dump_println(1, "fHasXML() : " + _fHasXML);
                    JDebug.dump_println(1, "fSeeScriptAnchorsPag() : " + _fSeeScriptAnchorsPag);
                    JDebug.dump_println(1, "fValidateAgainstSchema() : " + _fValidateAgainstSchema);
                    JDebug.dump_println(1, "fSaveInvalidXML() : " + _fSaveInvalidXML);
                    JDebug.dump_println(1, "fUnderlineInvalidXML() : " + _fUnderlineInvalidXML);
                    JDebug.dump_println(1, "fAlwaysMergeEmptyNamespace() : " + _fAlwaysMergeEmptyNamespace);

                }

                // Group 3 prints only when _size is at least 3. It does not depend on group 2
                // having printed, but any _size that passes this check also passes the group 2
                // check.
                if(isValidValue(3)){
                    JDebug.dump_println(1, "cpMaxListCacheMainDoc() : " + _cpMaxListCacheMainDoc);
                    JDebug.dump_println(1, "doNotEmbedSystemFonts() : " + _doNotEmbedSystemFonts);
                    JDebug.dump_println(1, "fWordCompat() : " + _fWordCompat);
                    JDebug.dump_println(1, "fLiveRecover() : " + _fLiveRecover);
                    JDebug.dump_println(1, "fEmbedFactoids() : " + _fEmbedFactoids);
                    JDebug.dump_println(1, "fFactoidXML() : " + _fFactoidXML);
                    JDebug.dump_println(1, "fFactoidAllDone() : " + _fFactoidAllDone);
                    JDebug.dump_println(1, "bookFoldPrinting() : " + _bookFoldPrinting);
                    JDebug.dump_println(1, "fReverseFolio() : " + _fReverseFolio);
                    JDebug.dump_println(1, "iTextLineEnding() : " + _iTextLineEnding);
                    JDebug.dump_println(1, "fHideFcc() : " + _fHideFcc);
                    JDebug.dump_println(1, "fAcetateShowMarup() : " + _fAcetateShowMarkup);
                    JDebug.dump_println(1, "fAcetateShowAtn() : " + _fAcetateShowAtn);
                    JDebug.dump_println(1, "fAcetateShowInsDel() : " + _fAcetateShowInsDel);
                    JDebug.dump_println(1, "fAcetateShowProps() : " + _fAcetateShowProps);
                    JDebug.dump_println(1, "istdTableDflt() : " + _istdTableDflt);
                    JDebug.dump_println(1, "verCompat() : " + _verCompat);
                    JDebug.dump_println(1, "grfFmtFilter() : " + _grfFmtFilter);
                    JDebug.dump_println(1, "bookFoldPrintingSheets() : " + _bookFoldPrintingSheets);
                    JDebug.dump_println(1, "cpgText() : " + _cpgText);
                    JDebug.dump_println(1, "cpMinRMText() : " + _cpMinRMText);
                    JDebug.dump_println(1, "cpMinRMFtn() : " + _cpMinRMFtn);
                    JDebug.dump_println(1, "cpMinRMHdd() : " + _cpMinRMHdd);
                    JDebug.dump_println(1, "cpMinRMAtn() : " + _cpMinRMAtn);
                    JDebug.dump_println(1, "cpMinRMEdn() : " + _cpMinRMEdn);
                    JDebug.dump_println(1, "cpMinRMTxbx() : " + _cpMinRMTxbx);
                    JDebug.dump_println(1, "cpMinRMHdrTxbx() : " + _cpMinRMHdrTxbx);
                    JDebug.dump_println(1, "rsidRoot() : " + _rsidRoot);
                }

                // Group 4 prints only when _size is at least 4. It is the last size-gated block.
                if(isValidValue(4)){
                    JDebug.dump_println(1, "fTreatLockAtnAsReadOnly() : " + _fTreatLockAtnAsReadOnly);
                    JDebug.dump_println(1, "fStyleLock() : " + _fStyleLock);
                    JDebug.dump_println(1, "autoFormatOverride() : " + _autoFormatOverride);
                    JDebug.dump_println(1, "fRemoveWordML() : " + _fRemoveWordML);
                    JDebug.dump_println(1, "fApplyCustomForm() : " + _fApplyCustomForm);
                    JDebug.dump_println(1, "fStyleLockEnforced() : " + _fStyleLockEnforced);
                    JDebug.dump_println(1, "fFakeLockAtn() : " + _fFakeLockAtn);
                    JDebug.dump_println(1, "fIgnoreMixedContent() : " + _fIgnoreMixedContent);
                    JDebug.dump_println(1, "fAlwaysShowPlacholderText() : " + _fAlwaysShowPlaceholderText);
                    JDebug.dump_println(1, "grf() : " + _grf);
                    JDebug.dump_println(1, "ReadingModeInkLockDown() : " + _fReadingModeInkLockDown);
                    JDebug.dump_println(1, "fAcetateShowInkAtn() : " + _fAcetateShowInkAtn);
                    JDebug.dump_println(1, "fFilterDttm() : " + _fFilterDttm);
                    JDebug.dump_println(1, "fEnforceDocProt() : " + _fEnforceDocProt);
                    JDebug.dump_println(1, "iDocProtcur() : " + _iDocProtcur);
                    JDebug.dump_println(1, "fDispBkSpSaved() : " + _fDispBkSpSaved);
                    JDebug.dump_println(1, "fSpare() : " + _fSpare);
                    JDebug.dump_println(1, "dxaPageLock() : " + _dxaPageLock);
                    JDebug.dump_println(1, "dyaPageLock() : " + _dyaPageLock);
                    JDebug.dump_println(1, "pctFontLock() : " + _pctFontLock);
                    JDebug.dump_println(1, "reserved607() : " + _reserved607);
                    JDebug.dump_println(1, "ilfoMacAtCleanup() : " + _ilfoMacAtCleanup);
                }
            }
            // This summary runs whenever DEBUG is on, even with DUMP off. For example, spstd 512,
            // spstd_ext 1536 and end 2048 print as 200, 600 and 800.
            JDebug.dump_println(0, debugTitle + " - initOffset: " + Integer.toHexString(spstd) + "  " +
            		"extend offset: " + Integer.toHexString(spstd_ext) + "  " +
            		 "limit offset: " + Integer.toHexString(end));
            // These are two fixed heading lines. This method prints no bytes after them.
            JDebug.dump_println(0, "확장 DOP binary" );
            JDebug.dump_println(0, "DOP binary" );

        }

    }

    /**
     * Passes the footnote value _fpc to the inherited get_pos. get_etr_pos does the same with
     * _epc, so both note kinds share one conversion.
     */
    public final int get_ftr_pos() {
        return get_pos(_fpc);
    }

    public final int get_etr_pos() {
        return get_pos(_epc);
    }

    /**
     * Reads _new_nfcFtnRef, not the older _nfcFtnRef. Only the newer field affects the format
     * returned here.
     */
    public final int get_ftr_numFmt() {
        return get_numFmt(_new_nfcFtnRef);
    }

    public final int get_etr_numFmt() {
        return get_numFmt(_new_nfcEdnRef);
    }

    /**
     * Passes _rncFtn to the inherited get_numRestart. The endnote version below uses _rncEdn in
     * the same way.
     */
    public final int get_ftr_numRestart() {
        return get_numRestart(_rncFtn);
    }

    public final int get_etr_numRestart() {
        return get_numRestart(_rncEdn);
    }

    /**
     * Returns the stored value with no size check, so it is 0 unless assigned. extendedDop treats
     * this field as part of group 2 and prints it only when isValidValue(2) holds.
     */
    public final int getClickAndTypeStyle() {
        return _clickAndTypeStyle;
    }


    /**
     * Flags extending those in copts
     */
    public final COPTS3 getCOPTS3() {
    	// Returns the field as stored, with no null check. It is null until something assigns
    	// _copts3.
    	return _copts3;
    }

    /**
     * Returns true exactly when _size >= key. With _size 3, keys 2 and 3 give true and 4 gives
     * false. Any key of 0 or below gives true even while _size is still 0.
     */
    public final boolean isValidValue(int key){
        if(_size >= key)
            return true;
        else
            return false;

    }

}
