/*
 * Turns counts into short strings with Chinese units. formatBigNum takes a string of decimal
 * digits and picks 千, 万 or 亿 by threshold. It divides with BigDecimal, then keeps at most one
 * decimal digit by cutting the text, with no rounding. formatNumberWithUnit does similar scaling
 * on a double with 千 or 万 only, and rounds to two fraction digits with the default locale's
 * NumberFormat.
 */
package com.lorrorex.study.tv.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumericUtil {
    //大数字类型转换
    public static String formatBigNum(String bigStr){

        // Anything with a sign, dot or space fails isNumeric below and also yields "0".
        if ( bigStr.isEmpty() ) {
            return "0";
        }
        try {

            StringBuffer sb = new StringBuffer();
            if(isNumeric(bigStr)){

                BigDecimal b1 = new BigDecimal("1000");//千
                BigDecimal b2 = new BigDecimal("10000");//万
                BigDecimal b3 = new BigDecimal("100000000");//亿

                BigDecimal b = new BigDecimal(bigStr);//父字符串

                String value="";//结果
                String units="";//单位
                if(b.compareTo(b1) == -1){//父字符串小于 b1
                    sb.append(b.toString());
                }else if(b.compareTo(b1) == 0 || ((b.compareTo(b1) == 1)
                        && (b.compareTo(b2) == -1))){
                    // The divisors are powers of ten, so divide is exact; 3000 gives "3" and then
                    // "3千", and 12345 in the next branch gives 1.2345 and then "1.2万".
                    value = b.divide(b1).toString();
                    units="千";
                }else if(b.compareTo(b2) == 0 ||((b.compareTo(b2) == 1)
                        && (b.compareTo(b3) == -1))){
                    value = b.divide(b2).toString();
                    units="万";
                }else if(b.compareTo(b3) == 0 || (b.compareTo(b3) == 1)){
                    value = b.divide(b3).toString();
                    units="亿";
                }
                if(!"".equals(value)){
                    int i = value.indexOf(".");//是否存在小数点
                    if(i==-1){
                        sb.append(value);
                        sb.append(units);
                    }else{
                        // The first fraction digit is cut, not rounded: 19999 gives 1.9999 and
                        // then "1.9万", while 10050 gives 1.005, whose digit 0 leaves "1万".
                        String s = (String) value.subSequence(i+1,i+2);//小数点后第一数
                        if(!s.equals("0")){
                            String s1 = (String) value.subSequence(0,i+2);//小数点一位有效数
                            sb.append(s1);
                            sb.append(units);
                        }else{
                            String s1 = (String) value.subSequence(0,i);//小数点后为零去掉0以及点
                            sb.append(s1);
                            sb.append(units);
                        }
                    }
                }
            }else{
                return "0";
            }
            if(sb.length()==0){
                return "0";
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception was caught, and returns the input unchanged.
        return bigStr;
    }

    /**
     * Scans from the last character; an empty string returns true.
     */
    public static boolean isNumeric(String str){
        int i = str.length();
        while (--i >= 0){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    public static String formatNumberWithUnit(double number) {
        NumberFormat formatter = NumberFormat.getInstance(); // Get instance of default locale number format
        formatter.setMaximumFractionDigits(2); // Set maximum number of fraction digits to 2

        // Define thresholds and units
        double thousand = 1000.0;
        double tenThousand = 10000.0;
        String unit;

        // Determine the appropriate unit and scale the number accordingly
        if (number < thousand) {
            return formatter.format(number); // No unit conversion,
        } else if (number < 9999.0) {
            number = number / thousand;
            unit = "千";
        } else {
            number = number / tenThousand;
            unit = "万";
        }
        return formatter.format(number) + unit;
    }
}
