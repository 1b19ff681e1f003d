/*
 * Base for a Consumer<ExecutionEvent> reached through a JNI peer handle kept by HSPolyglotObject;
 * subclasses supply accept, and andThen stays fixed to the default chaining.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.function.Consumer;

import org.graalvm.jniutils.JNI;
import org.graalvm.polyglot.management.ExecutionEvent;

abstract class HSExecutionEventConsumer extends HSPolyglotObject implements Consumer<ExecutionEvent> {

    HSExecutionEventConsumer(JNI.JNIEnv env, JNI.JObject peerInstance) {
        super(env, peerInstance);
    }

    @Override
    public abstract void accept(ExecutionEvent event);

    @Override
    public final Consumer<ExecutionEvent> andThen(Consumer<? super ExecutionEvent> after) {
        return Consumer.super.andThen(after);
    }
}
