// Stand-in for Minecraft's Identifier: a namespaced id, "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // No character check here, unlike Minecraft, which throws on an invalid id.
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
