/*
 * Runs one auction over ad entries registered through onBidResult. startBidding arms an overall
 * timer and queues a load task for each registered entry, and the shared BidListener updates the
 * best price and the pending counters as each network answers. Price entries are tracked in
 * adIdOrder, and each can carry a 2 s timer that pulls the next entry from pendingBids through
 * loadNextBid when it expires. finishBidding reports the winner or a failure through the callback,
 * sends loss notices to the other bidders and then calls onDestroy, which cancels every timer and
 * clears the maps. onBidResult must be called for every entry before startBidding, which snapshots
 * bidsByAdId.
 */
package com.drarorix.business.sf.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import bidding.service.yield.hub.events.AdSlot;
import bidding.service.yield.hub.events.BidCallback;
import bidding.service.yield.hub.events.BidListener;
import bidding.service.yield.hub.events.BidLossNotifier;

import com.drarorix.business.sf.entity.SfNetworkInfo;

import adsdk.core.engine.extension.delivery.common.AdLoader;
import adsdk.core.engine.extension.delivery.common.BidResult;
import ad.splash.render.AdUtils;
import adsdk.core.engine.extension.delivery.common.AdLoadTask;
import adsdk.core.engine.extension.delivery.common.AdSlotConfig;
import adsdk.core.engine.extension.delivery.common.BidEntry;
import adsdk.core.engine.extension.delivery.common.AdExecutors;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects results from bidding entries (bidType 1) and price entries. Price entries load one
 * after another, each with its own 2 s timer. The auction finishes at most once: when nothing is
 * pending or when the overall timer fires; the end of the lifecycle only tears it down.
 */
public class SfBiddingManager implements LifecycleObserver {
    public Activity hostActivity;
    /**
     * Every entry the listener accepts, keyed by ad id; onBidSuccess ignores results for ids
     * missing here.
     */
    public Map<String, BidEntry> bidsByAdId;
    public BidListener bidListener;
    public Disposable disposable;
    public BidCallback<BidResult> bidCompletedCallback;
    /**
     * Loss notifiers kept from successful bids; finishBidding removes the winner's notifier and
     * calls onLoss on the rest.
     */
    public Map<String,BidLossNotifier> bidderCallbacks;
    public Map<String,Object> adParams;
    /**
     * Set once by finishBidding; after that both listener methods return at once and the overall
     * timer does nothing.
     */
    public boolean finished;
    public List<BidEntry> pendingBids;
    /**
     * Gate for loadNextBid; it is cleared when the queue runs dry or when a success reaches
     * thresholdPrice, and after that no further queued entry is started.
     */
    public boolean loadingActive = true;
    /**
     * Starting at -1 lets the first success with any non-negative price become the best; later
     * successes must be strictly higher, so with two prices of 80 the earlier one wins.
     */
    public double bestPrice = - 1;
    public String bestAdId;
    public double bestBidRate = -1;
    /**
     * The auction finishes as soon as biddingPendingCount plus pricePendingCount drops to zero.
     */
    public AtomicInteger biddingPendingCount = new AtomicInteger(0);
    public AtomicInteger pricePendingCount = new AtomicInteger(0);
    /**
     * Ad ids of price entries in the order they were registered or loaded; index 0 is the earliest
     * one still pending.
     */
    public List<String> adIdOrder;
    /**
     * Per-entry 2 s timers by ad id; a timer removes its own key when it fires, which tells
     * onBidFailure whether the next entry has already been started.
     */
    public Map<String,Disposable> timeoutTasks;
    /**
     * Overwritten with the slot price times 100 each time a price entry is registered or timed, so
     * it follows the latest one; a slot price of 1.5 gives 150, and a success at 160 then stops
     * further loading.
     */
    public double thresholdPrice;

    public SfBiddingManager(Activity hostActivity, Map<String, Object> adParams, BidCallback<BidResult> callback) {
        this.hostActivity = hostActivity;
        this.adParams = adParams;
        this.bidsByAdId = new HashMap<>();
        this.timeoutTasks = new HashMap<>();
        this.bidCompletedCallback = callback;
        this.bidderCallbacks = new HashMap<>();
        this.adIdOrder = new ArrayList<>();
        if(hostActivity instanceof LifecycleOwner){
            ((LifecycleOwner) hostActivity).getLifecycle().addObserver(this);
        }
        this.bidListener = new BidListener() {
            @Override
            public void onBidSuccess(String adNetworkId, double price, double costPrice, BidLossNotifier bidder) {
                // Results that arrive after the auction has ended are dropped.
                if(finished){
                    return;
                }
                BidEntry entry = bidsByAdId.get(adNetworkId);
                if(entry != null){
                    if(entry.isBidding){
                        biddingPendingCount.decrementAndGet();
                    }else{
                        int position = adIdOrder.indexOf(adNetworkId);
                        // A success from the earliest pending price entry ends the wait for all of
                        // them: with ids [a, b, c], a success from a clears the list and leaves 0
                        // pending, while a success from b removes only b and leaves 2.
                        if(position == 0){
                            AdUtils.clearList(adIdOrder);
                            pricePendingCount.set(0);
                        }else if(position > 0){
                            adIdOrder.remove(adNetworkId);
                            pricePendingCount.decrementAndGet();
                        }
                        // The entry has answered, so its 2 s timer is cancelled and will not start
                        // the next queued entry.
                        if(timeoutTasks.containsKey(adNetworkId)){
                            AdUtils.dispose(timeoutTasks.get(adNetworkId));
                        }
                    }
                }else{
                    return;
                }
                // Null notifiers are not stored, so such a bidder gets no loss notice.
                if(bidder != null){
                    bidderCallbacks.put(adNetworkId,bidder);
                }
                if(price > bestPrice){
                    bestPrice = price;
                    bestAdId = adNetworkId;
                    bestBidRate = costPrice;
                }
                // Once the best price reaches the threshold, loadNextBid starts no more queued
                // entries; entries that are already loading are still awaited.
                if(bestPrice >= thresholdPrice){
                    loadingActive = false;
                }
                if(biddingPendingCount.get() + pricePendingCount.get() == 0){
                    finishBidding(SfBiddingManager.this);
                }
            }

            @Override
            public void onBidFailure(String innerAdId, int errorCode, String errorMsg) {
                if(finished){
                    return;
                }
                BidEntry entry = bidsByAdId.get(innerAdId);
                if(entry != null){
                    if(entry.isBidding){
                        biddingPendingCount.decrementAndGet();
                    }else{
                        // remove returns false when an earlier position-0 success has already
                        // cleared the id, so the count is not decremented twice.
                        if(adIdOrder.remove(innerAdId)){
                            pricePendingCount.decrementAndGet();
                        }
                        // A failure starts the next queued entry only while the timer is still
                        // registered; once the timer has fired it has done so itself and removed
                        // its key, so the queue advances only once for this entry.
                        if(timeoutTasks.containsKey(innerAdId)){
                            AdUtils.dispose(timeoutTasks.get(innerAdId));
                            loadNextBid(SfBiddingManager.this);
                        }
                    }
                }
                // An id not in bidsByAdId changes no count but still reaches this check.
                if(biddingPendingCount.get() + pricePendingCount.get() == 0){
                    finishBidding(SfBiddingManager.this);
                }
            }

        };
    }

    /**
     * bidType 1 marks a bidding entry; any other value makes a price entry, which is counted,
     * queued in adIdOrder and sets thresholdPrice from the network price. The slot must be an
     * AdSlotConfig, or the cast throws ClassCastException. Registering the same ad id twice
     * replaces the map entry but counts it twice.
     */
    public void onBidResult(AdLoader request, SfNetworkInfo info, AdSlot price) {
        AdSlotConfig bidResponse = (AdSlotConfig) price;
        boolean isBidding = bidResponse.bidType == 1;
        String adId = bidResponse.adId;
        if(isBidding){
            biddingPendingCount.incrementAndGet();
        }else{
            pricePendingCount.incrementAndGet();
            adIdOrder.add(adId);
            thresholdPrice = info.getPrice() * 100.0;
        }
        bidsByAdId.put(adId,new BidEntry(request, info, price, isBidding));

    }

    public void startBidding(long timeoutThreshHoldMs) {
        // The overall timer waits at least 4 s: a 3000 ms threshold becomes 4000 ms, while 6000 ms
        // stays 6000 ms; take(1) makes it fire once.
        disposable = Flowable.interval(Math.max(1000 * 4, timeoutThreshHoldMs), TimeUnit.MILLISECONDS).take(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(!finished){
                            finishBidding(SfBiddingManager.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A timer error also ends the auction, so the callback is still reached.
                        finishBidding(SfBiddingManager.this);
                    }
                });
        // The values are copied now, so entries registered later are not started here.
        List<BidEntry> bidList = new ArrayList<>(bidsByAdId.values());
        for (BidEntry entry : bidList) {
            // Price entries get a 2 s timer only when a queue of further entries exists; with no
            // queue nothing can follow them, so loading is switched off.
            if (AdUtils.isNotEmpty(pendingBids)) {
                if(!entry.isBidding){
                    startTimeoutFor(entry,false);
                }
            } else {
                loadingActive = false;
            }
            AdLoader loader = entry.loader;
            // The slot is set on the loader before the task is queued, so the load uses this
            // entry's slot.
            loader.slot = entry.slot;
            AdExecutors.LOAD_EXECUTOR.execute(new AdLoadTask(loader, entry.networkInfo, adParams, hostActivity));
        }
    }

    /**
     * Arms one 2 s timer for a price entry. When it fires, the entry is dropped only from
     * timeoutTasks, not from the pending count or adIdOrder, so a late result from it is still
     * awaited and counted while the next entry starts. With admapping true the entry is also put
     * into bidsByAdId, so the listener can recognise its results.
     */
    public final void startTimeoutFor(BidEntry entry, boolean admapping){
        String adId = entry.slot.getAdId();
        this.thresholdPrice = entry.slot.getPrice() * 100.0;
        if(admapping){
            bidsByAdId.put(entry.slot.getAdId(),entry);
        }
        Disposable disposable = Flowable.interval(2, TimeUnit.SECONDS).take(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Removing the key first marks the timer as spent, so a later failure for
                        // this id does not call loadNextBid again.
                        timeoutTasks.remove(adId);
                        loadNextBid(SfBiddingManager.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // timer errors are ignored
                    }
                });
        timeoutTasks.put(adId,disposable);
    }

    /**
     * Runs at most once per manager: finished is set first, so later calls from the listener, the
     * overall timer or its error path do nothing.
     */
    public static void finishBidding(SfBiddingManager manager) {
        if(!manager.finished){
            manager.finished = true;
            // When no success was recorded, or its entry is missing, failure -100004 "ad_is_null"
            // is reported instead.
            if(!TextUtils.isEmpty(manager.bestAdId)){
                BidEntry bestContext = manager.bidsByAdId.get(manager.bestAdId);
                if(bestContext != null){
                    BidResult bidResult = new BidResult();
                    bidResult.loader = bestContext.loader;
                    bidResult.price = manager.bestPrice;
                    bidResult.bidRate = manager.bestBidRate;
                    bidResult.networkId = bestContext.networkInfo.getNetworkId();
                    String loadType = bestContext.networkInfo.getLoadType();
                    // The load type prefix selects a platform code, so a load type starting with
                    // "ks_" gives 10003; an empty or unmatched load type keeps -1, and the losers
                    // receive the same code.
                    int adPlatform = -1;
                    if(!TextUtils.isEmpty(loadType)){
                        if(loadType.startsWith("csj_")){
                            adPlatform = 10000;
                        }else if(loadType.startsWith("gdt_")){
                            adPlatform = 10001;
                        }else if(loadType.startsWith("bd_")){
                            adPlatform = 10002;
                        }else if(loadType.startsWith("ks_")){
                            adPlatform = 10003;
                        }else if(loadType.startsWith("oppo_")){
                            adPlatform = 10004;
                        }else if(loadType.startsWith("vivo_")){
                            adPlatform = 10005;
                        }else if(loadType.startsWith("hw_")){
                            adPlatform = 10006;
                        }else if(loadType.startsWith("xm_")){
                            adPlatform = 10007;
                        }else if(loadType.startsWith("ry_")){
                            adPlatform = 10011;
                        }
                    }
                    bidResult.platform = adPlatform;
                    bidResult.loadType = bestContext.networkInfo.getLoadType();
                    manager.bidCompletedCallback.onSuccess(bidResult);
                    // The winner's notifier is removed first, so only the other bidders get
                    // onLoss, each with the winning platform code and price.
                    manager.bidderCallbacks.remove(manager.bestAdId);
                    ArrayList<BidLossNotifier> bidderList = new ArrayList<>(manager.bidderCallbacks.values());
                    if(AdUtils.isNotEmpty(bidderList)){
                        for (BidLossNotifier bd : bidderList) {
                            if(bd != null){
                                bd.onLoss(adPlatform, manager.bestPrice);
                            }
                        }
                    }

                    // Every loader, the winner's included, is flagged as finished.
                    Collection<BidEntry> waitLoaded = manager.bidsByAdId.values();
                    if(AdUtils.isNotEmpty(waitLoaded)){
                        for (BidEntry loadedBid : waitLoaded) {
                            loadedBid.loader.biddingFinished = true;
                        }
                    }
                }else{
                    manager.bidCompletedCallback.onFailure(-100004,"ad_is_null");
                }
            }else{
                manager.bidCompletedCallback.onFailure(-100004,"ad_is_null");
            }
            // Teardown runs last, after the winner has been read from bidsByAdId, because
            // onDestroy clears that map.
            manager.onDestroy();
        }
    }

    /**
     * Acts only while loadingActive holds. The head of the queue is counted as a pending price
     * entry and appended to adIdOrder before it loads, so the zero-pending check waits for its
     * result. An empty queue switches loading off, so later calls do nothing.
     */
    public static void loadNextBid(SfBiddingManager manager){
        if (manager.loadingActive) {
            if (AdUtils.isNotEmpty(manager.pendingBids)) {
                BidEntry bid = manager.pendingBids.get(0);
                manager.pendingBids.remove(0);
                manager.pricePendingCount.incrementAndGet();
                manager.adIdOrder.add(bid.slot.getAdId());
                manager.startTimeoutFor(bid, true);
                AdLoader r = bid.loader;
                Activity activity = manager.hostActivity;
                Map<String, Object> params = manager.adParams;
                SfNetworkInfo info = bid.networkInfo;
                r.slot = bid.slot;
                AdExecutors.LOAD_EXECUTOR.execute(new AdLoadTask(r,info,params,activity));
            } else {
                manager.loadingActive = false;
            }
        }
    }

    /**
     * Called on the host's ON_DESTROY and also by finishBidding; it unregisters the observer,
     * cancels the overall timer and every per-entry timer, and clears the entry and notifier maps.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if(hostActivity instanceof LifecycleOwner){
            ((LifecycleOwner) hostActivity).getLifecycle().removeObserver(this);
        }
        AdUtils.dispose(disposable);
        if(timeoutTasks != null && timeoutTasks.size() > 0){
            Collection<Disposable> collection = timeoutTasks.values();
            for (Disposable dp : collection) {
                AdUtils.dispose(dp);
            }
            timeoutTasks.clear();
        }
        if(bidsByAdId != null){
            bidsByAdId.clear();
        }
        if(bidderCallbacks != null){
            bidderCallbacks.clear();
        }
    }
}
