/*
 * Renders PythonEntity with PythonCustomEntityModel. Each frame extractRenderState copies the
 * texture string from the Python object's get_texture() and the animation name from its
 * current_animation attribute into a BBRenderState, then getTextureLocation parses that texture
 * string into an Identifier. When a member is missing or its call fails, the defaults on
 * BBRenderState stay.
 */
package net.fabricmc.language.python.gui;

import net.fabricmc.language.python.PythonEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

import org.graalvm.polyglot.Value;

public class PythonBlockBenchRenderer extends MobRenderer<PythonEntity, PythonBlockBenchRenderer.BBRenderState, PythonCustomEntityModel> {
    private final Value pythonFactory;

    public PythonBlockBenchRenderer(EntityRendererProvider.Context context, PythonCustomEntityModel model, float shadowRadius, Value pythonFactory) {
        super(context, model, shadowRadius);
        this.pythonFactory = pythonFactory;
    }

    public static class BBRenderState extends LivingEntityRenderState {
        /**
         * Used when the Python object gives no texture; it must stay a parseable identifier
         * because getTextureLocation parses it each frame.
         */
        public String textureLocation = "minecraft:textures/entity/zombie/zombie.png";
        public String currentAnimation = "idle";
    }

    @Override
    public BBRenderState createRenderState() {
        return new BBRenderState();
    }

    @Override
    public void extractRenderState(PythonEntity livingEntity, BBRenderState livingEntityRenderState, float partialTick) {
        // The base fields are filled first, and the Python values then override only the two
        // custom fields.
        super.extractRenderState(livingEntity, livingEntityRenderState, partialTick);

        // A null Python object leaves both defaults in place.
        Value pythonEntity = livingEntity.getPythonObject();
        if (pythonEntity != null) {
            try {
                // Call Python class methods to get render state
                if (pythonEntity.hasMember("get_texture")) {
                    // A result that is not a string makes asString throw, and that is caught
                    // below.
                    livingEntityRenderState.textureLocation = pythonEntity.invokeMember("get_texture").asString();
                }
                if (pythonEntity.hasMember("current_animation")) {
                    livingEntityRenderState.currentAnimation = pythonEntity.getMember("current_animation").asString();
                }
            } catch (Exception e) {
                // Keep whatever values were already set
            }
        }

        // Pass the current animation name on to the model
        if (getModel() != null) {
            // One model serves every entity, so this only records the last animation; the pose
            // itself is chosen from the state.
            getModel().setAnimation(livingEntityRenderState.currentAnimation);
        }
    }

    @Override
    public Identifier getTextureLocation(BBRenderState state) {
        return Identifier.parse(state.textureLocation);
    }
}
