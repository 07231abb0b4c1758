/*
 * Runs the video detail screen: it loads the series, its episode list and the user's saved state
 * through the view model, builds a playable item per episode, and plays the chosen episode in an
 * embedded player. Program data must arrive before the state request is sent, and the state must
 * be applied before the episode list is built, because the saved episode number is matched against
 * the program list. Playback starts by asking CDNService for stream URLs; the answer comes back as
 * a broadcast to cdnReceiver, which picks a URL, prepares the player and leaves player state
 * callbacks to drive resume, progress and auto-advance. A main-looper Handler runs the timed jobs,
 * and leaving the screen posts a watch-history request, then a SizedHolder event, before
 * finishing.
 */
package com.sk.garden.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.entity.DetailProgramEntity;
import com.sk.garden.entity.DetailStateEntity;
import com.sk.garden.entity.DetailVideoEntity;
import com.sk.garden.entity.PlayerContentInfo;
import com.sk.garden.service.CDNService;
import com.sk.garden.user.LoginActivity;
import com.sk.garden.user.VipDetailActivity;
import com.zn123.live.vplayer.widget.zplayer.SuperVideoPlayer;

import app.callback.LoadCallback;
import holder.EmptyHolder;
import holder.IntHolder;
import holder.SizedHolder;
import app.model.ApiResponse;
import app.model.StreamUrls;
import app.net.SignedPostRequest;
import app.detail.DetailViewModel;
import app.dialog.ClarityDialog;
import app.dialog.CommonDialog;
import app.dialog.EpisodeDialog;
import app.dialog.SpacingDecoration;
import app.dialog.ZoomDialog;
import app.base.BaseVmActivity;
import common.framework.mvvm.util.ImageLoader;
import common.framework.mvvm.util.NetworkUtils;
import common.framework.mvvm.util.ToastUtil;
import util.time.ScreenUtils;
import util.time.TimeFormatter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailActivity extends BaseVmActivity<DetailViewModel>
    implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,
    ClarityDialog.ClarityListener, EpisodeDialog.EpisodeSelectListener,
    SuperVideoPlayer.OnPlayStateChangedListener, SuperVideoPlayer.OnSingleClickListener,
    SeekBar.OnSeekBarChangeListener {
  private static final String TAG =
      VideoDetailActivity.class.getSimpleName();
  /**
   * Message codes handled by the handler below; each one selects a single timed UI job.
   */
  private static final int MSG_REFRESH_PROGRESS = 10001;
  private static final int MSG_HIDE_CONTROLLER = 10002;
  private static final int MSG_NET_SPEED = 10003;
  private static final int MSG_TRIAL_TIP = 10004;
  /**
   * Milliseconds the controller stays visible before MSG_HIDE_CONTROLLER hides it; a single tap on
   * the player restarts this timer.
   */
  private static final int HIDE_CONTROLLER_DELAY = 5000;
  /**
   * The receiver ignores any intent whose action differs from this value, and registerCdnReceiver
   * filters on the same value.
   */
  private static final String CdnBroadcastAction = "CDN_BROADCAST_ACTION";
  /**
   * Read from the launching intent; passed to every view-model load, the collection request and
   * each PlayerContentInfo built.
   */
  private String contentId;
  /**
   * Position in playerContents and in the program list; it is set by applyState, switchEpisode,
   * auto-advance and SizedHolder events.
   */
  private int currentIndex = 0;
  /**
   * Range 0 to 100, recomputed each second in refreshProgress, forced to 100 for a finished series
   * and sent with the watch history.
   */
  private float percent = 0F;// 当前集观看百分比
  /**
   * Kept in the player's own position units, the same units as duration and the SeekBar range.
   */
  private long playPosition;
  private long duration; // 当前集总时长
  /**
   * Zero means no baseline yet, so the next updateNetSpeed call only records a sample and shows no
   * speed.
   */
  private long lastTotalRxBytes; //保存流量总值
  /**
   * Set in onCreate; reportHistory sends the seconds elapsed since then.
   */
  private long startTime;
  private DetailVideoEntity videoDetail;
  private List<PlayerContentInfo>
      playerContents;
  private PlayerContentInfo currentContent;
  private DetailProgramEntity programEntity;
  private DetailStateEntity stateEntity;
  /**
   * Guards unregisterReceiver in onDestroy, which would fail for a receiver that was never
   * registered.
   */
  private boolean isReceiverRegistered = false;
  private boolean isPlaying = false; // 是否正在播放
  /**
   * While false, the next ready state runs onDurationReady, which seeks to the saved percent and
   * starts playback; it is reset on episode change and clarity change.
   */
  private boolean resumeHandled = false; // 是否已处理续播进度
  /**
   * Only used by onDurationReady to let its first resume seek run on one more ready state.
   */
  private boolean hasPlayedOnce = false; // 是否已播放过一次
  private boolean isFullScreen = false; // 是否全屏
  /**
   * Set only by the trial response and never cleared here; it changes the clarity dialog and ends
   * playback with the auth prompt instead of advancing.
   */
  private boolean isTrial;
  // 播放地址
  private String playUrl;
  private LinearLayout episodeListLayout;
  private LinearLayoutManager episodeLayoutManager;
  private DetailEpisodeAdapter episodeAdapter;
  private TextView videoNameView;
  private TextView updateInfoView;
  private ImageView collectButton;
  /**
   * Mirrored by the collect icon; setCollected is the one place that changes both together.
   */
  private boolean isFavorite;
  private TextView summaryView;
  private RelativeLayout episodeEntry;
  private RelativeLayout episodeAllEntry;
  private LinearLayout summaryLayout;
  private RelativeLayout summaryEntry;
  private RelativeLayout summaryAllEntry;
  private TextView summaryAllView;

  private SuperVideoPlayer videoPlayer;
  private View playerView;
  private RelativeLayout controllerLayout;
  private ImageView backButton;
  private TextView titleView;
  private ImageView playButton;
  private SeekBar progressBar;
  private TextView curTimeView;
  private TextView totalTimeView;
  private ImageView fullScreenButton;

  private LinearLayout startLayout;
  private ImageView startButton;
  private TextView clarityView;
  private TextView zoomView;
  private TextView episodeButton;

  private View loadingView;
  private ImageView loadingBackButton;
  private ImageView loadingIcon;
  private TextView loadingTitleView;
  private TextView netSpeedView;

  private View authView;
  private TextView authPromptView; // 授权提示
  private Button openVipButton; // 开通按钮

  /* 接收CDN返回的播放地址 */
  private final BroadcastReceiver cdnReceiver = new BroadcastReceiver() {
    // Passes the CDN_DATA extra straight to handleCdnUrl; because the receiver is registered
    // without a handler, this runs on the main thread and may touch views directly.
    @Override
    public void onReceive(Context context, Intent intent) {
      if (CdnBroadcastAction.equals(intent.getAction())) {
        handleCdnUrl(intent.getStringExtra(CDNService.CDN_DATA));
      }
    }
  };

  /**
   * Response codes: 0 stores the stream URLs on currentContent and prepares the player, 1 shows
   * the auth view, 2 closes the screen, 3 plays a trial stream. Any other code is ignored and the
   * loading view stays up. currentContent must already be set, which startPlayback or
   * switchEpisode does before the service is started.
   */
  private void handleCdnUrl(String content) {
    ApiResponse responseWrapper = new ApiResponse(content);
    switch (responseWrapper.getCode()) {
      case 0: // 可以播放
        StreamUrls streamUrlsEntity =
            new StreamUrls(
                responseWrapper.getData());
        List<StreamUrls.StreamUrl> streamUrls =
            streamUrlsEntity.getUrls();
        // Only entries coded "264" and "1080" are kept; if a code appears twice, the later URL
        // wins.
        for (int i = 0; i < streamUrls.size(); i++) {
          StreamUrls.StreamUrl streamUrl =
              streamUrls.get(i);
          if ("264".equals(streamUrl.getCode())) {
            currentContent.setH264Url(streamUrl.getPlayUrl());
          } else if ("1080".equals(streamUrl.getCode())) {
            currentContent.set1080PUrl(streamUrl.getPlayUrl());
          }
        }
        // A true "format_4K" preference selects the H264 URL, otherwise the 1080P one. If the
        // response lacked the chosen code, the value already stored on currentContent is used, and
        // preparePlayer rejects an empty one.
        playUrl = App.dataStore.getBoolean("format_4K")
            ? currentContent.getH264Url()
            : currentContent.get1080PUrl();
        authView.setVisibility(View.GONE);
        preparePlayer();
        scrollToCurrentEpisode();
        break;

      case 1: // 不能播放
        authView.setVisibility(View.VISIBLE);
        authPromptView.setText("\u5f00\u901a\u4f1a\u5458\u5373\u53ef\u89c2\u770b");
        break;

      case 2: // 已下线
        ToastUtil.show("\u8be5\u8282\u76ee\u5df2\u4e0b\u7ebf");
        finish();
        break;

      case 3: // 会员试看
        isTrial = true;
        // Trial responses carry the playable URL in the msg field rather than in data.
        playUrl = responseWrapper.getMsg();
        authView.setVisibility(View.GONE);
        preparePlayer();
        scrollToCurrentEpisode();
        // Off a mobile network the trial tip is sent through the handler 2000 ms later; on a
        // mobile network it is shown at once.
        if (!NetworkUtils.isMobileNetwork(context)) {
          handler.sendEmptyMessageDelayed(MSG_TRIAL_TIP, 2 * 1000);
        } else {
          ToastUtil.show(
              "\u975e\u4f1a\u5458\u8bd5\u770b6\u5206\u949f\uff0c\u5b8c\u6574\u7248\u8bf7\u5f00\u901a\u4f1a\u5458");
        }
        break;

      default:
        break;
    }
  }

  /**
   * Bound to the main looper, so every case may update views. It is cleared in onDestroy, so no
   * job runs after the screen is gone.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_REFRESH_PROGRESS:
          // Dropping any queued refresh first keeps a single one-second chain, even when the ready
          // state schedules another.
          handler.removeMessages(MSG_REFRESH_PROGRESS);
          refreshProgress();
          handler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 1000);
          break;

        case MSG_HIDE_CONTROLLER:
          setControllerVisible(false);
          break;

        case MSG_NET_SPEED:
          updateNetSpeed();
          break;

        case MSG_TRIAL_TIP:
          ToastUtil.show(
              "\u975e\u4f1a\u5458\u8bd5\u770b6\u5206\u949f\uff0c\u5b8c\u6574\u7248\u8bf7\u5f00\u901a\u4f1a\u5458");
          break;

        default:
          break;
      }
    }
  };

  /**
   * The response body is not inspected. Subscribers receive the current index and percent, then
   * the screen closes; this activity is still registered, so its own SizedHolder handler also sees
   * the event.
   */
  private void exitWithResult(String content) {
    EventBus.getDefault().post(new SizedHolder(currentIndex, percent));
    finish();
  }

  /**
   * A failed history upload still closes the screen, but no SizedHolder event is posted.
   */
  private void onRequestError(VolleyError e) {
    Log.e(TAG, "onErrorResponse: " + e);
    finish();
  }

  /**
   * Null results are dropped, leaving videoDetail unset; toggleCollection and the summary tap read
   * it.
   */
  private void onVideoDetailLoaded(DetailVideoEntity videoEntity) {
    if (videoEntity == null) {
      return;
    }

    videoDetail = videoEntity;
    bindVideoDetail(videoEntity);
  }

  /**
   * The state request is chained here because applyState needs programEntity to turn the saved
   * episode number into an index.
   */
  private void onProgramLoaded(DetailProgramEntity programEntity) {
    if (programEntity == null) {
      return;
    }

    this.programEntity = programEntity;
    // 继续请求用户详情播放数据
    loadStateData();
  }

  /**
   * applyState runs first so currentIndex is known before buildEpisodeList copies the saved
   * percent into the matching item. Playback starts only after the adapter has the new list.
   */
  private void onStateLoaded(DetailStateEntity detailStateEntity) {
    if (detailStateEntity == null) {
      return;
    }

    stateEntity = detailStateEntity;
    applyState(detailStateEntity);

    buildEpisodeList();
    refreshEpisodeData();

    startPlayback();
  }

  /**
   * Only code 0 changes the flag and icon; any other code leaves the heart as it was.
   */
  private void onCancelCollectResponse(String content) {
    ApiResponse response = new ApiResponse(content);
    if (response.getCode() == 0) {
      setCollected(false);
    }
  }

  private void onAddCollectResponse(String content) {
    ApiResponse response = new ApiResponse(content);
    if (response.getCode() == 0) {
      setCollected(true);
    }
  }

  /**
   * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The flag records that
   * onDestroy has something to unregister.
   */
  private void registerCdnReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(CdnBroadcastAction);
    ContextCompat.registerReceiver(this, cdnReceiver, intentFilter,
        ContextCompat.RECEIVER_NOT_EXPORTED);
    isReceiverRegistered = true;
  }

  private void releasePlayer() {
    if (videoPlayer != null) {
      // 释放播放器
      videoPlayer.release();
    }
  }

  /**
   * Shows the full episode grid using the same adapter as the horizontal strip. If the first
   * program has an empty VName the grid uses 6 columns, otherwise 3. A non-null playerContents
   * implies at least one program, so get(0) has an element.
   */
  private void showEpisodeList() {
    if (playerContents == null) {
      return;
    }

    RecyclerView recyclerView = findViewById(R.id.rv_episode_all);
    GridLayoutManager layoutManager = new GridLayoutManager(context, 3);

    if (TextUtils.isEmpty(programEntity.getPrograms().get(0).getVName())) {
      layoutManager.setSpanCount(6);
    } else {
      layoutManager.setSpanCount(3);
    }

    recyclerView.setLayoutManager(layoutManager);

    // The spacing decoration is added only on the first open; adding it on every open would stack
    // the gaps.
    if (recyclerView.getItemDecorationCount() == 0) {
      recyclerView.addItemDecoration(
          new SpacingDecoration(ScreenUtils.dp2px(context, 5F)));
    }
    recyclerView.setAdapter(episodeAdapter);
  }

  /**
   * The header text branches on whether the volume count is zero: then it shows the update count
   * or the Varietyime value depending on the program type, otherwise the total count.
   */
  private void bindVideoDetail(DetailVideoEntity videoInfo) {
    int episodeCount = videoInfo.getVolumnCount();
    int updateCount = videoInfo.getVolumnCountUpdate();

    videoNameView.setText(videoInfo.getSeriesTitle());

    if (episodeCount == 0) {
      if ("".equals(
          videoInfo.getProgramType())) {
        // 集数
        updateInfoView.setText(
            "" + updateCount + ""
        );
      } else {
        // 期数
        updateInfoView.setText("" + videoInfo.getVarietyime() + "");
      }
    } else {
      if ("".equals(videoInfo.getProgramType())) {
        updateInfoView.setText(
            "" + episodeCount + ""
        );
      } else {
        updateInfoView.setText(
            "" + episodeCount + "");
      }
    }

    summaryView.setText(
        String.format(
            "",
            videoInfo.getSeriesDesc()));
  }

  // 收藏 / 取消收藏
  private void toggleCollection() {
    // Sends cancel when the item is already a favorite and add otherwise. The icon flips only when
    // the response handler sees code 0, so a failed request leaves the state unchanged.
    // videoDetail must be loaded, since its series code is sent.
    SignedPostRequest request;
    Map<String, String> params = new HashMap<>();
    params.put("contentId", contentId);
    params.put("userId", App.dataStore.getString("uid"));
    params.put("guid", App.dataStore.getString("guid"));
    params.put("code", videoDetail.getSeriesCode());

    if (isFavorite) {
      request = new SignedPostRequest("http://api.example/cms/v35/user/collect/cancelCollection",
          params,
          response -> onCancelCollectResponse(response));
    } else {
      request = new SignedPostRequest("http://api.example/cms/v35/user/collect/addCollection",
          params,
          response -> onAddCollectResponse(response));
    }

    // Each request gets its own queue, which is stopped once the request finishes so its worker
    // threads do not stay alive.
    RequestQueue queue = Volley.newRequestQueue(context);
    queue.addRequestFinishedListener(done -> queue.stop());
    queue.add(request);
  }

  /**
   * The title text depends on the content type (types 1, 2 and 3 add the exhibition number). Full
   * screen shows the title and the start layout in place of the small play and full-screen
   * buttons, and type 0 hides the episode button. The progress range and time labels are then
   * resynced from duration and playPosition.
   */
  private void updateTitle() {
    if (currentContent == null) {
      return;
    }

    String titleStr = "";
    if (currentContent.getType() == 3 || currentContent.getType() == 2) {
      titleStr = currentContent.getTitle() + "" + currentContent.getExhibition() + "";
    } else if (currentContent.getType() == 1) {
      titleStr = currentContent.getTitle() + "" + currentContent.getExhibition() + "";
    } else {
      titleStr = currentContent.getTitle();
    }

    if (isFullScreen) {
      titleView.setText(titleStr);

      startLayout.setVisibility(View.VISIBLE);
      playButton.setVisibility(View.GONE);
      fullScreenButton.setVisibility(View.GONE);

      // 类型为0时隐藏选集按钮
      if (currentContent.getType() == 0) {
        episodeButton.setVisibility(View.INVISIBLE);
      }
    } else {
      titleView.setText("");

      startLayout.setVisibility(View.GONE);
      playButton.setVisibility(View.VISIBLE);

      fullScreenButton.setVisibility(View.VISIBLE);
    }

    progressBar.setMax((int) duration);
    curTimeView.setText(TimeFormatter.formatDuration(playPosition));
    totalTimeView.setText(TimeFormatter.formatDuration(duration));
  }

  private void setControllerVisible(boolean visible) {
    controllerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Episode numbers 0 to 9 are zero-padded before matching the program exhibition strings: 7
   * becomes "07", 12 stays "12", and -1 stays "-1". The first match wins; with no match,
   * currentIndex keeps its previous value, which starts at 0.
   */
  private void applyState(DetailStateEntity stateInfo) {
    int episodeNumber = stateInfo.getCurrentNum();
    String episodeKey = episodeNumber >= 0 && episodeNumber <= 9
        ? "0" + episodeNumber : String.valueOf(episodeNumber);

    if (programEntity != null) {
      for (int i = 0; i < programEntity.getPrograms().size(); i++) {
        if (episodeKey.equals(programEntity.getPrograms().get(i).getExhibition())) {
          currentIndex = i;
          break;
        }
      }
    }

    setCollected(stateInfo.isFavorite());
  }

  private void refreshEpisodeData() {
    if (playerContents == null) {
      return;
    }

    episodeAdapter.setNewData(playerContents);
  }

  /**
   * Keeps isFavorite and the collect icon in step; the two drawables are the only icon states.
   */
  private void setCollected(boolean collected) {
    isFavorite = collected;
    collectButton.setImageResource(collected
        ? R.drawable.ic_selected_collect
        : R.drawable.ic_normal_collect);
  }

  /**
   * Re-selecting the current episode does nothing. A guest picking a non-free episode is sent to
   * login and the episode does not change. Otherwise the player stops, resume and percent are
   * reset, the adapter is updated for the old index and then the new one, and a fresh CDN request
   * is made; playback resumes when cdnReceiver receives the new URLs.
   */
  private void switchEpisode(int index) {
    if (currentIndex == index) {
      return;
    }

    if (TextUtils.isEmpty(App.dataStore.getString("uid")) && !playerContents.get(index).isFree()) {
      startActivity(new Intent(context, LoginActivity.class));
      return;
    }

    currentContent = playerContents.get(index);

    // 更新当前选择的集数
    videoPlayer.stop();
    resumeHandled = false;
    percent = 0;
    episodeAdapter.selectEpisode(currentIndex, currentContent);
    playerContents.get(currentIndex).setPlayer(false);
    currentIndex = index;
    episodeAdapter.setSelectedIndex(currentIndex - 1);
    episodeAdapter.selectEpisode(currentIndex, currentContent);
    prepareEpisodePlayback();
    startCdnService();
    scrollToCurrentEpisode();
  }

  /**
   * Flips isPlaying first, then sets the icon and player to match, so the passed button shows the
   * new state.
   */
  private void togglePlayPause(ImageView button) {
    isPlaying = !isPlaying;
    if (isPlaying) {
      button.setImageResource(R.drawable.ic_pause_play);
      videoPlayer.start();
    } else {
      button.setImageResource(R.drawable.ic_start_play);
      videoPlayer.pause();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_video_detail;
  }

  // 构建剧集播放资源列表
  private void buildEpisodeList() {
    if (programEntity == null || programEntity.getPrograms() == null
        || programEntity.getPrograms().size() == 0) {
      return;
    }

    playerContents = new ArrayList<>();
    List<DetailProgramEntity.Programs> programs =
        programEntity.getPrograms();
    if (programs != null && programs.size() > 0) {
      for (int i = 0; i < programs.size(); i++) {
        PlayerContentInfo contentInfo =
            new PlayerContentInfo();
        contentInfo.setIndex(i);
        contentInfo.setContentId(contentId);
        contentInfo.setPoster(programEntity.getMainPoster());
        contentInfo.setTitle(programEntity.getSeriesTitle());
        contentInfo.setSeriesCode(programEntity.getSeriesCode());
        contentInfo.setTypeName(programEntity.getProgramType());

        DetailProgramEntity.Programs programData = programEntity.getPrograms().get(i);
        contentInfo.setProgramCode(programData.getProgramCode());
        contentInfo.setDescribe(programData.getVName());
        contentInfo.setFeature(programData.getVName());
        contentInfo.setIsFree(programData.isFree());
        contentInfo.setExhibition(programData.getExhibition());
        contentInfo.setPercent(programData.getPercent());
        contentInfo.setCheckStatus(programData.getCheckStatus());
        contentInfo.setPoster(programData.getPosterUrl());

        if (i == currentIndex) {
          if (stateEntity != null) {
            contentInfo.setPercent(stateEntity.getCurrentPercent());
          }
        }
        playerContents.add(contentInfo);
      }
    }
  }

  /**
   * A missing intent stops here with nothing loaded. The detail and program loads start now; the
   * state load waits for the program data.
   */
  @Override
  public void initView() {
    if (getIntent() == null) {
      return;
    }

    contentId = getIntent().getStringExtra("contentId");

    loadContentDetail();

    loadProgramData();
  }

  /**
   * An empty or null URL shows a toast and stops the player. Looping is off so the player reports
   * completion, which drives auto-advance. Playback itself begins later, when a ready state
   * reaches onDurationReady and onPlayPrepared.
   */
  private void preparePlayer() {
    if (TextUtils.isEmpty(playUrl)) {
      ToastUtil.showLong(
          "Play url is empty");
      videoPlayer.stop();
      return;
    }

    videoPlayer.setPlayData(playUrl);
    videoPlayer.setLooping(false);
  }

  @Override
  public void initData() {
    videoPlayer = findViewById(R.id.super_video_player);
    videoPlayer.setMultiAngleViewVisible(false);
    videoPlayer.setOnSingleClickListener(this);
    videoPlayer.setOnPlayStateChangedListener(this);

    playerView = findViewById(R.id.player_view);

    videoNameView = findViewById(R.id.tv_video_name);
    updateInfoView = findViewById(R.id.tv_update_info);
    collectButton = findViewById(R.id.iv_collect);
    summaryView = findViewById(R.id.tv_summary_content);

    RecyclerView episodeRecyclerView = findViewById(R.id.episode_rv);
    episodeLayoutManager = new LinearLayoutManager(this);
    episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    // With no item animator, the selection changes in this strip redraw at once without change
    // animations.
    episodeRecyclerView.setItemAnimator(null);
    episodeRecyclerView.setLayoutManager(episodeLayoutManager);
    episodeRecyclerView
        .addItemDecoration(
            new SpacingDecoration(
                "right_decoration",
                ScreenUtils
                    .dp2px(context, 5F)));
    // Takes playerContents as it stands now; refreshEpisodeData later hands the built list to the
    // adapter with setNewData.
    episodeAdapter =
        new DetailEpisodeAdapter(R.layout.item_detail_episode, playerContents);
    episodeRecyclerView.setAdapter(episodeAdapter);
    episodeAdapter.setOnItemChildClickListener(this);

    episodeEntry = findViewById(R.id.rl_episode);
    episodeEntry.setOnClickListener(this);
    episodeListLayout = findViewById(R.id.ll_episode);

    episodeAllEntry = findViewById(R.id.rl_episode_all);
    episodeAllEntry.setOnClickListener(this);

    collectButton.setOnClickListener(this);

    summaryEntry = findViewById(R.id.rl_summary);
    summaryLayout = findViewById(R.id.ll_summary);
    summaryAllEntry = findViewById(R.id.rl_summary_all);
    summaryAllView = findViewById(R.id.tv_summary_all);

    summaryEntry.setOnClickListener(this);
    summaryAllEntry.setOnClickListener(this);

    controllerLayout = findViewById(R.id.controller_view);

    backButton = findViewById(R.id.iv_back);
    backButton.setOnClickListener(this);

    titleView = findViewById(R.id.tv_video_title);

    playButton = findViewById(R.id.iv_play);
    playButton.setOnClickListener(this);

    curTimeView = findViewById(R.id.tv_cur_time);
    totalTimeView = findViewById(R.id.tv_total_time);

    progressBar = findViewById(R.id.progress);
    progressBar.setOnSeekBarChangeListener(this);

    fullScreenButton = findViewById(R.id.iv_full);
    fullScreenButton.setOnClickListener(this);

    startLayout = findViewById(R.id.ll_start);

    startButton = findViewById(R.id.iv_start);
    startButton.setOnClickListener(this);

    clarityView = findViewById(R.id.tv_clarity);
    clarityView.setOnClickListener(this);

    zoomView = findViewById(R.id.tv_zoom);
    zoomView.setOnClickListener(this);

    episodeButton = findViewById(R.id.tv_episode);
    episodeButton.setOnClickListener(this);

    loadingView = findViewById(R.id.start_loading);

    loadingBackButton = findViewById(R.id.iv_loading_back);

    loadingTitleView = findViewById(R.id.video_title);

    netSpeedView = findViewById(R.id.net_speed);

    loadingIcon = findViewById(R.id.iv_loading);
    ImageLoader.load(this, R.drawable.player_loading, loadingIcon);

    authView = findViewById(R.id.auth_view);
    authPromptView = findViewById(R.id.tv_auth_prompt);
    openVipButton = findViewById(R.id.btn_open_vip);
    openVipButton.setOnClickListener(this);
  }

  /**
   * An offset of 0 aligns the current item with the start edge; for example, index 4 becomes the
   * first fully visible item.
   */
  private void scrollToCurrentEpisode() {
    // RecyclerView精准定位
    episodeLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
  }

  // 准备加载播放页面
  private void prepareEpisodePlayback() {
    if (currentContent == null) {
      return;
    }

    lastTotalRxBytes = 0;
    loadingView.setVisibility(View.VISIBLE);
    String titleStr = "";
    if (currentContent.getType() == 3 || currentContent.getType() == 2) {
      titleStr = currentContent.getTitle() + "" + currentContent.getExhibition() + "";
    } else if (currentContent.getType() == 1) {
      titleStr = currentContent.getTitle() + "" + currentContent.getExhibition() + "";
    } else {
      titleStr = currentContent.getTitle();
    }
    loadingTitleView.setText(String.format("", titleStr));
    updateNetSpeed();
  }

  /**
   * The trial flag is passed to the dialog; the chosen clarity returns through onClarityChanged.
   */
  private void showClarityDialog() {
    ClarityDialog dialog = new ClarityDialog(this, isTrial);
    dialog.setClarityListener(this);
    dialog.show();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  /**
   * Seeks only when the drag ends; the SeekBar range equals duration, so progress is already a
   * player position.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    videoPlayer.seekTo(seekBar.getProgress());
  }

  private void showEpisodeDialog() {
    EpisodeDialog dialog = new EpisodeDialog(this);
    dialog.setEpisodes(playerContents);
    dialog.setListener(this);
    dialog.show();
  }

  private void showZoomDialog() {
    new ZoomDialog(this).show();
  }

  /**
   * Asks the service for stream URLs for the current episode's content id and program code; the
   * result comes back through cdnReceiver. currentContent must not be null.
   */
  private void startCdnService() {
    startService(CDNService.newIntent(context,
        currentContent.getContentId(), currentContent.getProgramCode()));
  }

  /**
   * Hides loading, shows the controller with current labels, stops the speed loop and schedules
   * the controller to hide after HIDE_CONTROLLER_DELAY. It then starts the player and marks it as
   * playing.
   */
  private void onPlayPrepared() {
    loadingView.setVisibility(View.GONE);
    setControllerVisible(true);
    updateTitle();

    refreshProgress();

    handler.removeMessages(MSG_NET_SPEED);
    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_CONTROLLER_DELAY);

    videoPlayer.start();
    isPlaying = true;
  }

  /**
   * The cast needs a FrameLayout parent. Portrait uses the screen width at 16:9, so a 1080 px
   * width gives height 1080 * 9 / 16 = 607. Landscape fills the parent, except type 0, which gets
   * a centered 640 dp width at full screen height. updateTitle then swaps the controls, and the
   * icon of the now-visible play button is set to match isPlaying.
   */
  private void toggleFullScreen() {
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) playerView.getLayoutParams();
    if (layoutParams != null) {
      if (isFullScreen) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int windowWidth = ScreenUtils.getScreenWidth(context);
        layoutParams.width = windowWidth;
        layoutParams.height = (windowWidth * 9) / 16;
        isFullScreen = false;
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (currentContent != null && currentContent.getType() == 0) {
          layoutParams.height = ScreenUtils.getScreenHeight(context);
          layoutParams.gravity = Gravity.CENTER;
          layoutParams.width = ScreenUtils.dp2px(context, 640F);
        } else {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        isFullScreen = true;
      }

      playerView.setLayoutParams(layoutParams);

      updateTitle();

      if (isFullScreen) {
        if (isPlaying) {
          startButton.setImageResource(R.drawable.ic_pause_play);
        } else {
          startButton.setImageResource(R.drawable.ic_start_play);
        }
      } else {
        if (isPlaying) {
          playButton.setImageResource(R.drawable.ic_pause_play);
        } else {
          playButton.setImageResource(R.drawable.ic_start_play);
        }
      }
    }
  }

  /**
   * Percent is position times 100 over duration; for example, 90000 of 1800000 gives 5.0. The math
   * is float, so a zero duration yields a non-finite value rather than an exception.
   */
  private void refreshProgress() {
    playPosition = videoPlayer.getCurrentPosition();
    curTimeView.setText(TimeFormatter.formatDuration(playPosition));

    progressBar.setProgress((int) playPosition);

    percent = playPosition * 100.0F / duration;
  }

  // 显示网络速度
  private void updateNetSpeed() {
    handler.removeMessages(MSG_NET_SPEED);

    // TrafficStats counts bytes received by the whole device. Each one-second sample shows the
    // difference in KB, so 512000 bytes gives 500. The method then reschedules itself through
    // MSG_NET_SPEED.
    long total = TrafficStats.getTotalRxBytes();
    if (lastTotalRxBytes == 0) {
      lastTotalRxBytes = total;
    } else {
      long diff = total - lastTotalRxBytes;
      lastTotalRxBytes = total;
      String speedLabel = "" + (int) (diff / 1024) + "";
      netSpeedView.setText(speedLabel);
    }

    handler.sendEmptyMessageDelayed(MSG_NET_SPEED, 1000);
  }

  /**
   * The buffering icon only shows while isPlaying is true. Each ready state restarts the progress
   * loop, and the first ready state after a reset also handles the resume seek. Completion either
   * blocks a trial with the auth prompt, advances to the next episode, or reports a finished
   * series and exits. State 7 stops the player and reports unfinished viewing, which also exits.
   */
  @Override
  public void onPlayerStateChanged(int playState) {
    switch (playState) {
      case 1: // 缓冲中
        Log.d(TAG, "");
        if (isPlaying) {
          loadingIcon.setVisibility(View.VISIBLE);
        } else {
          loadingIcon.setVisibility(View.INVISIBLE);
        }
        break;

      case 3: // 准备完成
        Log.d(TAG, "");
        loadingIcon.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 1000);
        if (!resumeHandled) {
          onDurationReady();
        }
        break;

      case 6: // 播放完成
        Log.d(TAG, "");
        videoPlayer.stop();
        if (isTrial) {
          authView.setVisibility(View.VISIBLE);
          authPromptView.setText("\u8bd5\u770b\u7ed3\u675f\uff0c\u4f1a\u5458\u53ef\u514d\u8d39\u89c2\u770b");
          return;
        }

        // Auto-advance follows the same steps as switchEpisode but skips the login check; only the
        // last episode ends with reportHistory(true).
        if (currentIndex < playerContents.size() - 1) {
          // 播放下一集
          currentIndex++;
          currentContent = playerContents.get(currentIndex);
          currentContent.setPlayer(true);
          episodeAdapter.setSelectedIndex(currentIndex - 1);
          episodeAdapter.selectEpisode(currentIndex, currentContent);
          resumeHandled = false;
          prepareEpisodePlayback();
          startCdnService();
          scrollToCurrentEpisode();
        } else {
          reportHistory(true);
        }
        break;

      case 7:
        Log.d(TAG, "");
        videoPlayer.stop();
        reportHistory(false);
        break;

      default:
        break;
    }
  }

  /**
   * Each tap flips the controller's visibility and restarts the hide timer, so the controller
   * stays up for five seconds after the last tap.
   */
  @Override
  public void onPlayerSingleClick() {
    setControllerVisible(controllerLayout.getVisibility() != View.VISIBLE);

    handler.removeMessages(MSG_HIDE_CONTROLLER);
    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_CONTROLLER_DELAY);
  }

  // 上传观看记录并退出
  private void reportHistory(boolean finished) {
    // The screen closes without a request when there is no current episode, no logged-in user, or
    // no content id.
    if (currentContent == null) {
      finish();
      return;
    }
    if (TextUtils.isEmpty(App.dataStore.getString("uid"))
        || TextUtils.isEmpty(currentContent.getContentId())) {
      finish();
      return;
    }

    if (finished) {
      percent = 100.0f;
    }

    Map<String, String> params = new HashMap<>();
    params.put("userId", App.dataStore.getString(
        "uid"));
    params.put("guid", App.dataStore.getString("guid"));
    params.put("percent", String.valueOf(percent));
    // Sent in whole seconds since onCreate; for example, 125400 ms gives 125.
    params.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
    params.put("contentId", currentContent.getContentId());
    params.put("programCode", currentContent.getProgramCode());

    // The screen stays open until the request ends; success goes through exitWithResult and
    // failure through onRequestError, and both finish the activity.
    SignedPostRequest request = new SignedPostRequest("http://api.example/cms/v35/user/collect/addHistory",
        params,
        response -> exitWithResult(response),
        error -> onRequestError(error));
    RequestQueue queue = Volley.newRequestQueue(context);
    queue.addRequestFinishedListener(done -> queue.stop());

    queue.add(request);
  }

  private void loadContentDetail() {
    viewModel.loadVideo(contentId);
    // Observed against this activity's lifecycle, so results are delivered only while it is active
    // and the observer is dropped on destroy.
    viewModel.getVideoData().observe(this, videoEntity -> {
      onVideoDetailLoaded(videoEntity);
    });
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    switchEpisode(position);
  }

  @Override
  public void onEpisodeSelected(View itemView, int position) {
    switchEpisode(position);
  }

  /**
   * Re-choosing the active clarity only shows a toast. A change saves the new preference and
   * stores the current percent on the episode, so onDurationReady seeks back to it. For example,
   * at 40% the new stream resumes at 40% of its duration. resumeHandled is reset so the next ready
   * state runs that seek.
   */
  @Override
  public void onClarityChanged(boolean is4K) {
    if (is4K) {
      if (App.dataStore.getBoolean("format_4K")) {
        ToastUtil.showLong("");
        return;
      }
      App.dataStore.putBoolean("format_4K", true);
      currentContent.setPercent(String.valueOf(percent));
      playUrl = currentContent.getH264Url();
    } else {
      if (!App.dataStore.getBoolean("format_4K")) {
        ToastUtil.showLong("");
        return;
      }
      App.dataStore.putBoolean("format_4K", false);
      currentContent.setPercent(String.valueOf(percent));
      playUrl = currentContent.get1080PUrl();
    }

    resumeHandled = false;
    preparePlayer();
  }

  private void loadProgramData() {
    viewModel.loadProgram(contentId);
    viewModel.getProgramData().observe(this, programEntity -> {
      onProgramLoaded(programEntity);
    });
  }

  private void loadStateData() {
    viewModel.loadState(contentId);
    viewModel.getStateData().observe(this, stateInfo -> {
      onStateLoaded(stateInfo);
    });
  }

  /**
   * Needs the built list. It selects the current episode, registers the CDN receiver and shows
   * loading before any URL is requested. With the "wifi_type" preference set, a mobile network
   * only shows a toast. Without it, a mobile network shows a confirm dialog, and only the positive
   * choice requests URLs. Otherwise the request starts at once. The IntHolder and EmptyHolder
   * events also come here.
   */
  private void startPlayback() {
    if (playerContents == null) {
      return;
    }

    Log.d(TAG, "play index = " + currentIndex);
    currentContent = playerContents.get(currentIndex);
    currentContent.setPlayer(true);
    episodeAdapter.setSelectedIndex(currentIndex);
    registerCdnReceiver();
    prepareEpisodePlayback();

    if (App.dataStore
        .getBoolean("wifi_type")) {
      if (NetworkUtils.isMobileNetwork(context)) {
        ToastUtil.show("");
      }
    } else if (NetworkUtils.isMobileNetwork(context)) {
      final CommonDialog dialog = new CommonDialog(context);
      dialog.setMessageText(getString(R.string.wifi_tips));
      dialog.setListener(new LoadCallback() {
        @Override
        public void onNegative() {
          // Declining mobile playback shows the loading back button, the only way out while the
          // loading view covers the player.
          loadingBackButton.setVisibility(View.VISIBLE);
          videoPlayer.pause();
          isPlaying = false;
          dialog.dismiss();
        }

        @Override
        public void onPositive() {
          startCdnService();
          dialog.dismiss();
        }
      });
      dialog.show();
      return;
    }
    startCdnService();
  }

  @Override
  public void onClick(View view) {
    // Click handling is by view identity, so each listener set in initData must map to exactly one
    // branch here.
    if (view == summaryEntry) {
      summaryLayout.setVisibility(View.VISIBLE);
      // videoDetail must have loaded before the summary entry is tapped, because its description
      // is read here.
      summaryAllView.setText(String.format("", videoDetail.getSeriesDesc()));
    } else if (view == summaryAllEntry) {
      summaryLayout.setVisibility(View.GONE);
      episodeAdapter.notifyDataSetChanged();
    } else if (view == episodeEntry) {
      episodeListLayout.setVisibility(View.VISIBLE);
      showEpisodeList();
    } else if (view == episodeAllEntry) {
      episodeListLayout.setVisibility(View.GONE);
      episodeAdapter.notifyDataSetChanged();
    } else if (view == collectButton) {
      if (!TextUtils.isEmpty(App.dataStore.getString(
          "uid"))) {
        toggleCollection();
      } else {
        startActivity(new Intent(context, LoginActivity.class));
      }
    } else if (view == backButton) {
      // 竖屏,结束播放,更新播放状态,退出
      if (!isFullScreen) {
        // In portrait, back stops the player if it is playing and then uploads history, which
        // closes the screen.
        if (isPlaying) {
          videoPlayer.stop();
        }
        reportHistory(false);
      } else {// 全屏，刷新列表并重置RecyclerView的位置，切换竖屏
        episodeAdapter.notifyDataSetChanged();
        scrollToCurrentEpisode();
        toggleFullScreen();
      }
    } else if (view == playButton) {
      togglePlayPause(playButton);
    } else if (view == startButton) {
      togglePlayPause(startButton);
    } else if (view == clarityView) {
      showClarityDialog();
    } else if (view == zoomView) {
      showZoomDialog();
    } else if (view == episodeButton) {
      showEpisodeDialog();
    } else if (view == fullScreenButton) {
      toggleFullScreen();
    } else if (view == openVipButton) {
      startActivity(new Intent(context, VipDetailActivity.class));
    } else if (view == loadingBackButton) {
      finish();
    }
  }

  /**
   * Keeps the screen on during playback and registers for EventBus events. startTime here marks
   * the start of the watched duration sent by reportHistory.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    EventBus.getDefault().register(this);

    startTime = System.currentTimeMillis();
  }

  /**
   * Releases the player, unregisters the receiver only if it was registered, and drops every
   * pending handler message so no timed job touches destroyed views. Finally it stops receiving
   * EventBus events.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    releasePlayer();
    if (isReceiverRegistered) {
      unregisterReceiver(cdnReceiver);
    }
    handler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Re-runs the playback start path for the current index when this event arrives.
   */
  @Subscribe
  public void onEventMainThread(IntHolder holder) {
    if (holder == null) {
      return;
    }

    startPlayback();
  }

  @Subscribe
  public void onEventMainThread(EmptyHolder holder) {
    if (holder == null) {
      return;
    }

    startPlayback();
  }

  /**
   * Only moves currentIndex; the adapter, player and current episode are not changed here.
   */
  @Subscribe
  public void onEventMainThread(SizedHolder holder) {
    if (holder == null) {
      return;
    }

    currentIndex = holder.getIndex();
  }

  /**
   * The percent string on the episode is parsed with parseFloat, so a non-numeric value throws
   * NumberFormatException, while an empty one counts as 0. Values below 0.1 or above 99.9 start
   * from the beginning and mark the resume as handled. Otherwise the player seeks to that
   * fraction, e.g. 25 of 2400000 gives 600000. On the first resume in this activity resumeHandled
   * stays false, so the next ready state repeats the seek. playback then starts through
   * onPlayPrepared.
   */
  private void onDurationReady() {
    if (currentContent == null) {
      return;
    }

    duration = videoPlayer.getDuration();

    if (TextUtils.isEmpty(currentContent.getPercent())) {
      percent = 0f;
    } else {
      percent = Float.parseFloat(currentContent.getPercent());
    }

    if (percent < 0.1 || percent > 99.9) {
      percent = 0f;
      resumeHandled = true;
    } else {
      if (hasPlayedOnce) {
        resumeHandled = true;
      } else {
        hasPlayedOnce = true;
      }
      videoPlayer.seekTo((long) (videoPlayer.getDuration() * (percent / 100f)));
    }

    onPlayPrepared();
  }
}
