/*
 * Turns spreadsheet formula text into a formula byte array, or into a Ptg tree, for one book. Each
 * public generate method picks a formula type code and calls parse. Parse first rewrites
 * locale-specific error values, TRUE/FALSE and separators into their English forms through the
 * inner FormulaLocaleConverter, then resets the parser and visitors in init. It then runs the
 * parser, a type-specific tree builder, an optional rebuilder and a fixed chain of visitors that
 * ends in the array generator. The parser, builders and visitors are fields reused across calls,
 * so each call overwrites their state, and getters such as getFormatIndex and
 * isSharedFormulaPrevented describe the most recent call.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ALocalizer;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.FormulaSymbols;

import java.io.StringReader;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

/**
 * 범용적인 수식을 구성한다.
 */
public class CVFormulaGenerator implements IFormulaType
{
    private XTIParser xtiParser;
    
    /**
     * Builder picked by initPtgTreeBuilder for the current call; isSharedFormulaPrevented reads it
     * after the call has finished.
     */
    private BasePtgTreeBuilder currentPtgTreeBuilder;
    /**
     * Null for formula types that have no rebuilder (101, 103, 104, 106), so every use is
     * null-checked.
     */
    private BaseMemPtgTreeRebuilder currentMemPtgTreeRebuilder;
    
    private ABook book;
    
    /**
     * Reference style used by the overloads that take no explicit RC flag; it is false until
     * setRCType is called.
     */
    private boolean isRCType;
    
    /**
     * Created lazily on the first parse and re-initialised with a new reader on each later call
     * rather than rebuilt.
     */
    private FormulaParser formulaParser;
    private FormulaLocaleConverter localeConverter;
    
    /**
     * Shared by nameRegister and by parse; it is cleared in the finally block of every parse and
     * makeTree so loaded sheets don't carry over to the next formula.
     */
    private PtgNodeExternSheetLoader externSheetLoader;
    private NamePtgNodeRegister nameRegister;
    private AttrPtgNodeRebuilder attrRebuilder;
    private PtgNodeClassAssigner classAssigner;
    /**
     * Holds the number format index found by the last parse; getFormatIndex returns it.
     */
    private FormatStrIndexFinder formatIndexFinder;
    private FormulaArrayGenerator formulaArrayGenerator;
    
    // PtgTreeBuilders for the various formulas.
    private GeneralPtgTreeBuilder generalPtgTreeBuilder;
    /**
     * Builders are created on first use for their formula type and then reused.
     */
    private RegionPtgTreeBuilder regionPtgTreeBuilder;
    private NamePtgTreeBuilder namePtgTreeBuilder;
    /**
     * Handles every type not matched elsewhere in initPtgTreeBuilder: 101, 103, 104 and any
     * unknown code.
     */
    private RelativePtgTreeBuilder relativePtgTreeBuilder;
    
    // MemPtgTreeRebuilders for the various formulas.
    private GeneralMemPtgTreeRebuilder generalMemPtgTreeRebuilder;
    private NameMemPtgTreeRebuilder nameMemPtgTreeRebuilder;
    
    // 외부 참조될때 외부 시트의 로드여부 지정
    private boolean loadExternalSheet;

    /**
     * Uses the book's own XTIParser, turns external-sheet loading on and takes the system locale.
     */
    public CVFormulaGenerator(ABook book)
    {
        this(book, new XTIParser(book), true, TFLocale.getSystemLocale());
    }

    public CVFormulaGenerator(ABook book, XTIParser xtiParser)
    {
        this(book, xtiParser, true, TFLocale.getSystemLocale());
    }
    
    /**
     * The book must already be set, because the helper visitors below are built from it and from
     * its function table.
     */
    public CVFormulaGenerator(ABook book, XTIParser xtiParser, boolean loadExternalSheet, Locale systemlocale)
    {
        this.book = book;
        this.xtiParser = xtiParser;
        
        // An English system locale turns conversion off entirely (see the FormulaLocaleConverter
        // constructor).
        localeConverter = new FormulaLocaleConverter(systemlocale);
        externSheetLoader = new PtgNodeExternSheetLoader(book);
        nameRegister = new NamePtgNodeRegister(book, externSheetLoader);
        attrRebuilder = new AttrPtgNodeRebuilder(book);
        classAssigner = new PtgNodeClassAssigner(book.getFunctionTable());
        formatIndexFinder = new FormatStrIndexFinder(book);
        formulaArrayGenerator = new FormulaArrayGenerator(book);
        
        // Only parse checks this flag; generate and makeTree never load external sheets.
        this.loadExternalSheet = loadExternalSheet;
    }

    /**
     * 셀 수식에 대한 formula array를 생성한다.
     */
    public byte[] generateCellFormulas(String formula, boolean sysRCType) throws FormulaException
    {
        // Type 100 is the cell-formula code; the sheet index -1 and origin 0,0 are placeholders
        // because the general builder ignores them.
        return parse(formula, -1, 0, 0, this.isRCType, sysRCType, (byte) 100);
    }
    
    /**
     * 배열수식에 대한 formula array를 생성한다.
     */
    public byte[] generateArrayFormulas(String formula, boolean sysRCType) throws FormulaException
    {
        // Type 102 shares the general builder and rebuilder with type 100 and differs only in the
        // code passed on.
        return parse(formula, -1, 0, 0, this.isRCType, sysRCType, (byte) 102);
    }
    
    /**
     * 정의된 이름을 위한 formula array를 생성한다.
     */
    public byte[] generateDefinedNames(String formula, int sheetIndex, boolean sysRCType) throws FormulaException
    {
        // Type 105 selects the name builder and name rebuilder; the sheet index is passed through
        // so names can be scoped to a sheet.
        return parse(formula, sheetIndex, 0, 0, this.isRCType, sysRCType, (byte) 105);
    }
    
    /**
     * 정의된 이름을 위한 formula array를 생성한다.
     * @param region 참조할 영역
     */
    public byte[] generateDefinedNames(CVRegion region) 
    {
        // Type 105 with a region skips text parsing entirely.
        return generate(105, region);
    }
    
    /**
     * 참조형식을 위한 formula array를 생성한다.
     * @param region 참조할 영역
     */
    public byte[] generateReferenceLists(CVRegion region) 
    {
        // Type 106 has no mem rebuilder, so only the name register, attr rebuilder, class assigner
        // and array generator act on the tree.
        return generate(106, region);
    }
    
    /**
     * Builds the tree straight from a region instead of parsing text. The visitor order differs
     * from parse: names are registered before the mem rebuilder runs, external sheets are never
     * loaded and no format index is searched.
     */
    private byte[] generate(int formulaType, CVRegion region)
    {
        // An empty formula still resets the parser and all visitors, so no state from an earlier
        // call leaks into the region's array.
        init("", region.getSheetIndex(book), 0, 0, isRCType, false, (byte) formulaType);
        
        // Created lazily because only the region-based methods use it.
        if (regionPtgTreeBuilder == null)
            regionPtgTreeBuilder = new RegionPtgTreeBuilder(book);
        
        RootPtgNode rootPtgNode = regionPtgTreeBuilder.build(region);
        
        rootPtgNode.accept(nameRegister);
        
        if (currentMemPtgTreeRebuilder != null) {
            rootPtgNode.accept(currentMemPtgTreeRebuilder);
        }

        attrRebuilder.rebuild(rootPtgNode);
        classAssigner.assign(rootPtgNode);
        rootPtgNode.accept(formulaArrayGenerator);
        
        // The array comes from the generator reset in init, so it holds only this region's tokens.
        return formulaArrayGenerator.getFormulaArray();       
    }

    public short getFormatIndex()
    {
        // Valid only after a parse call; init resets the finder, so after generate it reflects
        // that reset state.
        return formatIndexFinder.getFormatIndex();
    }

    /**
     * CSE 배열수식이 적용될 범위에 속해 있는 셀들의 Array Reference를 생성한다.
     * 
     * @param startRow 시작 행
     * @param startColumn 시작 열
     * 
     * @return CSE 배열수식이 적용될 범위에 속해 있는 셀들의 Array Reference
     */
    public byte[] generateReferenceOfArrayFormula(ABook book, int startRow, int startColumn)
    {
        // Resets the generator so the reference is not appended to the bytes of an earlier
        // formula.
        formulaArrayGenerator.init();
        return formulaArrayGenerator.generateReferenceOfArrayFormula(startRow, startColumn);
    }
    
    public byte[] generateReferenceLists(String formula, int sheetIndex, boolean sysRCType) throws FormulaException
    {
        return parse(formula, sheetIndex, 0, 0, this.isRCType, sysRCType, (byte) 106);
    }
    
    /**
     * Shared formula 를 생성한다.
     * @param startRow 시작 행
     * @param startColumn 시작 열
     */
    public byte[] generateSharedFormulas(String sharedFormula, int startRow, int startColumn, boolean sysRCType) throws FormulaException
    {
        // Type 101 goes to the relative builder, which receives startRow and startColumn as the
        // origin for relative references.
        return parse(sharedFormula, -1, startRow, startColumn, this.isRCType, sysRCType, (byte) 101);
    }
    
    /**
     * Conditional Formatting 를 생성한다.
     */
    public byte[] generateConditionalFormatting(String formula, int startRow, int startColumn, boolean sysRCType) throws FormulaException
    {
        // Type 103 uses the relative builder with the given origin, like shared formulas.
        return parse(formula, -1, startRow, startColumn, this.isRCType, sysRCType, (byte) 103);
    }
    
    /**
     * Data validity formula 를 생성한다.
     */
    public byte[] generateDataValidity(String formula, int startRow, int startColumn, boolean sysRCType) throws FormulaException
    {
        // Type 104 also uses the relative builder with the given origin.
        return parse(formula, -1, startRow, startColumn, this.isRCType, sysRCType, (byte) 104);
    }
    
    // =======================================================================
    //      FUNCTIONS - 참조 형식을 직접 지정하는 함수들
    // =======================================================================

    public byte[] generateCellFormulas(String formula, boolean isRCType, boolean isAbsolute) throws FormulaException {
        // Here the second flag is passed in the sysRCType slot of parse and named isAbsolute; the
        // instance isRCType field is not used.
        return parse(formula, -1, 0, 0, isRCType, isAbsolute, (byte) 100);
    }
    
    public byte[] generateArrayFormulas(String formula, boolean isRCType, boolean isAbsolute) throws FormulaException {
        return parse(formula, -1, 0, 0, isRCType, isAbsolute, (byte) 102);
    }

    /**
     * Unlike the three-argument version, r and c reach the name builder as the origin for relative
     * references in the name.
     */
    public byte[] generateDefinedNames(String formula, int sheetIndex, int r, int c, boolean sysRCType) 
            throws FormulaException {
        return parse(formula, sheetIndex, r, c, this.isRCType, sysRCType, (byte) 105);
    }
    public byte[] generateDefinedNames(String formula, int sheetIndex, boolean isRCType, boolean isAbsolute) 
            throws FormulaException {
        return parse(formula, sheetIndex, 0, 0, isRCType, isAbsolute, (byte) 105);
    }

    public byte[] generateReferenceLists(String formula, int sheetIndex, boolean isRCType, boolean isAbsolute) 
                throws FormulaException {
        return parse(formula, sheetIndex, 0, 0, isRCType, isAbsolute, (byte) 106);
    }
    
    public byte[] generateSharedFormulas(String sharedFormula, int startRow, int startColumn, boolean isRCType, boolean isAbsolute)
            throws FormulaException {
        return parse(sharedFormula, -1, startRow, startColumn, isRCType, isAbsolute, (byte) 101);
    }

    public byte[] generateConditionalFormatting(String formula, int startRow, int startColumn, boolean isRCType, boolean isAbsolute) 
            throws FormulaException {
        return parse(formula, -1, startRow, startColumn, isRCType, isAbsolute, (byte) 103);
    }

    public byte[] generateDataValidity(String formula, int startRow, int startColumn, boolean isRCType, boolean isAbsolute) 
            throws FormulaException {
        return parse(formula, -1, startRow, startColumn, isRCType, isAbsolute, (byte) 104);
    }

    /**
     * 수식 문자열을 받아서 읽을 수 있는 {@link Ptg} 트리를 만든다.
     */
    public RootPtgNode makeTree(String formula, int sheetIndex, int r, int c, boolean isRCType) throws FormulaException {
        // Builds only the tree: the name register, format finder and array generator are not
        // initialised or run. The tree is built as cell type 100 with sysRCType true, whatever the
        // caller's context.
        String loc_formula = formula;
        try {
            // Conversion runs before the parser exists on the first call, so an error here leaves
            // formulaParser null.
            loc_formula = localeConverter.convertLocaleToSystem(loc_formula);
            StringReader reader = new StringReader(loc_formula);
            
            if (this.formulaParser == null) {
                this.formulaParser = new FormulaParser(reader);
            } else {
                this.formulaParser.ReInit(reader);
            }

            currentPtgTreeBuilder = initPtgTreeBuilder(sheetIndex, r, c, isRCType, true, (byte) 100);

            NodeNone nodeNone = formulaParser.statement();

            boolean justMakeTree = currentPtgTreeBuilder.isJustMakeTree();

            // The builder's justMakeTree flag is forced on for this walk and restored afterwards,
            // so later parse calls keep their own setting.
            currentPtgTreeBuilder.setJustMakeTree(true);
            nodeNone.jjtAccept(currentPtgTreeBuilder, null);
            RootPtgNode rootPtgNode = currentPtgTreeBuilder.getPtgTree();
            currentPtgTreeBuilder.setJustMakeTree(justMakeTree);

            return rootPtgNode;

        } catch (ParseException ex) {
            // Parse errors keep the parser's own message and token span so the caller can
            // highlight the bad part.
            String msg = formulaParser.getMessage();
            if (msg == null)
                msg = ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");
            throw new FormulaException(ex, msg, formulaParser.getBeginPos(), formulaParser.getEndPos(), null);
        } catch (IllegalArgumentException ex) {
            String msg = ex.getMessage();
            if (msg == null)
                msg = ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");
            // Without a token span the whole formula is flagged; for example a converted "=A1+" of
            // length 4 gives the span 1 to 3.
            throw new FormulaException(ex, msg, 1, loc_formula.length() - 1, null);
        } catch (Exception ex) {
            throw new FormulaException(ex, ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"), 1, loc_formula.length() - 1, null);
        } catch (TokenMgrError ex) {
            // Lexer errors are Errors, not Exceptions, so they need their own handler; the span
            // again comes from the parser.
            int begin = formulaParser.getBeginPos(), end = formulaParser.getEndPos();
            throw new FormulaException(ex, ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"), begin, end, null);
        } catch (Throwable th) {
            throw new FormulaException(th, th.getMessage(), 1, loc_formula.length() - 1, null);
        } finally {
            // Runs on success and failure alike, so sheets loaded while building the tree are
            // always dropped.
            release();
        }
    }
    
    /**
     * 수식 문자열로 부터 FormulaArray를 얻는다.
     */
    byte[] parse(String formula, int sheetIndex, int r, int c, boolean isRCType, boolean sysRCType,
            byte formulaType) throws FormulaException
    {
        // Holds the original text so the error spans below still have a length if locale
        // conversion throws.
        String loc_formula = formula;
        try {
            loc_formula = localeConverter.convertLocaleToSystem(loc_formula);
            // Must come after conversion, because the parser reads the converted text through a
            // new reader.
            init(loc_formula, sheetIndex, r, c, isRCType, sysRCType, formulaType);

            NodeNone nodeNone = formulaParser.statement();
            
            nodeNone.jjtAccept(currentPtgTreeBuilder, null);
            RootPtgNode rootPtgNode = currentPtgTreeBuilder.getPtgTree();

            // Runs before the attr rebuilder and class assigner, so they work on the rebuilt tree.
            if (currentMemPtgTreeRebuilder != null) {
                rootPtgNode.accept(currentMemPtgTreeRebuilder);
            }
            
            attrRebuilder.rebuild(rootPtgNode);
            
            // External sheets are loaded before classes are assigned and names are registered.
            if (loadExternalSheet)
                externSheetLoader.load(rootPtgNode);
            
            classAssigner.assign(rootPtgNode);
            rootPtgNode.accept(nameRegister);
            // The finder is given the formula type as well as the tree; its result is read later
            // through getFormatIndex.
            formatIndexFinder.find(formulaType, rootPtgNode);
            rootPtgNode.accept(formulaArrayGenerator);
            
            return formulaArrayGenerator.getFormulaArray();
            
        } catch (ParseException ex) {
            String msg = formulaParser.getMessage();
            if (msg == null)
                msg = ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");
            throw new FormulaException(ex, msg, formulaParser.getBeginPos(), formulaParser.getEndPos(), null);
        } catch (IllegalArgumentException ex) {
            String msg = ex.getMessage();
            if (msg == null)
                msg = ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR");
            throw new FormulaException(ex, msg, 1, loc_formula.length() - 1, null);
        } catch (EmptyStackException ex) {
            // An unbalanced ')' during conversion pops an empty stack before init has run; on the
            // very first call the parser is still null, so init creates it here so that its
            // positions can be read.
            if (formulaParser == null)
                init(loc_formula, sheetIndex, r, c, isRCType, sysRCType, formulaType);
            int beginPos = formulaParser.getBeginPos(), endPos = formulaParser.getEndPos();
            throw new FormulaException(ex, ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"), beginPos, endPos, null);
        } catch (CFFormulaUnsupportedReferenceException ex) {
            // These three are rethrown as they are, so callers still see their specific type
            // instead of the generic wrapper built by the Exception handler below.
            throw ex;
        } catch (CFFormulaUnsupportedOperatorException ex) {
            throw ex;
        } catch (CFFormulaIllegalRangeException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any other exception, including the plain Exception thrown by the converter for a
            // misplaced separator, is reported as a general formula error over the whole text.
            throw new FormulaException(ex, ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"), 1, loc_formula.length() - 1, null);
        } catch (TokenMgrError ex) {
            int begin = formulaParser.getBeginPos(), end = formulaParser.getEndPos();
            throw new FormulaException(ex, ALocalizer.getMessage("ID_MSG_FORMULA_CONTAINS_ERROR"), begin, end, null);
        } catch (Throwable th) {
            throw new FormulaException(th, th.getMessage(), 1, loc_formula.length() - 1, null);
        } finally {
            // Cleared on success and on failure, so loaded external sheets never survive into the
            // next call.
            externSheetLoader.clear();
        }
    }
    
    /**
     * 각 인스턴스를 초기화한다.
     * @param formula
     * @param formulaType
     */
    private void init(String formula, int sheetIndex, int r, int c, boolean isRCType, boolean sysRCType, byte formulaType)
    {
        // A fresh reader is needed for each formula because the parser consumes its input.
        StringReader reader = new StringReader(formula);

        if (this.formulaParser == null) {
            this.formulaParser = new FormulaParser(reader);
        } else {
            this.formulaParser.ReInit(reader);
        }
        
        currentPtgTreeBuilder = initPtgTreeBuilder(sheetIndex, r, c, isRCType, sysRCType, formulaType);
        
        // The register needs the type and sheet index to decide how names in the tree are scoped.
        nameRegister.init(formulaType, sheetIndex);
        
        currentMemPtgTreeRebuilder = initMemPtgTreeRebuilder(formulaType);
        
        attrRebuilder.init();
        // The class type given to the assigner depends only on the formula type, so it is reset
        // here on every call.
        classAssigner.setClassTypeOfFormula(PtgNodeUtil.getClassTypeOfFormula(formulaType));
        formatIndexFinder.init();
        formulaArrayGenerator.init();
    }
    
    /**
     * 외부 시트 로더를 정리한다.
     */
    private void release()
    {
        externSheetLoader.clear();
    }
    
    /**
     * formulaType에 해당하는 PtgTreeBuilder를 세팅한다.
     * @param formulaType
     * @see IFormulaType
     * @return 세팅된 {@link BasePtgTreeBuilder}
     */
    private BasePtgTreeBuilder initPtgTreeBuilder(int sheetIndex, int r, int c, 
            boolean isRCType, boolean sysRCType, byte formulaType)
    {
        // Looks up or creates the builder for the type and re-initialises a reused builder with
        // this call's arguments. For example, a type 105 call with sheet 2 at r=3, c=4 creates or
        // re-inits the name builder with exactly those values.
        BasePtgTreeBuilder builder = null;
        
        switch (formulaType) {
            case 100:
            case 102:
                // The general builder ignores sheet and origin: it is always re-initialised with
                // -1, 0, 0.
                if (generalPtgTreeBuilder == null)
                    generalPtgTreeBuilder = new GeneralPtgTreeBuilder(
                            formulaType, book, xtiParser, isRCType, sysRCType);
                else
                    generalPtgTreeBuilder.init(formulaType, -1, 0, 0, isRCType, sysRCType);
                builder = generalPtgTreeBuilder;
                break;
            
            case 105:
                if (namePtgTreeBuilder == null)
                    namePtgTreeBuilder = new NamePtgTreeBuilder(
                            formulaType, book, xtiParser, sheetIndex, r, c, isRCType, sysRCType);
                else
                    namePtgTreeBuilder.init(formulaType, sheetIndex, r, c, isRCType, sysRCType);
                builder = namePtgTreeBuilder;
                break;
                
            case 106:
                // Types 105 and 106 share one name builder; type 106 passes no origin at
                // construction and 0, 0 on re-init.
                if (namePtgTreeBuilder == null)
                    namePtgTreeBuilder = new NamePtgTreeBuilder(
                            formulaType, book, xtiParser, sheetIndex, isRCType, sysRCType);
                else
                    namePtgTreeBuilder.init(formulaType, sheetIndex, 0, 0, isRCType, sysRCType);
                builder = namePtgTreeBuilder;
                break;
                
            default:
                // The relative builder keeps the caller's origin but is always given sheet index
                // -1.
                if (relativePtgTreeBuilder == null)
                    relativePtgTreeBuilder = new RelativePtgTreeBuilder(
                            formulaType, book, xtiParser, r, c, isRCType, sysRCType);
                else
                    relativePtgTreeBuilder.init(formulaType, -1, r, c, isRCType, sysRCType);
                builder = relativePtgTreeBuilder;
                break;
        }
        
        return builder;
    }
    
    /**
     * formulaType에 해당하는 MemPtgTreeRebuilder를 세팅한다.
     * @param formulaType 대응되는 FormulaType.
     * @see IFormulaType
     * @return 세팅된 {@link BaseMemPtgTreeRebuilder} 인스턴스 또는 해당되는 MemPtgTreeRebuilder가 없다면 null.
     */
    private BaseMemPtgTreeRebuilder initMemPtgTreeRebuilder(byte formulaType)
    {
        // Only types 100, 102 and 105 get a rebuilder; every other code falls through the switch
        // and leaves null.
        BaseMemPtgTreeRebuilder builder = null;
        
        switch (formulaType) {
            case 100:
            case 102:
                if (generalMemPtgTreeRebuilder == null)
                    generalMemPtgTreeRebuilder = new GeneralMemPtgTreeRebuilder();
                else
                    generalMemPtgTreeRebuilder.init();
                builder = generalMemPtgTreeRebuilder;
                break;
                
            case 105:
                if (nameMemPtgTreeRebuilder == null)
                    nameMemPtgTreeRebuilder = new NameMemPtgTreeRebuilder();
                else
                    nameMemPtgTreeRebuilder.init();
                builder = nameMemPtgTreeRebuilder;
                break;
        }
        
        return builder;
    }
    
    /**
     * SharedFormulaPrevented 프로퍼티 값을 반환한다.
     * PtgTreeBuilder 와 MemPtgTreeRebuilder에 이 프로퍼티값이 존재하며 둘 중 하나가 true라도 prevented 되어야 한다.
     * @return SharedFormulaPrevented 프로퍼티값
     */
    public boolean isSharedFormulaPrevented()
    {
        // Prevention holds if either the builder or the rebuilder flagged it, and a missing
        // rebuilder counts as false.
        return (currentPtgTreeBuilder != null && currentPtgTreeBuilder.isSharedFormulaPrevented()) ||
                (currentMemPtgTreeRebuilder != null && currentMemPtgTreeRebuilder.isSharedFormulaPrevented()); 
    }

    public boolean isRCType() {
        return isRCType;
    }

    public void setRCType(boolean isRCType) {
        // Affects only the overloads that read the field; the explicit-flag overloads ignore it.
        this.isRCType = isRCType;
    }
    
    //전송된 Formula 의 Locale 을 Formula Engine 에서 쓰이는 Locale 로 변경하기
    private class FormulaLocaleConverter {
        /**
         * Sentinel objects compared by identity: NONE means no token in progress, NAME a letter
         * run, NUMBER a digit run, and FUNC a stack entry for a '(' that follows a name.
         */
        private final Object NONE = new Object();
        private final Object NAME = new Object();
        private final Object NUMBER = new Object();
        private final Object FUNC = new Object();
        /**
         * When false, both convertLocaleToSystem methods return their input unchanged.
         */
        private boolean isEnabled = true;
        /**
         * The system symbols are always the English ones and serve as the conversion target.
         */
        FormulaSymbols m_systemSymbols;
        FormulaSymbols m_localeSymbols;
        
        
        public FormulaLocaleConverter(Locale locale) {
            // Only the language is compared, so any English-language locale skips conversion,
            // whatever its country.
            if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                this.isEnabled = false;
            }
            m_systemSymbols = new FormulaSymbols(Locale.ENGLISH);
            m_localeSymbols = new FormulaSymbols(locale);
        }
        
        public FormulaLocaleConverter() {
            // Falls back to the system locale when none is given.
            this(TFLocale.getSystemLocale());
        }

        /**
         *   2,3+4,5 -> 2.3+4.5
         *   SUM(12,43) -> SUM(12.43)
         *
         *   수식을 읽는 과정
         *    1. #로 시작하는 Error Value 와 로케일의 TRUE, FALSE 를 기본값으로 바꾸기
         *    2. 함수 인자 구분자, 소수점, 합집합 연산자를 시스템 구분자로 바꾸기
         *    3. Array 속의 소수점과 열 구분자 바꾸기
         *
         *   시스템이 갖는 구분자와 로케일이 갖는 구분자가 동일하면 변환 할 필요가 없다.
         */
        public final String convertLocaleToSystem(String formula) throws Exception {
            // Error values and TRUE/FALSE are rewritten only when ErrorValues reports
            // locale-specific error names; separator conversion below depends only on the symbol
            // sets.
            if (!isEnabled) {
                return formula;
            }
            String out = formula;
            if(ErrorValues.isLocaleErrorValues()) {
                //에러 값 변환하기
                int start;
                int end = 0;
                StringBuilder buffer = null;
                char[] arr = out.toCharArray();
                start = out.indexOf('#');
                if(start>=0) {
                    // Each '#' is tried as the start of an error value; the text between matches
                    // is copied unchanged and each match is replaced by the default spelling at
                    // the same index.
                    while(start!=-1) {
                        int pos =CVErr.parseError(arr, start);
                        if (pos!=-1) {
                            if (buffer==null) {
                                buffer = new StringBuilder();
                            }
                            buffer.append(out.substring(end,start));
                            buffer.append(ErrorValues.DEFAULT_ERROR_CHARS[pos]);
                            // The skip length is the length of the locale spelling that was
                            // matched, so the next search starts right after it.
                            end = start + ErrorValues.ERROR_CHARS[pos].length;
                            start = out.indexOf('#', end);
                        } else {
                            // A '#' that starts no known error value is stepped over, so the
                            // search can't loop on the same position.
                            start = out.indexOf('#', ++start);
                        }
                    }
                    // The buffer is only used once a match was found; otherwise out stays
                    // untouched.
                    if (buffer!=null && end>0) {
                        out = buffer.append(out.substring(end)).toString();
                    }
                }
                //로케일의 TRUE, FALSE -> 기본 TRUE, FALSE
                String inUpper = out.toUpperCase(Locale.ENGLISH);
                String localeTrue = LogicalValues.getTrue();
                int matchEnd;
                start = inUpper.indexOf(localeTrue);
                if (start>=0) {
                    buffer = new StringBuilder();
                    end = 0;
                    while(start!=-1) {
                        //뒤에 오는 문자가 연산자이거나 수식의 끝이면 변경을 한다.
                        matchEnd = start + localeTrue.length();
                        // A match counts only when the formula ends there or an operator character
                        // follows. For example, with a locale word W, "W+1" is replaced but "W1"
                        // is left as a name.
                        boolean isValidate = matchEnd >= inUpper.length() || isOperChar(inUpper.charAt(matchEnd));
                        if (isValidate) {
                            buffer.append(out.substring(end,start));
                            buffer.append(LogicalValues.getDefaultTrue());
                            start = inUpper.indexOf(localeTrue, matchEnd);
                            end = matchEnd;
                        } else {
                            start = inUpper.indexOf(localeTrue, matchEnd);
                        }
                    }
                    if (end>0) {
                        out = buffer.append(out.substring(end)).toString();
                        // The upper-case copy is rebuilt because the replacement may change the
                        // length, and the FALSE search below relies on positions matching out.
                        inUpper = out.toUpperCase(Locale.ENGLISH);
                    }
                }
                String localeFalse = LogicalValues.getFalse();
                start = inUpper.indexOf(localeFalse);
                if (start>=0) {
                    buffer = new StringBuilder();
                    end = 0;
                    while(start!=-1) {
                        //뒤에 오는 문자가 연산자이거나 수식의 끝이면 변경을 한다.
                        matchEnd = start + localeFalse.length();
                        boolean isValidate = matchEnd >= inUpper.length() || isOperChar(inUpper.charAt(matchEnd));
                        if (isValidate) {
                            buffer.append(out.substring(end,start));
                            buffer.append(LogicalValues.getDefaultFalse());
                            start = inUpper.indexOf(localeFalse, matchEnd);
                            end = matchEnd;
                        } else {
                            start = inUpper.indexOf(localeFalse, matchEnd);
                        }
                    }
                    if (end>0) {
                        out = buffer.append(out.substring(end)).toString();
                    }
                }
            }

            // Separator conversion runs only when the locale symbols differ from the English ones.
            if (!m_localeSymbols.equals(m_systemSymbols)) {
                char[] array = out.toCharArray();
                array = convert(array, m_localeSymbols, m_systemSymbols);
                out = new String(array);
            }
            return out;
        }
        
        /**
         * This char-array form converts separators only; error values and TRUE/FALSE are not
         * rewritten here.
         */
        public final char[] convertLocaleToSystem(char[] formula) throws Exception {
            if (!isEnabled) {
                return formula;
            }
            if (m_localeSymbols.equals(m_systemSymbols)) {
                return formula;
            } else {
                formula = convert(formula, m_localeSymbols, m_systemSymbols);
            }
            return formula;
        }

        /**
         * Walks the characters once, rewriting them in place. A '(' directly after a name pushes
         * FUNC, so only separators inside a function call are turned into the target parameter
         * separator; any other '(' pushes NONE.
         */
        private char[] convert(char[] arr, FormulaSymbols source, FormulaSymbols target) throws Exception {
            char src_decimal_sep = source.getDecimalSeperator();
            char src_rc_sep = source.getFunctionParamSeperator();
            char src_union_sep = source.getUnionOperator();
            char des_rc_sep = target.getFunctionParamSeperator();
            char des_decimal_sep = target.getDecimalSeperator();
            char des_union_sep = target.getUnionOperator();

            Stack<Object> stack = new Stack<Object>();
            Object prevValue = NONE;
            for (int i=0; i<arr.length; i++) {
                char ch = arr[i];
                if (ch=='"') {
                    // Text inside quotes is skipped whole, so separators in string literals are
                    // not converted.
                    i = skipToEndOfString(arr, i);
                } else if (ch=='(') {
                    if (prevValue == NAME) {
                        stack.push(FUNC);
                    } else {
                        stack.push(NONE);
                    }
                    prevValue = NONE;
                } else if (ch==')') {
                    // Every ')' pops, so a ')' without a matching '(' throws EmptyStackException
                    // out of the conversion.
                    stack.pop();
                    prevValue = NONE;
                } else if (ch=='{') {
                    // Array constants have their own decimal and column rules, so the whole {...}
                    // block is handled by processArray, which returns the index where the outer
                    // scan resumes.
                    i = processArray(arr, i, source, target);
                } else if (prevValue == NUMBER && ch==src_decimal_sep) {
                    // Only a decimal separator that follows a digit run is converted. For example,
                    // if the locale uses ',' and the target '.', the '2' in "2,3" sets NUMBER and
                    // the ',' becomes '.'.
                    arr[i] = des_decimal_sep;
                } else if (ch==';') {
                    // A ';' becomes ',' whatever the locale symbols are.
                    arr[i] = ',';
                } else if ((prevValue == NUMBER && ch=='E') || ch=='e') {
                    //ignore exponent like 6E26
                } else if (ch == src_rc_sep && stack.size()>0 && stack.peek() == FUNC) {
                    // Resets the state so the next argument starts a new token.
                    arr[i] = des_rc_sep;
                    prevValue = NONE;
                } else if (prevValue == NAME && ch==src_union_sep) {
                    // A union operator is recognised only right after a name, such as a reference
                    // like A1.
                    arr[i] = des_union_sep;
                    prevValue = NONE;
                } else if (isOperChar(ch)) {
                    prevValue = NONE;
                } else {
                    // Digits after a name stay part of the name (as in A1); a digit run begins
                    // only after an operator or at the start.
                    if (Character.isDigit(ch)) {
                        if (prevValue != NAME && prevValue != NUMBER) {
                            prevValue = NUMBER;
                        }
                    } else {
                        if (prevValue == NUMBER) {
                            // A letter right after a digit run, for instance "2x", makes
                            // conversion fail; the plain Exception reaches the callers' general
                            // handler.
                            throw new Exception();
                        } else {
                            prevValue = NAME;
                        }
                    }
                }
            }
            return arr;
        }

        /**
         * Accepts the separator as decimal only when both neighbours, scanning outwards, contain
         * nothing but digits and spaces up to a column separator, a brace or an operator
         * character. For example "{1,5}" with ',' as decimal qualifies, but "{A,5}" fails on the
         * left.
         */
        private boolean isArrayDecimalSepCondition(char[] arr, int pos, char columnSep) {
            boolean isDecimalSep = true;
            int temp = pos - 1;
            char ch;
            for (;temp>=0;temp--) {
                ch = arr[temp];
                if (ch==columnSep || ch=='{' || isOperChar(ch)) {
                    break;
                } else if (Character.isDigit(ch) || ch==' ') {

                } else {
                    isDecimalSep = false;
                    break;
                }
            }
            if (isDecimalSep) {
                temp = pos+1;
                for (;temp<arr.length;temp++) {
                    ch = arr[temp];
                    if (ch==columnSep || ch=='}' || isOperChar(ch)) {
                        break;
                    } else if (Character.isDigit(ch) || ch==' ') {

                    } else {
                        isDecimalSep = false;
                        break;
                    }
                }
            }
            return isDecimalSep;
        }

        /**
         * Space counts as an operator here, so a separator after a space resets the token state,
         * and a space also ends a TRUE/FALSE match.
         */
        private boolean isOperChar(char c) {
            if (c==' ' || c=='+' || c==';' || c=='&' || c==',' || c=='-' || c=='*' || c=='/' || c=='%' || c=='^' || c=='=' ||
                    c=='(' || c==')' || c==':' || c=='>' || c=='<') {
                return true;
            }
            return false;
        }

        /**
         * Scans from the '{' up to the closing '}' and returns that brace's index so the outer
         * loop resumes after it.
         */
        private int processArray(char[] arr, int pos, FormulaSymbols source, FormulaSymbols target) throws Exception {
            char src_decimal_sep = source.getDecimalSeperator();
            char src_arrayRow_sep = source.getArrayColumnSeperator();
            char des_arrayRow_sep = target.getArrayColumnSeperator();
            char des_decimal_sep = target.getDecimalSeperator();

            char ch;
            // The loop stops before the last character, so a '}' in the final position is found
            // only through the check after the loop.
            for (int i=pos;i<arr.length-1;i++) {
                ch = arr[i];
                if (ch == '}') {
                    pos = i;
                    break;
                }
                if (ch=='"') {
                    i = skipToEndOfString(arr, i);
                } else if (ch==src_decimal_sep) {
                    if (isArrayDecimalSepCondition(arr, i, src_arrayRow_sep)) {
                        arr[i] = des_decimal_sep;
                        continue;
                    } else {
                        // A decimal separator that does not sit between plain numbers makes the
                        // whole conversion fail.
                        throw new Exception();
                    }
                } else if (ch==src_arrayRow_sep) {
                    // Each column separator is replaced by the target one.
                    arr[i]=des_arrayRow_sep;
                }
            }
            // If no '}' was found, pos still points at the '{', so the outer scan is sent to the
            // end of the text.
            if (arr[pos]!='}') {
                pos = arr.length-1;
            }
            return pos;
        }

        /**
         * Returns the index of the closing quote, treating a doubled quote as an escaped one. For
         * "a""b" (six chars) the pair at indexes 2 and 3 is skipped, and the result is 5.
         */
        private int skipToEndOfString(char[] arr, int pos) {
            char ch;
            for (int i=pos+1;i<arr.length-1;i++) {
                ch = arr[i];
                if (ch=='"') {
                    if (arr[i+1]=='"') {
                        i++;
                    } else {
                        return i;
                    }
                }
            }
            // An unterminated string runs to the end, so the caller stops scanning there.
            return arr.length - 1;
        }

    }
}
