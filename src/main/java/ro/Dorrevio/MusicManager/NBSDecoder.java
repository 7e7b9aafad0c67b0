package ro.Dorrevio.MusicManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;

/**
 * Reads a Note Block Studio .nbs file (the classic format, and the newer one that starts with a
 * zero length). Only the header and the note blocks are read; tempo and layer settings are not
 * used, since songs always play at one tick per two server ticks.
 */
public class NBSDecoder {
	/**
	 * Returns the song under the given name, or null (with a console message) when the file
	 * cannot be read.
	 */
	public static Song parse(File file, String name) {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			int length = readShort(in), version = 0;
			if (length == 0) {
				version = in.readByte();
				in.readByte();
				if (version >= 3)
					length = readShort(in);
			}
			readShort(in);
			for (int i = 0; i < 4; i++)
				readString(in);
			// tempo, auto-save, auto-save minutes, time signature, five statistics
			in.skipBytes(2 + 3 + 20);
			readString(in);
			if (version >= 4)
				in.skipBytes(4);
			HashMap<Integer, Layer> layers = new HashMap<Integer, Layer>();
			int tick = -1;
			for (int jumps = readShort(in); jumps != 0; jumps = readShort(in)) {
				tick += jumps;
				int layer = -1;
				for (int layerJumps = readShort(in); layerJumps != 0; layerJumps = readShort(in)) {
					layer += layerJumps;
					Note note = new Note(in.readByte(), in.readByte());
					if (version >= 4)
						in.skipBytes(4);
					layers.computeIfAbsent(layer, index -> new Layer()).setNote(tick, note);
				}
			}
			return new Song(name, Math.max(length, tick), layers);
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cCould not read the song " + file.getName() + ": " + e);
			return null;
		}
	}

	// Little-endian 16-bit value.
	private static int readShort(DataInputStream in) throws IOException {
		return (short) (in.readUnsignedByte() | in.readUnsignedByte() << 8);
	}

	// Little-endian 32-bit length followed by that many bytes, skipped.
	private static void readString(DataInputStream in) throws IOException {
		int length = in.readUnsignedByte() | in.readUnsignedByte() << 8 | in.readUnsignedByte() << 16 | in.readUnsignedByte() << 24;
		in.skipBytes(length);
	}
}
