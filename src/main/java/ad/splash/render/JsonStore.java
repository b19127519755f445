package ad.splash.render;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's JSON reader and writer, over one Gson.
 */
public class JsonStore {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The object in json, or null when json is empty or not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The list in json; an empty list when json is empty or not a JSON array of that type.
     */
    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
