package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round picture (avatars), on the served CircleImageView library.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
