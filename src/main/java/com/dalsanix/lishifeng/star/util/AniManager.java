/*
 * Plays one Animation for a single sprite by keeping the current action (indexAnimate), the frame
 * within that action (indexFrame), the ticks left on that frame (nowDelay) and a horizontal mirror
 * flag. It hands these to Animation for drawing, sizing and collision boxes. Callers pick an
 * action with set_indexAnimate or setFrame, then call nextFrame_Cyc or nextFrame_toEnd once per
 * tick to advance it. When facingX is set, the box getters mirror the stored x offset so that hit
 * tests follow the drawn sprite.
 */
package com.dalsanix.lishifeng.star.util;

import android.graphics.Color;
import android.util.Log;

import com.dalsanix.lishifeng.star.CarMIDlet;

import javax.microedition.lcdui.Graphics;

/** This class is used for animate resource transfer files.
 */
public class AniManager {
	private static final String TAG = "AniManager";
	// resources
	private Animation ani = null;
	
	// for animation
	protected int  indexAnimate;
	protected int  indexFrame;
	public short  nowDelay;
	
	// orientation
	private boolean facingX = false; 
	
	private boolean isActive = false;

	public AniManager(Animation ani) {
		this.ani = ani;
	}
	
	public void setActive(boolean isAct) {
		this.isActive = isAct;
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	public void setfacingx(boolean flag){
		this.facingX = flag;
	}
	
	/*翻转方向*/
	public void turnDirection(){
		facingX = !facingX;
	}
	
	public boolean getfacingx(){
		return facingX;
	}
	
	public int getFrameWidth(){
		return ani.getFrameWidth(indexAnimate, indexFrame);
	}
	
	public int getFrameHeight(){
		return ani.getFrameHeight(indexAnimate, indexFrame);
	}
	
	public void draw(Graphics g,int _x, int _y){
		try{
			ani.draw(g, indexAnimate, indexFrame, _x, _y, facingX);
		}
		catch (Exception e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
	}
	
	// Just for debug
	public void draw_cBox(Graphics g, int _x, int _y){
			// draw cBox
			g.setClip(0, 0, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT);
			g.setColor(Color.RED);
			g.drawRect(get_cBoxAtt_x()+_x, get_cBoxAtt_y()+_y, get_cBoxAtt_w(), get_cBoxAtt_h());
			g.setColor(Color.GREEN);
			g.drawRect(get_cBoxHit_x()+_x, get_cBoxHit_y()+_y, get_cBoxHit_w(), get_cBoxHit_h());
			
	}

	public void reSetFrame() {
			indexFrame = 0;
			// Frame 0's delay becomes the countdown that nextFrame_Cyc and nextFrame_toEnd
			// decrement.
			nowDelay = ani.Delay[indexAnimate][indexFrame];
	}
	
	public void set_indexAnimate(int id){
		// Frame 0 is checked too, so an id whose action has no frames is ignored just like an
		// out-of-range id; choosing the current action again keeps its progress.
		if (ani.OutBounds(id, 0))
			return;
		
		if(indexAnimate!=id)
		{
			indexAnimate = id;
			reSetFrame();
		}
	}
	
	public void setFrame(int aniid, int frameid){
		if (ani.OutBounds(aniid, frameid))
			return;
		// nowDelay is not reloaded here, so the next step counts down from whatever was left on
		// the previous frame.
		this.indexAnimate = aniid;
		this.indexFrame = frameid;
	}
	
	public int getindexAnimate(){
		return indexAnimate;
	}
	
	public int getFrameNum(){
		return ani.Actions[indexAnimate].length;
	}
	
	public int getNowFrame(){
		return indexFrame;
	}
	
	public int getNowFrameId(){
		return ani.Actions[indexAnimate][indexFrame];
	}

	/**
	 * @return Upgrade indexFrame.
	 * 
	 * Usage: Individual use.
	 */
	public final int nextFrame_Cyc() {
			// Counts down to 0, so delay 3 shows for 3 calls. Loops back to frame 0 after the
			// last frame.
			if (--nowDelay <= 0)
				if (indexFrame >= ani.Actions[indexAnimate].length - 1)
					reSetFrame();
				else
					nowDelay = ani.Delay[indexAnimate][++indexFrame];

			return indexFrame;
	}
	
	/**
	 * @return Is current frame the last frame of an animation.
	 * 
	 * Usage: Individual use.
	 */
	public final boolean isLastFrame() {
		return (indexFrame == ani.Actions[indexAnimate].length - 1);
	}
	
	/**
	 * @return Does the indicated animations have been ended(the last frame).
	 * 
	 * Usage: Individual use.
	 */
	public final boolean nextFrame_toEnd() {
			// Example with delays {2,1}: the first call takes 2 to 1 and returns false, the second
			// moves to frame 1 with delay 1, and the third finds the last frame done, resets to
			// frame 0 and returns true.
			if (--nowDelay <= 0)
				if (indexFrame >= ani.Actions[indexAnimate].length - 1) {
					reSetFrame();
					return true;
				} else {
					nowDelay = ani.Delay[indexAnimate][++indexFrame];
					return false;
				}
			else
				return false;
	}
	
	
	
	/**
	 * When mirrored, the box is flipped about the sprite origin: x=4 and w=10 give -4-10=-14, so
	 * the box spans -14..-4 instead of 4..14.
	 */
	public int get_cBoxHit_x(){
		return (getfacingx() ) ?
				-ani.cBoxHit[getNowFrameId()][0]-ani.cBoxHit[getNowFrameId()][2]:
					ani.cBoxHit[getNowFrameId()][0];
	}
	
	public int get_cBoxHit_y(){
		return ani.cBoxHit[getNowFrameId()][1];
	}
	
	public int get_cBoxHit_w(){
		return ani.cBoxHit[getNowFrameId()][2];
	}
	
	public int get_cBoxHit_h(){
		return ani.cBoxHit[getNowFrameId()][3];
	}
	
	public int get_cBoxAtt_x(){
		return (getfacingx()) ?
				-ani.cBoxAtt[getNowFrameId()][0]-ani.cBoxAtt[getNowFrameId()][2]:
					ani.cBoxAtt[getNowFrameId()][0];
	}
	
	public int get_cBoxAtt_y(){
		return ani.cBoxAtt[getNowFrameId()][1];
	}
	
	public int get_cBoxAtt_w(){
		return ani.cBoxAtt[getNowFrameId()][2];
	}
	
	public int get_cBoxAtt_h(){
		return ani.cBoxAtt[getNowFrameId()][3];
	}
}
