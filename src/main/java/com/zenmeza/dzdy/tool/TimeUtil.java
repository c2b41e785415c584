/*
 * Converts between date text and millisecond timestamps with SimpleDateFormat in the default time
 * zone and locale. It also derives an age as a difference of year numbers. Each call builds its
 * own formatter.
 */
package com.zenmeza.dzdy.tool;

import java.text.SimpleDateFormat;

public class TimeUtil {



    /**
     * 日期转时间戳
     * @param date
     * @return
     */
	public static long date2Stamp(String date) {
        // Any failure, including null or text not in yyyy-MM-dd form, leaves d at 0, so 0 also
        // stands for invalid input.
        long d = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            d = format.parse(date).getTime();
        } catch (Exception e) {
        }
        return d;
    }

    
    /**
     * 时间戳转字符串  
     * @param timestamp
     * @return
     */
    
    public static String timestamp2Str(String timestamp) {
    	
    	String date = "";
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

		// Empty, blank or "null" text gives ""; other non-numeric text makes parseLong throw
		// NumberFormatException.
		if (!StringUtils.isEmpty(timestamp)) {
			long time = Long.parseLong(timestamp) ;
			date = format.format(time);
		}
		return date;

    	
    }
    
    
    
	public static String timestamp2Date(String timestamp) {
		String date = "";
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");

		if (!StringUtils.isEmpty(timestamp)) {
			long time = Long.parseLong(timestamp) ;
			date = format.format(time);
		}
		return date;
	}
	
	public static String timestamp2Age(Long timestamp) {
		String age = "0";
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			String y = format.format(timestamp);
			
			// Age is the current year number minus the timestamp's year, ignoring month and day. A
			// null timestamp makes format throw; the catch prints it and "0" is returned.
			int up = Integer.parseInt(format.format(System.currentTimeMillis()));
			int down = Integer.parseInt(y);
			int temp = up-down;
			
			age = ""+temp;
		}catch (Exception e) {
			System.out.print(e.toString());
		}
		
			
		return age;
	}
}
