/*
 * Adapts a MusicVo list to music_list_item rows. Each row shows the title, a PLUS badge when
 * needPlus is "1", and, for the song whose playing flag is set, an accent-colored title with a
 * play or pause icon. The list is held by reference, so the rows follow its current contents
 * whenever they are redrawn.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.mcd.widget.MusicPlayBarWidget;

import java.util.ArrayList;

/**
 * 音乐列表：当前播放的音乐用个性色显示，并显示播放/暂停状态
 */
public class MusicListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MusicVo> list;

	public MusicListAdapter(Context context, ArrayList<MusicVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so both branches below set the color and icon visibility;
			// otherwise a reused row would keep the previous song's highlight.
			convertView = LayoutInflater.from(context).inflate(R.layout.music_list_item, parent, false);
		}
		MusicVo vo = list.get(position);
		TextView titleText = (TextView) convertView.findViewById(R.id.music_list_item_tv_title);
		ImageView statusImage = (ImageView) convertView.findViewById(R.id.music_list_item_iv_status);
		titleText.setText(vo.getTitle());
		convertView.findViewById(R.id.music_list_item_tv_plus).setVisibility("1".equals(vo.getNeedPlus()) ? View.VISIBLE : View.GONE);
		if (vo.isPlaying()) {
			titleText.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			statusImage.setVisibility(View.VISIBLE);
			// The icon follows playStatus: MUSIC_PLAYINT shows the play icon and any other value
			// the pause icon.
			statusImage.setImageResource(vo.getPlayStatus() == MusicPlayBarWidget.MUSIC_PLAYINT ? R.drawable.music_play_black : R.drawable.music_pause_black);
		} else {
			titleText.setTextColor(Color.BLACK);
			// INVISIBLE, unlike GONE, keeps the icon's space in the layout.
			statusImage.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
