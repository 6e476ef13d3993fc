// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public record Component(String getString) {

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(Language.getOrDefault(key));
    }
}
