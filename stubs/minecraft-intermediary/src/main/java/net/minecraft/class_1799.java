// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemStack: an item and a count.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public class_1792 method_7909() {
        return count <= 0 ? class_1802.field_8162 : item;
    }

    /**
     * Gives the raw count, which goes negative after too large a decrement, whereas Minecraft's
     * ItemStack reports 0 once the stack is empty.
     */
    public int count() {
        return count;
    }

    public void decrement(int amount) {
        count -= amount;
    }

    @Override
    public String toString() {
        return count + " " + class_7923.field_41178.method_10221(item);
    }
}
