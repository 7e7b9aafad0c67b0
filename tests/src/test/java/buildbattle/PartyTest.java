/*
 * Drives the party and shout commands through Play's console lines with Steve, Alex, Bob and at
 * times more players, and checks each player's chat lines with Play.has and hasNot. Each test
 * starts from a folder that Play empties. Most start from party(), a party led by Steve with Alex
 * in it. The arena tests first write arenas.yml and restart so the plugin loads it. Players then
 * join by clicking lobby NPCs whose entity ids npc() reads from spawn packets. Each line() call
 * returns only what was printed since the last call, so each assertion sees the effect of that
 * call's lines alone, and time passes only through "tick" lines.
 */
package buildbattle;

import static buildbattle.Play.has;
import static buildbattle.Play.hasNot;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Parties and shout on a standalone server, with three players, as the stand-in server joins the plugin. */
class PartyTest {

	/** The id of a player's lobby join NPC of that mode, from the packet lines. */
	private static String npc(String out, String player, String mode) {
		// The trailing space after the mode stops "Solo" from matching a longer name that begins
		// with it. The mode goes into the regex unquoted, so it must hold no regex metacharacters.
		// Only the first match is used.
		Matcher m = Pattern.compile("\\[" + player + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=" + mode + " ").matcher(out);
		// A missing packet fails with the whole output as the message, instead of group()
		// throwing.
		assertTrue(m.find(), out);
		return m.group(1);
	}

	/** Steve leads a party with Alex; Bob is online too. */
	private static Play party() throws Exception {
		// Left open on purpose: the caller's try-with-resources closes it.
		Play play = new Play();
		// The join, tick and accept output is consumed here, so the first line() call in a test
		// sees only its own commands.
		play.line("join Steve", "join Alex", "join Bob", "tick 40", "Steve /party Alex", "Alex /party accept Steve");
		return play;
	}

	@Test
	void inviteAcceptAndExpiry() throws Exception {
		try (Play play = new Play()) {
			// Carl joins and then quits, so a known but offline name exists for the "is offline"
			// case, apart from the unknown "Nobody".
			play.line("join Steve", "join Alex", "join Bob", "join Carl", "tick 40", "quit Carl");
			String out = play.line("Steve /party Alex");
			has(out, "[Alex] Steve invited you to their party! You have 60 seconds to accept.",
					"[Alex] [CLICK HERE] [/party accept Steve]", "[Steve] Steve invited Alex to the party!");
			has(play.line("Alex /party accept Steve"), "[Steve] Alex joined the party!", "[Alex] You joined the party of Steve!");
			has(play.line("Steve /party invite Bob"), "[Bob] [CLICK HERE] [/party accept Steve]", "[Alex] Steve invited Bob to the party!");
			// Bob's second invite hits the already-invited rule because the first one is still
			// pending, and it does not restart that invite's timer.
			has(play.line("Steve /party invite Bob", "Steve /party invite Steve", "Steve /party invite Alex", "Steve /party invite Nobody",
					"Steve /party invite Carl", "Alex /party invite Bob"), "[Steve] Bob has already been invited!",
					"[Steve] You cannot invite yourself!", "[Steve] Alex is already in your party!",
					"[Steve] Can not find the player Nobody!", "[Steve] Carl is offline!", "[Alex] You must be the party leader to do that!");
			// 1199 ticks and then 1 more show that the invite expires exactly 1200 ticks after it
			// was sent. That is the 60 seconds from the message at 20 ticks per second, and not a
			// tick early.
			hasNot(play.line("tick 1199"), "expired");
			has(play.line("tick 1"), "[Steve] The party invite to Bob has expired.", "[Bob] The party invite from Steve has expired.");
			// After the expiry, Bob's accept is refused and the party still holds only Steve and
			// Alex.
			has(play.line("Bob /party accept Steve", "Steve /party list"), "[Bob] You have not been invited to that party!",
					"[Steve] Party members (2): Steve • Alex •");
			// a first invitation that fails or expires leaves no party of one behind
			has(play.line("Bob /party Carl", "Bob /party list"), "[Bob] Carl is offline!", "[Bob] You are not in a party!");
			// Bob, who is in no party, invites Steve. The next call checks that Bob's party, made
			// by the invite, is disbanded once the invite expires after 1200 ticks.
			play.line("Bob /party Steve");
			has(play.line("tick 1200", "Bob /party list"), "[Bob] The party invite to Steve has expired.",
					"[Bob] The party has been disbanded.", "[Bob] You are not in a party!");
		}
	}

	@Test
	void listPromoteRemoveAndSettings() throws Exception {
		try (Play play = party()) {
			play.line("Steve /party Bob", "Bob /party accept Steve");
			// Members are listed leader first, then in join order.
			has(play.line("Alex /party list"), "[Alex] Party members (3): Steve • Alex • Bob •");
			// All three leader-only commands give the same refusal to Alex; has checks only that
			// it appears, not how many times.
			has(play.line("Alex /party promote Bob", "Alex /party remove Bob", "Alex /party settings public"),
					"[Alex] You must be the party leader to do that!");
			has(play.line("Steve /party promote Nobody", "Steve /party promote Steve", "Steve /party remove Steve"),
					"[Steve] Can not find the player Nobody!", "[Steve] You are already the party leader!", "[Steve] You cannot remove yourself!");
			// From here Bob is the leader, so Steve's leader commands are refused.
			has(play.line("Steve /party promote Bob"), "[Alex] Steve promoted Bob to party leader!", "[Bob] Steve promoted Bob to party leader!");
			has(play.line("Steve /party settings allinvite", "Bob /party settings", "Bob /party settings public yes"),
					"[Steve] You must be the party leader to do that!", "[Bob] Usage: /party settings <allinvite|public>");
			// Turning All Invite off while it is already off announces nothing.
			hasNot(play.line("Bob /party settings allinvite false"), "enabled All Invite");
			has(play.line("Bob /party settings allinvite"), "[Steve] Bob enabled All Invite.");
			// Carl joins so that Alex, who is not the leader, can invite under All Invite.
			play.line("join Carl", "tick 40");
			has(play.line("Alex /party Carl"), "[Carl] Alex invited you to their party!");
			// The option name is matched regardless of case.
			has(play.line("Bob /party settings ALLINVITE false"), "[Alex] Bob disabled All Invite.");
			has(play.line("Bob /party remove Alex"), "[Bob] You removed Alex from the party.", "[Alex] You have been removed from the party by Bob.");
			// Once Alex is removed, Bob and Steve remain, with the leader listed first.
			has(play.line("Alex /party list", "Bob /party remove Alex", "Bob /party list"), "[Alex] You are not in a party!",
					"[Bob] Alex is not in your party!", "[Bob] Party members (2): Bob • Steve •");
		}
	}

	@Test
	void joinPublicParty() throws Exception {
		try (Play play = party()) {
			// A new party is private, so joining it by name is refused.
			has(play.line("Bob /party join Steve", "Bob /party join Nobody", "Bob /party join"), "[Bob] That player has no public party!",
					"[Bob] Can not find the player Nobody!", "[Bob] Invalid usage! Use /party join <player>");
			has(play.line("Steve /party settings public"), "[Alex] Steve made the party public.");
			// Even with the party public, naming a member rather than the leader is refused.
			has(play.line("Bob /party join Alex"), "[Bob] That player has no public party!");
			has(play.line("Bob /party join Steve"), "[Steve] Bob joined the party!", "[Bob] You joined the party of Steve!");
			has(play.line("Bob /party join Steve"), "[Bob] You are already in a party!");
			has(play.line("Steve /party settings public false", "Bob /party leave", "Bob /party join Steve"),
					"[Alex] Steve made the party private.", "[Steve] Bob left the party.", "[Bob] That player has no public party!");
		}
	}

	@Test
	void chatMuteLeaveAndDisband() throws Exception {
		try (Play play = party()) {
			// "$1" must come through as typed.
			has(play.line("Alex /party chat hi $1 all"), "[Steve] Party > Alex: hi $1 all", "[Alex] Party > Alex: hi $1 all");
			// Bob is outside the party and Alex is not the leader, so neither line prints
			// anything.
			hasNot(play.line("Bob /party chat x", "Alex /party mute"), "Party >", "muted.");
			// While the chat is muted, members are refused, but the leader can still talk.
			has(play.line("Steve /party mute", "Alex /party chat hidden", "Steve /party chat boss"), "[Steve] The party chat has been muted.",
					"[Alex] The party chat is muted!", "[Alex] Party > Steve: boss");
			has(play.line("Steve /party mute"), "[Steve] The party chat has been unmuted.");
			has(play.line("Alex /party disband"), "[Alex] You must be the party leader to do that!");
			// When one of two members leaves, the party left with one is disbanded.
			has(play.line("Alex /party leave"), "[Alex] You left the party.", "[Steve] Alex left the party.", "[Steve] The party has been disbanded.");
			has(play.line("Steve /party list"), "[Steve] You are not in a party!");
			play.line("Steve /party Alex", "Alex /party accept Steve", "Steve /party Bob", "Bob /party accept Steve");
			// When the leader leaves, the party is disbanded for everyone and leadership is not
			// passed on.
			has(play.line("Steve /party leave"), "[Steve] You left the party.", "[Alex] The party has been disbanded.", "[Bob] The party has been disbanded.");
			has(play.line("Alex /party list", "Steve /party list"), "[Alex] You are not in a party!", "[Steve] You are not in a party!");
			play.line("Steve /party Alex", "Alex /party accept Steve", "Steve /party Bob");
			// Disbanding also drops Bob's pending invite, as the next call shows.
			has(play.line("Steve /party disband"), "[Alex] Steve disbanded the party.", "[Steve] Steve disbanded the party.");
			has(play.line("Bob /party accept Steve", "Alex /party chat x"), "[Bob] You have not been invited to that party!", "[Alex] You are not in a party!");
		}
	}

	@Test
	void poll() throws Exception {
		try (Play play = party()) {
			// The answers are compared with the question and with each other regardless of case,
			// so "q" equals "Q" and "a" equals "A".
			has(play.line("Alex /party poll Q/A/B", "Steve /party poll Q", "Steve /party poll Q/A/q", "Steve /party poll Q/A/a",
					"Steve /party votePoll A"), "[Alex] You must be the party leader to do that!",
					"[Steve] Usage: /party poll <question>/<answer>/<answer>", "[Steve] An answer cannot be the same as the question!",
					"[Steve] Two answers cannot be the same!", "[Steve] There is no such answer or no poll running!");
			// The spaces around the slashes are trimmed, as the printed question and answers show.
			String out = play.line("Steve /party poll Best color? / Dark red / Blue");
			has(out, "[Alex] Steve created a poll (30s):", "[Alex] Best color?", "[Alex] 1. Dark red [/Party votePoll Dark red]",
					"[Steve] 2. Blue [/Party votePoll Blue]");
			// A vote matches an answer regardless of case, but the confirmation repeats the text
			// as typed.
			has(play.line("Alex /Party votePoll dark RED", "Alex /party votePoll Blue", "Steve /party votePoll Green",
					"Steve /party poll X/Y/Z"), "[Alex] You voted dark RED!", "[Alex] You already voted in this poll!",
					"[Steve] There is no such answer or no poll running!", "[Steve] Another poll is already underway!");
			play.line("Steve /party votePoll Blue");
			// The poll lasts 30 seconds: 599 ticks and then 1 make 600 ticks at 20 per second.
			hasNot(play.line("tick 599"), "Poll results");
			// Each answer got 1 of 2 votes, so 50.0%. The ">" marks the answer that this viewer
			// voted for: Dark red for Alex, Blue for Steve.
			has(play.line("tick 1"), "[Alex] Poll results: Best color?", "[Alex] Dark red> - 1 votes (50.0%)",
					"[Steve] Dark red - 1 votes (50.0%)", "[Steve] Blue> - 1 votes (50.0%)");
			// An ended poll frees the slot for a new one.
			has(play.line("Steve /party poll Again/Yes/No"), "[Alex] Again");
		}
	}

	@Test
	void helpAndUsage() throws Exception {
		try (Play play = new Play()) {
			play.line("join Steve", "tick 40");
			// The bare command, "help" and an unknown subcommand with extra words all print the
			// help.
			for (String cmd : new String[] { "/party", "/party help", "/party foo bar" })
				has(play.line("Steve " + cmd), "[Steve] Party commands:", "[Steve] /party mute - mute the party chat");
			hasNot(play.line("Steve /party help"), "Can not find");
			// A single unknown word such as "foo" is taken as a player name to invite.
			has(play.line("Steve /party invite", "Steve /party accept", "Steve /party promote", "Steve /party chat",
					"Steve /party list", "Steve /party leave", "Steve /party foo"), "[Steve] Invalid usage! Use /party invite <player>",
					"[Steve] Invalid usage! Use /party accept <player>", "[Steve] Invalid usage! Use /party promote <player>",
					"[Steve] You are not in a party!", "[Steve] Can not find the player foo!");
		}
	}

	@Test
	void partyJoinsArenaThroughNpc() throws Exception {
		// Not in a try block because restart() closes this instance. The arenas are written first
		// so that the next start loads them.
		Play play = new Play();
		play.arena("a", "Solo", 2);
		play.arena("g", "GuessTheBuild", 10);
		try (Play p = play.restart()) {
			String out = p.line("join Steve", "join Alex", "join Bob", "tick 40", "Steve /party Alex", "Alex /party accept Steve",
					"Steve /party Bob", "Bob /party accept Steve");
			// A member who is not the leader is refused, and slot 0 of Alex's inventory still
			// shows EMERALD.
			String refused = p.line("npc Alex " + npc(out, "Alex", "Solo"), "tick 2", "show Alex inv");
			has(refused, "[Alex] Only the party leader can join an arena!", "0: EMERALD:0");
			hasNot(refused, "has joined");
			// The leader's click brings the whole party in. Alex and Bob are counted before Steve,
			// out of the 16 plots that Play.arena gives a Solo arena.
			out = p.line("npc Steve " + npc(out, "Steve", "Solo"), "tick 2");
			has(out, "[Alex] Alex has joined (1/16)!", "[Bob] Bob has joined (2/16)!", "[Steve] Steve has joined (3/16)!");
			// seven in a Guess The Build arena of ten leave three places, too few for a party of three
			String[] others = { "P1", "P2", "P3", "P4", "P5", "P6", "P7" };
			// Each player joins fresh and clicks using the NPC id read from their own join output,
			// filling GuessTheBuild arena g to seven of its ten places.
			for (String o : others)
				p.line("npc " + o + " " + npc(p.line("join " + o, "tick 40"), o, "GuessTheBuild"), "tick 2");
			// Quitting takes the three out of the Solo game and the party. Their new lobby NPC ids
			// come from this call's output.
			String ids = p.line("quit Steve", "quit Alex", "quit Bob", "join Steve", "join Alex", "join Bob", "tick 40",
					"Steve /party Alex", "Alex /party accept Steve", "Steve /party Bob", "Bob /party accept Steve");
			refused = p.line("npc Steve " + npc(ids, "Steve", "GuessTheBuild"), "tick 2");
			has(refused, "[Steve] No arena found!");
			hasNot(refused, "has joined");
			// With P7 gone, six of ten places are taken and four are free, so the party of three
			// fits. Steve is counted last, at 9/10.
			has(p.line("quit P7", "npc Steve " + npc(ids, "Steve", "GuessTheBuild"), "tick 2"), "[Steve] Steve has joined (9/10)!");
		}
	}

	@Test
	void quitCleansUp() throws Exception {
		try (Play play = party()) {
			play.line("Steve /party Bob");
			// Bob's quit leaves him out of the list, but his pending invite still runs and expires
			// 1200 ticks later.
			has(play.line("quit Bob", "Steve /party list"), "[Steve] Party members (2): Steve • Alex •");
			has(play.line("tick 1200"), "[Steve] The party invite to Bob has expired.");
			// A member quitting from a party of two disbands it.
			has(play.line("quit Alex"), "[Steve] Alex disconnected and left the party.", "[Steve] The party has been disbanded.");
			play.line("join Alex", "join Bob", "tick 40", "Steve /party Alex", "Alex /party accept Steve", "Steve /party Bob");
			// When the leader quits, the party is disbanded and Bob's pending invite goes with it.
			has(play.line("quit Steve"), "[Alex] The party has been disbanded.");
			has(play.line("Alex /party list", "Bob /party accept Steve"), "[Alex] You are not in a party!",
					"[Bob] You have not been invited to that party!");
		}
	}

	@Test
	void shout() throws Exception {
		Play play = new Play();
		play.arena("t", "Teams", 2);
		play.arena("a", "Solo", 2);
		try (Play p = play.restart()) {
			String out = p.line("join Steve", "join Alex", "join Bob", "join Carl", "join Dave", "tick 40", "Steve /party Alex",
					"Alex /party accept Steve");
			// Steve's click takes Alex, his party member, into Teams arena t together with Bob.
			// Carl and Dave join the Solo arena a.
			p.line("npc Steve " + npc(out, "Steve", "Teams"), "tick 2", "npc Bob " + npc(out, "Bob", "Teams"), "tick 2",
					"npc Carl " + npc(out, "Carl", "Solo"), "tick 2", "npc Dave " + npc(out, "Dave", "Solo"), "tick 400");
			out = p.line("Steve /shout hello \\ team", "Alex /shout", "Carl /shout hi", "Dave /shout");
			// The backslash reaches both Steve and Alex as typed. Carl and Dave are refused
			// because they are in a Solo game.
			has(out, "[Alex] [SHOUT] Steve: hello \\ team", "[Steve] [SHOUT] Steve: hello \\ team", "[Alex] Usage: /shout <message>",
					"[Carl] You can only shout in a Teams game!", "[Dave] You can only shout in a Teams game!");
			// Bob is in the same Teams arena but does not get Steve's shout, while his own shout
			// reaches him.
			hasNot(out, "[Bob] [SHOUT]");
			has(p.line("Bob /shout alone"), "[Bob] [SHOUT] Bob: alone");
		}
	}
}
