// Replacement for Matisse's SelectionCreator: the picker options this app sets, handed to
// MatisseActivity. countable, restrictOrientation and imageEngine only concern Matisse's own
// grid, which the system picker replaces, so they are accepted and not used.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final String[] mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType type : types) mimeTypes[i++] = type.mimeType;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.fragment.getContext(), MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        // Capture without a CaptureStrategy is dropped silently here, whereas Matisse throws when
        // its picker opens with capture on and no strategy set.
        if (capture && captureStrategy != null) {
            intent.putExtra(MatisseActivity.EXTRA_AUTHORITY, captureStrategy.authority)
                    .putExtra(MatisseActivity.EXTRA_PUBLIC, captureStrategy.isPublic)
                    .putExtra(MatisseActivity.EXTRA_DIRECTORY, captureStrategy.directory);
        }
        matisse.fragment.startActivityForResult(intent, requestCode);
    }
}
