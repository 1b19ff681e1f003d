// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemUsageContext: an item used on a block.
package net.minecraft;

public record class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
    public class_1937 method_8045() {
        return player.method_37908();
    }

    public class_2338 method_8037() {
        return hit.method_17777();
    }

    public class_2350 side() {
        return hit.method_17780();
    }

    public class_1657 method_8036() {
        return player;
    }

    public class_1799 stack() {
        return player.method_5998(hand);
    }
}
