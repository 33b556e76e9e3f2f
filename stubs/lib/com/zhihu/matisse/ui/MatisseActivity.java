// Stand-in for Matisse's MatisseActivity: has no screen of its own; it opens the system picker for
// the chosen image types, runs the added Filters on what was picked, shows a refusal as a toast or
// dialog (result RESULT_CANCELED), and otherwise returns RESULT_OK with the picked Uris (at most
// maxSelectable) for Matisse.obtainResult.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "com.zhihu.matisse.RESULT_SELECTION";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.getInstance();
        setRequestedOrientation(spec.orientation);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
            ArrayList<String> mimeTypes = new ArrayList<>();
            for (MimeType type : spec.mimeTypes) {
                mimeTypes.add(type.toString());
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        while (uris.size() > spec.maxSelectable) {
            uris.remove(uris.size() - 1);
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        for (Uri uri : uris) {
            Item item = toItem(getContentResolver(), uri);
            for (Filter filter : spec.filters) {
                IncapableCause cause = filter.filter(this, item);
                if (cause != null) {
                    refuse(cause);
                    return;
                }
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris));
        finish();
    }

    private static Item toItem(ContentResolver resolver, Uri uri) {
        long size = 0;
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return new Item(uri, resolver.getType(uri), size);
    }

    private void refuse(IncapableCause cause) {
        setResult(RESULT_CANCELED);
        if (cause.getForm() == IncapableCause.DIALOG) {
            new AlertDialog.Builder(this)
                    .setMessage(cause.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(getApplicationContext(), cause.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
