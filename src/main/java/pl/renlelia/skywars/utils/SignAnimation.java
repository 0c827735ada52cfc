/*
 * Cycles a sign through numbered frames of text. Each run writes one frame and moves on. Frames
 * are keyed from 1, and the count wraps back to 1 when the next key is missing. setSign and
 * setConfig must be called, and a frame must exist at currentFrame, before run is scheduled.
 */
package pl.renlelia.skywars.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Sign;

import pl.renlelia.skywars.arena.ArenaConfiguration;

public class SignAnimation implements Runnable {

	private Map<Integer, List<String>> frames = new HashMap<>();
	private int currentFrame = 1;
	/**
	 * Kept and copied by clone; this class does not use it to time run.
	 */
	private int speed = 5;
	private Sign sign;
	private ArenaConfiguration config;
	
	public SignAnimation(int speed) {
		this.speed = speed;
	}
	
	public void setConfig(ArenaConfiguration config) {
		this.config = config;
	}
	
	public void run() {
		List<String> lines = frames.get(currentFrame);
		
		for(int i = 0; i < 4; i++) {
			// A frame with fewer than four lines blanks the rest, and lines past the fourth are
			// ignored.
			String line = lines.size() > i ? lines.get(i) : "";
			
			sign.setLine(i, this.config.convertSignLine(line));
		}
		
		sign.update();
		
		++currentFrame;
		
		// With frames 1, 2 and 3, the sequence runs 1, 2, 3, 1. A gap in the keys, such as 1, 2
		// and 4, makes frame 4 unreachable.
		if(!frames.containsKey(currentFrame))
			currentFrame = 1;
	}
	
	public void addFrame(int frame, List<String> lines) {
		frames.put(frame, lines);
	}
	
	public Map<Integer, List<String>> getFrames() {
		return frames;
	}

	public void setFrames(Map<Integer, List<String>> frames) {
		this.frames = frames;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}
	
	public int getSpeed() {
		return speed;
	}

	public void setSign(Sign sign) {
		this.sign = sign;
	}
	
	public SignAnimation clone() {
		SignAnimation clone = new SignAnimation(this.speed);
		clone.setConfig(this.config);
		clone.setSign(this.sign);
		clone.setCurrentFrame(this.currentFrame);
		// The clone gets the same map object, so frames added later through either instance show
		// up in both.
		clone.setFrames(this.frames);
		
		return clone;
	}
	
}
