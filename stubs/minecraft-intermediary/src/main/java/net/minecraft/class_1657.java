// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// PlayerEntity: a living entity with an inventory, hunger and hands.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    private class_1799 mainHand = new class_1799(class_1802.field_8162, 0);

    public class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? mainHand : new class_1799(class_1802.field_8162, 0);
    }

    /** Puts a stack in the main hand (the launcher's "hold"). */
    public void hold(class_1799 stack) {
        mainHand = stack;
        inventory.method_7394(stack);
    }

    @Override
    public String toString() {
        return super.toString() + " " + hunger + " inventory " + inventory;
    }
}
