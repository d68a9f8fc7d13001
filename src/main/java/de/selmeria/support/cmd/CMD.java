/*
 * Handles /support by argument count. With no arguments the caller joins the shared waiting list
 * and every player with support.notify is alerted. With one argument, close ends the caller's
 * conversation. With two, accept <name> pairs the caller with a waiting player, takes that player
 * off the list and gives both the same log id. Pairings and log ids live in the static maps in
 * Utils, which Events reads to reroute chat.
 */
package de.selmeria.support.cmd;

import de.selmeria.support.utils.Utils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD implements CommandExecutor
{
	/**
	 * Players who asked for support and have not been accepted yet. It is static, so every call
	 * shares the same list.
	 */
	public static ArrayList<Player> warteschlange = new ArrayList<>();
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) 
	{
		// Console senders and other commands fall through to the final return without any reply.
		if (cmd.getName().equalsIgnoreCase("support") && s instanceof Player)
		{
			Player p = (Player) s;
			if (p.hasPermission("support.command.use"))
			{
				if (args.length == 0)
				{
					// The check against the list refuses a second request from the same player
					// instead of queuing it twice.
					if (!warteschlange.contains(p))
					{
						warteschlange.add(p);
						for (Player all : Bukkit.getOnlinePlayers())
						{
							if (all.hasPermission("support.notify"))
							{
								all.sendMessage("§b==========================================");
								all.sendMessage("§aDer Spieler §e"+p.getName()+" §amöchte");
								all.sendMessage("          §aSupport haben. Benutze:         ");
								all.sendMessage("     §e/support accept "+p.getName()+"  ");
								all.sendMessage("§b==========================================");
							}
						}
						p.sendMessage(Utils.getPrefix()+"§aEine Support-Anfrage wurde gesendet. Ein Supporter wird sich gleich um dich kümmern.");
					}
					else
					{
						p.sendMessage(Utils.getPrefix()+"§cDu hast bereits eine Anfrage auf Support gestellt.");
					}
				}
				else if (args.length == 1)
				{
					// close needs its own permission on top of support.command.use. The permission
					// is checked before the argument text, so a caller without it gets the
					// no-rights reply even for a mistyped subcommand.
					if (p.hasPermission("support.command.close"))
					{
						if (args[0].equalsIgnoreCase("close"))
						{
							// Either side of a pairing can close, because setSupport stores the
							// pair in both directions.
							Player t = Utils.getPartner(p);
							if (t != null)
							{
								Utils.deleteSupport(p);
								warteschlange.remove(t);
								p.sendMessage(Utils.getPrefix()+"§cDas Support-Gespräch zwischen §edir §aund §e"+t.getName()+"§c ist beendet wurden. (§e"+Utils.logs.get(p)+"§c)");
								t.sendMessage(Utils.getPrefix()+"§cDas Support-Gespräch zwischen §edir §aund §e"+p.getName()+"§c ist beendet wurden. (§e"+Utils.logs.get(p)+"§c)");
								// Both log entries are removed only after the two messages above
								// have read the id from logs.
								Utils.logs.remove(p);
								Utils.logs.remove(t);
							}
							else
							{
								p.sendMessage(Utils.getPrefix()+"§cDu bist bereits in einem Supportgespräch");
							}
						}
						else
						{
							p.sendMessage(Utils.getPrefix()+"§cNutze: §e/support [close/accept [<Spieler>]]");
						}
					}
					else
					{
						p.sendMessage(Utils.getPrefix()+"§cDazu hast du keine Rechte.");
					}
				}
				else if (args.length == 2)
				{
					if (p.hasPermission("support.command.accept"))
					{
						if (args[0].equalsIgnoreCase("accept"))
						{
							// If no online player matches, t is null and the waiting-list check
							// below rejects it.
							Player t = Bukkit.getPlayer(args[1]);
							if (warteschlange.contains(t))
							{
								// Only the accepting player is checked for an existing pairing.
								if (Utils.getPartner(p) == null)
								{
									Utils.setSupport(p, t);
									warteschlange.remove(t);
									// Both players map to the same id, so chat from either side is
									// appended to one file named after it, for example 48213.log.
									int LogID = Utils.createLogID();
									Utils.logs.put(p,(long) LogID);
									Utils.logs.put(t, (long) LogID);
									p.sendMessage(Utils.getPrefix()+"§aDas Support-Gespräch zwischen §edir §aund §e"+args[1]+"§a ist eröffnet. (§e"+LogID+"§a)");
									t.sendMessage(Utils.getPrefix()+"§aDas Support-Gespräch zwischen §edir §aund §e"+p.getName()+"§a ist eröffnet. (§e"+LogID+"§a)");
								}
								else
								{
									p.sendMessage(Utils.getPrefix()+"§cDu bist bereits in einem Supportgespräch");
								}
							}
							else
							{
								p.sendMessage(Utils.getPrefix()+"§cDieser Spieler wartet nicht auf Support.");
							}
						}
						else
						{
							p.sendMessage(Utils.getPrefix()+"§cNutze: §e/support [close/accept [<Spieler>]]");
						}
					}
					else
					{
						p.sendMessage(Utils.getPrefix()+"§cDazu hast du keine Rechte.");
					}
				}
				else
				{
					p.sendMessage(Utils.getPrefix()+"§cNutze: §e/support [close/accept [<Spieler>]]");
				}
			}
			else
			{
				p.sendMessage(Utils.getPrefix()+"§cDazu hast du keine Rechte.");
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text.
		return true;
	}

}
