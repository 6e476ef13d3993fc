// Stand-in for Mixin's @Inject at HEAD and RETURN.
package net.neoforged.fml.loading;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinInjector {

    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    public static void load(String mixinConfig) throws IOException, ClassNotFoundException {
        HANDLERS.clear();
        JsonObject config;
        try (Reader reader = new InputStreamReader(MixinInjector.class.getResourceAsStream("/" + mixinConfig), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, JsonObject.class);
        }
        for (JsonElement mixin : config.getAsJsonArray("mixins")) {
            for (Method method : Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()).getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject != null) {
                    method.setAccessible(true);
                    for (String target : inject.method()) {
                        // Keys use only the method name and first at value, not the target class
                        // or descriptor Mixin matches on.
                        HANDLERS.computeIfAbsent(target + " " + inject.at()[0].value(), name -> new ArrayList<>()).add(method);
                    }
                }
            }
        }
    }

    public static <R> CallbackInfoReturnable<R> inject(String target, Object... args) {
        for (Method method : HANDLERS.getOrDefault(target, List.of())) {
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(target, method.getAnnotation(Inject.class).cancellable());
            Object[] callArgs = Arrays.copyOf(args, args.length + 1);
            callArgs[args.length] = callback;
            try {
                // Handlers run reflectively as static methods; Mixin instead weaves the call into
                // the target's bytecode.
                method.invoke(null, callArgs);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            if (callback.isCancelled()) {
                return callback;
            }
        }
        return null;
    }
}
