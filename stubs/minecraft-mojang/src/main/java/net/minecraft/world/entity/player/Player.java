// Stand-in for Minecraft's Player (Mojang names): the stand-in game's one player; an opened menu is shown by the client.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(null);
    /** Set by the stand-in client: shows a menu once it is open. */
    public static Consumer<Player> menuOpened = player -> { };

    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    public Component containerTitle;
    private int containerCounter;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getName() {
        return name;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        // Any open menu is simply replaced here, while Minecraft's server player closes it first.
        containerMenu = menu;
        containerTitle = provider.getDisplayName();
        menuOpened.accept(this);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public String toString() {
        return "Player['" + name + "'/" + getId() + ", " + getX() + ", " + getY() + ", " + getZ() + "]";
    }
}
