// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer getServer, int permissionLevel, List<String> output) {

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToOps is ignored; Minecraft relays such messages to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        output.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.add(message.getString());
    }
}
