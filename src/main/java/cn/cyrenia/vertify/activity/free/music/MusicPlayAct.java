/*
 * Shows the regular, non-lock-screen music player and starts MusicService for one track. onCreate
 * saves the title, cover name and music URL in static fields, builds the cover's path in the app's
 * private resource folder, and starts the service with the URL, that path and the title. initViews
 * then loads the blurred background and the circular disc from that file, wires the play button,
 * back button and seek bar, and registers a receiver for the service's replies. Taps go out as
 * PLAYER_TAG broadcasts with an operateStatus code chosen from playState, and replies come back
 * through initPlayHandler, which updates playState, the icon, the rotation and the progress.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.BlurTransformation;
import cn.cyrenia.mcd.widget.photoview.CircleTransform;
import cn.cyrenia.vertify.activity.service.MusicService;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 音乐播放界面(非锁屏界面)
 *
 */
public class MusicPlayAct extends MusicBasePlayAct implements View.OnClickListener {

    /**
     * These statics are overwritten by each onCreate, so every instance of this screen sees the
     * values of the one created last.
     */
    public static String picUrl;// 图片路径
    public static String url;// 音乐链接
    public static String title;
    public static String path;
    private static Animation rotateAnimation;
    /**
     * Static and reset to 2 by each initViews, so a newly opened screen always starts out as
     * playing.
     */
    private static int playState;// 1、暂停 2、播放 3、完成

    private ImageView discImage;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView endTimeText;
    private boolean seeking;//拖动进度条中

    @Bind(R.id.music_player_btn_back)
    Button musicPlayerBtnBack;
    @Bind(R.id.music_player_tv_title)
    TextView musicPlayerTvTitle;
    @Bind(R.id.music_player_iv_bg)
    ImageView musicPlayerIvBg;
    @Bind(R.id.music_player_topmenubg)
    RelativeLayout musicPlayerTopmenubg;
    @Bind(R.id.music_player_rel_film)
    RelativeLayout musicPlayerRelFilm;
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPlayHandler(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicplayer_layout);
        ButterKnife.bind(this);

        mContext = this;
        title = getIntent().getStringExtra("title");
        picUrl = getIntent().getStringExtra("picUrl");
        url = getIntent().getStringExtra("url");
        // The cover is read from a local file whose name is picUrl plus YYGYContants.TEMP_ENDFLAG,
        // inside the private resource folder.
        path = HQCHApplication.mDirGenerator.getAppPrivateFolderResourceDir() + File.separator
                + picUrl + YYGYContants.TEMP_ENDFLAG;

        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra("url", url);
        // The service receives the built file path rather than the raw picUrl extra.
        intent.putExtra("picUrl", path);
        intent.putExtra("title", title);
        startService(intent);
        initViews();
    }

    /**
     * 初始化
     *
     * @method initViews
     */
    private void initViews() {
        // Set to playing because onCreate has just started the service.
        playState = 2;
        seekBar = (SeekBar) findViewById(R.id.music_player_seekbar);
        currentTimeText = (TextView) findViewById(R.id.music_player_tv_current_time);//当前播放时间
        endTimeText = (TextView) findViewById(R.id.music_player_tv_endtime);//文件总时长
        playButton = (ImageView) findViewById(R.id.music_player_iv_play);//播放控制按钮
        discImage = (ImageView) findViewById(R.id.music_player_iv_music);//封面图片
        musicPlayerTvTitle.setText(title);
        Picasso.with(this)
                .load(new File(path))
                .error(R.drawable.def_images_100)
                .fit().centerCrop().transform(new BlurTransformation(this))
                .into(musicPlayerIvBg);
        /* 加载动画效果 */
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);
        rotateAnimation.setDuration(15000);
        rotateAnimation.setStartOffset(0);
        // The animation is attached and then cleared at once, so the disc stays still until a
        // resume in togglePlayback starts it.
        discImage.setAnimation(rotateAnimation);

        discImage.clearAnimation();

        // This is the only view with this activity as its click listener, so onClick does not need
        // to check the id.
        playButton.setOnClickListener(this);

        Picasso.with(this)
                .load(new File(path))
                .error(R.drawable.def_images_100)
                .fit().centerCrop().transform(new CircleTransform())
                .into(discImage);//根据路径加载图片到VIEW中

        musicPlayerBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加实时监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intent intent = new Intent(MusicService.PLAYER_TAG);
                // Code 5 asks the service to seek to the dragged position, in milliseconds.
                intent.putExtra("operateStatus", 5);
                intent.putExtra("progress", seekBar.getProgress());
                sendBroadcast(intent);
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

        setTopMenuViewColor();

        // 加载接受播放服务传递过来的消息
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicService.PLAYER_TAG_SERVICE_OUT);
        // Registered last, after every view is ready; onDestroy unregisters it.
        registerReceiver(playerReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        togglePlayback();
    }

    @Override
    public void onDestroy() {
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
        }
        // Stops the rotation on the disc before the activity is torn down.
        discImage.clearAnimation();
        super.onDestroy();
    }

    /**
     * 点击播放按钮
     *
     * @method togglePlayback
     */
    private void togglePlayback() {
        Intent intent;
        // For example, while playing (2), a tap sends pause code 2, sets 1, shows the start icon
        // and stops the disc. A second tap sends resume code 3 and restarts the rotation.
        switch (playState) {
            case 0:
                intent = new Intent(MusicService.PLAYER_TAG);// 直接播放
                intent.putExtra("operateStatus", 1);
                sendBroadcast(intent);
                playState = 2;
                break;
            case 1://暂停状态
                intent = new Intent(MusicService.PLAYER_TAG);// 继续播放
                intent.putExtra("operateStatus", 3);
                sendBroadcast(intent);
                playState = 2;
                playButton.setImageResource(R.drawable.icon_music_pause);// 播放状态
                discImage.startAnimation(rotateAnimation);
                break;
            case 2:
                intent = new Intent(MusicService.PLAYER_TAG);
                intent.putExtra("operateStatus", 2);
                sendBroadcast(intent);
                playState = 1;
                playButton.setImageResource(R.drawable.icon_music_start);// 暂停播放
                discImage.clearAnimation();
                break;
            // After the service reports completion, a tap sends code 4 and marks the state as
            // playing.
            case 3:// 完成
                intent = new Intent(MusicService.PLAYER_TAG);
                intent.putExtra("operateStatus", 4);
                sendBroadcast(intent);
                playState = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 调整 开始/停止 状态
     *
     * @param isRuning
     * @method updatePlayState
     */
    private void updatePlayState(boolean isRuning) {
        // Running maps to 2 and stopped maps to 1, which togglePlayback reads to pick the next
        // code.
        playState = isRuning ? 2 : 1;
        if (isRuning) {
            discImage.setAnimation(rotateAnimation);
            playButton.setImageResource(R.drawable.icon_music_pause);
        } else {
            discImage.clearAnimation();
            playButton.setImageResource(R.drawable.icon_music_start);
        }
    }

    /**
     * 刷新进度 总共用时
     */
    private void updateProgress(int currentProgress, int maxProgress) {
        if (currentTimeText != null) {// 播放时间
            // For example, 65000 ms becomes 65 seconds before formatting.
            currentTimeText.setText(PublicUtil.getTime(currentProgress / 1000));
        }

        // Skipped during a drag, so incoming progress does not override the user's thumb position.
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
        int operateStatus = intent.getIntExtra("operateStatus", 0);
        // Code 1 marks playback as running; 2 marks it finished, 4 and 10010 paused. Code 3 carries
        // maxDuration and progress in milliseconds. A missing code reads as 0 and is ignored.
        switch (operateStatus) {
            case 1:
                updatePlayState(true);
                break;
            case 2:
                updatePlayState(false);
                // Replaces the 1 set just above, so the next tap sends code 4.
                playState = 3;
                break;
            case 3:
                int maxDuration = intent.getIntExtra("maxDuration", 0);
                int currentProgress = intent.getIntExtra("progress", 0);
                // Only the time texts and seek bar change; playState and the play icon stay as
                // they are.
                updateProgress(currentProgress, maxDuration);
                break;
            case 4:
                updatePlayState(false);
                break;
            case 10010:
                updatePlayState(false);
                break;
            default:
                break;
        }
    }

}
