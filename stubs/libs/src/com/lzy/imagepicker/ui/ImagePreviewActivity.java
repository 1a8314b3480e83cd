// Replacement for ImagePicker's (com.lzy) ImagePreviewActivity: shows the image at "selected_image_position" of
// the "extra_image_items" list full screen (a web URL or a local file); a tap closes it. Must be declared in the
// manifest. Only the extras this app passes.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        @SuppressWarnings("unchecked")
        List<ImageItem> items = (List<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        int position = getIntent().getIntExtra("selected_image_position", 0);
        if (items == null || position < 0 || position >= items.size()) return;
        String path = items.get(position).path;
        if (path != null && path.matches("^https?://.*")) Glide.with(this).load(path).into(image);
        else if (path != null) Glide.with(this).load(Uri.fromFile(new File(path))).into(image);
    }
}
