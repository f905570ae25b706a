// Stand-in for RongCloud IMKit (io.rong.imkit), which cannot be had here.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/** Lists the private chats opened in this run (when the Uri asks for private chats), one row each. */
public class ConversationListFragment extends Fragment {

    private LinearLayout rows;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showRows();
        }
    };

    public void setUri(Uri uri) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putParcelable("uri", uri);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        RongIM.getInstance().addUserInfoObserver(refresher);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebuilt only on resume and when user info changes, not when messages arrive.
        showRows();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeUserInfoObserver(refresher);
        rows = null;
        super.onDestroyView();
    }

    private void showRows() {
        if (rows == null || getContext() == null) {
            return;
        }
        rows.removeAllViews();
        Uri uri = getArguments() == null ? null : getArguments().getParcelable("uri");
        // Only whether the private-type parameter is present is checked. Its value and every other
        // conversation type are ignored, so a Uri that asks only for group or system chats gets
        // the empty row. IMKit instead lists each type the Uri names.
        boolean listPrivate = uri != null && uri.getQueryParameter(Conversation.ConversationType.PRIVATE.getName()) != null;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        if (listPrivate) {
            for (final UIConversation conversation : RongIM.getInstance().getConversationList()) {
                TextView row = new TextView(getContext());
                row.setText(conversation.getUIConversationTitle());
                row.setTextSize(16);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                        if (listener == null || !listener.onConversationClick(v.getContext(), v, conversation)) {
                            RongIM.getInstance().startPrivateChat(v.getContext(), conversation.getConversationTargetId(),
                                    conversation.getUIConversationTitle());
                        }
                    }
                });
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                        return listener != null && listener.onConversationLongClick(v.getContext(), v, conversation);
                    }
                });
                rows.addView(row);
            }
        }
        if (rows.getChildCount() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无会话");
            empty.setPadding(pad, pad, pad, pad);
            rows.addView(empty);
        }
    }
}
