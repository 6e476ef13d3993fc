// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {

    public final List<ServerPlayer> players = new ArrayList<>();
    public final List<AABB> blocks = new ArrayList<>();

    public boolean noCollision(Entity entity, AABB box) {
        // Tests listed boxes only, ignoring the entity.
        return blocks.stream().noneMatch(box::intersects);
    }
}
