// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// PlayerInventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1661 {
    final List<class_1799> stacks = new ArrayList<>();

    public boolean method_7394(class_1799 stack) {
        // Appends without merging stacks or any slot limit, unlike Minecraft.
        stacks.add(stack);
        return true;
    }

    @Override
    public String toString() {
        stacks.removeIf(stack -> stack.count() <= 0);
        return stacks.toString();
    }
}
