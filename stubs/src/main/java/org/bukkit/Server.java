// Stand-in for the Minecraft server and its console.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final File plugins;
	private Economy economy;

	public Server(File plugins, boolean vault){
		this.plugins = plugins;
		// Each new Server replaces the static one, which start relies on when it runs twice;
		// Bukkit's setServer refuses to redefine it.
		Bukkit.server = this;
		if(vault){
			//Stand-in for Vault with an economy
			enable(new JavaPlugin(), new Yaml().<Map<String, Object>>load("{name: Vault, commands: {}}"));
			servicesManager.register(Economy.class, economy = new Economy());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), !args[0].equals("--no-vault"));
		server.load(new File(args[args.length - 1]));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()){
			String line = in.nextLine();
			try{
				server.dispatch(line);
				server.scheduler.runPending();
			}catch(Exception e){
				System.out.println(e);
			}
		}
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yaml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		enable((JavaPlugin) loader.loadClass((String) yaml.get("main")).newInstance(), yaml);
	}

	private void enable(JavaPlugin plugin, Map<String, Object> yaml){
		plugin.init(this, yaml, plugins);
		pluginManager.enablePlugin(plugin);
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public ServicesManager getServicesManager(){
		return servicesManager;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	//join NAME BALANCE, op NAME, balance NAME, NAME [shift-]click SLOT, NAME COMMAND ARGS...
	public void dispatch(String line) throws Exception {
		String[] words = line.split(" ");
		Player player = players.get(words[words[0].matches("join|op|balance") ? 1 : 0]);
		if(words[0].equals("join")){
			players.put(words[1], player = new Player(words[1]));
			if(economy != null)
				economy.depositPlayer(player, Double.parseDouble(words[2]));
		}else if(words[0].equals("op")){
			player.setOp(true);
		}else if(words[0].equals("balance")){
			System.out.println(words[1] + " has " + economy.getBalance(player));
		}else if(words[1].endsWith("click")){
			Inventory view = player.getOpenInventory();
			InventoryClickEvent event = new InventoryClickEvent(view, Integer.parseInt(words[2]) < view.getSize() ? view : player.getInventory(), words[1].startsWith("shift"));
			pluginManager.callEvent(event);
			System.out.println(line + (event.isCancelled() ? " cancelled" : " allowed"));
		}else{
			// Every plug-in owning the label runs it, with no permission or usage handling,
			// whereas Bukkit's command map picks one command.
			pluginManager.runCommand(player, words[1], Arrays.copyOfRange(words, 2, words.length));
		}
	}
}
