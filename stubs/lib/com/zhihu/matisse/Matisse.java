// Stand-in for Matisse's entry point: from(Activity).choose(...) starts a selection whose result
// comes back to the activity's onActivityResult, where obtainResult(Intent) reads the picked Uris.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null
                : data.<Uri>getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return uris != null ? uris : Collections.<Uri>emptyList();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }
}
