// Stand-in for the Fabric loader's language adapter type: creates an entrypoint object from its value.
package net.fabricmc.loader.api;

public interface LanguageAdapter {
    <T> T create(ModContainer mod, String value, Class<T> type) throws LanguageAdapterException;
}
