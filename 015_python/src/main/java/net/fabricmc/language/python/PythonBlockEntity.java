/*
 * Runs a container block whose behaviour comes from a GraalVM polyglot object, while the item list
 * itself stays in Java. A caller attaches the object with setPythonObject after construction;
 * until then the block has 27 empty slots and the script hooks are skipped, because each one
 * checks for null first. Saving and loading handle the items through ContainerHelper first and
 * then pass the same ValueOutput or ValueInput to the script, so script data sits beside the
 * items. Exceptions from script calls are dropped, so a broken script leaves the block working
 * with its defaults.
 */
package net.fabricmc.language.python;

import net.fabricmc.language.python.gui.PythonContainerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PythonBlockEntity extends BaseContainerBlockEntity {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-language-python");

    /**
     * Set only through setPythonObject and null until then; save, load, naming and tick all test
     * for null before touching it.
     */
    private Value pythonObject;
    /**
     * Starts at 27 slots. setInventorySize and setItems replace the whole list, so other code must
     * not keep a reference to an old list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public PythonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setPythonObject(Value obj) {
        this.pythonObject = obj;
        // The object is stored before its size is read, so it stays attached even when
        // inventory_size is missing or is not an int; that failure is ignored and the current size
        // is kept.
        try {
            if (obj.hasMember("inventory_size")) {
                this.setInventorySize(obj.getMember("inventory_size").asInt());
            }
        } catch (Exception e) {}
    }

    public Value getPythonObject() {
        return pythonObject;
    }

    /**
     * Resizes by copying the first min(old, new) stacks into a new list. Growing from 27 to 36
     * keeps all 27 stacks and adds 9 empty slots; shrinking from 27 to 9 drops the stacks in slots
     * 9 to 26. Asking for the current size does nothing.
     */
    public void setInventorySize(int size) {
        if (this.items.size() != size) {
            NonNullList<ItemStack> newItems = NonNullList.withSize(size, ItemStack.EMPTY);
            for (int i = 0; i < Math.min(this.items.size(), size); i++) {
                newItems.set(i, this.items.get(i));
            }
            this.items = newItems;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Items are written before the script hook, so the script adds its own fields to the same
        // output after them.
        ContainerHelper.saveAllItems(output, this.items);

        if (pythonObject != null) {
            if (pythonObject.hasMember("pythonWriteNbt")) {
                try {
                    Object dummyCompound = null;
                    // The script gets the save output and a null second argument; if the member is
                    // missing the call is skipped, and any exception is dropped.
                    pythonObject.invokeMember("pythonWriteNbt", output, dummyCompound);
                } catch (Exception e) {}
            }
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is rebuilt at the current size before loading, so the size has to be set before
        // load for higher slots to be filled.
        this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);

        if (pythonObject != null) {
            if (pythonObject.hasMember("pythonReadNbt")) {
                try {
                    Object dummyCompound = null;
                    pythonObject.invokeMember("pythonReadNbt", input, dummyCompound);
                } catch (Exception e) {}
            }
        }
    }

    @Override
    protected Component getDefaultName() {
        try {
            // A name from the script is used as literal text; if the member is missing or is not a
            // string, the translatable default below is returned.
            if(pythonObject != null && pythonObject.hasMember("name")) {
                return Component.literal(pythonObject.getMember("name").asString());
            }
        } catch(Exception e) {}
        return Component.translatable("container.fabric-language-python.python_menu");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new PythonContainerMenu(MinecraftBridge.PYTHON_MENU_TYPE, id, inventory, this, null);
    }

    @Override
    public int getContainerSize() {
        // Follows the current list, so the size changes whenever setInventorySize or setItems
        // replaces it.
        return this.items.size();
    }

    /**
     * Static so that it fits the ticker lambda in PythonMachineBlock. The script's tick receives
     * the level, position and state, but not the block entity.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PythonBlockEntity blockEntity) {
        if (blockEntity.pythonObject != null && blockEntity.pythonObject.hasMember("tick")) {
            try {
                blockEntity.pythonObject.invokeMember("tick", level, pos, state);
            } catch (Exception e) {}
        }
    }

    private void invokeSafe(String methodName, Object... args) {
        if (pythonObject != null) {
            try {
                pythonObject.invokeMember(methodName, args);
            } catch (UnsupportedOperationException e) {
            } catch (PolyglotException e) {
                LOGGER.error("PolyglotException in PythonBlockEntity '{}'", methodName, e);
            } catch (Exception e) {
                LOGGER.error("Exception in PythonBlockEntity '{}'", methodName, e);
            }
        }
    }
}
