package tracing;

import androidx.lifecycle.r_2;

import core.UnitValue;
import functions.Action;
import futures.FutureAdapter;
import serial.SerialExecutor;
import tasks.TaskExecutor;
import tracer.DialogOptions;

public final class TracedExecution implements FutureAdapter.Resolver {

	public final TaskExecutor executor;
	public final DialogOptions tracer;
	public final String label;
	public final Action block;
	public final r_2 result;

	public TracedExecution(TaskExecutor executor, DialogOptions tracer, String label, Action block, r_2 result) {
		this.executor = executor;
		this.tracer = tracer;
		this.label = label;
		this.block = block;
		this.result = result;
	}

	/**
	 * Runs the block on the executor rather than the calling thread. The executor must be a
	 * SerialExecutor or the cast throws ClassCastException. The returned value is a plain unit,
	 * not the outcome.
	 */
	@Override
	public final Object start(FutureAdapter.Completer callback) {
		Action block = this.block;
		r_2 result = this.result;
		DialogOptions tracer = this.tracer;
		String label = this.label;
		TracedRunnable runnable = new TracedRunnable(tracer, label, block, result, callback);
		SerialExecutor executor = (SerialExecutor) this.executor;
		executor.execute(runnable);
		return UnitValue.INSTANCE;
	}
}
