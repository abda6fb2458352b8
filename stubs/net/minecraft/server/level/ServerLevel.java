// Stand-in for Minecraft's overworld: flat, stone from y -64 to 63, air above; changed blocks are kept.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;

public class ServerLevel {
    public final Map<List<Integer>, Blocks> changedBlocks = new HashMap<>();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    /**
     * Returns the level itself, not a ResourceKey as in Minecraft.
     */
    public ServerLevel dimension() { return this; }
    public String identifier() { return "minecraft:overworld"; }
    public int getMinY() { return -64; }

    public Blocks getBlockState(BlockPos pos) {
        return changedBlocks.getOrDefault(key(pos), pos.getY() < 64 ? Blocks.STONE : Blocks.AIR);
    }

    /**
     * Only records the block; Minecraft also updates neighbours.
     */
    public void setBlockAndUpdate(BlockPos pos, Blocks state) {
        changedBlocks.put(key(pos), state);
    }

    private static List<Integer> key(BlockPos pos) {
        return List.of(pos.getX(), pos.getY(), pos.getZ());
    }
}
