/*
 * Plays the coinflip plug-in end to end through the Server console: each test starts a server over
 * a temporary plug-ins folder, loads the plug-in from target/classes and joins alice and bob with
 * 100 and carol with 5. say dispatches console lines, runs scheduled tasks until none remain, then
 * returns and clears everything printed, so each assertion sees only the output of its own lines.
 * Player messages print as '[name] message'.
 */
package com.renvara.coinflip;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private void start(boolean vault) throws Exception {
		System.setOut(new PrintStream(out));
		server = new Server(dir, vault);
		server.load(new File("target/classes"));
		say("join alice 100", "join bob 100", "join carol 5");
	}

	//Runs console lines, then ticks; gives the output
	private String say(String... lines) throws Exception {
		for(String line : lines)
			server.dispatch(line);
		server.getScheduler().runPending();
		String said = out.toString();
		out.reset();
		return said;
	}

	private static boolean told(String said, String player, String message){
		// (?s) lets .* span lines while [^\n]* keeps the message on the player's own line, so
		// told(said, "bob", "alice invited you") matches '[bob] alice invited you for $10.0: ...'.
		return said.matches("(?s).*\\[" + player + "\\][^\\n]*" + Pattern.quote(message) + ".*");
	}

	@Test
	void enableWritesTheConfigAndNeedsVault() throws Exception {
		start(true);
		assertEquals(14, Files.lines(dir.toPath().resolve("Coinflip/config.yml")).filter(line -> line.matches("\\w+: .*")).count());
		start(false);
		assertEquals("", say("alice coinflip bob 10"));
	}

	@Test
	void inviteTellsBothAndReplacesTheLast() throws Exception {
		start(true);
		// alice's invite to bob replaces her invite to carol, so carol's accept opens nothing.
		String said = say("alice coinflip carol 1", "alice coinflip bob 10", "carol coinflip accept");
		assertTrue(told(said, "alice", "invited bob for $10.0") && !said.contains("opens")
				&& told(said, "bob", "alice invited you for $10.0: /coinflip accept or decline"), said);
	}

	@Test
	void inviteErrors() throws Exception {
		start(true);
		// In order: an unknown player, herself, a non-number, zero, and 101 above alice's 100.
		String said = say("alice coinflip dave 1", "alice coinflip alice 1", "alice coinflip bob x", "alice coinflip bob 0", "alice coinflip bob 101");
		for(String error : new String[]{"No such player", "Not yourself", "Not a number", "more than 0", "enough money"})
			assertTrue(told(said, "alice", error), error);
	}

	@Test
	void acceptFlipsTheWagerToAWinner() throws Exception {
		start(true);
		String said = say("alice coinflip bob 10", "bob coinflip accept", "alice coinflip carol 1", "bob coinflip carol 1");
		boolean aliceWon = told(said, "alice", "won $10.0");
		String winner = aliceWon ? "alice" : "bob", loser = aliceWon ? "bob" : "alice";
		// Both see the same 9-wide grid: a border of f panes, with 5 panes boxing the winner's
		// head, on the left for alice and on the right for bob.
		String grid = " Coinflip\nfffffffff\n" + (aliceWon ? "f555f...f\nf5@5f.@.f\nf555f...f" : "f...f555f\nf.@.f5@5f\nf...f555f") + "\nfffffffff";
		assertTrue(said.contains("[alice] opens Coinflip") && said.contains("[bob] opens Coinflip") && !said.contains("[carol]")
				&& told(said, winner, "won $10.0") && told(said, loser, "lost $10.0") && said.contains("[alice] closes" + grid) && said.contains("[bob] closes" + grid), said);
		assertEquals(winner + " has 110.0\n" + loser + " has 90.0\n", say("balance " + winner, "balance " + loser));
		assertTrue(told(say("bob coinflip alice 5"), "alice", "bob invited you"));
		said = say("alice coinflip carol 10", "carol coinflip accept");
		assertTrue(told(said, "carol", "enough money") && !said.contains("opens"), said);
	}

	@Test
	void declineTellsBothAndDropsTheInvite() throws Exception {
		start(true);
		String said = say("alice coinflip bob 10", "bob coinflip decline", "bob coinflip accept");
		assertTrue(told(said, "alice", "bob declined") && told(said, "bob", "declined alice") && !said.contains("opens"), said);
	}

	@Test
	void reloadByAnOpRereadsTheConfig() throws Exception {
		start(true);
		Files.write(dir.toPath().resolve("Coinflip/config.yml"), "GameInviteSent: Sent {amount}".getBytes());
		// carol, not an op, is refused the reload and still gets the default text; after op, alice
		// reloads and {amount} becomes 10.0.
		String said = say("carol coinflip reload", "carol coinflip bob 1", "op alice", "alice coinflip reload", "alice coinflip bob 10");
		assertTrue(told(said, "carol", "You invited bob") && told(said, "alice", "Sent 10.0"), said);
	}

	@Test
	void clicksAreCancelledInTheCoinflipInventoryAlone() throws Exception {
		start(true);
		// The game view holds 45 slots, so bob's slot 50 is in his own inventory: a plain click
		// there passes and a shift-click is cancelled.
		assertTrue(say("alice coinflip bob 10", "bob coinflip accept", "alice click 3", "bob click 50", "bob shift-click 50")
				.contains("alice click 3 cancelled\nbob click 50 allowed\nbob shift-click 50 cancelled"));
	}
}
