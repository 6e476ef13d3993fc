// Stand-in for the race mod's ModNetwork.
package com.jdijack.jjraces.network;

import com.jdijack.jjraces.RaceData;
import com.jdijack.jjraces.RaceProfile;
import com.jdijack.jjraces.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.MixinInjector;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModNetwork {

    public static void handleUpdate(RaceUpdatePayload payload, IPayloadContext context) {
        // A HEAD cancel is ignored; Mixin would return from the method at once.
        MixinInjector.inject("handleUpdate HEAD", payload, context);
        if (context.player() instanceof ServerPlayer player && hasRequiredSourceItem(player, payload.sourceItem())) {
            RaceProfile profile = payload.profile().sanitized();
            RaceData.set(player, profile);
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new RaceSyncPayload(player.getId(), profile));
        }
        MixinInjector.inject("handleUpdate RETURN", payload, context);
    }

    public static boolean hasRequiredSourceItem(ServerPlayer player, int source) {
        CallbackInfoReturnable<Boolean> callback = MixinInjector.inject("hasRequiredSourceItem HEAD", player, source);
        if (callback != null) {
            return callback.getReturnValue();
        }
        if (source == 0) {
            return true;
        }
        Item item = source == 1 ? ModItems.MIRROR.get() : source == 2 ? ModItems.COMB.get() : null;
        return item != null && (player.getMainHandItem().is(item) || player.getOffhandItem().is(item));
    }
}
