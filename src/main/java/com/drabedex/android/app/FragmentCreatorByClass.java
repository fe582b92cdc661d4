/*
 * Creates a fragment by reflection from a stored class, with a tag that defaults to the class name
 * plus "Holder".
 */
package com.drabedex.android.app;

public class FragmentCreatorByClass<Param, Result>
{
    public Class<? extends ParameterizedFragment<Param, Result>> aClass;
    public String tag;

    public FragmentCreatorByClass(Class<? extends ParameterizedFragment<Param, Result>> aClass)
    {
        this.aClass = aClass;
        this.tag = aClass != null ? aClass.getName() + "Holder" : "holder";
    }

    public FragmentCreatorByClass(Class<? extends ParameterizedFragment<Param, Result>> aClass, String tag)
    {
        this.aClass = aClass;
        this.tag = tag;
    }

    public ParameterizedFragment<Param, Result> createFragment(BaseFragmentChanger baseFragmentChanger)
    {
        ParameterizedFragment<Param, Result> parameterizedFragment = null;
        try
        {
            // Class.newInstance needs an accessible no-argument constructor. Any failure is
            // printed and null is returned, as it is when aClass is null.
            if (aClass != null)
                parameterizedFragment = aClass.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return parameterizedFragment;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // Equality compares only aClass, ignoring tag, and requires the exact
        // FragmentCreatorByClass class, so subclasses never compare equal.
        if (o == null || FragmentCreatorByClass.class != o.getClass())
            return false;

        FragmentCreatorByClass<?, ?> that = (FragmentCreatorByClass<?, ?>) o;

        return aClass != null ? aClass.equals(that.aClass) : that.aClass == null;

    }

    public String getTag()
    {
        return tag;
    }
}
