/*
 * Builds the home screen: a looping video on a rounded TextureView, an auto-advancing image
 * carousel with dot indicators, and a news list. onCreateView calls init, which finds the views
 * and wires the video, and then initData, which sets up the list and pager scroller and sends the
 * top-info and news requests. Both replies go to OnResultListener. The top-info reply rebuilds the
 * carousel pages. Once the first image's bitmap arrives, the pager is resized, the dots are
 * rebuilt and a Timer starts, whose ticks go through the main-thread Handler to MyHandler, which
 * turns the page. Touching the pager pauses the ticks, and onDestroy stops the timer and the
 * video.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.RegisterActivity;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.PanaNewsListAdapter;
import cn.obrivex.caapp.commonui.adapter.TopCarouselAdapter;
import cn.obrivex.caapp.commonui.bean.PanaNewsBean;
import cn.obrivex.caapp.commonui.bean.PanaNewsInferBean;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;
import cn.obrivex.caapp.commonui.bean.TopInfoBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.ScreenCalculator;
import cn.obrivex.caapp.commonui.util.ViewUtil;
import cn.obrivex.caapp.commonui.view.ObservableScrollView;
import cn.obrivex.caapp.commonui.view.ScrollViewListener;
import cn.obrivex.caapp.commonui.view.ViewPagerScroller;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as click listener on the add-image area and the texture view, and as scroll listener
 * of the outer scroll view; onClick reacts only to the add-image area.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ScrollViewListener {

    private View view;
    private ViewPager viewPager;
    /**
     * Cleared and refilled in place on each top-info reply; views is rebuilt alongside it with one
     * inflated page per entry, so both lists keep the same size.
     */
    private List<TopAreaBean> pictureLists = new ArrayList<>();
    private TopCarouselAdapter mImgViewPagerAdapter;
    private RecyclerView newsRecycleView;
    private PanaNewsListAdapter panaNewsListAdapter;
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * One indicator per carousel page, rebuilt by initDots after the first image loads.
     */
    private ImageView[] dots;
    /**
     * Current pager position, shared by the page listener, the timer tick and the top-info reply;
     * the timer sends it as the target page index.
     */
    private int num = 0;
    private LinearLayout dotLayoutView;
    private ObservableScrollView mScrollView;
    private ConstraintLayout mTopView;
    /**
     * True between ACTION_DOWN and ACTION_UP on the pager; timer ticks do nothing while it is set.
     */
    private boolean isOnTouch;
    /**
     * Null means stopped; startTimer only schedules when null, so callers stop first and then
     * start to restart the 3-second cycle.
     */
    private Timer timer = null;

    private TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    /**
     * Created when the texture becomes available, handed to the player in setPlayVideo and cleared
     * when the texture is destroyed.
     */
    private Surface surface;

    /**
     * Assigned at the start of initData, so everything that uses it (Glide, dots, replies) runs
     * after that point.
     */
    private Activity mContext;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeping the swiped-to position means the next auto-advance continues from the page
            // the user chose.
            num = position;
            // Maps the pager position onto a dot index, e.g. position 7 with 3 pages selects dot
            // 1.
            int i = position % views.size();
            // Skips the update while the dots do not match the current page count, such as after
            // views was refilled but before initDots ran.
            if (dots == null || dots.length != views.size()) {
                return;
            }
            // Marks dot i selected and every other dot unselected.
            for (int j = 0; j < dots.length; j++) {
                dots[i].setBackgroundResource(R.drawable.common_selected_oval_btn_bg);
                if (i != j) {
                    dots[j].setBackgroundResource(R.drawable.common_unselected_oval_btn_bg);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Holds the fragment only weakly and receives page indexes as message what values.
     */
    private final Handler viewHandler = new MyHandler(this);
    /**
     * Bound to the Looper of the thread that creates the fragment; timer ticks are posted here so
     * num and isOnTouch are handled on that thread rather than the timer thread.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);

        StatusBarUtil.initTitleBar(getActivity(), true);

        // Order matters: initData uses newsRecycleView and viewPager, which init looks up.
        init();
        initData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTimer();
        stopMedia();
    }

    /**
     * API 21 is needed for setElevation, setClipToOutline and the outline provider used below.
     */
    @RequiresApi(api = 21)
    private void init() {

        mScrollView = view.findViewById(R.id.real_layout);
        mScrollView.setScrollViewListener(this);
        mTopView = view.findViewById(R.id.title_view);

        viewPager = view.findViewById(R.id.hot_pager);
        newsRecycleView = view.findViewById(R.id.pana_news_recyclerView);

        dotLayoutView = view.findViewById(R.id.viewpage_dot);

        View addimglayout = view.findViewById(R.id.add_img_layout);
        addimglayout.setOnClickListener(this);

        // The player is only configured once the texture's surface exists, in the listener below.
        mMediaPlayer = new MediaPlayer();
        mTextureView = view.findViewById(R.id.texture_view);
        mTextureView.setOnClickListener(this);
        mTextureView.setElevation(10);
        mTextureView.setClipToOutline(true);
        mTextureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the video corners with a 40 px radius; clipping to the outline applies it
                // to the frames.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 40);
            }
        });

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

                // Assigned before the loader thread starts, because setPlayVideo reads this field
                // when setting the player's surface.
                surface = new Surface(surfaceTexture);

                // Points at a raw resource of this package by a fixed id; loading runs on a new
                // thread off the callback.
                Uri mPath = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2131558400");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setPlayVideo(mPath);
                    }
                }).start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Stops and releases the player along with the surface; returning true lets the
                // TextureView release the SurfaceTexture itself.
                surface = null;
                mMediaPlayer.stop();
                mMediaPlayer.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

    }

    /**
     * Configures the shared player for looped, scaled-to-fit playback of the given URI.
     * prepareAsync returns at once, and playback starts only in the onPrepared callback.
     */
    @TargetApi(16)
    private void setPlayVideo(Uri uri) {

        try {

            mMediaPlayer.setDataSource(getActivity(), uri);
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepareAsync();
            // The surface and prepared listener are attached right after prepareAsync is called.
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // On IllegalStateException the player is replaced by a fresh instance and the same
            // resource is retried on another new thread; that call goes through this same handling
            // if it fails again.
            mMediaPlayer = new MediaPlayer();
            Uri mPath = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2131558400");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setPlayVideo(mPath);
                }
            }).start();
        } catch (IOException e) {
            // An I/O failure while setting the source is only logged, so no video plays.
            e.printStackTrace();
        }
    }

    private void initData() {

        mContext = getActivity();

        // With nested scrolling off, the list moves with the outer ObservableScrollView instead of
        // scrolling on its own.
        newsRecycleView.setNestedScrollingEnabled(false);
        // The adapter starts with an empty list until the news reply calls setNewsData.
        ArrayList<PanaNewsBean> list = new ArrayList<PanaNewsBean>();
        panaNewsListAdapter = new PanaNewsListAdapter(getActivity(), list);
        newsRecycleView.setAdapter(panaNewsListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newsRecycleView.setLayoutManager(layoutManager);

        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        // Slows page changes to 1000 ms, including those made by the timer through setCurrentItem.
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(viewPager);

        // Both requests use a new OnResultListener, which tells the replies apart by message type.
        getTopInfo();

        loadNewsData();
    }


    private void getTopInfo() {

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(mContext);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The top-info request carries the account's user id; the news request sends an empty
        // parameter map.
        paramsMap.put("usrId", AccountInfo.getInstance().getUsrId());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_TOP_INFO, paramsMap, new OnResultListener(), true);
    }

    private void setNewsData(final ArrayList<PanaNewsBean> newsData) {

        // Replaces the adapter data and redraws the whole list.
        panaNewsListAdapter.setData(newsData);
        panaNewsListAdapter.notifyDataSetChanged();

        // The click handler captures this reply's list, so position pos opens that item's jump URL
        // through an ACTION_VIEW intent.
        panaNewsListAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Uri uri = Uri.parse(newsData.get(pos).getJumpUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void loadNewsData() {

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getActivity());
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_PANA_NEWS, paramsMap, new OnResultListener(), true);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A scroll offset of 499 hides the title view, and 500 or more shows it.
        if (y < 500) {
            mTopView.setVisibility(View.GONE);
        } else {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the carousel from the given entry's image, which only the first entry of a reply is
     * used for, and starts the indicators and timer once that bitmap arrives.
     */
    private void resetViewPagerLayout(TopAreaBean areaBean) {

        String imgUrl = areaBean.getImgUrl();

        Glide.with(mContext).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                int imgWidth = resource.getWidth();
                int imgHeight = resource.getHeight();

                ConstraintLayout layoutpager = view.findViewById(R.id.hot_pager_layout);
                int index = layoutpager.indexOfChild(viewPager);
                // Keeps the image's aspect ratio at the fragment's width, e.g. a 600×300 image in
                // a 1080 px wide view gives a height of 540.
                int newHeight = (imgHeight *  view.getWidth()) / imgWidth;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                // The pager is removed and re-added at its old index so it keeps its place among
                // its siblings while taking full width and the new height.
                layoutpager.removeView(viewPager);
                layoutpager.addView(viewPager, index, lp);

                // Dots and auto-advance begin only after this bitmap has loaded, so a failed image
                // load leaves the carousel without dots or timer.
                initDots();

                stopTimer();
                startTimer();
            }
        });

    }

    private void initDots() {

        // Clears the previous indicators so repeated replies do not stack extra dots.
        dotLayoutView.removeAllViews();
        dots = null;
        dots = new ImageView[views.size()];

        for (int i = 0; i < views.size(); i++) {
            dots[i] = new ImageView(mContext);
            // Each dot is a square of one-sixtieth of the screen width, e.g. 18 px on a 1080 px
            // screen, with a 10 dp gap before every dot except the first.
            int screenWidth = new ScreenCalculator(mContext).getScreenWidth();

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    screenWidth / 60,
                    screenWidth / 60);
            LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(layoutParams);

            if (i != 0) {
                lp_btn.leftMargin = ViewUtil.dip2px(mContext, 10);
            }
            lp_btn.gravity = Gravity.CENTER;
            dots[i].setLayoutParams(lp_btn);

            // The first dot starts selected to match the reply resetting the pager to page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.common_selected_oval_btn_bg);
            } else {
                dots[i].setBackgroundResource(R.drawable.common_unselected_oval_btn_bg);
            }
            dotLayoutView.addView(dots[i]);
        }
    }

    private void startTimer() {

        if (timer == null) {
            timer = new Timer();
            // The first tick comes 3000 ms after starting and then every 3000 ms; the task runs on
            // the Timer's own thread, so it only posts work to handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isOnTouch) {
                                // Guards the increment from overflowing: near Integer.MAX_VALUE
                                // num drops to 0 and then becomes 1.
                                if (num > Integer.MAX_VALUE - 2) {
                                    num = 0;
                                }
                                num++;
                                // MyHandler turns the pager to page num.
                                viewHandler.sendEmptyMessage(num);
                            }
                        }
                    });
                }
            }, 3000, 3000);
        }
    }

    private void stopTimer() {

        if (timer != null) {
            // Cancel stops further ticks, purge drops the cancelled task, and clearing the field
            // lets startTimer schedule anew.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the texture view reach here too but trigger nothing.
        if (view.getId() == R.id.add_img_layout) {
            getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
        }
    }

    private void stopMedia() {

        try {
            // The player is stopped and released only while it is playing; an
            // IllegalStateException from these calls is logged and ignored.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Because of the weak reference, queued page messages do not keep the fragment reachable, and
     * a message is dropped when the fragment is gone or has no pager.
     */
    private static class MyHandler extends Handler {

        WeakReference<HomeFragment> mActivity;

        MyHandler(HomeFragment fragment) {

            mActivity = new WeakReference<HomeFragment>(fragment);
        }

        /**
         * msg.what is the page index to show on the pager of the referenced fragment.
         */
        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = mActivity.get();
            if (fragment != null && fragment.viewPager != null) {
                fragment.viewPager.setCurrentItem(msg.what);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * A single listener type for both requests: successes are dispatched by message type and
     * failures share one error path.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {

            // Empty responses are ignored for both request types, and so are answers that come
            // after the screen closed (logging out starts a new one).
            if (!TextUtils.isEmpty(response) && response != null && !mContext.isDestroyed()) {

                switch (msgType) {
                    case MSG_GET_TOP_INFO: {

                        Gson gson = new Gson();
                        // The parsed bean's results are expected to hold a top-area list, which
                        // replaces pictureLists.
                        TopInfoBean topInfoBean = gson.fromJson(response, TopInfoBean.class);
                        if (topInfoBean != null) {

                            List<TopAreaBean> topAreaList = topInfoBean.getResults().getTopArea();
                            pictureLists.clear();
                            pictureLists.addAll(topAreaList);

                            LayoutInflater lf = mContext.getLayoutInflater();
                            int currentItemSize = pictureLists.size();

                            // One page view is inflated for each area entry, keeping views and
                            // pictureLists the same size for the adapter, dots and page listener.
                            views.clear();
                            if (currentItemSize != 0) {
                                for (int i = 0; i < currentItemSize; i++) {
                                    views.add(lf.inflate(R.layout.recommend_new_hot_img_viewpage, null));
                                }
                            }

                            if (pictureLists != null && pictureLists.size() > 0) {
                                resetViewPagerLayout(pictureLists.get(0));
                            }

                            // A new adapter is built and set on every top-info reply.
                            mImgViewPagerAdapter = new TopCarouselAdapter(views, mContext, pictureLists, false);
                            viewPager.setAdapter(mImgViewPagerAdapter);

                            viewPager.addOnPageChangeListener(onPageChangeListener);
                            mImgViewPagerAdapter.notifyDataSetChanged();

                            // Restarting at page 0 makes the next tick move to page 1.
                            num = 0;
                            viewPager.setCurrentItem(0);

                            // Pressing the pager pauses auto-advance, and lifting restarts a full
                            // 3-second cycle and reports a click; returning false leaves the swipe
                            // to the pager.
                            viewPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {

                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                        isOnTouch = true;
                                        stopTimer();
                                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                        isOnTouch = false;
                                        stopTimer();
                                        startTimer();
                                        view.performClick();
                                    }
                                    return false;
                                }
                            });
                        }

                        break;
                    }

                    case MSG_COMMON_GET_PANA_NEWS: {

                        Gson gson = new Gson();
                        PanaNewsInferBean newsInferBean = gson.fromJson(response, PanaNewsInferBean.class);
                        ArrayList<PanaNewsBean> panaNewsData = new ArrayList<>();
                        // The news entries from the reply become the list's data and the source of
                        // its click URLs.
                        List<PanaNewsBean> list = newsInferBean.getResults().getPanaNews();
                        setNewsData((ArrayList<PanaNewsBean>) list);

                        break;
                    }

                    default:
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int responseCode) {

            // A response code of -1 counts as a network error and shows a popup tip, unless
            // NoActionTip.popwindowStatus is 1; any other code shows a fixed short toast for
            // either request type.
            if (responseCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    NoActionTip noActionTip = new NoActionTip(getActivity(), getResources().getString(R.string.network_error));
                    noActionTip.tipShow();
                }
            } else {
                Toast.makeText(mContext, "获取轮播图片失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
