/*
 * Wraps a LocalDateTime that is either parsed from a colon-separated
 * day:month:year:hour:minute:second string or set to the current time. getDateDifference turns the
 * time left until that moment into short text such as "1m5d3h", getDateDifferenceBetween spells
 * out the gap between two such strings, and isOver tells whether the moment has passed. Parsing
 * always goes through getDateFormat, which zero-pads the fields so the fixed two-digit pattern
 * accepts them.
 */
package ro.Dorrevio.QuestMaster;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

public class Date
{
	LocalDateTime date;
    DateTimeFormatter format = DateTimeFormatter.ofPattern("dd:MM:yyyy:HH:mm:ss");
    boolean isEnable;
    
	/**
	 * Throws a NumberFormatException or DateTimeParseException on malformed text.
	 */
	public Date(String date)
	{
		this.date = LocalDateTime.parse(getDateFormat(date), this.format);
	}
	
	public Date()
	{
		this.date = LocalDateTime.now();
	}

	public String getDateDifference()
    {
		try
		{
	        LocalDateTime now = getNow();
	        
	        // The duration from now to the stored date is negative once the date has passed. In
	        // that case every unit below is zero or negative, and the result is an empty string.
	        Duration duration = Duration.between(now, this.date);
	        
	        long years = 0;
	        long months = 0;
	        long weeks = 0;
	        long days = 0;
	        long hours = 0;
	        long minutes = 0;
	        long seconds = 0;
	
	        long Diff = duration.toMillis();
	
	        int counter = 0;
	        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(Diff);
	        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(Diff);
	        long diffHours = TimeUnit.MILLISECONDS.toHours(Diff);
	        long diffDays = TimeUnit.MILLISECONDS.toDays(Diff);
	
	        // Calendar units are approximated, with a year as 365 days and a month as 30. For
	        // example, 400 days gives 1 year and 35 days left, which gives 1 month and 5 days,
	        // then 0 weeks and 5 days.
	        days = diffDays % 365;
	
	        years = diffDays / 365;
	
	        months = (days / 30);
	
	        days = (days % 30);
	
	        weeks = (days / 7);
	
	        days = days % 7;
	
	        // Each smaller unit is what remains after removing the whole larger units, so 26 hours
	        // gives diffDays 1 and hours 26 - 24 = 2.
	        hours = diffHours - (TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(Diff))); 
	
	        minutes = diffMinutes - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Diff))); 
	
	        seconds = diffSeconds - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Diff))); 
	
	        // Units that are not positive become the marker "null" so that the loop below skips
	        // them.
	        String yearsText = years > 0 ? years + "y" : "null";
	        String monthsText = months > 0 ? months + "m" : "null";
	        String weeksText = weeks > 0 ? weeks + "w" : "null";
	        String daysText = days > 0 ? days + "d" : "null";
	        String hoursText = hours > 0 ? hours + "h" : "null";
	        String minutesText = minutes > 0 ? minutes + "m" : "null";
	        String secondsText = seconds > 0 ? seconds + "s" : "null";
	
	        String units = yearsText + "@" + monthsText + "@" + weeksText + "@" + daysText + "@" + hoursText + "@" + minutesText + "@" + secondsText;
		
			// at most the three largest non-zero units
			String allTime = "";
			for (int i = 0;i< units.split("@").length;i++)
			{
				if (units.split("@")[i].equalsIgnoreCase("null"))
					continue;
				allTime += units.split("@")[i];
				// "m" stands for both months and minutes and is told apart only by position. For
				// example, 1 year, 2 days, 3 hours and 4 minutes gives "1y2d3h".
				if (++ counter == 3)
					return allTime;
			}
			return allTime;
		}
		catch (Exception e)
		{
			return "null";
		}
    }
    
	/**
	 * Uses the same 365-day year and 30-day month split as getDateDifference but always lists all
	 * seven units, zeros included, and ignores this object's own date. Any parse failure gives
	 * "null".
	 */
	public String getDateDifferenceBetween(String startDate, String endDate)
    {
		try
		{
	        LocalDateTime date1 = LocalDateTime.parse(getDateFormat(startDate), this.format);
	        LocalDateTime date2 = LocalDateTime.parse(getDateFormat(endDate), this.format);
	        
	        Duration duration = Duration.between(date1, date2);
	        
	        long years = 0;
	        long months = 0;
	        long weeks = 0;
	        long days = 0;
	        long hours = 0;
	        long minutes = 0;
	        long seconds = 0;
	
	        long Diff = duration.toMillis();
	
	        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(Diff);
	        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(Diff);
	        long diffHours = TimeUnit.MILLISECONDS.toHours(Diff);
	        long diffDays = TimeUnit.MILLISECONDS.toDays(Diff);
	
	        days = diffDays % 365;
	
	        years = diffDays / 365;
	
	        months = (days / 30);
	
	        days = (days % 30);
	
	        weeks = (days / 7);
	
	        days = days % 7;
	
	        hours = diffHours - (TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(Diff))); 
	
	        minutes = diffMinutes - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Diff))); 
	
	        seconds = diffSeconds - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Diff))); 
	
			return "Years: "+years+", Months: "+months+", Weeks: "+weeks+", Days: "+days+", Hours: "+hours+", Minutes: "+minutes+", Seconds: "+seconds;
		}
		catch (Exception e)
		{
			return "null";
		}
    }
    
    public boolean isOver() 
    {
        LocalDateTime now = getNow();

        // A stored moment equal to the current time does not count as over.
        return now.isAfter(this.date);
    }
    
    public LocalDateTime getNow()
	{
		return LocalDateTime.now();
	}
	
	public int getYear()
	{
		return this.date != null ? this.date.getYear() : 0;
	}
	
	public int getMonth()
	{
		return this.date != null ? this.date.getMonth().getValue() : 0;
	}
	
	public int getDay()
	{
		return this.date != null ? this.date.getDayOfMonth() : 0;
	}
	
	public int getHour()
	{
		return this.date != null ? this.date.getHour() : 0;
	}
	
	public int getMinute()
	{
		return this.date != null ? this.date.getMinute() : 0;
	}
	
	public int getSecond()
	{
		return this.date != null ? this.date.getSecond() : 0;
	}
	
	/**
	 * The fields are written without zero padding, so parsing this text again relies on
	 * getDateFormat to restore it.
	 */
	public String getDate()
	{
		return getDay() + ":" + getMonth() + ":" + getYear() + ":" + getHour() + ":" + getMinute() + ":" + getSecond();
	}
	
	public void setDay(int day)
	{
		if(this.date != null)
			try
			{
				this.date = LocalDateTime.of(getYear(), getMonth(), day, getHour(), getMinute(), getSecond());
				this.date.getChronology().isLeapYear(getYear());
			}
			catch(Exception e)
			{
				// day overflows the month: roll into the next month
				int daysInMonth = this.date.getMonth().length(this.date.getChronology().isLeapYear(getYear()));
				// For example, day 33 in a 31-day month gives addDays 2, which becomes day 2 of
				// the following month.
				int addDays = day - daysInMonth;
				
				// December wraps to month 1 and increments the year.
				this.date = LocalDateTime.of(getYear() + (getMonth() == 12 ? 1 : 0), getMonth() == 12 ? 1 : getMonth() + 1, addDays, getHour(), getMinute(), getSecond());
			}
	}

	/**
	 * Any field worth 9 or less that is not already two characters gets a leading zero, so "5:3:7"
	 * becomes "05:03:07", while "05" and "12" pass through unchanged. The trailing colon is
	 * removed, and a non-numeric field throws a NumberFormatException.
	 */
	public String getDateFormat(String date)
	{
		String result = "";
		for(String d : date.split(":"))
			if((Integer.parseInt(d)) <= 9 && d.length() != 2)
				result += "0" + d + ":";
			else
				result += d + ":";
		
		if(result.length() > 1)
			result = result.substring(0, result.length() - 1);
		
		return result;
	}
}
