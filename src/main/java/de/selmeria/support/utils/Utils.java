/*
 * Shared static state and helpers for the support system. It holds a YAML config with the message
 * prefix and chat template, a two-way map of paired players, and a map from player to log id. Each
 * conversation gets a log file that receives one appended line per chat message.
 */
package de.selmeria.support.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Utils 
{
	public static File folder = new File("plugins/SupportSystem");
	public static File file = new File("plugins/SupportSystem/config.yml");
	public static File logFolder = new File("plugins/SupportSystem/logs");
	/**
	 * Loaded when the class is first used, before createFile runs. On a first start it is empty,
	 * and createFile sets and saves the defaults into this same object.
	 */
	public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	// Synchronized, as the async chat event reads them while commands change them.
	public static Map<Player,Player> support = Collections.synchronizedMap(new HashMap<>());
	public static Map<Player,Long> logs= Collections.synchronizedMap(new HashMap<>());
	public static void createFile()
	{
		if (!folder.exists())
		{
			folder.mkdir();
		}
		logFolder.mkdir();
		if (!file.exists())
		{
			try {file.createNewFile();
			cfg.set(".Prefix", "&c&lSupport &8| ");
			cfg.set(".Chat","&c&lSupport &8| &4%player%&8» &e%message%");
			cfg.save(file);
			} catch (IOException e) {e.printStackTrace();}
			
		}
	}
	public static String getPrefix()
	{
		// Turns every & into the § colour marker, so &c&lSupport becomes §c§lSupport.
		return cfg.getString(".Prefix").replaceAll("&", "§");
	}
	public static String getChatFormat(Player p,String message)
	{
		// The message is inserted last, after & has been converted, so ampersands typed by players
		// are not turned into colour codes.
		return cfg.getString(".Chat").replaceAll("&", "§").replaceAll("%player%", p.getName()).replace("%message%",message);
	}
	/**
	 * Stored both ways so getPartner works from either player.
	 */
	public static void setSupport(Player p,Player t)
	{
		support.put(p, t);
		support.put(t, p);
	}
	public static void addLog(Long id,String message,Player p)
	{
		// FileWriter opens the file in append mode, so each new line goes after the earlier ones.
		File log = new File(logFolder, id+".log");
		if (!log.exists())
		{
			try {log.createNewFile();} catch (IOException e) {e.printStackTrace();return;}
		}
		try
		{
			FileWriter writer = new FileWriter(log,true);
			// The time is taken when the line is written.
			writer.write("["+new SimpleDateFormat("HH:mm dd.MM.yyyy").format(new Date())+"] "+p.getName()+" » "+message+"\n");
			writer.flush();
			writer.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
	}
	public static Player getPartner(Player p)
	{
		return support.get(p);
	}
	public static void deleteSupport(Player p)
	{
		Player t = getPartner(p);
		support.remove(p);
		// The partner is looked up first so both directions can be removed. With no partner,
		// removing null leaves the map unchanged.
		support.remove(t);
	}
	/**
	 * nextInt(999999) yields 0 to 999998, and values below 10000 are redrawn, so ids fall between
	 * 10000 and 999998. For example, 4821 is redrawn and 482113 is kept.
	 */
	public static int createLogID()
	{
		Random r = new Random();
		// draw again until the id has at least five digits
		int rint =r.nextInt(999999);
		while (rint<10000)
		{
			rint=r.nextInt(999999);
		}
		return rint;
	}
}
