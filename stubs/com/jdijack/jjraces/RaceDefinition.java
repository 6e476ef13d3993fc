// Stand-in for the race mod's RaceDefinition.
package com.jdijack.jjraces;

import java.util.Locale;

import net.minecraft.world.entity.EntityDimensions;

public enum RaceDefinition {
    NONE(1.0F, 1.0F),
    HUMAN(1.0F, 1.0F),
    DWARF(1.1F, 0.75F),
    ELF(0.95F, 1.05F),
    KULL(1.2F, 1.2F),
    ORC(1.15F, 1.1F),
    GRELL(0.9F, 0.8F),
    VINSKA(1.0F, 0.95F),
    HALFLING(0.8F, 0.6F);

    private final float widthFactor;
    private final float heightFactor;

    RaceDefinition(float widthFactor, float heightFactor) {
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public EntityDimensions scaleDimensions(EntityDimensions base, int gender) {
        return base.scale(widthFactor, heightFactor);
    }
}
