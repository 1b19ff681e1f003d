/*
 * Mixin accessor that gives callers direct read and write access to the boolean field field_36463
 * of class_2370.
 */
package fr.zalriza.pyfish.mixin;

import net.minecraft.class_2370;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2370.class)
public interface MappedRegistryAccessor {
    @Accessor("field_36463")
    boolean pyfish$isFrozen();

    @Accessor("field_36463")
    void pyfish$setFrozen(boolean frozen);
}
