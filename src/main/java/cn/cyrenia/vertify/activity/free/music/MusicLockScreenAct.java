/*
 * Shows a music player that can appear over the lock screen, and talks to MusicService only
 * through broadcasts. onCreate sets the lock-screen window flags, reads the cover, title,
 * duration, status and showNext extras, binds views, and then initViews registers a receiver,
 * wires the clicks and the seek bar, loads the cover and sets up the rotation. User actions go out
 * as PLAYER_TAG broadcasts carrying an operateStatus code, and the service's replies on
 * PLAYER_TAG_SERVICE_OUT reach initPlayHandler, which updates the buttons, progress and cover.
 * playStatus is shared by togglePlayback and initPlayHandler, and decides which code the next tap
 * on the play button sends.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.BlurTransformation;
import cn.cyrenia.mcd.widget.photoview.CircleTransform;
import cn.cyrenia.vertify.activity.service.MusicService;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 带锁屏功能的音乐播放界面
 */
public class MusicLockScreenAct extends MusicBasePlayAct implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this class; each initViews replaces it with a
     * newly loaded animation.
     */
    private static Animation rotateAnimation;
    @Bind(R.id.music_lock_iv_bg)
    ImageView musicLockIvBg;
    @Bind(R.id.music_lock_rel_film)
    RelativeLayout musicLockRelFilm;
    @Bind(R.id.music_lock_btn_back)
    Button btn_back;
    @Bind(R.id.music_lock_tv_title)
    TextView musicLockTvTitle;
    @Bind(R.id.music_lock_iv_per)
    ImageView img_per;
    @Bind(R.id.music_lock_iv_next)
    ImageView img_next;
    /**
     * These views are looked up in initViews rather than bound; updateProgress checks them for
     * null before use.
     */
    private ImageView musicIv;
    private ImageView playIv;

    private SeekBar seekBar;
    private TextView endTimeText;
    private TextView currentTimeText;
    /**
     * True between the start and the end of a drag, so that updateProgress does not move the thumb
     * away from the user's finger.
     */
    private boolean seeking;//拖动进度条中

    /**
     * togglePlayback also handles 0, which sends the plain play code, and 3, which initPlayHandler
     * sets when the service reports code 2.
     */
    private int playStatus = 2;//2是播放状态,1是暂停状态
    private String coverUrl;

    private String songTitle;//歌名
    private int duration; //播放时长
    /**
     * Integer flags where 1 means yes; they start at 0, so both track buttons stay disabled until
     * updateNavButtons finds a list.
     */
    private int hasNextTrack = 0;//是否有下一曲
    private int hasPrevTrack = 0;//是否有上一曲
    private int showNextButtons = 0;//是否显示上下一曲按钮

    /**
     * Forwards every broadcast that matches the filter in initViews to initPlayHandler; onDestroy
     * unregisters it.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPlayHandler(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 锁屏时也显示本界面，设置以下flag
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//这个要在setContentView前调用
        // Together with the flag above, this lets the screen show and be used without unlocking
        // the device first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.music_lock_screen);
        // coverUrl decides in loadCoverImages whether the cover is loaded from the network or from
        // a local file.
        coverUrl = getIntent().getStringExtra("picUrl");
        songTitle = getIntent().getStringExtra("title");
        // Read as milliseconds: initViews divides it by 1000 before formatting the end time.
        duration = getIntent().getIntExtra("duration", 0);
        // Defaults to 2, so the screen assumes music is playing when the sender gives no status.
        playStatus = getIntent().getIntExtra("status", 2);
        showNextButtons = getIntent().getIntExtra("showNext", 0);
        // Must follow setContentView and come before initViews, which uses the bound img_per,
        // img_next, btn_back and title views.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicService.PLAYER_TAG_SERVICE_OUT);
        // Registered before the views are wired, so service updates can arrive as soon as the
        // screen is built.
        registerReceiver(playerReceiver, filter);

        // musicIv must be assigned before loadCoverImages below, which loads the circular cover
        // into it.
        musicIv = (ImageView) findViewById(R.id.music_lock_iv_music);
        playIv = (ImageView) findViewById(R.id.music_lock_iv_play);
        seekBar = (SeekBar) findViewById(R.id.music_lock_seekbar);
        currentTimeText = (TextView) findViewById(R.id.music_lock_tv_current_time);
        endTimeText = (TextView) findViewById(R.id.music_lock_tv_endtime);

        playIv.setOnClickListener(this);
        img_per.setOnClickListener(this);
        img_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        loadCoverImages();

        // 加载动画效果
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);
        // One full turn of the disc takes 15000 ms.
        rotateAnimation.setDuration(15000);
        rotateAnimation.setStartOffset(0);
        musicIv.setAnimation(rotateAnimation);

        // For example, a duration of 215000 ms passes 215 seconds to PublicUtil.getTime.
        endTimeText.setText(PublicUtil.getTime(duration / 1000));

        /** 给SeekBar添加拖动条拖动时间 */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Code 5 asks the service to seek; progress is in the seek bar's units, which
                // updateProgress sets from the service's maxDuration in milliseconds.
                Intent intent = new Intent(MusicService.PLAYER_TAG);
                intent.putExtra("operateStatus", 5);
                intent.putExtra("progress", seekBar.getProgress());
                sendBroadcast(intent);
                // Shows the new position at once instead of waiting for the next progress
                // broadcast from the service.
                currentTimeText.setText(PublicUtil.getTime(seekBar.getProgress() / 1000));
                seeking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        updateNavButtons();
        //根据状态来调整显示状态
        if(playStatus == 2){
            playIv.setImageResource(R.drawable.icon_music_pause);
        }else if(playStatus == 1){
            playIv.setImageResource(R.drawable.icon_music_start);
        }

    }


    /**
     * 根据当前播放列表及播放位置更新按钮
     */
    private void updateNavButtons() {
        //判断按钮是否可用
        if (HQCHApplication.publicPlayMusistList != null) {
            // For example, with 3 tracks and position 2, 2 + 1 < 3 is false, so there is no next
            // track; at position 0, 0 - 1 is below 0, so there is no previous track.
            if (HQCHApplication.publicPlayPositon + 1 < HQCHApplication.publicPlayMusistList.size()) {
                hasNextTrack = 1;
            } else {
                hasNextTrack = 0;
            }

            if (HQCHApplication.publicPlayPositon - 1 >= 0) {
                hasPrevTrack = 1;
            } else {
                hasPrevTrack = 0;
            }
        }

        // A button without a track gets the "_no" drawable and is made unclickable, so onClick
        // never sends codes 6 or 7 for it.
        if (hasPrevTrack == 1) {
            img_per.setBackgroundResource(R.drawable.music_play_prev);
            img_per.setClickable(true);
        } else {
            img_per.setBackgroundResource(R.drawable.music_play_prev_no);
            img_per.setClickable(false);
        }

        if (hasNextTrack == 1) {
            img_next.setBackgroundResource(R.drawable.music_play_next);
            img_next.setClickable(true);
        } else {
            img_next.setBackgroundResource(R.drawable.music_play_next_no);
            img_next.setClickable(false);
        }

        // Visibility depends only on the showNext extra; with 0, both buttons are hidden whatever
        // the track flags say.
        if (showNextButtons == 1) {
            img_next.setVisibility(View.VISIBLE);
            img_per.setVisibility(View.VISIBLE);
        } else {
            img_next.setVisibility(View.GONE);
            img_per.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in initViews before the activity is torn down.
        unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    /**
     * 加载背景图片到背景
     */
    private void loadCoverImages() {
        musicLockTvTitle.setText(songTitle);
        // Any value that starts with "http", which includes https, is loaded as a URL; anything
        // else is treated as a local file path.
        if (coverUrl.startsWith("http")) {
            // The same source is loaded twice: blurred for the background and circular for the
            // disc. def_images_100 is shown if a load fails.
            Picasso.with(this).load(coverUrl).error(R.drawable.def_images_100).fit().centerCrop().transform(new BlurTransformation(this)).into(musicLockIvBg);
            Picasso.with(this).load(coverUrl).error(R.drawable.def_images_100).fit().centerCrop().transform(new CircleTransform()).into(musicIv);
        } else {
            Picasso.with(this).load(new File(coverUrl)).error(R.drawable.def_images_100).fit().centerCrop().transform(new BlurTransformation(this)).into(musicLockIvBg);
            Picasso.with(this).load(new File(coverUrl)).error(R.drawable.def_images_100).fit().centerCrop().transform(new CircleTransform()).into(musicIv);
        }
    }

    /**
     * 调整 开始/停止 状态
     *
     * @param isRuning
     * @method updatePlayState
     */
    private void updatePlayState(boolean isRuning) {
        // Maps running to 2 and stopped to 1, so the next tap sends pause or resume to match.
        playStatus = isRuning ? 2 : 1;
        if (isRuning) {
            musicIv.setAnimation(rotateAnimation);
            playIv.setImageResource(R.drawable.icon_music_pause);
        } else {
            musicIv.clearAnimation();
            playIv.setImageResource(R.drawable.icon_music_start);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.music_lock_btn_back:
                // 返回
                finish();
                break;
            case R.id.music_lock_iv_per:
                // 上一曲
                intent = new Intent(MusicService.PLAYER_TAG);
                // Code 6 asks the service for the previous track; the new title and cover arrive
                // later through initPlayHandler code 10011.
                intent.putExtra("operateStatus", 6);
                sendBroadcast(intent);
                break;
            case R.id.music_lock_iv_play:
                // 点击播放暂停
                togglePlayback();
                break;
            case R.id.music_lock_iv_next:
                // 下一曲
                intent = new Intent(MusicService.PLAYER_TAG);
                // Code 7 asks for the next track, with the same reply path as previous.
                intent.putExtra("operateStatus", 7);
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击播放按钮
     *
     * @method togglePlayback
     */
    private void togglePlayback() {
        Intent intent;
        // Each case sends a code and sets playStatus at once, without waiting for the service. For
        // example, when paused (1), a tap sends code 3, sets 2, shows the pause icon and starts
        // the rotation.
        switch (playStatus) {
            case 0:
                intent = new Intent(MusicService.PLAYER_TAG);// 直接播放
                intent.putExtra("operateStatus", 1);
                sendBroadcast(intent);
                playStatus = 2;
                break;
            case 1:
                musicIv.startAnimation(rotateAnimation);
                intent = new Intent(MusicService.PLAYER_TAG);// 继续播放
                intent.putExtra("operateStatus", 3);
                sendBroadcast(intent);
                playStatus = 2;
                playIv.setImageResource(R.drawable.icon_music_pause);// 播放状态
                musicIv.startAnimation(rotateAnimation);
                break;
            case 2:// 暂停
                musicIv.clearAnimation();
                intent = new Intent(MusicService.PLAYER_TAG);
                intent.putExtra("operateStatus", 2);
                sendBroadcast(intent);
                playStatus = 1;
                playIv.setImageResource(R.drawable.icon_music_start);// 暂停播放
                musicIv.clearAnimation();
                break;
            // After the service reports completion, a tap sends code 4 and marks the state as
            // playing.
            case 3:// 完成
                intent = new Intent(MusicService.PLAYER_TAG);
                intent.putExtra("operateStatus", 4);
                sendBroadcast(intent);
                playStatus = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 刷新进度 总共用时
     */
    private void updateProgress(int currentProgress, int maxProgress) {
        // Each view is checked for null because these fields are set by findViewById in initViews,
        // not by the binder.
        if (currentTimeText != null) {// 播放时间
            currentTimeText.setText(PublicUtil.getTime(currentProgress / 1000));
        }

        // Both the max and the progress are in milliseconds, matching the progress sent back by
        // the seek listener.
        if (seekBar != null && !seeking) {// 进度, 拖动中不覆盖
            seekBar.setMax(maxProgress);
            seekBar.setProgress(currentProgress);
        }

        if (endTimeText != null) {// 总共用时
            endTimeText.setText(PublicUtil.getTime(maxProgress / 1000));
        }
    }

    /**
     * 接收来自播放服务的信息
     *
     * @param intent
     */
    public void initPlayHandler(Intent intent) {
        // An intent without operateStatus reads as 0 and falls through to default, so it changes
        // nothing.
        int operateStatus = intent.getIntExtra("operateStatus", 0);
        switch (operateStatus) {
            case 1:
                updatePlayState(true);
                break;
            case 2:
                updatePlayState(false);
                // Overwrites the 1 set by updatePlayState, so the next tap sends code 4 instead of
                // resume.
                playStatus = 3;
                break;
            case 3:
                int maxDuration = intent.getIntExtra("maxDuration", 0);
                int currentProgress = intent.getIntExtra("progress", 0);
                // Unlike the non-lock screen, a progress update here also shows the pause icon and
                // marks the state as playing.
                updateProgress(currentProgress, maxDuration);
                playIv.setImageResource(R.drawable.icon_music_pause);
                playStatus = 2;
                break;
            case 4:
                updatePlayState(false);
                break;
            case 10010:
                // Resets the thumb before the pause state is shown.
                seekBar.setProgress(0);
                updatePlayState(false);
                break;
            case 10011:
                // Reads the current track from shared application state, so the title and cover
                // follow whatever the service is now playing.
                if(HQCHApplication.publicPlayMusicVo != null){
                    updateNavButtons();
                    coverUrl = HQCHApplication.publicPlayMusicVo.getMusicBgUrl();
                    songTitle = HQCHApplication.publicPlayMusicVo.getTitle();
                    // The cover reload is posted to the UI thread because it touches views and
                    // starts Picasso loads.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCoverImages();
                        }
                    });

                }
                // Runs even when no track is set, so a track change always leaves the screen
                // showing paused.
                updatePlayState(false);
                break;
            default:
                break;
        }
    }
}
