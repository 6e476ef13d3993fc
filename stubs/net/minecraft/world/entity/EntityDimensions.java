// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {

    public EntityDimensions scale(float widthFactor, float heightFactor) {
        return new EntityDimensions(width * widthFactor, height * heightFactor);
    }

    public AABB makeBoundingBox(Vec3 pos) {
        double half = width / 2.0D;
        return new AABB(pos.x() - half, pos.y(), pos.z() - half, pos.x() + half, pos.y() + height, pos.z() + half);
    }
}
