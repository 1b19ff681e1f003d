package com.oracle.svm.enterprise.profiling.framework.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

/**
 * A forest of code position calling contexts with payloads attached to some of the nodes. Code positions are specified
 * by {@link CodePosition} objects. These code positions are transformed into indices in the {@link MethodBCITable} so
 * the payloads can be stored efficiently.
 * <p>
 * Further details:
 * <ul>
 * <li>A leaf (a method and a BCI within the method) can have different callers (calling contexts) via call sites
 * (a method and a BCI within the caller).
 * <li>There can be multiple roots.
 * <li>A <em>node</em> in the tree has a method and BCI within the method {@link SlimNode#methodBCIIndex}, a list of
 * <em>callers</em>, and a list of data, known as <em>payload</em>.
 * <li>The payload is one or more {@link Payload}s. Each new payload item added is assigned a number, supplied by
 * an {@link IntSupplier}, but if the new payload equals an existing one, the new payload is discarded in favor of the
 * older one and the older one's id is returned.
 * </ul>
 */
public final class CallingContextForest {
    /**
     * Trees are keyed by the MethodBCITable index of the context head (the callee). Each child
     * node in a tree is a caller of its parent.
     */
    private final EconomicMap<Integer, SlimNode> trees;
    private final MethodBCITable methodBCITable;
    /**
     * A private lock object, so code outside this class cannot synchronize on it and interfere.
     */
    private final Lock lock;

    @Platforms(Platform.HOSTED_ONLY.class)
    public static void registerTypes(Consumer<Class<?>> register) {
        register.accept(CallingContextForest.class);
        register.accept(CallingContextForest.Cursor.class);
        register.accept(CallingContextForest.SlimNode.class);
        register.accept(CallingContextForest.Payload.class);
        register.accept(CallingContextForest.Lock.class);
        register.accept(CodePosition.class);
        MethodBCITable.registerTypes(register);
    }

    public CallingContextForest() {
        this.trees = EconomicMap.create();
        this.lock = new Lock();
        this.methodBCITable = new MethodBCITable();
    }

    /**
     * Add a new payload type to the given calling context if it is not already present.
     * 
     * @param payload new payload for this context path to register
     * @param counterAllocator allocating the number for a newly added payload
     * @return payload value of the already present payload or the number of the newly added payload
     */
    public int addIfAbsent(CallingContext context, Payload payload, IntSupplier counterAllocator) {
        // Finding or creating the node and adding the payload mutate the shared table and nodes,
        // so both run under the same lock.
        synchronized (lock) {
            SlimNode currentNode = findOrCreate(context);
            return currentNode.addPayloadIfAbsent(payload, counterAllocator);
        }
    }

    /**
     * Finds or creates the node that corresponds to the calling context.
     *
     * @return the found or created slim node
     */
    private SlimNode findOrCreate(CallingContext context) {
        // An empty context fails here, because head() throws. A context built with withCaller also
        // fails, because its head() and tail() throw.
        CodePosition topOfContext = context.head();
        int topOfContextMethodBCI = methodBCITable.getOrCreate(topOfContext);
        SlimNode currentNode = trees.get(topOfContextMethodBCI);
        if (currentNode == null) {
            currentNode = new SlimNode(topOfContextMethodBCI);
            trees.put(currentNode.methodBCIIndex, currentNode);
        }
        CallingContext remaining = context.tail();
        // Each step moves one caller deeper into the tree, creating missing nodes along the way.
        while (!remaining.isEmpty()) {
            currentNode = currentNode.findOrCreateCaller(remaining.head(), methodBCITable);
            remaining = remaining.tail();
        }
        return currentNode;
    }

    /**
     * Clears all trees and the method/BCI table.
     */
    public void clear() {
        synchronized (lock) {
            this.trees.clear();
            // The table is cleared together with the trees because nodes store only table indices.
            this.methodBCITable.clear();
        }
    }

    /**
     * Compresses the internal data structures of this forest.
     */
    public void compress() {
        synchronized (lock) {
            methodBCITable.compress();
        }
    }

    /**
     * Best fit for a given calling context. The best fit is the longest tail calling context found in this index and
     * describes additionally how much of the top of the given calling context is a <em>match</em>.
     *
     * @param fullyMatchedCallingContext a boolean that indicates whether the calling context has been fully matched. If
     *            {@code false}, only a <em>partial</em> match was found
     * @param calleeContext the nodes passed on the way from the top of the calling context to the best fit node.
     */
    public record BestFit(Cursor cursor, boolean fullyMatchedCallingContext, List<Cursor> calleeContext) {
    }

    @FunctionalInterface
    public interface ConsumerWithContext {
        void accept(Cursor cursor, CallingContext callingContext);
    }

    @FunctionalInterface
    public interface PayloadConsumer {
        void accept(Payload p);
    }

    /**
     * A cursor representing a code position in the forest. The only implementation for this interface is
     * {@link CallingContextForest.SlimNode}.
     */
    public interface Cursor {

        /**
         * Iterates every payload associated with this node.
         */
        void forEachPayload(PayloadConsumer consumer);

        /**
         * Like {@code forEachPayload(PayloadConsumer)} but also iterates on the payloads of the callers.
         */
        void forEachPayloadWithCallers(PayloadConsumer consumer);

    }

    /**
     * Given a calling context, returns the node matching the longest prefix of the calling context found in the
     * forest.
     *
     * @param callingContext the calling context to find the "best fit" for
     * @return {@code null} if the head of the calling context is not a root in the forest, otherwise the best fit
     */
    public BestFit findBestFit(CallingContext callingContext) {
        synchronized (lock) {
            // Uses get rather than getOrCreate, so looking up an unknown position returns null without
            // adding it to the table.
            Integer methodBCIId = methodBCITable.get(callingContext.head());
            if (methodBCIId == null) {
                return null;
            }
            SlimNode slim = trees.get(methodBCIId);
            if (slim == null) {
                return null;
            }
            // The callee list starts empty and collects the nodes passed before the best-fit node.
            return slim.findBestFit(callingContext.tail(), methodBCITable, new ArrayList<>());
        }
    }

    /**
     * Iterates on the calling context forest in a depth-first traversal.
     */
    public void forEach(ConsumerWithContext consumer) {
        synchronized (lock) {
            MapCursor<Integer, SlimNode> entries = trees.getEntries();
            while (entries.advance()) {
                SlimNode topOfContext = entries.getValue();
                // Each root starts from an empty context. The contexts handed to the consumer
                // therefore traverse callee to callers, in the same order that was added, but they
                // support only traversal.
                topOfContext.forEach(consumer, CallingContext.empty(), methodBCITable);
            }
        }
    }

    /**
     * A node in the tree.
     * <p>
     * Implementation notes: to save memory and overhead, {@link #callers} and {@link #payload} are typed {@link Object}
     * and optimized over whether there are no, one, or many items.
     */
    static final class SlimNode implements Cursor {

        // Index of this node's code position in the MethodBCITable
        final int methodBCIIndex;
        /**
         * Goes from null to a single SlimNode to an array as callers are added, and never shrinks
         * back.
         */
        Object callers; // null, a single SlimNode, or an array.
        Object payload; // null, a Payload, or an array.

        private SlimNode(int methodBCIIndex) {
            this.methodBCIIndex = methodBCIIndex;
            this.callers = null;
            this.payload = null;
        }

        /**
         * Finds or creates a caller to this node.
         *
         * @return the found or created caller
         */
        SlimNode findOrCreateCaller(CodePosition codePosition, MethodBCITable methodBCITable) {
            if (callers == null) {
                return findOrCreateCallerWhenEmpty(codePosition, methodBCITable);
            } else if (callers instanceof SlimNode[] callersArray) {
                return findOrCreateCallerWhenManyCallers(codePosition, methodBCITable, callersArray);
            } else {
                assert callers instanceof SlimNode : "Can only be a SlimNode instance";
                return findOrCreateCallerWhenSingleCaller(codePosition, methodBCITable);
            }
        }

        /**
         * Finds or creates a caller to this node. This node has only one caller.
         *
         * @return the found or created caller
         */
        private SlimNode findOrCreateCallerWhenSingleCaller(CodePosition codePosition, MethodBCITable methodBCITable) {
            SlimNode singleCaller = (SlimNode) callers;
            if (singleCaller.sameCodePositionAs(codePosition, methodBCITable)) {
                return singleCaller;
            }
            // The first caller keeps index 0 and the new one goes last, so existing order is
            // preserved.
            SlimNode newNode = new SlimNode(methodBCITable.getOrCreate(codePosition));
            SlimNode[] newCallers = new SlimNode[2];
            newCallers[0] = singleCaller;
            newCallers[1] = newNode;
            callers = newCallers;
            return newNode;
        }

        /**
         * Finds or creates a caller to this node. This node has more than one caller.
         *
         * @return the found or created caller
         */
        private SlimNode findOrCreateCallerWhenManyCallers(CodePosition codePosition, MethodBCITable methodBCITable, SlimNode[] callersArray) {
            // A linear scan keeps each code position at most once among the callers of a node.
            for (SlimNode caller : callersArray) {
                if (caller.sameCodePositionAs(codePosition, methodBCITable)) {
                    return caller;
                }
            }
            // The array is reallocated with one extra slot on every new caller.
            SlimNode newNode = new SlimNode(methodBCITable.getOrCreate(codePosition));
            SlimNode[] newCallers = Arrays.copyOf(callersArray, callersArray.length + 1);
            newCallers[newCallers.length - 1] = newNode;
            callers = newCallers;
            return newNode;
        }

        /**
         * Finds or creates a caller to this node. This node has no callers.
         *
         * @return the found or created caller
         */
        private SlimNode findOrCreateCallerWhenEmpty(CodePosition codePosition, MethodBCITable methodBCITable) {
            SlimNode newNode = new SlimNode(methodBCITable.getOrCreate(codePosition));
            callers = newNode;
            return newNode;

        }

        /**
         * Checks whether the method and bci index for this node is the same as the method and bci index of a code
         * position. In other words, checks whether this node represents the code position.
         */
        public boolean sameCodePositionAs(CodePosition codePosition, MethodBCITable methodBCITable) {
            return methodBCITable.methodID(this.methodBCIIndex) == codePosition.methodID() &&
                            methodBCITable.bci(this.methodBCIIndex) == codePosition.bci();
        }

        @Override
        public void forEachPayload(PayloadConsumer consumer) {
            // The payload is stored either as a single Payload or as an array, and each form is
            // handled separately.
            if (payload == null) {
                return;
            } else if (payload instanceof Payload existingPayload) {
                consumer.accept(existingPayload);
            }
            if (payload instanceof Payload[] payloads) {
                for (Payload existingPayload : payloads) {
                    consumer.accept(existingPayload);
                }
            }
        }

        @Override
        public void forEachPayloadWithCallers(PayloadConsumer consumer) {
            forEachPayload(consumer);
            forEachCaller(consumer);
        }

        private void forEachCaller(PayloadConsumer consumer) {
            if (callers instanceof SlimNode slimNode) {
                // Recursion depth grows with the longest caller chain below this node.
                slimNode.forEachPayloadWithCallers(consumer);
            } else if (callers instanceof SlimNode[] callersArray) {
                for (SlimNode slimNode : callersArray) {
                    slimNode.forEachPayloadWithCallers(consumer);
                }
            }
        }

        /**
         * Returns true if there is no payload assigned to this node, otherwise returns false.
         */
        public boolean isEmpty() {
            return payload == null;
        }

        /**
         * Add new payload to the tree if it is not already present.
         *
         * @return payload value of the already present payload or the newly allocated number of the new payload
         */
        private int addPayloadIfAbsent(Payload newPayload, IntSupplier counterAllocator) {
            // The first payload is stored directly, with no array, to save memory.
            if (payload == null) {
                this.payload = newPayload;
            } else if (payload instanceof Payload existingPayload) {
                if (existingPayload.equals(newPayload)) {
                    // The existing id is returned and newPayload is discarded, so its value stays
                    // -1.
                    return existingPayload.value;
                } else {
                    // explode to array
                    Payload[] newTypes = new Payload[2];
                    newTypes[0] = (Payload) payload;
                    newTypes[1] = newPayload;
                    this.payload = newTypes;
                }
            } else if (payload instanceof Payload[] existingPayloads) {
                for (Payload existingPayload : existingPayloads) {
                    if (existingPayload.equals(newPayload)) {
                        return existingPayload.value;
                    }
                }
                // grow the array
                Payload[] newTypes = new Payload[existingPayloads.length + 1];
                System.arraycopy(existingPayloads, 0, newTypes, 0, existingPayloads.length);
                newTypes[newTypes.length - 1] = newPayload;
                this.payload = newTypes;
            }
            // The counter is called only when a payload was actually stored, so an equal payload
            // never consumes a number.
            newPayload.value = counterAllocator.getAsInt();
            return newPayload.value;
        }

        /**
         * Traverses this node of the tree given its parent path and invokes the consumer passed.
         *
         * @param consumer the consumer to invoke along with the full path for this node
         * @param previousContexts a calling context below the calling context of this node.
         */
        private void forEach(ConsumerWithContext consumer, CallingContext previousContexts, MethodBCITable methodBCITable) {
            /*
             * The context is built with CallingContext.withCaller, so this node's code position is traversed after
             * the previous contexts.
             */
            CallingContext fullContext = CallingContext.withCaller(previousContexts, methodBCITable.codePosition(this.methodBCIIndex));
            // Nodes without payload are not reported, but their callers are still visited.
            if (!isEmpty()) {
                consumer.accept(this, fullContext);
            }
            if (callers == null) {
                return;
            }
            if (callers instanceof SlimNode singleCaller) {
                singleCaller.forEach(consumer, fullContext, methodBCITable);
            } else {
                assert callers instanceof SlimNode[] : "Can only be an array of SlimNode";
                for (SlimNode caller : (SlimNode[]) callers) {
                    caller.forEach(consumer, fullContext, methodBCITable);
                }
            }
        }

        private BestFit findBestFit(CallingContext callersContext, MethodBCITable methodBCITable, List<Cursor> calleeContext) {
            // Every caller in the context was matched, so this node is a full match.
            if (callersContext.isEmpty()) {
                return new BestFit(this, true, calleeContext);
            }
            CodePosition head = callersContext.head();
            Integer codePositionIndex = methodBCITable.get(head);
            if (codePositionIndex == null) {
                // A position missing from the table cannot appear in any tree, so the search stops
                // here with a partial match.
                return new BestFit(this, false, calleeContext);
            }
            // Recursively descend to find the tail calling context
            if (callers instanceof SlimNode slimNode && slimNode.methodBCIIndex == codePositionIndex) {
                // This node is recorded before descending, so calleeContext holds the nodes before
                // the best fit, never the best fit itself. For example, if A, B, C are all
                // present, cursor is C and calleeContext is [A, B].
                calleeContext.add(this);
                return slimNode.findBestFit(callersContext.tail(), methodBCITable, calleeContext);
            } else if (callers instanceof SlimNode[] slimNodes) {
                for (SlimNode slim : slimNodes) {
                    if (slim.methodBCIIndex == codePositionIndex) {
                        calleeContext.add(this);
                        return slim.findBestFit(callersContext.tail(), methodBCITable, calleeContext);
                    }
                }
            }
            // No caller matches the next position, so this node is the longest match.
            return new BestFit(this, false, calleeContext);
        }

    }

    /**
     * This class represents a data point item in the tree.
     */
    public abstract static class Payload {
        /**
         * -1 until addPayloadIfAbsent stores this payload and assigns it a number.
         */
        private int value = -1;

        protected Payload() {
        }

        public abstract String key();

        /**
         * An identity for the payload inside the tree.
         */
        public int value() {
            return value;
        }

        protected abstract boolean sameAs(Payload other);

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Payload otherPayload) {
                // Equality is decided by the subclass through sameAs.
                return sameAs(otherPayload);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return value;
        }
    }

    private static final class Lock {
    }
}
