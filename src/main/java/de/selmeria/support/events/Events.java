/*
 * Handles chat and quit events. Chat from a paired player is cancelled for everyone else, shown
 * only to the sender and the partner, then appended to the pair's log. When a paired player quits,
 * the partner is told and the pairing is removed in both directions.
 */
package de.selmeria.support.events;

import de.selmeria.support.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener
{
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		if (Utils.getPartner(p) != null)
		{
			Player t = Utils.getPartner(p);
			e.setCancelled(true);
			p.sendMessage(Utils.getChatFormat(p, e.getMessage()));
			t.sendMessage(Utils.getChatFormat(p, e.getMessage()));
			// The id was stored for both players when the conversation was accepted.
			Utils.addLog(Utils.logs.get(p), e.getMessage(), p);
		}
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		if (Utils.getPartner(e.getPlayer()) != null)
		{
			Player t = Utils.getPartner(e.getPlayer());
			t.sendMessage(Utils.getPrefix()+"§cDein Support-Partner hat seine Verbindung getrennt.");
			Utils.deleteSupport(e.getPlayer());
		}
	}
}
