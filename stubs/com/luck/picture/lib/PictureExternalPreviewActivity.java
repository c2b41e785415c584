/*
 * Replacement for the PictureSelector library (see PictureSelector): the full-screen preview of
 * the given pictures, one page each. Pictures on this device (the user's own picks) can be
 * deleted: the app hears it through the broadcast "com.luck.picture.lib.action.delete_preview_position".
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.broadcast.BroadcastManager;

import java.util.ArrayList;

public class PictureExternalPreviewActivity extends Activity {

    static final String EXTRA_PATHS = "paths";
    static final String EXTRA_POSITION = "position";
    static final String ACTION_DELETE = "com.luck.picture.lib.action.delete_preview_position";

    private ArrayList<String> paths;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new Pages());
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        root.addView(pager);
        if (!paths.isEmpty() && !paths.get(0).startsWith("http")) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(v -> delete(pager.getCurrentItem()));
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        }
        setContentView(root);
    }

    private void delete(int position) {
        BroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_DELETE).putExtra("position", position));
        paths.remove(position);
        if (paths.isEmpty()) {
            finish();
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A plain ImageView without zoom, for long pictures too, where the library's preview
            // shows pictures in a zoomable view and long ones in a scrolling viewer.
            ImageView image = new ImageView(PictureExternalPreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping closes the preview and long-pressing does nothing, whereas the library's
            // preview can offer to save a network picture on a long press.
            image.setOnClickListener(v -> finish());
            if (PictureSelectionModel.imageEngine != null) {
                PictureSelectionModel.imageEngine.loadImage(PictureExternalPreviewActivity.this, paths.get(position), image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
