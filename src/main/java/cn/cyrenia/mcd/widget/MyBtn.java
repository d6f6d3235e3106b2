/*
 * A black, clickable frame holds a text label and a highlight view that shows while a finger is
 * down or moving on it, or while it has focus, and hides otherwise.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.R;

/**
 * 按钮，按下或获得焦点时显示点击效果
 */
public class MyBtn extends FrameLayout
{
	
	TextView clickHighlight;
	TextView label;
	
	public MyBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public MyBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public MyBtn(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context)
	{
		this.setBackgroundColor(Color.BLACK);
		this.setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.mybtnclick, this, true);
		clickHighlight = (TextView) findViewById(R.id.mybtn_click);
		// The highlight starts hidden. Both children are made non-clickable so touches reach this
		// frame's listeners.
		clickHighlight.setVisibility(View.GONE);
		clickHighlight.setClickable(false);
		
		label = (TextView) findViewById(R.id.mybtn_text);
		label.setClickable(false);
		
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// UP, CANCEL and any other action hide the highlight.
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					clickHighlight.setVisibility(View.VISIBLE);
				}else{
					clickHighlight.setVisibility(View.GONE);
				}
				// Returning false leaves the event to normal handling, so click listeners set on
				// the button still fire.
				return false;
			}
		});
		
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					clickHighlight.setVisibility(View.VISIBLE);
				}else{
					clickHighlight.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	/**
	 * 设置按钮背景色
	 * @param color
	 */
	public void setBgColor(int color)
	{
		this.setBackgroundColor(color);
	}
	
	/**
	 * 设置显示文字
	 * @param text
	 */
	public void setText(String text)
	{
		this.label.setText(text);
	}

}
