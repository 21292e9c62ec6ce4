/*
 * Binds a CoordinatorLayout-rooted screen with a toolbar, back and delete buttons, a WebView, its
 * progress bar and a draggable floating button. inflate passes the inflated root to bind. bind
 * resolves the six children in a fixed order, then returns the binding or throws a
 * NullPointerException naming the first missing ID. Callers reach the views through the public
 * final fields.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;

public final class WebViewBinding {
    private final CoordinatorLayout rootView;
    public final Button btnWebViewBack;
    public final Button btnWebViewDelete;
    /**
     * A project-specific floating button type. bind requires a view of this type under
     * iv_chat_bot, like the other children.
     */
    public final MovableFloatingActionButton ivChatBot;
    public final Toolbar tbWebViewHeader;
    public final WebView webView;
    public final ProgressBar webViewProgressBar;

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    /**
     * attachToParent plays the same role as attachToRoot in the other bindings. When it is true,
     * parent must be non-null for the addView call below.
     */
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the inflated root and not parent.
        View view = inflater.inflate(2131493142, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public CoordinatorLayout getRootView() {
        return this.rootView;
    }

    private WebViewBinding(CoordinatorLayout rootView, Button btnWebViewBack, Button btnWebViewDelete, MovableFloatingActionButton ivChatBot, Toolbar tbWebViewHeader, WebView webView, ProgressBar webViewProgressBar) {
        this.rootView = rootView;
        this.btnWebViewBack = btnWebViewBack;
        this.btnWebViewDelete = btnWebViewDelete;
        this.ivChatBot = ivChatBot;
        this.tbWebViewHeader = tbWebViewHeader;
        this.webView = webView;
        this.webViewProgressBar = webViewProgressBar;
    }

    public static WebViewBinding bind(View view) {
        int missingId;
        // The order is btn_web_view_back, btn_web_view_delete, iv_chat_bot, tb_web_view_header,
        // webView, web_view_progress_bar. If the progress bar and the WebView are both absent,
        // only webView is reported.
        Button btnWebViewBack = ViewBindings.findChildViewById(view, R.id.btn_web_view_back);
        if (btnWebViewBack == null) {
            missingId = R.id.btn_web_view_back;
        } else {
            Button btnWebViewDelete = ViewBindings.findChildViewById(view, R.id.btn_web_view_delete);
            if (btnWebViewDelete == null) {
                missingId = R.id.btn_web_view_delete;
            } else {
                MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(view, R.id.iv_chat_bot);
                if (ivChatBot == null) {
                    missingId = R.id.iv_chat_bot;
                } else {
                    // Toolbar here is the androidx appcompat class. A view of another type under
                    // this ID throws ClassCastException.
                    Toolbar tbWebViewHeader = (Toolbar)ViewBindings.findChildViewById(view, R.id.tb_web_view_header);
                    if (tbWebViewHeader == null) {
                        missingId = R.id.tb_web_view_header;
                    } else {
                        WebView webView = (WebView)ViewBindings.findChildViewById(view, R.id.webView);
                        if (webView == null) {
                            missingId = R.id.webView;
                        } else {
                            ProgressBar webViewProgressBar = (ProgressBar)ViewBindings.findChildViewById(view, R.id.web_view_progress_bar);
                            if (webViewProgressBar == null) {
                                missingId = R.id.web_view_progress_bar;
                            } else {
                                // Reached only when all six lookups succeeded. The root must also
                                // be a CoordinatorLayout, or this cast throws.
                                return new WebViewBinding((CoordinatorLayout)view, btnWebViewBack, btnWebViewDelete, ivChatBot, tbWebViewHeader, webView, webViewProgressBar);
                            }
                        }
                    }
                }
            }
        }

        // Names the missing view by its resource name so the exception shows which ID the layout
        // lacks.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
