/*
 * Tests the support plugin end to end by scripting whole server sessions. Each test passes lines
 * such as join, quit, slash commands, chat and stop to run, which swaps standard input and output
 * around Bukkit.main and returns everything printed. Every message a player receives appears as
 * "[NAME] message", so the assertions look for substrings of that text. The id helper pulls a
 * session's log id from its opening message, so tests can compare both partners and find the log
 * file under plugins/SupportSystem.
 */
package de.selmeria.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.selmeria.support.utils.Utils;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the stand-in server with the plugin as a server loads it, and reads what each player got.
 */
class SupportTest
{
	/**
	 * Same text as the config's Prefix value, with each & written as §.
	 */
	static final String P = "§c§lSupport §8| ";
	/**
	 * Bukkit.main reads each word after the joining player's name as one of that player's
	 * permissions.
	 */
	static final String STAFF = "join Staff support.command.use support.notify support.command.accept support.command.close";
	/**
	 * Only the request permission, so Alex can ask for support but is not notified of other
	 * requests.
	 */
	static final String ALEX = "join Alex support.command.use";

	/**
	 * Bukkit.main reads until end of input or a "stop" line, and it clears players and commands
	 * first, so each call starts a fresh session.
	 */
	static String run(String... lines) throws Exception
	{
		// The originals are kept so the finally block can restore them; otherwise later output,
		// including JUnit's, would go into the buffer.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		// Autoflush is on so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(got, true, "UTF-8"));
		try
		{
			Bukkit.main(new String[0]);
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		// Decoded with the same charset the PrintStream wrote, so § and umlauts survive.
		return got.toString("UTF-8");
	}
	/**
	 * The log id that name was told when the session with partner opened.
	 */
	static String id(String out, String name, String partner)
	{
		// The opening message is matched literally and only the 5 or 6 digit id is captured, so
		// "(§e12345§a)" gives "12345".
		Matcher m = Pattern.compile(Pattern.quote("[" + name + "] " + P + "§aDas Support-Gespräch zwischen §edir §aund §e" + partner + "§a ist eröffnet. (§e") + "(\\d{5,6})§a\\)").matcher(out);
		// Fails the test when that opening message never appeared.
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	void startWritesConfigServesCommandAndShowsBanners() throws Exception
	{
		File config = new File("plugins/SupportSystem/config.yml");
		// Deleting the file makes the plugin write its defaults again; a missing file is ignored.
		config.delete();
		// "stop" ends the session, and onDisable prints the closing banner checked at the end of
		// this test.
		String out = run(ALEX, "Alex /support", "stop");
		// Keys are stored as whole path strings, hence the leading dot.
		Map<String, Object> cfg = new Yaml().load(new FileInputStream(config));
		assertEquals("&c&lSupport &8| ", cfg.get(".Prefix"));
		assertEquals("&c&lSupport &8| &4%player%&8» &e%message%", cfg.get(".Chat"));
		assertTrue(out.startsWith("§a§l-----------------------------------\n§a§l\n§a§l             SupportSystem"));
		assertTrue(out.contains("[Alex] " + P + "§aEine Support-Anfrage wurde gesendet."));
		assertTrue(out.endsWith("§c§l             SupportSystem         \n§c§l         made by ExampleDev     \n§c§l\n§c§l-----------------------------------\n"));
	}

	@Test
	void requestNotifiesStaffOnly() throws Exception
	{
		String out = run(STAFF, "join Bob", ALEX, "Alex /support");
		assertTrue(out.contains("[Staff] §b==========================================\n[Staff] §aDer Spieler §eAlex §amöchte\n[Staff]           §aSupport haben. Benutze:         \n[Staff]      §e/support accept Alex  \n[Staff] §b==========================================\n"));
		assertFalse(out.contains("[Bob]"));
		assertTrue(out.contains("[Alex] " + P + "§aEine Support-Anfrage wurde gesendet. Ein Supporter wird sich gleich um dich kümmern."));
	}

	@Test
	void acceptOpensSessionWithOneIdAndEmptiesQueue() throws Exception
	{
		// The second accept finds nobody waiting, because the first accept took Alex out of the
		// queue.
		String out = run(STAFF, ALEX, "Alex /support", "Staff /support accept Alex", "Staff /support accept Alex");
		assertEquals(id(out, "Staff", "Alex"), id(out, "Alex", "Staff"));
		assertTrue(out.contains("[Staff] " + P + "§cDieser Spieler wartet nicht auf Support."));
	}

	@Test
	void closeEndsSessionForBoth() throws Exception
	{
		String out = run(STAFF, ALEX, "Alex /support", "Staff /support accept Alex", "Staff /support close", "Alex hallo");
		String id = id(out, "Staff", "Alex");
		assertTrue(out.contains("[Staff] " + P + "§cDas Support-Gespräch zwischen §edir §aund §eAlex§c ist beendet wurden. (§e" + id + "§c)"));
		assertTrue(out.contains("[Alex] " + P + "§cDas Support-Gespräch zwischen §edir §aund §eStaff§c ist beendet wurden. (§e" + id + "§c)"));
		// After close, Alex's chat is no longer held back and goes out to everyone as plain chat.
		assertTrue(out.contains("[Staff] <Alex> hallo"));
		// Bukkit's player map is not cleared when main returns, so getPlayer still finds both
		// players here.
		assertFalse(Utils.logs.containsKey(Bukkit.getPlayer("Staff")) || Utils.logs.containsKey(Bukkit.getPlayer("Alex")));
	}

	@Test
	void commandErrorReplies() throws Exception
	{
		assertTrue(run("join Bob", "Bob /support").contains("[Bob] " + P + "§cDazu hast du keine Rechte."));
		assertTrue(run(ALEX, "Alex /support", "Alex /support").contains("[Alex] " + P + "§cDu hast bereits eine Anfrage auf Support gestellt."));
		assertTrue(run(STAFF, "Staff /support close").contains("[Staff] " + P + "§cDu bist bereits in einem Supportgespräch"));
		assertTrue(run(STAFF, ALEX, "join Carl support.command.use", "Alex /support", "Carl /support", "Staff /support accept Alex", "Staff /support accept Carl").contains("[Staff] " + P + "§cDu bist bereits in einem Supportgespräch"));
		assertTrue(run(STAFF, "Staff /support accept Alex now").contains("[Staff] " + P + "§cNutze: §e/support [close/accept [<Spieler>]]"));
	}

	@Test
	void partnerChatGoesToBothPartnersAndTheLog() throws Exception
	{
		String out = run(STAFF, ALEX, "join Bob", "Alex /support", "Staff /support accept Alex", "Alex Hallo", "Staff Wie kann ich helfen?", "Bob hi");
		// The sender's own copy prints first, then the partner's.
		assertTrue(out.contains("[Alex] " + P + "§4Alex§8» §eHallo\n[Staff] " + P + "§4Alex§8» §eHallo\n[Staff] " + P + "§4Staff§8» §eWie kann ich helfen?\n[Alex] " + P + "§4Staff§8» §eWie kann ich helfen?\n"));
		assertFalse(out.contains("[Bob] " + P));
		// Plain chat goes to every player in join order.
		assertTrue(out.contains("[Staff] <Bob> hi\n[Alex] <Bob> hi\n[Bob] <Bob> hi"));
		List<String> log = Files.readAllLines(Paths.get("plugins/SupportSystem/logs", id(out, "Alex", "Staff") + ".log"), StandardCharsets.UTF_8);
		assertEquals(2, log.size());
		// Each log line starts with a time and date stamp, then the sender's name.
		assertTrue(log.get(0).matches("\\[\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4}\\] Alex » Hallo"));
		assertTrue(log.get(1).endsWith("] Staff » Wie kann ich helfen?"));
	}

	@Test
	void quitEndsSessionForThePartner() throws Exception
	{
		String out = run(STAFF, ALEX, "Alex /support", "Staff /support accept Alex", "quit Alex", "Staff hallo");
		// The quit event fires before Alex is removed, and Staff's next message is plain chat
		// again.
		assertTrue(out.contains("[Staff] " + P + "§cDein Support-Partner hat seine Verbindung getrennt.\n[Staff] <Staff> hallo"));
	}
}
