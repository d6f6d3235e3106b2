/*
 * Tests the two full-screen player activities, the lock screen and the player screen, on their
 * own. Each is built from an intent carrying track extras; the tests then send reports on
 * PLAYER_TAG_SERVICE_OUT and read back the commands sent on PLAYER_TAG. setUp puts a three-track
 * play list into shared state, with a cover served by the stub on the middle track, so that
 * previous, next and cover loading have something to act on. Native graphics mode lets the cover
 * transforms run on real bitmaps.
 */
package cn.cyrenia.vertify.activity.free.music;

import static cn.cyrenia.MusicTestSupport.sent;
import static cn.cyrenia.MusicTestSupport.stub;
import static cn.cyrenia.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cyrenia.MusicTestSupport;
import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.vertify.activity.service.MusicService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so that the cover transformations read real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

	/**
	 * The stub's URL with its path switched to the media cover.
	 */
	private String cover;

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.reset();
		cover = stub.url().replace("/music/ws", "/media/cover.png");
		// Gson's lenient parsing accepts the unquoted keys and single quotes; any field not given
		// keeps its default.
		HQCHApplication.publicPlayMusistList = new Gson().fromJson("[{title:'A'},{title:'B',musicBgUrl:'" + cover + "'},{title:'C'}]",
				new TypeToken<ArrayList<MusicVo>>() {}.getType());
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static void news(Intent intent) {
		// Stamps the report action onto the intent, then idles so the activity's receiver handles
		// it before the next assertion.
		RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction(MusicService.PLAYER_TAG_SERVICE_OUT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the last count commands sent; subList throws if fewer than that were sent.
	 */
	private static List<Integer> lastCommands(int count) {
		List<Integer> commands = sent(MusicService.PLAYER_TAG);
		return commands.subList(commands.size() - count, commands.size());
	}

	@Test
	public void lockScreenShowsTheTrackAndDrivesThePlayer() throws Exception {
		Intent intent = new Intent().putExtra("picUrl", cover).putExtra("title", "A").putExtra("duration", 215000)
				.putExtra("status", 2).putExtra("showNext", 1);
		MusicLockScreenAct act = Robolectric.buildActivity(MusicLockScreenAct.class, intent).setup().get();
		ImageView disc = (ImageView) act.findViewById(R.id.music_lock_iv_music);
		View prev = act.findViewById(R.id.music_lock_iv_per);
		View next = act.findViewById(R.id.music_lock_iv_next);
		assertEquals("A", text(act, R.id.music_lock_tv_title));
		// 215000 ms is 215 seconds, which shows as 03:35.
		assertEquals("03:35", text(act, R.id.music_lock_tv_endtime));
		assertNotNull(disc.getAnimation());
		assertEquals(View.VISIBLE, prev.getVisibility());
		// On the first track, previous is visible but not clickable, while next is clickable.
		assertFalse(prev.isClickable());
		assertTrue(next.isClickable());
		// Both the disc image and the background image load from the stub cover asynchronously.
		waitFor(() -> disc.getDrawable() != null && ((ImageView) act.findViewById(R.id.music_lock_iv_bg)).getDrawable() != null);

		// The play button toggles: the first click stops the disc animation, and the second sends
		// the matching command, checked at the end.
		act.findViewById(R.id.music_lock_iv_play).performClick();
		assertNull(disc.getAnimation());
		act.findViewById(R.id.music_lock_iv_play).performClick();
		next.performClick();
		SeekBar seekBar = (SeekBar) act.findViewById(R.id.music_lock_seekbar);
		// A progress report of 61000 ms moves the bar and shows 01:01.
		news(new Intent().putExtra("operateStatus", 3).putExtra("progress", 61000).putExtra("maxDuration", 215000));
		assertEquals(61000, seekBar.getProgress());
		assertEquals("01:01", text(act, R.id.music_lock_tv_current_time));
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		// While the user drags, the 62000 ms report must not overwrite the bar; after release the
		// time shows the dragged 125000 ms as 02:05.
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(125000);
		news(new Intent().putExtra("operateStatus", 3).putExtra("progress", 62000).putExtra("maxDuration", 215000));
		drag.onStopTrackingTouch(seekBar);
		assertEquals("02:05", text(act, R.id.music_lock_tv_current_time));
		news(new Intent().putExtra("operateStatus", 4));
		act.findViewById(R.id.music_lock_iv_play).performClick();
		// The command tail is 2 and 3 from the two play clicks, 7 from next, 5 from the seek
		// release, and 3 from the click after report 4.
		assertEquals(Arrays.asList(2, 3, 7, 5, 3), lastCommands(5));

		HQCHApplication.publicPlayPositon = 1;
		HQCHApplication.publicPlayMusicVo = HQCHApplication.publicPlayMusistList.get(1);
		// Report 10011 makes the screen reread the shared current track, now B at position 1, so
		// previous becomes clickable.
		news(new Intent().putExtra("operateStatus", 10011));
		assertEquals("B", text(act, R.id.music_lock_tv_title));
		assertTrue(prev.isClickable());
		news(new Intent().putExtra("operateStatus", 1));
		assertNotNull(disc.getAnimation());

		act.findViewById(R.id.music_lock_btn_back).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void lockScreenHidesPreviousAndNextWithoutShowNext() {
		// Without showNext, next is hidden; with status 1 the play button sends 3.
		Intent intent = new Intent().putExtra("picUrl", "/nowhere.png").putExtra("title", "A").putExtra("status", 1);
		MusicLockScreenAct act = Robolectric.buildActivity(MusicLockScreenAct.class, intent).setup().get();
		assertEquals(View.GONE, act.findViewById(R.id.music_lock_iv_next).getVisibility());
		act.findViewById(R.id.music_lock_iv_play).performClick();
		assertEquals(Arrays.asList(3), lastCommands(1));
	}

	@Test
	public void playerScreenStartsTheServiceAndFollowsIt() throws Exception {
		Intent intent = new Intent().putExtra("title", "A").putExtra("picUrl", "a1").putExtra("url", "http://m/a1.mp3");
		MusicPlayAct act = Robolectric.buildActivity(MusicPlayAct.class, intent).setup().get();
		Intent service = shadowOf(act).getNextStartedService();
		assertEquals("http://m/a1.mp3", service.getStringExtra("url"));
		// picUrl a1 is turned into a path in the app's private resource folder, with the temp
		// suffix, before it is passed to the service.
		assertEquals(HQCHApplication.mDirGenerator.getAppPrivateFolderResourceDir() + "/a1" + YYGYContants.TEMP_ENDFLAG,
				service.getStringExtra("picUrl"));
		assertEquals("A", text(act, R.id.music_player_tv_title));
		assertEquals(Color.rgb(0xFF, 0x33, 0x66), ((ColorDrawable) act.findViewById(R.id.music_player_topmenubg).getBackground()).getColor());

		act.findViewById(R.id.music_player_iv_play).performClick();
		assertEquals(Arrays.asList(2), lastCommands(1));
		// 5000 ms into a 65000 ms track shows 00:05 and 01:05.
		news(new Intent().putExtra("operateStatus", 3).putExtra("progress", 5000).putExtra("maxDuration", 65000));
		assertEquals("00:05", text(act, R.id.music_player_tv_current_time));
		assertEquals("01:05", text(act, R.id.music_player_tv_endtime));
		news(new Intent().putExtra("operateStatus", 1));
		assertNotNull(((ImageView) act.findViewById(R.id.music_player_iv_music)).getAnimation());
		act.findViewById(R.id.music_player_iv_play).performClick();
		news(new Intent().putExtra("operateStatus", 2));
		act.findViewById(R.id.music_player_iv_play).performClick();
		// The click after report 1 sends 2, and the click after report 2 sends 4.
		assertEquals(Arrays.asList(2, 4), lastCommands(2));

		act.findViewById(R.id.music_player_btn_back).performClick();
		assertTrue(act.isFinishing());
	}
}
