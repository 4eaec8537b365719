/*
 * Models a top-down car: it keeps a centre, heading, steering angle and speed, derives the body
 * corners and front wheel points from them, and draws itself from images loaded by name. update()
 * ramps the speed toward plus or minus MAX_SPEED while started, or back toward zero when stopped,
 * then turns the heading by the steering angle, moves the centre and calls updateCar. updateCar
 * applies one steering step for the pressed direction and rebuilds the outline points. The
 * get...Vector methods sample the edges between those points, so they reflect the last updateCar
 * call, and setStart lets the car drive only when no collision is recorded or it heads away from
 * the recorded one.
 */
package com.dalsanix.lishifeng.star.game;

import android.util.Log;

import com.dalsanix.lishifeng.star.util.Point;
import com.dalsanix.lishifeng.star.util.Tool;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 车模型  
 */
public class Car {
    //方向
    public static final int DIRECT_NONE = 0;
    public static final int DIRECT_LEFT = 1;
    public static final int DIRECT_RIGHT = 2;
    //车头车尾及车侧碰撞检测分割点数
    public static final int SCALE_FORWARD_POINT_NUM = 9;
    /**
     * Edges are sampled at fractions i/9 across the front and back and at i/19 along the sides;
     * see the get...Vector methods.
     */
    public static final int SCALE_SIDE_POINT_NUM = 19;
    //各边索引
    public static final int FRONT_LINE = 0;
    public static final int BACK_LINE = 1;
    public static final int LEFT_LINE = 2;
    public static final int RIGHT_LINE = 3;
    //最高速度
    public static final double MAX_SPEED = 15.0;
    //碰撞状态
    public static final int COLLIDE_NONE = 0;
    public static final int COLLIDE_FORWARDS = 1;
    public static final int COLLIDE_BACKWARDS = 2;
    
    
    float carLength = 0,carWidth = 0;			//车身长和宽
    float wheelWidth = 0,wheelLength = 0;		//轮胎宽和长度
    public double pathR = 1; 					//转弯半径
    public double carArc = 90;					//当前车辆行驶角度 0-360
    public double wheelArc = 0;					//当前车轮转向角度 0:直行
    /**
     * update() moves this in steps of 2.5 unless setSpeed stores something else; its sign, not
     * isForward, decides whether the reversing math in update() runs.
     */
    private double speed = 0;       			//当前车行驶速度 正：前进  负：后退
    public double Vx = 0,Vy = 0;				//当前车速度分量
    public double ax = 0,ay = 0; 				//当前车加速度向量
    public double w = 0;       				   //当前车行驶角速度
    public double t = 0;       				   //当前车行驶所用时间
    /**
     * These feed midP only in setPosition and the constructor; they are not changed as the car
     * moves.
     */
    public float start_x, start_y;
    
    private boolean isStart = false;				//车是否开始行驶
	public int direction = DIRECT_NONE;			//点击方向
	private boolean isForward = true;  			//向前行驶true  倒车false;
	public double wheelDiagonalArc = 0;				//轮胎对角线与轮胎长边的夹角，度
	
	Image pcarImage,carImage,wheelImage;
	public boolean canShine = false;				//是否闪烁
	public int index = 0;							//绘画次数索引
	/**
	 * Length of one blink cycle in draws; PCar sets 30.
	 */
	public int shineRate = 20;
	
	private String mName;    					//名字
	private int collideState;					//车辆碰撞状态  0：正常，1：与前面有碰撞  2：与后面有碰撞
	private int collideOldState;				//车辆之前碰撞状态
	
    Point leftTopP,rightTopP,leftBottomP,rightBottomP,
    lwheelBottomP,lwheelFrontP,rwheelBottomP,rwheelFrontP,
    lwheelMidP,rwheelMidP;	//车身四角及轮胎关键点坐标
    public Car(String name){
    	this.mName = name;
    	
    	// At construction start_x and start_y are still 0, so the car is centred at the origin
    	// until setPosition is called.
    	midP = new Point(start_x, start_y);
    	 try {
 			carImage = Image.createImage(name);
 			pcarImage = Image.createImage("p" + name);
 			wheelImage = Image.createImage("steel.png");
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
    	// The body outline is 10 pixels shorter and narrower than the car image, and the wheel
    	// width is trimmed by 8 pixels.
    	carLength = carImage.getHeight() - 10;
    	carWidth = carImage.getWidth() - 10;
    	wheelWidth = wheelImage.getWidth() - 8;
    	wheelLength = wheelImage.getHeight();
    	
    	// This is the angle between the wheel's diagonal and its long side, in degrees. For
    	// example, wheelWidth 6 and wheelLength 8 give a diagonal of 10, and asin(3/5) = 36.87.
    	wheelDiagonalArc = Math.asin((wheelWidth / 2) / (Math.sqrt(wheelWidth * wheelWidth + wheelLength * wheelLength) / 2)) / Math.PI * 180;
    	// Builds the first outline points; this also runs one steering step for the current
    	// direction, which is DIRECT_NONE here.
    	updateCar(midP);
    }
    public double getSpeed(){
    	return speed;
    }
    public void setDegree(float degree){
    	carArc += degree;
    	// Wraps one turn only: 350 plus 20 gives 370, then 10; a value of exactly 360 is kept as
    	// it is.
    	if(carArc > 360){
    		carArc -= 360;
    	}
    	if(carArc < 0){
    		carArc += 360;
    	}
    }
    public void setPosition(float x,float y){
    	this.start_x = x;
    	this.start_y = y;
    	// Only the centre moves here; the corner and wheel points stay where they were until
    	// update() or updateCar runs.
    	midP = new Point(start_x, start_y);
    }
    /*
     * 获得fst,lst之间比例的中间点坐标,起点为fst
     * 分成cnt1：cnt2两段
     */
    public Point getCustomPoint(Point fst,Point lst,double cnt1,double cnt2){
    	Point customP = new Point(0, 0);
    	// With r = cnt1/cnt2 this is (fst + r*lst)/(1 + r), the point cnt1/(cnt1+cnt2) of the way
    	// from fst. For cnt1 1 and cnt2 8, r is 0.125 and the result is 8/9 of fst plus 1/9 of
    	// lst. cnt2 must not be zero.
    	customP.x = (fst.x + lst.x * (cnt1 / cnt2)) / (1 + cnt1 / cnt2);
    	customP.y = (fst.y + lst.y * (cnt1 / cnt2)) / (1 + cnt1 / cnt2);
    	return customP;
    }
    /*
     * 设置速度
     */
    public void setSpeed(double sp){
    	this.speed = sp;
    }
    /*
     * 获取车头所有分割点
     */
    public Vector<Point> getFrontVector(){
    	Vector<Point> pointVector = new Vector<Point>();
    	// The list holds the two corners first, then 8 inner points at 1/9 to 8/9 of the way from
    	// leftTopP, 10 points in all; the other edge methods keep the same order.
    	pointVector.add(leftTopP);
    	pointVector.add(rightTopP);
    	for(int i = 1;i < SCALE_FORWARD_POINT_NUM;i++){
    		Point point = getCustomPoint(leftTopP, rightTopP, i, (SCALE_FORWARD_POINT_NUM - i));
    		pointVector.add(point);
    	}
    	
    	return pointVector;
    }
    /*
     * 获取车左分割点
     */
    public Vector<Point> getLeftVector(){
    	Vector<Point> pointVector = new Vector<Point>();
    	pointVector.add(leftTopP);
    	pointVector.add(leftBottomP);
    	// Sides use 19 segments, so this gives the 2 corners plus 18 inner points.
    	for(int i = 1;i < SCALE_SIDE_POINT_NUM;i++){
    		Point point = getCustomPoint(leftTopP, leftBottomP, i, (SCALE_SIDE_POINT_NUM - i));
    		pointVector.add(point);
    	}
    	
    	return pointVector;
    }
    /*
     * 获取车尾分割点
     */
    public Vector<Point> getBackVector(){
    	Vector<Point> pointVector = new Vector<Point>();
    	pointVector.add(leftBottomP);
    	pointVector.add(rightBottomP);
    	for(int i = 1;i < SCALE_FORWARD_POINT_NUM;i++){
    		Point point = getCustomPoint(leftBottomP, rightBottomP, i, (SCALE_FORWARD_POINT_NUM - i));
    		pointVector.add(point);
    	}
    	
    	return pointVector;
    }
    /*
     * 获取车右分割点
     */
    public Vector<Point> getRightVector(){
    	Vector<Point> pointVector = new Vector<Point>();
    	pointVector.add(rightTopP);
    	pointVector.add(rightBottomP);
    	for(int i = 1;i < SCALE_SIDE_POINT_NUM;i++){
    		Point point = getCustomPoint(rightTopP, rightBottomP, i, (SCALE_SIDE_POINT_NUM - i));
    		pointVector.add(point);
    	}
    	
    	return pointVector;
    }
    
    public void setForward(boolean forward){
    	this.isForward = forward;
    }
    public boolean getForward(){
    	return isForward;
    }
    public void setDirect(int direct){
    	direction = direct;
    }
    public int getDirect(){
    	return direction;
    }
    public void setStart(){
    	// Starting is refused while a collision is recorded, unless the car now drives away from
    	// it: blocked in front and reversing, or blocked behind and going forward. That case
    	// clears the collision, so later calls start normally.
    	if(collideState == COLLIDE_NONE){
    		isStart = true;
    	}
    	//如果车辆向远离碰撞的方向行驶
    	if((collideState == COLLIDE_FORWARDS && !getForward())
    			|| collideState == COLLIDE_BACKWARDS && getForward()){
    		setCollideState(COLLIDE_NONE);
    		isStart = true;
    	}
    }
    public void setCollideState(int state){
    	// Each call shifts the previous state into collideOldState, so repeating the same state
    	// makes both equal.
    	collideOldState = collideState;
    	collideState = state;
    }
    public int getCollideState(){
    	return collideState;
    }
    public int getOldCollideState(){
    	return collideOldState;
    }
    public void setStop(){
    	isStart = false;
    }
    public boolean isStarted(){
    	return isStart;
    }
    public boolean isShine(){
    	return canShine;
    }
    public void setShine(boolean shine){
        this.canShine = shine;
    }
    
    public String getCarName(){
    	return mName;
    }

    public void  updateCar(Point midPoint){
    	switch(direction){
        	case DIRECT_NONE: 
        		// With no direction pressed, tilt steering snaps angles within 5 degrees of
        		// straight to 0; other steering types keep the angle unchanged.
        		if( SceneGame.steerType == SceneGame.GRAVITY_STEER){
        			if(wheelArc < 5 && wheelArc > -5){
        				wheelArc = 0;
        			}
        		}
        		break;
        	case DIRECT_LEFT: 
        		// Steering steps 5 degrees per call. The clamp below catches angles off the
        		// 5-degree grid, so 42 from setWheelArc becomes 47 and then 45.
        		if(wheelArc < 45){
        			wheelArc += 5;
        		}
        		if(wheelArc > 45){
        			wheelArc = 45;
        		}
        		break;
        	case DIRECT_RIGHT:
        		if(wheelArc > -45){
        			wheelArc -= 5;
        		}
        		if(wheelArc < -45){
        			wheelArc = -45;
        		}
        		break;
    	}

		// frontP is half a body length ahead of the centre along the heading, and lastP mirrors it
		// through the centre.
		frontP = new Point(midPoint.x + carLength / 2 * Tool.cos(carArc), midPoint.y + carLength / 2 * Tool.sin(carArc));
		lastP = new Point(midPoint.x * 2 - frontP.x, midPoint.y * 2 - frontP.y);
		
		// The left corners sit half a width out at heading plus 90, and each right corner mirrors
		// its left one through the edge midpoint.
		leftTopP = new Point(frontP.x + carWidth / 2 * Tool.cos(carArc + 90), frontP.y + carWidth / 2 * Tool.sin(carArc + 90));
		rightTopP = new Point(frontP.x * 2 - leftTopP.x, frontP.y * 2 - leftTopP.y);

		// The wheel centre lies half a diagonal from the corner, which is wheelLength/2 back and
		// wheelWidth/2 inward, so the wheel fits inside the body. It ignores wheelArc, so a
		// steered wheel turns about this fixed point.
		lwheelMidP = new Point( leftTopP.x + Math.sqrt(wheelWidth * wheelWidth + wheelLength * wheelLength) / 2 * Tool.cos(carArc + wheelDiagonalArc + 180), leftTopP.y + Math.sqrt(wheelWidth * wheelWidth + wheelLength * wheelLength) / 2 * Tool.sin(carArc + wheelDiagonalArc + 180));
		rwheelMidP = new Point( rightTopP.x + Math.sqrt(wheelWidth * wheelWidth + wheelLength * wheelLength) / 2 * Tool.cos(carArc - wheelDiagonalArc + 180), rightTopP.y + Math.sqrt(wheelWidth * wheelWidth + wheelLength * wheelLength) / 2 * Tool.sin(carArc - wheelDiagonalArc + 180));
		
		leftBottomP = new Point(lastP.x + carWidth / 2 * Tool.cos(carArc + 90), lastP.y + carWidth / 2 * Tool.sin(carArc + 90));
		rightBottomP = new Point(lastP.x * 2 - leftBottomP.x, lastP.y * 2 - leftBottomP.y);
		
		//四点坐标
		lwheelFrontP = new Point(leftTopP.x + wheelLength / 2 * Tool.cos(carArc + wheelArc), leftTopP.y + wheelLength / 2 * Tool.sin(carArc + wheelArc));
		// Together with lwheelFrontP, this spans wheelLength centred on the front corner, turned
		// by wheelArc from the heading.
		lwheelBottomP = new Point(leftTopP.x * 2 - lwheelFrontP.x, leftTopP.y * 2 - lwheelFrontP.y);
		
		rwheelFrontP = new Point(rightTopP.x + wheelLength / 2 * Tool.cos(carArc + wheelArc), rightTopP.y + wheelLength / 2 * Tool.sin(carArc + wheelArc));
		rwheelBottomP = new Point(rightTopP.x * 2 - rwheelFrontP.x, rightTopP.y * 2 - rwheelFrontP.y);
    }
    
    public boolean canPlayEngine(){
        if(isForward){
          // Reports whether the speed can still grow in the current direction; with steps of 2.5
          // from rest this turns false once 15 or -15 is reached.
          if(speed < MAX_SPEED){
            return true;
          }
        }else{
        	if(speed > -MAX_SPEED){
                return true;
        	}
        }
        
        return false;
    }
    
    public double getWheelArc(){
    	return wheelArc;
    }
    //设置轮子转角，限制在-45到45度之间
    public void setWheelArc(double arc){
    	Log.d("SceneGame","arc = " + arc);
    	this.wheelArc = arc;
		if(wheelArc < -45){
			wheelArc = -45;
		}
		if(wheelArc > 45){
			wheelArc = 45;
		}
    }
    
    public void  update(){
    	//处理速度
    	if(isStart){
    		if(isForward){
    			// Speed grows by 2.5 per call while started and reaches MAX_SPEED after 6 calls
    			// from rest; a stored value already past the limit is left as it is.
    			if(speed < MAX_SPEED ){
    				speed += 2.5;
    	 		}
    		}else{
    			if(speed > -MAX_SPEED){
    				speed -= 2.5;
    	 		}
    		}
    	}else{
    		// Both checks run in the same call. From a multiple of 2.5 this walks to exactly zero,
    		// for example 5, 2.5, 0.
    		if(speed > 0){
    			speed -= 2.5;
    		}
    		if(speed < 0){
    			speed += 2.5;
    		}
    	}
    	
    	// When reversing, the heading and steering are flipped so the turn and velocity below are
    	// worked out as forward motion with abs(speed). The matching flip after them restores
    	// both, and speed does not change in between, so the two flips always pair up.
    	if(speed < 0){ //倒车
    		carArc = (carArc + 180) % 360;
    		wheelArc = -wheelArc;
    	}
    	// A positive steering angle adds the angular step w to the heading and a negative one
    	// subtracts it, wrapping into 0 to 360; a zero angle keeps the heading.
    	if(wheelArc > 0 ){           
    		pathR = Tool.getR(carLength, wheelArc);
    		w = Tool.getW(Math.abs(speed), pathR);
    		carArc += w;
    		carArc %= 360;
    		Vx = Math.abs(speed) * Tool.cos(carArc);
    		Vy = Math.abs(speed) * Tool.sin(carArc);
    	}else if(wheelArc < 0){
    		pathR = Tool.getR(carLength, wheelArc);
    		w = Tool.getW(Math.abs(speed), pathR);
    		carArc -= w;
    		if(carArc < 0){
    			carArc += 360;
    		}
    		Vx = Math.abs(speed) * Tool.cos(carArc);
    		Vy = Math.abs(speed) * Tool.sin(carArc);
    	}else{
    		// Velocity is abs(speed) along the heading used here, which is the flipped one when
    		// reversing, so a reversing car moves opposite its restored heading.
    		Vx = Math.abs(speed) * Tool.cos(carArc);
    		Vy = Math.abs(speed) * Tool.sin(carArc);
    	}
    	
    	
    	if(speed < 0){ //倒车
    		carArc = (carArc + 180) % 360;
    		wheelArc = -wheelArc;
    	}
    	// The centre moves by one velocity step per call, and updateCar then rebuilds every
    	// outline point from it.
    	midP.x += Vx;
    	midP.y += Vy;
    	
    	updateCar(midP);
    }
    
    /**
     * midP is the centre that update() moves; frontP and lastP are the front and rear edge
     * midpoints rebuilt in updateCar.
     */
    Point midP,frontP,lastP;
    
    public void drawBody(Graphics g){
    	index++;
    	//如果是闪烁，需要画2张图片的
    	if(canShine ){
    		// Each draw advances index. With shineRate 20, index%20 from 0 to 9 draws the
    		// p-prefixed image and 10 to 19 the normal one, so the image swaps every 10 draws.
    		if(index % shineRate < shineRate / 2){
    			if(pcarImage != null){
        			g.drawRegionArc(pcarImage, 0, 0, pcarImage.getWidth(), pcarImage.getHeight(), (int)carArc - 90, (float)midP.x, (float)midP.y, Graphics.HCENTER | Graphics.VCENTER);
        		}
    		}else{
    			if(carImage != null){
        			g.drawRegionArc(carImage, 0, 0, carImage.getWidth(), carImage.getHeight(), (int)carArc - 90, (float)midP.x, (float)midP.y, Graphics.HCENTER | Graphics.VCENTER);
        		}
    		}
    	}else{
    		if(carImage != null){
    			g.drawRegionArc(carImage, 0, 0, carImage.getWidth(), carImage.getHeight(), (int)carArc - 90, (float)midP.x, (float)midP.y, Graphics.HCENTER | Graphics.VCENTER);
    		}
    	}
    }
    
    public void  drawWheels(Graphics g){
    	//画轮胎
		if(wheelImage != null){
			// Both wheels share the body heading plus wheelArc.
			g.drawRegionArc(wheelImage, 0, 0, wheelImage.getWidth(), wheelImage.getHeight(), (int)(carArc + wheelArc  - 90), (float)lwheelMidP.x, (float)lwheelMidP.y, Graphics.HCENTER | Graphics.VCENTER);
			g.drawRegionArc(wheelImage, 0, 0, wheelImage.getWidth(), wheelImage.getHeight(), (int)(carArc + wheelArc - 90),  (float)rwheelMidP.x, (float)rwheelMidP.y, Graphics.HCENTER | Graphics.VCENTER);
		}
    }
    /*
	 * 画车
	 */
    public void  drawCar(Graphics g){
    	// Wheels are drawn first so the body image paints over them.
    	drawWheels(g);
    	drawBody(g);
    }
}
