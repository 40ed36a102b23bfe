package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGEffectProperties extends DrawingMLObject {
  /**
     Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     Sub Objects: 
     - DrawingMLCTEffectList
     - DrawingMLCTEffectContainer
    
    
  <xsd:complexType name="CT_EffectProperties">
  	<xsd:choice>
  		<xsd:element name="effectLst" type="CT_EffectList" minOccurs="0" maxOccurs="1">
  			<xsd:annotation>
  				<xsd:appinfo>
  					<pt:aml>
  						<pt:annotation type="decoration"/>
  					</pt:aml>
  				</xsd:appinfo>
  			</xsd:annotation>
  		</xsd:element>
  		<xsd:element name="effectDag" type="CT_EffectContainer" minOccurs="0" maxOccurs="1">
  			<xsd:annotation>
  				<xsd:appinfo>
  					<pt:aml>
  						<pt:annotation type="slide"/>
  					</pt:aml>
  				</xsd:appinfo>
  			</xsd:annotation>
  		</xsd:element>
  	</xsd:choice>
  </xsd:complexType>

  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Following the choice above, object holds either an effect list or an effect container, never
   * both. It is null until set, and callers tell the two apart by runtime type.
   */
  public Object getObject() {
    return object;
  }
  
}
