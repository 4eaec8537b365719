/*
 * Loads a sprite-sheet animation from a binary resource and draws it with an Image supplied by the
 * caller. The constructor reads, in order, modules (source rectangles in the image), frames (lists
 * of placed modules), one hit box and one attack box per frame, and actions (sequences of frame
 * ids with per-frame delays). AniManager holds the playing position and passes an action index and
 * a frame position inside that action to getFrameWidth, getFrameHeight, draw and OutBounds;
 * Actions maps that pair to a frame id.
 */
package com.dalsanix.lishifeng.star.util;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation {
	private Image m_image = null;

	private short[] Modules;
	public short[][] Frames;
	public short[][] cBoxHit;
	public short[][] cBoxAtt;

	public short[][] Actions;
	public short[][] Delay;

	private String name = "";
	private static final int MASK = 65535;

	public Animation(String res, Image img) {
		try (InputStream in = Tool.getResourceAsStream(res)) {
			this.name = res;

			DataInputStream dis = new DataInputStream(in);

			if (dis != null) {

				// The two shorts, the int and the string at the head are read only to move past
				// them; their values are not kept.
				dis.readShort();
				dis.readShort();
				dis.readInt();
				dis.readUTF();
				short numMod = dis.readShort();
				// Each module takes four shorts, which draw reads as x, y, width and height in the
				// image.
				Modules = new short[numMod * 4];
				readDataShort(dis, Modules, 0, Modules.length);

				int numFrame = dis.readShort();
				Frames = new short[numFrame][];
				int i;
				int num;
				for (i = 0; i < numFrame; ++i) {
					num = dis.readUnsignedShort();
					// Each placed module takes four shorts: module id, flip flags, x offset and y
					// offset.
					Frames[i] = new short[num * 4];
					readDataShort(dis, Frames[i], 0, Frames[i].length);
				}
				cBoxHit = new short[Frames.length][4];
				cBoxAtt = new short[Frames.length][4];

				// boxes are stored as corners; convert to width and height
				for (i = 0; i < Frames.length; i++) {
					readDataShort(dis, cBoxHit[i], 0, 4);
					// Example: stored corners 2,3,12,20 become x=2, y=3, w=10, h=17.
					cBoxHit[i][2] -= cBoxHit[i][0];
					cBoxHit[i][3] -= cBoxHit[i][1];
				}

				for (i = 0; i < Frames.length; i++) {
					readDataShort(dis, cBoxAtt[i], 0, 4);
					cBoxAtt[i][2] -= cBoxAtt[i][0];
					cBoxAtt[i][3] -= cBoxAtt[i][1];
				}

				num = dis.readUnsignedShort();
				Actions = new short[num][];
				Delay = new short[num][];
				short[] m_mechModels = new short[num * 4];
				for (i = 0; i < num; ++i) {
					int len = dis.readUnsignedShort();
					Actions[i] = new short[len];
					Delay[i] = new short[len];
					for (int m = 0; m < len; ++m) {
						Actions[i][m] = dis.readShort();
						Delay[i][m] = dis.readShort();
					}
				}
				// These bytes, and the four shorts per action read after them, are read and not
				// kept.
				readDataByte(dis, num);
				
				readDataShort(dis, m_mechModels, 0, m_mechModels.length);
				
				// destroy
				dis.close();

				m_image = img;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getName(){
		return name;
	}
	
	public int getFrameWidth(int indexAnimate,int indexFrame){
		int frameleft = 0, frameright = 0;
		int frameIndex = Actions[indexAnimate][indexFrame];
		int length = Frames[frameIndex].length;
		for (int i = 0; i < length; i += 4) {
			// The module id is read as unsigned 16 bits and multiplied by four to index the flat
			// Modules array; id 3 gives base 12, with the width at 14.
			int modID = (Frames[frameIndex][i + 0] & MASK) << 2;
			int modW = Modules[modID + 2];
			
			int curleft = Frames[frameIndex][i+2];
			int curright = Frames[frameIndex][i+2] + modW;
			if(frameleft>curleft){
				frameleft = curleft;
			} 
			
			if(frameright<curright){
				frameright = curright;
			}

		}// end for loop
		// Bounds start at 0, so the origin is always included: pieces at x=-5 w=10 and x=8 w=4
		// give -5..12, a width of 17, while a single piece at x=3 w=4 gives 7; a frame with no
		// pieces gives 0.
		return frameright-frameleft;
	}
	
	public int getFrameHeight(int indexAnimate,int indexFrame){
		int frametop = 0, framebottom = 0;
		int frameIndex = Actions[indexAnimate][indexFrame];
		int length = Frames[frameIndex].length;
		for (int i = 0; i < length; i += 4) {
			int modID = (Frames[frameIndex][i + 0] & MASK) << 2;
			int modH = Modules[modID + 3];
			
			int curtop = Frames[frameIndex][i+3];
			int curbottom = Frames[frameIndex][i+3] + modH;
			if(frametop>curtop){
				frametop = curtop;
			} 
			
			if(framebottom<curbottom){
				framebottom = curbottom;
			}

		}// end for loop
		return framebottom-frametop;
	}
	
	
	public void draw(Graphics g, int indexAnimate, int indexFrame, int x, int y, boolean facingX) {
		try{
			int frameIndex = Actions[indexAnimate][indexFrame];
			int clipx = g.getClipX();
			int clipy = g.getClipY();

			int clipwidth = g.getClipWidth();
			int clipheight = g.getClipHeight();

			int length = Frames[frameIndex].length;	
	
			for (int i = 0; i < length; i += 4) {
				int modID = (Frames[frameIndex][i + 0] & MASK) << 2;
				int flag = Frames[frameIndex][i + 1] & MASK;

				int modX = Modules[modID + 0];
				int modY = Modules[modID + 1];
				int modW = Modules[modID + 2];
				int modH = Modules[modID + 3];
	
				// Bit 0 of the piece flags toggles the sprite's horizontal mirror, and bit 1 flips
				// the piece vertically.
				boolean flipXs = facingX ^ ((flag & 0x0001) != 0);
				boolean flipYs = ((flag & 0x0002) != 0);
	
				int posX = x;
				int posY = y;
				if(facingX){
					// Facing left mirrors the offset about x; with the width subtraction below, an
					// unflagged piece at offset 4 and width 10 covers x-14..x-4.
					posX -= Frames[frameIndex][i + 2];
				}
				else{
					posX += Frames[frameIndex][i + 2];
				}
				posY += Frames[frameIndex][i + 3];
	
				posX -= flipXs ? modW : 0;
				posY -= flipYs ? modH : 0;
	
	
				int dgflag = trans(flipXs, flipYs);
				g.drawRegion(m_image, modX, modY, modW, modH, dgflag, posX, posY, Graphics.TOP | Graphics.LEFT);
			}
	
			g.setClip(clipx, clipy, clipwidth, clipheight);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The values follow the MIDP Sprite transforms: 2 is TRANS_MIRROR, 1 is TRANS_MIRROR_ROT180 (a
	 * vertical flip) and 3 is TRANS_ROT180 (both flips).
	 */
	static int trans(boolean flipX, boolean flipY) {
		int trans;

		if (!flipX && !flipY)
			trans = 0;
		else if (flipX && !flipY)
			trans = 2;
		else if (!flipX && flipY)
			trans = 1;
		else
			// flipX && flipY
			trans = 3;

		return trans;
	}
	
	/**
	 *@return number of actions.
	 */
	public final int GetAniNum() {
		return Actions == null ? 0 : Actions.length;
	}

	/**
	 *@return index 越界了.
	 */
	public final boolean OutBounds(int indexAnimate, int indexFrame) {
		return indexAnimate < 0 ? true : indexAnimate >= Actions.length ? true : indexFrame < 0 ? true : indexFrame >= Actions[indexAnimate].length;
	}
	
	public static final byte[] readDataByte(DataInputStream dis, int len) throws Exception {

		byte data[] = new byte[len];

		dis.read(data, 0, len);

		return data;
	}

	public static final void readDataShort(DataInputStream dis, short data[], int off, int len) throws Exception {
		int end = off + len;

		for (int i = off; i < end; ++i) {
			data[i] = dis.readShort();
		}
	}
	
	public void destroy(){
		m_image = null;
		Modules = null;
		Actions = null;
		cBoxAtt = null;
		cBoxHit = null;
		Frames = null;

	}
}
