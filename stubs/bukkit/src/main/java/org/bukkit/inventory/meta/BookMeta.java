package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Bukkit's written book meta: author, title and pages. */
public class BookMeta extends ItemMeta {
	private String author, title;
	private List<String> pages = new ArrayList<>();

	public boolean hasAuthor() {
		return author != null;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public boolean hasTitle() {
		return title != null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean hasPages() {
		return !pages.isEmpty();
	}

	public List<String> getPages() {
		return new ArrayList<>(pages);
	}

	/**
	 * Keeps all pages at full length, where Bukkit trims them to its page count and length limits.
	 */
	public void setPages(List<String> pages) {
		this.pages = new ArrayList<>(pages);
	}
}
