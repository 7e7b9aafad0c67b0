package ro.Dorrevio.MusicManager;

import java.util.HashMap;

/**
 * A parsed song: the name it is listed and stored under, its last tick and its layers by index.
 */
public class Song {
	private String name;
	private int length;
	private HashMap<Integer, Layer> layerHashMap;

	public Song(String name, int length, HashMap<Integer, Layer> layerHashMap) {
		this.name = name;
		this.length = length;
		this.layerHashMap = layerHashMap;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public HashMap<Integer, Layer> getLayerHashMap() {
		return layerHashMap;
	}
}
