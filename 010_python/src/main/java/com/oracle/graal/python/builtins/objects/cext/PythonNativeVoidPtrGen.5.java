/*
 * Implements the PythonObjectLibrary and InteropLibrary messages for PythonNativeVoidPtr
 * receivers. Most uncached PythonObjectLibrary messages cast the receiver to PythonAbstractObject
 * and forward to the method of the same name, passing uncached helper nodes and profiles as extra
 * arguments. Three messages instead cast to PythonNativeVoidPtr and call that class's own methods:
 * hashWithState, asIndexWithState and getLazyPythonClass. Every message first asserts accepts,
 * which matches only the exact receiver class captured when the library was built. The
 * InteropLibrary export builds either an uncached library or a Cached library per receiver. The
 * Cached library keeps its child nodes and a compilation-final state word for use inside compiled
 * code.
 */
package com.oracle.graal.python.builtins.objects.cext;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Has only static members and nested types, so it is never instantiated. Its library factories are
 * resolved once at class initialization and shared by both nested exports.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Used only inside the accepts assertion, to confirm that a receiver of the exact exported
     * class does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Its uncached instance is passed as an extra library argument to many delegates, alongside
     * this, for messages the receiver sends to other objects, such as its type or attribute
     * values.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Resolved once and queried in hashWithState for the object returned by getPointerObject(), so
     * the interop library matches that wrapped object rather than the PythonNativeVoidPtr itself.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Exports PythonObjectLibrary for PythonNativeVoidPtr. Only its uncached variant is declared
     * here, and every message below runs through it.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance is bound to one receiver class. It cannot be adopted into a node tree,
         * reports megamorphic cost, and runs every message behind a TruffleBoundary, so none of
         * this code is partially evaluated.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Exact runtime class of the receiver this library was created for. accepts compares
             * against it by identity, so an instance of any other class, including a subclass, is
             * rejected.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            /**
             * The cast fails with ClassCastException if the object is not a PythonNativeVoidPtr,
             * so construction itself enforces the receiver type.
             */
            Uncached(Object this_) {
                this.receiverClass_ = (Class<? extends PythonNativeVoidPtr>) ((PythonNativeVoidPtr) this_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object this_) {
                // Runs only with assertions enabled. The dynamic dispatch check applies only when
                // the class matches, and there it must return null, because a receiver that names
                // its own dispatch target should not reach this export.
                assert this_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(this_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality, not instanceof. For example, an object of a subclass of
                // PythonNativeVoidPtr yields false, and a caller must then obtain a library for
                // that object instead of reusing this one.
                return this_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this library must not be inserted as a child node. It is
                // used standalone from uncached call paths.
                return false;
            }

            public NodeCost getCost() {
                // Megamorphic cost matches an uncached library that handles any call site without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isSequence(Object this_) {
                // Each message repeats this check only under assertions. With assertions disabled,
                // a receiver this library does not accept goes straight to the cast on the next
                // line.
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // this serves as the library for the receiver's own messages, while the separate
                // uncached instance serves any other object the delegate touches.
                return this__.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public int lengthWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // The three ConditionProfile arguments are uncached profiles, which record
                // nothing. PRaiseNode is supplied so the delegate can raise a Python error when no
                // length can be produced.
                return this__.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMapping(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSequenceType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Both MRO lookup arguments are uncached dynamic lookups, because the attribute
                // name is not fixed at a call site in this uncached path.
                return this__.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMappingType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isIterable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isTrueWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // CastToJavaBooleanNode is handed over so the delegate can convert the result of a
                // Python-level truth check into a Java boolean.
                return this__.isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isHashable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public long hashWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeVoidPtr this__ = (PythonNativeVoidPtr) this_;
                // Unlike most messages, this one needs the PythonNativeVoidPtr type for
                // getPointerObject(). The interop library is picked per call for whatever object
                // that returns.
                return this__.hashWithState(threadState, INTEROP_LIBRARY_.getUncached(this__.getPointerObject()));
            }

            @TruffleBoundary
            @Override
            public boolean isSame(Object this_, Object arg1value) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Identity comparison is delegated to the uncached is-node. No library arguments
                // are passed, because this is an identity check and not an equality check.
                return this__.isSame(arg1value, IsNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public int equalsInternal(Object this_, Object arg1other, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Both library arguments are the same uncached PythonObjectLibrary. The receiver's
                // own library is passed as this, and the is-node lets the delegate compare
                // identity.
                return this__.equalsInternal(arg1other, threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asIndexWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeVoidPtr this__ = (PythonNativeVoidPtr) this_;
                // Forwards only the thread state, so PythonNativeVoidPtr's own asIndexWithState
                // decides the index value without any helper nodes passed from here.
                return this__.asIndexWithState(threadState);
            }

            @TruffleBoundary
            @Override
            public String asPathWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.asPathWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asPStringWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.asPStringWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // The two IsBuiltinClassProfile arguments and CastToJavaIntExactNode let the
                // delegate check builtin classes and narrow a value to an exact int. PRaiseNode
                // raises when the value cannot become a descriptor.
                return this__.asFileDescriptorWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                BranchProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object this_, ThreadState threadState, String arg2name, boolean arg3forLibraryDispatch) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // The receiver library is not passed here. The lookup goes through the uncached
                // LookupAttributeNode with the name and the forLibraryDispatch flag exactly as
                // given.
                return this__.lookupAttributeInternal(threadState, arg2name, arg3forLibraryDispatch, ConditionProfile.getUncached(),
                                PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object this_, String arg1name, boolean arg2forLibraryDispatch) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Looks the name up on the receiver's type rather than on the instance, and passes
                // this so the delegate can ask the receiver for its class.
                return this__.lookupAttributeOnTypeInternal(arg1name, arg2forLibraryDispatch, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callObjectWithState(Object this_, ThreadState threadState, Object... arg2arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // The varargs array is forwarded as-is to the uncached CallNode. No receiver
                // library is needed to invoke the object.
                return this__.callObjectWithState(threadState, arg2arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object this_, ThreadState threadState, Object arg2method, Object... arg3arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.callUnboundMethodWithState(threadState, arg2method, arg3arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object this_, ThreadState threadState, Object arg2method, Object... arg3arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Shares the same uncached call-unbound-method node as the previous message. The
                // two differ only in which delegate method is called.
                return this__.callUnboundMethodIgnoreGetExceptionWithState(threadState, arg2method, arg3arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object this_, ThreadState threadState, String arg2name, Object... arg3arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Special and regular method lookups both receive this plus the uncached library.
                // Which lookup rules apply is decided inside the delegate.
                return this__.lookupAndCallSpecialMethodWithState(threadState, arg2name, arg3arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object this_, ThreadState threadState, String arg2name, Object... arg3arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.lookupAndCallRegularMethodWithState(threadState, arg2name, arg3arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asPIntWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // PRaiseNode lets the delegate raise when the receiver cannot act as a Python int.
                // The two condition profiles are uncached and record nothing.
                return this__.asPIntWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public int asSizeWithState(Object this_, Object arg1type, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // arg1type is forwarded ahead of the thread state. CastToJavaLongLossyNode is the
                // converter handed over, so any narrowing or clamping of the size happens in the
                // delegate.
                return this__.asSizeWithState(arg1type, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
                                CastToJavaLongLossyNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.asJavaDoubleWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asJavaLongWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Uses the exact long cast, in contrast to the lossy cast given to
                // asSizeWithState.
                return this__.asJavaLongWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean typeCheck(Object this_, Object arg1expectedType) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // Supplies both a same-type check and a subtype check, so the delegate can accept
                // the expected type or any of its subtypes.
                return this__.typeCheck(arg1expectedType, this, IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isContextManager(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.isContextManager(this, ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object getIteratorWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                // PythonObjectFactory is passed so the delegate can allocate a new iterator
                // object. IsIteratorObjectNode lets it test whether a returned object is already
                // an iterator.
                return this__.getIteratorWithState(threadState, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(),
                                PythonObjectFactory.getUncached(),
                                PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeVoidPtr this__ = (PythonNativeVoidPtr) this_;
                // Cast to PythonNativeVoidPtr because this receiver class supplies its own
                // getLazyPythonClass, with no helper nodes.
                return this__.getLazyPythonClass();
            }
        }
    }

    /**
     * Registers InteropLibrary for PythonNativeVoidPtr and chooses between a fresh uncached
     * library and a Cached library for each receiver.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Under LibraryExport's constructor, the false flag means this is not a default export
            // for the receiver class.
            super(InteropLibrary.class, PythonNativeVoidPtr.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object this_) {
            // An instanceof check, which is looser than the exact-class test in accepts above.
            // Subclass instances pass this assertion.
            assert this_ instanceof PythonNativeVoidPtr;
            // Builds a new uncached library for each call and keeps nothing between calls.
            InteropLibrary lib = new Uncached(this_);
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object this_) {
            assert this_ instanceof PythonNativeVoidPtr;
            // A new Cached instance is made for each cached request, so child nodes and state are
            // never shared between call sites.
            return new Cached(this_);
        }

        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends InteropLibrary {

            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class, held in the same way as in the uncached PythonObjectLibrary
             * above.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            @CompilationFinal private volatile long state_;
            @Child private PInteropSubscriptNode getItemNode;
            @Child private PTypeToForeignNode toForeign;
            @Child private PKeyInfoNode keyInfoNode;
            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;

        }
    }
}
