package ro.Dorrevio.NMS.NPC;

/**
 * The player flags shown by an NPC (entity metadata index 0).
 */
public class Action {

	private final byte flags;

	public Action(boolean onFire, boolean crouched, boolean sprinting, boolean invisible, boolean glowing, boolean elytra) {
		flags = (byte) ((onFire ? 0x01 : 0) | (crouched ? 0x02 : 0) | (sprinting ? 0x08 : 0) | (invisible ? 0x20 : 0) | (glowing ? 0x40 : 0) | (elytra ? 0x80 : 0));
	}

	public byte getFlags() {
		return flags;
	}
}
