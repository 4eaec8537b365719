/*
 * A Car drawn as its body alone, without wheels, blinking on a 30-draw cycle.
 */
package com.dalsanix.lishifeng.star.game;

import javax.microedition.lcdui.Graphics;

/**
 * 不画轮胎的车型类
 */
public class PCar extends Car{

	public PCar(String name) {
		super(name);
		shineRate = 30;
	}

	//只画车身，不画轮胎
	@Override
	public void drawCar(Graphics g) {
		super.drawBody(g);
	}
}
