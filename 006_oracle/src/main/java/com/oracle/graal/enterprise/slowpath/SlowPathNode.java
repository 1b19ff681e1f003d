/*
 * A fixed, iterable marker node for a slow-path entry, a deoptimizing slow-path entry, or a
 * slow-path exit. It holds a frame state, an optional loop, and a lock object of its own. Guards
 * attach to it as usages and are found again by index. Cost and size are ignored.
 */
package com.oracle.graal.enterprise.slowpath;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.LoopBeginNode;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, allowedUsageTypes = {InputType.Anchor, InputType.Guard}, size = NodeSize.SIZE_IGNORED)
public final class SlowPathNode extends FixedWithNextNode implements IterableNodeType {
    public static final NodeClass<SlowPathNode> TYPE = NodeClass.create(SlowPathNode.class);

    public enum SlowPathKind {
        SlowPathEntry,
        DeoptSlowPathEntry,
        SlowPathExit;

        public static SlowPathKind fromName(String name) {
            return Enum.valueOf(SlowPathKind.class, name);
        }

        /**
         * Both kinds must be entries. Example: DeoptSlowPathEntry with DeoptSlowPathEntry stays
         * DeoptSlowPathEntry, while any pairing with SlowPathEntry gives SlowPathEntry.
         */
        public SlowPathKind combine(SlowPathKind other) {
            assert this != SlowPathExit && other != SlowPathExit;
            if (this == SlowPathEntry || other == SlowPathEntry) {
                // SlowPathEntry takes precedence over DeoptSlowPathEntry
                return SlowPathEntry;
            }
            return DeoptSlowPathEntry;
        }
    }

    // Final per-node object handed out by getLock; it never changes for this node.
    private final Object lock = new Object();
    @Input(InputType.State) FrameState frameState;
    private final SlowPathKind kind;
    // Null until setLoop; stored as Object though it is set from a LoopBeginNode.
    private Object loop;

    public SlowPathNode(SlowPathKind kind) {
        super(TYPE, StampFactory.forVoid());
        this.kind = kind;
    }

    public FrameState stateAfter() {
        return frameState;
    }

    public void setStateAfter(FrameState state) {
        // Moves this node's usage record from the old state to the new one before the field
        // changes.
        updateUsages(frameState, state);
        frameState = state;
    }

    public SlowPathGuardNode findGuard(int index) {
        // Every usage is cast to SlowPathGuardNode, so any other kind of usage throws
        // ClassCastException. Returns the first guard with that index, or null.
        for (Node usage: usages()) {
            SlowPathGuardNode slowPathGuardNode = (SlowPathGuardNode) usage;
            if (slowPathGuardNode.getIndex() == index) {
                return slowPathGuardNode;
            }
        }
        return null;
    }

    public boolean isSlowPath() {
        // True for both entry kinds and false only for SlowPathExit.
        return kind == SlowPathKind.SlowPathEntry || kind == SlowPathKind.DeoptSlowPathEntry;
    }

    public void setLoop(LoopBeginNode loop) {
        this.loop = loop;
    }

    public Object getLock() {
        return lock;
    }

    public SlowPathKind getKind() {
        return kind;
    }

    public Object getLoop() {
        return loop;
    }
}
