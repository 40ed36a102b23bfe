package com.tf.write.model;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.util.TFCommonUtil;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.util.Converter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {
	
	protected Document doc;
	protected XmlPullParser parser;
	/** VML를 읽기전에 전처리 되어 있는지 */
	private final boolean isVMLPreprocessed;
	
	private DocumentSession session;
	
	private HashMap<String, Integer> errorImageMap = new HashMap<String, Integer>();
	
	private void read_binData() throws IOException, XmlPullParserException {
		if(parser.isEmptyElementTag() == false) {
			String imgIdx = getAttributeValue(XML.Attr.w_name);
			next();
			String imgStr = parser.getText().replaceAll("\n", "");
			if (imgStr.length() % 4 == 0) {
				byte[] imgbytes = Base64.base64ToByteArray(imgStr);
				RoBinary roimg = new ByteArrayRoBinary(imgbytes);
				int index1 = imgIdx.lastIndexOf("//");
				int index2 = imgIdx.lastIndexOf(".");
				if (index2 < 0) index2 = imgIdx.length();
				imgIdx = imgIdx.substring(index1+2, index2);
				try {
					int imgType = TFImageFormatManager.getImageFormatType(roimg);
					
					if (imgType == -1) imgType = 1;
					
					if ((imgType == 10 || imgType == 2) &&
							roimg.get(0) == 120) {
						roimg = TFCommonUtil.getInflatedBinary(roimg, session);
					} else if (imgType == 12 || imgType == 11) {
						// 압축된 이미지일 때 압축을 풀어줌.
						byte[] byteArr = roimg.getBytes();
						GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(byteArr));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] temp = new byte[1024];

						while (true) {
							int len = gis.read(temp);
							if (len == -1)
								break;
							bos.write(temp, 0, len);
						}

						gis.close();

						bos.close();
						temp = bos.toByteArray();
						roimg = new ByteArrayRoBinary(temp);
					}
					
					int imageId = Integer.parseInt(imgIdx);
					TFPicture image = new TFPicture(roimg, imgType);
					IBlipStore blipStore = doc.getDrawingGroupContainer().getBlipStore();

					if (blipStore instanceof IWriteBlipStore) {
						((IWriteBlipStore) blipStore).addImage(image, imageId);
					}
				} catch(NumberFormatException numEx) {
					try {
						System.err.println("Image Index is not NumberFormat : " + imgIdx);

						// roimg가 null일 때 다시 값을 넣어줌.
						if (roimg == null) {
							roimg = new ByteArrayRoBinary(imgbytes);
						}
						TFPicture image = new TFPicture(roimg, 1);
						int imageid = doc.getDrawingGroupContainer().getBlipStore().addImage(image);
						Integer errorId = new Integer(imageid);
						errorImageMap.put(imgIdx, errorId);
					} catch(Throwable e) {
						e.printStackTrace();
					}
					
				} catch(Throwable e) {
					e.printStackTrace();
				}
			} else {
				new Exception("Base64 encoding must be multiplcation of 4").printStackTrace();
			}
		}
	}
	private int getErrorImage(String imgIdx){
		return errorImageMap.get(imgIdx).intValue();
	}
	
	private long read_shape(IDrawingContainer container, XML.Tag type, int shapeType, RunProperties rp) throws IOException, XmlPullParserException {
		String idString = getAttributeValue(XML.Attr.id);
		long shapeID = parseShapeID(idString);
			
		if (shapeID == -1) { 
			idString = getAttributeValue(XML.Attr.o_spid);
			shapeID = parseShapeID(idString);
			if (shapeID == -1) {
				close();
				return -1;
			}
		}
		
		IShape shape = null;
		shape = container.findShape(shapeID); 

		if (isVMLPreprocessed && shape != null) {
			shapeID = shape.getShapeID();
		} else {
			if(type == XML.Tag.v_group){ 
				shape = new GroupShape();			
			} else {
				shape = new AutoShape();
			}
				
			shape.setShapeType(shapeType);

			PositionFormat posFormat = null;
			String type_string = getAttributeValue(XML.Attr.type);
			String timgId = getAttributeValue(XML.Attr.id);
			String otimgId = getAttributeValue(XML.Attr.o_spid);
			String coordsize = getAttributeValue(XML.Attr.coordsize);
			String coordorigin = getAttributeValue(XML.Attr.coordorigin);
			String wrapcoords = getAttributeValue(XML.Attr.wrapcoords);
			String opacity = getAttributeValue(XML.Attr.opacity);
			String stroked = getAttributeValue(XML.Attr.stroked);
			String strokecolor = getAttributeValue(XML.Attr.strokecolor);
			String strokeweight = getAttributeValue(XML.Attr.strokeweight);
			String filled = getAttributeValue(XML.Attr.filled);
			String fillcolor = getAttributeValue(XML.Attr.fillcolor);
			String adj = getAttributeValue(XML.Attr.adj);
			String path = getAttributeValue(XML.Attr.path);


			if(type_string != null) {
					

				// shape_type을 찾는다.
					int type_number = 0;
					if (type_string != null) {
						 Pattern p = Pattern.compile("t\\d+");
					  	 Matcher m = p.matcher(type_string);
					  	 if(m.find()) {
					  		String number_string = type_string.substring(m.start()+1 ,m.end());
					  		type_number = Integer.parseInt(number_string);
					  		
					  	 }
					}

					shape.setShapeType(type_number);
					
			}
			if (shape.getShapeType() == 19) {
				
				String asvalue = getAttributeValue(XML.Attr.startangle);
				
				if (asvalue != null) {
					if (asvalue.equals("90")) {
						shape.setFlipV(true);
					} else if (asvalue.equals("180")) {
						shape.setFlipV(true);
						shape.setFlipH(true);
					} else if (asvalue.equals("270")) {
						shape.setFlipH(true);
					}
					
				}
			}

			if(ShapeTypeUtils.isPictureShape(shape.getShapeType())) {
				LineFormat lf = new LineFormat();
				lf.setStroked(false);
				shape.setLineFormat(lf);
			}

			// ShapeID를 설정한다.
			if (timgId != null) {
				shape.setShapeID(parseShapeID(otimgId != null ? otimgId : timgId));
			}
			
			String style = getAttributeValue(XML.Attr.style);
			
			if (style != null) {

				if (shape.getBounds() == null)
					shape.setBounds(new RectangularBounds());

				posFormat = (PositionFormat) shape.get(WordDrawingConstants.MSO_POSITION);

				if(posFormat == null || posFormat.isConstant()) {
					posFormat = new PositionFormat();
				}
				
				TextFormat textFormat = shape.getTextFormat();

				if(textFormat == null || textFormat.isConstant()) {
					textFormat = new TextFormat();
				}

				ExtraFormat extraFormat = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);
				
				if (extraFormat == null || extraFormat.isConstant()) {
					extraFormat = new ExtraFormat();
				}
				
				StringTokenizer strTokenizer = new StringTokenizer(style,";");
				String key = null;
				String value = null;
				int  curPos = 0;

				posFormat.setAllowoverlap(false);

				while (strTokenizer.hasMoreTokens()) {
					String buf = strTokenizer.nextToken();
					curPos = buf.indexOf(":");

					if (curPos != -1) {

						key = buf.substring(0, curPos);
						curPos = curPos + 1;
						value = buf.substring(curPos);

							if(key.equals("position")){
								if (value.equals("absolute")) {
									extraFormat.setPositionAbsolute(true);
								}
							}
							else if(key.equals("left")){
								int zy = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setX(zy);

							}
							else if(key.equals("top")){
								int zx = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setY(zx);
							}
							else if(key.equals("width")){
								int sy = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setWidth(sy);
							}
							else if(key.equals("height")){
								int sx = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setHeight(sx);
							}
							else if(key.equals("z-index")){
								int z_index = Integer.parseInt(value);
								if (z_index > 0) {
									extraFormat.setBelowText(false);
								} else {
									extraFormat.setBelowText(true);
								}
								extraFormat.setZ_index(z_index);
							}
							else if(key.equals("rotation")){
								int _index = value.indexOf("fd");
								if(_index != -1)
									shape.setRotation(Integer.parseInt(value.substring(0, _index))/65536.0);
								else
									shape.setRotation(Integer.parseInt(value));
							}
							else if(key.equals("flip")){
								if(value.indexOf("y") != -1) {
									shape.setFlipV(true);
								}
								if(value.indexOf("x") != -1) {
									shape.setFlipH(true);
								}
							}


							else if(key.equals("mso-next-textbox")){
								long id = parseShapeID(value);
								textFormat.setNextLinkedShapeID((int)id);
							}

							else if(key.equals("mso-fit-shape-to-text")){

								boolean b = DrawingVmlStyleUtils.convertBoolean(value);
								textFormat.setFitTextToShape(b);

							}

						else if(key.equals("mso-position-horizontal-relative")) {
							if (posFormat == null)
								posFormat = createPositionFormat();
							
							if(value.equals("margin")){
								posFormat.setPosHorzRelative(0);
							}
							else if(value.equals("page")){
								posFormat.setPosHorzRelative(1);
							}
							else if(value.equals("column")){
								posFormat.setPosHorzRelative(2);
							}
							else if(value.equals("char")){
								posFormat.setPosHorzRelative(3);
							}
							else if(value.equals("text")){
								// text는 column과 같이 처리한다.
								posFormat.setPosHorzRelative(2);
							}
							else {
								System.err.println("unknown mso-position-horizontal-relative value : "+value);
							}
						}

					else if(key.equals("mso-position-vertical-relative")) {
							if (posFormat == null)
								posFormat = createPositionFormat();
							
							if(value.equals("margin")){
								posFormat.setPosVertRelative(0);
							}
							else if(value.equals("page")){
								posFormat.setPosVertRelative(1);
							}
							else if(value.equals("para")){
								posFormat.setPosVertRelative(2);
							}
							else if(value.equals("line")){
								posFormat.setPosVertRelative(3);
							}
							else if(value.equals("text")){
								// text는 para와 같이 처리한다.
								posFormat.setPosVertRelative(2);
							}
							else {
								System.err.println("unknown mso-position-vertical-relative value : "+value);
							}
						}

						else if(key.equals("margin-left")){
							int x = DrawingVmlStyleUtils.convertTwip(value);
							if (posFormat == null)
								posFormat = createPositionFormat();
							((RectangularBounds) shape.getBounds()).setX(x);
						}
						else if(key.equals("margin-top")){
							int y = DrawingVmlStyleUtils.convertTwip(value);
							if (posFormat == null)
								posFormat = createPositionFormat();
							((RectangularBounds) shape.getBounds()).setY(y);
						}
						else if(key.equals("mso-wrap-distance-left")){
							shape.getWrapDistance().left = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-right")){
							shape.getWrapDistance().right = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-top")){
							shape.getWrapDistance().top = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-bottom")){
							shape.getWrapDistance().bottom = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-position-horizontal")){
							
							if(value.equals("absolute")){
								posFormat.setPosHorz(0);
							}
							else if(value.equals("left")){
								posFormat.setPosHorz(1);
							}
							else if(value.equals("center")){
								posFormat.setPosHorz(2);
							}
							else if(value.equals("right")){
								posFormat.setPosHorz(3);
							}
							else if(value.equals("inside")){
								posFormat.setPosHorz(4);
							}
							else if(value.equals("outside")){
								posFormat.setPosHorz(5);
							}
							else {
								System.err.println("unknown mso-position-horizontal : "+value);
							}
						}
						else if(key.equals("mso-position-vertical")){
							
							if(value.equals("absolute")){
								posFormat.setPosVert(0);
							}
							else if(value.equals("top")){
								posFormat.setPosVert(1);
							}
							else if(value.equals("center")){
								posFormat.setPosVert(2);
							}
							else if(value.equals("bottom")){
								posFormat.setPosVert(3);
							}
							else if(value.equals("inside")){
								posFormat.setPosVert(4);
							}
							else if(value.equals("outside")){
								posFormat.setPosVert(5);
							}
							else {
								System.err.println("unknown mso-position-vertical : "+value);
							}
						}
			
						else if(key.equals("mso-wrap-style")){
							if(value.equals("none")){
								textFormat.setWrapMode(2);
								// WrapMode None means overlap so set the true 
								posFormat.setAllowoverlap(true);
							}
						}
						else {
							System.err.println(key+" = "+value+" 처리 되지 않았따");	
						}

					}
				}

				shape.put(WordDrawingConstants.MSO_POSITION,posFormat);
				shape.put(WordDrawingConstants.TEXT_FORMAT, textFormat);
				// z-index set
				shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
				
				if (container instanceof GroupShape) {
					Rectangle coordRect = ((GroupShape)container).getCoordinateSpace().getCooridnateRectangle();
					RatioBounds rb = DrawingUtil.createRatioBounds(coordRect, ((RectangularBounds)shape.getBounds()).toRectangle());
					shape.setBounds(new ChildBounds(rb));
				}
			}
			
			// CoordinateSpace를 설정한다.
			Rectangle coordRect = new Rectangle(0, 0, 21600, 21600);
			
			// coordRect의 Coordorigin을 적용한다.
			if (coordorigin != null) {
				Point origin = DrawingVmlStyleUtils.convertPoint(coordorigin);
				if (origin != null)
					coordRect.setLocation(origin);
			}
			
			// coordRect의 Size를 적용한다.
			if (coordsize != null) {
				Dimension size = DrawingVmlStyleUtils.convertDimension(coordsize);
				if (size != null)
					coordRect.setSize(size);
			}
			
			// CoordinateSpace을 적용한다.
			CoordinateSpace cs = new CoordinateSpace(coordRect);
			shape.setCoordinateSpace(cs);
			
			if (wrapcoords != null) {
				TextFormat textFormat = shape.getTextFormat();
				if(textFormat == null){
					textFormat = new TextFormat();
				}
				StringTokenizer strTokenizer = new StringTokenizer(wrapcoords);
				Point[] wrapPolygon = new Point[strTokenizer.countTokens() / 2];
				for (int i = 0; i < wrapPolygon.length && strTokenizer.hasMoreTokens(); i++) {
					int x = Integer.parseInt(strTokenizer.nextToken());
					int y = Integer.parseInt(strTokenizer.nextToken());
					wrapPolygon[i] = new Point(x, y);
				}
				shape.setWrapPolygonVertices(wrapPolygon);
				shape.setTextFormat(textFormat);
			}
			
			
			LineFormat lineFormat = new LineFormat();

			//선 표시 여부를 설정한다.
			if (stroked != null) {
				lineFormat.setStroked(DrawingVmlStyleUtils.convertBoolean(stroked));
			}
			
			//선색을 설정한다 (기본값: 검정).
			if (strokecolor != null) {
				lineFormat.setColor(DrawingVmlStyleUtils.convertColor(strokecolor));
			} else {
				lineFormat.setColor(new MSOColor(Color.BLACK));
			}
			
			//선굵기를 설정한다.
			if (strokeweight != null) {
				if (stroked == null)
					lineFormat.setStroked(true);
				lineFormat.setWidth(Converter.convert(0, DrawingVmlStyleUtils.convertTwip(strokeweight), 1));
			}
			FillFormat fillFormat = new FillFormat();

			//채우기 여부를 설정한다.
			if (filled != null) {
				fillFormat.setFilled(DrawingVmlStyleUtils.convertBoolean(filled));
			}
			
			//채우기색을 설정한다 (기본값: 흰색).
			if (fillcolor != null) {
				fillFormat.setColor(DrawingVmlStyleUtils.convertColor(fillcolor));
			} else {
				fillFormat.setColor(new MSOColor(Color.WHITE));
			}
			
			//불투명도(opacity)를 설정한다.
			if (opacity != null) {
			
				if(DrawingVmlStyleUtils.convertFloat(opacity) >= 1.0f)
					fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity) / 65535.0f);
				else
					fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity));

			}
			
			shape.setFillFormat(fillFormat);
			shape.setLineFormat(lineFormat);
			
			//조정값을 적용한다.
			if (adj != null) {
				int[] adjValues = DrawingVmlStyleUtils.convertIntArray(adj);
				for (int i = 0; i < adjValues.length; i++) {
					shape.setAdjustValue(i, adjValues[i]);
				}
			}
			
			//Path 적용한다.
			if (path != null) { 
				VmlPath vmlPath = new VmlPath(path);
				((AutoShape)shape).setPath(vmlPath);
			}
			
			//container를 적용한다.
			if (container != null) {
				shape.setContainer(container);
				IShapeList spList = container.getShapeList();
				int izindex = ((ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI)).getZ_index();

				if (izindex > 0) {
					int cnt = spList.size(); 
					if (cnt != 0) {
						for (int i=0; i< cnt; i++) {
							int czindex = ((ExtraFormat) spList.get(i).get(WordDrawingConstants.EXTRA_ATTRI)).getZ_index();
							if (czindex == -1) {
								spList.add(i, shape);
								break;
							}
							if (izindex < czindex) {
								spList.add(i, shape);
								break;
							} else if (i == cnt-1) {
								spList.add(shape);
								break;
							}
						}
					} else {
						spList.add(shape);
					}
				} else {
					spList.add(shape);
				}
			}
		}
		
		if (shape != null && shape.getShapeType() >= 32
				&& shape.getShapeType() <= 40) {
			// solverContainer설정, connector rule 설정
			SolverContainer solver = shape.getContainer().getSolverContainer();
			if (solver.getConnectorRuleByConnector(shape.getShapeID()) == null) {
				int rid = solver.lastRuleID + 1;
				Rule.ConnectorRule cRule = new Rule.ConnectorRule(rid);
				cRule.connectorID = shape.getShapeID();
				solver.addRule(cRule);
			}
		}
		
		if(type == XML.Tag.v_group) {
			read_shapelist(type, shape, (IDrawingContainer) shape, rp);
		} else {
			read_shapelist(type, shape, container, rp);
		}
		
		close();
		
		return shapeID;
	}
}
