/*
 * Puts the app's static state and the stub web service into a known starting state, and gives the
 * tests shared helpers for Robolectric. The helpers wait on the main looper, open the list screen
 * through Main, run a service the app asked to start, read back broadcast codes and count list
 * rows. reset must run at the start of each test, because the other helpers and the app read the
 * static fields it sets. The stub is created once and then shared by every test in the same JVM.
 */
package cn.cyrenia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.Main;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.vo.UserInfoVo;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.stub.MusicWebServiceStub;
import cn.cyrenia.vertify.activity.free.music.MusicBasePlayAct;
import cn.cyrenia.vertify.activity.free.music.MusicListAct;
import cn.cyrenia.vertify.activity.service.MusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared set-up: the stub web service and the app's global state, reset before each test. */
public class MusicTestSupport {

	/**
	 * Created on the first reset and kept for the whole run; tests read its url to point the app
	 * back at it after changing MUSIC_WS.
	 */
	public static MusicWebServiceStub stub;

	public static void reset() throws Exception {
		if (stub == null) {
			stub = new MusicWebServiceStub(0);
		}
		YYGYContants.MUSIC_WS = stub.url();
		HQCHApplication.mainActivity = null;
		HQCHApplication.publicPlayMusicVo = null;
		// An empty list rather than null, so each test starts with no play list; tests that need
		// tracks replace it after calling reset.
		HQCHApplication.publicPlayMusistList = new ArrayList<MusicVo>();
		HQCHApplication.publicPlayPositon = 0;
		HQCHApplication.publicPlaybarExplandStatus = true;
		HQCHApplication.plusStatus = null;
		MusicBasePlayAct.userInfo = new UserInfoVo("");
		MusicListAct.musicPlayStatus = 0;
		MusicService.mediaPlayer = null;
		// Every data source reports a 180000 ms duration and no preparation delay, which is the
		// value the playback tests expect for the seek bar max and the lock-screen duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 10 ms looper time plus a 10 ms real sleep give about ten seconds; idleFor
		// runs posted main-thread work, and the sleep gives other threads wall-clock time to
		// finish.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not reached");
	}

	/** Starts the app at Main with the resource id, then opens the list screen that Main asks for. */
	public static MusicListAct openList(String resourceId) {
		// Main is expected to start the list screen; the intent it started is replayed into a new
		// MusicListAct, so the list gets exactly the extras Main forwarded.
		Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("resourceId", resourceId)).setup().get();
		return Robolectric.buildActivity(MusicListAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Runs a service that the app asked to start, as Android would. */
	public static MusicService runService(Intent intent) {
		// startCommand passes flags 0 and start id 1; idling afterwards runs whatever the service
		// posted to the main looper.
		MusicService service = Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** The operateStatus of each broadcast sent so far with the action, in order. */
	public static List<Integer> sent(String action) {
		List<Integer> codes = new ArrayList<Integer>();
		// Reads every broadcast sent since the test began, so the list only grows; callers that
		// care about recent codes look at its tail.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				// A broadcast without the extra counts as 0.
				codes.add(intent.getIntExtra("operateStatus", 0));
			}
		}
		return codes;
	}

	/** The number of track rows: the list's count less its two headers and its footer. */
	public static int rows(MusicListAct act) {
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		// Returns -1 until the adapter is set, so waitFor conditions stay false until data
		// arrives; for example, an adapter count of 23 gives 20 rows.
		return listView.getAdapter() == null ? -1 : listView.getAdapter().getCount() - 3;
	}
}
