/*
 * A subclass of Room whose overrides each just call the Room version, so it behaves exactly like
 * Room, including the empty fly().
 */
package com.dalsanix.lishifeng.star.util;

public class SmallRoom extends Room  {

	@Override
	public void fly() {
		super.fly();
	}

	@Override
	public int getLength() {
		return super.getLength();
	}

	@Override
	public int getWidth() {
		return super.getWidth();
	}

	@Override
	public int getLight() {
		return super.getLight();
	}

	@Override
	public int getSquare() {
		return super.getSquare();
	}

	@Override
	public void setLength(int length) {
		super.setLength(length);
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
	}

	@Override
	public void setLight(int light) {
		super.setLight(light);
	}

	@Override
	public void setSquare(int square) {
		super.setSquare(square);
	}
	
	

}
