/*
 * Shows one float operand: a text field for the decimal input and six read-only fields with the
 * parsed float, its error against the typed decimal, the sign, exponent and mantissa bits, and the
 * kind of encoding. updateDetails does all the work. It runs at construction, on every key
 * release, on focus loss and from setValue, sets the valid flag, and notifies the registered
 * change listeners on every path. getValue parses the text again on each call instead of using a
 * stored result.
 */
package be.cynovia.ieee754;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelIEEE754 extends JPanel {
    private final JTextField jtfNum;
    private final JTextField jtfFloat;
    private final JTextField jtfError;
    private final JTextField jtfNumSign;
    private final JTextField jtfNumExponent;
    private final JTextField jtfNumMantissa;
    private final JTextField jtfNumDetails;
    
    /**
     * Scale, in decimal places, used for the division that gives the relative error.
     */
    private final static int BD_SCALE=1000;
    /**
     * Sets the input width in columns and also the length at which keyTyped starts dropping typed
     * characters.
     */
    private final static int INPUT_MAX_CHARS=20;
    
    /**
     * True only once the current text has parsed as a float; the blank and unparsable paths of
     * updateDetails clear it.
     */
    private boolean valid=false;

    public PanelIEEE754(String name,boolean editable) {
        super();
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        
        JPanel jpInput=new JPanel(new BorderLayout());
        jpInput.add(new JLabel(name+"="),BorderLayout.WEST);
        
        jtfNum=new JTextField(INPUT_MAX_CHARS);
        jtfNum.setEditable(editable);
        jpInput.add(jtfNum,BorderLayout.CENTER);
        // The result panel can be neither edited nor focused, so its text changes only through
        // setValue.
        jtfNum.setFocusable(editable);
        
        JPanel jpEncoding=new JPanel(new SpringLayout());
        jtfFloat=createField(0,false);
        jtfError=createField(0,false);
        jtfNumSign=createField(1,false);
        jtfNumExponent=createField(18,false);
        jtfNumMantissa=createField(33,false);
        jtfNumDetails=createField(0,false);
        jtfNumDetails.setEditable(false);
        
        jpEncoding.add(createLabel("float:"));jpEncoding.add(jtfFloat);
        jpEncoding.add(createLabel("error:"));jpEncoding.add(jtfError);
        jpEncoding.add(createLabel("sign:"));jpEncoding.add(jtfNumSign);
        jpEncoding.add(createLabel("exponent:"));jpEncoding.add(jtfNumExponent);
        jpEncoding.add(createLabel("mantissa:"));jpEncoding.add(jtfNumMantissa);
        jpEncoding.add(createLabel("details:"));jpEncoding.add(jtfNumDetails);
        
        // Six rows of label and field, matching the pairs added just above in that order; adding a
        // pair means changing the row count.
        SpringUtilities.makeCompactGrid(jpEncoding,
        				6, 2,	//rows, cols
                        0, 0,	//initX, initY
                        0, 0);	//xPad, yPad
        
        add(jpInput,BorderLayout.NORTH);
        add(jpEncoding,BorderLayout.CENTER);
        
        jtfNum.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				// prevent user from putting too many chars
				if (jtfNum.getText().length()>=INPUT_MAX_CHARS)
					 e.consume();
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Runs after the key has changed the text, so the decomposition follows each
				// keystroke.
				updateDetails();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}        	
        });
        
        jtfNum.addFocusListener(new FocusListener() {
        	@Override
            public void focusLost(FocusEvent e) {
            	updateDetails();
            }
            public void focusGained(FocusEvent e) {
            }
        });

        // With empty text this shows "no value to represent" and leaves valid false; the listener
        // list already exists from its field initializer, so fireChange here loops over nothing.
        updateDetails();
    }
    
    private void updateDetails() {
        String value=jtfNum.getText();
        if (value==null || value.trim().length()==0) {
        	jtfFloat.setText("no value to represent");
        	jtfError.setText("");
            jtfNumSign.setText("");
            jtfNumExponent.setText("");
            jtfNumMantissa.setText("");
            jtfNumDetails.setText("");
            
            valid=false;
            jtfNum.setForeground(Color.RED);
            jtfFloat.setForeground(Color.RED);
            fireChange();
            return;
        }
        
       	value=value.trim();
       	
       	Float f;
        try {
        	// parseFloat ignores surrounding whitespace itself and also accepts forms that
        	// BigDecimal rejects, such as NaN, Infinity or a trailing f; these later end in
        	// "cannot be computed".
        	f=Float.parseFloat(jtfNum.getText());
        } catch (NumberFormatException e) {
        	jtfFloat.setText("cannot be represented");
        	jtfError.setText("");
        	jtfNumSign.setText("");
            jtfNumExponent.setText("");
            jtfNumMantissa.setText("");
            jtfNumDetails.setText("");
            
            valid=false;
            jtfNum.setForeground(Color.RED);
            jtfFloat.setForeground(Color.RED);
            fireChange();
            return;
        }
    	
        // display float representation
        DecimalFormat df=new DecimalFormat("#.##############################");
        // Uses the default locale and at most 30 fraction digits, so a tiny magnitude such as
        // 1e-40 shows as 0 here even though its bits below are nonzero.
        jtfFloat.setText(df.format(f));
        
        // show IEEE754 decomposition
        IEEE754Dissector fd=new IEEE754Dissector(f);
        jtfNumSign.setText(fd.getSignStr()+" ("+fd.getSign()+")");
        jtfNumExponent.setText(fd.getExponentStr()+" ("+fd.getExponent()+")");
        jtfNumMantissa.setText(fd.getMantissaStr()+" ("+fd.getMantissa()+")");
        
        // Exponent bits that are all zero cover zero and subnormals, and all ones (255) cover
        // infinities and NaN; any other value has the implicit leading 1.
        if (fd.getExponent()==0)
        	jtfNumDetails.setText("de-normalized");
        else if (fd.getExponent()==255)
        	jtfNumDetails.setText("infinity/NaN");
        else
        	jtfNumDetails.setText("normalized (hidden bit=1)");
        
        // The value counts as valid from here on even if the error below cannot be computed.
        valid=true;
        jtfNum.setForeground(Color.BLACK);
        jtfFloat.setForeground(Color.BLACK);
        
        // compute error wrt original value
        BigDecimal bd=null;
        try {
        	bd=new BigDecimal(value.trim());
        	bd.setScale(BD_SCALE);
        
        } catch (java.lang.ArithmeticException | NumberFormatException e) {
        	// cannot convert to BigDecimal?
        }
        
        // A typed number beyond the float range parses to infinity, which BigDecimal(double) rejects.
        if (bd==null || f.isInfinite()) {
        	jtfError.setText("cannot be computed");
        	jtfError.setForeground(Color.RED);
        	fireChange();
        	return;
        }
        
        // display float error wrt input value
        DecimalFormat errdf=new DecimalFormat("#.#####E0");
        // The exact binary value of the float, widened to double without change: 0.1f becomes
        // 0.100000001490116119384765625.
        BigDecimal abd=new BigDecimal(f);
        abd.setScale(BD_SCALE,BigDecimal.ROUND_HALF_EVEN);
        // BigDecimal.equals also compares scale, so a typed 1.0 against the float's exact 1 takes
        // the subtraction path and shows an absolute error of 0.
        if (!abd.equals(bd)) {
        	BigDecimal aerr=bd.subtract(abd).abs();

        	// prevent division by zero error
        	try {
        		if (bd.compareTo(BigDecimal.ZERO)!=0) {
        			// This divide keeps the dividend's scale of 1000, so tiny ratios are not lost:
        			// a typed 0.1 gives an absolute error of about 1.49e-9 and a relative error of
        			// 1.49012E-8.
        			BigDecimal rerr=aerr.setScale(BD_SCALE,BigDecimal.ROUND_HALF_EVEN).divide(bd,BigDecimal.ROUND_HALF_EVEN);	
        			jtfError.setText(df.format(aerr)+" (rel. err.= "+errdf.format(rerr)+")");
        		} else {
            		// A typed zero with a scale, such as 0.0, cannot give a relative error, so the
            		// float itself is shown as the absolute error.
            		jtfError.setText(df.format(f)+" (rel. err.= inf)");
        		}
        	} catch (java.lang.Exception e) {
        		jtfError.setText("??? ("+e.getMessage()+")");
                jtfError.setForeground(Color.RED);       		
        	}
        	
        } else {
        	jtfError.setText("0 (exact)");
        }

        jtfError.setForeground(Color.BLACK);
        
        fireChange();
    }
    
    /**
     * Every display field is read-only and never takes focus.
     */
    private JTextField createField(int ncols,boolean editable) {
    	JTextField jtf=new JTextField(ncols);
        jtf.setEditable(editable);
        jtf.setFont(new Font("Courrier New",Font.PLAIN,9));
        jtf.setFocusable(false);
    	return jtf;
    }
    
    private JLabel createLabel(String text) {
    	JLabel jl=new JLabel(text);
    	jl.setFont(new Font("Courrier New",Font.PLAIN,9));
    	return jl;
    }

    /**
     * Returns null for blank or unparsable text; callers that unbox it must check isValueValid() first.
     */
    public Float getValue() {
        String value=jtfNum.getText();
        
        if (value!=null && (value.trim().length()>0)) {
        	try {
        		return Float.parseFloat(jtfNum.getText());
        	} catch (NumberFormatException e) {
        		return null;
        	}
        }
        return null;
    }
    
    private void setValue(String s) {
    	// Setting the text from code fires no key or focus event, so updateDetails is called
    	// directly to refresh the fields, the valid flag and the listeners.
    	jtfNum.setText(s);  
    	updateDetails();
    }
    
    /**
     * Formats without exponent notation and without cutting the digits of tiny values, in a form
     * that parseFloat reads back whatever the locale (infinity and NaN as Float.toString writes
     * them), then goes through updateDetails so the panel shows the decomposition.
     */
    public void setValue(float f) {
    	DecimalFormat df=new DecimalFormat("#.##############################",DecimalFormatSymbols.getInstance(Locale.ROOT));
    	// 340 is the most fraction digits DecimalFormat writes for a double.
    	df.setMaximumFractionDigits(340);
    	setValue(Float.isNaN(f) || Float.isInfinite(f) ? Float.toString(f) : df.format(f));
    }
    
    public boolean isValueValid() {
		return valid;
	}
    
    /**
     * A plain list: a listener added twice is called twice, and remove takes out one occurrence.
     */
    private ArrayList<ChangeListener> listeners=new ArrayList<ChangeListener>();
    
    public void addChangeListener(ChangeListener l) {
    	listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
    	listeners.remove(l);
    }
    
    /**
     * Runs synchronously on the caller's thread and builds a fresh event for each listener.
     */
    private void fireChange() {
    	for (ChangeListener l : listeners)
    		l.stateChanged(new ChangeEvent(this));
	}
}
