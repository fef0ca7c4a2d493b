/*
 * Runs one block, inside a trace section when tracing is on, and reports how it ended in two
 * places: a LiveData of operation state and a future's completer.
 */
package tracing;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Operation;
import androidx.work.Tracer;

public final class TracedRunnable implements Runnable {

	public final Tracer tracer;
	public final String label;
	public final Function0 block;
	public final MutableLiveData result;
	public final CallbackToFutureAdapter.Completer callback;

	public TracedRunnable(Tracer tracer, String label, Function0 block, MutableLiveData result, CallbackToFutureAdapter.Completer callback) {
		this.tracer = tracer;
		this.label = label;
		this.block = block;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String label = this.label;
		Function0 block = this.block;
		MutableLiveData result = this.result;
		CallbackToFutureAdapter.Completer callback = this.callback;
		Tracer tracer = this.tracer;
		// Read once, so beginSection and endSection stay paired even if tracing is switched while
		// the block runs.
		boolean tracing = androidx.tracing.Trace.isEnabled();
		try {
			if (tracing) {
				tracer.beginSection(label);
			}
			try {
				// Any Throwable from the block, errors included, is caught below and becomes a
				// FAILURE state and a failed future rather than escaping run.
				block.invoke();
				Operation.State.SUCCESS success = Operation.SUCCESS;
				// postValue hands the value to the main thread later, while the completer resolves
				// at once, so the future can finish before observers see the new state.
				result.postValue(success);
				callback.set(success);
			} catch (Throwable throwable) {
				Operation.State.FAILURE fail = new Operation.State.FAILURE(throwable);
				result.postValue(fail);
				callback.setException(throwable);
			}
			Unit unit = Unit.INSTANCE;
		} finally {
			if (tracing) {
				// Runs in finally, so the section closes even if posting or completing throws.
				tracer.endSection();
			}
		}
	}
}
