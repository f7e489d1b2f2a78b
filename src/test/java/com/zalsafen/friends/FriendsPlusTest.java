/*
 * Drives the FriendsPlus commands end to end. Each test feeds console lines to a Server, which
 * loads the plugin named in plugin.yml, then checks two things: the text that Server and Player
 * print to standard output, and the lists saved in friends.yml. start deletes that file and its
 * folder, captures System.out, builds a new Server and joins Alice, Bob and Carol, so no test sees
 * the players or saved data of another. run empties the capture buffer before each batch, so its
 * result holds only that batch's output.
 */
package com.zalsafen.friends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plugin as the stand-in server loads it, from console lines, and reads what each player receives. */
class FriendsPlusTest {
	/**
	 * Relative to the working directory; it must be where the plugin writes, or saved() reads an
	 * empty configuration and every list comes back empty.
	 */
	private final File file = new File("plugins/FriendsPlus/friends.yml");
	/**
	 * Collects everything printed; run resets it, so it holds the latest batch only.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so stop can put the real console back after each test.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// The file goes first because File.delete fails, without an exception, on a folder that is
		// not empty.
		file.delete();
		file.getParentFile().delete();
		// Autoflush with UTF-8, so each printed line is in out before run decodes it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// Built after the redirect, so output while the plugin enables is captured too; the
		// constructor also sets the static Bukkit server.
		server = new Server();
		run("join Alice", "join Bob", "join Carol");
	}

	@AfterEach
	void stop() {
		System.setOut(stdout);
	}

	/**
	 * For example run("Alice /friend list") returns only the lines printed for that command, each
	 * prefixed by its receiver's name and ": ".
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private void assertHas(String output, String... lines) {
		for (String line : lines) {
			// The trailing newline makes a line match only up to its end, so "Alice: work" does
			// not match "Alice: workshop".
			assertTrue(output.contains(line + "\n"), "missing \"" + line + "\" in:\n" + output);
		}
	}

	private List<String> saved(String path) {
		// Loads the file again on each call, so it checks what was written rather than the
		// plugin's memory; a missing path gives an empty list.
		return YamlConfiguration.loadConfiguration(file).getStringList(path);
	}

	private void befriend(String... names) {
		for (String name : names) {
			// Invite then accept, once per name, so befriend("Bob", "Carol") leaves Alice with
			// both as friends.
			run("Alice /friend invite " + name, name + " /friend accept Alice");
		}
	}

	@Test
	void startCreatesFriendsFileAndKeepsFriendsAfterRestart() throws Exception {
		assertTrue(file.exists());
		befriend("Bob");
		// A second Server loads the plugin again from the same folder, so Bob must be read back
		// from disk.
		server = new Server();
		assertHas(run("join Alice", "Alice /friend list"), "Alice: ==========Friends==========");
		// Bob has not joined the new server, so he is listed Offline.
		assertTrue(out.toString(StandardCharsets.UTF_8).contains(" - Bob | Groups:  | Offline"));
	}

	@Test
	void friendHelp() {
		assertHas(run("Alice /friend help"), "Alice: FriendsPlus", "Alice: /friend invite <player> - Send a friend request to a player.",
				"Alice: /group list - List all the groups.");
	}

	@Test
	void inviteRevokesThePreviousInvite() {
		assertHas(run("Alice /friend invite Bob"), "Alice: Sent an invite to Bob.");
		// One outgoing invite at a time: inviting Carol cancels Bob's, so Bob's later accept adds
		// no friend.
		String output = run("Alice /friend invite Carol");
		assertHas(output, "Alice: You have revoked your current invite.", "Bob: Alice has revoked their invite to you.",
				"Alice: Sent an invite to Carol.");
		// The invite holds a clickable accept command in the chat JSON.
		assertTrue(output.contains("\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/friend accept Alice\"}"), output);
		run("Bob /friend accept Alice");
		assertEquals(List.of(), saved("Bob.friends"));
	}

	@Test
	void acceptSavesBothLists() {
		run("Alice /friend invite Bob");
		assertHas(run("Bob /friend accept Alice"), "Alice: Bob accepted your friend request!", "Bob: You are now friends with Alice");
		assertEquals(List.of("Bob"), saved("Alice.friends"));
		assertEquals(List.of("Alice"), saved("Bob.friends"));
	}

	@Test
	void decline() {
		run("Alice /friend invite Bob");
		assertHas(run("Bob /friend decline Alice"), "Alice: Bob declined your friend request!",
				"Bob: You have declined to be friends with Alice");
		// A declined invite is gone, so accepting it afterwards is refused.
		assertHas(run("Bob /friend accept Alice"), "Bob: You do not have a invite pending.");
		assertEquals(List.of(), saved("Bob.friends"));
	}

	@Test
	void listShowsGroupsAndOnlineStatus() {
		befriend("Bob", "Carol");
		// Carol quits so the list must show one Online and one Offline friend; groups appear in
		// creation order.
		run("Alice /group work create", "Alice /group home create", "Alice /group work add Bob", "Alice /group home add Bob", "quit Carol");
		String output = run("Alice /friend list");
		assertTrue(output.contains("\"value\":\"/friend remove Bob\"}},{\"text\":\" - Bob | Groups: work, home | Online\"}"), output);
		assertTrue(output.contains(" - Carol | Groups:  | Offline"), output);
	}

	@Test
	void removeTakesBothSidesAndGroupsWhileTheFriendIsOffline() {
		befriend("Bob");
		run("Alice /group work create", "Alice /group home create", "Alice /group work add Bob", "Alice /group home add Bob");
		// Bob quits first, so removal has to clear his side without an online Player.
		assertHas(run("quit Bob", "Alice /friend remove Bob"), "Alice: Removed Bob from your friend list");
		assertEquals(List.of(), saved("Alice.friends"));
		assertEquals(List.of(), saved("Bob.friends"));
		assertEquals(List.of(), saved("Alice.group.work"));
		assertEquals(List.of(), saved("Alice.group.home"));
	}

	@Test
	void groupHelp() {
		assertHas(run("Alice /group help"), "Alice: FriendsPlus", "Alice: /group <group> msg <message> - Send a message to a group.");
	}

	@Test
	void groupList() {
		assertHas(run("Alice /group work create", "Alice /group home create", "Alice /group list"), "Alice: Groups:", "Alice: work", "Alice: home");
	}

	@Test
	void createGroup() {
		assertHas(run("Alice /group work create"), "Alice: Created the work group.");
		assertHas(run("Alice /group work create"), "Alice: That group already exists");
		assertEquals(List.of("work"), saved("Alice.groups"));
	}

	@Test
	void deleteGroupEmptiesItAndFreesTheMembers() {
		befriend("Bob");
		run("Alice /group work create", "Alice /group work add Bob");
		assertHas(run("Alice /group work delete"), "Alice: Deleted the work group.");
		assertEquals(List.of(), saved("Alice.groups"));
		// Alice.Bob.group lists the groups of Alice's that Bob is in; deleting work must clear it
		// as well.
		assertEquals(List.of(), saved("Alice.Bob.group"));
		assertHas(run("Alice /group work create", "Alice /group work list"), "Alice: -------work-------", "Alice: ------------------");
		// The group made again under the same name starts empty.
		assertFalse(out.toString(StandardCharsets.UTF_8).contains("Bob"));
	}

	@Test
	void addToGroup() {
		befriend("Bob");
		run("Alice /group work create");
		assertHas(run("Alice /group work add Bob"), "Alice: Added Bob to work.");
		assertHas(run("Alice /group work add Bob"), "Alice: That friend is already in that group.");
		assertEquals(List.of("Bob"), saved("Alice.group.work"));
		// Membership is stored both ways, per group and per friend.
		assertEquals(List.of("work"), saved("Alice.Bob.group"));
	}

	@Test
	void removeFromGroup() {
		befriend("Bob");
		run("Alice /group work create", "Alice /group home create", "Alice /group work add Bob", "Alice /group home add Bob");
		assertHas(run("Alice /group work remove Bob"), "Alice: Removed Bob from work.");
		assertHas(run("Alice /group work remove Bob"), "Alice: That friend is not in that group.");
		assertEquals(List.of(), saved("Alice.group.work"));
		// Only work is dropped from Bob's side; home stays.
		assertEquals(List.of("home"), saved("Alice.Bob.group"));
	}

	@Test
	void groupMembersList() {
		befriend("Bob", "Carol");
		run("Alice /group work create", "Alice /group work add Bob", "Alice /group work add Carol", "quit Carol");
		assertHas(run("Alice /group work list"), "Alice: -------work-------", "Alice: Bob | Online", "Alice: Carol | Offline",
				"Alice: ------------------");
	}

	@Test
	void groupMessageReachesOnlineMembersAndTheSender() {
		befriend("Bob", "Carol");
		run("Alice /group work create", "Alice /group work add Bob", "Alice /group work add Carol", "quit Carol");
		String output = run("Alice /group work msg hello all");
		// Carol is offline, so nothing reaches her, and the sender also gets a copy.
		assertHas(output, "Bob: Alice > hello all", "Alice: Alice > hello all");
		assertFalse(output.contains("Carol"));
		assertHas(run("Alice /group work msg hi"), "Bob: Alice > hi", "Alice: Alice > hi");
	}

	@Test
	void consoleAndPlayersWithoutPermissionAreRefused() {
		// A line that begins with "/" is run by the console.
		assertHas(run("/friend list"), "CONSOLE: You must be a player to run this command.");
		assertHas(run("/group list"), "CONSOLE: You must be a player to run this command.");
		// Removes a permission that the join granted, since the deny line expects refusal
		// afterwards.
		run("deny Alice friends.use");
		assertHas(run("Alice /friend list"), "Alice: You do not have permission to do this.");
		assertHas(run("Alice /group list"), "Alice: You do not have permission to do this.");
	}

	@Test
	void wrongArgumentCounts() {
		for (String line : new String[] {"Alice /friend", "Alice /friend invite", "Alice /friend accept", "Alice /friend decline",
				"Alice /friend remove Bob now", "Alice /group"}) {
			assertHas(run(line), "Alice: Incorrect number of arguments.");
		}
		// With no name, remove answers with the help hint rather than the argument count error.
		assertHas(run("Alice /friend remove"), "Alice: Use '/friend help' to see help.");
		assertHas(run("Alice /group work"), "Alice: Use '/group help' to see help.");
	}

	@Test
	void notAFriend() {
		run("Alice /group work create");
		// Carol is never befriended here, and Bob is not either.
		assertHas(run("Alice /friend remove Bob"), "Alice: That person is not your friend.");
		assertHas(run("Alice /group work add Bob"), "Alice: That person is not your friend.");
		assertHas(run("Alice /group work remove Bob"), "Alice: That person is not your friend.");
	}

	@Test
	void noSuchGroup() {
		befriend("Bob");
		// work is never created, so each action stops at the group check.
		for (String action : new String[] {"list", "delete", "add Bob", "remove Bob", "msg hello all"}) {
			assertHas(run("Alice /group work " + action), "Alice: That group does not exist.");
		}
	}

	@Test
	void noInvitePendingAndInviteToOfflinePlayer() {
		assertHas(run("Bob /friend accept Alice"), "Bob: You do not have a invite pending.");
		assertHas(run("Bob /friend decline Alice"), "Bob: You do not have a invite pending.");
		// Dave never joined.
		assertHas(run("Alice /friend invite Dave"), "Alice: That player is not online");
		befriend("Bob");
		assertHas(run("Alice /friend invite Bob"), "Alice: This player is already your friend.");
	}
}
