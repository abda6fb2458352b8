/*
 * Runs the stub server's console loop on scripted standard input and compares everything it
 * prints, covering the worlddelete status, start and stop subcommands, their permission check and
 * the removed-block count after each player move.
 */
package uk.co.zenviza.worlddelete;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.server.MinecraftServer;
import org.junit.Test;

public class WorldDeletesItselfTest {
    @Test
    public void consoleRunsEveryJob() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        // A leading slash runs the line as a permission-0 player, so it fails; each coordinate
        // pair moves the player and runs ten ticks.
        System.setIn(new ByteArrayInputStream("""
            worlddelete status
            /worlddelete start
            worlddelete start
            0 0
            1 0
            2 0
            worlddelete status
            worlddelete
            worlddelete stop
            3 0
            """.getBytes()));
        MinecraftServer.main(null);
        assertEquals("""
            World deletion is OFF.
            Unknown or incomplete command: worlddelete start
            World deletion challenge started!
            0 blocks removed
            0 blocks removed
            128 blocks removed
            World deletion is ON.
            Unknown or incomplete command: worlddelete
            World deletion challenge stopped.
            128 blocks removed
            """, out.toString());
    }
}
