/*
 * Parses a response whose signUrl field holds a JSON array, given as text, of stream entries into
 * a list of StreamUrl objects, each carrying a code and a playUrl.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamUrls {
    public ArrayList<StreamUrl> urls = new ArrayList<>();

    public StreamUrls(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // If signUrl is missing or is not array text, parsing stops here and urls stays empty.
            String signUrl = jsonObject.getString("signUrl");
            JSONArray jsonArray = new JSONArray(signUrl);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives an empty string for a null slot, and StreamUrl catches its own
                // parse error. So each array element adds exactly one entry, possibly with null
                // fields.
                StreamUrl streamUrl = new StreamUrl(jsonArray.optString(i));
                urls.add(streamUrl);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public ArrayList<StreamUrl> getUrls() {
        return urls;
    }

    /**
     * This is an inner, non-static class, so each instance keeps a reference to its enclosing
     * StreamUrls.
     */
    public class StreamUrl {
        public String code;
        public String playUrl;

        public StreamUrl(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.optString("rate");
                code = jsonObject.optString("code");
                playUrl = jsonObject.optString("playUrl");
                jsonObject.optInt("isXYCdn");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        public String getCode() {
            return code;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
