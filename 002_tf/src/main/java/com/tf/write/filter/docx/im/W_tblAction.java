/*
 * Builds table elements in the document model and attaches their properties when each table ends.
 * start finds the nearest parent context and, for body, table cell, header, footer, footnote,
 * endnote, comment or qualifying text-box content, creates a w_tbl branch under the matching
 * parent and pushes it on tblElementStack. Some contexts push nothing, so a parallel stack of
 * flags records for each start whether a push happened, and end uses it to stay paired with start.
 * end gives the table the properties gathered by tblPr, with a column grid filled in.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TblGrid;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblAction extends PLevelAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	/**
	 * One flag per started table, in nesting order; true when that start pushed a new element on
	 * tblElementStack.
	 */
	private final ArrayDeque<Boolean> pushedTables = new ArrayDeque<Boolean>();
	W_tblAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
    public final void start(String uri, Attributes atts) throws SAXException 
    {
        // context
        String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
        // Remembered so that a push made by the branches below can be detected by comparing the
        // stack top by identity.
        Object previousTable = wordprocessingMLHandler.tblElementStack.isEmpty() ? null : wordprocessingMLHandler.tblElementStack.peek();
        
        if (context.equals("body")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            // In the body the table goes under the section element picked by the handler's current
            // section index, not under the content root that the other contexts use.
            Story.Element section = sect.rootElement.getElement(wordprocessingMLHandler.currentSectElementIndex);
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("tc")) {
            // A nested table is created inside the table cell on top of tcElementStack.
            Story.Element tc = wordprocessingMLHandler.tcElementStack.peek();
            Story.BranchElement table = tc.story.createBranchElement(XML.Tag.w_tbl, tc);
            tc.add(table);
            
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("txbxContent")) {
            // In a text box a table is created only when the innermost picture content is a
            // V_shape2; otherwise nothing is pushed, and end skips the table pop.
            if(!wordprocessingMLHandler.pictcontents.isEmpty()) {
                Object pictcontent = wordprocessingMLHandler.pictcontents.peek();
                
                if(pictcontent instanceof V_shape2) {
                    Story sect = wordprocessingMLHandler.stories.peek();
                    Story.Element section = sect.getContentRootElement();
                    Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
                    section.add(table);
                    wordprocessingMLHandler.tblElementStack.push(table);
                }
            }
        } else if (context.equals("hdr")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            Story.Element section = sect.getContentRootElement();
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("ftr")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            Story.Element section = sect.getContentRootElement();
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("footnote")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            Story.Element section = sect.getContentRootElement();
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("endnote")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            Story.Element section = sect.getContentRootElement();
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        } else if (context.equals("comment")) {
            Story sect = wordprocessingMLHandler.stories.peek();
            Story.Element section = sect.getContentRootElement();
            Story.BranchElement table = sect.createBranchElement(XML.Tag.w_tbl, section);
            section.add(table);
            wordprocessingMLHandler.tblElementStack.push(table);
        }
        // If the stack top is the same object as before, this call pushed nothing, so false is
        // recorded; an unhandled context also records false.
        pushedTables.push(!wordprocessingMLHandler.tblElementStack.isEmpty() && wordprocessingMLHandler.tblElementStack.peek() != previousTable);
    }
    
    public final void end(String name) throws SAXException {
    	// tblPr 태그 처리중 push한 TableProperties를 위해 tblPr 태그를 처리후,
    	// pop해낸다.
        TableProperties tableProperties = !wordprocessingMLHandler.tblPrStack.isEmpty() ? wordprocessingMLHandler.tblPrStack.pop() : new TableProperties();
        // A false flag means start created no element, so there is no table to pop or finish.
        if (!pushedTables.isEmpty() && !pushedTables.pop()) {
            return;
        }
        
        // 이 테이블 element에 대해서 grids 설정이 있다면 얻어오고 없다면 make한다.
        Story.Element tableElement = wordprocessingMLHandler.tblElementStack.pop();
        // The grid that the tblGrid handler registered for this element, if any; an empty grid
        // counts as missing.
        TblGrid existGrid = wordprocessingMLHandler.tblGridMapper.get(tableElement);
        
        if (existGrid == null || existGrid.grids.length == 0) {
            // tblGrid 태그가 누락된 DOCX에 대해서 그 정보를 create an TblGrid information
            ArrayList<Integer> positions = wordprocessingMLHandler.makeSpanInfo_old(tableElement);
            int[] grids = new int[positions.size()];
            int length = 0;
            
            for (int i = 0, size = positions.size(); i < size; i++) {
                int position = positions.get(i);
                
                grids[i] = position - length;
                length = position;
            }
            
            tableProperties.setTblGrid(new TblGrid(grids));
        } else {
            tableProperties.setTblGrid(existGrid);
        }
        
        // table elemt의 attribute에 TableProperties를 추가한다.
        tableElement.attr = wordprocessingMLHandler.propsPool.addTableProperties(tableProperties);
    }
}
