/*
 * Stores video download records in the download_video table and ties each row to the parent id
 * given at construction. Every public operation first calls ensureDatabase, which lazily opens a
 * writable database from the shared helper singleton. It also reopens the database after
 * closeDatabase, so a DAO can be closed and reused. Inserts write the descriptive fields and
 * updates also rewrite the progress fields. Update and delete match rows by video URL plus parent
 * id.
 */
package download2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvonex.filedownload.VideoDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {
    public Context context;
    public String parentId;
    public SQLiteDatabase database;

    public DownloadDao(Context context, String parentId) {
        // Keeps only the application context, so a DAO held by a long-lived download does not pin
        // an Activity.
        this.context = context.getApplicationContext();
        this.parentId = parentId;
    }

    /**
     * 添加下载信息
     */
    public void insertVideo(VideoDownloadTask task) {
        ensureDatabase();
        ContentValues values = new ContentValues();
        values.put("title", task.getTitle()); // 下载标题
        values.put("video_url", task.getVideoUrl()); // 视频地址
        values.put("img_url", task.getImgUrl()); // 封面图地址
        values.put("state", task.getState()); // 下载状态
        // Size, local path and completion time are not written here; download_complete_time takes
        // its column default of 0 and the others stay NULL until updateVideo fills them.
        values.put("create_time", task.getCreateTime());
        values.put("parent_id", parentId);
        database.insert("download_video", null, values);
    }

    /**
     * 删除下载信息
     */
    public void deleteVideo(VideoDownloadTask task) {
        ensureDatabase();
        String[] whereArgs = {task.getVideoUrl(), parentId};
        // Only the row with this URL under this DAO's parent id is removed; the same URL stored
        // under another parent id is left untouched.
        database.delete("download_video", "video_url=? AND parent_id=?", whereArgs);
    }

    /**
     * 更新下载信息
     */
    public void updateVideo(VideoDownloadTask task) {
        ensureDatabase();
        // 组装更新数据
        ContentValues values = new ContentValues();
        values.put("title", task.getTitle()); // 下载标题
        values.put("video_url", task.getVideoUrl()); // 视频地址
        values.put("img_url", task.getImgUrl()); // 封面图
        values.put("state", task.getState()); // 下载状态
        values.put("current_size", task.getCurrentSize()); // 当前下载到的位置
        values.put("total_size", task.getTotalSize());
        values.put("video_path", task.getLocalPath());
        values.put("download_complete_time", task.getDownloadCompleteTime());
        // Rows are found by URL and parent id, so an update for a task that was never inserted
        // matches no row and changes nothing.
        String[] whereArgs = {task.getVideoUrl(), parentId}; // 被更新记录的条件
        // 执行更新
        database.update("download_video", values, "video_url=? AND parent_id=?", whereArgs);

    }

    /**
     * 查询全部下载信息
     */
    public List<VideoDownloadTask> queryVideos() {
        ensureDatabase();
        List<VideoDownloadTask> mVideos = new ArrayList<VideoDownloadTask>();
        Cursor cursor;
        // An empty or null parent id lists the rows of every parent, while update and delete still
        // filter on the parent id.
        if (TextUtils.isEmpty(parentId)) {
            cursor = database.query("download_video", null, null, null, null, null, null);
        } else {
            String[] args = {parentId};
            cursor = database.query("download_video", null, "parent_id=?", args, null, null, null);
        }
        // An exception while reading stops the loop; the rows built so far are still returned, and
        // the cursor is closed in finally.
        try {
            if (cursor.moveToFirst()) {
                do {
                    // 下载视频信息
                    VideoDownloadTask video = new VideoDownloadTask();
                    video.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    video.setVideoUrl(cursor.getString(cursor
                            .getColumnIndex("video_url")));
                    video.setImgUrl(cursor.getString(cursor
                            .getColumnIndex("img_url")));
                    video.setState(cursor.getInt(cursor
                            .getColumnIndex("state")));
                    video.setTotalSize(cursor.getLong(cursor
                            .getColumnIndex("total_size")));
                    video.setCurrentSize(cursor.getLong(cursor
                            .getColumnIndex("current_size")));
                    video.setLocalPath(cursor.getString(cursor
                            .getColumnIndex("video_path")));
                    video.setCreateTime(cursor.getLong(cursor
                            .getColumnIndex("create_time")));
                    video.setDownloadCompleteTime(cursor.getLong(cursor
                            .getColumnIndex("download_complete_time")));
                    mVideos.add(video);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return mVideos;
    }

    public void closeDatabase() {
        synchronized (this) {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Double-checked open: the unsynchronized test skips the lock in the common case, and the
     * second test inside the lock stops two threads from both opening the database.
     */
    public final void ensureDatabase() {
        if (database == null || !database.isOpen()) {
            synchronized (this) {
                if (database == null || !database.isOpen()) {
                    database = DownloadDatabaseHelper.getInstance(context).getWritableDatabase();
                }
            }
        }
    }
}
