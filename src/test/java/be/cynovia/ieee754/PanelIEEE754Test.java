/*
 * Drives PanelIEEE754 as a user would: helpers collect its text fields depth-first in display
 * order and imitate typing by setting the input and firing its key-release listeners. The tests
 * then check the shown float, error, bit fields and classification for an ordinary value and for
 * blank, unparsable, NaN, de-normalized and overflowing input.
 */
package be.cynovia.ieee754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class PanelIEEE754Test {
	/** The panel's text fields in the order they are shown: input, float, error, sign, exponent, mantissa, details. */
	static List<JTextField> fields(Container c) {
		List<JTextField> l=new ArrayList<JTextField>();
		// Recurses into nested containers so fields held in sub-panels are found too, in component
		// order.
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField)
				l.add((JTextField)child);
			else if (child instanceof Container)
				l.addAll(fields((Container)child));
		}
		return l;
	}

	/** Puts the text in the input field, then calls the field's own key-release listener, as a keystroke would. */
	static List<JTextField> type(PanelIEEE754 p,String text) {
		List<JTextField> f=fields(p);
		JTextField input=f.get(0);
		input.setText(text);
		KeyEvent e=new KeyEvent(input,KeyEvent.KEY_RELEASED,0,0,KeyEvent.VK_UNDEFINED,KeyEvent.CHAR_UNDEFINED);
		// Calling the listeners directly bypasses the event queue, so the panel has updated by the
		// time type returns.
		for (KeyListener l : input.getKeyListeners())
			l.keyReleased(e);
		return f;
	}

	@Test
	public void showsTypedNumber() {
		PanelIEEE754 p=new PanelIEEE754("x",true);
		List<JTextField> f=type(p,"0.1");
		assertTrue(p.isValueValid());
		// 0.1 as a float is 13421773·2^-27 (hidden bit plus 5033165, exponent 123-127-23), which
		// exceeds 0.1 by about 1.49e-9.
		assertEquals("0.10000000149011612",f.get(1).getText());
		assertEquals("0.000000001490116119384765625 (rel. err.= 1.49012E-8)",f.get(2).getText());
		assertEquals("0 (0)",f.get(3).getText());
		assertEquals("01111011 (123)",f.get(4).getText());
		assertEquals("10011001100110011001101 (5033165)",f.get(5).getText());
		assertEquals("normalized (hidden bit=1)",f.get(6).getText());
	}

	@Test
	public void errorPaths() {
		PanelIEEE754 p=new PanelIEEE754("x",true);
		// A one-element array lets the lambda count events, as captured locals must be effectively
		// final.
		final int[] changes={0};
		p.addChangeListener(e -> changes[0]++);

		List<JTextField> f=type(p," ");
		assertFalse(p.isValueValid());
		assertEquals("no value to represent",f.get(1).getText());
		assertEquals("",f.get(4).getText());

		type(p,"abc");
		assertFalse(p.isValueValid());
		assertEquals("cannot be represented",f.get(1).getText());

		type(p,"NaN");
		assertTrue(p.isValueValid());
		assertEquals("cannot be computed",f.get(2).getText());
		assertEquals("infinity/NaN",f.get(6).getText());

		// 1e-40 is below the smallest normal float (about 1.18e-38), so the exponent field is all
		// zeros.
		type(p,"1e-40");
		assertEquals("00000000 (0)",f.get(4).getText());
		assertEquals("de-normalized",f.get(6).getText());

		type(p,"1e39");
		assertTrue(p.isValueValid());
		assertEquals("∞",f.get(1).getText());
		assertEquals("cannot be computed",f.get(2).getText());
		assertEquals("11111111 (255)",f.get(4).getText());
		assertEquals("infinity/NaN",f.get(6).getText());

		// One change event per typed input here, the invalid inputs included.
		assertEquals(5,changes[0]);
	}
}
