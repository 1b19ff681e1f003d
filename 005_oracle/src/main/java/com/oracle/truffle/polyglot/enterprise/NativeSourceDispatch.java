package com.oracle.truffle.polyglot.enterprise;

import java.io.InputStream;
import java.io.Reader;

import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;

/**
 *
 * Base class for source dispatches which delegate to strongly typed receiver and its dispatch. The
 * subclasses share the delegate source dispatch and receiver which can be accessed/resolved cached.
 */
abstract class NativeSourceDispatch extends AbstractPolyglotImpl.AbstractSourceDispatch {

    NativeSourceDispatch(AbstractPolyglotImpl polyglot) {
        super(polyglot);
    }

    @Override
    public abstract InputStream getInputStream(Object receiver);

    @Override
    public abstract Reader getReader(Object receiver);

    @Override
    public abstract boolean equals(Object receiver, Object obj);

    /**
     * Looks up the dispatch the polyglot API holds for this source, through the single
     * EnterprisePolyglotImpl instance. Subclasses delegate to it.
     */
    static AbstractPolyglotImpl.AbstractSourceDispatch resolveNativeDelegate(Source source) {
        return EnterprisePolyglotImpl.instance.getAPIAccess().getDispatch(source);
    }

    /**
     * Returns the receiver that goes with the dispatch from resolveNativeDelegate. The two are
     * used as a pair.
     */
    static Object resolveReceiver(Source source) {
        return EnterprisePolyglotImpl.instance.getAPIAccess().getReceiver(source);
    }
}
