/*
 * Stand-in for the trace-section helper's static state (androidx.core.os.TraceCompat keeps it
 * private), which no served package offers; named only by unreached code (RunnableTask.loadEmojiFont).
 */
package tracing;

public final class TraceFlags {
    public static int level;
}
