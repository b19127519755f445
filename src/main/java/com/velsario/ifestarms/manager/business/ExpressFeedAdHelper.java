/*
 * Loads express feed ads through ExpressAd and keeps an ExpressAdEntity's numeric state in step
 * with the ad callbacks, so that a page or recycled list row can later redraw the slot with
 * updateAdView. loadFeedAd writes 2 with the view and height on load, 3 or 7 on error, 4 on close
 * and 5 when the ad is not to be shown. updateAdView reads those codes and either attaches the ad
 * view to a container or collapses the container to height 0. The container's tag, set to the
 * entity's ad name, lets a late callback check whether that container still belongs to the entity.
 * The singleton instance holds no state.
 */
package com.velsario.ifestarms.manager.business;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drarorix.business.express.ExpressAd;
import com.drarorix.business.express.ExpressConfig;
import com.drarorix.business.express.IExpressCallback;
import com.drarorix.business.helper.ConfigHelper;

import ad.splash.render.AdErrorLogger;
import ad.splash.render.AdRequestRecorder;
import ad.splash.render.DensityUtils;
import ad.splash.render.ExpressAdEntity;
import ad.splash.render.Md5Utils;
import ad.splash.render.ScreenUtils;

public class ExpressFeedAdHelper {
    private static volatile ExpressFeedAdHelper instance;

    private ExpressFeedAdHelper() {
    }

    /**
     * Called from onClickAdClose after the state is already set to 4, so the receiver sees the
     * closed state.
     */
    public interface ICloseCallback{
        void onClose(ExpressAdEntity entity);
    }

    /**
     * Shows or hides the ad view of the entity in the container according to its state.
     */
    public static boolean updateAdView(final View lineView, final ViewGroup container, final View lineTopView, ExpressAdEntity entity) {
        // The tag must be set on every bind, because loadFeedAd's callbacks compare it with the
        // entity's ad name before touching a container that may since have been rebound to another
        // entity.
        container.setTag(entity.adName);
        // lineView follows entity.visibility alone, while lineTopView follows the state branches
        // below.
        if (entity.visibility==View.VISIBLE){
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
        // Returns true for states 0, 2, 3, 7 and any unlisted code, false for 1, 4 and 6, and for
        // 5 whatever ConfigHelper.isWhiteDevice() returns.
        if (entity.state==0){//默认状态
            container.removeAllViews();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Height 0 collapses the slot without hiding the container itself, so a later bind can
            // grow it again.
            params.height=0;
            container.setLayoutParams(params);
            if (lineTopView!=null) {
                lineTopView.setVisibility(View.GONE);
            }
            return true;
        }else if (entity.state==7){ // 展示后渲染错误状态
            // Resetting 7 to 6 re-attaches the shown view once, and the next call takes the 6
            // branch and returns false.
            entity.state = 6;
            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere, such as in a previously bound row.
            ViewGroup parent = (ViewGroup) entity.adView.getParent();
            if (parent != null) {
                parent.removeView(entity.adView);
            }
            container.removeAllViews();
            container.addView(entity.adView);
            if (lineTopView!=null) {
                lineTopView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // A reported height of 300 px is used as is, while 0 or less falls back to
            // WRAP_CONTENT.
            if (entity.height>0) params.height = entity.height;
            else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
            return true;
        }else if (entity.state==6){//展示成功的状态
            ViewGroup parent = (ViewGroup) entity.adView.getParent();
            if (parent != null) {
                parent.removeView(entity.adView);
            }
            container.removeAllViews();
            container.addView(entity.adView);
             if (lineTopView!=null) {
                  lineTopView.setVisibility(View.VISIBLE);
             }
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (entity.height>0) params.height = entity.height;
            else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
            return false;
        }else if (entity.state==2){//加载成功状态
            entity.state = 6;//变成 展示状态
            ViewGroup parent = (ViewGroup) entity.adView.getParent();
            // If onAdLoaded already put the view in this container, only the state moves to 6 and
            // the layout is left untouched.
            if (container != parent) {
                if (parent != null) {
                    parent.removeView(entity.adView);
                }
                container.removeAllViews();
                container.addView(entity.adView);
                if (lineTopView!=null) {
                    lineTopView.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (entity.height>0) params.height = entity.height;
                else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(params);
            }
            return true;
        }else if (entity.state==1){
            container.removeAllViews();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height=0;
            container.setLayoutParams(params);
            if (lineTopView!=null) {
                lineTopView.setVisibility(View.GONE);
            }
            return false;
        }else if (entity.state==4||entity.state==3||entity.state==5){
            container.removeAllViews();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height=0;
            container.setLayoutParams(params);
             if (lineTopView!=null) {
                 lineTopView.setVisibility(View.GONE);
             }
            // State 3 matches neither check and falls through to return true.
            if (entity.state==4){//关闭广告
                return false;
            }else if ( entity.state==5){//不展示广告
                return ConfigHelper.isWhiteDevice();
            }
        }
        return true;
    }

    public static void destroyCacheAd(String adName,String tag){
        ExpressAd.destroyCacheAd(adName,tag);
    }

    public static void destroyExpressAd(String adName){
        ExpressAd.destroyExpressAd(adName);
    }

    public static ExpressFeedAdHelper getInstance() {
        // Double-checked locking on the volatile field creates a single instance even when several
        // threads call this at once.
        if (instance == null) {
            synchronized (ExpressFeedAdHelper.class) {
                if (instance == null) {
                    instance = new ExpressFeedAdHelper();
                }
            }
        }
        return instance;
    }

    public static void loadFeedAd(Activity activity, String adName, final ExpressAdEntity expressAdEntity, ViewGroup adLayout, View lineView, ICloseCallback feedAdCloseCallback){
        // The cache tag is the MD5 of the ad id as text, so entities with the same id share a
        // cache key, while the adName argument goes to setTag.
        String tag= Md5Utils.md5String(expressAdEntity.adId+"");
        AdRequestRecorder.record(expressAdEntity.adId, expressAdEntity.adName,false);
        // The view width is the screen width converted from px to dp and truncated to an int.
        ExpressAd.loadAd(new ExpressConfig.Builder().setActivity(activity).setAdName(expressAdEntity.adName).setViewWidth((int)DensityUtils.px2dp(ScreenUtils.getScreenWidth())).setContainer(adLayout).setTag(adName).cacheTag(tag).setCallback(new IExpressCallback() {
            @Override
            public void onAdClick(String adName, String placementId) {
            }

            @Override
            public void onAdShow(String adName, int initTime, String message) {

            }

            @Override
            public void onAdLoaded(View adView, int height) {
                // State, view and height are stored before the tag check, so if the container now
                // shows another entity the ad can still be attached later by updateAdView through
                // state 2.
                expressAdEntity.state = 2;
                expressAdEntity.adView = adView;
                expressAdEntity.height = height;
                // Only attaches the ad when the container is still tagged with this entity's name.
                if (expressAdEntity.adName.equals(adLayout.getTag())) {
                    if (adView != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                    }
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                    if (lineView!=null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                    if (height>0) params.height = height;
                    else params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adLayout.setLayoutParams(params);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, String adName) {
                // An error after the ad was shown becomes 7, so updateAdView re-attaches it and
                // restores 6, while an earlier error becomes 3 and the slot collapses.
                if (expressAdEntity.state != 6) {
                    expressAdEntity.state = 3;
                } else {
                    expressAdEntity.state = 7;
                }
            }

            @Override
            public void onClickAdClose(String adName) {
                expressAdEntity.state = 4;
                if (feedAdCloseCallback!=null) feedAdCloseCallback.onClose(expressAdEntity);
            }

            @Override
            public void onFail(int errorCode, String errorMsg, String adName) {
                // Only logs, under the entity's ad name plus a suffix, and leaves the state
                // unchanged.
                AdErrorLogger.logError(""+expressAdEntity.adName+"_shib",errorCode,errorMsg,adName);
            }

            @Override
            public void notShowAd() {
                // The state is set even when the container is not touched, so the next
                // updateAdView collapses it.
                expressAdEntity.state = 5;
                // The container is cleared only if it still holds children and is tagged with this
                // entity.
                if (adLayout != null && adLayout.getChildCount() > 0 && expressAdEntity.adName.equals(adLayout.getTag())) {
                    adLayout.removeAllViews();
                    ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                    params.height=0;
                    adLayout.setLayoutParams(params);
                    if (lineView!=null) {
                        lineView.setVisibility(View.GONE);
                    }
                }
            }
        }).build());
    }
}
