/*
 * Carries the handshake a client sends to announce PyFish, made of a protocol version and a loader
 * name, under the payload type built from pyfish and client_hello.
 */
package fr.zalriza.pyfish.network;

import fr.zalriza.pyfish.compat.MinecraftCompat;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PyFishClientHelloPayload(int protocolVersion, String loaderName) implements class_8710 {
    public static final int PROTOCOL_VERSION = 1;
    public static final class_8710.class_9154<PyFishClientHelloPayload> TYPE = new class_8710.class_9154<>(
            MinecraftCompat.id("pyfish", "client_hello")
    );
    /**
     * Writes protocolVersion and then loaderName, and reads them back in the same order into the
     * canonical constructor, so both sides depend on this field order.
     */
    public static final class_9139<class_9129, PyFishClientHelloPayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, PyFishClientHelloPayload::protocolVersion,
            class_9135.field_48554, PyFishClientHelloPayload::loaderName,
            PyFishClientHelloPayload::new
    );

    /**
     * Stamps the current PROTOCOL_VERSION, so a sender only chooses the loader name.
     */
    public static PyFishClientHelloPayload create(String loaderName) {
        return new PyFishClientHelloPayload(PROTOCOL_VERSION, loaderName);
    }

    @Override
    public class_8710.class_9154<PyFishClientHelloPayload> method_56479() {
        return TYPE;
    }
}
