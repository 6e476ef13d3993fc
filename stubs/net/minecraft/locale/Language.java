// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Map<String, String> TEXTS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void load(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(Language.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            TEXTS.putAll(new Gson().fromJson(reader, Map.class));
        }
    }

    public static String getOrDefault(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
