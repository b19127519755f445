package shared.base.core.common.util.support;

/**
 * One day row of CCYiListAdapter: the lunar date, its gan-zhi and zodiac line, the solar date with
 * its weekday, the day god, the twelve officers and the mansion; days is the distance from today
 * (mode 1) and hlData the day's millis that the row opens (mode 2).
 */
public class YiListItem {
    public String lunarDate;
    public String lunarExtra;
    public String targetDate;
    public String zhiShen;
    public String shierShen;
    public String star;
    public int days;
    public long hlData;
}
