// Stand-in for RxPermissions (rxpermissions2): request(...) checks the real permission state and
// asks the system for the missing permissions through a headless fragment; it emits true only when
// every requested permission is granted, else false.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                // With no permissions given this stub emits true, while the library rejects an
                // empty request with an IllegalArgumentException.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    fragment().request(missing.toArray(new String[0]), emitter);
                }
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Headless fragment that asks the system and hands each answer to the waiting emitter. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
