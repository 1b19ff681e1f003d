/*
 * Exposes InteropMap to Truffle interop as an object with readable members by registering an
 * InteropLibrary export for that receiver class during static initialization. Lookups for an
 * InteropMap receive one of two shared instances: Uncached, which marks each message as a
 * boundary, or Cached, which leaves the calls open to inlining. Both instances test the receiver
 * with instanceof and translate the member messages into InteropMap key operations: readMember
 * becomes getKey, isMemberReadable becomes hasKey, and getMembers becomes getKeys. Neither
 * instance holds any state, so one object of each kind is enough for all maps.
 */
package com.oracle.graal.python.runtime.interop;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(InteropMap.class)
@SuppressWarnings("javadoc")
final class InteropMapGen {

    /**
     * Used only by the accepts assertions, to check that an InteropMap receiver does not also
     * dispatch dynamically to a different export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private InteropMapGen() {
    }

    static {
        // Runs once, when InteropMapGen is initialized; until then no export is registered for
        // InteropMap receivers.
        LibraryExport.register(InteropMap.class, new InteropLibraryExports());
    }

    @GeneratedBy(InteropMap.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The export applies to InteropLibrary messages on InteropMap receivers.
            super(InteropLibrary.class, InteropMap.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The shared UNCACHED instance serves every InteropMap, so the receiver matters only
            // for this assertion.
            assert receiver instanceof InteropMap;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // The same CACHE instance is handed to every cached call site, because it carries
            // nothing specific to one map.
            assert receiver instanceof InteropMap;
            return CACHE;
        }

        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();

        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        @GeneratedBy(InteropMap.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The check is by class alone, so any InteropMap, including subclasses, is
                // accepted, and every other object, including null, is refused.
                assert !(receiver instanceof InteropMap) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof InteropMap;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so the object never becomes part of a node tree and can be
                // shared.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because this single instance handles any InteropMap without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Delegated, so a particular map can answer false while still being accepted here.
                return ((InteropMap) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The member name is used directly as a key; an absent key surfaces as whatever
                // exception getKey raises, such as UnknownIdentifierException.
                return ((InteropMap) receiver).getKey(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Readability is just key presence, so a member counts as readable exactly when
                // hasKey reports the name.
                return ((InteropMap) receiver).hasKey(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // includeInternal is passed through unchanged, leaving the choice of which keys to
                // list to InteropMap.getKeys.
                return ((InteropMap) receiver).getKeys(includeInternal);
            }

        }

        /**
         * Mirrors Uncached message for message, but without boundary annotations, so compiled
         * callers can inline these forwards.
         */
        @GeneratedBy(InteropMap.class)
        private static final class Cached extends InteropLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof InteropMap) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof InteropMap;
            }

            @Override
            public boolean isAdoptable() {
                // Stays unadoptable so the one CACHE object can be returned for every receiver.
                return false;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropMap) receiver).hasMembers();
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same key lookup and exception behaviour as the Uncached readMember.
                return ((InteropMap) receiver).getKey(member);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropMap) receiver).hasKey(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns the keys object from InteropMap as is, with no wrapping or copying here.
                return ((InteropMap) receiver).getKeys(includeInternal);
            }

        }

    }

}
