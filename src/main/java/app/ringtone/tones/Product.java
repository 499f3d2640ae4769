/*
 * Reads name and code from a JSON object. id and price are read and discarded. A JSONException is
 * printed, and any field not yet read stays null.
 */
package app.ringtone.tones;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product {
    public String code;
    public String name;
    public Product(JSONObject obj)
    {
        try {
            obj.getInt("id");
            name=obj.getString("name");
            code=obj.getString("code");
            obj.getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
