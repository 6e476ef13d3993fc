/*
 * Creates the mod's permission nodes when the permission system gathers them and keeps them in
 * static fields for later checks. The three bypass nodes default to operator level 2, and two of
 * them are also gated by config flags. Each race except NONE gets a use node that is allowed by
 * default, stored in RACE_USE_NODES by race.
 */
package com.miribex.jjracesguard;

import com.jdijack.jjraces.RaceDefinition;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Nodos de permiso del mod:
 *
 *  - jjracesguard.keybind.bypass      -> por defecto, op nivel 2.
 *  - jjracesguard.race.bypassblocked  -> por defecto, op nivel 2 si opBypassBlockedRaces.
 *  - jjracesguard.race.bypasscooldown -> por defecto, op nivel 2 si opBypassCooldown.
 *  - jjracesguard.race.use.<raza>     -> una entrada por raza (menos NONE); por defecto, permitido.
 */
@EventBusSubscriber(modid = JJRacesGuard.MODID)
public final class JJRacesGuardPermissions {

    /**
     * Null until the gather event fires; code reading these before then gets null.
     */
    public static PermissionNode<Boolean> KEYBIND_BYPASS;
    public static PermissionNode<Boolean> BLOCKED_RACE_BYPASS;
    public static PermissionNode<Boolean> COOLDOWN_BYPASS;

    /**
     * Filled during gather; the EnumMap keys each node by its race constant.
     */
    public static final Map<RaceDefinition, PermissionNode<Boolean>> RACE_USE_NODES =
        new EnumMap<>(RaceDefinition.class);

    private JJRacesGuardPermissions() {
    }

    @SubscribeEvent
    static void gather(PermissionGatherEvent.Nodes event) {
        PermissionNode.PermissionResolver<Boolean> opDefault =
            (player, uuid, context) -> player != null && player.hasPermissions(2);

        PermissionNode.PermissionResolver<Boolean> allowedDefault =
            (player, uuid, context) -> true;

        KEYBIND_BYPASS = new PermissionNode<>(JJRacesGuard.MODID, "keybind.bypass",
            PermissionTypes.BOOLEAN, opDefault);
        BLOCKED_RACE_BYPASS = new PermissionNode<>(JJRacesGuard.MODID, "race.bypassblocked",
            PermissionTypes.BOOLEAN, (player, uuid, context) ->
                JJRacesGuardConfig.OP_BYPASS_BLOCKED_RACES.get() && opDefault.resolve(player, uuid, context));
        COOLDOWN_BYPASS = new PermissionNode<>(JJRacesGuard.MODID, "race.bypasscooldown",
            PermissionTypes.BOOLEAN, (player, uuid, context) ->
                JJRacesGuardConfig.OP_BYPASS_COOLDOWN.get() && opDefault.resolve(player, uuid, context));

        event.addNodes(KEYBIND_BYPASS, BLOCKED_RACE_BYPASS, COOLDOWN_BYPASS);

        for (RaceDefinition race : RaceDefinition.values()) {
            if (race == RaceDefinition.NONE) {
                continue;
            }
            PermissionNode<Boolean> node = new PermissionNode<>(
                JJRacesGuard.MODID,
                "race.use." + race.serializedName(),
                PermissionTypes.BOOLEAN,
                allowedDefault
            );
            RACE_USE_NODES.put(race, node);
            event.addNodes(node);
        }
    }
}
