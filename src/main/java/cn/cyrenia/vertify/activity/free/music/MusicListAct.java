/*
 * Shows a paged list of music items for one resource and keeps row highlighting and a play bar in
 * step with the app-wide playing item held in HQCHApplication static fields. onCreate reads the
 * resourceId extra, builds the views, requests the first page and registers a receiver for the
 * login action that reloads from page 1. Each WHAT_GETLIST reply reaches PlayHandler; on page 1
 * the header source info is bound first, then updateList merges the rows and advances currPage,
 * and refreshFootState decides the footer. Tapping a row copies the list into the shared playlist
 * and starts MusicService, after login and membership checks for items that require them.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.Main;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.MusicSourceVo;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.MusicPlayBarWidget;
import cn.cyrenia.mcd.widget.PullDownListView4;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.persion.PlusInfo;
import cn.cyrenia.vertify.activity.service.MusicService;
import cn.cyrenia.vertify.adapter.MusicListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicListAct extends MusicBasePlayAct implements View.OnClickListener {
	private PullDownListView4 listView;//列表
	public static final int WHAT_GETLIST = 101;
	/**
	 * Static, so the value is shared by every instance of this screen; initViews resets it to 0 on
	 * each creation and togglePlay branches on it.
	 */
	public static int musicPlayStatus = 0;//分为：0初始状态、1为暂停、2为播放、3为播放完成
	public static int musicDuration;//当前播放音乐的时长
	private LoadDataProgress loadProgress;//进度条
	private View footView;//底部view
	private PlayHandler handler;//播放控制的handler
	private MusicVo playingVo;//当前播放的音频对象
	private MusicListAdapter adapter;
	
	private MusicSourceVo sourceVo;
	// 传过来的数据
	private String resourceId;
	
	private String playBarStyle;//播放器样式
	private int total;//列表的数据总数
	private MusicPlayBarWidget playBarWidget;//播放条
	
	private Button backBtn;
	
	private RemoteImageView bgImage;
	private TextView titleText;
	private TextView topTitleText;//顶部title
	private TextView contentText;
	private TextView descripText;
	private RelativeLayout topBarLayout;
	private RelativeLayout imgLayout;
	
	private LinearLayout descripLayout;
	
	private final String musicListMethod = "getMusicList";//音乐列表接口
	
	
	/**
	 * updateList increments this after every reply it handles, so it always holds the next page to
	 * request; the header refresh and the login receiver reset it to 1.
	 */
	private int currPage = 1;//当前加载的页码
	private ArrayList<MusicVo> musicList = new ArrayList<MusicVo>();//列表数据
	/**
	 * A scroll of 1 to 200 fades the top bar in; for example scrollY 100 gives alpha 127.5, cast
	 * to 127.
	 */
	private int scrollThreshold = 200;//顶部标题阀值
	private int scrollY = 0;//列表滚动距离
	
	/**
	 * Split out of PERSIONCENTER_TOP_COLOR in initViews so the scroll listener can rebuild that
	 * color with a changing alpha.
	 */
	int colorRed;
	int colorGreen;
	int colorBlue;
	
	
	//广播用
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
	
	public MusicListAct() {
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.music_list_layout);
		
		//获取跳转参数
		resourceId = this.getIntent().getStringExtra("resourceId");
		// A null style from the client settings falls back to the black play bar.
		playBarStyle = Main.clientBaseVo.getPlayBarStyle();
		if(playBarStyle == null){
			playBarStyle = MusicPlayBarWidget.MUSIC_STYLE_BLACK;
		}
		mContext = this;
		PALYER_TAG = PublicUtil.getPackageName(this);
		handler = new PlayHandler();
		initViews();
		loadMusicList(WHAT_GETLIST);
		//注册登录广播，收到后刷新列表
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cyrenia.ckj11062016msc.login");
		// Registered on the application context, so it must be unregistered on that same context;
		// both the back button and onDestroy do so, and the second attempt throws
		// IllegalArgumentException, which unregisterBroadcast catches.
		getApplicationContext().registerReceiver(receiver, filter);
	}

	private void initViews(){
		musicPlayStatus =0;
		topBarLayout = (RelativeLayout)findViewById(R.id.music_list_player_rel_back);
		topBarLayout.setBackgroundResource(R.drawable.tranpress);
		topTitleText = (TextView)findViewById(R.id.music_list_player_tv_toptitle);
		topTitleText.setVisibility(View.GONE);
		playBarWidget = (MusicPlayBarWidget)findViewById(R.id.music_list_playbar_widget);
		playBarWidget.setStyle(playBarStyle);
		// Hidden until updateList or playMusic finds something to show.
		playBarWidget.setVisibility(View.GONE);
		playBarWidget.setHandler(handler);
		//进度条初始化
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// Stays up until the first reply, which either hides it or turns it into the error view.
		loadProgress.show(R.string.loaddata);
		
		listView = (PullDownListView4)findViewById(R.id.music_list_listview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = inflater.inflate(R.layout.music_list_head, null);
		footView = inflater.inflate(R.layout.music_list_foot, null);
		// The footer starts hidden; refreshFootState shows it once every row is loaded or the list
		// is empty.
		listView.addFooterView(footView);
		
		footView.setVisibility(View.GONE);
		
		bgImage = (RemoteImageView)headView.findViewById(R.id.music_list_player_iv_bg);
		
		backBtn = (Button)findViewById(R.id.music_list_player_btn_back);
		backBtn.setOnClickListener(this);
		titleText = (TextView)headView.findViewById(R.id.music_list_player_tv_title);
		contentText = (TextView)headView.findViewById(R.id.music_list_player_tv_content);
		descripText = (TextView)headView.findViewById(R.id.music_list_player_tv_descrip);
		imgLayout = (RelativeLayout)headView.findViewById(R.id.music_list_player_rel_img);
		descripLayout = (LinearLayout)headView.findViewById(R.id.music_list_player_ll_descrip);
		
		//图片尺寸设置
		imgLayout.getLayoutParams().height = FunctionPublic.getConvertValue(220);
		// This header shifts adapter positions, which is why the item click listener subtracts 2
		// before indexing musicList.
		listView.addHeaderView(headView);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topBarLayout);
		
		int tempColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
		// Masks the red, green and blue bytes out of the packed color; for 0xFF3366 this gives red
		// 255, green 51 and blue 102. Any alpha byte is dropped.
		colorRed = (tempColor & 0xff0000) >> 16;
		colorGreen = (tempColor & 0x00ff00) >> 8;
		colorBlue = (tempColor & 0x0000ff);
		
		//listview的上拉加载监听
		listView.setonFootRefreshListener(new PullDownListView4.OnFootRefreshListener4() {

			@Override
			public void onFootRefresh() {
				// Requests currPage as already advanced by the last updateList, so rows are
				// appended.
				loadMusicList(WHAT_GETLIST);
			}
		});
		
		//listview的头部刷新监听
		listView.setonRefreshListener(new PullDownListView4.OnRefreshListener4() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes updateList clear the old rows and the reply handler rebind
				// the header source.
				currPage = 1;
				loadMusicList(WHAT_GETLIST);
			}
		},true);
		
		listView.setOnListViewScroll(new PullDownListView4.OnListViewScroll() {
			
			@Override
			public void onSrollChange(int t) {
				
				scrollY = t;
				// At or above the top the bar goes back to the transparent drawable and the title
				// is hidden.
				if(scrollY<=0){
					topBarLayout.setBackgroundResource(R.drawable.tranpress);
					topTitleText.setVisibility(View.GONE);
				}else if(scrollY>0&&scrollY<=scrollThreshold){//滑动距离小于阀值的时候，渐变
					// Worked example: scrollY 50 gives 50/200*255 = 63.75, so the title alpha is
					// 0.25 and the background alpha is 63.
					float alpha = (float)(scrollY)/(float)(scrollThreshold)*255;
					topTitleText.setVisibility(View.VISIBLE);
					topTitleText.setAlpha(alpha/255);
					topBarLayout.setBackgroundColor(Color.argb((int)alpha, colorRed,colorGreen,colorBlue));
				}else{
					// Past the threshold the bar uses the full configured color.
					FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topBarLayout);
					topTitleText.setVisibility(View.VISIBLE);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 2 maps to index 0; positions 0 and 1 are clamped to 0 and return
				// without playing anything.
				HQCHApplication.publicPlayPositon = position - 2;//减去列表头部占用的两项
				if(HQCHApplication.publicPlayPositon<0){
					HQCHApplication.publicPlayPositon = 0;
					return;
				}
				try {
					// The shared playlist gets separate objects, so playMusic has to clear and
					// mark both lists on its own.
					HQCHApplication.publicPlayMusistList = new MusicVo().deepCopy(musicList);//list拷贝方式：这样拷贝后的list是一个新的，跟原来的对象没关系
					playMusic(HQCHApplication.publicPlayPositon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		

		// The play button only changes list highlighting through togglePlay.
		playBarWidget.setOnMusicPlayBarPlayBtnClick(new MusicPlayBarWidget.OnMusicPlayBarPlayBtnClick() {
			
			@Override
			public void onPlayBtnClick() {
				togglePlay();
			}
			
			@Override
			public void onExplandChange(boolean isExplad) {
				if(HQCHApplication.mainActivity!=null){
					HQCHApplication.mainActivity.setPlayBarExplandStatus(isExplad);
				}
			}
			
			@Override
			public void onCloseBtnClick() {
				
			}
			@Override
			public void onTitleClick() {
				//不需要
				
			}
		});
	}

	/**
	 * The shared playlist was just copied from musicList, so the same position is valid in both
	 * and points at the same song.
	 */
	private void playMusic(int position){
		// Clears the dialog guard so each new tap can raise a login or membership dialog again.
		dialogShowing = false;
		HQCHApplication.publicPlayMusicVo  = HQCHApplication.publicPlayMusistList.get(position);//更新播放对象的数据，此列表跟加载的列表源一样
		playingVo = musicList.get(position);//更新本页面的数据源
		
		if(HQCHApplication.publicPlayMusicVo  != null){
			// Flags are cleared before the permission checks, so a refused item leaves no row
			// highlighted.
			clearPlaying(musicList);//清除所有的播放状态
			clearPlaying(HQCHApplication.publicPlayMusistList);//清除所有的播放状态，防止用旧数据改变播放条的数据
			// An item flagged "1" needs a non-empty user id and a plus status of "1" on sourceVo,
			// which only the page-1 reply sets.
			if("1".equals(HQCHApplication.publicPlayMusicVo.getNeedPlus())){
				//需要登录且是会员才能播放
				if(StringUtil.isNull(getInfo().getUserId())){
					showLoginDialog();
					return;
				}
				if ("1".equals(sourceVo.getPlusStatus())) {//会员,这里会员状态是根据sourceVo判断的
				}else{
					showPlusDialog();
					return;
				}
			}
			// Reached only when the item needs no membership or both checks pass.
			HQCHApplication.publicPlayMusicVo.setPlaying(true);
			HQCHApplication.publicPlayMusicVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
			
			if(playingVo!=null){
				playingVo.setPlaying(true);//播列表数据进行处理
				playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
			}
			
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			if(playBarWidget!=null){
				playBarWidget.setVisibility(View.VISIBLE);//数据处理完毕，如果数据源没空，显示播放条
				playBarWidget.setPlayData(HQCHApplication.publicPlayMusicVo);
				if(HQCHApplication.mainActivity!=null){
					// Status "0" is stored in mHelper; updateList treats "1" there as a closed
					// play bar and then hides it.
					HQCHApplication.mainActivity.addPlayBar(false);
					HQCHApplication.mainActivity.showOrHiddenPlayBar(true);
					HQCHApplication.mHelper.setMusicPlayBarStatus("0");
				}
			}
			// The service receives the url, title, picture url and a showNext flag of 1.
			startServicePlay(HQCHApplication.publicPlayMusicVo);
		}
	}
	
	private boolean dialogShowing = false;
	/**
	 * Re-finds the shared playing item among the loaded rows by id; the position argument is not
	 * read.
	 */
	private void refreshPlaying(int position){
		dialogShowing = false;
		if(HQCHApplication.publicPlayMusicVo  != null){
			clearPlaying(musicList);//清除所有的播放状态
			
			// Returns null when the playing song is not on any page loaded so far, and then no row
			// is marked.
			playingVo = findMatchingMusic(HQCHApplication.publicPlayMusicVo);//更新本页面的数据源，有可能不包括在视图里
			
			if(playingVo!=null){
				playingVo.setPlaying(true);//播列表数据进行处理
				playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
			}
			
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Only the playing flag is cleared; each row keeps its playStatus.
	 */
	private void clearPlaying(ArrayList<MusicVo> list){
		if(list != null){
			for (MusicVo vo : list) {
				vo.setPlaying(false);//播列表数据进行处理
			}
		}
	}
	
	/**
	 * 启动service
	 */
	public void startServicePlay(MusicVo vo)
	{
		
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("url", vo.getMusicUrl());
		intent.putExtra("title",vo.getTitle());
		intent.putExtra("picUrl", vo.getMusicBgUrl());
		intent.putExtra("showNext", 1);
		startService(intent);
	}
	
	/**
	 * 加载音乐列表
	 */
	private void loadMusicList(int what){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("areaCode", HQCHApplication.adCode);
		map.put("sourceId", resourceId);
		map.put("currPage", currPage);
		// Pages are 20 rows each; memberId carries the current user id, so the reply depends on
		// who is logged in.
		map.put("pageSize", 20);
	
		// The reply comes back to handler with this what value, and handleMessage reads it under
		// "soresult".
		WebServicePool pool = new WebServicePool(what, handler, "json", map2Json(map), "http://ws.musicapp.example", YYGYContants.MUSIC_WS, musicListMethod);
		pool.doRequest(pool);
	}
	
	/**
	 * 绑定音乐头数据信息
	 */
	private void bindSourceInfo(){
		// sourceVo stays null until a page-1 reply has been parsed.
		if(sourceVo!=null){
			bgImage.setImageUrl(sourceVo.getSourceBgUrl());
			titleText.setText(sourceVo.getSourceName());
			topTitleText.setText(sourceVo.getSourceName());
			if(StringUtil.isNull(sourceVo.getContent())){
				contentText.setVisibility(View.GONE);
			}else{
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(sourceVo.getContent());
			}
			if(StringUtil.isNull(sourceVo.getDescription())){
				descripLayout.setVisibility(View.GONE);
			}else{
				descripLayout.setVisibility(View.VISIBLE);
				descripText.setText(sourceVo.getDescription());
			}
		}
	}
	
	private void updateList(ArrayList<MusicVo> list){
		// Page 1 replaces the rows and later pages append; the adapter is built once on this same
		// list object, so clearing and adding in place keeps it in sync.
		if(currPage == 1&&musicList!=null){
			musicList.clear();
		}else if(musicList==null){
			musicList =new ArrayList<MusicVo>();
		}
		if(list!=null&&list.size()>0){
			musicList.addAll(list);
		}
		if(adapter == null){
			adapter = new MusicListAdapter(this, musicList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		//第一页时，如果有正在播放的音乐且播放条未关闭，同步播放状态
		if(currPage ==1){
			// The bar is restored only when a song is playing, the shared playlist is non-empty
			// and the stored bar status is not "1".
			if(HQCHApplication.publicPlayMusicVo!=null&&HQCHApplication.publicPlayMusistList.size()>0&&!"1".equals(HQCHApplication.mHelper.getMusicPlayBarStatus())){
				//判断相同点，为了设置播放状态的颜色
				playingVo = findMatchingMusic(HQCHApplication.publicPlayMusicVo);//更新本页面的数据源，有可能不包括在视图里
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				
				if(playBarWidget!=null){
					playBarWidget.setVisibility(View.VISIBLE);//数据处理完毕，如果数据源没空，显示播放条
					playBarWidget.setPlayData(HQCHApplication.publicPlayMusicVo);
					playBarWidget.changeExplandStatus(HQCHApplication.publicPlaybarExplandStatus);//展开收起的状态需要记忆
				}
			}else{
				if(playBarWidget!=null){
					playBarWidget.setVisibility(View.GONE);
				}
			}
		}
		// Runs even when the page came back empty, so the next foot refresh asks for the following
		// page.
		currPage ++;
	}
	
	/**
	 * 根据id找到list中相匹配的数据对象，找不到时返回null
	 */
	private MusicVo findMatchingMusic(MusicVo vo){
		if(vo!=null){
			String id = vo.getId();
			for (MusicVo matchVo : musicList) {
				// The first row with the same id wins; it takes the playing flag and status of the
				// shared item before being returned.
				if(matchVo.getId().equals(id)){
					matchVo.setPlaying(vo.isPlaying());
					matchVo.setPlayStatus(vo.getPlayStatus());
					return matchVo;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * 刷新底部的状态，如显示没数据
	 */
	private void refreshFootState()
	{
		//首先判断list有没有数据
		if(musicList.size() == 0){
			// Shown on every reply that leaves the list empty, including a refresh.
			HQCHApplication.instance.initToast("暂无数据", 0);
		}
		//说明取到了数据
		if(musicList != null && musicList.size() > 0){
			listView.onFootNodata(total, musicList.size());
			// For example, with total 45, pages of 20, 20 and 5 bring the list to 45 and the
			// footer appears.
			if(total <= musicList.size()){//数据总数小于等于list，显示底部view
				footView.setVisibility(View.VISIBLE);
			}
		}else{
			//list没数据的情况
			listView.onFootNodata(0, 0);
			footView.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The receiver is unregistered before finish; onDestroy repeats the call, which is caught.
		if(id == R.id.music_list_player_btn_back){
			unregisterBroadcast();
			finish();
		}
	}
	/**
	 * 播放音乐的handler
	 */
	class PlayHandler extends Handler{

		private PlayHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Holds the raw reply text, or one of the WebServiceRequest markers on failure.
			String result = msg.getData().getString("soresult");
			
			switch (msg.what) {
			case WHAT_GETLIST:
				// Both indicators are completed because either refresh direction may have sent the
				// request.
				listView.onFootRefreshComplete();
				listView.onHeadRefreshComplete();
				// On failure the reload callback shows the progress view again and requests the
				// same currPage, which was not advanced.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){
					//加载错误，隐藏所有子view，显示失败图片
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadMusicList(WHAT_GETLIST);
						}
					});
				}else {//解析数据成功
					loadProgress.hidden();
					Type type = new TypeToken<ArrayList<MusicVo>>() {}.getType();
					ArrayList<MusicVo> list = (ArrayList<MusicVo>)JsonParserDyn.parseItem2Vo(result, type, "musicList");
					// Kept for refreshFootState to compare against the number of loaded rows.
					total = JsonParserDyn.parseJsonByNodeNameAsInt(result, "total");
					
					if(currPage == 1)//如果是刷新第一页，先处理源数据；
					{
						// The source info is parsed from the whole reply, and its plus status is
						// also copied to HQCHApplication.plusStatus.
						sourceVo =(MusicSourceVo)JsonParserDyn.parseJson2Vo(result, MusicSourceVo.class);
						HQCHApplication.plusStatus = sourceVo.getPlusStatus();
						bindSourceInfo();
					}
					updateList(list);
					// Runs after updateList so it sees the merged row count.
					refreshFootState();
				}
				break;
			// The playing row stays highlighted but its status becomes paused.
			case 4://暂停
				if(playingVo!=null){
					playingVo.setPlaying(true);
					playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PAUSE);
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			// Clears every row's flag, then re-marks only the playing row as paused.
			case 10010:
				clearPlaying(musicList);
				if(playingVo!=null){
					playingVo.setPlaying(true);
					playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PAUSE);
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			case 10012:
				// Repeats the login and membership checks from playMusic and shows the matching
				// dialog; return leaves handleMessage at once.
				if(StringUtil.isNull(getInfo().getUserId())){
					showLoginDialog();
					return;
				}
				if ("1".equals(sourceVo.getPlusStatus())) {//会员,这里会员状态是根据sourceVo判断的
				}else{
					showPlusDialog();
					return;
				}
				break;
			case 10011:
				// Re-syncs the highlighted row with the shared playing item.
				refreshPlaying(HQCHApplication.publicPlayPositon);
				break;
			case 3:
				break;
			default:
				break;
			}
		
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
		if(playBarWidget!=null){
			// Releases the play bar's own broadcast registration as well.
			playBarWidget.unRegPlayBarBroadCast();
		}
	}
	
	private void unregisterBroadcast(){
		try{
			if(receiver!=null){
				if(getApplicationContext()!=null)getApplicationContext().unregisterReceiver(receiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any login broadcast reloads from page 1, so memberId is sent again for the new user.
			currPage = 1;
			loadMusicList(WHAT_GETLIST);
		}
	}
	/**
	 * Only updates list highlighting from musicPlayStatus (0 initial, 1 paused, 2 playing);
	 * playback itself is not started or stopped here.
	 */
	private void togglePlay(){
		// Case 0 leaves other rows' flags untouched, while 2 and 1 clear every row first; every
		// case ends with an adapter refresh.
		switch (musicPlayStatus) {
		case 0://初始
			if(playingVo!=null){
				playingVo.setPlaying(true);//播列表数据进行处理
				playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
			}
			break;
		case 2://播放
			clearPlaying(musicList);//清除所有的播放状态
			if(playingVo!=null){
				playingVo.setPlaying(true);//播列表数据进行处理
				playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
			}
			break;
		case 1://暂停
			clearPlaying(musicList);//清除所有的播放状态
			if(playingVo!=null){
				playingVo.setPlaying(true);//播列表数据进行处理
				playingVo.setPlayStatus(MusicPlayBarWidget.MUSIC_PAUSE);
			}
			break;
		default:
			break;
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	private void showPlusDialog(){
		// One guard serves both dialogs, so only one shows at a time, and none is shown while the
		// activity is finishing.
		if(isFinishing()||dialogShowing){
			return;
		}
		dialogShowing = true;
		new DialogTwoBtn.Builder(mContext).setTitle("暂无播放权限").setMessage("该音频需开通PLUS会员才可播放")
		.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Each button resets the guard so the next refused tap can prompt again.
				dialogShowing = false;
			}
		}).setNegativeButton("前往开通", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogShowing = false;
				// Opens PlusInfo, where membership can be taken out.
				Intent it = new Intent(mContext,PlusInfo.class);
				startActivity(it);
			}
		}).create().show();
	}
	private void showLoginDialog(){
		if(isFinishing()||dialogShowing){
			return;
		}
		dialogShowing = true;
		new DialogTwoBtn.Builder(mContext).setTitle(R.string.alertTitle).setMessage("请登录")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogShowing = false;
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogShowing =false;
				// The login screen class comes from YYGYContants; the receiver registered in
				// onCreate reloads the list when the login action is broadcast.
				Intent intent = new Intent(MusicListAct.this,YYGYContants.getLoginClass()); 
				startActivity(intent);
			}
		}).create().show();
	}
}
