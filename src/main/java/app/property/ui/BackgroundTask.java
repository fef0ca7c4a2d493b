package app.property.ui;

import K0.M_2;
import K0.O_2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.work.WorkerParameters;

import com.onesignal.core.activities.PermissionsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import r4.h0_2;

/**
 * One Runnable for several jobs, chosen by kind. The types of owner, first and second depend on
 * kind and are cast unchecked, so a mismatched combination throws ClassCastException.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PropertyDetailFragment fragment = (PropertyDetailFragment) owner;
                Uri uri = (Uri) first;
                String text = (String) second;

                // Shares a JPEG stream with text and the property title as subject.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.property.getTitle());
                // Lets the chosen app read the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                fragment.startActivity(Intent.createChooser(intent, "Share Property"));
                break;
            }

            case 1: {
                K0.E_2 launcher = (K0.E_2) this.owner;
                final K0.n_2 request = (K0.n_2) this.first;
                final WorkerParameters.RuntimeExtras runtimeExtras = (WorkerParameters.RuntimeExtras) this.second;
                final K0.h_2 processor = launcher.a;
                final R0.r_2 workGenerationalId = request.a;
                final String workSpecId = workGenerationalId.a;
                final ArrayList arrayList = new ArrayList();
                R0.y_2 workSpec = (R0.y_2) processor.e.n(new com.airbnb.lottie.f_2(processor, arrayList, workSpecId));
                // When the lookup finds no work spec, a K0.g_2 for this id goes to the task
                // executor and nothing else runs.
                if (workSpec == null) {
                    J0.q_2.e().h(K0.h_2.l, "Didn't find WorkSpec for id " + workGenerationalId);
                    T0.c_2 taskExecutor = processor.d;
                    K0.g_2 runnable = new K0.g_2(0, processor, workGenerationalId);
                    Executor executor = taskExecutor.d;
                    executor.execute(runnable);
                    return;
                }
                // The inner block re-enters the same monitor, which Java allows. The checks and
                // the map updates below stay atomic under processor.k.
                synchronized (processor.k) {
                    boolean contains;
                    synchronized (processor.k) {
                        contains = processor.c(workSpecId) != null;
                    }
                    if (contains) {
                        Set set = (Set) processor.h.get(workSpecId);
                        // The new request joins the existing set only when its generation (.b)
                        // equals the stored one. A different generation is handed to K0.g_2
                        // instead.
                        if (((K0.n_2) set.iterator().next()).a.b == workGenerationalId.b) {
                            set.add(request);
                            String tag = K0.h_2.l;
                            J0.q_2.e().a(tag, "Work " + workGenerationalId + " is already enqueued for processing");
                        } else {
                            T0.c_2 taskExecutor = processor.d;
                            K0.g_2 runnable = new K0.g_2(0, processor, workGenerationalId);
                            Executor executor = taskExecutor.d;
                            executor.execute(runnable);
                        }
                        return;
                    }
                    // Same hand-off when the stored spec's generation t differs from the
                    // request's.
                    if (workSpec.t != workGenerationalId.b) {
                        T0.c_2 taskExecutor = processor.d;
                        K0.g_2 runnable = new K0.g_2(0, processor, workGenerationalId);
                        Executor executor = taskExecutor.d;
                        executor.execute(runnable);
                        return;
                    }

                    M_2.a_2 builder = new M_2.a_2(processor.b, processor.c, processor.d, processor, processor.e, workSpec, arrayList);
                    if (runtimeExtras != null) {
                        // Null extras leave the builder's own value in place.
                        builder.h = runtimeExtras;
                    }
                    M_2 worker = new M_2(builder);
                    r4.w_2 dispatcher = worker.e.b;
                    h0_2 job = r4.i.b();
                    u.b_2.d_2 future = J0.p_2.a(W3.h_2.a_2.a_3.c(dispatcher, job), new O_2(worker, null));

                    K0.f_2 callback = new K0.f_2(processor, future, worker, 0);
                    T0.c_2 taskExecutor = processor.d;
                    Executor executor = taskExecutor.d;
                    future.c.h(callback, executor);

                    // Both maps are keyed by workSpecId. The request set starts with this request
                    // alone.
                    processor.g.put(workSpecId, worker);
                    HashSet set = new HashSet();
                    set.add(request);
                    processor.h.put(workSpecId, set);
                }
                // Logged after the lock is released.
                String tag = K0.h_2.l;
                J0.q_2.e().a(tag, K0.h_2.class.getSimpleName() + ": processing " + workGenerationalId);
                return;
            }

            case 2: {
                androidx.fragment.app.O_2 controller = (androidx.fragment.app.g_2) this.owner;

                androidx.fragment.app.g_2.b_2 animationInfo = (androidx.fragment.app.g_2.a_2) this.second;

                View viewToEnd = (View) this.first;

                // endViewTransition ends the transition that kept viewToEnd attached while it
                // animated. a() runs only after that.
                controller.a.endViewTransition(viewToEnd);
                animationInfo.a();
                return;
            }

            // Every kind other than 0–2 lands here. permissions and grantResults go to
            // PermissionsActivity.a unchanged.
            default: {
                String[] permissions = (String[]) this.first;

                int[] grantResults = (int[]) this.second;
                PermissionsActivity.a((PermissionsActivity) this.owner, permissions, grantResults);
            }
        }
    }
}
