/*
 * Plays audio in the background with one static MediaPlayer. onStartCommand reads title, picUrl,
 * showNext and url and starts the song. After that, commands arrive as PLAYER_TAG broadcasts and
 * state goes out as PLAYER_TAG_SERVICE_OUT broadcasts. Previous and next read and update the
 * playlist, position and current song in HQCHApplication, and check its plusStatus. Until the
 * first start intent creates the player, commands and screen-off events are ignored.
 */
package cn.cyrenia.vertify.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.mcd.vo.free.MusicVo;
import cn.cyrenia.mcd.widget.MusicPlayBarWidget;
import cn.cyrenia.vertify.activity.free.music.MusicLockScreenAct;

import java.util.ArrayList;

/**
 * 后台播放音乐。
 * 收到的指令(PLAYER_TAG, operateStatus)：1播放 2暂停 3继续 4播放完成后重新播放 5跳到progress(ms) 6上一首 7下一首；
 * 发出的消息(PLAYER_TAG_SERVICE_OUT, operateStatus)：1开始(maxDuration) 2播放完成 3进度(progress, maxDuration)
 * 4已暂停 10010播放错误 10011切换了歌曲 10012需要会员才能播放
 */
public class MusicService extends Service {

	public static final String PLAYER_TAG = "cn.cyrenia.vertify.music.player";
	public static final String PLAYER_TAG_SERVICE_OUT = "cn.cyrenia.vertify.music.player.out";

	/**
	 * Public so other classes can read the player; it is null before the first play and after
	 * onDestroy.
	 */
	public static MediaPlayer mediaPlayer;

	private String title;
	private String picUrl;
	/**
	 * Set only from the start intent and passed on to the lock screen; switching songs keeps it.
	 */
	private int showNext;
	private Handler handler = new Handler();

	/**
	 * 播放中每秒发一次进度
	 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Intent intent = newsIntent(3);
				intent.putExtra("progress", mediaPlayer.getCurrentPosition());
				intent.putExtra("maxDuration", mediaPlayer.getDuration());
				sendBroadcast(intent);
			}
			// Reschedules itself even while paused, so it runs from onCreate until onDestroy
			// removes it; it broadcasts only while playing, with times in milliseconds.
			handler.postDelayed(this, 1000);
		}
	};

	private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mediaPlayer == null) {
				return;
			}
			switch (intent.getIntExtra("operateStatus", 0)) {
			case 1:
			case 3:
				// Commands 1 and 3 both resume the loaded source; a new song is loaded only
				// through onStartCommand or switchTo.
				mediaPlayer.start();
				break;
			case 2:
				mediaPlayer.pause();
				sendBroadcast(newsIntent(4));
				break;
			case 4:
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
				break;
			case 5:
				// progress is in milliseconds and is 0 if missing.
				mediaPlayer.seekTo(intent.getIntExtra("progress", 0));
				break;
			case 6:
				// No wrap-around: switchTo ignores positions outside the list, so previous at
				// position 0 and next at the last index do nothing.
				switchTo(HQCHApplication.publicPlayPositon - 1);
				break;
			case 7:
				switchTo(HQCHApplication.publicPlayPositon + 1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 锁屏时打开锁屏播放界面
	 */
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mediaPlayer == null) {
				return;
			}
			Intent lockIntent = new Intent(MusicService.this, MusicLockScreenAct.class);
			// An activity started from a service context needs a new task.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lockIntent.putExtra("picUrl", picUrl);
			lockIntent.putExtra("title", title);
			lockIntent.putExtra("duration", mediaPlayer.getDuration());
			lockIntent.putExtra("status", mediaPlayer.isPlaying() ? MusicPlayBarWidget.MUSIC_PLAYINT : MusicPlayBarWidget.MUSIC_PAUSE);
			lockIntent.putExtra("showNext", showNext);
			startActivity(lockIntent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(commandReceiver, new IntentFilter(PLAYER_TAG));
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		handler.postDelayed(progressTask, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			title = intent.getStringExtra("title");
			picUrl = intent.getStringExtra("picUrl");
			showNext = intent.getIntExtra("showNext", 0);
			play(intent.getStringExtra("url"));
		}
		// If the process is killed, the system does not restart the service unless start requests
		// are pending.
		return START_NOT_STICKY;
	}

	private Intent newsIntent(int operateStatus) {
		Intent intent = new Intent(PLAYER_TAG_SERVICE_OUT);
		intent.putExtra("operateStatus", operateStatus);
		return intent;
	}

	/**
	 * 从头播放url
	 */
	private void play(String url) {
		// The listeners are attached once, when the player is created, and serve every later song.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback starts only here, after asynchronous preparation; broadcast 1
					// carries the duration in ms.
					mp.start();
					Intent intent = newsIntent(1);
					intent.putExtra("maxDuration", mp.getDuration());
					sendBroadcast(intent);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					sendBroadcast(newsIntent(2));
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					sendBroadcast(newsIntent(10010));
					// Returning true marks the error as handled, so the completion listener is not
					// called afterwards.
					return true;
				}
			});
		}
		// reset returns the player to idle from any state, and setDataSource needs that state.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad or null url, or a prepare call in the wrong state, is reported as 10010
			// instead of ending the service.
			sendBroadcast(newsIntent(10010));
		}
	}

	/**
	 * 切换到播放列表中的position，需要会员的歌曲非会员不切换
	 */
	private void switchTo(int position) {
		ArrayList<MusicVo> list = HQCHApplication.publicPlayMusistList;
		if (list == null || position < 0 || position >= list.size()) {
			return;
		}
		MusicVo vo = list.get(position);
		// A song with needPlus "1" needs plusStatus "1"; otherwise 10012 is sent and the position
		// stays the same.
		if ("1".equals(vo.getNeedPlus()) && !"1".equals(HQCHApplication.plusStatus)) {
			sendBroadcast(newsIntent(10012));
			return;
		}
		if (HQCHApplication.publicPlayMusicVo != null) {
			// The old song's playing flag is cleared so that only one list row is marked as
			// current.
			HQCHApplication.publicPlayMusicVo.setPlaying(false);
		}
		vo.setPlaying(true);
		vo.setPlayStatus(MusicPlayBarWidget.MUSIC_PLAYINT);
		HQCHApplication.publicPlayPositon = position;
		HQCHApplication.publicPlayMusicVo = vo;
		title = vo.getTitle();
		picUrl = vo.getMusicBgUrl();
		play(vo.getMusicUrl());
		// Sent after the globals are updated, so listeners can already read the new
		// publicPlayMusicVo and position.
		sendBroadcast(newsIntent(10011));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress loop and the receivers are stopped before the player is released, so none
		// of them runs against a released player.
		handler.removeCallbacks(progressTask);
		unregisterReceiver(commandReceiver);
		unregisterReceiver(screenOffReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started: bind requests get no binder.
		return null;
	}
}
