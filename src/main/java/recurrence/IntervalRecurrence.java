/*
 * Decides whether a time falls on a series spaced by a fixed number of milliseconds from
 * startTime, allowing one hour either way. With repeatMode 0, only the start itself, or an hour
 * off it, matches. Otherwise, later times whose distance from the start, or that distance plus or
 * minus an hour, is a multiple of interval also match. boundary flags the start case.
 */
package recurrence;

import java.util.Calendar;

public final class IntervalRecurrence
  implements Recurrence
{
  public long interval;
  public long startTime;
  public int repeatMode;
  
  @Override
  public final MatchResult matches(long myTime)
  {
    MatchResult result = new MatchResult();
    Calendar calendar = Calendar.getInstance();
    long millis = startTime;
    calendar.setTimeInMillis(millis);
    calendar.setTimeInMillis(myTime);
    boolean isMatch;
    // the start time itself, or one hour off it
    boolean equal1 = millis == myTime;
    boolean equal2 = millis + 3600000L == myTime;
    boolean equal3 = millis - 3600000L == myTime;
    boolean endDateReached;
    if (equal1 || equal2 || equal3) {
      endDateReached = true;
    } else {
      endDateReached = false;
    }
    result.boundary = endDateReached;
    isMatch = true;
    if (((repeatMode != 0) && (!result.boundary)))
    {
        isMatch=false;
        // Times earlier than an hour before the start never match.
        if (myTime > millis) {
      long diff;
      diff = myTime - millis;
    		  // interval must be nonzero, since long remainder by zero throws. Example: interval
    		  // 86400000, start 0, time 90000000 gives diff%interval 3600000, but
    		  // (diff-3600000)%interval is 0, so it matches.
    		  if (diff % interval == 0L) isMatch=true;

       if (((diff - 3600000L) % interval == 0L) || ((diff + 3600000L) % interval == 0L)) isMatch=true;

         }
      result.matched = isMatch;
    }
    else {
        result.matched = result.boundary;
    }

    return result;
  }
}
