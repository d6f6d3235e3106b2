/*
 * Callback that LoadDataProgress calls when its view is tapped in the error state.
 */
package cn.cyrenia.mcd.widget;

/**
 * 加载失败后点击重新加载
 */
public interface IReloadDataProgress {

	void reloadData();
}
