package de.selmeria.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the stand-in server with the plugin as a server loads it, and reads what each player got.
 */
class SupportTest
{
	static final String P = "§c§lSupport §8| ";

	static String run(String... lines) throws Exception
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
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
		return got.toString("UTF-8");
	}

	@Test
	void startWritesConfigServesCommandAndShowsBanners() throws Exception
	{
		File config = new File("plugins/SupportSystem/config.yml");
		config.delete();
		String out = run("join Alex support.command.use", "Alex /support", "stop");
		Map<String, Object> cfg = new Yaml().load(new FileInputStream(config));
		assertEquals("&c&lSupport &8| ", cfg.get(".Prefix"));
		assertEquals("&c&lSupport &8| &4%player%&8» &e%message%", cfg.get(".Chat"));
		assertTrue(out.startsWith("§a§l-----------------------------------\n§a§l\n§a§l             SupportSystem"));
		assertTrue(out.contains("[Alex] " + P + "§aEine Support-Anfrage wurde gesendet."));
		assertTrue(out.endsWith("§c§l             SupportSystem         \n§c§l         made by ExampleDev     \n§c§l\n§c§l-----------------------------------\n"));
	}
}
