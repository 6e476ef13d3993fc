/*
 * Takes one matching item from a survival player when a race is actually set. At the head of
 * RaceData.set it removes the payload stored by ModNetworkMixin for that player, so each payload
 * pays for at most one change. It then maps the payload's source number to the mirror or comb
 * item.
 */
package com.miribex.jjracesguard.mixin;

import com.jdijack.jjraces.RaceData;
import com.jdijack.jjraces.RaceProfile;
import com.jdijack.jjraces.network.RaceUpdatePayload;
import com.jdijack.jjraces.registry.ModItems;
import com.miribex.jjracesguard.JJRacesGuardState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RaceData.class)
public abstract class RaceDataConsumeMixin {

    @Inject(method = "set", at = @At("HEAD"), remap = false)
    private static void jjracesguard$consumeItem(Entity entity, RaceProfile profile, CallbackInfo ci) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        RaceUpdatePayload payload = JJRacesGuardState.PENDING_PAYLOAD.remove(player.getUUID());
        if (payload == null) {
            return;
        }

        // 1 = mirror, 2 = comb; any other source uses no item.
        Item expectedItem = switch (payload.sourceItem()) {
            case 1 -> ModItems.MIRROR.get();
            case 2 -> ModItems.COMB.get();
            default -> null;
        };

        // Sources other than 1 and 2, and creative players, consume nothing.
        if (expectedItem == null) {
            return;
        }
        if (player.getAbilities().instabuild) {
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();
        // The main hand is checked first, and if neither hand holds the item, nothing is taken.
        if (mainHand.is(expectedItem)) {
            mainHand.shrink(1);
        } else if (offHand.is(expectedItem)) {
            offHand.shrink(1);
        }
    }
}
