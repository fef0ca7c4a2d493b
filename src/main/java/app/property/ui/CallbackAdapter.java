/*
 * Serves several unrelated roles, and which one depends on the constructor used: the two Object
 * fields hold different types in each role, and each method casts them back to what its own
 * constructor stored. Built from an edit fragment and an image tile, it is a Retrofit callback
 * that closes the loading dialog and, on a successful reply, takes the tile out of the fragment's
 * image strip. Built from a Function0, it keeps a holder counter and a flag for tryAcquire and
 * release. Built with a handler, hasEntry, getEntry and takeEntry read that handler's entries
 * under a lock on arg.
 */
package app.property.ui;

import android.content.Context;
import android.widget.FrameLayout;

import app.di.NotificationParams;
import app.di.Provider;
import app.handler.ApiCallbackHandler;
import app.util.LoadingDialogHelper;

import com.pelrolio.propjo.model.ApiResponse;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;

import factory.ContextProvider;
import factory.Factory;

import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackAdapter implements Provider, Callback {

    public CallbackAdapter(ApiCallbackHandler handler){
        this.target = handler;
        // A fresh object whose job here is to be the lock that hasEntry, getEntry and takeEntry
        // synchronize on.
        this.arg = new Object();
    }
    public CallbackAdapter(NotificationParams param,ApiCallbackHandler handler){
        this.target = param;
        this.arg = handler;
    }
    public final Object target;
    public final Object arg ;
    public CallbackAdapter(PropertyEditFragment fragment, FrameLayout frame) {
        this.arg=fragment;
        this.target=frame;

    }
    @Override
    public Object get() {
        // Works only on an instance built with NotificationParams and a handler; any other pairing
        // throws ClassCastException at these casts.
        Context context = (Context) ((NotificationParams)this.target).data;
        Object factory = ((ApiCallbackHandler)this.arg).get();
        return new ContextProvider(context, (Factory)factory);
    }
    @Override
    public void onFailure(final Call call, final Throwable t) {
        final PropertyEditFragment fragment=(PropertyEditFragment)this.arg;
        LoadingDialogHelper.dismissLoading(fragment.getActivity());

    }
    @Override
    public void onResponse(final Call call, final Response response) {
        final PropertyEditFragment fragment=(PropertyEditFragment)this.arg;
        final FrameLayout frame=(FrameLayout) this.target;
        // Only a 2xx response with status true removes the tile, and only while the fragment is
        // attached.
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
        if (fragment.isAdded() && response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isStatus()) {
            fragment.imagesContainer.removeView(frame);
        }
    }

    public CallbackAdapter(Function0 permit) {
        this.target = new AtomicInteger(0);
        this.arg = new AtomicBoolean(false);
    }

    public boolean tryAcquire(){
        synchronized(this){
            // Counts a new holder only while the flag is false; holding the lock on this keeps the
            // check and increment together with release.
            if (!((AtomicBoolean)arg).get()) {
                ((AtomicInteger)target).incrementAndGet();
                return true;
            }
        }
        return false;
    }
    public void release(){
        synchronized(this){
            ((AtomicInteger)target).decrementAndGet();
            // Example: one tryAcquire followed by two release calls takes the count 1, 0, -1, and
            // the second release throws.
            if (((AtomicInteger)target).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }
    public boolean hasEntry(WorkGenerationalId id){
        boolean contains;
        synchronized(this.arg){
            contains = ((LinkedHashMap) ((ApiCallbackHandler)this.target).getTarget()).containsKey(id);
        }
        return contains;
    }
    /**
     * Delegates to remove, while takeEntry below delegates to tokenFor.
     */
    public StartStopToken getEntry(WorkGenerationalId id){
        StartStopToken entry;
        synchronized (this.arg) {
            entry = ((ApiCallbackHandler) this.target).remove(id);
        }
        return entry;
    }
    public StartStopToken takeEntry(WorkGenerationalId id){
        StartStopToken entry;
        synchronized (this.arg) {
            entry = ((ApiCallbackHandler) this.target).tokenFor(id);
        }
        return entry;
    }

    }
