package obrevio.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Size and range details of a downloaded file, kept as JSON.
 */
public final class FileInfo {
    public int acceptRange;
    public long fileSize;
    public String fileName;
    public int threadCount;

    public FileInfo() {
    }

    /**
     * Bad JSON is only logged, leaving fields at zero or null; missing keys become zero or an
     * empty string.
     */
    public FileInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            fileName = jsonObject.optString("fileName");
            fileSize = jsonObject.optLong("fileSize");
            threadCount = jsonObject.optInt("threadCount");
            acceptRange = jsonObject.optInt("acceptRange");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same four keys the JSON constructor reads, so the two round-trip.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("threadCount", threadCount);
            jsonObject.put("acceptRange", acceptRange);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
