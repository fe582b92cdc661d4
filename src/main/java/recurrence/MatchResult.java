/*
 * Carries a recurrence check's outcome: a match flag and a start-time flag.
 */
package recurrence;

public final class MatchResult
{
  public boolean boundary;
  public boolean matched;
}
