// Replacement for blankj utilcode ImageUtils: only the members this app calls (decode, shrink, save).
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
    }

    public static Bitmap getBitmap(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Decodes the bitmap again with the largest power-of-two sample size that keeps it at least maxWidth x maxHeight. */
    public static Bitmap compressBySampleSize(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null) return null;
        int sample = 1;
        while (src.getWidth() / (sample * 2) >= maxWidth && src.getHeight() / (sample * 2) >= maxHeight) sample *= 2;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), options);
    }

    /** Writes the bitmap to the file (creating its folder); true when it was written. */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        if (src == null || file == null) return false;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            return src.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
