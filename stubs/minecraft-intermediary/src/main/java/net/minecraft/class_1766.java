// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// MiningToolItem: a tool that mines the blocks of one tag fast.
package net.minecraft;

/**
 * Mining speed and the drop check come only from the effective-blocks tag and the material here,
 * while Minecraft reads them from the stack's tool component, so changes to a stack's own
 * components have no effect.
 */
public class class_1766 extends class_1831 {
    private final class_6862<class_2248> effectiveBlocks;

    public class_1766(class_1832 material, class_6862<class_2248> effectiveBlocks, class_1792.class_1793 settings) {
        super(material, settings);
        this.effectiveBlocks = effectiveBlocks;
    }

    public float method_58404(class_1799 stack, class_2680 state) {
        return state.method_26164(effectiveBlocks) ? material().method_8027() : 1.0f;
    }

    public boolean method_58405(class_1799 stack, class_2680 state) {
        return state.method_26164(effectiveBlocks) && !state.method_26164(material().method_58419());
    }
}
