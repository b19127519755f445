package ad.splash.render;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velsario.ifestarms.database.VernacularDao;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.GoodIllLuckEntity;
import com.velsario.ifestarms.database.entity.HourAvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.VernacularEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The almanac database, apart from the app's own: yi/ji (yi_ji), good and bad gods (ji_xiong), the
 * yi/ji of the double hours (shi_chen) and the explanations (explain). Created once from the
 * application context and filled on its first open from the asset almanac.txt, by the rules the
 * calendar implies: the officer (建除) of a day follows from its month and day branches and gives
 * the base yi/ji, the gods of the day (by month, season or gan-zhi) add theirs, and the Peng Zu
 * taboos of the day's stem and branch turn words into ji. So there is a row for every month branch
 * and day gan-zhi, which covers every day of 1900-2099.
 */
@Database(entities = {AvoidSuitableEntity.class, GoodIllLuckEntity.class, VernacularEntity.class,
        HourAvoidSuitableEntity.class}, version = 1, exportSchema = false)
public abstract class AlmanacDatabase extends RoomDatabase {

    private static final String NAME = "almanac.db";
    static final String ASSET = "almanac.txt";

    private static volatile AlmanacDatabase instance;
    private VernacularDao vernacularDao;

    public abstract AlmanacDao almanacDao();

    /** The explanations, read through VernacularDaoImpl. */
    public synchronized VernacularDao vernacularDao() {
        if (vernacularDao == null) {
            vernacularDao = new VernacularDaoImpl(this);
        }
        return vernacularDao;
    }

    public static AlmanacDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AlmanacDatabase.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = Room.databaseBuilder(app, AlmanacDatabase.class, NAME)
                            .addCallback(new Filler(app))
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    /** Fills the tables when the database file is created. */
    static final class Filler extends RoomDatabase.Callback {

        private final Context context;

        Filler(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            Map<String, List<String[]>> sections = read(context);
            fillDays(db, sections);
            fillHours(db, sections);
            fillExplanations(db, sections.get("explain"));
        }

        private static Map<String, List<String[]>> read(Context context) {
            Map<String, List<String[]>> sections = new HashMap<>();
            List<String[]> section = null;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    if (line.startsWith("[")) {
                        section = new ArrayList<>();
                        sections.put(line.substring(1, line.length() - 1), section);
                    } else if (section != null) {
                        section.add(line.split("\\|", -1));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the almanac asset " + ASSET, e);
            }
            return sections;
        }

        /** yi_ji and ji_xiong: one row for each month branch (code) and day gan-zhi (td). */
        private static void fillDays(SupportSQLiteDatabase db, Map<String, List<String[]>> sections) {
            Map<Character, String[]> officers = byFirstChar(sections.get("officer"));
            Map<Character, String[]> taboos = byFirstChar(sections.get("taboo"));
            List<God> gods = new ArrayList<>();
            for (String[] line : sections.get("god")) {
                gods.add(new God(line));
            }
            for (int month = 0; month < 12; month++) {
                for (int day = 0; day < 60; day++) {
                    String[] officer = officers.get(AlmanacDataUtils.OFFICERS.charAt(
                            AlmanacDataUtils.officerIndex(month, day % 12)));
                    Set<String> yi = words(officer[1]);
                    Set<String> ji = words(officer[2]);
                    Set<String> luck = new LinkedHashSet<>();
                    Set<String> ferocious = new LinkedHashSet<>();
                    for (God god : gods) {
                        if (god.matches(month, day)) {
                            (god.lucky ? luck : ferocious).add(god.name);
                            yi.addAll(god.yi);
                            ji.addAll(god.ji);
                        }
                    }
                    String zhiShen = AlmanacDataUtils.ZHI_SHEN[AlmanacDataUtils.zhiShenIndex(month, day % 12)];
                    (AlmanacDataUtils.isYellowPath(zhiShen) ? luck : ferocious).add(zhiShen);
                    for (char c : new char[]{LunarCalendarHelper.GAN.charAt(day % 10), LunarCalendarHelper.ZHI.charAt(day % 12)}) {
                        String[] taboo = taboos.get(c);
                        if (taboo != null) {
                            ji.addAll(words(taboo[1]));
                        }
                    }
                    yi.removeAll(ji);
                    int id = month * 60 + day + 1;
                    ContentValues yiJi = new ContentValues();
                    yiJi.put("id", id);
                    yiJi.put("code", month);
                    yiJi.put("yi", String.join(" ", yi));
                    yiJi.put("ji", String.join(" ", ji));
                    yiJi.put("td", day);
                    db.insert("yi_ji", SQLiteDatabase.CONFLICT_REPLACE, yiJi);
                    ContentValues jiXiong = new ContentValues();
                    jiXiong.put("id", id);
                    jiXiong.put("code", month);
                    jiXiong.put("td", day);
                    jiXiong.put("ji", String.join(" ", luck));
                    jiXiong.put("xiong", String.join(" ", ferocious));
                    db.insert("ji_xiong", SQLiteDatabase.CONFLICT_REPLACE, jiXiong);
                }
            }
        }

        /**
         * shi_chen: one row for each hour branch (sc) and day gan-zhi (td), with the yi/ji of the
         * hour's god; the hour that clashes with the day loses its yi and takes the "冲" ji.
         */
        private static void fillHours(SupportSQLiteDatabase db, Map<String, List<String[]>> sections) {
            Map<String, String[]> hourGods = new HashMap<>();
            for (String[] line : sections.get("hour")) {
                hourGods.put(line[0], line);
            }
            for (int day = 0; day < 60; day++) {
                for (int hour = 0; hour < 12; hour++) {
                    String[] god = hourGods.get(AlmanacDataUtils.ZHI_SHEN[AlmanacDataUtils.zhiShenIndex(day % 12, hour)]);
                    Set<String> yi = words(god[1]);
                    Set<String> ji = words(god[2]);
                    if (hour == (day % 12 + 6) % 12) {
                        yi.clear();
                        ji.addAll(words(hourGods.get("冲")[2]));
                    }
                    ContentValues values = new ContentValues();
                    values.put("id", day * 12 + hour + 1);
                    values.put("sc", hour);
                    values.put("yi", String.join(" ", yi));
                    values.put("ji", String.join(" ", ji));
                    values.put("td", day);
                    db.insert("shi_chen", SQLiteDatabase.CONFLICT_REPLACE, values);
                }
            }
        }

        /** explain: the asset's texts, and one for each place of the foetus god. */
        private static void fillExplanations(SupportSQLiteDatabase db, List<String[]> lines) {
            List<String[]> all = new ArrayList<>(lines);
            for (String taiShen : AlmanacDataUtils.TAI_SHEN) {
                all.add(new String[]{taiShen, "今日胎神在" + taiShen.substring(0, 3) + "，方位" + taiShen.substring(3)
                        + "。孕妇之家今日不宜在此处搬动、修造或钉凿，以免惊扰胎神。"});
            }
            int id = 1;
            for (String[] line : all) {
                ContentValues values = new ContentValues();
                values.put("id", id++);
                values.put("name", line[0]);
                values.put("prose", line[1]);
                db.insert("`explain`", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        }

        private static Map<Character, String[]> byFirstChar(List<String[]> lines) {
            Map<Character, String[]> map = new HashMap<>();
            for (String[] line : lines) {
                map.put(line[0].charAt(0), line);
            }
            return map;
        }

        private static Set<String> words(String text) {
            Set<String> words = new LinkedHashSet<>();
            if (text != null && !text.trim().isEmpty()) {
                words.addAll(Arrays.asList(text.trim().split("\\s+")));
            }
            return words;
        }
    }

    /**
     * A god (神煞) of the asset: name|吉 or 凶|月, 季 or 日|sets|yi|ji. 月 has twelve sets, from the 寅
     * month on; 季 has four, spring first; 日 has one. A set lists stems, branches or gan-zhi
     * separated by commas, and the god is on a day whose stem, branch or gan-zhi is in its set.
     */
    private static final class God {

        final String name;
        final boolean lucky;
        final char kind;
        final String[][] sets;
        final Collection<String> yi;
        final Collection<String> ji;

        God(String[] line) {
            name = line[0];
            lucky = "吉".equals(line[1]);
            kind = line[2].charAt(0);
            String[] tokens = line[3].trim().split("\\s+");
            sets = new String[tokens.length][];
            for (int i = 0; i < tokens.length; i++) {
                sets[i] = tokens[i].split(",");
            }
            yi = Filler.words(line[4]);
            ji = Filler.words(line[5]);
        }

        boolean matches(int monthBranch, int day) {
            int month = Math.floorMod(monthBranch - 2, 12);
            String[] set = kind == '月' ? sets[month] : kind == '季' ? sets[month / 3] : sets[0];
            String ganZhi = LunarCalendarHelper.ganZhi(day);
            for (String element : set) {
                if (element.length() == 2 ? element.equals(ganZhi)
                        : element.charAt(0) == ganZhi.charAt(0) || element.charAt(0) == ganZhi.charAt(1)) {
                    return true;
                }
            }
            return false;
        }
    }
}
