// Stand-in for Minecraft's blocks, each its own default state.
package net.minecraft.world.level.block;

public enum Blocks {
    AIR, STONE;

    public Blocks defaultBlockState() { return this; }
    public boolean isAir() { return this == AIR; }
}
