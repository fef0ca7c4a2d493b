/*
 * Resolver given to CallbackToFutureAdapter that starts a block in the background once the
 * future's completer exists. attachCompleter bundles the tracer, label, block, state LiveData and
 * completer into a TracedRunnable and queues it on the task executor's serial executor. That
 * runnable reports the outcome to both the LiveData and the future.
 */
package tracing;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.Tracer;

public final class TracedExecution implements CallbackToFutureAdapter.Resolver {

	public final TaskExecutor executor;
	public final Tracer tracer;
	public final String label;
	public final Function0 block;
	/**
	 * State shared with the caller; the runnable posts SUCCESS or FAILURE into it.
	 */
	public final MutableLiveData result;

	public TracedExecution(TaskExecutor executor, Tracer tracer, String label, Function0 block, MutableLiveData result) {
		this.executor = executor;
		this.tracer = tracer;
		this.label = label;
		this.block = block;
		this.result = result;
	}

	/**
	 * Runs the block on the executor's serial task executor, not the calling thread. The
	 * returned value is a plain unit, not the outcome.
	 */
	@Override
	public final Object attachCompleter(CallbackToFutureAdapter.Completer callback) {
		Function0 block = this.block;
		MutableLiveData result = this.result;
		Tracer tracer = this.tracer;
		String label = this.label;
		TracedRunnable runnable = new TracedRunnable(tracer, label, block, result, callback);
		// Serial execution means blocks queued through this executor run one at a time, in order.
		SerialExecutor executor = this.executor.getSerialTaskExecutor();
		executor.execute(runnable);
		return Unit.INSTANCE;
	}
}
