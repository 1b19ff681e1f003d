/*
 * Draws PythonEntity with a PythonEntityModel. Each frame the entity's script object is copied
 * into the render state, and the script can choose the texture through get_texture.
 */
package net.fabricmc.language.python;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import org.graalvm.polyglot.Value;

public class PythonEntityRenderer extends MobRenderer<PythonEntity, PythonEntityModel.PythonRenderState, PythonEntityModel> {
    private final Value pythonFactory;

    public PythonEntityRenderer(EntityRendererProvider.Context context, PythonEntityModel model, float shadowRadius, Value pythonFactory) {
        super(context, model, shadowRadius);
        this.pythonFactory = pythonFactory;
    }
    @Override
    public PythonEntityModel.PythonRenderState createRenderState() {
        return new PythonEntityModel.PythonRenderState();
    }

    @Override
    public void extractRenderState(PythonEntity entity, PythonEntityModel.PythonRenderState reusedState, float partialTick) {
        super.extractRenderState(entity, reusedState, partialTick);
        reusedState.pythonInstance = entity.getPythonObject();
        if (reusedState.pythonInstance != null && reusedState.pythonInstance.hasMember("get_texture")) {
            try {
                reusedState.textureLocation = reusedState.pythonInstance.invokeMember("get_texture").asString();
            } catch (Exception ignored) { }
        }
    }
    @Override
    public Identifier getTextureLocation(PythonEntityModel.PythonRenderState state) {
        // A string such as "mymod:textures/entity/x.png" splits into namespace and path, and a
        // string with no colon falls under the minecraft namespace.
        return Identifier.parse(state.textureLocation);
    }
}
