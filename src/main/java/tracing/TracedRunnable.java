package tracing;

import android.os.Trace;

import androidx.lifecycle.r_2;

import core.UnitValue;
import functions.Action;
import futures.FutureAdapter;
import trace.TraceStatus;
import tracer.DialogOptions;

/**
 * Runs one block inside an optional trace section and reports its outcome to both the result
 * holder and the future's completer.
 */
public final class TracedRunnable implements Runnable {

	public final DialogOptions tracer;
	public final String label;
	public final Action block;
	public final r_2 result;
	public final FutureAdapter.Completer callback;

	public TracedRunnable(DialogOptions tracer, String label, Action block, r_2 result, FutureAdapter.Completer callback) {
		this.tracer = tracer;
		this.label = label;
		this.block = block;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String label = this.label;
		Action block = this.block;
		r_2 result = this.result;
		FutureAdapter.Completer callback = this.callback;
		DialogOptions tracer = this.tracer;
		// Read once so the end in finally matches the begin even if tracing is toggled mid-run.
		boolean tracing = TraceStatus.isEnabled();
		try {
			if (tracing) {
				tracer.beginSection(label);
			}
			try {
				block.invoke();
				TaskOutcome.State.Success success = TaskOutcome.SUCCESS;
				result.j(success);
				callback.set(success);
			} catch (Throwable throwable) {
				TaskOutcome.State.Failure fail = new TaskOutcome.State.Failure(throwable);
				result.j(fail);
				callback.setException(throwable);
			}
			UnitValue unit = UnitValue.INSTANCE;
		} finally {
			if (tracing) {
				Trace.endSection();
			}
		}
	}
}
