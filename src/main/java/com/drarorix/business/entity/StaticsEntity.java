/*
 * Collects per-request ad statistics: timing fields, source and code ids, and an ordered list of
 * EventEntity records, each stamped with its creation time. Fields marked transient are left out
 * of Java serialization and of Gson's default output, so they hold in-process state only.
 * cloneSelf starts a fresh record from an existing one. EventEntity's setters return the event
 * itself, so calls can be chained after construction.
 */
package com.drarorix.business.entity;

import android.text.TextUtils;

import ad.splash.render.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaticsEntity implements Serializable {

    /**
     * Built once per instance with a trailing semicolon, so each new object, a clone included,
     * gets its own id.
     */
    public transient String staticsId = AdUtils.createStaticsId() + ";";

    public transient String adInteractionType;

    public transient String refreshType;
    public transient String packageName;
    public transient String winInfo;

    public transient boolean isRefresh;

    public transient boolean isOutTime;
    public transient String exposureInfo;

    public String adName;
    public String adType;
    public String biddingPrice;

    public long consume = 0;
    public long selfConsume = 0;
    public String advertise;
    public String codeId;
    public long loadAdTime;
    public long adConsume;
    public String adResultConsume;
    public List<EventEntity> events;

    public String gmadvertise;
    public String gmcodeId;

    public String topOnAdvertise;
    public String topOnCodeId;

    public String sfAdvertise;
    public String sfCodeId;

    /**
     * Copies every non-transient field except events, which starts as a new empty list. Of the
     * transient fields it copies only adInteractionType; staticsId is made anew and the other
     * transient fields keep their defaults.
     */
    public StaticsEntity cloneSelf() {
        StaticsEntity statics = new StaticsEntity();
        statics.adName = adName;
        statics.consume = consume;
        statics.selfConsume = selfConsume;
        statics.advertise = advertise;
        statics.events = new ArrayList<>();
        statics.adResultConsume = adResultConsume;
        statics.loadAdTime = loadAdTime;
        statics.adConsume = adConsume;
        statics.adType = adType;
        statics.codeId = codeId;
        statics.biddingPrice = biddingPrice;

        statics.gmadvertise = gmadvertise;
        statics.gmcodeId = gmcodeId;
        statics.topOnCodeId = topOnCodeId;
        statics.topOnAdvertise = topOnAdvertise;
        statics.sfAdvertise = sfAdvertise;
        statics.sfCodeId = sfCodeId;

        statics.adInteractionType = adInteractionType;
        return statics;

    }

    public static class EventEntity implements Serializable {
        public String event;
        /**
         * Boxed fields start null and stay unset until a setter fills them.
         */
        public Long waitTime = null;
        public String advertise;
        public String errorMsg = null;
        public Integer errorCode = null;
        public String adType = null;
        public long happenTime;

        public String codeId;

        public transient String loadCodeId;
        public transient String sucCodeId;
        public transient boolean isJh;

        public static final String JIAZAI = "jiazai";
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";

        /**
         * Stores the event name exactly as given; loadCodeId, sucCodeId and isJh are not set on
         * this path.
         */
        public EventEntity(String event, String codeId) {
            this.event = event;
            happenTime = System.currentTimeMillis();
            this.codeId = codeId;
        }

        /**
         * Builds the name as load_<short>_<event>: advertise "bytedance" with event "success"
         * gives "load_csj_success", and an unlisted advertise gives "load__success". It then
         * records code ids from the raw event and advertise.
         */
        public EventEntity(String event, String advertise, String codeId, float time) {
            this.event = "load_" + convertAdvertise(advertise) + "_" + event;
            happenTime = System.currentTimeMillis();
            this.codeId = codeId;
            dealEvent(event, codeId, advertise);

        }

        /**
         * Gives the same result as the float overload above.
         */
        public EventEntity(String event, String advertise, String codeId, int time) {
            this.event = "load_" + convertAdvertise(advertise) + "_" + event;
            happenTime = System.currentTimeMillis();
            this.codeId = codeId;
            dealEvent(event, codeId, advertise);
        }

        /**
         * Maps a full source name to its short form. Matching is exact and case-sensitive, and a
         * null or unknown name gives an empty string.
         */
        private String convertAdvertise(String advertise) {
            if ("bytedance".equals(advertise)) {
                return "csj";
            } else if ("tencent".equals(advertise)) {
                return "gdt";
            } else if ("baidu".equals(advertise)) {
                return "bd";
            } else if ("kuaishou".equals(advertise)) {
                return "ks";
            } else if ("oppo".equals(advertise)) {
                return "oppo";
            } else if ("vivo".equals(advertise)) {
                return "vivo";
            } else if ("huawei".equals(advertise)) {
                return "hw";
            } else if ("xiaomi".equals(advertise)) {
                return "xm";
            } else if ("groMore".equals(advertise)) {
                return "gm";
            } else if ("topon".equals(advertise)) {
                return "topon";
            } else if ("sf".equals(advertise)) {
                return "sf";
            }
            return "";
        }

        /**
         * Works on the raw event, not the prefixed name. "jiazai" sets loadCodeId, "success" sets
         * sucCodeId, and any other event sets neither. isJh is set only for groMore, topon or sf.
         */
        private void dealEvent(String event, String codeId, String advertiser) {
            if (JIAZAI.equals(event)) {
                loadCodeId = codeId;
            } else if (SUCCESS.equals(event)) {
                sucCodeId = codeId;
            }
            if ("groMore".equals(advertiser) || "topon".equals(advertiser) || "sf".equals(advertiser)) {
                isJh = true;
            }
        }

        public EventEntity setAdvertise(String advertise) {
            this.advertise = advertise;
            return this;
        }

        /**
         * Null or empty becomes an empty string. Messages under 30 chars are kept whole, and
         * longer ones are cut to their first 28: a 40-char message keeps 28 chars, while a 29-char
         * one keeps all 29.
         */
        public EventEntity setErrorMsg(String errorMsg) {
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.length() < 30) {
                    this.errorMsg = errorMsg;
                } else {
                    this.errorMsg = errorMsg.substring(0, 28);
                }
            } else {
                this.errorMsg = "";
            }
            return this;
        }

        /**
         * The int is autoboxed into the Integer field, replacing its null.
         */
        public EventEntity setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public EventEntity setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public EventEntity setWaitTime(long time) {
            this.waitTime = time;
            return this;
        }

    }
}
