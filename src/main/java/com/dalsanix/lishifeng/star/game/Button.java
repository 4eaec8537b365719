/*
 * Arrow-shaped touch button that can have child buttons attached to its sides. Each button keeps a
 * centre point and a hit rectangle sized from its normal image. A direction constant picks the
 * drawing transform and, for a child, which side of the parent it sits on, so that the two images
 * meet edge to edge. update moves a button next to its parent and its direct children next to it,
 * paint draws a button and then its children, and setSelected passes the selected flag down the
 * tree.
 */
package com.dalsanix.lishifeng.star.game;

import android.graphics.Rect;

import com.dalsanix.lishifeng.star.util.Point;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Button
{
	public static final int STATE_UP = 0;
	public static final int STATE_DOWN = STATE_UP + 1;
	public static final int STATE_LEFT = STATE_UP + 2;
	public static final int STATE_RIGHT = STATE_UP + 3;
	public boolean isSelected;
	public int button_state;
	Image buttonImage;
	Point midPoint;
	Rect rect;
	public ArrayList<Button> childArray;
	public static final int IMAGE_NORMAL = 0;
	public static final int IMAGE_SELECT = IMAGE_NORMAL + 1;
	public static final float SCALE_RATE = 1.2f;
	public int transform;
	public Button fatherButton;
	Image arrowImage[];
	
	public boolean isPopUp;

	/**
	 * Top-level button centred on position. The Point object itself is stored, so changing it
	 * later moves the drawing but not rect until setMidPoint runs. With centre (100, 100) and a 40
	 * by 30 image, rect spans (80, 85) to (120, 115).
	 */
	public Button(Point position, Image arrow[], int state)
	{
		isSelected = false;
		isPopUp = false;
		transform = 0;
		button_state = state;
		midPoint = position;
		arrowImage = arrow;
		buttonImage = arrowImage[IMAGE_NORMAL];
		rect = new Rect((int) (midPoint.x - buttonImage.getWidth() / 2), 
				(int) (midPoint.y - buttonImage.getHeight() / 2),
				(int) (midPoint.x + buttonImage.getWidth() / 2),
				(int) (midPoint.y + buttonImage.getHeight() / 2));
		switch (button_state)
		{
		case STATE_UP:
			transform = 6;
			break;
		case STATE_DOWN:
			transform = 5;
			break;
		case STATE_LEFT:
			transform = 2;
			break;
		case STATE_RIGHT:
			transform = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Child placed against one side of parentButton, starting from a copy of the parent's centre.
	 * A 40-wide parent and 40-wide child with STATE_RIGHT shift the centre right by (40 + 40) / 2
	 * = 40. The vertical cases halve each height separately, so two 31-high images give 15 + 15 =
	 * 30, where the horizontal form would give 31. This constructor does not add the button to the
	 * parent's childArray; addChild must be called for the parent to paint and move it.
	 */
	public Button(Button parentButton, Image arrow[], int state)
	{
		isSelected = false;
		isPopUp = false;
		transform = 0;
		button_state = state;
		fatherButton = parentButton;
		midPoint = new Point(fatherButton.getPosition().x, fatherButton.getPosition().y);
		arrowImage = arrow;
		buttonImage = arrowImage[IMAGE_NORMAL];
		switch (button_state)
		{
		case STATE_UP:
			transform = 6;
			midPoint.y -= getArrowHeight() / 2 + fatherButton.getArrowHeight() / 2;
			break;
		case STATE_DOWN:
			transform = 5;
			midPoint.y += getArrowHeight() / 2 + fatherButton.getArrowHeight() / 2;
			break;
		case STATE_LEFT:
			transform = 2;
			midPoint.x -= (getArrowWidth() + fatherButton.getArrowWidth()) / 2;
			break;
		case STATE_RIGHT:
			transform = 0;
			midPoint.x += (getArrowWidth() + fatherButton.getArrowWidth()) / 2;
			break;
		default:
			break;
		}
		rect = new Rect((int) (midPoint.x - buttonImage.getWidth() / 2), 
				        (int) (midPoint.y - buttonImage.getHeight() / 2),
				        (int) (midPoint.x + buttonImage.getWidth() / 2),
				        (int) (midPoint.y + buttonImage.getHeight() / 2));
	}

	/**
	 * Creates the list on first use. Adding the same button twice puts it in the list twice, so it
	 * is painted and positioned twice.
	 */
	public void addChild(Button button)
	{
		if (childArray == null)
		{
			childArray = new ArrayList<Button>();
		}
		childArray.add(button);
	}

	public void setPopUp(boolean _isPopUp)
	{
		this.isPopUp = _isPopUp;
	}

	public boolean isPopUp()
	{
		return isPopUp;
	}

	public Point getPosition()
	{
		return midPoint;
	}

	/**
	 * Sizes come from the normal image, which only the constructors assign.
	 */
	public int getArrowWidth()
	{
		return buttonImage.getWidth();
	}

	public int getArrowHeight()
	{
		return buttonImage.getHeight();
	}

	public int getButtonState()
	{
		return button_state;
	}

	/**
	 * Replaces the centre and rebuilds rect around it, so the touch area follows the move. Odd
	 * sizes lose a pixel, because 41 / 2 = 20 on each side.
	 */
	public void setMidPoint(Point midPoint)
	{
		this.midPoint = midPoint;
		rect = new Rect((int) (midPoint.x - buttonImage.getWidth() / 2),
				        (int) (midPoint.y - buttonImage.getHeight() / 2), 
				        (int) (midPoint.x + buttonImage.getWidth() / 2),
				        (int) (midPoint.y + buttonImage.getHeight() / 2));
	}

	public Rect getRect()
	{
		return rect;
	}

	/**
	 * Children are drawn after the button, so they appear on top where they overlap.
	 */
	public void paint(Graphics g)
	{
		// The image is centred on midPoint.
		if (!isSelected)
			g.drawRegion(arrowImage[IMAGE_NORMAL], 0, 0, arrowImage[IMAGE_NORMAL].getWidth(),
					arrowImage[IMAGE_NORMAL].getHeight(), transform, (int) midPoint.x,
					(int) midPoint.y, Graphics.HCENTER | Graphics.VCENTER);
		else
			g.drawRegion(arrowImage[IMAGE_SELECT], 0, 0, arrowImage[IMAGE_SELECT].getWidth(),
					arrowImage[IMAGE_SELECT].getHeight(), transform, (int) midPoint.x,
					(int) midPoint.y, Graphics.HCENTER | Graphics.VCENTER);
		if (childArray != null)
		{
			for (int i = 0; i < childArray.size(); i++)
			{
				childArray.get(i).paint(g);
			}
		}
	}

	/**
	 * A child first rebuilds its own centre from its parent's current position. Then each direct
	 * child is placed against this button's sides and gets its transform reset. update is not
	 * called on the children, so grandchildren move only when their own parent's update runs.
	 */
	public void update()
	{
		if (fatherButton != null)
		{
			midPoint = new Point(fatherButton.getPosition().x, fatherButton.getPosition().y);
			switch (button_state)
			{
			case STATE_UP:
				transform = 6;
				midPoint.y -= getArrowHeight() / 2 + fatherButton.getArrowHeight() / 2;
				break;
			case STATE_DOWN:
				transform = 5;
				midPoint.y += getArrowHeight() / 2 + fatherButton.getArrowHeight() / 2;
				break;
			case STATE_LEFT:
				transform = 2;
				midPoint.x -= (getArrowWidth() + fatherButton.getArrowWidth()) / 2;
				break;
			case STATE_RIGHT:
				transform = 0;
				midPoint.x += (getArrowWidth() + fatherButton.getArrowWidth()) / 2;
				break;
			default:
				break;
			}
			setMidPoint(midPoint);
		}
		if (childArray != null)
		{
			for (int i = 0; i < childArray.size(); i++)
			{
				Button button = childArray.get(i);
				Point point = new Point(midPoint.x, midPoint.y);
				switch (button.getButtonState())
				{
				case STATE_UP:
					button.transform = 6;
					point.y = midPoint.y - (getArrowHeight() / 2 + button.getArrowHeight() / 2);
					break;
				case STATE_DOWN:
					button.transform = 5;
					point.y = midPoint.y + (getArrowHeight() / 2 + button.getArrowHeight() / 2);
					break;
				case STATE_LEFT:
					button.transform = 2;
					point.x = midPoint.x - (getArrowWidth() + button.getArrowWidth()) / 2;
					break;
				case STATE_RIGHT:
					button.transform = 0;
					point.x = midPoint.x + (getArrowWidth() + button.getArrowWidth()) / 2;
					break;
				default:
					break;
				}
				button.setMidPoint(point);
			}
		}
	}

	/**
	 * Recursive, so selecting one button marks its whole subtree.
	 */
	public void setSelected(boolean select)
	{
		isSelected = select;
		if (childArray != null)
		{
			for (int i = 0; i < childArray.size(); i++)
			{
				childArray.get(i).setSelected(select);
			}
		}
	}

	public boolean getSelected()
	{
		return isSelected;
	}
}
