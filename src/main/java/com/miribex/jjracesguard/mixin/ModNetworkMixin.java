/*
 * Adds server-side guards to race change requests handled by ModNetwork. The head of handleUpdate
 * stores the incoming payload in JJRacesGuardState.PENDING_PAYLOAD under the sender's UUID, and
 * its return removes it, so code running between the two can read the requested race. The hook on
 * hasRequiredSourceItem applies the keybind rule first, then the per-race permission and config
 * block, then the cooldown. The first failure shows a translated message and makes that method
 * return false; passing every check records the time and lets the original method run.
 */
package com.miribex.jjracesguard.mixin;

import com.jdijack.jjraces.RaceDefinition;
import com.jdijack.jjraces.RaceProfile;
import com.jdijack.jjraces.network.ModNetwork;
import com.jdijack.jjraces.network.RaceUpdatePayload;
import com.miribex.jjracesguard.JJRacesGuardConfig;
import com.miribex.jjracesguard.JJRacesGuardPermissions;
import com.miribex.jjracesguard.JJRacesGuardState;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModNetwork.class)
public abstract class ModNetworkMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("jjracesguard");

    // Remember the incoming payload so the validation hook can see the requested race.
    @Inject(method = "handleUpdate", at = @At("HEAD"), remap = false)
    private static void jjracesguard$capturePayload(RaceUpdatePayload payload, IPayloadContext context, CallbackInfo ci) {
        // Only server players are stored, so other senders leave no entry and validation sees no
        // requested race for them.
        if (context.player() instanceof ServerPlayer player) {
            JJRacesGuardState.PENDING_PAYLOAD.put(player.getUUID(), payload);
        }
    }

    // Drop the payload when the handler returns.
    @Inject(method = "handleUpdate", at = @At("RETURN"), remap = false)
    private static void jjracesguard$clearPayload(RaceUpdatePayload payload, IPayloadContext context, CallbackInfo ci) {
        JJRacesGuardState.PENDING_PAYLOAD.remove(context.player().getUUID());
    }

    /**
     * Returning without setting a value lets the original source-item check decide. A missing
     * payload leaves requestedRace null, which skips the race check but not the keybind or
     * cooldown checks.
     */
    @Inject(method = "hasRequiredSourceItem", at = @At("HEAD"), cancellable = true, remap = false)
    private static void jjracesguard$validate(ServerPlayer player, int source, CallbackInfoReturnable<Boolean> cir) {
        UUID playerId = player.getUUID();
        boolean creative = player.getAbilities().instabuild;
        RaceUpdatePayload payload = JJRacesGuardState.PENDING_PAYLOAD.get(playerId);
        RaceDefinition requestedRace = null;
        if (payload != null) {
            RaceProfile profile = payload.profile().sanitized();
            requestedRace = profile.race();
        }

        // Source 0 is a change requested without an item (keybind).
        if (source == 0 && JJRacesGuardConfig.REQUIRE_OP_FOR_KEYBIND.get() && !creative) {
            boolean allowed = PermissionAPI.getPermission(player, JJRacesGuardPermissions.KEYBIND_BYPASS);
            if (!allowed) {
                jjracesguard$deny(player, "message.jjracesguard.keybind_requires_op");
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }
        }

        if (requestedRace != null && requestedRace != RaceDefinition.NONE) {
            PermissionNode<Boolean> raceNode = JJRacesGuardPermissions.RACE_USE_NODES.get(requestedRace);
            // A race with no registered node counts as permitted. Creative mode and the
            // blocked-race bypass node override only the config block, never a missing race
            // permission.
            boolean hasRacePermission = raceNode == null || PermissionAPI.getPermission(player, raceNode);
            boolean blockedByConfig = JJRacesGuardConfig.isRaceBlocked(requestedRace.serializedName());
            boolean bypass = creative || PermissionAPI.getPermission(player, JJRacesGuardPermissions.BLOCKED_RACE_BYPASS);
            if (!hasRacePermission || (blockedByConfig && !bypass)) {
                jjracesguard$deny(player, "message.jjracesguard.race_blocked");
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }
        }

        // Example: with 30 seconds configured and the last change 12 s ago, 12000 < 30000 ms, so
        // the request is refused. Zero or a negative value disables the cooldown, and a player
        // with no recorded change always passes.
        int cooldown = JJRacesGuardConfig.COOLDOWN_SECONDS.get();
        if (cooldown > 0 && !creative) {
            boolean bypassCooldown = PermissionAPI.getPermission(player, JJRacesGuardPermissions.COOLDOWN_BYPASS);
            if (!bypassCooldown) {
                Long lastChange = JJRacesGuardState.LAST_CHANGE_MILLIS.get(playerId);
                long now = System.currentTimeMillis();
                if (lastChange != null && now - lastChange < cooldown * 1000L) {
                    jjracesguard$deny(player, "message.jjracesguard.cooldown_active");
                    cir.setReturnValue(false);
                    cir.cancel();
                    return;
                }
            }
        }

        // The timestamp is written once these checks pass, before the original item check runs,
        // and it is written for creative players too.
        JJRacesGuardState.LAST_CHANGE_MILLIS.put(playerId, System.currentTimeMillis());
        // Changes are logged only when a payload supplied a race.
        if (JJRacesGuardConfig.LOG_RACE_CHANGES.get() && requestedRace != null) {
            LOGGER.info("[{}] {} solicito cambiar a la raza '{}' (fuente={})", "jjracesguard",
                player.getGameProfile().getName(), requestedRace.serializedName(), source);
        }
    }

    private static void jjracesguard$deny(ServerPlayer player, String key) {
        // Passing true shows the text on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable(key), true);
    }
}
