// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Keeps every value defined through the builder in one list and, on load, reads, corrects and
 * writes each back to the file at the given path; unlike NeoForge, loading here is a direct call
 * with a path.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values = new ArrayList<>();

    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            config.save();
        }
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final ModConfigSpec spec = new ModConfigSpec();
        private String comment;

        public void push(String name) {
            path.add(name);
        }

        public void pop() {
            path.remove(path.size() - 1);
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> name,
                Supplier<List<? extends T>> defaultSupplier, Supplier<T> newElementSupplier,
                Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, defaultSupplier, found -> found instanceof List<?> list
                ? (List<? extends T>) list.stream().filter(elementValidator).toList() : null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final String comment;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, T> corrector;
        private T value;

        ConfigValue(Builder builder, List<String> name, Supplier<T> defaultSupplier, Function<Object, T> corrector) {
            this.path = new ArrayList<>(builder.path);
            this.path.addAll(name);
            this.comment = builder.comment;
            this.defaultSupplier = defaultSupplier;
            this.corrector = corrector;
            builder.comment = null;
            builder.spec.values.add(this);
        }

        /**
         * Before load this returns null here, whereas NeoForge throws.
         */
        public T get() {
            return value;
        }

        void load(CommentedConfig config) {
            T found = corrector.apply(config.get(path));
            value = found != null ? found : defaultSupplier.get();
            config.set(path, value);
            config.setComment(path, comment);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, List.of(name), () -> defaultValue, found -> found instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(Builder builder, String name, int defaultValue, int min, int max) {
            // An out-of-range integer falls back to the default here, whereas NeoForge clamps it
            // to the nearest bound.
            super(builder, List.of(name), () -> defaultValue,
                found -> found instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }
}
