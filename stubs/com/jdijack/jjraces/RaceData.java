// Stand-in for the race mod's RaceData.
package com.jdijack.jjraces;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.neoforged.fml.loading.MixinInjector;

public final class RaceData {

    private static final Map<Entity, RaceProfile> PROFILES = new WeakHashMap<>();

    public static RaceProfile get(Entity entity) {
        return PROFILES.getOrDefault(entity, new RaceProfile(RaceDefinition.NONE, 0));
    }

    public static void set(Entity entity, RaceProfile profile) {
        if (MixinInjector.inject("set HEAD", entity, profile) != null) {
            return;
        }
        PROFILES.put(entity, profile);
    }
}
