/*
 * Signs the user in with a third-party account, then logs in to the backend with the result.
 * Tapping one of the three provider icons starts that provider's flow in ThirdPartAuth, and
 * onActivityResult forwards returning results to it. The authorized user arrives as a
 * ThirdPartUserRef event on the main thread. onEvent posts it to the third-party login endpoint,
 * and LoginSuccessListener and LoginErrorListener handle the reply. The event-bus subscription
 * lasts from initListener to onDestroy, so events that arrive outside that span are not received
 * here.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.helper.ThirdPartAuth;
import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserRef;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.network.PostStringRequest;
import com.jalritec.base.network.RequestManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private ImageView wechatButton;
    private ImageView qqButton;
    private ImageView weiboButton;
    private TextView titleText;
    private TextView backButton;

    /**
     * The user entity is sent as the POST body and is also passed, together with this activity, to
     * the success listener.
     */
    private void loginWithThirdParty(ThirdPartUserEntity user) {
        PostStringRequest loginRequest = new PostStringRequest("https://api.app.example/api/login/third", user, new LoginSuccessListener(this, user), new LoginErrorListener(this));
        loginRequest.setTag("otherLogin");
        RequestManager.addToQueue(loginRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        wechatButton = (ImageView) findViewById(R.id.iv_wechat);
        qqButton = (ImageView) findViewById(R.id.iv_qq);
        weiboButton = (ImageView) findViewById(R.id.iv_weibo);
        titleText = (TextView) findViewById(R.id.tv_header_title);
        backButton = (TextView) findViewById(R.id.tv_header_back);
    }

    @Override
    protected void initListener() {
        // The registration here is paired with the unregistration in onDestroy; without it,
        // onEvent would never receive the authorized user.
        EventBus.getDefault().register(this);
        titleText.setText("登录");
    }

    @Override
    protected void initData() {
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onPageResume() {
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPageEnd(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both helpers; nothing here filters by request code before
        // the calls.
        ThirdPartAuth.onWeiboActivityResult(requestCode, resultCode, data);
        ThirdPartAuth.onQqActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // No fast-repeat filter is applied here, so each tap on an icon starts that provider's
        // flow again.
        switch (view.getId()) {
            case R.id.iv_wechat:
                ThirdPartAuth.loginWeChat(context);
                break;
            case R.id.iv_qq:
                ThirdPartAuth.loginQq(context);
                break;
            case R.id.iv_weibo:
                ThirdPartAuth.loginWeibo(context);
                break;
            case R.id.tv_header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Third-party authorization result: log in to the backend with it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThirdPartUserRef ref) {
        loginWithThirdParty(ref.getUser());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
