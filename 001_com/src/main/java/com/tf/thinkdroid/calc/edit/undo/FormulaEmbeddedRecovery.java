/*
 * Holds a book and a list of formula-embedded objects, so that recover() can later hand the list
 * to the book's formula reference handler.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaEmbedded;

import java.util.List;

public final class FormulaEmbeddedRecovery {
	List<FormulaEmbedded> feList;
	Book book;
	
	public FormulaEmbeddedRecovery(Book book, List<FormulaEmbedded> feList) {
		this.book = book;
		this.feList = feList;
	}
	
	public void recover() {
		book.getFormulaRefHandler().recoverFormulaEmbeddeds(feList);
	}
}
