/*
 * Opens MainActivity on its Mine tab and checks the rows there: logging out through the confirm
 * dialog, the unread feedback badge, and the pages each row starts. Login state is seeded straight
 * into the CalmeFen preferences before the activity is built, since the tab reads it when it is
 * shown. FeedbackAPI's static unread count is set before start and cleared in reset together with
 * the controller, which every test sets through startOnMineTab.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calmefen.vrplayer.activity.AboutActivity;
import com.calmefen.vrplayer.activity.LocalVideoActivity;
import com.calmefen.vrplayer.activity.LoginActivity;
import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.activity.PlayHistoryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule public Backend backend = new Backend();
    /**
     * Kept so reset can tear the activity down and the badge test can pause and resume it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void reset() {
        // The count is static and would otherwise carry into the next test.
        FeedbackAPI.setTestUnreadCount(0);
        controller.pause().stop().destroy();
    }

    private void startOnMineTab() {
        Ui.forgetTaps();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Ui.tap(main.findViewById(R.id.rl_tab_mine));
    }

    private Intent tapRow(int id) {
        Ui.tap(main.findViewById(id));
        // Returns null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void logoutAfterConfirmation() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CalmeFen", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before the activity reads them.
        prefs.edit().putBoolean("login_status", true).putString("nickname", "Ann").commit();
        startOnMineTab();
        TextView nickname = main.findViewById(R.id.nickname);
        assertEquals("Ann", nickname.getText().toString());

        // While logged in, the login row asks for confirmation instead of opening LoginActivity.
        Ui.tap(main.findViewById(R.id.login_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.visibleTexts(dialog.getWindow().getDecorView()).contains("当前账号已登录，确认注销？"));
        // tv_left closes the dialog and keeps the login.
        Ui.tap(dialog.findViewById(R.id.tv_left));
        assertFalse(dialog.isShowing());
        assertEquals("Ann", nickname.getText().toString());

        Ui.tap(main.findViewById(R.id.login_layout));
        // tv_right logs out: the nickname falls back to 未登录, login_status becomes false and
        // nickname is stored as an empty string rather than removed.
        Ui.tap(dialog.findViewById(R.id.tv_right));
        assertFalse(dialog.isShowing());
        assertEquals("未登录", nickname.getText().toString());
        assertFalse(prefs.getBoolean("login_status", true));
        assertEquals("", prefs.getString("nickname", null));
        // Once logged out, the same row opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), tapRow(R.id.login_layout).getComponent().getClassName());
    }

    @Test
    public void feedbackRowAndUnreadBadge() {
        FeedbackAPI.setTestUnreadCount(3);
        startOnMineTab();
        TextView badge = main.findViewById(R.id.unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // An unread count of 3 shows as the text 3 on a visible badge.
        assertEquals("3", badge.getText().toString());

        Ui.tap(main.findViewById(R.id.feedback_layout));
        assertEquals("用户反馈", FeedbackAPI.getOpenedUiInfo().get("pageTitle"));
        // getOpenedUiInfo gives the settings the feedback page was opened with; avatar is empty
        // because no login was seeded.
        assertEquals("", FeedbackAPI.getOpenedUiInfo().get("avatar"));

        FeedbackAPI.setTestUnreadCount(0);
        // Pausing and resuming makes the tab read the count again, and at zero the badge is GONE.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void rowsOpenTheirPages() {
        startOnMineTab();
        Intent cache = tapRow(R.id.cache_layout);
        assertEquals(LocalVideoActivity.class.getName(), cache.getComponent().getClassName());
        // The cache row opens LocalVideoActivity with the folderName extra and flag 1.
        assertEquals("离线缓存", cache.getStringExtra("folderName"));
        assertEquals(1, cache.getIntExtra("flag", 0));
        assertEquals(PlayHistoryActivity.class.getName(), tapRow(R.id.history_layout).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tapRow(R.id.about_layout).getComponent().getClassName());
        Intent mall = tapRow(R.id.mall_layout);
        assertEquals(Intent.ACTION_VIEW, mall.getAction());
        // The mall row opens its URL with ACTION_VIEW.
        assertEquals("http://api.videoservice.example/api/mall", mall.getDataString());
    }
}
