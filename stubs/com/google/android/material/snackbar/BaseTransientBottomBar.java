// Stand-in for material's BaseTransientBottomBar (material is an AAR): a bar that holds its content
// in its own layout and adds it to the parent on show and takes it away on dismiss, with no
// animation and no timer.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final ContentViewCallback contentViewCallback;
    private int duration = LENGTH_SHORT;
    private View anchorView;

    protected BaseTransientBottomBar(Context context, ViewGroup parent, View content,
            ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.contentViewCallback = contentViewCallback;
        this.view = new FrameLayout(context);
        view.addView(content);
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    @SuppressWarnings("unchecked")
    public B setDuration(int duration) {
        this.duration = duration;
        return (B) this;
    }

    /** The anchor must be in the parent's view tree. */
    @SuppressWarnings("unchecked")
    public B setAnchorView(int anchorViewId) {
        View anchor = parent.getRootView().findViewById(anchorViewId);
        if (anchor == null) {
            throw new IllegalArgumentException("Unable to find anchor view with id: " + anchorViewId);
        }
        this.anchorView = anchor;
        return (B) this;
    }

    public void show() {
        if (view.getParent() != null) return;
        parent.addView(view);
        if (anchorView != null) view.setTranslationY(-anchorView.getHeight());
        contentViewCallback.animateContentIn(0, 0);
    }

    public void dismiss() {
        if (view.getParent() == null) return;
        contentViewCallback.animateContentOut(0, 0);
        parent.removeView(view);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }
}
