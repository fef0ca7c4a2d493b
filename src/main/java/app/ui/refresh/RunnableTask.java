package app.ui.refresh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrolio.propjo.ui.SplashActivity;

import androidx.core.content.ContextCompat;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs one of several small tasks on {@code target}; {@code type} selects which one.
 */
public final class RunnableTask implements Runnable {
    /**
     * type picks the branch in run(), and target must have the class that branch casts to, or
     * run() throws ClassCastException. Any other type does nothing.
     */
    public final int type;
    public final Object target;

    public RunnableTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 1: {
                View view = (View) this.target;
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
            case 2:
                ((SplashActivity.ApiCallHandler) this.target).outer.finish();
                return;
            case 5:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 8:
                FragmentTransition.setViewVisibility((ArrayList) this.target, 4);
                return;
            case 9:
                ((Fragment) this.target).startPostponedEnterTransition();
                return;
            case 11: {
                // A toolbar with no presenter, or with no expanded item, is left unchanged.
                ((Toolbar) this.target).collapseActionView();
                return;
            }
        }
    }
}
