package com.dalsanix.lishifeng.star.util;

/**
 * Every override only delegates to Room, so behaviour is identical to Room.
 */
public class SmallRoom extends Room  {

	@Override
	public void fly() {
		super.fly();
	}

	@Override
	public int getAaa() {
		return super.getAaa();
	}

	@Override
	public int getBbbb() {
		return super.getBbbb();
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
	public void setAaa(int aaa) {
		super.setAaa(aaa);
	}

	@Override
	public void setBbbb(int bbbb) {
		super.setBbbb(bbbb);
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
