/*
 * ImageView that shows a network image through Picasso.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.util.more.StringUtil;

import com.squareup.picasso.Picasso;

/**
 * 加载网络图片的ImageView
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		// A blank or null URL shows the placeholder at once without Picasso; otherwise Picasso
		// loads in the background and shows the same placeholder if loading fails.
		if (StringUtil.isNull(url)) {
			setImageResource(R.drawable.def_images_100);
		} else {
			Picasso.with(getContext()).load(url).error(R.drawable.def_images_100).into(this);
		}
	}
}
