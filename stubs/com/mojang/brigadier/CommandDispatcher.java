// Stand-in for Mojang's Brigadier dispatcher; it is also the literal node that it walks.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class CommandDispatcher<S> {
    private final String name;
    private final List<CommandDispatcher<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private ToIntFunction<Context<S>> command;

    public CommandDispatcher(String name) { this.name = name; }

    public CommandDispatcher<S> then(CommandDispatcher<S> child) {
        children.add(child);
        return this;
    }

    public CommandDispatcher<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public CommandDispatcher<S> executes(ToIntFunction<Context<S>> command) {
        this.command = command;
        return this;
    }

    public void register(CommandDispatcher<S> node) { then(node); }

    /**
     * Unlike Brigadier, whose execute throws CommandSyntaxException, this stub reports an unknown
     * word, an unmet requirement or a node without a command with IllegalArgumentException.
     */
    public int execute(String line, S source) {
        String error = "Unknown or incomplete command: " + line;
        CommandDispatcher<S> node = this;
        for (String word : line.split(" ")) {
            node = node.children.stream().filter(child -> child.name.equals(word) && child.requirement.test(source))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException(error));
        }
        if (node.command == null) throw new IllegalArgumentException(error);
        return node.command.applyAsInt(new Context<>(source));
    }

    public record Context<S>(S getSource) {
    }
}
