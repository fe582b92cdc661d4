/*
 * Common contract: given epoch milliseconds, report whether the schedule matches.
 */
package recurrence;

public interface Recurrence
{
  public abstract MatchResult matches(long time);
}
