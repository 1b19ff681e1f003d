// Stand-in for the Fabric loader's mapping resolver: translates class names between naming sets.
package net.fabricmc.loader.api;

public interface MappingResolver {
    String unmapClassName(String targetNamespace, String className);
}
