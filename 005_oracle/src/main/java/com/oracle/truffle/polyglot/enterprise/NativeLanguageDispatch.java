/*
 * Abstract language dispatch whose subclasses must supply the MIME types and option descriptors.
 * Its static helpers use the shared EnterprisePolyglotImpl API access to split a Language into its
 * dispatch and receiver, or to wrap a receiver back into a Language.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.Set;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.Language;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;

abstract class NativeLanguageDispatch extends AbstractPolyglotImpl.AbstractLanguageDispatch {

    NativeLanguageDispatch(AbstractPolyglotImpl polyglot) {
        super(polyglot);
    }

    @Override
    public abstract Set<String> getMimeTypes(Object receiver);

    @Override
    public abstract OptionDescriptors getOptions(Object receiver);

    static AbstractPolyglotImpl.AbstractLanguageDispatch resolveNativeDelegate(Language language) {
        AbstractPolyglotImpl.APIAccess access = EnterprisePolyglotImpl.instance.getAPIAccess();
        return access.getDispatch(language);
    }

    static Object resolveReceiver(Language language) {
        AbstractPolyglotImpl.APIAccess access = EnterprisePolyglotImpl.instance.getAPIAccess();
        return access.getReceiver(language);
    }

    /**
     * Pairs the receiver with the host language dispatch, so the new Language routes its calls to
     * the host implementation.
     */
    static Language create(Object newReceiver) {
        AbstractPolyglotImpl.APIAccess access = EnterprisePolyglotImpl.instance.getAPIAccess();
        AbstractPolyglotImpl.AbstractLanguageDispatch newDelegate = EnterprisePolyglotImpl.instance.getHostLanguageDispatch();
        return access.newLanguage(newDelegate, newReceiver);
    }
}
