package org.bukkit.block;

/** Stand-in for Bukkit's sign state: the block snapshot with its four lines. */
public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		this.lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		if (!super.update(force)) return false;
		System.arraycopy(lines, 0, block.lines, 0, 4);
		return true;
	}
}
