package ro.Dorrevio.MusicManager;

import java.util.HashMap;

/**
 * One layer of a song: its notes keyed by tick.
 */
public class Layer {
	private HashMap<Integer, Note> notes = new HashMap<Integer, Note>();

	public Note getNote(int tick) {
		return notes.get(tick);
	}

	public void setNote(int tick, Note note) {
		notes.put(tick, note);
	}
}
