/*
 * Static date and time helpers built on SimpleDateFormat, Calendar and the older Date getters, all
 * in the device's default time zone. They format second counts and dates as display text, compute
 * ages and day counts between yyyy-MM-dd strings, and convert between Date and int second values.
 * Most methods catch parse failures and return a sentinel ("", 0, -1 or -1000) instead of
 * throwing. The age helpers chain together: abBirth2Str uses isBirthDay, getAge and daysBetween,
 * and age2Str renders getAge's {years, months, days} array.
 */
package cn.fenbevel.Media_interview.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static void main(String[] args) {
	}
	
	
	/**
	 * Builds MM:SS, with an hour part only when there is at least one hour; e.g. 3725 gives h=1,
	 * min=2, s=5, so ":05", then "02:05", then "01:02:05". Hours of 10 or more are not
	 * zero-padded.
	 */
	public static String secFormat(int secNum){
		String time = "";
		int hNum = secNum/(60*60);
		int minNum = secNum%(60*60)/60;
		int ssecNum = secNum%60;
		
		time = ssecNum<10?(":0"+ssecNum):(":"+ssecNum);
		
		time = minNum<10?("0"+minNum+time):(minNum+time);
		
		if(hNum>=10){
			time = hNum+":"+time;
		}
		else if(hNum>0){
			time = "0"+hNum+":"+time;
		}
		return time;
	}
	
	/**
	 * 是否是白天（ 晚18点 至 早 6点 为夜间） 
	 */
	public static boolean isDay(){
		boolean isDay = true;
		Date now = new Date();
		// Uses the local hour from Date.getHours (0 to 23): hours 18 to 23 and 0 to 5 return
		// false, and hours 6 to 17 return true.
		if(now.getHours()>17&&now.getHours()<25){
			isDay =false;
		}
		else if(now.getHours()<6){
			isDay =false;
		}
		return isDay ;
	}
	
	
	/**
	 * 时间类型的String转化为可读的好的形式
	 * @param dateStr yyyy-MM-dd HH:mm:ss  
	 * @return {年., 月., 日}，同一年时年为空
	 */
	public static String[] date2Str(String dateStr){
		// Returns {year+".", month+".", day}, where the year is filled only when the parsed year
		// differs from the current one. If dateStr does not parse, all three stay "".
		String[] df = new String[]{"","",""};
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(dateStr));
			// Every branch after the year check fills the month and day the same way, so only the
			// year slot depends on the comparison.
			if(now.getYear()!=date.getYear()){
				df[0]= cal.get(Calendar.YEAR)+"."; 
				int m = cal.get(Calendar.MONTH) + 1 ;
				df[1]= m+"."; 
				df[2]= cal.get(Calendar.DATE)+""; 
			}
			else if(now.getMonth()!=date.getMonth()){
				int m = cal.get(Calendar.MONTH) + 1 ;
				df[1]= m+"."; 
				df[2]= cal.get(Calendar.DATE)+""; 
			}
			else if(now.getDate()!=date.getDate()){
				int m = cal.get(Calendar.MONTH) + 1 ;
				df[1]= m+"."; 
				df[2]= cal.get(Calendar.DATE)+""; 
			}
			else if(true){
				int m = cal.get(Calendar.MONTH) + 1 ;
				df[1]= m+"."; 
				df[2]= cal.get(Calendar.DATE)+""; 
			}
		}
		catch(Exception e){}
		return df;
	}
	/**
	 * Same array shape as the version above, built for today and always with the year slot filled.
	 */
	public static String[] date2Str(){
		String[] df = new String[]{"","",""};
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
			Calendar cal = Calendar.getInstance();
			
				df[0]= cal.get(Calendar.YEAR)+"."; 
				int m = cal.get(Calendar.MONTH) + 1 ;
				df[1]= m+"."; 
				df[2]= cal.get(Calendar.DATE)+""; 
		
		}
		catch(Exception e){}
		return df;
	}
	
	public static String  abBirth2Str(String birth,String dateStr){

		String re = "";
		try{
			
			// isBirthDay returns the whole-year age only when birth and dateStr share month and
			// day; any other case gives the -1000 sentinel and falls to the else branch.
			int age =isBirthDay(birth,dateStr);
			if(age>-1000){
				if(age==0){
					re = "\u7487\u70b5\u6553\u93c3?";
				}
				else{
					re = age+"\u5b80\u4f7a\u6553\u93c3?";
				}
			}
			else{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal2 = Calendar.getInstance();
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(sdf.parse(birth));
				// Moves the birthday into the current calendar year, so after() tells whether this
				// year's birthday is still ahead of now.
				cal1.set(Calendar.YEAR, cal2.get(Calendar.YEAR));
				if(cal1.after(cal2)){
					// The day count is measured from now, not from dateStr; a birthday fewer than
					// 15 days ahead is shown as a day count, otherwise the age text is used.
					int days = daysBetween(cal2.getTime(), cal1.getTime());
					if(days<15){
						re = days+"\u6fb6\u2541\u6097\u9422\u71b8\u68e9";
					}
					else{
						re = age2Str(getAge(birth, dateStr));
					}
				}
				else{
					re = age2Str(getAge(birth, dateStr));
				}
			}
		}
		catch(Exception e){
		}
		return re;
	}
	/**
	 * Returns the current year minus the birth year whatever the month and day; the empty if has
	 * no effect. Returns -1000 only when birth fails to parse.
	 */
	public static int isBirthDay(String birth){
		int age = -1000;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			int m1=cal2.get(Calendar.MONTH);
			int d1=cal2.get(Calendar.DAY_OF_MONTH);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			int m2=cal1.get(Calendar.MONTH);
			int d2=cal1.get(Calendar.DAY_OF_MONTH);
			
			if(m2==m1&&d2==d1){
				
			}
			age = cal2.get(Calendar.YEAR)-cal1.get(Calendar.YEAR);
		}
		catch(Exception e){
		}
		return age;
	}
	/**
	 * Same as above, but measured against dateStr, and the year difference is returned only on an
	 * exact month-and-day match; otherwise it returns -1000.
	 */
	public static int isBirthDay(String birth,String dateStr){
		int age = -1000;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(dateStr));
			int m1=cal2.get(Calendar.MONTH);
			int d1=cal2.get(Calendar.DAY_OF_MONTH);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			int m2=cal1.get(Calendar.MONTH);
			int d2=cal1.get(Calendar.DAY_OF_MONTH);
			
			if(m2==m1&&d2==d1){
				age = cal2.get(Calendar.YEAR)-cal1.get(Calendar.YEAR);
			}
			
	
		}
		catch(Exception e){
		}
		return age;
	}
	/**
	 * Null or empty birth gives ""; otherwise the age is measured from today and rendered by
	 * age2Str.
	 */
	public static String getAgeStr(String birth){
		String re = "";
		if(birth!=null&&!birth.equals("")){
			int[] age2 = getAge(birth);
			re = age2Str(age2);
		}
		return re;
	}
	/**
	 * Returns {years, months, days} from birth to now; b[0] = -1 marks a birth string that did not
	 * parse. Exceptions other than ParseException, such as a null birth, propagate.
	 */
	public static int[] getAge(String birth){
		int[] b = new int[3];
		b[0]=-1;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			int y1=cal2.get(Calendar.YEAR);
			int m1=cal2.get(Calendar.MONTH);
			int d1=cal2.get(Calendar.DAY_OF_MONTH);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			int y2=cal1.get(Calendar.YEAR);
			int m2=cal1.get(Calendar.MONTH);
			int d2=cal1.get(Calendar.DAY_OF_MONTH);
			
			// Counts whole months and subtracts one if the day of month has not been reached; e.g.
			// born on day 20 of month 3, today is day 10 of month 5 two years later: n = 24+2-1 =
			// 25, so 2 years and 1 month.
			int n = (y1-y2)*12+m1-m2;
			if(d1<d2){
				n--;
			}
			int yInt = n/12;
			int mInt = n%12;
			b[0]=yInt;
			b[1]=mInt;
			// The days slot is filled only for ages under 6 years whose month part is under 6, as
			// the total day span mod 30; otherwise it stays 0.
			if(yInt<6&&b[1]<6){
				int dInt = daysBetween(cal1.getTime(), cal2.getTime())%30;
				b[2]=dInt;
			}
		}
		catch(ParseException e){}
		return b;
	}
	/**
	 * Same calculation as getAge(String), with dateStr as the reference date instead of today.
	 */
	public static int[] getAge(String birth,String dateStr){
		int[] b = new int[3];
		b[0]=-1;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(dateStr));
			int y1=cal2.get(Calendar.YEAR);
			int m1=cal2.get(Calendar.MONTH);
			int d1=cal2.get(Calendar.DAY_OF_MONTH);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			int y2=cal1.get(Calendar.YEAR);
			int m2=cal1.get(Calendar.MONTH);
			int d2=cal1.get(Calendar.DAY_OF_MONTH);
			
			int n = (y1-y2)*12+m1-m2;
			if(d1<d2){
				n--;
			}
			int yInt = n/12;
			int mInt = n%12;
			b[0]=yInt;
			b[1]=mInt;
			if(yInt<6&&b[1]<6){
				int dInt = daysBetween(cal1.getTime(), cal2.getTime())%30;
				b[2]=dInt;
			}
		}
		catch(ParseException e){}
		return b;
	}
	public static String age2Str(int[] b){
		String re = "";
		try{
			
			// A negative year count, including getAge's -1 failure marker, gives "". Months are
			// appended only below 6 years, and days only when the year count is 0 and the day
			// count is positive.
			if(b[0]>-1){
				if(b[0]>0){
					re = b[0]+"\u5b80?";
				}
				if(b[0]<6){
					if(b[1]>0){
						re = re + b[1] +"\u6d93\ue045\u6e40";
					}
					if(b[0]==0&&b[2]>0){
						re = re + b[2] +"\u6fb6?";
					}
				}
			}
		}
		catch(Exception e){
		}
		return re;
	}
	
	
	public static int daysBetween(Date smdate,Date bdate) throws ParseException {
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				// Formatting and reparsing as yyyy-MM-dd drops the time of day, so two times on
				// the same date count as 0 days apart.
				Date date=sdf.parse(sdf.format(smdate));
				Date date1=sdf.parse(sdf.format(bdate));
				Calendar cal = Calendar.getInstance();    
				cal.setTime(date);    
				long time1 = cal.getTimeInMillis();                 
				cal.setTime(date1);    
				long time2 = cal.getTimeInMillis();         
				// Integer division truncates toward zero; the result is negative when smdate is
				// later than bdate. The 86,400,000 ms factor fits in an int.
				long between_days=(time2-time1)/(1000*3600*24);
				return Integer.parseInt(String.valueOf(between_days));    
	}
	

	
	/**
	 * Same day count on yyyy-MM-dd strings; parse errors are thrown to the caller rather than
	 * caught.
	 */
	public static int daysBetween(String smdate,String bdate) throws ParseException {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();    
			cal.setTime(sdf.parse(smdate));    
			long time1 = cal.getTimeInMillis();                 
			cal.setTime(sdf.parse(bdate));    
			long time2 = cal.getTimeInMillis();         
			long between_days=(time2-time1)/(1000*3600*24);
				
			return Integer.parseInt(String.valueOf(between_days));    
	}
	
	
	
	public static int daysBetweenToday(String smdate){
		try{
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();    
			cal.setTime(sdf.parse(smdate));    
			long time1 = cal.getTimeInMillis();                 
			// Unlike daysBetween, now keeps its time of day, so the partial current day is
			// truncated away. Any failure returns 0, which cannot be told apart from "same day".
			cal.setTime(new Date());    
			long time2 = cal.getTimeInMillis();         
			long between_days=(time2-time1)/(1000*3600*24);
				
			return Integer.parseInt(String.valueOf(between_days));    
		}
		catch(Exception e){}
		return 0;
	}
	
	/**
	 * Non-positive t gives "". Otherwise 28800 seconds are added, the sum is turned into
	 * milliseconds, and the result is formatted in the default time zone.
	 */
	public static String int2Date(int t){
		String s = "";
		if(t<=0){
			return s;
		}
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Long time = new Long(t+28800);    
			time = time*1000;    
			s = format.format(time);  
			
		}
		catch(Exception e){}
		
		return s;
	}
	
	/**
	 * Reverse of int2Date: epoch seconds minus 28800, narrowed to int. A null date ends in the
	 * caught exception and returns 0.
	 */
	public static int date2Int(Date date){
		int t = 0;
		try{
			Long time = date.getTime();    
			t = (int)(time/1000-28800);
			
		}
		catch(Exception e){}
		return t;
		
		
	}
	/**
	 * Mutates the Date the caller passes in. setDate rolls over month and year ends, so the last
	 * day of a month plus 1 becomes the first day of the next.
	 */
	public static String nextDate(Date date){//16点前取明天，否则取后天
		
		String s = "";
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			if(date.getHours()<16){
				date.setDate(date.getDate()+1);
			}
			else{
				date.setDate(date.getDate()+2);
			}
			s = format.format(date);  
			
		}
		catch(Exception e){}
		
		return s;
	}
	public static String getCurDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}
	/**
	 * Subtracting via setDate rolls back across month boundaries, and a negative num moves
	 * forward. An unparseable dateStr is logged and "" is returned.
	 */
	public static String getBeforeDate(String dateStr, int num) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		String dBefore = "";
		try {
			date = formatter.parse(dateStr);
			date.setDate(date.getDate()-num);//取该日期的前 num 天
			dBefore = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dBefore;
	}
	
	/**
	 * format is a SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
	 */
	public static String getCurDateTime(String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}
	/**
	 * Converts "mm:ss" text to seconds, e.g. "03:25" gives 3*60+25 = 205. Unparseable text is
	 * logged and 0 is returned.
	 */
	public static int getDuration(String stime){
		int dur = 0;
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			Date date = formatter.parse(stime);
			dur = date.getMinutes()*60+date.getSeconds();
			
			
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dur;}
	
	/**
	 * Epoch milliseconds for a yyyy-MM-dd HH:mm:ss string, read in the default time zone;
	 * ParseException reaches the caller.
	 */
	public static  long gethaomiao(String time) throws ParseException    
	{    
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	long millionSeconds = sdf.parse(time).getTime();    
	    return millionSeconds;    
	}  
	
    /**
     * Calendar.add handles month and year rollover, and a negative time moves back. The birthday
     * argument itself is not changed.
     */
    public static String getdate(Date birthday, int time) {
        System.out.println(new SimpleDateFormat("yyyy-MM-dd").format(birthday));
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);
        // 取该日期的后 time 天
        cal.add(Calendar.DATE, time);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * Returns 1 if DATE1 is later, -1 if earlier, and 0 if equal; 0 is also returned when either
     * string fails to parse.
     */
    public static int compare_date(String DATE1, String DATE2) {  
   	 int i=0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
        try {  
            Date dt1 = df.parse(DATE1);  
            Date dt2 = df.parse(DATE2);  
            if (dt1.getTime() > dt2.getTime()) {  
                System.out.println("dt1 \u9366\u2560t2\u9353?");  
                i=1;
            } else if (dt1.getTime() < dt2.getTime()) {  
                System.out.println("dt1\u9366\u2560t2\u935a?");  
                i=-1;
            } 
        } catch (Exception exception) {  
            exception.printStackTrace();  
        }  
        return i;  
    }  
 
}
