/*
 * Drives the login screen under Robolectric against the backend rule, with the QQ, Weibo and
 * WeChat SDK classes steered through their static test hooks. It checks what reaches the backend's
 * login form, the shared preferences and the UI. Activities are built through start, which clears
 * the fast-click times first and records each controller so that reset can tear them down and
 * clear the SDK hooks after every test. tap returns the latest toast text, asynchronous results
 * are awaited with Ui.await, and keptLogin flattens the first kept login form into one string for
 * a single comparison.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.calmefen.vrplayer.activity.LoginActivity;
import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserRef;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The tests read what the backend received with kept(name), and make requests to a path fail
     * with fail(path, count).
     */
    @Rule public Backend backend = new Backend();
    /**
     * Holds only controllers built by start; a controller a test builds directly must be torn down
     * by that test, as qqLoginShowsUserOnMineTab does.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void reset() {
        // The SDK hooks are static and outlive a test, so without clearing them an account set in
        // one test would answer the logins of the next.
        Tencent.setTestAccount(null, null, null);
        SsoHandler.setTestAccount(null, null, null);
        WXAPIFactory.setTestInstalled(false);
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        Ui.forgetTaps();
        // Forgetting the taps before setup means the new activity's first tap is not measured
        // against clicks from an earlier test.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static String tap(Activity activity, int id) {
        Ui.tap(activity.findViewById(id));
        // Returns the latest toast, which is an earlier one if this tap shows none, so compare it
        // only where the tap is expected to toast.
        return Ui.toast();
    }

    /** The first login the backend kept: platform, openId, token, nickname, avatarUrl, gender, scheme. */
    private String keptLogin() throws Exception {
        // getString throws if a field is missing, so an incomplete form fails the test instead of
        // being compared as null.
        JSONObject form = new JSONArray(backend.kept("login")).getJSONObject(0);
        StringBuilder fields = new StringBuilder();
        for (String name : new String[] {"platform", "openId", "token", "nickname", "avatarUrl", "gender", "scheme"}) {
            fields.append(form.getString(name)).append(' ');
        }
        return fields.toString().trim();
    }

    private static SharedPreferences prefs(Context context) {
        // The file the assertions expect the app to have written its login state to.
        return context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE);
    }

    @Test
    public void qqLoginShowsUserOnMineTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.rl_tab_mine);
        // While logged out, tapping the login row starts LoginActivity; the test takes the intent
        // from the shadow and builds the screen itself.
        tap(main, R.id.login_layout);
        // a login screen that was opened and closed before does not take this login's result
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // No QQ account is set yet, so the QQ tap ends in the cancel toast.
        assertEquals("取消登录", tap(closed.get(), R.id.iv_qq));
        closed.pause().stop().destroy();
        // Clears the click times the first login screen's taps left before the login row is tapped
        // again.
        Ui.forgetTaps();
        tap(main, R.id.login_layout);
        LoginActivity login = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        // The third argument is the user info the QQ SDK answers with: nickname, gender and
        // figureurl_qq_2 become the form's nickname, gender and avatarUrl.
        Tencent.setTestAccount("QQ1", "tok", "{\"nickname\":\"Ann\",\"gender\":\"男\",\"figureurl_qq_2\":\"http://api.videohost.example/cover/ann\"}");
        tap(login, R.id.iv_qq);
        // The screen finishes only after the backend answers, so waiting for isFinishing covers
        // the whole round trip.
        Ui.await(login::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading shown meanwhile
        // Traced: platform QQ, openId QQ1, token tok, gender 男 sent as 1, scheme https.
        assertEquals("QQ QQ1 tok Ann http://api.videohost.example/cover/ann 1 https", keptLogin());
        assertEquals("登录成功", Ui.toast());
        assertTrue(prefs(main).getBoolean("login_status", false));
        assertEquals("Ann", prefs(main).getString("nickname", null));
        assertEquals("http://api.videohost.example/cover/ann", prefs(main).getString("avatar_url", null));
        // The original MainActivity's Mine tab shows the new nickname without being restarted.
        assertTrue(Ui.visibleTexts(main.getWindow().getDecorView()).contains("Ann"));
        ImageView avatar = main.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so wait for the RoundedBitmapDrawable before checking
        // that it is circular.
        Ui.await(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(((RoundedBitmapDrawable) avatar.getDrawable()).isCircular());
    }

    @Test
    public void weiboLoginPostsTheUserInfoOfTheAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        SsoHandler.setTestAccount("1001", "wtok", "{\"error\":\"no user\"}");
        // A user-info reply without screen_name is toasted as it came and posts nothing, so the
        // kept list stays "[]".
        assertEquals("{\"error\":\"no user\"}", tap(login, R.id.iv_weibo));
        assertEquals("[]", backend.kept("login"));

        // screen_name, gender m and avatar_large map to nickname, gender 1 and avatarUrl, under
        // platform Sina.
        SsoHandler.setTestAccount("1001", "wtok", "{\"screen_name\":\"Bo\",\"gender\":\"m\",\"avatar_large\":\"http://a.example/bo\"}");
        tap(login, R.id.iv_weibo);
        Ui.await(login::isFinishing);
        assertEquals("Sina 1001 wtok Bo http://a.example/bo 1 https", keptLogin());
        assertEquals("Bo", prefs(login).getString("nickname", null));
    }

    @Test
    public void eachButtonWithoutClientOrNetworkToasts() {
        LoginActivity login = start(LoginActivity.class, null);
        // With no client installed and no test account, each button toasts instead of logging in.
        assertEquals("您还没有安装微信", tap(login, R.id.iv_wechat));
        assertEquals("取消登录", tap(login, R.id.iv_qq));
        assertEquals("您还没有安装微博！", tap(login, R.id.iv_weibo));

        WXAPIFactory.setTestInstalled(true);
        tap(login, R.id.iv_wechat);
        // With WeChat reported installed, the tap sends an auth request with scope
        // snsapi_userinfo; no answer to it is simulated.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastRequest()).scope);

        // A null active network is read as offline; the QQ account is set so the toast comes from
        // the network check and not from a cancel.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Tencent.setTestAccount("QQ1", "tok", "{}");
        assertEquals("网络不给力", tap(login, R.id.iv_qq));
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedOrFailedLoginStoresNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ThirdPartUserRef ref = new ThirdPartUserRef();
        ref.setUser(new ThirdPartUserEntity());
        ref.getUser().setPlatform("QQ");
        // Posting a ThirdPartUserRef on EventBus starts the backend login directly, with no SDK
        // involved; this user has a platform but no openId.
        EventBus.getDefault().post(ref);
        Ui.await(() -> "服务器繁忙".equals(Ui.toast()));

        // One failing request to the third-party login path, so this complete user gets the
        // network toast.
        backend.fail("/api/login/third", 1);
        ref.getUser().setOpenId("QQ1");
        EventBus.getDefault().post(ref);
        Ui.await(() -> "网络不给力".equals(Ui.toast()));
        assertFalse(login.isFinishing());
        // Neither failure finishes the screen or writes login_status.
        assertFalse(prefs(login).contains("login_status"));
    }
}
