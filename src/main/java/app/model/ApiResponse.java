/*
 * Parses a JSON envelope with code, msg and data fields. Missing fields fall back to the optInt
 * and optString defaults, which are 0 and an empty string. If the text is not a JSON object, the
 * exception is printed and the fields keep their Java defaults: code 0 and null strings.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public int code;

    public String msg;

    public String data;

    public ApiResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            // optString returns a nested array or object as its JSON text, which is how callers
            // receive a list to parse again.
            this.data = jsonObject.optString("data");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
