/*
 * Runs a pathfinding mob whose goals and per-tick behaviour come from a GraalVM polyglot object,
 * with an optional item display entity that can stand in for its look. The script's register_goals
 * receives the mob and can call addPythonGoal and addPythonTargetGoal, and the script's tick runs
 * after the vanilla tick. On the server, attach3DModel hides the mob and builds an item display
 * through reflection that tries several class, method and constructor forms. The display joins the
 * world only on the mob's next tick, and after that it is kept riding the mob and turned with it.
 * Removal takes the display down with the mob and notifies the script through _on_destroyed.
 */
package net.fabricmc.language.python;

import com.mojang.math.Transformation;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PythonEntity extends PathfinderMob {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-language-python");
    /**
     * Cleared in remove, so script calls stop once the mob is gone.
     */
    private Value pythonLogic;
    /**
     * Built by attach3DModel. It stays null if that method stops before building it, and then the
     * model branch in tick never runs.
     */
    private Display.ItemDisplay modelDisplay;

    public Value getPythonObject() {
        return this.pythonLogic;
    }

    public PythonEntity(EntityType<? extends PathfinderMob> type, Level level, Value pythonLogic) {
        // The Mob constructor run by super calls registerGoals before pythonLogic is assigned, so
        // that override sees null; register_goals is called again here once the field is set. A
        // missing or non-invocable member throws UnsupportedOperationException, which is ignored;
        // other errors are printed.
        super(type, level);
        this.pythonLogic = pythonLogic;

        if (this.pythonLogic != null) {
            try {
                this.pythonLogic.invokeMember("register_goals", this);
            } catch (UnsupportedOperationException e) {
            } catch (PolyglotException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addPythonGoal(int priority, Goal goal) {
        // Goes to the behaviour selector; lower priority numbers are tried first.
        // addPythonTargetGoal below fills the target selector the same way.
        this.goalSelector.addGoal(priority, goal);
    }

    public void addPythonTargetGoal(int priority, Goal goal) {
        this.targetSelector.addGoal(priority, goal);
    }

    /**
     * Builds on the default mob attributes. For example, createAttributes(20, 0.25, 3) gives 20
     * max health, 0.25 movement speed and 3 attack damage.
     */
    public static AttributeSupplier.Builder createAttributes(double health, double speed, double damage) {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.ATTACK_DAMAGE, damage);
    }

    /**
     * Turns true once the display has been added to the world, so tick adds it only once.
     */
    private boolean modelSpawned = false;

    public void attach3DModel(String modelId) {

        try {
            // Client copies return here, so only the server creates the display, and clients
            // receive it as a normal entity.
            if (this.level().isClientSide()) {
                return;
            }
            LOGGER.debug("Attaching 3D model: {}", modelId);


            // The mob is hidden before any lookup, so it stays invisible even if a later step
            // fails.
            this.setInvisible(true);


            // Three identifier class names are tried in order, and the first one that loads is
            // used for every registry lookup below.
            Class<?> resourceLocationClass = null;
            try {
                resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            } catch (Exception e) {
                try {
                    resourceLocationClass = Class.forName("net.minecraft.resources.Identifier");
                } catch (Exception e2) {
                    try {
                        resourceLocationClass = Class.forName("net.minecraft.util.Identifier");
                    } catch (Exception e3) {
                    }
                }
            }

            if (resourceLocationClass == null) {
                LOGGER.error("FATAL: Could not find ResourceLocation class!");
                return;
            }

            // An identifier is built by trying a static parse, then a static of, then a one-string
            // constructor; if all three fail, the method logs and stops.
            Object itemDisplayRL = null;
            try {
                itemDisplayRL = resourceLocationClass.getMethod("parse", String.class).invoke(null, "minecraft:item_display");
            } catch (Exception e) {
                try {
                    itemDisplayRL = resourceLocationClass.getMethod("of", String.class).invoke(null, "minecraft:item_display");
                } catch (Exception e2) {
                    try {
                        itemDisplayRL = resourceLocationClass.getConstructor(String.class).newInstance("minecraft:item_display");
                    } catch (Exception e3) {
                        LOGGER.error("FAILED to create ResourceLocation!", e3);
                        return;
                    }
                }
            }

            // Calls the registry's get with the identifier type to obtain an Optional holder, then
            // calls value() on the holder to reach the entity type, all by reflection.
            Optional<?> holder = (Optional<?>) BuiltInRegistries.ENTITY_TYPE.getClass().getMethod("get", resourceLocationClass)
                    .invoke(BuiltInRegistries.ENTITY_TYPE, itemDisplayRL);

            EntityType<?> entityType = null;
            if (holder.isPresent()) {
                entityType = (EntityType<?>) holder.get().getClass().getMethod("value").invoke(holder.get());
            }

            if (entityType == null) {
                LOGGER.error("FAILED TO FIND item_display in registry!");
                return;
            }


            // The display is only built here; tick adds it to the world later.
            this.modelDisplay = new Display.ItemDisplay((EntityType<? extends Display.ItemDisplay>) entityType, this.level());


            net.minecraft.world.item.Item item = null;

            // The script's item id goes through the same three ways of building an identifier;
            // failures here are not logged.
            Object itemRL = null;
            try {
                itemRL = resourceLocationClass.getMethod("parse", String.class).invoke(null, modelId);
            } catch (Exception e) {
                try {
                    itemRL = resourceLocationClass.getMethod("of", String.class).invoke(null, modelId);
                } catch (Exception e2) {
                    try {
                        itemRL = resourceLocationClass.getConstructor(String.class).newInstance(modelId);
                    } catch (Exception e3) {
                    }
                }
            }

            Optional<?> itemHolder = (Optional<?>) BuiltInRegistries.ITEM.getClass().getMethod("get", resourceLocationClass)
                    .invoke(BuiltInRegistries.ITEM, itemRL);

            // An unknown item id only logs a warning, and the display is still finished below with
            // no item set.
            if (itemHolder.isPresent()) {
                try {
                    item = (net.minecraft.world.item.Item) itemHolder.get().getClass().getMethod("value").invoke(itemHolder.get());
                } catch (Exception e) {
                    LOGGER.warn("Failed to extract item value from registry!");
                }
                LOGGER.debug("Item found in registry: {}", item);
            } else {
                LOGGER.warn("ITEM NOT FOUND IN REGISTRY: {}", modelId);
            }

            if (item != null) {
                ItemStack stack = new ItemStack(item);
                LOGGER.debug("Created ItemStack: {}", stack);

                boolean stackSet = false;
                boolean modeSet = false;

                try {
                    // Takes the first declared ItemDisplay method with a single ItemStack
                    // parameter as the item setter; non-public methods are included and made
                    // callable.
                    Method[] methods = Display.ItemDisplay.class.getDeclaredMethods();
                    for (Method m : methods) {

                        if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == ItemStack.class) {
                            m.setAccessible(true);
                            m.invoke(modelDisplay, stack);
                            stackSet = true;
                            LOGGER.debug("Successfully invoked setItemStack via reflection!");
                            break;
                        }
                    }

                    Method[] methods2 = Display.ItemDisplay.class.getDeclaredMethods();
                    for (Method m : methods2) {
                        // In the same way, the first method taking a single ItemDisplayContext
                        // sets the pose, and the third-person right-hand context decides how the
                        // item model is held.
                        if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == ItemDisplayContext.class) {
                            m.setAccessible(true);

                            m.invoke(modelDisplay, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
                            modeSet = true;
                            LOGGER.debug("Successfully invoked setItemTransform via reflection!");
                            break;
                        }
                    }
                    try {

                        // Moves the model down 0.6 blocks and scales it four times on each axis.
                        org.joml.Vector3f pos = new org.joml.Vector3f(0.0f, -0.6f, 0.0f);
                        org.joml.Vector3f scale = new org.joml.Vector3f(4f, 4f, 4f);


                        Object tObj = null;
                        // The first public four-parameter constructor receives translation, left
                        // rotation, scale and right rotation, with both rotations passed as null.
                        for (java.lang.reflect.Constructor<?> c : Transformation.class.getConstructors()) {
                            if (c.getParameterCount() == 4) {
                                tObj = c.newInstance(pos, null, scale, null);
                                break;
                            }
                        }

                        if (tObj != null) {

                            // getDeclaredMethods also covers non-public methods. The first one whose
                            // only parameter is a Transformation is used.
                            for (java.lang.reflect.Method m : Display.class.getDeclaredMethods()) {
                                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Transformation.class) {
                                    m.setAccessible(true);
                                    m.invoke(modelDisplay, tObj);
                                    LOGGER.debug("Successfully invoked setTransformation!");
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // A transformation failure only logs a warning, so the item and context
                        // set above still apply.
                        LOGGER.warn("Failed to set transformation: ", t);
                    }

                    if (!stackSet) LOGGER.warn("Could not find method for ItemStack!");
                    if (!modeSet) LOGGER.warn("Could not find method for ItemDisplayContext!");
                } catch (Exception e) {
                    LOGGER.error("EXCEPTION DURING REFLECTION:", e);
                }
            }


            // The display does not fall or take damage on its own; it goes away with the mob in
            // remove.
            modelDisplay.setNoGravity(true);
            modelDisplay.setInvulnerable(true);
            LOGGER.debug("Prepared ItemDisplay for {} - deferred spawning to first tick!", modelId);

        } catch (Throwable t) {

            LOGGER.error("FATAL ERROR in attach3DModel:", t);
        }
    }

    @Override
    public void tick() {
        super.tick();


        // This branch runs only after attach3DModel has built a display; isAlive is true while the
        // display has not been removed, so the first tick passes this check.
        if (modelDisplay != null && modelDisplay.isAlive()) {

            if (!modelSpawned) {

                // Positioned at the mob before it is added, so the display appears where the mob
                // is rather than at the world origin.
                modelDisplay.setPos(this.getX(), this.getY(), this.getZ());
                this.level().addFreshEntity(modelDisplay);
                modelSpawned = true;
                LOGGER.debug("Spawned ItemDisplay safely during tick!");
            }


            // Mounting is retried on every tick while the display does not ride this mob. The
            // public two-argument startRiding is tried first with true, which forces the mount;
            // only if no such method exists is the one-argument form used.
            if (modelDisplay.getVehicle() != this) {
                try {
                    boolean started = false;

                    for (java.lang.reflect.Method m : net.minecraft.world.entity.Entity.class.getMethods()) {
                        if (m.getName().equals("startRiding") && m.getParameterCount() == 2) {
                            m.invoke(modelDisplay, this, true);
                            started = true;
                            break;
                        }
                    }

                    if (!started) {
                        for (java.lang.reflect.Method m : net.minecraft.world.entity.Entity.class.getMethods()) {
                            if (m.getName().equals("startRiding") && m.getParameterCount() == 1) {
                                m.invoke(modelDisplay, this);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to invoke startRiding", e);
                }
            }

            // Yaw and pitch are copied on every tick, so the model turns with the mob.
            modelDisplay.setYRot(this.getYRot());
            modelDisplay.setXRot(this.getXRot());
        }

        if (this.pythonLogic != null) {
            try {
                // The script's tick runs after the vanilla tick and the model upkeep, and receives
                // the mob.
                this.pythonLogic.invokeMember("tick", this);
            } catch (UnsupportedOperationException e) {
            } catch (PolyglotException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        if (modelDisplay != null) {
            // The display is removed with the same reason first, so it does not outlive the mob.
            modelDisplay.remove(reason);
        }
        if (pythonLogic != null) {
            try {
                // The script is told through _on_destroyed, with errors dropped, and the field is
                // then cleared so no later call reaches the script.
                this.pythonLogic.invokeMember("_on_destroyed");
            } catch (Exception e) {
            }
            pythonLogic = null;
        }
        super.remove(reason);
    }

    @Override
    protected void registerGoals() {
        // During the Mob constructor the field is still null, so nothing happens here at that
        // point; the constructor above makes the first register_goals call itself.
        if (this.pythonLogic != null) {
            try {
                this.pythonLogic.invokeMember("register_goals", this);
            } catch (UnsupportedOperationException e) {
            } catch (PolyglotException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
