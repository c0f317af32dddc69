// Stand-in for RongCloud IMKit's conversation screen: shows title and target id; a group's opens its settings screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

public class RongConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }
        final String type = data.getLastPathSegment();
        final String targetId = data.getQueryParameter("targetId");
        String title = data.getQueryParameter("title");
        setTitle(title);
        // IMKit's conversation screen holds a message list and an input bar; this stub draws only
        // one text of title and target id, so no message can be typed or sent from it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(title + "\n" + targetId);
        root.addView(text);
        if (Conversation.ConversationType.GROUP.getName().equals(type)) {
            Button settings = new Button(this);
            settings.setText("群组设置");
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                            .appendPath("conversationSetting").appendPath(type)
                            .appendQueryParameter("targetId", targetId)
                            .appendQueryParameter("isGroup", "true").build();
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 1);
                }
            });
            root.addView(settings);
        }
        setContentView(root);
    }

    /** ChatSettingActivity answers RESULT_OK after the user left the group: the conversation is gone. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
