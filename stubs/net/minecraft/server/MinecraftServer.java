// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {

    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Level level = new Level();
    public final List<String> console = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }
}
