/*
 * Builds a dialog anchored to the bottom of the screen with share targets. Each target view, and
 * the cancel view, sends its click to onClick. onClick either shares through ShareSDK or copies
 * the "url" argument to the clipboard, and then always dismisses the dialog. The shared title,
 * text, image and link come from the fragment's arguments, which must be set before it is shown,
 * because requireArguments throws otherwise.
 */
package com.alvonix.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alvonix.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The share panel at the bottom of the screen: shares the arguments "title", "content", "image"
 * and "url" to WeChat, QQ or Weibo through ShareSDK, or copies the link.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_share);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom edge, as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each of these views must be present in dialog_share, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.ll_wechat, R.id.ll_qq, R.id.ll_sina, R.id.iv_share_url, R.id.ll_cancel}) {
            dialog.findViewById(id).setOnClickListener(this);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wechat) {
            share(Wechat.NAME);
        } else if (id == R.id.ll_qq) {
            share(QQ.NAME);
        } else if (id == R.id.ll_sina) {
            share(SinaWeibo.NAME);
        } else if (id == R.id.iv_share_url) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing "url" argument yields a null string, which is copied as is.
            clipboard.setPrimaryClip(ClipData.newPlainText("url", requireArguments().getString("url")));
            Toast.makeText(requireContext(), "链接已复制", Toast.LENGTH_SHORT).show();
        }
        // Every click, cancel included, closes the dialog; the share itself carries on after this.
        dismiss();
    }

    private void share(String platformName) {
        // The application context is captured before dismiss, because the ShareSDK callbacks can
        // arrive after the fragment is detached, and requireContext would throw then.
        final Context context = requireContext().getApplicationContext();
        Bundle args = requireArguments();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(args.getString("title"));
        params.setText(args.getString("content"));
        params.setImageUrl(args.getString("image"));
        params.setUrl(args.getString("url"));
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(context, R.string.share_completed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(context, R.string.share_canceled, Toast.LENGTH_SHORT).show();
            }
        });
        platform.share(params);
    }
}
