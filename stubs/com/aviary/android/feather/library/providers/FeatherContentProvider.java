// Stand-in for com.aviary.android.feather.library.providers.FeatherContentProvider of the Aviary
// SDK: the provider of its recorded editing sessions, with their Uris and rows. It keeps the rows in
// memory: sessions/<id> has that session's row (_id, session, ctime, file_name), actions/<id> its
// action rows (_id, session_id, ctime, actions); deleting sessions/<id> drops both.
package com.aviary.android.feather.library.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FeatherContentProvider extends ContentProvider {
    private static final String[] SESSION_COLUMNS = { "_id", "session", "ctime", "file_name" };
    private static final String[] ACTION_COLUMNS = { "_id", "session_id", "ctime", "actions" };

    /** Rows of both tables: _id, session id, ctime, and file_name or actions. */
    private final List<Object[]> mSessions = new ArrayList<>();
    private final List<Object[]> mActions = new ArrayList<>();
    private long mLastId;

    private static Uri getContentUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".AviaryFeatherProvider/" + path);
    }

    private boolean isSessions(Uri uri) {
        return "sessions".equals(uri.getPathSegments().get(0));
    }

    private List<Object[]> rows(Uri uri) {
        return isSessions(uri) ? mSessions : mActions;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The rows of the Uri's table that belong to the session at the Uri's end. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(isSessions(uri) ? SESSION_COLUMNS : ACTION_COLUMNS);
        for (Object[] row : rows(uri)) {
            if (row[1].equals(uri.getLastPathSegment())) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    /** Adds a row for the session at the Uri's end, with the value of the table's last column. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String value = values.getAsString(isSessions(uri) ? "file_name" : "actions");
        rows(uri).add(new Object[] { ++mLastId, uri.getLastPathSegment(), System.currentTimeMillis(), value });
        return ContentUris.withAppendedId(uri, mLastId);
    }

    /** Drops the session at the Uri's end and its actions. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mSessions.size() + mActions.size();
        mSessions.removeIf(row -> row[1].equals(uri.getLastPathSegment()));
        mActions.removeIf(row -> row[1].equals(uri.getLastPathSegment()));
        return count - mSessions.size() - mActions.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public static class SessionsDbColumns {
        public static Uri getContentUri(Context context, String sessionId) {
            return FeatherContentProvider.getContentUri(context, "sessions/" + sessionId);
        }

        /** A recorded session: its source image is file_name. */
        public static class Session {
            public long id;
            public String session;
            public long ctime;
            public String file_name;

            /** The cursor's first row, or null when it has none. */
            public static Session Create(Cursor c) {
                if (!c.moveToFirst()) {
                    return null;
                }
                Session session = new Session();
                session.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                session.session = c.getString(c.getColumnIndexOrThrow("session"));
                session.ctime = c.getLong(c.getColumnIndexOrThrow("ctime"));
                session.file_name = c.getString(c.getColumnIndexOrThrow("file_name"));
                return session;
            }
        }
    }

    public static class ActionsDbColumns {
        public static Uri getContentUri(Context context, String sessionId) {
            return FeatherContentProvider.getContentUri(context, "actions/" + sessionId);
        }

        /** One recorded action of a session. */
        public static class Action {
            public long id;
            public String session_id;
            public long ctime;
            private String actions;

            /** The cursor's current row. */
            public static Action Create(Cursor c) {
                Action action = new Action();
                action.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                action.session_id = c.getString(c.getColumnIndexOrThrow("session_id"));
                action.ctime = c.getLong(c.getColumnIndexOrThrow("ctime"));
                action.actions = c.getString(c.getColumnIndexOrThrow("actions"));
                return action;
            }

            public String getActions() {
                return actions;
            }
        }
    }
}
