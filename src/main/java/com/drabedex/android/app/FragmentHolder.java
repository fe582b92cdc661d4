/*
 * Fluent interface for registering a result listener and showing a fragment with or without a
 * parameter. Each call returns the holder for chaining.
 */
package com.drabedex.android.app;

public interface FragmentHolder<Param, Result>
{
  FragmentHolder<Param, Result> register(FragmentListener<Result> resultFragmentListener);

  FragmentHolder<Param, Result> show();

  FragmentHolder<Param, Result> show(Param data);

  FragmentOptions getOptions();

  @Deprecated
  FragmentHolder<Param, Result> putOnStack(boolean putOnStack);
}
