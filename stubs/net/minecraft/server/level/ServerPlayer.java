// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {

    private final MinecraftServer server;
    public final List<Object> received = new ArrayList<>();
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    private final GameProfile gameProfile;
    private final int opLevel;
    private final Abilities abilities = new Abilities();

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile, int opLevel, Vec3 position) {
        super(server.level, gameProfile.getId(), position);
        this.server = server;
        this.gameProfile = gameProfile;
        this.opLevel = opLevel;
    }

    public boolean hasPermissions(int level) {
        return opLevel >= level;
    }

    /**
     * Writes "[name] text" to the server console; Minecraft sends it to the player's client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        server.console.add("[" + gameProfile.getName() + "] " + message.getString());
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    public EntityDimensions getDefaultDimensions(Pose pose) {
        return new EntityDimensions(0.6F, 1.8F);
    }
}
