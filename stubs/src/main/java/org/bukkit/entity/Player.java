// Stand-in for Bukkit's Player, printing what it receives and sees.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory view = inventory;
	private boolean op;

	public Player(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public String getDisplayName(){
		return name;
	}

	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission){
		// Grants every permission to ops and none to others; Bukkit checks each permission's own
		// defaults and attachments.
		return op;
	}

	public void setOp(boolean op){
		this.op = op;
	}

	public Inventory getInventory(){
		return inventory;
	}

	public Inventory getOpenInventory(){
		return view;
	}

	public void openInventory(Inventory inventory){
		sendMessage("opens " + inventory.getTitle() + "\n" + (view = inventory));
	}

	public void closeInventory(){
		sendMessage("closes " + view.getTitle() + "\n" + view);
		view = inventory;
	}

	//No client to send it to
	public void updateInventory(){
	}
}
