/*
 * Stand-in for the larger app's sign-in screen: it only says that signing in isn't available
 * here, and signs nobody in.
 */
package cn.cyrenia.vertify.activity.persion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows only a fixed text saying that login is not supported. It sets no user, so
 * MusicBasePlayAct.userInfo keeps its empty id.
 */
public class Login extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("暂不支持登录");
		setContentView(text);
	}
}
