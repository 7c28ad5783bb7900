/*
 * Checks that ImmutableList's empty, single-element and array-backed lists match java.util lists
 * in equality, hash code, text and searching. It also checks that they refuse every change. The
 * helper assertReadOnly tries each kind of write on a list or sublist and expects
 * UnsupportedOperationException from each.
 */
package com.google.c.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class ImmutableListTest {
	@Test
	public void immutableListsBehaveAsReadOnlyLists() {
		List<Object> empty = ImmutableList.of();
		assertTrue(empty.isEmpty());
		assertEquals(Collections.emptyList(), empty);
		assertFalse(empty.iterator().hasNext());
		assertReadOnly(empty);

		List<Object> one = ImmutableList.<Object>of("a");
		assertEquals(Arrays.asList("a"), one);
		// Comparing with Arrays.asList's hash code checks the List hash contract, not just equals.
		assertEquals(Arrays.asList("a").hashCode(), one.hashCode());
		assertEquals("[a]", one.toString());
		assertEquals(0, one.indexOf("a"));
		assertEquals(-1, one.indexOf("b"));
		assertReadOnly(one);

		// The array holds "b" twice so that indexOf and lastIndexOf must differ, giving 1 and 3.
		List<Object> many = ImmutableList.asImmutableList(new Object[] { "a", "b", "c", "b" });
		assertEquals(Arrays.asList("a", "b", "c", "b"), many);
		assertEquals(Arrays.asList("a", "b", "c", "b").hashCode(), many.hashCode());
		assertEquals(1, many.indexOf("b"));
		assertEquals(3, many.lastIndexOf("b"));
		assertTrue(many.contains("c"));
		assertFalse(many.contains(null));
		assertEquals(Arrays.asList("b", "c"), many.subList(1, 3));
		// A sublist of a sublist is indexed from its own start: [b, c] cut at 1..2 gives [c].
		assertEquals(Arrays.asList("c"), many.subList(1, 3).subList(1, 2));
		assertTrue(many.subList(2, 2).isEmpty());
		assertReadOnly(many);
		assertReadOnly(many.subList(1, 3));

		// The iterator starts before index 2. next gives "c" and moves the cursor to 3. The first
		// previous gives "c" again and the second gives "b", which leaves nextIndex at 1.
		ListIterator<Object> it = many.listIterator(2);
		assertEquals(2, it.nextIndex());
		assertEquals("c", it.next());
		assertEquals("c", it.previous());
		assertEquals("b", it.previous());
		assertEquals(1, it.nextIndex());
		try { it.set("x"); fail(); } catch (UnsupportedOperationException expected) { }
		try { many.get(4); fail(); } catch (IndexOutOfBoundsException expected) { }
		// An end of 5 is past size 4, so subList must throw rather than cut the range short.
		try { many.subList(2, 5); fail(); } catch (IndexOutOfBoundsException expected) { }
	}

	private static void assertReadOnly(List<Object> list) {
		try { list.add("x"); fail(); } catch (UnsupportedOperationException expected) { }
		try { list.set(0, "x"); fail(); } catch (UnsupportedOperationException expected) { }
		try { list.clear(); fail(); } catch (UnsupportedOperationException expected) { }
		// removeAll must throw even though "zzz" is absent and nothing would change.
		try { list.removeAll(Arrays.asList("zzz")); fail(); } catch (UnsupportedOperationException expected) { }
		Iterator<Object> it = list.iterator();
		// An empty list has no element to remove, so the iterator's remove is only tried after a
		// successful next.
		if (it.hasNext()) {
			it.next();
			try { it.remove(); fail(); } catch (UnsupportedOperationException expected) { }
		}
	}
}
