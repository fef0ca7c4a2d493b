package tracing;

import checks.ParamChecks;
import functions.Action;
import futures.FutureAdapter;
import tasks.TaskExecutor;
import tracer.DialogOptions;

public final class Tracing {

	/**
	 * Argument checks run before anything is scheduled, so a null tracer, label or executor throws
	 * on the caller's thread. The returned operation does not hold the future.
	 */
	public static final TracedOperation launchTraced(DialogOptions tracer, String label, TaskExecutor executor, Action block) {
		ParamChecks.checkNotNull(tracer, "tracer");
		ParamChecks.checkNotNull(label, "label");
		ParamChecks.checkNotNull(executor, "executor");
		androidx.lifecycle.r_2 result = new androidx.lifecycle.r_2(0);
		FutureAdapter.getFuture(new TracedExecution(executor, tracer, label, block, result));
		return new TracedOperation();
	}
}
