/*
 * Stand-in for the Android host: starts the app under Robolectric against the stub music web
 * service, as a launcher would (Main with -DresourceId, 1001 by default), and prints what the
 * music list shows.
 */
package cn.cyrenia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.Main;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.vo.free.MusicVo;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MusicWebServiceStub stub = new MusicWebServiceStub(new URL(YYGYContants.MUSIC_WS).getPort());
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
			intent.putExtra("resourceId", System.getProperty("resourceId", "1001"));
			Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
			Intent next = shadowOf(main).getNextStartedActivity();
			Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ListView listView = (ListView) list.findViewById(R.id.music_list_listview);
			// On a device the main looper runs by itself. Under Robolectric's paused looper the
			// loop must idle it by hand, and it gives up after 200 rounds of 25 ms, about five
			// seconds.
			for (int i = 0; i < 200 && listView.getAdapter() == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (listView.getAdapter() == null) {
				System.out.println("== the list did not load");
				return;
			}
			System.out.println("== " + ((TextView) list.findViewById(R.id.music_list_player_tv_title)).getText());
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				Object item = listView.getAdapter().getItem(i);
				if (item instanceof MusicVo) {
					MusicVo vo = (MusicVo) item;
					System.out.println(("1".equals(vo.getNeedPlus()) ? "[PLUS] " : "       ") + vo.getTitle() + "  " + vo.getMusicUrl());
				}
			}
		} finally {
			stub.stop();
		}
	}
}
