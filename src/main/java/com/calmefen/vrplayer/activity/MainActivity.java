/*
 * Hosts the app's four bottom tabs. Each tab is backed by a fragment that is created on first
 * selection and afterwards only hidden and shown, so its state survives tab switches. All
 * selection goes through switchTab. It returns early for the current tab; otherwise resetTabs
 * hides every created fragment and greys all labels, and the chosen tab is then highlighted and
 * added or shown in the same transaction. initListener selects the first tab, enables push
 * messages and queues a version check. A connectivity receiver is registered on the first resume
 * and released in onDestroy.
 */
package com.calmefen.vrplayer.activity;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.VersionEntity;
import com.calmefen.vrplayer.fragment.LiveFragment;
import com.calmefen.vrplayer.fragment.LocalFragment;
import com.calmefen.vrplayer.fragment.MineFragment;
import com.calmefen.vrplayer.fragment.RecommendFragment;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.dialog.TwoButtonDialog;
import com.jalritec.base.network.CachedStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util.ActivityHelper;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.util2.StringUtils;
import com.umeng.message.PushAgent;

public class MainActivity extends BaseActivity {
    private RelativeLayout recommendTab;
    private TextView recommendLabel;
    private RelativeLayout liveTab;
    private TextView liveLabel;
    private RelativeLayout localTab;
    private TextView localLabel;
    private RelativeLayout mineTab;
    private TextView mineLabel;

    private FragmentManager fragmentManager;
    private RecommendFragment recommendFragment;
    private LiveFragment liveFragment;
    private LocalFragment localFragment;
    private MineFragment mineFragment;

    private NetworkChangeReceiver networkReceiver;

    /**
     * Time of the last back press that showed the exit hint; it is 0 until the first back press.
     */
    private long lastBackPressTime;
    private TwoButtonDialog updateDialog;
    /**
     * The value -1 means no tab is selected yet, so the first switchTab(0) is never skipped by the
     * same-tab check.
     */
    private int currentTab = -1;

    /**
     * Indices 0 to 3 map to recommend, live, local and mine. Any other value still hides every
     * fragment, greys every label and commits, which leaves the frame blank and currentTab
     * unchanged.
     */
    private void switchTab(int index) {
        if (currentTab != index) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Resetting first lets each case handle only its own tab. Without the reset, the
            // previous fragment would stay visible beneath the new one and its label would stay
            // blue.
            resetTabs(transaction);

            switch (index) {
                case 0:
                    recommendLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.recommend_tab_pressed), null, null);
                    recommendLabel.setTextColor(getResources().getColor(R.color.L_blue));

                    // The fragment is added to main_frame only once; later visits only show it, so
                    // the container never receives the same fragment twice.
                    if (recommendFragment == null) {
                        recommendFragment = new RecommendFragment();
                        transaction.add(R.id.main_frame, recommendFragment);
                    } else {
                        transaction.show(recommendFragment);
                    }

                    currentTab = 0;
                    break;
                case 1:
                    liveLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.live_tab_pressed), null, null);
                    liveLabel.setTextColor(getResources().getColor(R.color.L_blue));

                    if (liveFragment == null) {
                        liveFragment = new LiveFragment();
                        transaction.add(R.id.main_frame, liveFragment);
                    } else {
                        transaction.show(liveFragment);
                    }

                    currentTab = 1;
                    break;
                case 2:
                    localLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.local_tab_pressed), null, null);
                    localLabel.setTextColor(getResources().getColor(R.color.L_blue));

                    if (localFragment == null) {
                        localFragment = new LocalFragment();
                        transaction.add(R.id.main_frame, localFragment);
                    } else {
                        transaction.show(localFragment);
                    }

                    currentTab = 2;
                    break;
                case 3:
                    mineLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.mine_tab_pressed), null, null);
                    mineLabel.setTextColor(getResources().getColor(R.color.L_blue));

                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        transaction.add(R.id.main_frame, mineFragment);
                    } else {
                        transaction.show(mineFragment);
                    }

                    currentTab = 3;
                    break;
            }

            // Nothing reaches this commit when index equals currentTab, so tapping the active tab
            // again creates no transaction.
            transaction.commit();
        }
    }

    /**
     * Only fragments that already exist are hidden, because tabs never visited still have null
     * fields.
     */
    private void resetTabs(FragmentTransaction transaction) {
        if (recommendFragment != null) transaction.hide(recommendFragment);
        if (liveFragment != null) transaction.hide(liveFragment);
        if (localFragment != null) transaction.hide(localFragment);
        if (mineFragment != null) transaction.hide(mineFragment);

        Resources resources = getResources();

        recommendLabel.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.recommend_tab_default), null, null);
        recommendLabel.setTextColor(resources.getColor(R.color.grey));

        liveLabel.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.live_tab_default), null, null);
        liveLabel.setTextColor(resources.getColor(R.color.grey));

        localLabel.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.local_tab_default), null, null);
        localLabel.setTextColor(resources.getColor(R.color.grey));

        mineLabel.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.mine_tab_default), null, null);
        mineLabel.setTextColor(resources.getColor(R.color.grey));
    }

    /**
     * Builds a new dialog on every call and stores it in updateDialog, replacing any earlier
     * reference. The button callback and the dismiss listener receive the same version entity. The
     * title shows the new version number, and the body is the description passed through
     * StringUtils.formatText.
     */
    void showUpdateDialog(final VersionEntity version) {
        updateDialog = new TwoButtonDialog(context, String.format("下载新版本 %s", version.getVersion()), StringUtils.formatText(version.getDescription()), "取消", "确认", false, new UpdateDialogCallback(this, version));
        updateDialog.setOnDismissListener(new UpdateDismissListener(this, version));
        updateDialog.setTitleCentered(false);
        updateDialog.setDescriptionCentered(false);
        updateDialog.show();
    }

    private void checkVersion() {
        // The installed version name goes into the query along with os=android; for example,
        // version 1.2.0 requests ver=1.2.0. Replies go to VersionCheckListener and failures go to
        // VersionCheckErrorListener.
        String versionCheckURL = String.format("http://api.app.example/api/version/check?os=android&ver=%s", ActivityHelper.getVersionName(context));
        CachedStringRequest versionCheckRequest = new CachedStringRequest(versionCheckURL, new VersionCheckListener(this), new VersionCheckErrorListener(this));
        versionCheckRequest.setTag("versionCheck");
        RequestManager.addToQueue(versionCheckRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        recommendTab = (RelativeLayout) findViewById(R.id.rl_tab_recommend);
        recommendLabel = (TextView) findViewById(R.id.tv_tab_recommend);
        liveTab = (RelativeLayout) findViewById(R.id.rl_tab_live);
        liveLabel = (TextView) findViewById(R.id.tv_tab_live);
        localTab = (RelativeLayout) findViewById(R.id.rl_tab_local);
        localLabel = (TextView) findViewById(R.id.tv_tab_local);
        mineTab = (RelativeLayout) findViewById(R.id.rl_tab_mine);
        mineLabel = (TextView) findViewById(R.id.tv_tab_mine);
    }

    @Override
    protected void initListener() {
        // The fragment manager must be set before switchTab, which begins a transaction on it.
        // switchTab also relies on the labels that initView binds.
        fragmentManager = getSupportFragmentManager();

        switchTab(0);

        PushAgent.getInstance(context).enable();

        checkVersion();
    }

    @Override
    protected void initData() {
        recommendTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    /**
     * No analytics page start or end is reported for this activity.
     */
    @Override
    protected void onPageResume() { }

    @Override
    protected void onPagePause() { }

    // Second back press within 1.5 s exits the app
    @Override
    public void onBackPressed() {
        // For example, with lastBackPressTime at 0, a press at 10,000 ms shows the hint and stores
        // 10,000. A press at 11,000 ms is 1,000 ms later and exits, while one at 12,000 ms shows
        // the hint again. A gap of exactly 1,500 ms also exits.
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            ToastUtils.showToast(context, "再按一次，退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityHelper.exitApp();
        }
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick())
            switch (view.getId()) {
                case R.id.rl_tab_recommend:
                    switchTab(0);
                    break;
                case R.id.rl_tab_live:
                    switchTab(1);
                    break;
                case R.id.rl_tab_local:
                    switchTab(2);
                    break;
                case R.id.rl_tab_mine:
                    switchTab(3);
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that is destroyed before its first onResume, when no
        // receiver has been registered.
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is created and registered once, on the first resume; onDestroy unregisters it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }
}
