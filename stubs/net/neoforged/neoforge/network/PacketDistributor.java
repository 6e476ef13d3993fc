// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, Object payload) {
        // Reaches every player in the level, not only trackers.
        for (ServerPlayer player : entity.level().players) {
            player.received.add(payload);
        }
    }
}
