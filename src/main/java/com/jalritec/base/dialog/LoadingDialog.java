/*
 * Shows a full-screen, lightly dimmed dialog that holds a progress bar. The constructor inflates
 * the layout, then sizes the window and sets the layout as content. show makes the bar visible
 * after the window appears, and dismiss hides it before the window goes.
 */
package com.jalritec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jalritec.base.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private View rootView;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        this.context = context;
        initView();
        initWindow();
    }

    private void initView() {
        // Inflated with a null parent, so the layout's root params are dropped and the window
        // sizing in initWindow decides the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
    }

    private void initWindow() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Darkens what lies behind by 0.2 on the scale from 0 (no dimming) to 1 (black).
        lp.dimAmount = 0.2f;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);// 外部点击取消
        setContentView(rootView);
    }

    @Override
    public void dismiss() {
        progressBar.setVisibility(View.GONE);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        progressBar.setVisibility(View.VISIBLE);
    }
}
