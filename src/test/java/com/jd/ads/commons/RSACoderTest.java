/*
 * Checks RSACoder against the JDK's own RSA. A 200-character text, encrypted with the public half
 * of a fresh 1024-bit key pair, must come back as two PKCS#1 blocks that the private half decrypts
 * to the same text. RSACoder.main must print a single 128-byte block in Base64.
 */
package com.jd.ads.commons;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

public class RSACoderTest {

	@Test
	public void ciphertextOfAMultiBlockTextDecryptsBack() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		// The key is wrapped every 40 characters with "\r", the same form of key text that
		// Base64.decode reads with the MIME decoder, which passes over such breaks.
		String key = java.util.Base64.getMimeEncoder(40, "\r".getBytes()).encodeToString(keys.getPublic().getEncoded());
		StringBuilder text = new StringBuilder();
		// Adds "device_id:<length>;" pieces until there are at least 200 characters, for example
		// "device_id:0;" (12 characters) and then "device_id:12;". The substring then cuts the
		// text to exactly 200.
		while (text.length() < 200) {
			text.append("device_id:").append(text.length()).append(';');
		}
		String plain = text.substring(0, 200);

		byte[] blocks = java.util.Base64.getDecoder().decode(RSACoder.encryptByPublicKey(plain, key));
		// A 1024-bit key gives 128-byte blocks, and PKCS#1 padding leaves room for at most 117
		// input bytes in each one, so 200 ASCII bytes need two blocks: 256 bytes.
		assertEquals(256, blocks.length);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte block is decrypted on its own, because the joined ciphertext is not a
		// single RSA block.
		out.write(cipher.doFinal(blocks, 0, 128));
		out.write(cipher.doFinal(blocks, 128, 128));
		assertEquals(plain, out.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void mainPrintsASampleWithTheBuiltInKey() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is swapped for a buffer, and the finally block puts it back even when
		// main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			RSACoder.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals(128, java.util.Base64.getDecoder().decode(printed.toString().trim()).length);
	}
}
