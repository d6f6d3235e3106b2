/*
 * Exercises playback from the list screen. Tapping a row starts MusicService through an intent,
 * and the list rows, the list's play bar and the bar on Main follow the service's reports. setUp
 * opens source 1001 and waits for its first page. Each test then taps rows, clicks bar controls or
 * sends broadcasts carrying an operateStatus code, idling the main looper so receivers run before
 * any assertion. Checks read the commands the bars send on PLAYER_TAG and the reports on
 * PLAYER_TAG_SERVICE_OUT. The last test walks the sign-in and membership dialogs for the track at
 * position 4.
 */
package cn.cyrenia.vertify.activity.free.music;

import static cn.cyrenia.MusicTestSupport.openList;
import static cn.cyrenia.MusicTestSupport.rows;
import static cn.cyrenia.MusicTestSupport.runService;
import static cn.cyrenia.MusicTestSupport.sent;
import static cn.cyrenia.MusicTestSupport.stub;
import static cn.cyrenia.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cyrenia.MusicTestSupport;
import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.vo.UserInfoVo;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.mcd.widget.MusicPlayBarWidget;
import cn.cyrenia.vertify.activity.persion.Login;
import cn.cyrenia.vertify.activity.persion.PlusInfo;
import cn.cyrenia.vertify.activity.service.MusicService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/**
	 * Rebuilt for every test in setUp; listView is replaced when a test opens a second list screen
	 * and taps there.
	 */
	private Application app;
	private MusicListAct act;
	private ListView listView;

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		act = openList("1001");
		waitFor(() -> rows(act) == 20);
		listView = (ListView) act.findViewById(R.id.music_list_listview);
	}

	/** Taps a list position; runs the service if the app started it. */
	private MusicService tap(int position) {
		// A null view passes only the position; positions count the two header rows, so position 2
		// is the first track.
		listView.performItemClick(null, position, 0);
		// Null when the tap did not start the service, which is how tests see a header or a
		// blocked track.
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : runService(intent);
	}

	private MusicVo row(int position) {
		return (MusicVo) listView.getAdapter().getItem(position);
	}

	private MusicPlayBarWidget bar() {
		return (MusicPlayBarWidget) act.findViewById(R.id.music_list_playbar_widget);
	}

	private MusicPlayBarWidget mainBar() {
		// Main's bar is taken as the first child of its root layout, so this depends on the order
		// of Main's layout.
		ViewGroup content = (ViewGroup) HQCHApplication.mainActivity.findViewById(android.R.id.content);
		return (MusicPlayBarWidget) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private void send(int operateStatus) {
		// Acts as though the service had reported the code, without needing a running service.
		app.sendBroadcast(new Intent(MusicService.PLAYER_TAG_SERVICE_OUT).putExtra("operateStatus", operateStatus));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(MusicPlayBarWidget bar, int id) {
		bar.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappingAFreeTrackMarksItShowsBothBarsAndPlaysIt() throws Exception {
		// Position 1 is a header, so nothing starts and no track becomes current.
		assertNull(tap(1));
		assertNull(HQCHApplication.publicPlayMusicVo);

		tap(2);
		assertTrue(row(2).isPlaying());
		assertEquals(MusicPlayBarWidget.MUSIC_PLAYINT, row(2).getPlayStatus());
		assertEquals(View.VISIBLE, bar().getVisibility());
		assertEquals("晨光", ((TextView) bar().findViewById(R.id.music_playbar_tv_title)).getText().toString());
		assertEquals(View.VISIBLE, mainBar().getVisibility());
		// The stored bar status is "0" while the bar is shown; closing the bar stores "1", as the
		// close test checks.
		assertEquals("0", HQCHApplication.mHelper.getMusicPlayBarStatus());
		assertTrue(MusicService.mediaPlayer.isPlaying());
		// Exactly one report so far: code 1, sent once playback has started.
		assertEquals(Arrays.asList(1), sent(MusicService.PLAYER_TAG_SERVICE_OUT));
		ImageView cover = (ImageView) bar().findViewById(R.id.music_playbar_img_icon);
		// The cover loads asynchronously, so the test waits for it rather than asserting at once.
		waitFor(() -> cover.getDrawable() != null);

		// A second list screen reads the shared play state and shows the bar at once, with the
		// same title.
		MusicListAct again = openList("1001");
		waitFor(() -> rows(again) == 20);
		MusicPlayBarWidget againBar = (MusicPlayBarWidget) again.findViewById(R.id.music_list_playbar_widget);
		assertEquals(View.VISIBLE, againBar.getVisibility());
		assertEquals("晨光", ((TextView) againBar.findViewById(R.id.music_playbar_tv_title)).getText().toString());
	}

	@Test
	public void playBarPausesResumesRestartsSeeksAndFollowsProgress() throws Exception {
		tap(2);
		SeekBar seekBar = (SeekBar) bar().findViewById(R.id.music_playbar_seekbar);
		// Two seconds of looper time lets the progress updates run; the max comes from the 180000
		// ms duration set by reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(180000, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);

		click(bar(), R.id.music_playbar_tv_play);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertEquals(MusicPlayBarWidget.MUSIC_PAUSE, row(2).getPlayStatus());
		click(bar(), R.id.music_playbar_tv_play);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		assertEquals(MusicPlayBarWidget.MUSIC_PLAYINT, row(2).getPlayStatus());

		// The seek is sent when tracking stops, so the test moves the bar and then fires that
		// callback itself.
		seekBar.setProgress(170000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(170000, MusicService.mediaPlayer.getCurrentPosition());

		// From 170000 ms, eleven more seconds passes the 180000 ms end, so the track completes and
		// stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(MusicService.mediaPlayer.isPlaying());
		click(bar(), R.id.music_playbar_tv_play);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		List<Integer> commands = sent(MusicService.PLAYER_TAG);
		// The last four commands, in order: 2 and 3 from the pause and resume clicks, 5 from the
		// seek, and 4 from the click after completion.
		assertEquals(Arrays.asList(2, 3, 5, 4), commands.subList(commands.size() - 4, commands.size()));
	}

	@Test
	public void playBarCoverTitleAndCloseDriveBothBars() throws Exception {
		tap(2);
		// The cover collapses and expands the right-hand part, and Main's bar follows the list
		// bar's state.
		click(bar(), R.id.music_playbar_img_icon);
		assertEquals(View.GONE, bar().findViewById(R.id.music_playbar_rel_right).getVisibility());
		assertEquals(View.GONE, mainBar().findViewById(R.id.music_playbar_rel_right).getVisibility());
		click(bar(), R.id.music_playbar_img_icon);
		assertEquals(View.VISIBLE, mainBar().findViewById(R.id.music_playbar_rel_right).getVisibility());

		click(bar(), R.id.music_playbar_tv_title);
		assertEquals(MusicLockScreenAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Close hides both bars, stops the player and stores status "1", so a new list screen
		// opens with its bar hidden.
		click(bar(), R.id.music_playbar_fra_close);
		assertEquals(View.GONE, bar().getVisibility());
		assertEquals(View.GONE, mainBar().getVisibility());
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertEquals("1", HQCHApplication.mHelper.getMusicPlayBarStatus());
		MusicListAct again = openList("1001");
		waitFor(() -> rows(again) == 20);
		assertEquals(View.GONE, again.findViewById(R.id.music_list_playbar_widget).getVisibility());
	}

	@Test
	public void listRowsFollowTrackChangesAndErrors() throws Exception {
		tap(2);
		// Command 7 on PLAYER_TAG reaches the running service, which moves on to position 3; the
		// list marks that row and the bar shows its title.
		app.sendBroadcast(new Intent(MusicService.PLAYER_TAG).putExtra("operateStatus", 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(row(2).isPlaying());
		assertTrue(row(3).isPlaying());
		assertEquals("溪流", ((TextView) bar().findViewById(R.id.music_playbar_tv_title)).getText().toString());

		// After report 10010, the current row is left in the paused state.
		send(10010);
		assertEquals(MusicPlayBarWidget.MUSIC_PAUSE, row(3).getPlayStatus());
	}

	@Test
	public void bothBarStylesApply() {
		// Each style sets the title colour and the seek bar track: black text on a 0xFFDDDDDD
		// track for white, white text on a black track for black; the progress layer is a clipped
		// gradient in both styles.
		for (String style : new String[] {MusicPlayBarWidget.MUSIC_STYLE_BLACK, MusicPlayBarWidget.MUSIC_STYLE_WHITE}) {
			MusicPlayBarWidget widget = new MusicPlayBarWidget(act);
			widget.setStyle(style);
			TextView title = (TextView) widget.findViewById(R.id.music_playbar_tv_title);
			assertEquals(MusicPlayBarWidget.MUSIC_STYLE_WHITE.equals(style) ? Color.BLACK : Color.WHITE, title.getCurrentTextColor());
			LayerDrawable layers = (LayerDrawable) ((SeekBar) widget.findViewById(R.id.music_playbar_seekbar)).getProgressDrawable();
			assertEquals(MusicPlayBarWidget.MUSIC_STYLE_WHITE.equals(style) ? 0xFFDDDDDD : Color.BLACK, ((ColorDrawable) layers.getDrawable(0)).getColor());
			assertTrue(((ClipDrawable) layers.getDrawable(1)).getDrawable() instanceof GradientDrawable);
			// Unregisters each throwaway widget's receiver so it stops listening after the check.
			widget.unRegPlayBarBroadCast();
		}
	}

	private AlertDialog dialog(String title) {
		// Takes the latest dialog shown anywhere and checks that it is open and carries the
		// expected title.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void plusTracksAskForSignInThenMembership() throws Exception {
		// Signed out with an empty user id, position 4 shows a prompt and starts nothing; its
		// positive button only dismisses it, and its negative button opens Login.
		assertNull(tap(4));
		dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(4);
		dialog("提示").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Signed in without membership, the tap shows a differently titled dialog whose negative
		// button opens PlusInfo.
		MusicBasePlayAct.userInfo = new UserInfoVo("u1");
		assertNull(tap(4));
		dialog("暂无播放权限").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlusInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		tap(2);
		// Cleared so that the count below sees only what these reports show; two 10012 reports
		// still produce a single dialog.
		ShadowDialog.reset();
		send(10012);
		send(10012);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		dialog("暂无播放权限").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Once the stub lists u1 as a member, a fresh list screen lets position 4 start the
		// service and become the current track.
		stub.addPlusMember("u1");
		MusicListAct member = openList("1001");
		waitFor(() -> rows(member) == 20);
		listView = (ListView) member.findViewById(R.id.music_list_listview);
		assertNotNull(tap(4));
		assertEquals("微风", HQCHApplication.publicPlayMusicVo.getTitle());
	}
}
