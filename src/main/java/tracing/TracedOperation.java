package tracing;

import androidx.lifecycle.LiveData;
import androidx.work.Operation;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * What Tracing.launchTraced hands back: the state that the traced block posts, and the future
 * that its completer sets.
 */
public final class TracedOperation implements Operation {
	public final LiveData<Operation.State> state;
	public final ListenableFuture<Operation.State.SUCCESS> result;

	public TracedOperation(LiveData<Operation.State> state, ListenableFuture<Operation.State.SUCCESS> result) {
		this.state = state;
		this.result = result;
	}

	@Override
	public LiveData<Operation.State> getState() {
		return state;
	}

	@Override
	public ListenableFuture<Operation.State.SUCCESS> getResult() {
		return result;
	}
}
