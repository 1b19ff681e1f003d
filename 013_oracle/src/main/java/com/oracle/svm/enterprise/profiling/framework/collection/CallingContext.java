package com.oracle.svm.enterprise.profiling.framework.collection;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * An immutable code position context. A context starts with a callee {@link CodePosition} (the head)
 * and then followed by a chain of callers. The head is also known as the top of the context.
 */
public abstract class CallingContext {

    /**
     * Returns the shared empty calling context.
     */
    public static CallingContext empty() {
        return EmptyCallingContext.INSTANCE;
    }

    /**
     * Creates a {@link CallingContext} from a list of code positions, starting with the callee (the head) and
     * followed by its callers.
     *
     * @param context the code positions, from callee to callers
     */
    public static CallingContext create(List<CodePosition> context) {
        return new ArrayBackedCallingContext(context);
    }

    /**
     * Creates a calling context with {@code position} as the head (callee) and {@code tail} as its callers.
     * <p>
     * This means that:
     * <ul>
     * <li>{@code ctx.head().equals(position)}
     * <li>{@code ctx.tail().equals(tail)}
     * </ul>
     */
    public static CallingContext withCallee(CodePosition position, CallingContext tail) {
        return new PrependedHeadTailCallingContext(position, tail);
    }

    /**
     * Creates a calling context that traverses {@code tail} first and {@code position} last.
     */
    public static CallingContext withCaller(CallingContext tail, CodePosition position) {
        // The argument order is swapped relative to the constructor, which takes the position
        // first.
        return new AppendedHeadTailCallingContext(position, tail);
    }

    /**
     * Traverses the calling context from callee ({@link #head()}) to the callers ({@link #tail()}).
     */
    public abstract void traverseFromCallee(Consumer<CodePosition> codePositionConsumer);

    /**
     * Returns the tail (callers) of this calling context.
     *
     * @return a calling context without the head
     */
    public abstract CallingContext tail();

    /**
     * Returns the head (callee) of the calling context.
     */
    public abstract CodePosition head();

    public abstract boolean isEmpty();

    /**
     * Iterates over the elements of the context array from offset to the end of the array.
     */
    private static final class ArrayBackedCallingContext extends CallingContext {
        private final CodePosition[] context;
        private final int offset; // Position of head within the array

        private ArrayBackedCallingContext(List<CodePosition> context) {
            // The list is copied into an array, so later changes to the list do not affect this
            // context. An empty list gives a context that reports isEmpty().
            this.context = context.toArray(CodePosition[]::new);
            this.offset = 0;
        }

        private ArrayBackedCallingContext(CodePosition[] context, int offset) {
            // A sliced context must point at an existing element. An exhausted tail is represented
            // by empty(), never by offset == length.
            if (offset < 0 || offset >= context.length) {
                throw new IllegalArgumentException();
            }
            this.context = context;
            this.offset = offset;
        }

        @Override
        public void traverseFromCallee(Consumer<CodePosition> codePositionConsumer) {
            for (int i = offset; i < context.length; ++i) {
                codePositionConsumer.accept(context[i]);
            }
        }

        @Override
        public CallingContext tail() {
            // This is the index of the new head. For example, with length 3 and offset 2 it
            // becomes 3, so empty() is returned.
            int headIdx = offset + 1;
            if (headIdx >= context.length) {
                return empty();
            } else {
                // The tail shares the array rather than copying it, so each tail() call allocates
                // only the small wrapper.
                return new ArrayBackedCallingContext(context, headIdx);
            }
        }

        @Override
        public CodePosition head() {
            // Only a context built from an empty list gets here with nothing to return. The other
            // constructor guarantees offset < length.
            if (context.length == 0) {
                throw EmptyCallingContext.indexOutOfBounds();
            }
            return context[offset];

        }

        @Override
        public boolean isEmpty() {
            // This can be true only for the list constructor with an empty list, because the
            // sliced constructor rejects offset >= length.
            return context.length - offset == 0;
        }

        @Override
        public String toString() {
            return "CallingContext{" +
                            "context=" + Arrays.toString(context) +
                            ", offset=" + offset +
                            '}';
        }
    }

    /**
     * Prepends a callee {@code head} and a list of caller {@code tail}.
     */
    private static final class PrependedHeadTailCallingContext extends CallingContext {

        private final CodePosition position;
        private final CallingContext tail;

        private PrependedHeadTailCallingContext(CodePosition position, CallingContext tail) {
            this.position = position;
            // The tail must not be null because traversal and tail() delegate to it. The position
            // itself is not checked.
            this.tail = Objects.requireNonNull(tail, "Tail should not be null, use CallingContext.empty instead");
        }

        @Override
        public void traverseFromCallee(Consumer<CodePosition> codePositionConsumer) {
            codePositionConsumer.accept(position);
            tail.traverseFromCallee(codePositionConsumer);
        }

        @Override
        public CallingContext tail() {
            return tail;
        }

        @Override
        public CodePosition head() {
            return position;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    /**
     * The empty calling context.
     */
    private static final class EmptyCallingContext extends CallingContext {

        /**
         * A single shared instance, returned by every empty() call.
         */
        private static final CallingContext INSTANCE = new EmptyCallingContext();

        private static IndexOutOfBoundsException indexOutOfBounds() {
            return new IndexOutOfBoundsException("Operation not allowed on empty calling context");
        }

        @Override
        public void traverseFromCallee(Consumer<CodePosition> codePositionConsumer) {
            /* nothing to do */
        }

        @Override
        public CallingContext tail() {
            throw indexOutOfBounds();
        }

        @Override
        public CodePosition head() {
            throw indexOutOfBounds();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    }

    /**
     * Appends a caller {@code head} to a list of callees {@code tail}.
     * <p>
     * Use this to transform {@link CallingContext#traverseFromCallee} traversals from callees-to-callers to
     * caller-to-callee.
     * <p>
     * The ordering of head/tail-ness is somewhat confusing, but it is for consistency with {@link CallingContext#tail}
     * and {@link CallingContext#head}.
     */
    private static class AppendedHeadTailCallingContext extends CallingContext {
        private final CodePosition position;
        private final CallingContext tail;

        // These instances do not follow the callee-to-caller ordering of the other calling contexts; they are only
        // used to traverse in the opposite direction.
        AppendedHeadTailCallingContext(CodePosition head, CallingContext tail) {
            this.position = head;
            // Unlike the prepended variant, tail is not null-checked here.
            this.tail = tail;
        }

        @Override
        public void traverseFromCallee(Consumer<CodePosition> codePositionConsumer) {
            // The order is reversed relative to the prepended variant: tail first, position last.
            // For example, withCaller(withCaller(empty(), A), B) visits A, then B.
            tail.traverseFromCallee(codePositionConsumer);
            codePositionConsumer.accept(position);
        }

        /**
         * @throws UnsupportedOperationException always; this context only supports traversal
         */
        @Override
        public CallingContext tail() {
            throw new UnsupportedOperationException();
        }

        /**
         * @throws UnsupportedOperationException always; this context only supports traversal
         */
        @Override
        public CodePosition head() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isEmpty() {
            // Never empty, since it always contains position even when tail is empty.
            return false;
        }
    }
}
