/*
 * Runs MusicService alone against a shared list of three tracks, A, B and C, where C has needPlus
 * set and A is current. Tests drive the service with PLAYER_TAG commands and read its
 * PLAYER_TAG_SERVICE_OUT reports. setUp starts the service on A with showNext, so each test begins
 * with the player running. The media shadow reports 180000 ms for every source.
 */
package cn.cyrenia.vertify.activity.service;

import static cn.cyrenia.MusicTestSupport.runService;
import static cn.cyrenia.MusicTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.cyrenia.MusicTestSupport;
import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.vertify.activity.free.music.MusicLockScreenAct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		HQCHApplication.publicPlayMusistList = new Gson().fromJson("[{id:'1',title:'A',musicUrl:'http://m/1'},"
				+ "{id:'2',title:'B',musicUrl:'http://m/2',musicBgUrl:'http://m/2.png'},{id:'3',title:'C',musicUrl:'http://m/3',needPlus:'1'}]",
				new TypeToken<ArrayList<MusicVo>>() {}.getType());
		HQCHApplication.publicPlayMusicVo = HQCHApplication.publicPlayMusistList.get(0);
		runService(new Intent(app, MusicService.class).putExtra("url", "http://m/1").putExtra("title", "A").putExtra("showNext", 1));
	}

	/**
	 * Broadcasts a command to the service, then idles so its receiver acts before the test checks
	 * state.
	 */
	private void command(int operateStatus) {
		app.sendBroadcast(new Intent(MusicService.PLAYER_TAG).putExtra("operateStatus", operateStatus));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsPausesAndReportsProgressOnlyWhilePlaying() {
		assertTrue(MusicService.mediaPlayer.isPlaying());
		// Three seconds of playing give three progress reports (3) between the start report 1 and
		// the pause report 4; once paused, no further progress reports arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		command(2);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList(1, 3, 3, 3, 4), sent(MusicService.PLAYER_TAG_SERVICE_OUT));
	}

	@Test
	public void previousAndNextMoveThroughTheListAndStopAtPlusTracksAndTheEnds() {
		// At position 0, command 6 leaves the position unchanged and sends no report.
		command(6);
		assertEquals(0, HQCHApplication.publicPlayPositon);
		command(7);
		assertEquals(1, HQCHApplication.publicPlayPositon);
		assertEquals("B", HQCHApplication.publicPlayMusicVo.getTitle());
		assertFalse(HQCHApplication.publicPlayMusistList.get(0).isPlaying());
		// From B, command 7 does not move to C while plusStatus is null and reports 10012; once
		// plusStatus is "1" it moves, and at the last track it stays put.
		command(7);
		assertEquals(1, HQCHApplication.publicPlayPositon);
		HQCHApplication.plusStatus = "1";
		command(7);
		assertEquals(2, HQCHApplication.publicPlayPositon);
		command(7);
		assertEquals(2, HQCHApplication.publicPlayPositon);
		// Reports in order: 1 at start, 10011 and 1 for the move to B, 10012 for the blocked move,
		// then 10011 and 1 for the move to C.
		assertEquals(Arrays.asList(1, 10011, 1, 10012, 10011, 1), sent(MusicService.PLAYER_TAG_SERVICE_OUT));
	}

	@Test
	public void completionErrorsAndScreenOff() throws Exception {
		// Three minutes passes the 180000 ms end, so the last report is 2; command 4 then starts
		// play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(Integer.valueOf(2), sent(MusicService.PLAYER_TAG_SERVICE_OUT).get(sent(MusicService.PLAYER_TAG_SERVICE_OUT).size() - 1));
		command(4);
		assertTrue(MusicService.mediaPlayer.isPlaying());

		command(7);
		// Screen off while B plays opens the lock screen with B's title, cover and 180000 ms
		// duration, status 2, and the showNext value from the start intent.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicLockScreenAct.class.getName(), lock.getComponent().getClassName());
		assertEquals("B", lock.getStringExtra("title"));
		assertEquals("http://m/2.png", lock.getStringExtra("picUrl"));
		assertEquals(180000, lock.getIntExtra("duration", 0));
		assertEquals(2, lock.getIntExtra("status", 0));
		assertEquals(1, lock.getIntExtra("showNext", 0));

		// Makes A's source throw on load, so moving back to A reports 10010 as the second-to-last
		// report.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://m/1"), new IOException("gone"));
		command(6);
		assertEquals(Integer.valueOf(10010), sent(MusicService.PLAYER_TAG_SERVICE_OUT).get(sent(MusicService.PLAYER_TAG_SERVICE_OUT).size() - 2));
	}
}
