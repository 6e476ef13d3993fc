// Stand-in for a NeoForge dedicated server's start and console.
package net.minecraft.server;

import com.jdijack.jjraces.RaceData;
import com.jdijack.jjraces.RaceDefinition;
import com.jdijack.jjraces.network.ModNetwork;
import com.jdijack.jjraces.network.RaceUpdatePayload;
import com.jdijack.jjraces.registry.ModItems;
import com.miribex.jjracesguard.JJRacesGuard;
import com.miribex.jjracesguard.JJRacesGuardCommands;
import com.miribex.jjracesguard.JJRacesGuardPermissions;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.MixinInjector;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;

public final class Main {

    /**
     * Builds the mod, bus and config by hand; NeoForge's loader discovers mods and loads their
     * configs itself.
     */
    public static MinecraftServer start(Path world) throws Exception {
        ModContainer container = new ModContainer();
        new JJRacesGuard(container);
        IEventBus bus = BusBuilder.builder().build();
        bus.register(JJRacesGuardCommands.class);
        bus.register(JJRacesGuardPermissions.class);
        MixinInjector.load("jjracesguard.mixins.json");
        Language.load("/assets/jjracesguard/lang/en_us.json");
        container.configs.get(ModConfig.Type.SERVER).load(world.resolve("serverconfig/jjracesguard-server.toml"));
        PermissionAPI.initializePermissionAPI(bus);
        MinecraftServer server = new MinecraftServer();
        bus.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    public static String run(MinecraftServer server, String line) {
        server.console.clear();
        String[] words = line.trim().split(" +");
        ServerPlayer player = words.length > 1 ? server.getPlayerList().getPlayerByName(words[1]) : null;
        // join, request, perm and block are console words only this stub knows; a dedicated
        // server's console hands every line to the command dispatcher.
        switch (words[0]) {
            case "join" -> {
                ServerPlayer joined = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), words[1]),
                    words.length > 2 ? Integer.parseInt(words[2]) : 0, new Vec3(0.5D, 64.0D, 0.5D));
                if (words.length > 3) {
                    joined.mainHand = new ItemStack(words[3].equals("comb") ? ModItems.COMB.get() : ModItems.MIRROR.get(), 1);
                }
                server.getPlayerList().getPlayers().add(joined);
                server.level.players.add(joined);
            }
            case "request" -> {
                RaceDefinition race = RaceDefinition.valueOf(words[2].toUpperCase(Locale.ROOT));
                // Calls the payload handler directly with a context yielding the player, where a
                // real server receives the payload from the client.
                ModNetwork.handleUpdate(new RaceUpdatePayload(RaceData.get(player).withRace(race),
                    Integer.parseInt(words[3])), () -> player);
                server.console.add(words[1] + ":" + RaceData.get(player).race().serializedName()
                    + " main=" + player.getMainHandItem() + " off=" + player.getOffhandItem());
            }
            case "perm" -> PermissionAPI.PLUGIN_VALUES.put(player.getUUID() + " " + words[2], Boolean.parseBoolean(words[3]));
            case "block" -> {
                int[] at = Arrays.stream(words, 1, 4).mapToInt(Integer::parseInt).toArray();
                server.level.blocks.add(new AABB(at[0], at[1], at[2], at[0] + 1, at[1] + 1, at[2] + 1));
            }
            default -> {
                try {
                    server.dispatcher.execute(line, new CommandSourceStack(server, 4, server.console));
                } catch (CommandSyntaxException e) {
                    server.console.add(e.getMessage());
                }
            }
        }
        return String.join("\n", server.console);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of("world"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String out = run(server, in.nextLine());
            if (!out.isEmpty()) {
                System.out.println(out);
            }
        }
    }
}
