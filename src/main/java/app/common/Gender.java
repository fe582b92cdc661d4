/*
 * Lists the two values a profile's sex can take.
 */
package app.common;

/**
 * A profile's sex. Stored by name in the profile table, so the names must not change.
 */
public enum Gender
{
    MALE,
    FEMALE
}
