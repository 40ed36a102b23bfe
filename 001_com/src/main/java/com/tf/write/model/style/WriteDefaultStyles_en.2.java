package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;

/**
 * Builds the English set of built-in styles. Each style is assembled from pooled parts: run
 * properties, paragraph properties and font sets are each added to the document's properties pool
 * first, and the style stores only the integer IDs that the pool returns.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/**
	 * Registers built-in paragraph styles (Normal, the heading levels, and the
	 * body text, caption, annotation and related styles) into the document's
	 * properties pool.
	 */
	private void initializeParagraphStylePart1(Document doc)
	{
		{
			// Each style lives in its own bare block, so the local names (paraStyle, runpro, para,
			// the IDs) can be reused without clashing. The same shape repeats for every style:
			// paragraph properties, UI name, run properties, base style, then STYLE_ID and NAME,
			// and finally addStyle.
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			// UI_NAME is the label shown to users. NAME is the key that getStyleID looks up
			// elsewhere in this method, and STYLE_ID is a third, space-free form. The three differ
			// for several styles below, for example "Heading 1", "heading 1" and "Heading1".
			paraStyle.put(ParagraphStyle.UI_NAME, "Normal");		
			{
				RunProperties runpro = new RunProperties();
								
				// Both the complex-script size and the plain size are always set to the same value
				// throughout this method. Sizes are in half-points, so 24 is 12 pt.
				runpro.put(RunProperties.SIZE_CS, Integer.valueOf(24));
				runpro.put(RunProperties.SIZE, Integer.valueOf(24));
				// The pool returns an integer ID. The style keeps that ID, not the RunProperties
				// object, so any change made to runpro after this call would not be linked to the
				// style through this step.
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 		
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			paraStyle.put(ParagraphStyle.STYLE_ID, "Normal");
			paraStyle.put(ParagraphStyle.NAME, "Normal");
			// Only this style is flagged DEFAULT in this method.
			paraStyle.put(ParagraphStyle.DEFAULT, Boolean.valueOf(true));
			
			{
				// The paragraph properties are left empty, but they are still pooled so that
				// Normal carries a PARAGRAPH_PROPERTIES ID like every other style.
				ParagraphProperties para = new ParagraphProperties();
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
						
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);			
			{
				ParagraphProperties para = new ParagraphProperties();
				
				// Every if (true) in this method always runs. The guards only group each property,
				// so each setting is applied unconditionally.
				if (true)
				{
					// The lookup key is the NAME value this style receives further down ("heading
					// 1"), not its STYLE_ID ("Heading1"). The lookup runs before addStyle for this
					// style is called. The resulting ID is written into the style's own paragraph
					// properties as STYLE.
					int styleID = doc.getPropertiesPool().getStyleID("heading 1", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
										
				}
				if (true)
				{
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Outline levels are zero-based here: heading 1 uses 0, and heading 9 below
					// uses 8.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(0));
				}				
				if (true)
				{
					// Spacing values are in twentieths of a point, so 240 before is 12 pt and 60
					// after is 3 pt. Headings 1 to 9 all share these two values.
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}		
			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 1");
			
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(32));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(32));					
				}
				if (true)
				{	
					// KERN is stored as a Long, while sizes are stored as Integer. Keep the boxed
					// type when editing, since a reader expecting one type may not accept the
					// other.
					runpro.put(RunProperties.KERN, Long.valueOf(32)); 
				}
				{
					// Only the ascii, cs and hansi font slots are filled; no other slot of RFonts
					// is set here. The font set is pooled on its own, and the run properties refer
					// to it by ID.
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}	
				{
					int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
					paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
				}				
			}			

			{
				// The parent is found by NAME ("Normal"), which the first block registered.
				// Heading 1 takes its 32 half-point (16 pt) bold Arial run settings and its
				// heading paragraph settings on top of that parent.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading1");
			paraStyle.put(ParagraphStyle.NAME, "heading 1");
						
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "heading 2", as with heading 1.
					int styleID = doc.getPropertiesPool().getStyleID("heading 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Level 1 is the second outline level.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(1));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 2 sets italic and bold for both plain and complex-script text, at 28
				// half-points (14 pt).
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(28));
				}
				if (true)
				{	
					runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); 
				}
				if (true)
				{
					runpro.put(RunProperties.ITALIC, Boolean.valueOf(true));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(28));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));				
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading2");
			paraStyle.put(ParagraphStyle.NAME, "heading 2");
						
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "heading 3".
					int styleID = doc.getPropertiesPool().getStyleID("heading 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
										
				}
				if (true)
				{	
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(2));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			

			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 3");
			
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					// 26 half-points is 13 pt.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(26));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(26));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}	
				{
					int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
					paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
				}				
			}			

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading3");
			paraStyle.put(ParagraphStyle.NAME, "heading 3");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "heading 4".
					int styleID = doc.getPropertiesPool().getStyleID("heading 4", 0);					
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(3));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			

			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 4");
			
			{
				// Heading 4 sets no font set of its own, so its fonts come only through its base
				// style.
				RunProperties runpro = new RunProperties();
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					// 28 half-points is 14 pt, the same size as Heading 2.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(28));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(28));					
				}				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading4");
			paraStyle.put(ParagraphStyle.NAME, "heading 4");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				// From heading 5 onward, KEEP_NEXT is not set. Only headings 1 to 4 put it.
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("heading 5", 0);					
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(4));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 5");

			{
				// Heading 5 is bold italic at 26 half-points (13 pt), with no font set of its own.
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(26));					
				}
				
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.ITALIC, Boolean.valueOf(true));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(26));					
				}				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading5");
			paraStyle.put(ParagraphStyle.NAME, "heading 5");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("heading 6", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(5));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 6");
			
			{
				// Heading 6 is bold at 22 half-points (11 pt).
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(22));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(22));					
				}				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading6");
			paraStyle.put(ParagraphStyle.NAME, "heading 6");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("heading 7", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(6));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 7");
			
			{
				// Heading 7 pools an empty run-properties object, so the style still holds a
				// RUN_PROPERTIES ID while adding no run formatting of its own.
				RunProperties runpro = new RunProperties();

				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));				
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading7");
			paraStyle.put(ParagraphStyle.NAME, "heading 7");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("heading 8", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(7));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 8");
			
			{
				// Heading 8 sets only italic, for both plain and complex-script text.
				RunProperties runpro = new RunProperties();
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }				
				if (true)
				{	runpro.put(RunProperties.ITALIC, Boolean.valueOf(true)); }				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading8");
			paraStyle.put(ParagraphStyle.NAME, "heading 8");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("heading 9", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(8));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{	para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60)); }
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 9");
			
			{
				// Heading 9 is the only heading from 5 to 9 with its own Arial font set, at 22
				// half-points (11 pt).
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.SIZE_CS, Integer.valueOf(22)); }
				if (true)
				{	runpro.put(RunProperties.SIZE, Integer.valueOf(22)); }
				
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading9");
			paraStyle.put(ParagraphStyle.NAME, "heading 9");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "Balloon Text", which matches both UI_NAME and NAME for this
					// style.
					int styleID = doc.getPropertiesPool().getStyleID("Balloon Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}				
										
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Balloon Text");
			
			{
				RunProperties runpro = new RunProperties();
				
				// 16 half-points is 8 pt, drawn in Tahoma.
				if (true)
				{	runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16)); }
				if (true)
				{	runpro.put(RunProperties.SIZE, Integer.valueOf(16)); }
				
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Tahoma";
						fonts.cs = "Tahoma";
						fonts.hansi = "Tahoma";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BalloonText");
			paraStyle.put(ParagraphStyle.NAME, "Balloon Text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Both indents are 1440 twentieths of a point, which is 1 inch (72 pt) on each
					// side.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(1440));
				}				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Block Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				if (true)
				{
					para.put(ParagraphProperties.RIGHT, Integer.valueOf(1440));
				}				
				if (true)
				{
					// 120 twentieths of a point is 6 pt after the paragraph. This value is shared
					// by the body text styles below.
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Block Text");
			
			{
				// An empty run-properties object is still pooled, so the style holds a valid ID.
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BlockText");
			paraStyle.put(ParagraphStyle.NAME, "Block Text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}		
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
							
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText");
			paraStyle.put(ParagraphStyle.NAME, "Body Text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// LINE_RULE and SPACING_LINE are set together. 480 is twice the 240 used for
					// heading spacing.
					para.put(ParagraphProperties.LINE_RULE, Integer.valueOf(0));
				}
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_LINE, Integer.valueOf(480));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text 3");

			{
				RunProperties runpro = new RunProperties();
				if (true)
				{
					// 16 half-points is 8 pt.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(16));					
				}
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
														
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText3");
			paraStyle.put(ParagraphStyle.NAME, "Body Text 3");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text First Indent", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}				
				if (true)
				{
					// First-line indent of 210 twentieths of a point is 10.5 pt.
					para.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(210));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text First Indent");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				// Unlike most styles here, this one is based on "Body Text", so it must stay after
				// the Body Text block. It inherits that style's 120 spacing-after, because it sets
				// no spacing of its own.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Body Text", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextFirstIndent");
			paraStyle.put(ParagraphStyle.NAME, "Body Text First Indent");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Left indent of 283 twentieths of a point is about 14.15 pt. The same value
					// is used by all three Body Text Indent styles.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	

			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text First Indent 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(210));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text First Indent 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			
			{
				// Based on "Body Text Indent", so this block must stay after the block that adds
				// that style. The 283 left indent and the 120 spacing come from there.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Body Text Indent", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
				
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextFirstIndent2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text First Indent 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}
				if (true)
				{
					// Body Text Indent 2 combines the 283 indent with the same line settings as
					// Body Text 2.
					para.put(ParagraphProperties.LINE_RULE, Integer.valueOf(0));
				}
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_LINE, Integer.valueOf(480));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));					
				}
					
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent 2");

			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				if (true)
				{
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent 3");

			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// 16 half-points is 8 pt, matching Body Text 3.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16));					
				}		
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(16));					
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent3");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent 3");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// The lookup uses the lowercase NAME "caption". The UI_NAME and STYLE_ID use
					// "Caption".
					int styleID = doc.getPropertiesPool().getStyleID("caption", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Caption");
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					// Caption is bold at 20 half-points (10 pt).
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Caption");
			paraStyle.put(ParagraphStyle.NAME, "caption");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// A left indent of 4252 twentieths of a point is about 212.6 pt. Closing sets
					// no run formatting.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(4252));
				}
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Closing", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			} 
			paraStyle.put(ParagraphStyle.UI_NAME, "Closing");
			
			{
				RunProperties runpro = new RunProperties();
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
			paraStyle.put(ParagraphStyle.STYLE_ID, "Closing");
			paraStyle.put(ParagraphStyle.NAME, "Closing");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "annotation text", while users see this style as "Comment
					// Text".
					int styleID = doc.getPropertiesPool().getStyleID("annotation text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Comment Text");
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// 20 half-points is 10 pt.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
									
			paraStyle.put(ParagraphStyle.STYLE_ID, "CommentText");
			paraStyle.put(ParagraphStyle.NAME, "annotation text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Keyed by NAME "annotation subject", shown to users as "Comment Subject".
					int styleID = doc.getPropertiesPool().getStyleID("annotation subject", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Comment Subject");
			{
				RunProperties runpro = new RunProperties();
				
				// Only bold is set here. The 10 pt size comes from the base style.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on "annotation text" rather than "Normal", so this block must stay after
				// the Comment Text block that adds that NAME.
				int baseStyleID = doc.getPropertiesPool().getStyleID("annotation text", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
			paraStyle.put(ParagraphStyle.STYLE_ID, "CommentSubject");	
			paraStyle.put(ParagraphStyle.NAME, "annotation subject");		
			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Date", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Date");
			{
				RunProperties runpro = new RunProperties();
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "Date");
			paraStyle.put(ParagraphStyle.NAME, "Date");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					int styleID = doc.getPropertiesPool().getStyleID("Document Map", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				if (true)
				{
					// The paragraph shade is built from a pattern value of 0, with auto for two of
					// the colors and an explicit ARGB value for the other. The Shade object is
					// stored directly in the paragraph properties, not pooled by ID like the
					// fonts.
					Shade shade = new Shade(0, AutoableColor.AUTO, new AutoableColor(0xFF000080), AutoableColor.AUTO);
					para.put(ParagraphProperties.PARAGRAPH_SHADE, shade);
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Document Map");
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// 20 half-points is 10 pt, drawn in Tahoma, like Balloon Text.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Tahoma";
						fonts.cs = "Tahoma";
						fonts.hansi = "Tahoma";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
								
			paraStyle.put(ParagraphStyle.STYLE_ID, "DocumentMap");
			paraStyle.put(ParagraphStyle.NAME, "Document Map");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// The NAME and lookup key keep the hyphen ("E-mail Signature"). The STYLE_ID
					// drops only the space.
					int styleID = doc.getPropertiesPool().getStyleID("E-mail Signature", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "E-mail Signature");
			
			{
				RunProperties runpro = new RunProperties();

				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
								
			paraStyle.put(ParagraphStyle.STYLE_ID, "E-mailSignature");
			paraStyle.put(ParagraphStyle.NAME, "E-mail Signature");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
	}

}
