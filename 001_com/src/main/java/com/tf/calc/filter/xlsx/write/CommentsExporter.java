/*
 * Builds one sheet's comments part as SpreadsheetML XML in memory and exposes it as a package
 * part. The constructor copies the sheet's comments into a list. doExport then writes the authors
 * table and the comment list as UTF-8 into a byte array, which getContents serves until
 * clearContents drops it. writeAuthors must run before writeCommentList, because each comment's
 * authorId is the position of its author in the list that writeAuthors builds. Each comment's text
 * becomes a sequence of rich-text runs, one per Strun, with run properties taken from the book's
 * font manager.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

public final class CommentsExporter extends PartExporter {
    private CVSheet sheet;
    private byte[] contents;
    private int id;
    /**
     * Snapshot of the manager's comments, taken in the constructor, so comments added to the sheet
     * later are not exported. Both writers skip null entries.
     */
    private ArrayList comments = new ArrayList();
    private CVCommentMgr cmtMgr;
    /**
     * Distinct author names in first-seen order, rebuilt on each writeAuthors call. An author's
     * index in this list becomes the authorId of that author's comments.
     */
    private ArrayList<String> authors;
    
    public CommentsExporter(String path, CVSheet sheet, int id) {
        super(path);
        this.sheet = sheet;
        this.id = id;
        this.cmtMgr = sheet.getCommentMgr();
        for (Iterator itr = cmtMgr.getAllComments(); itr.hasNext();) {
            comments.add(itr.next());
        }
    }
    
    public final boolean doExport() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            OutputStreamWriter oswp = new OutputStreamWriter(os,"UTF-8");
            writeHeader(oswp);
            
            oswp.write("<comments xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">");
            
            // authors
            writeAuthors(oswp);
            
            // comment
            writeCommentList(oswp);
            
            oswp.write("</comments>");
            
            // Closing the writer flushes its buffered, encoded bytes into os. Reading os before
            // this step would give truncated XML.
            oswp.close();
            contents = os.toByteArray();
            
            return true;
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } finally {
            try {
                os.close();
            } catch (IOException ioexc) {
            }
        }
        return true;
    }
    
    private void writeCommentList(OutputStreamWriter oswp) throws IOException {
        oswp.write("<commentList>");
        int nComment = comments.size();
        for (int i = 0; i < nComment; ++i) {
            if (comments.get(i) == null)
                continue;
            CVComment cmt = (CVComment)comments.get(i);
            oswp.write("<comment ref=\"" + XlsxWriteUtil.getRangeString(cmt.getRow(), cmt.getCol()) + "\"");
            // indexOf compares with equals, the same test writeAuthors used to deduplicate names.
            // For example, comments by A, B and A get authorIds 0, 1 and 0.
            oswp.write(" authorId=\"" + authors.indexOf(cmt.getAuthor()) + "\">");
            
            writeText(oswp, cmt);
            
            oswp.write("</comment>");
        }
        oswp.write("</commentList>");
    }
    
    private void writeText(OutputStreamWriter oswp, CVComment cmt) throws IOException {
        CVTextObject txo = (CVTextObject)cmt.getShape().getClientTextbox();
        // Null or empty text gives a self-closing text element and no runs.
        if (txo.getText() == null || txo.getText().length() == 0) {
            oswp.write("<text/>");
            return;
        }
        
        Strun[] struns = txo.getStruns();
        
        oswp.write("<text>");
        // Each run except the last ends where the next run starts. For example, "Hello world" with
        // runs starting at 0 and 6 gives "Hello " here, and "world" for the last run below.
        for (int i = 0; i < struns.length - 1; ++i) {
            short nEnd = struns[i+1].m_sRunStart;
            writeR(oswp, struns[i], txo.getText(), nEnd);
        }
        // The last run passes 0 as its end, which writeR reads as "up to the end of the text".
        writeR(oswp, struns[struns.length -1], txo.getText(), (short)0);
        oswp.write("</text>");;
    }
    
    private void writeR(OutputStreamWriter oswp, Strun str, String txt, short nEnd) throws IOException {
        oswp.write("<r>");
        oswp.write("<rPr>");
        short nFontId = str.m_sFontIndex;
        CellFontMgr fontMgr = sheet.getBook().getCellFontMgr();
        CellFont font;
        // An out-of-range font index falls back to the default font
        try {
            // With 5 fonts in the manager, index 7 is replaced by 0 before the lookup. If get
            // still throws ArrayIndexOutOfBoundsException, the catch below also uses font 0 and
            // logs the exception.
            font = (CellFont)fontMgr.get((nFontId >= fontMgr.getCount()) ? 0 : (int)nFontId);
        } catch (ArrayIndexOutOfBoundsException e) {
            font = (CellFont)fontMgr.get(0);
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        if (font.isBold())
            oswp.write("<b/>");
        if (font.isItalic())
            oswp.write("<i/>");
        if (font.getUnderline() != 0)
            oswp.write("<u val=\"" + XlsxWriteUtil.getUnderlineVal(font.getUnderline()) + "\"/>");
        // The size is cast to int, so only a whole number is written.
        oswp.write("<sz val=\"" + (int)font.getSize() + "\"/>");
        // The colour is resolved against the book, not just the font, before being written as an
        // rgb attribute.
        oswp.write("<color rgb=\"" + XlsxWriteUtil.getRGB(sheet.getBook(), font.getFontColor()) + "\"/>");
        oswp.write("<rFont val=\"" + XmlUtils.normalizeData(font.getName()) + "\"/>");
        if (font.isStrike())
            oswp.write("<strike/>");
        // Subscript takes precedence when both flags are set, so at most one vertAlign element is
        // written.
        if (font.isSub()) {
        	oswp.write("<vertAlign val=\"subscript\"/>");
        } else if (font.isSuper()) {
        	oswp.write("<vertAlign val=\"superscript\"/>");
        }
        
        oswp.write("</rPr>");
        
        short nBegin = str.m_sRunStart;
        
        oswp.write("<t");
        // An end of 0 selects the to-end branch; otherwise the run covers txt from nBegin up to,
        // but not including, nEnd.
        if (nEnd != 0) {
            // Text that starts or ends with a space or newline gets xml:space="preserve" so
            // readers keep that whitespace; the run "Hello " in the example above would get it.
            if (txt.substring(nBegin, nEnd).startsWith(" ") || txt.substring(nBegin, nEnd).startsWith("\n")
                    || txt.substring(nBegin, nEnd).endsWith(" ") || txt.substring(nBegin, nEnd).endsWith("\n"))
                oswp.write(" xml:space=\"preserve\"");
            oswp.write(">");
            oswp.write(XmlUtils.normalizeData(txt.substring(nBegin, nEnd)));
        } else {
            if (txt.substring(nBegin).startsWith(" ") || txt.substring(nBegin).startsWith("\n")
                    || txt.substring(nBegin).endsWith(" ") || txt.substring(nBegin).endsWith("\n"))
            oswp.write(" xml:space=\"preserve\"");
            oswp.write(">");
            oswp.write(XmlUtils.normalizeData(txt.substring(nBegin)));
        }
        oswp.write("</t>");
        
        oswp.write("</r>");
    }
    
    private void writeAuthors(OutputStreamWriter writer) throws IOException {
        authors = new ArrayList<String>();
        // count authors
        int nComment = comments.size();
        for (int i = 0; i < nComment; ++i) {
            if (comments.get(i) == null)
                continue;
            CVComment cmt = (CVComment)comments.get(i);
            if (!authors.contains(cmt.getAuthor()))
                authors.add(cmt.getAuthor());
        }
        
        writer.write("<authors>");
        
        int nAuthors = authors.size();
        for (int i = 0; i < nAuthors; ++i) {
            String author = authors.get(i);
            writer.write("<author>");
            writer.write(XmlUtils.normalizeData(author));
            writer.write("</author>");
        }
        
        writer.write("</authors>");
    }
    
    public final String getName() {
        // For example, id 3 gives comments3.xml.
        return "comments" + id + ".xml";
    }
    
    public final InputStream getContents() {
        return new ByteArrayInputStream(contents);
    }
    
    public final URI getType() {
        URI result;
        try {
            result = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
        } catch (URISyntaxException exc) {
            TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
            result = null;
        }
        return result;
    }
    
    public final void clearContents() {
        this.contents = null;
    }
    
    protected final String getContentType(){
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml";
    }

    public final URI getPathForRelsTarget(String dir) {
        // For id 3 the target is ../comments3.xml, resolved relative to the relationship source.
        String uri = "../" + this.getName();
        
        URI target = null;

        try {
            target = new URI(uri);
        } catch (URISyntaxException exc) {
            TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
            target = null;
        }
        return target;
    }
}
