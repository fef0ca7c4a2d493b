package tracing;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Operation;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.Tracer;

public final class Tracing {

	/**
	 * Argument checks run before anything is scheduled, so a null tracer, label or executor throws
	 * on the caller's thread. The returned operation holds the state and the future.
	 */
	public static final TracedOperation launchTraced(Tracer tracer, String label, TaskExecutor executor, Function0 block) {
		Intrinsics.checkNotNullParameter(tracer, "tracer");
		Intrinsics.checkNotNullParameter(label, "label");
		Intrinsics.checkNotNullParameter(executor, "executor");
		androidx.lifecycle.MutableLiveData result = new androidx.lifecycle.MutableLiveData(Operation.IN_PROGRESS);
		return new TracedOperation(result, CallbackToFutureAdapter.getFuture(new TracedExecution(executor, tracer, label, block, result)));
	}
}
