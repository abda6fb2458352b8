// Stand-in for Minecraft's command helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.function.Predicate;

public final class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    /**
     * Returns a dispatcher node, not Brigadier's LiteralArgumentBuilder.
     */
    public static CommandDispatcher<CommandSourceStack> literal(String name) {
        return new CommandDispatcher<>(name);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.permissionLevel() >= level;
    }

    public enum CommandSelection {
        DEDICATED
    }
}
