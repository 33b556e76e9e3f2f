// Stand-in for Android-PickerView's OptionsPickerView: shows the first level as a list dialog
// titled with the builder's title, then a dialog with the chosen entry's sub-list for each further
// level given to setPicker, and reports the chosen indexes (0 for absent levels) to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int[] selectOptions;
    private final boolean restoreItem;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int[] selectOptions, boolean restoreItem) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selectOptions = selectOptions;
        this.restoreItem = restoreItem;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        showLevel(0, new int[3], title);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The entries of a level under the indexes chosen so far; empty when the level is absent. */
    private List<?> itemsAt(int level, int[] chosen) {
        List<?> items;
        if (level == 0) {
            items = options1Items;
        } else if (level == 1) {
            items = options2Items != null && chosen[0] < options2Items.size()
                    ? options2Items.get(chosen[0]) : null;
        } else {
            items = options3Items != null && chosen[0] < options3Items.size()
                    && options3Items.get(chosen[0]) != null
                    && chosen[1] < options3Items.get(chosen[0]).size()
                    ? options3Items.get(chosen[0]).get(chosen[1]) : null;
        }
        return items != null ? items : Collections.emptyList();
    }

    private int checkedItem(int level, int[] chosen, int count) {
        int checked = selectOptions[level];
        for (int i = 0; i < level; i++) {
            if (restoreItem && chosen[i] != selectOptions[i]) {
                checked = 0;
            }
        }
        return checked < count ? checked : count - 1;
    }

    private void showLevel(final int level, final int[] chosen, String levelTitle) {
        final List<?> items = itemsAt(level, chosen);
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(levelTitle)
                .setSingleChoiceItems(labels, checkedItem(level, chosen, labels.length),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                chosen[level] = which;
                                d.dismiss();
                                if (level < 2 && !itemsAt(level + 1, chosen).isEmpty()) {
                                    showLevel(level + 1, chosen, labels[which]);
                                } else {
                                    // The stub passes the dialog's ListView and reports as soon as
                                    // the last level is tapped, while the library passes the
                                    // clicked submit button after the user confirms the wheels.
                                    listener.onOptionsSelect(chosen[0], chosen[1], chosen[2],
                                            ((AlertDialog) d).getListView());
                                }
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
