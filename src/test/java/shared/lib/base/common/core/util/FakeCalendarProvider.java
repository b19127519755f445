/*
 * Keeps calendar rows in memory so a test can read back what code wrote through a ContentResolver.
 * The first path segment of each uri names a table, which table creates on first use, and insert,
 * update and delete work on that table's rows. Ids come from one counter shared by all tables, so
 * an event inserted right after the first calendar gets id 2. query ignores projection, selection
 * and order and gives only the _ID column of every row, in insertion order.
 */
package shared.lib.base.common.core.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test stand-in for the system calendar provider: rows per table (calendars, events, reminders)
 * kept in memory, ids given in order. A query answers the ids of the table's rows.
 */
public class FakeCalendarProvider extends ContentProvider {

    /**
     * Public so tests can inspect rows directly; since every call goes through table, which adds
     * an entry, an empty map means no call reached this provider, not even a query.
     */
    public final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    public Map<Long, ContentValues> table(String name) {
        Map<Long, ContentValues> rows = tables.get(name);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            tables.put(name, rows);
        }
        return rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // The values are copied, so a caller changing its ContentValues afterwards does not alter
        // the stored row.
        table(uri.getPathSegments().get(0)).put(id, new ContentValues(values));
        // Query parameters are cleared before the id is appended, so inserting into calendars?x=y
        // answers calendars/1 for id 1.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
        for (long id : table(uri.getPathSegments().get(0)).keySet()) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The row id comes from the last path segment; an unknown id changes nothing and reports 0
        // rows.
        ContentValues row = table(uri.getPathSegments().get(0)).get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        // Merges: keys not present in values keep their stored value.
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return table(uri.getPathSegments().get(0)).remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
