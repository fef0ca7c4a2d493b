/*
 * Lets one Runnable class carry unrelated deferred actions, such as showing the soft keyboard,
 * finishing an activity, syncing a dropdown's popup state, starting a postponed fragment
 * transition or persisting a preference list. run() dispatches on type, casts target and returns
 * after exactly one action. Type 7 loads emoji metadata from a fetched font and reports to the
 * loader's callback; type 14 checks a Firebase messaging preference and may run a
 * DelegateNotifier. The two-argument constructors fix type 6 and type 13.
 */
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
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ViewCallback;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrolio.propjo.ui.SplashActivity;

import androidx.core.content.ContextCompat;

import dropdown.DropdownView;

import events.Disposable;
import events.Subscriber;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Map;

import messaging.DelegateNotifier;
import messaging.IntentHandler;
import messaging.PreferenceWriter;

import popup.PopupController;

import runner.TaskRunnable;

import tracing.TraceFlags;

/**
 * Runs one of several small tasks on {@code target}; {@code type} selects which one.
 */
public final class RunnableTask implements Runnable {
    /**
     * type picks the branch in run(), and target must have the class that branch casts to, or
     * run() throws ClassCastException. Any type without its own branch (0, or outside 1 to 14) is
     * handled as a PreferenceWriter.
     */
    public final int type;
    /**
     * Only type 3 tolerates a null target; every other branch dereferences it.
     */
    public final Object target;

    public RunnableTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Builds the emoji metadata from the fetched font and reports the result to the loader's callback.
     */
    private void loadEmojiFont() {
        FontRequestMetadataLoader loader = (FontRequestMetadataLoader) this.target;
        // A loader whose callback is already null has nobody to report to, so no font work is done
        // and cleanUp is not called.
        synchronized (loader.mLock) {
            if (loader.mCallback == null) {
                return;
            }
        }
        try {
            FontsContractCompat.FontInfo fontFetchResult = loader.retrieveFontInfo();
            int resultCode = fontFetchResult.getResultCode();
            if (resultCode == 2) {
                synchronized (loader.mLock) {
                }
            }
            // Any code other than 0 becomes an exception, which the outer catch passes to
            // onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            MetadataRepo metadataRepo;
            try {
                int traceLevel = TraceFlags.level;
                // Two trace sections nest here; each catch ends its own section before rethrowing,
                // so begin and end calls stay paired on failure too.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontRequestEmojiCompatConfig.FontProviderHelper fontHelper = loader.mFontProviderHelper;
                Context context = loader.mContext;
                fontHelper.getClass();
                FontsContractCompat.FontInfo[] fonts = {fontFetchResult};
                Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                // The font file is memory-mapped for MetadataRepo; a null buffer or typeface fails
                // the load through the outer catch.
                MappedByteBuffer buffer = (MappedByteBuffer) TypefaceCompatUtil.mmap(loader.mContext, null, fontFetchResult.getUri());
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = MetadataRepo.create(typeface, buffer);
                } catch (Throwable e) {
                    int innerTraceLevel = TraceFlags.level;
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
            } catch (Throwable e) {
                int traceLevel = TraceFlags.level;
                Trace.endSection();
                throw e;
            }
            Trace.endSection();
            // The callback is read again under the lock, so one cleared since the first check is
            // not called.
            synchronized (loader.mLock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = loader.mCallback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            // cleanUp() runs after both success and failure, outside the lock.
            loader.cleanUp();
        } catch (Throwable e) {
            // Catches every failure above, including one thrown by onLoaded, which is then also
            // reported to onFailed.
            synchronized (loader.mLock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = loader.mCallback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public void run() {
        // Only case 14 uses this; it stays true unless the manifest meta-data sets it.
        boolean delegationEnabled = true;
        switch (this.type) {
            case 1: {
                View view = (View) this.target;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which asks for the keyboard without
                // an explicit user request.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
            case 2:
                ((SplashActivity.ApiCallHandler) this.target).outer.finish();
                return;
            case 3: {
                ViewCallback callback = (ViewCallback) this.target;
                if (callback != null) {
                    callback.onResult(null);
                }
                return;
            }
            case 4: {
                DropdownView dropdownView = (DropdownView) this.target;
                // The listener is told the current state before the field is updated, so during
                // that call popupShowing still holds the previous value.
                boolean popupShowing = dropdownView.autoCompleteView.isPopupShowing();
                dropdownView.onPopupVisibilityChanged(popupShowing);
                dropdownView.popupShowing = popupShowing;
                return;
            }
            case 5:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 6:
                ((Subscriber) ((Map.Entry) this.target).getKey()).handle();
                return;
            case 7:
                this.loadEmojiFont();
                return;
            case 8:
                // 4 equals View.INVISIBLE.
                FragmentTransition.setViewVisibility((ArrayList) this.target, 4);
                return;
            case 9:
                ((Fragment) this.target).startPostponedEnterTransition();
                return;
            case 10:
                ((TaskRunnable) this.target).execute();
                return;
            case 11: {
                ((Toolbar) this.target).collapseActionView();
                return;
            }
            case 12:
                ((PopupController) this.target).setActive(false);
                return;
            case 13:
                IntentHandler.handleIntent((Intent) this.target);
                return;
            case 14: {
                Context context = ((FirebaseMessaging) this.target).d;
                Context applicationContext = context.getApplicationContext();
                // Uses the application context when there is one, else the context itself; nothing
                // more runs once the "proxy_notification_initialized" preference is true.
                if (!(applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA, needed for metaData to be
                            // filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                if (metaData != null
                                        && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    // Manifest meta-data overrides the default of true; if the
                                    // package is not found, the default stays.
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    // Only API 29 and up run the DelegateNotifier, synchronously on this thread
                    // with a new TaskCompletionSource; on older versions no notifier runs.
                    if (Build.VERSION.SDK_INT >= 29) {
                        TaskCompletionSource completionSource = new TaskCompletionSource<>();
                        new DelegateNotifier(context, delegationEnabled, completionSource).run();
                    } else {
                        Tasks.forResult(null);
                    }
                }
                return;
            }
            default: {
                PreferenceWriter writer = (PreferenceWriter) this.target;
                // Holds the list's lock while joining. Each item is followed by the separator, so
                // items "a" and "b" with "," store "a,b,", and an empty list stores an empty
                // string; commit() writes synchronously.
                synchronized (writer.items) {
                    SharedPreferences.Editor editor = writer.preferences.edit();
                    String key = writer.key;
                    StringBuilder builder = new StringBuilder();
                    for (String item : writer.items) {
                        builder.append(item);
                        builder.append(writer.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                    return;
                }
            }
        }
    }

    /**
     * Keeps only the entry as target; the event argument is not stored.
     */
    public RunnableTask(Map.Entry entry, Disposable event) {
        this.type = 6;
        this.target = entry;
    }

    /**
     * Keeps only the intent; handleIntent is static, so the handler is not stored.
     */
    public RunnableTask(IntentHandler handler, Intent intent) {
        this.type = 13;
        this.target = intent;
    }
}
