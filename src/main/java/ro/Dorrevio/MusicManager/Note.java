package ro.Dorrevio.MusicManager;

/**
 * One note block: its instrument id and its key (0-87, where 33 is the lowest note block tone).
 */
public class Note {
	private byte instrument, key;

	public Note(byte instrument, byte key) {
		this.instrument = instrument;
		this.key = key;
	}

	public byte getInstrument() {
		return instrument;
	}

	public byte getKey() {
		return key;
	}
}
