/*
 * Runs the stub server end to end: each test feeds script lines to Bukkit.main and compares the
 * printed transcript, with colour codes removed, to expected text. Each run clears the server's
 * players, commands and listeners and enables the plugin again, while the JUnit temporary folder
 * serves as server root and keeps its files between runs in one test method. Output lines are
 * sender-tagged messages, a location after each move, and cancelled or done after other events.
 */
package me.lanlarix.vercode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path folder;

    // Runs a fresh server on the lines; returns its output without colour codes.
    String run(String... lines) throws Exception {
        // Restored in the finally block, so a failing run still leaves later output on the real
        // console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Bukkit.main(new String[] {folder.toString()});
        } finally {
            System.setOut(out);
        }
        // Removes each section sign together with the code letter after it.
        return printed.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    @Test
    void checkStarts() throws Exception {
        assertEquals("[Bob] Brak uprawnień (sprawdz.use)\n[Ann] Użycie: /sprawdz [czysty|czity] <gracz>\n[Ann] Gracz jest offline!\n"
                + "[Ann] Ann sprawdza gracza Bob\n[Bob] Ann sprawdza gracza Bob\n[CONSOLE] Ann sprawdza gracza Bob\n[Bob] Jesteś sprawdzany!\n"
                + "[Ann] Gracz jest już sprawdzany!\n",
                run("join Ann op", "join Bob", "Bob /sprawdz Ann", "Ann /sprawdz", "Ann /sprawdz Eve", "Ann /sprawdz Bob", "Ann /sprawdz Bob"));
    }

    @Test
    void czystyEndsCheck() throws Exception {
        assertTrue(run("join Bob", "sprawdz Bob", "sprawdz czysty Bob", "move Bob", "sprawdz czysty", "sprawdz czysty Bob")
                .endsWith("[CONSOLE] Bob jest czysty!\nLocation[x=1.0]\n"
                + "[CONSOLE] Użycie: /sprawdz [czysty|czity] <gracz>\n[CONSOLE] Gracz nie jest sprawdzany!\n"));
    }

    @Test
    void czityEndsCheck() throws Exception {
        // The ban runs as a console command; only plugin.yml commands are registered, so it shows
        // as unknown.
        assertTrue(run("join Bob", "sprawdz Bob", "sprawdz czity Bob")
                .endsWith("[CONSOLE] Bob ma cheaty!\n[CONSOLE] Unknown command: /ban Bob Cheaty\n"));
    }

    @Test
    void checkedPlayerIsHeld() throws Exception {
        // Bob's move stays at x=0.0 and his break, place and both hits are cancelled; /spawn and
        // /Tpa are blocked but /msg goes through, while Ann acts freely.
        assertTrue(run("join Bob", "join Ann", "sprawdz Bob", "move Bob", "break Bob", "place Bob", "hit Bob Ann",
                "hit Ann Bob", "Bob /spawn", "Bob /msg", "move Ann", "break Ann", "place Ann", "hit Ann Ann", "Ann /spawn", "Bob /Tpa")
                .endsWith("[Bob] Jesteś sprawdzany!\nLocation[x=0.0]\ncancelled\ncancelled\ncancelled\ncancelled\n"
                + "[Bob] Komenda /spawn jest zablokowana!\n[Bob] Unknown command: /msg\nLocation[x=1.0]\ndone\ndone\ndone\n"
                + "[Ann] Unknown command: /spawn\n[Bob] Komenda /Tpa jest zablokowana!\n"));
    }

    @Test
    void checkedPlayerQuits() throws Exception {
        assertTrue(run("join Bob", "join Ann", "sprawdz Bob", "quit Ann", "quit Bob")
                .endsWith("done\n[CONSOLE] Unknown command: /ban Bob Wylogowanie\ndone\n"));
    }

    @Test
    void editedConfigIsKept() throws Exception {
        // An empty run only enables the plugin, writing config.yml for the edit below.
        run();
        Path config = folder.resolve("plugins/Sprawdz/config.yml");
        Files.writeString(config, Files.readString(config).replace("jest offline", "nie gra"));
        assertEquals("[CONSOLE] Gracz nie gra!\n", run("sprawdz Eve"));
    }
}
