// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private static int nextId;

    private final int id = ++nextId;
    private final Level level;
    private final UUID uuid;
    private final Vec3 position;

    public Entity(Level level, UUID uuid, Vec3 position) {
        this.level = level;
        this.uuid = uuid;
        this.position = position;
    }

    public UUID getUUID() {
        return uuid;
    }

    public int getId() {
        return id;
    }

    public Vec3 position() {
        return position;
    }

    public Level level() {
        return level;
    }

    public Pose getPose() {
        return Pose.STANDING;
    }

    /**
     * Empty here; Minecraft recomputes the entity's size and bounding box.
     */
    public void refreshDimensions() {
    }
}
