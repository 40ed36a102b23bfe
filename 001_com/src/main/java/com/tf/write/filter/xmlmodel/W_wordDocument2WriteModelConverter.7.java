package com.tf.write.filter.xmlmodel;

import java.util.Iterator;

import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;

/**
 * Converts the W_pPr paragraph-property element of a wordDocument into the write model, one
 * element per call. Parts of the W_pPr that are absent leave the result unchanged, so the model's
 * defaults apply.
 */
public final class W_wordDocument2WriteModelConverter
  implements IFastLoadingImporter
{
  // Reads a W_pPr element and fills a ParagraphProperties object, pulling in frame, border,
  // run, list, annotation and section details where they are present.
  private ParagraphProperties createParaPr(W_wordDocument wordDocument, Document document, W_pPr pParaPr, Story.Element storyContentRootElement, W_sectPr parentSectPr, boolean forPara)
  {
    ParagraphProperties resultPr = new ParagraphProperties();
    
    String iStyle = pParaPr.get_pStyle();
    if (iStyle != null)
    {
      // Style id 1 asks for a paragraph-type lookup. -1 means the style could not be mapped, in
      // which case no style is set.
      int writeModelPStyle = changeW_styleIdToWriteModelStyleId(iStyle, 1, document);
      if (writeModelPStyle != -1)
      {
        Style ornamentalStyle = document.getPropertiesPool().getStyle(writeModelPStyle);
        // Only a style of type 0 is attached. A style id of another type is silently skipped.
        if ((ornamentalStyle != null) && (ornamentalStyle.getType() == 0)) {
          resultPr.setStyle(writeModelPStyle);
        }
      }
    }
    Boolean value = pParaPr.get_kinsoku();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKinsoku(true);
      } else {
        resultPr.setKinsoku(false);
      }
    }
    value = pParaPr.get_wordWrap();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setWordWrap(true);
      } else {
        resultPr.setWordWrap(false);
      }
    }
    value = pParaPr.get_overflowPunct();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setOverflowPunct(true);
      } else {
        resultPr.setOverflowPunct(false);
      }
    }
    value = pParaPr.get_topLinePunct();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setTopLinePunct(true);
      } else {
        resultPr.setTopLinePunct(false);
      }
    }
    value = pParaPr.get_autoSpaceDE();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAutoSpaceDE(true);
      } else {
        resultPr.setAutoSpaceDE(false);
      }
    }
    value = pParaPr.get_autoSpaceDN();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAutoSpaceDN(true);
      } else {
        resultPr.setAutoSpaceDN(false);
      }
    }
    Integer nValue = pParaPr.get_textAlignment();
    if (nValue != null)
    {
      int align = nValue.intValue();
      switch (align)
      {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
        resultPr.setTextAlign(align);
        break;
      default: 
        // An out-of-range alignment is ignored in release builds and only asserts in debug builds.
        if (Debug.DEBUG) {
          Debug.ASSERT(false, true);
        }
        break;
      }
    }
    HTabVector tabVector = pParaPr.get_tabs();
    if (tabVector != null)
    {
      Tabs tabs = new Tabs();
      Iterator itr = tabVector.iterator();
      while (itr.hasNext())
      {
        W_tab wtab = (W_tab)itr.next();
        Tab tab = new Tab();
        if (wtab.get_val() != -1)
        {
          switch (wtab.get_val())
          {
          case 0: 
            tab.setAlignment(0);
            break;
          case 1: 
            tab.setAlignment(1);
            break;
          case 2: 
            tab.setAlignment(2);
            break;
          case 3: 
            tab.setAlignment(3);
            break;
          case 4: 
            tab.setAlignment(4);
            break;
          case 5: 
            tab.setAlignment(5);
            break;
          case 6: 
            tab.setAlignment(6);
            break;
          default: 
            if (Debug.DEBUG) {
              Debug.ASSERT(false, "Invalid tab align Value=" + wtab.get_val());
            }
            break;
          }
        }
        // A tab of val 6 never takes a leader, even when one is given.
        if ((wtab.get_leader() != -1) && (wtab.get_val() != 6)) {
          switch (wtab.get_leader())
          {
          case 0: 
            tab.setLeader(0);
            break;
          case 1: 
            tab.setLeader(1);
            break;
          case 2: 
            tab.setLeader(2);
            break;
          case 3: 
            tab.setLeader(3);
            break;
          case 4: 
            // Leader 4 maps to model leader 6. The other leaders keep their number.
            tab.setLeader(6);
            break;
          case 5: 
            tab.setLeader(5);
            break;
          default: 
            if (Debug.DEBUG) {
              Debug.ASSERT(false, "Invalid tab leader Value=" + wtab.get_leader());
            }
            break;
          }
        }
        // A negative tab position is left unset rather than stored.
        if (wtab.get_pos() >= 0) {
          tab.setPosition(wtab.get_pos());
        }
        tabs.addTab(tab);
      }
      // Tabs are attached only when at least one tab or cleared tab exists, so an empty tab list
      // adds nothing.
      if ((tabs.getTabCount() > 0) || (tabs.getClearTabCount() > 0)) {
        resultPr.setTabs(tabs);
      }
    }
    value = pParaPr.get_keepNext();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKeepNext(true);
      } else {
        resultPr.setKeepNext(false);
      }
    }
    value = pParaPr.get_keepLines();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKeepLines(true);
      } else {
        resultPr.setKeepLines(false);
      }
    }
    value = pParaPr.get_pageBreakBefore();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setPageBreakBefore(true);
      } else {
        resultPr.setPageBreakBefore(false);
      }
    }
    value = pParaPr.get_widowControl();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setWidowControl(true);
      } else {
        resultPr.setWidowControl(false);
      }
    }
    value = pParaPr.get_supressLineNumbers();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressLineNumbers(true);
      } else {
        resultPr.setSuppressLineNumbers(false);
      }
    }
    value = pParaPr.get_suppressAutoHyphens();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressAutoHyphens(true);
      } else {
        resultPr.setSuppressAutoHyphens(false);
      }
    }
    if ((pParaPr.get_before() != null) || (pParaPr.get_after() != null) || (pParaPr.get_before_autospacing() != null) || (pParaPr.get_after_autospacing() != null) || (pParaPr.get_line() != null) || (pParaPr.get_spacing_line_rule() != null))
    {
      W_pPr.CUnitValue beforeVal = pParaPr.get_before();
      if (beforeVal != null) {
        switch (beforeVal.unit)
        {
        case 0: 
          resultPr.setSpacingBefore(beforeVal.value);
          break;
        case 2: 
          // Unit 2 spacing goes through getIndentCharValue. Unit 1 spacing and any other unit are
          // dropped.
          resultPr.setSpacingBefore(getIndentCharValue(beforeVal.value));
          break;
        }
      }
      W_pPr.CUnitValue afterVal = pParaPr.get_after();
      if (afterVal != null) {
        switch (afterVal.unit)
        {
        case 0: 
          resultPr.setSpacingAfter(afterVal.value);
          break;
        case 2: 
          // Unlike before-spacing, after-spacing in unit 2 is stored in the separate lines key.
          resultPr.setSpacingAfterLines(getIndentCharValue(afterVal.value));
          break;
        }
      }
      value = pParaPr.get_before_autospacing();
      if (value != null)
      {
        if (value.booleanValue()) {
          resultPr.setBeforeAutoSpacing(true);
        } else {
          resultPr.setBeforeAutoSpacing(false);
        }
      }
      value = pParaPr.get_after_autospacing();
      if (value != null)
      {
        if (value.booleanValue()) {
          resultPr.setAfterAutoSpacing(true);
        } else {
          resultPr.setAfterAutoSpacing(false);
        }
      }
      W_pPr.CLineSpacing lSpacing = pParaPr.get_line();
      if (lSpacing != null)
      {
        // The line value is always stored. The rule is stored only when it is 0, 1 or 2.
        resultPr.setSpacingLine(lSpacing.line);
        switch (lSpacing.rule)
        {
        case 0: 
        case 1: 
        case 2: 
          resultPr.setLineRule(lSpacing.rule);
          break;
        default: 
          break;
        }
        // This assertion fires for every line spacing in debug builds, valid or not.
        if (Debug.DEBUG) {
          Debug.ASSERT(false, "invalid value - pPr line spacing", false);
        }
      }
    }
    value = pParaPr.get_contextualSpacing();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setContextualSpacing(true);
      } else {
        resultPr.setContextualSpacing(false);
      }
    }
    value = pParaPr.get_adjustRightInd();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAdjustRightInd(true);
      } else {
        resultPr.setAdjustRightInd(false);
      }
    }
    value = pParaPr.get_snapToGrid();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSnapToGrid(true);
      } else {
        resultPr.setSnapToGrid(false);
      }
    }
    value = pParaPr.get_suppressOverlap();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressOverlap(true);
      } else {
        resultPr.setSuppressOverlap(false);
      }
    }
    nValue = pParaPr.get_jc();
    if (nValue != null) {
      resultPr.setAlign(nValue.intValue());
    }
    // The textDirection value is read but then overwritten, so it has no effect.
    nValue = pParaPr.get_textDirection();
    
    nValue = pParaPr.get_outlineLvl();
    // Only outline levels 0 to 9 are kept. Anything else leaves the outline level unset.
    if ((nValue != null) && (nValue.intValue() >= 0) && (nValue.intValue() < 10)) {
      resultPr.setOutlineLvl(nValue);
    }
    String sValue = pParaPr.get_cnfStyle();
    if (sValue != null) {
      resultPr.setCnfStyle(sValue);
    }
    value = pParaPr.get_bidi();
    if (value != null) {
      resultPr.setBidi(value);
    }
    W_framePr frame = pParaPr.get_framePr();
    if (frame != null)
    {
      FrameProperties frameProperties = new FrameProperties();
      Integer dropCap = frame.get_drop_cap();
      if (dropCap != null) {
        frameProperties.setDropCap(dropCap.intValue());
      }
      Integer lines = frame.get_lines();
      if (lines != null) {
        frameProperties.setLines(lines);
      }
      Integer width = frame.get_w();
      if (width != null) {
        frameProperties.setW(width);
      }
      Integer height = frame.get_h();
      if (height != null) {
        frameProperties.setH(height);
      }
      Integer vSpace = frame.get_vspace();
      if (vSpace != null) {
        frameProperties.setVSpace(vSpace);
      }
      Integer hSpace = frame.get_hspace();
      if (hSpace != null) {
        frameProperties.setHSpace(hSpace);
      }
      Integer wrap = frame.get_wrap();
      if (wrap != null) {
        frameProperties.setWrap(wrap.intValue());
      }
      Integer vAnchor = frame.get_vanchor();
      if (vAnchor != null) {
        frameProperties.setVanchor(vAnchor.intValue());
      }
      Integer hAnchor = frame.get_hanchor();
      if (hAnchor != null) {
        frameProperties.setHanchor(hAnchor.intValue());
      }
      Integer x = frame.get_x();
      if (x != null) {
        frameProperties.setX(x);
      }
      Integer xAlign = frame.get_x_align();
      if (xAlign != null) {
        frameProperties.setXAlign(xAlign.intValue());
      }
      Integer y = frame.get_y();
      if (y != null) {
        frameProperties.setY(y);
      }
      Integer yAlign = frame.get_y_align();
      if (yAlign != null) {
        frameProperties.setYAlign(yAlign.intValue());
      }
      Integer hRule = frame.get_h_rule();
      if (hRule != null) {
        frameProperties.setHRule(hRule);
      }
      Boolean anchorLock = frame.get_anchor_lock();
      if (anchorLock != null) {
        frameProperties.setAnchorLock(anchorLock);
      }
      resultPr.setFrameProperties(frameProperties);
    }
    W_shd shd = pParaPr.get_shd();
    if (shd != null) {
      resultPr.setShdade(createShd(shd));
    }
    W_pBdr pBdr = pParaPr.get_pBdr();
    if (pBdr != null)
    {
      ParaBorder pBorder = new ParaBorder();
      BorderSide bSide = pBdr.getTopBorder();
      if (bSide != null) {
        // The border side indices are 0 for top, 1 for left, 2 for bottom and 3 for right. This
        // order differs from the order in which the sides are read.
        pBorder.addBorder(0, createBorder(bSide));
      }
      bSide = pBdr.getBottomBorder();
      if (bSide != null) {
        pBorder.addBorder(2, createBorder(bSide));
      }
      bSide = pBdr.getLeftBorder();
      if (bSide != null) {
        pBorder.addBorder(1, createBorder(bSide));
      }
      bSide = pBdr.getRightBorder();
      if (bSide != null) {
        pBorder.addBorder(3, createBorder(bSide));
      }
      resultPr.setBorder(pBorder);
    }
    W_rPr rPr = pParaPr.get_rPr();
    if (rPr != null)
    {
      RunProperties runProps = createRunPr(wordDocument, document, rPr, storyContentRootElement, forPara);
      // Run properties are pooled, and the paragraph keeps the pooled value returned by
      // addRunProperties.
      resultPr.setRunProperties(document.getPropertiesPool().addRunProperties(runProps));
    }
    W_listPr listPr = pParaPr.get_listPr();
    if (listPr != null)
    {
      int ilfo = listPr.get_ilfo();
      int ilvl = listPr.get_ilvl();
      // A list element with neither ilfo nor ilvl carries nothing to convert
      boolean isUnset = (ilfo == -1) && (ilvl == -1);
      if (!isUnset)
      {
        ListProperties listProps = new ListProperties();
        int listIlfo = listPr.get_ilfo();
        // Text, font and level are only taken when ilfo is set. A missing level then defaults to
        // 0.
        if (listIlfo != -1)
        {
          listProps.setIlfo(listIlfo);
          int listIlvl = listPr.get_ilvl();
          if (listIlvl != -1) {
            listProps.setIlvl(listIlvl);
          } else {
            listProps.setIlvl(0);
          }
          String listTxt = listPr.get_t();
          if (listTxt != null) {
            listProps.setText(listTxt);
          }
          String listFont = listPr.get_font();
          if (listFont != null) {
            listProps.setFont(listFont);
          }
        }
        // An annotation is converted even when ilfo is -1, so a list holding only an annotation is
        // still kept.
        AML_annotation listAnnotation = listPr.getAnnotation();
        if (listAnnotation != null) {
          listProps.setAnnotationProperties(createAnnotationProperties(wordDocument, listAnnotation, listProps, storyContentRootElement, document, parentSectPr, forPara));
        }
        // List properties that end up empty are not attached.
        if (!listProps.isEmpty()) {
          resultPr.setListPr(listProps);
        }
      }
    }
    // Indents are only read when a side or the first line is given, or when the list uses ilfo 0.
    // The ilfo 0 case still reaches the page-width clamp below.
    if ((pParaPr.get_left() != null) || (pParaPr.get_right() != null) || (pParaPr.get_first_line() != null) || ((listPr != null) && (listPr.get_ilfo() == 0)))
    {
      W_pPr.CUnitValue sValueUnit = pParaPr.get_left();
      if (sValueUnit != null) {
        if (sValueUnit.unit == 0) {
          resultPr.setLeft(sValueUnit.value);
        } else if ((sValueUnit.unit == 1) && ((pParaPr.get_listPr() == null) || (sValueUnit.value != 0))) {
          resultPr.setLeft(getIndentCharValue(sValueUnit.value));
        }
      }
      W_pPr.CUnitValue rightVal = pParaPr.get_right();
      if (rightVal != null) {
        if (rightVal.unit == 0) {
          resultPr.setRight(rightVal.value);
        } else if (rightVal.unit == 1) {
          resultPr.setRight(getIndentCharValue(rightVal.value));
        }
      }
      W_pPr.CUnitValue firstLineVal = pParaPr.get_first_line();
      if (firstLineVal != null) {
        if (firstLineVal.unit == 1)
        {
          resultPr.setFirstLine(getIndentCharValue(firstLineVal.value));
          if ((firstLineVal.value < 0) && (resultPr.containsKey(ParagraphProperties.LEFT)) && (sValueUnit.unit == 1)) {
            // Worked example: left = 2 and firstLine = -1, both in unit 1. Left becomes
            // getIndentCharValue(2 + 1) = getIndentCharValue(3). A hanging first line therefore
            // widens the left indent by its own size. This assumes sValueUnit is non-null whenever
            // LEFT has been set.
            resultPr.setLeft(getIndentCharValue(sValueUnit.value + firstLineVal.value * -1));
          }
        }
        else if (firstLineVal.unit == 0)
        {
          resultPr.setFirstLine(firstLineVal.value);
          if ((firstLineVal.value < 0) && (resultPr.containsKey(ParagraphProperties.LEFT)) && (sValueUnit.unit == 1)) {
            // Here the first line is already in unit 0, so only the left value is converted first
            // and the absolute first-line value is added after. For example, getIndentCharValue(2)
            // + 360 when firstLine is -360.
            resultPr.setLeft(getIndentCharValue(sValueUnit.value) + firstLineVal.value * -1);
          }
        }
      }        
      if (storyContentRootElement != null)
      {
        // The width check only applies when the story root is a wx_sect element, because only that
        // element's attr keys a pooled SectionProperties.
        if (storyContentRootElement.tag.name.equals(XML.Tag.wx_sect.name))
        {
          int width = ((Integer)SectionProperties.WIDTH.defaultValue).intValue();
          int left = ((Integer)SectionProperties.PGMAR_LEFT.defaultValue).intValue();
          int right = ((Integer)SectionProperties.PGMAR_RIGHT.defaultValue).intValue();
          SectionProperties sectionProperties = document.getPropertiesPool().getSectionProperties(storyContentRootElement.attr);
          if (sectionProperties != null)
          {
            width = sectionProperties.getWidth(true);
            left = sectionProperties.getLeft(true);
            right = sectionProperties.getRight(true);
          }
          // Any indent larger in magnitude than the page width plus its margin is dropped, not
          // clamped. The paragraph then falls back to its inherited value. Values come from the
          // section's properties, or from the section defaults when none are pooled.
          if (width - Math.abs(resultPr.getLeft(true)) + left < 0) {
            resultPr.remove(ParagraphProperties.LEFT);
          }
          if (width - Math.abs(resultPr.getRight(true)) + right < 0) {
            resultPr.remove(ParagraphProperties.RIGHT);
          }
          if (width - Math.abs(resultPr.getFirstLine(true)) + left < 0) {
            resultPr.remove(ParagraphProperties.FIRST_LINE);
          }
        }
      }
    }
    AML_annotation annotation = pParaPr.get_annotation();
    if (annotation != null) {
      // The annotation properties are written into resultPr itself. The return value is not used.
      createAnnotationProperties(wordDocument, annotation, resultPr, storyContentRootElement, document, parentSectPr, forPara);
    }
    // When a section ends at this paragraph, its properties are pooled and stored on the root
    // element before the root is closed. storyContentRootElement must then be non-null.
    if (parentSectPr != null)
    {
      SectionProperties sectionPr = createSectionPr(wordDocument, parentSectPr, storyContentRootElement, forPara);
      // Storing the pool id must happen before closeContentRootElement, so the closed element
      // carries its section.
      storyContentRootElement.attr = document.getPropertiesPool().addSectionProperties(sectionPr);
      storyContentRootElement.story.closeContentRootElement();
    }
    return resultPr;
  }
}
