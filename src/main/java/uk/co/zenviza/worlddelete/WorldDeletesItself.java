/*
 * Runs an operator-only challenge in which the ground vanishes behind moving players. The
 * `worlddelete` command switches it on or off, or reports its state. While it is on, each server
 * tick first clears any queued columns that are due, then checks each player. When a player on the
 * ground moves onto a new x/z column, the column from the block under their feet down to the world
 * floor is queued for removal a few ticks later. All state is static and shared by the command and
 * tick handlers, and start and stop reset it.
 */
package uk.co.zenviza.worlddelete;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WorldDeletesItself implements ModInitializer {
    public static final String MOD_ID = "worlddeletesitself";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Delay in enabled ticks between stepping onto a new column and clearing it.
     */
    private static final int DELETION_DELAY_TICKS = 5;

    /**
     * Last column each player stood on, keyed by UUID; after a reset, a player's first step only
     * sets this baseline.
     */
    private static final Map<UUID, StepPosition> LAST_STEPS = new HashMap<>();
    private static final Queue<PendingDeletion> PENDING_DELETIONS = new LinkedList<>();
    /**
     * Advances only while enabled, so paused time never brings a deletion closer.
     */
    private static long elapsedTicks = 0;
    private static boolean enabled = false;
    /**
     * Last `ServerPlayer` object seen per UUID, compared by reference to spot a new instance for
     * the same player.
     */
    private static final Map<UUID, ServerPlayer> PLAYER_INSTANCES = new HashMap<>();

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register(WorldDeletesItself::registerCommands);
        ServerTickEvents.END_SERVER_TICK.register(WorldDeletesItself::onServerTick);
        LOGGER.info("World Deletes Itself loaded. Use /worlddelete start to begin.");
    }

    private static void registerCommands(
        CommandDispatcher<CommandSourceStack> dispatcher,
        CommandBuildContext registryAccess,
        Commands.CommandSelection environment
    ) {
        dispatcher.register(Commands.literal("worlddelete")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("start").executes(context -> {
                    enabled = true;
                    LAST_STEPS.clear();
                    PLAYER_INSTANCES.clear();
                    PENDING_DELETIONS.clear();

                    context.getSource().getServer().getPlayerList().broadcastSystemMessage(
                            Component.literal("World deletion challenge started!"),
                            false
                    );
                    return 1;
                }))
                .then(Commands.literal("stop").executes(context -> {
                    enabled = false;
                    LAST_STEPS.clear();
                    PLAYER_INSTANCES.clear();
                    PENDING_DELETIONS.clear();

                    context.getSource().getServer().getPlayerList().broadcastSystemMessage(
                            Component.literal("World deletion challenge stopped."),
                            false
                    );
                    return 1;
                }))
                .then(Commands.literal("status").executes(context -> {
                    context.getSource().sendSuccess(
                            () -> Component.literal("World deletion is " + (enabled ? "ON" : "OFF") + "."),
                            false
                    );
                    // The command's result is 1 when on and 0 when off.
                    return enabled ? 1 : 0;
                })));
    }

    private static void onServerTick(MinecraftServer server) {
        if (!enabled) return;
        elapsedTicks++;
        // Due deletions run before this tick's steps are queued, so nothing queued now can run in
        // the same tick.
        processPendingDeletions();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Airborne players keep their previous column, so jumping over blocks only counts
            // where they land.
            if (player.isSpectator() || !player.onGround()) {
                continue;
            }

            // Sampling just below the feet gives the supporting block: a bounding-box bottom of
            // 64.0 gives 63.95, so block y 63.
            BlockPos stepBlockPos = BlockPos.containing(
                    player.getX(),
                    player.getBoundingBox().minY - 0.05,
                    player.getZ()
            );
            // Height is left out, so climbing or dropping within one column is not a new step.
            StepPosition currentStep = new StepPosition(
                    player.level().dimension().identifier().toString(),
                    stepBlockPos.getX(),
                    stepBlockPos.getZ()
            );
            UUID playerId = player.getUUID();

            // A new player instance (e.g. after respawning) only records its position, without deleting
            if (PLAYER_INSTANCES.put(playerId, player) != player) {
                LAST_STEPS.put(playerId, currentStep);
                continue;
            }

            // A first sighting returns null and standing still returns an equal record; neither
            // queues a deletion.
            StepPosition previousStep = LAST_STEPS.put(playerId, currentStep);
            if (previousStep == null || currentStep.equals(previousStep)) {
                continue;
            }

            // Example: a step at elapsed tick 100 is due at 105 and is cleared on tick 105, since
            // only entries with a later due tick are skipped.
            PENDING_DELETIONS.add(new PendingDeletion(
                    player.level(),
                    stepBlockPos.immutable(),
                    elapsedTicks + DELETION_DELAY_TICKS
            ));
        }
    }

    private static void processPendingDeletions() {
        Iterator<PendingDeletion> iterator = PENDING_DELETIONS.iterator();
        while (iterator.hasNext()) {
            PendingDeletion deletion = iterator.next();
            // Entries that are not yet due, or that have a player in their column, stay queued and
            // are checked again each tick; all entries are scanned, so queue order does not
            // matter.
            if (deletion.deleteAtTick() > elapsedTicks || isColumnOccupied(deletion)) {
                continue;
            }

            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
            // Clears from the stepped-on block down to the level's minimum Y; blocks above it are
            // left in place.
            for (int y = deletion.position().getY(); y >= deletion.level().getMinY(); y--) {
                mutablePos.set(
                        deletion.position().getX(),
                        y,
                        deletion.position().getZ()
                );

                // Air blocks are skipped, so only real blocks trigger updates.
                if (!deletion.level().getBlockState(mutablePos).isAir()) {
                    deletion.level().setBlockAndUpdate(mutablePos, Blocks.AIR.defaultBlockState());
                }
            }
            iterator.remove();
        }
    }

    private static boolean isColumnOccupied(PendingDeletion deletion) {
        // Includes airborne players, so anyone above or below the column, at any height, holds off
        // its deletion.
        for (ServerPlayer player : deletion.level().getServer().getPlayerList().getPlayers()) {
            if (player.isSpectator() || player.level() != deletion.level()) {
                continue;
            }

            // Only x and z are compared; flooring maps x 10.7 to 10 and x -0.3 to -1.
            BlockPos playerBlockPos = BlockPos.containing(player.getX(), 0, player.getZ());
            if (playerBlockPos.getX() == deletion.position().getX()
                    && playerBlockPos.getZ() == deletion.position().getZ()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Record equality on dimension id, x and z decides whether a player has moved.
     */
    private record StepPosition(String dimension, int x, int z) {
    }

    /**
     * Keeps the level the step happened in, so the deletion hits that dimension even if the player
     * leaves it.
     */
    private record PendingDeletion(ServerLevel level, BlockPos position, long deleteAtTick) {
    }
}
