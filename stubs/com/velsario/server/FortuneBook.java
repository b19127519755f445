package com.velsario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement server (see ReplacementServer): the fortune, daily lot and compatibility
 * answers. Each is worked out from the request: scores are drawn from a digest of the birthday
 * (and birth hour) with the day, so one person gets one answer a day and a day's week score is
 * that day's score; the lot from the user and the day; the compatibility from the two birth
 * years' zodiac signs (six harmonies, three harmonies, clash) and both birthdays. The texts come
 * from data/fortune.txt, chosen by the score's band.
 */
class FortuneBook {

    private static final String[] INDICES = {"love", "career", "wealth"};
    private static final String[] FATE = {"spark", "intimacy", "bond", "grind", "tacit", "fun"};

    private final Map<String, List<String>> texts;

    FortuneBook(String file) {
        texts = sections(file);
    }

    /** BaseEntity of HoroscopeEntityResp: today's fortune and this week's, Monday first. */
    JsonObject horoscope(JsonObject request) {
        String birthday = ReplacementServer.text(request, "birthday");
        date(birthday);
        String person = birthday + "|" + (request.has("birthTime") ? request.get("birthTime").getAsString() : "");
        LocalDate today = LocalDate.now();

        JsonObject day = new JsonObject();
        JsonObject indices = dayIndices(person, today);
        int overall = indices.get("overall").getAsInt();
        String seed = person + "|" + today;
        day.add("indices", indices);
        day.addProperty("overallInterpretation", pick("day." + band(overall), seed));
        day.addProperty("advice", pick("advice", seed + "|advice"));
        day.addProperty("avoid", pick("avoid", seed + "|avoid"));
        JsonObject lucky = new JsonObject();
        lucky.addProperty("color", pick("colors", seed + "|color"));
        lucky.addProperty("direction", pick("directions", seed + "|direction"));
        lucky.addProperty("food", pick("foods", seed + "|food"));
        lucky.addProperty("number", 1 + hash(seed + "|number") % 9);
        day.add("lucky", lucky);

        JsonObject weekIndices = new JsonObject();
        for (String index : new String[]{"overall", "love", "career", "wealth"}) {
            weekIndices.add(index, new JsonObject());
        }
        int sum = 0;
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate date = monday.plusDays(i);
            String key = String.valueOf(date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            JsonObject scores = dayIndices(person, date);
            for (String index : new String[]{"overall", "love", "career", "wealth"}) {
                weekIndices.getAsJsonObject(index).addProperty(key, scores.get(index).getAsInt());
            }
            sum += scores.get("overall").getAsInt();
        }
        JsonObject week = new JsonObject();
        week.add("indices", weekIndices);
        week.addProperty("overallInterpretation", pick("week." + band(Math.round(sum / 7f)), person + "|" + monday));

        JsonObject data = new JsonObject();
        data.add("horoscope", day);
        data.add("weeklyHoroscope", week);
        return ReplacementServer.ok(data);
    }

    /** BaseEntity of MryqEntity: the user's lot of the day and how many drew one today. */
    JsonObject lottery(String uid, String today, int count) {
        String[] lot = pick("lots", uid + "|" + today).split("\\|");
        JsonObject lottery = new JsonObject();
        lottery.addProperty("type", Integer.parseInt(lot[0]));
        lottery.addProperty("tag", lot[1]);
        lottery.addProperty("desc", lot[2]);
        lottery.addProperty("suggestion", lot[3]);
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        data.add("lottery", lottery);
        return ReplacementServer.ok(data);
    }

    /** BaseEntity of YfcsEntity: six scores, the texts, and the two weakest sides' pitfalls and advice. */
    JsonObject fate(JsonObject request) {
        String male = ReplacementServer.text(request, "maleBirthday");
        String female = ReplacementServer.text(request, "femaleBirthday");
        int a = Math.floorMod(date(male).getYear() - 4, 12);
        int b = Math.floorMod(date(female).getYear() - 4, 12);
        String relation;
        int base;
        if (a == b) {
            relation = "same";
            base = 76;
        } else if (Math.abs(a - b) == 6) {
            relation = "clash";
            base = 58;
        } else if ((a + b) % 12 == 1) {
            relation = "six";
            base = 88;
        } else if (a % 4 == b % 4) {
            relation = "three";
            base = 84;
        } else {
            relation = "plain";
            base = 70;
        }
        String seed = male + "|" + female;
        JsonObject scores = new JsonObject();
        List<String> sides = new ArrayList<>();
        int sum = 0;
        for (String side : FATE) {
            int score = Math.max(30, Math.min(99, base - 10 + hash(seed + "|" + side) % 21));
            scores.addProperty(side, score);
            sides.add(side);
            sum += score;
        }
        sides.sort(Comparator.comparingInt(side -> scores.get(side).getAsInt()));
        JsonArray pitfalls = new JsonArray();
        JsonArray challenges = new JsonArray();
        for (String side : sides.subList(0, 2)) {
            pitfalls.add(keyed("pitfall", side));
            challenges.add(keyed("challenge", side));
        }
        JsonObject data = new JsonObject();
        data.add("scoreDetail", scores);
        data.addProperty("summary", pick("fate." + relation, seed));
        data.addProperty("comment", pick("comment." + band(Math.round(sum / 6f)), seed));
        data.add("pitfalls", pitfalls);
        data.add("challenges", challenges);
        return ReplacementServer.ok(data);
    }

    /** love, career and wealth from 50 to 99, overall their mean. */
    private JsonObject dayIndices(String person, LocalDate date) {
        JsonObject indices = new JsonObject();
        int sum = 0;
        for (String index : INDICES) {
            int score = 50 + hash(person + "|" + date + "|" + index) % 50;
            indices.addProperty(index, score);
            sum += score;
        }
        indices.addProperty("overall", Math.round(sum / 3f));
        return indices;
    }

    private static String band(int score) {
        return score >= 85 ? "high" : score >= 70 ? "mid" : "low";
    }

    private String pick(String section, String seed) {
        List<String> options = texts.get(section);
        return options.get(hash(seed) % options.size());
    }

    /** The text of a "key|text" line of a section. */
    private String keyed(String section, String key) {
        for (String line : texts.get(section)) {
            if (line.startsWith(key + "|")) {
                return line.substring(key.length() + 1);
            }
        }
        throw new IllegalStateException("fortune.txt has no " + section + " " + key);
    }

    private static int hash(String seed) {
        return (int) (Long.parseLong(ReplacementServer.digest(seed).substring(0, 8), 16) & 0x7fffffff);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new ReplacementServer.BadRequest("not a date: " + text);
        }
    }

    /** The lines of a data file under each "[name]" heading. */
    static Map<String, List<String>> sections(String file) {
        Map<String, List<String>> sections = new java.util.HashMap<>();
        List<String> current = null;
        for (String line : ReplacementServer.lines(file)) {
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new ArrayList<>();
                sections.put(line.substring(1, line.length() - 1), current);
            } else if (current != null) {
                current.add(line);
            }
        }
        return sections;
    }
}
