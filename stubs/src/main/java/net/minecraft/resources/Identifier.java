// Stand-in for Minecraft's namespaced id (net.minecraft.resources.Identifier).
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public final class Identifier {
    /**
     * An invalid id string makes decoding throw in this stub, where Minecraft's codec returns an
     * error result instead.
     */
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        check(namespace, namespace + ":" + path, false);
        check(path, namespace + ":" + path, true);
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        if (colon < 0) {
            return withDefaultNamespace(text);
        }
        String namespace = text.substring(0, colon);
        return new Identifier(namespace.isEmpty() ? "minecraft" : namespace, text.substring(colon + 1));
    }

    private static void check(String part, String whole, boolean path) {
        for (char c : part.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) {
                // This stub throws IllegalArgumentException, where Minecraft throws its own
                // identifier exception type.
                throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + whole);
            }
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
