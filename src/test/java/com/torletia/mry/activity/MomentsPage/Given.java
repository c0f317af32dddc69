package com.torletia.mry.activity.MomentsPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.mry.R;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import server.AppServer;

/** Posts and comments already held by the server replacement, and the post menu of the screens. */
class Given {

    /**
     * Puts the post straight into the server's list, stamped with the current time, and returns
     * its new id. imgUrl holds comma-separated file names, or "" for none.
     */
    static int post(AppServer server, int usrId, String text, String imgUrl) {
        // Values go between single quotes without escaping, so text and imgUrl must not contain a
        // single quote.
        return add(server, "posts", "{usrId:%d,text:'%s',imgUrl:'%s',postsTime:%d,isValid:0}",
                usrId, text, imgUrl, System.currentTimeMillis());
    }

    static void comment(AppServer server, int postsId, int usrId, String text) {
        add(server, "comments", "{postsId:%d,usrId:%d,usrTo:0,text:'%s',commentTime:%d,isValid:0}",
                postsId, usrId, text, System.currentTimeMillis());
    }

    private static int add(AppServer server, String kind, String json, Object... values) {
        // Gson's parseString is lenient, so these templates may use unquoted keys and
        // single-quoted strings.
        JsonObject item = JsonParser.parseString(String.format(json, values)).getAsJsonObject();
        // The id comes from the server's own counter for this kind.
        item.addProperty("id", server.nextId(kind));
        server.list(kind).add(item);
        return item.get("id").getAsInt();
    }

    /** The item of a kind that 李明 (id 1) left on the post with this field value. */
    static JsonObject find(AppServer server, String kind, int postsId, String field, Object value) {
        for (JsonElement each : server.list(kind)) {
            JsonObject item = each.getAsJsonObject();
            // Compares string forms, so an int value matches a number field: action 1 matches "1".
            // Returns null when nothing matches.
            if (item.get("postsId").getAsInt() == postsId && item.get("usrId").getAsInt() == 1
                    && item.get(field).getAsString().equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The label of a menu entry as the post's menu shows it now; the menu is closed again. */
    static String label(View post, int entry) {
        TextView item = entry(post, entry);
        // Dismissed so the next call opens a new popup rather than reading this one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return item.getText().toString();
    }

    /** Opens a post's menu (its "talk" icon) and taps entry 0 (like), 1 (comment) or 2 (report or delete). */
    static String menu(View post, int entry) {
        TextView item = entry(post, entry);
        String label = item.getText().toString();
        item.performClick();
        return label;
    }

    private static TextView entry(View post, int entry) {
        post.findViewById(R.id._menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Entries sit at even children, one view apart: entry 2 is child 4.
        return (TextView) ((ViewGroup) popup.getContentView()).getChildAt(entry * 2);
    }
}
