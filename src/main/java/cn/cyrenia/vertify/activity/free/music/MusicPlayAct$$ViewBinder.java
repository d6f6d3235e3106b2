/*
 * Binds five views from the player layout to fields of MusicPlayAct and clears them again. bind
 * finds each id in the source with findRequiredView and casts the view to the field's type, using
 * the quoted field name to describe any failure. MusicPlayAct calls ButterKnife.bind(this) right
 * after setContentView, so the layout is present when the lookups run.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.view.View;

import butterknife.ButterKnife;

public class MusicPlayAct$$ViewBinder<T extends MusicPlayAct> implements ButterKnife.ViewBinder<T> {
  /**
   * The back button, title, background, top menu and film views are all bound here, before
   * initViews sets text, images and listeners on them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_player_iv_bg, "field 'musicPlayerIvBg'");
    target.musicPlayerIvBg = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_player_iv_bg, "field 'musicPlayerIvBg'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_player_btn_back, "field 'musicPlayerBtnBack'");
    target.musicPlayerBtnBack = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_player_btn_back, "field 'musicPlayerBtnBack'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_player_tv_title, "field 'musicPlayerTvTitle'");
    target.musicPlayerTvTitle = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_player_tv_title, "field 'musicPlayerTvTitle'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_player_topmenubg, "field 'musicPlayerTopmenubg'");
    target.musicPlayerTopmenubg = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_player_topmenubg, "field 'musicPlayerTopmenubg'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_player_rel_film, "field 'musicPlayerRelFilm'");
    target.musicPlayerRelFilm = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_player_rel_film, "field 'musicPlayerRelFilm'");
  }

  /**
   * Only these five fields are cleared; the seek bar, time texts, play button and disc image come
   * from findViewById and keep their references.
   */
  @Override public void unbind(T target) {
    target.musicPlayerIvBg = null;
    target.musicPlayerBtnBack = null;
    target.musicPlayerTvTitle = null;
    target.musicPlayerTopmenubg = null;
    target.musicPlayerRelFilm = null;
  }
}
