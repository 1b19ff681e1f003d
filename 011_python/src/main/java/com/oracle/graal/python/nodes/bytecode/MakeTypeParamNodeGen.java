/*
 * Implements MakeTypeParamNode in a cached form and one shared uncached form. Both pass the frame,
 * arg, kind and the PythonLanguage found from the node to makeTypeParam. Neither keeps state, so
 * they differ only in that the uncached one first leaves compiled code.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.UnadoptableNode;

@GeneratedBy(MakeTypeParamNode.class)
public final class MakeTypeParamNodeGen extends MakeTypeParamNode {

    private MakeTypeParamNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    public int execute(VirtualFrame frameValue, int arg, int kind) {
        // The language is found through this node on each call; arg and kind pass through
        // unchanged.
        PythonLanguage language = PythonLanguage.get(this);
        return makeTypeParam(frameValue, arg, kind, language);
    }

    @NeverDefault
    public static MakeTypeParamNode create() {
        return new MakeTypeParamNodeGen();
    }

    @NeverDefault
    public static MakeTypeParamNode getUncached() {
        return UNCACHED;
    }

    private static final Uncached UNCACHED = new Uncached();

    /**
     * Shared by every caller, unadoptable and not replaceable, since it keeps no state of its own.
     */
    @GeneratedBy(MakeTypeParamNode.class)
    @DenyReplace
    private static final class Uncached extends MakeTypeParamNode implements UnadoptableNode {

        @Override
        public int execute(VirtualFrame frameValue, int arg, int kind) {
            // Invalidates any compiled code that reaches here, so this path runs only in the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return makeTypeParam(frameValue, arg, kind, PythonLanguage.get(this));
        }

    }
}
