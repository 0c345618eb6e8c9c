/*
 * Builds a Dialog in code. The constructor makes a vertical root that already holds the button
 * row; setCustomView puts the inflated content above that row; the setters style the parts and
 * wire the two buttons, which stay hidden until they are given text. show() must come last,
 * because the size stored by setDimension is applied to the window only after showing. setMessage
 * and setMessageColor need setCustomView to have found a message view first.
 */
package com.calbenex.reader.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

/**
 * A dialog around a custom view, with a row of two action buttons (negative, then positive) under
 * it. Every setter returns the builder; the views can be looked up before show().
 */
public class DialogBuilder {

    /**
     * The same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, and passed as which
     * to OnClickListener.
     */
    public static final int POSITIVE_BUTTON = -1;
    public static final int NEGATIVE_BUTTON = -2;

    public interface OnClickListener {
        /**
         * view is the tapped button. The dialog is not dismissed on the listener's behalf, so the
         * listener must close it itself.
         */
        void onClick(Dialog dialog, int which, View view);
    }

    public interface OnDialogListener {
        /**
         * view is the whole root layout, so the listener can look up any child in it.
         */
        void onDialog(Dialog dialog, View view);
    }

    public final Dialog dialog;
    public final LinearLayout rootView, actionLayout;
    public final TextView positiveButton, negativeButton;
    public TextView messageView;
    /**
     * Kept so that setRoundedCorners can paint the same colour into its rounded background.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Applied to the window in show(): full width and content height until setDimension changes
     * them.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public DialogBuilder(Context context, int themeResId) {
        dialog = new Dialog(context, themeResId);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views use the dialog's themed context, so they take the theme passed in.
        rootView = new LinearLayout(dialog.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        actionLayout = new LinearLayout(dialog.getContext());
        actionLayout.setGravity(Gravity.END);
        // Added in this order, so the row reads negative then positive, pushed to the end by the
        // gravity.
        negativeButton = addButton();
        positiveButton = addButton();
        // The row goes in first; setCustomView then inserts its content at index 0, above it.
        rootView.addView(actionLayout);
        dialog.setContentView(rootView);
    }

    private TextView addButton() {
        TextView button = new TextView(dialog.getContext());
        // 12dp in pixels: at density 3 that is 36px, giving 72px of padding at the sides and 36px
        // at top and bottom.
        int padding = (int) (12 * dialog.getContext().getResources().getDisplayMetrics().density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        // Hidden until setButton gives it text, so an unused button takes no space.
        button.setVisibility(View.GONE);
        actionLayout.addView(button);
        return button;
    }

    /**
     * @param titleViewId   the custom view's title view, 0 for none
     * @param messageViewId the custom view's message view, 0 for none
     */
    public DialogBuilder setCustomView(int layout, int titleViewId, int messageViewId) {
        // Inflated with rootView as parent only to get its layout params, then added at index 0 so
        // it sits above the buttons. A second call puts a second view above the first.
        View customView = LayoutInflater.from(dialog.getContext()).inflate(layout, rootView, false);
        rootView.addView(customView, 0);
        // messageViewId must be non-zero before setMessage or setMessageColor is used, since both
        // go through messageView.
        messageView = messageViewId == 0 ? null : customView.findViewById(messageViewId);
        return this;
    }

    public DialogBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        // Stored as well as applied, so a later setRoundedCorners keeps this colour. If
        // setRoundedCorners ran first, this call replaces its rounded background with a plain one.
        rootView.setBackgroundColor(color);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public DialogBuilder setMessageColor(int colorRes) {
        // colorRes is a colour resource id, resolved against the dialog's context, and not a
        // colour value itself.
        messageView.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        return this;
    }

    public DialogBuilder setPositiveButton(String text, OnClickListener listener) {
        return setButton(positiveButton, POSITIVE_BUTTON, text, listener);
    }

    public DialogBuilder setNegativeButton(String text, OnClickListener listener) {
        return setButton(negativeButton, NEGATIVE_BUTTON, text, listener);
    }

    private DialogBuilder setButton(TextView button, int which, String text, OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Both buttons can share one listener, which tells them apart by which.
        button.setOnClickListener(view -> listener.onClick(dialog, which, view));
        return this;
    }

    public DialogBuilder setActionLayoutBackground(String color) {
        // Takes a colour string such as "#FFFFFF"; Color.parseColor throws
        // IllegalArgumentException on one it cannot read.
        actionLayout.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setOnDialogShowListener(OnDialogListener listener) {
        // The dialog keeps one show listener, so a second call replaces the first. The callback
        // gets the wrapped dialog and the root view.
        dialog.setOnShowListener(d -> listener.onDialog(dialog, rootView));
        return this;
    }

    public DialogBuilder setOnDialogDismissListener(OnDialogListener listener) {
        dialog.setOnDismissListener(d -> listener.onDialog(dialog, rootView));
        return this;
    }

    /**
     * Takes pixels or MATCH_PARENT and WRAP_CONTENT. The values are only stored here and reach the
     * window in show().
     */
    public DialogBuilder setDimension(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DialogBuilder setActionTextApperance(int style) {
        TextViewCompat.setTextAppearance(positiveButton, style);
        TextViewCompat.setTextAppearance(negativeButton, style);
        return this;
    }

    /**
     * Rounds the dialog's corners, keeping its background colour.
     */
    public DialogBuilder setRoundedCorners() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // 16dp in pixels, which is 48px at density 3.
        background.setCornerRadius(16 * dialog.getContext().getResources().getDisplayMetrics().density);
        rootView.setBackground(background);
        // Clipping to the outline makes the children, including the button row's background,
        // follow the rounded corners.
        rootView.setClipToOutline(true);
        // The window's own background is made transparent so that its square corners don't show
        // behind the rounded root.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Any value other than POSITIVE_BUTTON gives the negative button, not just NEGATIVE_BUTTON.
     */
    public View getButtonLayout(int which) {
        return which == POSITIVE_BUTTON ? positiveButton : negativeButton;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
        // The size is set only once the dialog is showing, which is why setDimension just stores
        // it.
        dialog.getWindow().setLayout(width, height);
    }
}
