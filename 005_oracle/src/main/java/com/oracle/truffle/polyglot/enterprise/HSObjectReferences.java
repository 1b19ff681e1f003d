/*
 * Keeps guest TruffleObjects reachable by numeric id so interop messages can be sent to them from
 * across the boundary. registerGuestObject stores an object under the next id from a counter
 * starting at 1, and getObject and releaseReference look that id up or drop it. dispatch resolves
 * both the object and an interop message by number, enters the polyglot context if needed, and
 * sends the message reflectively.
 */
package com.oracle.truffle.polyglot.enterprise;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.polyglot.Context;

final class HSObjectReferences {

    /**
     * Message ids index InteropLibrary's message list in factory order; an id outside that list
     * makes dispatch throw ArrayIndexOutOfBoundsException.
     */
    private static final Message[] MESSAGES_BY_ID = InteropLibrary.getFactory().getMessages().toArray(new Message[0]);

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private final Map<Long, TruffleObject> exportReferences = new ConcurrentHashMap<>();
    /**
     * Ids start at 1 and are never handed out twice. Registering the same object twice gives two
     * ids, and each must be released on its own.
     */
    private final AtomicLong currentReferenceId = new AtomicLong(1);

    public long registerGuestObject(TruffleObject guestObject) {
        long referenceId = currentReferenceId.getAndIncrement();
        exportReferences.put(referenceId, guestObject);
        return referenceId;
    }

    public TruffleObject getObject(long referenceId) {
        return exportReferences.get(referenceId);
    }

    public void releaseReference(long referenceId) {
        exportReferences.remove(referenceId);
    }

    public Object dispatch(long contextReference, long objectReferenceId, int messageId, Object[] arguments) throws Exception {
        Message message = MESSAGES_BY_ID[messageId];
        TruffleObject receiver = exportReferences.get(objectReferenceId);
        // An id that was released or never handed out yields ReferenceUnavailableException instead
        // of a null receiver.
        if (receiver == null) {
            throw new ReferenceUnavailableException(ReferenceUnavailableException.Kind.GUEST, objectReferenceId);
        }
        Context apiContext = NativeObjectHandles.resolve(contextReference, Context.class);
        Object engineReceiver = EnterprisePolyglotImpl.instance.getAPIAccess().getReceiver(apiContext);
        // Enters only when the context is not already entered, and leaves in finally with the
        // previous state only in that case, so a nested dispatch never leaves an outer enter.
        boolean needsEnter = !EnterpriseEngineAccessor.ENGINE.isContextEntered(engineReceiver);
        Object prev = null;
        if (needsEnter) {
            prev = EnterpriseEngineAccessor.ENGINE.enterInternalContext(null, engineReceiver);
        }
        try {
            ReflectionLibrary reflectionLibrary = (ReflectionLibrary) ReflectionLibrary.getFactory().getUncached(receiver);
            // A null argument array is sent as an empty one.
            return reflectionLibrary.send(receiver, message, arguments == null ? EMPTY_OBJECT_ARRAY : arguments);
        } finally {
            if (needsEnter) {
                EnterpriseEngineAccessor.ENGINE.leaveInternalContext(null, engineReceiver, prev);
            }
        }
    }
}
