/*
 * Provides an uncached PythonObjectLibrary in which every message asserts that the receiver is
 * accepted, casts it to PythonAbstractObject, PythonObject or PFunction, and forwards to the
 * receiver's method of the same name. Instead of specialized child nodes, each forwarding call
 * supplies the uncached form of every helper the target needs: condition, branch and value
 * profiles, raise and cast nodes, attribute lookup nodes, and library instances drawn from the two
 * factories resolved at class initialization. The methods keep no state of their own beyond those
 * static factories, so they may be called in any order. Every message is marked as a Truffle
 * boundary, so partial evaluation stops at these calls instead of inlining the receiver's logic.
 */
package com.oracle.graal.python.builtins.objects.function;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;

/**
 * Holder for the two resolved library factories and the nested export class, tied to PFunction by
 * its annotation; it declares no instance fields.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Resolved once when the class initializes. Calling getUncached on it yields a
     * PythonObjectLibrary that dispatches on whatever receiver it is later given, so the
     * forwarding methods can pass it for arguments whose receivers need not be the current one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the lazy-class setter and the four dict messages, whose receivers are cast to
     * PythonObject; its uncached library is handed to those receiver methods for their storage
     * access.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary; in the code shown it holds only the nested Uncached
     * implementation and declares no members of its own.
     */
    @GeneratedBy(PFunction.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library instance for call sites without cached specializations. Each override asserts
         * accepts, casts the receiver, then calls the receiver's method, passing this instance
         * wherever the target takes a library for the receiver itself. The two factories above
         * supply any further library arguments.
         */
        @GeneratedBy(PFunction.class)
        private static final class Uncached extends PythonObjectLibrary {
            /**
             * Thread state goes first, then this library, then an uncached PythonObjectLibrary,
             * three disabled condition profiles, an uncached raise node and a second uncached
             * library. Both extra libraries come from the same factory, so the receiver gets three
             * library arguments in total.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState state) {
                // This check runs only when Java assertions are enabled. Without it, a receiver of
                // the wrong type fails at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lengthWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Needs only this library and one extra uncached library. The cast target is
             * PythonAbstractObject, the widest receiver type used in this class.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMapping(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Supplies two separate dynamic MRO lookup nodes and three condition profiles. Each is
             * fetched through getUncached, so no lookup result is cached between calls.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isSequenceType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Like isSequenceType but with a single dynamic MRO lookup node and two condition
             * profiles; no thread state is involved.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMappingType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Unlike the state-taking messages, this one receives no thread state, so the receiver
             * decides iterability from this library and three uncached condition profiles alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isIterable(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * The uncached CastToJavaBooleanNode and raise node let the receiver turn a truth
             * result into a Java boolean or raise a Python error without any adopted child node.
             * The thread state is forwarded ahead of them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isTrueWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaBooleanNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Forwards with this library and one extra uncached library; no thread state is
             * passed, unlike hashWithState below.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isHashable(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The long result comes from the receiver, which gets this library, an uncached
             * library, a raise node and a long-cast node to produce and convert the hash value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hashWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached());
            }

            /**
             * Identity comparison is delegated with only the other operand and an uncached
             * is-node. Neither this library nor a factory library is among the arguments.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isSame(other, com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Returns an int rather than a boolean, matching the receiver's equalsInternal. The
             * other operand precedes the state, followed by this library, two uncached libraries,
             * one condition profile and an is-node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.equalsInternal(other, state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Adds an uncached IsSubtypeNode to the usual library, raise-node and profile
             * arguments, so the receiver can test type relationships while deriving the index
             * value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asIndexWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Returns a Java String; the receiver is given an uncached string-cast node and a
             * raise node alongside the libraries to produce it or to report failure.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asPathWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaStringNode.getUncached());
            }

            /**
             * Same shape as asPathWithState, but with a subtype node in place of the string cast,
             * and the result is returned as Object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asPStringWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * The largest helper list here: this library, two uncached libraries, a raise node, a
             * branch profile, two builtin-class profiles and an int cast node, all passed after
             * the state.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asFileDescriptorWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached());
            }

            /**
             * Key and strict are forwarded unchanged. No library is passed; resolution goes
             * through the uncached attribute lookup node, with one condition profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lookupAttributeInternal(state, key, strict, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Takes no thread state. It forwards key and strict with this library and an uncached
             * on-type lookup node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lookupAttributeOnTypeInternal(key, strict, this, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * The varargs array is handed to the receiver as the same array reference, together
             * with a condition profile and an uncached CallNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.callObjectWithState(state, arguments, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            /**
             * Casts to PFunction rather than PythonAbstractObject, so only function receivers
             * reach this override. self is passed apart from the argument array, and the call uses
             * an uncached CallNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object self, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PFunction receiver_ = (PFunction) receiver;
                return receiver_.callUnboundMethodWithState(state, self, arguments, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            /**
             * Same arguments and cast as callUnboundMethodWithState; only the receiver method it
             * forwards to differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object self, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PFunction receiver_ = (PFunction) receiver;
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, self, arguments, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            /**
             * The method name and argument array are forwarded as given, with this library and one
             * uncached library for the receiver's lookup and call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lookupAndCallSpecialMethodWithState(state, name, arguments, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Argument layout is identical to the special-method variant; only the receiver method
             * called differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lookupAndCallRegularMethodWithState(state, name, arguments, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Passes this library, an uncached library, a raise node and two condition profiles
             * after the state, and returns whatever object the receiver produces.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asPIntWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * The extra arg parameter is forwarded ahead of the state. The receiver also gets a
             * branch profile, a condition profile, a raise node and a lossy long-cast node to
             * produce its int result.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asSizeWithState(arg, state, this, com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode.getUncached());
            }

            /**
             * Supplies a double-cast node between two condition profiles, plus a raise node, for
             * the receiver to produce the Java double.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asJavaDoubleWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaDoubleNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Forwards with this library, an uncached library, a long-cast node and a raise node
             * after the state.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asJavaLongWithState(state, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Takes no thread state. The type argument is checked by the receiver using uncached
             * same-type and subtype nodes.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.typeCheck(type, this, com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached());
            }

            /**
             * Forwards with only this library and a single condition profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isContextManager(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * A value profile precedes this library here, unlike the other messages. The receiver
             * also gets an uncached library, an iterator-object check node, an uncached object
             * factory and a raise node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getIteratorWithState(state, com.oracle.truffle.api.profiles.ValueProfile.getUncached(), this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), com.oracle.graal.python.runtime.object.PythonObjectFactory.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Casts to PFunction and calls a no-argument getter, so no helper nodes or libraries
             * are involved. Its setter counterpart below casts only to PythonObject.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PFunction receiver_ = (PFunction) receiver;
                return receiver_.getLazyPythonClass();
            }

            /**
             * Writes the class through the receiver's setter, passing the uncached dynamic object
             * library from the factory above.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.setLazyPythonClass(value, (com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * This and the next three dict messages cast to PythonObject and pass only the
             * uncached dynamic object library, with no thread state or profiles.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                return receiver_.hasDict((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Returns the receiver's PDict as given by its getDict method, using the same uncached
             * dynamic object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public com.oracle.graal.python.builtins.objects.dict.PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                return receiver_.getDict((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Forwards the dict argument unchanged to the receiver's setDict along with the
             * uncached dynamic object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, com.oracle.graal.python.builtins.objects.dict.PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.setDict(dict, (com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Forwards to the receiver's deleteDict with the uncached dynamic object library; the
             * method returns nothing.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.deleteDict((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Casts to PFunction and returns the receiver's own no-argument isCallable result,
             * with no library or node arguments.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isCallable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PFunction receiver_ = (PFunction) receiver;
                return receiver_.isCallable();
            }

        }

    }
}
