/*
 * Shows a confirmation dialog with an optional title, a description and left and right buttons,
 * all built in the constructor. Views are inflated first, then text and window layout are applied,
 * then both buttons are wired to this class. After a fast-click guard, a click on either button
 * calls the matching ButtonClickListener method and then dismisses the dialog. The two centering
 * setters can change title and description alignment afterwards.
 */
package com.jalritec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalritec.base.R;
import com.jalritec.base.util2.CommonUtils;

import org.xutils.common.util.DensityUtil;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView descriptionView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private ButtonClickListener listener;

    public TwoButtonDialog(Context context,
                           String title,
                           String description,
                           String leftText,
                           String rightText,
                           boolean cancelable,
                           ButtonClickListener listener) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        // May be null; onClick then only dismisses the dialog and makes no callback.
        this.listener = listener;
        initViews();
        setContent(title, description, leftText, rightText, cancelable);
        setListeners();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);
        leftButton = (TextView) rootView.findViewById(R.id.tv_left);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    private void setContent(String title, String description, String leftText, String rightText, boolean cancelable) {
        // A null or empty title hides the title view entirely, so the description sits at the top.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        descriptionView.setText(description);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        Window window = this.getWindow();
        // The width is MATCH_PARENT, so 30 dp of padding on each side leaves the dialog 60 dp
        // narrower than the screen in total, centred. The height follows the content.
        window.getDecorView().setPadding(DensityUtil.dip2px(30f), 0, DensityUtil.dip2px(30f), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.2f;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        onWindowAttributesChanged(lp);

        // cancelable only controls dismissal by touching outside the dialog; setCancelable is
        // never called here.
        setCanceledOnTouchOutside(cancelable);// 外部点击取消
        setContentView(rootView);
    }

    private void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * true centres the text both ways. false uses START, and TextView adds TOP when no vertical
     * gravity is given, so the text sits at the top start corner.
     */
    public void setDescriptionCentered(boolean isCentered) {
        if (isCentered) {
            descriptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            descriptionView.setGravity(Gravity.START);
        }
    }

    public void setTitleCentered(boolean isCentered) {
        if (isCentered) {
            titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            titleView.setGravity(Gravity.START);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that CommonUtils judges too fast is ignored, and the dialog stays open.
        if (CommonUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (R.id.tv_left == id && null != listener) {
            listener.onLeftClick();
        } else if (R.id.tv_right == id && null != listener) {
            listener.onRightClick();
        }
        // Reached after a click on either button, whether or not a listener is set.
        dismiss();
    }
}
