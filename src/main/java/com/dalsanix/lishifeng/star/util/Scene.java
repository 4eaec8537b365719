/*
 * Base type for the game's scenes: it stores the owning GameCanvas, the scene type from the
 * SCENE_* constants, a loading percentage and a general state value, and declares the lifecycle
 * hooks each scene implements. loadScene() simply calls start(), where a subclass such as
 * SceneLogo loads its resources and sets m_inited so that IsInited() reports true.
 */
package com.dalsanix.lishifeng.star.util;

import android.view.MotionEvent;

import com.dalsanix.lishifeng.star.GameCanvas;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
	
	public static final byte SCENE_NONE = 0;
	public static final byte SCENE_LOGO = 1;
	public static final byte SCENE_MENU = 2;
	public static final byte SCENE_GAME = 3;
	
	/**
	 * An ARGB value with full alpha in its top byte.
	 */
	public static int THEME_COLOR = 0xff65890b;
	/*游戏GameCanvas的引用*/
	public GameCanvas m_canvas;
	
	/*
	 * 场景状态值1，2，3表示LOGO,MENU,GAME
	 */
	protected int m_SceneState;
	
	/*
	 * 场景加载的百分比
	 */
	protected int m_loadingProgress = 0;
	
	/*
	 * 场景加载的组数量
	 */
	protected int m_iCount = 0;
	
	/*
	 * 场景状态值
	 */
	protected int m_state = 0;
	
	/*
	 * 设置场景资源是否已经加载完成
	 */
	protected boolean m_inited = false;
	
	/*构造函数*/
	protected Scene(GameCanvas gc,int sceneState) {
		m_canvas= gc;
		m_SceneState = sceneState;
		m_loadingProgress = 0;
	}
	
	// 获得场景的类型
	public int getSceneState() {
		return m_SceneState;
	}

	// 设置场景的状态值
	public final void setState(int _state) {
		// m_state is separate from m_SceneState: setState and getState are final and change only
		// this value, never the scene type.
		m_state = _state;
	}
	
	// 获得场景的状态值
	public final int getState() {
		return m_state;
	}
	
	// 获得场景的加载百分比
	public final int getLoadingProgress() {
		return m_loadingProgress;
	}

	// 场景是否已经初始化完成
	public boolean IsInited(){
		return m_inited;
	}
	
	// 加载场景资源
	public void loadScene() {
		start();
	}
	
	// 开始加载
	protected abstract void start();
	// 暂停
	public abstract void pause();
	// 继续
	public abstract void resume();
	// 销毁场景资源
	public abstract void end();
	// 渲染画面
	public abstract void render(Graphics g);
	// 更新数据
	public abstract void update();
	// 加载
	public abstract void updateLoading();
	// 事件处理
	public abstract void processKeys(MotionEvent event);
	// 销毁场景
	public abstract void unloadScene();
	
	public abstract void showPrompt();

}
