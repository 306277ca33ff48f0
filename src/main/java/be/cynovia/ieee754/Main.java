/*
 * Builds the window where two float operands x and y are typed, with one button per arithmetic
 * action and a read-only panel that shows the result and its bit decomposition. Each action reads
 * both operand panels, computes in float arithmetic and pushes the result through setValue, which
 * re-runs that panel's analysis. One change listener, shared by both operand panels, re-enables or
 * disables all actions whenever either operand is re-evaluated.
 */
package be.cynovia.ieee754;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Main {
    private final Action[] operations;
    
    final PanelIEEE754 pn1=new PanelIEEE754("x",true);
    final PanelIEEE754 pn2=new PanelIEEE754("y",true);
    final PanelIEEE754 pn3=new PanelIEEE754("result",false);
    
	final JPanel jpOperations=new JPanel(new FlowLayout());

	public Main() {
        JFrame frame=new JFrame();
        frame.setTitle("IEEE754 experimenter");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       
        JPanel jpMain=new JPanel(new BorderLayout());
        jpMain.setBorder(BorderFactory.createLineBorder(jpMain.getBackground(), 2));
        
        // The array must exist before setupOperations runs, because that method makes a button for
        // each entry and sets the buttons' first enabled state.
        operations=new Action[] {
        	new AbstractAction("x+y") {
        		@Override
        		public void actionPerformed(ActionEvent e) {
        			// Both getValue results are unboxed here, which is why the actions stay
        			// disabled unless both panels hold a valid value; rounding happens in the
        			// float operation itself.
        			pn3.setValue(pn1.getValue()+pn2.getValue());
        		}
        	},
        	new AbstractAction("x-y") {
        		@Override
        		public void actionPerformed(ActionEvent e) {
        			pn3.setValue(pn1.getValue()-pn2.getValue());
        		}
        	},
        	new AbstractAction("x*y") {
        		@Override
        		public void actionPerformed(ActionEvent e) {
        			pn3.setValue(pn1.getValue()*pn2.getValue());
        		}
        	}
        };
                
        setupOperations();
        
        JPanel jpControl=new JPanel();
        jpControl.setLayout(new BoxLayout(jpControl,BoxLayout.PAGE_AXIS));
        jpControl.add(pn1);
        jpControl.add(pn2);
        jpControl.add(jpOperations);
        jpControl.add(pn3);
        jpControl.add(new JLabel("(c) 2009-2012, J. Sample (Example Lab)"));
        jpMain.add(jpControl);
        
        frame.add(jpMain);

        ChangeListener cl=new ChangeListener() {
        	@Override
        	public void stateChanged(ChangeEvent e) {
        		updateOperationsState();
        	}
        };
        
        pn1.addChangeListener(cl);
        pn2.addChangeListener(cl);
        
        frame.setVisible(true);
        frame.pack();
	}

	/**
	 * Both operands must be valid; at startup both inputs are empty, so all actions begin
	 * disabled.
	 */
	private void updateOperationsState() {
		for (Action a : operations)
			a.setEnabled(pn1.isValueValid() & pn2.isValueValid());
	}
	
	private void setupOperations() {
		for (Action a : operations)
			jpOperations.add(new JButton(a));
		updateOperationsState();
	}
	
	public static void main(String[] args) {
		new Main();
	}
}
