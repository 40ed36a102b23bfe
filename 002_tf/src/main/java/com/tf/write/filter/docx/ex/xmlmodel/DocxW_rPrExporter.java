/*
 * Writes a run's formatting properties (w:rPr) from a W_rPr model. Many properties format
 * themselves through W_rPr write_ methods, while this class maps integer codes for effect,
 * highlight and underline to schema enum names, and builds the bCs, iCs, szCs, lang and
 * revision-mark children itself. The order of calls fixes the order of child elements in the
 * output. A formatting-change mark recurses into exportDocx for the earlier properties.
 * exportW_rFonts writes the font element and is also public for separate use.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.type.StLang;
import com.tf.write.filter.docx.types.ST_HighlightColor;
import com.tf.write.filter.docx.types.ST_TextEffect;
import com.tf.write.filter.docx.types.ST_Underline;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.struct.AutoableColor;

import java.io.IOException;

public final class DocxW_rPrExporter
{
	/**
	 * Writes the rPr element only when there is something in it; the recursive call for rPrChange
	 * relies on the same early return.
	 */
	public static void exportDocx(SimpleXmlSerializer ser, W_rPr rPr, W_wordDocument wdd)
			throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException
	{
		// Both a null model and one with zero properties return before any output, so an empty rPr
		// element is never written.
		if (rPr == null || rPr.getPropertyCount() == 0) {
			return;
		}

		ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");
		{
			rPr.write_rStyle(ser);
			if (rPr.get_bdr() != null) {
				DocxBorderSideExporter.exportDocx(ser, rPr.get_bdr(), "bdr");
			}

			rPr.write_caps(ser);

			if (rPr.get_rFonts() != null) { // W_rFonts
				exportW_rFonts(ser, rPr.get_rFonts());
			}

			rPr.write_b(ser);

			// Complex-script bold is tri-state: null writes nothing, true writes an empty bCs,
			// false writes bCs with val="off" to turn it off explicitly.
			if (rPr.get_b_cs() != null) {
				if (rPr.get_b_cs()) {
					ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bCs");
				} else {
					ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bCs");
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", "off");
					ser.writeEndElement();
				}
			}

			rPr.write_i(ser);

			// Same three-way handling as bCs, applied to complex-script italic.
			if (rPr.get_i_cs() != null) {
				if (rPr.get_i_cs()) {
					ser.writeEmptyElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "iCs");
				} else {
					ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "iCs");
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", "off");
					ser.writeEndElement();
				}
			}

			rPr.write_noProof(ser);

			rPr.write_smallCaps(ser);

			rPr.write_strike(ser);

			rPr.write_color(ser);

			rPr.write_w(ser);

			rPr.write_sz(ser);

			if (rPr.get_sz_cs() != null) {
				// The stored size is in points and is written as half-points: 10.5 becomes "21".
				// The int cast truncates, so 10.3 gives 20.6 and is written as "20".
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "szCs");
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val",
						Integer.toString((int) (rPr.get_sz_cs().floatValue() * 2f)));
				ser.writeEndElement();
			}

			rPr.write_cs(ser);

			rPr.write_dstrike(ser);

			if (rPr.get_effect() != null) {
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "effect");

				// Effect codes map to schema names: 0 none, 1 blinkBackground, 2 lights, 3
				// antsBlack, 4 antsRed, 5 shimmer, 6 sparkle. Unlike highlight and underline, an
				// unknown code throws InvalidFormatException and stops the export instead of
				// falling back.
				int effect = rPr.get_effect();
				String val;
				switch (effect) {
					case 0:
						val = ST_TextEffect.none.toString();
						break;
					case 3:
						val = ST_TextEffect.antsBlack.toString();
						break;
					case 4:
						val = ST_TextEffect.antsRed.toString();
						break;
					case 1:
						val = ST_TextEffect.blinkBackground.toString();
						break;
					case 2:
						val = ST_TextEffect.lights.toString();
						break;
					case 5:
						val = ST_TextEffect.shimmer.toString();
						break;
					case 6:
						val = ST_TextEffect.sparkle.toString();
						break;
					default:
						throw new InvalidFormatException("Invalid text effect : " + effect);
				}
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
				ser.writeEndElement();
			}

			rPr.write_em(ser);

			rPr.write_emboss(ser);

			rPr.write_fitText(ser);

			if (rPr.get_highlight() != null) {
				// Highlight codes 0 to 16 map to fixed colour names, for example 7 to yellow and
				// 15 to darkGray. Any other code is written as none, after a debug-only assertion.
				int hl = rPr.get_highlight();
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "highlight");
				String val;
				switch (hl) {
					case 0:
						val = ST_HighlightColor.none.toString();
						break;
					case 1:
						val = ST_HighlightColor.black.toString();
						break;
					case 2:
						val = ST_HighlightColor.blue.toString();
						break;
					case 3:
						val = ST_HighlightColor.cyan.toString();
						break;
					case 4:
						val = ST_HighlightColor.green.toString();
						break;
					case 5:
						val = ST_HighlightColor.magenta.toString();
						break;
					case 6:
						val = ST_HighlightColor.red.toString();
						break;
					case 7:
						val = ST_HighlightColor.yellow.toString();
						break;
					case 8:
						val = ST_HighlightColor.white.toString();
						break;
					case 9:
						val = ST_HighlightColor.darkBlue.toString();
						break;
					case 10:
						val = ST_HighlightColor.darkCyan.toString();
						break;
					case 11:
						val = ST_HighlightColor.darkGreen.toString();
						break;
					case 12:
						val = ST_HighlightColor.darkMagenta.toString();
						break;
					case 13:
						val = ST_HighlightColor.darkRed.toString();
						break;
					case 14:
						val = ST_HighlightColor.darkYellow.toString();
						break;
					case 15:
						val = ST_HighlightColor.darkGray.toString();
						break;
					case 16:
						val = ST_HighlightColor.lightGray.toString();
						break;
					default:
						if (Debug.DEBUG) {
							Debug.ASSERT(false, "Invalid highlight value : " + hl, true);
						}
						val = ST_HighlightColor.none.toString();
				}
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
				ser.writeEndElement();
			}

			rPr.write_imprint(ser);

			rPr.write_kern(ser);

			// The u element is written when either a style or a colour is set, so it can carry
			// only a color attribute with no val.
			if (rPr.get_u() != null || rPr.get_u_color() != null) {
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "u");

				if (rPr.get_u() != null) {
					int u = rPr.get_u();
					String val;

					// Underline codes map to names, for example 2 single, 3 double, 15 wave; an
					// unknown code such as 20 is written as single rather than none.
					switch (u) {
						case 7:
							val = ST_Underline.dash.toString();
							break;
						case 12:
							val = ST_Underline.dashDotHeavy.toString();
							break;
						case 14:
							val = ST_Underline.dashDotDotHeavy.toString();
							break;
						case 8:
							val = ST_Underline.dashedHeavy.toString();
							break;
						case 9:
							val = ST_Underline.dashLong.toString();
							break;
						case 10:
							val = ST_Underline.dashLongHeavy.toString();
							break;
						case 6:
							val = ST_Underline.dottedHeavy.toString();
							break;
						case 5:
							val = ST_Underline.dotted.toString();
							break;
						case 2:
							val = ST_Underline.single.toString();
							break;
						case 4:
							val = ST_Underline.thick.toString();
							break;
						case 3:
							val = ST_Underline.Double.toString();
							break;
						case 11:
							val = ST_Underline.dotDash.toString();
							break;
						case 13:
							val = ST_Underline.dotDotDash.toString();
							break;
						case 15:
							val = ST_Underline.wave.toString();
							break;
						case 17:
							val = ST_Underline.wavyDouble.toString();
							break;
						case 16:
							val = ST_Underline.wavyHeavy.toString();
							break;
						case 1:
							val = ST_Underline.words.toString();
							break;
						case 0:
							val = ST_Underline.none.toString();
							break;
						default:
							if (Debug.DEBUG) {
								Debug.ASSERT(false, "Invalid underline style : " + u, true);
							}
							val = ST_Underline.single.toString();
							break;
					}

					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
				}

				if (rPr.get_u_color() != null) {
					// the automatic color is written by name, others as RGB
					if (rPr.get_u_color() == AutoableColor.AUTO) {
						ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color", rPr.get_u_color().toString());
					} else {
						ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color", rPr.get_u_color().toRGBString());
					}
				}
				ser.writeEndElement(); // u end
			}

			// lang
			if (rPr.get_lang_val() != null || rPr.get_lang_fareast() != null || rPr.get_lang_bidi() != null) {
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");

				if (rPr.get_lang_val() != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StLang.toDocxValue(rPr.get_lang_val()));
				}
				if (rPr.get_lang_fareast() != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia", StLang.toDocxValue(rPr.get_lang_fareast()));
				}
				if (rPr.get_lang_bidi() != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi", StLang.toDocxValue(rPr.get_lang_bidi()));
				}

				ser.writeEndElement(); // W_lang_end
			}

			rPr.write_outline(ser);

			rPr.write_position(ser);

			rPr.write_rtl(ser);

			rPr.write_shadow(ser);

			if (rPr.get_shd() != null) { // W_shd
				DocxW_shdExporter.exportDocx(ser, rPr.get_shd());
			}

			rPr.write_snapToGrid(ser);

			rPr.write_spacing(ser);

			rPr.write_specVanish(ser);

			rPr.write_vanish(ser);

			rPr.write_vertAlign(ser);

			rPr.write_webHidden(ser);

			// annotation formatting
			if (rPr.get_annotation_formatting() != null) {
				// A formatting revision writes rPrChange with the revision's id, optional author
				// and optional date, then nests the previous properties inside it.
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPrChange");
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", rPr.get_annotation_formatting()._id);

				String author = rPr.get_annotation_formatting().get_author();
				if (author != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", author);
				}

				HDate d = rPr.get_annotation_formatting()._createdate;
				if (d != null) {
					// The date attribute is whatever HDate's string form produces; no separate
					// formatting is applied here.
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(d));
				}

				AML_content cont = rPr.get_annotation_formatting().content;
				if (cont != null) {
					// The revision content is cast to HRunPropContent, so other content types
					// would raise ClassCastException. The earlier properties are written by
					// calling this method again, so they nest as an inner rPr, and nothing is
					// nested if they are empty.
					W_rPr _rPr = ((HRunPropContent) cont).rPr;
					exportDocx(ser, _rPr, wdd);
				}

				ser.writeEndElement(); // rPrChange end
			}

			// annotation insertion
			if (rPr.get_annotation_insertion() != null) {
				// An insertion mark on the run's properties is written as ins with id, and with
				// author and date when they are present; it has no nested content.
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ins");
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", rPr.get_annotation_insertion()._id);

				String author = rPr.get_annotation_insertion().get_author();
				if (author != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", author);
				}

				HDate d = rPr.get_annotation_insertion()._createdate;
				if (d != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(d));
				}
				ser.writeEndElement(); // ins end
			}

			// annotation deletion
			if (rPr.get_annotation_deletion() != null) {
				// A deletion mark follows the same pattern as insertion, written as del.
				ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "del");
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", rPr.get_annotation_deletion()._id);
				String author = rPr.get_annotation_deletion().get_author();
				if (author != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", author);
				}

				HDate d = rPr.get_annotation_deletion()._createdate;
				if (d != null) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(d));
				}
				ser.writeEndElement(); // del end
			}
		}

		// Closes rPr after the revision marks, so ins and del are its last children.
		ser.writeEndElement(); // rPr end
	}


	/**
	 * export W_rFonts.
	 */
	public static void exportW_rFonts(SimpleXmlSerializer ser, HFontsElt fonts) throws IllegalArgumentException,
			IllegalStateException, IOException
	{
		if (fonts != null) {
			ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rFonts");

			fonts.write_ascii(ser);

			if (fonts.h_ansi != null) {
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnsi", fonts.h_ansi);
			}

			if (fonts.fareast != null) {
				ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia", fonts.fareast);
			}

			fonts.write_cs(ser);
			
			// hint
			if (fonts.hint != null) {
				// The stored hint "fareast" is written as the schema value "eastAsia"; any other
				// hint is left to the model's own writer.
				if (fonts.hint.equals("fareast")) {
					ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hint", "eastAsia");
				} else {
					fonts.write_hint(ser);
				}
			}
			ser.writeEndElement(); // rFonts end
		}
	}
}
