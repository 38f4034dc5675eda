/*
 * Shows a full-width dialog pinned to the bottom of the screen with four text options. A click on
 * an option is passed to an OptionListener and then the dialog closes. The constructor order
 * matters: initViews inflates the layout first, because setupWindow sets that view as content, and
 * bindListeners needs the views that initViews found. Clicks that CommonUtils.isFastClick judges
 * too fast are dropped, and the dialog stays open.
 */
package com.calmefen.vrplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.jalritec.base.util2.CommonUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
    //引用资源
    private Context context;
    private View rootView;
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private OptionListener listener;

    //本地资源
    private LinearLayout optionsLayout;
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView fourthOption;

    public ShareDialog(Context context, OptionListener listener) {
        // 对话框主题样式
        super(context, 2131296449);
        this.context = context;
        this.listener = listener;

        initViews();
        setupWindow();

        bindListeners();
    }

    private void initViews() {
        // 选项对话框布局
        rootView = LayoutInflater.from(context).inflate(2130968616, null);
        optionsLayout = (LinearLayout) rootView.findViewById(R.id.dialog_options_layout);
        firstOption = (TextView) rootView.findViewById(R.id.first_option);
        secondOption = (TextView) rootView.findViewById(R.id.second_option);
        thirdOption = (TextView) rootView.findViewById(R.id.third_option);
        fourthOption = (TextView) rootView.findViewById(R.id.fourth_option);
    }

    private void setupWindow() {
        Window window = getWindow();
        // Removing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dim range runs from 0 (no dimming) to 1 (fully opaque), so 0.2 only lightly darkens
        // the screen behind.
        lp.dimAmount = 0.2f;
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);

        // Tapping outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        setContentView(rootView);
    }

    private void bindListeners() {
        // The container gets this handler too, but its id matches no case in onClick, so a click
        // on it only dismisses the dialog.
        optionsLayout.setOnClickListener(this);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click judged too fast is ignored entirely, dismiss included.
        if (!CommonUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.first_option:
                    listener.onFirstOption();
                    break;
                case R.id.second_option:
                    listener.onSecondOption();
                    break;
                case R.id.third_option:
                    listener.onThirdOption();
                    break;

                case R.id.fourth_option:
                    listener.onFourthOption();
                    break;
            }
            // Runs after every accepted click, including one on the container, which calls no
            // listener method.
            dismiss();
        }
    }
}
