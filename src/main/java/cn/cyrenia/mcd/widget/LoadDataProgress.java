/*
 * Overlay that shows loading state: a centered progress circle above a gray message, filling the
 * parent. show and showError both go through display, which sets the text, the progress circle and
 * the white background and makes the overlay visible. They differ only in the error flag, which
 * decides whether a tap calls reloadRef.reloadData. hidden takes the overlay out of the layout.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载数据时的进度和失败提示，失败时点击重新加载
 */
public class LoadDataProgress extends FrameLayout {

	private ProgressBar progressBar;
	private TextView msgText;
	private IReloadDataProgress reloadRef;
	/**
	 * True only after showError; show clears it, so taps during normal loading do nothing.
	 */
	private boolean error;

	public LoadDataProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		msgText = new TextView(context);
		msgText.setTextColor(Color.GRAY);
		content.addView(progressBar);
		content.addView(msgText);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A click listener makes the overlay clickable, so while it is visible it takes the taps
		// meant for the views beneath it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (error && reloadRef != null) {
					reloadRef.reloadData();
				}
			}
		});
	}

	public void show(int msgRes) {
		// Opaque white background, with the progress circle shown.
		show(msgRes, true, true, "255");
	}

	/**
	 * @param showBg 是否显示白色背景
	 * @param showProgress 是否显示进度圈
	 * @param bgAlpha 背景透明度 0-255
	 */
	public void show(int msgRes, boolean showBg, boolean showProgress, String bgAlpha) {
		error = false;
		display(msgRes, showBg, showProgress, bgAlpha);
	}

	public void showError(int msgRes, boolean showBg, boolean showProgress, String bgAlpha) {
		error = true;
		display(msgRes, showBg, showProgress, bgAlpha);
	}

	private void display(int msgRes, boolean showBg, boolean showProgress, String bgAlpha) {
		msgText.setText(msgRes);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		// bgAlpha is decimal text: "255" gives opaque white and "128" about half transparent; text
		// that is not a number makes parseInt throw NumberFormatException.
		setBackgroundColor(showBg ? Color.argb(Integer.parseInt(bgAlpha), 255, 255, 255) : Color.TRANSPARENT);
		setVisibility(View.VISIBLE);
	}

	public void hidden() {
		setVisibility(View.GONE);
	}

	public void setInterfaceRef(IReloadDataProgress reloadRef) {
		this.reloadRef = reloadRef;
	}
}
