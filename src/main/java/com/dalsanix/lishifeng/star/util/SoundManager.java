/*
 * Plays the game's music tracks through one MediaPlayer per MUSIC_* index, plus an optional
 * SoundPool for short effects. The constructor adjusts the music stream volume and then creates
 * every player. playMusic restarts a track from its beginning, or from a later point for the
 * collision and win tracks, but only while SceneLogo.isSoundOn is true. initSounds must run before
 * loadSound or playSound, because it creates the pool and the id map they use.
 */
package com.dalsanix.lishifeng.star.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalsanix.lishifeng.star.R;
import com.dalsanix.lishifeng.star.logo.SceneLogo;

import java.io.IOException;
import java.util.HashMap;

/**
 * One MediaPlayer per MUSIC_* index. mediaResourceIds and LoopState must keep MUSIC_NUM entries in
 * the same order.
 */
public class SoundManager {
	public static final int MUSIC_BACKGROUND = 0;
	public static final int MUSIC_ENGINE_HIGH = 1;
	public static final int MUSIC_WIN = 2;
	public static final int MUSIC_LOSE = 3;
	public static final int MUSIC_COLLIDE = 4;
	public static final int MUSIC_GAME_BACKGROUND = 5;
	public static final int MUSIC_STOP = 6;

	public static final int MUSIC_NUM = 7; // 声音的数量

	// 标记音乐播放是否循环
	public boolean[] LoopState = {
			true,// 主菜单背景
			false,// 开始游戏时的引擎声
			false, // 胜利
			false, // 失败
			false, // 碰撞爆炸声
			true, // 游戏背景
			false // 暂停或停止
	};

	private MediaPlayer[] playerArray = null;

	private int[] mediaResourceIds = { R.raw.level1, R.raw.engine, R.raw.win, R.raw.lose, R.raw.explosion, R.raw.gamebackground, R.raw.stop };

	private SoundPool soundPool;
	Context context = null;
	public SoundManager(Context con) {
		context = con;

		AudioManager amg = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		soundVolume = amg.getStreamVolume(AudioManager.STREAM_MUSIC);

		// A muted stream is raised to a tenth of its maximum, so a maximum of 15 gives 1;
		// otherwise the current level is set again, and FLAG_SHOW_UI shows the volume panel either
		// way.
		if (soundVolume == 0) {
			amg.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					amg.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/10,
					AudioManager.FLAG_SHOW_UI);
		} else {
			// Set volume to old
			amg.setStreamVolume(AudioManager.STREAM_MUSIC,
					soundVolume,
					AudioManager.FLAG_SHOW_UI);
		}
		soundVolume = amg.getStreamVolume(AudioManager.STREAM_MUSIC);

		initMusic();
	}

	public void initMusic() {
		playerArray = new MediaPlayer[MUSIC_NUM];
		for (int i = 0; i < playerArray.length; i++) {
			// MediaPlayer.create returns null when the resource can't be prepared; such slots stay
			// null, and playMusic tries to create them again.
			playerArray[i] = MediaPlayer.create(context, mediaResourceIds[i]);
			if (playerArray[i] != null) {
				playerArray[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	}

	public void stopMusic(int index) {
		if (playerArray[index] != null) {
			playerArray[index].stop();
		}
	}

	public void playMusic(int index, boolean loop) {

		if (SceneLogo.isSoundOn) {
			if (playerArray[index] == null) {

				try {
					// A player made by MediaPlayer.create comes back already prepared, so it can
					// start directly.
					playerArray[index] = MediaPlayer.create(context, mediaResourceIds[index]);

					if (playerArray[index] != null) {
						playerArray[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
						playerArray[index].setLooping(loop);
						playerArray[index].start();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			} else {

				// The condition holds for a looping or a playing player; in both branches the
				// player is stopped and prepared again, since a stopped MediaPlayer must be
				// prepared before start() works.
				if (playerArray[index].isLooping() || (!playerArray[index].isLooping() && playerArray[index].isPlaying())) {
					try {
						playerArray[index].stop();
						playerArray[index].prepare();
						playerArray[index].setLooping(loop);
						playerArray[index].start();
						if (index == MUSIC_COLLIDE) {
							int duration = playerArray[index].getDuration();

							// Starts the collision track 55% of the way in, so a 2000 ms clip
							// seeks to 1100 ms; the win track below seeks to three quarters, 1500
							// ms.
							playerArray[index].seekTo(duration * 11 / 20);

						}
						if (index == MUSIC_WIN) {
							int duration = playerArray[index].getDuration();
							
							playerArray[index].seekTo(duration * 3 / 4);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					playerArray[index].stop();
					try {
						playerArray[index].prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						// If preparing fails, the track is not started.
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					playerArray[index].setLooping(loop);
					playerArray[index].start();
					if (index == MUSIC_COLLIDE) {
						int duration = playerArray[index].getDuration();
						playerArray[index].seekTo(duration * 11 / 20);

					}
					if (index == MUSIC_WIN) {
						int duration = playerArray[index].getDuration();
						playerArray[index].seekTo(duration * 3 / 4);

					}
				}
			}
		}
	}

	public boolean isPlaying(int index) {
		return false;
	}

	private int soundVolume;

	public void initSounds() {
		// Allows up to 100 streams at once on the music stream.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();

		AudioManager amg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundVolume = amg.getStreamVolume(AudioManager.STREAM_MUSIC);

		loadSound(0, R.raw.level1);

	}

	private HashMap<Integer, Integer> soundPoolMap;

	public void loadSound(int id, int resId) {
		// Maps the caller's id to the sample id the pool returns, which playSound looks up;
		// SoundPool loads asynchronously, so playing right after loading may give no sound.
		soundPoolMap.put(id, soundPool.load(context, resId, 1));
	}

	// uLoop = 0 for no loop , =-1 for loop
	public int playSound(int sound, int uLoop) {
		// Plays at full volume on both channels, with priority 1 and normal rate, and returns the
		// SoundPool stream id, or 0 on failure.
		return soundPool.play(soundPoolMap.get(sound), 1, 1, 1, uLoop, 1f);
	}

	public void releaseMusic() {
		for (int i = 0; i < playerArray.length; i++) {
			if (playerArray[i] != null) {
				playerArray[i].stop();
				// Each non-null player is stopped before release; a released player can't be
				// played again.
				playerArray[i].release();
			}
		}
	}
}
