/*
 * Periodically compares an execution context's measured CPU time with its maximum, at the
 * context's own check interval, and starts a cancellation once the limit is passed. The context is
 * held weakly. Once the context is gone, cancelled, or the started cancellation has finished, tick
 * throws.
 */
package com.oracle.graal.sandbox.limit;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

final class CpuTimeLimitTask extends PeriodicTask {

    private final WeakReference<ExecutionContext> contextRef;
    private final Duration maxCpuTime;
    private FutureTask<?> exceededTask;

    CpuTimeLimitTask(ExecutionContext context) {
        super(context.cpuTimeCheckInterval.toMillis(), TimeUnit.MILLISECONDS);
        this.contextRef = new WeakReference<>(context);
        this.maxCpuTime = context.maxCpuTime;
    }

    private static void throwCancelled() {
        throw new RuntimeException("Time Limit Checker Task Cancelled!");
    }

    @Override
    protected void tick() {
        ExecutionContext context = this.contextRef.get();
        // After a cancellation has started, CPU time is no longer measured. The pending result is
        // only polled with isDone, and any failure from it is swallowed before throwing.
        if (this.exceededTask != null) {
            if (this.exceededTask.isDone()) {
                try {
                    this.exceededTask.get();
                } catch (Exception e) {
                    // ignore
                }
                throwCancelled();
            }
        } else if (context != null && !context.isCancelled()) {
            Duration executedTime = context.getCpuTime();
            // The second isCancelled check skips a cancellation if the context was cancelled while
            // CPU time was being read. For example, 1500ms used against a 1000ms limit starts one.
            if (executedTime.compareTo(this.maxCpuTime) > 0 && !context.isCancelled()) {
                this.exceededTask = Instrument.cancel(context, String.format("Maximum CPU time limit of %sms exceeded. Time executed %sms.", context.maxCpuTime.toMillis(),
                                executedTime.toMillis()));
            }

        } else {
            throwCancelled();
        }
    }
}
