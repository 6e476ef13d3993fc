// Stand-in for NeoForge's PermissionNode.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * The type argument is ignored here, while NeoForge stores it.
     */
    public PermissionNode(String modId, String nodeName, Class<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() {
        return nodeName;
    }

    public T getDefaultResolutionValue(ServerPlayer player) {
        return defaultResolver.resolve(player, player.getUUID());
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, Object... context);
    }
}
