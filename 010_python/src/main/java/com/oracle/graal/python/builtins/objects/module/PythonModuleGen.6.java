/*
 * Binds PythonModule receivers to two Truffle libraries, PythonObjectLibrary and InteropLibrary,
 * so that interpreter code and foreign languages can send messages to a module object. The
 * uncached PythonObjectLibrary implementation follows the same three steps in every message. It
 * asserts that it accepts the receiver, casts the receiver to PythonAbstractObject, PythonObject
 * or PythonModule, and then forwards the call to the matching method on that object. In place of
 * specialized helper nodes and profiles, it passes their uncached singletons. The interop export
 * builds either an uncached or a cached InteropLibrary for each receiver, and the cached one keeps
 * child nodes and a state word for later calls to fill.
 */
package com.oracle.graal.python.builtins.objects.module;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Container for the module's library exports; its nested classes share the two library factories
 * declared below.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Resolved once, when the class is initialized; its uncached instance serves the dict and
     * class accessors, which read and write properties stored on the object's dynamic shape.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Its getUncached() gives a library that dispatches on any object. It is passed next to this,
     * which stands for the receiver's own library, so delegate methods can send messages to other
     * values, such as the result of a special method call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies the PythonObjectLibrary messages for PythonModule receivers, forwarding them to the
     * PythonAbstractObject, PythonObject or PythonModule implementations.
     */
    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every override is marked TruffleBoundary, so partial evaluation stops at the call and
         * does not inline through the delegate. Every helper argument comes from getUncached(), so
         * no profiling state is kept per call site.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                // The assert only runs with Java assertions enabled. Without them, a receiver of
                // the wrong type fails at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Three uncached ConditionProfile instances fill three separate profile
                // parameters. Uncached profiles record nothing, so their order only has to match
                // the parameter list of isTrueWithState. The boolean cast node and the raise node
                // let the delegate turn a result into a Java boolean or raise a Python error.
                return abstractObject.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Hashability needs no thread state; only the receiver library and the generic
                // library are handed over.
                return abstractObject.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // CastToJavaLongExactNode turns the object's hash result into the long this
                // message returns, and PRaiseNode lets the delegate raise a Python error when that
                // cannot be done.
                return abstractObject.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Identity is decided by the uncached node behind the is operator; no thread state
                // is involved.
                return abstractObject.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The uncached library is passed twice because the delegate takes two separate
                // library parameters. The int result is returned exactly as the delegate computes
                // it.
                return abstractObject.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                                IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // IsSubtypeNode lets the delegate check the class of a returned value, and the two
                // condition profiles fill two distinct branch parameters.
                return abstractObject.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The String result comes from CastToJavaStringNode inside the delegate. Failures
                // surface through the PRaiseNode passed alongside.
                return abstractObject.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Same shape as the index conversion, but the subtype node and raise node are the
                // only helpers apart from the two libraries.
                return abstractObject.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Two IsBuiltinClassProfile singletons fill two different parameters.
                // CastToJavaIntExactNode supplies the exact int conversion behind the int
                // descriptor, and BranchProfile only marks a branch.
                return abstractObject.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String key, boolean lookupInstance) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Unlike most messages here, this one does not pass this; key and lookupInstance
                // are forwarded in the same order, ahead of the profile and the lookup node.
                return abstractObject.lookupAttributeInternal(state, key, lookupInstance, ConditionProfile.getUncached(),
                                PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean lookupInstance) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Type lookup takes no thread state; the receiver library and the uncached
                // LookupAttributeOnType node do the work.
                return abstractObject.lookupAttributeOnTypeInternal(key, lookupInstance, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The varargs array is forwarded as one Object[] argument to the delegate, which
                // calls through the uncached CallNode.
                return abstractObject.callObjectWithState(state, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The method name is forwarded unchanged as an Object, and the call goes through
                // the uncached CallUnboundMethod node.
                return abstractObject.callUnboundMethodWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Uses the same CallUnboundMethod node as the previous message; only the delegate
                // method that receives the call differs.
                return abstractObject.callUnboundMethodIgnoreGetExceptionWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Special and regular method lookup both pass this and the generic library; they
                // differ only in the delegate they reach.
                return abstractObject.lookupAndCallSpecialMethodWithState(state, name, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Name and arguments go through unchanged, just as for the special method variant
                // above.
                return abstractObject.lookupAndCallRegularMethodWithState(state, name, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The two condition profiles, the raise node and both libraries are passed in that
                // order to match the delegate's parameter list.
                return abstractObject.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The extra other argument is forwarded first, ahead of the state. The long
                // produced by CastToJavaLongLossyNode may lose precision before the delegate
                // narrows it to the int it returns.
                return abstractObject.asSizeWithState(other, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
                                CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Two condition profiles sit on either side of CastToJavaDoubleNode, in the
                // positions the delegate's signature gives them.
                return abstractObject.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Exact long conversion: CastToJavaLongExactNode performs the cast and PRaiseNode
                // lets the delegate raise an error.
                return abstractObject.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Type checking combines a same-type node with a subtype node; other is forwarded
                // as the type to check against.
                return abstractObject.typeCheck(other, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // Only one condition profile is needed here, and there is no thread state.
                return abstractObject.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
                // The uncached PythonObjectFactory lets the delegate create a new Python object.
                // The iterator-check node tests the result, and the value profile goes first,
                // ahead of the libraries.
                return abstractObject.getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(),
                                PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on the receiver is cast to PythonObject rather than
                // PythonAbstractObject, because these messages act on the object's dynamic storage
                // through DynamicObjectLibrary.
                PythonObject pythonObject = ((PythonObject) receiver);
                pythonObject.setLazyPythonClass(pythonClass, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Dict presence is read from the object's dynamic properties through the uncached
                // DynamicObjectLibrary.
                return pythonObject.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Dict reads are the one message that casts to PythonModule itself and takes the
                // module-specific GetDict path instead of the PythonObject one.
                PythonModule module = (PythonModule) receiver;
                return PythonModule.GetDict.getDict(module, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Storing the dict goes through the generic PythonObject path, even though reading
                // it goes through the module-specific one.
                pythonObject.setDict(dict, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Removing the dict also uses the uncached DynamicObjectLibrary on the object's
                // properties.
                pythonObject.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }

    /**
     * Supplies InteropLibrary for PythonModule and chooses between an uncached and a cached
     * library for each receiver.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers this export for InteropLibrary with PythonModule as the receiver class;
            // false marks it as not a default export.
            super(InteropLibrary.class, PythonModule.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Both factory methods only assert the receiver type, so a mismatch goes unnoticed
            // when assertions are off.
            assert receiver instanceof PythonModule;
            // A new Uncached instance is built on every call rather than shared.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PythonModule;
            // The cached library receives the receiver it was created for.
            return new Cached(receiver);
        }

        /**
         * Cached InteropLibrary, whose child-node fields are adopted into the node tree and whose
         * compilation-final fields are folded as constants in compiled code.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Receiver-side PythonObjectLibrary, held as a child node of the cached library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Per-instance state word. Being volatile and compilation-final, it can be read safely
             * across threads, and compiled code may fold its current value.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript node used for interop item reads.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Converts Python type values for the foreign side.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Computes key info for interop member queries.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup for the receiver itself.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Attribute read and subtype check used together with the class lookup above.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles are assigned once and then held fixed as compilation-final, so compiled
             * code can rely on them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Exact int conversion node held for interop messages.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Node used by the side-effecting display-string path; the field name records the
             * message, path and node it belongs to.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            // Nodes used by writeMember
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            /**
             * Attribute and item keys are computed by separate nodes, which sit next to the
             * item-assignment and attribute-setting write nodes.
             */
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
        }
    }
}
