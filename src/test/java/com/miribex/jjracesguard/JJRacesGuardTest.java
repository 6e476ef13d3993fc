/*
 * Drives the race guard through a stubbed server. Each test writes the guard's server TOML under a
 * temporary world and starts a server with Main.start. It then feeds console lines through
 * Main.run and checks the returned console text or the players' state. The join, request, perm and
 * block lines set up players, race requests, permission nodes and obstacles; any other line goes
 * to the registered commands. Calling start again replaces the server for the rest of the test.
 */
package com.miribex.jjracesguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jdijack.jjraces.RaceData;
import com.jdijack.jjraces.network.RaceSyncPayload;
import com.jdijack.jjraces.registry.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JJRacesGuardTest {

    /**
     * Refusal text expected after the "[name]" prefix the stub player adds; the newline leads into
     * request's status line.
     */
    private static final String BLOCKED = " That race is not allowed on this server.\n";

    @TempDir
    Path world;
    MinecraftServer server;

    /**
     * The file must exist before Main.start, which loads it during startup; only the last line's
     * output is returned.
     */
    private String start(String toml, String... lines) throws Exception {
        Path file = world.resolve("serverconfig/jjracesguard-server.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, toml);
        server = Main.start(world);
        return run(lines);
    }

    /**
     * Main.run clears the console on each call, so only the last line's output survives; no lines
     * gives "".
     */
    private String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out = Main.run(server, line);
        }
        return out;
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    private String races() {
        return run("jjracesguard race list").replace('\n', ' ');
    }

    @Test
    void operatorGetsSetsAndListsRaces() throws Exception {
        assertEquals("", start("", "jjracesguard race list"));
        assertEquals("raza:none", run("join Alex", "join Steve", "jjracesguard race get Alex"));
        assertEquals("ok:orc", run("jjracesguard race set Alex Orc"));
        assertEquals("Alex:orc Steve:none", races());
        // The sync must carry Alex's entity id and stored profile, and Steve must have received
        // only that payload.
        RaceSyncPayload sync = new RaceSyncPayload(player("Alex").getId(), RaceData.get(player("Alex")));
        assertEquals(List.of(sync), player("Steve").received);
    }

    @Test
    void raceCommandErrors() throws Exception {
        // The block fills y 66 to 67 above a player at y 64; "none" is refused, and the list of
        // valid races leaves it out.
        assertEquals("error:raza_invalida validas:human,dwarf,elf,kull,orc,grell,vinska,halfling",
            start("", "join Alex", "block 0 66 0", "jjracesguard race set Alex none"));
        // With the stub's 1.8 base height, kull at 1.2 reaches y 66.16 and meets the block, while
        // dwarf at 0.75 reaches 65.35 and fits.
        assertEquals("error:sin_espacio", run("jjracesguard race set Alex kull"));
        assertEquals("raza:none", run("jjracesguard race get Alex"));
        assertEquals("ok:dwarf", run("jjracesguard race set Alex dwarf"));
        assertEquals("No player was found", run("jjracesguard race get Bob"));
        // A level-2 source finds no matching list node, so the stub dispatcher throws instead of
        // writing output.
        assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("jjracesguard race list",
            new CommandSourceStack(server, 2, List.of())));
    }

    @Test
    void keyRequestNeedsOperator() throws Exception {
        // A key request (source 0) at op level 0 is refused and leaves none; op level 2 gets the
        // race.
        assertEquals("[A] Changing race with the key requires operator permission.\nA:none main=empty off=empty",
            start("", "join A", "request A elf 0"));
        assertEquals("Op:elf main=empty off=empty", run("join Op 2", "request Op elf 0"));
    }

    @Test
    void keyRuleWaysThrough() throws Exception {
        // M passes with a held mirror as source 1, and C passes the key rule once creative
        // building is on.
        start("", "join C", "join M 0 mirror", "request M elf 1");
        player("C").getAbilities().instabuild = true;
        run("request C elf 0");
        assertEquals("C:elf M:elf", races());
    }

    @Test
    void blockedRacesAndRaceNodes() throws Exception {
        String toml = "[keybind]\nrequireOpForKeybind = false\n[races]\nblockedRaces = [\"ORC\", \"goblin\"]\n";
        assertTrue(start(toml, "join A", "request A orc 0").startsWith("[A]" + BLOCKED + "A:none"));
        // The saved file keeps only ORC, dropping the unknown goblin, and lowercase orc above
        // still counted as blocked.
        assertTrue(Files.readString(world.resolve("serverconfig/jjracesguard-server.toml")).contains("blockedRaces = [\"ORC\"]"));
        run("join Op 2", "join C", "perm Op jjracesguard.race.use.elf false");
        player("C").getAbilities().instabuild = true;
        // Op and creative C get orc past the block, Op's elf is refused by the denied node, and
        // A's elf goes through.
        run("request Op orc 0", "request C orc 0", "request Op elf 0", "request A elf 0");
        assertEquals("A:elf Op:orc C:orc", races());
        // The appended line lands under [races]; with op bypass off, only P, holding the bypass
        // node, may take orc.
        start(toml + "opBypassBlockedRaces = false\n", "join Op 2", "join P 2", "perm P jjracesguard.race.bypassblocked true");
        run("request Op orc 0", "request P orc 0");
        assertEquals("Op:none P:orc", races());
    }

    @Test
    void cooldownHoldsBetweenChanges() throws Exception {
        start("[cooldown]\ncooldownSeconds = 60\nopBypassCooldown = false\n", "join A 2", "join C 2", "join P 2");
        run("perm P jjracesguard.race.bypasscooldown true", "request A elf 0", "request C elf 0", "request P elf 0");
        player("C").getAbilities().instabuild = true;
        // A took elf just before, so within the 60-second cooldown orc is refused; creative C and
        // P with the bypass node are not held back.
        assertTrue(run("request A orc 0").startsWith("[A] You must wait before changing race again.\nA:elf"));
        run("request C orc 0", "request P orc 0");
        assertEquals("A:elf C:orc P:orc", races());
        // With opBypassCooldown at its default, the operator changes twice in a row.
        start("[cooldown]\ncooldownSeconds = 60\n", "join Op 2", "request Op elf 0", "request Op orc 0");
        assertEquals("Op:orc", races());
    }

    @Test
    void approvedChangesAreLogged() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        start("", "join Alex 2", "request Alex elf 0", "join Bob", "request Bob orc 0");
        start("[logging]\nlogRaceChanges = false\n", "join Op 2", "request Op elf 0");
        System.setErr(err);
        // Only Alex's approved change is logged: Bob is refused for lacking op, and the second
        // server has logging off.
        assertTrue(log.toString().endsWith("Alex solicito cambiar a la raza 'elf' (fuente=0)\n"));
        assertEquals(1, log.toString().lines().count());
    }

    @Test
    void mirrorIsUsedUpOnce() throws Exception {
        start("", "join Alex");
        player("Alex").mainHand = new ItemStack(ModItems.MIRROR.get(), 2);
        // A successful mirror change takes one item from the stack of 2.
        assertEquals("Alex:elf main=1 mirror off=empty", run("request Alex elf 1"));
    }

    @Test
    void itemUseByHandAndRefusal() throws Exception {
        start("[races]\nblockedRaces = [\"orc\"]\n", "join Off", "join Both 0 comb", "join C 0 mirror", "join Key 2 comb");
        player("Off").offHand = new ItemStack(ModItems.COMB.get(), 1);
        player("Both").offHand = new ItemStack(ModItems.COMB.get(), 1);
        player("C").getAbilities().instabuild = true;
        // Off's only comb, in the off hand, is used up; Both gives up its main-hand comb and keeps
        // the off-hand one.
        assertEquals("Off:elf main=empty off=empty", run("request Off elf 2"));
        assertEquals("Both:elf main=empty off=1 comb", run("request Both elf 2"));
        // Source 1 needs a mirror, which Both lacks, so nothing changes.
        assertEquals("Both:elf main=empty off=1 comb", run("request Both dwarf 1"));
        // Creative C keeps its mirror, and a key request does not consume Key's held comb.
        assertEquals("C:elf main=1 mirror off=empty", run("request C elf 1"));
        assertEquals("Key:elf main=1 comb off=empty", run("request Key elf 0"));
        assertEquals("[Both]" + BLOCKED + "Both:elf main=empty off=1 comb", run("request Both orc 2"));
        // Off has no comb left, so this fails; the set command then leaves the new comb untouched.
        run("request Off dwarf 2");
        player("Off").offHand = new ItemStack(ModItems.COMB.get(), 1);
        run("jjracesguard race set Off dwarf");
        assertEquals("1 comb", player("Off").getOffhandItem().toString());
    }
}
