/*
 * Holds only static ciphers and no state. rc4 carries every per-model wrapper, and each wrapper
 * fixes one key. The refrigerator QR path uses aesEcb with KEY_REFRI, with hexToBytes reading the
 * QR text on the way in. A wrapper only chooses a key, so adding a model means adding one key and
 * one pair that calls rc4. getPWDByHalf is a plain string rearrangement that uses no cipher.
 */
package cn.obrivex.caapp.cmn.devicebind;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers of the device binding protocol. A device that joined the home Wi-Fi reports its id to
 * GetDeviceIdThread as a 48-byte block, zero-padded and RC4-encrypted with its model's key, and
 * gets back "OK" encrypted the same way. Models whose key QKDeviceBind also hands over by
 * EasyLink use that key; the other models use their model name as the key. RC4 is its own
 * inverse, so each decryptXxx and encryptXxx pair is the same transform. Refrigerator QR codes
 * are hex text of an AES/ECB block.
 */
public class EncryptUtil {

	/** Key of every model that has none of its own (QKDeviceBind's default RC4_PASS). */
	private static final String KEY_DEFAULT = "A==4MDFlYWRiMI3N";
	/**
	 * The only AES key here; aesEcb uses it for refrigerator QR codes, and rc4 never does.
	 */
	private static final String KEY_REFRI = "RefriQrEcbKey016";
	/**
	 * From here on, the constants are RC4 keys, and each is used by just one decrypt and encrypt
	 * pair below.
	 */
	private static final String KEY_BL = "M25BPTRGWVdSaUJ8";
	private static final String KEY_TOILET3435 = "hNMjVCUFZkU2FVSj";
	private static final String KEY_TOILETPL40 = "VkdzeGNWNZFZbkJ2";
	private static final String KEY_TOILETCH2385 = "WlVSbHBWWlVkR1dG";
	private static final String KEY_MICROWAVE = "SjJWa2R6TlpGWmJr";
	private static final String KEY_SG = "25KVGFrcHdSMWR0U";
	private static final String KEY_BAKERCA18 = "YUZaWGMzWldWMkpZ";
	private static final String KEY_SC300 = "XJjRnBaVjJ4a1ZYM";
	private static final String KEY_FRIDGE3V = "TURWQ1VGRlZNVXBO";
	private static final String KEY_FRIDGEF522TXE = "U21wU2JreGFXVTFZ";
	private static final String KEY_NUSC88J = "KEOCCfS2UTWB8sQB";
	private static final String KEY_TM210 = "NAQZ6PJNReMNt4WB";
	private static final String KEY_NRTS = "hOw3B7HKAZUrn6QL";
	private static final String KEY_HEALTH_CH = "PdsIOJIPwerdaIJO";
	private static final String KEY_SS87K = "1PbVxYIOJzUrW8Mf";

	/** RC4 of data with key; the same call encrypts and decrypts. Null data gives null. */
	public static byte[] rc4(String key, byte[] data) {
		// Empty data gives an empty array.
		if (data == null) {
			return null;
		}
		// key must be non-null with at least one byte, since i % k.length divides by its length.
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// Key scheduling: s starts as 0..255 and is shuffled using the key bytes, repeated in a
		// cycle. With key "AE9", step 0 sets j to 0 + 0 + 65, the byte of 'A', and swaps s[0] with
		// s[65]; step 3 uses 'A' again.
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		// Keystream: for each byte, i and j advance, s[i] and s[j] swap, and the input is XORed
		// with s[(s[i] + s[j]) & 0xFF]; the output has the input's length. s is rebuilt on every
		// call, so each message restarts the keystream and must be decrypted from its first byte,
		// never from a fragment taken mid-message.
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}

	/**
	 * The key as it goes to the device by EasyLink: its two halves swapped. Applying it twice
	 * gives the key back.
	 */
	public static String getPWDByHalf(String pwd) {
		if (pwd == null) {
			return null;
		}
		// The middle character of an odd-length key stays in place: "abcde" has half 2 and becomes
		// "de" + "c" + "ab" = "decab", while "abcdef" becomes "defabc".
		int half = pwd.length() / 2;
		return pwd.substring(pwd.length() - half) + pwd.substring(half, pwd.length() - half) + pwd.substring(0, half);
	}

	/** Decrypts a refrigerator QR code (hex text of AES/ECB blocks); the first 27 chars are its id. */
	public static byte[] decryptECBForRefri(String code) {
		// Text that is not pure even-length hex is taken as raw bytes by hexToBytes. aesEcb then
		// zero-pads it to whole blocks, and the returned array keeps any padding, so callers read
		// the id by position.
		return aesEcb(Cipher.DECRYPT_MODE, hexToBytes(code));
	}

	/** Makes the QR text decryptECBForRefri reads, as the refrigerator's label carries it. */
	public static String encryptECBForRefri(String devId) {
		// A 27-character ASCII id gives 27 bytes, padded to 32, encrypted to 32 bytes and written
		// as 64 upper-case hex characters. Decrypting gives the id followed by five zero bytes;
		// hexToBytes accepts either case. A null id throws.
		byte[] b = aesEcb(Cipher.ENCRYPT_MODE, devId.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Zero-pads to a multiple of 16 so NoPadding accepts any length, with 20 bytes becoming 32;
	 * the UTF-8 bytes of KEY_REFRI are the AES key. Any cipher failure returns an empty array
	 * instead of throwing.
	 */
	private static byte[] aesEcb(int mode, byte[] data) {
		byte[] in = new byte[(data.length + 15) / 16 * 16];
		System.arraycopy(data, 0, in, 0, data.length);
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(KEY_REFRI.getBytes(StandardCharsets.UTF_8), "AES"));
			return c.doFinal(in);
		} catch (Exception e) {
			return new byte[0];
		}
	}

	private static byte[] hexToBytes(String s) {
		// Only non-empty, even-length, all-hex text is decoded, so "0a1B" gives 0x0A 0x1B. Other
		// text such as "ABC" passes on as its own three UTF-8 bytes, and null gives an empty
		// array.
		if (s == null || !s.matches("([0-9a-fA-F]{2})+")) {
			return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * Every pair below calls rc4 with one key for both directions, so decryptX and encryptX return
	 * the same bytes. A reply decrypted with the wrong model's key comes back as garbled bytes,
	 * never as an error, so the caller has to check the result.
	 */
	public static byte[] decryptToByte(byte[] data) { return rc4(KEY_DEFAULT, data); }
	public static byte[] encryptToString(byte[] data) { return rc4(KEY_DEFAULT, data); }
	public static byte[] decryptForBL(byte[] data) { return rc4(KEY_BL, data); }
	public static byte[] encryptForBL(byte[] data) { return rc4(KEY_BL, data); }
	public static byte[] decryptForToilet3435(byte[] data) { return rc4(KEY_TOILET3435, data); }
	public static byte[] encryptForToilet3435(byte[] data) { return rc4(KEY_TOILET3435, data); }
	public static byte[] decryptForToiletPL40(byte[] data) { return rc4(KEY_TOILETPL40, data); }
	public static byte[] encryptForToiletPL40(byte[] data) { return rc4(KEY_TOILETPL40, data); }
	/**
	 * decryptForToiletCH2835 and encryptForToiletCH2385 share KEY_TOILETCH2385 and form one pair.
	 */
	public static byte[] decryptForToiletCH2835(byte[] data) { return rc4(KEY_TOILETCH2385, data); }
	public static byte[] encryptForToiletCH2385(byte[] data) { return rc4(KEY_TOILETCH2385, data); }
	public static byte[] decryptForMicrowave(byte[] data) { return rc4(KEY_MICROWAVE, data); }
	public static byte[] encryptForMicrowave(byte[] data) { return rc4(KEY_MICROWAVE, data); }
	public static byte[] decryptForSG(byte[] data) { return rc4(KEY_SG, data); }
	public static byte[] encryptForSG(byte[] data) { return rc4(KEY_SG, data); }
	public static byte[] decryptForBakerCA18(byte[] data) { return rc4(KEY_BAKERCA18, data); }
	public static byte[] encryptForBakerCA18(byte[] data) { return rc4(KEY_BAKERCA18, data); }
	public static byte[] decryptForSC300(byte[] data) { return rc4(KEY_SC300, data); }
	public static byte[] encryptForSC300(byte[] data) { return rc4(KEY_SC300, data); }
	public static byte[] decryptForFridge3V(byte[] data) { return rc4(KEY_FRIDGE3V, data); }
	public static byte[] encryptForFridge3V(byte[] data) { return rc4(KEY_FRIDGE3V, data); }
	public static byte[] decryptForFridgeF522TXE(byte[] data) { return rc4(KEY_FRIDGEF522TXE, data); }
	public static byte[] encryptForFridgeF522TXE(byte[] data) { return rc4(KEY_FRIDGEF522TXE, data); }
	public static byte[] decryptForNUSC88J(byte[] data) { return rc4(KEY_NUSC88J, data); }
	public static byte[] encryptForNUSC88J(byte[] data) { return rc4(KEY_NUSC88J, data); }
	public static byte[] decryptForTM210(byte[] data) { return rc4(KEY_TM210, data); }
	public static byte[] encryptForTM210(byte[] data) { return rc4(KEY_TM210, data); }
	public static byte[] decryptNRTS(byte[] data) { return rc4(KEY_NRTS, data); }
	public static byte[] encryptForNRTS(byte[] data) { return rc4(KEY_NRTS, data); }
	public static byte[] decryptHealth_ch(byte[] data) { return rc4(KEY_HEALTH_CH, data); }
	public static byte[] encryptForHeath_ch(byte[] data) { return rc4(KEY_HEALTH_CH, data); }
	/**
	 * deviceSS87K is the decrypting half of the SS87K pair and gives the same bytes as
	 * encryptForSS87K.
	 */
	public static byte[] deviceSS87K(byte[] data) { return rc4(KEY_SS87K, data); }
	public static byte[] encryptForSS87K(byte[] data) { return rc4(KEY_SS87K, data); }
	/**
	 * From here on, the keys are written inline; rc4 treats them exactly like the constants above,
	 * as UTF-8 bytes.
	 */
	public static byte[] decryptForRS(byte[] data) { return rc4("RS870", data); }
	public static byte[] encryptForRS(byte[] data) { return rc4("RS870", data); }
	public static byte[] decryptForERV(byte[] data) { return rc4("ERV", data); }
	public static byte[] encryptForERV(byte[] data) { return rc4("ERV", data); }
	public static byte[] decryptForNRD501(byte[] data) { return rc4("NR-D501CX", data); }
	public static byte[] encryptForNRD501(byte[] data) { return rc4("NR-D501CX", data); }
	public static byte[] decryptForBD158(byte[] data) { return rc4("BD158", data); }
	public static byte[] encryptForBD158(byte[] data) { return rc4("BD158", data); }
	/**
	 * LD5C-X and LD5C are separate keys, so each model must use its own pair.
	 */
	public static byte[] decryptForLD5CX(byte[] data) { return rc4("LD5C-X", data); }
	public static byte[] encryptForLD5CX(byte[] data) { return rc4("LD5C-X", data); }
	public static byte[] decryptForLD5C(byte[] data) { return rc4("LD5C", data); }
	public static byte[] encryptForLD5C(byte[] data) { return rc4("LD5C", data); }
	public static byte[] decryptForU8345(byte[] data) { return rc4("U8345", data); }
	public static byte[] encryptForU8345(byte[] data) { return rc4("U8345", data); }
	public static byte[] decryptForU1056(byte[] data) { return rc4("U1056", data); }
	public static byte[] encryptForU1056(byte[] data) { return rc4("U1056", data); }
	public static byte[] decryptForPXP60C(byte[] data) { return rc4("PXP60C", data); }
	public static byte[] encryptForPXP60C(byte[] data) { return rc4("PXP60C", data); }
	public static byte[] decryptFor63C8PX(byte[] data) { return rc4("63C8PX", data); }
	public static byte[] encryptFor63C8PX(byte[] data) { return rc4("63C8PX", data); }
	public static byte[] decryptForVXR110C(byte[] data) { return rc4("VXR110C", data); }
	public static byte[] encryptForVXR110C(byte[] data) { return rc4("VXR110C", data); }
	public static byte[] decryptForAW18(byte[] data) { return rc4("AW18", data); }
	public static byte[] encryptForAW18(byte[] data) { return rc4("AW18", data); }
	public static byte[] decryptForAW22(byte[] data) { return rc4("AW22", data); }
	public static byte[] encryptForAW22(byte[] data) { return rc4("AW22", data); }
	public static byte[] decryptForAW27(byte[] data) { return rc4("AW27", data); }
	public static byte[] encryptForAW27(byte[] data) { return rc4("AW27", data); }
	public static byte[] decryptForAE9(byte[] data) { return rc4("AE9", data); }
	public static byte[] encryptForAE9(byte[] data) { return rc4("AE9", data); }
	public static byte[] decryptForAE13(byte[] data) { return rc4("AE13", data); }
	public static byte[] encryptForAE13(byte[] data) { return rc4("AE13", data); }
	public static byte[] decryptForDG9(byte[] data) { return rc4("DG9", data); }
	public static byte[] encryptForDG9(byte[] data) { return rc4("DG9", data); }
	public static byte[] decryptForDG13(byte[] data) { return rc4("DG13", data); }
	public static byte[] encryptForDG13(byte[] data) { return rc4("DG13", data); }
	public static byte[] decryptForDG18(byte[] data) { return rc4("DG18", data); }
	public static byte[] encryptForDG18(byte[] data) { return rc4("DG18", data); }
	public static byte[] decryptFor54BA1C(byte[] data) { return rc4("54BA1C", data); }
	public static byte[] encryptFor54BA1C(byte[] data) { return rc4("54BA1C", data); }
	public static byte[] decryptForDishWasher60F2(byte[] data) { return rc4("60F2", data); }
	public static byte[] encryptForDishWasher60F2(byte[] data) { return rc4("60F2", data); }
	public static byte[] decryptForCABINET(byte[] data) { return rc4("CABINET", data); }
	public static byte[] encryptForCABINET(byte[] data) { return rc4("CABINET", data); }
	/**
	 * deviceMTK, like dc_erv and deviceMidErv below, is the decrypting half of its pair.
	 */
	public static byte[] deviceMTK(byte[] data) { return rc4("MTK", data); }
	public static byte[] encryptForMTK(byte[] data) { return rc4("MTK", data); }
	public static byte[] dc_erv(byte[] data) { return rc4("DCERV", data); }
	public static byte[] encryptForDC_ERV(byte[] data) { return rc4("DCERV", data); }
	public static byte[] decryptRB20VL1(byte[] data) { return rc4("RB20VL1", data); }
	public static byte[] encryptForRB20VL1(byte[] data) { return rc4("RB20VL1", data); }
	public static byte[] deviceMidErv(byte[] data) { return rc4("MIDERV", data); }
	public static byte[] encryptForMidErv(byte[] data) { return rc4("MIDERV", data); }
	public static byte[] decryptNR3500(byte[] data) { return rc4("NR3500", data); }
	public static byte[] encryptForNR3500(byte[] data) { return rc4("NR3500", data); }
	public static byte[] decryptRSF1000C(byte[] data) { return rc4("RSF1000C", data); }
	public static byte[] encryptForRSF1000C(byte[] data) { return rc4("RSF1000C", data); }
	public static byte[] decryptForNeeds(byte[] data) { return rc4("needs", data); }
	public static byte[] encryptForNeeds(byte[] data) { return rc4("needs", data); }
	public static byte[] decryptForToiletCH2386(byte[] data) { return rc4("CH2386", data); }
	public static byte[] encryptForToiletCH2386(byte[] data) { return rc4("CH2386", data); }
	public static byte[] decryptLockX1(byte[] data) { return rc4("LockX1", data); }
	public static byte[] encryptForLockX1(byte[] data) { return rc4("LockX1", data); }
	public static byte[] decryptEG168(byte[] data) { return rc4("EG168", data); }
	public static byte[] encryptForEG168(byte[] data) { return rc4("EG168", data); }
	/**
	 * EG168, EG168_17 and EG168_18 are three distinct keys, so each variant needs its own pair.
	 */
	public static byte[] decryptEG168_17(byte[] data) { return rc4("EG168_17", data); }
	public static byte[] encryptForEG168_17(byte[] data) { return rc4("EG168_17", data); }
	public static byte[] decryptEG168_18(byte[] data) { return rc4("EG168_18", data); }
	public static byte[] encryptForEG168_18(byte[] data) { return rc4("EG168_18", data); }
	/**
	 * LockX1New is a different key from the LockX1 key above.
	 */
	public static byte[] decryptLockX12019(byte[] data) { return rc4("LockX1New", data); }
	public static byte[] encryptForLockX12019(byte[] data) { return rc4("LockX1New", data); }
	public static byte[] decryptLock7(byte[] data) { return rc4("Lock7", data); }
	public static byte[] encryptForLock7(byte[] data) { return rc4("Lock7", data); }
	public static byte[] decryptJD181(byte[] data) { return rc4("JD181", data); }
	public static byte[] encryptForJD181(byte[] data) { return rc4("JD181", data); }
	/**
	 * NEWDCERV is a different key from the DCERV key used by dc_erv.
	 */
	public static byte[] decryptNewDcerv(byte[] data) { return rc4("NEWDCERV", data); }
	public static byte[] encryptForNewDcerv(byte[] data) { return rc4("NEWDCERV", data); }
	public static byte[] decryptRB20VD1(byte[] data) { return rc4("RB20VD1", data); }
	public static byte[] encryptForRB20VD1(byte[] data) { return rc4("RB20VD1", data); }
	/**
	 * Keys are case-sensitive bytes: "jdneeds" and "needs" are lower case, and an upper-case
	 * spelling would be a different key.
	 */
	public static byte[] decryptJdNeeds(byte[] data) { return rc4("jdneeds", data); }
	public static byte[] encryptForJdNeeds(byte[] data) { return rc4("jdneeds", data); }
	public static byte[] decryptAR60K(byte[] data) { return rc4("AR60K", data); }
	public static byte[] encryptForAR60K(byte[] data) { return rc4("AR60K", data); }
	public static byte[] decryptMY181(byte[] data) { return rc4("MY181", data); }
	public static byte[] encryptForMY181(byte[] data) { return rc4("MY181", data); }
	public static byte[] decrypt54BET1C(byte[] data) { return rc4("54BET1C", data); }
	public static byte[] encryptFor54BET1C(byte[] data) { return rc4("54BET1C", data); }
	/**
	 * The single key RSF600C covers both models named in this pair.
	 */
	public static byte[] decryptRSF600COr680C(byte[] data) { return rc4("RSF600C", data); }
	public static byte[] encryptForRSF600COr680C(byte[] data) { return rc4("RSF600C", data); }
	public static byte[] decryptForSmallErv(byte[] data) { return rc4("SMALLERV", data); }
	public static byte[] encryptForSmallErv(byte[] data) { return rc4("SMALLERV", data); }

	/** Wi-Fi credentials for the robot cleaners, written over Bluetooth. */
	public static byte[] encryptForRSF1000CForSSID(byte[] data) { return rc4("RSF1000C", data); }
	/**
	 * This method and encryptForRSF1000CForSSID above reuse the keys of the RSF600C and RSF1000C
	 * pairs. For the same bytes, their output therefore equals that of encryptForRSF600COr680C and
	 * encryptForRSF1000C.
	 */
	public static byte[] encryptForRSF600COr680CForSSID(byte[] data) { return rc4("RSF600C", data); }
}
