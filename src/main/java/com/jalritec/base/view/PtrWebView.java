/*
 * Pull-to-refresh frame holding an AdvancedWebView as its content, with JavaScript, DOM storage,
 * database and app cache enabled, the last two stored under the app files directory.
 */
package com.jalritec.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.AbsListView;

import com.jalritec.base.util.Logger;

import im.delight.android.webview.AdvancedWebView;

public class PtrWebView extends PtrBaseView {

    private Context context;

    private AdvancedWebView webView;

    /**
     * Static, so each new instance overwrites it with its own context's path.
     */
    private static String cachePath;

    public PtrWebView(Context context) {
        this(context,null);
    }

    public PtrWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Resolves to the files directory followed by /WebCache.
        cachePath = context.getFilesDir().getAbsolutePath() + "/WebCache";
        // Order matters: initConfig creates and adds the web view that initViews then configures;
        // reversed, initViews would dereference a null view.
        initConfig();
        initViews();
    }

    private void initConfig() {
        webView = new AdvancedWebView(context);
        webView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        addView(webView);
    }

    public void initViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        //setting RenderPriority(渲染优先级)
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //setting 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        Logger.log("PtrWebView","WEB_CACHE = " + cachePath);
        // Database and app cache share the same directory.
        webView.getSettings().setDatabasePath(cachePath);
        webView.getSettings().setAppCachePath(cachePath);
        webView.getSettings().setAppCacheEnabled(true);
    }

    public AdvancedWebView getWVContent(){
        return webView;
    }

}
