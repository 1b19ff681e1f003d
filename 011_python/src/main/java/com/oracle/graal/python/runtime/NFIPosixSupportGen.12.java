/*
 * Implements the POSIX support library for an NFIPosixSupport receiver, for callers that use the
 * uncached library instance instead of a specialized one. Every message in Uncached follows one
 * pattern: assert that the library accepts the receiver, cast the receiver to NFIPosixSupport, and
 * forward the remaining arguments, in their original order, to the NFIPosixSupport method of the
 * same name. Most messages append the uncached InvokeNativeFunction node as the last argument.
 * uname also passes uncached TruffleString conversion nodes, and the three directory-entry
 * accessors pass no node at all. No state is held here: descriptors, paths, directory streams and
 * every PosixException belong to NFIPosixSupport and pass straight through.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

/**
 * Holder class only; it has no fields or constructors of its own, and its one nested type holds
 * the library export.
 */
@GeneratedBy(NFIPosixSupport.class)
final class NFIPosixSupportGen {

    /**
     * LibraryExport binds PosixSupportLibrary to NFIPosixSupport receivers; the nested Uncached
     * class is the implementation that serves calls without a specialized node.
     */
    @GeneratedBy(NFIPosixSupport.class)
    private static final class PosixSupportLibraryExports extends LibraryExport<PosixSupportLibrary> {

        /**
         * DenyReplace stops Truffle from replacing this node, and UnadoptableNode stops it from
         * being adopted into an AST, so one instance can be shared by callers that have no parent
         * node. Every override is marked TruffleBoundary, which keeps partial evaluation from
         * inlining the native call path into compiled code.
         */
        @GeneratedBy(NFIPosixSupport.class)
        @DenyReplace
        private static final class Uncached extends PosixSupportLibrary implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean getInheritable(Object receiver, int fd) throws PosixException {
                // The assert only runs with Java assertions enabled; with them off, a wrong
                // receiver fails instead at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is what links this library to NFIPosixSupport: any receiver that passes
                // accepts is expected to be that type.
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // The uncached InvokeNativeFunction is handed in as the last argument, so the
                // native call runs without a specialized cached node; the boolean result and any
                // PosixException come straight from NFIPosixSupport.
                return posixSupport.getInheritable(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Same forwarding as getInheritable, with the flag passed ahead of the node; nothing
             * is returned, so failure can only show as a thrown PosixException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setInheritable(Object receiver, int fd, boolean inheritable) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.setInheritable(fd, inheritable, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * pipe takes no arguments besides the receiver, so only the node is forwarded; the int
             * array is returned as NFIPosixSupport builds it, with no length check here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int[] pipe(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.pipe(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * The three descriptor arrays and the timeout keep their order; swapping readfds and
             * writefds would still compile, since both are int[], so a caller must keep that order
             * exactly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public SelectResult select(Object receiver, int[] readfds, int[] writefds, int[] errorfds, Timeval timeout) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.select(readfds, writefds, errorfds, timeout, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * forRead picks which readiness is tested on the single descriptor; the timeout object
             * is passed through unchanged to NFIPosixSupport.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean poll(Object receiver, int pollfd, boolean forRead, Timeval timeout) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.poll(pollfd, forRead, timeout, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * offset and how are both numeric, and how is the last value before the node; an int
             * passed in the wrong slot would compile but ask for a different seek.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long lseek(Object receiver, int fd, long offset, int how) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.lseek(fd, offset, how, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Descriptor-based truncation; compare truncate below, which takes a path object
             * instead of a descriptor.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void ftruncate(Object receiver, int fd, long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.ftruncate(fd, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * The path is typed Object, so any conversion to a native path happens inside
             * NFIPosixSupport, not here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void truncate(Object receiver, Object path, long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.truncate(path, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * A void message, so success is signalled only by the absence of a PosixException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void fsync(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.fsync(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * operation is forwarded as a raw int; this layer neither checks nor combines its
             * flags.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void flock(Object receiver, int fd, int operation) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.flock(fd, operation, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Six values follow the receiver and keep their order; lockType and whence are both
             * int, and start and length are both long, so a transposed pair would not be caught by
             * the compiler.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void fcntlLock(Object receiver, int fd, boolean blocking, int lockType, int whence, long start, long length) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.fcntlLock(fd, blocking, lockType, whence, start, length, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * The getter and setBlocking below form a pair on the same descriptor; each pair in
             * this class crosses the boundary separately, so a read followed by a write is not
             * atomic here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean getBlocking(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.getBlocking(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * blocking is passed ahead of the node, matching the NFIPosixSupport parameter order.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setBlocking(Object receiver, int fd, boolean blocking) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.setBlocking(fd, blocking, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * The int array returned is the one NFIPosixSupport builds; this method adds no checks
             * on its size.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int[] getTerminalSize(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.getTerminalSize(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * name is a raw int selector and the long answer is returned unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long sysconf(Object receiver, int name) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.sysconf(name, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * dirFd, the path object and followSymlinks keep their order; the long array holds
             * whatever NFIPosixSupport reports for the entry.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] fstatat(Object receiver, int dirFd, Object pathname, boolean followSymlinks) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.fstatat(dirFd, pathname, followSymlinks, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Descriptor form of fstatat: no directory descriptor or path, just fd and the node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] fstat(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.fstat(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Path-based filesystem query; compare fstatvfs, which takes a descriptor.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] statvfs(Object receiver, Object pathname) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.statvfs(pathname, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Same result type as statvfs; only the way the target is named differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long[] fstatvfs(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.fstatvfs(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * uname is the one message that takes extra helper nodes, which are the uncached
             * TruffleString conversion nodes passed after the native-call node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object[] uname(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                // Three uncached nodes are passed in a fixed order: the native call, building a
                // string from bytes, and switching its encoding; the Object array is returned
                // unchanged.
                return posixSupport.uname(NFIPosixSupport.InvokeNativeFunction.getUncached(), TruffleString.FromByteArrayNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

            /**
             * rmdir is forwarded as given, so the caller decides between removing a file and
             * removing a directory.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void unlinkat(Object receiver, int dirFd, Object pathname, boolean rmdir) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.unlinkat(dirFd, pathname, rmdir, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Two descriptor and path pairs plus flags; both descriptors are int and both paths
             * Object, so the old and new pairs must not be swapped.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void linkat(Object receiver, int oldDirFd, Object oldPathname, int newDirFd, Object newPathname, int flags) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.linkat(oldDirFd, oldPathname, newDirFd, newPathname, flags, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * oldPath has no directory descriptor of its own; only the new link path is resolved
             * against linkDirFd.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void symlinkat(Object receiver, Object oldPath, int linkDirFd, Object linkPathname) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.symlinkat(oldPath, linkDirFd, linkPathname, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * mode is passed as given; this layer does not check its range.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void mkdirat(Object receiver, int dirFd, Object pathname, int mode) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.mkdirat(dirFd, pathname, mode, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * The working directory comes back as an Object built by NFIPosixSupport; no
             * conversion happens here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getcwd(Object receiver) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.getcwd(NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Path form; fchdir below changes directory through an open descriptor instead.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void chdir(Object receiver, Object path) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.chdir(path, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Takes a descriptor in place of a path object; otherwise the same forwarding as
             * chdir.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void fchdir(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.fchdir(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * isatty declares no PosixException, so this override cannot throw that checked
             * exception; it returns only the boolean from NFIPosixSupport.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isatty(Object receiver, int fd) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.isatty(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Returns an opaque stream object; callers later pass it back to readdir, rewinddir
             * and closedir.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object opendir(Object receiver, Object path) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.opendir(path, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Opens a stream from a descriptor; the returned stream object is used with the same
             * readdir, rewinddir and closedir calls as one from opendir.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object fdopendir(Object receiver, int fd) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.fdopendir(fd, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * closedir ends the use of a stream object; a stream from opendir or fdopendir is
             * handed back here once reading is finished.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void closedir(Object receiver, Object dirStream) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.closedir(dirStream, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Each call forwards the same stream object; the returned entry object feeds the
             * dirEntry accessors below.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readdir(Object receiver, Object dirStream) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.readdir(dirStream, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Like isatty, this declares no PosixException, so this override cannot throw that
             * checked exception.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void rewinddir(Object receiver, Object dirStream) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.rewinddir(dirStream, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * No native-call node is passed here or in the next two accessors; the name is read
             * from the entry object by NFIPosixSupport alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object dirEntryGetName(Object receiver, Object dirEntry) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.dirEntryGetName(dirEntry);
            }

            /**
             * Declares PosixException even though no native-call node is supplied, so the
             * exception can only come from NFIPosixSupport itself.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long dirEntryGetInode(Object receiver, Object dirEntry) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.dirEntryGetInode(dirEntry);
            }

            /**
             * Declares no PosixException, unlike the name and inode accessors above.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int dirEntryGetType(Object receiver, Object dirEntry) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.dirEntryGetType(dirEntry);
            }

            /**
             * The timespec array and followSymlinks are forwarded as given; no length check on the
             * array happens at this layer.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void utimensat(Object receiver, int dirFd, Object pathname, long[] timespec, boolean followSymlinks) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.utimensat(dirFd, pathname, timespec, followSymlinks, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Descriptor counterpart of utimensat, taking the same long array of times.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void futimens(Object receiver, int dirFd, long[] timespec) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.futimens(dirFd, timespec, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Takes Timeval objects rather than the long array used by futimens; the array is
             * passed through as given.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void futimes(Object receiver, int dirFd, Timeval[] timeval) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.futimes(dirFd, timeval, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * lutimes and utimes below share this signature; only the NFIPosixSupport method
             * called differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void lutimes(Object receiver, Object filename, Timeval[] timeval) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.lutimes(filename, timeval, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Same argument shape as lutimes; the difference between the two lies inside
             * NFIPosixSupport.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void utimes(Object receiver, Object filename, Timeval[] timeval) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.utimes(filename, timeval, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Old and new descriptor and name pairs keep their order, as with linkat; a swap would
             * compile silently.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void renameat(Object receiver, int oldFdAt, Object oldName, int newFdAt, Object newName) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.renameat(oldFdAt, oldName, newFdAt, newName, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * Returns a boolean and declares no PosixException, so an access failure cannot
             * surface as that checked exception from this override.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean faccessat(Object receiver, int dirFd, Object pathname, int mode, boolean effectiveIds, boolean followSymlinks) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                return posixSupport.faccessat(dirFd, pathname, mode, effectiveIds, followSymlinks, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }

            /**
             * mode and followSymlinks are forwarded in order after the path, and the node goes
             * last as in every other native-call message here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void fchmodat(Object receiver, int dirFd, Object pathname, int mode, boolean followSymlinks) throws PosixException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                NFIPosixSupport posixSupport = (NFIPosixSupport) receiver;
                posixSupport.fchmodat(dirFd, pathname, mode, followSymlinks, NFIPosixSupport.InvokeNativeFunction.getUncached());
            }
        }
    }
}
