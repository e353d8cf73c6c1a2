// Stand-in for com.aviary.android.feather.library.providers.FeatherContentProvider of the Aviary
// SDK: the Uris and rows of its recorded editing sessions. The provider itself is the SDK's and is
// not written here, so queries of these Uris return null.
package com.aviary.android.feather.library.providers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FeatherContentProvider {
    private static Uri getContentUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".AviaryFeatherProvider/" + path);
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
