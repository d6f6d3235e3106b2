/*
 * Drives MusicListAct against the stub web service. Main forwards the resource id, the first page
 * fills the list and the header texts, reaching the end loads the next page, and a pull-down or a
 * login broadcast reloads the first page. An empty load shows a toast and the footer, and a failed
 * load shows the error view, which retries when tapped. The loads finish off the main thread, so
 * every check first waits on a row count, a toast or the error view. Shared state is reset before
 * each test.
 */
package cn.cyrenia.vertify.activity.free.music;

import static cn.cyrenia.MusicTestSupport.openList;
import static cn.cyrenia.MusicTestSupport.rows;
import static cn.cyrenia.MusicTestSupport.stub;
import static cn.cyrenia.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.MusicTestSupport;
import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.Main;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.vo.free.MusicVo;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicListActTest {

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.reset();
	}

	private static String text(MusicListAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for its last position, the footer, and returns the view it builds, so the
	 * footer's visibility can be read.
	 */
	private static View footer(MusicListAct act) {
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		return listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
	}

	@Test
	public void mainOpensTheListWithItsResourceId() {
		Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("resourceId", "1002")).setup().get();
		// Main registers itself as the app's mainActivity, which the playback tests later use to
		// find the second play bar.
		assertSame(main, HQCHApplication.mainActivity);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicListAct.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("resourceId"));
	}

	@Test
	public void listShowsTheSourceAndItsFirstPage() throws Exception {
		MusicListAct act = openList("1001");
		waitFor(() -> rows(act) == 20);
		assertEquals("晨读音乐", text(act, R.id.music_list_player_tv_title));
		assertEquals("适合清晨的轻音乐", text(act, R.id.music_list_player_tv_content));
		assertEquals("每天更新，部分曲目需开通PLUS会员", text(act, R.id.music_list_player_tv_descrip));
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		// Position 2 is the first track, because positions 0 and 1 are the two headers.
		assertEquals("晨光", ((MusicVo) listView.getAdapter().getItem(2)).getTitle());
		assertEquals(View.GONE, act.findViewById(R.id.wid_loaddata).getVisibility());
		// After a full 20-row first page the footer is hidden; the three-track source 1002 shows
		// it, and so does source 1001 once both of its pages are in.
		assertEquals(View.GONE, footer(act).getVisibility());

		MusicListAct other = openList("1002");
		waitFor(() -> rows(other) == 3);
		// Source 1002 comes back with no description, so the whole description row is hidden.
		assertEquals(View.GONE, other.findViewById(R.id.music_list_player_ll_descrip).getVisibility());
		assertEquals(View.VISIBLE, footer(other).getVisibility());
	}

	/** Opens source 1001 and scrolls to the end, which loads its second and last page. */
	private static MusicListAct openBothPages() throws Exception {
		MusicListAct act = openList("1001");
		waitFor(() -> rows(act) == 20);
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		// Selecting the last list position triggers the load of page two; 25 rows means five more
		// tracks came back.
		listView.setSelection(listView.getCount() - 1);
		waitFor(() -> rows(act) == 25);
		return act;
	}

	@Test
	public void reachingTheEndLoadsTheNextPageThenPullDownReloadsTheFirst() throws Exception {
		MusicListAct act = openBothPages();
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		assertEquals(View.VISIBLE, footer(act).getVisibility());

		// Scrolls back until the first child sits at the top edge before the drag starts.
		scrollToTop(listView);
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 down to y 400 in a single move, followed by release, acts as the
		// pull-down; the count returning to 20 shows that page one replaced both pages.
		listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> rows(act) == 20);
	}

	@Test
	public void loginBroadcastReloadsTheFirstPage() throws Exception {
		MusicListAct act = openBothPages();
		// The login action goes to the whole app, and the list reloads its first page, dropping
		// the five tracks from page two.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.cyrenia.ckj11062016msc.login"));
		waitFor(() -> rows(act) == 20);
	}

	@Test
	public void emptySourceToastsAndShowsTheFooter() throws Exception {
		MusicListAct act = openList("1003");
		// Waits on the toast text rather than on rows, since an empty result yields zero rows that
		// look the same before and after loading.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(act));
		assertEquals(View.VISIBLE, footer(act).getVisibility());
	}

	@Test
	public void failedLoadsShowTheErrorViewAndATapRetries() throws Exception {
		// The stub does not know source 9999, so the load ends in the error view.
		MusicListAct unknown = openList("9999");
		waitFor(() -> errorShown(unknown));

		int port;
		// Binding to port 0 takes a free port, which is released again when the socket closes, so
		// nothing is listening on it and the load through it fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		YYGYContants.MUSIC_WS = "http://127.0.0.1:" + port + "/music/ws";
		MusicListAct down = openList("1001");
		waitFor(() -> errorShown(down));
		// Points back at the stub before tapping, so the retry started by the error view succeeds
		// and the view hides.
		YYGYContants.MUSIC_WS = stub.url();
		down.findViewById(R.id.wid_loaddata).performClick();
		waitFor(() -> rows(down) == 20);
		assertEquals(View.GONE, down.findViewById(R.id.wid_loaddata).getVisibility());
	}

	private static void scrollToTop(ListView listView) {
		// Keeps scrolling up 200 pixels at a time until item 0 is first and its top is not above
		// the list edge.
		while (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < 0) {
			listView.scrollListBy(-200);
		}
	}

	private static boolean errorShown(MusicListAct act) {
		View progress = act.findViewById(R.id.wid_loaddata);
		// The error state is the shared wid_loaddata view, made visible with the load-fail string
		// somewhere inside it.
		return progress.getVisibility() == View.VISIBLE && hasText(progress, act.getString(R.string.loadfail));
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text matches exactly.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void topBarFadesInAsTheListScrolls() throws Exception {
		MusicListAct act = openList("1001");
		waitFor(() -> rows(act) == 20);
		ListView listView = (ListView) act.findViewById(R.id.music_list_listview);
		View bar = act.findViewById(R.id.music_list_player_rel_back);
		TextView title = (TextView) act.findViewById(R.id.music_list_player_tv_toptitle);
		assertEquals(View.GONE, title.getVisibility());

		// After 100 pixels the title shows and the bar colour is 0xFF3366 at alpha 127, about half
		// opacity; after a further 400 pixels it is fully opaque.
		listView.scrollListBy(100);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("晨读音乐", title.getText().toString());
		assertEquals(Color.argb(127, 0xFF, 0x33, 0x66), ((ColorDrawable) bar.getBackground()).getColor());

		listView.scrollListBy(400);
		assertEquals(Color.rgb(0xFF, 0x33, 0x66), ((ColorDrawable) bar.getBackground()).getColor());

		// Back at the top, the title hides again and the bar turns fully transparent.
		scrollToTop(listView);
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.getBackground()).getColor());
	}
}
