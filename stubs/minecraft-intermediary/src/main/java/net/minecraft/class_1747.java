// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// BlockItem: an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    /** Places the block next to the clicked face, or in the clicked block when that is replaceable. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!world.method_8320(pos).method_45474()) {
            pos = pos.method_10093(context.side());
        }
        if (!world.method_8320(pos).method_45474()) {
            return class_1269.FAIL;
        }
        world.method_8652(pos, block.method_9564(), 3);
        // Always uses up one item; Minecraft leaves the stack alone for creative-mode players.
        context.stack().decrement(1);
        return class_1269.SUCCESS;
    }
}
