// Stand-in for Matisse's SelectionCreator: records the chained options in the SelectionSpec and
// forResult starts the stand-in MatisseActivity, which lets the user pick.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final SelectionSpec spec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.spec = SelectionSpec.newInstance();
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        spec.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
