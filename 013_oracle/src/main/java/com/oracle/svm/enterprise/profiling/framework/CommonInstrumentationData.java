/*
 * Hands out counter slots from one running total and, when told to, grows the storage to cover
 * them. The nested payload then reads and writes a call site's counts at its first slot plus the
 * callee's position.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.framework.collection.CallingContextForest;
import com.oracle.svm.enterprise.profiling.loaders.ArrayBackedStorage;

import java.util.Arrays;

/**
 * Profile counters and the numbering of their slots. The array-backed storage holds a single
 * strip, so a counter ID is the index of its slot.
 */
public abstract class CommonInstrumentationData {

    private final ArrayBackedStorage storage;
    private final boolean growStorage;
    /**
     * The next free slot; it only ever increases, so reserved ranges never overlap.
     */
    private int reservedSlots;

    protected CommonInstrumentationData(ArrayBackedStorage storage, boolean growStorage) {
        this.storage = storage;
        this.growStorage = growStorage;
    }

    public ArrayBackedStorage storage() {
        return storage;
    }

    /**
     * Reserves {@code count} consecutive counter slots and returns the ID of the first. With
     * {@code growStorage} the storage is grown to hold them.
     */
    public int reserveStripedUniqueCounterIDSlots(int count) {
        int first = reservedSlots;
        // Example: with 0 reserved, reserving 3 returns 0 and grows the storage to 3; reserving 2
        // then returns 3 and grows it to 5. Without growStorage the storage must already hold
        // these slots.
        reservedSlots += count;
        if (growStorage) {
            storage.grow(reservedSlots);
        }
        return first;
    }

    /**
     * A virtual call site's profile: one counter per callee method, in the order of
     * {@link #calleeIDs()}.
     */
    public static final class MethodTrackingVirtualCallPayload extends CallingContextForest.Payload {

        private final int[] calleeIDs;

        public MethodTrackingVirtualCallPayload(int[] calleeIDs) {
            this.calleeIDs = calleeIDs;
        }

        public int[] calleeIDs() {
            return calleeIDs;
        }

        @Override
        public String key() {
            return ProfileDumper.VIRTUAL_INVOKE_METHOD_PROFILES;
        }

        @Override
        protected boolean sameAs(CallingContextForest.Payload other) {
            // Equal only for the same callee IDs in the same order, since the counts are stored by
            // position.
            return other instanceof MethodTrackingVirtualCallPayload payload && Arrays.equals(calleeIDs, payload.calleeIDs);
        }

        public void writeComponentValueToSingleStrip(ArrayBackedStorage storage, int counterID, int component, long value) {
            storage.set(counterID + component, value);
        }

        /**
         * The count of the callee at {@code component}, once this payload holds its counter ID.
         */
        public long readComponentValue(ArrayBackedStorage storage, int component) {
            // value() is taken as the payload's first slot, the same layout that
            // writeComponentValueToSingleStrip uses with counterID.
            return storage.get(value() + component);
        }
    }
}
