/*
 * Binds a LinearLayout-rooted layout of thirteen views: two Space spacers, two buttons, an image,
 * two LinearLayout containers and six TextViews. inflate hands the inflated root to bind. bind
 * resolves the children one by one in a fixed order, and the first null ends the chain with a
 * NullPointerException naming that ID. Only after all thirteen are found does the private
 * constructor run, so every public field of a binding is non-null. Callers read the fields
 * directly and use getRoot for the root.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class RequestItemBinding {
    private final LinearLayout rootView;
    /**
     * A Space widget; it holds no content and is looked up like any other required view.
     */
    public final Space bottomSpace;
    public final Button btnDecline;
    public final Button btnSend;
    public final ImageView ivItemImage;
    /**
     * Both LinearLayout fields are resolved as separate required IDs, independent of the buttons
     * and text views.
     */
    public final LinearLayout llButtonContainer;
    public final LinearLayout llItemContainer;
    public final Space topSpace;
    public final TextView tvDate;
    public final TextView tvItemAmount;
    public final TextView tvItemCharacter;
    public final TextView tvItemDescription;
    public final TextView tvItemTitle;
    public final TextView tvRequested;

    public static RequestItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static RequestItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the inflater returns the root. The manual addView below
        // needs a non-null parent when attachToRoot is true.
        View view = inflater.inflate(2131493015, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Private and reached only from bind, after every lookup has succeeded; it only stores the
     * references.
     */
    private RequestItemBinding(LinearLayout rootView, Space bottomSpace, Button btnDecline, Button btnSend, ImageView ivItemImage, LinearLayout llButtonContainer, LinearLayout llItemContainer, Space topSpace, TextView tvDate, TextView tvItemAmount, TextView tvItemCharacter, TextView tvItemDescription, TextView tvItemTitle, TextView tvRequested) {
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.btnDecline = btnDecline;
        this.btnSend = btnSend;
        this.ivItemImage = ivItemImage;
        this.llButtonContainer = llButtonContainer;
        this.llItemContainer = llItemContainer;
        this.topSpace = topSpace;
        this.tvDate = tvDate;
        this.tvItemAmount = tvItemAmount;
        this.tvItemCharacter = tvItemCharacter;
        this.tvItemDescription = tvItemDescription;
        this.tvItemTitle = tvItemTitle;
        this.tvRequested = tvRequested;
    }

    public static RequestItemBinding bind(View view) {
        int missingId;
        // The order is bottomSpace, btn_decline, btn_send, iv_item_image, ll_button_container,
        // ll_item_container, topSpace, tv_date, tv_item_amount, tv_item_character,
        // tv_item_description, tv_item_title, tv_requested. With only tv_requested absent, twelve
        // lookups succeed and the thirteenth sets missingId.
        Space bottomSpace = ViewBindings.findChildViewById(view, R.id.bottomSpace);
        if (bottomSpace == null) {
            missingId = R.id.bottomSpace;
        } else {
            // The type comes from the assignment. A non-Button view under btn_decline fails with
            // ClassCastException instead of the missing-view error.
            Button btnDecline = ViewBindings.findChildViewById(view, R.id.btn_decline);
            if (btnDecline == null) {
                missingId = R.id.btn_decline;
            } else {
                Button btnSend = ViewBindings.findChildViewById(view, R.id.btn_send);
                if (btnSend == null) {
                    missingId = R.id.btn_send;
                } else {
                    ImageView ivItemImage = ViewBindings.findChildViewById(view, R.id.iv_item_image);
                    if (ivItemImage == null) {
                        missingId = R.id.iv_item_image;
                    } else {
                        LinearLayout llButtonContainer = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_button_container);
                        if (llButtonContainer == null) {
                            missingId = R.id.ll_button_container;
                        } else {
                            LinearLayout llItemContainer = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_item_container);
                            if (llItemContainer == null) {
                                missingId = R.id.ll_item_container;
                            } else {
                                // topSpace is checked after both LinearLayout containers. If
                                // topSpace and tv_date are both absent, only topSpace is named.
                                Space topSpace = ViewBindings.findChildViewById(view, R.id.topSpace);
                                if (topSpace == null) {
                                    missingId = R.id.topSpace;
                                } else {
                                    TextView tvDate = ViewBindings.findChildViewById(view, R.id.tv_date);
                                    if (tvDate == null) {
                                        missingId = R.id.tv_date;
                                    } else {
                                        TextView tvItemAmount = ViewBindings.findChildViewById(view, R.id.tv_item_amount);
                                        if (tvItemAmount == null) {
                                            missingId = R.id.tv_item_amount;
                                        } else {
                                            TextView tvItemCharacter = ViewBindings.findChildViewById(view, R.id.tv_item_character);
                                            if (tvItemCharacter == null) {
                                                missingId = R.id.tv_item_character;
                                            } else {
                                                TextView tvItemDescription = ViewBindings.findChildViewById(view, R.id.tv_item_description);
                                                if (tvItemDescription == null) {
                                                    missingId = R.id.tv_item_description;
                                                } else {
                                                    TextView tvItemTitle = ViewBindings.findChildViewById(view, R.id.tv_item_title);
                                                    if (tvItemTitle == null) {
                                                        missingId = R.id.tv_item_title;
                                                    } else {
                                                        TextView tvRequested = ViewBindings.findChildViewById(view, R.id.tv_requested);
                                                        if (tvRequested == null) {
                                                            missingId = R.id.tv_requested;
                                                        } else {
                                                            // The root must be a LinearLayout, or this cast
                                                            // throws ClassCastException after all lookups have
                                                            // passed.
                                                            return new RequestItemBinding((LinearLayout)view, bottomSpace, btnDecline, btnSend, ivItemImage, llButtonContainer, llItemContainer, topSpace, tvDate, tvItemAmount, tvItemCharacter, tvItemDescription, tvItemTitle, tvRequested);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only the first missing ID reaches the message; getResourceName converts it to
        // package:type/name text.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
