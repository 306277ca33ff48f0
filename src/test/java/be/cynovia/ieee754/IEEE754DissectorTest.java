/*
 * Checks that IEEE754Dissector splits a float and a double into sign, biased exponent and stored
 * mantissa, as zero-padded bit strings and as numbers.
 */
package be.cynovia.ieee754;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IEEE754DissectorTest {
	@Test
	public void splitsFloat() {
		IEEE754Dissector fd=new IEEE754Dissector(-2.5f);
		assertEquals("1",fd.getSignStr());
		assertEquals("10000000",fd.getExponentStr());
		assertEquals("01000000000000000000000",fd.getMantissaStr());
		assertEquals(1,fd.getSign());
		// -2.5 is -1.25·2^1, so the biased exponent is 127+1 and the fraction .25 sets bit 21 of
		// 23.
		assertEquals(128,fd.getExponent());
		assertEquals(1L<<21,fd.getMantissa());
	}

	@Test
	public void splitsDoubleWithLeadingZeros() {
		IEEE754Dissector dd=new IEEE754Dissector(0.1d);
		assertEquals("0",dd.getSignStr());
		assertEquals("01111111011",dd.getExponentStr());
		assertEquals(Long.toBinaryString(0x999999999999AL),dd.getMantissaStr());
		assertEquals(0,dd.getSign());
		// 0.1 lies in [2^-4, 2^-3), so the biased exponent is 1023-4=1019.
		assertEquals(1019,dd.getExponent());
		assertEquals(0x999999999999AL,dd.getMantissa());
	}
}
