// Stand-in for RongCloud IMKit (io.rong.imkit), which cannot be had here.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** Names the chat's target (its known name, else its id); no messages can be sent or received here. */
public class ConversationFragment extends Fragment {

    private TextView targetText;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showTarget();
        }
    };

    public void setUri(Uri uri) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putParcelable("uri", uri);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a centred text view is built here, where IMKit's fragment shows the message list
        // with an input bar.
        targetText = new TextView(getContext());
        targetText.setGravity(Gravity.CENTER);
        targetText.setTextSize(16);
        RongIM.getInstance().addUserInfoObserver(refresher);
        showTarget();
        return targetText;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeUserInfoObserver(refresher);
        targetText = null;
        super.onDestroyView();
    }

    private void showTarget() {
        if (targetText == null) {
            return;
        }
        Uri uri = getArguments() == null ? null : getArguments().getParcelable("uri");
        String targetId = uri == null ? null : uri.getQueryParameter("targetId");
        UserInfo info = RongIM.getInstance().getUserInfo(targetId);
        String name = info != null && info.getName() != null ? info.getName() : targetId;
        targetText.setText(name == null ? "" : name);
    }
}
