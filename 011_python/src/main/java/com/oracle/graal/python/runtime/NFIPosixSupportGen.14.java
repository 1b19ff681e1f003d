/*
 * Supplies the uncached implementation of PosixSupportLibrary for NFIPosixSupport receivers, so
 * callers that have no specialized, adopted library node can still reach these POSIX operations.
 * Every override follows one path: it asserts that the library accepts the receiver, casts the
 * receiver to NFIPosixSupport, and forwards the remaining arguments in their original order to the
 * same-named method on that object. Alongside those arguments it passes the uncached
 * InvokeNativeFunction and, where the target needs text conversion, uncached TruffleString nodes,
 * so no per-call node state is kept here. Checked exceptions thrown by the receiver reach the
 * caller unchanged, because no method catches or translates them.
 */
package com.oracle.graal.python.runtime;

import com.oracle.graal.python.runtime.NFIPosixSupport.InvokeNativeFunction;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.AsManagedNode;
import com.oracle.truffle.api.strings.TruffleString.CopyToByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.FromByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.FromZeroTerminatedNativePointerNode;
import com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode;

/**
 * Holds only nested types and has no fields or methods of its own, so all behaviour reached
 * through it lives in NFIPosixSupport.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {
    /**
     * Groups the PosixSupportLibrary export for NFIPosixSupport; within this code it contains only
     * the Uncached implementation.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {
        /**
         * Has no fields, so one instance can serve any NFIPosixSupport receiver. DenyReplace
         * forbids Truffle node replacement, and UnadoptableNode keeps the node from being adopted
         * into an AST, which lets the same object be used from different trees. Because it never
         * gets a parent, every helper node it forwards is an uncached instance obtained through
         * getUncached rather than an adopted child.
         */
        @GeneratedBy(NFIPosixSupport.class)
        @DenyReplace
        private static final class Uncached extends PosixSupportLibrary implements UnadoptableNode {
            /**
             * TruffleBoundary keeps each forwarding call out of partial evaluation, so compiled
             * callers stop at this method instead of inlining the receiver's native call chain.
             * The same annotation is repeated on every override below.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void listen(Object arg0Value, int arg1Value, int arg2Value) throws PosixSupportLibrary.PosixException {
                // The assertion runs only when Java assertions are enabled; with them off, a
                // receiver of another type fails one line later with a ClassCastException instead
                // of this message. The same check, cast and forward sequence is repeated in every
                // override, so any change to receiver validation has to be made in each of them.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                // The cast only succeeds for NFIPosixSupport objects, so a rejected receiver never
                // reaches NFIPosixSupport code.
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Both int arguments are passed in the order received, followed by the uncached
                // native-call helper that the receiver uses instead of a cached node.
                arg0Value_.listen(arg1Value, arg2Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public UniversalSockAddr getpeername(Object arg0Value, int arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The UniversalSockAddr comes straight from the receiver and is returned without
                // inspection; a PosixException from the receiver passes through untouched.
                return arg0Value_.getpeername(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public UniversalSockAddr getsockname(Object arg0Value, int arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Same shape as getpeername: one int argument, the uncached native helper, and the
                // receiver's UniversalSockAddr returned as is.
                return arg0Value_.getsockname(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int send(Object arg0Value, int arg1Value, byte[] arg2Value, int arg3Value, int arg4Value, int arg5Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The byte array and the three int arguments after it are forwarded unchanged;
                // none of the ints is checked against the array length here, so any such
                // validation belongs to the receiver.
                return arg0Value_.send(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int sendto(Object arg0Value, int arg1Value, byte[] arg2Value, int arg3Value, int arg4Value, int arg5Value, UniversalSockAddr arg6Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Forwards exactly as send does, with the UniversalSockAddr placed before the
                // helper; the address object is handed over as given, including null if a caller
                // supplies it.
                return arg0Value_.sendto(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int recv(Object arg0Value, int arg1Value, byte[] arg2Value, int arg3Value, int arg4Value, int arg5Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The array is passed by reference, so anything the receiver writes into it is
                // visible to the caller after return; the int result is returned without change.
                return arg0Value_.recv(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public RecvfromResult recvfrom(Object arg0Value, int arg1Value, byte[] arg2Value, int arg3Value, int arg4Value, int arg5Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The RecvfromResult built by the receiver is returned as is; nothing here copies
                // or inspects it, and the array is shared with the caller as in recv.
                return arg0Value_.recvfrom(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void shutdown(Object arg0Value, int arg1Value, int arg2Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Takes no result from the receiver; only a PosixException can signal a failure
                // back to the caller.
                arg0Value_.shutdown(arg1Value, arg2Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int getsockopt(Object arg0Value, int arg1Value, int arg2Value, int arg3Value, byte[] arg4Value, int arg5Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The three ints keep their positions ahead of the array and the final int;
                // because the array is passed by reference, the receiver can fill it, and its int
                // result is passed back unmodified.
                return arg0Value_.getsockopt(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setsockopt(Object arg0Value, int arg1Value, int arg2Value, int arg3Value, byte[] arg4Value, int arg5Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Mirrors getsockopt's argument order but returns nothing, so a failure can reach
                // the caller only as a PosixException.
                arg0Value_.setsockopt(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int inet_addr(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Declares no checked exception, so any failure inside the receiver can only reach
                // the caller as an unchecked exception or through the int value itself. The
                // address argument is typed Object, so which string representations are accepted
                // is decided by the receiver.
                return arg0Value_.inet_addr(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int inet_aton(Object arg0Value, Object arg1Value) throws PosixSupportLibrary.InvalidAddressException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // An InvalidAddressException from the receiver propagates directly; the Object
                // argument is forwarded untyped as in inet_addr.
                return arg0Value_.inet_aton(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object inet_ntoa(Object arg0Value, int arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The int is forwarded with the native helper, and the Object result is returned
                // without conversion; no checked exception is declared.
                return arg0Value_.inet_ntoa(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public byte[] inet_pton(Object arg0Value, int arg1Value, Object arg2Value) throws PosixSupportLibrary.PosixException, PosixSupportLibrary.InvalidAddressException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Both PosixException and InvalidAddressException can propagate from the receiver;
                // the byte array it returns goes back to the caller unchanged.
                return arg0Value_.inet_pton(arg1Value, arg2Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object inet_ntop(Object arg0Value, int arg1Value, byte[] arg2Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The int and the byte array are forwarded in order, and the receiver's Object
                // result is returned as is.
                return arg0Value_.inet_ntop(arg1Value, arg2Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object gethostname(Object arg0Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Needs only the native-call helper beyond the receiver; the Object result is
                // passed back without conversion.
                return arg0Value_.gethostname(InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object[] getnameinfo(Object arg0Value, UniversalSockAddr arg1Value, int arg2Value) throws PosixSupportLibrary.GetAddrInfoException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Besides the native-call helper, the receiver gets an uncached FromByteArrayNode
                // and SwitchEncodingNode, so it can build TruffleStrings from byte data and change
                // their encoding without cached nodes; a GetAddrInfoException propagates
                // unchanged.
                return arg0Value_.getnameinfo(arg1Value, arg2Value, InvokeNativeFunction.getUncached(), FromByteArrayNode.getUncached(), SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public AddrInfoCursor getaddrinfo(Object arg0Value, Object arg1Value, Object arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value) throws PosixSupportLibrary.GetAddrInfoException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The two Object arguments are forwarded untyped and the four ints keep their
                // positions, so type checks on the arguments are left to the receiver. The same
                // three helpers as getnameinfo follow in the same order.
                return arg0Value_.getaddrinfo(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, InvokeNativeFunction.getUncached(),
                                FromByteArrayNode.getUncached(),
                                SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public TruffleString crypt(Object arg0Value, TruffleString arg1Value, TruffleString arg2Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Passes this library instance itself as a node argument, followed by the native
                // helper and five uncached TruffleString helpers. SwitchEncodingNode.getUncached
                // appears twice, once before and once after the copy, pointer-reading and
                // managed-conversion nodes, filling two separate encoding-switch parameters of the
                // receiver's method; changing the order here would bind helpers to the wrong
                // parameters.
                return arg0Value_.crypt(arg1Value, arg2Value, this, InvokeNativeFunction.getUncached(),
                                SwitchEncodingNode.getUncached(),
                                CopyToByteArrayNode.getUncached(),
                                FromZeroTerminatedNativePointerNode.getUncached(),
                                AsManagedNode.getUncached(),
                                SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public UniversalSockAddr createUniversalSockAddrInet4(Object arg0Value, Inet4SockAddr arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // No native helper is passed and no checked exception is declared; the receiver
                // builds the address from the Inet4SockAddr alone.
                return arg0Value_.createUniversalSockAddrInet4(arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public UniversalSockAddr createUniversalSockAddrInet6(Object arg0Value, Inet6SockAddr arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Same forwarding as the Inet4 variant, taking an Inet6SockAddr; again no native
                // helper is supplied.
                return arg0Value_.createUniversalSockAddrInet6(arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public UniversalSockAddr createUniversalSockAddrUnix(Object arg0Value, UnixSockAddr arg1Value) throws PosixSupportLibrary.InvalidUnixSocketPathException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Like the other address constructors it passes no native helper, but it can throw
                // InvalidUnixSocketPathException, which propagates unchanged to the caller.
                return arg0Value_.createUniversalSockAddrUnix(arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long semOpen(Object arg0Value, Object arg1Value, int arg2Value, int arg3Value, int arg4Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The Object argument and three ints are forwarded with the native helper, and the
                // long result is returned unchanged; the other sem methods below that take a long
                // receive it in the same first position.
                return arg0Value_.semOpen(arg1Value, arg2Value, arg3Value, arg4Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void semClose(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Forwards the long value with the native helper and returns nothing; failures
                // surface only as PosixException.
                arg0Value_.semClose(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void semUnlink(Object arg0Value, Object arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Unlike semClose, takes an Object rather than a long, forwarded untyped to the
                // receiver.
                arg0Value_.semUnlink(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int semGetValue(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Returns the receiver's int result directly.
                return arg0Value_.semGetValue(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void semPost(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Void forward of the long value; a PosixException is the only failure signal.
                arg0Value_.semPost(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void semWait(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Same forwarding as semPost; whatever blocking happens occurs inside the
                // receiver's native call.
                arg0Value_.semWait(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean semTryWait(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Returns the receiver's boolean directly, so the meaning of true and false is
                // defined by the receiver.
                return arg0Value_.semTryWait(arg1Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean semTimedWait(Object arg0Value, long arg1Value, long arg2Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Passes this twice, filling two node parameters of the receiver's method with the
                // same library object, before the native helper; the two long arguments keep their
                // order.
                return arg0Value_.semTimedWait(arg1Value, arg2Value, this, this, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PwdResult getpwuid(Object arg0Value, long arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The long is forwarded with the native helper plus uncached FromByteArrayNode and
                // SwitchEncodingNode, so the receiver can turn byte data into TruffleStrings for
                // the PwdResult.
                return arg0Value_.getpwuid(arg1Value, InvokeNativeFunction.getUncached(),
                                FromByteArrayNode.getUncached(),
                                SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PwdResult getpwnam(Object arg0Value, Object arg1Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Identical helper set to getpwuid, with the lookup key forwarded as an untyped
                // Object.
                return arg0Value_.getpwnam(arg1Value, InvokeNativeFunction.getUncached(),
                                FromByteArrayNode.getUncached(),
                                SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasGetpwentries(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Forwards with no extra argument and no checked exception, returning the
                // receiver's boolean directly.
                return arg0Value_.hasGetpwentries();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PwdResult[] getpwentries(Object arg0Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Uses the same three helpers as getpwuid and getpwnam and returns the receiver's
                // array unchanged.
                return arg0Value_.getpwentries(InvokeNativeFunction.getUncached(),
                                FromByteArrayNode.getUncached(),
                                SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int ioctlBytes(Object arg0Value, int arg1Value, long arg2Value, byte[] arg3Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The int, the long and the array are forwarded in that order; the array is shared
                // by reference, so receiver writes are visible to the caller.
                return arg0Value_.ioctlBytes(arg1Value, arg2Value, arg3Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int ioctlInt(Object arg0Value, int arg1Value, long arg2Value, int arg3Value) throws PosixSupportLibrary.PosixException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Same as ioctlBytes except the last argument is an int value rather than an
                // array.
                return arg0Value_.ioctlInt(arg1Value, arg2Value, arg3Value, InvokeNativeFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object createPathFromString(Object arg0Value, TruffleString arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Supplies SwitchEncodingNode and CopyToByteArrayNode so the receiver can
                // re-encode the TruffleString and copy out its bytes; no native helper is passed
                // and nothing checked is thrown.
                return arg0Value_.createPathFromString(arg1Value, SwitchEncodingNode.getUncached(), CopyToByteArrayNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object createPathFromBytes(Object arg0Value, byte[] arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Forwards the byte array alone, with no helper node and no checked exception.
                return arg0Value_.createPathFromBytes(arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public TruffleString getPathAsString(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // Works in the direction opposite to createPathFromString, supplying
                // FromByteArrayNode and SwitchEncodingNode so the receiver can build a
                // TruffleString from the path object.
                return arg0Value_.getPathAsString(arg1Value, FromByteArrayNode.getUncached(), SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Buffer getPathAsBytes(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport arg0Value_ = (NFIPosixSupport) arg0Value;
                // The path object is forwarded alone and the receiver's Buffer is returned without
                // copying here.
                return arg0Value_.getPathAsBytes(arg1Value);
            }

            /**
             * TruffleBoundary keeps construction of the exception and its varargs value array out
             * of compiled code.
             */
            @CompilerDirectives.TruffleBoundary
            private static UnsupportedSpecializationException newUnsupportedSpecializationException3(Node arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                // Builds and returns, without throwing, an exception naming the given node and the
                // three values; null is passed for the supplied-nodes array.
                return new UnsupportedSpecializationException(arg0Value, null, arg1Value, arg2Value, arg3Value);
            }
        }
    }
}
