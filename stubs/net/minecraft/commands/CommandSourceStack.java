// Stand-in for Minecraft's command sender: the server and the sender's permission level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer getServer, int permissionLevel) {
    /**
     * broadcastToOps is ignored, unlike Minecraft.
     */
    public void sendSuccess(Supplier<Component> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get().text());
    }
}
