/*
 * Turns advertisement result data into on-screen ad views and hides them again with an exit
 * animation. getPicAdArticle reads the result's show type and builds either one clickable image or
 * an auto-switching banner over all models. It sends taps, and the case where there is nothing to
 * show, to an OnAdArticleOnClickListener. getTextAdArticle applies the same show types to a
 * ScrollTextView, either fixing one model in place or scrolling through the list at the configured
 * interval. animHideAdExitLayout plays the exit animation on a view and leaves the view invisible
 * afterwards.
 */
package com.android.cheyooh.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.bannerview.BannerView;
import com.android.cheyooh.view.home.ScrollTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class ADViewUtil {

    /**
     * Callbacks for the picture ads. OnArticleClick receives the model behind a tapped image or
     * banner page. hideArticleLayout is called when the data cannot be turned into a view.
     */
    public interface OnAdArticleOnClickListener {
        void OnArticleClick(AdvertisementModel model);

        void hideArticleLayout();
    }

    /**
     * 根据展示类型生成图片广告视图（单张、轮播或随机一张）
     *
     * @param context
     * @param listener
     * @param mBottomAdResultData
     */
    public static View getPicAdArticle(Context context, final OnAdArticleOnClickListener listener,
                                       AdvertisementResultData mBottomAdResultData) {
        View view = null;
        // A null result returns null without calling hideArticleLayout. That callback fires only
        // when the result has no models or has an unrecognised show type, and null is returned in
        // those cases too.
        if (mBottomAdResultData == null) {
            view = null;
        } else if (mBottomAdResultData != null && mBottomAdResultData.getModelCount() > 0) {
            if (mBottomAdResultData.getShowType().equals("0")) {
                view = showSingleBottomAd(context, listener,
                        (AdvertisementModel) mBottomAdResultData.getModels().get(0));
            } else if (mBottomAdResultData.getShowType().equals("1")) {
                view = showWheelBottomAd(context, listener, mBottomAdResultData);
            } else if (mBottomAdResultData.getShowType().equals("2")) {
                // nextInt(count) yields 0 to count-1, so with 3 models the index is 0, 1 or 2. The
                // count here is above zero, which nextInt requires.
                int rand = new Random().nextInt(mBottomAdResultData.getModelCount());
                view = showSingleBottomAd(context, listener,
                        (AdvertisementModel) mBottomAdResultData.getModels().get(rand));
            } else if (listener != null) {
                listener.hideArticleLayout();
            }
        } else if (listener != null) {
            listener.hideArticleLayout();
        }
        return view;
    }

    /**
     * 没有图片的时候只会显示一张标题和链接
     *
     * @param parentView
     * @param mScrollText
     * @param mBottomAdResultData
     */
    public static void getTextAdArticle(ViewGroup parentView, ScrollTextView mScrollText, AdvertisementResultData mBottomAdResultData) {
        if (mBottomAdResultData != null) {
            int count = mBottomAdResultData.getModelCount();
            // Nothing changes, and the parent keeps its current visibility, unless there is at
            // least one model and a ScrollTextView to fill.
            if (count > 0 && mScrollText != null) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                ArrayList<AdvertisementModel> models = mBottomAdResultData.getModels();
                String showType = mBottomAdResultData.getShowType();
                if ("1".equals(showType)) {
                    // Show type "1" scrolls only with two or more models; a single model is shown
                    // with the normal animation and no scrolling.
                    if (count == 1) {
                        mScrollText.setAnimationNomarl();
                        mScrollText.setShowModel(models.get(0));
                    } else {
                        mScrollText.setAnimationUpScroll();
                        String dTime = mBottomAdResultData.getDisplayTime();
                        if (!TextUtils.isEmpty(dTime)) {
                            // The display time is taken as seconds and converted to milliseconds,
                            // so "5" becomes 5000. An empty value skips both setScrollModel and
                            // scroll, and the text view keeps whatever it showed before.
                            long time = Long.valueOf(dTime) * 1000;
                            mScrollText.setScrollModel(1, time, models);
                            mScrollText.scroll(new Handler());
                        }
                    }
                } else if ("2".equals(showType)) {
                    mScrollText.setAnimationNomarl();
                    if (count == 1) {
                        mScrollText.setShowModel(models.get(0));
                    } else if (count > 1) {
                        // Math.random() is below 1, so the truncated product stays within 0 to
                        // count-1. For example, count 3 and 0.7 give 2.1, which selects index 2.
                        int random = (int) (Math.random() * count);
                        mScrollText.setShowModel(models.get(random));
                    }
                } else {
                    // Any other show type, including a null one, shows the first model.
                    mScrollText.setAnimationNomarl();
                    mScrollText.setShowModel(models.get(0));
                }
            }
        }


    }


    /**
     * 只有一张图的页面，直接使用imageView填充
     *
     * @return
     */
    private static ImageView showSingleBottomAd(Context mContext, final OnAdArticleOnClickListener listener,
                                                final AdvertisementModel model) {
        // The image fills its parent in both directions and FIT_XY stretches the picture to that
        // size without keeping its aspect ratio. A transparent drawable is passed to the
        // display-options factory for the load.
        ImageView view = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(model.getPicUrl(), view, DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.transparent));
        // A tap hands back the model captured for this particular view; with no listener the tap
        // does nothing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnArticleClick(model);
                }
            }
        });
        return view;

    }


    /**
     * 展示一个有图片切换的列表的底部的轮播
     *
     * @return
     */
    private static View showWheelBottomAd(Context mContext, final OnAdArticleOnClickListener listener, AdvertisementResultData mBottomAdResultData) {
        // The banner cycles through every model in the result. It passes false to both the gesture
        // switch and the page-chooser switch, and its height comes from the activity_hight
        // dimension.
        BannerView homeBannerView = new BannerView(mContext, false);
        homeBannerView.setBanners(mBottomAdResultData.getModels());
        homeBannerView.setViewPageGestureEndabled(false);
        homeBannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.activity_hight)));
        homeBannerView.setShowPageChooser(false);
        // Float.valueOf throws if the display time is not a number. Like the text path, an empty
        // display time is skipped, so the banner keeps its own period.
        String dTime = mBottomAdResultData.getDisplayTime();
        if (!TextUtils.isEmpty(dTime)) {
            homeBannerView.setPeriodTime(Float.valueOf(dTime));
        }
        homeBannerView.startSwitch();
        // Banner taps report the model of the tapped page through the same OnArticleClick callback
        // that the single-image view uses.
        homeBannerView.setBannerClickListener(new OnAdActivityClickListener() {

            @Override
            public void onAdItemClick(AdvertisementModel model) {
                if (listener != null) {
                    listener.OnArticleClick(model);
                }
            }
        });
        return homeBannerView;
    }

    /**
     * Loads the exit animation from resources and starts it on the given view. The view's
     * visibility changes only when the animation ends.
     */
    public static void animHideAdExitLayout(Context mContext,final View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ad_pic_article_exit);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE, so the view keeps its layout space after the
                // animation.
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

}
