package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;

/**
 * x, y 좌표를 Argument 로 표현하는 점입니다.
 */
public final class ArgumentPoint implements Serializable {
	/** x 좌표 */
	private Argument x;
	
	/** y 좌표 */
	private Argument y;
	
	/**
	 * 생성자
	 */
	public ArgumentPoint() {
		
	}
	
	/**
	 * 생성자
	 * @param x x
	 * @param y y
	 */
	public ArgumentPoint(Argument x, Argument y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * 생성자
	 * @param x x
	 * @param y y
	 */
	public ArgumentPoint(String x, String y) {
		// Each coordinate is parsed independently, so one point can mix a constant with a formula
		// or handle reference.
		this.x = Argument.create(x);
		this.y = Argument.create(y);
	}
	
	/**
	 * 생성자
	 * @param x x는 new Argument(x)로 들어간다.
	 * @param y y는 new Argument(y)로 들어간다.
	 */
	public ArgumentPoint(int x, int y) {
		// The int form always yields a fixed value, with no formula lookup.
		this.x = new Argument(x);
		this.y = new Argument(y);
	}
	
	/**
	 * x값을 얻어옵니다.
	 * @return x값
	 */
	public final Argument getX() {
		return x;
	}
	/**
	 * x값을 설정합니다.
	 * @param x 설정할 x값
	 */
	public final void setX(Argument x) {
		this.x = x;
	}

	/**
	 * y값을 얻어옵니다.
	 * @return y값
	 */
	public final Argument getY() {
		return y;
	}
	
	/**
	 * y값을 설정합니다.
	 * @param y 설정할 y값
	 */
	public final void setY(Argument y) {
		this.y = y;
	}
	
	@Override
	public final String toString() {
		// Prints "(null, null)" for a point built with the no-argument constructor.
		return "(" + x + ", " + y + ")";
	}
}
