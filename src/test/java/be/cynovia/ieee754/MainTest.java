package be.cynovia.ieee754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest {
	@Test
	public void operationsFollowInputsAndComputeInFloat() {
		Main m=new Main();
		// the packed window gives each row of the encoding grid its own room
		List<JTextField> f=PanelIEEE754Test.fields(m.pn1);
		for (int i=2;i<f.size();i++)
			assertTrue(f.get(i).getHeight()>0 && f.get(i).getY()>=f.get(i-1).getY()+f.get(i-1).getHeight());
		Component[] buttons=m.jpOperations.getComponents();
		assertEquals(3,buttons.length);
		for (Component b : buttons)
			assertFalse(b.isEnabled());

		PanelIEEE754Test.type(m.pn1,"0.1");
		for (Component b : buttons)
			assertFalse(b.isEnabled());
		// a panel holding a valid number is laid out again when the window grows
		Window w=SwingUtilities.getWindowAncestor(m.pn1);
		w.setSize(w.getWidth()+200,w.getHeight());
		w.validate();
		JTextField x=PanelIEEE754Test.fields(m.pn1).get(0),y=PanelIEEE754Test.fields(m.pn2).get(0);
		assertEquals(y.getX()+y.getWidth(),x.getX()+x.getWidth());
		PanelIEEE754Test.type(m.pn2,"0.2");
		for (Component b : buttons)
			assertTrue(b.isEnabled());

		float[] expected={0.1f+0.2f,0.1f-0.2f,0.1f*0.2f};
		Locale locale=Locale.getDefault();
		// the result reads back where the decimal separator is a comma
		Locale.setDefault(Locale.GERMANY);
		try {
			for (int i=0;i<buttons.length;i++) {
				((JButton)buttons[i]).doClick();
				assertEquals(expected[i],m.pn3.getValue(),0f);
				assertTrue(m.pn3.isValueValid());
			}
		} finally {
			Locale.setDefault(locale);
		}
		((JButton)buttons[0]).doClick();
		assertEquals("0.30000001192092896",PanelIEEE754Test.fields(m.pn3).get(1).getText());
		assertEquals("01111101 (125)",PanelIEEE754Test.fields(m.pn3).get(4).getText());

		// an overflow to infinity and a de-normalized product read back as the same float
		String[][] operands={{"1e38","10"},{"1e-20","1e-20"}};
		for (String[] xy : operands) {
			PanelIEEE754Test.type(m.pn1,xy[0]);
			PanelIEEE754Test.type(m.pn2,xy[1]);
			((JButton)buttons[2]).doClick();
			assertEquals(Float.parseFloat(xy[0])*Float.parseFloat(xy[1]),m.pn3.getValue(),0f);
		}

		PanelIEEE754Test.type(m.pn2,"");
		for (Component b : buttons)
			assertFalse(b.isEnabled());
		SwingUtilities.getWindowAncestor(m.pn1).dispose();
	}
}
