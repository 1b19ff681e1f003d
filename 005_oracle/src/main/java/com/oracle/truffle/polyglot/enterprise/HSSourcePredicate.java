/*
 * Base for Source predicate proxies. and, negate and or are final and use Predicate's default
 * combinators, so composed predicates are built locally and call this proxy's test each time they
 * are evaluated.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.function.Predicate;

import org.graalvm.jniutils.JNI;
import org.graalvm.polyglot.Source;

abstract class HSSourcePredicate extends HSPolyglotObject implements Predicate<Source> {

    HSSourcePredicate(JNI.JNIEnv env, JNI.JObject handle) {
        super(env, handle);
    }

    @Override
    public final Predicate<Source> and(Predicate<? super Source> other) {
        return Predicate.super.and(other);
    }

    @Override
    public final Predicate<Source> negate() {
        return Predicate.super.negate();
    }

    @Override
    public final Predicate<Source> or(Predicate<? super Source> other) {
        return Predicate.super.or(other);
    }
}
