/*
 * Stand-in for the larger app's PLUS membership (billing) screen: it only says that membership
 * can't be bought here, and grants nothing.
 */
package cn.cyrenia.vertify.activity.persion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows only a fixed text saying that PLUS membership cannot be opened. It never changes
 * HQCHApplication.plusStatus, so songs marked needPlus stay blocked in MusicService.switchTo.
 */
public class PlusInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("暂不支持开通PLUS会员");
		setContentView(text);
	}
}
