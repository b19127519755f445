package com.velsario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the replacement server (see ReplacementServer): the calorie module's food data, from
 * data/foods.txt (categories, and foods with kcal, GI and nutrients per 100 g and one common
 * portion). Lists are paged, PAGE_SIZE to a page; a search matches names that hold the keyword.
 * Derived values are computed: the traffic light from the kcal, the glycaemic load from GI and
 * carbohydrate, the portion's kcal, and the comparison with bowls of rice.
 */
class FoodBook {

    static final int PAGE_SIZE = 10;
    /** One bowl (200 g) of cooked rice. */
    private static final double RICE_BOWL_KCAL = 232;

    private final List<String[]> sorts = new ArrayList<>();
    private final List<String[]> foods = new ArrayList<>();

    FoodBook(String file) {
        Map<String, List<String>> sections = FortuneBook.sections(file);
        for (String line : sections.get("sorts")) {
            sorts.add(line.split("\\|"));
        }
        for (String line : sections.get("foods")) {
            foods.add(line.split("\\|"));
        }
    }

    /** The categories, and the first category's first page. */
    JsonObject home(String imageHost) {
        JsonArray sortList = new JsonArray();
        for (String[] sort : sorts) {
            JsonObject item = new JsonObject();
            item.addProperty("id", sort[0]);
            item.addProperty("name", sort[1]);
            sortList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("sortList", sortList);
        data.add("foodList", page("", sorts.get(0)[0], 1, imageHost));
        return ReplacementServer.ok(data);
    }

    /** A page (from 1) of a category's foods, or of those whose name holds keyword when sortId is empty. */
    JsonObject list(String keyword, String sortId, String page, String imageHost) {
        int number;
        try {
            number = Integer.parseInt(page);
        } catch (NumberFormatException e) {
            throw new ReplacementServer.BadRequest("no page");
        }
        return ReplacementServer.ok(page(keyword == null ? "" : keyword, sortId == null ? "" : sortId, number, imageHost));
    }

    /** CalorieDetail: one food in full. */
    JsonObject detail(String id, String imageHost) {
        for (String[] food : foods) {
            if (food[0].equals(id)) {
                JsonObject detail = item(food);
                detail.remove("cover");
                JsonArray cover = new JsonArray();
                cover.add(cover(food));
                detail.add("cover", cover);
                detail.addProperty("imageHost", imageHost);
                double kcal = Double.parseDouble(food[3]);
                JsonObject compare = new JsonObject();
                compare.addProperty("b", "/calorie/img/rice.png");
                compare.addProperty("n", food[3]);
                compare.addProperty("d", "碗米饭");
                compare.addProperty("c", String.format(Locale.US, "%.1f", kcal / RICE_BOWL_KCAL));
                detail.add("compare", compare);
                int gi = Integer.parseInt(food[4]);
                double load = gi * Double.parseDouble(food[7]) / 100;
                detail.addProperty("gi", String.valueOf(gi));
                detail.addProperty("gL", String.format(Locale.US, "%.1f", load));
                detail.addProperty("giText", gi <= 55 ? "低" : gi < 70 ? "中" : "高");
                detail.addProperty("gLText", load < 10 ? "低" : load < 20 ? "中" : "高");
                return ReplacementServer.ok(ReplacementServer.object("detail", detail));
            }
        }
        return ReplacementServer.fail("no food " + id);
    }

    /** CalorieListBean: info (pageNum is the number of pages) and the page's items. */
    private JsonObject page(String keyword, String sortId, int page, String imageHost) {
        List<String[]> matches = new ArrayList<>();
        for (String[] food : foods) {
            if (sortId.isEmpty() ? !keyword.isEmpty() && food[2].contains(keyword) : food[1].equals(sortId)) {
                matches.add(food);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            list.add(item(matches.get(i)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("pageNum", (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        info.addProperty("imageHost", imageHost);
        info.addProperty("count", matches.size());
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", list);
        return data;
    }

    /** CalorieListItemBean of a line "id|sortId|name|kcal|gi|protein|fat|carbohydrate|portion|grams". */
    private static JsonObject item(String[] food) {
        double kcal = Double.parseDouble(food[3]);
        JsonObject item = new JsonObject();
        item.addProperty("id", food[0]);
        item.addProperty("name", food[2]);
        item.addProperty("galories", food[3]);
        item.addProperty("light", kcal <= 150 ? "green" : kcal <= 300 ? "yellow" : "red");
        item.addProperty("contentType", "food");
        item.add("cover", cover(food));
        JsonObject nutrient = new JsonObject();
        nutrient.addProperty("protein", food[5]);
        nutrient.addProperty("fat", food[6]);
        nutrient.addProperty("carbohydrate", food[7]);
        item.add("nutrient", nutrient);
        JsonObject portion = new JsonObject();
        portion.addProperty("unit", food[8]);
        portion.addProperty("weight", food[9]);
        portion.addProperty("galories", String.valueOf(Math.round(kcal * Double.parseDouble(food[9]) / 100)));
        JsonArray portions = new JsonArray();
        portions.add(portion);
        item.add("quantityHeatDetail", portions);
        return item;
    }

    private static JsonObject cover(String[] food) {
        return ReplacementServer.object("url", "/calorie/img/" + food[0] + ".png");
    }
}
