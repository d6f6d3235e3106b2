/*
 * Checks MyBtn's highlight view: it is hidden at rest, shown while a touch is held down or while
 * the button has focus, and hidden again on release or loss of focus. It also checks that setText
 * reaches the inner text view and that setBgColor sets a plain colour background.
 */
package cn.cyrenia.mcd.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBtnTest {

	@Test
	public void highlightFollowsPressAndFocusAndLabelAndColourAreSet() {
		MyBtn btn = new MyBtn(RuntimeEnvironment.getApplication());
		View highlight = btn.findViewById(R.id.mybtn_click);
		assertEquals(View.GONE, highlight.getVisibility());
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, highlight.getVisibility());
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.GONE, highlight.getVisibility());
		// Calls the focus listener directly, so its handling is checked without the view having to
		// gain real focus.
		btn.getOnFocusChangeListener().onFocusChange(btn, true);
		assertEquals(View.VISIBLE, highlight.getVisibility());
		btn.getOnFocusChangeListener().onFocusChange(btn, false);
		assertEquals(View.GONE, highlight.getVisibility());

		btn.setText("确定");
		assertEquals("确定", ((TextView) btn.findViewById(R.id.mybtn_text)).getText().toString());
		btn.setBgColor(Color.BLUE);
		assertEquals(Color.BLUE, ((ColorDrawable) btn.getBackground()).getColor());
	}
}
