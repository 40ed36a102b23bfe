package com.tf.write.model;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IEQConstants;
import com.tf.write.model.properties.RunProperties;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final public class DocumentReader 
{
    /** the parser */
    protected XmlPullParser parser;

    /**
     * Reads a <code>&lt;w:ruby&gt;</code> element and adds it as an EQ field
     * (start, instruction and end runs).
     * 
     * @param element  element the field runs are added to
     * @exception XmlPullParserException  Indicates xml parsing error.
     * @exception IOException  IO exception.
     */
    private void read_ruby(Story.Element element) throws IOException, XmlPullParserException {
		// create ruby field's first instruction
		createFieldRun(element, "start", IDelimiterSymbols.SPECIAL_STRING);
		
		StringBuffer eqb = new StringBuffer("Eq".toUpperCase());
		int ralsie = -1;
		int alignTypeIde = 0; 	// index into IEQConstants.ALIGN_STRING
		// Every inner loop checks against the depth of w:ruby itself, so a false result from
		// nextAndCheck ends whichever loop is current.
		int nesting = this.parser.getDepth();
		OuterWhile: while (true)
		{
			/*----------------------------------------------*/
			/* </w:ruby> */
			/*----------------------------------------------*/
			if (!this.nextAndCheck$47f3fd0f(nesting))
			{
				break;
			}
			String namespace = this.parser.getNamespace();
			String name	 = this.parser.getName();
			/*----------------------------------------------*/
			/* <w:rubyPr> */
			/*----------------------------------------------*/
			if (XML.Tag.w_rubyPr.equals(namespace, name))
			{
				while (true)
				{
					/*----------------------------------------------*/
               		/* </w:rubyPr> */
               		/*----------------------------------------------*/
					if (!this.nextAndCheck$47f3fd0f(nesting))
					{
						// End of w:rubyPr: go back to the sibling loop so that w:rt and w:rubyBase
						// are still seen.
						continue OuterWhile;
					}
					String innerNamespace = this.parser.getNamespace();
					String innerName = this.parser.getName();
					/*----------------------------------------------*/
               		/* <w:rubyAlign> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_rubyAlign.equals(innerNamespace, innerName)) 
					{
						String value = this.getAttributeValue(XML.Attr.w_val);
						// An unmatched value leaves alignTypeIde at its earlier value, 0 at first.
						for(int align = 0; align < IEQConstants.ALIGN_STRING.length; align++) 
						{
							if (value.equals(IEQConstants.ALIGN_STRING[align])) 
							{
								alignTypeIde = align;
								break;
							}
						}
						
						// The switch at w:rt uses this same index, so w:rubyPr must come before
						// w:rt for the alignment to apply.
						eqb.append(" \\* jc" + alignTypeIde);
					
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hps> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hps.equals(innerNamespace, innerName))
					{
						eqb.append(" \\* hps" + this.parseInteger(XML.Attr.w_val));
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hpsRaise> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hpsRaise.equals(innerNamespace, innerName))
					{
						// hpsRaise is in half-points and integer division truncates: 15 gives 7.
						ralsie = this.parseInteger(XML.Attr.w_val)/2;
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hpsBaseText> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hpsBaseText.equals(innerNamespace, innerName))
					{
						this.parseInteger(XML.Attr.w_val);
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:lid> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_lid.equals(innerNamespace, innerName))
					{
						this.getAttributeValue(XML.Attr.w_val);
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else
					{
						this.close();
					}
				}//while;
			}//if;
			/*----------------------------------------------*/
            /* <w:rt> */
            /*----------------------------------------------*/
			else if (XML.Tag.w_rt.equals(namespace, name)) 
			{
				// Alignment and raise are read here, so only values parsed earlier in w:rubyPr
				// take effect.
				eqb.append(" \\o");
				
				// Indices 1 and 2 both give "\ad". Index 0 and any index above 4 add no alignment
				// switch.
				switch (alignTypeIde) 
				{
				case 0 : break;
				case 1 :
				case 2 : eqb.append("\\ad"); break;
				case 3 : eqb.append("\\al"); break;
				case 4 : eqb.append("\\ar"); break;
				default : break;
				}
				
				eqb.append("(\\s\\up ");
				eqb.append(ralsie + "(");
				
				RtWhile: while (true)
				{
					/*----------------------------------------------*/
               		/* </w:rt> */
               		/*----------------------------------------------*/
					if (!this.nextAndCheck$47f3fd0f(nesting))
					{
						break;
					}
					String innerNamespace = this.parser.getNamespace();
					String innerName = this.parser.getName();
					/*----------------------------------------------*/
               		/* <w:r> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_r.equals(innerNamespace, innerName))
					{
						while (true)
						{
							/*----------------------------------------------*/
               				/* </w:r> */
               				/*----------------------------------------------*/
							if (!this.nextAndCheck$47f3fd0f(nesting))
							{
								// End of a w:r in w:rt: go on with the next child of w:rt.
								continue RtWhile;
							}
							String textNamespace = this.parser.getNamespace();
							String textName = this.parser.getName();
							/*----------------------------------------------*/
	                   		/* <w:t> */
	                   		/*----------------------------------------------*/
							if (XML.Tag.w_t.equals(textNamespace, textName)) 
							{
								// <w:t/> is empty element tag.
								if (!this.parser.isEmptyElementTag())
								{
									this.next();
									// Text of several w:t elements is joined with no separator.
									eqb.append(this.parser.getText());
									this.close();
								}
							}
							/*----------------------------------------------*/
	                   		/* <w:?> */
	                   		/*----------------------------------------------*/
							else
							{
								this.close();
							}
						}
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else
					{
						this.close();
					}
				}
				
				// Closes the raised-text group; the comma divides the ruby text from the base
				// text.
				eqb.append("),");
		
				this.close();
			}
			/*----------------------------------------------*/
			/* <w:rubyBase> */
			/*----------------------------------------------*/
			else if (XML.Tag.w_rubyBase.equals(namespace, name))
			{
				BaseWhile: while (true)
				{
					/*----------------------------------------------*/
           			/* </w:rubyBase> */
           			/*----------------------------------------------*/
					if (!this.nextAndCheck$47f3fd0f(nesting))
					{
						break;
					}
					String baseNamespace = this.parser.getNamespace();
					String baseName = this.parser.getName();
					
					/*----------------------------------------------*/
               		/* <w:r> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_r.equals(baseNamespace, baseName))
					{
						while (true)
						{
							/*----------------------------------------------*/
                   			/* </w:r> */
                   			/*----------------------------------------------*/
							if (!this.nextAndCheck$47f3fd0f(nesting))
							{
								// End of a w:r in w:rubyBase: go on with the next child of
								// w:rubyBase.
								continue BaseWhile;
							}
							String textNamespace = this.parser.getNamespace();
							String textName	 = this.parser.getName();

							/*----------------------------------------------*/
	                   		/* <w:t> */
	                   		/*----------------------------------------------*/
							if (XML.Tag.w_t.equals(textNamespace, textName)) 
							{ 
								// <w:t/> is empty element tag.
								if (!this.parser.isEmptyElementTag())
								{
									this.next();
									// Each non-empty base w:t adds a ")" that closes the "\o("
									// group opened at w:rt.
									eqb.append(this.parser.getText() + ")");
									this.close();
								}
							}
							/*----------------------------------------------*/
	                   		/* <w:?> */
	                   		/*----------------------------------------------*/
							else
							{
								this.close();
							}
						}
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else 
					{
						this.close();
					}
				}
			}
		}//while;
		// create ruby field's middle instruction
		createFieldRun(element, "instruction", eqb.toString());
		// create ruby field's end instruction
		createFieldRun(element, "end", IDelimiterSymbols.SPECIAL_STRING);
		// to initialize field's values
		this.initFieldValues();
	}
    
    /**
     * Sets the run type of the element's run properties.
     * 
     * @param element
     * 		element whose run properties are changed
     * @param runType
     * 		Run's property type.
     */
    private static void setRunType(Story.Element element, int runType) {
		// get the properties pool of the document.
		PropertiesPool propertiesPool = element.story.document.getPropertiesPool();
		// If there is an attribute applied
		int attrIdx = element.attr;
		// -1 means no run properties are applied yet.
		if(attrIdx != -1) {
			// get run's property
			RunProperties runProperties = propertiesPool.getRunProperties(attrIdx);
			
			// The pooled entry may be shared through its index. A modified clone gets its own
			// index, so other elements keep their run type.
			if (runProperties != null) {
				// get cloned run properties
				RunProperties cloneRunProperties = runProperties.clone();
				// set type
				cloneRunProperties.setRunType(runType);
				// add property
				attrIdx = propertiesPool.addRunProperties(cloneRunProperties);
				
				element.attr = attrIdx;
			}
		} else {
			// With nothing applied, new properties carry only the run type.
			RunProperties runProperties = new RunProperties();
			runProperties.setRunType(runType);
	        // add property
	    	attrIdx = propertiesPool.addRunProperties(runProperties);
	    	element.attr = attrIdx;
		}		
	}
}
