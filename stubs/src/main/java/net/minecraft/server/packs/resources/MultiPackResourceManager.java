// Stand-in for Minecraft's resource manager over several packs (net.minecraft.server.packs.resources.MultiPackResourceManager).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> roots = new ArrayList<>();

    // Packs are given lowest priority first; each is a folder (or zip root) holding e.g. data/<namespace>/<path>.
    public MultiPackResourceManager(PackType type, List<Path> packs) {
        for (Path pack : packs) {
            roots.add(pack.resolve(type.getDirectory()));
        }
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(file));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String directory, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> out = new TreeMap<>(
                Comparator.comparing(Identifier::getNamespace).thenComparing(Identifier::getPath));
        for (Path root : roots) {
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.filter(Files::isDirectory).sorted().toList()) {
                    Path dir = ns.resolve(directory);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                            String path = ns.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            // A file name with a character the id rejects throws here and ends the
                            // whole listing, where Minecraft logs and skips that file.
                            Identifier id = Identifier.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), path);
                            if (filter.test(id)) {
                                out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
