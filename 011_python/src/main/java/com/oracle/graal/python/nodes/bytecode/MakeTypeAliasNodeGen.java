/*
 * Implements MakeTypeAliasNode in a cached form and one shared uncached form. Both pass the frame,
 * oparg and the PythonLanguage found from the node to makeTypeAlias. Neither keeps state, so they
 * differ only in that the uncached one first leaves compiled code.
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

@GeneratedBy(MakeTypeAliasNode.class)
public final class MakeTypeAliasNodeGen extends MakeTypeAliasNode {

    private MakeTypeAliasNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    public int execute(VirtualFrame frameValue, int oparg) {
        // Looks up the language through this node on every call, because nothing is cached in
        // fields.
        PythonLanguage language = PythonLanguage.get(this);
        return makeTypeAlias(frameValue, oparg, language);
    }

    @NeverDefault
    public static MakeTypeAliasNode create() {
        return new MakeTypeAliasNodeGen();
    }

    @NeverDefault
    public static MakeTypeAliasNode getUncached() {
        return UNCACHED;
    }

    private static final Uncached UNCACHED = new Uncached();

    /**
     * The single shared instance cannot be adopted into a tree or replaced.
     */
    @GeneratedBy(MakeTypeAliasNode.class)
    @DenyReplace
    private static final class Uncached extends MakeTypeAliasNode implements UnadoptableNode {

        @Override
        public int execute(VirtualFrame frameValue, int oparg) {
            // Deoptimizes if compiled code reaches here, keeping uncached use in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return makeTypeAlias(frameValue, oparg, PythonLanguage.get(this));
        }

    }
}
