/*
 * Runs a once-a-day stick draw that moves through three states persisted through MmkvHelper. On
 * start, restoreState reads the saved state, date and JSON result, and falls back to the not-drawn
 * state unless all three agree with today. resumeByState then fetches quietly, shows the prompt or
 * shows the result. A button tap moves the draw forward: it fetches or reuses the result and flips
 * the card into the drawable state, then loads a rewarded ad whose reward, or its absence, reveals
 * the result. The state field, the entity and the cache keys are shared across all of these steps.
 */
package com.velsario.ifestarms.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.reward.IRewardCallback;
import com.drarorix.business.reward.RewardAd;
import com.drarorix.business.reward.RewardConfig;
import com.drarorix.statics.utils.StaticsPackageUtils;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.dialog.CCShareDialog;
import com.velsario.ifestarms.main.entity.MryqEntity;
import com.velsario.ifestarms.utils.FlatFlipAnimator;
import com.velsario.ifestarms.widget.CCVerticalTextView;
import com.velsario.ifestarms.widget.CalTitleLayout;

import ad.splash.render.MmkvHelper;
import ad.splash.render.DateUtils;
import ad.splash.render.AdPositionConfig;
import ad.splash.render.JsonStore;
import ad.splash.render.ToastUtils;
import ad.splash.render.AppConfig;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.HoroscopeManager;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.ClickAreaHelper;
import ad.splash.render.AdErrorLogger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 每日求签
 */
public class CCMryqActivity extends BaseActivity {
    private TextView peopleCountText;
    private FrameLayout contentLayout;
    private TextView actionText;
    private ImageView tipImage;
    private CCVerticalTextView qianInfoView;
    private LinearLayout tagLayout;
    private TextView descText;
    private TextView suggestText;
    private LinearLayout detailLayout;
    private LinearLayout dateLayout;
    /**
     * Holds the current request subscription; it is disposed before each new request and in
     * onDestroy, so at most one request is live.
     */
    private Disposable requestDisposable;
    /**
     * Holds today's result, taken from the cache in restoreState or from requestEntity; null means
     * no result is held.
     */
    private MryqEntity entity;
    private FrameLayout buttonLayout;
    //按钮状态
    private int state;
    /**
     * State codes stored under mryqStatus: 0 means not drawn, 1 means the card is flipped and
     * waiting to be revealed, and 2 means the result is shown. A different day resets the state to
     * 0 in restoreState.
     */
    public static final int STATE_NOT_DRAWN = 0;
    public static final int STATE_DRAWABLE = 1;
    public static final int STATE_OPENED = 2;

    @Override
    public int provideContentView() {
        return R.layout.cc_mryq_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing prevents a pending request from calling back into this screen's views after it
        // is destroyed.
        RxDisposeUtils.dispose(requestDisposable);
    }

    @Override
    public void onViewInitialized() {
        // One timestamp feeds the zodiac, year and month labels, so they agree even across
        // midnight.
        long currentTimeMillis = System.currentTimeMillis();
        FrameLayout shareContent = findViewById(R.id.share_content);

        CalTitleLayout titleLayout = findViewById(R.id.title_layout);
        titleLayout.setShareCallback(new CalTitleLayout.IShareCallback() {
            @Override
            public void onShareClick() {
                new CCShareDialog(CCMryqActivity.this, shareContent).show();
            }
        });

        TextView tvShengXiao = findViewById(R.id.tv_shengxiao);
        tvShengXiao.setText(AlmanacDataUtils.getZodiac(currentTimeMillis));

        TextView tvY1 = findViewById(R.id.tv_y1);
        TextView tvY2 = findViewById(R.id.tv_y2);
        String year = AlmanacDataUtils.getYearText(currentTimeMillis);
        // The year text is split into two one-character labels, so it needs at least two
        // characters, or charAt throws; the same holds for the month below.
        tvY1.setText(String.valueOf(year.charAt(0)));
        tvY2.setText(String.valueOf(year.charAt(1)));

        TextView tvM1 = findViewById(R.id.tv_m1);
        TextView tvM2 = findViewById(R.id.tv_m2);
        String month = AlmanacDataUtils.getMonthText(currentTimeMillis);
        tvM1.setText(String.valueOf(month.charAt(0)));
        tvM2.setText(String.valueOf(month.charAt(1)));

        buttonLayout = findViewById(R.id.fl_btn);
        View view1 = findViewById(R.id.view_out1);
        View view2 = findViewById(R.id.view_out2);
        ClickAreaHelper.bind(buttonLayout, new View[]{view1, view2});

        contentLayout = findViewById(R.id.fl_content);
        peopleCountText = findViewById(R.id.tv_people);
        actionText = findViewById(R.id.tv_show_qian);
        tipImage = findViewById(R.id.iv_tip);
        dateLayout = findViewById(R.id.ll_date);
        qianInfoView = findViewById(R.id.tv_qian_info);
        tagLayout = findViewById(R.id.ll_tag);
        detailLayout = findViewById(R.id.ll_detail);
        descText = findViewById(R.id.tv_desc);
        suggestText = findViewById(R.id.tv_suggest);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result already fetched quietly by resumeByState is reused here. Only when none
                // is held does the tap request one, showing a loading dialog.
                if (state == STATE_NOT_DRAWN) {
                    if (entity == null) {
                        requestEntity(true);
                    } else {
                        startFlip(true);
                    }
                } else if (state == STATE_DRAWABLE) {
                    // The dialog is dismissed by onAdShow, onError and notShowAd. The result is
                    // revealed by onGetReward or, when no ad is shown, by notShowAd.
                    showLoadingDialog("");
                    RewardConfig.Builder builder = new RewardConfig
                            .Builder()
                            .setUserId(StaticsPackageUtils.getUid())
                            .setActivity(CCMryqActivity.this)
                            .setAdName(AdPositionConfig.getMryqAdName())
                            .checkMaxClick(false)
                            .setCallback(new IRewardCallback() {

                                @Override
                                public void onAdShow(String adAlias, int adExpireTime, String rewardAmount) {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg, String errAlias) {
                                    dismissLoadingDialog();
                                    ToastUtils.show("请求失败，请重试");
                                }

                                @Override
                                public void onFail(int adPosition, String adAlias, String message){
                                    // Failures here are only logged, under the ad name plus a
                                    // fixed suffix.
                                    AdErrorLogger.logError(AdPositionConfig.getMryqAdName() + "_shib", adPosition, adAlias, message);
                                }

                                @Override
                                public void notShowAd() {
                                    dismissLoadingDialog();
                                    showResult();
                                }


                                @Override
                                public void onAdClick(String adAlias, String extraInfo) {
                                }

                                @Override
                                public void onClickAdClose(String adPlatformName) {
                                }

                                @Override
                                public void onGetReward(long rewardAmount) {
                                    showResult();
                                }

                            });
                    RewardAd rewardAd = new RewardAd();
                    // A new RewardAd is created on each tap. In the opened state no branch runs,
                    // and showResult hides the button anyway.
                    rewardAd.loadAd(builder.build());
                }
            }
        });

        restoreState();
        resumeByState();
    }

    /**
     * 恢复状态
     */
    private void restoreState() {
        // The default of 0 makes a first run count as not drawn.
        state = MmkvHelper.getIntFromDefaultOr(AppConfig.Cache.mryqStatus, 0);
        if (state != STATE_NOT_DRAWN) {
            String date = MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.mryqDate, "");
            //没有缓存的日期，就按照未抽取处理
            if (TextUtils.isEmpty(date)) {
                state = STATE_NOT_DRAWN;
                // A state without a date cannot be checked against today, so it is reset and the
                // stored result is cleared as well.
                MmkvHelper.putStringToDefault(AppConfig.Cache.mryqData, "");
            } else if (date.equals(DateUtils.formatDotDate(System.currentTimeMillis()))) {
                //签文json
                String dataJson = MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.mryqData, "");
                //没有缓存的数据，也按照未抽取处理
                if (TextUtils.isEmpty(dataJson)) {
                    state = STATE_NOT_DRAWN;
                    // When the date exists but the data does not, the date is cleared so both keys
                    // stay empty together.
                    MmkvHelper.putStringToDefault(AppConfig.Cache.mryqDate, "");
                } else {
                    //存在数据的话，就直接使用这个数据
                    entity = JsonStore.fromJson(dataJson, MryqEntity.class);
                    // JSON that fails to parse also resets the state to not drawn and clears both
                    // keys.
                    if (entity == null) {
                        state = STATE_NOT_DRAWN;
                        MmkvHelper.putStringToDefault(AppConfig.Cache.mryqDate, "");
                        MmkvHelper.putStringToDefault(AppConfig.Cache.mryqData, "");
                    }
                }
            } else {
                //不是今天的日期，按照未抽取处理
                state = STATE_NOT_DRAWN;
                // For example, state 2 saved yesterday becomes 0 here, both keys are cleared, and
                // resumeByState then fetches a fresh result without a dialog.
                MmkvHelper.putStringToDefault(AppConfig.Cache.mryqDate, "");
                MmkvHelper.putStringToDefault(AppConfig.Cache.mryqData, "");
            }
        }
        // The possibly reset state is written back so the stored value matches what the screen
        // shows.
        MmkvHelper.putIntToDefault(AppConfig.Cache.mryqStatus, state);
    }

    /**
     * Reached from resumeByState in state 2 or from the reward ad callbacks. It stores state 2
     * before touching views, so the result stays revealed on later visits the same day. The text
     * is filled only when the entity and its lottery exist.
     */
    private void showResult() {
        tipImage.setImageResource(R.drawable.cc_icon_mryq_view_tip2);
        state = STATE_OPENED;
        MmkvHelper.putIntToDefault(AppConfig.Cache.mryqStatus, STATE_OPENED);
        peopleCountText.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        if(entity!=null&&entity.lottery!=null){
            descText.setText(entity.lottery.desc);
            suggestText.setText(entity.lottery.suggestion);
            showTags();
        }
    }

    /**
     * Returns without changing state when there is no result. autoPerformance true plays the flip
     * animation first, as on the tap path; false shows the prompt at once, as on the restore path.
     */
    private void startFlip(boolean autoPerformance) {
        if (entity == null || entity.lottery == null) {
            return;
        }
        state = STATE_DRAWABLE;
        // State 1 is saved before the animation ends, so leaving mid-flip resumes in the flipped
        // state.
        MmkvHelper.putIntToDefault(AppConfig.Cache.mryqStatus, STATE_DRAWABLE);
        if (autoPerformance) {
            FlatFlipAnimator.flipWithListener(contentLayout, new FlatFlipAnimator.OnDelayStartListener() {
                @Override
                public void onDelayStart() {
                    showPrompt();
                }
            });
        } else {
            showPrompt();
        }
    }

    private void showPrompt() {
        peopleCountText.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        tipImage.setImageResource(R.drawable.cc_icon_mryq_view_tip2);
        // The label reflects whether the ad position is configured, defaulting to false. A tap in
        // state 1 loads the reward ad either way, and notShowAd then reveals the result.
        if (ConfigHelper.getAdExist(AdPositionConfig.getMryqAdName(), false)) {
            actionText.setText("看视频\n解签");
        } else {
            actionText.setText("点击\n解签");
        }
        showTags();
    }

    private void showTags() {
        if (entity == null || entity.lottery == null) {
            return;
        }
        // Types 2 to 5 map to the lower grades; any other value, including 0 or 1, shows the top
        // grade.
        int type = entity.lottery.type;
        String letter;
        if (type == 2) {
            letter = "上签";
        } else if (type == 3) {
            letter = "中签";
        } else if (type == 4) {
            letter = "下签";
        } else if (type == 5) {
            letter = "下下签";
        } else {
            letter = "上上签";
        }
        qianInfoView.setText(letter);
        String tags = entity.lottery.tag;
        // An empty tag string returns before removeAllViews, so any existing tag rows stay in
        // place.
        if (TextUtils.isEmpty(tags)) {
            return;
        }
        tagLayout.removeAllViews();
        // Tags are separated by the full-width comma.
        String[] tagArray = tags.split("，");
        int count = tagArray.length;
        // Rows are added last tag first: the last tag gets the full stop and the rest get a comma.
        // For "a，b，c" the rows are added as c。 then b， then a，.
        for (int index = count - 1; index >= 0; index--) {
            String tag = tagArray[index];
            String symbol = index == count - 1 ? "。" : "，";
            View tagView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_mryq_tag_item, null);
            CCVerticalTextView tvTag = tagView.findViewById(R.id.tv_tag);
            TextView tvBiaodian = tagView.findViewById(R.id.tv_biaodian);
            tvTag.setText(tag);
            tvBiaodian.setText(symbol);
            tagLayout.addView(tagView);
        }
    }

    /**
     * In state 0 the result is fetched quietly: the people count appears, but nothing flips until
     * a tap. In state 1 the prompt is shown without animation. In state 2 the result is shown from
     * the entity loaded in restoreState.
     */
    private void resumeByState() {
        if (state == STATE_NOT_DRAWN) {
            requestEntity(false);
        } else if (state == STATE_DRAWABLE) {
            startFlip(false);
        } else {
            showResult();
        }
    }

    /**
     * 获取数据
     */
    private void requestEntity(final boolean canShowDialog) {
        // The labels and tip image are reset to the not-drawn look before the request starts.
        qianInfoView.setText("求一签");
        actionText.setText("求签");
        tipImage.setImageResource(R.drawable.cc_icon_mryq_view_tip);
        // Any earlier request is disposed so that two responses cannot both write entity.
        RxDisposeUtils.dispose(requestDisposable);
        if (canShowDialog) {
            showLoadingDialog("");
        }
        requestDisposable = HoroscopeManager.INSTANCE.getMryqInfo()
            .subscribe(new Consumer<BaseEntity<MryqEntity>>() {
                @Override
                public void accept(BaseEntity<MryqEntity> response) throws Exception {
                    // entity is replaced even by null, so after a failed response the next tap
                    // requests again.
                    entity = response.data;
                    if (entity != null) {
                        // 缓存
                        MmkvHelper.putStringToDefault(AppConfig.Cache.mryqData, JsonStore.toJson(entity));
                        MmkvHelper.putStringToDefault(AppConfig.Cache.mryqDate, DateUtils.formatDotDate(System.currentTimeMillis()));
                        peopleCountText.setText(entity.count + "人已求签");
                        // Only a tap-triggered request flips the card. The quiet request from
                        // resumeByState just stores the result, which the next tap reuses without
                        // a new request.
                        if (canShowDialog) {
                            dismissLoadingDialog();
                            startFlip(true);
                        }
                    } else {
                        if (canShowDialog) {
                            dismissLoadingDialog();
                            ToastUtils.show("请求失败，请重试");
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors from the quiet request are dropped without any message.
                    if (canShowDialog) {
                        dismissLoadingDialog();
                        ToastUtils.show("请求失败，请重试");
                    }
                }
            });
    }

    /**
     * Left empty because loading is driven by resumeByState from onViewInitialized.
     */
    @Override
    public void performDataRequest() {
    }
}
