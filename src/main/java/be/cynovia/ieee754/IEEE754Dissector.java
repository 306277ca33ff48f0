/*
 * Splits the raw bit pattern of a float or a double into its sign, exponent and mantissa fields,
 * and keeps each field both as a bit string and as a number. Each constructor turns the raw bits
 * into a binary string, left-pads it to full width and cuts it at the widths given by the
 * constants. It then hands the three slices to convertToInt, which fills the numeric fields. The
 * getters only return what the constructor stored.
 */
package be.cynovia.ieee754;

public class IEEE754Dissector {
	public static final int SINGLE_SIGN=1,
    		SINGLE_EXPONENT=8,
    		SINGLE_MANTISSA=23;
	public static final int DOUBLE_SIGN=1,
    		DOUBLE_EXPONENT=11,
    		DOUBLE_MANTISSA=52;

    private int sign;
    private int exponent;
    private long mantissa;
    
    private String ssign,sexponent,smantissa;

    public IEEE754Dissector(Float f) {
        String s=Integer.toBinaryString(Float.floatToRawIntBits(f));

        // toBinaryString drops leading zeros, so short strings must be padded: 1.0f gives 30
        // digits, which padding turns into sign 0, exponent 01111111 (127) and mantissa 0.
        while (s.length()<32) {
            s="0"+s;
        }
        ssign=s.substring(0,SINGLE_SIGN);
        sexponent=s.substring(SINGLE_SIGN,SINGLE_SIGN+SINGLE_EXPONENT);
        smantissa=s.substring(SINGLE_SIGN+SINGLE_EXPONENT);
        convertToInt(ssign,sexponent,smantissa);
    }

    public IEEE754Dissector(Double d) {
        String s=Long.toBinaryString(Double.doubleToRawLongBits(d));

        while (s.length()<64) {
            s="0"+s;
        }
        ssign=s.substring(0,DOUBLE_SIGN);
        sexponent=s.substring(DOUBLE_SIGN,DOUBLE_SIGN+DOUBLE_EXPONENT);
        smantissa=s.substring(DOUBLE_SIGN+DOUBLE_EXPONENT);
        convertToInt(ssign,sexponent,smantissa);
    }

    private void convertToInt(String ssign,String sexponent,String smantissa) {
        //retrieve sign
        if (ssign.equals("0"))
            sign=0;
        else
            sign=1;

        exponent=(int)stringBinaryToLong(sexponent);
        mantissa=stringBinaryToLong(smantissa);
    }
    
    /**
     * Adds 2^(length-1-i) for every '1' and treats any other character as 0, so "01111111" gives
     * 127; the 52 mantissa bits of a double still fit in a long.
     */
    private long stringBinaryToLong(String s) {
    	long l=0;
        for (int i=0;i<s.length();i++) {
            if (s.charAt(i)=='1') {
                l+=(1L<<(s.length()-1-i));
            }
        }
        return l;
    }


    public int getSign() {
        return sign;
    }

    public int getExponent() {
        return exponent;
    }

    public long getMantissa() {
        return mantissa;
    }
    
    public String getSignStr() {
    		return ssign;
    }
    
    public String getExponentStr() {
    		return sexponent;
    }
    
    public String getMantissaStr() {
    		return smantissa;
    }

    public String toString() {
        return "sign:"+sign+" exponent:"+exponent+" mantissa:"+mantissa;
    }
}
