/*
 * Stores saved Video episodes in one SQLite table in the "favorite.db" file. AddtoFavorite copies
 * every Video field into a new row. updateFavourite and RemoveFav find rows by the vid column, and
 * getFavRow and getAllData read rows back through the shared query helper, which rebuilds Video
 * objects. Each call gets its database from SQLiteOpenHelper, which runs onCreate on first use and
 * onUpgrade after a DATABASE_VERSION raise. vid has no unique constraint, so saving the same
 * episode twice gives two rows, and RemoveFav and updateFavourite then act on both.
 */
package com.PrivaDor.nontonanimechannel.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PrivaDor.nontonanimechannel.models.Video;

import java.util.ArrayList;
import java.util.List;

/** Saved episodes: favourites and Continue watching. */
public class DatabaseHandlerFavorite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorite.db";
    /**
     * Raising this number makes onUpgrade drop the table, so every saved row is lost on the next
     * open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "favorite";

    /**
     * As an INTEGER PRIMARY KEY, id is SQLite's rowid and is assigned on insert, since
     * AddtoFavorite never puts a value for it.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_GENRE = "genre";
    private static final String KEY_YEAR = "year";
    private static final String KEY_RATING = "rating";
    private static final String KEY_STATUS_VIDEO = "status_video";
    /**
     * The column that updateFavourite, RemoveFav and getFavRow match rows on.
     */
    private static final String KEY_VID = "vid";
    private static final String KEY_VIDEO_TITLE = "video_title";
    private static final String KEY_VIDEO_URL = "video_url";
    private static final String KEY_VIDEO_URL_HD = "video_url_hd";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_VIDEO_THUMBNAIL = "video_thumbnail";
    private static final String KEY_VIDEO_DURATION = "video_duration";
    private static final String KEY_VIDEO_DESCRIPTION = "video_description";
    private static final String KEY_VIDEO_TYPE = "video_type";
    private static final String KEY_TOTAL_VIEWS = "total_views";
    /**
     * Stored as TEXT, so getAllData's newest-first order is a string order; it matches time order
     * only when every value uses the same zero-padded year-month-day-time form.
     */
    private static final String KEY_DATE_TIME = "date_time";

    public DatabaseHandlerFavorite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT except id and total_views, which are INTEGER.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CAT_ID + " TEXT, "
                + KEY_CATEGORY_NAME + " TEXT, "
                + KEY_GENRE + " TEXT, "
                + KEY_YEAR + " TEXT, "
                + KEY_RATING + " TEXT, "
                + KEY_STATUS_VIDEO + " TEXT, "
                + KEY_VID + " TEXT, "
                + KEY_VIDEO_TITLE + " TEXT, "
                + KEY_VIDEO_URL + " TEXT, "
                + KEY_VIDEO_URL_HD + " TEXT, "
                + KEY_VIDEO_ID + " TEXT, "
                + KEY_VIDEO_THUMBNAIL + " TEXT, "
                + KEY_VIDEO_DURATION + " TEXT, "
                + KEY_VIDEO_DESCRIPTION + " TEXT, "
                + KEY_VIDEO_TYPE + " TEXT, "
                + KEY_TOTAL_VIEWS + " INTEGER, "
                + KEY_DATE_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No rows are carried over: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts a new row on each call without looking for an existing row with the same vid.
     */
    public void AddtoFavorite(Video video) {
        ContentValues values = new ContentValues();
        values.put(KEY_CAT_ID, video.cat_id);
        values.put(KEY_CATEGORY_NAME, video.category_name);
        values.put(KEY_GENRE, video.genre);
        values.put(KEY_YEAR, video.year);
        values.put(KEY_RATING, video.rating);
        values.put(KEY_STATUS_VIDEO, video.status_video);
        values.put(KEY_VID, video.vid);
        values.put(KEY_VIDEO_TITLE, video.video_title);
        values.put(KEY_VIDEO_URL, video.video_url);
        values.put(KEY_VIDEO_URL_HD, video.video_url_hd);
        values.put(KEY_VIDEO_ID, video.video_id);
        values.put(KEY_VIDEO_THUMBNAIL, video.video_thumbnail);
        values.put(KEY_VIDEO_DURATION, video.video_duration);
        values.put(KEY_VIDEO_DESCRIPTION, video.video_description);
        values.put(KEY_VIDEO_TYPE, video.video_type);
        values.put(KEY_TOTAL_VIEWS, video.total_views);
        values.put(KEY_DATE_TIME, video.date_time);
        // The row id that insert returns is not used.
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void RemoveFav(Video video) {
        // Only video.vid is read, and every row with that vid is deleted.
        getWritableDatabase().delete(TABLE_NAME, KEY_VID + " = ?", new String[]{video.vid});
    }

    /** Rewrites the row of vid; the values come in the order ActivityDetailVideo.simpan() passes them. */
    public void updateFavourite(String vid, String category_name, String genre, String rating, String year,
                                String cat_id, String video_title, String video_url, String video_url_hd,
                                String video_id, String video_thumbnail, String video_duration,
                                String video_description, String video_type, long total_views, String date_time) {
        // status_video is not among the parameters, so an update leaves that column as it was; vid
        // is only the match key and is not rewritten.
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_NAME, category_name);
        values.put(KEY_GENRE, genre);
        values.put(KEY_RATING, rating);
        values.put(KEY_YEAR, year);
        values.put(KEY_CAT_ID, cat_id);
        values.put(KEY_VIDEO_TITLE, video_title);
        values.put(KEY_VIDEO_URL, video_url);
        values.put(KEY_VIDEO_URL_HD, video_url_hd);
        values.put(KEY_VIDEO_ID, video_id);
        values.put(KEY_VIDEO_THUMBNAIL, video_thumbnail);
        values.put(KEY_VIDEO_DURATION, video_duration);
        values.put(KEY_VIDEO_DESCRIPTION, video_description);
        values.put(KEY_VIDEO_TYPE, video_type);
        values.put(KEY_TOTAL_VIEWS, total_views);
        values.put(KEY_DATE_TIME, date_time);
        // When no row has this vid, nothing changes and nothing is inserted.
        getWritableDatabase().update(TABLE_NAME, values, KEY_VID + " = ?", new String[]{vid});
    }

    /**
     * An empty list means the episode is not saved.
     */
    public List<Video> getFavRow(String vid) {
        return query(KEY_VID + " = ?", new String[]{vid}, null);
    }

    /** All saved episodes, most recently saved first. */
    public List<Video> getAllData() {
        return query(null, null, KEY_DATE_TIME + " DESC");
    }

    /**
     * A null selection reads all rows, and a null orderBy leaves the order to SQLite.
     */
    private List<Video> query(String selection, String[] selectionArgs, String orderBy) {
        List<Video> list = new ArrayList<>();
        // A null column list returns every column, so each getColumnIndex below finds its key.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            // The arguments follow the Video constructor's order (category_name first, cat_id
            // sixth), not the table's column order.
            list.add(new Video(
                    cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_NAME)),
                    cursor.getString(cursor.getColumnIndex(KEY_GENRE)),
                    cursor.getString(cursor.getColumnIndex(KEY_YEAR)),
                    cursor.getString(cursor.getColumnIndex(KEY_RATING)),
                    cursor.getString(cursor.getColumnIndex(KEY_STATUS_VIDEO)),
                    cursor.getString(cursor.getColumnIndex(KEY_CAT_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_VID)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_TITLE)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_URL)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_URL_HD)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_THUMBNAIL)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_DURATION)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_DESCRIPTION)),
                    cursor.getString(cursor.getColumnIndex(KEY_VIDEO_TYPE)),
                    cursor.getLong(cursor.getColumnIndex(KEY_TOTAL_VIEWS)),
                    cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME))));
        }
        cursor.close();
        return list;
    }
}
