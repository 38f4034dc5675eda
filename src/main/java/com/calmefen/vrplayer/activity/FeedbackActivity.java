/*
 * Collects a feedback message and an optional contact from two text fields and posts them to the
 * feedback API. The header's right-hand text acts as the submit button: onClick sends it to
 * validateAndSubmit. That method trims both inputs and rejects empty content or an invalid contact
 * with a toast. Otherwise it builds a FeedBackEntity with device and app-version details and
 * passes it to submitFeedback, which shows the loading indicator and queues a POST.
 * FeedbackResponseListener and FeedbackErrorListener receive this activity and handle the outcome.
 */
package com.calmefen.vrplayer.activity;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.FeedBackEntity;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.network.PostStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util.ActivityHelper;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity {
    private TextView backButton;
    private TextView titleText;
    private TextView submitButton;
    private EditText contactEdit;
    private EditText contentEdit;

    /**
     * Starts the loading indicator, then queues an asynchronous POST with the entity as its body;
     * the tag marks the request as a feedback post in the shared queue.
     */
    private void submitFeedback(FeedBackEntity entity) {
        showLoading();

        PostStringRequest stringRequest = new PostStringRequest("http://api.app.example/api/feedback", entity, new FeedbackResponseListener(this), new FeedbackErrorListener(this));
        stringRequest.setTag("postFeedbackData");
        RequestManager.addToQueue(stringRequest);
    }

    private void validateAndSubmit() {
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();

        if (content.equals("")) {
            ToastUtils.showToast(context, "内容不能为空！");
        } else if (contact.equals("") || CommonUtils.isValidContact(contact)) {
            // Contact is optional, but must be valid when given
            FeedBackEntity entity = new FeedBackEntity();
            entity.setContent(content);
            entity.setContact(contact);
            // The device string is brand-model_android followed by the release; for example, brand
            // ABC, model X1 and release 7.0 give ABC-X1_android7.0.
            entity.setOs(String.format("%s-%s_android%s", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE));
            entity.setVersion(ActivityHelper.getVersionName(context));

            submitFeedback(entity);
        } else {
            ToastUtils.showToast(context, "请输入正确的联系方式");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleText = (TextView) findViewById(R.id.tv_header_title);
        submitButton = (TextView) findViewById(R.id.tv_header_right);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        contentEdit = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initListener() {
        titleText.setText("意见反馈");
        submitButton.setText("提交");
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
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
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, which keeps a double tap
        // on submit from queueing two posts.
        if (!CommonUtils.isFastDoubleClick())
            switch (v.getId()) {
                case R.id.tv_header_back:
                    finish();
                    break;
                case R.id.tv_header_right:
                    validateAndSubmit();
                    break;
            }
    }
}
