/*
 * Wraps the views of the open_camera_to_scan layout in final, typed fields, so callers reach the
 * camera preview and the close button without doing their own lookups. Both inflate overloads
 * inflate the layout and pass the result to bind. bind can also be called directly on a view
 * inflated elsewhere. It finds each required child by id and fails at once with the resource name
 * of the first one absent.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

/**
 * Camera scan layout view binding
 */
public final class CameraScanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PreviewView cameraPreviewView;

    @NonNull
    public final CustomSmallImageButton ibCloseScanCard;

    /**
     * Only reached from bind, after both lookups have returned non-null views.
     */
    private CameraScanBinding(@NonNull LinearLayout rootView, @NonNull PreviewView cameraPreviewView, @NonNull CustomSmallImageButton ibCloseScanCard) {
        this.rootView = rootView;
        this.cameraPreviewView = cameraPreviewView;
        this.ibCloseScanCard = ibCloseScanCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent together with false lets parent supply layout params while this method
        // keeps control of attaching. When attachToParent is true, parent must be non-null,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.open_camera_to_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraScanBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.camera_preview_view;
            PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewView == null) {
                break missingId;
            }

            id = R.id.ib_close_scan_card;
            CustomSmallImageButton ibCloseScanCard = ViewBindings.findChildViewById(rootView, id);
            if (ibCloseScanCard == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with a ClassCastException rather than
            // the missing-view error.
            return new CameraScanBinding((LinearLayout) rootView, cameraPreviewView, ibCloseScanCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
