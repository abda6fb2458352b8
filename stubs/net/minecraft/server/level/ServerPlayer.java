// Stand-in for Minecraft's player: always on the ground and playing; its bounding box is itself.
package net.minecraft.server.level;

import java.util.UUID;

public class ServerPlayer {
    private final UUID uuid = UUID.randomUUID();
    private final ServerLevel level;
    public double x, z, minY;

    public ServerPlayer(ServerLevel level) { this.level = level; }

    public UUID getUUID() { return uuid; }
    public ServerLevel level() { return level; }
    public double getX() { return x; }
    public double getZ() { return z; }
    /**
     * Returns the player, not an AABB as in Minecraft.
     */
    public ServerPlayer getBoundingBox() { return this; }
    public boolean onGround() { return true; }
    public boolean isSpectator() { return false; }
}
