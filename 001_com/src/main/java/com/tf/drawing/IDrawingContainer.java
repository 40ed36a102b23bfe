package com.tf.drawing;

import java.awt.Color;

/**
 * This is drawing container interface.
 * 
 * @see GroupShape
 */
public interface IDrawingContainer {

  /**
   * Drawing containers hold the shape list and pass ID, colour and creation requests along to
   * shapes. GroupShape forwards most of these to its own container.
   */
  public IShapeList getShapeList();

  // SOLVER
  public SolverContainer getSolverContainer();

  /**
   * Returns the next shape ID, which is how new shapes are given unique IDs within the drawing.
   */
  public long increaseLastShapeID();
  
  public int getLastShapeID();

  public Color getSchemeColor(int schemeIndex);

  public IDrawingGroupContainer getDrawingGroupContainer();

  /**
   * spid는 spid 로 , targetSid는, text mark에서 저장한 id로 검색이 가능하도다.
   */
  public IShape findShape(long id);

  public IShape create(int type, boolean ink, boolean child);
  
  public IClientTextbox createClientTextbox(IShape shape);

  /**
   * Drawing에서 Background 배경색을 얻어온다. 
   */
  public IShape getBackground();
  
  /**
   * Drawing의 Background 배경색을 설정한다. 
   */
  public void setBackground(IShape background);
}
