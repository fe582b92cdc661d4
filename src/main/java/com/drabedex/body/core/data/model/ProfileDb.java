/*
 * Persists a person's profile as an ORMLite row: name, sex and birth date in epoch milliseconds.
 * Long.MIN_VALUE stands for "no birth date". hasBirthDate tests for that value, and getAge then
 * returns -1 instead of an age.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;

import app.common.Gender;

@DatabaseTable(tableName = ProfileDb.TABLE_NAME)
public class ProfileDb extends DatabaseObject
{
    public static final ParcelableFields CREATOR = new ParcelableFields(ProfileDb.class);

    public static final String TABLE_NAME = "profile";

    public ProfileDb()
    {
    }

    public ProfileDb(String name, Gender sex)
    {
        this.name = name;
        this.sex = sex;
    }

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "sex")
    private Gender sex;

    /**
     * The sentinel meaning "not set". Any other value, including 0, counts as a real birth date.
     */
    @DatabaseField(columnName = "birthDate")
    private long birthDate = Long.MIN_VALUE;

    public int getAge()
    {
        if (hasBirthDate())
        {
            // Both calendars use the device's default time zone and locale.
            Calendar calendarNow  = Calendar.getInstance();
            Calendar calendarBorn = Calendar.getInstance();
            calendarBorn.setTimeInMillis(birthDate);

            // Age is the difference in calendar years, less one if this year's birthday has not
            // yet been reached by day of year. Born on day 69 of 1990 and asked on day 61 of 2024,
            // it gives 34 - 1 = 33.
            int year = calendarNow.get(Calendar.YEAR) - calendarBorn.get(Calendar.YEAR);
            int dayOfYearNow  = calendarNow.get(Calendar.DAY_OF_YEAR);
            int dayOfYearBorn = calendarBorn.get(Calendar.DAY_OF_YEAR);

            return (dayOfYearNow < dayOfYearBorn) ? year - 1 : year;
        }
        return -1;
    }

    public long getBirthDate()
    {
        return birthDate;
    }

    public String getName()
    {
        return name;
    }

    public Gender getSex()
    {
        return sex;
    }

    public boolean hasBirthDate()
    {
        return birthDate != Long.MIN_VALUE;
    }

    public void setBirthDate(long dateInMillis)
    {
        this.birthDate = dateInMillis;
    }

    public void setBirthDate(Date date)
    {
        // Stores the Date as epoch milliseconds. A null date throws here.
        this.birthDate = date.getTime();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSex(Gender sex)
    {
        this.sex = sex;
    }

    @Override
    public String toString()
    {
        return "ProfileDb{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                "}";
    }
}
