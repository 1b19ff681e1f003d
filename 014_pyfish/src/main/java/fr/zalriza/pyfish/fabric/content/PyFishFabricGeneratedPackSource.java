/*
 * Offers the resource pack system one pack of PyFish-generated resources for a single pack type,
 * and nothing when the generator has no resources of that type. The pack id is "pyfish_generated_"
 * plus the lower-cased type name. Both factory callbacks return the same
 * PyFishFabricRuntimePackResources instance, so every open of the pack reads the same
 * generator-backed data.
 */
package fr.zalriza.pyfish.fabric.content;

import fr.zalriza.pyfish.content.PyFishResourceGenerator;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

/**
 * Bridge adapter that hooks PyFish's generated resource registry into Fabric's
 * runtime resource pack system.
 *
 * <p>Creates a pack only when generated resources exist for the given type.</p>
 *
 * @see PyFishFabricRuntimePackResources
 * @see PyFishResourceGenerator#hasResources
 */
public final class PyFishFabricGeneratedPackSource implements class_3285 {
    private final class_3264 packType;

    public PyFishFabricGeneratedPackSource(class_3264 packType) {
        this.packType = packType;
    }

    public void method_14453(Consumer<class_3288> consumer) {
        // The check runs on every call, so resources generated after an earlier empty call are
        // still offered on a later one.
        if (!PyFishResourceGenerator.hasResources(this.packType)) {
            return;
        }
        class_9224 location = new class_9224("pyfish_generated_" + this.packType.name().toLowerCase(), class_2561.method_43470("PyFish Generated Resources (" + this.packType.name() + ")"), class_5352.field_25348, Optional.empty());
        PyFishFabricRuntimePackResources resources = new PyFishFabricRuntimePackResources(location, this.packType);
        class_3288 pack = class_3288.method_45275(location, new class_3288.class_7680(){

            @Override
            public class_3262 method_52424(class_9224 info) {
                return resources;
            }

            @Override
            public class_3262 method_52425(class_9224 info, class_3288.class_7679 metadata) {
                return resources;
            }
        }, this.packType, new class_9225(true, class_3288.class_3289.field_14280, true));
        // method_45275 can yield null, in which case nothing is passed to the consumer.
        if (pack != null) {
            consumer.accept(pack);
        }
    }
}
