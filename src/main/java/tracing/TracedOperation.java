package tracing;

/**
 * What Tracing.launchTraced hands back. It holds neither the state nor the future (WorkManager's own
 * OperationImpl, which would, is not public).
 */
public final class TracedOperation {
}
