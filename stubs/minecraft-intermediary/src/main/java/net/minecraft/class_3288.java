// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ResourcePackProfile: a pack a manager can open.
package net.minecraft;

public final class class_3288 {
    private final class_9224 info;
    private final class_7680 packFactory;
    private final class_3264 type;
    private final class_9225 position;

    private class_3288(class_9224 info, class_7680 packFactory, class_3264 type, class_9225 position) {
        this.info = info;
        this.packFactory = packFactory;
        this.type = type;
        this.position = position;
    }

    public static class_3288 method_45275(class_9224 info, class_7680 packFactory, class_3264 type, class_9225 position) {
        return new class_3288(info, packFactory, type, position);
    }

    public String id() {
        return info.id();
    }

    public class_3264 type() {
        return type;
    }

    public class_3262 open() {
        // Opens without metadata here; the game opens the pack through method_52425 with its
        // metadata.
        return packFactory.method_52424(info);
    }

    @Override
    public String toString() {
        return info.id() + " (" + info.title().getString() + ", " + type.directory() + ", " + position.defaultPosition() + ")";
    }

    public interface class_7680 {
        class_3262 method_52424(class_9224 info);

        class_3262 method_52425(class_9224 info, class_7679 metadata);
    }

    public record class_7679() {
    }

    public enum class_3289 {
        field_14280
    }
}
