/*
 * A two-button message dialog whose text and listeners come from constructors or chainable
 * setters, before or after it is shown. Views exist only after onCreate, so each setter stores the
 * value in a field and also updates the view when it is already built. initDialog then copies the
 * fields into the layout and hides buttons whose text is null. Clicks call the matching
 * DialogClickListener and then dismiss, unless shouldUserProcess is set, in which case the
 * listener decides when to close. Back and outside taps do not cancel it.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.R;

/**
 * 对话框
 */
public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    private DialogClickListener confirmClickListener, cancelClickListener;
    private TextView mConfirmTv, mCancelTv, mContentTv, mTitleTv;
    private View splitLine;
    private String messageText, confirmText, cancelText, titleText;
    private Context context;
    /**
     * isEdited switches the layout to a title plus input field; shouldUserProcess stops the
     * automatic dismiss after a button click.
     */
    private boolean isEdited, shouldUserProcess;
    private EditText mEditText;

    public CommonDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
    }

    /**
     * No cancel text, so initDialog shows only the confirm button, with the single-button
     * background.
     */
    public CommonDialog(Context context, String messageText, String confirmText) {
        super(context, R.style.mydialog);
        this.context = context;
        this.messageText = messageText;
        this.confirmText = confirmText;
    }

    public CommonDialog(Context context, String messageText, String confirmText,
                        DialogClickListener confirmClickListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.messageText = messageText;
        this.confirmText = confirmText;
        setConfirmListener(confirmClickListener);
    }

    /**
     * This form takes no button texts, so the buttons read 确认 and 取消.
     */
    public CommonDialog(Context context, String messageText, DialogClickListener confirmClickListener,
                        DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.messageText = messageText;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
        confirmText = "确认";
        cancelText = "取消";
    }

    public CommonDialog(Context context, String messageText, String confirmText,
                        DialogClickListener confirmClickListener, String cancelText,
                        DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
    }

    /**
     * Here the message argument is stored as the title, which initDialog shows only when isEdited
     * is true; messageText stays null, so the body text is empty.
     */
    public CommonDialog(Context context, String messageText, boolean isEdited, String confirmText,
                        DialogClickListener confirmClickListener, String cancelText,
                        DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.titleText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.isEdited = isEdited;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only in initDialog, so getConfirmTv and the other getters return
        // null before the dialog is first created.
        setContentView(R.layout.common_dialog);
        initDialog();
        // Back key and outside taps are ignored, so closing is left to the buttons and to callers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initDialog() {
        mConfirmTv = (TextView) findViewById(R.id.dialog_right);
        mConfirmTv.setText(confirmText);
        mCancelTv = (TextView) findViewById(R.id.dialog_left);
        mCancelTv.setText(cancelText);
        mContentTv = (TextView) findViewById(R.id.dialog_content);
        mContentTv.setText(messageText);
        splitLine = findViewById(R.id.line_3);
        mEditText = (EditText) findViewById(R.id.dialog_edittext);
        mTitleTv = (TextView) findViewById(R.id.dialog_title);
        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        // Null text hides a button. A null cancel text also hides the divider and gives confirm
        // the single-button background; e.g. CommonDialog(ctx, msg, confirm) ends with a lone
        // confirm button.
        if (confirmText == null) {
            mConfirmTv.setVisibility(View.GONE);
        }
        if (cancelText == null) {
            mCancelTv.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            mConfirmTv.setBackgroundResource(R.drawable.dialog_button_back_single);
        }
        if (confirmText == null && cancelText == null) {
            splitLine.setVisibility(View.GONE);
        }
        // Edit mode: the title shows titleText, the body text is hidden and the input field
        // appears.
        if (isEdited) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(titleText);
            mContentTv.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置消息体
     *
     * @param messageResId
     * @return
     */
    public CommonDialog setMessage(int messageResId) {
        return setMessage(getString(messageResId));
    }

    /**
     * Stores the text for initDialog and, if the views already exist, updates the TextView at
     * once; the confirm and cancel setters below follow the same pattern, and all return this for
     * chaining.
     */
    public CommonDialog setMessage(String message) {
        this.messageText = message;
        if (mContentTv != null) {
            mContentTv.setText(message);
        }

        return this;
    }

    /**
     * 设置确认键的文本
     *
     * @param confirmText
     * @return
     */
    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (mConfirmTv != null) {
            mConfirmTv.setText(confirmText);
        }
        return this;
    }

    public CommonDialog setConfirmText(int confirmTextResId) {
        return setConfirmText(getString(confirmTextResId));
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (mCancelTv != null) {
            mCancelTv.setText(cancelText);
        }
        return this;
    }

    public CommonDialog setCancelText(int cancelTextResId) {
        return setCancelText(getString(cancelTextResId));
    }


    @Override
    public void show() {
        // Shows only when the context is an Activity and the dialog is not already visible; with
        // any other context show does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!isShowing()) {
                super.show();
            }
        }
    }

    public TextView getConfirmTv() {
        return mConfirmTv;
    }

    public TextView getCancelTv() {
        return mCancelTv;
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first and receives this dialog, then the automatic dismiss follows;
        // with shouldUserProcess true, a listener that does not call dismiss leaves the dialog
        // open.
        if (v.getId() == R.id.dialog_right) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            }
            if (!isShouldUserProcess()) {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_left) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            }
            if (!isShouldUserProcess()) {
                dismiss();
            }
        }
    }

    /**
     * Resolves a string resource through the dialog's own context; used by the int setters.
     */
    private String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public void setConfirmListener(DialogClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelListener(DialogClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public boolean isShouldUserProcess() {
        return shouldUserProcess;
    }

    public void setShouldUserProcess(boolean shouldUserProcess) {
        this.shouldUserProcess = shouldUserProcess;
    }

    public interface DialogClickListener {
        public void onClick(CommonDialog dialog);
    }
}
