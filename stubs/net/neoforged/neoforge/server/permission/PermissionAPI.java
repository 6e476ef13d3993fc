// Stand-in for NeoForge's PermissionAPI.
package net.neoforged.neoforge.server.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {

    public static final Map<String, Object> PLUGIN_VALUES = new HashMap<>();
    private static final Set<PermissionNode<?>> NODES = new HashSet<>();

    public static void initializePermissionAPI(IEventBus bus) {
        NODES.clear();
        NODES.addAll(bus.post(new PermissionGatherEvent.Nodes()).nodes);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!NODES.contains(node)) {
            throw new IllegalStateException("Unregistered permission node: " + node.getNodeName());
        }
        // Values come from this in-memory map keyed by UUID and node name, not from a permission
        // handler.
        Object value = PLUGIN_VALUES.get(player.getUUID() + " " + node.getNodeName());
        return value != null ? (T) value : node.getDefaultResolutionValue(player);
    }
}
