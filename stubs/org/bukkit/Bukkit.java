// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server's static access point, and a stand-in server: main loads the plugin named by
 * plugin.yml and plays the lines of standard input as players joining, typing commands, chatting
 * and quitting. Every message a player gets is printed as "[NAME] message".
 */
public final class Bukkit
{
	private static final Map<String, Player> players = new LinkedHashMap<>();
	private static final Map<String, PluginCommand> commands = new HashMap<>();
	private static PluginManager pluginManager;

	public static PluginCommand getPluginCommand(String name)
	{
		return commands.get(name);
	}
	public static PluginManager getPluginManager()
	{
		return pluginManager;
	}
	public static CommandSender getConsoleSender()
	{
		return message -> System.out.println(message);
	}
	public static Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}
	/**
	 * In this stub only an exact name is found; Bukkit's getPlayer also matches a name prefix,
	 * ignoring case.
	 */
	public static Player getPlayer(String name)
	{
		return players.get(name);
	}
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception
	{
		new File("plugins").mkdir();
		players.clear();
		commands.clear();
		pluginManager = new PluginManager();
		Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet())
		{
			commands.put(name, new PluginCommand(name));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop"))
		{
			String[] words = line.split(" ");
			String text = line.substring(words[0].length()).trim();
			if (words[0].equals("join"))
			{
				players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
			}
			else if (words[0].equals("quit"))
			{
				pluginManager.callEvent(new PlayerQuitEvent(players.get(words[1])));
				players.remove(words[1]);
			}
			else if (text.startsWith("/"))
			{
				String label = words[1].substring(1);
				commands.get(label).execute(players.get(words[0]), label, Arrays.copyOfRange(words, 2, words.length));
			}
			else
			{
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(players.get(words[0]), text);
				pluginManager.callEvent(event);
				if (!event.isCancelled())
				{
					for (Player player : players.values())
					{
						player.sendMessage("<" + words[0] + "> " + text);
					}
				}
			}
		}
		plugin.onDisable();
	}
}
