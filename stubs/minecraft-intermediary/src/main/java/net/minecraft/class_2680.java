// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// BlockState: the state of a placed block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.isInTag(tag, class_7923.field_41175.method_10221(block));
    }

    /** Replaceable: only air is. */
    public boolean method_45474() {
        return block == class_2246.field_10124;
    }

    @Override
    public String toString() {
        return class_7923.field_41175.method_10221(block).toString();
    }
}
