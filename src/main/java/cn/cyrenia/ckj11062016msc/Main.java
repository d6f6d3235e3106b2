/*
 * Hosts the global play bar. onCreate sets an empty FrameLayout as the content, registers itself
 * in HQCHApplication.mainActivity and at once starts MusicListAct, passing on the incoming
 * resourceId extra. Other screens reach this instance through that static field to add, show, hide
 * or expand the bar. addPlayBar must run first, because showOrHiddenPlayBar and
 * setPlayBarExplandStatus do nothing while the widget is null.
 */
package cn.cyrenia.ckj11062016msc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.cyrenia.mcd.vo.ClientBaseVo;
import cn.cyrenia.mcd.widget.MusicPlayBarWidget;
import cn.cyrenia.vertify.activity.free.music.MusicListAct;

/**
 * 主界面，带有自己的播放条
 */
public class Main extends Activity {

	/**
	 * A plain new ClientBaseVo, so its style stays null unless something fills it.
	 */
	public static ClientBaseVo clientBaseVo = new ClientBaseVo();

	private FrameLayout rootLayout;
	private MusicPlayBarWidget playBarWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);
		HQCHApplication.mainActivity = this;

		Intent intent = new Intent(this, MusicListAct.class);
		intent.putExtra("resourceId", getIntent().getStringExtra("resourceId"));
		startActivity(intent);
	}

	/**
	 * 添加播放条
	 * @param show 添加后是否直接显示
	 */
	public void addPlayBar(boolean show) {
		// The widget is built and attached only on the first call; later calls reuse it and just
		// refresh its song and expand state from HQCHApplication.
		if (playBarWidget == null) {
			playBarWidget = new MusicPlayBarWidget(this);
			String style = clientBaseVo.getPlayBarStyle();
			// A missing style falls back to the black style.
			playBarWidget.setStyle(style == null ? MusicPlayBarWidget.MUSIC_STYLE_BLACK : style);
			rootLayout.addView(playBarWidget, playBarWidget.getPlayBarLayoutParam());
		}
		playBarWidget.setPlayData(HQCHApplication.publicPlayMusicVo);
		playBarWidget.changeExplandStatus(HQCHApplication.publicPlaybarExplandStatus);
		showOrHiddenPlayBar(show);
	}

	public void showOrHiddenPlayBar(boolean show) {
		if (playBarWidget != null) {
			playBarWidget.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setPlayBarExplandStatus(boolean expand) {
		if (playBarWidget != null) {
			playBarWidget.changeExplandStatus(expand);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playBarWidget != null) {
			playBarWidget.unRegPlayBarBroadCast();
		}
		// Cleared only if it still points here, so a newer Main that has already registered itself
		// is not lost.
		if (HQCHApplication.mainActivity == this) {
			HQCHApplication.mainActivity = null;
		}
	}
}
