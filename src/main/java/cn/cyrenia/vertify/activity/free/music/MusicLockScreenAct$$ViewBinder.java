/*
 * Binds six views from the lock-screen layout to fields of MusicLockScreenAct. bind looks up each
 * id in the source with findRequiredView and casts the view to the field's type, and unbind sets
 * the same six fields back to null. The quoted description in each call names the field that the
 * finder reports if it cannot supply the view. bind runs from ButterKnife.bind(this) in the
 * activity's onCreate, after setContentView, because the lookups search the content that is
 * already set.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.view.View;

import butterknife.ButterKnife;

public class MusicLockScreenAct$$ViewBinder<T extends MusicLockScreenAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view for one id and casts it before storing it, so a layout whose
   * view type differs from the field fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_bg, "field 'musicLockIvBg'");
    target.musicLockIvBg = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_bg, "field 'musicLockIvBg'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_rel_film, "field 'musicLockRelFilm'");
    target.musicLockRelFilm = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_rel_film, "field 'musicLockRelFilm'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_tv_title, "field 'musicLockTvTitle'");
    target.musicLockTvTitle = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_tv_title, "field 'musicLockTvTitle'");
    // The description strings use the field names as they stand, such as img_per, so a failure
    // message points at the exact field to check in the activity.
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_per, "field 'img_per'");
    target.img_per = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_per, "field 'img_per'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_next, "field 'img_next'");
    target.img_next = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_iv_next, "field 'img_next'");
    view = finder.findRequiredView(source, cn.cyrenia.ckj11062016msc.R.id.music_lock_btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, cn.cyrenia.ckj11062016msc.R.id.music_lock_btn_back, "field 'btn_back'");
  }

  /**
   * Clears only these six fields. Views looked up in initViews keep their references.
   */
  @Override public void unbind(T target) {
    target.musicLockIvBg = null;
    target.musicLockRelFilm = null;
    target.musicLockTvTitle = null;
    target.img_per = null;
    target.img_next = null;
    target.btn_back = null;
  }
}
