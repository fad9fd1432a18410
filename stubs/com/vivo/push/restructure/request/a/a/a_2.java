// Stand-in for the vivo push SDK (com.vivo.push), under the shrunk name its callers in this tree use: the data packer, an ordered list of
// values kept as a JSON array; writes append (e String, b int, c long), reads take the next value in order
// (h String, a int, g long), i() gives the packed string.
package com.vivo.push.restructure.request.a.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {
    private final JSONArray values;
    private int readIndex;

    public a_2() {
        values = new JSONArray();
    }

    public a_2(String packed) throws JSONException {
        values = new JSONArray(packed);
    }

    public void e(String value) {
        values.put(value == null ? org.json.JSONObject.NULL : value);
    }

    public void b(int value) {
        values.put(value);
    }

    public void c(long value) {
        values.put(value);
    }

    public String h() throws JSONException {
        Object v = values.get(readIndex++);
        return v == org.json.JSONObject.NULL ? null : String.valueOf(v);
    }

    public int a() throws JSONException {
        return values.getInt(readIndex++);
    }

    public long g() throws JSONException {
        return values.getLong(readIndex++);
    }

    public String i() {
        return values.toString();
    }
}
