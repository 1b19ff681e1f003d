/*
 * Runs the release callback of an Arrow array and schema, given as two native addresses, by
 * handing them to InvokeArrowReleaseCallbackNode.doIt together with the Python context, a callback
 * signature and a SignatureLibrary. The node comes in three forms: cached (fields on the node
 * itself), inlined (fields kept in a host node described by an InlineTarget) and uncached
 * (everything built per call). In the cached and inlined forms, execute takes a fast path once an
 * active bit is set and both cached values are non-null. Otherwise it drops to the interpreter,
 * fills the caches, sets the bit and runs the call. LazyNodeGen wraps this in a Lazy holder that
 * creates and inserts a cached node only on first use.
 */
package com.oracle.graal.python.nodes.arrow;

import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.nfi.api.SignatureLibrary;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(InvokeArrowReleaseCallbackNode.class)
public final class InvokeArrowReleaseCallbackNodeGen extends InvokeArrowReleaseCallbackNode {

    /**
     * Single shared instance returned by getUncached; it keeps no state, so one instance serves
     * every caller.
     */
    private static final InvokeArrowReleaseCallbackNodeGen.Uncached UNCACHED = new InvokeArrowReleaseCallbackNodeGen.Uncached();

    /**
     * Resolved once per class; the cached paths use createDispatched(1), a library that handles
     * one receiver before going generic, and the uncached path uses getUncached.
     */
    private static final LibraryFactory<SignatureLibrary> SIGNATURE_LIBRARY_FACTORY = LibraryFactory.resolve(SignatureLibrary.class);

    /**
     * Bit 0b1 is set only after both cache fields below have been written; 0 means the node has
     * not yet run its first call.
     */
    @CompilerDirectives.CompilationFinal private int state;
    /**
     * CompilationFinal lets compiled code treat the signature as a constant once it is set; it
     * stays null until the first call.
     */
    @CompilerDirectives.CompilationFinal private Object callbackSignature;
    @Node.Child private SignatureLibrary signatureLibrary;

    private InvokeArrowReleaseCallbackNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    
    @Override
    public void execute(Node node, long arrayAddress, long schemaAddress) {
        // The state is read once into a local so the check and the field loads below work from one
        // snapshot.
        int state_ = this.state;
        if (state_ != 0 /* is-active */) {
            Object callbackSignature__ = this.callbackSignature;
            // Both values are null-checked even with the bit set, so a half-written cache also
            // falls through to specialization.
            if (callbackSignature__ != null) {
              SignatureLibrary signatureLibrary__ = this.signatureLibrary;
              if (signatureLibrary__ != null) {
                PythonContext ctx = PNodeWithContext.getContext(this);
                InvokeArrowReleaseCallbackNode.doIt(this, arrayAddress, schemaAddress, ctx, callbackSignature__, signatureLibrary__);
                return;
              }
            }
        }
        // Invalidates compiled code before the fields change, because compiled code folded the
        // earlier CompilationFinal values as constants.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(node, arrayAddress, schemaAddress);
    }

    private void executeAndSpecialize(Node node, long arrayAddress, long schemaAddress) {
        int state = this.state;
        PythonContext ctx = null;
        ctx = PNodeWithContext.getContext(this);
        // The signature is built from the context; a null result is rejected because the fast path
        // treats null as "not yet cached" and would specialize again on every call.
        Object callbackSignature__ = InvokeArrowReleaseCallbackNode.createReleaseCallbackSignature(this, ctx);
        Objects.requireNonNull(callbackSignature__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // The fence makes the object's contents visible before the field that publishes it, so a
        // thread on the fast path sees either null or a complete value.
        VarHandle.storeStoreFence();
        this.callbackSignature = callbackSignature__;
        // insert adopts the library as a child of this node so it is part of the node tree.
        SignatureLibrary signatureLibrary__ = (SignatureLibrary) super.insert((SignatureLibrary) (SIGNATURE_LIBRARY_FACTORY.createDispatched(1)));
        Objects.requireNonNull(signatureLibrary__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        this.signatureLibrary = signatureLibrary__;
        // The active bit is set last, after both fields, so the bit alone never implies filled
        // caches.
        state = state | 0b1 /* add-active */;
        this.state = state;
        // The call that triggers specialization also does the release, so no callback is skipped
        // on first use.
        InvokeArrowReleaseCallbackNode.doIt(this, arrayAddress, schemaAddress, ctx, callbackSignature__, signatureLibrary__);
    }

    @NeverDefault
    public static InvokeArrowReleaseCallbackNode create() {
        // A fresh node has state 0, so its first execute goes through executeAndSpecialize.
        return new InvokeArrowReleaseCallbackNodeGen();
    }

    @NeverDefault
    public static InvokeArrowReleaseCallbackNode getUncached() {
        return UNCACHED;
    }

    @NeverDefault
    public static InvokeArrowReleaseCallbackNode inline(@RequiredField(bits = 1, value = StateField.class) @RequiredField(type = Object.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        // The required fields map, in order, to the indices used in Inlined's constructor: one
        // state bit, then reference slot 1 for the signature and slot 2 for the library.
        return new Inlined(target);
    }

    @GeneratedBy(InvokeArrowReleaseCallbackNode.class)
    @DenyReplace
    private static final class Inlined extends InvokeArrowReleaseCallbackNode implements UnadoptableNode {

        private final StateField state;
        private final ReferenceField<Object> callbackSignature;
        private final ReferenceField<SignatureLibrary> signatureLibrary;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(InvokeArrowReleaseCallbackNode.class);
            // Takes one state bit starting at bit offset 0 of the host's state field.
            this.state = target.getState(0, 1);
            this.callbackSignature = target.getReference(1, Object.class);
            this.signatureLibrary = target.getReference(2, SignatureLibrary.class);
        }
        
        @Override
        public void execute(Node node, long arrayAddress, long schemaAddress) {
            int state_ = this.state.get(node);
            if (state_ != 0 /* is-active */) {
                Object callbackSignature__ = this.callbackSignature.get(node);
                if (callbackSignature__ != null) {
                  SignatureLibrary signatureLibrary__ = this.signatureLibrary.get(node);
                  if (signatureLibrary__ != null) {
                    // The context is looked up from the host node, since this Inlined instance is
                    // unadoptable and not in the tree.
                    PythonContext ctx = PNodeWithContext.getContext(node);
                    InvokeArrowReleaseCallbackNode.doIt(node, arrayAddress, schemaAddress, ctx, callbackSignature__, signatureLibrary__);
                    return;
                  }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(node, arrayAddress, schemaAddress);
        }

        private void executeAndSpecialize(Node node, long arrayAddress, long schemaAddress) {
            int state_1 = this.state.get(node);
            PythonContext ctx = null;
            ctx = PNodeWithContext.getContext(node);
            Object callbackSignature__ = InvokeArrowReleaseCallbackNode.createReleaseCallbackSignature(node, ctx);
            Objects.requireNonNull(callbackSignature__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            callbackSignature.set(node, callbackSignature__);
            // The library is adopted by the host node rather than by this instance.
            SignatureLibrary signatureLibrary__ = (SignatureLibrary) (node.insert((SignatureLibrary) (SIGNATURE_LIBRARY_FACTORY.createDispatched(1))));
            Objects.requireNonNull(signatureLibrary__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            signatureLibrary.set(node, signatureLibrary__);
            state_1 = state_1 | 0b1 /* add-active */;
            // As in the cached form, the bit is set only after both references are stored.
            this.state.set(node, state_1);
            InvokeArrowReleaseCallbackNode.doIt(node, arrayAddress, schemaAddress, ctx, callbackSignature__, signatureLibrary__);
        }
    }

    @GeneratedBy(InvokeArrowReleaseCallbackNode.class)
    @DenyReplace
    private static final class Uncached extends InvokeArrowReleaseCallbackNode implements UnadoptableNode {
        /**
         * TruffleBoundary keeps this path out of compiled code; each call looks up the context,
         * builds a new signature and uses the uncached library.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public void execute(Node node, long arrayAddress, long schemaAddress) {
            InvokeArrowReleaseCallbackNode.doIt(node, arrayAddress, schemaAddress, PNodeWithContext.getContext(node), InvokeArrowReleaseCallbackNode.createReleaseCallbackSignature(this, PNodeWithContext.getContext(node)), (SignatureLibrary) (SIGNATURE_LIBRARY_FACTORY.getUncached()));
        }
    }
    @GeneratedBy(InvokeArrowReleaseCallbackNode.Lazy.class)
    public static final class LazyNodeGen {
        private static final InvokeArrowReleaseCallbackNodeGen.LazyNodeGen.Uncached UNCACHED = new InvokeArrowReleaseCallbackNodeGen.LazyNodeGen.Uncached();

        @NeverDefault
        public static InvokeArrowReleaseCallbackNode.Lazy getUncached() {
            return UNCACHED;
        }

        @NeverDefault
        public static InvokeArrowReleaseCallbackNode.Lazy inline(@RequiredField(bits = 1, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new InvokeArrowReleaseCallbackNodeGen.LazyNodeGen.Inlined(target);
        }

        @GeneratedBy(InvokeArrowReleaseCallbackNode.Lazy.class)
        @DenyReplace
        private static final class Inlined extends InvokeArrowReleaseCallbackNode.Lazy implements UnadoptableNode {

            private final StateField state;
            private final ReferenceField<InvokeArrowReleaseCallbackNode> cachedNode;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(InvokeArrowReleaseCallbackNode.Lazy.class);
                this.state = target.getState(0, 1);
                this.cachedNode = target.getReference(1, InvokeArrowReleaseCallbackNode.class);
            }

            @Override
            InvokeArrowReleaseCallbackNode execute(Node node) {
                int state_ = this.state.get(node);
                // When the bit is set and the node is stored, the stored node is reused and no new
                // node is created.
                if (state_ != 0 /* is-active */) {
                    InvokeArrowReleaseCallbackNode nodeValue = this.cachedNode.get(node);
                    if (nodeValue != null) {
                        return InvokeArrowReleaseCallbackNode.Lazy.doIt(nodeValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(node);
            }

            private InvokeArrowReleaseCallbackNode executeAndSpecialize(Node node) {
                int state_1 = this.state.get(node);
                // A new cached node is created and inserted into the host node so it is adopted
                // before use; later calls find it in cachedNode.
                InvokeArrowReleaseCallbackNode nodeValue = (InvokeArrowReleaseCallbackNode) node.insert(InvokeArrowReleaseCallbackNodeGen.create());
                Objects.requireNonNull(nodeValue, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.cachedNode.set(node, nodeValue);
                state_1 = state_1 | 0b1 /* add-active */;
                this.state.set(node, state_1);
                return InvokeArrowReleaseCallbackNode.Lazy.doIt(nodeValue);
            }
        }

        @GeneratedBy(InvokeArrowReleaseCallbackNode.Lazy.class)
        @DenyReplace
        private static final class Uncached extends InvokeArrowReleaseCallbackNode.Lazy implements UnadoptableNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            InvokeArrowReleaseCallbackNode execute(Node node) {
                // The uncached holder passes the shared uncached node to Lazy.doIt, allocating
                // nothing per call.
                return InvokeArrowReleaseCallbackNode.Lazy.doIt(InvokeArrowReleaseCallbackNodeGen.getUncached());
            }
        }
    }
}
