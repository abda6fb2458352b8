// Stand-in for Fabric Loader and Minecraft's server: loads the mod, runs one player from console lines.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerLevel level = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>("");

    public MinecraftServer() throws Exception {
        String modJson = new String(getClass().getResourceAsStream("/fabric.mod.json").readAllBytes());
        String entrypoint = modJson.split("\"main\"")[1].split("\"")[1];
        ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT) {
            // Passes a null build context where Fabric passes a real one.
            callback.register(dispatcher, null, Commands.CommandSelection.DEDICATED);
        }
    }

    /**
     * Returns the server itself; Minecraft returns a separate PlayerList.
     */
    public MinecraftServer getPlayerList() { return this; }
    public List<ServerPlayer> getPlayers() { return players; }

    /**
     * Prints the text and ignores overlay; in Minecraft this method is on PlayerList.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println(message.text());
    }

    /**
     * Each coordinate line moves the player and fires ten end ticks at once, unlike a real tick
     * loop.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.level);
        server.players.add(player);
        player.minY = 64;
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String line = console.nextLine();
            if (line.matches("-?\\d+ -?\\d+")) {
                player.x = Integer.parseInt(line.split(" ")[0]) + 0.5;
                player.z = Integer.parseInt(line.split(" ")[1]) + 0.5;
                for (int tick = 0; tick < 10; tick++) {
                    for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK) {
                        listener.onEndTick(server);
                    }
                }
                System.out.println(server.level.changedBlocks.size() + " blocks removed");
                continue;
            }
            boolean byPlayer = line.startsWith("/");
            try {
                server.dispatcher.execute(line.substring(byPlayer ? 1 : 0), new CommandSourceStack(server, byPlayer ? 0 : 4));
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
