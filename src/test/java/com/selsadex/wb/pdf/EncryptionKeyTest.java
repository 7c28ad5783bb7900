/*
 * Checks that EncryptionKey gives an empty key for a null date, and a key that contains the paper
 * date and differs between consecutive dates.
 */
package com.selsadex.wb.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EncryptionKeyTest {
	@Test
	public void keyDependsOnThePaperDate() {
		EncryptionKey key = new EncryptionKey();
		assertEquals("", key.getKeyForPaperDate(null, null));
		String today = key.getKeyForPaperDate("20261214", null);
		assertTrue(today.contains("20261214"));
		assertNotEquals(today, key.getKeyForPaperDate("20261213", null));
	}
}
