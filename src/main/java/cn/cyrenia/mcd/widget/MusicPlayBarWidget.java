/*
 * A floating music bar shows the current track's cover, title, play button and progress. It drives
 * playback only by sending Intents with an operateStatus extra to MusicService.PLAYER_TAG, or by
 * starting MusicService. Status comes back through a receiver registered at construction on
 * PLAYER_TAG_SERVICE_OUT, and initPlayHandler maps each incoming code onto the seek bar, the play
 * icon and shared state. Playback state is shared through statics: MusicListAct.musicPlayStatus
 * (set here to 1 paused, 2 playing, 3 finished), HQCHApplication.publicPlayMusicVo and
 * MusicService.mediaPlayer. Call setStyle before setPlayData or setPlayButtonStatus so the icon
 * matches the style, and call unRegPlayBarBroadCast when the owner is done with the bar.
 */
package cn.cyrenia.mcd.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.vertify.activity.free.music.MusicListAct;
import cn.cyrenia.vertify.activity.free.music.MusicLockScreenAct;
import cn.cyrenia.vertify.activity.service.MusicService;

import java.util.ArrayList;

/**
 * 音乐播放框控件
 */
public class MusicPlayBarWidget extends FrameLayout implements View.OnClickListener
{
	
	private RelativeLayout leftIconLayout;//左侧图片父布局
	private RelativeLayout rightLayout;
	private RemoteImageView iconImage,plusImage;//图片,加入按钮
	private ImageView arrowImage;//展开收缩按钮
	private View leftView;
	private TextView titleText,playText,closeText;//标题,播放按钮,关闭按钮
	private SeekBar seekBar;//播放进度
	
	/**
	 * Local copy of MUSIC_PLAYINT (2) or MUSIC_PAUSE (1). It starts as playing, chooses the play
	 * button's image and decides which way a tap flips it.
	 */
	private int playStatus = 2;
	private OnMusicPlayBarPlayBtnClick playBtnListener;
	
	private Context context;
	
	public static String MUSIC_STYLE_BLACK = "1";//黑白风格
	public static String MUSIC_STYLE_WHITE = "2";
	
	/**
	 * These are the images setPlayButtonStatus shows for the playing and paused states. setStyle
	 * replaces both, giving the playing state a pause image and the paused state a play image.
	 */
	private int playIconRes = R.drawable.music_play_white;
	private int pauseIconRes = R.drawable.music_pause_white;
	
	public static int MUSIC_PLAYINT = 2; //音乐播放开启时
	public static int MUSIC_PAUSE = 1;//音乐暂停状态
	
	/**
	 * When expanded, rightLayout is shown and leftView hidden. When collapsed, rightLayout is
	 * hidden and leftView shown.
	 */
	private boolean expanded = true;//展开,收缩

	public MusicPlayBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView(context);
	}
	
	public MusicPlayBarWidget(Context context) {
		super(context);
		this.context=context;
		initView(context);
	}
	
	private void initView(Context context)
	{
		// Inflating with attachToRoot true makes the layout's children children of this frame, so
		// every findViewById below must run after this call.
		LayoutInflater.from(context).inflate(R.layout.music_playbar, MusicPlayBarWidget.this, true);
		leftIconLayout = (RelativeLayout) findViewById(R.id.music_playbar_rel_lefticon);
		rightLayout = (RelativeLayout) findViewById(R.id.music_playbar_rel_right);
		arrowImage = (ImageView) findViewById(R.id.music_playbar_img_arrow);
		closeLayout = (FrameLayout) findViewById(R.id.music_playbar_fra_close);
		iconImage = (RemoteImageView) findViewById(R.id.music_playbar_img_icon);
		plusImage = (RemoteImageView) findViewById(R.id.music_playbar_img_plus);
		leftView=findViewById(R.id.music_playbar_view_left);
		// leftView starts hidden to match the initial expanded state.
		leftView.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.music_playbar_tv_title);
		playText = (TextView) findViewById(R.id.music_playbar_tv_play);
		closeText = (TextView) findViewById(R.id.music_playbar_tv_close);
		seekBar = (SeekBar) findViewById(R.id.music_playbar_seekbar);
		
		//利用系统提供方法,实现切圆角
		leftIconLayout.setClipToOutline(true);	
		// Clips the cover layout to a 4 dp rounded rectangle, recomputed from the view's current
		// size each time the outline is requested.
		leftIconLayout.setOutlineProvider(new ViewOutlineProvider() {
			
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), PublicUtil.dip2px(4));
			}
		});
		
		
		//点击整个seekbar的任意位置，触发滑动事件
		initListeners();

		playText.setOnClickListener(this);
		closeText.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		
		// The receiver stays registered on the context until unRegPlayBarBroadCast is called.
		registerPlayBarReceiver();
	}
	
	/**
	 * 展开收缩控件 
	 * @param expand
	 */
	public void changeExplandStatus(boolean expand)
	{
		this.expanded = expand;

		// The state is also written to a static HQCHApplication field that any code in the app can
		// read.
		HQCHApplication.publicPlaybarExplandStatus =this.expanded;
		
		if(expanded)
		{
			leftIconLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.GONE);
			
			arrowImage.setBackgroundResource(R.drawable.music_arrow_right);
		}else{
			// Collapsing does not hide leftIconLayout, so the cover can still be tapped to expand
			// again through onClick.
			arrowImage.setBackgroundResource(R.drawable.music_arrow_left);
			rightLayout.setVisibility(View.GONE);
			leftView.setVisibility(View.VISIBLE);

		}
		if(playBtnListener!=null){
			playBtnListener.onExplandChange(expanded);
		}

	}
	
	/**
	 * 设置播放框风格
	 * @param style 1:黑底白字 2:白底黑字
	 */
	public void setStyle(String style)
	{
		//播放进度背景用个性色显示
		if(MUSIC_STYLE_WHITE.equals(style))
		{//白底黑字
			// White style uses the black pause image while playing and the black play image while
			// paused. setStyle does not redraw the button, so the new images show only after the
			// next setPlayButtonStatus.
			playIconRes = R.drawable.music_pause_black;
			pauseIconRes = R.drawable.music_play_black;
			titleText.setTextColor(Color.BLACK);
			closeText.setBackgroundResource(R.drawable.icon_close_black);
			GradientDrawable gd = getShapeBg(FunctionPublic.convertColor("ffffff"), FunctionPublic.convertColor("ffffff"), PublicUtil.dip2px(10), 0);
			leftIconLayout.setBackground(gd);
			gd = getShapeBg(FunctionPublic.convertColor("ffffff"), FunctionPublic.convertColor("ffffff"), PublicUtil.dip2px(22), 0);
			rightLayout.setBackground(gd);

			// Corner 0 and border 0 give a plain rectangle in the accent colour. applySeekBarStyle
			// wraps it in a ClipDrawable to use as the progress fill.
			gd = getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), 0, 0);
			applySeekBarStyle(seekBar,getResources().getDrawable(R.drawable.line),gd,style);

			
		}else{//黑底白字
			// Any style other than MUSIC_STYLE_WHITE, including null, gets this dark look with
			// white images, a grey 4A4A4A base and the same accent progress colour.
			playIconRes = R.drawable.music_pause_white;
			pauseIconRes = R.drawable.music_play_white;
			titleText.setTextColor(Color.WHITE);
			closeText.setBackgroundResource(R.drawable.icon_close_white);
			// Black
			GradientDrawable gd = getShapeBg(FunctionPublic.convertColor("4A4A4A"), FunctionPublic.convertColor("4A4A4A"), PublicUtil.dip2px(10), 0);
			leftIconLayout.setBackground(gd);
			gd = getShapeBg(FunctionPublic.convertColor("4A4A4A"), FunctionPublic.convertColor("4A4A4A"), PublicUtil.dip2px(22), 0);
			rightLayout.setBackground(gd);

			gd = getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), 0, 0);
			applySeekBarStyle(seekBar,getResources().getDrawable(R.drawable.black),gd,style);

		}
		
	}
	
	/**
	 * A second close target; it and closeText share one close handler in onClick.
	 */
	private FrameLayout closeLayout;
	//给右侧布局增加触摸事件,转发给进度条
	private void initListeners() {
		// 处理 SeekBar 的触摸事件
		rightLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the right panel are passed to the seek bar when they fall within its
				// width and no more than 50 px above or below it. Example: a hit rect with left
				// 20, top 100 and bottom 120 accepts a touch at (80, 70), since 70 lies within
				// 50..170, and resends it at (60, 110). X becomes relative to the bar's left edge
				// and Y is fixed at the bar's vertical centre.
				Rect seekBarRect = new Rect();
				seekBar.getHitRect(seekBarRect);
				// 检查触摸事件是否在 SeekBar 的范围内
				if (event.getY() >= (seekBarRect.top - 50) && event.getY() <= (seekBarRect.bottom + 50) &&
						event.getX() >= seekBarRect.left && event.getX() <= seekBarRect.right) {
					MotionEvent newEvent = MotionEvent.obtain(
							event.getDownTime(),
							event.getEventTime(),
							event.getAction(),
							event.getX() - seekBarRect.left, // 调整触摸事件 X 坐标
							seekBarRect.top + (float) seekBarRect.height() / 2, // 调整触摸事件 Y 坐标
							event.getMetaState()
					);
					return seekBar.onTouchEvent(newEvent);
				}
				// Touches outside that band are not consumed, so the panel's normal handling
				// continues.
				return false;
			}
		});
		
		// 添加 SeekBar 的监听器
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//滑动改变播放进度
				Intent intent = new Intent(MusicService.PLAYER_TAG);
				// operateStatus 5 asks the service to seek to the bar's progress, which uses the
				// same units as the max set from maxDuration. It is sent only when the drag ends,
				// so the steps during a drag send nothing.
				intent.putExtra("operateStatus", 5);//进度改变
				intent.putExtra("progress", seekBar.getProgress());//进度
				context.sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * 设置播放按钮/状态
	 * @param status
	 */
	public void setPlayButtonStatus(int status)
	{
		// The status is stored even when it is neither 1 nor 2; such values leave the button image
		// unchanged.
		this.playStatus = status;
		if(status == MUSIC_PLAYINT)
		{//播放
			
			playText.setBackgroundResource(playIconRes);
			
		}else if (status == MUSIC_PAUSE) {
			//暂停
			
			playText.setBackgroundResource(pauseIconRes);
			
		}
	}
	
	/**
	 * 设置播放数据 
	 * @param vo
	 */
	public void setPlayData(MusicVo vo)
	{
		if(vo!=null)
		{
			// A null vo leaves the bar untouched.
			titleText.setText(vo.getTitle());
			
			// A needPlus of "1" loads and shows the plus image; any other value, including null,
			// hides it.
			if("1".equals(vo.getNeedPlus())){
				plusImage.setImageUrl(vo.getPlusPicUrl());
				plusImage.setVisibility(View.VISIBLE);
			}else{
				plusImage.setVisibility(View.GONE);
			}
			iconImage.setImageUrl(vo.getMusicBgUrl());
			// Max and position are applied only when a positive max is known. With max 0 the bar
			// keeps its previous max and position, but the play button is still updated.
			if(vo.getMaxProgress()>0){
				seekBar.setMax(vo.getMaxProgress());
				setSeekBarPorgress(vo.getProgress());
			}

			setPlayButtonStatus(vo.getPlayStatus());
			
		}
		
	}
	
	/**
	 * 设置进度条进度
	 * @param progress
	 */
	public void setSeekBarPorgress(int progress)
	{
		if(seekBar!=null)
		{
			seekBar.setProgress(progress);
		}
	}
	
	/**
	 * 设置进度条最大值
	 * @param max
	 */
	public void setSeekBarMax(int max)
	{
		if(seekBar!=null)
		{
			seekBar.setMax(max);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		// closeText has no break and falls through, so both close targets run the same steps
		// below.
		case R.id.music_playbar_tv_close:
			//关闭
			
		case R.id.music_playbar_fra_close:
			// Closing persists the hidden state, updates the main activity's bar, tells the
			// service to pause (operateStatus 2), marks the global state as paused (1), and tells
			// the listener.
			HQCHApplication.mHelper.setMusicPlayBarStatus("1");
			MusicPlayBarWidget.this.setVisibility(View.GONE);
			//更新mainActivity中的播放控件
			if(HQCHApplication.mainActivity!=null){
				HQCHApplication.mainActivity.showOrHiddenPlayBar(false);
			}
			//通过广播关闭播放器
			Intent intent = new Intent(MusicService.PLAYER_TAG);
			// This is the same pause command handlePlayToggle sends. Setting musicPlayStatus to 1
			// makes the next play tap send resume (3).
			intent.putExtra("operateStatus", 2);
			context.sendBroadcast(intent);
			MusicListAct.musicPlayStatus = 1;
			if(playBtnListener!=null)
			{
				playBtnListener.onCloseBtnClick();
			}
			break;
			
		case R.id.music_playbar_tv_play:

			// The image flips from the local playStatus, while handlePlayToggle chooses its
			// command from MusicListAct.musicPlayStatus. The toggle runs first, then the image is
			// redrawn.
			if(playStatus==MUSIC_PAUSE){
				//暂停直接切换成播放
				playStatus=MUSIC_PLAYINT;
			}else{
				//播放直接切换成暂停
				playStatus=MUSIC_PAUSE;
			}
			handlePlayToggle();
			setPlayButtonStatus(playStatus);
			break;
			
		case R.id.music_playbar_tv_title:
			// The lock-screen page opens only when the service already has a player; the listener
			// is told of the title tap in both cases.
			if(MusicService.mediaPlayer != null){
				startLockScreen();
			}
			
			if(playBtnListener!=null)
			{
				playBtnListener.onTitleClick();
			}
			
			break;
			
		case R.id.music_playbar_img_icon:
			// The new state is applied through changeExplandStatus, which also notifies the
			// listener. Falling into default adds nothing.
			expanded = !expanded;
			changeExplandStatus(expanded);
		default:
			break;
		}
	}
	/**
	 * 跳转到锁屏播放页面
	 */
	private void startLockScreen(){
		// Without a shared current track the tap opens nothing. FLAG_ACTIVITY_NEW_TASK is needed
		// because context may not be an activity.
		if(HQCHApplication.publicPlayMusicVo != null){
			Intent intent = new Intent(context,MusicLockScreenAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("picUrl", HQCHApplication.publicPlayMusicVo.getMusicBgUrl());
			intent.putExtra("title",HQCHApplication.publicPlayMusicVo.getTitle());
			intent.putExtra("status",HQCHApplication.publicPlayMusicVo.getPlayStatus());
			intent.putExtra("showNext", 1);//显示下一首,从内部跳转
			context.startActivity(intent);
		}

	}
	
	/**
	 * 播放框操作代理接口
	 */
	public interface OnMusicPlayBarPlayBtnClick
	{
		/**
		 * 播放框点击标题
		 */
		public void onTitleClick();
		
		/**
		 * 播放框点击播放按钮
		 */
		public void onPlayBtnClick();
		
		/**
		 * 播放框点击关闭按钮
		 */
		public void onCloseBtnClick();
		
		/**
		 * 播放框展开收缩状态改变
		 */
		public void onExplandChange(boolean expand);
		
	}
	
	/**
	 * 设置播放框按钮操作代理
	 * @param listener
	 */
	public void setOnMusicPlayBarPlayBtnClick(OnMusicPlayBarPlayBtnClick listener)
	{
		this.playBtnListener = listener;
	}

	/**
	 * 设置 SeekBar 的样式 (Android 8.0 兼容)
	 * @param seekBar 要设置样式的 SeekBar 控件
	 * @param backgroundDrawable Drawable background
	 * @param progressColorDrawable Drawable progressColorDrawable
	 * @param style styleType
	 */
	private void applySeekBarStyle(SeekBar seekBar,Drawable backgroundDrawable,Drawable progressColorDrawable,String style) {
		try {
			// On API 26 and above, the thumb is replaced and the progress LayerDrawable is rebuilt
			// layer by layer. Below API 26, the prepared seekbar_white or seekbar_black drawable
			// is used instead. Any exception, such as a progress drawable that is not a
			// LayerDrawable, is printed and the progress drawable is left as it was.
			if (Build.VERSION.SDK_INT >= 26) { // Android O (Android 8.0)
				seekBar.setThumb(getResources().getDrawable(R.drawable.music_seekbar_playbar_thumb));
				LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
				Drawable[] layers = new Drawable[layerDrawable.getNumberOfLayers()];
				for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
					int id = layerDrawable.getId(i);
					if (id == android.R.id.background) {
						layers[i] = backgroundDrawable;
					} else if (id == android.R.id.progress) {
						ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.getDrawable(i);
						ClipDrawable drawable = new ClipDrawable(progressColorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
						// Copying the old level keeps the shown fraction. ClipDrawable levels run
						// from 0 to 10000, so a level of 5000 shows the left half of the accent
						// fill.
						drawable.setLevel(clipDrawable.getLevel());
						layers[i] = drawable;
					}
				}
				if(layers!=null){
					LayerDrawable newLayerDrawable = new LayerDrawable(layers);
					seekBar.setProgressDrawable(newLayerDrawable);
				}
			} else {
				if(MUSIC_STYLE_WHITE.equals(style)){
					seekBar.setProgressDrawable(getResources().getDrawable( R.drawable.seekbar_white));
				}else{
					seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_black));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("WrongConstant")
	public GradientDrawable getShapeBg(int color,int fillColor, int cornerRadius,int borderWidth){
		// Builds a rectangle filled with fillColor and bordered by borderWidth pixels of color.
		// cornerRadius is in pixels, so callers pass the result of PublicUtil.dip2px.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(fillColor);
		shape.setCornerRadius(cornerRadius);
		shape.setStroke(borderWidth, color);
		shape.setGradientType(GradientDrawable.RECTANGLE);
		return shape;
	}
	
	public FrameLayout.LayoutParams getPlayBarLayoutParam(){
		// Wrap-content params that pin the bar to the bottom-right corner of a FrameLayout parent
		// with zero margins.
		FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity= Gravity.BOTTOM|Gravity.RIGHT;
		lp.rightMargin = PublicUtil.dip2px(0);
		lp.bottomMargin = PublicUtil.dip2px(0);
		return lp;
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Every broadcast on PLAYER_TAG_SERVICE_OUT goes to initPlayHandler on the thread the
			// receiver runs on.
			initPlayHandler(intent);
		}
	};
	
	/**
	 * An optional handler gets a Message whose what is the incoming code, for 4 and 10011 only
	 * when publicPlayMusicVo is set, and always for 10010 and 10012.
	 */
	private Handler handler;
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	private void handlePlayToggle() {
		// With no MediaPlayer, playback starts from scratch with publicPlayMusicVo, which must be
		// non-null here because its getters are called directly. Otherwise musicPlayStatus chooses
		// the command: 0 sends 1 and becomes 2, 2 sends 2 and becomes 1, 1 sends 3 and becomes 2,
		// and 3 sends 4 and becomes 2. Any other value sends nothing.
		if (MusicService.mediaPlayer == null) {
			startServicePlay(HQCHApplication.publicPlayMusicVo);
		} else {
			switch (MusicListAct.musicPlayStatus) {
				case 0:
					if (HQCHApplication.publicPlayMusicVo != null) {
						HQCHApplication.publicPlayMusicVo.setPlaying(true);
						HQCHApplication.publicPlayMusicVo.setPlayStatus(MUSIC_PLAYINT);
						if(playBtnListener!=null)
						{
							playBtnListener.onPlayBtnClick();
						}
					}
					// 发送播放指令
					Intent startIntent = new Intent(MusicService.PLAYER_TAG);
					startIntent.putExtra("operateStatus", 1);
					context.sendBroadcast(startIntent);
					MusicListAct.musicPlayStatus = 2;
					break;
				case 2:
					Intent pauseIntent = new Intent(MusicService.PLAYER_TAG);
					pauseIntent.putExtra("operateStatus", 2);
					context.sendBroadcast(pauseIntent);

					MusicListAct.musicPlayStatus = 1;
					// Pause and resume first clear isPlaying on every track in the shared list and
					// then set it again on the current track, which stays marked as playing even
					// while paused.
					clearPlayingFlags(HQCHApplication.publicPlayMusistList);
					if (HQCHApplication.publicPlayMusicVo != null) {
						HQCHApplication.publicPlayMusicVo.setPlaying(true);
						HQCHApplication.publicPlayMusicVo.setPlayStatus(MUSIC_PAUSE);
						if(playBtnListener!=null)
						{
							playBtnListener.onPlayBtnClick();
						}
					}
					break;
				case 1:
					Intent playIntent = new Intent(MusicService.PLAYER_TAG);
					playIntent.putExtra("operateStatus", 3);
					context.sendBroadcast(playIntent);
					MusicListAct.musicPlayStatus = 2;
					clearPlayingFlags(HQCHApplication.publicPlayMusistList);
					if (HQCHApplication.publicPlayMusicVo != null) {
						HQCHApplication.publicPlayMusicVo.setPlaying(true);
						HQCHApplication.publicPlayMusicVo.setPlayStatus(MUSIC_PLAYINT);
						if(playBtnListener!=null)
						{
							playBtnListener.onPlayBtnClick();
						}
					}
					break;
				case 3:
					// Replay leaves publicPlayMusicVo's status as it is; only the listener is
					// told.
					Intent replayIntent = new Intent(MusicService.PLAYER_TAG);
					replayIntent.putExtra("operateStatus", 4);
					context.sendBroadcast(replayIntent);
					MusicListAct.musicPlayStatus = 2;
					if(playBtnListener!=null){
						playBtnListener.onPlayBtnClick();
					}
					break;
			}
		}
	}
	/**
	 * 注册业务广播
	 */
	private void registerPlayBarReceiver() {
		IntentFilter receiverFilter = new IntentFilter();
		// Only the service's outgoing action is heard here; commands to the service go out on
		// PLAYER_TAG.
		receiverFilter.addAction(MusicService.PLAYER_TAG_SERVICE_OUT);
		context.registerReceiver(receiver, receiverFilter);
	}
	/**
	 * 初始化音乐播放方法(回传方法)
	 * 
	 * @param intent
	 */
	public void initPlayHandler(Intent intent) {
		// A missing operateStatus reads as 0 and does nothing. Codes handled: 1 started, 2
		// completed, 3 progress tick, 4 paused, 10010 error, 10011 next, 10012 previous.
		int operateStatus = intent.getIntExtra("operateStatus", 0);
		// 播放的总时长
		int maxDuration;
		switch (operateStatus) {
		case 0:
			break;
		case 1:// 开始播放(包括暂停后重新开始的操作)

			// A missing maxDuration reads as 0, which sets the seek bar max to 0.
			maxDuration = intent.getIntExtra("maxDuration", 0);// 歌曲总时长
			
			MusicListAct.musicDuration = maxDuration;
			
			setSeekBarMax(MusicListAct.musicDuration);
		
			// 发送更新播放状态命令(自己发信息)
			Intent playerServiceIntent = new Intent(MusicService.PLAYER_TAG);
			playerServiceIntent.putExtra("operateStatus", 1);
			// After the duration is stored, operateStatus 1 is sent back on PLAYER_TAG.
			context.sendBroadcast(playerServiceIntent);
			MusicListAct.musicPlayStatus = 2;
			
			break;
		case 2:// 播放完成
			// Status 3 makes the next play tap send the replay command (4) from handlePlayToggle.
			MusicListAct.musicPlayStatus = 3;
			setSeekBarPorgress(0);
			
			setPlayButtonStatus(MUSIC_PAUSE);
			
			break;
		case 3:// 播放中(更新进度条)
			
			// Ticks are applied only while the player is actually playing, so a tick arriving
			// after a pause cannot switch the icon back to playing. Max and position are also
			// copied into the shared vo so that setPlayData can restore them later.
			if(MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying())
			{
				MusicListAct.musicPlayStatus = 2;
				//播放状态下才更新播放进度，暂停下不用
				int maxDur = intent.getIntExtra("maxDuration", 0);
				int currentProgress = intent.getIntExtra("progress", 0);
				setSeekBarMax(maxDur);
				setPlayButtonStatus(MUSIC_PLAYINT);
				setSeekBarPorgress(currentProgress);
				if(HQCHApplication.publicPlayMusicVo != null){
					HQCHApplication.publicPlayMusicVo.setMaxProgress(maxDur);
					HQCHApplication.publicPlayMusicVo.setProgress(currentProgress);
				}
			}
			break;

		case 4:// 暂停(更新暂停播放按钮)
			//暂停之后更新全局的音乐对象暂停状态
			MusicListAct.musicPlayStatus = 1;
			setPlayButtonStatus(MUSIC_PAUSE);
			
			if(HQCHApplication.publicPlayMusicVo != null){
				HQCHApplication.publicPlayMusicVo.setPlaying(true);
				HQCHApplication.publicPlayMusicVo.setPlayStatus(MUSIC_PAUSE);
				
				if(handler != null){
					Message msg = Message.obtain();
					msg.what = operateStatus;
					handler.sendMessage(msg);
				}
			}

			
			break;
		case 10010:// 播放错误
			// An error is treated as paused at position 0; status 1 makes the next tap send resume
			// (3).
			MusicListAct.musicPlayStatus = 1;
			setSeekBarPorgress(0);
			setPlayButtonStatus(MUSIC_PAUSE);
			if(handler != null){
				Message msg = Message.obtain();
				msg.what = operateStatus;
				handler.sendMessage(msg);
			}
			
			break;
		case 10011://下一首
			if(HQCHApplication.publicPlayMusicVo != null){
				// Redraws title, images, progress and button from the shared vo.
				setPlayData(HQCHApplication.publicPlayMusicVo);
				if(handler != null){
					Message msg = Message.obtain();
					msg.what = operateStatus;
					handler.sendMessage(msg);
				}
			}
			break;
		case 10012://前一首
			//其他页面可设置handler自定义更新
			if(handler != null){
				// Previous only reaches the handler; the bar's own views are not refreshed here.
				Message msg = Message.obtain();
				msg.what = operateStatus;
				handler.sendMessage(msg);
			}
			break;
		default:

			break;
		}
	}
	/**
	 * 清空歌曲队列表中的全部歌曲的播放状态
	 */
	private void clearPlayingFlags(ArrayList<MusicVo> list) {
		// A null list is skipped.
		if (list != null) {
			for (MusicVo musicVo : list) {
				musicVo.setPlaying(false);
			}
		}
	}
	public void unRegPlayBarBroadCast(){
		try {
			if (receiver != null && context!=null) {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is caught and printed, so a second call only logs.
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * 开启service播放背景音乐
	 */
	public void startServicePlay(MusicVo musicVo) {
		// musicVo must be non-null. Its URL, title and cover go as extras, and startService
		// creates the service or passes the intent to the running one.
		Intent intent = new Intent(context, MusicService.class);
		intent.putExtra("url", musicVo.getMusicUrl());
		intent.putExtra("title", musicVo.getTitle());
		intent.putExtra("picUrl", musicVo.getMusicBgUrl());
		intent.putExtra("showNext", 1);//显示下一首，外部打开后从内部跳转
		context.startService(intent);
		
	}
}
