package com.dalsanix.lishifeng.star.util;

/**
 * 可以飞行的物体
 *
 */
public interface Flyable {
	/**
	 * 物体可以飞行
	 */
	void fly();
	
}
