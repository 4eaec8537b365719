/*
 * Holds an image name plus a position and a rotation in degrees; the one-argument constructor
 * leaves the position and angle at zero.
 */
package com.dalsanix.lishifeng.star.game;

public class MapObject {
	public String imageName = null;//名字
	public float degree = 0;//角度
	public float start_x = 0;//x
	public float start_y = 0;//y
	
	public MapObject(String imageName){
		this.imageName = imageName;
	}
	
	public MapObject(String imageName, float start_x, float start_y, float degree) {
		super();
		this.imageName = imageName;
		this.degree = degree;
		this.start_x = start_x;
		this.start_y = start_y;
	}
	
	
}
