// Stand-in for Vault's Economy, balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.*;

import org.bukkit.entity.Player;

/**
 * A class here; Vault's Economy is an interface.
 */
public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(Player player){
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public EconomyResponse withdrawPlayer(Player player, double amount){
		return getBalance(player) < amount ? new EconomyResponse(false) : depositPlayer(player, -amount);
	}

	public EconomyResponse depositPlayer(Player player, double amount){
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse(true);
	}
}
