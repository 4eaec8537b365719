/*
 * Drives SoundManager through a launched GameCanvas and inspects the MediaPlayer objects recorded
 * in Host.players, under Robolectric's shadow media player. The tests cover which tracks entering
 * a stage starts and whether they loop, where a replayed track restarts, the sound-off switch and
 * release. They also cover recovery when players cannot be created and a play from the SoundPool.
 */
package com.dalsanix.lishifeng.star.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.GameRunner;
import com.dalsanix.lishifeng.star.Host;
import com.dalsanix.lishifeng.star.R;
import com.dalsanix.lishifeng.star.logo.SceneLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(GameRunner.class)
public class SoundManagerTest
{
	/**
	 * Idles the main looper before reading the player, so any queued tasks have run by the time
	 * its state is checked.
	 */
	static MediaPlayer track(int index)
	{
		shadowOf(Looper.getMainLooper()).idle();
		return Host.players.get(index);
	}

	/**
	 * Moves the looper clock forward by the given time, which is what advances a shadow player's
	 * position, as the 1100 to 1400 step below shows.
	 */
	static void playFor(int millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void enteringAStagePlaysTheEngineOnceAndLoopsTheStageMusic()
	{
		GameCanvas canvas = Host.launch();
		// Going through scene 2 into scene 3 must leave the track at index 0 stopped, index 1
		// playing once and index 5 playing in a loop.
		canvas.setScene(2);
		canvas.setScene(3);
		assertFalse(track(0).isPlaying());
		assertTrue(track(1).isPlaying());
		assertFalse(track(1).isLooping());
		assertTrue(track(5).isPlaying());
		assertTrue(track(5).isLooping());
	}

	@Test
	public void tracksReplayFromTheirStartWhetherPlayingOrStoppedAndNothingPlaysWithSoundOff()
	{
		Host.launch();
		SoundManager sound = GameCanvas.mSoundManager;
		// The collide track starts at 1100 ms rather than 0. After 300 ms it is at 1400, and
		// playing it again while it runs seeks back to 1100 instead of carrying on.
		sound.playMusic(SoundManager.MUSIC_COLLIDE, false);
		assertEquals(1100, track(4).getCurrentPosition());
		playFor(300);
		assertEquals(1400, track(4).getCurrentPosition());
		sound.playMusic(SoundManager.MUSIC_COLLIDE, false);
		assertEquals(1100, track(4).getCurrentPosition());
		sound.stopMusic(SoundManager.MUSIC_COLLIDE);
		assertFalse(track(4).isPlaying());
		// A play after a stop must leave the player running again, from the same 1100 ms start.
		sound.playMusic(SoundManager.MUSIC_COLLIDE, false);
		assertTrue(track(4).isPlaying());
		assertEquals(1100, track(4).getCurrentPosition());

		// The win track has its own start offset of 1500 ms.
		sound.playMusic(SoundManager.MUSIC_WIN, false);
		assertEquals(1500, track(2).getCurrentPosition());

		sound.playMusic(SoundManager.MUSIC_BACKGROUND, true);
		sound.playMusic(SoundManager.MUSIC_BACKGROUND, true);
		assertTrue(track(0).isPlaying());
		assertTrue(track(0).isLooping());

		// The switch is static, so once it is false this lose request leaves its player silent.
		SceneLogo.isSoundOn = false;
		sound.playMusic(SoundManager.MUSIC_LOSE, false);
		assertFalse(track(3).isPlaying());

		// After release, each of the first MUSIC_NUM recorded players must be in the END state.
		sound.releaseMusic();
		for (int i = 0; i < SoundManager.MUSIC_NUM; i++)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(track(i)).getState());
	}

	@Test
	public void aTrackThatCannotBeCreatedStaysSilentUntilItCanBe()
	{
		Host.launch();
		SoundManager sound = GameCanvas.mSoundManager;
		// With no media info for any source, the players cannot be prepared during initMusic, and
		// the lose request that follows must pass without error.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		sound.initMusic();
		sound.playMusic(SoundManager.MUSIC_LOSE, false);
		// Once media info exists again, the next request builds a fresh player. It is the newest
		// entry in Host.players and must be playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(Host.SOUND_LENGTH, 0));
		sound.playMusic(SoundManager.MUSIC_LOSE, false);
		assertTrue(Host.players.get(Host.players.size() - 1).isPlaying());
	}

	@Test
	public void soundPoolPlaysALoadedSound() throws Exception
	{
		Host.launch();
		SoundManager sound = GameCanvas.mSoundManager;
		sound.initSounds();
		sound.loadSound(1, R.raw.select);
		// SoundPool.play returns 0 when nothing was played, so a non-zero id means the loaded
		// sound started.
		assertTrue(sound.playSound(1, 0) != 0);
		// The pool is a private field, reached by reflection so that its shadow can report which
		// resource was played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(sound)).wasResourcePlayed(R.raw.select));
	}
}
