/*
 * Builds one settings-style row from an inflated layout and XML attributes. The constructor reads
 * a label, a content string and three flags, and setUpView pushes them into the child views.
 * setContent and getContent later update and read the shown content.
 */
package com.alvonix.qcloud.xiaozhibo.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.qcloud.xiaozhibo.common.utils.TCUtils;

public class TCLineControllerView extends LinearLayout {

    private String name;
    private String content;
    private boolean isBottom;
    private boolean canNav;
    private boolean isSwitch;

    public TCLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_line_controller, this);

        // Attributes are read by styleable index rather than by name, so these indices must match
        // the order in the TCLineView declaration. Missing flags default to false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLineView, 0, 0);
        try {
            name = ta.getString(4);
            content = ta.getString(1);
            isBottom = ta.getBoolean(2, false);
            canNav = ta.getBoolean(0, false);
            isSwitch = ta.getBoolean(3, false);

            setUpView();

        } finally {
            // The recycle call sits in finally so the TypedArray is released even if setUpView
            // throws.
            ta.recycle();
        }
    }

    private void setUpView() {
        TextView tvName = (TextView) findViewById(R.id.ctl_name);
        tvName.setText(name);

        TextView tvCon = (TextView) findViewById(R.id.ctl_content);
        tvCon.setText(TCUtils.getLimitString(content, 20));

        findViewById(R.id.ctl_bottomLine).setVisibility(isBottom ? VISIBLE : GONE);
        findViewById(R.id.ctl_rightArrow).setVisibility(canNav ? VISIBLE : GONE);
        // isSwitch makes the content text and the switch button exclusive: one is VISIBLE and the
        // other GONE.
        findViewById(R.id.ctl_contentText).setVisibility(isSwitch ? GONE : VISIBLE);
        findViewById(R.id.ctl_btnSwitch).setVisibility(isSwitch ? VISIBLE : GONE);
    }

    public void setContent(String content) {
        this.content = content;

        TextView tvCon = (TextView) findViewById(R.id.ctl_content);
        tvCon.setText(TCUtils.getLimitString(content, 20));
    }

    /**
     * Reads back from the TextView, so the result is the string after getLimitString with limit
     * 20, not the raw content field.
     */
    public String getContent() {
        TextView tvCon = (TextView) findViewById(R.id.ctl_content);
        return tvCon.getText().toString();
    }
}
