/*
 * Maps a Python exception object to its traceback. When the exception holds no stored traceback
 * the result is null. Otherwise the stored value is passed through GetTracebackNode and that
 * result is returned. The single specialization covers every PBaseException, and create() returns
 * the specialized subclass.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.builtins.objects.traceback.GetTracebackNode;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

public abstract class GetExceptionTracebackNode extends Node {

    public abstract PTraceback execute(VirtualFrame frame, PBaseException exception);

    @Specialization
    static PTraceback doExisting(PBaseException e,
                    @Cached GetTracebackNode getTracebackNode,
                    @Cached("createBinaryProfile()") ConditionProfile nullProfile) {
        // The binary profile only records which branch runs; getTraceback() is read again on the
        // non-null path.
        if (nullProfile.profile(e.getTraceback() == null)) {
            return null;
        }
        return getTracebackNode.execute(e.getTraceback());
    }

    public static GetExceptionTracebackNode create() {
        return GetExceptionTracebackNodeGen.create();
    }
}
