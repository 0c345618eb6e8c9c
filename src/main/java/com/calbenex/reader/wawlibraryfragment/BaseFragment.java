/*
 * Keeps the hosting MainActivity from attach on and reports connectivity to subclasses through
 * onConnectionChange. Changes while the screen is shown come from MainActivity.connectionReceiver,
 * and the state on each return comes from onResume.
 */
package com.calbenex.reader.wawlibraryfragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calbenex.reader.activities.MainActivity;

/**
 * A screen of MainActivity that hears the connection state: once each time it resumes (after its
 * own onResume has run) and on every change while it is shown.
 */
public abstract class BaseFragment extends Fragment {

    public MainActivity mainActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fragment may have paused before the posted check runs, and then it is skipped.
            if (isResumed()) {
                onConnectionChange(mainActivity.isInternetAvailable());
            }
        });
    }

    public abstract void onConnectionChange(boolean hasConnection);
}
