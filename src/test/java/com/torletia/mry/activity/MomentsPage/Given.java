package com.torletia.mry.activity.MomentsPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import server.AppServer;

/** Posts and comments already held by the server replacement, and the post menu of the screens. */
class Given {

    static int post(AppServer server, int usrId, String text, String imgUrl) {
        JsonObject post = new JsonObject();
        post.addProperty("id", server.nextId("posts"));
        post.addProperty("usrId", usrId);
        post.addProperty("text", text);
        post.addProperty("imgUrl", imgUrl);
        post.addProperty("postsTime", System.currentTimeMillis());
        post.addProperty("isValid", 0);
        server.list("posts").add(post);
        return post.get("id").getAsInt();
    }

    static void comment(AppServer server, int postsId, int usrId, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.nextId("comments"));
        comment.addProperty("postsId", postsId);
        comment.addProperty("usrId", usrId);
        comment.addProperty("usrTo", 0);
        comment.addProperty("text", text);
        comment.addProperty("commentTime", System.currentTimeMillis());
        comment.addProperty("isValid", 0);
        server.list("comments").add(comment);
    }

    /** The item of a kind that 李明 (id 1) left on the post with this field value. */
    static JsonObject find(AppServer server, String kind, int postsId, String field, Object value) {
        for (com.google.gson.JsonElement each : server.list(kind)) {
            JsonObject item = each.getAsJsonObject();
            if (item.get("postsId").getAsInt() == postsId && item.get("usrId").getAsInt() == 1
                    && item.get(field).getAsString().equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The label of a menu entry as the post's menu shows it now; the menu is closed again. */
    static String label(View post, int entry) {
        post.findViewById(com.torletia.mry.R.id._menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        return ((android.widget.TextView) ((ViewGroup) popup.getContentView()).getChildAt(entry * 2)).getText().toString();
    }

    /** Opens a post's menu (its "talk" icon) and taps entry 0 (like), 1 (comment) or 2 (report or delete). */
    static String menu(View post, int entry) {
        post.findViewById(com.torletia.mry.R.id._menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.TextView item = (android.widget.TextView) ((ViewGroup) popup.getContentView()).getChildAt(entry * 2);
        String label = item.getText().toString();
        item.performClick();
        return label;
    }
}
