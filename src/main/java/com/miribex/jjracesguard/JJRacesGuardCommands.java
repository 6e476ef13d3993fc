/*
 * Registers an operator-only command tree for reading, changing and listing players' races. get
 * and list only read race profiles and reply with name:race style text. set resolves the typed
 * name to a race, checks that the body that race would give fits where the player stands, and only
 * then stores the profile, refreshes the hitbox and syncs clients. Handlers return 1 on success
 * and 0 when set is refused.
 */
package com.miribex.jjracesguard;

import com.jdijack.jjraces.RaceData;
import com.jdijack.jjraces.RaceDefinition;
import com.jdijack.jjraces.RaceProfile;
import com.jdijack.jjraces.network.RaceSyncPayload;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = JJRacesGuard.MODID)
public final class JJRacesGuardCommands {

    private JJRacesGuardCommands() {
    }

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal(JJRacesGuard.MODID)
                .requires(src -> src.hasPermission(4))
                .then(Commands.literal("race")
                    .then(Commands.literal("get")
                        .then(Commands.argument("player", EntityArgument.player())
                            .executes(JJRacesGuardCommands::runGet)))
                    .then(Commands.literal("set")
                        .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("race", StringArgumentType.word())
                                .executes(JJRacesGuardCommands::runSet))))
                    .then(Commands.literal("list")
                        .executes(JJRacesGuardCommands::runList)))
        );
    }

    private static int runGet(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        RaceDefinition race = RaceData.get(target).race();
        ctx.getSource().sendSuccess(
            () -> Component.literal("raza:" + race.serializedName()), false);
        return 1;
    }

    private static int runSet(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        // Matching below uses equals, so input is lowercased first, with Locale.ROOT so that
        // locale-specific rules such as the Turkish dotted i cannot change letters.
        String raceName = StringArgumentType.getString(ctx, "race").toLowerCase(Locale.ROOT);

        RaceDefinition race = null;
        for (RaceDefinition r : RaceDefinition.values()) {
            // NONE is skipped, so it can never be assigned through this command even if its name
            // is typed.
            if (r != RaceDefinition.NONE && r.serializedName().equals(raceName)) {
                race = r;
                break;
            }
        }
        if (race == null) {
            // Builds a comma-separated list of every race but NONE to show in the error.
            String valid = Arrays.stream(RaceDefinition.values())
                .filter(r -> r != RaceDefinition.NONE)
                .map(RaceDefinition::serializedName)
                .collect(Collectors.joining(","));
            ctx.getSource().sendFailure(
                Component.literal("error:raza_invalida validas:" + valid));
            return 0;
        }

        RaceProfile current = RaceData.get(target);
        RaceProfile updated = current.withRace(race);

        // Pre-chequear sitio vacio ANTES de mutar nada.
        EntityDimensions base = target.getDefaultDimensions(target.getPose());
        // The box uses the current pose and the profile's gender but the new race, placed at the
        // player's current position, so a larger race is refused where its body would collide.
        EntityDimensions dims = race.scaleDimensions(base, updated.gender());
        AABB box = dims.makeBoundingBox(target.position()).deflate(1.0E-5D);
        if (!target.level().noCollision(target, box)) {
            ctx.getSource().sendFailure(Component.literal("error:sin_espacio"));
            return 0;
        }

        // Store first, then refreshDimensions so the server hitbox uses the new race, then sync to
        // the player and everyone tracking them so clients match.
        RaceData.set(target, updated);
        target.refreshDimensions();
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            target, new RaceSyncPayload(target.getId(), updated));
        // race is reassigned in the loop, so the lambda needs this effectively final copy.
        RaceDefinition finalRace = race;
        // true also reports the change to other operators and the server log.
        ctx.getSource().sendSuccess(
            () -> Component.literal("ok:" + finalRace.serializedName()), true);
        return 1;
    }

    private static int runList(CommandContext<CommandSourceStack> ctx) {
        StringBuilder out = new StringBuilder();
        for (ServerPlayer player : ctx.getSource().getServer().getPlayerList().getPlayers()) {
            // A newline goes before every entry but the first, so there is no trailing separator;
            // with no players online the reply is empty.
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(player.getGameProfile().getName()).append(':')
                .append(RaceData.get(player).race().serializedName());
        }
        String result = out.toString();
        ctx.getSource().sendSuccess(() -> Component.literal(result), false);
        return 1;
    }
}
