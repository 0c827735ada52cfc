/*
 * Writes ItemStacks into a YAML config and reads them back. Each stack is stored under a numbered
 * "item-N" key, next to a count kept in "path-amount". The item's type, amount, durability and
 * data byte are saved, along with any skull owner, book data, custom potion effects, name, lore
 * and enchantments. unserializeItems walks item-1 up to the stored count and rebuilds each stack
 * in the same order.
 */
package pl.renlelia.skywars.utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ItemUtils {
	
	/**
	 * Appends the stack under path rather than overwriting it. The counter lives at the sibling
	 * key "path-amount". The first call on "chests.1" sets "chests.1-amount" to 1 and writes
	 * "chests.1.item-1"; the next call writes item-2. The file is saved on every call; an
	 * IOException is printed and gives false.
	 */
	public static boolean serializeItemStack(ItemStack stack, FileConfiguration config, File cfgFile, String path) {
		int alreadySerialized = 0;
		
		if(!config.contains(path+"-amount")) {
			config.set(path+"-amount", 1);
		} else {
			alreadySerialized = config.getInt(path+"-amount");
			config.set(path+"-amount", (alreadySerialized+1));
		}
		
		String completePath = path+".item-"+(alreadySerialized+1);
		
		config.set(completePath+".material", stack.getType().name());
		config.set(completePath+".amount", stack.getAmount());
		config.set(completePath+".durability", stack.getDurability());
		config.set(completePath+".data", stack.getData().getData());
		
		if(stack.hasItemMeta()) {
			ItemMeta meta = stack.getItemMeta();

			if(meta instanceof SkullMeta) {
				SkullMeta skullMeta = (SkullMeta) meta;
				
				if(skullMeta.hasOwner())
					config.set(completePath+".skullmeta.owner", skullMeta.getOwner());
			}

			if(meta instanceof BookMeta) {
				BookMeta bookMeta = (BookMeta) meta;
				
				if(bookMeta.hasAuthor())
					config.set(completePath+".bookmeta.author", bookMeta.getAuthor());

				if(bookMeta.hasTitle())
					config.set(completePath+".bookmeta.title", bookMeta.getTitle());

				if(bookMeta.hasPages())
					config.set(completePath+".bookmeta.pages", bookMeta.getPages());
			}
			
			if(meta instanceof PotionMeta) {
				PotionMeta potionMeta = (PotionMeta) meta;
				
				if(potionMeta.hasCustomEffects()) {
					List<String> effects = new LinkedList<>();
					
					for(PotionEffect e : potionMeta.getCustomEffects()) {
						// Stored as "name,amplifier,duration", for example "SPEED,1,200", which
						// unserializeItems splits on commas.
						effects.add(e.getType().getName()+","+e.getAmplifier()+","+e.getDuration());
					}
					
					config.set(completePath+".potionmeta.effects", effects);
				}
			}
			
			if(meta.hasDisplayName()) {
				config.set(completePath+".meta.name", meta.getDisplayName());
			}
			
			if(meta.hasLore()) {
				config.set(completePath+".meta.lore", meta.getLore());
			}
		}
		
		List<String> enchantments = new LinkedList<>();
		Map<Enchantment, Integer> oldEnchants = stack.getEnchantments();
		
		for(Enchantment e : oldEnchants.keySet()) {
			int level = oldEnchants.get(e);
			
			// Stored as "name,level", for example "DAMAGE_ALL,3". An empty list is still written
			// when the stack has no enchantments.
			enchantments.add(e.getName()+","+level);
		}
		
		config.set(completePath+".enchantments", enchantments);
		
		try {
			config.save(cfgFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static List<ItemStack> unserializeItems(FileConfiguration config, String path) {
		List<ItemStack> items = new LinkedList<>();
		
		// getInt gives 0 for a missing count, so a path never written returns an empty list.
		int amount = config.getInt(path+"-amount");
		
		for(int i = 1; i <= amount; i++) {
			ItemStack stack = null;
			String completePath = path+".item-"+i;
			
			Material material = Material.getMaterial(config.getString(completePath+".material"));
			int stackAmount = config.getInt(completePath+".amount");
			short durability = (short) config.getInt(completePath+".durability");
			byte data = (byte) config.getInt(completePath+".data");
			
			stack = new ItemStack(material, stackAmount);
			
			// With a saved durability of 0 and a data byte of 3, the durability becomes 3. A
			// nonzero durability is kept as saved.
			if(durability == 0 && data != 0)
				stack.setDurability((short) data);
			else
				stack.setDurability(durability);
			
			stack.setData(new MaterialData(material, data));
			
			ItemMeta meta = stack.getItemMeta();
			
			if(config.contains(completePath+".meta")) {
				if(config.contains(completePath+".meta.name"))
					meta.setDisplayName(config.getString(completePath+".meta.name"));
				
				if(config.contains(completePath+".meta.lore"))
					meta.setLore(config.getStringList(completePath+".meta.lore"));
			}
			
			if(config.contains(completePath+".skullmeta")) {
				// The cast assumes the material's meta is a skull meta. The same holds for the
				// book and potion casts below, because each section is written only for that meta
				// type.
				SkullMeta skullMeta = (SkullMeta) meta;

				if(config.contains(completePath+".skullmeta.owner")) 
					skullMeta.setOwner(config.getString(completePath+".skullmeta.owner"));
			}

			if(config.contains(completePath+".bookmeta")) {
				BookMeta bookMeta = (BookMeta) meta;

				if(config.contains(completePath+".bookmeta.author")) 
					bookMeta.setAuthor(config.getString(completePath+".bookmeta.author"));

				if(config.contains(completePath+".bookmeta.title")) 
					bookMeta.setTitle(config.getString(completePath+".bookmeta.title"));

				if(config.contains(completePath+".bookmeta.pages")) 
					bookMeta.setPages(config.getStringList(completePath+".bookmeta.pages"));
			}
			
			if(config.contains(completePath+".potionmeta")) {
				PotionMeta potionMeta = (PotionMeta) meta;

				if(config.contains(completePath+".potionmeta.effects")) { 
					List<String> effects = config.getStringList(completePath+".potionmeta.effects");
					
					for(String s : effects) {
						String[] parts = s.split(",");
						
						String name = parts[0];
						// Fields are positional: a stored "SPEED,1,200" gives amplifier 1 and
						// duration 200. The PotionEffect constructor takes duration before
						// amplifier.
						int amplifier = Integer.parseInt(parts[1]);
						int duration = Integer.parseInt(parts[2]);
						
						PotionEffectType type = PotionEffectType.getByName(name);
						PotionEffect e = new PotionEffect(type, duration, amplifier);
						
						// The true argument lets an effect of the same type already on the meta be
						// overwritten.
						potionMeta.addCustomEffect(e, true);
					}
				}
			}
			
			// Meta changes are applied to the stack only here, so this must come after all the
			// meta edits above. Enchantments come after it, so setItemMeta does not drop them.
			stack.setItemMeta(meta);
			
			List<String> enchantments = config.getStringList(completePath+".enchantments");
			
			for(String e : enchantments) {
				String[] parts = e.split(",");
				
				// Unsafe enchanting accepts levels above the vanilla maximum, so saved levels come
				// back as they were stored.
				stack.addUnsafeEnchantment(Enchantment.getByName(parts[0]), Integer.parseInt(parts[1]));
			}
			
			items.add(stack);
		}
		
		return items;
	}

}
