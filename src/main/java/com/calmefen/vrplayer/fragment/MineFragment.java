/*
 * Profile tab showing the user's avatar and nickname, with rows that open the mall page, offline
 * cache, play history, feedback and about screens. At startup, login state and profile fields come
 * from SpUtils preferences. Later changes arrive as EventBus events: ThirdPartUserHolder redraws
 * the user and ProgressHolder drives the unread badge. The instance registers with EventBus in
 * initData and unregisters in onDestroy, so the two must stay paired.
 */
package com.calmefen.vrplayer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.activity.AboutActivity;
import com.calmefen.vrplayer.activity.LocalVideoActivity;
import com.calmefen.vrplayer.activity.LoginActivity;
import com.calmefen.vrplayer.activity.PlayHistoryActivity;
import com.calmefen.vrplayer.entity.ProgressHolder;
import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserHolder;
import com.jalritec.base.dialog.TwoButtonDialog;
import com.jalritec.base.fragment.BaseFragment;
import com.jalritec.base.util.ImageLoader;
import com.jalritec.base.util.SpUtils;
import com.jalritec.base.util2.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    private TextView hiddenHeaderText;
    private TextView titleText;
    private LinearLayout loginLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private RelativeLayout mallLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout feedbackLayout;
    /**
     * Shows the unread feedback count taken from ProgressHolder events, and is hidden when that
     * count is not positive.
     */
    private TextView unreadBadge;
    private RelativeLayout aboutLayout;

    /**
     * Created on the first logout tap and reused after that, so its texts and callback are set
     * only once.
     */
    TwoButtonDialog logoutDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        hiddenHeaderText = (TextView) rootView.findViewById(R.id.txt_left);
        titleText = (TextView) rootView.findViewById(R.id.txt_center);
        mallLayout = (RelativeLayout) rootView.findViewById(R.id.mall_layout);
        cacheLayout = (RelativeLayout) rootView.findViewById(R.id.cache_layout);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.history_layout);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);
        unreadBadge = (TextView) rootView.findViewById(R.id.unread);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.about_layout);
        avatarImage = (ImageView) rootView.findViewById(R.id.avatar);
        nicknameText = (TextView) rootView.findViewById(R.id.nickname);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
    }

    @Override
    protected void initData() {
        // Without the matching unregister in onDestroy, the bus would keep delivering to this
        // fragment and keep it referenced after it is gone.
        EventBus.getDefault().register(this);
        hiddenHeaderText.setVisibility(View.GONE);
        titleText.setText("我的");
        // Only a stored login flag leads to showUser at startup; otherwise the user views are left
        // as the layout made them.
        boolean isLogin = SpUtils.getBoolean(context, "login_status", false);
        if (isLogin) {
            // Rebuilds a user entity from the stored nickname and avatar URL, with missing keys
            // read as empty strings.
            ThirdPartUserEntity entity = new ThirdPartUserEntity();
            entity.setNickname(SpUtils.getString(context, "nickname", ""));
            entity.setAvatarUrl(SpUtils.getString(context, "avatar_url", ""));
            showUser(entity);
        }
    }

    @Override
    protected void initListeners() {
        mallLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.login_layout:
                // The flag is read again on each tap, so a login or logout made since startup is
                // taken into account.
                boolean isLoggedIn = SpUtils.getBoolean(context, "login_status", false);
                if (isLoggedIn) {
                    confirmLogout();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.mall_layout:
                CommonUtils.openUrl(context, "http://api.videoservice.example/api/mall");
                break;
            case R.id.cache_layout:
                // Opens the offline cache folder the same way LocalItemClickListener does for list
                // index 0, with flag 1.
                Intent intent = new Intent(context, LocalVideoActivity.class);
                intent.putExtra("folderName", "离线缓存");
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.history_layout:
                startActivity(new Intent(context, PlayHistoryActivity.class));
                break;
            case R.id.feedback_layout:
                // Custom UI options for the feedback screen are set just before it opens: audio
                // on, page title, theme color and the stored avatar URL.
                Map<String, String> extInfo = new HashMap<String, String>();
                extInfo.put("enableAudio", "1");
                extInfo.put("pageTitle", "用户反馈");
                extInfo.put("themeColor", "#523982");
                String avatarUrl = SpUtils.getString(context, "avatar_url", "");
                extInfo.put("avatar", avatarUrl);
                FeedbackAPI.setUICustomInfo(extInfo);
                FeedbackAPI.openFeedbackActivity(context);
                break;
            case R.id.about_layout:
                startActivity(new Intent(context, AboutActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering at destroy rather than at pause keeps badge and user updates arriving
        // while the fragment is off screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery happens on the main thread, so views can be updated directly even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressHolder event) {
        // Any positive progress becomes the badge text, so 3 shows as 3; zero or a negative value
        // hides the badge.
        if (event.getProgress() > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(String.format("%s", event.getProgress()));
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThirdPartUserHolder holder) {
        ThirdPartUserEntity entity = holder.getUser();
        showUser(entity);
    }

    /**
     * A null entity shows the default avatar and a fixed placeholder nickname. Otherwise the
     * avatar loads as a circle, with the default drawable as its placeholder.
     */
    private void showUser(ThirdPartUserEntity entity) {
        if (null == entity) {
            avatarImage.setImageResource(R.drawable.ic_avatar);
            nicknameText.setText("未登录");
        } else {
            ImageLoader.loadCircleImage(context, entity.getAvatarUrl(), avatarImage,
                    R.drawable.ic_avatar);
            nicknameText.setText(entity.getNickname());
        }
    }

    private void confirmLogout() {
        if (null == logoutDialog) {
            // The title is empty and the message is centered below; MineLogoutCallback is passed
            // in as the dialog's callback.
            logoutDialog = new TwoButtonDialog(
                    context, "", "当前账号已登录，确认注销？", "取消", "确认", true,
                    new MineLogoutCallback(this));
            logoutDialog.setDescriptionCentered(true);
        }
        logoutDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is requested on every resume, so the badge is refreshed each time the
        // screen returns. The result arrives through MineFeedbackCallback.
        FeedbackAPI.getFeedbackUnreadCount(context, null,
                new MineFeedbackCallback(this));
    }
}
