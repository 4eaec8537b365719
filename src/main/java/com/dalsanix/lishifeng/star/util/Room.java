/*
 * Holds a room's length, width, square and light as plain integers with getters and setters;
 * square and light are stored as given, not derived from length and width, and fly() does nothing.
 */
package com.dalsanix.lishifeng.star.util;

/**
 * 有四个属性：光照面积
 * 				采光面积
 * 				长边
 * 				短边
 */
public class Room implements Flyable{

	private int the_length;
	
	private int the_width;
	
	private int square;
	
	private int light;

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}
	
	public int getSquare() {
		return square;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	public int getLength() {
		return the_length;
	}

	public void setLength(int length) {
		this.the_length = length;
	}

	public int getWidth() {
		return the_width;
	}

	public void setWidth(int width) {
		this.the_width = width;
	}

	@Override
	public void fly() {
	
	}

}
