/*
 * Runs a two-player coin flip for money through the Vault economy. The /coinflip command with a
 * player name and an amount stores an invite in invList and wagerList, keyed by the sender. The
 * invited player answers with the configured accept or decline word. On accept, startCoinflip
 * opens one shared 45-slot window to both players and runs a timer animation. The timer then moves
 * the wager from the loser to the winner and clears the shared maps. setupMessages must fill the
 * message fields before any command runs, and onClick stops items being moved in windows titled
 * "Coinflip".
 */
package com.renvara.coinflip;

import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements CommandExecutor, Listener {

	/**
	 * Maps each inviter to the player they invited, so each sender has at most one pending invite.
	 */
	private HashMap<Player, Player> invList = new HashMap<Player, Player>();
	/**
	 * Wager per inviter, added and removed together with the invList entry under the same key.
	 */
	private HashMap<Player, Double> wagerList = new HashMap<Player, Double>();
	/**
	 * Maps host to target while a flip runs; onCommand rejects any command from a player found
	 * here as either key or value.
	 */
	private HashMap<Player, Player> playing = new HashMap<Player, Player>();
	private Random random = new Random();
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Set only by setupEconomy; it stays null if Vault or an economy provider is missing.
	 */
	private static Economy econ = null;
	/**
	 * Lets the anonymous runnables pass the plugin to the scheduler, because inside them "this" is
	 * the runnable.
	 */
	private Main main = this;

	/**
	 * Filled by setupMessages; accept and decline hold bare subcommand words, and the other fields
	 * start with prefix.
	 */
	private String prefix, gameInviteSent, gameInviteReceived, noBalance, badWager,
	smallWager, selfInvite, noPlayer, accept, decline, sentDecline, recievedDecline, winMessage, loseMessage;

	/**
	 * Messages are loaded before the economy check, so the config file is written even when the
	 * plugin then disables itself.
	 */
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("coinflip").setExecutor(this);
		loadConfig();
		setupMessages();
		if (!setupEconomy()) {
			log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
	}

	//Functions

	private void loadConfig(){
		// Merges the bundled defaults into the live config, and saveConfig then writes the file to
		// disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Returns true only when the Vault plugin is loaded and a provider is registered for Economy.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * Two arguments send an invite, and one argument means accept, decline or reload; a false
	 * return makes Bukkit show the command usage.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(sender instanceof Player){
			Player player = (Player) sender;
			//Making sure sender isn't in a coinflip
			if(playing.containsKey(player) || playing.containsValue(player))
				return false;
			//Invite command: target and wager
			if(args.length == 2){
				if(Bukkit.getPlayer(args[0]) != null){
					Player target = Bukkit.getPlayer(args[0]);
					//Make sure sender isn't sending request to self
					if(!target.equals(player)){
						try{
							// Non-numeric text such as "abc" throws NumberFormatException, which
							// the catch below turns into badWager; "NaN" parses but fails wager >
							// 0.
							double wager = Double.parseDouble(args[1]);
							//Wagers of $0 or less are invalid
							if(wager > 0){
								//Check if sender can afford
								if(econ.getBalance(player) >= wager){
									if(invList.containsKey(player)){
										wagerList.remove(player);
										invList.remove(player);
									}
									// Any older invite from this sender has been dropped above, so
									// a new invite replaces it.
									invList.put(player, target);
									wagerList.put(player, wager);
									// "" + wager uses Double.toString, so an amount of 5 shows as
									// "5.0".
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', gameInviteSent.replace("{player_name}", target.getDisplayName()).replace("{amount}", "" + wager)));
									target.sendMessage(ChatColor.translateAlternateColorCodes('&',
											gameInviteReceived.replace("{player_name}", player.getDisplayName()).
											replace("{amount}", "" + wager).
											replace("{accept}", accept).replace("{decline}", decline)));
									return true;
								}else{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', noBalance));
									return false;
								}
								//If wager is too small
							}else{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', smallWager));
								return false;
							}
							//If wager isn't a number
						}catch(Exception e){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',badWager));
							return false;
						}
						//If sending request to self
					}else{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', selfInvite));
						return false;
					}
					//If target player couldn't be found
				}else{
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',noPlayer));
					return false;
				}
				//Accept/Decline command
			}else if(args.length == 1){
				// A player with no pending invite falls to the else branch, where any single word
				// reloads the config if they have the permission.
				if(invList.containsValue(player)){
					//If player says accept then start the coin flip
					if(args[0].equalsIgnoreCase(accept)){
						// Takes the first matching inviter in HashMap order, which is not defined
						// when several players invited the same target. If none qualifies, the
						// method falls through to return false.
						for(Player pl : invList.keySet()){
							if(invList.get(pl).equals(player) && !playing.containsValue(pl)){
								//Make sure player can afford
								if(econ.getBalance(player) >= wagerList.get(pl)){
									startCoinflip(pl, invList.get(pl), wagerList.get(pl));
									return true;
								}else{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', noBalance));
									return false;
								}
							}
						}
						//If player says decline then remove request from hashmaps
					}else if(args[0].equalsIgnoreCase(decline)){
						// Returns right after removing the entry, because further iteration over
						// keySet after a removal would throw ConcurrentModificationException.
						for(Player pl : invList.keySet()){
							if(invList.get(pl).equals(player)){
								pl.sendMessage(ChatColor.translateAlternateColorCodes('&', sentDecline.replace("{player_name}", player.getDisplayName())));
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', recievedDecline.replace("{player_name}", pl.getDisplayName())));
								invList.remove(pl);
								wagerList.remove(pl);
								return false;
							}
						}
					}
				}else{
					if(player.hasPermission("coinflip.reload")){
						reloadConfig();
						setupMessages();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Both players open the same Inventory object, so every later setItem shows for both.
	 */
	private void startCoinflip(final Player host, final Player target, final double wager){
		playing.put(host, target);
		// The title "Coinflip" is what onClick matches to cancel clicks.
		final Inventory coinflip = Bukkit.createInventory(null, 45, "Coinflip");
		fillCFInv(coinflip);
		// Damage value 3 selects the player-head variant, so the SkullMeta owner set below shows
		// that player's skin.
		ItemStack hostHead = new ItemStack(Material.SKULL_ITEM,1, (short)3);
		ItemStack targetHead = new ItemStack(Material.SKULL_ITEM,1, (short)3);
		SkullMeta hostMeta = (SkullMeta) hostHead.getItemMeta();
		SkullMeta targetMeta = (SkullMeta) targetHead.getItemMeta();
		hostMeta.setOwner(host.getName());
		targetMeta.setOwner(target.getName());
		hostHead.setItemMeta(hostMeta);
		targetHead.setItemMeta(targetMeta);
		coinflip.setItem(20, hostHead);
		coinflip.setItem(24, targetHead);
		// The result is fixed before the animation, with 0 meaning host and 1 meaning target; the
		// frames do not affect it.
		final int winner = random.nextInt(2);
		host.openInventory(coinflip);
		target.openInventory(coinflip);
		//Run animation
		BukkitRunnable runnable = new BukkitRunnable(){
			// Number of animation frames, from 10 to 19. Example: with bound 12, frames run at
			// ticks 0 to 110 every 10 ticks, and the payout runs on tick 120.
			int bound = random.nextInt(10) + 10;
			boolean isLeft = true;

			@Override
			public void run() {
				if(bound < 1){
					fillWinner(coinflip, winner);
					if(winner == 0){
						// Money is deposited only if the withdrawal from the loser succeeds; if it
						// fails, no money moves and the loser gets noBalance.
						if(econ.withdrawPlayer(target, wager).transactionSuccess()){
							econ.depositPlayer(host, wager);
							host.sendMessage(ChatColor.translateAlternateColorCodes('&', winMessage.replace("{amount}", "" + wager)));
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', loseMessage.replace("{amount}", "" + wager)));
						}else{
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', noBalance));
						}
					}else if(winner == 1){
						if(econ.withdrawPlayer(host, wager).transactionSuccess()){
							econ.depositPlayer(target, wager);
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', winMessage.replace("{amount}", "" + wager)));
							host.sendMessage(ChatColor.translateAlternateColorCodes('&', loseMessage.replace("{amount}", "" + wager)));
						}else{
							host.sendMessage(ChatColor.translateAlternateColorCodes('&', noBalance));
						}
					}
					// Both windows close 20 ticks later, so the winning panes stay visible
					// briefly.
					Bukkit.getScheduler().runTaskLater(main, new BukkitRunnable(){
						@Override
						public void run() {
							host.closeInventory();
							target.closeInventory();
						}
					}, 20L);
					// Clears only state keyed by host; invites that other players sent to the
					// target stay pending.
					playing.remove(host);
					wagerList.remove(host);
					invList.remove(host);
					cancel();
					return;
				}
				animationFiller(coinflip, isLeft);
				host.updateInventory();
				target.updateInventory();
				// Switches sides on every frame, so the lit side alternates.
				isLeft = !isLeft;
				bound--;
			}
		};
		runnable.runTaskTimer(this, 0L, 10L);
	}
	/**
	 * In 9-column rows, these slots form a frame around two 3x3 boxes: slots 10–12, 19–21 and
	 * 28–30 around the host head at 20, and 14–16, 23–25 and 32–34 around the target head at 24.
	 */
	private void fillCFInv(Inventory inv){
		ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
		ItemMeta meta = pane.getItemMeta();
		meta.setDisplayName(" ");
		pane.setItemMeta(meta);
		for(int i=0;i<45;i++){
			if(i <= 9 || i == 13 || i == 17 || i == 18 || i == 22 || i == 26 || i == 27 || i == 31 || i >= 35){
				inv.setItem(i, pane);
			}
		}
	}
	/**
	 * Fills the eight cells around one head and empties the other side's cells; slots 20 and 24
	 * are never touched, so the heads stay.
	 */
	private void animationFiller(Inventory inv, boolean left){
		ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
		ItemMeta meta = pane.getItemMeta();
		meta.setDisplayName(" ");
		pane.setItemMeta(meta);
		for(int i=0;i<45;i++){
			if(left){
				if(i == 10 || i == 11 || i == 12 || i == 19 || i == 21 || i == 28 || i == 29 || i == 30)
					inv.setItem(i, pane);
				else if(i == 14 || i == 15 || i == 16 || i == 23 || i == 25 || i == 32 || i == 33 || i == 34)
					inv.setItem(i, null);
			}else{
				if(i == 10 || i == 11 || i == 12 || i == 19 || i == 21 || i == 28 || i == 29 || i == 30)
					inv.setItem(i, null);
				else if(i == 14 || i == 15 || i == 16 || i == 23 || i == 25 || i == 32 || i == 33 || i == 34)
					inv.setItem(i, pane);
			}
		}
	}
	/**
	 * Uses the same slot sets as animationFiller with a data value 5 pane; a winner value other
	 * than 0 or 1 changes nothing.
	 */
	private void fillWinner(Inventory inv, int winner){
		ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
		ItemMeta meta = pane.getItemMeta();
		meta.setDisplayName(" ");
		pane.setItemMeta(meta);
		for(int i=0;i<45;i++){
			if(winner == 0){
				if(i == 10 || i == 11 || i == 12 || i == 19 || i == 21 || i == 28 || i == 29 || i == 30)
					inv.setItem(i, pane);
				else if(i == 14 || i == 15 || i == 16 || i == 23 || i == 25 || i == 32 || i == 33 || i == 34)
					inv.setItem(i, null);
			}else if(winner == 1){
				if(i == 10 || i == 11 || i == 12 || i == 19 || i == 21 || i == 28 || i == 29 || i == 30)
					inv.setItem(i, null);
				else if(i == 14 || i == 15 || i == 16 || i == 23 || i == 25 || i == 32 || i == 33 || i == 34)
					inv.setItem(i, pane);
			}
		}
	}

	//Events
	@EventHandler
	public void onClick(InventoryClickEvent event){
		// getClickedInventory is null for clicks outside the window. On a shift-click the top
		// inventory's title is checked, since a shift-click from the player's own inventory would
		// move items into the coinflip window.
		if(event.getClickedInventory() != null){
			if((event.isShiftClick() ? event.getInventory() : event.getClickedInventory()).getTitle().equals("Coinflip")){
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Runs on enable and after reload; a key that is not set leaves the field with its earlier
	 * value. Only prefix has its colour codes translated here, and the rest are translated when
	 * sent.
	 */
	private void setupMessages(){
		if(getConfig().isSet("prefix"))
			prefix = ChatColor.translateAlternateColorCodes('&',getConfig().getString("prefix"));
		if(getConfig().isSet("GameInviteSent"))
			gameInviteSent = prefix + getConfig().getString("GameInviteSent");
		if(getConfig().isSet("GameInviteReceived"))
			gameInviteReceived = prefix + getConfig().getString("GameInviteReceived");
		if(getConfig().isSet("NoBalanceError"))
			noBalance = prefix + getConfig().getString("NoBalanceError");
		if(getConfig().isSet("InvalidWagerError"))
			badWager = prefix + getConfig().getString("InvalidWagerError");
		if(getConfig().isSet("WagerTooSmallError"))
			smallWager = prefix + getConfig().getString("WagerTooSmallError");
		if(getConfig().isSet("SelfInviteError"))
			selfInvite = prefix + getConfig().getString("SelfInviteError");
		if(getConfig().isSet("PlayerNotFoundError"))
			noPlayer = prefix + getConfig().getString("PlayerNotFoundError");
		if(getConfig().isSet("AcceptSubCommand"))
			accept = getConfig().getString("AcceptSubCommand");
		if(getConfig().isSet("DeclineSubCommand"))
			decline = getConfig().getString("DeclineSubCommand");
		if(getConfig().isSet("DeclineMessageSender"))
			sentDecline = prefix + getConfig().getString("DeclineMessageSender");
		if(getConfig().isSet("DeclineMessageReceiver"))
			recievedDecline = prefix + getConfig().getString("DeclineMessageReceiver");
		if(getConfig().isSet("WinMessage"))
			winMessage = prefix + getConfig().getString("WinMessage");
		if(getConfig().isSet("LoseMessage"))
			loseMessage = prefix + getConfig().getString("LoseMessage");
	}
}
