package com.oracle.truffle.polyglot.enterprise;

import org.graalvm.polyglot.SourceSection;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;

/**
 *
 * Base class for source section dispatches which delegate to strongly typed receiver and its
 * dispatch. The subclasses share the delegate source section dispatch and receiver which can be
 * accessed/resolved cached.
 */
abstract class NativeSourceSectionDispatch extends AbstractPolyglotImpl.AbstractSourceSectionDispatch {

    NativeSourceSectionDispatch(AbstractPolyglotImpl polyglot) {
        super(polyglot);
    }

    @Override
    public abstract boolean equals(Object receiver, Object obj);

    /**
     * Looks up the API dispatch for the section, through the single EnterprisePolyglotImpl
     * instance.
     */
    static AbstractPolyglotImpl.AbstractSourceSectionDispatch resolveNativeDelegate(SourceSection sourceSection) {
        return EnterprisePolyglotImpl.instance.getAPIAccess().getDispatch(sourceSection);
    }

    /**
     * Returns the receiver that goes with the dispatch from resolveNativeDelegate.
     */
    static Object resolveReceiver(SourceSection sourceSection) {
        return EnterprisePolyglotImpl.instance.getAPIAccess().getReceiver(sourceSection);
    }
}
