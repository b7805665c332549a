/*
 * Builds the reply to a server challenge under the label mysql_old_password. The password comes
 * from putEntry and is cleared by flush. containsItem reads a seed from the challenge, hashes the
 * seed and the password, and scrambles the seed with a generator built from both hashes. It then
 * places the result in the output list. An empty or null password gives an empty reply.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MysqlOldPasswordAuth implements SelectionHandler {
	public String password = null;
	public PacketChannel<PacketBuffer> source;

	@Override
	public void flush() {
		password = null;
	}

	@Override
	public void setListener(final PacketChannel source) {
		this.source = source;
	}

	@Override
	public void putEntry(final String mageSort, final String password) {
		this.password = password;
	}

	@Override
	public boolean containsItem(final Message2 type, List chunkExtractors) {
		PacketBuffer q = (PacketBuffer) type;
		// The list is emptied first, so on return it holds exactly one buffer in both branches.
		chunkExtractors.clear();
		// Works on a local copy, the stored password stays unchanged
		String password = this.password;

		PacketBuffer rsp;

		if (password == null || password.length() == 0) {
			byte[] empty = new byte[0];
			rsp = new PacketBuffer(empty);
		} else {
			// The seed is the first 8 characters of the read string; a shorter string makes
			// substring throw.
			final String seed = q.readString(1, null).substring(0, 8);
			// source must be a Protocol here, or the cast throws; the empty-password branch never
			// touches it.
			final String charset = ((Protocol) source).getCharsetName();

			if (password.length() != 0) {
				long[] hashPass = MysqlOldPasswordAuth.computeHashes(seed
						.getBytes());
				long[] hashMessage;
				try {
					// Whitespace is stripped before hashing, so "a b" and "ab" give the same
					// reply.
					final String passStr = password.replaceAll("\\s", "");
					hashMessage = MysqlOldPasswordAuth.computeHashes(passStr
							.getBytes(charset));
				} catch (final UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				}
				long seed0 = hashPass[0] ^ hashMessage[0];
				// Both generator states are kept in the range 0 to 0x3FFFFFFE.
				seed0 %= 0x3FFFFFFFL;
				long seed1 = hashPass[1] ^ hashMessage[1];
				seed1 %= 0x3FFFFFFFL;
				final char[] chars = new char[seed.length()];
				for (int i = 0; i < seed.length(); i++) {
					seed0 = (seed0 * 3 + seed1) % 0x3FFFFFFFL;
					seed1 = (seed0 + seed1 + 33) % 0x3FFFFFFFL;
					final double max = 0x3FFFFFFFL;
					// seed0/max lies in [0, 1), so d lies in [64, 95) and each character is 64 to
					// 94. Example: seed0 = max/2 gives d = 79.5, so the character is 79.
					final double d = (seed0 / max) * 31 + 64;
					chars[i] = (char) (byte) Math.floor(d);
				}

				// One more step gives the value xored into every character
				seed0 = (seed0 * 3 + seed1) % 0x3FFFFFFFL;
				seed1 = (seed0 + seed1 + 33) % 0x3FFFFFFFL;
				final double max = 0x3FFFFFFFL;
				final double extra_xor = (seed0 / max) * 31;
				// This gives a value from 0 to 30, which is xored into each character.
				final byte extraXor = (byte) Math.floor(extra_xor);
				for (int i = 0; i < seed.length(); i++) {
					chars[i] ^= extraXor;
				}

				password = new String(chars);
			}
			rsp = new PacketBuffer(password.getBytes());
			// The position is moved past the scrambled bytes so writeInt(1, 0L) lands after them.
			// It is then reset to 0 so the buffer is read from the start.
			rsp.position = rsp.limit;
			rsp.writeInt(1, 0L);
			rsp.position = 0;
		}
		chunkExtractors.add(rsp);
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Each byte is taken unsigned and folded into two running values, each masked to 31 bits. For
	 * an empty array the starting values come back unchanged: {1345345333, 0x12345671}.
	 */
	public static long[] computeHashes(final byte[] plain) {
		long nr = 1345345333L;
		long add = 7L;
		long nr2 = 0x12345671L;
		for (final byte b : plain) {
			final long ci = b & 0xff;
			nr ^= (((nr & 63) + add) * ci) + (nr << 8);
			nr2 += (nr2 << 8) ^ nr;
			add += ci;
		}
		return new long[] { nr & 0x7fffffffL, nr2 & 0x7fffffffL };
	}

	public MysqlOldPasswordAuth() {
	}

	@Override
	public void reset() {
		ResultHelper.apply(this);
	}

	@Override
	public String getLabel() {
		return "mysql_old_password";
	}
}
