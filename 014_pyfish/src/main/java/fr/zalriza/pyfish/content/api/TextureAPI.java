/*
 * Reads and registers textures for scripts, resolving each texture id through the content manager
 * and delegating storage to PyFishResourceGenerator. An image is encoded to PNG bytes in memory
 * and then stored through the same path as raw bytes.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.content.PyFishContentManager;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public final class TextureAPI {
    private final PyFishContentManager manager;

    public TextureAPI(PyFishContentManager manager) {
        this.manager = manager;
    }

    public BufferedImage loadTexture(String textureId) {
        return PyFishResourceGenerator.loadTexture(manager.resolveId(textureId));
    }

    /**
     * Any failure while encoding or registering, such as a null image, is rethrown as an
     * IllegalStateException that carries the unresolved texture id.
     */
    public void registerImage(String textureId, BufferedImage image) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ImageIO.write(image, "png", buffer);
            registerTextureBytes(textureId, buffer.toByteArray());
        } catch (Exception exception) {
            throw new IllegalStateException("Unable to register image " + textureId, exception);
        }
    }

    public byte[] getTextureBytes(String textureId) {
        return PyFishResourceGenerator.getTextureBytes(manager.resolveId(textureId));
    }

    public void registerTextureBytes(String textureId, byte[] data) {
        PyFishResourceGenerator.registerTextureBytes(manager.resolveId(textureId), data);
    }
}
