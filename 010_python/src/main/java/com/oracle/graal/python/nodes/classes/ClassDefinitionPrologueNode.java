/*
 * Fills in the class namespace at the start of a class body. It reads the global __name__ and the
 * first frame argument, then stores __qualname__ and __module__ into that argument through
 * SetItemIfNotPresentNode.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.nodes.argument.ReadIndexedArgumentNode;
import com.oracle.graal.python.nodes.frame.ReadGlobalOrBuiltinNode;
import com.oracle.graal.python.nodes.statement.StatementNode;
import com.oracle.graal.python.nodes.subscript.SetItemIfNotPresentNode;
import com.oracle.truffle.api.frame.VirtualFrame;

/**
 * Node for handling prologue of a class body.
 */
public class ClassDefinitionPrologueNode extends StatementNode {
    @Child private ReadGlobalOrBuiltinNode readGlobalNameNode = ReadGlobalOrBuiltinNode.create("__name__");
    @Child private ReadIndexedArgumentNode readPrimaryArgNode = ReadIndexedArgumentNode.create(0);
    @Child private SetItemIfNotPresentNode setItemIfNotPresentNode = SetItemIfNotPresentNode.create();
    /**
     * The no-arg constructor leaves this null, and null is then the value passed for __qualname__.
     */
    private final String qualName;

    public ClassDefinitionPrologueNode() {
        this(null);
    }

    public ClassDefinitionPrologueNode(String qualName) {
        this.qualName = qualName;
    }

    public String getQualName() {
        return qualName;
    }

    @Override
    public void executeVoid(VirtualFrame frame) {
        // Read before any write, from the globals visible in this frame; this value becomes
        // __module__ below.
        Object moduleName = readGlobalNameNode.execute(frame);

        // insert '__qualname__' and '__module__' into namespace
        Object primary = readPrimaryArgNode.execute(frame);
        setItemIfNotPresentNode.execute(frame, primary, "__qualname__", qualName);
        setItemIfNotPresentNode.execute(frame, primary, "__module__", moduleName);
    }
}
