/*
 * mapToString joins encoded key=value pairs with &; stringToMap splits on &, skips empty pieces
 * and splits each pair at its first = only. Because every key and value is encoded, separators
 * inside them survive: the entry a → "x=y" becomes "a=x%3Dy" and decodes back to the same entry.
 * Entry order is not kept, as the result is a HashMap.
 */
package mike.flameclient.controller.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a map, such as the user's cookies, in one preference string: "key=value&key=value" with
 * every key and value percent-encoded, so stringToMap(mapToString(map)) gives the map back.
 */
public class MapUtil {

    public static String mapToString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

    /**
     * An empty string gives an empty map.
     */
    public static Map<String, String> stringToMap(String input) {
        Map<String, String> map = new HashMap<>();
        for (String pair : input.split("&")) {
            if (pair.isEmpty()) continue;
            // The limit of 2 keeps everything after the first = as the value.
            String[] keyValue = pair.split("=", 2);
            map.put(Uri.decode(keyValue[0]), Uri.decode(keyValue[1]));
        }
        return map;
    }
}
