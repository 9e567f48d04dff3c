package obrevio.download;

import android.content.Context;
import android.content.SharedPreferences;

import obrevio.model.FileInfo;

/**
 * Keeps each task's FileInfo as JSON, by task key, so a paused download resumes where it stopped.
 */
public final class FileStorage {
    private final SharedPreferences preferences;

    public FileStorage(Context context) {
        preferences = context.getSharedPreferences("obrevio_files", Context.MODE_PRIVATE);
    }

    FileInfo get(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : new FileInfo(json);
    }

    void put(String key, FileInfo info) {
        // apply writes to disk in the background, but the in-memory value updates at once, so a
        // get right after a put sees it.
        preferences.edit().putString(key, info.toJsonString()).apply();
    }

    void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
