package ad.splash.render;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The almanac texts of a day that follow from the calendar alone: the gan-zhi of year, month, day
 * and double hours, the zodiac, and the day's five elements (纳音), clash (冲煞), day god (值神),
 * officer (建除十二神), lunar mansion (二十八宿), Peng Zu taboos and foetus god (胎神).
 * <p>
 * Methods that take a month take the branch of the solar-term month (子 = 0), and those that take
 * a day take its day number; both are the fields [4] and [5] of LunarCalendarHelper.solarToLunar.
 */
public final class AlmanacDataUtils {

    static final String[] ZHI_SHEN = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武",
            "司命", "勾陈"};
    /** The yellow-path (黄道, lucky) ones among ZHI_SHEN. */
    private static final String YELLOW_PATH = "青龙 明堂 金匮 天德 玉堂 司命";
    static final String OFFICERS = "建除满平定执破危成收开闭";
    private static final String MANSIONS = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸";
    /** The sha direction by day branch modulo 4: 申子辰 south, 巳酉丑 east, 寅午戌 north, 亥卯未 west. */
    private static final String SHA_DIRECTIONS = "南东北西";
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水",
            "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木",
            "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木",
            "大海水"};
    static final String[] PENG_ZU_GAN = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防",
            "癸不词讼理弱敌强"};
    static final String[] PENG_ZU_ZHI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房",
            "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    static final String[] TAI_SHEN = {"占门碓外东南", "碓磨厕外东南", "厨灶炉外正南", "仓库门外正南", "房床栖外正南",
            "占门床外正南", "占碓磨外正南", "厨灶厕外西南", "仓库炉外西南", "房床门外西南", "门鸡栖外西南", "碓磨床外西南",
            "厨灶碓外西南", "仓库厕外正西", "房床炉外正西", "占大门外正西", "碓磨栖外正西", "厨灶床外正西", "仓库碓外西北",
            "房床厕外西北", "占门炉外西北", "碓磨门外西北", "厨灶栖外西北", "仓库床外西北", "房床碓外正北", "占门厕外正北",
            "碓磨炉外正北", "厨灶门外正北", "仓库栖外正北", "占房床房内北", "占门碓房内北", "碓磨厕房内北", "厨灶炉房内北",
            "仓库门房内北", "房床栖房内中", "占门床房内中", "占碓磨房内南", "厨灶厕房内南", "仓库炉房内南", "房床门房内南",
            "门鸡栖房内东", "碓磨床房内东", "厨灶碓房内东", "仓库厕房内东", "房床炉房内东", "占大门外东北", "碓磨栖外东北",
            "厨灶床外东北", "仓库碓外东北", "房床厕外东北", "占门炉外东北", "碓磨门外正东", "厨灶栖外正东", "仓库床外正东",
            "房床碓外正东", "占门厕外正东", "碓磨炉外东南", "厨灶门外东南", "仓库栖外东南", "占房床外东南"};

    private AlmanacDataUtils() {
    }

    /** The gan-zhi of the lunar year of the day, e.g. "甲辰" for 2024-02-10. */
    public static String getYearText(long millis) {
        return LunarCalendarHelper.ganZhi(LunarYearUtils.getYear(millis) - 4);
    }

    /** The gan-zhi of the solar-term month of the day, e.g. "丙寅" from 立春 2024; "" outside 1900-2099. */
    public static String getMonthText(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int branch = SolarTermUtils.getMonthBranch(year, month, day);
        if (branch < 0) {
            return "";
        }
        // The month stems run on from 戊寅, the 寅 month that began at 立春 1900; the solar year
        // changes at 立春 (term 2).
        boolean beforeSpring = month == 1 || (month == 2 && day < SolarTermUtils.getTermDay(year, 2));
        int solarYear = beforeSpring ? year - 1 : year;
        return LunarCalendarHelper.ganZhi(14 + (solarYear - 1900) * 12 + Math.floorMod(branch - 2, 12));
    }

    /** The zodiac animal of the lunar year of the day, e.g. "龙". */
    public static String getZodiac(long millis) {
        return String.valueOf(LunarCalendarHelper.ANIMALS.charAt(Math.floorMod(LunarYearUtils.getYear(millis) - 4, 12)));
    }

    /** The zodiac animal of a branch (its last character), e.g. "马" for "午"; "" for anything else. */
    public static String getZodiac(String branch) {
        if (branch == null || branch.isEmpty()) {
            return "";
        }
        int index = LunarCalendarHelper.ZHI.indexOf(branch.charAt(branch.length() - 1));
        return index < 0 ? "" : String.valueOf(LunarCalendarHelper.ANIMALS.charAt(index));
    }

    /** The gan-zhi of year, month and day, e.g. "甲辰年 丙寅月 甲辰日". */
    public static String getLunarTitle(long millis) {
        String month = getMonthText(millis);
        return getYearText(millis) + "年 " + (month.isEmpty() ? "" : month + "月 ")
                + LunarCalendarHelper.ganZhi(LunarCalendarHelper.dayNumber(millis)) + "日";
    }

    /**
     * The twelve double hours of the day, 子 first: {gan-zhi index of the hour (甲子 = 0), first clock
     * hour, clock hour it ends at}, e.g. {0, 23, 1} for the 甲子 hour of a 甲 or 己 day. The hour stems
     * follow the day stem (甲己 days start at 甲子, 乙庚 days at 丙子, ...).
     */
    public static List<int[]> getHourRanges(long millis) {
        int day = LunarCalendarHelper.dayNumber(millis);
        List<int[]> ranges = new ArrayList<>();
        for (int hour = 0; hour < 12; hour++) {
            int start = (hour * 2 + 23) % 24;
            ranges.add(new int[]{hourGanZhi(day, hour), start, (start + 2) % 24});
        }
        return ranges;
    }

    /** The five-element sound (纳音) of the day's gan-zhi, e.g. "海中金" for 甲子 and 乙丑. */
    public static String getWuXing(int day) {
        return NA_YIN[Math.floorMod(day, 60) / 2];
    }

    /** The branch the day clashes with and the sha direction, e.g. "冲午煞南" for a 子 day. */
    public static String getChongSha(int day) {
        int branch = Math.floorMod(day, 12);
        return "冲" + LunarCalendarHelper.ZHI.charAt((branch + 6) % 12) + "煞" + SHA_DIRECTIONS.charAt(branch % 4);
    }

    /** The plain words of getChongSha. */
    public static String getChongShaDetail(int day) {
        int branch = Math.floorMod(day, 12);
        char clash = LunarCalendarHelper.ZHI.charAt((branch + 6) % 12);
        char direction = SHA_DIRECTIONS.charAt(branch % 4);
        return "今日为" + LunarCalendarHelper.ZHI.charAt(branch) + "日，与" + clash + "相冲，属"
                + LunarCalendarHelper.ANIMALS.charAt((branch + 6) % 12) + "的人今日行事宜谨慎；煞神在" + direction
                + "方，今日不宜朝" + direction + "方动土、出行。";
    }

    /** The day god (值神) of a day in a month, e.g. "青龙"; "" for a month branch outside 0-11. */
    public static String getZhiShen(int monthBranch, int day) {
        if (monthBranch < 0 || monthBranch > 11) {
            return "";
        }
        return ZHI_SHEN[zhiShenIndex(monthBranch, Math.floorMod(day, 12))];
    }

    /** The officer (建除十二神) of a day in a month, e.g. "建日"; "" for a month branch outside 0-11. */
    public static String getTwelveGod(int monthBranch, int day) {
        if (monthBranch < 0 || monthBranch > 11) {
            return "";
        }
        return OFFICERS.charAt(officerIndex(monthBranch, Math.floorMod(day, 12))) + "日";
    }

    /** The lunar mansion (宿) of the day, e.g. "角". */
    public static String getStarName(int day) {
        return String.valueOf(MANSIONS.charAt(Math.floorMod(day + 22, 28)));
    }

    /** The Peng Zu taboos of the day's stem and branch, separated by a space. */
    public static String getPengZu(int day) {
        return PENG_ZU_GAN[Math.floorMod(day, 10)] + " " + PENG_ZU_ZHI[Math.floorMod(day, 12)];
    }

    /** Where the foetus god (胎神) stays on the day, e.g. "占门碓外东南". */
    public static String getTaiShen(int day) {
        return TAI_SHEN[Math.floorMod(day, 60)];
    }

    /**
     * The index in ZHI_SHEN of the god on a branch, for a month (the day gods) or a day (the hour
     * gods) of branch lead: 青龙 stands on 子 for 寅 and 申, on 寅 for 卯 and 酉, and so on by twos.
     */
    static int zhiShenIndex(int lead, int branch) {
        int dragon = Math.floorMod(lead % 6 - 2, 6) * 2;
        return Math.floorMod(branch - dragon, 12);
    }

    static boolean isYellowPath(String zhiShen) {
        return YELLOW_PATH.contains(zhiShen);
    }

    /**
     * True for a double hour on the yellow path (its god one of 青龙 明堂 金匮 天德 玉堂 司命, led by
     * the day branch) that does not clash with the day.
     */
    static boolean isLuckyHour(int day, int hour) {
        int dayBranch = Math.floorMod(day, 12);
        return hour != (dayBranch + 6) % 12 && isYellowPath(ZHI_SHEN[zhiShenIndex(dayBranch, hour)]);
    }

    /** 建 on the day whose branch is the month's, then 除, 满, ... on the following branches. */
    static int officerIndex(int monthBranch, int dayBranch) {
        return Math.floorMod(dayBranch - monthBranch, 12);
    }

    /** The gan-zhi index of double hour (子 = 0) of a day: the 子 hour's stem is 甲 on 甲 and 己 days. */
    static int hourGanZhi(int day, int hour) {
        int stem = (Math.floorMod(day, 10) % 5 * 2 + hour) % 10;
        return Math.floorMod(6 * stem - 5 * hour, 60);
    }
}
