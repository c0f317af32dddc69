// Stand-in for RongCloud IMKit's ConversationListFragment: the conversations started in this process, or an empty text.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ArrayAdapter<String> adapter;
    private final List<Conversation> shown = new ArrayList<>();

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getTargetId(), c.getConversationTitle());
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.clear();
        adapter.clear();
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            // As in IMKit, only the types named as query parameters of the uri are listed, but
            // their value is ignored here: IMKit folds a type given as true into one entry, while
            // this stub lists each of its conversations.
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                shown.add(c);
                adapter.add(c.getConversationTitle());
            }
        }
    }
}
