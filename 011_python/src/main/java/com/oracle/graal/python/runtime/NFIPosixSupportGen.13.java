/*
 * Serves every PosixSupportLibrary call made on the uncached path by forwarding it to an
 * NFIPosixSupport receiver. Each override asserts that the library accepts the receiver, casts it,
 * and passes its arguments on in the same order to the matching NFIPosixSupport method. Most of
 * these calls also append the uncached native-invocation node as the last argument. The classes
 * declare no fields, so calls may come in any order and nothing carries over between them. Results
 * and any PosixException reach the caller exactly as the receiver produced them.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

/**
 * Final, package-private holder whose only member here is the export type below; nothing outside
 * this package can name it.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * Binds PosixSupportLibrary to NFIPosixSupport receivers. The uncached implementation nested
     * inside is the part that does the dispatching.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * DenyReplace keeps this node from being replaced, and UnadoptableNode keeps it from being
         * adopted into an AST. That lets one instance be used from any call site without a parent
         * link. It keeps no specializations, so every call takes the same general path.
         */
        @GeneratedBy(NFIPosixSupport.class)
        @DenyReplace
        private static final class Uncached extends PosixSupportLibrary implements UnadoptableNode {

            /**
             * TruffleBoundary stops partial evaluation at this method. Compiled code calls the
             * body instead of inlining it, which keeps the uncached lookups out of compiled code;
             * the same annotation sits on every override below.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void fchmod(Object receiver, int fd, int mode) throws PosixException {
                // This check runs only when Java assertions are enabled. Without them, a receiver
                // of another type is not caught here and fails at the cast on the next line with
                // ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is the only dispatch step, and every method in this class relies on it.
                // Any receiver this library accepts must therefore be an NFIPosixSupport.
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // getUncached supplies a node that holds no call-site cache. The mode is forwarded
                // untouched, so any validation of fd or mode bits happens in the receiver.
                posixSupport.fchmod(fd, mode, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void fchownat(Object receiver, int dirFd, Object pathname, long owner, long group, boolean followSymlinks) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // followSymlinks moves after owner and group, and the invoker is appended last.
                // The arguments are positional, so renaming or reordering parameters on either
                // side must be mirrored here. pathname stays an Object and is not converted at
                // this layer.
                posixSupport.fchownat(dirFd, pathname, owner, group, followSymlinks, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void fchown(Object receiver, int fd, long owner, long group) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                posixSupport.fchown(fd, owner, group, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readlinkat(Object receiver, int dirFd, Object path) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The Object result of readlinkat is returned exactly as the receiver built it;
                // nothing here decodes or copies it.
                return posixSupport.readlinkat(dirFd, path, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void kill(Object receiver, long pid, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // pid stays a long all the way through, so no narrowing happens at this layer.
                posixSupport.kill(pid, signal, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void signalSelf(Object receiver, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Unlike kill, this takes no target id; only the signal number and the invoker
                // reach the receiver.
                posixSupport.signalSelf(signal, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void killpg(Object receiver, long pgid, int signal) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                posixSupport.killpg(pgid, signal, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] waitpid(Object receiver, long pid, int wait_flags) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // wait_flags is forwarded untouched, and the long[] from the receiver is returned
                // as-is. Its layout is defined by the receiver, not here.
                return posixSupport.waitpid(pid, wait_flags, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean wcoredump(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The status predicates declare no checked exception. Java therefore guarantees
                // the receiver's matching methods throw no PosixException either, so callers can
                // use them without a try block.
                return posixSupport.wcoredump(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean wifcontinued(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.wifcontinued(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean wifstopped(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Like the other predicates, this decides its answer only from the int status
                // passed in, with the invoker as its one extra argument.
                return posixSupport.wifstopped(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean wifsignaled(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.wifsignaled(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean wifexited(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.wifexited(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int wexitstatus(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // wexitstatus, wtermsig and wstopsig each pull an int field out of a status word.
                // The decoding itself happens in the receiver.
                return posixSupport.wexitstatus(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int wtermsig(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.wtermsig(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int wstopsig(Object receiver, int status) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.wstopsig(status, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getuid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The id getters return long and declare no checked exception, so a failure there
                // cannot surface as a PosixException through this path.
                return posixSupport.getuid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long geteuid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.geteuid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getgid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // getgid and getegid follow the same no-argument shape as getuid and geteuid.
                return posixSupport.getgid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getegid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.getegid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getppid(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // getppid takes no argument beyond the invoker and, like the id getters, declares
                // no checked exception.
                return posixSupport.getppid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setpgid(Object receiver, long pid, long pgid) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Both ids are passed as long in the order pid, then pgid; swapping them would
                // still compile, so keep the order matched with the receiver.
                posixSupport.setpgid(pid, pgid, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getpgid(Object receiver, long pid) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Unlike getpgrp below, this may throw PosixException because it looks up an
                // arbitrary pid.
                return posixSupport.getpgid(pid, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getpgrp(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                return posixSupport.getpgrp(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getsid(Object receiver, long pid) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // getsid, like getpgid, takes a pid and may throw.
                return posixSupport.getsid(pid, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long setsid(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // setsid returns a long and, unlike the plain id getters, may throw
                // PosixException.
                return posixSupport.setsid(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] getgroups(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The long[] from the receiver is returned directly; an empty array is passed
                // through without any special case.
                return posixSupport.getgroups(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PosixSupportLibrary.RusageResult getrusage(Object receiver, int who) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // who is forwarded unchecked, and the RusageResult comes back as the receiver
                // built it.
                return posixSupport.getrusage(who, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PosixSupportLibrary.OpenPtyResult openpty(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // OpenPtyResult comes back from the receiver unchanged; this layer opens no
                // descriptors of its own.
                return posixSupport.openpty(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString ctermid(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // This is the only method that needs helper nodes besides the invoker. It passes
                // uncached FromByteArrayNode and SwitchEncodingNode, in that order after the
                // invoker, because the receiver returns a TruffleString.
                return posixSupport.ctermid(NFIPosixSupport.InvokeNativeFunction.getUncached(), TruffleString.FromByteArrayNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setenv(Object receiver, Object name, Object value, boolean overwrite) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // name and value stay untyped Objects, and the overwrite flag is passed through.
                // Whether an existing variable is replaced depends only on how the receiver uses
                // it.
                posixSupport.setenv(name, value, overwrite, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void unsetenv(Object receiver, Object name) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // unsetenv follows setenv's pattern: name stays an untyped Object and may throw
                // PosixException.
                posixSupport.unsetenv(name, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int forkExec(Object receiver, Object[] executables, Object[] args, Object cwd, Object[] env, int stdinReadFd, int stdinWriteFd, int stdoutReadFd, int stdoutWriteFd, int stderrReadFd, int stderrWriteFd, int errPipeReadFd, int errPipeWriteFd, boolean closeFds, boolean restoreSignals, boolean callSetsid, int[] fdsToKeep) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Sixteen arguments plus the invoker go through in a fixed order. After the four
                // Object groups come eight int descriptors in read/write pairs: stdin, stdout,
                // stderr, then the error pipe. Then come three flags and fdsToKeep. Neighbouring
                // ints share a type, so swapping stdinReadFd and stdinWriteFd would compile
                // silently; keep this order in step with the receiver.
                return posixSupport.forkExec(executables, args, cwd, env, stdinReadFd, stdinWriteFd, stdoutReadFd, stdoutWriteFd, stderrReadFd, stderrWriteFd, errPipeReadFd, errPipeWriteFd, closeFds, restoreSignals, callSetsid, fdsToKeep, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void execv(Object receiver, Object pathname, Object[] args) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // execv returns nothing; any failure reaches the caller only as a PosixException
                // from the receiver.
                posixSupport.execv(pathname, args, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int system(Object receiver, Object pathName) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // system declares no checked exception, so the receiver must report every outcome
                // through the int it returns.
                return posixSupport.system(pathName, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object mmap(Object receiver, long length, int prot, int flags, int fd, long offset) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The Object returned here is the handle that every mmap method below takes as its
                // mmap argument. Each of them passes it back to the same receiver untouched.
                return posixSupport.mmap(length, prot, flags, fd, offset, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte mmapReadByte(Object receiver, Object mmap, long index) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The byte accessors take no invoker, yet they can still throw PosixException from
                // the receiver. index is a long and is not range-checked here.
                return posixSupport.mmapReadByte(mmap, index);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void mmapWriteByte(Object receiver, Object mmap, long index, byte value) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // mmapWriteByte has the same shape as mmapReadByte: no invoker, and index and
                // value are forwarded untouched.
                posixSupport.mmapWriteByte(mmap, index, value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int mmapReadBytes(Object receiver, Object mmap, long index, byte[] bytes, int length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // bytes and length are forwarded without a bounds check, and the int result from
                // the receiver is returned as-is.
                return posixSupport.mmapReadBytes(mmap, index, bytes, length);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void mmapWriteBytes(Object receiver, Object mmap, long index, byte[] bytes, int length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Like mmapReadBytes, this passes the caller's array and length straight to the
                // receiver and adds no invoker.
                posixSupport.mmapWriteBytes(mmap, index, bytes, length);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void mmapFlush(Object receiver, Object mmap, long offset, long length) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // mmapFlush needs the invoker but declares no checked exception, so a failed flush
                // cannot reach the caller as a PosixException.
                posixSupport.mmapFlush(mmap, offset, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void mmapUnmap(Object receiver, Object mmap, long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // Unmapping takes the length along with the handle, so the caller must supply a
                // length consistent with the original mmap call.
                posixSupport.mmapUnmap(mmap, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long mmapGetPointer(Object receiver, Object mmap) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // This returns the mapping's address as a long without any native call; it takes
                // no invoker and declares no exception.
                return posixSupport.mmapGetPointer(mmap);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int socket(Object receiver, int domain, int type, int protocol) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // domain, type and protocol are forwarded unchanged, and the int result is handed
                // back to the caller.
                return posixSupport.socket(domain, type, protocol, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PosixSupportLibrary.AcceptResult accept(Object receiver, int sockfd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The AcceptResult from the receiver is returned unchanged.
                return posixSupport.accept(sockfd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void bind(Object receiver, int sockfd, PosixSupportLibrary.UniversalSockAddr addr) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // The UniversalSockAddr is handed over as-is. Any conversion to a native address
                // happens inside the receiver.
                posixSupport.bind(sockfd, addr, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void connect(Object receiver, int sockfd, PosixSupportLibrary.UniversalSockAddr addr) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = ((NFIPosixSupport) receiver);
                // connect mirrors bind: the same socket descriptor, address type and invoker are
                // passed in the same order.
                posixSupport.connect(sockfd, addr, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }
        }
    }
}
