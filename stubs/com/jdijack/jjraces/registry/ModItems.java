// Stand-in for the race mod's ModItems.
package com.jdijack.jjraces.registry;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class ModItems {

    public static final Supplier<Item> MIRROR = register("mirror");
    public static final Supplier<Item> COMB = register("comb");

    private static Supplier<Item> register(String name) {
        Item item = new Item(name);
        return () -> item;
    }
}
